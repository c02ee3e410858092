/*
 * Shows one conversation entry in the chat list as a full-width stage button. A click opens that
 * chat on the chat page for the session user and passes the partner's name, id, icon and frame
 * ids. The constructor flattens and truncates the last message, formats the timestamp and picks
 * atlas avatar and frame regions. Each frame, draw places the button at baseY plus the page
 * scroll, culls it, starts the custom avatar download on the first visible draw, and paints the
 * avatar, texts, unread dot and divider. removeButton takes the button off the stage.
 */
package com.cyralix.blackmakerx.gui.boards;

import com.cyralix.blackmakerx.DisplayFormat;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.ServerIconManager;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.pages.ChatListPage;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.JsonValue;

public class DialogRow {

    public static int rowHeight = 146;
    private ChatListPage page;
    private String text, username, timeText;
    private SpriteButton button;
    private TextureRegion avatarRegion, frameRegion;
    private int userId, chatId, avatarId;
    private float baseY;
    private boolean isRead;

    public DialogRow(ChatListPage page, float drawY, JsonValue json) {
        this.page = page;
        // baseY is the row's bottom in page coordinates: the given top minus 146.
        baseY = drawY - rowHeight;

        // Newlines become spaces so the preview stays on one line, cut to virtualWidth - 246 at
        // size 36.
        text = TextRenderer.truncateToWidth(
                json.getString("text").replaceAll("\n", " "), 36,
                SocialBettingGame.virtualWidth - 246);
        userId = json.getInt("user_id");
        chatId = json.getInt("chat_id");
        isRead = json.getBoolean("is_read");
        username = json.getString("username");
        timeText = json.getString("timestamp");
        // The raw timestamp is reformatted into a date and a time joined by a space.
        timeText = DisplayFormat.formatDate(timeText) + " " +
                DisplayFormat.formatTime(timeText);

        int iconId = json.getInt("icon_id");
        int frameId = json.getInt("frame_id");
        // A custom icon id is used only when icon_id is 0; otherwise it is 0 and no download
        // happens.
        int customId = iconId == 0 ?
                json.getInt("icon_custom_id", 0) : 0;
        avatarRegion = SocialBettingGame.findRegion("icon_avatar_user" + iconId);
        this.frameRegion = SocialBettingGame.findRegion("icon_frame_user" + frameId);

        button = new SpriteButton(page.background, 0, 0, SocialBettingGame.virtualWidth, 146,
                new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y){
                // The chat opens first, then the same ids read by this constructor are handed over
                // with false as the last flag.
                page.game.chatPage.openChat(page.game.session.getUserId(), chatId);
                page.game.chatPage.setChatInfo(
                        username, userId, iconId, customId, frameId,
                        false);
            }
        });
        button.setDragCancel(true);
        SocialBettingGame.stage.addActor(button);

        // avatarId keeps the custom id until the first visible draw, and 0 means there is nothing
        // to load.
        avatarId = customId;
    }

    private void loadAvatar() {
        if (avatarId == 0) return;

        page.game.toolbar.loadIcon(avatarId, (status, texture) -> {
                // A failed or empty load keeps the atlas avatar.
                if (status != ServerIconManager.LoadStatus.Complete || texture == null) return;
                avatarRegion = texture;
            });
    }

    public void removeButton() {
        button.remove();
    }

    public void draw(SpriteBatch batch, float pageScroll, float minY, float maxY) {
        button.setPositionY(baseY + pageScroll);
        button.setVisible(button.getY() < maxY && button.getY(2) > minY);

        if (!button.isVisible()) return;

        button.draw(batch);

        // The custom avatar is loaded once, when the row first becomes visible
        if (avatarId > 0) {
            loadAvatar();
            avatarId = 0;
        }

        batch.draw(avatarRegion, 52, button.getY() + 24, 98, 98);
        batch.draw(frameRegion, 41, button.getY() + 13, 120, 120);

        TextRenderer.drawText(username + " / " +
                LocalizedStrings.idLabel + ": " + userId, 36, 184, button.getY() + 122, 0, Color.WHITE,
                8, false);
        TextRenderer.drawText(text, 36, 184, button.getY() + 62, 0,
                SocialBettingGame.colorSilver, 8, false);
        TextRenderer.drawText(timeText, 30, SocialBettingGame.virtualWidth - 296, button.getY() + 118, 0,
                SocialBettingGame.colorGray, 8, false);

        // The unread dot depends only on is_read as loaded; nothing here changes it.
        if (!isRead)
            batch.draw(page.game.iconAlertRed, SocialBettingGame.virtualWidth - 85,
                    button.getY() + 93, 23, 23);

        // A 2 px divider is drawn at the row's bottom, inset 30 from each side, at the same y as
        // the button.
        batch.draw(page.game.textureWhite, 30, baseY + pageScroll - 2, SocialBettingGame.virtualWidth - 60, 2);
    }
}
