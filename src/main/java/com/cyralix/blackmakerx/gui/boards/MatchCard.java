/*
 * Turns one match record into a card with team logos and names, a live clock or start time, and
 * bet buttons per market. The constructor parses the record, creates the card button that opens
 * the match popup, and builds a BetButton for every option, each tagged with a tab number from its
 * market type. drawCard positions the card from the scroll offsets and shows only the bet buttons
 * whose tab equals page.selectedTab. It requests team logos the first time the card is visible and
 * then draws the contents. removeActors takes the card and every bet button off the stage.
 */
package com.cyralix.blackmakerx.gui.boards;

import com.cyralix.blackmakerx.DisplayFormat;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.BetButton;
import com.cyralix.blackmakerx.gui.pages.SportsPage;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.server.ServerClient;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class MatchCard {
    private SportsPage page;
    private SocialBettingGame game;

    public static int cardHeight = 280;

    // Values from server
    private int liveFlag;
    /**
     * Seconds added to the elapsed time, read from the first timer field.
     */
    private int timerOffset;
    /**
     * Server time in milliseconds that the running clock counts from; a value of 0 or less keeps
     * the clock stopped.
     */
    private long timerStart;
    private boolean timerRunning;
    private String timerText;
    /**
     * Added-time suffix such as " +3'", or empty when the added minutes are 0 or less.
     */
    private String textAdd;

    private String score;
    private String team1Name;
    private String team2Name;
    private String[] startDateTime;
    private String pageName;
    private int sportId;
    private int matchId;

    // UI elements and utilities
    private SpriteButton card;
    private float baseY;
    private float centerX;
    private Array<BetButton> bets;
    /**
     * Vertical text offsets for the two names, fixed in the constructor from their wrapped
     * heights.
     */
    private int[] nameOffsets;

    private TextureRegion[] logos;
    private float[][] logoSizes;
    /**
     * Logo ids still to be requested. drawCard sends each request once and then sets the id to 0.
     */
    private int pendingLogo1;
    private int pendingLogo2;

    // Constructor
    public MatchCard(SportsPage p, float top, JsonValue data) {
        page = p;
        game = p.game;

        // Basics
        team1Name = data.getString("name1");
        team2Name = data.getString("name2");
        this.score = data.getString("score");
        this.pageName = data.getString("page_name");
        this.startDateTime = DisplayFormat.splitDateTime(data.getString("start_time"));
        // Stored one higher than the record's sport_id, so sport_id 0 becomes 1 and later reads
        // iconDefaultRegions[0]. Without the field it falls back to page.selectedSport.
        this.sportId = data.getInt("sport_id", page.selectedSport - 1) + 1;
        this.matchId = data.getInt("id");

        // Timer and live status
        liveFlag = data.getInt("live");
        // The timer string has at least five space-separated fields: offset seconds, start time,
        // running flag, display text and added minutes.
        String[] timerData = data.getString("timer").split(" ");
        timerOffset = Integer.parseInt(timerData[0]);
        timerStart = Long.parseLong(timerData[1]);
        // The clock runs only when the flag is 1 and a start time exists. Otherwise the server's
        // text in field 3 is shown, followed by any added time from field 4.
        timerRunning = Integer.parseInt(timerData[2]) == 1 && timerStart > 0;
        timerText = timerData[3];
        // Added minutes of 3 give " +3'", while 0 or a negative value leaves no suffix.
        textAdd = " +" + Integer.parseInt(timerData[4]) + "'";
        if (Integer.parseInt(timerData[4]) <= 0) {
            textAdd = "";
        }
        timerText += textAdd;

        // Main card button
        card = new SpriteButton(SocialBettingGame.findRegion("nine1"), -50, 0,
                SocialBettingGame.virtualWidth + 100, cardHeight, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // postRunnable runs the popup opening on the application thread after the current
                // input handling, not inside the listener itself.
                Gdx.app.postRunnable(() -> game.popupPage.open(sportId, matchId));
            }
        });
        card.setPatch(game.patchNine1);
        // The 1014-wide lines background is centred on the card by subtracting half its width from
        // the card's centre.
        card.addElement(page.linesBackground,
                (int) (card.getWidth() / 2 - 1014 / 2),
                0, 1014, 280);
        card.setDragCancel(true);
        SocialBettingGame.stage.addActor(card);

        // Main initializations
        baseY = top - cardHeight;
        centerX = card.getX(Align.center);
        bets = new Array<>();
        if (data.get("bets").size != 0) {
            JsonValue bet = data.get("bets").child;
            while (bet != null) {
                String type = bet.getString("type");
                // Market type picks the tab: ALL_W is 0, ALL_F is 1 and anything else is 2.
                // drawCard compares this with page.selectedTab.
                int betAmount = (type.equals("ALL_W")) ? 0 : (type.equals("ALL_F")) ? 1 : 2;
                // The count leaves out the two non-option children, type and temp, which the loop
                // below also skips.
                int betOptions = bet.size - 2;
                // Three options use width 328 and gap 18, other counts use 492 and gap 36. Both
                // fill 1020 pixels starting 510 left of the screen centre: 3×328 + 2×18 = 1020 and
                // 2×492 + 36 = 1020.
                int btnWidth = (betOptions == 3) ? 328 : 492;
                float x = SocialBettingGame.centerX - 510;
                JsonValue option = bet.child;

                while (option != null) {
                    // Only real options get a button. Each receives its option name, its three
                    // values, and the market name prefixed with the page name.
                    if (!option.name.equals("type") && !option.name.equals("temp")) {
                        bets.add(new BetButton(game, option.name, sportId, matchId,
                                team1Name, team2Name, startDateTime[0], startDateTime[1],
                                option.getString(0), pageName + ". " + bet.name, option.getFloat(1),
                                option.getInt(2), betOptions, x, betAmount, btnWidth));
                        x += btnWidth + ((betOptions == 3) ? 18 : 36);
                    }
                    option = option.next;
                }
                bet = bet.next;
            }
        }

        // Text metrics initialization
        dispose();
        // Half the wrapped height of each name, at size 36 and width 280, is added to 190, the
        // height the logos are centred on.
        nameOffsets = new int[]{
                TextRenderer.measureHeight(team1Name, 36, 280, true) / 2 + 190,
                TextRenderer.measureHeight(team2Name, 36, 280, true) / 2 + 190
        };

        // Default team logos
        logos = new TextureRegion[]{game.iconDefaultRegions[sportId - 1][0],
                game.iconDefaultRegions[sportId - 1][1]};
        logoSizes = new float[2][2];
        // Needs logos filled first, since the sizes come from each region's pixel dimensions.
        scaleLogos();

        // Server-side logos
        pendingLogo1 = data.getInt("logo_id_t1", 0);
        pendingLogo2 = data.getInt("logo_id_t2", 0);
    }

    private void loadLogo(final int slot, int logoId) {
        // Nothing is requested for id 0 or when the session hides logos, so the default logo
        // stays.
        if (logoId == 0 || !game.session.isLogoVisible())
            return;

        game.billing.loadTexture("team/" + logoId, new ServerClient.TextureCallback() {
            @Override
            public void onRegionLoaded(TextureRegion region) {
                // A loaded region replaces only its own slot, and the sizes are recomputed. A
                // failed or cancelled load keeps the current logo.
                logos[slot] = region;
                scaleLogos();
            }

            @Override
            public void onLoadFailed(String message) {
            }

            @Override
            public void canceled() {
            }
        });
    }

    /**
     * Fits each logo to 90 pixels on its longer side, keeping the aspect ratio. 180 by 120 becomes
     * 90 by 60, and a square becomes 90 by 90 through the else branch.
     */
    private void scaleLogos() {
        for (int i = 0; i < logos.length; i++) {
            float x = logos[i].getRegionWidth(), y = logos[i].getRegionHeight();
            if (x > y) {
                logoSizes[i][0] = 90;
                logoSizes[i][1] = logoSizes[i][0] * y / x;
            } else {
                logoSizes[i][1] = 90;
                logoSizes[i][0] = logoSizes[i][1] * x / y;
            }
        }
    }

    public void removeActors() {
        for (int i = 0; i < bets.size; i++)
            bets.get(i).button.remove();

        card.remove();
    }

    public void dispose() {
    }

    public void drawCard(SpriteBatch batch, float offsetX, float offsetY,
                         float hiddenTop, float hiddenBottom) {
        card.setPositionY(baseY + offsetY);
        // Visible when the card overlaps the band between hiddenTop and hiddenBottom.
        card.setVisible(card.getY() < hiddenBottom && card.getY(2) > hiddenTop);
        boolean emptyTab = true;
        // Bet buttons are updated before the early return, so a card that leaves the band also
        // hides its buttons. emptyTab stays true when no bet belongs to the selected tab.
        for (BetButton bet : bets) {
            bet.button.setVisible(card.isVisible() && bet.betAmount == page.selectedTab);
            if (bet.betAmount == page.selectedTab)
                emptyTab = false;
        }
        if (!card.isVisible())
            return;

        // Load server-side logos
        if (pendingLogo1 > 0) {
            loadLogo(0, pendingLogo1);
            pendingLogo1 = 0;
        }
        if (pendingLogo2 > 0) {
            loadLogo(1, pendingLogo2);
            pendingLogo2 = 0;
        }

        // Background
        card.draw(batch);

        // Logos and team names
        batch.draw(logos[0], centerX - 450 - logoSizes[0][0] / 2, card.getY() + 190 - logoSizes[0][1] / 2,
                logoSizes[0][0], logoSizes[0][1]);
        batch.draw(logos[1], centerX + 450 - logoSizes[1][0] / 2, card.getY() + 190 - logoSizes[1][1] / 2,
                logoSizes[1][0], logoSizes[1][1]);
        TextRenderer.drawText(this.team1Name, 36, centerX - 385,
                card.getY() + nameOffsets[0], 280, Color.WHITE, 8, true);
        TextRenderer.drawText(this.team2Name, 36, centerX + 105,
                card.getY() + nameOffsets[1], 280, Color.WHITE, 16, true);

        // Timer and live notifier
        if (liveFlag == 1) {
            if (timerRunning) {
                // Server time minus the start time, in milliseconds, is turned into seconds and
                // field 0 is added. 125 seconds shows as "2:05", followed by any added time.
                int totalSeconds = (int) ((game.session.getServerNow() - timerStart) / 1000L) + timerOffset;
                int minutes = totalSeconds / 60, seconds = totalSeconds % 60;
                timerText = minutes + ":" + ((seconds < 10) ? "0" : "") + seconds + textAdd;
            }
            batch.draw(game.liveBadge, centerX - 45, card.getY() + 220, 90, 28);
            TextRenderer.drawText(score, 30, card.getX(),
                    card.getY() + 211, card.getWidth(), SocialBettingGame.colorYellow, 1, 1, false);
            TextRenderer.drawText(timerText, 28, card.getX(),
                    card.getY() + 177, card.getWidth(), SocialBettingGame.colorGreen, 1, false);
        } else {
            // A match that is not live shows the start label and the two parts of the start date
            // and time in place of the score and clock.
            TextRenderer.drawText(LocalizedStrings.startTimeLabel, 28, card.getX(),
                    card.getY() + 244, card.getWidth(), SocialBettingGame.colorGray, 1, false);
            TextRenderer.drawText(startDateTime[1], 30, card.getX(),
                    card.getY() + 211, card.getWidth(), SocialBettingGame.colorSilver, 1, 1, false);
            TextRenderer.drawText(startDateTime[0], 28, card.getX(),
                    card.getY() + 177, card.getWidth(), SocialBettingGame.colorGray, 1, false);
        }

        // No bets in the selected tab, show a disabled button
        if (emptyTab) {
            // Drawn at the same x and width as a full row of bet buttons: 1020 wide, starting 510
            // left of centre.
            batch.draw(game.buttonBetRegions[0][3], centerX - 510, card.getY() + 25, 1020, 80);
            TextRenderer.drawText(LocalizedStrings.noBetsText, 30, centerX, card.getY() + 77,
                    0, SocialBettingGame.colorSlate, 1, false);
        }

        // Draw the bets
        for (int i = 0; i < bets.size; i++)
            bets.get(i).draw(batch, offsetX, card.getY() + 25);
    }
}
