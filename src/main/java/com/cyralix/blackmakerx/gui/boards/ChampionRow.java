/*
 * Shows one tappable championship entry in the sports list: a stage button that opens the event
 * board for its id, with a logo, label, truncated name and count badge drawn over it. The JSON
 * constructor attaches the click listener and adds the button to the stage. The name-and-logo
 * constructor builds a placeholder whose button has no listener, is not added to the stage, and
 * whose draw stops before the badge. Each frame, draw sets the button's y from baseY plus the page
 * scroll, culls the row, and starts the logo download the first time the row shows.
 */
package com.cyralix.blackmakerx.gui.boards;

import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.pages.SportsPage;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.server.ServerClient;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.JsonValue;

public class ChampionRow {

    /**
     * width and height are the button size; height is also used to turn the given top into baseY.
     */
    public static int width = 1587, height = 125;
    private String nameText;
    private TextureRegion logoRegion;
    private float baseY, logoSize[];
    private boolean isPlaceholder;
    private int logoId, championId, count;
    private SportsPage page;
    private SocialBettingGame game;
    private SpriteButton button;

    public ChampionRow(SportsPage page, float drawY, JsonValue json) {
        this.page = page;
        isPlaceholder = false;
        this.game = page.game;
        // Missing id and count default to 0 and a missing name to an empty string. The name is
        // truncated to 520 px at size 36, while placeholders without a badge allow 760.
        championId = json.getInt("id", 0);
        nameText = TextRenderer.truncateToWidth(json.getString("name", ""), 36, 520);
        count = json.getInt("count", 0);
        baseY = drawY - height;

        // x is fixed at centerX - 1076, and y stays 0 until draw places it.
        button = new SpriteButton(game.boardBackground1,
                SocialBettingGame.centerX - 1076, 0, width, height,
                new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y){
                page.showEventBoard(championId);
            }
        });

        button.setDragCancel(true);
        SocialBettingGame.stage.addActor(button);

        logoRegion = SocialBettingGame.findRegion("logo_small");
        logoSize = new float[2];
        updateLogoSize();

        logoId = json.getInt("logo_id", 0);
    }

    // Fits the logo into a 90x90 box, keeping its aspect ratio
    private void updateLogoSize() {
        // Example: a 120x60 region gives 90x45 and a 60x120 region gives 45x90. A square region
        // takes the else branch and gives 90x90.
        float w = logoRegion.getRegionWidth();
        float h = logoRegion.getRegionHeight();
        if (w > h) {
            logoSize[0] = 90;
            logoSize[1] = logoSize[0] * h / w;
        } else {
            logoSize[1] = 90;
            logoSize[0] = logoSize[1] * w / h;
        }
    }

    public void remove() {
        button.remove();
    }

    private void loadChampLogo(int logoId) {
        // With no logo id, or with logos turned off in the session, no request is made and the
        // "logo_small" region stays.
        if (logoId == 0 || !game.session.isLogoVisible()) return;

        game.billing.loadTexture("champ/" + logoId, new ServerClient.TextureCallback() {
            @Override
            public void onRegionLoaded(TextureRegion region) {
                // A loaded texture replaces the region and its size is refitted, while a failure
                // or cancel leaves the default logo.
                logoRegion = region;
                updateLogoSize();
            }

            @Override
            public void onLoadFailed(String errorMessage) {

            }

            @Override
            public void canceled() {

            }
        });
    }

    /**
     * Only the count badge reads this, and placeholder rows never draw the badge.
     */
    public void incrementCount() {
        count++;
    }

    public void draw(SpriteBatch batch, float pageScroll, float minY, float maxY) {
        button.setPositionY(baseY + pageScroll);
        button.setVisible(button.getY() < maxY && button.getY(2) > minY);

        if (!button.isVisible()) return;

        // The logo is loaded once, when the row first becomes visible
        if (logoId > 0) {
            loadChampLogo(logoId);
            // Clearing the id means a skipped or failed load is not retried on later frames.
            logoId = 0;
        }
        
        button.draw(batch);
        // The logo is centred on the point 660, 62 inside the button, whatever its fitted size.
        batch.draw(logoRegion, button.getX() + 660 - logoSize[0] / 2,
                button.getY() + 62 - logoSize[1] / 2, logoSize[0], logoSize[1]);
        batch.draw(game.blickEffect, button.getX() + 734, button.getY() + 24, 9, 76);
        TextRenderer.drawText(LocalizedStrings.championshipLabel, 30, button.getX() + 770,
                button.getY() + 96, 2, SocialBettingGame.colorGray);
        TextRenderer.drawText(nameText, 36, button.getX() + 770,
                button.getY() + 58, 0, Color.WHITE);

        // Placeholder rows end here, without the badge box, arrow and count.
        if (isPlaceholder) return;
        
        batch.draw(game.boardMinRegions[0], button.getX() + 1306, button.getY() + 23, 160, 80);
        batch.draw(game.buttonMinArrow, button.getX() + 1486, button.getY() + 39, 48, 40);
        TextRenderer.drawText(count + "", 36, button.getX() + 1306,
                button.getY() + 76, 160, Color.WHITE, 1, 1);
    }

    /**
     * The placeholder's logo id is kept, so draw still loads its logo the first time the row
     * shows.
     */
    public ChampionRow(SportsPage page, float drawY, String name, int logoId) {
        this.page = page;
        isPlaceholder = true;
        this.game = page.game;
        nameText = TextRenderer.truncateToWidth(name, 36, 760);
        baseY = drawY - height;
        count = 0;

        button = new SpriteButton(game.boardBackground1,
                SocialBettingGame.centerX - 1076, 0, width, height);

        logoRegion = SocialBettingGame.findRegion("logo_small");
        logoSize = new float[2];
        updateLogoSize();

        this.logoId = logoId;
    }
}
