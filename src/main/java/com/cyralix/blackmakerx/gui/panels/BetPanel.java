/*
 * Shows a bet slip panel: a stake field, four preset stake buttons, a place-bet button, and either
 * an add-to-slip button for a single selection or a delete button for a multi-bet slip. All of
 * these are laid out from a container actor whose Y moves between a bottom and a middle position.
 * openBet or openMultiBet fills the state, and addToStage then works out the stake limits and
 * presets and adds the actors to the stage. draw renders the panel each frame, polls the server
 * for odds on a single bet, and closes a multi-bet panel once its screen is left. placeBet checks
 * the stake and sends it through billing; close removes the actors and shifts the list back.
 */
package com.cyralix.blackmakerx.gui.panels;

import com.cyralix.blackmakerx.DisplayFormat;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.BetButton;
import com.cyralix.blackmakerx.gui.boards.BetRow;
import com.cyralix.blackmakerx.ldutils.GeometryUtils;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.server.ServerClient;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.TimeUtils;

public class BetPanel {
    private SocialBettingGame game;
    private Actor container;
    /**
     * True from addToStage until close; draw renders nothing while it is false.
     */
    public boolean active;
    /**
     * Selects slip mode: the close button is hidden and ignores clicks, and the delete button
     * replaces the confirm button.
     */
    public boolean multiBet;
    private String matchTitle;
    private String label;
    private String detail;
    private String location;
    private String message;
    private String tableType;
    private String formattedBet;
    private String formattedOdds;
    private TextureRegion changeBarTexture;
    private SpriteButton placeBetButton;
    private SpriteButton closeButton;
    private SpriteButton confirmButton;
    private SpriteButton deleteButton;
    private SpriteButton amountButton;
    private SpriteButton[] amountButtons;
    private BetButton attachedMenu;
    /**
     * Current stake; 0 leaves the stake field blank.
     */
    private long betAmount;
    /**
     * Set in addToStage from the session limits, with maxBet further capped by the balance or coin
     * count.
     */
    private long minBet;
    private long maxBet;
    /**
     * 0 means no odds are known yet, so setOddsState skips its rise/fall comparison; openMultiBet
     * starts it at 1.
     */
    private float odds;
    private int tableId;
    private int roundId;
    /**
     * Reset to -1 by close and openMultiBet; a single bet polls and submits with this id.
     */
    private int betId;
    /**
     * Four preset stakes shown on amountButtons; addToStage sets index 0 to the minimum and index
     * 3 to the maximum.
     */
    private int[] betAmounts;
    public BetPanel(SocialBettingGame mainGame) {
        game = mainGame;
        changeBarTexture = SocialBettingGame.findRegion("bar_bet_change");
        container = new Actor();
        container.setBounds(0, SocialBettingGame.margin, SocialBettingGame.virtualWidth, 0);

        // 540 - 15 = 525, half of the 1050-wide window frame drawn in draw, so the frame is
        // centred on centerX.
        baseX = SocialBettingGame.centerX - 540 + 15;
        baseY = container.getY() + 185;

        betAmounts = new int[4];
        amountButtons = new SpriteButton[4];
        // Buttons are 166 wide with a 176 step, leaving a 10-unit gap; index 0 starts at baseX+324
        // and index 3 ends at baseX+1018.
        for (int i = 0; i < amountButtons.length; i++) {
            final int index = i;
            amountButtons[index] = new SpriteButton(SocialBettingGame.findRegion("but6"),
                    index * 176 + (baseX + 324), baseY + 204, 166, 100, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float offsetX, float offsetY) {
                    setBetAmount(betAmounts[index]);
                }
            });
            amountButtons[index].addText("", 32, SocialBettingGame.colorGray);
        }
        // onClosed ignores the text and the confirm flag and only returns the panel to the bottom.
        // onTextChanged maps empty text to 0, so clearing the numpad clears the stake.
        final NumpadPanel.NumpadListener numpadListener = new NumpadPanel.NumpadListener() {
            @Override
            public void onClosed(String text, boolean confirm) {
                moveToBottom();
            }

            @Override
            public void onTextChanged(String text) {
                betAmount = (!(text.length() == 0)) ? Long.parseLong(text) : 0;
                setBetAmount((!(text.length() == 0)) ? Long.parseLong(text) : 0);
            }
        };


        // The panel moves to the middle before setTopLimit reads getAnchorY, so the numpad's limit
        // matches the new position of the panel.
        amountButton = new SpriteButton(SocialBettingGame.findRegion("nine_black_gray"), baseX + 30,  baseY + 62, 562, 100, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float offsetX, float offsetY) {
                game.toastPanel.show(numpadListener);
                moveToMiddle();
                game.toastPanel.setTopLimit(getAnchorY());
            }
        });
        amountButton.setPatch(game.blackGrayPatch);
        amountButton.addText("", 48, 100, 70, Color.WHITE).setFontIndex(1);

        placeBetButton = new SpriteButton(SocialBettingGame.findRegion("but5"), baseX + 524,  baseY + 62, 496, 100, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float offsetX, float offsetY) {
                placeBet();
            }
        });
        placeBetButton.addText("", 36, Color.BLACK).setFontIndex(1);

        confirmButton = new SpriteButton(SocialBettingGame.findRegion("but8"), baseX + 30,  baseY + 204, 242, 100, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float offsetX, float offsetY) {
                // Adds the selection to the betsPage slip rather than sending it to the server,
                // then closes the panel.
                game.betsPage.placeBet(betId, tableId, roundId, tableType, location, matchTitle, detail, label, odds);
                close();
            }
        });
        confirmButton.addText("", 30, Color.WHITE).setFontIndex(1);

        deleteButton = new SpriteButton(SocialBettingGame.findRegion("but7"), baseX + 30,  baseY + 204, 202, 100, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float offsetX, float offsetY) {
                game.betsPage.reset();
                close();
            }
        });
        deleteButton.addElement(SocialBettingGame.findRegion("icon_trash"), 81, 25, 40, 49).setFlip(true, true);

        // The Y of 0 is only a placeholder; updateLayout places the button on every move.
        closeButton = new SpriteButton(SocialBettingGame.findRegion("icon_close"), baseX + 1050 - 62, 0, 32, 32, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float offsetX, float offsetY) {
                if (multiBet) {
                    return;
                }
                close();
            }
        });
        // Widens the hit area by 24 on each side, making the 32x32 icon an 80x80 target;
        // updateLayout subtracts the same 24 from Y so the larger box stays centred.
        closeButton.setBounds(closeButton.getX() - 24, closeButton.getY() - 24, closeButton.getWidth() + 48, closeButton.getHeight() + 48);
    }

    /**
     * Checks run in this order and each failure shows a message and returns without a request: an
     * empty field or a stake under the minimum, a stake over the maximum, more than 20 bets in the
     * slip, and odds above the chipSize cap. For example, with minBet 1000 a stake of 500 stops at
     * the first check.
     */
    private void placeBet() {
        if (amountButton.getBase().getText().equals("") || (betAmount < minBet)) {
            setMessage(LocalizedStrings.minBetText + ": " + TextRenderer.groupDigits(minBet));
            return;
        }
        if (betAmount > maxBet) {
            setMessage(LocalizedStrings.maxBetText + ": " + TextRenderer.groupDigits(maxBet));
            return;
        }
        if (game.betsPage.getBetCount() > 20) {
            setMessage(TextRenderer.fillPlaceholders(LocalizedStrings.tooManyBetsText, SocialBettingGame.chipGap));
            return;
        }
        if (odds > SocialBettingGame.chipSize) {
            setMessage(TextRenderer.fillPlaceholders(LocalizedStrings.maxOddsText, DisplayFormat.formatMultiplier(SocialBettingGame.chipSize, game.session.getOdd())));
            return;
        }

        // Hides any earlier validation message while the request runs.
        showMessage = false;
        // A multi-bet sends the slip's combined ids from betsPage.describeBets(). A single bet
        // sends only its own id.
        String betRef = multiBet ? game.betsPage.describeBets() : Integer.toString(betId);
        game.billing.makeBet(game.session.getUserId(), betRef, betAmount, odds, (status, response) -> {
            if (status == ServerClient.ResponseStatus.Complete) {
                JsonValue result = game.billing.jsonReader.parse(response);
                // A bet counts as accepted only when both state and bet_done are 1; any other
                // reply goes to the error branch.
                if (result.getInt("state", 0) == 1 && result.getInt("bet_done", 0) == 1) {
                    int betState = result.getInt("bet_state");
                    // The local balance is reduced only outside real mode, but a session refresh
                    // is scheduled in both modes.
                    if (!game.isRealMode()) {
                        game.session.addMoney(-betAmount);
                    }
                    game.session.refreshSoon();
                    // bet_state picks between two dialogs; the count passed is the slip size for a
                    // multi-bet and 1 otherwise.
                    game.dialogManager.showDialog((betState == 0) ? 6 : 7,
                            new int[]{(multiBet ? game.betsPage.placedBets.size : 1)});
                    game.dialogManager.setAmounts(betAmount, odds);
                    if (multiBet) {
                        // Every slip row is logged with the shared bet_state before
                        // betsPage.reset() runs.
                        for (BetRow row : game.betsPage.placedBets) {
                            game.dialogManager.logBet(row.getDate(), row.getClub(),
                                    row.getMessage(), row.getTime(), row.getTitle(),
                                    row.getAmountText(), row.getSlot(), betState);
                        }
                        game.betsPage.reset();
                    } else {
                        game.dialogManager.logBet(tableType, location, matchTitle, detail,
                                label, formattedOdds, tableId, betState);
                    }
                    close();
                } else {
                    // Error id 2 shows the declined text and 3 shows the unavailable text; any
                    // other id is appended to the generic error, for example "… 5". A request that
                    // does not complete shows the id -1.
                    int errorId = result.getInt("bet_error_id", 0);
                    setMessage((errorId == 2) ? LocalizedStrings.betDeclinedText : (errorId == 3) ? LocalizedStrings.betUnavailableText : LocalizedStrings.betErrorText + " " + errorId);
                }
            } else {
                setMessage(LocalizedStrings.betErrorText + " -1");
            }
        }, LocalizedStrings.placingBetText);
    }

    private float baseX;
    private float baseY;

    /**
     * Every button follows the container: at the bottom, baseY = margin + 183, the preset and
     * confirm/delete row sits at baseY+204 and the stake and place buttons at baseY+62. getY(2) is
     * the container's top edge (Align.top).
     */
    private void updateLayout() {
        baseY = container.getY() + 183;
        for (SpriteButton amountButton : amountButtons)
            amountButton.setPositionY(baseY + 204);

        placeBetButton.setPositionY(baseY + 62);
        amountButton.setPositionY(baseY + 62);
        confirmButton.setPositionY(baseY + 204);
        deleteButton.setPositionY(baseY + 204);
        closeButton.setPositionY(container.getY(2) - 52);
        closeButton.setY(closeButton.getY() - 24);
    }

    /**
     * Real mode rounds the payout to two decimals. Coin mode truncates it, so a stake of 1001 at
     * odds 1.85 gives 1851.85, which shows as 1851.
     */
    private void updatePayout() {
        if (game.isRealMode()) {
            formattedBet = TextRenderer.formatTwoDecimals(GeometryUtils.round(betAmount * odds));
        } else {
            formattedBet = TextRenderer.groupDigits((long) (betAmount * odds));
        }
    }


    /**
     * Must run after multiBet and the odds are set, because the limits and buttons it chooses
     * depend on the mode.
     */
    private void addToStage() {
        showMessage = false;
        active = true;
        if (game.session.isInClub()) {
            // Live limits apply in live mode, or to a multi-bet slip with a pending bet; line
            // limits apply otherwise.
            if ((multiBet && game.betsPage.hasPendingBet()) || game.navigationPanel.isLiveMode()) {
                minBet = game.session.getLiveMin();
                maxBet = game.session.getLiveMax();
            } else {
                minBet = game.session.getLineMin();
                maxBet = game.session.getLineMax();
            }

            // The cap is cast to int, as are the presets below, so the balance is truncated.
            if (game.session.getBalance() < maxBet) {
                maxBet = (int) (game.session.getBalance());
            }

            betAmounts[0] = (int) minBet;
            betAmounts[3] = (int) maxBet;
            // The presets split the range into thirds with integer division. With min 100 and max
            // 1100 the gap is 333, giving 100, 433, 766 and 1100.
            int gap = (betAmounts[3] - betAmounts[0]) / 3;
            betAmounts[1] = betAmounts[0] + gap;
            betAmounts[2] = betAmounts[0] + (gap * 2);
        } else {
            // Outside a club the presets are fixed and the maximum is the coin count.
            minBet = SocialBettingGame.defaultMinBet;
            maxBet = game.session.getCoins();
            betAmounts[0] = 1000;
            betAmounts[1] = 2500;
            betAmounts[2] = 5000;
            betAmounts[3] = 10000;
            if (game.session.getCoins() < maxBet) {
                maxBet = game.session.getCoins();
            }
        }

        setBetAmount(0);
        amountButton.getBase().setText("");
        placeBetButton.getBase().setText(LocalizedStrings.placeBetText.toUpperCase());
        moveToBottom();
        // A multi-bet slip can only be closed through draw's auto-close or the delete button.
        closeButton.setVisible(!multiBet);

        placeBetButton.cancelPress();

        // The container is added first and the buttons after it, so the buttons stack above it on
        // the stage.
        SocialBettingGame.stage.addActor(container);
        SocialBettingGame.stage.addActor(amountButton);
        SocialBettingGame.stage.addActor(placeBetButton);
        SocialBettingGame.stage.addActor(closeButton);

        for (int i = 0; i < amountButtons.length; i++) {
            amountButtons[i].getBase().setText(TextRenderer.groupDigits(betAmounts[i]));
            SocialBettingGame.stage.addActor(amountButtons[i]);
        }

        if (multiBet) {
            SocialBettingGame.stage.addActor(deleteButton);
            deleteButton.cancelPress();
        } else {
            confirmButton.getBase().setText(LocalizedStrings.addToSlipText.toUpperCase());
            confirmButton.cancelPress();
            SocialBettingGame.stage.addActor(confirmButton);
        }
        game.navigationPanel.updateAll();
    }

    private long nextPollTime;
    /**
     * betPending stops draw from starting a second request until a reply arrives. nextPollTime
     * advances only on a completed reply, so after a failure draw polls again on the next frame.
     */
    private void pollBetState() {
        betPending = true;
        String betRef = Integer.toString(betId);
        game.billing.loadLiveBets(betRef, (status, response) -> {
            betPending = false;
            if (status == ServerClient.ResponseStatus.Complete) {
                JsonValue result = game.billing.jsonReader.parse(response);
                if (result.getInt("state", 0) == 1) {
                    // The reply's bets object is keyed by the bet id string; its kf and state
                    // values feed setOddsState.
                    JsonValue bet = result.get("bets").get(betRef);
                    setOddsState(bet.getFloat("kf"), bet.getInt("state"));
                }
                nextPollTime = TimeUtils.millis() + game.session.getUpdateInterval();
            }
        });
    }

    public float getTop() {
        return container.getTop();
    }

    public int getBetId() {
        return betId;
    }

    /**
     * Sits 15 above the panel top; it serves as the numpad's top limit and as the basis of the
     * list offset, which is anchor minus 230.
     */
    public float getAnchorY() {
        return container.getTop() + 15;
    }

    /**
     * Clears betId and every actor, drops the highlight on the source button, and closes the
     * numpad if it is open.
     */
    public void close() {
        active = false;
        betId = -1;
        container.remove();
        placeBetButton.remove();
        confirmButton.remove();
        deleteButton.remove();
        amountButton.remove();
        closeButton.remove();
        for (SpriteButton amountButton : amountButtons)
            amountButton.remove();
        if (attachedMenu != null) {
            attachedMenu.unhighlight();
            attachedMenu = null;
        }
        if (game.toastPanel.isOpen()) {
            game.toastPanel.close();
        }

        // Applies the negative of the offset openBet added. With an anchor of 900 the list shifts
        // by -670, which undoes openBet's shift only if the anchor has not moved since then.
        if (game.popupPage.active) {
            game.popupPage.nudgeBets(-(getAnchorY() - 230));
        } else {
            game.livePage.adjustListScroll(-(getAnchorY() - 230));
        }
    }

    public void moveToBottom() {
        // Bottom sits at the screen margin; moveToMiddle uses a fixed Y of 493. Both relayout the
        // buttons.
        container.setY(SocialBettingGame.margin);
        updateLayout();
    }

    public void moveToMiddle() {
        container.setY(493);
        updateLayout();
    }

    private int oddsState;
    public void openMultiBet() {
        // A multi-bet panel is 595 tall against 855 for a single bet, because it has no match and
        // odds block.
        container.setHeight(595);
        multiBet = true;
        betId = -1;
        odds = 1;
        addToStage();
    }

    /**
     * Closes only a single-bet panel; a multi-bet slip stays open.
     */
    public void dismissIfIdle() {
        if (active && !multiBet) {
            close();
        }
    }

    private float highlightTimer;
    private boolean showMessage;
    /**
     * The message stays visible above the place button until setBetAmount, addToStage or placeBet
     * clears showMessage.
     */
    private void setMessage(String text) {
        showMessage = true;
        message = text;
    }

    /**
     * Keeps the numpad text, the stake field and the payout in step. The field turns soft red
     * outside [minBet, maxBet]: with limits 100–1000, a stake of 1500 is tinted red.
     */
    private void setBetAmount(long amount) {
        game.toastPanel.setText(Long.toString(amount));
        betAmount = amount;
        amountButton.getBase().setText((betAmount == 0) ? "" : TextRenderer.groupDigits(betAmount));
        amountButton.getBase().setTint((betAmount >= minBet && betAmount <= maxBet) ? Color.WHITE : SocialBettingGame.colorSoftRed);
        updatePayout();
        showMessage = false;
    }

    /**
     * The panel does not open if the funds are below the applicable minimum (live or line limit in
     * a club, defaultMinBet otherwise); a dialog is shown instead.
     */
    public void openBet(BetButton button, int tableId, int roundId, int betId, String label, String detail,
                        float odds, int oddsState, String team1, String team2, String location, String tableType) {
        if (game.session.isInClub()) {
            if (game.session.getBalance() < (game.navigationPanel.isLiveMode() ? game.session.getLiveMin() : game.session.getLineMin())) {
                game.dialogManager.showDialog(10, new int[]{0});
                return;
            }
        } else if (game.session.getCoins() < SocialBettingGame.defaultMinBet) {
            game.dialogManager.showDialog(10, new int[]{0});
            return;
        }

        if (button != attachedMenu) {
            attachMenu(button);
        }
        container.setHeight(855);
        multiBet = false;
        this.tableId = tableId;
        this.roundId = roundId;
        this.betId = betId;
        this.detail = detail;
        this.label = label;
        matchTitle = team1 + " - " + team2;
        this.location = location;
        this.tableType = tableType;
        // Zeroing the odds makes the first setOddsState report "unchanged" and not a rise or fall
        // against the previous bet's odds.
        this.odds = 0;
        setOddsState(odds, oddsState);
        // Polls immediately so the odds are refreshed from the server as soon as the slip opens.
        pollBetState();
        addToStage();

        if (game.popupPage.active) {
            game.popupPage.nudgeBets(getAnchorY() - 230);
            // Scrolls when the tapped button, less 50, falls below the panel top. With a top of
            // 900 and a button Y of 800, 750 < 900, so the list scrolls by 150.
            if ((button.button.getY() - 50) < getTop()) {
                game.popupPage.scrollBetsBy(getTop() - button.button.getY() + 50);
            }
        } else {
            game.livePage.adjustListScroll(getAnchorY() - 230);
            if ((button.button.getY() - 50) < getTop()) {
                game.livePage.scrollListBy(getTop() - button.button.getY() + 50);
            }
        }
    }

    private boolean betPending;
    /**
     * Normalizes the server state into oddsState 0..3, which indexes betsPage.betBarsAlt: 0 unchanged,
     * 1 rose, 2 fell, 3 betting disabled. The values are built as 1..4 and shifted down by one at
     * the end.
     */
    public void setOddsState(float odds, int state) {
        oddsState = 1; // odds unchanged

        // Example: stored odds 1.80, new odds 1.95 and state 1 give 2, which becomes 1 (rose)
        // after the shift and starts a 1.5 s highlight that draw later resets to 0. A state other
        // than 0 or 1 stays "unchanged".
        if ((state == 1) && (this.odds != 0) && (odds != 0)) {
            if (odds > this.odds) { // odds rose
                oddsState = 2;
            } else if (odds < this.odds) { // odds fell
                oddsState = 3;
            }

            if ((oddsState == 2) || (oddsState == 3)) {
                highlightTimer = 1.5f;
            }
        } else if (state == 0) {
            oddsState = 4; // betting disabled
        }
        oddsState -= 1;
        // Server state 0 disables the place button, whatever the odds.
        placeBetButton.setTouchable((state == 0) ? Touchable.disabled : Touchable.enabled);

        // Odds of 0 keep the previous value and its formatting.
        if (odds != 0) {
            setOdds(odds);
        }
    }

    public void setOdds(float odds) {
        this.odds = odds;
        formattedOdds = DisplayFormat.formatMultiplier(this.odds, game.session.getOdd());
        // An empty stake field stays empty after the payout is recomputed.
        String tmpBet = amountButton.getBase().getText();
        updatePayout();
        if (tmpBet.isEmpty()) {
            amountButton.getBase().setText("");
        }
    }

    /**
     * Keeps at most one source button highlighted by unhighlighting the previous one first.
     */
    public void attachMenu(BetButton menu) {
        if (attachedMenu != null) {
            attachedMenu.unhighlight();
        }
        attachedMenu = menu;

        attachedMenu.highlight();
    }

    public void bringToFront() {
        // The large index places the container last among its siblings; the buttons are then moved
        // in front of it.
        container.setZIndex(100000);
        confirmButton.moveToFront();
        deleteButton.moveToFront();
        amountButton.moveToFront();
        placeBetButton.moveToFront();
        closeButton.moveToFront();
        for (SpriteButton amountButton : amountButtons)
            amountButton.moveToFront();
    }

    public void draw(SpriteBatch batch, float delta) {
        if (!active) {
            return;
        }

        // A multi-bet panel closes itself once the view leaves Bets mode, leaves tab 4, or opens
        // the popup page.
        if (multiBet && ((game.navigationPanel.mode != MainMenuPanel.PanelMode.Bets) ||
                (game.betsPage.selectedTab != 4) || game.popupPage.active)) {
            close();
            return;
        }
        // Single bets re-poll once the time set by the last completed poll has passed, with only
        // one request in flight.
        if (!betPending && !multiBet && nextPollTime < TimeUtils.millis()) {
            pollBetState();
        }

        // A 10-unit strip centred on the container's top edge.
        batch.draw(game.textureGray,
                container.getX(), container.getY(2) - 5, container.getWidth(), 10);
        batch.draw(game.textureInk, container.getX(), container.getY(), container.getWidth(), container.getHeight());

        if (multiBet) {
            game.windowFramePatch.draw(batch, baseX, baseY, 1050, 340);
            TextRenderer.drawText(((game.betsPage.placedBets.size > 1) ? LocalizedStrings.multiBetTitle :
                            LocalizedStrings.singleBetTitle).toUpperCase(),
                    36, baseX + 30, container.getY(2) - 20, 0,
                    SocialBettingGame.colorGray,Align.center);
        } else {
            game.windowFramePatch.draw(batch, baseX, baseY, 1050, 600);

            // When the highlight timer expires, oddsState returns to 0 and the rise/fall bar goes
            // back to the unchanged bar.
            if (highlightTimer > 0) {
                highlightTimer -= delta;
                if (highlightTimer <= 0) {
                    oddsState = 0;
                }
            }

            TextRenderer.drawText(LocalizedStrings.betSlipTitle, 36, baseX + 30, container.getY(2) - 20, 0,
                    SocialBettingGame.colorGray,Align.center);
            TextRenderer.drawText(LocalizedStrings.matchInfoText + "  |  " + location + "  |  " + tableType, 28, baseX + 95, baseY + 570, SocialBettingGame.colorGray);
            TextRenderer.drawText(matchTitle, 36, baseX + 95, baseY + 530, 800, Color.WHITE,Align.left,true);

            batch.draw(game.textureBlack, baseX + 2, baseY + 340, 1046, 100);
            batch.draw(game.betsPage.betBarsAlt[oddsState], baseX + 807, baseY + 350, 194, 80);

            TextRenderer.drawText(LocalizedStrings.selectionText, 28, baseX + 55, baseY + 420, SocialBettingGame.colorGray);
            TextRenderer.drawText(detail, 28, baseX + 185, baseY + 420, Color.WHITE);
            TextRenderer.drawText(label, 36, baseX + 185, baseY + 385, SocialBettingGame.colorYellow);

            // Odds are drawn black on the unchanged bar and white on the other bars.
            TextRenderer.drawText(formattedOdds, 36, baseX + 807, baseY + 404, 194, (oddsState == 0) ? Color.BLACK : Color.WHITE,Align.center,Align.center);
        }

        amountButton.draw(batch);
        batch.draw(game.getCurrencyIcon(), amountButton.getX() + 15, amountButton.getY() + 19, 69, 61);

        // The strip after the stake text starts 5 past the typed text, or 6 left of the text start
        // when the placeholder is shown.
        float posX = amountButton.getX() + 100;
        if (amountButton.getBase().getText().isEmpty()) {
            TextRenderer.drawText(LocalizedStrings.enterAmountText, 48, amountButton.getX() + 100, amountButton.getY() + 70,
                SocialBettingGame.colorGray);
            posX -= 6;
        } else {
            posX += TextRenderer.measureWidthAt(amountButton.getBase().getText(), 48,Align.center) + 5;
        }
        game.drawStrip(delta, posX, amountButton.getY() + 23);

        for (SpriteButton amountButton : amountButtons) {
            amountButton.draw(batch);
        }
        float winningsWidth = TextRenderer.measureWidthAt(formattedBet, 28,Align.center);

        // The payout is right-aligned 30 inside the frame; its label and currency icon are placed
        // left of the measured payout width.
        float startX = baseX + 1050 - 30 -winningsWidth;
        TextRenderer.drawText(LocalizedStrings.possibleWinText + ":", 28, startX-37, baseY + 48, 0,Color.WHITE,Align.right,false);
        batch.draw(game.getCurrencyIcon(), startX-32, baseY + 24, 27, 24);
        TextRenderer.drawText(formattedBet, 28, baseX + 1050 - 30, baseY + 48, 0,
            SocialBettingGame.colorYellow,Align.center,Align.right);

        TextRenderer.drawText(TextRenderer.groupDigits(minBet) + " - " + TextRenderer.groupDigits(maxBet), 28, baseX + 30, baseY + 48,
                SocialBettingGame.colorGray);

        placeBetButton.draw(batch);
        if (multiBet) {
            deleteButton.draw(batch);
        } else {
            confirmButton.draw(batch);
        }
        closeButton.draw(batch);
        // The message bar covers part of the place button while showMessage is set.
        if (showMessage) {
            batch.draw(changeBarTexture, placeBetButton.getX() + 96, placeBetButton.getY() + 72, 302, 40);
            TextRenderer.drawText(message, 24, placeBetButton.getX() + 96,  placeBetButton.getY() + 102, 302, Color.WHITE,Align.center,false);
        }
    }

}
