/*
 * Shows one modal popup at a time, chosen by an integer mode. The popup slides in from the left
 * over a dimmed screen and slides out to the right when dismissed. showDialog, and the wrappers
 * that call it such as setState and showGiftDialog, copy their arguments into the shared values
 * array, size and place bounds, and set up the eleven shared buttons, icons and texts for that
 * mode. Each frame, render calls one draw method for the current mode, and onButtonClicked
 * branches on the same mode for button presses. Server calls go through game.billing; their
 * callbacks dismiss on a state of 1 or write an error into message and values[1]. finishState runs
 * the teardown for the mode being left, either when a new dialog replaces an active one or when
 * the slide-out ends.
 */
package com.cyralix.blackmakerx.gui;

import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.DisplayFormat;
import com.cyralix.blackmakerx.gui.boards.ClubRow;
import com.cyralix.blackmakerx.gui.boards.BetSlipRow2;
import com.cyralix.blackmakerx.gui.boards.UserRow2;
import com.cyralix.blackmakerx.gui.pages.ProfilePage;
import com.cyralix.blackmakerx.gui.panels.MainMenuPanel;
import com.cyralix.blackmakerx.gui.panels.NumpadPanel;
import com.cyralix.blackmakerx.ldutils.DepthMaskRenderer;
import com.cyralix.blackmakerx.ldutils.FrameTimer;
import com.cyralix.blackmakerx.ldutils.GeometryUtils;
import com.cyralix.blackmakerx.ldutils.ObjectMatcher;
import com.cyralix.blackmakerx.ldutils.TimeFormat;
import com.cyralix.blackmakerx.ldutils.animations.PingPongValue;
import com.cyralix.blackmakerx.ldutils.ui.AlignedRegion;
import com.cyralix.blackmakerx.ldutils.ui.ColorTextButton;
import com.cyralix.blackmakerx.ldutils.ui.FlingScroller;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.server.RemoteConfig;
import com.cyralix.blackmakerx.server.ServerClient;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.viewport.StretchViewport;


/**
 * Implements InputProcessor so it can sit ahead of its own Stage in inputHandler. Every handler
 * here returns false, so each event always continues to the stage's buttons and text fields after
 * this class has looked at it.
 */
public class AdEditorScreen implements InputProcessor {
    /**
     * Index into values that is shared by several modes. In the join form of mode 2 it holds the
     * step: 0 looks up the typed id and 1 joins the club found. In the description editor of mode
     * 17 it holds the open tab, where -1 means none yet.
     */
    private static final int dIndex = 0;
    /**
     * Index into values that holds the form status drawEditState reads: -1 draws message in soft
     * red, 1 draws it in green, and any other value draws it in white. In mode 14 it instead
     * carries the id or argument for the confirmed action.
     */
    private static final int iIndex = 1;

    /**
     * Mode numbers used by the scroll and touch handlers. Modes 6 to 9 list bet rows in 300-high
     * slots and scroll only when values[0], the row count, is above three.
     */
    private static final int MODE_FORM = 6;
    private static final int MODE_FORM2 = 7;
    private static final int MODE_FORM3 = 8;
    private static final int MODE_FORM4 = 9;

    /**
     * Mode 22 is the player board list and mode 24 the star level list. The web modes 27 and 28
     * are the only modes where a tap outside the panel never closes it.
     */
    private static final int MODE_LIST2 = 22;
    private static final int MODE_FORM7 = 24;
    private static final int MODE_WEB = 27;
    private static final int MODE_WEB2 = 28;

    /**
     * Modes 37 and 38 pass their touch, drag and scroll input to profilePage's primary and
     * secondary handlers together with bounds.
     */
    private static final int MODE_FORM11 = 37;
    private static final int MODE_FORM12 = 38;

    /**
     * Layout for the board list of mode 22. The row mask is inset LEFT_PANEL_MARGIN on each side
     * and is LEFT_PANEL_HEIGHT tall, and CONTENT_BOX_HEIGHT is the length of the scrollbar track
     * beside it. CONTENT_TOP_OFFSET moves the empty-list message down from the top row.
     */
    private static final int LEFT_PANEL_MARGIN = 5;
    private static final int LEFT_PANEL_HEIGHT = 745;
    private static final int CONTENT_TOP_OFFSET = 50;
    private static final int CONTENT_BOX_HEIGHT = 745;

    /**
     * Височина на бутона (thumb) на скролбара.
     */
    private static final int THUMB_SIZE = 45;

    /**
     * Mode numbers named for the teardown finishState runs when each mode is left. Several equal
     * the bare numbers used elsewhere: STATE_IN_GAME_GIFT is 22, the board list; STATE_SUCCESS is
     * 23, the ad editor; STATE_TOP_GIFT and STATE_MESSAGE are 10 and 15, the two modes with extra
     * buttons.
     */
    private static final int STATE_MANUAL_AD_COMPLETE = 8;
    private static final int STATE_MANUAL_AD_ERROR = 9;
    private static final int STATE_TOP_GIFT = 10;
    private static final int STATE_MESSAGE = 15;
    private static final int STATE_ERROR = 16;
    private static final int STATE_REAL_MONEY_INFO = 19;
    private static final int STATE_SPINNING = 21;
    private static final int STATE_IN_GAME_GIFT = 22;
    private static final int STATE_SUCCESS = 23;

    private static final int STATE_FIRST_BET = 25;
    private static final int STATE_REWARDED_AD = 26;

    private static final int STATE_INFORMATION = 30;

    private static final int STATE_GIFTED = 35;
    private static final int STATE_BUCKS_BET = 36;
    private static final int STATE_REVIEW_REQUEST = 37;
    private static final int STATE_PAYPAL_PAYMENT = 38;
    private static final int STATE_BUCKS_USER = 39;
    private static final int STATE_BUCKS_OUT_OF_CREDITS = 42;

    /**
     * True from showDialog until the slide-out ends or deactivate(true) runs. render returns at
     * once while it is false, so nothing is drawn.
     */
    public boolean active2;
    /**
     * True while sliding in or fully shown. dismiss clears it, which makes render run the slide in
     * reverse instead of drawing the panel in place.
     */
    private boolean active;
    /**
     * Set in touchDown when a press starts outside the panel and below the top 150 px. touchUp
     * dismisses only when both the press and the release were outside, so a drag that ends outside
     * does not close the popup.
     */
    private boolean closing;
    /**
     * Texts of the two description tabs edited in mode 17. Index 0 goes with tab button 2 and
     * index 1 with tab button 3.
     */
    private String[] labels;
    /**
     * Seven integer slots whose meaning depends on the mode. showDialog overwrites only the first
     * args.length entries, so later slots keep whatever the previous dialog left unless the new
     * mode's setup writes them.
     */
    private int[] values;
    /**
     * Body or status text. Forms write error text here for drawEditState, which colours it by
     * values[1]. Other modes use it for an amount or a label.
     */
    private String message;
    /**
     * amountText and bonusText are rebuilt by setAmounts on every showDialog. footerText holds the
     * multiplier formatted in the session's odds format.
     */
    private String amountText;
    private String subtitle;
    private String subtitle2;
    private String bonusText;
    private String footerText;
    /**
     * Slide position from 0, off screen, to 1, centred. render moves it by five units per second,
     * so a full slide takes 0.2 seconds.
     */
    private float adProgress;
    /**
     * Rotation in degrees of the turning icon in modes 27 and 28. Each frame subtracts 30 times
     * the frame time from it.
     */
    private float spinAngle;

    private String title;
    private TextureRegion panelRegion;
    private NinePatch frame;
    /**
     * Panel rectangle in virtual coordinates. showDialog sets its size and y, render animates x,
     * and modes 10, 22 and 24 grow or shrink it in place while open.
     */
    private Rectangle bounds;
    /**
     * Per-mode images. showDialog resets this to an empty array, so a draw method that indexes it
     * relies on its own mode's setup having filled those slots.
     */
    private TextureRegion[] icons;

    private Skeleton skeleton;
    private AnimationState state;

    /**
     * Eleven reusable buttons shared by every mode. Slot 0 is the close button, and each click
     * listener passes its slot index to onButtonClicked.
     */
    private SpriteButton[] buttons;
    /**
     * Extra buttons built for a single mode: language and odds choices in mode 15, shop items or
     * the exchange fields in mode 10. clearButtons takes them off the stage.
     */
    private SpriteButton[] buttons2;
    /**
     * Text button that only mode 15 makes visible. Its click opens the privacy policy link.
     */
    private ColorTextButton actionButton;

    /**
     * Scale that swings between 1 and 1.1. Modes 11, 26 and 40 create a new one for their pulsing
     * images.
     */
    private PingPongValue animation;
    /**
     * Bet rows added by logBet for modes 6 to 9. showDialog clears them before each new dialog.
     */
    private Array<BetSlipRow2> items;
    /**
     * Player rows for mode 22. showRateDialog creates the list and finishState sets it to null, so
     * a server reply that arrives late finds nothing to fill.
     */
    private Array<UserRow2> boards;
    /**
     * One vertical scroll offset shared by the bet rows, the board list and the level list. Only
     * the list of the current mode reads it.
     */
    private FlingScroller scroller;
    // Internal Mode State
    private int mode;

    private TextArea textArea;
    private TextField inputField;
    /**
     * Club id in the join form and in mode 34. In drawDetails it picks the currency instead: 0
     * gives coins and any other value gives bucks.
     */
    private int roundNumber;

    public SocialBettingGame game;
    public Stage stage;
    /**
     * Multiplexer with this screen first and the stage second. restoreInput installs it as the
     * input processor.
     */
    private InputProcessor inputHandler;
    private TextureRegion backgroundRegion;

    private TextureRegion highlightRegion;

    /**
     * Slide target. When adProgress reaches 1, bounds.x equals centerX minus bounds.width.
     */
    private int centerX;

    private AlignedRegion backPattern;
    private TextureRegion headerRegion;

    public boolean dismissed;
    private String hintText;

    /**
     * Builds the shared widgets once; showDialog applies the per-mode content later. The Stage
     * uses the main stage's camera, so its actors share the projection with which render draws the
     * popup.
     */
    public AdEditorScreen(SocialBettingGame game) {
        this.game = game;
        highlightRegion = SocialBettingGame.findRegion("dialog_label");
        backgroundRegion = SocialBettingGame.findRegion("dialog_logo");
        TextureRegion region = SocialBettingGame.findRegion("dialog_back_pattern");
        backPattern = new AlignedRegion(region);
        backPattern.setAlignment(1);
        frame = new NinePatch(SocialBettingGame.findRegion("dialog_back_frame"), 40, 40, 40, 40);

        StretchViewport viewport = new StretchViewport(SocialBettingGame.virtualWidth, SocialBettingGame.virtualHeight, SocialBettingGame.stage.getCamera());
        stage = new Stage(viewport);
        // This screen sees each event before the stage does. Because its handlers return false,
        // the stage's buttons and text fields still receive the same event.
        inputHandler = new InputMultiplexer(this, stage);

        // Fixed at seven slots. The arraycopy in showDialog throws if a caller passes more than
        // seven args.
        values = new int[7];
        labels = new String[2];
        items = new Array<BetSlipRow2>();
        bounds = new Rectangle();
        scroller = new FlingScroller();

        // All eleven buttons start as 496 by 100 sprites. showDialog later replaces the region,
        // size, text and visibility of each per mode.
        buttons = new SpriteButton[11];

        for (int i = 0; i < buttons.length; i++) {
            // Copied into a final local on each pass so that every listener reports its own slot,
            // not the loop's final value.
            final int buttonIndex = i;
            final TextureRegion buttonRegion = SocialBettingGame.findRegion("but5");
            buttons[i] = new SpriteButton(buttonRegion, 0, 0, 496, 100, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    AdEditorScreen.this.onButtonClicked(buttonIndex);
                }
            });

        }

        // Its click only has an effect in mode 15, which is also the only mode that shows it.
        actionButton = new ColorTextButton("", 36, Color.WHITE, SocialBettingGame.colorGray, 0, 0, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                openSupportLink();
            }
        });
        actionButton.setDrawHeight(2.0f);

        // Both input widgets stay on the stage for every mode. showDialog only toggles their
        // visibility, and the draw methods draw them with the panel.
        createTextArea();
        createTextField();

        stage.addActor(textArea);
        stage.addActor(inputField);
        for (SpriteButton b : buttons) {
            stage.addActor(b);
        }

        stage.addActor(actionButton);
    }

    /**
     * Draws mode 33: title, player card, spinner and the tourney amount in message, plus buttons 1
     * and 2. Like the other draw methods, it positions the buttons every frame because bounds.x
     * changes while the panel slides.
     */
    private void renderMain(SpriteBatch input2, float delta) {
        SocialBettingGame renderer3 = game;
        // Titles wider than 550 at size 72 move up 45 px and wrap inside a 500-wide box. Shorter
        // titles fit on a single line in a 550-wide box next to the character.
        if (TextRenderer.measureWidthAt(title, 72, 1) > 550) {
            TextRenderer.drawText(title, 72, bounds.x + 430, bounds.y + bounds.height - 30, 500, Color.WHITE, 1, 8, true);
        } else {
            TextRenderer.drawText(title, 72, bounds.x + 380, bounds.y + bounds.height - 75, 550, Color.WHITE, 1, 1);
        }
        TextRenderer.drawText(LocalizedStrings.mainSubtitle, 36, bounds.x, bounds.y + bounds.height - 236, bounds.width, Color.WHITE, 1, false);

        renderSkeleton(input2, delta);

        // The inline colour tags draw the label in grey and the grouped total in yellow.
        // drawCached is used because the string carries those tags.
        String headerStr = "[#6E7987]" + LocalizedStrings.mainCounterLabel + ": " + "[#FFE500]" + TextRenderer.groupDigits(game.session.getTourney().getTotal());
        TextRenderer.drawCached(headerStr, 36, bounds.x + 73, bounds.y + 807, 0);

        headerStr = LocalizedStrings.mainHint;
        TextRenderer.drawText(headerStr, 36, bounds.x + 745 - 32, bounds.y + 807, 0, SocialBettingGame.colorGray, 1, false);

        float blockY = 624.0f;
        float blockHeight = 125;

        // The board background is 1587 wide and starts 592 px left of the panel. The mask keeps
        // only the 990-wide band inside the frame, 125 px tall.
        DepthMaskRenderer.beginMask(input2);
        DepthMaskRenderer.maskRect(bounds.x + 5, bounds.y + blockY, 990, blockHeight);
        DepthMaskRenderer.beginContent();
        input2.draw(renderer3.boardBackground4, bounds.x - 592, bounds.y + blockY, 1587, blockHeight);
        input2.draw(icons[1], bounds.x + 547, bounds.y + 646, 332, 80);

        // The avatar sits 8 px inside its 87 px frame, so its size is 87 - 2 × 8 = 71.
        input2.draw(renderer3.session.getAvatarRegion(), (bounds.x + 73) + 8, (bounds.y + 643) + 8, 71, 71);
        input2.draw(renderer3.session.getFrameRegion(), bounds.x + 73, bounds.y + 643, 87, 87);

        input2.draw(renderer3.blickEffect, bounds.x + 180, bounds.y + 648, 9, 76);

        final String userInfo = LocalizedStrings.idLabel + ": " + game.session.getUserId();
        TextRenderer.drawText(userInfo, 36, bounds.x + 202, bounds.y + 722, 0, Color.WHITE, 2);

        final String userName = renderer3.session.getUsername();
        TextRenderer.drawText(userName, 36, bounds.x + 202, bounds.y + 683, Color.WHITE);
        final String userLevelStr = TextRenderer.groupDigits(game.session.getTourney().getLevel());
        TextRenderer.drawText(userLevelStr, 36, bounds.x + 547, bounds.y + 699, 332, Color.WHITE, 1, 1);

        DepthMaskRenderer.endMask();

        game.drawSpinner(delta, bounds.x + 240, bounds.y - 80, 570, 570, Color.WHITE);

        String statusStr = LocalizedStrings.mainCaption;
        TextRenderer.drawText(statusStr, 36, bounds.x, bounds.y + 582, bounds.width, SocialBettingGame.colorYellow, 1, false);
        input2.draw(icons[0], bounds.x + 324, bounds.y + 136, 401, 263);
        statusStr = message;

        final float textY2 = bounds.y + 531; 
        final float textSize = 96;
        // message was set by showDialog to the grouped tourney amount. It is right-aligned at x
        // 626, so the coin icon at 630 follows it.
        TextRenderer.drawText(statusStr, textSize, bounds.x + 626, textY2, 0, SocialBettingGame.colorYellow, 1, 16);

        TextureRegion region;
        region = renderer3.iconCoin;
        input2.draw(region, bounds.x + 630, bounds.y + 448, 69, 61);

        // 277 centres a 496-wide button in the 1050-wide panel: (1050 - 496) / 2 = 277. Button 2
        // sits at 793 on the right.
        buttons[1].setPositionX(bounds.x + 277);
        buttons[2].setPositionX(bounds.x + 793);

        buttons[1].draw(input2);
        buttons[2].draw(input2);
    }

    /**
     * Draws mode 27: header, red warning, a turning icon and one button. The close button is
     * hidden, and touchDown keeps outside taps from closing this mode.
     */
    private void renderInvite(SpriteBatch input, float delta) {
        String str = LocalizedStrings.inviteTitle.toUpperCase();
        TextRenderer.drawText(str, 72, bounds.x, bounds.y + bounds.height - 75, bounds.width, Color.WHITE, 1, 1);

        str = LocalizedStrings.inviteWarning;
        TextRenderer.drawText(str, 36, bounds.x, bounds.y + bounds.height - 236, bounds.width, Color.RED, 1, false);

        // Subtracting the angle turns the icon clockwise at 30 degrees per second. The origin
        // 158,158 is about half of the 317 px size, so the icon spins in place.
        spinAngle -= 30 * delta;
        TextureRegion region;
        region = panelRegion;
        input.draw(region, bounds.x + 366, bounds.y + 187, 158, 158, 317, 317, 1, 1, spinAngle);

        str = LocalizedStrings.inviteText;
        TextRenderer.drawText(str, 48, bounds.x, bounds.y + 457, bounds.width, Color.WHITE, 1, true);

        // 170 centres the 710-wide button that showDialog sets up: (1050 - 710) / 2 = 170.
        buttons[1].setPositionX(bounds.x + 170);
        buttons[1].draw(input);

    }

    /**
     * Sends both description tabs. The open tab's text is stored first, because switchTab only
     * stores text when the tab changes. Runs of two or more line breaks then become one, and runs
     * of spaces become one, so "a\n\n\nb" is sent as "a\nb".
     */
    private void submitClubText() {
        labels[values[dIndex]] = textArea.getText();
        labels[0] = labels[0].replaceAll("\n{2,}", "\n");
        labels[0] = labels[0].replaceAll(" {2,}", " ");
        labels[1] = labels[1].replaceAll("\n{2,}", "\n");
        labels[1] = labels[1].replaceAll(" {2,}", " ");
        final SocialBettingGame renderer = game;
        game.billing.sendClubMessage(game.session.getClubId(), labels[0], labels[1], (responseStatus, responseText) -> {
            if (responseStatus == ServerClient.ResponseStatus.Complete) {
                JsonValue node = renderer.billing.parseJson(responseText);
                // A state of 1 closes the popup and refreshes the session. Any other state, or a
                // transport status other than Complete, shows dialog 17 again through setState.
                if (node.getInt("state", 0) == 1) {
                    dismiss();
                    renderer.session.requestRefresh();
                } else {
                    setState(17);
                }
            } else {
                setState(17);
            }
        }, LocalizedStrings.sendClubTextMessage);
    }

    /**
     * One-line field for modes 2, 4, 5 and 12. The font is the 72-size file scaled by 0.78, with
     * linear filtering so the scaled glyphs are smoothed.
     */
    private void createTextField() {
        BitmapFont textAreaFont = new BitmapFont(Gdx.files.internal("fonts/bold72.fnt"));
        textAreaFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        textAreaFont.getData().setLineHeight(84);
        textAreaFont.getData().setScale(0.78f);

        TextField.TextFieldStyle inputStyle = new TextField.TextFieldStyle(textAreaFont, Color.BLACK,
                game.greenDrawable,
                game.greenPressedDrawable,
                game.inputFieldDrawable);

        inputStyle.messageFontColor = SocialBettingGame.colorGray;
        inputStyle.cursor.setMinWidth(5);
        inputField = new TextField("", inputStyle);
        inputField.setAlignment(Align.center);
        // Input is limited to characters the font can draw.
        inputField.setOnlyFontChars(true);

        inputField.setBounds(0, 0, 710, 100);
        // Tapping the field resets the form. Step and status go back to 0, the message clears, and
        // the text turns black again after a red or green result. In the join form the button also
        // goes back from join to find, so a changed id is looked up again.
        inputField.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                inputField.getStyle().fontColor = Color.BLACK;
                values[dIndex] = 0;
                values[iIndex] = 0;
                message = "";
                if (mode == 2) {
                    buttons[1].getBase().setText(LocalizedStrings.findButtonText.toUpperCase());
                }
            }
        });
    }

    /**
     * Multi-line area for the two description tabs of mode 17. The padded background keeps text 30
     * px from the top, left and right edges; showDialog limits it to 150 characters.
     */
    private void createTextArea() {
        BitmapFont textAreaFont = new BitmapFont(Gdx.files.internal("fonts/bold36.fnt"));
        textAreaFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        textAreaFont.getData().setLineHeight(42);

        TextField.TextFieldStyle inputStyle = new TextField.TextFieldStyle(textAreaFont, Color.BLACK,
                game.greenDrawable,
                game.greenPressedDrawable,
                new TextureRegionDrawable(SocialBettingGame.findRegion("input_area")));

        inputStyle.messageFontColor = SocialBettingGame.colorGray;
        inputStyle.cursor.setMinWidth(5);
        inputStyle.background.setTopHeight(30);
        inputStyle.background.setLeftWidth(30);
        inputStyle.background.setRightWidth(30);

        textArea = new TextArea("", inputStyle);
        textArea.setAlignment(Align.center);
        textArea.setOnlyFontChars(true);

        textArea.setBounds(0, 0, 710, 270);
    }

    /**
     * Claims the daily reward for the current day. The reward is seatSlots[day - 1], so day 3 pays
     * seatSlots[2]. Any Complete reply closes the popup, and only a state of 1 shows the gift
     * dialog and credits the money.
     */
    private void sendClaimRequest() {
        game.billing.takeDaily(game.session.getDailyDay(), (responseStatus, responseText) -> {
            if (responseStatus == ServerClient.ResponseStatus.Complete) {
                JsonValue node = this.game.billing.parseJson(responseText);
                dismiss();
                if (node.getInt("state", 0) == 1) {
                    // The gift and the credit both read getDailyDay, so they must run before
                    // resetDailyDay changes it.
                    showGiftDialog(1, SocialBettingGame.seatSlots[game.session.getDailyDay() - 1]);
                    game.session.addMoney(SocialBettingGame.seatSlots[game.session.getDailyDay() - 1]);
                    game.session.resetDailyDay();
                    game.session.requestRefresh();
                }
            }
        }, LocalizedStrings.takeDailyMessage);
    }

    /**
     * Confirm action 3 of dialog 14: deletes the current club and leaves it locally on a state of
     * 1. On failure, dialog 14 reopens with the same action code so the user can try again.
     */
    private void submitInvite() {
        final SocialBettingGame renderer = game;
        renderer.billing.deleteClub(renderer.session.getClubId(), (responseStatus, responseText) -> {
            if (responseStatus == ServerClient.ResponseStatus.Complete) {
                JsonValue node = renderer.billing.parseJson(responseText);
                if (node.getInt("state", 0) == 1) {
                    dismiss();
                    renderer.session.leaveClub();
                } else {
                    // showDialog(14, 3) opens the error view used for this request.
                    showDialog(14, 3);
                }
            } else {
                showDialog(14, 3);
            }
        }, LocalizedStrings.deleteClubMessage);
    }

    /**
     * Generic failure for the forms. A status of -1 makes drawEditState show requestFailedText in
     * soft red.
     */
    private void resetStatus() {
        values[iIndex] = -1;
        message = LocalizedStrings.requestFailedText;
    }

    /**
     * Mode 2 runs in two steps kept in values[0]. Step 0 looks up the typed id; after a state of 1
     * it moves to step 1, where the next press joins that club.
     */
    private void submitCode() {
        // Focus is cleared and the on-screen keyboard hidden before validating, so both steps
        // start with the keyboard closed.
        stage.setKeyboardFocus(null);
        inputField.getOnscreenKeyboard().show(false);
        if (values[dIndex] == 0) {
            String roundIdStr = inputField.getText();
            // Only text that GeometryUtils.isNumber accepts reaches parseInt. The field's digit
            // filter and 8-character limit keep the value below 100,000,000, inside int range.
            if (!GeometryUtils.isNumber(roundIdStr)) {
                values[iIndex] = -1;
                message = LocalizedStrings.invalidClubIdText;
                return;
            }
            roundNumber = Integer.parseInt(roundIdStr);
            values[iIndex] = 0;
            message = "";
            final SocialBettingGame renderer = game;
            renderer.billing.findClub(roundNumber, (status, text) -> {
                if (status == ServerClient.ResponseStatus.Complete) {
                    JsonValue node = renderer.billing.parseJson(text);
                    int stateVal = node.getInt("state", 0);
                    String clubName = node.getString("name", "");
                    // Found: the step moves to join and the status turns green. The club name is
                    // filled into clubFoundText, the button text becomes join, and the id text
                    // turns green.
                    if (stateVal == 1) {
                        values[dIndex] = 1;
                        values[iIndex] = 1;
                        message = TextRenderer.fillPlaceholders(LocalizedStrings.clubFoundText, clubName);
                        buttons[1].getBase().setText(LocalizedStrings.joinButtonText.toUpperCase());
                        inputField.getStyle().fontColor = SocialBettingGame.colorGreen;
                    } else if (stateVal == 2) {
                        values[iIndex] = -1;
                        message = LocalizedStrings.findClubDeniedText;
                        inputField.getStyle().fontColor = Color.RED;
                    } else if (stateVal == 3) {
                        values[iIndex] = -1;
                        message = LocalizedStrings.clubJoinDeniedText;
                        inputField.getStyle().fontColor = Color.RED;
                    } else {
                        resetStatus();
                    }

                } else {
                    resetStatus();
                }
            }, LocalizedStrings.findClubMessage);
        } else if (values[dIndex] == 1) {
            values[iIndex] = 0;
            message = "";
            final SocialBettingGame renderer = game;
            renderer.billing.signInClub(roundNumber, (status, text) -> {
                if (status == ServerClient.ResponseStatus.Complete) {
                    JsonValue node = renderer.billing.parseJson(text);
                    int stateVal = node.getInt("state", 0);
                    if (stateVal == 1) {
                        // On success the popup closes and the navigation panel moves to the club
                        // view.
                        dismiss();
                        renderer.navigationPanel.startTransition(MainMenuPanel.PanelMode.Club);
                    } else if (stateVal == 3) {
                        values[iIndex] = -1;
                        message = LocalizedStrings.clubJoinDeniedText;
                    } else {
                        resetStatus();
                    }
                } else {
                    resetStatus();
                }
            }, LocalizedStrings.joinClubMessage);
        }
    }

    /**
     * Joins the club shown in mode 34, whose id showDialog stored in roundNumber from rating row
     * values[0]. Any Complete reply closes the popup, but only a state of 1 raises the club count
     * and sets that row's status to 0. A transport failure reopens mode 34 for the same row.
     */
    private void submitResult() {
        final SocialBettingGame renderer = game;
        renderer.billing.signInClub(roundNumber, (status, text) -> {
            if (status == ServerClient.ResponseStatus.Complete) {
                JsonValue node = renderer.billing.parseJson(text);
                int stateVal = node.getInt("state", 0);
                if (stateVal == 1) {
                    renderer.session.setClubCount(renderer.session.getClubCount() + 1);
                    renderer.ratingPage.getRow(values[dIndex]).setStatus(0);
                }
                dismiss();
            } else {
                showDialog(34, values[dIndex]);
            }
        }, LocalizedStrings.joinClubMessage);
    }

    /**
     * Confirm action 2 of dialog 14 passes values[1] to signOutClub. Success closes the popup and
     * returns to the club view; failure reopens dialog 14 with action 2 and the same values[1].
     */
    private void removeMember() {
        final SocialBettingGame renderer = game;
        renderer.billing.signOutClub(values[iIndex], (status, text) -> {
            if (status == ServerClient.ResponseStatus.Complete) {
                JsonValue node = renderer.billing.parseJson(text);
                if (node.getInt("state", 0) == 1) {
                    dismiss();
                    renderer.navigationPanel.startTransition(MainMenuPanel.PanelMode.Club);
                } else {
                    showDialog(14, 2, values[iIndex]);
                }
            } else {
                showDialog(14, 2, values[iIndex]);
            }
        }, LocalizedStrings.signOutClubMessage);
    }

    /**
     * Takes the current extra buttons off the stage and forgets the array. It does nothing when no
     * extra buttons exist, so callers may run it before every rebuild.
     */
    private void clearButtons() {
        if (buttons2 == null) {
            return;
        }

        for (SpriteButton b : buttons2) {
            b.remove();
        }
        buttons2 = null;
    }

    /**
     * Confirm action 5 of dialog 14 sends setPlayerToAgent with the club id, values[1] and 0.
     * Success reloads the owner page's selected tab; failure reopens action 5 with the same
     * values[1].
     */
    private void leaveClub() {
        final SocialBettingGame renderer = game;
        renderer.billing.setPlayerToAgent(renderer.session.getClubId(), values[iIndex], 0, (responseStatus, responseText) -> {
            if (responseStatus == ServerClient.ResponseStatus.Complete) {
                JsonValue node = renderer.billing.parseJson(responseText);
                if (node.getInt("state", 0) == 1) {
                    dismiss();
                    renderer.ownerPage.selectTab(renderer.ownerPage.selectedTab);
                } else {
                    showDialog(14, 5, values[iIndex]);
                }
            } else {
                showDialog(14, 5, values[iIndex]);
            }
        });
    }

    /**
     * Mode 5 creates a club. The name is trimmed and inner runs of spaces become one space. The
     * result is written back into the field before validation, so the field shows exactly the text
     * that is checked and sent.
     */
    private void createClub() {
        stage.setKeyboardFocus(null);
        this.inputField.getOnscreenKeyboard().show(false);
        String clubName = inputField.getText().trim();
        clubName = clubName.replaceAll(" {2,}", " ");
        inputField.setText(clubName);
        // A name must be at least 3 characters after trimming and must pass
        // FrameTimer.isValidName. For example, "  A  b " becomes "A b", which has 3 characters.
        if (clubName.length() < 3 || !FrameTimer.isValidName(clubName)) {
            values[iIndex] = -1;
            message = LocalizedStrings.invalidClubNameText;
            return;
        }
        values[iIndex] = 0;
        message = "";
        final SocialBettingGame renderer = game;
        renderer.billing.createClub(renderer.session.getClubId(), clubName, (status, text) -> {
            if (status == ServerClient.ResponseStatus.Complete) {
                JsonValue node = renderer.billing.parseJson(text);
                int state = node.getInt("state", 0);
                if (state == 1) {
                    dismiss();
                    // The price is taken from the local gem count, then requestRefresh is called.
                    // drawEditState keeps the button disabled while gems are below
                    // clubCreatePrice.
                    renderer.session.addGems(-SocialBettingGame.clubCreatePrice);
                    renderer.session.requestRefresh();
                } else if (state == 2) {
                    values[iIndex] = -1;
                    message = LocalizedStrings.clubNameRejectedText;
                    inputField.getStyle().fontColor = Color.RED;
                } else {
                    resetStatus();
                }
            } else {
                resetStatus();
            }
        }, LocalizedStrings.createClubMessage);
    }

    /**
     * Mode 12 renames the player through renamePlayer, with the same trimming and 3-character rule
     * as club names. isRenamed is read before the request, and renamePrice gems are subtracted
     * only when it was true, which matches the price the button shows.
     */
    private void renameClub() {
        stage.setKeyboardFocus(null);
        inputField.getOnscreenKeyboard().show(false);
        String newName = inputField.getText().trim().replaceAll(" {2,}", " ");
        inputField.setText(newName);
        if (newName.length() < 3 || !FrameTimer.isValidName(newName)) {
            values[iIndex] = -1;
            message = LocalizedStrings.invalidPlayerNameText;
            return;
        }
        values[iIndex] = 0;
        message = "";
        final boolean isRenamed = game.session.isRenamed();
        final SocialBettingGame renderer = game;
        renderer.billing.renamePlayer(newName, (status, text) -> {
            if (status == ServerClient.ResponseStatus.Complete) {
                JsonValue node = renderer.billing.parseJson(text);
                int state = node.getInt("state", 0);
                if (state == 1) {
                    dismiss();
                    if (isRenamed) {
                        renderer.session.addGems(-SocialBettingGame.renamePrice);
                    }
                    renderer.session.setUsername(newName);
                } else if (state == 2) {
                    values[iIndex] = -1;
                    message = LocalizedStrings.playerNameRejectedText;
                    inputField.getStyle().fontColor = Color.RED;
                } else {
                    resetStatus();
                }
            } else {
                resetStatus();
            }
        }, LocalizedStrings.renamePlayerMessage);
    }

    /**
     * Builds mode 15's fourteen extra buttons: eight language choices in rows of 2, 3 and 3, and
     * six odds formats in two rows of 3. Only y is set here, from bounds.y; drawRoleSlots sets x
     * and the selected layer every frame. The elements added with layer 2 form the selected look.
     */
    private void buildButtons() {
        clearButtons();

        buttons2 = new SpriteButton[8 + 6];
        for (int i = 0; i < 8; i++) {
            final int index = i;
            // Language rows sit above bounds.y: slots 0-1 at 850, slots 2-4 at 730 and slots 5-7
            // at 610.
            buttons2[i] = new SpriteButton(SocialBettingGame.findRegion("but2_dis"), 0, bounds.y + ((i < 2) ? 850 : ((i < 5) ? 730 : 610)), 324, 80, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.session.changeLanguage(index);
                }
            });
            buttons2[i].addElement(SocialBettingGame.findRegion("but2"), 2);
            // xy[0] becomes the flag's x and xy[1] the name's x. Both are computed from the 324
            // button width, the 37 px flag, the text width and a 10 px gap.
            int[] xy = TextRenderer.centerOffsets(324, 37, TextRenderer.measureWidth(LocalizedStrings.languageNames[i], 30), 10);
            buttons2[i].addText(LocalizedStrings.languageNames[i], 30, xy[1], 52, Color.WHITE);
            buttons2[i].addElement(SocialBettingGame.findRegion("lang" + (i + 1)), xy[0], 22, 37, 37);
            stage.addActor(buttons2[i]);
        }

        // Odds buttons 0-2 sit at y 360 and 3-5 at y 240. Each shows a title and a detail line in
        // size 24 below it.
        for (int i = 8; i < buttons2.length; i++) {
            final int index = i - 8;
            buttons2[i] = new SpriteButton(SocialBettingGame.findRegion("but2_dis"), 0, bounds.y + ((index < 3) ? 360 : 240), 324, 80, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.session.changeOdd(index);
                }
            });
            buttons2[i].addElement(SocialBettingGame.findRegion("but2"), 2);
            buttons2[i].addText(LocalizedStrings.optionTitles[index], 30, 80, 67, Color.WHITE);
            // The detail line ends with a sample value: 1.68 formatted by
            // DisplayFormat.formatMultiplier in this button's format index.
            buttons2[i].addText(LocalizedStrings.optionDetails[index] + "*" + DisplayFormat.formatMultiplier(1.68f, index), 24, 80, 35, Color.WHITE);
            buttons2[i].addElement(SocialBettingGame.findRegion("but_radio"), 30, 26, 28, 28, 2);
            buttons2[i].addElement(SocialBettingGame.findRegion("but_radio_dis"), 30, 26, 28, 28, 1);
            stage.addActor(buttons2[i]);
        }
    }


    /**
     * Shows the loading title and fills the rows on completion. Any status other than Complete
     * or Canceled sends a new request at once, with no count or delay.
     */
    private void loadContent() {
        message = LocalizedStrings.loadingTitle;
        // Retries until the request completes or is canceled.
        game.billing.request((status, response) -> {
            if (status == ServerClient.ResponseStatus.Complete) {
                // Rows are built only on Complete. loadPlayers itself ignores the reply when
                // boards has been set to null in the meantime.
                loadPlayers(game.billing.parseJson(response));
            } else if (status != ServerClient.ResponseStatus.Canceled) loadContent();
        });
    }

    /**
     * Fits the background pattern to bounds, inset 5 px. Every place here that changes bounds.y or
     * the height while a dialog is open calls this afterwards.
     */
    private void layoutList() {
        backPattern.layout(0, bounds.y + 5, bounds.width - 10, bounds.height - 10);
    }

    /**
     * Draws mode 31, the tourney entry. Types 4 and 5 draw their content through settingsDialog or
     * infoDialog; other types draw a podium of three prizes with icons and coin marks. The
     * description and the centred button follow in every case.
     */
    private void drawMainPanel(SpriteBatch batch, float dt) {
        if (TextRenderer.measureWidthAt(title, 72, 1) > 550) {
            TextRenderer.drawText(title, 72, bounds.x + 430, bounds.y + bounds.height - 30, 500, Color.WHITE, 1, 8, true);
        } else TextRenderer.drawText(title, 72, bounds.x + 380, bounds.y + bounds.height - 75, 550, Color.WHITE, 1, 1);

        TextRenderer.drawText(LocalizedStrings.headerText, 36, bounds.x, bounds.y + bounds.height - 236, bounds.width, Color.WHITE, 1, false);

        renderSkeleton(batch, dt);

        if (game.session.getTourney().getType() == 4) {
            game.settingsDialog.draw(batch, dt, bounds.x + 57, bounds.y + 390);
        } else if (game.session.getTourney().getType() == 5) {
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

            // Place labels: first sits in the middle and highest, second on the left, third on the
            // right, in line with prize indices 0, 1 and 2 below.
            TextRenderer.drawText((1) + " " + LocalizedStrings.placeSuffix.toLowerCase(), 36, bounds.x + 481, bounds.y + 745, Color.WHITE);
            TextRenderer.drawText((2) + " " + LocalizedStrings.placeSuffix.toLowerCase(), 36, bounds.x + 221, bounds.y + 700, Color.WHITE);
            TextRenderer.drawText((3) + " " + LocalizedStrings.placeSuffix.toLowerCase(), 36, bounds.x + 740, bounds.y + 693, Color.WHITE);

            TextRenderer.drawText(TextRenderer.groupDigits(Integer.valueOf(game.session.getTourney().getPrize(0))), 48, bounds.x + 588, bounds.y + 473, 0, SocialBettingGame.colorYellow, 1, 16);
            TextRenderer.drawText(TextRenderer.groupDigits(Integer.valueOf(game.session.getTourney().getPrize(1))), 48, bounds.x + 327, bounds.y + 473, 0, SocialBettingGame.colorYellow, 1, 16);
            TextRenderer.drawText(TextRenderer.groupDigits(Integer.valueOf(game.session.getTourney().getPrize(2))), 48, bounds.x + 847, bounds.y + 473, 0, SocialBettingGame.colorYellow, 1, 16);
        }

        float prevLineHeight = TextRenderer.lineHeight(30);
        // The description is drawn with 1.8 times the normal line height. The previous height is
        // restored right after, so later size-30 text keeps normal spacing.
        TextRenderer.setLineHeight2(1.8f * prevLineHeight, 30);

        String str = game.session.getTourney().getDescription();
        TextRenderer.drawCached(str, 30, bounds.x, bounds.y + 350, bounds.width, 1, true);
        TextRenderer.setLineHeight2(prevLineHeight, 30);

        buttons[1].setPositionX(bounds.x + 170);
        buttons[1].draw(batch);
    }

    /**
     * Draws mode 42, the tourney result. Type 4 shows three icons, with a coin and the amount only
     * for payouts above 0. Type 5 shows the spinner, the gift image and infoDialog's prize.
     */
    private void drawResultPanel(SpriteBatch batch, float dt) {
        if (TextRenderer.measureWidthAt(title, 72, 1) > 550) {
            TextRenderer.drawText(title, 72, bounds.x + 430, bounds.y + bounds.height - 30, 500, Color.WHITE, 1, 8, true);
        } else TextRenderer.drawText(title, 72, bounds.x + 380, bounds.y + bounds.height - 75, 550, Color.WHITE, 1, 1);


        TextRenderer.drawText(LocalizedStrings.headerText, 36, bounds.x, bounds.y + bounds.height - 236, bounds.width, Color.WHITE, 1, false);

        renderSkeleton(batch, dt);

        if (game.session.getTourney().getType() == 4) {
            for (int i = 0; i < 3; i++) {
                // Columns are 264 px apart, so the icons start at x 160, 424 and 688.
                batch.draw(icons[i], bounds.x + 160 + 264 * i, bounds.y + 340, 202, 158);
                if (game.settingsDialog.getPayout(i) > 0) {
                    batch.draw(game.iconCoin, bounds.x + 280 + 264 * i, bounds.y + 272, 47, 42);
                    TextRenderer.drawText("" + game.settingsDialog.getPayout(i), 48, bounds.x + 274 + 264 * i, bounds.y + 315, 0, SocialBettingGame.colorYellow, 1, 16);
                }
            }
            TextRenderer.drawText(LocalizedStrings.rewardsTitle, 36, bounds.x, bounds.y + 555, bounds.width, SocialBettingGame.colorYellow, 1, false);
        } else if (game.session.getTourney().getType() == 5) {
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
    /**
     * Mouse wheel input scrolls only when the pointer is inside bounds and inside the scrolling
     * area of the current mode. It returns false so the stage still sees the event.
     */
    @Override
    public boolean scrolled(float amountX, float amountY) {
        // The wheel amount is cut to an int, so a fractional step below 1 gives 0 and does not
        // scroll.
        int amount = (int) amountY;
        // Screen to virtual coordinates: scale by pixelScale and flip y, because screen y grows
        // downward and virtual y grows upward.
        int x = (int) (Gdx.input.getX() * SocialBettingGame.pixelScale);
        int y = (int) (SocialBettingGame.virtualHeight - Gdx.input.getY() * SocialBettingGame.pixelScale);
        if (bounds.contains(x, y)) {
            if (mode == MODE_FORM3 || mode == MODE_FORM4 || mode == MODE_FORM || mode == MODE_FORM2) {
                // Bet rows scroll only when there are more than three. The area runs from 215
                // above the bottom to 215 + height - 555, and ends 100 lower in mode 7. With five
                // rows in mode 6 the height is 1427, so the area is 215 to 1087.
                if (values[0] > 3) {
                    if ((y > bounds.y + 215) && (y < bounds.y + 215 + bounds.height - 555 - ((mode == MODE_FORM2) ? 100 : 0)))
                        scroller.fling(amount);
                }
            } else if (mode == MODE_LIST2) {
                // The board list area spans 299 to 1044 above bounds.y, which is the 745 px row
                // mask.
                if ((y > bounds.y + 299) && (y < bounds.y + 1044)) scroller.fling(amount);
            } else if (mode == MODE_FORM7) {
                // Mode 24 scrolls anywhere below the header, which covers the top 165 px.
                if (y < bounds.y + bounds.height - 165) scroller.fling(amount);
            } else if (mode == MODE_FORM11) {
                game.profilePage.scrollPrimary(x, y, amount, bounds);
            } else if (mode == MODE_FORM12) {
                game.profilePage.scrollSecondary(x, y, amount, bounds);
            } else if (mode == 19) {
                game.ownerPage.scroll(x, y, amount, bounds);
            }
        }
        return false;
    }
    /**
     * Starts a scroll or a page drag when the press lands in the current mode's area, and records
     * whether the press began outside the panel.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        int x = (int) (screenX * SocialBettingGame.pixelScale);
        int y = (int) (SocialBettingGame.virtualHeight - screenY * SocialBettingGame.pixelScale);
        // A press outside the popup, below the top bar, closes it on release.
        closing = !bounds.contains(x, y) && y < SocialBettingGame.virtualHeight - 150;

        // The web modes hide the close button and must not close on an outside tap, so the flag is
        // cleared for them.
        if (mode == MODE_WEB || mode == MODE_WEB2) closing = false;

        if (bounds.contains(x, y)) {
            if (mode == MODE_FORM3 || mode == MODE_FORM4 || mode == MODE_FORM || mode == MODE_FORM2) {
                if (values[0] > 3) {
                    if ((y > bounds.y + 215) && (y < bounds.y + 215 + bounds.height - 555 - ((mode == MODE_FORM2) ? 100 : 0)))
                        scroller.touchDown(0, y);
                }
            } else if (mode == MODE_LIST2) {
                if ((y > bounds.y + 299) && (y < bounds.y + 1044)) scroller.touchDown(0, y);
            } else if (mode == MODE_FORM7) {
                if (y < bounds.y + bounds.height - 165) scroller.touchDown(0, y);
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
        // The scroller receives every drag, whatever the mode or pointer position.
        scroller.touchDragged(0, y);
        // Modes 37, 38 and 19 receive drags without the bounds check that touchDown applies.
        if (mode == MODE_FORM11) {
            game.profilePage.dragPrimary(x, y, bounds);
        } else if (mode == MODE_FORM12) {
            game.profilePage.dragSecondary(x, y, bounds);
        } else if (mode == 19) {
            game.ownerPage.drag(x, y, bounds);
        }
        return false;
    }
    /**
     * A release outside the panel and below the top 150 px closes the popup only if the press also
     * began outside. Every other release ends the scroll and page gestures.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        int x = (int) (screenX * SocialBettingGame.pixelScale);
        int y = (int) (SocialBettingGame.virtualHeight - screenY * SocialBettingGame.pixelScale);
        if (!bounds.contains(x, y) && y < SocialBettingGame.virtualHeight - 150) {
            if (closing) {
                closing = false;
                dismiss();
                return false;
            }
        }
        // Reached by releases inside the panel and by outside releases whose press began inside.
        scroller.touchUp(0, y);
        if (mode == MODE_FORM11) {
            game.profilePage.touchUpPrimary(x, y, pointer, bounds);
        } else if (mode == MODE_FORM12) {
            game.profilePage.touchUpSecondary(x, y, pointer, bounds);
        } else if (mode == 19) {
            game.ownerPage.touchUp(x, y, pointer, bounds);
        }
        return false;
    }

    // Handles a press of the given button slot according to the current dialog mode.
    private void onButtonClicked(int slot) {
        // The pressed state is cleared first, before any branch below hides or rebuilds the
        // button.
        buttons[slot].cancelPress();

        // Slot 0 is the close button and dismisses in every mode.
        if (slot == 0) {
            dismiss();
            return;
        }
        // Mode 1: slot 1 cancels and slot 2 exits the app. Mode 13 has the same layout, but its
        // slot 2 calls onSecondChoice.
        if (mode == 1) {
            if (slot == 1) {
                dismiss();
                return;
            }
            if (slot == 2) {
                Gdx.app.exit();
            }
        } else if (mode == 13) {
            if (slot == 1) {
                dismiss();
                return;
            }
            if (slot == 2) {
                game.session.onSecondChoice();
            }
        } else if (mode == 2) {
            submitCode();
        } else if (mode == 4) {
            submitName();
        } else if (mode == 5) {
            createClub();
        } else if (mode == 12) {
            renameClub();
        } else if (mode == 6) {
            if (slot == 1 || slot == 2) {
                dismiss();
                if (slot == 1) {
                    game.navigationPanel.startTransition(MainMenuPanel.PanelMode.Bets);
                    return;
                }
            }
            if (slot == 3) {
                // The unit word is plural when values[0], the row count passed to showDialog, is
                // above 1.
                String word = values[0] > 1 ? LocalizedStrings.unitPlural : LocalizedStrings.unitSingular;
                game.splashScreen.show(0, amountText, word.toUpperCase(), footerText);
            } else if (slot == 4) {
                game.session.openShare(1);
            }
        } else if (mode == 7) {
            dismiss();
            if (slot == 1) {
                game.navigationPanel.startTransition(MainMenuPanel.PanelMode.Bets);
            }
        } else if (mode == 8) {
            if (slot == 1 || slot == 2) {
                dismiss();
                if (slot == 1) {
                    game.navigationPanel.startTransition(MainMenuPanel.PanelMode.Bets);
                    return;
                }
            }
            if (slot == 3) {
                String word = values[0] > 1 ? LocalizedStrings.unitPlural : LocalizedStrings.unitSingular;
                game.splashScreen.show(1, "+" + bonusText, word.toUpperCase(), footerText);
            } else if (slot == 4) {
                game.session.openShare(1);
            }
        } else if (mode == 9) {
            if (slot == 1) {
                dismiss();
                game.navigationPanel.startTransition(MainMenuPanel.PanelMode.Bets);
            } else if (slot == 4) {
                game.session.openShare(1);
            }
        } else if (mode == 10) {
            if (slot == 1) {
                setMode(0);
            } else if (slot == 2) {
                setMode(1);
            }
        } else if (mode == 11) {
            if (slot == 1) {
                sendClaimRequest();
            }
        } else if (mode == 14) {
            if (slot == 1) {
                if (values[0] == 2) {
                    removeMember();
                } else if (values[0] == 3) {
                    submitInvite();
                } else if (values[0] == 4) {
                    game.ownerPage.buyOption(values[1], values[2]);
                } else if (values[0] == 5) {
                    leaveClub();
                }
            } else {
                dismiss();
            }
        } else if (mode == 17) {
            if (slot == 1) {
                submitClubText();
            } else if (slot == 2 || slot == 3) {
                switchTab(slot - 2);
            }
        } else if (mode == 15) {
        } else if (mode == 19) {
            dismiss();
        } else if (mode == 20) {
            if (slot == 1) {
                if (!ObjectMatcher.matchesAny(values[0], 6, 7)) {
                    setState(24);
                    return;
                }
                dismiss();
            } else {
                dismiss();
            }
        } else if (mode == 16) {
            if (slot == 2) {
                game.splashScreen.show(5, title, "" + values[0]);
                return;
            }
            dismiss();
        } else if (mode == 21) {
            if (slot == 1) {
                game.splashScreen.show(6, title, "" + values[0], game.session.getTelegram());
            } else if (slot == 2) {
                Gdx.net.openURI("https://wa.me/" + game.session.getWhatsapp());
            } else if (slot == 3) {
                Gdx.net.openURI("https://t.me/" + game.session.getTelegram());
            } else if (slot == 4) {
                Gdx.net.openURI("viber://chat?number=" + game.session.getViber());
            }
        } else if (mode == 26) {
            if (slot == 1) {
                game.splashScreen.show(values[0] == 1 ? 3 : 2, message);
            }
        } else if (mode == 40) {
            if (slot == 1) {
                game.session.claimReward();
            }
        } else if (mode == 41) {
            if (slot == 1) {
                game.platform.submitScore(SocialBettingGame.productIds[11]);
            }
        } else if (mode == 27) {
            if (slot == 1) {
                game.openWebsite();
            }
        } else if (mode == 28) {
            if (slot == 1) {
                Gdx.app.exit();
            }
        } else if (mode == 29) {
            if (slot == 1) {
                dismiss();
                game.session.onSecondChoice();
            }
        } else if (mode == 30) {
            values[0] = 1;
            dismiss();
            if (slot == 3) {
                game.session.reportEvent(2);
            } else if (slot == 2) {
                game.session.reportEvent(0);
            } else if (slot == 1) {
                game.session.reportEvent(1);
                game.openWebsite();
            }
        } else if (mode == 23) {
            if (slot == 1) {
                if (values[0] == 0) {
                    values[0] = 1;
                    buttons[1].getBase().setText(LocalizedStrings.doneLabel);
                    game.ownerPage.adPanel.removeAdBoxes();
                    game.ownerPage.adPanel.addEditorsToStage(stage);
                } else if (values[0] == 1) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        } else if (mode == 24) {
            if (slot == 1) {
                if (values[0] == 1 && values[1] > 0) {
                    // The amount charged is the level price minus the owner's points, the same
                    // number the list and the confirm view show.
                    int needed = RemoteConfig.levelPrices[values[1]] - game.ownerPage.getPoints();
                    game.billing.buyLevel(game.session.getUserId(), values[1], needed, (httpResult, response) -> {
                        if (httpResult == ServerClient.ResponseStatus.Complete) {
                            if (game.billing.parseJson(response).getInt("state", 0) == 1) {
                                dismiss();
                                game.session.requestRefresh();
                                game.ownerPage.selectTab(game.ownerPage.selectedTab);
                                return;
                            }
                            setState(24);
                            return;
                        }
                        setState(24);
                    }, LocalizedStrings.purchaseWaitText);
                }
            } else if (slot == 2) {
                if (values[0] == 1) {
                    // Going back from confirm grows the panel by 674 to the list height, so a
                    // 1556-high list becomes 882 in confirm and 1556 again.
                    bounds.y -= 674.0F;
                    bounds.height += 674.0F;
                    layoutList();
                    values[0] = 0;
                    buttons[1].setVisible(false);
                    buttons[2].setVisible(false);

                    for (int i = 0; i < 8; ++i) {
                        // Price buttons come back only for levels above 0, at or above the current
                        // level, that still cost something. drawBetting recomputes this every
                        // frame as the list scrolls.
                        if (i > 0 && i >= game.session.getLevel()) {
                            int needed = RemoteConfig.levelPrices[i] - game.ownerPage.getPoints();
                            if (needed > 0) {
                                buttons[3 + i].setVisible(true);
                            }
                        }
                    }
                }
            } else if (values[0] == 0) {
                // Only slots 3 to 10 reach this branch, so values[1] becomes a star level from 0
                // to 7.
                bounds.y += 674.0F;
                bounds.height -= 674.0F;
                layoutList();
                values[0] = 1;
                values[1] = slot - 3;
                buttons[1].setVisible(true);
                buttons[2].setVisible(true);

                for (int i = 0; i < 8; ++i) {
                    buttons[3 + i].setVisible(false);
                }
            }
        } else if (mode == 25) {
            if (slot == 1) {
                game.statusPanel.confirm();
            }
        } else if (mode == 31) {
            if (slot == 1) {
                game.session.getTourney().register();
            }
        } else if (mode == 33) {
            if (slot == 1) {
                game.session.getTourney().confirmEntry();
                return;
            }
            if (slot == 2) {
                game.splashScreen.show(7, message);
            }
        } else if (mode == 42) {
            if (slot == 1) {
                game.tourneyPage.claimReward(false);
                return;
            }
            if (slot == 2) {
                game.tourneyPage.claimReward(true);
            }
        } else if (mode == 34) {
            if (slot == 1) {
                submitResult();
            }
        } else if (mode == 35) {
            if (slot == 1) {
                game.ownerPage.deleteClub();
            }
        } else if (mode == 36) {
            if (slot == 1) {
                game.ownerPage.deleteTable();
            }
        } else if (mode == 39) {
            if (slot == 1) {
                game.ownerPage.deleteMessage();
            }
        } else {
            dismiss();
        }
    }

    /**
     * The action button's listener lives for the whole screen, so the mode check limits the link
     * to mode 15.
     */
    private void openSupportLink() {
        if (mode == 15) {
            Gdx.net.openURI(RemoteConfig.privacyPolicyUrl);
        }
    }

    /**
     * Draws mode 11, the daily bonus: seven cells, six 298 by 301 cells in a 3 by 2 grid and a
     * wide seventh cell in the bottom row. values[0] is the current cell, dailyDay - 1, refreshed
     * every frame; cells before it are drawn as collected.
     */
    private void drawSlots(SpriteBatch batch, float dt) {
        TextRenderer.drawText(title, 72.0F, bounds.x, bounds.y + bounds.height - 75.0F, bounds.width, Color.WHITE, 1, 1);
        TextRenderer.drawText(LocalizedStrings.dailyBonusSubtitle, 36.0F, bounds.x, bounds.y + bounds.height - 236.0F, bounds.width, Color.WHITE, 1, false);
        if (game.session.getDailyDay() > 0) {
            values[0] = game.session.getDailyDay() - 1;
        }

        for (int i = 0; i < 7; ++i) {
            // Columns come from i % 3 at x 37, 377 and 716. Rows are at y 731 for cells 0-2, 380
            // for 3-5 and 57 for cell 6, which starts in the first column and spans 977.
            float x = bounds.x + (i % 3 == 0 ? 37 : (i % 3 == 1 ? 377 : 716));
            float y = bounds.y + (i < 3 ? 731 : (i < 6 ? 380 : 57));
            TextureRegion region = icons[i < 6 ? 0 : 1];
            batch.draw(region, x, y, i < 6 ? 298.0F : 977.0F, i < 6 ? 301.0F : 273.0F);
            // The current cell gets the spinner behind it and the claim button on top. The seventh
            // cell uses a yellow spinner and its own offsets.
            if (values[0] == i) {
                game.drawSpinner(dt, x + (float)(i < 6 ? 29 : 175), y + (float)(i < 6 ? 44 : 20), 240.0F, 240.0F, i < 6 ? Color.WHITE : SocialBettingGame.colorYellow);
                buttons[1].moveTo(x + (float)(i < 6 ? 19 : 698), y + (float)(i < 6 ? -10 : 36));
            }

            if (i < 6) {
                // Already collected slots are drawn faded.
                if (values[0] > i) {
                    batch.setColor(1.0F, 1.0F, 1.0F, 0.4F);
                }

                // icons[3] to icons[9] are the seven reward pictures, loaded as daily_gold1 to
                // daily_gold7.
                batch.draw(icons[i + 3], x, y + 101.0F, 298.0F, 109.0F);
                if (values[0] > i) {
                    batch.setColor(Color.WHITE);
                }

                // Collected cells draw their amount in colorGlow instead of yellow, together with
                // the done icon.
                TextRenderer.drawText(TextRenderer.groupDigits(SocialBettingGame.seatSlots[i]), 48.0F, x, y + 259.0F, 298.0F, values[0] > i ? SocialBettingGame.colorGlow : SocialBettingGame.colorYellow, 1, 1);
                TextRenderer.drawText(LocalizedStrings.slotLabel.toUpperCase() + " " + (i + 1), 36.0F, x, y + 52.0F, 298.0F, SocialBettingGame.colorGreen, 1, 1);
                if (values[0] > i) {
                    batch.draw(icons[2], x + 85.0F, y + 108.0F, 126.0F, 96.0F);
                }
            } else {
                batch.draw(icons[i + 3], x + 47.0F, y + 24.0F, 497.0F, 210.0F);
                TextRenderer.drawText(TextRenderer.groupDigits(SocialBettingGame.seatSlots[i]), 72.0F, x + 828.0F, y + 228.0F, 0.0F, SocialBettingGame.colorYellow, 1, 1);
                TextRenderer.drawText(LocalizedStrings.slotLabel.toUpperCase() + " " + (i + 1), 36.0F, x + 828.0F, y + 98.0F, 0.0F, SocialBettingGame.colorGreen, 1, 1);
            }
        }

        // The pulse runs at half speed. It scales the claim button only while the button accepts
        // touches.
        animation.update(dt * 0.5F);
        if (buttons[1].isTouchable()) {
            buttons[1].setSpriteScale(animation.value);
        }

        buttons[1].draw(batch);
    }

    /**
     * Modes 1 and 13 share this layout: mode 1 shows the exit text, other modes the notice text.
     * The two 442-wide buttons sit at 68 and 541, so 68 + 442 = 510 leaves a 31 px gap, and 541 +
     * 442 = 983 leaves a 67 px right margin.
     */
    private void drawConfirmPanel(SpriteBatch batch, float dt) {
        TextRenderer.drawText(title, 72.0F, bounds.x + 542.0F, bounds.y + bounds.height - 75.0F, 0.0F, Color.WHITE, 1);
        renderSkeleton(batch, dt);
        if (mode == 1) {
            TextRenderer.drawText(LocalizedStrings.exitSubtitle, 36.0F, bounds.x, bounds.y + bounds.height - 236.0F, bounds.width, Color.RED, 1, false);
            TextRenderer.drawCached(LocalizedStrings.exitMessage, 48.0F, bounds.x, bounds.y + 370.0F, bounds.width, 1, true);
        } else {
            TextRenderer.drawText(LocalizedStrings.noticeSubtitle, 36.0F, bounds.x, bounds.y + bounds.height - 236.0F, bounds.width, Color.RED, 1, false);
            TextRenderer.drawText(LocalizedStrings.noticeMessage, 48.0F, bounds.x, bounds.y + 403.0F, bounds.width, Color.WHITE, 1, false);
        }

        buttons[1].setPositionX(bounds.x + 541.0F);
        buttons[2].setPositionX(bounds.x + 68.0F);
        buttons[1].draw(batch);
        buttons[2].draw(batch);
    }

    private void drawRules(SpriteBatch batch, float dt) {
        String title = LocalizedStrings.rulesTitle.toUpperCase();
        TextRenderer.drawText(title, 72.0F, bounds.x, bounds.y + bounds.height - 75.0F, bounds.width, Color.WHITE, 1, 1);
        TextRenderer.drawText(LocalizedStrings.rulesSubtitle, 36.0F, bounds.x, bounds.y + bounds.height - 236.0F, bounds.width, Color.WHITE, 1, false);
        game.profilePage.drawRows(batch, dt, bounds);
    }

    /**
     * Draws mode 32: the top three prizes as a podium, then prizes 3 to 5 for the rank bands 4-10,
     * 11-25 and 26-50 in masked rows 155 apart.
     */
    private void drawStats(SpriteBatch batch, float dt) {
        if (TextRenderer.measureWidthAt(title, 72.0F, 1) > 550) {
            TextRenderer.drawText(title, 72.0F, 430.0F + bounds.x, bounds.y + bounds.height - 30.0F, 500.0F, Color.WHITE, 1, 8, true);
        } else {
            TextRenderer.drawText(title, 72.0F, 380.0F + bounds.x, bounds.y + bounds.height - 75.0F, 550.0F, Color.WHITE, 1, 1);
        }

        TextRenderer.drawText(LocalizedStrings.prizesSubtitle, 36.0F, bounds.x, bounds.y + bounds.height - 236.0F, bounds.width, Color.WHITE, 1, false);
        renderSkeleton(batch, dt);
        batch.draw(icons[0], 108.0F + bounds.x, bounds.y + 634.0F, 834.0F, 319.0F);
        batch.draw(icons[1], 115.0F + bounds.x, bounds.y + 515.0F, 263.0F, 30.0F);
        batch.draw(icons[1], 394.0F + bounds.x, bounds.y + 515.0F, 263.0F, 30.0F);
        batch.draw(icons[1], 660.0F + bounds.x, bounds.y + 515.0F, 263.0F, 30.0F);
        batch.draw(icons[5], 697.0F + bounds.x, bounds.y + 602.0F, 179.0F, 153.0F);
        batch.draw(icons[6], 181.0F + bounds.x, bounds.y + 602.0F, 179.0F, 153.0F);
        batch.draw(icons[7], 404.0F + bounds.x, bounds.y + 602.0F, 260.0F, 222.0F);
        batch.draw(game.iconCoin, 337.0F + bounds.x, bounds.y + 556.0F, 35.0F, 30.0F);
        batch.draw(game.iconCoin, 597.0F + bounds.x, bounds.y + 556.0F, 35.0F, 30.0F);
        batch.draw(game.iconCoin, 856.0F + bounds.x, bounds.y + 556.0F, 35.0F, 30.0F);
        TextRenderer.drawText("1 " + LocalizedStrings.placeLabel.toLowerCase(), 36.0F, bounds.x + 481.0F, bounds.y + 868.0F, Color.WHITE);
        TextRenderer.drawText("2 " + LocalizedStrings.placeLabel.toLowerCase(), 36.0F, bounds.x + 221.0F, bounds.y + 823.0F, Color.WHITE);
        TextRenderer.drawText("3 " + LocalizedStrings.placeLabel.toLowerCase(), 36.0F, bounds.x + 740.0F, bounds.y + 816.0F, Color.WHITE);
        TextRenderer.drawText(TextRenderer.groupDigits(game.session.getTourney().getPrize(0)), 48.0F, bounds.x + 588.0F, bounds.y + 596.0F, 0.0F, SocialBettingGame.colorYellow, 1, 16);
        TextRenderer.drawText(TextRenderer.groupDigits(game.session.getTourney().getPrize(1)), 48.0F, bounds.x + 327.0F, bounds.y + 596.0F, 0.0F, SocialBettingGame.colorYellow, 1, 16);
        TextRenderer.drawText(TextRenderer.groupDigits(game.session.getTourney().getPrize(2)), 48.0F, bounds.x + 847.0F, bounds.y + 596.0F, 0.0F, SocialBettingGame.colorYellow, 1, 16);
        // The remaining prize rows are clipped to the lower area of the panel.
        DepthMaskRenderer.beginMask(batch);
        DepthMaskRenderer.maskRect(bounds.x + 5.0F, bounds.y, 990.0F, 500.0F);
        DepthMaskRenderer.beginContent();

        for (int i = 0; i < 3; ++i) {
            // The three rows sit at 366, 211 and 56 above bounds.y. Each row uses icons[4 - i], so
            // icons 4, 3 and 2 are used in that order.
            float y = bounds.y + 366.0F - i * 155;
            batch.draw(game.boardBackground1, bounds.x - 592.0F, y, 1587.0F, 125.0F);
            float blickY = y + 24.0F;
            batch.draw(game.blickEffect, bounds.x + 180.0F, blickY, 9.0F, 76.0F);
            batch.draw(game.blickEffect, bounds.x + 515.0F, blickY, 9.0F, 76.0F);
            batch.draw(game.iconCoin, bounds.x + 866.0F, y + 43.0F, 35.0F, 30.0F);
            TextRenderer.drawText(LocalizedStrings.placeLabel, 36.0F, bounds.x + 220.0F, y + 75.0F, SocialBettingGame.colorGray);
            TextRenderer.drawText(LocalizedStrings.rewardLabel, 36.0F, bounds.x + 550.0F, y + 75.0F, SocialBettingGame.colorGray);
            String rankLabel = i == 0 ? "4-10" : (i == 1 ? "11-25" : "26-50");
            TextRenderer.drawText(rankLabel, 36.0F, bounds.x + 400.0F, y + 75.0F, SocialBettingGame.colorYellow);
            TextRenderer.drawText(TextRenderer.groupDigits(game.session.getTourney().getPrize(i + 3)), 48.0F, bounds.x + 860.0F, y + 80.0F, 0.0F, SocialBettingGame.colorYellow, 1, 16);
            batch.draw(icons[4 - i], bounds.x, y - 16.0F, 182.0F, 155.0F);
        }

        DepthMaskRenderer.endMask();
    }

    /**
     * Loads a Spine skeleton from animations/<name>.json with the shared atlas and plays track 0
     * once, without looping. The root bone is scaled to 0.52. Each call builds new skeleton and
     * animation state objects.
     */
    private void loadAnimation(String name) {
        SkeletonData data = new SkeletonJson(SocialBettingGame.atlas)
                .readSkeletonData(Gdx.files.internal("animations/" + name + ".json"));
        skeleton = new Skeleton(data);
        state = new AnimationState(new AnimationStateData(data));
        // The animation name must match the name in the JSON file exactly.
        state.setAnimation(0, "animtion0", false);
        skeleton.getRootBone().setScale(0.52f);
    }

    /**
     * Draws mode 28: like mode 27 with a turning icon, plus a timer counting from
     * game.lastTouchTime. Button 1 exits the app.
     */
    private void drawWheelScreen(SpriteBatch batch, float delta) {
        TextRenderer.drawText(LocalizedStrings.wheelTitle.toUpperCase(), 72, bounds.x, bounds.y + bounds.height - 75, bounds.width, Color.WHITE, 1, 1);
        TextRenderer.drawText(LocalizedStrings.wheelSubtitle, 36, bounds.x, bounds.y + bounds.height - 236, bounds.width, Color.RED, 1, false);

        spinAngle -= 30 * delta;
        batch.draw(panelRegion, bounds.x + 366, bounds.y + 187, 158, 158, 317, 317, 1, 1, spinAngle);
        TextRenderer.drawText(LocalizedStrings.wheelMessage, 48, bounds.x, bounds.y + 505, bounds.width, Color.WHITE, 1, true);

        // The timer rows appear only once game.lastTouchTime is non-zero.
        if (game.lastTouchTime != 0) {
            TextRenderer.drawText(LocalizedStrings.wheelTimerLabel.toUpperCase(), 36, bounds.x, bounds.y + 371, bounds.width, Color.WHITE, 1, false);
            TextRenderer.drawText(TimeFormat.formatTimeUntilNow(game.lastTouchTime), 64, bounds.x, bounds.y + 311, bounds.width, Color.WHITE, 1, 1);
        }

        buttons[1].setPositionX(bounds.x + 170);
        buttons[1].draw(batch);
    }

    /**
     * Spine draws through the polygon batch, and only one batch may be drawing at a time. So the
     * sprite batch is ended, the skeleton is drawn, and the sprite batch is begun again with the
     * stage camera. The caller must have begun the batch, and the mode must have loaded a skeleton
     * with loadAnimation.
     */
    private void renderSkeleton(SpriteBatch batch, float delta) {
        batch.end();

        game.polygonBatch.getProjectionMatrix()
                .set(SocialBettingGame.stage.getCamera().combined);
        game.polygonBatch.begin();
        // The character sits 250 px right of the panel's left edge and 220 px below its top, so it
        // moves with the slide.
        skeleton.setPosition(bounds.x + 250, bounds.y + bounds.height - 220);
        // The state advances by the frame delta. apply and updateWorldTransform must follow in
        // this order before drawing, or bones keep last frame's pose.
        state.update(delta);
        state.apply(skeleton);
        skeleton.updateWorldTransform();
        game.spineRenderer.draw(game.polygonBatch, skeleton);
        game.polygonBatch.flush();
        game.polygonBatch.end();

        // Both batches use the same combined camera matrix, so the sprite batch resumes with an
        // unchanged projection.
        batch.setProjectionMatrix(SocialBettingGame.stage.getCamera().combined);
        batch.begin();
    }


    /**
     * Draws mode 15's settings. The session's current language (getLang) and odds format (getOdd)
     * get layer 2 and a white tint; the other buttons get layer 1 and a slate tint. Positions are
     * set every frame because the panel slides.
     */
    private void drawRoleSlots(SpriteBatch batch) {
        SpriteButton[] slotButtons = buttons2;
        TextRenderer.drawText(title, 72, bounds.x, bounds.y + bounds.height - 75, bounds.width, Color.WHITE, 1, 1);
        TextRenderer.drawText(game.session.getUsername(), 36, bounds.x + 372, bounds.y + bounds.height - 236, 0, Color.WHITE, 1, false);
        TextRenderer.drawText(game.session.getPlayerLabel(), 36, bounds.x + 678, bounds.y + bounds.height - 236, 0, Color.WHITE, 1, false);
        // Guest accounts get the user label in red, other accounts in green.
        TextRenderer.drawText(game.session.getUserLabel(), 36, bounds.x, bounds.y + 1107, bounds.width, game.session.isGuest() ? Color.RED : SocialBettingGame.colorGreen, 1, false);
        batch.draw(game.linesPattern3, bounds.x + 5, bounds.y + 970, bounds.width - 10, 70);
        batch.draw(game.linesPattern3, bounds.x + 5, bounds.y + 480, bounds.width - 10, 70);
        TextRenderer.drawText(LocalizedStrings.languageLabel, 30, bounds.x, bounds.y + 1015, bounds.width, Color.WHITE, 1, false);
        TextRenderer.drawText(LocalizedStrings.oddsFormatLabel, 30, bounds.x, bounds.y + 525, bounds.width, Color.WHITE, 1, false);
        TextRenderer.drawText(LocalizedStrings.settingsFooter, 30, bounds.x, bounds.y + 73, bounds.width, SocialBettingGame.colorGray, 1, false);
        // Half-transparent black panels sit behind the two groups. The colour is set back to white
        // afterwards, or every later draw would stay dimmed.
        batch.setColor(1, 1, 1, 0.5f);
        batch.draw(game.textureBlack, bounds.x + 5, bounds.y + 570, 1040, 400);
        batch.draw(game.textureBlack, bounds.x + 5, bounds.y + 200, 1040, 280);
        batch.setColor(Color.WHITE);

        for (int i = 0; i < 8; i++) {
            int isRole = (i == game.session.getLang()) ? 1 : 0;
            // Languages 0 and 1 sit at 187 and 542. Languages 2 to 7 use i % 3: a remainder of 2
            // gives 24, 0 gives 365 and 1 gives 706, so slots 2, 3, 4 and 5, 6, 7 each fill a row
            // left to right.
            slotButtons[i].setPositionX(bounds.x + (i < 2 ? (i == 0 ? 187 : 542) : (i % 3 == 2 ? 24 : (i % 3 == 0 ? 365 : 706))));
            slotButtons[i].setLayer(isRole != 0 ? 2 : 1);
            slotButtons[i].getAccent()
                    .setTint(isRole != 0 ? Color.WHITE : SocialBettingGame.colorSlate);
            slotButtons[i].draw(batch);
        }

        for (int i = 8; i < slotButtons.length; i++) {
            int isRole = (i - 8 == game.session.getOdd()) ? 1 : 0;
            // Odds buttons 8 to 13 follow the same i % 3 rule: 8 at 24, 9 at 365, 10 at 706, then
            // 11, 12 and 13 in the same columns.
            slotButtons[i].setPositionX(bounds.x + (i % 3 == 2 ? 24 : (i % 3 == 0 ? 365 : 706)));
            slotButtons[i].setLayer(isRole != 0 ? 2 : 1);
            slotButtons[i].getAccent()
                    .setTint(isRole != 0 ? Color.WHITE : SocialBettingGame.colorSlate);
            slotButtons[i].getOverlay()
                    .setTint(isRole != 0 ? Color.WHITE : SocialBettingGame.colorSlate);
            slotButtons[i].draw(batch);
        }

        // The privacy button is centred on the panel each frame.
        actionButton.setCenterX(bounds.x + bounds.width / 2);
        actionButton.drawButton(batch);
    }


    /**
     * Mode 4 creates a club at the next line price, lineSlots[getClubOwnerCount()], after the same
     * trimming and 3-character check as the other forms. On a state of 1, the reply's fields are
     * passed to joinClub and setSuspended is called with true.
     */
    private void submitName() {
        TextField nameInput = inputField;
        int[] formState = values;
        stage.setKeyboardFocus(null);
        nameInput.getOnscreenKeyboard()
                .show(false);
        String trimmed = nameInput.getText().trim()
                .replaceAll(" {2,}", " ");
        nameInput.setText(trimmed);

        if (trimmed.length() < 3 || !FrameTimer.isValidName(trimmed)) {
            formState[1] = -1;
            message = LocalizedStrings.invalidNameError;
            return;
        }

        formState[1] = 0;
        message = "";

        game.billing.createClub(trimmed, SocialBettingGame.lineSlots[game.session.getClubOwnerCount()], (responseStatus, response) -> {
            if (responseStatus == ServerClient.ResponseStatus.Complete) {
                JsonValue json = game.billing.parseJson(response);
                int s = json.getInt("state", 0);

                if (s == 1) {
                    dismiss();
                    // These reads have no defaults, and JsonValue throws when a key is missing, so
                    // a success reply must carry every one of them.
                    String name = json.getString("name");
                    int clubId = json.getInt("id");
                    int icon = json.getInt("icon_id");
                    int role = json.getInt("role");
                    int frame = json.getInt("frame_id");
                    int back = json.getInt("back_id");
                    int level = json.getInt("level");
                    game.session.joinClub(clubId, role, name, icon, frame, back, 0, level);
                    boolean isOpen = true;
                    game.session.setSuspended(isOpen);
                } else if (s == 2) {
                    formState[1] = -1;
                    message = LocalizedStrings.nameTakenError;
                    nameInput.getStyle().fontColor = Color.RED;
                } else {
                    resetStatus();
                }
            } else {
                resetStatus();
            }
        }, LocalizedStrings.createClubLoading);
    }


    /**
     * Draws mode 14. The texts come from setDialogText; button 1 sits at 68 on the left and button
     * 2 at 541 on the right.
     */
    private void drawConfirm(SpriteBatch batch) {
        TextRenderer.drawText(title, 70, bounds.x, bounds.y + bounds.height - 75, bounds.width, Color.WHITE, 1, 1);
        TextRenderer.drawText(subtitle, 36, bounds.x, bounds.y + bounds.height - 236, bounds.width, Color.WHITE, 1, false);
        TextRenderer.drawText(message, 48, bounds.x, bounds.y + 450, bounds.width, Color.WHITE, 1, false);
        TextRenderer.drawText(subtitle2, 36, bounds.x, bounds.y + 300, bounds.width, SocialBettingGame.colorGray, 1, true);
        buttons[1].setPositionX(bounds.x + 68);
        buttons[2].setPositionX(bounds.x + 541);
        buttons[1].draw(batch);
        buttons[2].draw(batch);
    }

    /**
     * Exchange from mode 10's second tab sends buyBetcoin with the entered amount. Success closes
     * and refreshes the session; failures reopen mode 10 on tab 0 through showDialog(10, 0).
     */
    private void requestUpgrade(int target) {
        game.billing.buyBetcoin(game.session.getClubId(), target, (responseStatus, response) -> {
            if (responseStatus == ServerClient.ResponseStatus.Complete) {
                JsonValue json = game.billing.parseJson(response);
                if (json.getInt("state", 0) == 1) {
                    dismiss();
                    game.session.requestRefresh();
                } else {
                    showDialog(10, 0);
                }
            } else {
                showDialog(10, 0);
            }
        }, LocalizedStrings.upgradeLoading);
    }

    /**
     * Opens mode 22 and creates the row list before the request, because loadPlayers drops replies
     * while boards is null.
     */
    public void showRateDialog() {
        setState(22);
        boards = new Array<>();
        loadContent();
    }

    /**
     * Stores the open tab's text, loads the target tab with the cursor at its end, and raises the
     * target's button. Any index other than 0 maps to tab 1, so a language index of 3 opens tab 1.
     */
    private void switchTab(int index) {
        TextArea suggestionsArea = textArea;
        String[] bottomText = labels;
        int[] formState = values;
        // values[0] is -1 only right after the dialog opens, when the area holds no tab text worth
        // keeping.
        if (formState[0] != -1) {
            bottomText[formState[0]] = suggestionsArea.getText();
        }
        int target = (index == 0) ? 0 : 1;
        suggestionsArea.setText(bottomText[target]);
        suggestionsArea.setCursorPosition(suggestionsArea.getText().length());
        formState[0] = target;
        // Tab buttons 2 and 3 go with tabs 0 and 1, so button target + 2 is raised to layer 1.
        buttons[2].setLayer(0);
        buttons[3].setLayer(0);
        buttons[target + 2].setLayer(1);
    }

    /**
     * Draws mode 37: fixed header texts, then profilePage draws its lanes inside bounds.
     */
    private void drawHeader(SpriteBatch batch, float delta) {
        TextRenderer.drawText(LocalizedStrings.profileTitle.toUpperCase(), 72, bounds.x, bounds.y + bounds.height - 75, bounds.width, Color.WHITE, 1, 1);
        TextRenderer.drawText(LocalizedStrings.profileSubtitle, 36, bounds.x, bounds.y + bounds.height - 236, bounds.width, Color.WHITE, 1, false);
        game.profilePage.drawLanes(batch, delta, bounds);
    }

    /**
     * Does nothing unless the panel is visible. With adProgress at 1, bounds.x ends at centerX - width.
     */
    public void refresh() {
        if (!active2) {
            return;
        }
        adProgress = 1;
        bounds.x = -bounds.width + (centerX * adProgress);
    }

    /**
     * Draws mode 22, the player list with a scrollbar. Rows are masked to a 745-high band starting
     * 299 above bounds.y, and the player's own card sits below the list at y 58.
     */
    private void drawBoardList(SpriteBatch batch, float delta) {
        scroller.update(delta);
        TextRenderer.drawText(LocalizedStrings.boardTitle.toUpperCase(), 72, bounds.x, bounds.y + bounds.height - 75, bounds.width, Color.WHITE, 1, 1);
        TextRenderer.drawText(LocalizedStrings.boardSubtitle, 36, bounds.x, bounds.y + bounds.height - 236, bounds.width, Color.WHITE, 1, false);

        batch.draw(game.textureGray, bounds.x + 1023, bounds.y + 299, 2, CONTENT_BOX_HEIGHT);
        // The thumb uses a position clamped to [0, max] so it stays inside its track. The rows
        // below still receive the raw position.
        // With a 745 track and a 45 thumb, the travel is 700. Position 0 puts the thumb at 700,
        // the top of the track, and position max puts it at 0, the bottom.
        float travel = CONTENT_BOX_HEIGHT - THUMB_SIZE;
        float thumbY = travel - travel * scroller.getFraction();
        // Рисуване на бутона (thumb) на скролбара
        batch.draw(game.textureRed, bounds.x + 1023, bounds.y + 299 + thumbY, 2, THUMB_SIZE);
        DepthMaskRenderer.beginMask(batch);
        DepthMaskRenderer.maskRect(bounds.x + LEFT_PANEL_MARGIN, bounds.y + 299, bounds.width - 2 * LEFT_PANEL_MARGIN, LEFT_PANEL_HEIGHT);
        DepthMaskRenderer.beginContent();
        for (UserRow2 row : boards) {
            row.drawRow(batch, bounds, scroller.getPosition(), 1044);
        }
        DepthMaskRenderer.endMask();

        // With no rows, message shows the loading, error or empty text that loadContent and
        // loadPlayers set.
        if (boards.size == 0) {
            TextRenderer.drawText(message, 36, bounds.x, bounds.y + 1044 - CONTENT_TOP_OFFSET - 100, bounds.width, SocialBettingGame.colorGray, 1, false);
        }

        TextRenderer.drawText(LocalizedStrings.boardFooter, 36, bounds.x, bounds.y + 241, bounds.width, SocialBettingGame.colorGray, 1, false);
        DepthMaskRenderer.beginMask(batch);
        DepthMaskRenderer.maskRect(bounds.x + 5, bounds.y + 58, 990, 125);
        DepthMaskRenderer.beginContent();
        batch.draw(game.boardBackground1, bounds.x - 592, bounds.y + 58, 1587, 125);
        batch.draw(icons[0], bounds.x + 547, bounds.y + 80, 332, 80);
        DepthMaskRenderer.endMask();
        batch.draw(game.blickEffect, bounds.x + 180, bounds.y + 82, 9, 76);
        batch.draw(game.session.getAvatarRegion(), bounds.x + 73 + 8, bounds.y + 77 + 8, 71, 71);
        batch.draw(game.session.getFrameRegion(), bounds.x + 73, bounds.y + 77, 87, 87);
        TextRenderer.drawText(game.session.getUsername(), 36, bounds.x + 220, bounds.y + 117, Color.WHITE);
        TextRenderer.drawText(LocalizedStrings.idLabel + ": " + game.session.getUserId(), 30, bounds.x + 220, bounds.y + 156, Color.WHITE);
        TextRenderer.drawText(TextRenderer.groupDigits(Integer.valueOf(game.profilePage.getScore())), 36, bounds.x + 547, bounds.y + 134, 332, Color.WHITE, 1, 1, false);

    }

    /**
     * Request from mode 10's second tab when the level is below 3. Amounts of 0 or less send
     * nothing; failures reopen mode 10 on tab 0.
     */
    private void requestRemove(int amount) {
        if (amount <= 0) {
            return;
        }

        game.billing.requestMoney(game.session.getClubId(), amount, (responseStatus, response) -> {
            if (responseStatus == ServerClient.ResponseStatus.Complete) {
                JsonValue json = game.billing.parseJson(response);
                if (json.getInt("state", 0) == 1) {
                    dismiss();
                } else {
                    showDialog(10, 0);
                }
            } else {
                showDialog(10, 0);
            }
        }, LocalizedStrings.requestLoading);
    }


    /**
     * Draws mode 25: statusPanel's items and the total cost in gems. Button 1 is disabled while
     * the gems held are below that cost.
     */
    private void drawStatsOverview(SpriteBatch batch) {
        TextRenderer.drawText(LocalizedStrings.statsTitle.toUpperCase(), 72, bounds.x, bounds.y + bounds.height - 75, bounds.width, Color.WHITE, 1, 1);
        TextRenderer.drawText(LocalizedStrings.statsSubtitle, 36, bounds.x, bounds.y + bounds.height - 236, bounds.width, Color.WHITE, 1, false);
        batch.draw(icons[0], bounds.x + 124, bounds.y + bounds.height - 132, 44, 61);
        game.statusPanel.draw(batch, bounds);
        TextRenderer.drawText(LocalizedStrings.totalLabel + ":", 36, bounds.x + 110, bounds.y + 252, SocialBettingGame.colorGray);
        TextRenderer.drawText(TextRenderer.groupDigits(Integer.valueOf(game.statusPanel.getCost())), 36, bounds.x + 882, bounds.y + 252, 0, Color.WHITE, 1, 16);
        batch.draw(game.iconGem, bounds.x + 895, bounds.y + 215, 50, 44);
        batch.draw(game.textureGray, bounds.x + 105, bounds.y + 285, 840, 2);
        batch.draw(game.textureGray, bounds.x + 105, bounds.y + 185, 840, 2);
        buttons[1].setTouchable(
                (game.session.getGems() < game.statusPanel.getCost()) ? Touchable.disabled : Touchable.enabled);
        buttons[1].setPositionX(bounds.x + 170);
        buttons[1].draw(batch);
    }

    /**
     * Draws mode 6, a bet result: amount row, bet rows and four buttons. Button 4 accepts touches
     * only when the platform call below returns true. Buttons 2 and 4 share x 793, and showDialog
     * makes only one of them visible.
     */
    private void drawTitleScreen(SpriteBatch batch, float delta) {

        TextRenderer.drawText(title, 72.0f, bounds.x + 330.0f, bounds.y + bounds.height - 75.0f, 650.0f, Color.WHITE, 1, 1);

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

    /**
     * Draws mode 7: the same rows as mode 6 with two buttons. Its bet list starts 100 lower in
     * logBet and drawBoards.
     */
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

    /**
     * Draws modes 2, 4, 5 and 12, which use the text field. The field and button follow bounds.x
     * each frame, and the message colour follows values[1].
     */
    private void drawEditState(SpriteBatch batch, float delta) {

        TextRenderer.drawText(title, 64.0f, bounds.x + 690.0f, bounds.y + bounds.height - 75.0f, 0.0f, Color.WHITE, 1, 1);

        TextRenderer.drawText(subtitle, 36.0f, bounds.x, bounds.y + bounds.height - 236.0f, bounds.width, Color.WHITE, 1, false);

        TextRenderer.drawText(message, 36.0f, bounds.x, bounds.y + 290.0f, bounds.width, values[1] == -1 ? SocialBettingGame.colorSoftRed : values[1] == 1 ? SocialBettingGame.colorGreen : Color.WHITE, 1, true);

        if (mode == 5) {
            // In mode 5 the confirm button works only once the gems reach clubCreatePrice, which it charges.
            buttons[1].setTouchable(game.session.getGems() >= SocialBettingGame.clubCreatePrice ? Touchable.enabled : Touchable.disabled);
        } else if (mode == 12) {

            // Mode 12 shows the notice only for sessions that are not verified.
            if (!game.session.isVerified())
                TextRenderer.drawText(LocalizedStrings.editStateNotice, 30.0f, bounds.x, bounds.y + bounds.height - 360.0f, bounds.width, Color.WHITE, 2, 1);

            // In mode 12 the button is disabled only for a verified session below renamePrice.
            // Unverified sessions always keep it enabled.
            buttons[1].setTouchable(game.session.getBalance() < SocialBettingGame.renamePrice && game.session.isVerified() ? Touchable.disabled : Touchable.enabled);

        }


        renderSkeleton(batch, delta);

        // The field is a stage actor, but it is placed and drawn here into the sprite batch, so it
        // slides with the panel.
        inputField.setX(bounds.x + 170.0f);
        inputField.draw(batch, 1.0f);

        buttons[1].setPositionX(170.0f + bounds.x);
        buttons[1].draw(batch);
    }

    /**
     * Starts the slide-out. active2 stays true until render brings adProgress to 0 and runs
     * finishState.
     */
    public void dismiss() {
        deactivate(false);

    }

    /**
     * Hides ads, gives input back to game.inputMultiplexer and closes both on-screen keyboards.
     * With fail set to true it also clears active2, so render stops drawing at once and never runs
     * finishState for this mode.
     */
    public void deactivate(boolean fail) {
        game.platform.setAdsVisible(false);
        if (fail) active2 = false;

        active = false;


        Gdx.input.setInputProcessor(game.inputMultiplexer);

        inputField.getOnscreenKeyboard().show(false);
        textArea.getOnscreenKeyboard().show(false);

        stage.setKeyboardFocus(null);


    }


    /**
     * Returns the last mode even after the popup has closed, so callers that need to know whether
     * it is shown also check active2.
     */
    public int getState() {
        return mode;
    }

    /**
     * Draws mode 19: fixed header texts, then ownerPage draws its tabs inside bounds.
     */
    private void drawResult(SpriteBatch batch, float delta) {

        TextRenderer.drawText(LocalizedStrings.infoTitle.toUpperCase(), 72.0f, bounds.x, bounds.y + bounds.height - 75.0f, bounds.width, Color.WHITE, 1, 1);
        TextRenderer.drawText(LocalizedStrings.infoMessage, 36.0f, bounds.x, bounds.y + bounds.height - 236.0f, bounds.width, Color.WHITE, 1, false);
        game.ownerPage.drawTabs(batch, delta, bounds);
    }

    /**
     * Draws mode 10, the shop, in three layouts: the six-item grid for tab 1 or whenever not in
     * real mode, the exchange form from level 3 upward, and the amount request form below that.
     * setMode builds the matching buttons2 under the same conditions, so both must change
     * together.
     */
    private void drawCardGrid(SpriteBatch batch, float delta) {

        renderSkeleton(batch, delta);
        buttons[1].setPositionX(bounds.x + 68.0f);
        buttons[2].setPositionX(bounds.x + 541.0f);

        if (values[0] == 1 || !game.isRealMode()) {
            // item grid: three columns, two rows
            TextRenderer.drawText(LocalizedStrings.shopTitle.toUpperCase(), 72.0f, bounds.x + 330.0f, bounds.y + bounds.height - 75.0f, 650.0f, Color.WHITE, 1, 1);
            TextRenderer.drawText(LocalizedStrings.shopMessage, 36.0f, bounds.x, bounds.y + bounds.height - 236.0f, bounds.width, Color.WHITE, 1, false);

            for (int i = 0; i < buttons2.length; i++) {
                SpriteButton item = buttons2[i];
                int column = i % 3;
                // Columns sit at x 56, 396 and 735. Each row's y was set by setMode, 728 or 292
                // above bounds.y.
                item.setPositionX(bounds.x + (column == 0 ? 56 : column == 1 ? 396 : 735));

                // Items 0-4 use the first frame and item 5 the second. Items 4 and 5 also get the
                // sale and big-sale badges from icons[2] and icons[3].
                batch.draw(icons[i < 5 ? 0 : 1], item.getX() - 19.0f, 58.0f + item.getY(), 298.0f, 338.0f);
                if (i == 4) {
                    batch.draw(icons[2], 224.0f + item.getX(), 296.0f + item.getY(), 38.0f, 93.0f);
                } else if (i == 5) {
                    batch.draw(icons[3], 224.0f + item.getX(), 256.0f + item.getY(), 38.0f, 133.0f);
                }
                // icons[4] to icons[9] hold the item pictures that setMode loaded for this tab.
                batch.draw(icons[i + 4], item.getX() - 14.0f, 58.0f + item.getY(), 288.0f, 246.0f);

                // Tab 0 shows costs above the items: firstItemCost for item 0 and itemCosts for
                // the rest. Item 0 is enabled only when the platform call returns true. Tab 1
                // shows itemAmounts instead.
                if (values[0] == 0) {
                    if (i < 4) {
                        TextRenderer.drawText(TextRenderer.groupDigits(Integer.valueOf(i == 0 ? SocialBettingGame.firstItemCost : SocialBettingGame.itemCosts[i])), 36.0f, item.getX(1),
                                item.getY() + 354.0f, 0.0f, SocialBettingGame.colorYellow, 1, 1);
                    } else {
                        TextRenderer.drawText(TextRenderer.groupDigits(Integer.valueOf(SocialBettingGame.itemCosts[i])), 36.0f, item.getX() - 19.0f,
                                item.getY() + 354.0f, 248.0f, SocialBettingGame.colorYellow, 1, 1);
                    }
                    if (i == 0) {
                        item.setTouchable(game.platform.isReviewReady() ? Touchable.enabled : Touchable.disabled);
                    } else {
                        item.setTouchable(Touchable.enabled);
                    }
                } else {
                    TextRenderer.drawText(TextRenderer.groupDigits(Integer.valueOf(SocialBettingGame.itemAmounts[i])), 48.0f, item.getX(1), item.getY() + 354.0f, 0.0f,
                            SocialBettingGame.colorWhite, 1, 1);
                    item.setTouchable(Touchable.enabled);
                }
                item.draw(batch);
            }

            ProfilePage profilePage = game.profilePage;
            profilePage.drawSocialBar(batch, bounds.x + 5.0f, bounds.y + 40.0f);
        } else if (game.session.getLevel() >= 3) {
            // exchange form
            TextRenderer.drawText(LocalizedStrings.exchangeTitle.toUpperCase(), 72.0f, bounds.x + 330.0f, bounds.y + bounds.height - 75.0f, 650.0f, Color.WHITE, 1, 1);

            NinePatch fieldBackground = game.navigationPanel.barPatch;
            fieldBackground.draw(batch, bounds.x + 85.0f, bounds.y + 415.0f, 402.0f, 50.0f);
            TextRenderer.drawText(TextRenderer.groupDigits(Integer.valueOf(game.session.getBalance())), 36.0f, bounds.x + 133.0f, bounds.y + 454.0f, 0.0f, SocialBettingGame.colorWhite, 1);
            batch.draw(game.iconCoin, bounds.x + 54.0f, 410.0f + bounds.y, 69.0f, 61.0f);

            game.navigationPanel.barPatch.draw(batch, bounds.x + 590.0f, bounds.y + 415.0f, 402.0f, 50.0f);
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
            if (buttons2[0].getBase().getText().isEmpty()) {
                TextRenderer.drawText(LocalizedStrings.inputPlaceholder, 48.0f, buttons2[0].getX() + 45.0f, buttons2[0].getY() + 70.0f, SocialBettingGame.colorGray);
                cursorPosition = cursorX - 6.0f;
            } else {
                // With text entered, the cursor sits 5 px after the text. With empty text it sits
                // 6 px before the placeholder.
                cursorPosition = cursorX + (TextRenderer.measureWidthAt(buttons2[0].getBase().getText(), 48.0f, 1) + 5);
            }
            game.drawStrip(delta, cursorPosition, buttons2[0].getY() + 23.0f);
        } else {
            // locked state
            TextRenderer.drawText(LocalizedStrings.lockedTitle.toUpperCase(), 64.0f, bounds.x + 330.0f, bounds.y + bounds.height - 35.0f, 650.0f, Color.WHITE, 1, 1);
            TextRenderer.drawText(LocalizedStrings.lockedMessage, 36.0f, bounds.x, bounds.y + bounds.height - 236.0f, bounds.width, Color.WHITE, 1, false);
            String requirementText = TextRenderer.fillPlaceholders(LocalizedStrings.lockedRequirementFormat, new Object[]{Integer.valueOf(SocialBettingGame.requiredCount)});
            TextRenderer.drawText(requirementText, 36.0f, bounds.x, bounds.y + 305.0f, bounds.width, SocialBettingGame.colorGray, 1, false);
            TextRenderer.drawText(LocalizedStrings.lockedHint, 36.0f, bounds.x, bounds.y + 250.0f, bounds.width, SocialBettingGame.colorGray, 1, false);

            buttons2[0].setPositionX(bounds.x + 223.0f);
            buttons2[1].setPositionX(bounds.x + 170.0f);
            buttons2[0].draw(batch);
            buttons2[1].draw(batch);

            // In the request form the text is centred, so the cursor sits half the text width
            // right of the centre, or just left of the centred placeholder.
            float centerX = buttons2[0].getX(1);
            float cursorPosition;
            if (buttons2[0].getBase().getText().isEmpty()) {
                TextRenderer.drawText(LocalizedStrings.inputPlaceholder, 48.0f, buttons2[0].getX(), buttons2[0].getY() + 70.0f,
                        buttons2[0].getWidth(), SocialBettingGame.colorGray, 1, false);
                cursorPosition = centerX - (TextRenderer.measureWidth(LocalizedStrings.inputPlaceholder, 48.0f) / 2 + 7);
            } else {
                cursorPosition = centerX + (TextRenderer.measureWidthAt(buttons2[0].getBase().getText(), 48.0f, 1) / 2 + 5);
            }
            game.drawStrip(delta, cursorPosition, buttons2[0].getY() + 23.0f);
        }
        buttons[1].draw(batch);
        buttons[2].draw(batch);
    }

    /**
     * Opens a mode with values[0] set to 0. values[1] onward keep their earlier contents unless
     * that mode's setup writes them.
     */
    public void setState(int state) {
        showDialog(state, new int[]{0});
    }

    /**
     * Draws mode 40: message, the grouped values[0], in yellow with a coin, and the gift image
     * pulsing about its centre (origin 200,131 of a 401 by 263 image).
     */
    private void drawDetail(SpriteBatch batch, float delta) {

        TextRenderer.drawText(title, 72.0f, bounds.x, bounds.y + bounds.height - 75.0f, bounds.width, Color.WHITE, 1, 1);
        TextRenderer.drawText(LocalizedStrings.detailMessage, 36.0f, bounds.x, bounds.y + bounds.height - 236.0f, bounds.width, Color.WHITE, 1, false);
        game.drawSpinner(delta, bounds.x + 240.0f, bounds.y - 67.0f, 570.0f, 570.0f, Color.WHITE);

        TextRenderer.drawText(message, 96.0f, bounds.x + 626.0f, bounds.y + 517.0f, 0.0f, SocialBettingGame.colorYellow, 1, 16);

        batch.draw(game.iconCoin, bounds.x + 630.0f, bounds.y + 434.0f, 69.0f, 61.0f);


        animation.update(delta * 0.5f);

        batch.draw(panelRegion, bounds.x + 324.0f, bounds.y + 122.0f, 200.0f, 131.0f, 401.0f, 263.0f, animation.value, animation.value, 0.0f);

        buttons[1].setPositionX(277.0f + bounds.x);
        buttons[1].draw(batch);


    }

    /**
     * Draws mode 8: the bonus text beside the title, with a coin icon when values[1] is 0 and a
     * bucks icon otherwise, matching the format setAmounts chose.
     */
    private void drawSummary2(SpriteBatch batch, float delta) {

        TextRenderer.drawText(title, 72.0f, bounds.x + 510.0f, bounds.y + bounds.height - 50.0f, 0.0f, Color.WHITE, 1);
        TextRenderer.drawText(bonusText, 36.0f, bounds.x + 565.0f, bounds.y + bounds.height - 130.0f, 0.0f, Color.WHITE, 1);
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


    /**
     * Switches mode 10's tab. The panel is 1590 high for the grid and 975 for the other forms.
     * Comparing against 1590 makes the 615 shift happen once per change, whichever tab was shown
     * before.
     */
    private void setMode(final int type)
    {
        values[0] = type;

        //Highlights the selected tab
        buttons[1].setLayer(0);
        buttons[2].setLayer(0);
        // Tab buttons are slots 1 and 2, so tab type raises slot type + 1.
        buttons[type + 1].setLayer(1);

        //Hides previous info
        game.profilePage.hideAll();
        // The old extra buttons and profilePage's views are removed before new ones are built.
        clearButtons();

        if(type == 1 || !game.isRealMode())
        {
            if(bounds.height != 1590)
            {
                //Shifts the options rectangle
                bounds.y -= 615;
                bounds.height += 615;
                layoutList();
            }

            // Item pictures are shop_gem1 to shop_gem6 or shop_gold1 to shop_gold6. In the gold
            // tab, item 0 uses shop_gold_ads instead.
            final String prefix = "shop_" + (type == 1 ? "gem" : "gold");

            //Initializes the array of shop buttons
            buttons2 = new SpriteButton[6];

            for(int i=0; i < buttons2.length; i++)
            {
                final int index2 = i;

                // Items 0-2 sit at y 728 and items 3-5 at y 292. Gold item 0 gets a different
                // button region for its ad entry.
                buttons2[i] = new SpriteButton(SocialBettingGame.findRegion(type == 0 && i == 0 ? "but16" : "but10"), 0, (i < 3 ? 728 : 292) +
                        bounds.y, 260, 100, new ClickListener() {

                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        // Gem items buy productIds[0] to productIds[5]. Gold item 0 opens share 1,
                        // and gold items 1 to 5 buy productIds[6] to productIds[10].
                        if(type == 1) game.platform.submitScore(SocialBettingGame.productIds[index2]);
                        else
                        {
                            if(index2 == 0)
                            {
                                game.session.openShare(1);
                            }
                            else game.platform.submitScore(SocialBettingGame.productIds[index2 + 5]);
                        }
                    }
                });

                if(type == 1)
                {
                    //Adds the prices of gem packs
                    buttons2[i].addText(SocialBettingGame.productPrices[i],
                            36, Color.BLACK).setFontIndex(1);
                }
                else if(i == 0)
                {
                    //Adds the watch ads option
                    int[] positions2 = TextRenderer.centerOffsets(260, 24, TextRenderer.measureWidthAt(
                            LocalizedStrings.watchAdText, 36, 1), 10);

                    buttons2[i].addText(LocalizedStrings.watchAdText, 36, positions2[1], 64, 0, Color.WHITE).setFontIndex(1);
                    buttons2[i].addElement(SocialBettingGame.findRegion("icon_play"), positions2[0], 35, 24, 26);
                }
                else
                {
                    //Adds the prices of gold pots
                    buttons2[i].addText(SocialBettingGame.productPrices[i + 5],
                            36, Color.BLACK).setFontIndex(1);
                }

                //Saves the corresponding icons
                if(type == 0 && i == 0) icons[i + 4] = SocialBettingGame.findRegion("shop_gold_ads");
                else icons[i + 4] = SocialBettingGame.findRegion(prefix + (i + 1));

                stage.addActor(buttons2[i]);
            }

            //Displays the buttons
            game.profilePage.buildSocialButtons(stage);
        }
        else
        {
            if(bounds.height == 1590)
            {
                //Shifts the options rectangle
                bounds.y += 615;
                bounds.height -= 615;
                layoutList();
            }

            //Checks the ticket count
            if(game.session.getLevel() >= 3)
            {
                // Exchange listener. values[1] is the entered amount and values[2] the result,
                // computed as (values[1] / cellHeight) × buttonWidth with integer division. With a
                // cellHeight of 100 and a buttonWidth of 3, entering 250 gives 2 × 3 = 6, and the
                // amount turns red.
                final NumpadPanel.NumpadListener listener2 = new NumpadPanel.NumpadListener() {

                    @Override
                    public void onClosed(String text, boolean cancelled)
                    {
                        // Input goes back to the open dialog, so its buttons take the amount.
                        if(active2) game.dialogManager.restoreInput();
                    }

                    @Override
                    public void onTextChanged(String text)
                    {
                        values[1] = 0;
                        values[2] = 0;

                        // Empty text leaves both values at 0, which keeps the exchange button
                        // disabled.
                        if(text.length() > 0)
                        {
                            values[1] = Integer.parseInt(text);
                            values[2] = (values[1] / SocialBettingGame.cellHeight) * SocialBettingGame.buttonWidth;
                        }

                        buttons2[0].getBase().setText(TextRenderer.groupDigits(text));

                        //Marks amounts that are not a multiple of the step
                        buttons2[0].getBase().setTint(values[1] % SocialBettingGame.cellHeight == 0 ?
                                Color.WHITE : SocialBettingGame.colorSoftRed);

                        buttons2[1].getBase().setText(TextRenderer.groupDigits(values[2]));

                        //Enables the exchange only for a valid amount
                        buttons2[2].setTouchable(values[1] > 0 && values[1] % SocialBettingGame.cellHeight == 0 &&
                                values[1] <= game.session.getGems() ? Touchable.enabled : Touchable.disabled);
                    }
                };

                //Initializes the buttons
                buttons2 = new SpriteButton[]
                        {
                                new SpriteButton(SocialBettingGame.findRegion("nine_black_gray"), 0, 270 +
                                        bounds.y, 437, 100, new ClickListener() {

                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        // Opens the numpad with type 9, which feeds this form's
                                        // listener.
                                        game.toastPanel.show(listener2, 9);
                                    }
                                }),
                                new SpriteButton(SocialBettingGame.findRegion("nine_black_gray"), 0, 270 +
                                        bounds.y, 437, 100, new ClickListener() {

                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                    }
                                }),
                                new SpriteButton(SocialBettingGame.findRegion("but_auth1"), 0, 50 +
                                        bounds.y, 710, 100, new ClickListener() {

                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        // The request sends the entered amount in values[1], not
                                        // the result in values[2].
                                        requestUpgrade(values[1]);
                                    }
                                })
                        };

                //Backgrounds
                buttons2[0].setPatch(game.blackGrayPatch);
                buttons2[1].setPatch(game.blackGrayPatch);

                //Numpad button
                buttons2[0].addText("", 48, 45, 70, Color.WHITE).setFontIndex(1);

                //Read-only button
                buttons2[1].addText("", 48, 45, 70, Color.WHITE).setFontIndex(1);

                //Adds currency icons
                buttons2[0].addElement(game.iconGem, 360, 23, 62, 54).setFlip(true, false);
                buttons2[1].addElement(game.iconBucks, 360, 23, 60, 54).setFlip(true, false);

                buttons2[2].addText(LocalizedStrings.exchangeButtonText.toUpperCase(),
                        36, Color.BLACK).setFontIndex(1);

                //Adds the buttons to the stage
                stage.addActor(buttons2[0]);
                stage.addActor(buttons2[2]);

                //Icons
                icons[4] = SocialBettingGame.findRegion("icon_arrow_green");

                // This runs only after buttons2 holds the new array, because the listener reads
                // buttons2 when it is called and not when it is created. Seeding it with one step
                // makes the exchange start enabled, as long as that step does not exceed the gems
                // held.
                listener2.onTextChanged("" + SocialBettingGame.cellHeight);
            }
            else
            {
                // Request listener. values[1] is the entered amount, and the confirm button works
                // only from SocialBettingGame.iconSize upward.
                final NumpadPanel.NumpadListener listener2 = new NumpadPanel.NumpadListener() {

                    @Override
                    public void onClosed(String text, boolean cancelled)
                    {
                        if(active2) game.dialogManager.restoreInput();
                    }

                    @Override
                    public void onTextChanged(String text)
                    {
                        buttons2[0].getBase().setText(TextRenderer.groupDigits(text));

                        if(text.length() == 0) values[1] = 0;
                        else values[1] = Integer.parseInt(text);

                        buttons2[1].setTouchable(values[1] >= SocialBettingGame.iconSize ? Touchable.enabled : Touchable.disabled);
                    }
                };

                //Initializes the buttons
                buttons2 = new SpriteButton[]
                        {
                                new SpriteButton(SocialBettingGame.findRegion("nine_black_gray"), 0, 360 +
                                        bounds.y, 640, 100, new ClickListener() {

                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        // Opens the numpad with type 7 for this form.
                                        game.toastPanel.show(listener2, 7);
                                    }
                                }),
                                new SpriteButton(SocialBettingGame.findRegion("but_auth1"), 0, 70 +
                                        bounds.y, 710, 100, new ClickListener() {

                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        requestRemove(values[1]);
                                    }
                                })
                        };

                //Background
                buttons2[0].setPatch(game.blackGrayPatch);

                //Numpad button
                buttons2[0].addText("", 48,Color.WHITE).setFontIndex(1);

                //Adds the currency icon
                buttons2[0].addElement(game.iconBucks, -36, 19, 69, 61).setFlip(true, false);

                buttons2[1].addText(LocalizedStrings.confirmButtonText.toUpperCase(),
                        36, Color.BLACK).setFontIndex(1);

                //Adds the buttons to the stage
                stage.addActor(buttons2[0]);
                stage.addActor(buttons2[1]);

                //Initializes the input state
                listener2.onTextChanged("");
            }
        }
    }

    /**
     * Draws mode 23, the ad editor: step 0 picks a template and step 1 edits its text. Button 1 is
     * enabled only once a template is selected on step 0, and only once all edits are saved on
     * step 1. The header texts are literal strings, not LocalizedStrings entries.
     */
    private void drawAdEditor(SpriteBatch batch, float delta)
    {
        //Draws the edit title
        TextRenderer.drawText("AD РЕДАКТОР", 62, bounds.x, bounds.y + bounds.height + 8,
                bounds.width, Color.WHITE, 1, 1, false);

        TextRenderer.drawText("Настройте рекламный ролик", 36, bounds.x,
                bounds.y + bounds.height - 110, bounds.width, Color.WHITE, 1, false);

        TextRenderer.drawText("*создайте уникальную рекламу в несколько шагов", 24, bounds.x,
                bounds.y + bounds.height - 150, bounds.width, SocialBettingGame.colorGray, 1, false);

        batch.draw(game.textureGray, 20 + bounds.x, bounds.y + 1110, 400, 2);
        batch.draw(game.textureGray, 630 + bounds.x, bounds.y + 1110, 400, 2);

        String text = (values[0] == 0 ? "Выберите шаблон" : "Введите текст");
        TextRenderer.drawText(text, 24, bounds.x, 1120 + bounds.y, 1050, SocialBettingGame.colorGray, 1, false);

        // getSelectedIndex returns -1 while no template is selected.
        final int count = game.ownerPage.adPanel.getSelectedIndex();
        //Template selection step
        if(values[0] == 0)
        {
            buttons[1].setTouchable(count != - 1 ?
                    Touchable.enabled : Touchable.disabled);

            //Shows the current ad editor
            game.ownerPage.adPanel.drawEditors(batch, delta, bounds.x, bounds.y);
        }
        else
        {
            buttons[1].setTouchable(game.ownerPage.adPanel.allEditsSaved() ?
                    Touchable.enabled : Touchable.disabled);

            //Shows the current ad editor
            game.ownerPage.adPanel.drawEditors(batch, bounds.x, bounds.y);
        }

        buttons[1].setPositionX(bounds.x + 349);
        buttons[1].draw(batch);

        //Renders the animation
        if(active && adProgress >= 1 && count != -1) game.ownerPage.adPanel.drawAdAnimation(batch,
                0, bounds.x + bounds.width / 2, bounds.y + bounds.height + 215, 1);
    }

    /**
     * Draws mode 16: header, hint, title and message, the mirrored character and two buttons.
     */
    private void drawIntro(SpriteBatch batch, float delta)
    {
        //Header and message
        TextRenderer.drawText(LocalizedStrings.introTitle.toUpperCase(), 72, bounds.x + 690,
                bounds.y + bounds.height - 75, 0, Color.WHITE, 1, 1);
        //Hint
        TextRenderer.drawText(LocalizedStrings.introHint, 36, bounds.x, bounds.y +
                bounds.height - 236, bounds.width, Color.WHITE, 1, false);

        TextRenderer.drawText(title, 64, bounds.x,
                bounds.y + 460, bounds.width, Color.WHITE, 1, 1);

        TextRenderer.drawText(message, 48, bounds.x,
                bounds.y + 370, bounds.width, Color.WHITE, 1, true);

        //Mirrors the skeleton position while drawing and restores it afterwards
        skeleton.getRootBone().setScale(-skeleton.getRootBone().getScaleX(), skeleton.getRootBone().getScaleY());
        renderSkeleton(batch, delta);
        skeleton.getRootBone().setScale(-skeleton.getRootBone().getScaleX(), skeleton.getRootBone().getScaleY());

        //Buttons
        buttons[1].setPositionX(bounds.x + 67);
        buttons[2].setPositionX(bounds.x + 541);

        buttons[1].draw(batch);
        buttons[2].draw(batch);
    }

    /**
     * Draws mode 26, which showGiftDialog opens. message holds the grouped amount, and the gift
     * image pulses as in mode 40.
     */
    private void drawPromoPanel(SpriteBatch batch, float delta)
    {
        //Header and message
        TextRenderer.drawText(title, 72, bounds.x, bounds.y + bounds.height - 75,
                bounds.width, Color.WHITE, 1, 1);

        TextRenderer.drawText(LocalizedStrings.bonusHeader, 36, bounds.x,
                bounds.y + bounds.height - 236, bounds.width, Color.WHITE, 1, false);

        game.drawSpinner(delta, 240 + bounds.x, -67 + bounds.y,
                570, 570, SocialBettingGame.colorYellow);

        TextRenderer.drawText(message, 96, 626 + bounds.x, 517 + bounds.y,
                0, SocialBettingGame.colorYellow, 1, 16);

        //Coin icon
        batch.draw(game.iconCoin, 630 + bounds.x, 434 + bounds.y, 69, 61);

        //Scaled animation
        animation.update(0.5f * delta);
        batch.draw(panelRegion, 324 + bounds.x, 122 + bounds.y, 200, 131, 401, 263,
                animation.value, animation.value, 0);

        // 304 centres a 442-wide button: (1050 - 442) / 2 = 304.
        buttons[1].setPositionX(bounds.x + 304);
        buttons[1].draw(batch);
    }

    //Rewards count screen
    private void drawRewardCount(SpriteBatch batch)
    {
        // Draws mode 30: five icons 118 px apart, then either the reward total from the session
        // with a coin, or the no-rewards text.
        TextRenderer.drawText(LocalizedStrings.rewardsTitle.toUpperCase(), 72, bounds.x, bounds.y + bounds.height -
                75, bounds.width, Color.WHITE, 1, 1);
        //Hint
        TextRenderer.drawText((game.session.getRewardCount() > 0 ? LocalizedStrings.rewardsHint :
                LocalizedStrings.noRewardsHint), 36, bounds.x, bounds.y + bounds.height - 236,
                bounds.width, Color.WHITE, 1, false);

        //Icon row
        for(int i=0; i < 5; i++) batch.draw(icons[0], bounds.x + 240 + i * 118,
                bounds.y + 405, 98, 100);

        if(game.session.getRewardCount() > 0)
        {
            //Header
            TextRenderer.drawText(LocalizedStrings.bonusHeader, 36, bounds.x, bounds.y +
                    356, bounds.width, Color.WHITE, 1, false);

            //The bonus amount
            String rewardText = TextRenderer.groupDigits(game.session.getRewardCount());
            TextRenderer.drawText(rewardText, 96, 626 + bounds.x, 295 + bounds.y,
                    0, SocialBettingGame.colorYellow, 1, 16);

            //Amount icon
            batch.draw(game.iconCoin, 630 + bounds.x, 212 + bounds.y, 69, 61);
        }
        else TextRenderer.drawText(LocalizedStrings.noRewardsText, 36, bounds.x, bounds.y +
                336, bounds.width, Color.WHITE, 1, true);

        //Buttons
        buttons[1].setPositionX(bounds.x + 170);
        buttons[1].draw(batch);
    }

    /**
     * Opens a dialog in this order: tear down any active one, copy args into values, reset the
     * shared buttons, size and place bounds, run the setup for dialogType, then reset the amounts
     * and the slide target. bounds.y must be final before the per-mode setup, because button
     * positions are computed from it.
     */
    public void showDialog(int dialogType, int... args) {
        game.platform.setAdsVisible(true);

        // finishState runs while mode still holds the old type, so the teardown belongs to the
        // dialog being replaced.
        if (active2){
            finishState();
        }


        mode = dialogType;
        // Copies at most seven args. For example, showDialog(14, 2, 5) sets values[0] = 2 and
        // values[1] = 5 and leaves values[2] to values[6] unchanged.
        System.arraycopy(args, 0, values, 0, args.length);

        active = true;
        closing = false;

        // Input goes to this dialog's multiplexer until deactivate gives it back.
        restoreInput();

        // Starting at 0 with x at -width makes render slide the panel in from the left.
        adProgress = 0;


        headerRegion = SocialBettingGame.findRegion("dialog_header1");


        // The scroller goes back to zero range, zero speed and zero position. Modes with lists set
        // their own range below.
        scroller.setMax(0);
        scroller.stopVelocity();
        scroller.resetPosition();

        // Every slot is reset to no elements, hidden, touchable and scale 1. Only the close button
        // is made visible again.
        for (SpriteButton button : buttons) {
            button.setFadeEnabled(true);
            button.cancelPress();
            button.clearElements();
            button.setVisible(false);
            button.setTouchable(Touchable.enabled);
            button.setSpriteScale(1);
        }
        buttons[0].setVisible(true);

        actionButton.setVisible(false);

        // The field shows only in the form modes and the area only in mode 17. Both remain stage
        // actors in every mode.
        inputField.setVisible(dialogType == 2 || dialogType == 4 || dialogType == 5 || dialogType == 12);
        textArea.setVisible(dialogType == 17);

        // The default size is 1050 by 856; the chain below overrides the height per mode.
        bounds.setSize(1050, 856);
        bounds.setX(-bounds.width);

        if (dialogType == 10) {
            bounds.setHeight(1590);

        } else if (dialogType == 11) {
            bounds.setHeight(1365);

        } else if (ObjectMatcher.matchesAny(dialogType, 6, 7, 8, 9)) {
            // Bet result modes show at most three 300-high rows, and extra rows scroll. For 5
            // rows: rows = 3, range = 600, height = 527 + 900 = 1427, plus 100 in mode 7.
            int rows = values[0] > 3 ? 3 : values[0];

            scroller.setMax(300 * (values[0] - 3));
            scroller.clampMaxima();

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
            // Mode 21 is 1075 high when the session has no contact of any kind, since all contact
            // buttons are then hidden, and 1335 otherwise.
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

        // Form modes sit at 65 % of the free height instead of half, so with 1000 free pixels y is
        // 650 rather than 500. Mode 23 sits 440 below the top-aligned position; all other modes
        // are centred.
        if (ObjectMatcher.matchesAny(dialogType,2,4,5,12,17,25,36,39)){
            bounds.y = (SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - bounds.height) * 0.65f;

        } else if (dialogType == 23){
            bounds.y = SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - bounds.height - 440;

        } else{
            bounds.y = (SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - bounds.height) / 2f;
        }

        // Old bet rows are dropped here, so logBet must run after showDialog.
        items.clear();


        // The close button's touch area is 40 px wider and 50 px taller than its 60 by 50 sprite,
        // and extends 25 px below it.
        buttons[0].setRegion(SocialBettingGame.findRegion("but_close"));
        buttons[0].setSpriteBounds(0, bounds.y + bounds.height - 40, 60, 50);
        buttons[0].setBounds(0, buttons[0].getY() - 25, buttons[0].getWidth() + 40, buttons[0].getHeight() + 50);

        // Cleared so no mode draws images left by another. Modes that draw icons set them below or
        // in the wrapper that opens them.
        icons = new TextureRegion[0];

        if (dialogType == 1 || dialogType == 13) {
            headerRegion = SocialBettingGame.findRegion("dialog_header2");

            loadAnimation("char_exit");

            buttons[1].setRegion(SocialBettingGame.findRegion("but3"));
            buttons[1].setSpriteBounds(0, bounds.y + 70, 442, 100);
            buttons[1].addText((dialogType == 1 ? LocalizedStrings.labeli1 : LocalizedStrings.textE).toUpperCase(), 36, Color.WHITE).setFontIndex(1);
            buttons[2].setRegion(SocialBettingGame.findRegion("but11"));
            buttons[2].setSpriteBounds(0, bounds.y + 70, 442, 100);
            buttons[2].addText((dialogType == 1 ? LocalizedStrings.textQ1 : LocalizedStrings.textD).toUpperCase(), 36, Color.WHITE).setFontIndex(1);

            title = LocalizedStrings.textR1.toUpperCase();

            buttons[1].setVisible(true);
            buttons[2].setVisible(true);

        } else if (dialogType == 2 || dialogType == 4 || dialogType == 5 || dialogType == 12) {
            loadAnimation(dialogType == 2 ? "char_joinclub" : "char_createclub");

            buttons[1].setRegion(SocialBettingGame.findRegion("but_auth1"));
            buttons[1].setSpriteBounds(0, bounds.y + 70, 710, 100);
            buttons[1].setVisible(true);

            // Forms start empty, at step 0, with a neutral status and no keyboard focus.
            message = "";

            inputField.setY(bounds.y + 320);
            inputField.setText("");
            stage.setKeyboardFocus(null);

            values[0] = 0;
            values[1] = 0;


            if (dialogType == 2) {
                buttons[1].addText(LocalizedStrings.labelK1.toUpperCase(), 36, Color.BLACK).setFontIndex(1);
                title = LocalizedStrings.labelS3.toUpperCase();
                subtitle = LocalizedStrings.textO3;

                // The join form allows eight digits only, through a digit filter.
                inputField.setMaxLength(8);
                inputField.setMessageText(LocalizedStrings.labelW0);
                inputField.setTextFieldFilter(new TextField.TextFieldFilter.DigitsOnlyFilter());

            } else if (dialogType == 4) {
                title = LocalizedStrings.labelL1.toUpperCase();
                subtitle = LocalizedStrings.labela4;

                // From the second owned club on, the title gets the club's number and the button
                // shows its gem price lineSlots[count]. The button is disabled when gems are
                // short.
                if (game.session.getClubOwnerCount() > 0) {
                    title += " " + (game.session.getClubOwnerCount() + 1);

                    buttons[1].addText(TextRenderer.groupDigits(SocialBettingGame.lineSlots[game.session.getClubOwnerCount()]), 48, 256, 68, 142, Color.BLACK, 1, 1, false);
                    buttons[1].addElement(game.iconGem, 390, 22, 62, 54);

                    if (game.session.getGems() < SocialBettingGame.lineSlots[game.session.getClubOwnerCount()]) {
                        buttons[1].setTouchable(Touchable.disabled);
                    }

                } else {
                    buttons[1].addText(LocalizedStrings.labelL1.toUpperCase(), 36, Color.BLACK).setFontIndex(1);
                }

                inputField.setMaxLength(10);
                inputField.setMessageText(LocalizedStrings.textU3);
                inputField.setTextFieldFilter(null);

            } else if (dialogType == 5) {
                buttons[1].addText(TextRenderer.groupDigits(SocialBettingGame.clubCreatePrice), 48, 256, 68, 142, Color.BLACK, 1, 1, false);
                buttons[1].addElement(game.iconGem, 390, 22, 62, 54);

                title = LocalizedStrings.labeld4.toUpperCase();
                subtitle = LocalizedStrings.labelc4;

                inputField.setMaxLength(10);
                inputField.setMessageText(LocalizedStrings.textU3);
                inputField.setTextFieldFilter(null);

            } else if (dialogType == 12) {
                // When isRenamed is true the button shows renamePrice, which matches the charge in
                // renameClub; otherwise it shows a plain label.
                if (game.session.isRenamed()) {
                    buttons[1].addText(TextRenderer.groupDigits(SocialBettingGame.renamePrice), 48, 256, 68, 142, Color.BLACK, 1, 1, false);
                    buttons[1].addElement(game.iconGem, 360, 22, 62, 54);

                } else {
                    buttons[1].addText(LocalizedStrings.textS1.toUpperCase(), 36, Color.BLACK).setFontIndex(1);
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
            buttons[1].addText(LocalizedStrings.labeld0, 36, Color.BLACK).setFontIndex(1);
            buttons[2].setRegion(SocialBettingGame.findRegion("but12"));
            buttons[2].setSpriteBounds(0, bounds.y + 70, 442, 100);
            buttons[2].addText(LocalizedStrings.textV1, 36, Color.WHITE).setFontIndex(1);

            buttons[1].setVisible(true);
            buttons[2].setVisible(true);

        } else if (dialogType == 6) {
            loadAnimation("char_betdone");

            buttons[1].setRegion(SocialBettingGame.findRegion("but3"));
            buttons[1].setSpriteBounds(0, bounds.y + 55, 442, 100);
            buttons[1].addText(LocalizedStrings.textY1.toUpperCase(), 36, SocialBettingGame.colorWhite).setFontIndex(1);
            buttons[2].setRegion(SocialBettingGame.findRegion("but7"));
            buttons[2].setSpriteBounds(0, bounds.y + 55, 202, 100);
            buttons[2].addText(LocalizedStrings.textQ1.toUpperCase(), 30, SocialBettingGame.colorGray).setFontIndex(1);
            buttons[3].setRegion(SocialBettingGame.findRegion("but9"));
            buttons[3].setSpriteBounds(0, bounds.y + 55, 202, 100);
            buttons[3].addText(LocalizedStrings.textV1, 36, Color.WHITE).setFontIndex(1);
            buttons[4].setRegion(SocialBettingGame.findRegion("but21"));
            buttons[4].setSpriteBounds(0, bounds.y + 55, 202, 100);
            int[] offsets = TextRenderer.centerOffsets(202, 24, TextRenderer.measureWidthAt(LocalizedStrings.textU2, 36, 1), 10);
            buttons[4].addText(LocalizedStrings.textU2, 36, offsets[1], 64, 0, Color.WHITE).setFontIndex(1);
            buttons[4].addElement(SocialBettingGame.findRegion("icon_play"), offsets[0], 35, 24, 26);
            buttons[4].addElement(SocialBettingGame.findRegion("but22"), 30, 81, 160, 70).setShadowed(true);
            buttons[4].addElement(game.iconCoin, 130, 105, 41, 37);
            buttons[4].addText("+" + SocialBettingGame.cellWidth, 36, 87, 139, 0, SocialBettingGame.colorYellow, 1, 1, false);

            title = LocalizedStrings.labelZ1;

            buttons[1].setVisible(true);
            // In real mode the plain second button shows. Otherwise slot 4, the ad button with its
            // +cellWidth badge, takes its place.
            buttons[2].setVisible(game.isRealMode());
            buttons[3].setVisible(true);
            buttons[4].setVisible(!buttons[2].isVisible());

        } else if (dialogType == 7) {
            loadAnimation("char_createclub");

            buttons[1].setRegion(SocialBettingGame.findRegion("but3"));
            buttons[1].setSpriteBounds(0, bounds.y + 55, 442, 100);
            buttons[1].addText(LocalizedStrings.textY1.toUpperCase(), 36, SocialBettingGame.colorWhite).setFontIndex(1);
            buttons[2].setRegion(SocialBettingGame.findRegion("but7"));
            buttons[2].setSpriteBounds(0, bounds.y + 55, 202, 100);
            buttons[2].addText(LocalizedStrings.textQ1.toUpperCase(), 30, SocialBettingGame.colorGray).setFontIndex(1);

            title = LocalizedStrings.labela2;

            buttons[1].setVisible(true);
            buttons[2].setVisible(true);

        } else if (dialogType == 8) {
            loadAnimation("char_betwin");

            buttons[1].setRegion(SocialBettingGame.findRegion("but3"));
            buttons[1].setSpriteBounds(0, bounds.y + 55, 442, 100);
            buttons[1].addText(LocalizedStrings.textY1.toUpperCase(), 36, SocialBettingGame.colorWhite).setFontIndex(1);
            buttons[2].setRegion(SocialBettingGame.findRegion("but7"));
            buttons[2].setSpriteBounds(0, bounds.y + 55, 202, 100);
            buttons[2].addText(LocalizedStrings.textQ1.toUpperCase(), 30, SocialBettingGame.colorGray).setFontIndex(1);
            buttons[3].setRegion(SocialBettingGame.findRegion("but9"));
            buttons[3].setSpriteBounds(0, bounds.y + 55, 202, 100);
            buttons[3].addText(LocalizedStrings.textV1, 36, Color.WHITE).setFontIndex(1);
            buttons[4].setRegion(SocialBettingGame.findRegion("but21"));
            buttons[4].setSpriteBounds(0, bounds.y + 55, 202, 100);
            int[] offsets = TextRenderer.centerOffsets(202, 24, TextRenderer.measureWidthAt(LocalizedStrings.textU2, 36, 1), 10);
            buttons[4].addText(LocalizedStrings.textU2, 36, offsets[1], 64, 0, Color.WHITE).setFontIndex(1);
            buttons[4].addElement(SocialBettingGame.findRegion("icon_play"), offsets[0], 35, 24, 26);
            buttons[4].addElement(SocialBettingGame.findRegion("but22"), 30, 81, 160, 70).setShadowed(true);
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
            buttons[1].addText(LocalizedStrings.textY1.toUpperCase(), 36, SocialBettingGame.colorWhite).setFontIndex(1);
            buttons[2].setRegion(SocialBettingGame.findRegion("but7"));
            buttons[2].setSpriteBounds(0, bounds.y + 55, 202, 100);
            buttons[2].addText(LocalizedStrings.textQ1.toUpperCase(), 30, SocialBettingGame.colorGray).setFontIndex(1);
            buttons[4].setRegion(SocialBettingGame.findRegion("but21"));
            buttons[4].setSpriteBounds(0, bounds.y + 55, 202, 100);
            int[] offsets = TextRenderer.centerOffsets(202, 24, TextRenderer.measureWidthAt(LocalizedStrings.textU2, 36, 1), 10);
            buttons[4].addText(LocalizedStrings.textU2, 36, offsets[1], 64, 0, Color.WHITE).setFontIndex(1);
            buttons[4].addElement(SocialBettingGame.findRegion("icon_play"), offsets[0], 35, 24, 26);
            buttons[4].addElement(SocialBettingGame.findRegion("but22"), 30, 81, 160, 70).setShadowed(true);
            buttons[4].addElement(game.iconCoin, 130, 105, 41, 37);
            buttons[4].addText("+" + SocialBettingGame.cellWidth, 36, 87, 139, 0, SocialBettingGame.colorYellow, 1, 1, false);

            title = LocalizedStrings.labelc2;

            buttons[1].setVisible(true);
            buttons[2].setVisible(game.isRealMode());
            buttons[4].setVisible(!buttons[2].isVisible());

        } else if (dialogType == 10) {
            // Mode 10 setup: two tab buttons, each with a dim look and a selected layer 1. setMode
            // then builds the tab held in values[0].
            loadAnimation(game.isRealMode() ? "char_bucks" : "char_coins");

            icons = new TextureRegion[10];
            icons[0] = SocialBettingGame.findRegion("shop_frame1");
            icons[1] = SocialBettingGame.findRegion("shop_frame2");
            icons[2] = SocialBettingGame.findRegion("shop_frame_sale");
            icons[3] = SocialBettingGame.findRegion("shop_frame_bigsale");

            int[] offsets = TextRenderer.centerOffsets(442, 41, TextRenderer.measureWidthAt((game.isRealMode() ? LocalizedStrings.labele2 : LocalizedStrings.labeld2).toUpperCase(), 36, 1), 5);
            buttons[1].setRegion(SocialBettingGame.findRegion("but3_dis"));
            buttons[1].setSpriteBounds(0, bounds.y + 1160, 442, 100);
            buttons[1].addElement(game.isRealMode() ? game.iconBucks : game.iconCoin, offsets[0], 32, 41, 37).setTint(SocialBettingGame.colorInk);
            buttons[1].addText((game.isRealMode() ? LocalizedStrings.labele2 : LocalizedStrings.labeld2).toUpperCase(), 36, offsets[1], 65, SocialBettingGame.colorSlate).setFontIndex(1);

            buttons[1].addElement(SocialBettingGame.findRegion("but3"), 1);
            buttons[1].addElement(game.isRealMode() ? game.iconBucks : game.iconCoin, offsets[0], 32, 41, 37, 1);
            buttons[1].addText((game.isRealMode() ? LocalizedStrings.labele2 : LocalizedStrings.labeld2).toUpperCase(), 36, offsets[1], 65, 0, Color.WHITE, 1).setFontIndex(1);

            offsets = TextRenderer.centerOffsets(442, 41, TextRenderer.measureWidthAt(LocalizedStrings.labelf2.toUpperCase(), 36, 1), 5);

            buttons[2].setRegion(SocialBettingGame.findRegion("but3_dis"));
            buttons[2].setSpriteBounds(0, bounds.y + 1160, 442, 100);
            buttons[2].addElement(game.iconGem, offsets[0], 32, 41, 37).setTint(SocialBettingGame.colorInk);
            buttons[2].addText((LocalizedStrings.labelf2).toUpperCase(), 36, offsets[1], 65, SocialBettingGame.colorSlate).setFontIndex(1);

            buttons[2].addElement(SocialBettingGame.findRegion("but3"), 1);
            buttons[2].addElement(game.iconGem, offsets[0], 32, 41, 37, 1);
            buttons[2].addText((LocalizedStrings.labelf2).toUpperCase(), 36, offsets[1], 65, 0, Color.WHITE, 1).setFontIndex(1);

            buttons[1].setVisible(true);
            buttons[2].setVisible(true);

            // values[0] comes from args, so showDialog(10, 1) opens on tab 1.
            setMode(values[0]);

        } else if (dialogType == 11) {
            animation = new PingPongValue(1, 1.1f);

            icons = new TextureRegion[10];
            icons[0] = SocialBettingGame.findRegion("daily_frame1");
            icons[1] = SocialBettingGame.findRegion("daily_frame2");
            icons[2] = SocialBettingGame.findRegion("daily_done");

            // icons[3] to icons[9] get daily_gold1 to daily_gold7, the seven reward pictures that
            // drawSlots reads.
            for (int i = 1; i <= 7; ++i)
                icons[2 + i] = SocialBettingGame.findRegion("daily_gold" + i);

            buttons[1].setRegion(SocialBettingGame.findRegion("but10"));
            // y is 0 here; drawSlots moves this button onto the current cell every frame.
            buttons[1].setSpriteBounds(0, 0, 260, 100);
            buttons[1].addText(LocalizedStrings.labeli2.toUpperCase(), 36, Color.BLACK, true, 0).setFontIndex(1);

            buttons[1].setVisible(true);

            title = LocalizedStrings.labelj2.toUpperCase();

        } else if (dialogType == 14) {
            buttons[1].setRegion(SocialBettingGame.findRegion("but11"));
            buttons[1].setSpriteBounds(0, bounds.y + 70, 442, 100);
            buttons[1].addText(LocalizedStrings.textD.toUpperCase(), 36, Color.WHITE).setFontIndex(1);
            buttons[2].setRegion(SocialBettingGame.findRegion("but17"));
            buttons[2].setSpriteBounds(0, bounds.y + 70, 442, 100);
            buttons[2].addText(LocalizedStrings.textE.toUpperCase(), 36, Color.BLACK).setFontIndex(1);

            buttons[1].setVisible(true);
            buttons[2].setVisible(true);

        } else if (dialogType == 17) {
            buttons[1].setRegion(SocialBettingGame.findRegion("but_auth1"));
            buttons[1].setSpriteBounds(0, bounds.y + 55, 710, 100);
            buttons[1].addText(LocalizedStrings.labelk2.toUpperCase(), 36, Color.BLACK).setFontIndex(1);

            buttons[1].setVisible(true);

            int[] offsets = TextRenderer.centerOffsets(442, 37, TextRenderer.measureWidthAt(LocalizedStrings.languageNames[0].toUpperCase(), 36, 1), 12);
            buttons[2].setRegion(SocialBettingGame.findRegion("but3_dis"));
            buttons[2].setSpriteBounds(0, bounds.y + 570, 442, 100);
            buttons[2].addElement(SocialBettingGame.findRegion("lang1"), offsets[0], 32, 37, 37).setTint(SocialBettingGame.colorInk);
            buttons[2].addText(LocalizedStrings.languageNames[0].toUpperCase(), 36, offsets[1], 65, SocialBettingGame.colorSlate).setFontIndex(1);

            buttons[2].addElement(SocialBettingGame.findRegion("but3"), 1);
            buttons[2].addElement(SocialBettingGame.findRegion("lang1"), offsets[0], 32, 37, 37, 1);
            buttons[2].addText(LocalizedStrings.languageNames[0].toUpperCase(), 36, offsets[1], 65, 0, Color.WHITE, 1).setFontIndex(1);

            offsets = TextRenderer.centerOffsets(442, 37, TextRenderer.measureWidthAt(LocalizedStrings.languageNames[1].toUpperCase(), 36, 1), 12);
            buttons[3].setRegion(SocialBettingGame.findRegion("but3_dis"));
            buttons[3].setSpriteBounds(0, bounds.y + 570, 442, 100);
            buttons[3].addElement(SocialBettingGame.findRegion("lang2"), offsets[0], 32, 37, 37).setTint(SocialBettingGame.colorInk);
            buttons[3].addText(LocalizedStrings.languageNames[1].toUpperCase(), 36, offsets[1], 65, SocialBettingGame.colorSlate).setFontIndex(1);

            buttons[3].addElement(SocialBettingGame.findRegion("but3"), 1);
            buttons[3].addElement(SocialBettingGame.findRegion("lang2"), offsets[0], 32, 37, 37, 1);
            buttons[3].addText(LocalizedStrings.languageNames[1].toUpperCase(), 36, offsets[1], 65, 0, Color.WHITE, 1).setFontIndex(1);

            buttons[2].setVisible(true);
            buttons[3].setVisible(true);

            textArea.setMaxLength(150);
            textArea.setY(bounds.y + 253);

            // Both tabs start from the session's stored descriptions.
            labels[0] = game.session.getDescriptions()[0];
            labels[1] = game.session.getDescriptions()[1];

            // values[0] is reset before switchTab runs, so it never holds a value copied from
            // args at that point.
            values[0] = -1;

            // Opens on the tab for the session's language: index 0 gives tab 0, any other index
            // gives tab 1.
            switchTab(game.session.getLang());

        } else if (dialogType == 15) {
            headerRegion = SocialBettingGame.findRegion("dialog_header2");

            icons = new TextureRegion[0];

            actionButton.setText(LocalizedStrings.labelr0.toUpperCase());
            actionButton.setFontIndex(1);
            actionButton.setTopY(bounds.y + 100);
            actionButton.setVisible(true);

            title = LocalizedStrings.labelJ.toUpperCase();

            // Mode 15's buttons are built here, after bounds.y is final, because their y comes
            // from it.
            buildButtons();

        } else if (dialogType == 18) {
            headerRegion = SocialBettingGame.findRegion("dialog_header2");

        } else if (dialogType == 21) {
            buttons[1].setRegion(SocialBettingGame.findRegion("but12"));
            buttons[1].setSpriteBounds(0, bounds.y + 60, 442, 100);
            buttons[1].addText(LocalizedStrings.textV1, 36, Color.WHITE).setFontIndex(1);

            buttons[1].setVisible(true);

            buttons[2].setRegion(SocialBettingGame.findRegion("icon_social_wa"));
            buttons[3].setRegion(SocialBettingGame.findRegion("icon_social_tg"));
            buttons[4].setRegion(SocialBettingGame.findRegion("icon_social_vb"));

            buttons[2].setSpriteBounds(0, bounds.y + 240, 100, 100);
            buttons[3].setSpriteBounds(0, bounds.y + 240, 100, 100);
            buttons[4].setSpriteBounds(0, bounds.y + 240, 100, 100);

            // Each contact button shows only when the session has that contact. drawSettings
            // centres whichever are visible.
            buttons[2].setVisible(!game.session.getWhatsapp().isEmpty());
            buttons[3].setVisible(!game.session.getTelegram().isEmpty());
            buttons[4].setVisible(!game.session.getViber().isEmpty());

        } else if (dialogType == 26) {
            animation = new PingPongValue(1, 1.1f);

            buttons[1].setRegion(SocialBettingGame.findRegion("but12"));
            buttons[1].setSpriteBounds(0, bounds.y + 60, 442, 100);
            buttons[1].addText(LocalizedStrings.textV1, 36, Color.WHITE).setFontIndex(1);

            buttons[1].setVisible(true);

        } else if (dialogType == 40) {
            animation = new PingPongValue(1, 1.1f);

            buttons[1].setRegion(SocialBettingGame.findRegion("but5"));
            buttons[1].setSpriteBounds(0, bounds.y + 60, 496, 100);
            buttons[1].addText(LocalizedStrings.labeli2.toUpperCase(), 36, Color.BLACK).setFontIndex(1);

            buttons[1].setVisible(true);

            title = LocalizedStrings.labelq7.toUpperCase();
            // Mode 40 shows values[0], the first arg, as grouped digits.
            message = TextRenderer.groupDigits(values[0]);

            panelRegion = SocialBettingGame.findRegion("coin_gift");

        } else if (dialogType == 41) {
            buttons[1].setRegion(SocialBettingGame.findRegion("but5"));
            buttons[1].setSpriteBounds(0, bounds.y + 70, 496, 100);
            buttons[1].addText(SocialBettingGame.productPrices[11], 64, Color.RED).setFontIndex(1);
            buttons[1].addElement(SocialBettingGame.findRegion("but23"), 124, 81, 248, 70).setShadowed(true);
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
            buttons[1].addText(LocalizedStrings.labelb3.toUpperCase(), 36, Color.BLACK).setFontIndex(1);

            buttons[1].setVisible(true);

        } else if (dialogType == 27 || dialogType == 28) {
            headerRegion = SocialBettingGame.findRegion("dialog_header2");

            buttons[1].setRegion(SocialBettingGame.findRegion("but_auth3"));
            buttons[1].setSpriteBounds(0, bounds.y + 60, 710, 100);
            buttons[1].addText((dialogType == 27 ? LocalizedStrings.labell2 : LocalizedStrings.textC3).toUpperCase(), 36, Color.WHITE).setFontIndex(1);

            // Web modes hide the close button, and touchDown also blocks outside taps for them.
            buttons[0].setVisible(false);
            buttons[1].setVisible(true);

            panelRegion = SocialBettingGame.findRegion("icon_gear");

        } else if (dialogType == 29) {
            buttons[1].setRegion(SocialBettingGame.findRegion("but_auth1"));
            buttons[1].setSpriteBounds(0, bounds.y + 60, 710, 100);
            buttons[1].addText(LocalizedStrings.labelu0.toUpperCase(), 36, Color.BLACK).setFontIndex(1);

            buttons[1].setVisible(true);

        } else if (dialogType == 19) {
            game.ownerPage.addDetailsView(stage);

        } else if (dialogType == 20) {
            headerRegion = SocialBettingGame.findRegion("dialog_header2");

            // Values 6 and 7 get the 442-wide button, which drawHandicap centres at 304. Other
            // values get the 710-wide button at 170.
            if (ObjectMatcher.matchesAny(values[0], 6, 7)) {
                buttons[1].setRegion(SocialBettingGame.findRegion("but17"));
                buttons[1].setSpriteBounds(0, bounds.y + 70, 442, 100);
                buttons[1].addText(LocalizedStrings.labeld0.toUpperCase(), 36, Color.BLACK).setFontIndex(1);

            } else {
                buttons[1].setRegion(SocialBettingGame.findRegion("but_auth1"));
                buttons[1].setSpriteBounds(0, bounds.y + 70, 710, 100);
                buttons[1].addText(LocalizedStrings.labelw4.toUpperCase(), 36, Color.BLACK).setFontIndex(1);
            }

            buttons[1].setVisible(true);

            title = LocalizedStrings.labell6;

            if (values[0] == 6) {
                title = LocalizedStrings.labelw6;
                message = LocalizedStrings.labelx6;

            } else if (values[0] == 7) {
                title = LocalizedStrings.labelt6;
                message = LocalizedStrings.labelr6;

                // Value 7 stores iconSize in values[1]; drawHandicap shows it with a bucks icon.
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
            buttons[1].addText(LocalizedStrings.labelg2, 36, Color.WHITE).setFontIndex(1);

            buttons[1].setVisible(true);

            // The ad editor starts at the template step.
            values[0] = 0;

            game.ownerPage.adPanel.addAdBoxesToStage(stage);

        } else if (dialogType == 24) {
            icons = new TextureRegion[8];
            for (int i = 0; i < icons.length; ++i)
                icons[i] = SocialBettingGame.findRegion("icon_club_star" + i);

            buttons[1].setRegion(SocialBettingGame.findRegion("but17"));
            buttons[1].setSpriteBounds(0, bounds.y + 744, 442, 100);
            buttons[1].addText(LocalizedStrings.labeld0.toUpperCase(), 36, Color.BLACK).setFontIndex(1);
            buttons[2].setRegion(SocialBettingGame.findRegion("but11"));
            buttons[2].setSpriteBounds(0, bounds.y + 744, 442, 100);
            buttons[2].addText(LocalizedStrings.labeli1.toUpperCase(), 36, Color.WHITE).setFontIndex(1);

            // one price button per star level, in button slots 3 to 10
            int buttonIndex = 3;
            // The loop fills buttons 3 to 10, so buttons must hold at least 11 entries, and
            // RemoteConfig.levelPrices at least 8. Each shown price is the configured price minus
            // the owner's points, as the purchase charges: a price of 500 with 200 points shows 300.
            for (int star = 0; star < 8; ++star, ++buttonIndex) {
                int price = RemoteConfig.levelPrices[star] - game.ownerPage.getPoints();

                buttons[buttonIndex].setRegion(SocialBettingGame.findRegion("but10"));
                buttons[buttonIndex].setSpriteBounds(0, 0, 260, 100);
                buttons[buttonIndex].addText(TextRenderer.groupDigits(price), 36, 156, 65, 0, Color.BLACK, 1, 16, false);
                buttons[buttonIndex].addElement(game.iconGem, 174, 28, 50, 44);

                // Buttons whose price exceeds the gems held are disabled. drawBetting decides each
                // frame whether they are visible.
                if (game.session.getGems() < price) {
                    buttons[buttonIndex].setTouchable(Touchable.disabled);
                }
            }

            values[0] = 0;

            // Scroll range for the levels above the current one: 228 each, less 28 and the 1112
            // mask height. At level 1 that is 7 × 228 - 28 - 1112 = 456.
            scroller.setMax((8 - game.session.getLevel()) * 228 - 28 - 1112);
            scroller.clampMaxima();

        } else if (dialogType == 25) {
            headerRegion = SocialBettingGame.findRegion("dialog_header2");

            icons = new TextureRegion[]{SocialBettingGame.findRegion("icon_excel")};

            buttons[1].setRegion(SocialBettingGame.findRegion("but_auth1"));
            buttons[1].setSpriteBounds(0, bounds.y + 47, 710, 100);
            buttons[1].addText(LocalizedStrings.labelm2.toUpperCase(), 36, Color.BLACK).setFontIndex(1);

            buttons[1].setVisible(true);

            game.statusPanel.addTo(stage);

        } else if (dialogType == 37) {
            game.profilePage.addCompactView(stage);

        } else if (dialogType == 38) {
            game.profilePage.addFullView(stage);

        } else if (dialogType == 31) {
            loadAnimation("char_betwin");

            icons = new TextureRegion[]{game.session.getTourney().getBoard(), SocialBettingGame.findRegion("lines5"), SocialBettingGame.findRegion("shop_gold4"), SocialBettingGame.findRegion("shop_gold5"), SocialBettingGame.findRegion("shop_gold6")};

            buttons[1].setRegion(SocialBettingGame.findRegion("but_auth1"));
            buttons[1].setSpriteBounds(0, bounds.y + 60, 710, 100);
            buttons[1].addText(LocalizedStrings.labels3.toUpperCase(), 36, Color.BLACK).setFontIndex(1);

            buttons[1].setVisible(true);

            title = game.session.getTourney().getTitle().toUpperCase();

            // Tourney types 4 and 5 initialise and show their own dialogs, which drawMainPanel
            // then draws.
            if (game.session.getTourney().getType() == 4) {
                game.initSettingsDialog();

                game.settingsDialog.show();

            } else if (game.session.getTourney().getType() == 5) {
                game.initInfoDialog();

                game.infoDialog.show();
            }

        } else if (dialogType == 32) {
            loadAnimation("char_daily");

            icons = new TextureRegion[]{game.session.getTourney().getBoard(), SocialBettingGame.findRegion("lines5"), SocialBettingGame.findRegion("shop_gold1"), SocialBettingGame.findRegion("shop_gold2"), SocialBettingGame.findRegion("shop_gold3"), SocialBettingGame.findRegion("shop_gold4"), SocialBettingGame.findRegion("shop_gold5"), SocialBettingGame.findRegion("shop_gold6")};

            title = game.session.getTourney().getTitle().toUpperCase();

        } else if (dialogType == 33) {
            loadAnimation("char_daily");

            icons = new TextureRegion[]{SocialBettingGame.findRegion("coin_gift"), SocialBettingGame.findRegion("but25")};

            buttons[1].setRegion(SocialBettingGame.findRegion("but5"));
            buttons[1].setSpriteBounds(0, bounds.y + 60, 496, 100);
            buttons[1].addText(LocalizedStrings.labeli2.toUpperCase(), 36, Color.BLACK).setFontIndex(1);

            buttons[1].setVisible(true);

            buttons[2].setRegion(SocialBettingGame.findRegion("but9"));
            buttons[2].setSpriteBounds(0, bounds.y + 60, 202, 100);
            buttons[2].addText(LocalizedStrings.textV1, 36, Color.WHITE).setFontIndex(1);

            buttons[2].setVisible(true);

            title = game.session.getTourney().getTitle().toUpperCase();
            message = TextRenderer.groupDigits(game.session.getTourney().getAmount());

        } else if (dialogType == 42) {
            loadAnimation("char_betwin");

            // Icons depend on the tourney type. For other types the array stays empty.
            if (game.session.getTourney().getType() == 4) {
                icons = new TextureRegion[]{
                        game.settingsDialog.getIcon(0),
                        game.settingsDialog.getIcon(1),
                        game.settingsDialog.getIcon(2)};

            } else if (game.session.getTourney().getType() == 5) {
                icons = new TextureRegion[]{SocialBettingGame.findRegion("coin_gift")};
            }

            buttons[1].setRegion(SocialBettingGame.findRegion("but5"));
            buttons[1].setSpriteBounds(0, bounds.y + 60, 496, 100);
            buttons[1].addText(LocalizedStrings.labeli2.toUpperCase(), 36, Color.BLACK).setFontIndex(1);

            buttons[1].setVisible(true);

            buttons[2].setRegion(SocialBettingGame.findRegion("but21"));
            buttons[2].setSpriteBounds(0, bounds.y + 55, 202, 100);
            int[] offsets = TextRenderer.centerOffsets(202, 24, TextRenderer.measureWidthAt(LocalizedStrings.textU2, 36, 1), 10);
            buttons[2].addText(LocalizedStrings.textU2, 36, offsets[1], 64, 0, Color.WHITE).setFontIndex(1);
            buttons[2].addElement(SocialBettingGame.findRegion("icon_play"), offsets[0], 35, 24, 26);
            buttons[2].addElement(SocialBettingGame.findRegion("but22"), 30, 81, 160, 70).setShadowed(true);
            buttons[2].addElement(game.iconCoin, 130, 105, 41, 37);
            buttons[2].addText("+" + SocialBettingGame.cellWidth, 36, 87, 139, 0, SocialBettingGame.colorYellow, 1, 1, false);

            buttons[2].setVisible(true);

            title = game.session.getTourney().getTitle().toUpperCase();

        } else if (dialogType == 34) {
            // roundNumber keeps the row's club id for submitResult.
            ClubRow row = game.ratingPage.getRow(values[0]);

            roundNumber = row.getId();

            title = row.getName();
            message = LocalizedStrings.labelW0 + ": " + roundNumber;

            icons = new TextureRegion[]{row.getAvatar(), row.getFrame()};

            buttons[1].setRegion(SocialBettingGame.findRegion("but_auth2"));
            buttons[1].setSpriteBounds(0, bounds.y + 60, 710, 100);
            buttons[1].addText(LocalizedStrings.labelb6.toUpperCase(), 36, Color.WHITE).setFontIndex(1);

            // The join button is visible only when the row's role is -1.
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
            buttons[1].addText(TextRenderer.groupDigits(SocialBettingGame.betRangeCost), 48, 256, 68, 142, Color.BLACK, 1, 1, false);
            buttons[1].addElement(game.iconGem, 390, 22, 62, 54);

            buttons[1].setVisible(true);

            game.ownerPage.addLeftTableView(stage);

        } else if (dialogType == 39) {
            buttons[1].setRegion(SocialBettingGame.findRegion("but_auth1"));
            buttons[1].setSpriteBounds(0, bounds.y + 60, 710, 100);
            buttons[1].addText("", 48, 256, 68, 142, Color.BLACK, 1, 1, false);
            buttons[1].addElement(game.iconGem, 390, 22, 62, 54);

            buttons[1].setVisible(true);

            game.ownerPage.addAmountView(stage);

        } else if (dialogType == 43) {
            icons = new TextureRegion[]{SocialBettingGame.findRegion("media_coming_soon")};
        }

        // Resets amountText, bonusText and footerText; callers set real amounts after showDialog
        // returns.
        setAmounts(0, 0);

        layoutList();


        // centerX is the game centre plus half the width, so at adProgress 1 bounds.x is the
        // centre minus half the width. With a centre of 600 and a width of 1050 that is 75.
        centerX = (int) (SocialBettingGame.centerX + bounds.width / 2);

        // Set last, so render draws only once the setup is complete.
        active2 = true;
    }

	// Title, icon, star level and row values
	private void drawInfo2(SpriteBatch batch) {
		int[] offsets;
		
		int i;
		
		// Draw title and message
		TextRenderer.drawText(title, 72f, bounds.x+386f, bounds.y+bounds.height-82f, 0f, Color.WHITE, Align.center);
		TextRenderer.drawText(message, 36f, bounds.x, bounds.y+bounds.height-236f, bounds.width, Color.WHITE, Align.center, false);
		batch.draw(icons[0], bounds.x+142f+18f, bounds.y+bounds.height-170f+18f, 164f, 164f);
		batch.draw(icons[1], bounds.x+142f, bounds.y+bounds.height-170f, 200f, 200f);
		
		// Star level
		ClubRow cr = game.ratingPage.getRow(values[0]);
		for(i=0; i<cr.getLevel(); i++)
			batch.draw(game.iconStar, bounds.x+386f+i*44, bounds.y+bounds.height-70f, 37f, 35f);
		
		String[][] textValues = new String[][] {
				new String[] { LocalizedStrings.labelMembers+": ", cr.getMembers() },
				new String[] { LocalizedStrings.labelBets+": ", cr.getBets() },
				new String[] { LocalizedStrings.labelLimit+": ", cr.getLimit() },
				new String[] { LocalizedStrings.labelDate+": ", cr.getDate() }
		};
		
		// Display labels and values
		for(i=0; i<textValues.length; i++) {
			// Each line centres its label and value together; offsets[0] is the label x and
			// offsets[1] the value x.
			offsets = TextRenderer.centerOffsets((int)bounds.width, TextRenderer.measureWidth(textValues[i][0], 36f), TextRenderer.measureWidthAt(textValues[i][1], 36f, Align.center), 0);
			TextRenderer.drawText(textValues[i][0], 36f, bounds.x+offsets[0], bounds.y+535f-i*65, 0f, Color.WHITE);
			TextRenderer.drawText(textValues[i][1], 36f, bounds.x+offsets[1], bounds.y+535f-i*65, 0f, SocialBettingGame.colorGreen, Align.center);
		}
		
		// Button
		buttons[1].setPositionX(bounds.x+170f);
		buttons[1].draw(batch);
	}
	
	// Editor row
	private void drawRow(SpriteBatch batch) {
		// Draws the amount and multiplier row 300 px below the top, used by modes 6 to 9. In modes
		// 8 and 9 the currency icon follows values[1], and in other modes it is the game's
		// currency, matching setAmounts.
		float ypos = bounds.y+bounds.height-300f;
		float widthA = TextRenderer.measureWidth(LocalizedStrings.labelAmount+":", 36f);
		float widthC = TextRenderer.measureWidthAt(footerText, 36f, Align.center);
		
		// Currency icon
		if(mode == 8 || mode == 9) batch.draw(values[1] == 0 ? game.iconCoin : game.iconBucks, bounds.x+widthA+155f, ypos+32f, 39f, 35f);
		else batch.draw(game.getCurrencyIcon(), bounds.x+widthA+155f, ypos+32f, 39f, 35f);
						
		// Labels
		TextRenderer.drawText(LocalizedStrings.labelAmount+":", 36f, bounds.x+150f, ypos+64f, Color.WHITE);
		// The footer label is right-aligned to end just before the value, so its x is 832 minus
		// the value's width.
		TextRenderer.drawText(LocalizedStrings.labelFooter+":", 36f, bounds.x+832f-widthC, ypos+64f, 0f, Color.WHITE, Align.right, false);
		
		// Values
		TextRenderer.drawText(amountText, 36f, bounds.x+widthA+200f, ypos+64f, 0f, SocialBettingGame.colorYellow, Align.center);
		TextRenderer.drawText(footerText, 36f, bounds.x+837f, ypos+64f, 0f, SocialBettingGame.colorYellow, Align.center, Align.right);
	}
	
	// Summary
	private void drawSummary3(SpriteBatch batch, float dt) {		
		// Place and draw buttons
		TextRenderer.drawText(LocalizedStrings.titleSummary.toUpperCase(), 72f, bounds.x, bounds.y+bounds.height-75f, bounds.width, Color.WHITE, 1, Align.center);
		// Draws mode 36. Button 1 is enabled only while ownerPage reports the summary ready.
		TextRenderer.drawText(LocalizedStrings.textSummary, 36f, bounds.x, bounds.y+bounds.height-236f, bounds.width, Color.WHITE, Align.center, false);
		game.ownerPage.drawSummaryPanel(batch, dt, bounds);
		// The two placeholders take SocialBettingGame.minBetLimit and maxBetLimit, digit-grouped,
		// in that order.
		TextRenderer.drawText(TextRenderer.fillPlaceholders(LocalizedStrings.textSummaryLimits, new Object[] { TextRenderer.groupDigits(SocialBettingGame.minBetLimit), TextRenderer.groupDigits(SocialBettingGame.maxBetLimit) }), 36f, bounds.x, bounds.y+305f, bounds.width, SocialBettingGame.colorGray, Align.center, false);
		buttons[1].setTouchable(game.ownerPage.isSummaryReady() ? Touchable.enabled : Touchable.disabled);
		buttons[1].setPositionX(bounds.x+170f);
		buttons[1].draw(batch);
	}

	// Options
	private void drawOptions(SpriteBatch batch) {		
		// Place and draw buttons
		TextRenderer.drawText(LocalizedStrings.titleOptions.toUpperCase(), 72f, bounds.x, bounds.y+bounds.height-75f, bounds.width, Color.WHITE, 1, Align.center);
		// Draws mode 35. Button 1 is enabled only while ownerPage reports the options ready.
		TextRenderer.drawText(LocalizedStrings.textOptions, 36f, bounds.x, bounds.y+bounds.height-236f, bounds.width, Color.WHITE, Align.center, false);
		game.ownerPage.drawOptionsPanel(batch, bounds);
		TextRenderer.drawText(LocalizedStrings.textOptionsHint, 36f, bounds.x, bounds.y+305f, bounds.width, SocialBettingGame.colorGray, Align.center, false);
		buttons[1].setTouchable(game.ownerPage.isOptionsReady() ? Touchable.enabled : Touchable.disabled);
		buttons[1].setPositionX(bounds.x+170f);
		buttons[1].draw(batch);
	}

	// Settings
	private void drawSettings(SpriteBatch batch) {
		// Settings header
		TextRenderer.drawText(LocalizedStrings.titleSettings.toUpperCase(), 72f, bounds.x, bounds.y+bounds.height-75f, bounds.width, Color.WHITE, 1, Align.center);
		// Draws mode 21. message and title come from openProfile; icons[0] sits 15 px inside the
		// 170 px frame icons[1].
		TextRenderer.drawText(message, 36f, bounds.x, bounds.y+bounds.height-236f, bounds.width, Color.WHITE, Align.center, false);
		TextRenderer.drawText(title, 64f, bounds.x, bounds.y+bounds.height-520f, bounds.width, Color.WHITE, Align.center, Align.center, false);
		TextRenderer.drawText(game.session.getDescription(), 36f, bounds.x+151f, bounds.y+bounds.height-660f, 746f, Color.WHITE, Align.center, true);	
		
		// Settings area icon
		batch.draw(icons[0], bounds.x+440f+15f, bounds.y+bounds.height-490f+15f, 140f, 140f);
		batch.draw(icons[1], bounds.x+440f, bounds.y+bounds.height-490f, 170f, 170f);
		
		// Line
		batch.draw(game.textureGray, bounds.x+151f, (bounds.y+bounds.height-615f), 746f, 2f);
						
		// Only when at least one of the extra buttons is visible
		if(buttons[2].isVisible() || buttons[3].isVisible() || buttons[4].isVisible()) {
			// Band and caption
			batch.draw(game.linesPattern3, bounds.x+5f, bounds.y+380f, bounds.width-10f, 70f);
			TextRenderer.drawText(LocalizedStrings.textSettingsChoices, 30f, bounds.x, bounds.y+425f, bounds.width, Color.WHITE, Align.center, false);
			
			// Draw line
			batch.draw(game.textureGray, bounds.x+151f, bounds.y+190f, 746f, 2f);
			
			// Button positions
			int count = (buttons[2].isVisible() ? 1 : 0) + (buttons[3].isVisible() ? 1 : 0) + (buttons[4].isVisible() ? 1 : 0);
			// The start x keeps the visible 100-wide buttons, 170 apart, centred on x 525: three
			// start at 305 (305 to 745), two at 390 (390 to 660) and one at 475 (475 to 575).
			float basePosition = (count == 3 ? 305f : count == 2 ? 390f : 475f);
			if(buttons[2].isVisible()) { buttons[2].setPositionX(bounds.x+basePosition); buttons[2].draw(batch); basePosition += 170f; }
			if(buttons[3].isVisible()) { buttons[3].setPositionX(bounds.x+basePosition); buttons[3].draw(batch); basePosition += 170f; }
			if(buttons[4].isVisible()) { buttons[4].setPositionX(bounds.x+basePosition); buttons[4].draw(batch); }
		}
		
		// Main button
		buttons[1].setPositionX(bounds.x+304f);
		buttons[1].draw(batch);
	}

	// Details
	private void drawDetails(SpriteBatch batch) {
		// Draws mode 18. values[3] is the type from showUserInfo: types 1 and 2 show the value
		// table, and other types shift the content down 110. values[0] to values[2] stay -1 and
		// are skipped until profileData replies.
		float offset;
		
		// Details header
		TextRenderer.drawText(LocalizedStrings.titleDetails.toUpperCase(), 72f, bounds.x, bounds.y+bounds.height-75f, bounds.width, Color.WHITE, 1, Align.center);
		TextRenderer.drawText(subtitle, 36f, bounds.x, bounds.y+bounds.height-236f, bounds.width, Color.WHITE, Align.center, false);
		
		// Shift the content down when the value table is not shown
		offset = (values[3] == 1 || values[3] == 2) ? 0f : 110f;
		
		// Details area
		TextRenderer.drawText(title, 64f, bounds.x, bounds.y+435f-offset, bounds.width, Color.WHITE, 1, Align.center, false);
		TextRenderer.drawText(message, 30f, bounds.x, bounds.y+352f-offset, bounds.width, Color.WHITE, Align.center, false);
		
		// Details icon
		batch.draw(icons[0], bounds.x+440f+15f, bounds.y+452f+15f-offset, 140f, 140f);
		batch.draw(icons[1], bounds.x+440f, bounds.y+452f-offset, 170f, 170f);
		
		// Line
		batch.draw(game.textureGray, bounds.x+152f, bounds.y+361f-offset, 746f, 2f);
		batch.draw(game.textureGray, bounds.x+152f, bounds.y+317f-offset, 746f, 2f);

		// Value table
		if(values[3] == 1 || values[3] == 2) {
			// Column labels and values
			TextRenderer.drawText(LocalizedStrings.labelLeftColumn, 30f, bounds.x+270f, bounds.y+278f, 0f, SocialBettingGame.colorGray, Align.center, false);
			TextRenderer.drawText(LocalizedStrings.labelMiddleColumn, 30f, bounds.x+525f, bounds.y+278f, 0f, SocialBettingGame.colorGray, Align.center, false);
			TextRenderer.drawText(LocalizedStrings.labelRightColumn, 30f, bounds.x+780f, bounds.y+278f, 0f, SocialBettingGame.colorGray, Align.center, false);
			if(values[0] != -1) TextRenderer.drawText(values[0]+"", 36f, bounds.x+270f, bounds.y+230f, 0f, Color.WHITE, Align.center, Align.center, false);
			if(values[1] != -1) TextRenderer.drawText(values[1]+"", 36f, bounds.x+525f, bounds.y+230f, 0f, Color.WHITE, Align.center, Align.center, false);
			if(values[2] != -1) TextRenderer.drawText(values[2]+"", 36f, bounds.x+780f, bounds.y+230f, 0f, Color.WHITE, Align.center, Align.center, false);
			
			// Draw amount
			game.navigationPanel.barPatch.draw(batch, bounds.x+400f, bounds.y+61f, 320f, 50f);
			// roundNumber picks the colour and icon: 0 gives yellow with a coin, any other value
			// gives green with bucks.
			TextRenderer.drawText(amountText, 36f, bounds.x+400f, bounds.y+100f, 320f, roundNumber == 0 ? SocialBettingGame.colorYellow : SocialBettingGame.colorGreen, Align.center, Align.center, false);
			batch.draw(roundNumber == 0 ? game.iconCoin : game.iconBucks, bounds.x+368f, bounds.y+56f, 69f, 61f);
			
			// Divider lines
			batch.draw(game.textureGray, bounds.x+152f, bounds.y+170f, 746f, 2f);
			batch.draw(game.textureGray, bounds.x+388f, bounds.y+183f, 2f, 114f);
			batch.draw(game.textureGray, bounds.x+662f, bounds.y+183f, 2f, 114f);
		}
	}

	// Score
	private void drawScore(SpriteBatch batch, float dt) {
		// Score header
		TextRenderer.drawText(LocalizedStrings.titleScore.toUpperCase(), 72f, bounds.x, bounds.y+bounds.height-75f, bounds.width, Color.WHITE, 1, Align.center);
		// Draws mode 39, with ownerPage's score panel and hint. Button 1 is enabled only while
		// ownerPage reports the score ready.
		TextRenderer.drawText(LocalizedStrings.labelSessionName+": "+game.session.getName(), 36f, bounds.x, bounds.y+bounds.height-236f, bounds.width, Color.WHITE, Align.center, false);
		
		// Panel, hint and button with the amount, at least the configured minimum
		game.ownerPage.drawScorePanel(batch, dt, bounds);
		TextRenderer.drawText(LocalizedStrings.textScoreHint, 36f, bounds.x, bounds.y+305f, bounds.width, SocialBettingGame.colorGray, Align.center, true);
		// The price shown never drops below RemoteConfig.contact: with 2 changed contacts and a
		// minimum of 5, it shows 5.
		int discount = game.ownerPage.countChangedContacts();
		if(discount < RemoteConfig.contact) discount = RemoteConfig.contact;
		buttons[1].getBase().setText(TextRenderer.groupDigits(discount));
		buttons[1].setTouchable(game.ownerPage.isScoreReady() ? Touchable.enabled : Touchable.disabled);
		buttons[1].setPositionX(bounds.x+170f);
		buttons[1].draw(batch);
	}
	
	// Handicap
	private void drawHandicap(SpriteBatch batch) {		
		// Header
		TextRenderer.drawText(LocalizedStrings.titleHandicap.toUpperCase(), 70f, bounds.x, bounds.y+bounds.height-75f, bounds.width, Color.WHITE, 1, Align.center);
		// Draws mode 20. The title that showDialog set is drawn as the red subtitle under the
		// fixed header.
		TextRenderer.drawText(title, 36f, bounds.x, bounds.y+bounds.height-236f, bounds.width, Color.RED, Align.center, false);
		
		// Draw another message
		TextRenderer.drawText(message, 48f, bounds.x, bounds.y+410f, bounds.width, Color.WHITE, Align.center, false);

		// Extra line depending on the first value
		if(values[0] == 6) {
			TextRenderer.drawText("3/3", 48f, bounds.x, bounds.y+290f, bounds.width, SocialBettingGame.colorGreen, Align.center, Align.center);
			buttons[1].setPositionX(bounds.x+304f);
		} else if(values[0] == 7) {
			// Value 7 centres the amount and a 53 px bucks icon together, with a 10 px gap between
			// them.
			int[] offsets = TextRenderer.centerOffsets((int)bounds.width, TextRenderer.measureWidthAt(TextRenderer.groupDigits(values[1]), 48f, Align.center), 53, 10);
			TextRenderer.drawText(TextRenderer.groupDigits(values[1]), 48f, bounds.x+offsets[0], bounds.y+290f, 0f, SocialBettingGame.colorGreen, Align.center);
			batch.draw(game.iconBucks, bounds.x+offsets[1], bounds.y+245f, 53f, 47f);
			buttons[1].setPositionX(bounds.x+304f);
		} else {
			buttons[1].setPositionX(bounds.x+170f);
		}
	
		// Button
		buttons[1].draw(batch);
	}
	
	// Controls
	private void drawControls(SpriteBatch batch) {		
		// Controls header
		TextRenderer.drawText(LocalizedStrings.titleControls.toUpperCase()+" - "+LocalizedStrings.subtitleControls.toUpperCase(), 72f, bounds.x, bounds.y+bounds.height-75f, bounds.width, Color.WHITE, Align.center, Align.center);
		TextRenderer.drawText(LocalizedStrings.textControls, 36f, bounds.x, bounds.y+bounds.height-236f, bounds.width, Color.WHITE, Align.center, false);

		// Image
		batch.draw(icons[0], bounds.x+34f, bounds.y+47f, 983f, 426f);
		
		// Text lines
		TextRenderer.drawText(LocalizedStrings.controlsTopLine, 30f, bounds.x+515f, bounds.y+396f, Color.WHITE);
		TextRenderer.drawText(LocalizedStrings.controlsSecondLine, 30f, bounds.x+515f, bounds.y+341f, Color.WHITE);
		TextRenderer.drawText(LocalizedStrings.controlsMiddleLine, 30f, bounds.x+515f, bounds.y+286f, Color.WHITE);
		TextRenderer.drawText(LocalizedStrings.controlsFourthLine, 30f, bounds.x+515f, bounds.y+231f, Color.WHITE);
		TextRenderer.drawText(LocalizedStrings.controlsBottomLine, 30f, bounds.x+515f, bounds.y+176f, Color.WHITE);
	}
	



    /**
     * Draws mode 24. In the list (values[0] == 0), each level from the current one up gets a
     * 200-high card 228 px apart, moved by the scroller, with its price button in slot 3 + level.
     * The confirm view (values[0] == 1) shows the chosen price and two buttons.
     */
    private void drawBetting(SpriteBatch batch, float delta) {
        scroller.update(delta);
        TextRenderer.drawText(LocalizedStrings.levelsTitle.toUpperCase(), 72, bounds.x, bounds.y + bounds.height - 75, bounds.width, Color.WHITE, 1, 1);
        if (values[0] == 0) {

            TextRenderer.drawText(LocalizedStrings.levelsFooter, 36, bounds.x, bounds.y + 77, bounds.width, Color.WHITE, 1, false);


            for (int a = 0; a < 7; a++) {
                // Stars before the current level are white. From the current level on the colour
                // is black until it is reset after the loop.
                if (a == game.session.getLevel())
                    batch.setColor(0, 0, 0, 1f);

                batch.draw(game.iconStar, bounds.x + 208 + a * 40, bounds.y + bounds.height - 266, 34f, 33f);

            }

            batch.setColor(Color.WHITE);

            TextRenderer.drawText(LocalizedStrings.levelLabel + " " + game.session.getLevel(), 30, bounds.x + 145, bounds.y + bounds.height - 236, Color.WHITE);


            if (game.session.getLevel() > 0) {
                // With a level, the days-left text and the points are shown, in red when the level
                // is expiring, followed by a gem icon.
                String valueText = TextRenderer.fillPlaceholders(LocalizedStrings.levelCostFormat, game.session.getDaysLeft()) + " / " +
                        TextRenderer.groupDigits(game.ownerPage.getPoints());
                TextRenderer.drawText(valueText, 30, bounds.x + 517, bounds.y + bounds.height - 236, game.session.isLevelExpiring() ? Color.RED : Color.WHITE);
                batch.draw(game.iconGem, bounds.x + 522 + TextRenderer.measureWidth(valueText, 30), bounds.y + bounds.height - 265, 36f, 32f);
            }

            int maxWidth1 = TextRenderer.measureWidth(LocalizedStrings.adminsLabel + ":  ", 30);
            int maxWidth2 = TextRenderer.measureWidth(LocalizedStrings.membersLabel + ":  ", 30);

            DepthMaskRenderer.beginMask(batch);

            DepthMaskRenderer.maskRect(bounds.x + 5f, bounds.y + 119, bounds.width - 10f, 1112);

            DepthMaskRenderer.beginContent();


            for (int a = 0, b = 3; a < 8; a++, b++) {
                int remaining = RemoteConfig.levelPrices[a] - game.ownerPage.getPoints();
                // The current level's card sits at 1083 above bounds.y and each higher level 228
                // lower, then the scroll position lifts them all. At level 2, level 4 sits at 1083
                // - 456 = 627 plus the scroll.
                buttons[b].moveTo(bounds.x + 705, bounds.y + 1083 - (a - game.session.getLevel()) * 228 + scroller.getPosition());
                // A price button is visible only above level 0, at or above the current level,
                // while it still costs something, and only when its whole height is inside the 119
                // to 1231 mask.
                buttons[b].setVisible(a > 0 && a >= game.session.getLevel() &&
                        remaining > 0 &&
                        buttons[b].getY() < bounds.y + 1231 &&
                        buttons[b].getY(2) > bounds.y + 119);

                if (a >= game.session.getLevel()) {
                    // The card and its texts are drawn for every level from the current one up,
                    // even when the button is hidden.
                    game.boardPatch3.draw(batch, bounds.x + 35, buttons[b].getY() - 50, 983f, 200f);
                    batch.draw(icons[a], bounds.x + 95, buttons[b].getY() - 26, 152f, 152f);

                    TextRenderer.drawText(TextRenderer.fillPlaceholders(LocalizedStrings.levelNameFormat, a), 48,
                            bounds.x + 305, buttons[b].getY() + 110, 0, SocialBettingGame.colorYellow, 1);

                    TextRenderer.drawText(LocalizedStrings.adminsLabel + ": ", 30,
                            bounds.x + 305, buttons[b].getY() + 50, Color.WHITE);

                    TextRenderer.drawText(LocalizedStrings.membersLabel + ": ", 30,
                            bounds.x + 305, buttons[b].getY() + 5, Color.WHITE);

                    TextRenderer.drawText(RemoteConfig.adminLevels[a] + "", 30,
                            bounds.x + 305 + maxWidth1, buttons[b].getY() + 50, 0, Color.WHITE, 1);

                    TextRenderer.drawText(RemoteConfig.memberLevels[a] + "", 30,
                            bounds.x + 305 + maxWidth2, buttons[b].getY() + 5, 0, Color.WHITE, 1);


                    buttons[b].draw(batch);
                }
            }
            DepthMaskRenderer.endMask();
        }
        else if (values[0] == 1) {

            TextRenderer.drawText(LocalizedStrings.confirmMessage, 36, bounds.x, bounds.y + bounds.height - 236, bounds.width, Color.WHITE, 1, false);

            // values[1] holds the chosen level; its price is the one the list shows and the purchase takes.
            String valueText = TextRenderer.fillPlaceholders(LocalizedStrings.confirmAmountFormat, TextRenderer.groupDigits(RemoteConfig.levelPrices[values[1]] - game.ownerPage.getPoints()));
            TextRenderer.drawText(valueText, 48, bounds.x, bounds.y + 380, bounds.width, Color.WHITE, 1, false);


            buttons[1].setPositionX(bounds.x + 541);

            buttons[2].setPositionX(bounds.x + 68);

            buttons[1].draw(batch);
            buttons[2].draw(batch);
        }
    }

    /**
     * Draws mode 41: the big sale's image, its current and total counts, and boardSlots[0] as the
     * amount.
     */
    private void drawWinning(SpriteBatch batch, float delta) {
        TextRenderer.drawText(title, 72, bounds.x, bounds.y + bounds.height - 75, bounds.width, Color.WHITE, 1, 1);

        TextRenderer.drawText(LocalizedStrings.winSubtitle, 36, bounds.x, bounds.y + bounds.height - 236, bounds.width, Color.WHITE, 1, false);



        game.drawSpinner(delta, bounds.x + 240, bounds.y - 2, 570f, 570f, Color.WHITE);

        batch.draw(icons[0], bounds.x + 55, bounds.y + 147, 920f, 360f);

        batch.draw(icons[1], bounds.x + 259, bounds.y + 454, 543f, 77f);

        batch.draw(game.iconCoin, bounds.x + 612, bounds.y + 469, 48f, 43f);

        TextRenderer.drawText(LocalizedStrings.countLabel, 36, bounds.x + 517, bounds.y + 573, 0, SocialBettingGame.colorYellow, 16, false);

        String pageText = game.session.getBigSale().getCurrent() + "/" + game.session.getBigSale().getTotal();
        TextRenderer.drawText(pageText, 36, bounds.x + 527, bounds.y + 573, 0, SocialBettingGame.colorYellow, 1);

        String valueText = TextRenderer.groupDigits(SocialBettingGame.boardSlots[0]);
        TextRenderer.drawText(valueText, 48, bounds.x + 600, bounds.y + 512, 0, SocialBettingGame.colorYellow, 1, 16, false);


        buttons[1].setPositionX(bounds.x + 277);
                        buttons[1].draw(batch);

    }

    /**
     * Draws mode 29. values[0] of 1 shows the reward with rowCount and a coin, 2 shows the notice,
     * and any other value shows only the header.
     */
    private void drawOutcome(SpriteBatch batch) {
        String headline = LocalizedStrings.outcomeTitle.toUpperCase();
        TextRenderer.drawText(headline, 72, bounds.x, bounds.y + bounds.height - 75, bounds.width, Color.WHITE, 1, 1);

        String label = LocalizedStrings.outcomeMessage;
        TextRenderer.drawText(label, 36, bounds.x, bounds.y + bounds.height - 236, bounds.width, Color.WHITE, 1, false);

        if (values[0] == 1) {
            label = LocalizedStrings.rewardMessage;
            TextRenderer.drawText(label, 36, bounds.x, bounds.y + 488, bounds.width, Color.WHITE, 1, false);

            String valueText = TextRenderer.groupDigits(SocialBettingGame.rowCount);
            TextRenderer.drawText(valueText, 96, bounds.x + 626, bounds.y + 427, 0, SocialBettingGame.colorYellow, 1, 16);

            batch.draw(game.iconCoin, bounds.x + 630, bounds.y + 344, 69f, 61f);
            label = LocalizedStrings.rewardFooter;
            TextRenderer.drawText(label, 36, bounds.x, bounds.y + 306, bounds.width, Color.WHITE, 1, false);
        } else if (values[0] == 2) {
            TextRenderer.drawText(LocalizedStrings.outcomeNotice, 48, bounds.x, bounds.y + 440, bounds.width, Color.WHITE, 1, false);
        }

        buttons[1].setPositionX(bounds.x + 170);
        buttons[1].draw(batch);


    }

    /**
     * Runs the teardown for the mode being left, read before any new dialog changes mode. It is
     * called from showDialog when one dialog replaces another and from render when the slide-out
     * ends.
     */
    private void finishState() {
        active2 = false;

        if (mode == STATE_IN_GAME_GIFT) {
            // Setting boards to null makes a late loadPlayers reply do nothing.
            boards.clear();
            boards = null;
        } else if (mode == STATE_SUCCESS) {
            game.ownerPage.adPanel.removeAdBoxes();
            game.ownerPage.adPanel.removeEditors();
        } else if (mode == STATE_TOP_GIFT || mode == STATE_MESSAGE) {
            // Modes 10 and 15 are the ones that put extra buttons on the stage.
            clearButtons();

        } else if (mode == STATE_FIRST_BET) {
            game.statusPanel.onFirstBetClosed();

        } else if (mode == STATE_REVIEW_REQUEST) {
            game.profilePage.onReviewRequestClosed();
        } else if (mode == STATE_PAYPAL_PAYMENT) {
            game.profilePage.onPaymentClosed();
        } else if (mode == STATE_REAL_MONEY_INFO) {
            game.ownerPage.onRealMoneyInfoClosed();

        } else if (mode == STATE_GIFTED) {
            game.ownerPage.onGiftedClosed();
        } else if (mode == STATE_BUCKS_BET) {
            game.ownerPage.onBucksBetClosed();
        } else if (mode == STATE_BUCKS_USER) {
            game.ownerPage.onBucksUserClosed();

        } else if (mode == 6) {
            game.session.onPromptClosed();

        }  else if (mode == STATE_INFORMATION) {
            // Mode 30 reports event 2 only when it closes without a button press, which leaves
            // values[0] at 0.
            if (values[0] == 0) {
            game.session.reportEvent(2);
            }
        }
        else if (mode == STATE_BUCKS_OUT_OF_CREDITS) {
            // Mode 42 shows the tourney type's own dialog again.
            if (game.session.getTourney().getType() == 4) {
                game.settingsDialog.show();
            } else if (game.session.getTourney().getType() == 5) {
                game.infoDialog.show();
            }
        }
    }

    /**
     * Puts this dialog's multiplexer in charge of input. In chat mode, the chat page is activated
     * first.
     */
    public void restoreInput() {
        if (game.navigationPanel.mode == MainMenuPanel.PanelMode.Chat) game.chatPage.activate();
        Gdx.input.setInputProcessor(inputHandler);
    }

    /**
     * Draws mode 9: the amount row, the bet rows and buttons 1, 2 and 4, with the currency icon
     * chosen by values[1].
     */
    private void drawSummary(SpriteBatch batch, float delta) {

        TextRenderer.drawText(title, 72, bounds.x + 510, bounds.y + bounds.height - 50, 0f, Color.WHITE, 1);


        TextRenderer.drawText("0", 36, bounds.x + 565, bounds.y + bounds.height - 130, 0f, Color.WHITE, 1);

        TextureRegion currencyIcon = values[1] == 0 ? game.iconCoin : game.iconBucks;

        batch.draw(currencyIcon, bounds.x + 510, bounds.y + bounds.height - 167, 51f, 44f);

        renderSkeleton(batch, delta);


        drawRow(batch);

        drawBoards(batch);


        buttons[4].setTouchable(game.platform.isReviewReady() ? Touchable.enabled : Touchable.disabled);

        buttons[1].setPositionX(bounds.x + 305);

        buttons[2].setPositionX(bounds.x + 793);

        buttons[4].setPositionX(bounds.x + 793);


                            buttons[1].draw(batch);
                                buttons[2].draw(batch);
                            buttons[4].draw(batch);
    }


    /**
     * Draws mode 17: the save button at 170, the tab buttons at 68 and 541, and the text area at x
     * 168, following the slide.
     */
    private void drawInfo(SpriteBatch batch) {
        TextRenderer.drawText(LocalizedStrings.infoTitle.toUpperCase(), 72, bounds.x, bounds.y + bounds.height - 75, bounds.width, Color.WHITE, 1, 1);

        TextRenderer.drawText(LocalizedStrings.infoMessage, 36, bounds.x, bounds.y + bounds.height - 236, bounds.width, Color.WHITE, 1, false);
        TextRenderer.drawText(LocalizedStrings.infoNote, 36, bounds.x, bounds.y + 220, bounds.width, SocialBettingGame.colorGray, 1, true);

                buttons[1].setPositionX(bounds.x + 170);
                    buttons[2].setPositionX(bounds.x + 68);


                        buttons[3].setPositionX(bounds.x + 541);

                        buttons[1].draw(batch);
                            buttons[2].draw(batch);
                        buttons[3].draw(batch);
                        textArea.setX(bounds.x + 168);

        textArea.draw(batch, 1);

    }


    /**
     * Sets the texts drawConfirm uses: label1 becomes message and label2 the grey lower line.
     */
    public void setDialogText(String title, String subtitle, String label1, String label2) {
        this.title = title;

        this.subtitle = subtitle;

        subtitle2 = label2;

        setMessage(label1);
    }

    public void setMessage(String message) {
        this.message = message;
    }


    /**
     * Opens mode 18. For types 1 and 2 it requests bet counts with profileData and fills values[0]
     * to values[2] when a state of 1 arrives; drawDetails shows them on the next frame.
     */
    public void showUserInfo(int cost, int round, int type, String remaining, String money, TextureRegion icon1, TextureRegion icon2) {

        // The fields are set after setState because showDialog resets icons and may overwrite the
        // texts.
        setState(18);

        message = LocalizedStrings.costLabel + ": " + cost;

        title = remaining;

        subtitle = LocalizedStrings.roundSubtitle;

        if (type == 2) {
            subtitle = LocalizedStrings.roundSubtitleType2;
        } else if (type == 3) {
            subtitle = LocalizedStrings.roundSubtitleType3;
        } else if (type == 4) {
            subtitle = LocalizedStrings.roundSubtitleType4;
        }

        icons = new TextureRegion[]{icon1, icon2};

        // -1 marks the counts as not loaded, so drawDetails leaves them blank.
        values[0] = -1;
        values[1] = -1;
        values[2] = -1;

        values[3] = type;

        amountText = money;

        roundNumber = round;

        if (type == 1 || type == 2) {

            game.billing.profileData(cost, round, (status, response) -> {
                if (status == ServerClient.ResponseStatus.Complete) {

                    JsonValue root = game.billing.parseJson(response);
                    if (root.getInt("state", 0) == 1) {

                        values[0] = root.getInt("bet_lose", 0);
                        values[1] = root.getInt("bet_win", 0);
                        values[2] = root.getInt("bet_live", 0);
                    }
                }
            });
        }
    }

    public void openProfile(int amount, String name, TextureRegion icon1, TextureRegion icon2) {
        // Opens mode 21 and fills its title, message and icons afterwards, since showDialog leaves
        // icons empty for this mode.
        setState(STATE_SPINNING);
        title = name;
        message = LocalizedStrings.clubIdLabel + ": " + amount;
        values[0] = amount;
        icons = new TextureRegion[]{icon1, icon2};
    }

    public void showGiftDialog(int mode, int amount) {
        // Opens mode 26. The title depends on mode 0 or 1, and values[0] keeps that mode so
        // onButtonClicked can pick the splash type.
        setState(STATE_REWARDED_AD);
        if (mode == 0) {
            title = LocalizedStrings.giftTitle.toUpperCase();
        } else if (mode == 1) {
            title = LocalizedStrings.giftTitleAlt.toUpperCase();
        }

        message = TextRenderer.groupDigits(amount);

        values[0] = mode;
        values[1] = amount;

        panelRegion = SocialBettingGame.findRegion("coin_gift");
    }


    public void openTakeDialog(int amount, String name) {
        // Opens mode 16 with the name as title; values[0] holds the amount that slot 2 passes to
        // splash 5.
        setState(STATE_ERROR);
        title = name;

        message = LocalizedStrings.amountLabel + ": " + amount;

        values[0] = amount;

    }

    /**
     * In modes 8 and 9, a non-zero values[1] selects two-decimal formatting; in other modes real
     * mode decides. The integer path cuts base × multiplier with an int cast, so 1001 × 1.5 =
     * 1501.5 shows 1501.
     */
    public void setAmounts(long base, float multiplier) {
        if (mode == STATE_MANUAL_AD_COMPLETE || mode == STATE_MANUAL_AD_ERROR) {
            amountText = values[1] != 0 ? TextRenderer.formatTwoDecimals(base) : TextRenderer.groupDigits(base);
            bonusText = values[1] != 0 ? TextRenderer.formatTwoDecimals(GeometryUtils.round(base * multiplier)) : TextRenderer.groupDigits((int)(base * multiplier));
        } else {
            amountText = game.isRealMode() ? TextRenderer.formatTwoDecimals(base) : TextRenderer.groupDigits(base);
            bonusText = game.isRealMode() ? TextRenderer.formatTwoDecimals(GeometryUtils.round(base * multiplier)) : TextRenderer.groupDigits((int)(base * multiplier));
        }

        footerText = DisplayFormat.formatMultiplier(multiplier, game.session.getOdd());


    }


    /**
     * Adds one bet row. Rows are 300 apart, starting 615 below the panel top, or 715 in mode 7. It
     * must run after showDialog, which clears items and sets bounds.
     */
    public void logBet(String time, String date, String title, String info, String detail, String odds, int sportId, int state) {
        float y = bounds.y + bounds.height - 585; // starting y-position

        if (mode == 7) {
            y = (y - 100);
        }

        items.add(new BetSlipRow2(this, time, date, title, info, detail, odds, sportId, state, y - 30 - (items.size * 300)));
        }

    /**
     * Builds rows 155 apart from 1044 above bounds.y. Each row adds 155 to the scroll range, and
     * 775 is removed at the end for the visible part, so 8 players give 1240 - 775 = 465 before
     * clamping.
     */
    private void loadPlayers(JsonValue root) {
        if (boards == null)
            return;

        // A missing reply, or a state other than 1, shows the load error and adds no rows.
        if (root == null || root.getInt("state", 0) != 1) {
            message = LocalizedStrings.playersLoadError;
            return;
        }

        JsonValue players = root.get("players");
        if (players.size == 0) {
            message = LocalizedStrings.noPlayersMessage;
            return;
        }

        int index = 0;
        for (JsonValue userData = players.child; userData != null; userData = userData.next) {
            boards.add(new UserRow2(this, bounds.y + 1044 - index * 155, userData));
            scroller.extendMax(155f);
            ++index;
        }

        if (boards.size == 0) message = LocalizedStrings.noPlayersMessage;

        scroller.extendMax(-775f);
        scroller.clampMaxima();

    }

    /**
     * Grows the panel by 360 to 1380 for direction 1 and shrinks it back for direction 2. The
     * height checks make a repeated call in the same direction do nothing.
     */
    public void updateSection(int direction) {
        if (direction == 1 && bounds.height != 1380f) {
            bounds.y -= 360f;
            bounds.height += 360f;
            layoutList();

        } else if (direction == 2 && bounds.height == 1380f) {
            bounds.y += 360f;
            bounds.height -= 360f;
            layoutList();
        }
    }


    /**
     * Masks the bet rows to the area from 210 above bounds.y, height - 550 tall (100 less in mode
     * 7). Each row is offset by the scroll position.
     */
    private void drawBoards(SpriteBatch batch)
    {
        DepthMaskRenderer.beginMask(batch);
        DepthMaskRenderer.maskRect(bounds.x, bounds.y + 210F, bounds.width, (bounds.height - 550F) - (mode == 7 ? 100 : 0));
        DepthMaskRenderer.beginContent();
        for (BetSlipRow2 item : items) item.drawRow(batch, bounds.x, scroller.getPosition());
        DepthMaskRenderer.endMask();
    }

    /**
     * Per-frame entry: animates the slide, dims the screen, draws the header tab for some modes,
     * then the background and frame, the mode's content and finally the close button.
     */
    public void render(SpriteBatch spritebatch, float f)
    {
        if(!active2)
            return;
        // Slide the panel in while active, out otherwise; finish once fully hidden.
        if(active)
        {
            if(adProgress < 1.0F)
            {
                // Five units per second: at 60 fps each frame adds about 0.083, so the slide in
                // takes 12 frames.
                adProgress += f * 5F;
                if(adProgress > 1.0F)
                    adProgress = 1.0F;
                bounds.x = -bounds.width + (float)centerX * adProgress;
            }
        } else
        {
            if(adProgress > 0.0F)
            {
                adProgress -= f * 5F;
                if(adProgress < 0.0F)
                    adProgress = 0.0F;
                // The slide-out moves right; at progress 0, bounds.x equals virtualWidth, fully
                // past the right edge.
                bounds.x = (float)SocialBettingGame.virtualWidth - (float)centerX * adProgress;
            }
            // finishState runs once here, and render returns without drawing. active2 is now
            // false, so later frames return at the top.
            if(adProgress == 0.0F)
            {
                finishState();
                return;
            }
        }
        // The dim layer's alpha follows the slide: 0.8 when fully shown, fading in and out with
        // the panel.
        spritebatch.setColor(1.0F, 1.0F, 1.0F, 0.8F * adProgress);
        spritebatch.draw(game.textureBlack, -10F, 0.0F, SocialBettingGame.virtualWidth + 20, SocialBettingGame.virtualHeight);
        spritebatch.setColor(Color.WHITE);
        if(mode == 23 && active && adProgress >= 1.0F)
            game.drawOverlay();
        // These modes draw a header tab above the panel; its text depends on the mode.
        if(ObjectMatcher.matchesAny(mode, new int[] {
    2, 4, 5, 6, 7, 8, 9, 12, 31, 32, 
    33, 42, 41
}))
        {
            spritebatch.draw(highlightRegion, bounds.x + 615F, (bounds.y + bounds.height) - 56F, 342F, 113F);
            if(ObjectMatcher.matchesAny(mode, new int[] {
    2, 4, 5
}))
                TextRenderer.drawText(LocalizedStrings.editTitle.toUpperCase(), 30F, bounds.x + 680F, bounds.y + bounds.height + 42F, 0.0F, SocialBettingGame.colorCharcoal, 1);
            else
            if(ObjectMatcher.matchesAny(mode, new int[] {
    31, 32, 33, 42
}))
            {
                TextRenderer.drawText(LocalizedStrings.boardTitle.toUpperCase(), 30F, bounds.x + 669F, bounds.y + bounds.height + 42F, 0.0F, SocialBettingGame.colorYellow, 1);
                TextRenderer.drawText(game.session.getTourney().getTitle(), 28F, bounds.x + 800F, bounds.y + bounds.height + 40F, Color.WHITE);
            } else
            if(mode == 12)
                TextRenderer.drawText(LocalizedStrings.altEditTitle.toUpperCase(), 30F, bounds.x + 680F, bounds.y + bounds.height + 42F, 0.0F, SocialBettingGame.colorCharcoal, 1);
            else
            if(mode == 41)
                TextRenderer.drawText(game.session.getBigSale().getTimeLeftText(), 28F, bounds.x + 615F, bounds.y + bounds.height + 40F, 342F, Color.WHITE, 1, false);
            else
            {
                // Only modes 6 to 9 reach this branch, and this is where their scroller advances
                // each frame.
                scroller.update(f);
                // The singular title is used for one row and the plural for more.
                TextRenderer.drawText((values[0] <= 1 ? LocalizedStrings.itemTitle : LocalizedStrings.itemsTitle).toUpperCase(), 30F, bounds.x + 680F, bounds.y + bounds.height + 42F, 0.0F, SocialBettingGame.colorCharcoal, 1);
            }
        }
        DepthMaskRenderer.beginMask(spritebatch);
        // The background pattern is masked to the inside of the frame, which leaves out the top
        // 100 px where the header sits.
        DepthMaskRenderer.maskRect(bounds.x + 4F, bounds.y + 4F, bounds.width - 8F, bounds.height - 108F);
        DepthMaskRenderer.beginContent();
        backPattern.setOffsetX(bounds.x + 5F);
        backPattern.draw(spritebatch);
        DepthMaskRenderer.endMask();
        frame.draw(spritebatch, bounds.x, bounds.y, bounds.width, bounds.height - 100F);
        if(mode == 42 && game.session.getTourney().getState() == 4)
            game.drawSpinner(f, bounds.x + 240F, bounds.y + 138F, 570F, 570F, Color.WHITE);
        spritebatch.draw(headerRegion, bounds.x + 38F, (bounds.y + bounds.height) - 300F, 974F, 300F);
        // The logo band shows in modes 1, 13 and 20, and in mode 24's confirm view.
        if(ObjectMatcher.matchesAny(mode, new int[] {
    1, 13, 20
}) || mode == 24 && values[0] == 1)
            spritebatch.draw(backgroundRegion, bounds.x + 132F, bounds.y + 263F, 787F, 190F);
        // One draw method per mode. Modes without one draw only the frame, header and close
        // button.
        if(mode == 1 || mode == 13)
            drawConfirmPanel(spritebatch, f);
        else
        if(mode == 2 || mode == 4 || mode == 5 || mode == 12)
            drawEditState(spritebatch, f);
        else
        if(mode == 16)
            drawIntro(spritebatch, f);
        else
        if(mode == 6)
            drawTitleScreen(spritebatch, f);
        else
        if(mode == 7)
            drawTwoButtonScreen(spritebatch, f);
        else
        if(mode == 8)
            drawSummary2(spritebatch, f);
        else
        if(mode == 9)
            drawSummary(spritebatch, f);
        else
        if(mode == 10)
            drawCardGrid(spritebatch, f);
        else
        if(mode == 11)
            drawSlots(spritebatch, f);
        else
        if(mode == 14)
            drawConfirm(spritebatch);
        else
        if(mode == 17)
            drawInfo(spritebatch);
        else
        if(mode == 15)
            drawRoleSlots(spritebatch);
        else
        if(mode == 18)
            drawDetails(spritebatch);
        else
        if(mode == 21)
            drawSettings(spritebatch);
        else
        if(mode == 19)
            drawResult(spritebatch, f);
        else
        if(mode == 37)
            drawHeader(spritebatch, f);
        else
        if(mode == 38)
            drawRules(spritebatch, f);
        else
        if(mode == 20)
            drawHandicap(spritebatch);
        else
        if(mode == 22)
            drawBoardList(spritebatch, f);
        else
        if(mode == 23)
            drawAdEditor(spritebatch, f);
        else
        if(mode == 24)
            drawBetting(spritebatch, f);
        else
        if(mode == 25)
            drawStatsOverview(spritebatch);
        else
        if(mode == 26)
            drawPromoPanel(spritebatch, f);
        else
        if(mode == 40)
            drawDetail(spritebatch, f);
        else
        if(mode == 41)
            drawWinning(spritebatch, f);
        else
        if(mode == 27)
            renderInvite(spritebatch, f);
        else
        if(mode == 28)
            drawWheelScreen(spritebatch, f);
        else
        if(mode == 29)
            drawOutcome(spritebatch);
        else
        if(mode == 30)
            drawRewardCount(spritebatch);
        else
        if(mode == 31)
            drawMainPanel(spritebatch, f);
        else
        if(mode == 32)
            drawStats(spritebatch, f);
        else
        if(mode == 33)
            renderMain(spritebatch, f);
        else
        if(mode == 42)
            drawResultPanel(spritebatch, f);
        else
        if(mode == 34)
            drawInfo2(spritebatch);
        else
        if(mode == 35)
            drawOptions(spritebatch);
        else
        if(mode == 36)
            drawSummary3(spritebatch, f);
        else
        if(mode == 39)
            drawScore(spritebatch, f);
        else
        if(mode == 43)
            drawControls(spritebatch);
        // The close button is placed each frame at bounds.x + 965 and then moved 20 px left,
        // because bounds.x changes during the slide.
        if(buttons[0].isVisible())
        {
            buttons[0].setPositionX(bounds.x + 965F);
            buttons[0].setX(buttons[0].getX() - 20F);
            buttons[0].draw(spritebatch);
        }
    }

    /**
     * Key and mouse-move events are not handled here; returning false passes them on to the stage.
     */
    @Override
    public boolean keyTyped(char character)
    {
        return false;
    }

    @Override
    public boolean keyDown(int keycode)
    {
        return false;
    }

    @Override
    public boolean keyUp(int keycode)
    {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY)
    {
        return false;
    }
}
