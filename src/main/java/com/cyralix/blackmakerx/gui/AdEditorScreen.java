package com.cyralix.blackmakerx.gui;

import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.esotericsoftware.spine.b;
import com.cyralix.blackmakerx.esotericsoftware.spine.n;
import com.cyralix.blackmakerx.gui.boards.BetSlipRow2;
import com.cyralix.blackmakerx.gui.boards.UserRow2;
import com.cyralix.blackmakerx.gui.panels.MainMenuPanel;
import com.cyralix.blackmakerx.ldutils.DepthMaskRenderer;
import com.cyralix.blackmakerx.ldutils.FrameTimer;
import com.cyralix.blackmakerx.ldutils.GeometryUtils;
import com.cyralix.blackmakerx.ldutils.animations.PingPongValue;
import com.cyralix.blackmakerx.ldutils.ui.AlignedRegion;
import com.cyralix.blackmakerx.ldutils.ui.ColorTextButton;
import com.cyralix.blackmakerx.ldutils.ui.FlingScroller;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.server.ServerClient;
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
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * Modal dialog whose content depends on the current mode. It owns a Stage for the text inputs and
 * buttons, and its methods send the club, daily and rename requests. values[dIndex] and
 * values[iIndex] mean different things in different modes, so check the mode before reading them.
 */
public class AdEditorScreen implements InputProcessor {
    /**
     * In the find/join flow values[dIndex] is the step (0 find, 1 join). Elsewhere it selects a
     * label or a rating row, so it must stay a valid index there.
     */
    private static final int dIndex = 0;
    /**
     * In the input flows values[iIndex] is the status: -1 is an error with message shown, 0 is
     * neutral, 1 is success. In the member actions it holds the player id sent to the server.
     */
    private static final int iIndex = 1;

    public boolean active2;
    private boolean active;
    private boolean closing;
    private String[] labels;
    private int[] values;
    private String message;
    private String amountText;
    private String subtitle;
    private String subtitle2;
    private String bonusText;
    private String footerText;
    private float adProgress;
    private float spinAngle;

    private String title;
    private TextureRegion panelRegion;
    private NinePatch frame;
    private Rectangle bounds;
    private TextureRegion[] icons;

    private n mascot;
    private b animationState;

    private SpriteButton[] buttons;
    private SpriteButton[] buttons2;
    private ColorTextButton actionButton;

    private PingPongValue animation;
    private Array<BetSlipRow2> items;
    private Array<UserRow2> boards;
    private FlingScroller panel;
    // Internal Mode State
    private int mode;

    private TextArea textArea;
    private TextField inputField;
    private int roundNumber;

    public SocialBettingGame game;
    public Stage stage;
    private InputProcessor inputHandler;
    private TextureRegion backgroundRegion;

    private TextureRegion highlightRegion;

    private int centerX;

    private AlignedRegion backPattern;
    private TextureRegion headerRegion;

    public AdEditorScreen(SocialBettingGame game) {
        this.game = game;
        highlightRegion = SocialBettingGame.findRegion("dialog_label");
        backgroundRegion = SocialBettingGame.findRegion("dialog_logo");
        TextureRegion region = SocialBettingGame.findRegion("dialog_back_pattern");
        backPattern = new AlignedRegion(region);
        backPattern.setAlignment(1);
        // The frame's 40-pixel corners keep their size while the middle stretches to the dialog
        // bounds.
        frame = new NinePatch(SocialBettingGame.findRegion("dialog_back_frame"), 40, 40, 40, 40);

        StretchViewport viewport = new StretchViewport(SocialBettingGame.virtualWidth, SocialBettingGame.virtualHeight, SocialBettingGame.stage.getCamera());
        stage = new Stage(viewport);
        // This screen is listed first, so it sees every event before the stage's actors do.
        inputHandler = new InputMultiplexer(this, stage);

        values = new int[7];
        labels = new String[2];
        items = new Array<BetSlipRow2>();
        bounds = new Rectangle();
        panel = new FlingScroller();

        buttons = new SpriteButton[11];

        for (int i = 0; i < buttons.length; i++) {
            // Each listener captures its own copy of the loop index, so it reports the button that
            // was clicked.
            final int buttonIndex = i;
            final TextureRegion buttonRegion = SocialBettingGame.findRegion("but5");
            buttons[i] = new SpriteButton(buttonRegion, 0, 0, 496, 100, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    AdEditorScreen.this.onButtonClicked(buttonIndex);
                }
            });

        }

        actionButton = new ColorTextButton("", 36, Color.WHITE, SocialBettingGame.colorGray, 0, 0, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                openSupportLink();
            }
        });
        actionButton.setDrawHeight(2.0f);

        createTextArea();
        createTextField();

        stage.addActor(textArea);
        stage.addActor(inputField);
        for (SpriteButton b : buttons) {
            stage.addActor(b);
        }

        stage.addActor(actionButton);
    }

    private void renderMain(SpriteBatch input2, float delta) {
        SocialBettingGame renderer3 = game;
        // A title wider than 550 at size 72 wraps into 500 pixels and starts 45 pixels higher, so
        // both lines fit above the subtitle.
        if (TextRenderer.measureWidthAt(title, 72, 1) > 550) {
            TextRenderer.drawText(title, 72, bounds.x + 430, bounds.y + bounds.height - 30, 500, Color.WHITE, 1, 8, true);
        } else {
            TextRenderer.drawText(title, 72, bounds.x + 380, bounds.y + bounds.height - 75, 550, Color.WHITE, 1, 1);
        }
        TextRenderer.drawText(LocalizedStrings.mainSubtitle, 36, bounds.x, bounds.y + bounds.height - 236, bounds.width, Color.WHITE, 1, false);

        renderSkeleton(input2, delta);

        String headerStr = "[#6E7987]" + LocalizedStrings.mainCounterLabel + ": " + "[#FFE500]" + TextRenderer.groupDigits(game.session.getTourney().getTotal());
        TextRenderer.drawText(headerStr, 36, bounds.x + 73, bounds.y + 807, 0);

        headerStr = LocalizedStrings.mainHint;
        TextRenderer.drawText(headerStr, 36, bounds.x + 745 - 32, bounds.y + 807, 0, SocialBettingGame.colorGray, 1, false);

        float blockY = 624.0f;
        float blockHeight = 125;

        // Everything up to endMask is clipped to the 990x125 strip. The 1587-wide background
        // starts 592 pixels left of the dialog and only its visible slice shows.
        DepthMaskRenderer.beginMask(input2);
        DepthMaskRenderer.maskRect(bounds.x + 5, bounds.y + blockY, 990, blockHeight);
        DepthMaskRenderer.beginContent();
        input2.draw(renderer3.boardBackground4, bounds.x - 592, bounds.y + blockY, 1587, blockHeight);
        input2.draw(icons[1], bounds.x + 547, bounds.y + 646, 332, 80);

        // The 8-pixel inset centres the 71-pixel avatar inside the 87-pixel frame: 8 + 71 + 8 =
        // 87.
        input2.draw(renderer3.session.getAvatarRegion(), (bounds.x + 73) + 8, (bounds.y + 643) + 8, 71, 71);
        input2.draw(renderer3.session.getFrameRegion(), bounds.x + 73, bounds.y + 643, 87, 87);

        input2.draw(renderer3.blickEffect, bounds.x + 180, bounds.y + 648, 9, 76);

        final String userInfo = LocalizedStrings.idLabel + ": " + game.session.getUserId();
        TextRenderer.drawText(userInfo, 36, bounds.x + 202, bounds.y + 722, 0, Color.WHITE, 2);

        final String userName = renderer3.session.getUsername();
        TextRenderer.drawText(userName, 36, bounds.x + 202, bounds.y + 683, Color.WHITE);
        final String userLevelStr = TextRenderer.groupDigits(game.session.getTourney().getLevel());
        TextRenderer.drawText(userLevelStr, 36, bounds.x + 547, bounds.y + 699, 332, Color.WHITE, 1, 1);

        // Must pair with beginMask, or later drawing stays clipped.
        DepthMaskRenderer.endMask();

        game.drawSpinner(delta, bounds.x + 240, bounds.y - 80, 570, 570, Color.WHITE);

        String statusStr = LocalizedStrings.mainCaption;
        TextRenderer.drawText(statusStr, 36, bounds.x, bounds.y + 582, bounds.width, SocialBettingGame.colorYellow, 1, false);
        input2.draw(icons[0], bounds.x + 324, bounds.y + 136, 401, 263);
        statusStr = message;

        final float textY2 = bounds.y + 531; 
        final float textSize = 96;
        TextRenderer.drawText(statusStr, textSize, bounds.x + 626, textY2, 0, SocialBettingGame.colorYellow, 1, 16);

        TextureRegion region;
        region = renderer3.iconCoin;
        input2.draw(region, bounds.x + 630, bounds.y + 448, 69, 61);

        // Buttons are shared between modes, and renderInvite moves buttons[1], so positions are
        // set again on every frame.
        buttons[1].setPositionX(bounds.x + 277);
        buttons[2].setPositionX(bounds.x + 793);

        buttons[1].draw(input2);
        buttons[2].draw(input2);
    }

    private void renderInvite(SpriteBatch input, float delta) {
        String str = LocalizedStrings.inviteTitle.toUpperCase();
        TextRenderer.drawText(str, 72, bounds.x, bounds.y + bounds.height - 75, bounds.width, Color.WHITE, 1, 1);

        str = LocalizedStrings.inviteWarning;
        TextRenderer.drawText(str, 36, bounds.x, bounds.y + bounds.height - 236, bounds.width, Color.RED, 1, false);

        // Rotates at 30 degrees per second. The angle keeps growing and is never wrapped.
        spinAngle -= 30 * delta;
        TextureRegion region;
        region = panelRegion;
        // An origin of 158 in a 317-pixel region makes it spin about its centre.
        input.draw(region, bounds.x + 366, bounds.y + 187, 158, 158, 317, 317, 1, 1, spinAngle);

        str = LocalizedStrings.inviteText;
        TextRenderer.drawText(str, 48, bounds.x, bounds.y + 457, bounds.width, Color.WHITE, 1, true);

        buttons[1].setPositionX(bounds.x + 170);
        buttons[1].draw(input);

    }

    private void submitClubText() {
        // values[dIndex] picks which of the two labels receives the edited text, so it must be 0
        // or 1. Both labels must be non-null, because both are normalised below.
        labels[values[dIndex]] = textArea.getText();
        // Runs of blank lines and repeated spaces are collapsed before sending, e.g. "a\n\n\nb"
        // becomes "a\nb".
        labels[0] = labels[0].replaceAll("\n{2,}", "\n");
        labels[0] = labels[0].replaceAll(" {2,}", " ");
        labels[1] = labels[1].replaceAll("\n{2,}", "\n");
        labels[1] = labels[1].replaceAll(" {2,}", " ");
        final SocialBettingGame renderer = game;
        game.billing.sendClubMessage(game.session.getClubId(), labels[0], labels[1], (responseStatus, responseText) -> {
            if (responseStatus == ServerClient.ResponseStatus.Complete) {
                JsonValue node = renderer.billing.parseJson(responseText);
                if (node.getInt("state", 0) == 1) {
                    dismiss();
                    renderer.session.refreshProfileNow();
                } else {
                    // A rejected reply and a failed request both lead to state 17.
                    setState(17);
                }
            } else {
                setState(17);
            }
        }, LocalizedStrings.sendClubTextMessage);
    }

    private void createTextField() {
        BitmapFont textAreaFont = new BitmapFont(Gdx.files.internal("fonts/bold72.fnt"));
        textAreaFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // setScale also scales the line height that is already set, so the order matters: 84
        // becomes about 65.5 at 0.78.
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
        // Characters the font cannot draw are rejected rather than shown as gaps.
        inputField.setOnlyFontChars(true);

        inputField.setBounds(0, 0, 710, 100);
        // Any tap on the field returns the flow to the find step and clears the status. Editing an
        // ID after a successful lookup therefore forces a new lookup instead of joining the old
        // club.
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
        // Padding keeps text off the top and sides of the input_area artwork.
        inputStyle.background.setTopHeight(30);
        inputStyle.background.setLeftWidth(30);
        inputStyle.background.setRightWidth(30);

        textArea = new TextArea("", inputStyle);
        textArea.setAlignment(Align.center);
        textArea.setOnlyFontChars(true);

        textArea.setBounds(0, 0, 710, 270);
    }

    private void sendClaimRequest() {
        game.billing.takeDaily(game.session.getDailyDay(), (responseStatus, responseText) -> {
            if (responseStatus == ServerClient.ResponseStatus.Complete) {
                JsonValue node = this.game.billing.parseJson(responseText);
                // The dialog closes on any complete reply, even when state is not 1. On a failed
                // request it stays open and nothing is shown.
                dismiss();
                if (node.getInt("state", 0) == 1) {
                    // dailyDay is 1-based, so day 1 reads seatSlots[0]. The amount is read before
                    // resetDailyDay, because that index depends on the current day.
                    show6(1, SocialBettingGame.seatSlots[game.session.getDailyDay() - 1]);
                    game.session.addMoney(SocialBettingGame.seatSlots[game.session.getDailyDay() - 1]);
                    game.session.resetDailyDay();
                    game.session.refreshProfileNow();
                }
            }
        }, LocalizedStrings.takeDailyMessage);
    }

    private void submitInvite() {
        final SocialBettingGame renderer = game;
        renderer.billing.deleteClub(renderer.session.getClubId(), (responseStatus, responseText) -> {
            if (responseStatus == ServerClient.ResponseStatus.Complete) {
                JsonValue node = renderer.billing.parseJson(responseText);
                if (node.getInt("state", 0) == 1) {
                    dismiss();
                    renderer.session.leaveClub();
                } else {
                    // show6(14, 3) opens the error view used for this request.
                    show6(14, 3);
                }
            } else {
                show6(14, 3);
            }
        }, LocalizedStrings.deleteClubMessage);
    }

    /**
     * Generic failure shown for an unknown state or a request that did not complete.
     */
    private void resetStatus() {
        values[iIndex] = -1;
        message = LocalizedStrings.requestFailedText;
    }

    private void submitCode() {
        // Dropping focus and hiding the keyboard first keeps the keyboard from covering the result
        // message.
        stage.setKeyboardFocus(null);
        inputField.getOnscreenKeyboard().show(false);
        // Two-step flow: step 0 looks up the typed numeric ID; step 1 joins the club found, using
        // the remembered roundNumber.
        if (values[dIndex] == 0) {
            String roundIdStr = inputField.getText();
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
                    if (stateVal == 1) {
                        // Moving to step 1 turns the next press into a join and relabels the
                        // button to match.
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

    private void confirmPurchase() {
        final SocialBettingGame renderer = game;
        renderer.billing.signInClub(roundNumber, (status, text) -> {
            if (status == ServerClient.ResponseStatus.Complete) {
                JsonValue node = renderer.billing.parseJson(text);
                int stateVal = node.getInt("state", 0);
                // The club count and row status change only when state is 1, but the dialog closes
                // on any complete reply.
                if (stateVal == 1) {
                    renderer.session.setClubCount(renderer.session.getClubCount() + 1);
                    // values[dIndex] is used as the rating row index here.
                    renderer.ratingPage.getRow(values[dIndex]).setStatus(0);
                }
                dismiss();
            } else {
                show6(34, values[dIndex]);
            }
        }, LocalizedStrings.joinClubMessage);
    }

    private void removeMember() {
        final SocialBettingGame renderer = game;
        renderer.billing.signOutClub(values[iIndex], (status, text) -> {
            if (status == ServerClient.ResponseStatus.Complete) {
                JsonValue node = renderer.billing.parseJson(text);
                if (node.getInt("state", 0) == 1) {
                    dismiss();
                    renderer.navigationPanel.startTransition(MainMenuPanel.PanelMode.Club);
                } else {
                    show6(14, 2, values[iIndex]);
                }
            } else {
                show6(14, 2, values[iIndex]);
            }
        }, LocalizedStrings.signOutClubMessage);
    }

    private void clearButtons() {
        // A second call is a no-op, because the array is cleared after the first.
        if (buttons2 == null) {
            return;
        }

        for (SpriteButton b : buttons2) {
            // Removing each button from its stage stops it from drawing and receiving input.
            b.remove();
        }
        buttons2 = null;
    }

    private void leaveClub() {
        final SocialBettingGame renderer = game;
        renderer.billing.setPlayerToAgent(renderer.session.getClubId(), values[iIndex], 0, (responseStatus, responseText) -> {
            if (responseStatus == ServerClient.ResponseStatus.Complete) {
                JsonValue node = renderer.billing.parseJson(responseText);
                if (node.getInt("state", 0) == 1) {
                    dismiss();
                    renderer.ownerPage.refresh();
                } else {
                    show6(14, 5, values[iIndex]);
                }
            } else {
                show6(14, 5, values[iIndex]);
            }
        });
    }

    private void createClub() {
        stage.setKeyboardFocus(null);
        this.inputField.getOnscreenKeyboard().show(false);
        // Trimmed and space-collapsed text is written back, so the user sees exactly the name that
        // was checked and sent.
        String clubName = inputField.getText().trim();
        clubName = clubName.replaceAll(" {2,}", " ");
        inputField.setText(clubName);
        // Names shorter than 3 characters after trimming are rejected locally with no request.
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
                    // Gems are deducted locally on success and the profile is then refreshed from
                    // the server.
                    renderer.session.addGems(-SocialBettingGame.clubCreatePrice);
                    renderer.session.refreshProfileNow();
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
        // Read before the request, so the charge depends on the state at submit time. A player
        // with isRenamed false is not charged.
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
                    // The username changes locally only after the server accepts it.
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

}
