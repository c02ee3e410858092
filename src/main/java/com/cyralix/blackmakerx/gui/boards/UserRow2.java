/*
 * Draws one ranked user row: the avatar inside its frame, the user id, the name, the position and
 * a tier badge. The constructor reads the JSON fields, picks the default avatar and frame regions
 * and derives the tier from the position. drawRow skips rows outside the viewport. Otherwise it
 * asks for a custom avatar on the first drawn frame and paints everything relative to the
 * viewport's left edge.
 */
package com.cyralix.blackmakerx.gui.boards;

import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.ServerIconManager;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.AdEditorScreen;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.JsonValue;

public class UserRow2 {
    private AdEditorScreen screen;
    private String userName;
    public static int rowHeight = 125;

    // Record Values
    private int userId;
    private int position;
    private TextureRegion avatar;
    private TextureRegion frame;
    private int tier;
    private float baseY;
    private int iconCustomId;

    public UserRow2(AdEditorScreen page, float top, JsonValue data) {
        this.screen = page;
        // Y of the row's bottom before scrolling: the given top minus rowHeight.
        baseY = top - rowHeight;

        // Icon data
        int iconId = data.getInt("icon_id");
        // Only an icon_id of 0 reads a custom icon id. Otherwise it is 0 and no download happens.
        iconCustomId = (iconId == 0) ? data.getInt("icon_custom_id", 0) : 0;

        // Basic profile data
        userId = data.getInt("id", 0);
        position = data.getInt("pos", 0);
        userName = data.getString("name", "");

        // Avatar and frame
        avatar = SocialBettingGame.findRegion("icon_avatar_user" + iconId);
        frame = SocialBettingGame.findRegion("icon_frame_user" + data.getInt("frame_id"));

        // Tier
        tier = (position <= 10) ? 3 : (position <= 25) ? 2 : 1;
    }

    private void loadCustomIcon() {
        if (iconCustomId == 0)
            return;

        // The default avatar is kept unless the load ends with Complete and a non-null region.
        screen.game.toolbar.loadIcon(iconCustomId, (result, region) -> {
            if (result == ServerIconManager.LoadStatus.Complete && region != null)
                avatar = region;
        });
    }

    public void drawRow(SpriteBatch batch, Rectangle viewport, float offsetY, float viewportHeight) {
        float realStartX = viewport.x;
        float realStartY = baseY + offsetY;
        // Rows outside the viewport's vertical range are skipped, with the lower limit 299 above
        // viewport.y.
        if (realStartY + rowHeight < viewport.y + 299 ||
                realStartY > viewport.y + viewportHeight)
            return;

        // Custom icon
        if (iconCustomId > 0) {
            // The request is made on the first drawn frame only, and clearing the id prevents
            // repeats.
            loadCustomIcon();
            iconCustomId = 0;
        }

        batch.draw(screen.game.boardBackground1, realStartX - 592, realStartY, 1587, rowHeight);
        batch.draw(screen.game.blickEffect, realStartX + 180, realStartY + 24, 9, 76);

        // Avatar & frame
        batch.draw(avatar, realStartX + 73 + 8, realStartY + 19 + 8,
                71, 71);
        batch.draw(frame, realStartX + 73, realStartY + 19,
                87, 87);

        // Tier
        batch.draw(screen.game.boardMinRegions[tier], realStartX + 783,
                realStartY + 23, 160, 80);
        // Only the top tier, positions up to 10, gets the crown at the badge's upper right.
        if (tier == 3)
            batch.draw(screen.game.iconCrown, realStartX + 923, realStartY + 88, 25, 25);

        // Texts
        TextRenderer.drawText(LocalizedStrings.userIdLabel + ": " + userId, 30, realStartX + 220,
                realStartY + 97, SocialBettingGame.colorGray);
        TextRenderer.drawText(userName, 36, realStartX + 220,
                realStartY + 60, Color.WHITE);
        TextRenderer.drawText(position + "", 48, realStartX + 783, realStartY + 82,
                160, Color.WHITE, 1, 1, false);
    }
}
