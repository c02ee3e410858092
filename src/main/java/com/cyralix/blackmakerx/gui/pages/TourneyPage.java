/*
 * Shows a ranked club list under a banner. The clubRating response is turned into numbered ClubRow
 * entries 155 units apart, and each row's join button is added to the stage. A thin track on the
 * right shows the scroll position. reload clears the stage and the rows and requests the data
 * again, and any failure other than Canceled sends the request once more. Drag, fling and wheel
 * input feed one FlingScroller, whose position the rows and the indicator read every frame. The
 * club page's unlockInput runs on reload and after a successful load.
 */
package com.cyralix.blackmakerx.gui.pages;

import com.cyralix.blackmakerx.gui.boards.ClubRow;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.ldutils.DepthMaskRenderer;
import com.cyralix.blackmakerx.ldutils.ui.AlignedRegion;
import com.cyralix.blackmakerx.ldutils.ui.FlingScroller;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.server.ServerClient;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;


public class TourneyPage {
    public SocialBettingGame game;
    private AlignedRegion banner;
    private Array<ClubRow> rows;
    private FlingScroller scroller;
    private float topY;
    /**
     * firstRowY, 35 below topY, is the first row's Y and the top of the scroll area. bottomY is
     * fixed at 220 as its floor, and trackHeight is the distance between them.
     */
    private float firstRowY;
    private float bottomY;
    private float trackHeight;
    private String status;

    public TourneyPage(SocialBettingGame game) {
        this.game = game;
        this.topY = SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 288;
        this.firstRowY = this.topY - 35;
        this.bottomY = 220;
        this.trackHeight = this.firstRowY - this.bottomY;
        // The banner spans the full width from topY to the top of the virtual screen, because its
        // height of panelOffset + 288 cancels the offset used for topY.
        this.banner = new AlignedRegion(SocialBettingGame.findRegion("banner_tourney1"), 0.0F, this.topY, SocialBettingGame.virtualWidth, SocialBettingGame.panelOffset + 288);
        this.banner.setAlignment(1);
        this.banner.layout(0.0F, this.topY, SocialBettingGame.virtualWidth, SocialBettingGame.panelOffset + 288);
        this.rows = new Array();
        this.scroller = new FlingScroller();
    }

    private void requestTourneys() {
        this.status = LocalizedStrings.loadingText;
        this.game.billing.clubRating((result, response) -> {
            if (result == ServerClient.ResponseStatus.Complete) {
                JsonValue json = TourneyPage.this.game.billing.parseJson(response);
                TourneyPage.this.populateTourneys(json);
            } else if (result != ServerClient.ResponseStatus.Canceled) {
                // Retries at once with no delay, and the status keeps showing the loading text.
                TourneyPage.this.requestTourneys();
            }
        });
    }

    /**
     * Array.get throws for an index outside 0 to size - 1.
     */
    public ClubRow getRow(int index) {
        return this.rows.get(index);
    }

    public void hide() {
    }

    public void reload() {
        this.game.navigationPanel.showBackButton();
        SocialBettingGame.stage.clear();
        this.game.navigationPanel.refreshLayout();
        this.scroller.offset = 0.0F;
        this.scroller.setMax(0.0F);
        this.scroller.stopVelocity();
        this.scroller.resetPosition();
        // The rows' join buttons need no separate removal, because stage.clear above has already
        // dropped every actor.
        this.rows.clear();
        this.game.clubPage.unlockInput();
        this.requestTourneys();
    }

    public void onFling(float velocityX, float velocityY) {
        this.scroller.touchUp(0.0F, velocityY);
    }

    private void populateTourneys(JsonValue json) {
        if (json != null && json.getInt("state", 0) == 1) {
            // An empty array shows the no-clubs text and returns before unlockInput.
            if (json.get("clubs").size == 0) {
                this.status = LocalizedStrings.noClubsText;
                return;
            }

            JsonValue club = json.get("clubs").child;

            // each row is ranked from 1 and its join button goes on the stage
            for(int index = 0; club != null; SocialBettingGame.stage.addActor(this.rows.get(this.rows.size - 1).getJoinButton())) {
                // The first row sits at firstRowY with rank 1, and the second sits at firstRowY -
                // 155 with rank 2.
                this.rows.add(new ClubRow(this, this.firstRowY - index * 155, club, ++index));
                this.scroller.extendMax(155.0F);
                club = club.next;
            }

            if (this.rows.size == 0) {
                this.status = LocalizedStrings.noClubsText;
            }

            // Subtracts trackHeight + 30 from the 155-per-row range. For example, trackHeight 700
            // with 6 rows gives 930 - 730 = 200.
            this.scroller.extendMax(-(this.firstRowY - this.bottomY + 30.0F));
            this.scroller.clampMaxima();
            this.game.clubPage.unlockInput();
        } else {
            this.status = LocalizedStrings.clubsErrorText;
        }
    }

    public void onPan(float deltaX, float deltaY) {
        this.scroller.touchDragged(0.0F, deltaY);
    }

    public void render(SpriteBatch sb, float delta) {
        this.scroller.update(delta);
        this.banner.draw(sb);
        // The nine-patch extends 50 past the left, right and bottom edges and reaches up to topY,
        // behind the list.
        this.game.patchNine1.draw(sb, -50.0F, -50.0F, SocialBettingGame.virtualWidth + 100, this.topY + 50.0F);
        sb.draw(this.game.linesPattern2, SocialBettingGame.centerX - 626, this.topY, 1065.0F, 150.0F);
        TextRenderer.drawText(LocalizedStrings.tourneyTitle.toUpperCase(), 64.0F, SocialBettingGame.centerX - 440, this.topY + 141.0F, 0.0F, SocialBettingGame.colorYellow, 1);
        TextRenderer.drawText(LocalizedStrings.tourneySubtitle, 36.0F, SocialBettingGame.centerX - 440, this.topY + 70.0F, 0.0F, Color.WHITE);
        // A 2-wide gray track at centerX + 499 runs trackHeight tall from bottomY. The 45-high red
        // thumb is drawn over it.
        sb.draw(this.game.textureGray, SocialBettingGame.centerX + 499, this.bottomY, 2.0F, this.trackHeight);
        // scroll indicator position along the track
        // At position 0 the 45-high thumb sits at the top of the track, and at the maximum it sits
        // at the bottom. For example, trackHeight 500, max 1000 and position 250 give 455 - 455 *
        // 0.25 = 341.25.
        float progress = this.trackHeight - 45.0F - (this.trackHeight - 45.0F) * this.scroller.getFraction();
        sb.draw(this.game.textureRed, SocialBettingGame.centerX + 499, this.bottomY + progress, 2.0F, 45.0F);
        DepthMaskRenderer.beginMask(sb);
        // Rows are clipped to the area below firstRowY + 30.
        DepthMaskRenderer.maskRect(0.0F, 0.0F, SocialBettingGame.virtualWidth, this.firstRowY + 30.0F);
        DepthMaskRenderer.beginContent();
        for (ClubRow row : this.rows) {
            row.draw(sb, this.scroller.getPosition(), 190.0F, this.firstRowY + 30.0F);
        }

        DepthMaskRenderer.endMask();
        if (this.rows.size == 0) {
            TextRenderer.drawText(this.status, 36.0F, 0.0F, this.firstRowY - 100.0F, SocialBettingGame.virtualWidth, SocialBettingGame.colorGray, 1, false);
        }

    }

    public void onDragStart(float x, float y) {
        // A drag starts only between bottomY and firstRowY, and only when rows exist.
        if (y > this.bottomY && y < this.firstRowY && this.rows.size > 0) {
            this.scroller.touchDown(0.0F, y);
        }

    }

    public void onWheel(float x, float y, int count) {
        if (y > this.bottomY && y < this.firstRowY) {
            this.scroller.fling(count);
        }

    }
}
