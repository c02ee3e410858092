package com.cyralix.blackmakerx.gui;

import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.boards.BoardEntry;
import com.cyralix.blackmakerx.gui.boards.ClubRow;
import com.cyralix.blackmakerx.ldutils.ObjectMatcher;
import com.cyralix.blackmakerx.ldutils.animations.PingPongValue;
import com.cyralix.blackmakerx.ldutils.ui.ColorTextButton;
import com.cyralix.blackmakerx.ldutils.ui.FlingScroller;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.server.RemoteConfig;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;

/**
 * This is a single reusable dialog panel. Each call to showDialog rebuilds its buttons, size,
 * position and texts for one integer dialog type.
 */
public class AdEditorScreen implements InputProcessor {
    public SocialBettingGame game;
    public Stage stage;
    public boolean shown;

    private boolean active;
    private boolean closing;
    private TextureRegion backgroundRegion;
    private TextureRegion headerRegion;
    private TextureRegion[] icons;
    private ColorTextButton actionButton;

    private SpriteButton[] buttons;
    private TextField inputField;
    private TextArea textArea;

    private int[] values;
    private String[] labels;
    private String title;
    private String subtitle;
    private String message;
    private Rectangle bounds;
    private TextureRegion panelRegion;
    private String footerText;
    private String hintText;
    private PingPongValue animation;
    private float adProgress;
    private int centerX;
    private int mode;
    private int roundNumber;
    private Array<BoardEntry> items;
    private FlingScroller panel;

    /**
     * This configures and shows the dialog selected by dialogType. args fill the start of values
     * and are read differently by each type. The method assumes buttons holds at least 11 entries
     * for type 24 and 5 for the types using buttons[4].
     */
    public void showDialog(int dialogType, int... args) {
        game.platform.setAdsVisible(true);

        // finishState runs before mode and values are overwritten, so it still sees the previous
        // dialog's type and values.
        if (shown){
            finishState();
        }


        mode = dialogType;
        // Only args.length slots are copied. Slots past that keep whatever the previous dialog
        // left in values, and an empty args copies nothing. More args than values can hold throws
        // ArrayIndexOutOfBoundsException before any layout is done.
        System.arraycopy(args, 0, values, 0, args.length);

        active = true;
        closing = false;

        restoreInput();

        adProgress = 0;


        // This is the default header; several types replace it with dialog_header2.
        headerRegion = SocialBettingGame.findRegion("dialog_header1");


        // The scroll range is reset to 0 for every dialog. Only types 6 to 9 and 24 give it a
        // range below.
        panel.setMax(0);
        panel.stopVelocity();
        panel.resetPosition();

        // Buttons are reused across dialog types. Each one is reset, emptied and hidden here so
        // that only the buttons a type sets up below are shown, with no leftover text or elements.
        for (SpriteButton button : buttons) {
            button.setFadeEnabled(true);
            button.cancelPress();
            button.clearElements();
            button.setVisible(false);
            button.setTouchable(Touchable.enabled);
            button.setSpriteScale(1);
        }
        // The close button is shown for every type unless a branch hides it, as types 27 and 28
        // do.
        buttons[0].setVisible(true);

        actionButton.setVisible(false);

        // These are the same types the input branch below configures the field for.
        inputField.setVisible(dialogType == 2 || dialogType == 4 || dialogType == 5 || dialogType == 12);
        textArea.setVisible(dialogType == 17);

        // These defaults apply to any type not matched in the height chain below, such as 1, 2 or
        // 13.
        bounds.setSize(1050, 856);
        // The panel starts one full width to the left of x = 0.
        bounds.setX(-bounds.width);

        if (dialogType == 10) {
            bounds.setHeight(1590);

        } else if (dialogType == 11) {
            bounds.setHeight(1365);

        } else if (ObjectMatcher.matchesAny(dialogType, 6, 7, 8, 9)) {
            // values[0] is the row count, and at most three rows are sized into the panel; the
            // rest scroll. For example, 5 rows give rows = 3, a scroll max of 300 * 2 = 600, and a
            // height of 527 + 900 = 1427, or 1527 for type 7. With 0 rows the height is 527.
            int rows = values[0] > 3 ? 3 : values[0];

            panel.setMax(300 * (values[0] - 3));
            panel.clampMaxima();

            bounds.setHeight(527 + 300 * rows + (dialogType == 7 ? 100 : 0));

        } else if (dialogType == 41 || dialogType == 42) {
            bounds.setHeight(920);

        } else if (dialogType == 43) {
            bounds.setHeight(800);

        } else if (dialogType == 18) {
            bounds.setHeight(940);

        } else if (dialogType == 15) {
            bounds.setHeight(1440);

        } else if (dialogType == 17) {
            bounds.setHeight(1010);

        } else if (dialogType == 25) {
            bounds.setHeight(1150);

        } else if (dialogType == 37) {
            bounds.setHeight(1250);

        } else if (dialogType == 38) {
            bounds.setHeight(1415);

        } else if (dialogType == 19) {
            bounds.setHeight(1380);

        } else if (dialogType == 21) {
            // This matches the visibility of the three messenger buttons below. The panel is 1075
            // tall when no contact is set, and 1335 when at least one is.
            bounds.setHeight(game.session.getWhatsapp().isEmpty() && game.session.getTelegram().isEmpty() && game.session.getViber().isEmpty() ? 1075 : 1335);

        } else if (dialogType == 22) {
            bounds.setHeight(1380);

        } else if (dialogType == 23) {
            bounds.setHeight(1340);

        } else if (dialogType == 24) {
            bounds.setHeight(1556);

        } else if (dialogType == 31 || dialogType == 33) {
            bounds.setHeight(1165);

        } else if (dialogType == 32) {
            bounds.setHeight(1288);

        } else if (dialogType == 34) {
            bounds.setHeight(892);

        } else if (dialogType == 39) {
            bounds.setHeight(1100);
        }

        // Every height is final at this point, so the vertical position can be derived from it.
        // These types sit at 65% of the free space instead of half. With 1000 free, y is 650
        // rather than 500.
        if (ObjectMatcher.matchesAny(dialogType,2,4,5,12,17,25,36,39)){
            bounds.y = (SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - bounds.height) * 0.65f;

        } else if (dialogType == 23){
            // Type 23 is anchored to the top, 440 below the highest position the panel could take.
            bounds.y = SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - bounds.height - 440;

        } else{
            bounds.y = (SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - bounds.height) / 2f;
        }

        // The list is emptied before layoutList runs at the end, so entries from the previous
        // dialog are not laid out again.
        items.clear();


        buttons[0].setRegion(SocialBettingGame.findRegion("but_close"));
        // This uses bounds.y and bounds.height, so it must come after the placement above. The
        // close sprite sits 40 below the panel top.
        buttons[0].setSpriteBounds(0, bounds.y + bounds.height - 40, 60, 50);
        // The touch box is widened by 40 and made 50 taller, then lowered by 25 from the actor's
        // current bounds. The tap area therefore reaches 25 past the sprite above and below.
        buttons[0].setBounds(0, buttons[0].getY() - 25, buttons[0].getWidth() + 40, buttons[0].getHeight() + 50);

        // The default is no icons. Branches that draw icons replace this array with one sized for
        // their type.
        icons = new TextureRegion[0];

        if (dialogType == 1 || dialogType == 13) {
            headerRegion = SocialBettingGame.findRegion("dialog_header2");

            loadAnimation("char_exit");

            buttons[1].setRegion(SocialBettingGame.findRegion("but3"));
            buttons[1].setSpriteBounds(0, bounds.y + 70, 442, 100);
            // Types 1 and 13 share this layout and differ only in the two button labels.
            buttons[1].addText((dialogType == 1 ? LocalizedStrings.labeli1 : LocalizedStrings.textE).toUpperCase(), 36, Color.WHITE).setAlignment(1);
            buttons[2].setRegion(SocialBettingGame.findRegion("but11"));
            buttons[2].setSpriteBounds(0, bounds.y + 70, 442, 100);
            buttons[2].addText((dialogType == 1 ? LocalizedStrings.textQ1 : LocalizedStrings.textD).toUpperCase(), 36, Color.WHITE).setAlignment(1);

            title = LocalizedStrings.textR1.toUpperCase();

            buttons[1].setVisible(true);
            buttons[2].setVisible(true);

        } else if (dialogType == 2 || dialogType == 4 || dialogType == 5 || dialogType == 12) {
            loadAnimation(dialogType == 2 ? "char_joinclub" : "char_createclub");

            buttons[1].setRegion(SocialBettingGame.findRegion("but_auth1"));
            buttons[1].setSpriteBounds(0, bounds.y + 70, 710, 100);
            buttons[1].setVisible(true);

            // message is only cleared for these types. For other types it keeps its previous text
            // unless a branch assigns it.
            message = "";

            inputField.setY(bounds.y + 320);
            inputField.setText("");
            // Keyboard focus is cleared so that the emptied field does not start focused.
            stage.setKeyboardFocus(null);

            // For the input types, values[0] and values[1] are zeroed, so any args passed for
            // these types are overwritten.
            values[0] = 0;
            values[1] = 0;


            if (dialogType == 2) {
                buttons[1].addText(LocalizedStrings.labelK1.toUpperCase(), 36, Color.BLACK).setAlignment(1);
                title = LocalizedStrings.labelS3.toUpperCase();
                subtitle = LocalizedStrings.textO3;

                // Type 2 takes at most 8 characters, digits only.
                inputField.setMaxLength(8);
                inputField.setMessageText(LocalizedStrings.labelW0);
                inputField.setTextFieldFilter(new TextField.TextFieldFilter.DigitsOnlyFilter());

            } else if (dialogType == 4) {
                title = LocalizedStrings.labelL1.toUpperCase();
                subtitle = LocalizedStrings.labela4;

                // With existing items, the title gets the next ordinal and the price is
                // lineSlots[ownedCount]. Two owned give title "... 3" and price lineSlots[2], so
                // lineSlots must be longer than the owned count.
                if (game.session.getOwnedCount() > 0) {
                    title += " " + (game.session.getOwnedCount() + 1);

                    buttons[1].addText(TextRenderer.groupDigits(SocialBettingGame.lineSlots[game.session.getOwnedCount()]), 48, 256, 68, 142, Color.BLACK, 1, 1, false);
                    buttons[1].addElement(game.iconGem, 390, 22, 62, 54);

                    if (game.session.getGems() < SocialBettingGame.lineSlots[game.session.getOwnedCount()]) {
                        buttons[1].setTouchable(Touchable.disabled);
                    }

                } else {
                    buttons[1].addText(LocalizedStrings.labelL1.toUpperCase(), 36, Color.BLACK).setAlignment(1);
                }

                inputField.setMaxLength(10);
                inputField.setMessageText(LocalizedStrings.textU3);
                // inputField is shared by types 2, 4, 5 and 12. Clearing the filter here drops the
                // digits-only filter a type 2 dialog may have installed. Types 5 and 12 do the
                // same.
                inputField.setTextFieldFilter(null);

            } else if (dialogType == 5) {
                buttons[1].addText(TextRenderer.groupDigits(SocialBettingGame.cardHeight), 48, 256, 68, 142, Color.BLACK, 1, 1, false);
                buttons[1].addElement(game.iconGem, 390, 22, 62, 54);

                title = LocalizedStrings.labeld4.toUpperCase();
                subtitle = LocalizedStrings.labelc4;

                inputField.setMaxLength(10);
                inputField.setMessageText(LocalizedStrings.textU3);
                inputField.setTextFieldFilter(null);

            } else if (dialogType == 12) {
                // When a change costs gems, the button shows the gem price and icon. Otherwise it
                // shows the plain label.
                if (game.session.isChangePaid()) {
                    buttons[1].addText(TextRenderer.groupDigits(SocialBettingGame.cardWidth), 48, 256, 68, 142, Color.BLACK, 1, 1, false);
                    buttons[1].addElement(game.iconGem, 360, 22, 62, 54);

                } else {
                    buttons[1].addText(LocalizedStrings.textS1.toUpperCase(), 36, Color.BLACK).setAlignment(1);
                }

                title = LocalizedStrings.textS1.toUpperCase();
                subtitle = LocalizedStrings.labelp2;

                inputField.setMaxLength(10);
                inputField.setMessageText(LocalizedStrings.textU1);
                inputField.setTextFieldFilter(null);
            }

        } else if (dialogType == 16) {
            loadAnimation("char_betdone");

            buttons[1].setRegion(SocialBettingGame.findRegion("but17"));
            buttons[1].setSpriteBounds(0, bounds.y + 70, 442, 100);
            buttons[1].addText(LocalizedStrings.labeld0, 36, Color.BLACK).setAlignment(1);
            buttons[2].setRegion(SocialBettingGame.findRegion("but12"));
            buttons[2].setSpriteBounds(0, bounds.y + 70, 442, 100);
            buttons[2].addText(LocalizedStrings.textV1, 36, Color.WHITE).setAlignment(1);

            buttons[1].setVisible(true);
            buttons[2].setVisible(true);

        } else if (dialogType == 6) {
            loadAnimation("char_betdone");

            buttons[1].setRegion(SocialBettingGame.findRegion("but3"));
            buttons[1].setSpriteBounds(0, bounds.y + 55, 442, 100);
            buttons[1].addText(LocalizedStrings.textY1.toUpperCase(), 36, SocialBettingGame.colorWhite).setAlignment(1);
            buttons[2].setRegion(SocialBettingGame.findRegion("but7"));
            buttons[2].setSpriteBounds(0, bounds.y + 55, 202, 100);
            buttons[2].addText(LocalizedStrings.textQ1.toUpperCase(), 30, SocialBettingGame.colorGray).setAlignment(1);
            buttons[3].setRegion(SocialBettingGame.findRegion("but9"));
            buttons[3].setSpriteBounds(0, bounds.y + 55, 202, 100);
            buttons[3].addText(LocalizedStrings.textV1, 36, Color.WHITE).setAlignment(1);
            buttons[4].setRegion(SocialBettingGame.findRegion("but21"));
            buttons[4].setSpriteBounds(0, bounds.y + 55, 202, 100);
            // As in types 8, 9 and 42, button 4 centres a play icon with its label. A second line
            // shows "+" followed by SocialBettingGame.cellWidth next to the coin icon.
            int[] offsets = TextRenderer.centerOffsets(202, 24, TextRenderer.measureWidthAt(LocalizedStrings.textU2, 36, 1), 10);
            buttons[4].addText(LocalizedStrings.textU2, 36, offsets[1], 64, 0, Color.WHITE).setAlignment(1);
            buttons[4].addElement(SocialBettingGame.findRegion("icon_play"), offsets[0], 35, 24, 26);
            buttons[4].addElement(SocialBettingGame.findRegion("but22"), 30, 81, 160, 70).setFadeEnabled(true);
            buttons[4].addElement(game.iconCoin, 130, 105, 41, 37);
            buttons[4].addText("+" + SocialBettingGame.cellWidth, 36, 87, 139, 0, SocialBettingGame.colorYellow, 1, 1, false);

            title = LocalizedStrings.labelZ1;

            buttons[1].setVisible(true);
            // Button 2 appears only in real mode, and button 4 is shown exactly when button 2 is
            // not, so one of the two is always visible.
            buttons[2].setVisible(game.isRealMode());
            buttons[3].setVisible(true);
            buttons[4].setVisible(!buttons[2].isVisible());

        } else if (dialogType == 7) {
            loadAnimation("char_createclub");

            buttons[1].setRegion(SocialBettingGame.findRegion("but3"));
            buttons[1].setSpriteBounds(0, bounds.y + 55, 442, 100);
            buttons[1].addText(LocalizedStrings.textY1.toUpperCase(), 36, SocialBettingGame.colorWhite).setAlignment(1);
            buttons[2].setRegion(SocialBettingGame.findRegion("but7"));
            buttons[2].setSpriteBounds(0, bounds.y + 55, 202, 100);
            buttons[2].addText(LocalizedStrings.textQ1.toUpperCase(), 30, SocialBettingGame.colorGray).setAlignment(1);

            title = LocalizedStrings.labela2;

            buttons[1].setVisible(true);
            buttons[2].setVisible(true);

        } else if (dialogType == 8) {
            loadAnimation("char_betwin");

            buttons[1].setRegion(SocialBettingGame.findRegion("but3"));
            buttons[1].setSpriteBounds(0, bounds.y + 55, 442, 100);
            buttons[1].addText(LocalizedStrings.textY1.toUpperCase(), 36, SocialBettingGame.colorWhite).setAlignment(1);
            buttons[2].setRegion(SocialBettingGame.findRegion("but7"));
            buttons[2].setSpriteBounds(0, bounds.y + 55, 202, 100);
            buttons[2].addText(LocalizedStrings.textQ1.toUpperCase(), 30, SocialBettingGame.colorGray).setAlignment(1);
            buttons[3].setRegion(SocialBettingGame.findRegion("but9"));
            buttons[3].setSpriteBounds(0, bounds.y + 55, 202, 100);
            buttons[3].addText(LocalizedStrings.textV1, 36, Color.WHITE).setAlignment(1);
            buttons[4].setRegion(SocialBettingGame.findRegion("but21"));
            buttons[4].setSpriteBounds(0, bounds.y + 55, 202, 100);
            int[] offsets = TextRenderer.centerOffsets(202, 24, TextRenderer.measureWidthAt(LocalizedStrings.textU2, 36, 1), 10);
            buttons[4].addText(LocalizedStrings.textU2, 36, offsets[1], 64, 0, Color.WHITE).setAlignment(1);
            buttons[4].addElement(SocialBettingGame.findRegion("icon_play"), offsets[0], 35, 24, 26);
            buttons[4].addElement(SocialBettingGame.findRegion("but22"), 30, 81, 160, 70).setFadeEnabled(true);
            buttons[4].addElement(game.iconCoin, 130, 105, 41, 37);
            buttons[4].addText("+" + SocialBettingGame.cellWidth, 36, 87, 139, 0, SocialBettingGame.colorYellow, 1, 1, false);

            title = LocalizedStrings.labelb2;

            buttons[1].setVisible(true);
            buttons[2].setVisible(game.isRealMode());
            buttons[3].setVisible(true);
            buttons[4].setVisible(!buttons[2].isVisible());

        } else if (dialogType == 9) {
            loadAnimation("char_betlose");

            buttons[1].setRegion(SocialBettingGame.findRegion("but3"));
            buttons[1].setSpriteBounds(0, bounds.y + 55, 442, 100);
            buttons[1].addText(LocalizedStrings.textY1.toUpperCase(), 36, SocialBettingGame.colorWhite).setAlignment(1);
            buttons[2].setRegion(SocialBettingGame.findRegion("but7"));
            buttons[2].setSpriteBounds(0, bounds.y + 55, 202, 100);
            buttons[2].addText(LocalizedStrings.textQ1.toUpperCase(), 30, SocialBettingGame.colorGray).setAlignment(1);
            buttons[4].setRegion(SocialBettingGame.findRegion("but21"));
            buttons[4].setSpriteBounds(0, bounds.y + 55, 202, 100);
            int[] offsets = TextRenderer.centerOffsets(202, 24, TextRenderer.measureWidthAt(LocalizedStrings.textU2, 36, 1), 10);
            buttons[4].addText(LocalizedStrings.textU2, 36, offsets[1], 64, 0, Color.WHITE).setAlignment(1);
            buttons[4].addElement(SocialBettingGame.findRegion("icon_play"), offsets[0], 35, 24, 26);
            buttons[4].addElement(SocialBettingGame.findRegion("but22"), 30, 81, 160, 70).setFadeEnabled(true);
            buttons[4].addElement(game.iconCoin, 130, 105, 41, 37);
            buttons[4].addText("+" + SocialBettingGame.cellWidth, 36, 87, 139, 0, SocialBettingGame.colorYellow, 1, 1, false);

            title = LocalizedStrings.labelc2;

            buttons[1].setVisible(true);
            buttons[2].setVisible(game.isRealMode());
            buttons[4].setVisible(!buttons[2].isVisible());

        } else if (dialogType == 10) {
            loadAnimation(game.isRealMode() ? "char_bucks" : "char_coins");

            icons = new TextureRegion[10];
            icons[0] = SocialBettingGame.findRegion("shop_frame1");
            icons[1] = SocialBettingGame.findRegion("shop_frame2");
            icons[2] = SocialBettingGame.findRegion("shop_frame_sale");
            icons[3] = SocialBettingGame.findRegion("shop_frame_bigsale");

            // offsets[0] positions the icon and offsets[1] the label, centring both together on
            // the 442-wide button.
            int[] offsets = TextRenderer.centerOffsets(442, 41, TextRenderer.measureWidthAt((game.isRealMode() ? LocalizedStrings.labele2 : LocalizedStrings.labeld2).toUpperCase(), 36, 1), 5);
            buttons[1].setRegion(SocialBettingGame.findRegion("but3_dis"));
            buttons[1].setSpriteBounds(0, bounds.y + 1160, 442, 100);
            buttons[1].addElement(game.isRealMode() ? game.iconBucks : game.iconCoin, offsets[0], 32, 41, 37).setColor(SocialBettingGame.colorInk);
            buttons[1].addText((game.isRealMode() ? LocalizedStrings.labele2 : LocalizedStrings.labeld2).toUpperCase(), 36, offsets[1], 65, SocialBettingGame.colorSlate).setAlignment(1);

            // Elements added with the trailing 1 form a second set using the same offsets, with
            // the but3 background and white text. The icon and label therefore line up in either
            // set.
            buttons[1].addElement(SocialBettingGame.findRegion("but3"), 1);
            buttons[1].addElement(game.isRealMode() ? game.iconBucks : game.iconCoin, offsets[0], 32, 41, 37, 1);
            buttons[1].addText((game.isRealMode() ? LocalizedStrings.labele2 : LocalizedStrings.labeld2).toUpperCase(), 36, offsets[1], 65, 0, Color.WHITE, 1).setAlignment(1);

            offsets = TextRenderer.centerOffsets(442, 41, TextRenderer.measureWidthAt(LocalizedStrings.labelf2.toUpperCase(), 36, 1), 5);

            buttons[2].setRegion(SocialBettingGame.findRegion("but3_dis"));
            buttons[2].setSpriteBounds(0, bounds.y + 1160, 442, 100);
            buttons[2].addElement(game.iconGem, offsets[0], 32, 41, 37).setColor(SocialBettingGame.colorInk);
            buttons[2].addText((LocalizedStrings.labelf2).toUpperCase(), 36, offsets[1], 65, SocialBettingGame.colorSlate).setAlignment(1);

            buttons[2].addElement(SocialBettingGame.findRegion("but3"), 1);
            buttons[2].addElement(game.iconGem, offsets[0], 32, 41, 37, 1);
            buttons[2].addText((LocalizedStrings.labelf2).toUpperCase(), 36, offsets[1], 65, 0, Color.WHITE, 1).setAlignment(1);

            buttons[1].setVisible(true);
            buttons[2].setVisible(true);

            // values[0] from args picks the starting tab. This must run after both tab buttons are
            // filled.
            switchTab(values[0]);

        } else if (dialogType == 11) {
            animation = new PingPongValue(1, 1.1f);

            icons = new TextureRegion[10];
            icons[0] = SocialBettingGame.findRegion("daily_frame1");
            icons[1] = SocialBettingGame.findRegion("daily_frame2");
            icons[2] = SocialBettingGame.findRegion("daily_done");

            // This fills icons[3] to icons[9] with daily_gold1 to daily_gold7, using all ten
            // slots. For example, i = 7 writes icons[9].
            for (int i = 1; i <= 7; ++i)
                icons[2 + i] = SocialBettingGame.findRegion("daily_gold" + i);

            buttons[1].setRegion(SocialBettingGame.findRegion("but10"));
            // This sprite is placed at y = 0 here. No other position is set for it in this method.
            buttons[1].setSpriteBounds(0, 0, 260, 100);
            buttons[1].addText(LocalizedStrings.labeli2.toUpperCase(), 36, Color.BLACK, true, 0).setAlignment(1);

            buttons[1].setVisible(true);

            title = LocalizedStrings.labelj2.toUpperCase();

        } else if (dialogType == 14) {
            buttons[1].setRegion(SocialBettingGame.findRegion("but11"));
            buttons[1].setSpriteBounds(0, bounds.y + 70, 442, 100);
            buttons[1].addText(LocalizedStrings.textD.toUpperCase(), 36, Color.WHITE).setAlignment(1);
            buttons[2].setRegion(SocialBettingGame.findRegion("but17"));
            buttons[2].setSpriteBounds(0, bounds.y + 70, 442, 100);
            buttons[2].addText(LocalizedStrings.textE.toUpperCase(), 36, Color.BLACK).setAlignment(1);

            buttons[1].setVisible(true);
            buttons[2].setVisible(true);

        } else if (dialogType == 17) {
            buttons[1].setRegion(SocialBettingGame.findRegion("but_auth1"));
            buttons[1].setSpriteBounds(0, bounds.y + 55, 710, 100);
            buttons[1].addText(LocalizedStrings.labelk2.toUpperCase(), 36, Color.BLACK).setAlignment(1);

            buttons[1].setVisible(true);

            int[] offsets = TextRenderer.centerOffsets(442, 37, TextRenderer.measureWidthAt(LocalizedStrings.languageNames[0].toUpperCase(), 36, 1), 12);
            buttons[2].setRegion(SocialBettingGame.findRegion("but3_dis"));
            buttons[2].setSpriteBounds(0, bounds.y + 570, 442, 100);
            buttons[2].addElement(SocialBettingGame.findRegion("lang1"), offsets[0], 32, 37, 37).setColor(SocialBettingGame.colorInk);
            buttons[2].addText(LocalizedStrings.languageNames[0].toUpperCase(), 36, offsets[1], 65, SocialBettingGame.colorSlate).setAlignment(1);

            buttons[2].addElement(SocialBettingGame.findRegion("but3"), 1);
            buttons[2].addElement(SocialBettingGame.findRegion("lang1"), offsets[0], 32, 37, 37, 1);
            buttons[2].addText(LocalizedStrings.languageNames[0].toUpperCase(), 36, offsets[1], 65, 0, Color.WHITE, 1).setAlignment(1);

            offsets = TextRenderer.centerOffsets(442, 37, TextRenderer.measureWidthAt(LocalizedStrings.languageNames[1].toUpperCase(), 36, 1), 12);
            buttons[3].setRegion(SocialBettingGame.findRegion("but3_dis"));
            buttons[3].setSpriteBounds(0, bounds.y + 570, 442, 100);
            buttons[3].addElement(SocialBettingGame.findRegion("lang2"), offsets[0], 32, 37, 37).setColor(SocialBettingGame.colorInk);
            buttons[3].addText(LocalizedStrings.languageNames[1].toUpperCase(), 36, offsets[1], 65, SocialBettingGame.colorSlate).setAlignment(1);

            buttons[3].addElement(SocialBettingGame.findRegion("but3"), 1);
            buttons[3].addElement(SocialBettingGame.findRegion("lang2"), offsets[0], 32, 37, 37, 1);
            buttons[3].addText(LocalizedStrings.languageNames[1].toUpperCase(), 36, offsets[1], 65, 0, Color.WHITE, 1).setAlignment(1);

            buttons[2].setVisible(true);
            buttons[3].setVisible(true);

            // The description text is limited to 150 characters.
            textArea.setMaxLength(150);
            textArea.setY(bounds.y + 253);

            // labels keeps one description per language, matching buttons 2 and 3.
            labels[0] = game.session.getDescriptions()[0];
            labels[1] = game.session.getDescriptions()[1];

            // values[0] is reset before selectLanguage runs, so it never holds a value copied from
            // args at that point.
            values[0] = -1;

            selectLanguage(game.session.getLang());

        } else if (dialogType == 15) {
            headerRegion = SocialBettingGame.findRegion("dialog_header2");

            icons = new TextureRegion[0];

            actionButton.setText(LocalizedStrings.labelr0.toUpperCase());
            actionButton.setFontIndex(1);
            actionButton.setTopY(bounds.y + 100);
            actionButton.setVisible(true);

            title = LocalizedStrings.labelJ.toUpperCase();

            // buildButtons runs after actionButton has its text and position.
            buildButtons();

        } else if (dialogType == 18) {
            headerRegion = SocialBettingGame.findRegion("dialog_header2");

        } else if (dialogType == 21) {
            buttons[1].setRegion(SocialBettingGame.findRegion("but12"));
            buttons[1].setSpriteBounds(0, bounds.y + 60, 442, 100);
            buttons[1].addText(LocalizedStrings.textV1, 36, Color.WHITE).setAlignment(1);

            buttons[1].setVisible(true);

            buttons[2].setRegion(SocialBettingGame.findRegion("icon_social_wa"));
            buttons[3].setRegion(SocialBettingGame.findRegion("icon_social_tg"));
            buttons[4].setRegion(SocialBettingGame.findRegion("icon_social_vb"));

            buttons[2].setSpriteBounds(0, bounds.y + 240, 100, 100);
            buttons[3].setSpriteBounds(0, bounds.y + 240, 100, 100);
            buttons[4].setSpriteBounds(0, bounds.y + 240, 100, 100);

            // A messenger icon only appears when its contact string is non-empty.
            buttons[2].setVisible(!game.session.getWhatsapp().isEmpty());
            buttons[3].setVisible(!game.session.getTelegram().isEmpty());
            buttons[4].setVisible(!game.session.getViber().isEmpty());

        } else if (dialogType == 26) {
            animation = new PingPongValue(1, 1.1f);

            buttons[1].setRegion(SocialBettingGame.findRegion("but12"));
            buttons[1].setSpriteBounds(0, bounds.y + 60, 442, 100);
            buttons[1].addText(LocalizedStrings.textV1, 36, Color.WHITE).setAlignment(1);

            buttons[1].setVisible(true);

        } else if (dialogType == 40) {
            animation = new PingPongValue(1, 1.1f);

            buttons[1].setRegion(SocialBettingGame.findRegion("but5"));
            buttons[1].setSpriteBounds(0, bounds.y + 60, 496, 100);
            buttons[1].addText(LocalizedStrings.labeli2.toUpperCase(), 36, Color.BLACK).setAlignment(1);

            buttons[1].setVisible(true);

            title = LocalizedStrings.labelq7.toUpperCase();
            message = TextRenderer.groupDigits(values[0]);

            panelRegion = SocialBettingGame.findRegion("coin_gift");

        } else if (dialogType == 41) {
            buttons[1].setRegion(SocialBettingGame.findRegion("but5"));
            buttons[1].setSpriteBounds(0, bounds.y + 70, 496, 100);
            // productPrices must hold at least 12 entries.
            buttons[1].addText(SocialBettingGame.productPrices[11], 64, Color.RED).setAlignment(1);
            buttons[1].addElement(SocialBettingGame.findRegion("but23"), 124, 81, 248, 70).setFadeEnabled(true);
            buttons[1].addText("BUY NOW", 36, 124, 139, 248, SocialBettingGame.colorYellow, 1, 1, false);

            buttons[1].setVisible(true);

            title = LocalizedStrings.labelr7.toUpperCase();

            icons = new TextureRegion[2];
            icons[0] = SocialBettingGame.findRegion("icon_big_sale1");
            icons[1] = SocialBettingGame.findRegion("but24");

            panelRegion = SocialBettingGame.findRegion("icon_big_sale1");

        } else if (dialogType == 30) {
            icons = new TextureRegion[]{SocialBettingGame.findRegion("icon_star_rate")};

            buttons[1].setRegion(SocialBettingGame.findRegion("but_auth1"));
            buttons[1].setSpriteBounds(0, bounds.y + 60, 710, 100);
            buttons[1].addText(LocalizedStrings.labelb3.toUpperCase(), 36, Color.BLACK).setAlignment(1);

            buttons[1].setVisible(true);

        } else if (dialogType == 27 || dialogType == 28) {
            headerRegion = SocialBettingGame.findRegion("dialog_header2");

            buttons[1].setRegion(SocialBettingGame.findRegion("but_auth3"));
            buttons[1].setSpriteBounds(0, bounds.y + 60, 710, 100);
            buttons[1].addText((dialogType == 27 ? LocalizedStrings.labell2 : LocalizedStrings.textC3).toUpperCase(), 36, Color.WHITE).setAlignment(1);

            // Types 27 and 28 hide the close button that is shown by default, leaving button 1 as
            // the only visible button.
            buttons[0].setVisible(false);
            buttons[1].setVisible(true);

            panelRegion = SocialBettingGame.findRegion("icon_gear");

        } else if (dialogType == 29) {
            buttons[1].setRegion(SocialBettingGame.findRegion("but_auth1"));
            buttons[1].setSpriteBounds(0, bounds.y + 60, 710, 100);
            buttons[1].addText(LocalizedStrings.labelu0.toUpperCase(), 36, Color.BLACK).setAlignment(1);

            buttons[1].setVisible(true);

        } else if (dialogType == 19) {
            game.ownerPage.addDetailsView(stage);

        } else if (dialogType == 20) {
            headerRegion = SocialBettingGame.findRegion("dialog_header2");

            // Subtypes 6 and 7 get the but17 button; every other subtype gets the wide but_auth1
            // button.
            if (ObjectMatcher.matchesAny(values[0], 6, 7)) {
                buttons[1].setRegion(SocialBettingGame.findRegion("but17"));
                buttons[1].setSpriteBounds(0, bounds.y + 70, 442, 100);
                buttons[1].addText(LocalizedStrings.labeld0.toUpperCase(), 36, Color.BLACK).setAlignment(1);

            } else {
                buttons[1].setRegion(SocialBettingGame.findRegion("but_auth1"));
                buttons[1].setSpriteBounds(0, bounds.y + 70, 710, 100);
                buttons[1].addText(LocalizedStrings.labelw4.toUpperCase(), 36, Color.BLACK).setAlignment(1);
            }

            buttons[1].setVisible(true);

            // This is the default title. Subtypes 6 and 7 replace it, and 8 to 11 set only the
            // message. For values outside 6 to 11, message is not assigned here.
            title = LocalizedStrings.labell6;

            if (values[0] == 6) {
                title = LocalizedStrings.labelw6;
                message = LocalizedStrings.labelx6;

            } else if (values[0] == 7) {
                title = LocalizedStrings.labelt6;
                message = LocalizedStrings.labelr6;

                // Only subtype 7 stores a second value, in values[1].
                values[1] = SocialBettingGame.iconSize;

            } else if (values[0] == 8) {
                message = LocalizedStrings.labelq6;

            } else if (values[0] == 9) {
                message = LocalizedStrings.labelo6;

            } else if (values[0] == 10) {
                message = LocalizedStrings.labeln6;

            } else if (values[0] == 11) {
                message = LocalizedStrings.labelm6;
            }

        } else if (dialogType == 22) {
            icons = new TextureRegion[]{SocialBettingGame.findRegion("but25")};

        } else if (dialogType == 23) {
            buttons[1].setRegion(SocialBettingGame.findRegion("button2"));
            buttons[1].setSpriteBounds(0, bounds.y + 50, 353, 100);
            buttons[1].addText(LocalizedStrings.labelg2, 36, Color.WHITE).setAlignment(1);

            buttons[1].setVisible(true);

            values[0] = 0;

            game.ownerPage.memberList.addTo(stage);

        } else if (dialogType == 24) {
            icons = new TextureRegion[8];
            for (int i = 0; i < icons.length; ++i)
                icons[i] = SocialBettingGame.findRegion("icon_club_star" + i);

            buttons[1].setRegion(SocialBettingGame.findRegion("but17"));
            buttons[1].setSpriteBounds(0, bounds.y + 744, 442, 100);
            buttons[1].addText(LocalizedStrings.labeld0.toUpperCase(), 36, Color.BLACK).setAlignment(1);
            buttons[2].setRegion(SocialBettingGame.findRegion("but11"));
            buttons[2].setSpriteBounds(0, bounds.y + 744, 442, 100);
            buttons[2].addText(LocalizedStrings.labeli1.toUpperCase(), 36, Color.WHITE).setAlignment(1);

            // one price button per star level, in button slots 3 to 10
            int buttonIndex = 3;
            // The loop fills buttons 3 to 10, so buttons must hold at least 11 entries, and
            // RemoteConfig.starPrices at least 8. Each shown price is the configured price minus
            // the owner's star credit: a price of 500 with a credit of 200 shows 300.
            for (int star = 0; star < 8; ++star, ++buttonIndex) {
                int price = RemoteConfig.starPrices[star] - game.ownerPage.getStarCredit();

                buttons[buttonIndex].setRegion(SocialBettingGame.findRegion("but10"));
                buttons[buttonIndex].setSpriteBounds(0, 0, 260, 100);
                buttons[buttonIndex].addText(TextRenderer.groupDigits(price), 36, 156, 65, 0, Color.BLACK, 1, 16, false);
                buttons[buttonIndex].addElement(game.iconGem, 174, 28, 50, 44);

                // The button is made untouchable when the player has fewer gems than the reduced
                // price. The loop at the top reset every button to Touchable.enabled.
                if (game.session.getGems() < price) {
                    buttons[buttonIndex].setTouchable(Touchable.disabled);
                }
            }

            values[0] = 0;

            // The scroll range shrinks by 228 for each star level already reached. Star level 0
            // gives 8 * 228 - 28 - 1112 = 684, and star level 3 gives 5 * 228 - 1140 = 0.
            panel.setMax((8 - game.session.getStarLevel()) * 228 - 28 - 1112);
            panel.clampMaxima();

        } else if (dialogType == 25) {
            headerRegion = SocialBettingGame.findRegion("dialog_header2");

            icons = new TextureRegion[]{SocialBettingGame.findRegion("icon_excel")};

            buttons[1].setRegion(SocialBettingGame.findRegion("but_auth1"));
            buttons[1].setSpriteBounds(0, bounds.y + 47, 710, 100);
            buttons[1].addText(LocalizedStrings.labelm2.toUpperCase(), 36, Color.BLACK).setAlignment(1);

            buttons[1].setVisible(true);

            game.statusPanel.addTo(stage);

        } else if (dialogType == 37) {
            game.profilePage.addCompactView(stage);

        } else if (dialogType == 38) {
            game.profilePage.addFullView(stage);

        } else if (dialogType == 31) {
            loadAnimation("char_betwin");

            // Types 31, 32, 33 and 42 read the current offer directly, so a current offer must be
            // set before they are shown.
            icons = new TextureRegion[]{game.session.getCurrentOffer().getImage(), SocialBettingGame.findRegion("lines5"), SocialBettingGame.findRegion("shop_gold4"), SocialBettingGame.findRegion("shop_gold5"), SocialBettingGame.findRegion("shop_gold6")};

            buttons[1].setRegion(SocialBettingGame.findRegion("but_auth1"));
            buttons[1].setSpriteBounds(0, bounds.y + 60, 710, 100);
            buttons[1].addText(LocalizedStrings.labels3.toUpperCase(), 36, Color.BLACK).setAlignment(1);

            buttons[1].setVisible(true);

            title = game.session.getCurrentOffer().getTitle().toUpperCase();

            // For offer type 4 the settings dialog is created and refreshed here. That is what a
            // later type 42 dialog reads its icons from.
            if (game.session.getCurrentOffer().getType() == 4) {
                game.initSettingsDialog();

                game.settingsDialog.refresh();

            } else if (game.session.getCurrentOffer().getType() == 5) {
                game.initInfoDialog();

                game.infoDialog.refresh();
            }

        } else if (dialogType == 32) {
            loadAnimation("char_daily");

            icons = new TextureRegion[]{game.session.getCurrentOffer().getImage(), SocialBettingGame.findRegion("lines5"), SocialBettingGame.findRegion("shop_gold1"), SocialBettingGame.findRegion("shop_gold2"), SocialBettingGame.findRegion("shop_gold3"), SocialBettingGame.findRegion("shop_gold4"), SocialBettingGame.findRegion("shop_gold5"), SocialBettingGame.findRegion("shop_gold6")};

            title = game.session.getCurrentOffer().getTitle().toUpperCase();

        } else if (dialogType == 33) {
            loadAnimation("char_daily");

            icons = new TextureRegion[]{SocialBettingGame.findRegion("coin_gift"), SocialBettingGame.findRegion("but25")};

            // Nothing here creates settingsDialog. For an offer of type 4 this relies on
            // game.settingsDialog already existing, as it does after a type 31 dialog has called
            // initSettingsDialog. For offer types other than 4 or 5, icons stays the empty array
            // from above.
            buttons[1].setRegion(SocialBettingGame.findRegion("but5"));
            buttons[1].setSpriteBounds(0, bounds.y + 60, 496, 100);
            buttons[1].addText(LocalizedStrings.labeli2.toUpperCase(), 36, Color.BLACK).setAlignment(1);

            buttons[1].setVisible(true);

            buttons[2].setRegion(SocialBettingGame.findRegion("but9"));
            buttons[2].setSpriteBounds(0, bounds.y + 60, 202, 100);
            buttons[2].addText(LocalizedStrings.textV1, 36, Color.WHITE).setAlignment(1);

            buttons[2].setVisible(true);

            title = game.session.getCurrentOffer().getTitle().toUpperCase();
            message = TextRenderer.groupDigits(game.session.getCurrentOffer().getAmount());

        } else if (dialogType == 42) {
            loadAnimation("char_betwin");

            if (game.session.getCurrentOffer().getType() == 4) {
                icons = new TextureRegion[]{
                        game.settingsDialog.getIcon(0),
                        game.settingsDialog.getIcon(1),
                        game.settingsDialog.getIcon(2)};

            } else if (game.session.getCurrentOffer().getType() == 5) {
                icons = new TextureRegion[]{SocialBettingGame.findRegion("coin_gift")};
            }

            buttons[1].setRegion(SocialBettingGame.findRegion("but5"));
            buttons[1].setSpriteBounds(0, bounds.y + 60, 496, 100);
            buttons[1].addText(LocalizedStrings.labeli2.toUpperCase(), 36, Color.BLACK).setAlignment(1);

            buttons[1].setVisible(true);

            buttons[2].setRegion(SocialBettingGame.findRegion("but21"));
            buttons[2].setSpriteBounds(0, bounds.y + 55, 202, 100);
            int[] offsets = TextRenderer.centerOffsets(202, 24, TextRenderer.measureWidthAt(LocalizedStrings.textU2, 36, 1), 10);
            buttons[2].addText(LocalizedStrings.textU2, 36, offsets[1], 64, 0, Color.WHITE).setAlignment(1);
            buttons[2].addElement(SocialBettingGame.findRegion("icon_play"), offsets[0], 35, 24, 26);
            buttons[2].addElement(SocialBettingGame.findRegion("but22"), 30, 81, 160, 70).setFadeEnabled(true);
            buttons[2].addElement(game.iconCoin, 130, 105, 41, 37);
            buttons[2].addText("+" + SocialBettingGame.cellWidth, 36, 87, 139, 0, SocialBettingGame.colorYellow, 1, 1, false);

            buttons[2].setVisible(true);

            title = game.session.getCurrentOffer().getTitle().toUpperCase();

        } else if (dialogType == 34) {
            // values[0] selects the rating row. Its id is kept in roundNumber and shown in the
            // message.
            ClubRow row = game.ratingPage.getRow(values[0]);

            roundNumber = row.getId();

            title = row.getName();
            message = LocalizedStrings.labelW0 + ": " + roundNumber;

            icons = new TextureRegion[]{row.getAvatar(), row.getFrame()};

            buttons[1].setRegion(SocialBettingGame.findRegion("but_auth2"));
            buttons[1].setSpriteBounds(0, bounds.y + 60, 710, 100);
            buttons[1].addText(LocalizedStrings.labelb6.toUpperCase(), 36, Color.WHITE).setAlignment(1);

            // The action button appears only for a row whose role is -1.
            buttons[1].setVisible(row.getRole() == -1);

        } else if (dialogType == 35) {
            buttons[1].setRegion(SocialBettingGame.findRegion("but_auth1"));
            buttons[1].setSpriteBounds(0, bounds.y + 60, 710, 100);
            buttons[1].addText(TextRenderer.groupDigits(SocialBettingGame.tableTop), 48, 256, 68, 142, Color.BLACK, 1, 1, false);
            buttons[1].addElement(game.iconGem, 390, 22, 62, 54);

            buttons[1].setVisible(true);

            game.ownerPage.addTopTableView(stage);

        } else if (dialogType == 36) {
            buttons[1].setRegion(SocialBettingGame.findRegion("but_auth1"));
            buttons[1].setSpriteBounds(0, bounds.y + 60, 710, 100);
            buttons[1].addText(TextRenderer.groupDigits(SocialBettingGame.tableLeft), 48, 256, 68, 142, Color.BLACK, 1, 1, false);
            buttons[1].addElement(game.iconGem, 390, 22, 62, 54);

            buttons[1].setVisible(true);

            game.ownerPage.addLeftTableView(stage);

        } else if (dialogType == 39) {
            buttons[1].setRegion(SocialBettingGame.findRegion("but_auth1"));
            buttons[1].setSpriteBounds(0, bounds.y + 60, 710, 100);
            // The label starts empty beside the gem icon.
            buttons[1].addText("", 48, 256, 68, 142, Color.BLACK, 1, 1, false);
            buttons[1].addElement(game.iconGem, 390, 22, 62, 54);

            buttons[1].setVisible(true);

            game.ownerPage.addAmountView(stage);

        } else if (dialogType == 43) {
            icons = new TextureRegion[]{SocialBettingGame.findRegion("media_coming_soon")};
        }

        // setAmounts(0, 0) runs for every type, after the per-type setup.
        setAmounts(0, 0);

        // The list is laid out only after every branch has filled its buttons and items.
        layoutList();


        // This is the x of the panel's right edge when the panel is centred on
        // SocialBettingGame.centerX. A centre of 540 with a width of 1050 gives 1065.
        centerX = (int) (SocialBettingGame.centerX + bounds.width / 2);

        // This is set last. The next call then finishes this dialog before configuring another.
        shown = true;
    }


}
