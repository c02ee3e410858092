/*
 * Builds and draws one row of a club's money transfer list from a JSON record. The constructor
 * formats the user label, member label, timestamp, amount and status once, and picks a kind that
 * sets the colours. Kind 1 is a credit to a member, kind 2 is any amount that is zero or less, and
 * kind 3 is a credit with member id 0. draw skips rows outside the visible band and otherwise
 * paints the background and texts at the scrolled position.
 */
package com.cyralix.blackmakerx.gui.boards;

import com.cyralix.blackmakerx.DisplayFormat;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.pages.ClubPage;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.JsonValue;

public class TransactionRow {
    public static int rowWidth = 1587;
    public static int rowHeight = 125;
    private float originX;
    private String userLabel;
    private String memberLabel;
    /**
     * The row's bottom edge before scrolling, which draw adds to the scroll value.
     */
    private float offsetY;
    private String amountText;
    private String timestamp;
    private float textX;
    private String statusText;
    private int kind;
    private ClubPage page;

    public TransactionRow(ClubPage page, float top, JsonValue jsonValue) {
        this.page = page;
        int userId = jsonValue.getInt("user_id");
        int memberId = jsonValue.getInt("member_id");
        int amount = jsonValue.getInt("money");
        String userName = jsonValue.getString("user_name");
        String memberName = jsonValue.getString("member_name");
        this.timestamp = DisplayFormat.formatDateTime(jsonValue.getString("timestamp"));
        this.memberLabel = memberName + " (" + LocalizedStrings.idLabel + ": " + memberId + ")";
        this.userLabel = userName + " (" + LocalizedStrings.idLabel + ": " + userId + ")";
        // Only a positive amount gets a "+" and a credit status, so an amount of zero falls into
        // the debit branch.
        if (amount > 0) {
            this.kind = 1;
            this.amountText = "+" + TextRenderer.formatTwoDecimals(amount);
            // A credit with member id 0 replaces the member label with the no-member text and
            // shows it in green through kind 3.
            if (memberId == 0) {
                this.memberLabel = LocalizedStrings.noMemberName;
                this.statusText = LocalizedStrings.noMemberCreditStatus;
                this.kind = 3;
            } else {
                this.statusText = LocalizedStrings.creditStatus;
            }
        } else {
            this.kind = 2;
            this.amountText = TextRenderer.formatTwoDecimals(amount);
            this.statusText = LocalizedStrings.debitStatus;
        }
        this.offsetY = top - rowHeight;
        // The horizontal anchor is centerX - 1076, and the text column starts 536 pixels to its
        // right.
        this.originX = SocialBettingGame.centerX - 1076;
        this.textX = originX + 536.0f;
    }

    public void draw(SpriteBatch spriteBatch, float scrollY, float minY, float maxY) {
        float yy = scrollY + this.offsetY;
        // Draws only when the row overlaps minY..maxY, that is, when its bottom is below maxY and
        // its top is above minY.
        if (!(yy < maxY && rowHeight + yy > minY)) {
            return;
        }
        spriteBatch.draw(this.page.game.boardBackground1, this.originX, yy, rowWidth, rowHeight);
        TextRenderer.drawText(this.userLabel, 30.0f, this.textX + 88.0f, yy + 96.0f, SocialBettingGame.colorGray);
        TextRenderer.drawText(this.memberLabel, 36.0f, this.textX + 88.0f, yy + 59.0f, this.kind == 3 ? SocialBettingGame.colorGreen : Color.WHITE);
        TextRenderer.drawText(this.timestamp, 30.0f, this.textX + 420.0f, yy + 96.0f, SocialBettingGame.colorGray);
        TextRenderer.drawText(this.statusText, 30.0f, this.textX + 713.0f, yy + 96.0f, SocialBettingGame.colorGray);
        // The amount is red for kind 2 and green for both credit kinds.
        TextRenderer.drawText(this.amountText, 36.0f, this.textX + 713.0f, yy + 59.0f, 0.0f, this.kind == 2 ? Color.RED : SocialBettingGame.colorGreen, 1);
        spriteBatch.draw(this.page.game.blickEffect, this.textX + 688.0f, yy + 25.0f, 9.0f, 76.0f);
    }
}
