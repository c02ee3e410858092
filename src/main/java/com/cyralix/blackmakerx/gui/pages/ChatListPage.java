/*
 * Shows the user's chats as a scrollable column of DialogRow entries under a banner header. show()
 * clears the old rows and the stage, then calls requestChats(), which asks game.billing for the
 * chat list of the session user. A completed response goes to loadChats(), which rebuilds the rows
 * and the scroll range and sets refreshTimer's start 5000 ms ahead. render() calls requestChats()
 * again whenever the timer reports due. The gesture callbacks pass only the vertical coordinate to
 * the shared FlingScroller, and render() hands its position to every row.
 */
package com.cyralix.blackmakerx.gui.pages;

import com.cyralix.blackmakerx.CooldownTimer;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.boards.DialogRow;
import com.cyralix.blackmakerx.ldutils.DepthMaskRenderer;
import com.cyralix.blackmakerx.ldutils.ui.AlignedRegion;
import com.cyralix.blackmakerx.ldutils.ui.FlingScroller;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.server.ServerClient;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.TimeUtils;

public class ChatListPage {

    private AlignedRegion banner;
    private float bannerY;
    private float listTop;
    public TextureRegion background;

    private Array<DialogRow> chatItems;

    private FlingScroller scroller;

    private CooldownTimer refreshTimer;

    public SocialBettingGame game;

    private String message;

    public ChatListPage(SocialBettingGame game) {
        this.game = game;

        // bannerY is the banner's lower edge, since the banner spans panelOffset + 288 px down
        // from the top of the virtual screen; the list starts 31 px below it.
        this.bannerY = SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 288f;
        this.listTop = this.bannerY - 31f;

        TextureRegion bannerRegion = SocialBettingGame.findRegion("banner_tourney1");
        this.banner = new AlignedRegion(bannerRegion, 0, bannerY, SocialBettingGame.virtualWidth, SocialBettingGame.panelOffset + 288f);
        this.banner.setAlignment(1);
        this.banner.layout(0, bannerY, SocialBettingGame.virtualWidth, SocialBettingGame.panelOffset + 288f);

        this.chatItems = new Array<>();
        this.scroller = new FlingScroller();

        this.background = new TextureRegion(game.textureInk);
        this.refreshTimer = new CooldownTimer();
    }

    /**
     * The timer is reset before the call and set 5000 ms ahead only when a response completes. Any
     * status other than Complete or Canceled makes this method call itself again at once, with no
     * delay between attempts.
     */
    private void requestChats() {

        refreshTimer.reset();
        message = LocalizedStrings.chatsLoading;

        game.billing.loadChats(game.session.getUserId(), (status, json) -> {

            if (status == ServerClient.ResponseStatus.Complete) {
                loadChats(game.billing.jsonReader.parse(json));
                refreshTimer.setStartTime(TimeUtils.millis() + 5000);
            } else if (status != ServerClient.ResponseStatus.Canceled) {
                requestChats();
            }

        });

    }

    public void show() {
        game.setOverlayRegion(SocialBettingGame.findRegion("banner_main"));
        scroller.setMax(0);
        scroller.stopVelocity();
        scroller.resetPosition();

        for (DialogRow chat : chatItems)
            chat.removeButton();
        chatItems.clear();

        SocialBettingGame.stage.clear();

        game.navigationPanel.refreshLayout();

        refreshTimer.reset();

        game.navigationPanel.updateAll();
        game.navigationPanel.showBackButton();

        requestChats();

    }

    /**
     * Only the vertical component reaches the scroller; x is always passed as 0.
     */
    public void onFling(float dx, float dy) {
        scroller.touchUp(0, dy);
    }

    public void onPan(float x, float y) {
        scroller.touchDragged(0, y);
    }

    private void loadChats(JsonValue data) {
        // A null result, or a state other than 1, only changes the status text. Rows from an
        // earlier load stay in place, and render() shows the text only while no rows exist.
        if (data == null || data.getInt("state", 0) != 1) {
            this.message = LocalizedStrings.chatsLoadFailed;
        } else {

            JsonValue chats = data.get("chats");

            if (chats.size == 0)
                message = LocalizedStrings.noChats;
            else {

                int pos = 0;

                scroller.setMax(0);

                for (DialogRow chat : chatItems)
                    chat.removeButton();
                chatItems.clear();

                // Each row sits 148 px below the one before it, starting at listTop, and adds 148
                // px to the scroll range.
                for (JsonValue chatInfo = chats.child; chatInfo != null; ) {
                    chatItems.add(new DialogRow(this, listTop - pos * 148, chatInfo));
                    scroller.extendMax(148f);
                    pos++;
                    chatInfo = chatInfo.next;
                }

                if (chatItems.size == 0)
                    this.message = LocalizedStrings.noChats;

                // Subtracting the visible list height, from listTop down to 160, leaves only the
                // overflow as range: with listTop at 1000 and 10 rows, that is 1480 - 840 = 640 px
                // of scrolling.
                scroller.extendMax(-(listTop - 160f));
                scroller.clampMaxima();
            }
        }
    }

    public void render(SpriteBatch batch, float delta) {

        if (refreshTimer.isDue())
            requestChats();

        scroller.update(delta);

        // DRAWING
        banner.draw(batch);

        float headerHeight = bannerY + 50f;

        game.patchNine1.draw(batch, -50, -50, SocialBettingGame.virtualWidth + 100, headerHeight);
        batch.draw(game.linesPattern2, SocialBettingGame.centerX - 626, bannerY, 1065, 150);

        TextRenderer.drawText(LocalizedStrings.chatsTitle.toUpperCase(), 64, SocialBettingGame.centerX - 440, bannerY + 141, 0, Color.WHITE, Align.center);

        if (chatItems.size != 0) {
            // The mask clips rows to the area below listTop, so rows scrolled upward never draw
            // over the header.
            DepthMaskRenderer.beginMask(batch);
            DepthMaskRenderer.maskRect(0, 0, SocialBettingGame.virtualWidth, listTop);

            DepthMaskRenderer.beginContent();
            for (int i = 0; i < chatItems.size; i++)
                chatItems.get(i).draw(batch, scroller.getPosition(), 30, listTop);

            DepthMaskRenderer.endMask();

            // Draws a 2 px separator along listTop, inset 30 px on each side.
            batch.draw(game.textureWhite, 30, listTop, SocialBettingGame.virtualWidth - 60, 2);
        } else
            TextRenderer.drawText(message, 36, 0, listTop - 100, SocialBettingGame.virtualWidth, SocialBettingGame.colorGray, Align.center, false);

    }

    /**
     * A drag starts only inside the list band between y 30 and listTop, and only when rows exist.
     */
    public void onDragStart(float x, float y) {
        if (y > 30 && y < listTop && chatItems.size > 0) {
            scroller.touchDown(0, y);
        }
    }

    public void onWheel(float x, float y, int pointer) {
        if (y > 30 && y < listTop) scroller.fling(pointer);
    }
}
