/*
 * Shows the user's clubs as a vertically scrolling list of ClubCard rows under a header strip,
 * loaded from the server through game.billing. reload resets the scroller and the cards and starts
 * a request. The callback either rebuilds the cards from the JSON or, on any result other than
 * Complete or Canceled, sends the same request again. render starts a silent refresh once
 * nextRefresh has passed and no request is pending, so the list is reloaded periodically while the
 * page is drawn. Drag, fling and wheel handlers feed one FlingScroller, and every card reads its
 * position when drawn.
 */
package com.cyralix.blackmakerx.gui.pages;

import com.cyralix.blackmakerx.gui.boards.ClubCard;
import com.cyralix.blackmakerx.gui.panels.MainMenuPanel;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.ldutils.DepthMaskRenderer;
import com.cyralix.blackmakerx.ldutils.ui.FlingScroller;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.server.ServerClient;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.TimeUtils;


public class ClubsPage {
    public SocialBettingGame game;
    private Array<ClubCard> rows;
    private FlingScroller scroller;
    /**
     * Y of the header strip. Cards start here and go downward, and drag input is accepted only
     * between 190 and this value.
     */
    private float topY;
    /**
     * True while a loadUserClubs request is pending, so the periodic check in render never starts
     * a second request.
     */
    private boolean loading;
    /**
     * Text drawn in place of the list when there are no cards: the loading, empty or error
     * message.
     */
    private String status;
    /**
     * TimeUtils.millis value after which render asks for a silent refresh. It is set only after a
     * load that produced cards, one session update interval ahead.
     */
    private long nextRefresh;

    public ClubsPage(SocialBettingGame game) {
        this.game = game;
        topY = SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 530;
        int height = SocialBettingGame.virtualHeight;
        float offset = SocialBettingGame.panelOffset;
        this.rows = new Array();
        this.scroller = new FlingScroller();
    }

    public void unlockInput() {
        this.game.navigationPanel.updateAll();
    }

    public void onPan(float deltaX, float deltaY) {
        this.scroller.touchDragged(0.0F, deltaY);
    }

    public void hide() {
    }

    public void reload() {
        this.game.setOverlayRegion(SocialBettingGame.findRegion("banner_main"));
        SocialBettingGame.stage.clear();
        this.game.navigationPanel.showBackButton();
        // The scroll range drops to zero before the cards are removed, and populateClubs grows it
        // again card by card.
        this.scroller.setMax(0.0F);
        this.scroller.stopVelocity();
        this.scroller.resetPosition();
        for (ClubCard row : this.rows) {
            row.removeFromStage();
        }

        this.rows.clear();
        // A non-silent request, so the status shows the loading text until the response arrives.
        this.requestClubs(false);
        this.game.navigationPanel.refreshLayout();
    }

    private void requestClubs(final boolean silentRefresh) {
        if (!silentRefresh) {
            // A silent refresh keeps the current status and cards on screen until new data has
            // arrived.
            this.status = LocalizedStrings.loadingText;
        }

        this.loading = true;
        this.game.billing.loadUserClubs((result, response) -> {
            // Cleared on every result, so render can schedule the next silent refresh.
            ClubsPage.this.loading = false;
            if (result == ServerClient.ResponseStatus.Complete) {
                JsonValue json = ClubsPage.this.game.billing.jsonReader.parse(response);
                // Old cards are removed here only in the silent case, because reload has already
                // cleared them before a normal request.
                if (silentRefresh) {
                    ClubsPage.this.scroller.setMax(0.0F);
                    for (ClubCard row : ClubsPage.this.rows) {
                        row.removeFromStage();
                    }

                    ClubsPage.this.rows.clear();
                }

                ClubsPage.this.populateClubs(json);
            } else if (result != ServerClient.ResponseStatus.Canceled) {
                // Any result other than Complete or Canceled repeats the request at once with the
                // same silent flag, with no delay between attempts.
                ClubsPage.this.requestClubs(silentRefresh);
            }
        });
    }

    public void onFling(float velocityX, float velocityY) {
        this.scroller.touchUp(0.0F, velocityY);
    }

    private void populateClubs(JsonValue json) {
        // the response is ignored once the user has left the club panel
        if (this.game.navigationPanel.mode != MainMenuPanel.PanelMode.Club) {
            return;
        }
        // A response counts as valid only when it is non-null and its "state" field is 1. Anything
        // else shows the error text.
        if (json != null && json.getInt("state", 0) == 1) {
            // An empty club array sets both session counts to zero and shows the no-clubs text. It
            // returns before unlockInput and before nextRefresh is set.
            if (json.get("clubs").size == 0) {
                this.game.session.setClubCount(0);
                this.game.session.setClubOwnerCount(0);
                this.status = LocalizedStrings.noClubsText;
                return;
            }

            this.game.session.setClubCount(json.get("clubs").size);
            JsonValue club = json.get("clubs").child;
            int index = 0;
            int manageableClubs = 0;

            while(true) {
                if (club != null) {
                    // Only clubs whose role is 4 are counted, and the total is stored as the
                    // session's club owner count.
                    if (club.getInt("role", 0) == 4) {
                        ++manageableClubs;
                    }

                    // Each card sits 300 below the previous one, so the third club (index 2) is at
                    // topY - 600, and each card passes 300 to extendMax.
                    this.rows.add(new ClubCard(this, this.topY - index * 300, club));
                    this.scroller.extendMax(300.0F);
                    club = club.next;
                    ++index;
                    continue;
                }

                this.game.session.setClubOwnerCount(manageableClubs);
                if (this.rows.size == 0) {
                    this.status = LocalizedStrings.noClubsText;
                }

                // The 300-per-card range is reduced by topY - 190, the visible height between the
                // list top and the drag floor. For example, topY 1000 with 4 cards gives 1200 -
                // 810 = 390.
                this.scroller.extendMax(-(this.topY - 190.0F));
                this.scroller.clampMaxima();
                this.unlockInput();
                this.nextRefresh = TimeUtils.millis() + this.game.session.getUpdateInterval();
                return;
            }
        } else {
            this.status = LocalizedStrings.clubsErrorText;
        }
    }

    public void render(SpriteBatch sb, float delta) {
        // Checked every frame. Once nextRefresh has passed and nothing is loading, a silent
        // request starts.
        if (!this.loading && this.nextRefresh < TimeUtils.millis()) {
            this.requestClubs(true);
        }

        this.scroller.update(delta);
        sb.draw(this.game.buttonMainBack3, 0.0F, this.topY + 30.0F, SocialBettingGame.virtualWidth, 80.0F);
        TextRenderer.drawText(LocalizedStrings.clubsTitle.toUpperCase(), 30.0F, 0.0F, this.topY + 82.0F, SocialBettingGame.virtualWidth, Color.WHITE, 1, 1);
        DepthMaskRenderer.beginMask(sb);
        // Cards are clipped to the area below the header strip at topY + 30.
        DepthMaskRenderer.maskRect(0.0F, 0.0F, SocialBettingGame.virtualWidth, this.topY + 30.0F);
        DepthMaskRenderer.beginContent();
        for (ClubCard row : this.rows) {
            row.drawCard(sb, this.scroller.getPosition(), 190.0F, this.topY + 30.0F);
        }

        DepthMaskRenderer.endMask();
        if (this.rows.size == 0) {
            TextRenderer.drawText(this.status, 36.0F, 0.0F, this.topY - 70.0F, SocialBettingGame.virtualWidth, SocialBettingGame.colorGray, 1, false);
        }

    }

    public void onDragStart(float x, float y) {
        // A drag starts only inside the list area and only when there are cards. Otherwise the
        // scroller stays idle.
        if (y > 190.0F && y < this.topY && this.rows.size > 0) {
            this.scroller.touchDown(0.0F, y);
        }

    }

    public void onWheel(float x, float y, int count) {
        // Wheel input checks only the y range, not whether any cards exist.
        if (y > 190.0F && y < this.topY) {
            this.scroller.fling(count);
        }

    }
}
