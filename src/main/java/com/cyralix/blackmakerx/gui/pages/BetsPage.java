/*
 * Drives a betting screen with five tabs and a coupon of placed bets. Tabs 0 to 3 load a list of
 * bets from the server for a chosen day slot, filter it by bet state, and lay it out as cards
 * under date headers in a vertical fling list. Tab 4 shows the coupon rows, with a total bar whose
 * combined multiplier is rebuilt on every change and polled from the server while visible. The
 * flow is setSelectedTab, then layoutBets, then requestBets, then the asynchronous populateBets,
 * all sharing listTop, boardTop and the two scrollers. render advances those scrollers each frame,
 * and the pan, fling, drag and wheel handlers route input to them by screen height band.
 */
package com.cyralix.blackmakerx.gui.pages;

import com.cyralix.blackmakerx.gui.boards.BetGroupCard;
import com.cyralix.blackmakerx.gui.boards.BetRow;
import com.cyralix.blackmakerx.gui.panels.BetPanel;
import com.cyralix.blackmakerx.gui.panels.MainMenuPanel;
import com.cyralix.blackmakerx.gui.LabelRow;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.ldutils.DepthMaskRenderer;
import com.cyralix.blackmakerx.ldutils.SimpleDate;
import com.cyralix.blackmakerx.ldutils.animations.Tween;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.FlingScroller;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.DisplayFormat;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.server.ServerClient;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.HashSet;

public class BetsPage {
    public SocialBettingGame game;
    /**
     * Six tints, one per bet colour index; the last two entries are the same colour.
     */
    public Color[] betColors;
    public TextureRegion[] betBarsLong;
    /**
     * Indexed by updateTotal as palette - 1 for palettes 1 to 4, so it must keep at least four
     * entries in that order.
     */
    public TextureRegion[] betBarsLongAlt;
    public TextureRegion[] betBars;
    public TextureRegion[] betBarsAlt;
    public TextureRegion[] statusBars;
    /**
     * 0 to 3 pick a filtered server list; 4 shows the coupon instead.
     */
    public int selectedTab;
    public SpriteButton totalButton;
    private Array<LabelRow> timeHeaders;
    private Array<BetGroupCard> betRows;
    /**
     * Coupon rows in insertion order, each laid out 315 units below the previous; removeBet shifts
     * later rows to keep that spacing.
     */
    public Array<BetRow> placedBets;

    private SpriteButton[] betButtons;
    /**
     * Skad zaczyna sie plansza
     */
    private float boardTop;
    /**
     * Win ids of the bets now on the coupon, kept in step with placedBets by placeBet and
     * removeBet so a second bet on the same id replaces the first.
     */
    private HashSet<Integer> occupiedSlots;
    /**
     * Last multiplier shown on the total bar; 0 means no previous value to compare against, which
     * makes updateTotal skip the rise or fall flash.
     */
    private float lastTotal;
    private SpriteButton[] optionButtons;
    /**
     * Vertical list scroller whose max is the content height beyond the visible band between y 190
     * and listTop.
     */
    private FlingScroller listScroll;
    /**
     * Animated underline under the tab buttons; its target is a tab index, while bottomMarker
     * targets a day slot index.
     */
    private Tween topMarker;
    private Tween bottomMarker;
    private FlingScroller buttonScroll;
    /**
     * Seconds left before the total bar reverts from the rise or fall colour to the default one.
     */
    private float highlightTimer;
    private float messageTimer;
    /**
     * Upper edge of the masked list area, set by layoutBets and read by populateBets, render and
     * the input handlers, so layoutBets must run before any of them use it.
     */
    private float listTop;
    /**
     * Earliest time for the next coupon poll; renderBottomBar polls once this passes and no
     * request is in flight.
     */
    private long nextRefreshMillis;
    private boolean loading;
    /**
     * -1 until the first selection; selectSlot turns it into slot 0.
     */
    private int selectedSlot;
    private String statusMessage;

    public BetsPage(final SocialBettingGame game) {
        this.game = game;
        boardTop = SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 260;
        betBarsLong = new TextureRegion[] {SocialBettingGame.findRegion("bar_bet0_long"), SocialBettingGame.findRegion("bar_bet2_long"), SocialBettingGame.findRegion("bar_bet3_long"),
                SocialBettingGame.findRegion("bar_bet4_long"), SocialBettingGame.findRegion("bar_bet5_long"), SocialBettingGame.findRegion("bar_bet5_long")};
        betBars = new TextureRegion[] {SocialBettingGame.findRegion("bar_bet0"), SocialBettingGame.findRegion("bar_bet2"), SocialBettingGame.findRegion("bar_bet3"), SocialBettingGame.findRegion("bar_bet4"),
                SocialBettingGame.findRegion("bar_bet5"), SocialBettingGame.findRegion("bar_bet5")};
        betBarsAlt = new TextureRegion[] {SocialBettingGame.findRegion("bar_bet1"), SocialBettingGame.findRegion("bar_bet2"), SocialBettingGame.findRegion("bar_bet3"), SocialBettingGame.findRegion("bar_bet0")};
        betBarsLongAlt = new TextureRegion[] {SocialBettingGame.findRegion("bar_bet1_long"), SocialBettingGame.findRegion("bar_bet2_long"), SocialBettingGame.findRegion("bar_bet3_long"),
                SocialBettingGame.findRegion("bar_bet0_long")};
        statusBars = new TextureRegion[] {SocialBettingGame.findRegion("bar_status1"), SocialBettingGame.findRegion("bar_status2"), SocialBettingGame.findRegion("bar_status3")};
        betColors = new Color[] {SocialBettingGame.colorYellow, SocialBettingGame.colorGreen, Color.RED, SocialBettingGame.colorBlue, SocialBettingGame.colorDarkRed,
                SocialBettingGame.colorDarkRed};
        timeHeaders = new Array<>();
        betRows = new Array<>();
        placedBets = new Array<>();
        occupiedSlots = new HashSet<>();
        // Bars are a fifth of the width, capped at 360 and centred: at width 1080 each bar is 216
        // and barStart is 0; at width 2000 each is 360 and barStart is (2000 - 1800) / 2 = 100.
        final int barWidth = Math.min(SocialBettingGame.virtualWidth / 5, 360);
        final int barStart = (SocialBettingGame.virtualWidth - (5 * barWidth)) / 2;
        // Centres the 70-wide tab icon: (216 - 70) / 2 = 73.
        final int batIconOffset = (barWidth - 70) / 2;
        betButtons = new SpriteButton[5];
        optionButtons = new SpriteButton[8];
        for (int i = 0; i < optionButtons.length; i++) {
            // Copies the index into a final so each listener selects its own slot.
            final int slot = i;
            optionButtons[i] = new SpriteButton(game.blackRegion, 0, boardTop - 120, 200, 80, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    selectSlot(slot);
                }
            });
            optionButtons[i].setColor(SocialBettingGame.colorClear);
            optionButtons[i].setDragCancel(true);

            // Eight day buttons but only five tabs, so only the first five passes build a tab
            // button.
            if (i >= betButtons.length) {
                continue;
            }
            final int column = i;
            betButtons[i] = new SpriteButton(game.blackRegion, barStart + i * barWidth, boardTop - 5, barWidth, 135, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // setSelectedTab clears every stage actor, including this button, so the
                    // switch is posted to run after the click handler returns and before the next
                    // frame.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            setSelectedTab(column);
                        }
                    });
                }
            });
            betButtons[i].addText("", 30, 0, 50, barWidth, SocialBettingGame.colorGray, 1, 1, false);
            // The two icons sit on layers 2 and 1, matching the setLayer values layoutBets gives
            // the selected tab and the others.
            betButtons[i].addElement(SocialBettingGame.findRegion("icon_bet" + (i + 1)), batIconOffset, 57, 70, 70, 2);
            betButtons[i].addElement(SocialBettingGame.findRegion("icon_bet_dis" + (i + 1)), batIconOffset, 57, 70, 70, 1);
            betButtons[i].setColor(SocialBettingGame.colorClear);
        }
        totalButton = new SpriteButton(game.boardBackground1, SocialBettingGame.centerX - 1076, 0, 1587, 125, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Starts the transition to the bets view unless the navigation is already in Bets
                // mode with the coupon tab shown and no popup active.
                if (game.navigationPanel.mode != MainMenuPanel.PanelMode.Bets || selectedTab != 4 || game.popupPage.active) {
                    game.navigationPanel.startTransition(MainMenuPanel.PanelMode.Bets);
                }
            }
        });
        // The order of these additions fixes the element indices that showMessage and
        // renderBottomBar reach through getElement(3) and getElement(1), so reordering them
        // changes which element those calls touch.
        totalButton.addElement(betBarsLongAlt[0], 1112, 23, 354, 80);
        totalButton.addText("", 36, 1112, 76, 354, Color.BLACK, 1, 1, false);
        totalButton.addText("", 36, 771, 76, Color.WHITE);
        totalButton.addText("", 28, 1097, 69, 0, Color.RED, 16, false);
        totalButton.addElement(SocialBettingGame.findRegion("logo_small"), 616, 17, 90, 90);
        totalButton.addElement(game.blickEffect, 734, 24, 9, 76);
        totalButton.addElement(game.buttonMinArrow, 1486, 39, 48, 40);
        listScroll = new FlingScroller();
        buttonScroll = new FlingScroller(false);
        buttonScroll.setResistance(1);
        selectedSlot = -1;
        topMarker = new Tween();
        bottomMarker = new Tween();
    }

    private void populateBets(JsonValue betsValue) {
        // A missing response or one whose state is not 1 shows the load error instead of a list.
        if (betsValue == null || betsValue.getInt("state", 0) != 1) {
            statusMessage = LocalizedStrings.loadErrorText;
            return;
        }
        if (betsValue.get("bets").size == 0) {
            statusMessage = LocalizedStrings.noBetsText;
            return;
        }
        // Each new date header moves the cursor up 30 and then down 70, and each card takes 155,
        // with listScroll.offset tracking the same distance. With listTop 1000: the first header
        // lands at 930, the card at 930, and the cursor moves to 775 with offset 225; a second
        // date puts its header at 735.
        int rowY = (int) listTop - 30;
        listScroll.offset = 30;
        JsonValue betEntry = betsValue.get("bets").child;
        String lastTime = "";
        while (betEntry != null) {
            int state = betEntry.getInt("state");
            // Tab 2 keeps states 1, 2 and 3, tab 3 keeps -1 and tab 1 keeps 0 and -2; tab 0 passes
            // all three checks.
            if (selectedTab != 2 || state == 1 || state == 2 || state == 3) {
                if (selectedTab != 3 || state == -1) {
                    if (selectedTab != 1 || state == 0 || state == -2) {
                        String time = DisplayFormat.formatDate(betEntry.getString("timestamp"));
                        // A header is added whenever the formatted date differs from the previous
                        // kept entry, so entries must arrive grouped by date to get one header per
                        // date.
                        if (!lastTime.equals(time)) {
                            rowY += 30;
                            listScroll.offset -= 30;
                            timeHeaders.add(new LabelRow(game, time, rowY - 70, true));
                            listScroll.offset += 70;
                            rowY -= 70;
                            lastTime = time;
                        }
                        betRows.add(new BetGroupCard(this, rowY, betEntry));
                        rowY -= 155;
                        listScroll.offset += 155;
                    }
                }
            }
            betEntry = betEntry.next;
        }
        // Every entry was filtered out for this tab.
        if (betRows.size == 0) {
            statusMessage = LocalizedStrings.noBetsText;
        }
        // Turns the accumulated content height into scroll range by subtracting the visible band
        // from 190 to listTop, then adds room for the status panel in real mode and for the total
        // bar when the coupon is not empty.
        listScroll.offset -= listTop - 190;
        if (game.isRealMode()) {
            listScroll.offset += 180;
        }
        if (getBetCount() > 0) {
            listScroll.offset += 165;
        }
        listScroll.setMax(listScroll.offset);
        listScroll.clampMaxima();
        refreshButtons();
    }

    private void recalculateTotal() {
        boolean locked = true;
        // Fixed-point product in hundredths: each odd is rounded to two decimals and the running
        // product is truncated back to hundredths. Odds 1.5 and 2.25 give 100 * 150 / 100 = 150,
        // then 150 * 225 / 100 = 337, so the total is 3.37.
        long total = 100;
        for (int i = 0; i < placedBets.size; i++) {
            // The state passed on stays 1 only while no row reports mode 0.
            if (locked && placedBets.get(i).getMode() == 0) {
                locked = false;
            }
            total = total * Math.round(placedBets.get(i).getPosition() * 100) / 100;
        }
        float totalValue = total / 100f;
        BetPanel panel = game.notificationPanel;
        if (panel.multiBet) {
            panel.setOddsState(totalValue, locked ? 1 : 0);
        }
        updateTotal(totalValue, locked ? 1 : 0);
    }

    private void clearBets() {
        // Resets the scroller before disposing the cards so the next populateBets starts its
        // offset from zero.
        listScroll.offset = 0;
        listScroll.setMax(0);
        listScroll.stopVelocity();
        listScroll.resetPosition();
        for (int i = 0; i < betRows.size; i++) {
            betRows.get(i).dispose();
        }
        betRows.clear();
        timeHeaders.clear();
    }

    private void layoutBets() {
        if (game.session.isInClub()) {
            game.navigationPanel.showBackButton();
        }
        else {
            game.navigationPanel.showMenuButton();
        }
        if (selectedTab == 4) {
            // On the coupon tab the list starts 160 below boardTop, and its range is 315 per row
            // beyond the visible height above 650. With listTop 1000 and three rows: 945 - 350 =
            // 595.
            listTop = boardTop - 20 - 140;
            float overflow = 315 * placedBets.size - (listTop - 650);
            listScroll.setMax(overflow);
            listScroll.clampMaxima();
            listScroll.resetPosition();
            listScroll.stopVelocity();
        }
        else {
            layoutOptions();
            listTop = boardTop - 120;
            // setSelectedTab cleared the stage, so the day buttons and tab buttons are added back
            // on every layout.
            for (SpriteButton button : optionButtons) {
                SocialBettingGame.stage.addActor(button);
            }
            if (game.isRealMode()) {
                game.statusPanel.show();
            }
            requestBets();
            // Also refreshes the tints and bottom marker for the current slot, and issues its own
            // requestBets.
            selectSlot(selectedSlot);
        }
        for (int i = 0; i < betButtons.length; i++) {
            betButtons[i].setLayer(1);
            SocialBettingGame.stage.addActor(betButtons[i]);
            betButtons[i].getBase().setTint(SocialBettingGame.colorGray);
        }
        // Only the selected tab is raised to layer 2 and tinted white; all others were reset to
        // layer 1 and gray just above.
        betButtons[selectedTab].setLayer(2);
        betButtons[selectedTab].getBase().setTint(SocialBettingGame.colorWhite);
    }

    private void fetchBetStatus() {
        loading = true;
        // Sends the coupon ids as produced by describeBets; the reply's bets object is keyed by
        // each row's index as a string.
        game.billing.loadLiveBets(describeBets(), (status, json) -> {
            loading = false;
            if (status == ServerClient.ResponseStatus.Complete) {
                final JsonValue response = game.billing.jsonReader.parse(json);
                if (response.getInt("state", 0) == 1) {
                    final JsonValue results = response.get("bets");
                    for (BetRow bet : placedBets) {
                        final String code = Integer.toString(bet.getIndex());
                        if (results.has(code)) {
                            final JsonValue info = results.get(code);
                            bet.updateAmount(info.getFloat("kf"), info.getInt("state"));
                        }
                    }
                    recalculateTotal();
                }
                // The next poll is scheduled only after a completed response; after any other
                // status nextRefreshMillis stays in the past, so renderBottomBar asks again once
                // loading is false.
                nextRefreshMillis = TimeUtils.millis() + game.session.getUpdateInterval();
            }
        });
    }

    private void requestBets() {
        // Discards the old cards and headers so populateBets appends to empty lists.
        clearBets();
        statusMessage = LocalizedStrings.loadingText;
        final SocialBettingGame manager = game;
        manager.billing.loadBets(manager.session.getClubId(), manager.session.getUserId(), selectedSlot, (status, response) -> {
            if (status == ServerClient.ResponseStatus.Complete) {
                populateBets(game.billing.jsonReader.parse(response));
            }
            else if (status != ServerClient.ResponseStatus.Canceled) {
                // Any result other than completion or cancellation reissues the same request, and
                // this repeats until one of those two arrives.
                requestBets();
            }
        });
    }

    private void layoutOptions() {
        int vDay = game.session.getDay();
        int vMonth = game.session.getMonth();
        int vYear = game.session.getYear();
        // Starts negative by the visible strip width (the screen minus 30 on each side) so that,
        // after adding every button width, max equals how far the strip overflows.
        buttonScroll.setMax(-(SocialBettingGame.virtualWidth - 60));
        for (int i = 0; i < optionButtons.length; i++) {
            String title = "";
            // Slot 0 keeps its default title and uses no date. Each later slot reads the day
            // counter, then steps it back one day, rolling into the previous month when it reaches
            // 0. With session day 2 of month 3: slot 1 is today, slot 2 yesterday, and slot 3
            // rolls to month 2 and shows its last day, such as "28.02".
            if (i > 0) {
                if (vDay == 0) {
                    vMonth--;
                    if (vMonth == 0) {
                        vMonth = 12;
                        vYear--;
                    }
                    vDay = SimpleDate.daysInMonth(vMonth, vYear);
                }
                if (i > 2) {
                    title = (vDay < 10 ? "0" : "") + vDay + "." + (vMonth < 10 ? "0" : "") + vMonth;
                }
                vDay--;
            }
            if (i == 0) {
                title = LocalizedStrings.defaultSlotTitle;
            }
            else if (i == 1) {
                title = LocalizedStrings.todayTitle;
            }
            else if (i == 2) {
                title = LocalizedStrings.yesterdayTitle;
            }
            // Width is the title text plus 80 of padding, so the strip length changes with the
            // localized titles.
            optionButtons[i].setSpriteWidth(TextRenderer.measureWidth(title, 30) + 80);
            optionButtons[i].clearElements();
            optionButtons[i].addText(title, 30, SocialBettingGame.colorWhite);
            buttonScroll.extendMax(optionButtons[i].getWidth());
        }
        buttonScroll.clampMaxima();
        // At max, render places the first button at x 30, so the strip opens at its start.
        buttonScroll.moveToMax();
        buttonScroll.stopVelocity();
    }

    public void setSelectedTab(int tab) {
        selectedTab = tab;
        SocialBettingGame.stage.clear();
        topMarker.setTarget(selectedTab);
        // Entering the coupon tab with rows shows each row and reopens the multi-bet panel before
        // the total is recomputed.
        if (selectedTab == 4 && placedBets.size > 0) {
            for (BetRow bet : placedBets) {
                bet.show();
            }
            game.notificationPanel.openMultiBet();
            recalculateTotal();
        }
        layoutBets();
        game.navigationPanel.refreshLayout();
    }

    /**
     * Funkcja ta ustawia wszystko tak, aby na liscie buka pojawila sie plansza dla danego dnia slotu
     */
    public void selectSlot(int slot) {
        selectedSlot = slot;
        if (selectedSlot == -1) {
            selectedSlot = 0;
        }
        for (int i = 0; i < optionButtons.length; i++) {
            optionButtons[i].getBase().setTint(selectedSlot == i ? SocialBettingGame.colorWhite : SocialBettingGame.colorCharcoal);
        }
        bottomMarker.setTarget(selectedSlot);
        // Checks the argument rather than the field, so a call with -1 jumps the marker to slot 0
        // instead of animating it.
        if (slot == -1) {
            bottomMarker.complete();
        }
        requestBets();
    }

    public boolean hasPendingBet() {
        for (int i = 0; i < placedBets.size; i++) {
            // True as soon as one coupon row reports isLocked; false for an empty coupon.
            if (placedBets.get(i).isLocked()) {
                return true;
            }
        }
        return false;
    }

    public void updateBetLabels() {
        for (int i = 0; i < betButtons.length; i++) {
            betButtons[i].getBase().setText(LocalizedStrings.betTabTitles[i].toUpperCase());
        }
    }

    public void removeBetById(int id) {
        for (BetRow bet : placedBets) {
            // Matches the row's getWinCount against the id and removes only the first match.
            if (bet.getWinCount() == id) {
                removeBet(bet, id);
                return;
            }
        }
    }

    public void reset() {
        // Empties the coupon and the occupied id set together and zeroes the navigation pending
        // count to keep them in step.
        placedBets.clear();
        game.navigationPanel.pendingCount = 0;
        occupiedSlots.clear();
    }

    public int getBetCount() {
        return placedBets.size;
    }

    public String describeBets() {
        // Space-separated row indices in coupon order, such as "1 5 9"; an empty coupon gives an
        // empty string.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < placedBets.size; i++) {
            if (i > 0) {
                text.append(" ");
            }
            text.append(placedBets.get(i).getIndex());
        }
        return text.toString();
    }

    public void onPan(float x, float y) {
        // Both scrollers get every drag and fling, but each reads only its own axis.
        listScroll.touchDragged(0, y);
        buttonScroll.touchDragged(x, 0);
    }

    public void onFling(float x, float y) {
        listScroll.touchUp(0, y);
        buttonScroll.touchUp(x, 0);
    }

    public void refreshButtons() {
        if (selectedTab != 4 && game.isRealMode()) {
            game.statusPanel.refresh();
        }
        for (SpriteButton button : betButtons) {
            button.moveToFront();
        }
        for (SpriteButton button : optionButtons) {
            button.moveToFront();
        }
        game.navigationPanel.updateAll();
    }

    public void onDragStart(float x, float y) {
        // Below 190 and at or above boardTop - 40 nothing scrolls; the list band only starts a
        // drag when there is something to scroll.
        if (y > 190 && y < listTop) {
            if (betRows.size > 0 || placedBets.size > 0) {
                listScroll.touchDown(0, y);
            }
        }
        else if (y > listTop && y < boardTop - 40) {
            buttonScroll.touchDown(x, 0);
        }
    }

    public void onWheel(float x, float y, int scrollDiff) {
        if (y > 190 && y < listTop) {
            listScroll.fling(scrollDiff);
        }
        else if (y > listTop && y < boardTop - 40) {
            // The day strip uses the opposite wheel direction from the list.
            buttonScroll.fling(-scrollDiff);
        }
    }

    public boolean isSlotOccupied(int slot) {
        return occupiedSlots.contains(slot);
    }

    public void placeBet(int sportId, int eventId, int winId, String rivals, String left, String right, String winInfo, String tableInfo, float matchRate) {
        // A bet on an id already on the coupon replaces the earlier one instead of adding a second
        // row.
        if (isSlotOccupied(winId)) {
            removeBetById(winId);
        }
        // Refuses new bets once 20 rows exist or the current total already exceeds chipSize; the
        // message names whichever limit applies, checking the total first.
        if (getBetCount() >= 20 || lastTotal > SocialBettingGame.chipSize) {
            showMessage(lastTotal > SocialBettingGame.chipSize ?
                    TextRenderer.fillPlaceholders(LocalizedStrings.maxOddsMessage, DisplayFormat.formatMultiplier(SocialBettingGame.chipSize, game.session.getOdd()))
                    : TextRenderer.fillPlaceholders(LocalizedStrings.maxBetsMessage, SocialBettingGame.chipGap));
            return;
        }
        occupiedSlots.add(winId);
        game.navigationPanel.pendingCount++;
        // Places the row 315 below the previous one, starting at the coupon tab's listTop of
        // boardTop - 160.
        placedBets.add(new BetRow(this, boardTop - 20 - 140 - placedBets.size * 315, sportId, eventId, winId, rivals, left, right, winInfo, tableInfo, matchRate,
                game.navigationPanel.isLiveMode()));
        recalculateTotal();
        // If this bet pushed the total over chipSize, the row just added is removed again and the
        // warning is shown.
        if (lastTotal > SocialBettingGame.chipSize) {
            showMessage(TextRenderer.fillPlaceholders(LocalizedStrings.maxOddsMessage, DisplayFormat.formatMultiplier(SocialBettingGame.chipSize, game.session.getOdd())));
            removeBet(placedBets.peek(), winId);
        }
        refreshButtons();
    }

    public void removeBet(BetRow row, int winId) {
        // Looks up the position before removal so only the rows below it move up by one row
        // height.
        int start = placedBets.indexOf(row, false);
        for (int i = start + 1; i < placedBets.size; i++) {
            placedBets.get(i).scroll(315);
        }
        placedBets.removeValue(row, false);
        game.navigationPanel.pendingCount--;
        occupiedSlots.remove(winId);
        // The panel is closed and, if rows remain, reopened so it reflects the shorter coupon.
        game.notificationPanel.close();
        if (placedBets.size > 0) {
            game.notificationPanel.openMultiBet();
            recalculateTotal();
        }
        else {
            // With no rows the total is cleared so the next bet does not flash a rise or fall.
            lastTotal = 0;
        }
        // Same range formula as layoutBets for the coupon tab.
        listScroll.setMax(315 * placedBets.size - (listTop - 650));
        listScroll.clampMaxima();
    }

    private void updateTotal(float overallValue, int state) {
        int palette;
        // Palette 1 to 4 picks betBarsLongAlt[palette - 1]. With state 1 and a previous total, a
        // rise gives 2 and a fall gives 3, each starting a 1.5 second flash; for example 3.37 to
        // 4.0 gives palette 2. Otherwise state 0 gives 4 and anything else gives 1.
        if (state == 1 && lastTotal != 0) {
            if (overallValue > lastTotal) {
                palette = 2;
            }
            else if (overallValue < lastTotal) {
                palette = 3;
            }
            else {
                palette = 1;
            }
            if (palette == 2 || palette == 3) {
                highlightTimer = 1.5f;
            }
        }
        else {
            palette = state == 0 ? 4 : 1;
        }
        lastTotal = overallValue;
        totalButton.getBase().setRegion(betBarsLongAlt[palette - 1]);
        totalButton.getAccent().setText(DisplayFormat.formatMultiplier(lastTotal, game.session.getOdd()));
        totalButton.getAccent().setTint(palette == 1 ? Color.BLACK : Color.WHITE);
        totalButton.getOverlay().setText(getBetCount() + " " + LocalizedStrings.betsLabel);
    }

    public void shiftRowsBy(BetGroupCard start, int shift) {
        // Grows the list range by the shift, moves every card after start by -shift along X, and
        // moves headers whose Y is below start.getOffsetX().
        listScroll.offset += shift;
        listScroll.setMax(listScroll.offset);
        listScroll.clampMaxima();
        for (int i = betRows.indexOf(start, false) + 1; i < betRows.size; i++) {
            betRows.get(i).shiftX(-shift);
        }
        for (LabelRow header : timeHeaders) {
            if (header.getY() < start.getOffsetX()) {
                header.scrollBy(-shift);
            }
        }
    }

    private void showMessage(String text) {
        // renderBottomBar counts this down and clears the text when it runs out.
        messageTimer = 1.5f;
        totalButton.getElement(3).setText(text);
    }

    public void render(SpriteBatch batch, float delta) {
        listScroll.update(delta);
        buttonScroll.update(delta);
        // Maskowanie
        DepthMaskRenderer.beginMask(batch);
        // Everything drawn before endMask is clipped to the band below listTop, so scrolled cards
        // never cover the tabs or the day strip.
        DepthMaskRenderer.maskRect(0, 0, SocialBettingGame.virtualWidth, listTop);
        DepthMaskRenderer.beginContent();
        // Rysowanie kuponow
        if (selectedTab == 4) {
            for (int i = 0; i < placedBets.size; i++) {
                placedBets.get(i).draw(batch, delta, listScroll.getPosition(), 30, listTop);
            }
        }
        else {
            // The loop variable named game is a BetGroupCard and hides the game field inside this
            // loop only.
            for (BetGroupCard game : betRows) {
                game.draw(batch, listScroll.getPosition(), 190, listTop);
            }
            for (LabelRow header : timeHeaders) {
                header.draw(batch, listScroll.getPosition(), listTop);
            }
        }
        DepthMaskRenderer.endMask();
        batch.draw(game.buttonMainBack2, 0, boardTop - 5, SocialBettingGame.virtualWidth, 135);
        // Rysowanie przyciskow zakladek
        for (int i = 0; i < betButtons.length; i++) {
            betButtons[i].draw(batch);
            // Draws a divider at each tab's left edge, except the first tab when it sits within 50
            // of the screen edge, and one after the last tab when there is room.
            if (i > 0 || betButtons[i].getX() > 50) {
                batch.draw(game.blickEffect, betButtons[i].getX() - 4.5f, betButtons[i].getY() + 15, 9, 104);
            }
            if (i == betButtons.length - 1 && betButtons[i].getX(16) + 50 < SocialBettingGame.virtualWidth) {
                batch.draw(game.blickEffect, betButtons[i].getX(16) - 4.5f, betButtons[i].getY() + 15, 9, 104);
            }
        }
        // Rysowanie animowanych markerow
        topMarker.update(delta, betButtons[topMarker.getPrevious()].getX() + 15, betButtons[topMarker.getPrevious()].getX(16) - 15,
                betButtons[topMarker.getTarget()].getX() + 15, betButtons[topMarker.getTarget()].getX(16) - 15);
        // The marker is interpolated between the inset spans of the previous and target buttons
        // and drawn as two lines, one at each edge of the target.
        batch.draw(game.buttonMainSlider, topMarker.getPosition(), betButtons[topMarker.getTarget()].getY(2) - 5, topMarker.getDelta(), 5);
        batch.draw(game.buttonMainSlider, topMarker.getPosition(), betButtons[topMarker.getTarget()].getY(), topMarker.getDelta(), 5);
        if (selectedTab != 4) {
            // Dolny pasek z guzikami
            batch.draw(game.buttonMainBack3, 0, boardTop - 120, SocialBettingGame.virtualWidth, 80);
            // Buttons are laid out left to right every frame from x 30, shifted by the scroll
            // position relative to its max.
            for (int i = 0, x = 30; i < optionButtons.length; i++) {
                optionButtons[i].setPositionX(x + buttonScroll.getPosition() - buttonScroll.getMax());
                optionButtons[i].draw(batch);
                if (i > 0) {
                    batch.draw(game.blickEffect, optionButtons[i].getX() - 4.5f, optionButtons[i].getY(), 9, 80);
                }
                x = (int) (x + optionButtons[i].getWidth());
            }
            // Rysowanie animowanego markera
            bottomMarker.update(delta, optionButtons[bottomMarker.getPrevious()].getX() + 15, optionButtons[bottomMarker.getPrevious()].getX(16) - 15,
                    optionButtons[bottomMarker.getTarget()].getX() + 15, optionButtons[bottomMarker.getTarget()].getX(16) - 15);
            batch.draw(game.buttonMainSlider, bottomMarker.getPosition(), optionButtons[bottomMarker.getTarget()].getY(2) - 5, bottomMarker.getDelta(), 5);
            batch.draw(game.buttonMainSlider, bottomMarker.getPosition(), optionButtons[bottomMarker.getTarget()].getY(), bottomMarker.getDelta(), 5);
            // Strzalki przewijania paska z guzikami
            if (buttonScroll.getMax() > 0) {
                batch.draw(game.buttonMainTab, 0, listTop + 5, 20, 35, 40, 70, 1, 1, 180);
                batch.draw(game.buttonMainTab, SocialBettingGame.virtualWidth - 40, listTop + 5, 40, 70);
                batch.draw(game.iconSlideRegions[buttonScroll.isAtEnd() ? 3 : 2], 15, listTop + 33, 4, 7, 8, 14, 1, 1, 180);
                batch.draw(game.iconSlideRegions[buttonScroll.isAtStart() ? 3 : 2], SocialBettingGame.virtualWidth - 22, listTop + 33, 8, 14);
            }
            if (game.isRealMode()) {
                game.statusPanel.draw(batch, placedBets.size > 0 ? 427 : 254);
            }
        }
        else {
            renderBottomBar(batch, delta, listTop + 15);
        }
        // Zaladowanie etc
        if (betRows.size == 0 && selectedTab != 4) {
            TextRenderer.drawText(statusMessage, 36, 0, listTop - 100, SocialBettingGame.virtualWidth, SocialBettingGame.colorGray, 1, false);
        }
        else if (selectedTab == 4 && placedBets.size == 0) {
            TextRenderer.drawText(LocalizedStrings.emptyCouponText, 36, 0, listTop - 100, SocialBettingGame.virtualWidth, SocialBettingGame.colorGray, 1, false);
        }
    }

    public void renderBottomBar(SpriteBatch batch, float delta, float startY) {
        // Hidden for an empty coupon, and the early return also stops polling and the message
        // timers.
        totalButton.setVisible(placedBets.size > 0);
        if (!totalButton.isVisible()) {
            return;
        }
        if (!loading && nextRefreshMillis < TimeUtils.millis()) {
            fetchBetStatus();
        }
        if (highlightTimer > 0) {
            highlightTimer -= delta;
            if (highlightTimer <= 0) {
                totalButton.getBase().setRegion(betBarsLongAlt[0]);
                totalButton.getElement(1).setTint(Color.BLACK);
            }
        }
        if (messageTimer > 0) {
            messageTimer -= delta;
            if (messageTimer <= 0) {
                totalButton.getElement(3).setText("");
            }
        }
        // Once a message expires, any limit that is still exceeded shows its warning again, so the
        // warning stays up until the coupon is back within limits.
        if (messageTimer <= 0) {
            if (placedBets.size > SocialBettingGame.chipGap) {
                showMessage(TextRenderer.fillPlaceholders(LocalizedStrings.maxBetsMessage, SocialBettingGame.chipGap));
            }
            else if (lastTotal > SocialBettingGame.chipSize) {
                showMessage(TextRenderer.fillPlaceholders(LocalizedStrings.maxOddsMessage, DisplayFormat.formatMultiplier(SocialBettingGame.chipSize, game.session.getOdd())));
            }
        }
        // The dark backdrop is drawn only for this exact start height.
        if (startY == 210) {
            batch.setColor(1, 1, 1, 0.5f);
            batch.draw(game.textureBlack, 0, 353, SocialBettingGame.virtualWidth, 10);
            batch.setColor(Color.WHITE);
            batch.draw(game.textureDarkGray, 0, 0, SocialBettingGame.virtualWidth, 355);
        }
        totalButton.setPositionY(startY);
        totalButton.draw(batch);
    }
}
