/*
 * Shows one bet ticket on the bets page as a clickable row that expands to list each bet inside
 * it. The constructor reads the JSON, maps the server state codes to the display states 1 to 6
 * that index the bar images, formats the stake, return and total strings, puts the row button on
 * the shared stage and builds one Bet for each child of "bets". A click toggles setExpanded, which
 * asks the page to shift the rows below, creates or removes each bet's arrow button and clears the
 * unseen alert. draw places the row from its stored offset plus the scroll, and dispose takes
 * every button off the stage.
 */
package com.cyralix.blackmakerx.gui.boards;

import com.cyralix.blackmakerx.DisplayFormat;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.pages.BetsPage;
import com.cyralix.blackmakerx.ldutils.GeometryUtils;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Iterator;

public class BetGroupCard {
    public static int cardHeight = 125;
    public static int cardWidth = 1587;
    /**
     * Layout offsets for the expanded summary strip, in pixels from baseX. They are computed in
     * setExpanded(true) and read only while the card is expanded.
     */
    private int returnX;
    private int stakeX;
    private int detailsY;
    private int returnLabelX;
    private int stakeWidth;
    private BetsPage page;
    private SocialBettingGame game;
    private long ticketId;
    private boolean alert;
    private int state;
    private int type;
    private float odds;
    private String oddsText;
    private String[] timeTexts;
    private String returnText;
    private String totalText;
    private String stakeText;
    /**
     * Despite its name, offsetX holds the row's vertical offset. It is the bottom edge before
     * scrolling, moved by shiftX and added to the scroll in draw.
     */
    private float totalX;
    private float offsetX;
    private boolean expanded;
    private SpriteButton button;
    private float baseX;
    /**
     * Set to -2 while no bet has been read, to the common sport id when every bet shares one, and
     * to -1 when the sports differ.
     */
    private int sharedKind;
    private int expandedHeight;
    private Array<Bet> bets;

    public BetGroupCard(BetsPage betsPage, float top, JsonValue jsonValue) {
        this.page = betsPage;
        this.game = betsPage.game;
        long value_money = jsonValue.getLong("money");
        // The ticket id is the JSON member's name, and parseLong throws NumberFormatException if
        // that name is not numeric.
        this.ticketId = Long.parseLong(jsonValue.name);
        this.alert = jsonValue.getInt("alert") == 1;
        this.state = jsonValue.getInt("state");
        this.type = jsonValue.getInt("type");
        this.odds = jsonValue.getFloat("kf");
        this.oddsText = DisplayFormat.formatMultiplier(this.odds, this.game.session.getOdd());
        // Element 1 of the split is drawn large and white, and element 0 smaller in gray below it.
        this.timeTexts = DisplayFormat.splitDateTime(jsonValue.getString("timestamp"));
        // Maps 0→1, 1→2, 2→5, 3→6, -2→4 and -1→3. Any other code is left unchanged, yet draw
        // indexes betBarsLong[state - 1], so it expects 1..6.
        switch (this.state) {
            case 0:
                this.state = 1;
                break;
            case 1:
                this.state = 2;
                break;
            case 2:
                this.state = 5;
                break;
            case 3:
                this.state = 6;
                break;
            case -2:
                this.state = 4;
                break;
            case -1:
                this.state = 3;
                break;
        }
        // States 2, 5 and 6 show the return money × odds as a "+" total, state 3 shows a zero
        // return and the negative stake, and every other state shows the possible return with the
        // stake as the total. In play mode a stake of 1000 at odds 2.5 gives 2500, grouped and
        // truncated to a long, while real mode rounds and prints two decimals.
        switch (this.state) {
            case 2:
            case 5:
            case 6:
                this.returnText = this.game.isRealMode() ? TextRenderer.formatTwoDecimals(Float.valueOf(GeometryUtils.round(value_money * this.odds))) : TextRenderer.groupDigits(Long.valueOf((long) (value_money * this.odds)));
                this.totalText = "+" + this.returnText;
                break;
            case 3:
                this.returnText = this.game.isRealMode() ? "0.00" : "0";
                String lossText = this.game.isRealMode() ? TextRenderer.formatTwoDecimals(Long.valueOf(-value_money)) : TextRenderer.groupDigits(Long.valueOf(-value_money));
                this.totalText = lossText;
                break;
            default:
                this.returnText = this.game.isRealMode() ? TextRenderer.formatTwoDecimals(Float.valueOf(GeometryUtils.round(value_money * this.odds))) : TextRenderer.groupDigits(Long.valueOf((long) (value_money * this.odds)));
                this.totalText = this.game.isRealMode() ? TextRenderer.formatTwoDecimals(Long.valueOf(value_money)) : TextRenderer.groupDigits(Long.valueOf(value_money));
                break;
        }
        this.stakeText = this.game.isRealMode() ? TextRenderer.formatTwoDecimals(Long.valueOf(value_money)) : TextRenderer.groupDigits(Long.valueOf(value_money));
        // Adds element 1 of centerOffsets to 562, for the 354-wide bar, the measured total text,
        // the 43-wide currency icon and a gap of 5. The icon is drawn at totalX and the text ends
        // 5 pixels to its left.
        this.totalX = 562.0f + TextRenderer.centerOffsets(354, TextRenderer.measureWidthAt(this.totalText, 36.0f, 1), 43, 5)[1];
        // The row's bottom edge sits one card height below the given top.
        this.offsetX = top - ((float) cardHeight);
        // The button carries the row background texture, so it is both the row's click target and
        // its background. It is added to the shared stage at once, which is why dispose must be
        // called when the card is dropped.
        this.button = new SpriteButton(this.game.boardBackground1, (float) (SocialBettingGame.centerX - 1076), 0.0f, (float) cardWidth, (float) cardHeight, new ClickListener() {
            @Override
            public void clicked(InputEvent inputEvent, float x, float y) {
                BetGroupCard.this.setExpanded(!BetGroupCard.this.expanded);
            }
        });
        this.button.setDragCancel(true);
        SocialBettingGame.stage.addActor(this.button);
        // All content offsets in draw are measured from this anchor, 552 pixels right of the
        // button.
        this.baseX = this.button.getX() + 552.0f;
        this.sharedKind = -2;
        // The expanded panel starts at 120 and grows by 300 for each bet, so two bets give 720.
        this.expandedHeight = 120;
        this.bets = new Array<>();
        for (JsonValue child = jsonValue.get("bets").child; child != null; child = child.next) {
            // Each bet's offset below the row is (index + 1) × 300 + 60, that is 360 for the first
            // and 660 for the second, and Bet.draw subtracts it from the row's y.
            Bet bet = new Bet(this, this.baseX, (float) ((this.bets.size + 1) * 300 + 60), child);
            this.bets.add(bet);
            this.expandedHeight += 300;
            int kind = this.bets.get(this.bets.size - 1).sportId;
            if (this.sharedKind == -2) {
                this.sharedKind = kind;
            } else if (this.sharedKind != kind) {
                this.sharedKind = -1;
            }
        }
    }

    /**
     * Expanding pushes the rows below down by expandedHeight and collapsing pulls them back by the
     * same amount. Each bet's arrow button exists only while the card is expanded.
     */
    public void setExpanded(boolean expand) {
        this.expanded = expand;
        if (this.expanded) {
            this.page.shiftRowsBy(this, this.expandedHeight);
            Iterator<Bet> it = this.bets.iterator();
            while (it.hasNext()) {
                it.next().setButtonVisible(this.expanded);
            }
            // Called after the bet buttons have been created, so the page's refresh includes them.
            this.page.refreshButtons();
            // The alert is cleared only once: the session count goes down and the ticket is
            // reported as seen, with the callback result ignored.
            if (this.alert) {
                this.alert = false;
                this.game.session.decreaseBetAlert();
                this.game.billing.markSeen(this.ticketId, (result, error) -> {});
            }
            // The return value is right-aligned to end 5 pixels before x 995, where the currency
            // icon sits.
            this.returnX = (995 - TextRenderer.measureWidthAt(this.returnText, 30.0f, 1)) - 5;
            this.stakeX = 5 + TextRenderer.measureWidth(LocalizedStrings.betLabel + ":", 24.0f) + 30;
            this.stakeWidth = this.stakeX + TextRenderer.measureWidthAt(this.stakeText, 30.0f, 1) + 5;
            this.detailsY = 350;
            // The odds column starts at 350 at least and moves right when the stake text plus its
            // icon would reach it. For example, a stakeWidth of 320 gives detailsY 380.
            if (this.stakeWidth + 60 > this.detailsY) {
                this.detailsY = this.stakeWidth + 60;
            }
            this.returnLabelX = this.detailsY + 5 + TextRenderer.measureWidth(LocalizedStrings.oddsLabel + ":", 24.0f);
        } else {
            this.page.shiftRowsBy(this, -this.expandedHeight);
            Iterator<Bet> it2 = this.bets.iterator();
            while (it2.hasNext()) {
                it2.next().setButtonVisible(this.expanded);
            }
        }
    }

    public void dispose() {
        this.button.remove();
        for (int i = 0; i < this.bets.size; i++) {
            this.bets.get(i).removeButton();
        }
    }

    public float getOffsetX() {
        return this.offsetX;
    }

    public void shiftX(int delta) {
        this.offsetX += (float) delta;
    }

    /**
     * The row's y is offsetX plus scrollY. When expanded, the row counts as visible while its
     * panel's bottom is below maxY and its top (getY(2)) is above minY.
     */
    public void draw(SpriteBatch spriteBatch, float scrollY, float minY, float maxY) {
        this.button.setPositionY(this.offsetX + scrollY);
        this.button.setVisible((this.button.getY() - ((float) (this.expanded ? this.expandedHeight : 0)) < maxY) && this.button.getY(2) > minY);
        if (this.expanded) {
            Iterator<Bet> it = this.bets.iterator();
            while (it.hasNext()) {
                // The bet arrow buttons show or hide together with the row, so they cannot be
                // clicked while scrolled out of view.
                it.next().expandButton.setVisible(this.button.isVisible());
            }
        }
        if (this.button.isVisible()) {
            if (this.expanded) {
                // dy is the bottom of the expanded panel. The nine-patch reaches 50 pixels past
                // each screen edge and 28 pixels above that bottom so it sits behind the row.
                float dy = this.button.getY() - ((float) this.expandedHeight);
                this.game.patchNine1.draw(spriteBatch, -50.0f, dy, (float) (SocialBettingGame.virtualWidth + 100), (float) (this.expandedHeight + 28));
                for (int i = 0; i < this.bets.size; i++) {
                    this.bets.get(i).draw(spriteBatch, this.button.getY());
                }
                spriteBatch.setColor(1.0f, 1.0f, 1.0f, 0.25f);
                spriteBatch.draw(this.page.game.textureBlack, 0.0f, this.button.getY() - 63.0f, (float) SocialBettingGame.virtualWidth, 86.0f);
                spriteBatch.setColor(Color.WHITE);
                TextRenderer.drawText(LocalizedStrings.betLabel + ":", 24.0f, this.baseX + 30.0f, this.button.getY() - 21.0f, Color.WHITE);
                TextRenderer.drawText(LocalizedStrings.oddsLabel + ":", 24.0f, this.baseX + ((float) this.detailsY), this.button.getY() - 21.0f, Color.WHITE);
                // States 1 and 4 use the expected payout label, odds of exactly 1 or states 5 and
                // 6 use the stake return label, and all other cases use the payout label.
                TextRenderer.drawText(new StringBuilder().append(this.state == 1 || this.state == 4 ? LocalizedStrings.expectedPayoutLabel : (this.odds == 1.0f || this.state == 5 || this.state == 6) ? LocalizedStrings.stakeReturnLabel : LocalizedStrings.payoutLabel).append(":").toString(), 24.0f, (this.baseX + ((float) this.returnX)) - 5.0f, this.button.getY() - 21.0f, 0.0f, Color.WHITE, 16, false);
                TextRenderer.drawText(this.stakeText, 30.0f, this.baseX + ((float) this.stakeX), this.button.getY() - 16.0f, 0.0f, SocialBettingGame.colorYellow, 1);
                TextRenderer.drawText(this.oddsText, 30.0f, this.baseX + ((float) this.returnLabelX), this.button.getY() - 16.0f, 0.0f, SocialBettingGame.colorYellow, 1);
                TextRenderer.drawText(this.returnText, 30.0f, this.baseX + ((float) this.returnX), this.button.getY() - 16.0f, 0.0f, SocialBettingGame.colorYellow, 1);
                spriteBatch.draw(this.game.getCurrencyIcon(), this.baseX + ((float) this.stakeWidth), this.button.getY() - 43.0f, 27.0f, 24.0f);
                spriteBatch.draw(this.game.getCurrencyIcon(), this.baseX + 995.0f, this.button.getY() - 43.0f, 27.0f, 24.0f);
                TextRenderer.drawText(LocalizedStrings.ticketIdLabel + ": " + this.ticketId, 24.0f, this.baseX + 1020.0f, dy + 43.0f, 0.0f, SocialBettingGame.colorGray, 16, false);
            }
            // The row button is drawn after the expanded panel, so it stays on top of the panel.
            this.button.draw(spriteBatch);
            spriteBatch.draw(this.game.blickEffect, this.baseX + 180.0f, this.button.getY() + 24.0f, 9.0f, 76.0f);
            // The wide state bar is chosen by display state, so state 1 uses betBarsLong[0].
            spriteBatch.draw(this.page.betBarsLong[this.state - 1], this.baseX + 562.0f, this.button.getY() + 22.0f, 354.0f, 80.0f);
            spriteBatch.draw(this.game.getCurrencyIcon(), this.baseX + this.totalX, this.button.getY() + 42.0f, 43.0f, 38.0f);
            spriteBatch.draw(this.expanded ? this.game.buttonMinMinus : this.game.buttonMinPlus, this.baseX + 935.0f, this.button.getY() + 39.0f, 48.0f, 40.0f);
            // State 4, mapped from server code -2, adds a processing badge with a spinning load
            // icon above the bar.
            if (this.state == 4) {
                spriteBatch.draw(this.page.statusBars[0], this.baseX + 619.0f, this.button.getY() + 88.0f, 238.0f, 35.0f);
                TextRenderer.drawText(LocalizedStrings.processingLabel, 24.0f, this.baseX + 677.0f, this.button.getY() + 116.0f, SocialBettingGame.colorHaze);
                this.game.drawLoadIcon(this.baseX + 777.0f, this.button.getY() + 92.0f);
            }
            if (this.state == 5) {
                TextRenderer.drawText(LocalizedStrings.stateFiveNote, 20.0f, this.baseX + 577.0f, this.button.getY() + 43.0f, SocialBettingGame.colorSoftRed);
            } else if (this.state == 6) {
                TextRenderer.drawText(LocalizedStrings.stateSixNote, 20.0f, this.baseX + 577.0f, this.button.getY() + 43.0f, SocialBettingGame.colorSoftRed);
            }
            TextRenderer.drawText(this.totalText, 36.0f, (this.baseX + this.totalX) - 5.0f, this.button.getY() + 76.0f, 0.0f, Color.WHITE, 1, 16, false);
            TextRenderer.drawText(this.timeTexts[1], 36.0f, this.baseX + 70.0f, this.button.getY() + 90.0f, Color.WHITE);
            TextRenderer.drawText(this.timeTexts[0], 28.0f, this.baseX + 70.0f, this.button.getY() + 50.0f, SocialBettingGame.colorGray);
            TextRenderer.drawText(this.sharedKind == -1 ? LocalizedStrings.mixedSportsLabel : DisplayFormat.getTextLine(this.sharedKind), 28.0f, this.baseX + 220.0f, this.button.getY() + 90.0f, SocialBettingGame.colorGray);
            TextRenderer.drawText(this.type == 0 ? LocalizedStrings.singleBetLabel : LocalizedStrings.comboBetLabel, 36.0f, this.baseX + 220.0f, this.button.getY() + 60.0f, Color.WHITE);
            if (this.alert) {
                // getX(16) is the button's right edge, so the alert icon sits 35 pixels inside it.
                this.game.drawAlertIcon(this.button.getX(16) - 35.0f, this.button.getY() + 95.0f);
            }
        }
    }

    /**
     * One bet inside the ticket. Its baseY is the offset below the parent row, and its arrow
     * button exists only while the parent is expanded.
     */
    private class Bet {
        private SpriteButton expandButton;
        private BetGroupCard owner;
        private float baseX;
        private float baseY;
        private String name;
        private String pageName;
        private String location;
        private String betName;
        private int eventId;
        private int sportId;
        private int state;
        private int live;
        private String oddsText;
        private String timeText;

        private Bet(BetGroupCard betGroupCard, float x, float y, JsonValue jsonValue) {
            this.owner = betGroupCard;
            this.baseX = x;
            this.baseY = y;
            jsonValue.getString("score");
            this.name = jsonValue.getString("name");
            this.pageName = jsonValue.getString("page_name");
            this.location = this.pageName + ". " + jsonValue.getString("block_name");
            this.betName = jsonValue.getString("bet_name");
            this.eventId = jsonValue.getInt("event_id");
            // The sport id is shifted up by one before it is stored, and this shifted value feeds
            // both sharedKind and the popup.
            this.sportId = jsonValue.getInt("sport_id") + 1;
            this.state = jsonValue.getInt("state");
            this.live = jsonValue.getInt("live");
            this.oddsText = DisplayFormat.formatMultiplier(jsonValue.getFloat("kf"), betGroupCard.game.session.getOdd());
            Integer.parseInt(jsonValue.name);
            String[] dateText = DisplayFormat.splitDateTime(jsonValue.getString("event_time"));
            // Fills the three "@" slots in order with the event time label, the date part and the
            // time part.
            this.timeText = TextRenderer.fillPlaceholders("@  |  @  |  @", LocalizedStrings.eventTimeLabel, dateText[0], dateText[1]);
            // The same state mapping as the parent card, so betBars and betColors are indexed with
            // state - 1.
            switch (this.state) {
                case 0:
                    this.state = 1;
                    return;
                case 1:
                    this.state = 2;
                    return;
                case 2:
                    this.state = 5;
                    return;
                case 3:
                    this.state = 6;
                    return;
                case -2:
                    this.state = 4;
                    return;
                case -1:
                    this.state = 3;
                    return;
                default:
                    return;
            }
        }

        private void setButtonVisible(boolean visible) {
            if (visible) {
                // The click opens the event popup through postRunnable, so the popup opens on a
                // later run of the application loop instead of inside input handling.
                this.expandButton = new SpriteButton(this.owner.page.game.buttonMinArrow, BetGroupCard.this.baseX + 975.0f, 0.0f, 48.0f, 40.0f, new ClickListener() {
                    @Override
                    public void clicked(InputEvent inputEvent, float x, float y) {
                        Gdx.app.postRunnable(new Runnable() {
                            public void run() {
                                Bet.this.owner.page.game.popupPage.open(Bet.this.sportId, Bet.this.eventId);
                            }
                        });
                    }
                });
                // Widens the touch area to 60×60 and moves it 6 pixels left, so it stays centred
                // on the 48×40 arrow.
                this.expandButton.setBounds(this.expandButton.getX() - 6.0f, 0.0f, 60.0f, 60.0f);
                this.expandButton.setDragCancel(true);
                SocialBettingGame.stage.addActor(this.expandButton);
                return;
            }
            // Collapsing removes the button from the stage and drops the reference, so the next
            // expansion builds a new one.
            this.expandButton.remove();
            this.expandButton = null;
        }

        /**
         * Used by the parent's dispose, and it also works when the card was never expanded and no
         * button exists.
         */
        public void removeButton() {
            if (this.expandButton != null) {
                this.expandButton.remove();
            }
        }

        private void draw(SpriteBatch spriteBatch, float parentY) {
            // dy is the bottom of this bet's 115-pixel strip, baseY below the parent row.
            float dy = parentY - this.baseY;
            spriteBatch.setColor(1.0f, 1.0f, 1.0f, 0.25f);
            spriteBatch.draw(this.owner.page.game.textureBlack, 0.0f, dy, (float) SocialBettingGame.virtualWidth, 115.0f);
            spriteBatch.setColor(Color.WHITE);
            spriteBatch.draw(this.owner.page.betBars[this.state - 1], this.baseX + 836.0f, dy + 17.0f, 194.0f, 80.0f);
            if (this.live == 1) {
                spriteBatch.draw(this.owner.page.game.liveBadge, this.baseX + 70.0f, dy + 248.0f, 90.0f, 28.0f);
            }
            TextRenderer.drawText(LocalizedStrings.betLabel, 24.0f, this.baseX + 30.0f, dy + 90.0f, SocialBettingGame.colorGray);
            // When the bet is live, the time text moves 110 pixels right to clear the live badge.
            TextRenderer.drawText(this.timeText, 28.0f, (this.baseX + 70.0f) + ((float) (this.live == 1 ? 110 : 0)), dy + 275.0f, SocialBettingGame.colorGray);
            TextRenderer.drawText(DisplayFormat.getTextLine(this.sportId), 28.0f, this.baseX + 1020.0f, dy + 275.0f, 0.0f, SocialBettingGame.colorGray, 16, false);
            TextRenderer.drawText(this.location, 28.0f, this.baseX + 160.0f, dy + 90.0f, Color.WHITE);
            TextRenderer.drawText(this.name, 36.0f, this.baseX + 70.0f, dy + 230.0f, 740.0f, Color.WHITE, 8, true);
            TextRenderer.drawText(this.betName, 36.0f, this.baseX + 160.0f, dy + 50.0f, 0.0f, this.owner.page.betColors[this.state - 1]);
            TextRenderer.drawText(this.oddsText, 36.0f, this.baseX + 836.0f, dy + 70.0f, 194.0f, Color.WHITE, 1, 1);
            // Places the arrow 160 pixels above the strip bottom and then 10 pixels lower, so it
            // ends at 150.
            this.expandButton.setPositionY((parentY - this.baseY) + 160.0f);
            this.expandButton.setY(this.expandButton.getY() - 10.0f);
            this.expandButton.draw(spriteBatch);
        }
    }
}
