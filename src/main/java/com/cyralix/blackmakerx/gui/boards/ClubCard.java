/*
 * Builds a club entry from a JSON record and draws it each frame with masked layers. The
 * constructor reads id, name, role, level, icon, frame and background ids. It creates a card-wide
 * button that joins the club on click and a small exit button that opens a confirmation dialog,
 * then adds them to the shared stage. The exit button is added only for roles below 4. drawCard
 * places both buttons from the scroll offset, hides them outside the visible band, asks for a
 * custom avatar the first time the card shows, then draws the banner, card, avatar, frame, stars
 * and texts.
 */
package com.cyralix.blackmakerx.gui.boards;

import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.ServerIconManager;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.gui.pages.ClubsPage;
import com.cyralix.blackmakerx.ldutils.DepthMaskRenderer;
import com.cyralix.blackmakerx.ldutils.ui.AlignedRegion;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.JsonValue;

public class ClubCard {
    private ClubsPage page;
    private int clubId;
    private String clubName;
    private int role;
    private int level;
    private int iconCustomId;
    private float topOffset;
    private TextureRegion avatar;
    private TextureRegion frame;

    public static int cardWidth = 1050;
    public static int cardHeight = 270;
    private SpriteButton clubFrame;
    private SpriteButton exitButton;
    private AlignedRegion banner;

    public ClubCard(ClubsPage page, float top, JsonValue data) {
        this.page = page;
        this.clubId = data.getInt("id", 0);
        this.clubName = data.getString("name", "");
        this.role = data.getInt("role", 0);
        this.level = data.getInt("level", 0);
        int members = data.getInt("members", 0);
        int iconId = data.getInt("icon_id", 1);
        // An icon_id of 0 marks a custom avatar, and only then is icon_custom_id read. Otherwise
        // the custom id stays 0 and no download is requested.
        iconCustomId = (iconId == 0) ? data.getInt("icon_custom_id", 0) : 0;
        // Copy kept for the join click, because drawCard clears iconCustomId after requesting the
        // download and the listener must still pass the original id.
        int iconCustomIdReal = iconCustomId;
        int frameId = data.getInt("frame_id", 1);
        int bgId = data.getInt("back_id", 1);
        // Y of the card's bottom edge before scrolling: the given top minus cardHeight.
        this.topOffset = top - cardHeight;

        // Avatar, frame and main card button
        avatar = SocialBettingGame.findRegion("icon_avatar_club" + iconId);
        frame = SocialBettingGame.findRegion("icon_frame_club" + frameId);
        clubFrame = new SpriteButton(SocialBettingGame.findRegion("frame_club1"),
                SocialBettingGame.centerX - cardWidth / 2, 0, cardWidth, cardHeight, new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        page.game.session.joinClub(clubId, role, clubName, iconId, frameId, bgId,
                                iconCustomIdReal, level);
                    }
                });

        // Action buttons
        exitButton = new SpriteButton(SocialBettingGame.findRegion("but_exit"),
                clubFrame.getX() + 990, 0,
                40, 40, new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Opens the dialog first and then fills its title, subtitle and message,
                        // with the club name placed into the localized message.
                        page.game.dialogManager.showDialog(14, 2, clubId);
                        String title = LocalizedStrings.exitClubTitle.toUpperCase();
                        String text1 = LocalizedStrings.exitClubSubtitle;
                        String text2 = TextRenderer.fillPlaceholders(LocalizedStrings.exitClubText, new Object[]{clubName});
                        page.game.dialogManager.setDialogText(title, text1, text2, "");
                    }
                });
        // Offset exit button's bounding rectangle
        exitButton.setBounds(exitButton.getX() - 20, 0,
                exitButton.getWidth() + 40, exitButton.getHeight() + 40);

        // Banner background
        AlignedRegion banner = new AlignedRegion(SocialBettingGame.findRegion("banner_club" + bgId));
        // The banner is laid out inside the card with a 5 pixel margin on each side, and only its
        // vertical offset changes later, in drawCard.
        banner.setAlignment(1);
        banner.layout(clubFrame.getX() + 5, clubFrame.getY() + 5,
                clubFrame.getWidth() - 10, clubFrame.getHeight() - 10);
        this.banner = banner;

        clubFrame.setDragCancel(true);
        SocialBettingGame.stage.addActor(clubFrame);
        // Only roles below 4 get an exit button on the stage, and drawCard draws it under the same
        // condition.
        if (role < 4)
            SocialBettingGame.stage.addActor(exitButton);
    }

    private void loadCustomIcon() {
        if (iconCustomId == 0)
            return;

        // The avatar stays the default region unless the load ends with Complete and a non-null
        // region.
        page.game.toolbar.loadIcon(iconCustomId, (result, region) -> {
            if (result == ServerIconManager.LoadStatus.Complete && region != null)
                avatar = region;
        });
    }

    public void removeFromStage() {
        clubFrame.remove();
        exitButton.remove();
    }

    public void drawCard(SpriteBatch batch, float offset, float hiddenTop, float hiddenBottom) {
        // Set posY and visibility
        clubFrame.setPositionY(topOffset + offset);
        // The card counts as visible when it overlaps the band between hiddenTop and hiddenBottom,
        // and the exit button follows the card's visibility.
        clubFrame.setVisible(clubFrame.getY() < hiddenBottom && clubFrame.getY(2) > hiddenTop);
        exitButton.setVisible(clubFrame.isVisible());
        if (!clubFrame.isVisible())
            return;

        // Custom icon
        if (iconCustomId > 0) {
            loadCustomIcon();
            iconCustomId = 0;
        }

        // Buttons
        exitButton.setPositionY(clubFrame.getY() + 210);
        // Lowers the button by 20 after positioning it, balancing the 40 added to its height in
        // the constructor.
        exitButton.setY(exitButton.getY() - 20);

        // Background
        DepthMaskRenderer.endMask();
        DepthMaskRenderer.beginMask(batch);
        // Height of the banner mask, clamped between 0 and the card's inner height. For a card at
        // y 100 with hiddenBottom 300 it is 195, and with hiddenBottom 500 it would be 395 and is
        // cut to 260.
        float lowerLim = hiddenBottom - (clubFrame.getY() + 5);
        if (clubFrame.getHeight() - 10 < lowerLim)
            lowerLim = clubFrame.getHeight() - 10;
        else if (lowerLim < 0)
            lowerLim = 0;
        DepthMaskRenderer.maskRect(clubFrame.getX() + 5, clubFrame.getY() + 5,
                clubFrame.getWidth() - 10, lowerLim);
        DepthMaskRenderer.beginContent();
        banner.setOffsetY(clubFrame.getY() + 5);
        banner.draw(batch);

        // Main content
        DepthMaskRenderer.endMask();
        // A second mask covers the full width up to hiddenBottom, so the card, icons and texts are
        // cut at the same edge as the banner.
        DepthMaskRenderer.beginMask(batch);
        DepthMaskRenderer.maskRect(0, 0, SocialBettingGame.virtualWidth, hiddenBottom);
        DepthMaskRenderer.beginContent();
        clubFrame.draw(batch);
        if (role < 4)
            exitButton.draw(batch);
        batch.draw(avatar, clubFrame.getX() + 61, clubFrame.getY() + 44,
                182, 182f);
        batch.draw(frame, clubFrame.getX() + 40, clubFrame.getY() + 23,
                224, 224);
        // One star per level, 59 apart: level 3 puts stars at 295, 354 and 413 from the card's
        // left edge.
        for (int i = 0; i < level; i++)
            batch.draw(page.game.iconStar, clubFrame.getX() + 295 + i * 59,
                    clubFrame.getY() + 170, 49, 47);

        // Texts
        TextRenderer.drawText(clubName, 64, clubFrame.getX() + 295,
                clubFrame.getY() + 150, 0, Color.WHITE, 1);
        TextRenderer.drawText(LocalizedStrings.clubIdLabel + ": " + clubId, 30,
                clubFrame.getX() + 295, clubFrame.getY() + 75, Color.WHITE);
        // Role 0 gets the owner label at the card's right side.
        if (role == 0)
            TextRenderer.drawText(LocalizedStrings.ownerLabel, 24,
                    clubFrame.getX() + 1030, clubFrame.getY() + 46, 0,
                    SocialBettingGame.colorSoftRed, 16, false);
    }
}
