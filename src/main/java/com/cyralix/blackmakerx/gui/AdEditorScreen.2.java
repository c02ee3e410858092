package com.cyralix.blackmakerx.gui;

import com.cyralix.blackmakerx.DisplayFormat;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.boards.UserRow2;
import com.cyralix.blackmakerx.ldutils.animations.PingPongValue;
import com.cyralix.blackmakerx.ldutils.ui.AlignedRegion;
import com.cyralix.blackmakerx.ldutils.ui.FlingScroller;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.server.ServerClient;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

/**
 * Modal popup dialog with its own stage, handling input for its scrollable panels.
 */
public class AdEditorScreen implements InputProcessor {

    private static final int MODE_FORM = 6;
    private static final int MODE_FORM2 = 7;
    private static final int MODE_FORM3 = 8;
    private static final int MODE_FORM4 = 9;

    private static final int MODE_LIST2 = 22;
    private static final int MODE_FORM7 = 24;
    private static final int MODE_WEB = 27;
    private static final int MODE_WEB2 = 28;

    private static final int MODE_FORM11 = 37;
    private static final int MODE_FORM12 = 38;

    public SocialBettingGame game;

    private int mode;

    private String title;
    private String message;

    private TextureRegion panelRegion;
    private TextureRegion backgroundRegion;
    private AlignedRegion backPattern;

    private boolean closing;

    public Stage stage;

    private SpriteButton buttons[];

    private Rectangle bounds;
    private FlingScroller panel;
    private TextField inputField;

    private PingPongValue animation;
    private int values[];

    private Array<UserRow2> boards;

    private String labels[];

    private SpriteButton buttons2[];

    public boolean active2;

    private String title2;
    private TextureRegion[] icons;

    /**
     * Builds 14 buttons: eight language buttons in rows of 2, 3 and 3, then six option buttons in
     * rows of 3 and 3.
     */
    private void buildButtons() {
        clearButtons();

        buttons2 = new SpriteButton[8 + 6];
        for (int i = 0; i < 8; i++) {
            // Each listener keeps its own copy of the index, so every button selects its own
            // language.
            final int index = i;
            buttons2[i] = new SpriteButton(SocialBettingGame.findRegion("but2_dis"), 0, bounds.y + ((i < 2) ? 850 : ((i < 5) ? 730 : 610)), 324, 80, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.session.selectLanguage(index);
                }
            });
            buttons2[i].addElement(SocialBettingGame.findRegion("but2"), 2);
            int[] xy = TextRenderer.centerOffsets(324, 37, TextRenderer.measureWidth(LocalizedStrings.languageNames[i], 30), 10);
            buttons2[i].addText(LocalizedStrings.languageNames[i], 30, xy[1], 52, Color.WHITE);
            buttons2[i].addElement(SocialBettingGame.findRegion("lang" + (i + 1)), xy[0], 22, 37, 37);
            stage.addActor(buttons2[i]);
        }

        for (int i = 8; i < buttons2.length; i++) {
            // Option buttons are numbered from 0, so button 8 selects option 0.
            final int index = i - 8;
            buttons2[i] = new SpriteButton(SocialBettingGame.findRegion("but2_dis"), 0, bounds.y + ((index < 3) ? 360 : 240), 324, 80, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.session.selectOption(index);
                }
            });
            buttons2[i].addElement(SocialBettingGame.findRegion("but2"), 2);
            buttons2[i].addText(LocalizedStrings.optionTitles[index], 30, 80, 67, Color.WHITE);
            buttons2[i].addText(LocalizedStrings.optionDetails[index] + "*" + DisplayFormat.formatMultiplier(1.68f, index), 24, 80, 35, Color.WHITE);
            buttons2[i].addElement(SocialBettingGame.findRegion("but_radio"), 30, 26, 28, 28, 2);
            buttons2[i].addElement(SocialBettingGame.findRegion("but_radio_dis"), 30, 26, 28, 28, 1);
            stage.addActor(buttons2[i]);
        }
    }


    /**
     * Shows the loading title and fills the message on completion. Any status other than Complete
     * or Canceled sends a new request at once, with no count or delay.
     */
    private void loadContent() {
        title2 = LocalizedStrings.loadingTitle;
        // Retries until the request completes or is canceled.
        game.billing.request((status, response) -> {
            if (status == ServerClient.ResponseStatus.Complete) {
                setMessage(game.billing.parseMessage(response));
            } else if (status != ServerClient.ResponseStatus.Canceled) loadContent();
        });
    }

    private void layoutList() {
        // Keeps a 5 unit margin on each side of the popup.
        backPattern.layout(0, bounds.y + 5, bounds.width - 10, bounds.height - 10);
    }

    /**
     * Draws the event panel. Event types 4 and 5 hand the middle area to their own dialogs; any
     * other type draws the podium from icons, so icons must then hold at least five regions.
     */
    private void drawMainPanel(SpriteBatch batch, float dt) {
        // A title wider than 550 at size 72 is drawn wrapped from a higher anchor; a shorter one
        // is drawn on one line lower down.
        if (TextRenderer.measureWidthAt(title, 72, 1) > 550) {
            TextRenderer.drawText(title, 72, bounds.x + 430, bounds.y + bounds.height - 30, 500, Color.WHITE, 1, 8, true);
        } else TextRenderer.drawText(title, 72, bounds.x + 380, bounds.y + bounds.height - 75, 550, Color.WHITE, 1, 1);

        TextRenderer.drawText(LocalizedStrings.headerText, 36, bounds.x, bounds.y + bounds.height - 236, bounds.width, Color.WHITE, 1, false);

        renderSkeleton(batch, dt);

        if (game.session.getCurrentEvent().getType() == 4) {
            game.settingsDialog.draw(batch, dt, bounds.x + 57, bounds.y + 390);
        } else if (game.session.getCurrentEvent().getType() == 5) {
            game.infoDialog.draw(batch, dt, bounds.x + 57, bounds.y + 390);
        } else {
            batch.draw(icons[0], bounds.x + 108, bounds.y + 511, 834, 319);

            batch.draw(icons[1], bounds.x + 115, bounds.y + 392, 263, 30);
            batch.draw(icons[1], bounds.x + 394, bounds.y + 392, 263, 30);
            batch.draw(icons[1], bounds.x + 660, bounds.y + 392, 263, 30);

            batch.draw(icons[2], bounds.x + 697, bounds.y + 479, 179, 153);
            batch.draw(icons[3], bounds.x + 181, bounds.y + 479, 179, 153);
            batch.draw(icons[4], bounds.x + 404, bounds.y + 479, 260, 222);

            batch.draw(game.iconCoin, bounds.x + 337, bounds.y + 433, 35, 30);
            batch.draw(game.iconCoin, bounds.x + 597, bounds.y + 433, 35, 30);
            batch.draw(game.iconCoin, bounds.x + 856, bounds.y + 433, 35, 30);

            TextRenderer.drawText((1) + " " + LocalizedStrings.placeSuffix.toLowerCase(), 36, bounds.x + 481, bounds.y + 745, Color.WHITE);
            TextRenderer.drawText((2) + " " + LocalizedStrings.placeSuffix.toLowerCase(), 36, bounds.x + 221, bounds.y + 700, Color.WHITE);
            TextRenderer.drawText((3) + " " + LocalizedStrings.placeSuffix.toLowerCase(), 36, bounds.x + 740, bounds.y + 693, Color.WHITE);

            // Rewards follow the podium: reward 0 sits in the centre under the first place label,
            // reward 1 on the left under second, reward 2 on the right under third.
            TextRenderer.drawText(TextRenderer.groupDigits(Integer.valueOf(game.session.getCurrentEvent().getReward(0))), 48, bounds.x + 588, bounds.y + 473, 0, SocialBettingGame.colorYellow, 1, 16);
            TextRenderer.drawText(TextRenderer.groupDigits(Integer.valueOf(game.session.getCurrentEvent().getReward(1))), 48, bounds.x + 327, bounds.y + 473, 0, SocialBettingGame.colorYellow, 1, 16);
            TextRenderer.drawText(TextRenderer.groupDigits(Integer.valueOf(game.session.getCurrentEvent().getReward(2))), 48, bounds.x + 847, bounds.y + 473, 0, SocialBettingGame.colorYellow, 1, 16);
        }

        // The size 30 line height is raised to 1.8 times its value only for the description and
        // restored right after, so other size 30 text keeps its spacing.
        float prevLineHeight = TextRenderer.lineHeight(30);
        TextRenderer.setLineHeight2(1.8f * prevLineHeight, 30);

        String str = game.session.getCurrentEvent().getDescription();
        TextRenderer.drawCached(str, 30, bounds.x, bounds.y + 350, bounds.width, 1, true);
        TextRenderer.setLineHeight2(prevLineHeight, 30);

        buttons[1].setPositionX(bounds.x + 170);
        buttons[1].draw(batch);
    }

    /**
     * Draws the result panel with two buttons. For type 4 the three columns are 264 apart, e.g.
     * column 2 starts at bounds.x + 688.
     */
    private void drawResultPanel(SpriteBatch batch, float dt) {
        if (TextRenderer.measureWidthAt(title, 72, 1) > 550) {
            TextRenderer.drawText(title, 72, bounds.x + 430, bounds.y + bounds.height - 30, 500, Color.WHITE, 1, 8, true);
        } else TextRenderer.drawText(title, 72, bounds.x + 380, bounds.y + bounds.height - 75, 550, Color.WHITE, 1, 1);


        TextRenderer.drawText(LocalizedStrings.headerText, 36, bounds.x, bounds.y + bounds.height - 236, bounds.width, Color.WHITE, 1, false);

        renderSkeleton(batch, dt);

        if (game.session.getCurrentEvent().getType() == 4) {
            for (int i = 0; i < 3; i++) {
                batch.draw(icons[i], bounds.x + 160 + 264 * i, bounds.y + 340, 202, 158);
                // The coin and amount are drawn only for a positive payout, so a column with
                // nothing won shows just its icon.
                if (game.settingsDialog.getPayout(i) > 0) {
                    batch.draw(game.iconCoin, bounds.x + 280 + 264 * i, bounds.y + 272, 47, 42);
                    TextRenderer.drawText("" + game.settingsDialog.getPayout(i), 48, bounds.x + 274 + 264 * i, bounds.y + 315, 0, SocialBettingGame.colorYellow, 1, 16);
                }
            }
            TextRenderer.drawText(LocalizedStrings.rewardsTitle, 36, bounds.x, bounds.y + 555, bounds.width, SocialBettingGame.colorYellow, 1, false);
        } else if (game.session.getCurrentEvent().getType() == 5) {
            game.drawSpinner(dt, bounds.x + 240, bounds.y + -80, 570, 570, Color.WHITE);
            TextRenderer.drawText(LocalizedStrings.rewardsTitle, 36, bounds.x, bounds.y + 582, bounds.width, SocialBettingGame.colorYellow, 1, false);


            batch.draw(icons[0], bounds.x + 324, bounds.y + 136, 401, 263);
            TextRenderer.drawText("" + game.infoDialog.getPrize(), 96, bounds.x + 576, bounds.y + 531, 0, SocialBettingGame.colorYellow, 1, 16);


            batch.draw(game.iconCoin, bounds.x + 580, bounds.y + 448, 69, 61);
        }
        buttons[1].setPositionX(bounds.x + 277);
        buttons[2].setPositionX(bounds.x + 793);
        buttons[1].draw(batch);
        buttons[2].draw(batch);
    }
    @Override
    public boolean scrolled(float amountX, float amountY) {
        int amount = (int) amountY;
        // Converts the pointer to virtual coordinates with y flipped to point up; with a scale of
        // 2 and a height of 1920, screen y 100 becomes 1720.
        int x = (int) (Gdx.input.getX() * SocialBettingGame.pixelScale);
        int y = (int) (SocialBettingGame.virtualHeight - Gdx.input.getY() * SocialBettingGame.pixelScale);
        if (bounds.contains(x, y)) {
            // Form modes scroll only when values[0] is above 3, and only inside a band from
            // bounds.y + 215 to bounds.y + height - 340, ending 100 lower for MODE_FORM2. With a
            // height of 1000 the band is y + 215 to y + 660.
            if (mode == MODE_FORM3 || mode == MODE_FORM4 || mode == MODE_FORM || mode == MODE_FORM2) {
                if (values[0] > 3) {
                    if ((y > bounds.y + 215) && (y < bounds.y + 215 + bounds.height - 555 - ((mode == MODE_FORM2) ? 100 : 0)))
                        panel.fling(amount);
                }
            } else if (mode == MODE_LIST2) {
                if ((y > bounds.y + 299) && (y < bounds.y + 1044)) panel.fling(amount);
            } else if (mode == MODE_FORM7) {
                if (y < bounds.y + bounds.height - 165) panel.fling(amount);
            } else if (mode == MODE_FORM11) {
                game.profilePage.scrollPrimary(x, y, amount, bounds);
            } else if (mode == MODE_FORM12) {
                game.profilePage.scrollSecondary(x, y, amount, bounds);
            } else if (mode == 19) {
                game.ownerPage.scroll(x, y, amount, bounds);
            }
        }
        // Returning false leaves the event free for other processors.
        return false;
    }
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        int x = (int) (screenX * SocialBettingGame.pixelScale);
        int y = (int) (SocialBettingGame.virtualHeight - screenY * SocialBettingGame.pixelScale);
        // A press outside the popup, below the top bar, closes it on release.
        closing = !bounds.contains(x, y) && y < SocialBettingGame.virtualHeight - 150;

        // Web modes never close from an outside press.
        if (mode == MODE_WEB || mode == MODE_WEB2) closing = false;

        if (bounds.contains(x, y)) {
            if (mode == MODE_FORM3 || mode == MODE_FORM4 || mode == MODE_FORM || mode == MODE_FORM2) {
                if (values[0] > 3) {
                    if ((y > bounds.y + 215) && (y < bounds.y + 215 + bounds.height - 555 - ((mode == MODE_FORM2) ? 100 : 0)))
                        panel.touchDown(0, y);
                }
            } else if (mode == MODE_LIST2) {
                if ((y > bounds.y + 299) && (y < bounds.y + 1044)) panel.touchDown(0, y);
            } else if (mode == MODE_FORM7) {
                if (y < bounds.y + bounds.height - 165) panel.touchDown(0, y);
            } else if (mode == MODE_FORM11) {
                game.profilePage.touchDownPrimary(x, y, bounds);
            } else if (mode == MODE_FORM12) {
                game.profilePage.touchDownSecondary(x, y, bounds);
            } else if (mode == 19) {
                game.ownerPage.touchDown(x, y, bounds);
            }
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        int x = (int) (screenX * SocialBettingGame.pixelScale);
        int y = (int) (SocialBettingGame.virtualHeight - screenY * SocialBettingGame.pixelScale);
        // The panel receives every drag, whatever the mode or pointer position.
        panel.touchDragged(0, y);
        if (mode == MODE_FORM11) {
            game.profilePage.dragPrimary(x, y, bounds);
        } else if (mode == MODE_FORM12) {
            game.profilePage.dragSecondary(x, y, bounds);
        } else if (mode == 19) {
            game.ownerPage.drag(x, y, bounds);
        }
        return false;
    }
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        int x = (int) (screenX * SocialBettingGame.pixelScale);
        int y = (int) (SocialBettingGame.virtualHeight - screenY * SocialBettingGame.pixelScale);
        // Dismissal needs both the press and the release outside the popup and below the top bar;
        // the flag is cleared first so one gesture dismisses only once.
        if (!bounds.contains(x, y) && y < SocialBettingGame.virtualHeight - 150) {
            if (closing) {
                closing = false;
                dismiss();
                return false;
            }
        }
        panel.touchUp(0, y);
        if (mode == MODE_FORM11) {
            game.profilePage.touchUpPrimary(x, y, pointer, bounds);
        } else if (mode == MODE_FORM12) {
            game.profilePage.touchUpSecondary(x, y, pointer, bounds);
        } else if (mode == 19) {
            game.ownerPage.touchUp(x, y, pointer, bounds);
        }
        return false;
    }
}
