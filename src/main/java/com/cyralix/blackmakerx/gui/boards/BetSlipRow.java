/*
 * Builds one scrollable bet-slip entry from a JSON object: it reads the header fields, turns each
 * child of "bets" into a BetLine stacked 275 apart, and adds those bands to the row height. When
 * the mapped state is 4, the session level is at least 3 and the server reports accept_state 1, a
 * 115-tall bar is added below. That bar has accept and decline buttons on the shared stage and a
 * countdown to acceptTime. Either button calls acceptBet, and a successful reply or the countdown
 * running out calls resetAccept, which drops the bar. The owning page calls draw each frame with
 * its scroll and visible range, and calls move to shift the row.
 */
package com.cyralix.blackmakerx.gui.boards;

import com.cyralix.blackmakerx.DisplayFormat;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.pages.ClubPage;
import com.cyralix.blackmakerx.ldutils.TimeFormat;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.server.ServerClient;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class BetSlipRow {

    /**
     * screenWidth is the row's layout width, centred on SocialBettingGame.centerX through baseX.
     * topPadding is the header height above the first bet line.
     */
    public static int screenWidth = 1080, topPadding = 160;
    private String username, timestampParts[], oddsText, moneyText;
    private long money, acceptTime;
    private int type, betId, state, userId, commonSportId, oddsX, labelX, moneyX, height;
    private boolean accepted;
    private float scrollY, baseX, drawY, odds;
    private SpriteButton acceptButton, declineButton;
    private ClubPage page;
    private Array<BetLine> bets;

    public BetSlipRow(ClubPage page, float drawY, JsonValue json) {
        this.page = page;
        username = json.getString("username");
        userId = json.getInt("user_id");
        money = json.getLong("money");
        state = json.getInt("state");
        type = json.getInt("type");
        odds = json.getFloat("kf");
        oddsText = DisplayFormat.formatMultiplier(odds, page.game.session.getOdd());
        // The bet id comes from the JSON object's own key rather than a field, so a key that is
        // not an integer string makes parseInt throw NumberFormatException.
        betId = Integer.parseInt(json.name);
        timestampParts = DisplayFormat.splitDateTime(json.getString("timestamp"));
        accepted = false;

        // Map the server's state codes to the local ones
        if (state == 0)
            state = 1;
        else if (state == 1)
            state = 2;
        else if (state == -1)
            state = 3;
        else if (state == -2)
            state = 4;
        else if (state == 2)
            state = 5;
        else if (state == 3)
            state = 6;

        // scrollY is the row's top in page coordinates, and draw adds the parent scroll to it each
        // frame.
        this.scrollY = drawY;
        this.baseX = SocialBettingGame.centerX - screenWidth / 2;
        // -2: no bet seen yet, -1: bets of different sports
        commonSportId = -2;
        // Height starts at the header and grows by 275 per bet line, so three bets give 160 + 3 *
        // 275 = 985.
        height = topPadding;

        bets = new Array();
        for (JsonValue cur = json.get("bets").child; cur != null; cur = cur.next) {
            // The offset is taken before the add, so line indexes 0, 1, 2 get y 0, 275 and 550.
            bets.add(new BetLine(this, baseX, bets.size * 275, cur));

            height += 275;
            // Trace: sports 3 then 3 leave commonSportId at 3, while 3 then 5 set it to -1, and an
            // empty "bets" leaves it at -2.
            int sportId = bets.get(bets.size - 1).sportId;
            if (commonSportId == -2)
                commonSportId = sportId;
            else if (commonSportId != sportId)
                commonSportId = -1;
        }

        if (state == 4 && page.game.session.getLevel() >= 3) {
            // A missing accept_state counts as 0, so no bar is built and the buttons stay null.
            accepted = json.getInt("accept_state", 0) == 1;
            if (accepted) {
                acceptTime = json.getLong("accept_time", 0);
                height += 115;

                // Both buttons are created at y 0 because draw sets their y every frame from the
                // bar's bottom. Accept sits on the right at baseX + 690 and decline at baseX +
                // 330, each 354 by 80.
                acceptButton = new SpriteButton(SocialBettingGame.findRegion("bar_bet2_long"), baseX + 690, 0, 354, 80,
                        new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                placeBet(true);
                            }
                        });
                declineButton = new SpriteButton(SocialBettingGame.findRegion("bar_bet3_long"), baseX + 330, 0, 354, 80,
                        new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                placeBet(false);
                            }
                        });
                acceptButton.addText(LocalizedStrings.acceptLabel.toUpperCase(),
                        36, Color.WHITE).setFontIndex(1);
                declineButton.addText(LocalizedStrings.declineLabel.toUpperCase(),
                        36, Color.WHITE).setFontIndex(1);

                acceptButton.setDragCancel(true);
                declineButton.setDragCancel(true);
                // As stage actors the buttons receive input apart from this draw, so they must be
                // removed when the row goes away (removeButtons) or the bar closes (resetAccept).
                SocialBettingGame.stage.addActor(acceptButton);
                SocialBettingGame.stage.addActor(declineButton);
            }
        }

        // The odds text is right-aligned 40 from the row's right edge. The money text starts 7
        // after the "amount:" label, which begins at 40, and the currency icon sits 7 after the
        // money text.
        moneyText = TextRenderer.formatTwoDecimals(money);
        oddsX = screenWidth - 40 - TextRenderer.measureWidthAt(oddsText, 30, 1);
        labelX = TextRenderer.measureWidth(LocalizedStrings.amountLabel + ":", 30) + 40 + 7;
        moneyX = labelX + TextRenderer.measureWidthAt(moneyText, 30, 1) + 7;
    }

    /**
     * Runs only while accepted, when the buttons exist, so a late reply after the timer changes
     * nothing. It shrinks the row by the bar's 115 and has the page shift by the same amount.
     */
    private void resetAccept() {
        if (!accepted) return;
        page.game.session.requestRefresh();
        accepted = false;
        acceptButton.remove();
        declineButton.remove();

        height -= 115;
        page.shiftBet(this, -115);
    }

    /**
     * Null checks are needed because the buttons exist only for rows that were built with an
     * accepted bar.
     */
    public void removeButtons() {
        if (acceptButton != null) acceptButton.remove();
        if (declineButton != null) declineButton.remove();
    }

    private void placeBet(boolean isAccepted) {
        // The last argument is the text chosen for the wait, accepting or declining. Only a
        // Complete status whose parsed body has "state" 1 closes the bar, and any other reply
        // leaves it on screen.
        page.game.billing.acceptBet(page.game.session.getUserId(), betId, isAccepted, (status, response) -> {
            if (status == ServerClient.ResponseStatus.Complete
                    && page.game.billing.parseJson(response).getInt("state", 0) == 1)
                resetAccept();
        }, isAccepted ? LocalizedStrings.acceptingText : LocalizedStrings.decliningText);
    }

    public float getHeight() {
        return height;
    }

    public void move(int amount) {
        scrollY += amount;
    }

    public void draw(SpriteBatch batch, float parentScroll, float minY, float maxY) {
        drawY = scrollY + parentScroll;
        // The row is skipped when its bottom (drawY - height) lies above maxY or its top lies
        // below minY. An open bar's buttons are hidden then, so off-screen actors are not shown.
        if (drawY - height > maxY || drawY < minY) {
            if (accepted) {
                acceptButton.setVisible(false);
                declineButton.setVisible(false);
            }
            return;
        }

        // The background runs 50 past each side of the virtual width, so its edges stay off
        // screen.
        page.game.patchNine1.draw(batch, -50, drawY - height, SocialBettingGame.virtualWidth + 100, height);

        for (BetLine bet : bets)
            bet.draw(batch, drawY - 160);

        // The header strip is black at 25% alpha, and the colour goes back to white so later draws
        // are not tinted.
        batch.setColor(1f, 1f, 1f, 0.25f);
        batch.draw(page.game.textureBlack, 0, drawY - 160, SocialBettingGame.virtualWidth, 85);
        batch.setColor(Color.WHITE);
        // Type 0 shows the single-bet label, and any other type shows the multi-bet label.
        TextRenderer.drawText(type == 0 ? LocalizedStrings.singleBetLabel : LocalizedStrings.multiBetLabel, 30, baseX + 40,
                drawY - 26, SocialBettingGame.colorGray);
        TextRenderer.drawText(username + " / " + LocalizedStrings.idLabel + ": " + userId, 30, baseX + screenWidth - 40,
                drawY - 26, 0, Color.WHITE, 1, 16, false);
        TextRenderer.drawText(moneyText, 30, baseX + labelX,
                drawY - 104, 0, SocialBettingGame.colorYellow, 1);
        TextRenderer.drawText(oddsText, 30, baseX + oddsX,
                drawY - 104, 0, SocialBettingGame.colorYellow, 1);

        TextRenderer.drawText(LocalizedStrings.amountLabel + ":", 30, baseX + 40,
                drawY - 104, Color.WHITE);
        TextRenderer.drawText(LocalizedStrings.oddsLabel + ":", 30, baseX + oddsX - 5,
                drawY - 104, 0, Color.WHITE, 16, false);

        batch.draw(page.game.getCurrencyIcon(), baseX + moneyX, drawY - 131, 27, 24);

        // Part 1 of the split timestamp is drawn larger above part 0.
        TextRenderer.drawText(timestampParts[1], 36, baseX + 40,
                drawY - 194, Color.WHITE);
        TextRenderer.drawText(timestampParts[0], 28, baseX + 40,
                drawY - 241, SocialBettingGame.colorGray);

        if (accepted) {
            // Taken before resetAccept() shrinks the height
            float bottomY = drawY - height;
            // If server time reaches acceptTime, the bar is dropped here, but this frame still
            // draws it at the earlier bottomY.
            if (page.game.session.getServerNow() >= acceptTime)
                resetAccept();
            batch.draw(page.game.textureBlack, baseX, bottomY, SocialBettingGame.virtualWidth, 115);
            TextRenderer.drawText(TimeFormat.formatMmSsTenths(acceptTime, page.game.session.getServerNow()), 48,
                    baseX+105, 75 + bottomY, Color.WHITE);
            page.game.drawLoadRedIcon(baseX+53, 43 + bottomY);
            // The buttons are repositioned each frame to 17 above the bar's bottom, because
            // scrolling moves the bar.
            acceptButton.setPositionY(bottomY + 17);
            declineButton.setPositionY(bottomY + 17);
            acceptButton.setVisible(true);
            declineButton.setVisible(true);
            acceptButton.draw(batch);
            declineButton.draw(batch);
        }
    }

    /**
     * One leg of the slip, drawn in its own 275-tall band; owner gives access to the page and the
     * game assets.
     */
    private class BetLine {

        private String name, pageName, blockLine, betName, title;
        private int sportId, state, live;
        private float x, y;
        private BetSlipRow owner;

        private BetLine(BetSlipRow owner, float x, float y, JsonValue json) {
            this.owner = owner;
            this.x = x;
            this.y = y;
            // Not kept, but still required in the data
            json.getString("score");
            name = json.getString("name");
            pageName = json.getString("page_name");
            blockLine = pageName + ". " + json.getString("block_name");
            betName = json.getString("bet_name");
            // Like score, these reads are discarded. A missing key makes JsonValue throw, and a
            // non-numeric key name makes parseInt throw, so a malformed leg fails the whole row.
            json.getInt("event_id");
            // The sport id is shifted up by one, so server id 0 becomes 1.
            sportId = json.getInt("sport_id") + 1;
            state = json.getInt("state");
            live = json.getInt("live");
            json.getFloat("kf");

            Integer.parseInt(json.name);
            String timestamp[] = DisplayFormat.splitDateTime(
                    json.getString("event_time"));
            // The pattern has three @ marks, matching the event label and the two parts of the
            // event time.
            title = TextRenderer.fillPlaceholders("@  |  @  |  @", new Object[] {
                    LocalizedStrings.eventLabel, timestamp[0], timestamp[1] });

            // Only leg codes 0, 1 and -1 are mapped, to 1, 2 and 3; other values are kept.
            if (state == 0)
                state = 1;
            else if (state == 1)
                state = 2;
            else if (state == -1)
                state = 3;
        }

        private void draw(SpriteBatch batch, float parentScroll) {
            // parentScroll becomes this band's bottom. For example, a header bottom of 840 and y
            // 275 give 840 - 550 = 290, so the band spans 290 to 565.
            parentScroll -= y + 275;

            batch.setColor(1f, 1f, 1f, 0.25f);
            batch.draw(owner.page.game.textureBlack, 0, parentScroll, SocialBettingGame.virtualWidth, 85);
            batch.setColor(Color.WHITE);

            // When live is 1, a badge is drawn and the title moves 110 to the right to clear it.
            if (live == 1)
                batch.draw(owner.page.game.liveBadge, x + 205, 215 + parentScroll, 90, 28);
            TextRenderer.drawText(title, 28, x + 205 + (live == 1 ? 110 : 0),
                    240 + parentScroll, SocialBettingGame.colorGray);
            TextRenderer.drawText(name, 36,
                    x + 205, 195 + parentScroll, 830, Color.WHITE, 8, true);
            TextRenderer.drawText(blockLine, 30, x + 40,
                    57 + parentScroll, Color.WHITE);
            TextRenderer.drawText(betName, 30, x + screenWidth - 40,
                    57 + parentScroll, 0, owner.page.game.betsPage.betColors[0], 1, 16);
        }
    }
}
