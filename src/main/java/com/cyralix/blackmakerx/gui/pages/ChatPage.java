/*
 * Shows one conversation: a header with a title, a participant count and an avatar, a scrollable
 * list of ChatMessageRow entries grouped under date headers, and a multi-line input with a send
 * button above getViewHeight(). openChat() or openChatWith() set the chat identifiers and start
 * the panel transition; show2() resets the page and calls loadMessages(), and parseMessages()
 * rebuilds every row and the scroll range from each response. render() reloads when refreshTimer
 * is due, which happens 2500 ms after each completed load, and it passes changes of the input
 * height and of getViewHeight() to scrollBy(). scroller.offset holds the total content height, and
 * these methods share it.
 */
package com.cyralix.blackmakerx.gui.pages;

import com.cyralix.blackmakerx.CooldownTimer;
import com.cyralix.blackmakerx.DisplayFormat;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.ServerIconManager;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.LabelRow;
import com.cyralix.blackmakerx.gui.boards.ChatMessageRow;
import com.cyralix.blackmakerx.gui.panels.MainMenuPanel;
import com.cyralix.blackmakerx.ldutils.ColorTextures;
import com.cyralix.blackmakerx.ldutils.DepthMaskRenderer;
import com.cyralix.blackmakerx.ldutils.GeometryUtils;
import com.cyralix.blackmakerx.ldutils.ui.AlignedRegion;
import com.cyralix.blackmakerx.ldutils.ui.FlingScroller;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.server.ServerClient;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.TimeUtils;

public class ChatPage {

    private AlignedRegion banner;
    public TextureRegion arrowTexture;

    private Array<ChatMessageRow> messages;
    private Array<LabelRow> dateHeaders;

    private FlingScroller scroller;
    private long touchTime;
    private float touchX, touchY;

    private float top;
    private float inputTop;
    private float listTop;
    private float inputGap;
    private String emptyMessage;

    private TextArea inputArea;

    private SpriteButton backButton;

    private int lastRead;
    private int chatId;
    private int targetId;
    private int ownerId;
    private int lastHeight;

    private String header;

    private int avatarId;

    private TextureRegion avatar;
    private TextureRegion frame;

    private CooldownTimer refreshTimer;

    public SocialBettingGame game;

    public ChatPage(SocialBettingGame game) {
        this.game = game;

        // Rows are laid out downward from listTop, which is 10 px above the banner edge; render()
        // clips them at top - 5.
        this.top = SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 288f;
        this.listTop = top + 10;

        TextureRegion bannerRegion = SocialBettingGame.findRegion("banner_tourney1");
        this.banner = new AlignedRegion(bannerRegion, 0, top, SocialBettingGame.virtualWidth, SocialBettingGame.panelOffset + 288f);
        this.banner.setAlignment(1);
        this.banner.layout(0, top, SocialBettingGame.virtualWidth, SocialBettingGame.panelOffset + 288f);

        this.arrowTexture = SocialBettingGame.findRegion("arrow_white");

        this.messages = new Array<ChatMessageRow>();
        this.scroller = new FlingScroller();

        // Clicking this button sends the typed text through sendMessage().
        this.backButton = new SpriteButton(
                SocialBettingGame.findRegion("but20"),
                SocialBettingGame.centerX + 413, 0, 72, 80,

                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        sendMessage();
                    }
                });
        // Widens the hit area by 20 px on every side, from 72x80 to 112x120; render() applies the
        // same -20 shift again each time it repositions the button.
        backButton.setBounds(backButton.getX() - 20, backButton.getY() - 20, backButton.getWidth() + 40, backButton.getHeight() + 40);

        // The arguments are font, font colour, cursor, selection and background. The background is
        // blank, so the visible box comes from blackGrayPatch in render(). Its 30 px side padding
        // is the 60 px that resizeInput() subtracts when measuring.
        TextField.TextFieldStyle style = new TextField.TextFieldStyle(
                game.regularFont, Color.WHITE,

                new TextureRegionDrawable(new TextureRegion(ColorTextures.create(Color.WHITE))),
                new TextureRegionDrawable(new TextureRegion(ColorTextures.create(Color.WHITE))),
                new TextureRegionDrawable(ColorTextures.blank())
        );

        style.messageFontColor = SocialBettingGame.colorCharcoal;
        style.cursor.setMinWidth(3);
        style.background.setLeftWidth(30);
        style.background.setRightWidth(30);
        style.background.setTopHeight(30);

        this.inputArea = new TextArea("", style);
        inputArea.setMaxLength(200);
        inputArea.setOnlyFontChars(true);
        inputArea.setAlignment(Align.left);
        inputArea.setSize(858, 100);
        // Each text change can change the box height through resizeInput().
        inputArea.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent e, Actor a) {
                resizeInput();
            }
        });
        // A change of keyboard focus recomputes inputTop and inputGap.
        inputArea.addListener(new FocusListener() {
            @Override
            public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
                updateLayout();
            }
        });
        inputArea.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            }
        });

        this.dateHeaders = new Array<>();
        this.refreshTimer = new CooldownTimer();
    }

    private void updateLayout() {
        // inputTop is 10 px above the input board's upper edge, which is getViewHeight() + height
        // + 117; for example, a view height of 0 and an input of 100 give 227. Drags and the wheel
        // act only above inputTop, and inputGap is the visible list height between inputTop and
        // listTop.
        inputTop = getViewHeight() + inputArea.getHeight() + 127;
        inputGap = listTop - inputTop;
    }

    private void resizeInput() {

        // Measures the text at size 36 in the box width minus 60 px of padding, adds 70 and clamps
        // the result to 100..352; for example, 120 px of text gives 190.
        int desiredHeight = TextRenderer.measureHeight(inputArea.getText(), 36, (int) (inputArea.getWidth() - 60), true) + 70;
        if (desiredHeight < 100)
            desiredHeight = 100;
        else if (desiredHeight > 352)
            desiredHeight = 352;

        // The list scrolls by the height change, so growing the box from 100 to 190 shifts the
        // content 90 px and keeps the bottom visible when the list is at its end.
        if (inputArea.getHeight() != desiredHeight) {
            int oldHeight = (int) inputArea.getHeight();
            inputArea.setHeight(desiredHeight);
            scrollBy(desiredHeight - oldHeight);
        }

    }

    private int getViewHeight() {

        return SocialBettingGame.scrollOffset;
    }

    private void loadAvatar() {
        // An avatarId of 0 means no remote icon is fetched, so the atlas avatar set by
        // setChatInfo() stays. Only a completed, non-null icon replaces it.
        if (avatarId == 0) return;

        game.toolbar.loadIcon(avatarId, (status, icon) -> {
            if (status == ServerIconManager.LoadStatus.Complete && icon != null)
                avatar = icon;
        });

    }

    private void sendMessage() {

        String text = inputArea.getText();

        // The input is cleared and shrunk before trimming, so text made only of whitespace is also
        // wiped, but nothing is sent.
        inputArea.setText("");
        resizeInput();

        text = text.trim();

        if (text.isEmpty())
            return;

        sendText(text);
    }

    private void handleTap() {

        // A long press is a touch recorded more than 500 ms ago that onFling() or onPan() has not
        // cancelled; zeroing touchTime makes it fire once. A press on the input appends the
        // clipboard and moves the cursor to the end. Anywhere else, it copies the first message
        // under the point.
        if (touchTime > 0 && TimeUtils.millis() - touchTime > 500) {
            touchTime = 0;
            if (GeometryUtils.contains(touchX, touchY, inputArea.getX(), inputArea.getY(), inputArea.getWidth(), inputArea.getHeight())) {
                inputArea.setText(inputArea.getText() + TextRenderer.getClipboard());
                inputArea.setCursorPosition(inputArea.getText().length());
                resizeInput();
                Gdx.input.vibrate(10);
            } else {
                for (ChatMessageRow msg : messages) {
                    if (msg.contains(touchX, touchY, scroller.getPosition())) {
                        TextRenderer.setClipboard(msg.getText());
                        Gdx.input.vibrate(10);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Applies the change in getViewHeight() since the last sync as a scroll; for example, going
     * from 0 to 400 scrolls by 400, so the content moves together with the input panel.
     */
    private void syncHeight() {
        int viewHeight = getViewHeight();
        int difference = viewHeight - lastHeight;
        scrollBy(difference);
        lastHeight = viewHeight;
    }

    /**
     * Opens an existing chat by id; targetId is zeroed, so requests address the chat through
     * chatId.
     */
    public void openChat(int ownerId, int chatId) {
        header = "";
        targetId = 0;
        this.chatId = chatId;
        this.ownerId = ownerId;

        game.navigationPanel.startTransition(MainMenuPanel.PanelMode.Chat);
    }

    /**
     * The stage is cleared before the input and the button are added back, and lastRead returns to
     * 0 before the full load.
     */
    public void show2() {
        updateLayout();
        messages.clear();
        dateHeaders.clear();

        game.setOverlayRegion(SocialBettingGame.findRegion("banner_main"));

        SocialBettingGame.stage.clear();

        game.navigationPanel.refreshLayout();

        refreshTimer.reset();

        // offset is zeroed first, so the scrollBy() inside resizeInput() adds only the height
        // change of the emptied input.
        scroller.offset = 0;
        scroller.setMax(0);
        scroller.stopVelocity();
        scroller.resetPosition();

        SocialBettingGame.stage.addActor(inputArea);

        SocialBettingGame.stage.addActor(backButton);
        backButton.setVisible(true);

        inputArea.setMessageText(LocalizedStrings.messageHint);
        inputArea.setText("");
        resizeInput();

        game.navigationPanel.updateAll();
        game.navigationPanel.showBackButton();

        lastRead = 0;

        loadMessages(false);

    }

    /**
     * Opens a chat by target user; chatId stays 0 until parseMessages() reads chat_id from a
     * response that contains messages.
     */
    public void openChatWith(int ownerId, int targetId) {
        header = "";
        this.chatId = 0;
        this.ownerId = ownerId;
        this.targetId = targetId;

        game.navigationPanel.startTransition(MainMenuPanel.PanelMode.Chat);

    }

    private void recordTouch(float x, float y) {
        touchTime = TimeUtils.millis();

        touchX = x;
        touchY = y;
    }

    public void onFling(float dx, float dy) {
        scroller.touchUp(0, dy);
        touchTime = 0;
    }

    public void setChatInfo(String title, int participants, int avatar, int avatarId, int frame, boolean isClub) {
        // Builds the header as "title / label: count"; isClub chooses between the club and user
        // atlas regions for the numbered avatar and frame.
        header = title + " / " + LocalizedStrings.participantsLabel + ": " + participants;

        this.avatarId = avatarId;

        if (isClub) {
            this.avatar = SocialBettingGame.findRegion("icon_avatar_club" + avatar);
            this.frame = SocialBettingGame.findRegion("icon_frame_club" + frame);
        } else {
            this.avatar = SocialBettingGame.findRegion("icon_avatar_user" + avatar);
            this.frame = SocialBettingGame.findRegion("icon_frame_user" + frame);
        }
    }

    /**
     * When a dialog over the chat closes, the input takes the keyboard focus again.
     */
    public void activate() {
        SocialBettingGame.stage.setKeyboardFocus(inputArea);
    }

    /**
     * Clears the keyboard focus and hides the on-screen keyboard.
     */
    public void hideKeyboard() {
        SocialBettingGame.stage.setKeyboardFocus(null);
        inputArea.getOnscreenKeyboard().show(false);
    }

    private void loadMessages(boolean quick) {
        refreshTimer.reset();

        // A quick load keeps the current text and leaves the position alone, apart from the end
        // pinning done in parseMessages().
        if (!quick) emptyMessage = LocalizedStrings.messagesLoading;

        game.billing.loadChatMessages(chatId, ownerId, targetId, lastRead, (status, result) -> {

            if (status == ServerClient.ResponseStatus.Complete) {
                parseMessages(game.billing.jsonReader.parse(result));

                // A full load starts at the bottom. It then jumps to the message whose id equals
                // the server's last_read, when someone else wrote it, putting that message at
                // listTop: the position is listTop - y, which is how far the message lies below
                // the list top, clamped to the maximum.
                if (!quick) {
                    scroller.moveToMax();

                    for (int i = 0; i < messages.size; i++) {

                        ChatMessageRow msg = messages.get(i);

                        if (msg.getId() == lastRead && !msg.isMine()) {
                            scroller.setPosition(listTop - msg.getY());
                            if (scroller.getPosition() > scroller.getMax())
                                scroller.moveToMax();
                            break;
                        }

                    }

                }

                // The timer is set 2500 ms ahead only after a completed load. Any other status
                // except Canceled retries at once as a quick load.
                refreshTimer.setStartTime(TimeUtils.millis() + 2500);
            } else if (status != ServerClient.ResponseStatus.Canceled) {
                loadMessages(true);
            }

        });

    }

    private void scrollBy(int offset) {
        // When the list is already at its end, the position moves by the same amount, so the view
        // stays at the bottom. The maximum then becomes offset, and the position is clamped into
        // 0..max.
        scroller.offset += offset; // this is not the scroll offset, but the total offset
        if (scroller.isAtEnd())
            scroller.setPosition(scroller.getPosition() + offset); // keep up to date

        scroller.setMax(scroller.offset);
        scroller.clampMaxima();

        if (scroller.getPosition() > scroller.getMax())
            scroller.moveToMax();

        if (scroller.getPosition() < 0)
            scroller.resetPosition();

        updateLayout();
    }

    private void parseMessages(JsonValue data) {
        if (data == null || data.getInt("state", 0) != 1) {
            emptyMessage = LocalizedStrings.messagesLoadFailed;
        } else {

            JsonValue msgs = data.get("messages");

            if (msgs.size == 0)
                emptyMessage = LocalizedStrings.noMessages;
            else {

                lastRead = data.getInt("last_read", 0);

                // chatId is filled only once, for chats opened through openChatWith().
                if (chatId == 0)
                    chatId = data.getInt("chat_id", 0);

                // This is captured before the rebuild, so a list viewed at its bottom stays there
                // after new messages arrive.
                boolean scrolledToEnd = scroller.isAtEnd();

                ChatMessageRow lastMsg = null;

                scroller.offset = 0;

                messages.clear();
                dateHeaders.clear();

                // Layout runs downward from listTop, and offset collects every header gap and
                // message height.
                float pos = listTop;
                String lastDate = "";

                for (JsonValue msgInfo = msgs.child; msgInfo != null; ) {

                    ChatMessageRow msg = new ChatMessageRow(this, msgInfo);

                    messages.add(msg);

                    // The last message in a run by one sender is highlighted, and the first
                    // message from a new sender shows its name with 40 px spacing.
                    if (lastMsg != null && lastMsg.getUserId() != msg.getUserId()) {
                        lastMsg.setHighlighted(true);
                    }

                    if (lastMsg == null || lastMsg.getUserId() != msg.getUserId()) {
                        msg.setShowName(true);
                        msg.setSpacing(40);
                    }

                    String curDate = DisplayFormat.formatDate(msgInfo.getString("timestamp"));
                    // A new date inserts a 110 px header above the message and ends the previous
                    // run. The message shows its name with 20 px spacing, which overrides the 40.
                    if (!lastDate.equals(curDate)) {
                        pos -= 110;
                        scroller.offset += 110;

                        dateHeaders.add(new LabelRow(game, curDate, pos, true));

                        dateHeaders.get(dateHeaders.size - 1).setTexture(game.textureInk);

                        if (lastMsg != null)
                            lastMsg.setHighlighted(true);

                        msg.setShowName(true);
                        msg.setSpacing(20);

                        lastDate = curDate;
                    }

                    msg.setY(pos);
                    pos -= msg.getHeight();

                    scroller.offset += msg.getHeight();

                    msgInfo = msgInfo.next;

                    lastMsg = msg;
                }

                if (messages.size == 0)
                    emptyMessage = LocalizedStrings.noMessages;
                else if (messages.size > 0) {
                    messages.get(messages.size - 1).setHighlighted(true);
                }

                // Subtracting the visible height leaves the overflow as the maximum. For example,
                // one date header and messages of 150 and 120 give an offset of 380; with inputGap
                // at 500, the result is 380 - 490 = -110 before clampMaxima().
                scroller.offset -= (inputGap - 10);
                scroller.setMax(scroller.offset);
                scroller.clampMaxima();

                if (scrolledToEnd)
                    scroller.moveToMax();
            }

        }

    }

    public void onPan(float x, float y) {
        // Only the vertical coordinate drives scrolling.
        scroller.touchDragged(0, y);

        // A long press is cancelled when the pointer moved more than 2 px on either axis.
        if (Math.abs(touchX - x) > 2 || Math.abs(touchY - y) > 2)
            touchTime = 0;

    }

    private void sendText(String text) {
        // A completed send jumps to the bottom and quick-loads. Other failures, except Canceled,
        // resend the same text at once.
        game.billing.sendChatMessage(chatId, ownerId, targetId, text, (status, result) -> {

            if (status == ServerClient.ResponseStatus.Complete) {
                scroller.moveToMax();
                loadMessages(true);
            } else if (status != ServerClient.ResponseStatus.Canceled) {
                sendText(text);
            }

        });

    }

    public void setLastRead(int lastRead) {
        // lastRead only ever rises here.
        if (lastRead > this.lastRead)
            this.lastRead = lastRead;
    }

    public void render(SpriteBatch batch, float delta) {

        if (refreshTimer.isDue())
            loadMessages(true);

        scroller.update(delta);

        banner.draw(batch);

        float headerHeight = top + 50f;

        game.patchNine1.draw(batch, -50, -50, SocialBettingGame.virtualWidth + 100, headerHeight);
        batch.draw(game.linesPattern2, SocialBettingGame.centerX - 626, top, 1065, 150);

        TextRenderer.drawText(LocalizedStrings.chatTitle.toUpperCase(), 64, SocialBettingGame.centerX - 440, top + 141, 0, Color.WHITE, Align.center);
        TextRenderer.drawText(header, 36, SocialBettingGame.centerX + 60, top + 124, 0, Color.WHITE);

        // The avatar load is deferred to render(), and zeroing avatarId limits it to one request
        // per setChatInfo() call.
        if (avatarId > 0) {
            loadAvatar();
            avatarId = 0;
        }

        batch.draw(avatar, SocialBettingGame.centerX - 28, top + 76, 71, 71);
        batch.draw(frame, SocialBettingGame.centerX - 36, top + 68, 87, 87);

        if (messages.size != 0) {
            DepthMaskRenderer.beginMask(batch);
            // Rows are clipped at top - 5, and date headers are drawn after the rows, so they
            // appear on top.
            DepthMaskRenderer.maskRect(0, 0, SocialBettingGame.virtualWidth, top - 5);

            DepthMaskRenderer.beginContent();

            for (int i = 0; i < messages.size; i++)
                messages.get(i).draw(batch, delta, scroller.getPosition(), inputArea.getHeight() + 117, top - 5);

            for (LabelRow l : dateHeaders)
                l.draw(batch, scroller.getPosition(), top - 5);

            DepthMaskRenderer.endMask();

        } else
            TextRenderer.drawText(emptyMessage, 36, 0, listTop - 100, SocialBettingGame.virtualWidth, SocialBettingGame.colorGray, Align.center, false);

        // Any change of getViewHeight() since the last frame is applied as a scroll before the
        // input panel is drawn.
        if (getViewHeight() != lastHeight) syncHeight();

        // The input and the button follow getViewHeight(). The ink fill and the panel are drawn
        // after the list, so they cover rows scrolled beneath them.
        inputArea.setPosition(SocialBettingGame.centerX - 480, getViewHeight() + 75);

        batch.draw(game.textureInk, 0, 0, SocialBettingGame.virtualWidth, getViewHeight());

        game.boardPatch3.draw(batch, SocialBettingGame.centerX - 525, getViewHeight() - 10, 1050, inputArea.getHeight() + 127);
        game.blackGrayPatch.draw(batch, inputArea.getX(), inputArea.getY(), inputArea.getWidth(), inputArea.getHeight());

        inputArea.draw(batch, 1f);

        backButton.setPositionY(getViewHeight() + 85);
        backButton.setY(backButton.getY() - 20);
        // Sending is disabled while the input is empty.
        backButton.setTouchable(inputArea.getText().isEmpty() ? Touchable.disabled : Touchable.enabled);
        backButton.draw(batch);

        // This runs every frame, so a long press fires once 500 ms pass, even with no further
        // input.
        handleTap();
    }

    public void onDragStart(float x, float y) {
        // The scroller only starts a drag in the list band between inputTop and listTop, while
        // recordTouch() runs for every press, so a long-press paste on the input works.
        if (y > inputTop && y < listTop)
            if (messages.size > 0)
                scroller.touchDown(0, y);

        recordTouch(x, y);
    }

    public void onWheel(float x, float y, int pointer) {
        // The wheel scrolls only inside the list band between inputTop and listTop.
        if (y > inputTop && y < listTop)
            scroller.fling(pointer);
    }
}
