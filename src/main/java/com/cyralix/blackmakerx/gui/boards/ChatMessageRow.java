/*
 * Lays out and draws one message bubble of a chat page. The constructor reads the message,
 * compares user_id with the session user to choose an own or other bubble, and measures the text
 * wrapped to 724 px. Height is the text plus 77 plus spacing, plus 53 when the name line is shown
 * for other users. setShowName and setSpacing recompute that height, and the page stacks rows with
 * setY and getHeight. draw culls the row, reports other users' messages to page.setLastRead, draws
 * the bubble, the time, the name and text, and an unread marker that fades.
 */
package com.cyralix.blackmakerx.gui.boards;

import com.cyralix.blackmakerx.DisplayFormat;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.ServerIconManager;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.pages.ChatPage;
import com.cyralix.blackmakerx.ldutils.GeometryUtils;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.JsonValue;

public class ChatMessageRow {

    private boolean isMine, isRead, highlighted, showName;
    private float x, y, height, spacing, textHeight, unreadFade;
    private String text, username, timeText;
    private int id, userId, attachmentId;
    private TextureRegion attachmentRegion, frameRegion;
    private ChatPage page;

    public ChatMessageRow(ChatPage page, JsonValue json) {
        this.page = page;

        id = json.getInt("id");
        userId = json.getInt("user_id");
        username = json.getString("username");
        text = json.getString("text");
        isRead = json.getBoolean("is_read");
        timeText = DisplayFormat.splitDateTime(
                json.getString("timestamp"))[1];

        spacing = 20;

        isMine = userId ==
                page.game.session.getUserId();
        // Own bubbles start 88 px further right, leaving room on their left for the time. Other
        // users' bubbles leave room on the left for the avatar at x - 124.
        x = SocialBettingGame.centerX + (isMine ? -308 : -396);
        textHeight = TextRenderer.measureHeight(text, 36, 724, true);
        updateHeight();

        // unreadFade drops by each frame's lastDelta. The marker stays fully opaque until the
        // value falls below 1, then fades to nothing.
        if (!isRead)
            unreadFade = 1.5f;

        if (!isMine) {
            int iconId = json.getInt("icon_id");
            int frameId = json.getInt("frame_id");
            // A custom icon id is used only when icon_id is 0, and 0 here means there is nothing
            // to download.
            attachmentId = iconId == 0 ?
                    json.getInt("icon_custom_id", 0) : 0;
            attachmentRegion = SocialBettingGame.findRegion("icon_avatar_user" + iconId);
            frameRegion = SocialBettingGame.findRegion("icon_frame_user" + frameId);
        }
    }

    private void updateHeight() {
        // Example: textHeight 100, spacing 20 and a shown name on another user's message give 100
        // + 77 + 20 + 53 = 250.
        height = textHeight + 77 + spacing;
        if (showName && !isMine)
            height += 53;
    }

    private void loadAttachment() {
        if (attachmentId == 0) return;

        page.game.toolbar.loadIcon(attachmentId, (status, texture) -> {
                // Only a Complete load with a texture replaces the atlas avatar; otherwise it
                // stays.
                if (status != ServerIconManager.LoadStatus.Complete || texture == null) return;
                attachmentRegion = texture;
            });
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isMine() {
        return isMine;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setShowName(boolean showName) {
        this.showName = showName;
        updateHeight();
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        updateHeight();
    }

    public float getHeight() {
        return height;
    }

    public float getY() {
        return y;
    }

    public boolean contains(float x, float y, float scroll) {
        // The hit box covers only the bubble, from its bottom up to height - spacing, so the gap
        // above it does not count.
        return GeometryUtils.contains(x, y, this.x, this.y - height + scroll, 784, height - spacing);
    }

    public void draw(SpriteBatch batch, float lastDelta, float scroll, float minY, float maxY) {
        // drawY is the bubble's top, below the spacing gap, and drawY2 is its bottom.
        float drawY = y - spacing + scroll;
        float drawY2 = y - height + scroll;
        if (drawY2 > maxY || drawY < minY)
            return;

        if (isMine)
            batch.setColor(SocialBettingGame.colorCream);
        else
            page.setLastRead(id);
        page.game.whitePatch2.draw(batch, x, drawY2, 784, height - spacing);

        if (highlighted) {
            // The shared arrow is flipped only for own messages and flipped back after drawing, so
            // other rows see it unflipped.
            page.arrowTexture.flip(isMine, false);
            batch.draw(page.arrowTexture, x + (isMine ? 782 : -22), drawY2 + 30);
            page.arrowTexture.flip(isMine, false);

            if (!isMine) {
                // The avatar, and its first load, happen only when the row is highlighted.
                if (attachmentId > 0) {
                    loadAttachment();
                    attachmentId = 0;
                }

                batch.draw(attachmentRegion, x - 116, 8 + drawY2, 71, 71);
                batch.draw(frameRegion, x - 124, drawY2, 87, 87);
            }
        }

        if (isMine)
            batch.setColor(Color.WHITE);

        // The time sits to the left of own bubbles and to the right of other users' bubbles.
        TextRenderer.drawText(timeText, 30, isMine ? x - 85 : x + 804, drawY, 65, SocialBettingGame.colorGray);

        if (showName && !isMine) {
            TextRenderer.drawText(username + " / " +
                            LocalizedStrings.idLabel + ": " + userId, 36, x + 30, drawY - 24,
                    724, SocialBettingGame.colorGray, 8, false);
            TextRenderer.drawText(text, 36, x + 30, drawY - 93,
                    724, SocialBettingGame.colorInk, 8, true);
        } else {
            TextRenderer.drawText(text, 36, x + 30, drawY - 40,
                    724, SocialBettingGame.colorInk, 8, true);
        }

        // Unread marker fades out over time
        if (!isRead && !isMine && unreadFade > 0) {
            // Alpha is set only once the fade is below 1, and the colour is reset afterwards.
            if (unreadFade < 1f)
                batch.setColor(1f, 1f, 1f, unreadFade);
            batch.draw(page.game.iconAlertRed, 889 + x, drawY - 25, 23, 23);
            if (unreadFade < 1f)
                batch.setColor(Color.WHITE);
            unreadFade -= lastDelta;
        }
    }
}
