package com.cyralix.blackmakerx.gui.panels;

import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.ldutils.ColorTextures;
import com.cyralix.blackmakerx.ldutils.FrameTimer;
import com.cyralix.blackmakerx.ldutils.SimpleDate;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.server.RemoteConfig;
import com.cyralix.blackmakerx.server.ServerClient;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * Panel for sending a paid request over a date range together with a message.
 * <p>
 * The player picks a date range (a preset or a custom range), writes a message,
 * and can optionally enable an extra option that adds to the cost. The request
 * is sent to the server through the game's billing client.
 * Contains its own draw methods for the controls row and the panel content.
 * </p>
 */
public class MultiBetPanel {

    // ==================== Bet State ====================

    /** Start date of the selected range. */
    private SimpleDate firstBet;

    /** End date of the selected range. */
    private SimpleDate secondBet;

    /** Earliest selectable date. */
    private SimpleDate minBet;

    /** Latest selectable date (today). */
    private SimpleDate maxBet;

    // ==================== UI Buttons ====================

    /** Button to toggle the extra (doubled) option. */
    private SpriteButton multiBetButton;

    /** Button in the controls row that opens the dialog. */
    private SpriteButton rangeButton;

    /** Preset and custom range option buttons. */
    private SpriteButton[] optionButtons;

    // ==================== Input State ====================

    /** Text field for the message sent with the request. */
    private TextField inputField;

    /** Human-readable summary of the selected range. */
    private String summaryText;

    /** Error message to display to the user. */
    private String errorText;

    /** Whether the extra option is enabled. */
    private boolean doubled;

    // ==================== Dependencies ====================

    /** Reference to the main game instance. */
    private SocialBettingGame game;

    // ==================== Layout ====================

    /** The X coordinate of the panel. */
    private float panelX;

    /** The total amount (calculated from the selected range). */
    private int amount;

    /** Callback for when the user selects a date range in the level select panel. */
    private LevelSelectPanel.LevelSelectListener callback;

    /**
     * Constructs a new MultiBetPanel with its option buttons, range button,
     * and text field.
     *
     * @param game The main game instance.
     */
    public MultiBetPanel(SocialBettingGame game) {
        this.game = game;
        panelX = SocialBettingGame.centerX - 525;

        // Create the range button
        rangeButton = new SpriteButton(SocialBettingGame.findRegion("bar_bet1_long"),
                294 + 362 + panelX, 0, 354, 80, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.dialogManager.showDialog(25);
            }
        });

        // Create three option buttons (yesterday / last seven days / custom range).
        optionButtons = new SpriteButton[3];
        // slot copies i so each listener keeps its own index.
        for (int i = 0; i < optionButtons.length; i++) {
            final int slot = i;
            optionButtons[i] = new SpriteButton(SocialBettingGame.findRegion("but2_dis"),
                    0, 0, 324, 80, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    onOptionClicked(slot);
                }
            });

            optionButtons[i].setDragCancel(true);

            // Only the first two options get text layers here. The third is rebuilt in addTo with
            // a label and an arrow, and it has no layer-1 element.
            if (i < 2) {
                optionButtons[i].addText("", 30, SocialBettingGame.colorGray);
                optionButtons[i].addElement(SocialBettingGame.findRegion("but2"), 0, 0, 324, 80, 1);
                optionButtons[i].addText("", 30, Color.WHITE, 1);
            }
        }
        // Configure the range button.
        rangeButton.setBounds(rangeButton.getX() - 671, 0, 1080, 148);
        rangeButton.addText("", 36, Color.BLACK).setFontIndex(1);
        rangeButton.setDragCancel(true);

        // In TextFieldStyle's constructor the three drawables are cursor, selection and
        // background, so both white drawables become the cursor and the selection. The 30 side
        // widths pad the text inside the blank background.
        TextureRegionDrawable emptyDrawable = new TextureRegionDrawable(
                new TextureRegion(ColorTextures.create(Color.WHITE)));
        TextureRegionDrawable whiteDrawable = new TextureRegionDrawable(
                new TextureRegion(ColorTextures.create(Color.WHITE)));

        //===== Configure the text field style.=====
        TextField.TextFieldStyle fieldStyle = new TextField.TextFieldStyle(game.regularFont, Color.WHITE,
                emptyDrawable, whiteDrawable, new TextureRegionDrawable(ColorTextures.blank()));
        fieldStyle.messageFontColor = SocialBettingGame.colorCharcoal;
        fieldStyle.cursor.setMinWidth(3);
        fieldStyle.background.setLeftWidth(30);
        fieldStyle.background.setRightWidth(30);
        inputField = new TextField("", fieldStyle);
        inputField.setMaxLength(50);
        // Characters the input font cannot draw are rejected, and text stops at 50 characters.
        inputField.setOnlyFontChars(true);
        inputField.setAlignment(Align.center);
        inputField.setSize(827, 100);

        // Clear the error text when the user taps the field.
        inputField.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                errorText = "";
            }
        });

        // Listen for date range selection from the level select panel.
        callback = (selectedFirst, selectedSecond) -> {
            // set() copies into the date objects created by addTo, so addTo must have run before
            // the callback fires.
            firstBet.set(selectedFirst);
            secondBet.set(selectedSecond);
            updateSummary();
        };
    }

    // ==================== Amount & Summary ====================

    /**
     * Recalculates the total amount based on the selected range,
     * the session tier, and the extra option.
     */
    private void updateAmount() {
        // getTier() indexes the config arrays directly, so the tier must be within their length.
        int dayCount = firstBet.daysUntil(secondBet);
        amount = RemoteConfig.reportLevels[game.session.getLevel()] * dayCount;

        // Add the extra option cost if enabled
        if (doubled) {
            // doubled adds the second level and does not double the amount. For example, levels 5
            // and 3 with dayCount 7 give 35, or 56 with the option on.
            amount += RemoteConfig.reportVbLevels[game.session.getLevel()] * dayCount;
        }
    }

    /**
     * Updates the human-readable summary text and recalculates the amount.
     */
    private void updateSummary() {
        summaryText = firstBet.toString() + " - " + secondBet.toString();
        updateAmount();
    }

    /**
     * Validates and submits the request. Checks that the message
     * is non-empty and valid, then sends the request to the server.
     * The dialog manager is updated according to the result.
     */
    public void confirm() {
        String message = inputField.getText();
        // The message must be non-null, non-empty and pass FrameTimer.isValid. The amount sent is
        // the one computed here by updateAmount.
        if (message == null || message.equals("") || !FrameTimer.isValid(message)) {
            errorText = LocalizedStrings.invalidMessage;
        } else {
            // Hiding the keyboard and clearing focus happen before the request, so the field stops
            // taking input while it is in flight.
            inputField.getOnscreenKeyboard().show(false);
            SocialBettingGame.stage.setKeyboardFocus(null);

            // Send the request to the server.
            game.billing.sendRangeRequest(game.session.getAuthToken(), message,
                    firstBet.toString(), secondBet.toString(),
                    amount, doubled, (status, response) -> {
                if (status == ServerClient.ResponseStatus.Complete) {
                    int state = game.billing.parseJson(response).getInt("state", 0);
                    // Only state 1 closes the dialogs. Any other state, or a failed request,
                    // reopens dialog 25, the same one the range button opens.
                    if (state == 1) {
                        game.dialogManager.dismiss();
                    } else {
                        game.dialogManager.showDialog(25);
                    }
                } else {
                    game.dialogManager.showDialog(25);
                }
            }, LocalizedStrings.sendingRequest);
        }
    }

    /**
     * Adds the range button to the current stage.
     */
    public void show() {
        rangeButton.getBase().setText(LocalizedStrings.rangeButtonLabel.toUpperCase());
        SocialBettingGame.stage.addActor(rangeButton);
    }

    /**
     * Handles a click on one of the three option buttons.
     * Toggles the active layer and adjusts the date range accordingly.
     *
     * @param index The index of the clicked option button (0, 1, or 2).
     */
    private void onOptionClicked(int index) {
        // Reset all buttons to inactive layer.
        for (SpriteButton button : optionButtons) {
            // Clearing every layer first keeps at most one option highlighted. Index -1 from addTo
            // only clears them.
            button.setLayer(0);
        }

        if (index == 0) {
            // A single day: the day before today.
            optionButtons[0].setLayer(1);
            // first = today, then one day back, clamped to [minBet, maxBet]. adjustBet also sets
            // second to the same day.
            firstBet.set(game.session.getToday());
            adjustBet(-1);
        } else if (index == 1) {
            // Seven days ending the day before today.
            optionButtons[1].setLayer(1);
            // Both ends are inclusive. If today is the 10th, the range is the 3rd to the 9th,
            // which is seven days. This range is not clamped to minBet.
            secondBet.set(game.session.getToday());
            secondBet.addDays(-1);
            firstBet.set(secondBet);
            firstBet.addDays(-6);
            updateSummary();
        } else if (index == 2) {
            // Let the user pick a custom range.
            game.modalPanel.show(minBet, maxBet, firstBet, secondBet, callback);
        }
    }

    /**
     * Removes all option buttons, the input field, and the multi-bet button
     * from the stage, and hides the on-screen keyboard.
     */
    public void onFirstBetClosed() {
        for (SpriteButton button : optionButtons) {
            button.remove();
        }
        inputField.remove();
        inputField.getOnscreenKeyboard().show(false);

        // Remove the multi-bet button if it is active.
        if (game.session.getRole() >= 3) {
            multiBetButton.remove();
        }
    }

    /**
     * Moves the start date by the given number of days, clamps it between
     * the min and max boundaries, and sets the end date to the same day.
     *
     * @param days The number of days to adjust (can be negative).
     */
    private void adjustBet(int days) {
        // The start is clamped into [minBet, maxBet] before the end copies it, so the range is
        // always a single valid day.
        firstBet.addDays(days);
        if (firstBet.isBefore(minBet)) {
            firstBet.set(minBet);
        } else if (firstBet.isAfter(maxBet)) {
            firstBet.set(maxBet);
        }

        secondBet.set(firstBet);
        updateSummary();
    }

    /**
     * Brings the range button to the front of the draw order.
     */
    public void refresh() {
        rangeButton.moveToFront();
    }

    /**
     * Returns the total amount.
     *
     * @return The total amount.
     */
    public int getCost() {
        return amount;
    }

    // ==================== Drawing ====================

    /**
     * Draws the controls row (background, labels and range button)
     * at the specified Y position.
     *
     * @param batch          The SpriteBatch to draw with.
     * @param controlsBottom The bottom Y coordinate of the controls area.
     */
    public void draw(SpriteBatch batch, float controlsBottom) {
        rangeButton.setPositionY(controlsBottom);
        // The constructor widened the button to 1080x148, starting 15 left of panelX (656 - 671).
        // 34 is half of 148 - 80, so the drawn sprite stays centred in its touch area.
        rangeButton.setY(rangeButton.getY() - 34);

        float topY = rangeButton.getPositionY();

        // Draw the background for the range button.
        game.patchNine1.draw(batch, -50, topY, SocialBettingGame.virtualWidth + 100, 148);

        // Draw the select row.

        batch.draw(game.linesPattern6, panelX - 59, topY + 25, 632, 98);

        TextRenderer.drawText(LocalizedStrings.rangeTitle, 36,
                panelX + 56, topY + 108, 0, Color.WHITE, 1);
        TextRenderer.drawText(LocalizedStrings.rangeSubtitle, 30, panelX + 56, topY + 64, SocialBettingGame.colorGray);

        rangeButton.draw(batch);
    }

    /**
     * Shows the panel content on the given stage.
     * <p>
     * Sets up the option buttons, input field, and extra option toggle,
     * and resets the date range.
     * </p>
     *
     * @param stage The stage to add actors to.
     */
    public void addTo(Stage stage) {
        // State is reset on every show, so a previous visit's option and error do not carry over.
        doubled = false;
        errorText = "";

        inputField.setMessageText(LocalizedStrings.messageHint);
        // Guests start with an empty field. Anyone else starts with their nickname.
        inputField.setText(game.session.isGuest() ? "" : game.session.getUsername());

        // Configure the single day option button.
        optionButtons[0].getBase().setText(LocalizedStrings.yesterdayOption);
        optionButtons[0].getOverlay().setText(LocalizedStrings.yesterdayOption);

        // Configure the seven days option button.
        optionButtons[1].getBase().setText(LocalizedStrings.lastWeekOption);
        optionButtons[1].getOverlay().setText(LocalizedStrings.lastWeekOption);

        // Configure the custom range option button.
        optionButtons[2].clearElements();
        // The custom option's elements were cleared just above, so repeated calls do not stack
        // another label and arrow.
        int[] centered = TextRenderer.centerOffsets(324,
                TextRenderer.measureWidth(LocalizedStrings.customRangeOption, 30), 15, 15);
        optionButtons[2].addText(LocalizedStrings.customRangeOption, 30,
                centered[0], 53, 0, SocialBettingGame.colorGray);
        optionButtons[2].addElement(SocialBettingGame.findRegion("icon_arrow_green_min"),
                centered[1], 34, 15, 8);

        // Add all buttons and the input field to the stage.
        for (SpriteButton button : optionButtons) {
            stage.addActor(button);
        }
        stage.addActor(inputField);

        // Show the extra option toggle from agent level 3 upwards.
        if (game.session.getRole() >= 3) {
            // 113 is the 88 text offset plus 25, which mirrors the 25 left margin of the box.
            int width = TextRenderer.measureWidth(LocalizedStrings.extraOption, 36) + 113;
            // A new button is built on each call. onFirstBetClosed() removes the one shown last.
            multiBetButton = new SpriteButton(ColorTextures.blank(), 0, 0, width, 74,
                    new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    doubled = !doubled;
                    // Layer 1 shows the green box, so the layer mirrors doubled.
                    multiBetButton.setLayer(doubled ? 1 : 0);
                    updateAmount();
                }
            });
            multiBetButton.addElement(SocialBettingGame.findRegion("box_empty"), 25, 18, 48, 40).setFlip(true, true);
            multiBetButton.addElement(SocialBettingGame.findRegion("box_green"), 25, 18, 48, 40, 1).setFlip(true, true);
            multiBetButton.addText(LocalizedStrings.extraOption, 36, 88, 52, Color.WHITE);
            stage.addActor(multiBetButton);
        }

        // Initialize the dates: max is today, min is moved back three times by 30.
        firstBet = new SimpleDate(game.session.getToday());
        secondBet = new SimpleDate(firstBet);

        // The dates are new objects on each show. minBet ends 90 days before today, after three
        // 30-day steps.
        minBet = new SimpleDate(secondBet);
        maxBet = new SimpleDate(secondBet);

        minBet.addDays(-30);
        minBet.addDays(-30);
        minBet.addDays(-30);

        // Ensure min date is not before the session's first date.
        if (game.session.getFirstDate() != null) {
            // A later first date in the session moves minBet forward to that date.
            if (minBet.isBefore(game.session.getFirstDate())) {
                minBet.set(game.session.getFirstDate());
            }
        }

        // Clear the option selection and calculate the default range.
        onOptionClicked(-1);
        // With no option selected, the range defaults to today, clamped. This also sets
        // summaryText, which draw needs before its first frame.
        adjustBet(0);
        updateAmount();
    }

    /**
     * Draws the panel content including the summary text,
     * input field, option buttons, and optional extra option toggle.
     *
     * @param batch     The SpriteBatch to draw with.
     * @param contentRect The Rectangle defining the content area.
     */
    public void draw(SpriteBatch batch, Rectangle contentRect) {
        TextRenderer.drawText(summaryText, 40, contentRect.x, 800 + contentRect.y,
                contentRect.width, Color.WHITE, 1, 1);

        // Position and draw the input field.
        inputField.setPosition(contentRect.x + 110, contentRect.y + 485);

        // Draw the background for the input field.
        game.blackGrayPatch.draw(batch, contentRect.x + 110, contentRect.y + 485,
                inputField.getWidth(), inputField.getHeight());
        inputField.draw(batch, 1);

        // Draw the error text below the input
        TextRenderer.drawText(errorText, 36,
                contentRect.x + 110, contentRect.y + 465, inputField.getWidth(),
                SocialBettingGame.colorSoftRed, 1, false);

        // Position and draw the option buttons.

        float buttonY = contentRect.y + 645;
        optionButtons[0].moveTo(contentRect.x + 30, buttonY);
        optionButtons[1].moveTo(contentRect.x + 365, buttonY);
        optionButtons[2].moveTo(contentRect.x + 697, buttonY);

        for (SpriteButton button : optionButtons) {
            button.draw(batch);
        }

        // Same agent-level check as addTo, because multiBetButton only exists from level 3
        // upwards.
        if(game.session.getRole()>=3) {
	        multiBetButton.moveTo(contentRect.x + (contentRect.width - multiBetButton.getWidth()) / 2,
	                contentRect.y + 330);
	        multiBetButton.draw(batch);
        }
    }
}
