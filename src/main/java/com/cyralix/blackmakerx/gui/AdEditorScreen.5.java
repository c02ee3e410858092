package com.cyralix.blackmakerx.gui;

import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.pages.ProfilePage;
import com.cyralix.blackmakerx.ldutils.animations.PingPongValue;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;

/**
 * A modal screen chosen by mode. Each draw method positions its buttons from bounds and sets their
 * touchability every frame before drawing them.
 */
public class AdEditorScreen implements InputProcessor {

    private int mode;
    private Stage stage;
    private TextField inputField;
    private TextArea textArea;

    private TextureRegion backgroundRegion, panelRegion;

    private Rectangle bounds;
    public com.cyralix.blackmakerx.SocialBettingGame game;
    private TextureRegion[] icons;
    private Array<com.cyralix.blackmakerx.gui.boards.UserRow2> boards;

    private String message, bonusText, title, subtitle2;
    private PingPongValue animation;
    private SpriteButton[] buttons, buttons2;
    private int[] values;

    public boolean active2;
    private boolean active;

    private void drawTitleScreen(SpriteBatch batch, float delta) {

        TextRenderer.drawText(title, 72.0f, bounds.x + 330.0f, bounds.y + bounds.height - 75.0f, 650.0f, Color.WHITE, 1, 1);

        renderSkeleton(batch, delta);

        drawRow(batch);

        drawBoards(batch);
        // Button 4 is re-enabled or disabled every frame from isReviewReady, so it follows the
        // platform without a separate refresh.
        buttons[4].setTouchable(game.platform.isReviewReady() ? Touchable.enabled : Touchable.disabled);

        buttons[1].setPositionX(305.0f + bounds.x);
        buttons[2].setPositionX(bounds.x + 793.0f);
        buttons[3].setPositionX(bounds.x + 55.0f);
        buttons[4].setPositionX(bounds.x + 793.0f);

        buttons[1].draw(batch);
        buttons[2].draw(batch);
        buttons[3].draw(batch);
        buttons[4].draw(batch);


    }

    private void drawTwoButtonScreen(SpriteBatch batch, float delta) {

        TextRenderer.drawText(title, 64.0f, bounds.x + 422.0f, bounds.y + bounds.height - 40.0f, 0.0f, Color.WHITE, 1);


        TextRenderer.drawText(LocalizedStrings.twoButtonMessage, 36.0f, bounds.x, bounds.y + bounds.height - 325.0f, bounds.width, Color.WHITE, 1, false);
        TextRenderer.drawText(LocalizedStrings.twoButtonHint, 30.0f, bounds.x, bounds.y + bounds.height - 370.0f, bounds.width, SocialBettingGame.colorGray, 1, false);


        renderSkeleton(batch, delta);

        drawRow(batch);
        drawBoards(batch);
        buttons[1].setPositionX(305.0f + bounds.x);
        buttons[2].setPositionX(bounds.x + 55.0f);
        buttons[1].draw(batch);
        buttons[2].draw(batch);
    }

    private void drawEditState(SpriteBatch batch, float delta) {

        TextRenderer.drawText(title, 64.0f, bounds.x + 690.0f, bounds.y + bounds.height - 75.0f, 0.0f, Color.WHITE, 1, 1);

        TextRenderer.drawText(subtitle2, 36.0f, bounds.x, bounds.y + bounds.height - 236.0f, bounds.width, Color.WHITE, 1, false);

        // The message colour comes from values[1]: -1 gives soft red, 1 gives green, anything else
        // gives white.
        TextRenderer.drawText(message, 36.0f, bounds.x, bounds.y + 290.0f, bounds.width, values[1] == -1 ? SocialBettingGame.colorSoftRed : values[1] == 1 ? SocialBettingGame.colorGreen : Color.WHITE, 1, true);

        if (mode == 5) {
            // In mode 5 the confirm button works only once the balance reaches minConfirmBalance.
            buttons[1].setTouchable(game.session.getBalance() >= SocialBettingGame.minConfirmBalance ? Touchable.enabled : Touchable.disabled);
        } else if (mode == 12) {

            // The notice appears only while the session is unverified.
            if (!game.session.isVerified())
                TextRenderer.drawText(LocalizedStrings.editStateNotice, 30.0f, bounds.x, bounds.y + bounds.height - 360.0f, bounds.width, Color.WHITE, 2, 1);

            // In mode 12 the button is disabled only for a verified session below minCheckBalance.
            // Unverified sessions always keep it enabled.
            buttons[1].setTouchable(game.session.getBalance() < SocialBettingGame.minCheckBalance && game.session.isVerified() ? Touchable.disabled : Touchable.enabled);

        }


        renderSkeleton(batch, delta);

        // The field's X is reset from bounds every frame, so it moves with the panel.
        inputField.setX(bounds.x + 170.0f);
        inputField.draw(batch, 1.0f);

        buttons[1].setPositionX(170.0f + bounds.x);
        buttons[1].draw(batch);
    }

    public void dismiss() {
        deactivate(false);

    }

    /**
     * Passing true also clears active2. dismiss() passes false and leaves active2 as it was.
     */
    public void deactivate(boolean fail) {
        game.platform.setAdsVisible(false);
        if (fail) active2 = false;

        active = false;


        // Input goes back to the game's multiplexer so this screen stops receiving events once
        // closed.
        Gdx.input.setInputProcessor(game.inputMultiplexer);

        // Both on-screen keyboards are hidden and stage focus is cleared. Without this, a keyboard
        // opened by either field could stay up and keep sending keys after the screen closes.
        inputField.getOnscreenKeyboard().show(false);
        textArea.getOnscreenKeyboard().show(false);

        stage.setKeyboardFocus(null);


    }


    public int getState() {
        return mode;
    }

    private void drawInfo(SpriteBatch batch, float delta) {

        TextRenderer.drawText(LocalizedStrings.infoTitle.toUpperCase(), 72.0f, bounds.x, bounds.y + bounds.height - 75.0f, bounds.width, Color.WHITE, 1, 1);
        TextRenderer.drawText(LocalizedStrings.infoMessage, 36.0f, bounds.x, bounds.y + bounds.height - 236.0f, bounds.width, Color.WHITE, 1, false);
        game.infoPanel.draw(batch, delta, bounds);
    }

    private void drawShop(SpriteBatch batch, float delta) {

        renderSkeleton(batch, delta);
        buttons[1].setPositionX(bounds.x + 68.0f);
        buttons[2].setPositionX(bounds.x + 541.0f);

        // values[0] == 1, or exchange turned off, shows the item grid. Otherwise a session level
        // of 3 or more opens the exchange form, and anything lower shows the locked page.
        if (values[0] == 1 || !game.isExchangeEnabled()) {
            // item grid: three columns, two rows
            TextRenderer.drawText(LocalizedStrings.shopTitle.toUpperCase(), 72.0f, bounds.x + 330.0f, bounds.y + bounds.height - 75.0f, 650.0f, Color.WHITE, 1, 1);
            TextRenderer.drawText(LocalizedStrings.shopMessage, 36.0f, bounds.x, bounds.y + bounds.height - 236.0f, bounds.width, Color.WHITE, 1, false);

            for (int i = 0; i < buttons2.length; i++) {
                SpriteButton item = buttons2[i];
                int column = i % 3;
                item.setPositionX(bounds.x + (column == 0 ? 56 : column == 1 ? 396 : 735));

                batch.draw(icons[i < 5 ? 0 : 1], item.getX() - 19.0f, 58.0f + item.getY(), 298.0f, 338.0f);
                if (i == 4) {
                    batch.draw(icons[2], 224.0f + item.getX(), 296.0f + item.getY(), 38.0f, 93.0f);
                } else if (i == 5) {
                    batch.draw(icons[3], 224.0f + item.getX(), 256.0f + item.getY(), 38.0f, 133.0f);
                }
                // Tiles 4 and 5 get an extra icon drawn before this one, so that icon sits under
                // the item picture.
                batch.draw(icons[i + 4], item.getX() - 14.0f, 58.0f + item.getY(), 288.0f, 246.0f);

                // With values[0] == 0 the grid shows costs in yellow. Any other value shows
                // itemAmounts in the accent colour at 48.
                if (values[0] == 0) {
                    if (i < 4) {
                        // Tile 0 is priced with firstItemCost, not itemCosts[0]. Tiles below 4 are
                        // centred on the button's centre X with zero width. Later tiles are
                        // centred in a 248-wide box starting 19 left of the button.
                        TextRenderer.drawText(TextRenderer.groupDigits(Integer.valueOf(i == 0 ? SocialBettingGame.firstItemCost : SocialBettingGame.itemCosts[i])), 36.0f, item.getX(1),
                                item.getY() + 354.0f, 0.0f, SocialBettingGame.colorYellow, 1, 1);
                    } else {
                        TextRenderer.drawText(TextRenderer.groupDigits(Integer.valueOf(SocialBettingGame.itemCosts[i])), 36.0f, item.getX() - 19.0f,
                                item.getY() + 354.0f, 248.0f, SocialBettingGame.colorYellow, 1, 1);
                    }
                    if (i == 0) {
                        // Tile 0 accepts touches only while the platform reports isReviewReady.
                        // All other tiles are always enabled.
                        item.setTouchable(game.platform.isReviewReady() ? Touchable.enabled : Touchable.disabled);
                    } else {
                        item.setTouchable(Touchable.enabled);
                    }
                } else {
                    TextRenderer.drawText(TextRenderer.groupDigits(Integer.valueOf(SocialBettingGame.itemAmounts[i])), 48.0f, item.getX(1), item.getY() + 354.0f, 0.0f,
                            SocialBettingGame.colorAccent, 1, 1);
                    item.setTouchable(Touchable.enabled);
                }
                item.draw(batch);
            }

            ProfilePage profilePage = game.profilePage;
            profilePage.draw(batch, bounds.x + 5.0f, bounds.y + 40.0f);
        } else if (game.session.getLevel() >= 3) {
            // exchange form
            TextRenderer.drawText(LocalizedStrings.exchangeTitle.toUpperCase(), 72.0f, bounds.x + 330.0f, bounds.y + bounds.height - 75.0f, 650.0f, Color.WHITE, 1, 1);

            NinePatch fieldBackground = game.uiAssets.fieldBackground;
            fieldBackground.draw(batch, bounds.x + 85.0f, bounds.y + 415.0f, 402.0f, 50.0f);
            TextRenderer.drawText(TextRenderer.groupDigits(Integer.valueOf(game.session.getBalance())), 36.0f, bounds.x + 133.0f, bounds.y + 454.0f, 0.0f, SocialBettingGame.colorAccent, 1);
            batch.draw(game.iconBalance, bounds.x + 54.0f, 410.0f + bounds.y, 69.0f, 61.0f);

            game.uiAssets.fieldBackground.draw(batch, bounds.x + 590.0f, bounds.y + 415.0f, 402.0f, 50.0f);
            TextRenderer.drawText(game.session.getBucksText(), 36.0f, bounds.x + 638.0f, bounds.y + 454.0f, 0.0f, SocialBettingGame.colorGreen, 1);
            batch.draw(game.iconBucks, bounds.x + 559.0f, 410.0f + bounds.y, 69.0f, 61.0f);

            batch.draw(icons[4], bounds.x + 517.0f, 296.0f + bounds.y, 26.0f, 47.0f);

            String rateText = SocialBettingGame.exchangeRateFrom + " " + LocalizedStrings.exchangeFromUnit + " = " + SocialBettingGame.exchangeRateTo + " " + LocalizedStrings.exchangeToUnit;
            TextRenderer.drawText(rateText, 36.0f, bounds.x, bounds.y + bounds.height - 236.0f, bounds.width, SocialBettingGame.colorYellow, 1, false);
            String hintText = LocalizedStrings.exchangeHint + " " + SocialBettingGame.exchangeRateFrom;
            TextRenderer.drawText(hintText, 36.0f, bounds.x, bounds.y + 240.0f, bounds.width, SocialBettingGame.colorGray, 1, false);

            buttons2[0].setPositionX(bounds.x + 60.0f);
            buttons2[1].setPositionX(bounds.x + 560.0f);
            buttons2[2].setPositionX(bounds.x + 170.0f);
            buttons2[0].draw(batch);
            buttons2[1].draw(batch);
            buttons2[2].draw(batch);

            // cursor follows the entered text, or sits before the placeholder
            float cursorX = buttons2[0].getX() + 45.0f;
            float cursorPosition;
            // When the input is empty, the cursor sits 6 left of where the placeholder starts.
            // Otherwise it sits 5 past the end of the typed text. Example: button X 100 with text
            // 80 wide puts the cursor at 100 + 45 + 80 + 5 = 230.
            if (buttons2[0].getBase().getText().isEmpty()) {
                TextRenderer.drawText(LocalizedStrings.inputPlaceholder, 48.0f, buttons2[0].getX() + 45.0f, buttons2[0].getY() + 70.0f, SocialBettingGame.colorGray);
                cursorPosition = cursorX - 6.0f;
            } else {
                cursorPosition = cursorX + (TextRenderer.measureWidth(buttons2[0].getBase().getText(), 48.0f, 1) + 5);
            }
            game.drawCursor(delta, cursorPosition, buttons2[0].getY() + 23.0f);
        } else {
            // locked state
            TextRenderer.drawText(LocalizedStrings.lockedTitle.toUpperCase(), 64.0f, bounds.x + 330.0f, bounds.y + bounds.height - 35.0f, 650.0f, Color.WHITE, 1, 1);
            TextRenderer.drawText(LocalizedStrings.lockedMessage, 36.0f, bounds.x, bounds.y + bounds.height - 236.0f, bounds.width, Color.WHITE, 1, false);
            String requirementText = TextRenderer.format(LocalizedStrings.lockedRequirementFormat, new Object[]{Integer.valueOf(SocialBettingGame.requiredCount)});
            TextRenderer.drawText(requirementText, 36.0f, bounds.x, bounds.y + 305.0f, bounds.width, SocialBettingGame.colorGray, 1, false);
            TextRenderer.drawText(LocalizedStrings.lockedHint, 36.0f, bounds.x, bounds.y + 250.0f, bounds.width, SocialBettingGame.colorGray, 1, false);

            buttons2[0].setPositionX(bounds.x + 223.0f);
            buttons2[1].setPositionX(bounds.x + 170.0f);
            buttons2[0].draw(batch);
            buttons2[1].draw(batch);

            float centerX = buttons2[0].getX(1);
            float cursorPosition;
            if (buttons2[0].getBase().getText().isEmpty()) {
                TextRenderer.drawText(LocalizedStrings.inputPlaceholder, 48.0f, buttons2[0].getX(), buttons2[0].getY() + 70.0f,
                        buttons2[0].getWidth(), SocialBettingGame.colorGray, 1, false);
                // This text is centred, so the cursor goes half the text width from the centre.
                // Example: centre 500 and a 200-wide placeholder put the cursor at 500 - (100 + 7)
                // = 393. Typed text 80 wide puts it at 500 + 40 + 5 = 545.
                cursorPosition = centerX - (TextRenderer.textWidth(LocalizedStrings.inputPlaceholder, 48.0f) / 2 + 7);
            } else {
                cursorPosition = centerX + (TextRenderer.measureWidth(buttons2[0].getBase().getText(), 48.0f, 1) / 2 + 5);
            }
            game.drawCursor(delta, cursorPosition, buttons2[0].getY() + 23.0f);
        }
        buttons[1].draw(batch);
        buttons[2].draw(batch);
    }

    public void setState(int state) {
        // The new state starts with a one-element parameter array holding 0.
        show(state, new int[]{0});
    }

    private void drawDetail(SpriteBatch batch, float delta) {

        TextRenderer.drawText(title, 72.0f, bounds.x, bounds.y + bounds.height - 75.0f, bounds.width, Color.WHITE, 1, 1);
        TextRenderer.drawText(LocalizedStrings.detailMessage, 36.0f, bounds.x, bounds.y + bounds.height - 236.0f, bounds.width, Color.WHITE, 1, false);
        game.drawSpinner(delta, bounds.x + 240.0f, bounds.y - 67.0f, 570.0f, 570.0f, Color.WHITE);

        TextRenderer.drawText(message, 96.0f, bounds.x + 626.0f, bounds.y + 517.0f, 0.0f, SocialBettingGame.colorYellow, 1, 16);

        batch.draw(game.iconCoin, bounds.x + 630.0f, bounds.y + 434.0f, 69.0f, 61.0f);


        // The animation advances at half the frame delta.
        animation.update(delta * 0.5f);

        // The origin (200, 131) is about the middle of the 401 x 263 region, so the same animation
        // value used for both scales pulses it around its centre.
        batch.draw(panelRegion, bounds.x + 324.0f, bounds.y + 122.0f, 200.0f, 131.0f, 401.0f, 263.0f, animation.value, animation.value, 0.0f);

        buttons[1].setPositionX(277.0f + bounds.x);
        buttons[1].draw(batch);


    }

    private void drawSummary2(SpriteBatch batch, float delta) {

        TextRenderer.drawText(title, 72.0f, bounds.x + 510.0f, bounds.y + bounds.height - 50.0f, 0.0f, Color.WHITE, 1);
        TextRenderer.drawText(bonusText, 36.0f, bounds.x + 565.0f, bounds.y + bounds.height - 130.0f, 0.0f, Color.WHITE, 1);
        // values[1] == 0 shows the coin icon; any other value shows the bucks icon.
        TextureRegion t = values[1] == 0 ? game.iconCoin : game.iconBucks;
        batch.draw(t, 510.0f + bounds.x, bounds.y + bounds.height - 167.0f, 51.0f, 44.0f);


        renderSkeleton(batch, delta);

        drawRow(batch);
        drawBoards(batch);

        buttons[4].setTouchable(game.platform.isReviewReady() ? Touchable.enabled : Touchable.disabled);

        buttons[1].setPositionX(305.0f + bounds.x);
        buttons[2].setPositionX(bounds.x + 793.0f);
        buttons[3].setPositionX(bounds.x + 55.0f);
        buttons[4].setPositionX(bounds.x + 793.0f);

        buttons[1].draw(batch);
        buttons[2].draw(batch);
        buttons[3].draw(batch);
        buttons[4].draw(batch);


    }

}
