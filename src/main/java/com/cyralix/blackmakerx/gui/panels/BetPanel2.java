package com.cyralix.blackmakerx.gui.panels;

import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.server.RemoteConfig;
import com.cyralix.blackmakerx.server.ServerClient;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.math.BigDecimal;

/**
 * A bottom panel for placing a bet, repeating a bet, or buying what is
 * loaded on the owner page. The panel supports three modes:
 *
 * <ul>
 *   <li><b>Place bet</b> — the player enters an amount on the numpad
 *       and confirms; payout and profit are shown.</li>
 *   <li><b>Repeat bet</b> — the player repeats a bet on the selected
 *       members.</li>
 *   <li><b>Result / Buy</b> — shows a result text with a buy button
 *       and a close button.</li>
 * </ul>
 *
 * <p>The panel is raised while the numpad is open so it stays visible
 * during input.</p>
 */
public class BetPanel2 {

    // ==================== State Flags ====================

    /** Whether the panel is currently displayed on stage. */
    public boolean active;

    /** True while the result (buy) view is shown. */
    public boolean resultShown;

    /** True when the panel is in "place bet" mode (numpad active). */
    public boolean placeBetMode;

    /** True when the panel is in "repeat bet" mode. */
    public boolean repeatBetMode;

    // ==================== Display State ====================

    private String message;
    private String payoutText;
    private String profitText;
    private boolean messageVisible;
    private double profit;
    private double payout;
    private int betAmount;

    // ==================== Rendering Resources ====================

    /** Reference to the main game instance. */
    private SocialBettingGame game;

    /** Background texture for the message bar. */
    private TextureRegion barTexture;

    /** Invisible actor whose bounds drive the panel's visual layout. */
    private Actor panelActor;

    /** The X origin of the panel on screen (centered). */
    private float originX;

    /** The Y origin of the panel content area. */
    private float originY;

    // ==================== Input Listener ====================

    /** Listener that receives numpad input updates. */
    private NumpadPanel.NumpadListener inputListener;

    // ==================== UI Buttons ====================

    /** Button showing the current bet/repeat amount text. */
    private SpriteButton betButton;

    /** Large confirm/buy button at the bottom. */
    private SpriteButton actionButton;

    /** Small selectable box button on the right edge. */
    public SpriteButton boxButton;

    /** Close (X) button for dismissing the result view. */
    private SpriteButton closeButton;

    /** When set, a repeat bet sends -1 instead of the entered amount. */
    private boolean ready;

    /**
     * Constructs the bet panel and initializes all sub-components.
     *
     * @param game The main game instance.
     */
    public BetPanel2(SocialBettingGame game) {
        this.game = game;
        this.barTexture = SocialBettingGame.findRegion("bar_bet_change");

        // Create the invisible panel actor
        panelActor = new Actor();
        // The panel starts with zero height; showPanel and showResult set the real height (520 or
        // 550) before anything is drawn.
        panelActor.setBounds(0, SocialBettingGame.margin + 0,
                SocialBettingGame.virtualWidth, 0);

        // Calculate panel origin position
        originX = SocialBettingGame.centerX - 540 + 15;
        // originY must follow the same formula as layoutButtons, which recomputes it each time the
        // panel moves.
        originY = panelActor.getY() + 185;

        // ==================== Numpad Input Listener ====================
        inputListener = new NumpadPanel.NumpadListener() {
            // Runs on every numpad change. Empty input counts as 0, so payout and profit then show
            // zero.
            @Override
            public void onTextChanged(String digits) {
                // Update the bet button display with grouped digits
                betButton.getBase().setText(TextRenderer.groupDigits(digits));

                // Parse the amount from the digit string
                if (digits.length() == 0) {
                    betAmount = 0;
                } else {
                    // Integer.parseInt throws NumberFormatException for anything outside the int
                    // range, so the numpad input has to stay within it.
                    betAmount = Integer.parseInt(digits);
                }

                updateAmounts();
            }

            // The cancelled flag is not read: betAmount keeps the last value set by onTextChanged
            // whether the numpad was confirmed or cancelled.
            @Override
            public void onClosed(String digits, boolean cancelled) {
                // Update the bet button with the final text
                betButton.getBase().setText(TextRenderer.groupDigits(digits));

                // Restore the panel to its default (collapsed) position
                resetLayout();
            }
        };

        // ==================== Bet Amount Button ====================
        betButton = new SpriteButton(SocialBettingGame.findRegion("nine_black_gray"),
                145 + originX, 180 + originY, 760, 100,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Open the numpad when the bet amount button is tapped
                        game.toastPanel.show(inputListener, 7);
                        // Raise the panel before setTopLimit, because getMessageY reads the panel
                        // top after the move. For example, 493 + 520 + 15 = 1028.
                        raisePanel();
                        game.toastPanel.setTopLimit(getMessageY());
                        hideMessage();
                    }
                });

        betButton.setPatch(game.blackGrayPatch);
        betButton.addText("", 48, Color.WHITE).setFontIndex(1);

        // ==================== Action Button (Confirm/Buy) ====================
        actionButton = new SpriteButton(SocialBettingGame.findRegion("but5"),
                277 + originX, 50 + originY, 496, 100,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        onConfirm();
                    }
                });

        actionButton.addText("", 36, Color.BLACK).setFontIndex(1);

        // ==================== Box Button ====================
        // Selects all or none on the owner page, depending on its current layer.
        boxButton = new SpriteButton(SocialBettingGame.findRegion("box_empty"),
                originX + 948, originY + 206, 54, 48,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Layer 0 means the empty box, so a tap selects all. This listener never
                        // changes the box layer itself.
                        if (boxButton.getLayer() == 0) {
                            game.ownerPage.resetMembers();
                        } else {
                            game.ownerPage.resetScroll();
                        }
                    }
                });

        // Expand the touch area around the box button
        boxButton.setBounds(boxButton.getX() - 23, boxButton.getY() - 26,
                boxButton.getWidth() + 46, boxButton.getHeight() + 52);
        boxButton.addElement(SocialBettingGame.findRegion("box_green"), 1);

        // ==================== Close Button (Result View) ====================
        closeButton = new SpriteButton(SocialBettingGame.findRegion("icon_close"),
                originX + 988, 0, 32, 32, new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // The close button only acts in the result view. In the bet modes
                        // showPanel hides it.
                        if (resultShown) {
                            game.ownerPage.selectMode(1);
                        }
                    }
                });

        // Expand the touch area around the close button
        closeButton.setBounds(closeButton.getX() - 24, closeButton.getY() - 24,
                closeButton.getWidth() + 48, closeButton.getHeight() + 48);

        // ready is private and only set here, so repeatBet always receives -1 instead of
        // betAmount.
        ready = true;
    }

    /** Restores Gdx.input to the main InputMultiplexer. */
    private void restoreInputProcessor() {
        Gdx.input.setInputProcessor(game.inputMultiplexer);
    }

    /** Hides the status message bar. */
    private void hideMessage() {
        messageVisible = false;
    }

    // ==================== Panel Lifecycle ====================

    /**
     * Makes the panel visible and resets it to the collapsed layout.
     * All sub-components are added to the stage.
     */
    private void showPanel() {
        // The Y set here is overwritten by resetLayout below. Only the 520 height lasts, against
        // 550 in the result view.
        panelActor.setHeight(520);
        panelActor.setY(0);

        // If already active, hide first to avoid duplicate actors
        if (active) {
            // hidePanel removes every actor and closes an open numpad, so the addActor calls below
            // do not leave duplicates.
            hidePanel();
        }

        active = true;
        hideMessage();
        resultShown = false;
        betAmount = 0;
        updateAmounts();
        betButton.getBase().setText("");
        resetLayout();
        betButton.setTouchable(Touchable.enabled);

        // Add all components to the stage
        SocialBettingGame.stage.addActor(panelActor);
        SocialBettingGame.stage.addActor(actionButton);
        SocialBettingGame.stage.addActor(closeButton);
        SocialBettingGame.stage.addActor(boxButton);

        // Mode-specific setup
        if (placeBetMode) {
            // Only place-bet mode puts the bet button on the stage. In repeat mode draw() still
            // paints it with the hint text, but it gets no taps, so the numpad cannot open.
            SocialBettingGame.stage.addActor(betButton);
            actionButton.getBase().setText(LocalizedStrings.placeBetAction.toUpperCase());
        } else if (repeatBetMode) {
            actionButton.getBase().setText(LocalizedStrings.repeatBetAction.toUpperCase());
            betButton.getBase().setText(LocalizedStrings.repeatBetHint);
        }

        game.navigationPanel.hide();
        // The close button is only shown in the result view
        closeButton.setVisible(false);
    }

    // ==================== User Actions ====================

    /**
     * Handles the confirm button action. Behavior depends on the mode:
     *
     * <ul>
     *   <li><b>Result shown:</b> Buys what is loaded on the owner page,
     *       or shows a message if nothing is loaded.</li>
     *   <li><b>Place bet mode:</b> Validates the amount and balance,
     *       then places the bet on the selected members.</li>
     *   <li><b>Repeat bet mode:</b> Repeats the bet on the selected
     *       members.</li>
     * </ul>
     */
    private void onConfirm() {
        hideMessage();

        // Disable input during server request
        Gdx.input.setInputProcessor(null);

        // Input was disabled above. Every branch must call restoreInputProcessor, either directly
        // or at the end of its server callback, or the whole UI stays frozen.
        if (resultShown) {
            // loadIndex 0 means nothing is loaded. The purchase sends the club's user_id together
            // with the load index.
            if (game.ownerPage.loadIndex == 0) {
                // Nothing loaded
                restoreInputProcessor();
                showMessage(LocalizedStrings.nothingLoaded);
            } else {
                // Buy what is loaded
                game.billing.purchase(game.session.getAuthToken(),
                        game.ownerPage.clubJson.getInt("user_id"),
                        game.ownerPage.loadIndex, (status, response) -> {
                    if (status == ServerClient.ResponseStatus.Complete) {
                        // A missing "state" defaults to 0 and falls through to requestFailed.
                        int state = game.billing.parseJson(response).getInt("state", 0);
                        if (state == 1) {
                            game.ownerPage.selectMode(1);
                        } else if (state == 2) {
                            showMessage(LocalizedStrings.requestDenied);
                        } else {
                            // Unknown error
                            showMessage(LocalizedStrings.requestFailed);
                        }
                    } else {
                        // Server error
                        showMessage(LocalizedStrings.requestFailed);
                    }
                    restoreInputProcessor();
                });
            }
        } else {
            // Get the selected members from the owner page
            String objectUids = game.ownerPage.getSelectedMembers();

            // An empty string from getSelectedMembers means no members are selected.
            if (objectUids.length() == 0) {
                // Nothing selected
                restoreInputProcessor();
                showMessage(LocalizedStrings.nothingSelected);
                return;
            }

            if (placeBetMode) {
                // The numpad is closed on every place-bet outcome, including the rejections below.
                game.toastPanel.close();

                // Amounts below SocialBettingGame.iconSize are rejected. The balance check that
                // follows differs by role: agents must cover payout - profit (the stakes alone),
                // others the full payout. For example, rate 1.1, amount 100 and loadedCount 2 give
                // payout 220 and profit 20, so an agent needs 200 and anyone else 220.
                // updateAmounts uses the same tests to tint the button red.
                if (betAmount < SocialBettingGame.iconSize) {
                    // Amount too small — show warning dialog
                    restoreInputProcessor();
                    game.dialogManager.showDialog(20, new int[]{7});
                } else if ((game.session.isRestricted()
                        && payout - profit > game.session.getBalance())
                        || (game.session.isRestricted() == false
                        && payout > game.session.getBalance())) {
                    // Insufficient balance
                    restoreInputProcessor();
                    showMessage(LocalizedStrings.notEnoughBalance);
                } else {
                    // Place the bet
                    game.billing.placeBet(game.session.getAuthToken(), objectUids, betAmount,
                            (status, response) -> {
                        if (status == ServerClient.ResponseStatus.Complete) {
                            int state = game.billing.parseJson(response).getInt("state", 0);
                            if (state == 1) {
                                // Bet placed successfully
                                game.toastPanel.setText("");
                                // Reset amount and refresh the page
                                inputListener.onTextChanged("");
                                // Reselecting the current tab reloads the owner page. The session
                                // refresh then updates the balance.
                                game.ownerPage.selectTab(
                                        game.ownerPage.selectedTab);
                                game.session.requestRefresh();
                            } else if (state == 2) {
                                showMessage(LocalizedStrings.requestDenied);
                            } else if (state == 3) {
                                // State 3 is handled only for placing a bet. Purchase and repeat
                                // treat it as requestFailed.
                                showMessage(LocalizedStrings.notEnoughBalance);
                            } else {
                                showMessage(LocalizedStrings.requestFailed);
                            }
                        } else {
                            showMessage(LocalizedStrings.requestFailed);
                        }
                        restoreInputProcessor();
                    }, LocalizedStrings.placingBet);
                }
            } else if (repeatBetMode) {
                // Repeat a previous bet
                game.billing.repeatBet(game.session.getAuthToken(), objectUids,
                        ready ? -1 : betAmount,
                        (status, response) -> {
                    if (status == ServerClient.ResponseStatus.Complete) {
                        int state = game.billing.parseJson(response).getInt("state", 0);
                        if (state == 1) {
                            // Bet repeated successfully
                            game.ownerPage.selectTab(
                                    game.ownerPage.selectedTab);
                            game.session.requestRefresh();
                        } else if (state == 2) {
                            showMessage(LocalizedStrings.requestDenied);
                        } else {
                            showMessage(LocalizedStrings.requestFailed);
                        }
                    } else {
                        showMessage(LocalizedStrings.requestFailed);
                    }
                    restoreInputProcessor();
                }, LocalizedStrings.repeatingBet);
            }
        }
    }

    // ==================== Layout Management ====================

    /**
     * Recalculates button positions based on the panel actor's Y
     * coordinate. Called after the panel is repositioned.
     */
    private void layoutButtons() {
        // Every position is relative to panelActor's Y, so moving the actor and then calling this
        // keeps the buttons together. getY(2) is getY(Align.top), the panel's top edge.
        originY = panelActor.getY() + 185;

        betButton.setPositionY(originY + 166);
        actionButton.setPositionY(panelActor.getY() + 220);
        closeButton.setPositionY(panelActor.getY(2) - 52);
        boxButton.setPositionY(originY + 192);

        // Compensate for the enlarged touch areas
        closeButton.setY(closeButton.getY() - 24);
        // These offsets match the padding added in the constructor. The box grew from 54x48 to
        // 100x100, so 26 is half the 52 added height. The close button grew from 32 to 80, and 24
        // is half of 48. The bet and action buttons were not enlarged, so they need no shift.
        boxButton.setY(boxButton.getY() - 26);
    }

    /**
     * Collapses the panel back to its default bottom position.
     */
    public void resetLayout() {
        panelActor.setY(SocialBettingGame.margin + 0);
        layoutButtons();
    }

    /**
     * Raises the panel above the numpad so it remains visible
     * during input.
     */
    public void raisePanel() {
        // In bet modes the height is 520, so the raised top sits at 1013.
        panelActor.setY(493);
        layoutButtons();
    }

    // ==================== Mode Entry Points ====================

    /**
     * Switches the panel into "place bet" mode and shows it.
     */
    public void showPlaceBet() {
        placeBetMode = true;
        repeatBetMode = false;
        showPanel();
    }

    /**
     * Switches the panel into "result" mode and shows it. The panel
     * is taller and placed lower than in the bet modes.
     */
    public void showResult() {
        // The result view does not call layoutButtons. It places the action and close buttons
        // itself, and never adds the bet or box button. With height 550 at Y -120 the top is at
        // 430, which puts the action button at 140.
        panelActor.setHeight(550);
        panelActor.setY(-120);
        resultShown = true;
        placeBetMode = false;
        repeatBetMode = false;
        actionButton.getBase().setText(LocalizedStrings.buyAction.toUpperCase());
        active = true;
        hideMessage();
        actionButton.setPositionY(panelActor.getY(2) - 290);
        closeButton.setPositionY(panelActor.getY(2) - 52);
        // Same -24 shift as in layoutButtons, for the enlarged close-button bounds.
        closeButton.setY(closeButton.getY() - 24);
        actionButton.cancelPress();

        // Add components to the stage
        SocialBettingGame.stage.addActor(panelActor);
        SocialBettingGame.stage.addActor(actionButton);
        SocialBettingGame.stage.addActor(closeButton);

        game.navigationPanel.hide();
        closeButton.setVisible(true);
    }

    /**
     * Switches the panel into "repeat bet" mode and shows it.
     */
    public void showRepeatBet() {
        placeBetMode = false;
        repeatBetMode = true;
        showPanel();
    }

    // ==================== Cleanup ====================

    /**
     * Removes all panel components from the stage and closes the
     * numpad panel if it is open.
     */
    public void hidePanel() {
        active = false;
        panelActor.remove();
        actionButton.remove();
        betButton.remove();
        boxButton.remove();
        closeButton.remove();

        // Closing the numpad here covers hidePanel being called while input is open.
        if (game.toastPanel.isOpen()) {
            game.toastPanel.close();
        }
    }

    // ==================== Message Display ====================

    /**
     * Displays a status message in the message bar above the
     * action button.
     *
     * @param msg The message text to show.
     */
    private void showMessage(String msg) {
        messageVisible = true;
        message = msg;
    }

    // ==================== Public Accessors ====================

    /**
     * Returns the Y coordinate above the panel top, used to position
     * the numpad panel.
     *
     * @return The Y coordinate for overlay elements.
     */
    public float getMessageY() {
        // Used as the numpad top, 15 above the panel's top edge.
        return panelActor.getTop() + 15;
    }

    /**
     * Brings all panel components to the front of the stage Z-order.
     */
    public void bringToFront() {
        // In libGDX, an index beyond the child count places the actor last, which is frontmost.
        panelActor.setZIndex(100000);
        actionButton.moveToFront();
        betButton.moveToFront();
        boxButton.moveToFront();
        closeButton.moveToFront();
    }

    // ==================== Amount Calculations ====================

    /**
     * Recalculates payout and profit based on the current bet amount.
     * Also updates the bet button tint to indicate whether the
     * amount is valid (red if too small or insufficient balance).
     */
    public void updateAmounts() {
        // Use the agent rate for agent sessions, otherwise the regular rate
        BigDecimal rate = new BigDecimal(
                (game.session.isRestricted()
                ? RemoteConfig.taxAgent
                : RemoteConfig.tax).toString());

        // Building the rate from its string form keeps the printed decimal digits. Example: rate
        // 1.1 and amount 100 give 110 total and 10 profit, the part above the stake. With
        // loadedCount 3 these become 330 and 30. With loadedCount 0 both are zero, and the button
        // tints red.
        BigDecimal amount = new BigDecimal(betAmount);
        BigDecimal totalWithTax = amount.multiply(rate);
        BigDecimal profitAmount = totalWithTax.subtract(amount);

        // Multiply by the number of loaded entries
        totalWithTax = totalWithTax.multiply(
                BigDecimal.valueOf(game.ownerPage.loadedCount));
        profitAmount = profitAmount.multiply(
                BigDecimal.valueOf(game.ownerPage.loadedCount));

        payout = totalWithTax.doubleValue();
        profit = profitAmount.doubleValue();

        payoutText = TextRenderer.formatTwoDecimals(totalWithTax.toString());
        profitText = TextRenderer.formatTwoDecimals(profitAmount.toString());

        // In repeat bet mode, always show white
        if (repeatBetMode) {
            // Repeat mode returns before the validity tint, because the entered amount is not what
            // gets sent.
            betButton.getBase().setTint(Color.WHITE);
            return;
        }

        // Highlight in red if the bet is invalid
        betButton.getBase().setTint(
                game.ownerPage.loadedCount != 0
                && betAmount >= SocialBettingGame.iconSize
                && ((game.session.isRestricted()
                && !(payout - profit > game.session.getBalance()))
                || (game.session.isRestricted() == false
                && !(payout > game.session.getBalance())))
                ? Color.WHITE : SocialBettingGame.colorSoftRed);
    }

    // ==================== Rendering ====================

    /**
     * Draws the panel background, bet amount display, payout/profit
     * information, action buttons, and message bar.
     *
     * <p>The panel layout differs depending on the current mode
     * (place bet vs. result view).</p>
     *
     * @param batch   The SpriteBatch to draw with.
     * @param elapsed Frame time passed on to the cursor strip.
     */
    public void draw(SpriteBatch batch, float elapsed) {
        // Skip rendering if the panel is not visible
        if (!active) {
            return;
        }

        // Draw the gray border line at the top of the panel
        batch.draw(game.textureGray, panelActor.getX(),
                panelActor.getY(2) - 5, panelActor.getWidth(), 10);

        // Draw the panel background
        batch.draw(game.textureInk, panelActor.getX(), panelActor.getY(),
                panelActor.getWidth(), panelActor.getHeight());

        // The result view draws from panelActor coordinates, because showResult does not update
        // originY.
        if (resultShown) {
            // ==================== Result View ====================

            // Draw the result frame
            game.windowFramePatch.draw(batch, originX, 200 + panelActor.getY(),
                    1050, 280);

            // Draw the result title
            TextRenderer.drawText(LocalizedStrings.resultTitle.toUpperCase(), 36,
                    originX + 30, panelActor.getY(2) - 20, 0, SocialBettingGame.colorGray, 1);

            // Draw the result description
            TextRenderer.drawText(LocalizedStrings.resultMessage, 36,
                    panelActor.getX(), panelActor.getY(2) - 120,
                    panelActor.getWidth(), Color.WHITE, 1, false);
        } else {
            // ==================== Place Bet / Repeat Bet View ====================

            // Draw the bet amount frame
            game.windowFramePatch.draw(batch, originX, 10 + originY, 1050, 310);

            // Draw the bet amount button
            betButton.draw(batch);

            // Draw the small box button
            boxButton.draw(batch);

            // Draw the icon to the left of the bet button
            batch.draw(game.iconBucks, betButton.getX() - 35,
                    16 + betButton.getY(), 69, 61);

            // Draw the placeholder or entered amount text
            if (placeBetMode) {
                // getX(1) is getX(Align.center). The cursor strip is offset from the button's
                // centre line.
                float textX = betButton.getX(1);

                if (betButton.getBase().getText().isEmpty()) {
                    // Show placeholder text when no amount is entered
                    TextRenderer.drawText(LocalizedStrings.betPlaceholder, 48,
                            betButton.getX(),
                            betButton.getY() + 70, betButton.getWidth(), SocialBettingGame.colorGray, 1, false);
                    // The placeholder is centred, so the strip goes half its width plus 7 to the
                    // left of centre. Entered text puts it half the text width plus 5 to the
                    // right.
                    textX -= TextRenderer.measureWidth(LocalizedStrings.betPlaceholder, 48) / 2 + 7;
                } else {
                    // Place the strip after the entered text
                    textX += TextRenderer.measureWidthAt(
                            betButton.getBase().getText(), 48, 1) / 2 + 5;
                }

                // Draw the cursor strip unless a dialog is open
                if (!game.dialogManager.active2) {
                    // The strip is hidden while a dialog is visible, so it does not show through.
                    game.drawStrip(elapsed, textX, betButton.getY() + 23);
                }

                // Draw payout and profit labels
                TextRenderer.drawText(LocalizedStrings.payoutLabel, 30,
                        originX + 45, originY + 123, Color.WHITE);
                TextRenderer.drawText(payoutText, 30,
                        originX + 45, originY + 79, 0, Color.WHITE, 1);

                TextRenderer.drawText(LocalizedStrings.profitLabel, 30,
                        originX + 1005, originY + 123, 0, SocialBettingGame.colorGray, 16, false);
                TextRenderer.drawText(profitText, 30,
                        originX + 1005, originY + 79, 0, SocialBettingGame.colorGray, 1, 16);
            }
        }

        // Draw the action and close buttons
        actionButton.draw(batch);
        closeButton.draw(batch);

        // Draw the status message bar if visible
        if (messageVisible) {
            // In the result view, drop the message once something is loaded
            if (resultShown && game.ownerPage.loadIndex != 0) {
                // The bar is still drawn this frame, because the block was already entered. It
                // disappears next frame.
                hideMessage();
            }

            // Draw the message background bar
            batch.draw(barTexture, actionButton.getX() + 96,
                    72 + actionButton.getY(), 302, 40);

            // Draw the message text on top of the bar
            TextRenderer.drawText(message, 24,
                    actionButton.getX() + 96, actionButton.getY() + 102,
                    302, Color.WHITE, 1, false);
        }
    }
}
