/*
 * Runs a player profile screen with three parts: a summary board, a pair of avatar and frame
 * carousels, and a vertically scrolled list of award cards. The summary board shows the name,
 * rate, bet counters, an award icon strip and social join buttons. Server replies arrive through
 * app.billing callbacks as JSON, count as successful only when "state" is 1, and are then written
 * into app.session and saved. Touch methods send input to four FlingScroller instances by
 * comparing y against fixed bands. Draw methods advance those scrollers every frame and work out
 * the centred carousel slot from the scroller positions. addCompactView must run before drawLanes,
 * because it builds the slot arrays and positions the carousels, and loadRows must run before any
 * draw that reads rowOrder.
 */
package com.cyralix.blackmakerx.gui.pages;

import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.Slot;
import com.cyralix.blackmakerx.CooldownTimer;
import com.cyralix.blackmakerx.ServerIconManager;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.gui.AdEditorScreen;
import com.cyralix.blackmakerx.gui.boards.AwardCard;
import com.cyralix.blackmakerx.ldutils.DepthMaskRenderer;
import com.cyralix.blackmakerx.ldutils.ObjectMatcher;
import com.cyralix.blackmakerx.ldutils.ui.FlingScroller;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.server.RemoteConfig;
import com.cyralix.blackmakerx.server.ServerClient;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.TimeUtils;


public class ProfilePage {
    /**
     * Index of the frame slot that authButton was last set up for; -1 makes drawLanes rebuild the
     * button on its next frame.
     */
    private int selectedRow;
    /**
     * Frame index drawn around every avatar in the left lane, so the currently centred frame is
     * previewed on all avatars.
     */
    private int selectedColumn;
    /**
     * Price of the pending icon or frame request, shared between the request and its callback,
     * which subtracts it from the player's money.
     */
    private int pendingIconId;
    private int betWin;
    private int betLive;
    private int betLose;
    private int rate;
    /**
     * Cleared by loadRows each time the award list is rebuilt.
     */
    public boolean dirty;
    /**
     * Carousel slots; weight is the slot centre before the scroller offset, and drawLanes moves it
     * by a full cycle when a slot scrolls off one end.
     */
    private Slot[] leftSlots;
    private Slot[] rightSlots;
    /**
     * True once a photo has been picked for slot 0 and not yet uploaded; the custom slot can only
     * be bought while this is set.
     */
    private boolean avatarPending;
    /**
     * Owned by this page: the previous photo texture is disposed before a new one replaces it.
     */
    private Texture photoTexture;
    /**
     * Left-lane counterpart of selectedRow: the avatar slot photoButton was last set up for, with
     * -1 forcing a rebuild.
     */
    private int lastLeftIndex;

    public SocialBettingGame app;
    /**
     * Top-left of the header block, 440 left of centre and 330 below the panel top.
     */
    private float originX;
    private float originY;
    public TextureRegion barInfo;
    private TextureRegion avatarBack;
    public NinePatch barFrame;

    private SpriteButton betButtonLong;
    private SpriteButton betButtonTwo;
    private SpriteButton leftBetButton;
    private SpriteButton rightBetButton;
    private SpriteButton photoButton;
    private SpriteButton uploadButton;
    private SpriteButton authButton;
    private SpriteButton[] socialButtons;
    private CooldownTimer refreshTimer;
    private Array<AwardCard> playerRows;
    private int[] rowOrder;
    private FlingScroller leftScroller;
    private FlingScroller rightScroller;
    private FlingScroller awardScroller;
    private FlingScroller rowScroller;

    public ProfilePage(SocialBettingGame app) {
        this.app = app;
        this.originX = SocialBettingGame.centerX - 440;
        this.originY = SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 330.0f;
        this.barInfo = SocialBettingGame.findRegion("bar_info");
        this.avatarBack = SocialBettingGame.findRegion("back_avatar");
        this.barFrame = new NinePatch(SocialBettingGame.findRegion("nine_bar"), 4, 4, 0, 0);

        // The four row buttons sit 168 px apart vertically, each opening its own dialog state or
        // rate dialog.
        betButtonLong = new SpriteButton(SocialBettingGame.findRegion("bar_bet2_long"), SocialBettingGame.centerX + 131, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 518.0f, 354.0f, 80.0f, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                app.dialogManager.setState(12);
            }
        });
        betButtonTwo = new SpriteButton(SocialBettingGame.findRegion("bar_bet2_long"), SocialBettingGame.centerX + 131, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 686.0f, 354.0f, 80.0f, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // The avatar shown for slot 0 is reset to the saved one before the dialog opens,
                // which discards any unsaved photo preview.
                restoreAvatar();
                app.dialogManager.setState(37);
            }
        });
        leftBetButton = new SpriteButton(SocialBettingGame.findRegion("bar_bet1_long"), SocialBettingGame.centerX + 131, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 854.0f, 354.0f, 80.0f, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                app.dialogManager.showRateDialog();
            }
        });
        rightBetButton = new SpriteButton(SocialBettingGame.findRegion("bar_bet1_long"), SocialBettingGame.centerX + 131, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 1022.0f, 354.0f, 80.0f, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                app.dialogManager.setState(38);
            }
        });
        photoButton = new SpriteButton(SocialBettingGame.findRegion("but3"), 0.0f, 0.0f, 442.0f, 100.0f, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                confirmLeftBet();
            }
        });
        uploadButton = new SpriteButton(SocialBettingGame.findRegion("but3"), 0.0f, 0.0f, 442.0f, 100.0f, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                pickAvatarPhoto();
            }
        });
        authButton = new SpriteButton(SocialBettingGame.findRegion("but_auth2"), 0.0f, 0.0f, 710.0f, 100.0f, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                confirmRightBet();
            }
        });
        socialButtons = new SpriteButton[4];

        for(int i = 0; i < socialButtons.length; ++i) {
            final int buttonIndex = i;
            socialButtons[i] = new SpriteButton(SocialBettingGame.findRegion("but_social"), 0.0f, 0.0f, 228.0f, 110.0f, new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    openSocial(buttonIndex);
                }
            });
        }

        // Widens each row button's touch area to a 1080 x 148 rectangle starting 671 px left of
        // the sprite, so the whole row reacts; drawBetBoard positions art by
        // getSpriteX/getSpriteY, not by these bounds.
        betButtonLong.setBounds(betButtonLong.getX() - 671.0f, betButtonLong.getY() - 34.0f, 1080.0f, 148.0f);
        betButtonTwo.setBounds(betButtonTwo.getX() - 671.0f, betButtonTwo.getY() - 34.0f, 1080.0f, 148.0f);
        leftBetButton.setBounds(leftBetButton.getX() - 671.0f, leftBetButton.getY() - 34.0f, 1080.0f, 148.0f);
        rightBetButton.setBounds(rightBetButton.getX() - 671.0f, rightBetButton.getY() - 34.0f, 1080.0f, 148.0f);
        betButtonLong.addText("", 36.0f, Color.WHITE).setFontIndex(1);
        betButtonTwo.addText("", 36.0f, Color.WHITE).setFontIndex(1);
        leftBetButton.addText("", 36.0f, Color.BLACK).setFontIndex(1);
        rightBetButton.addText("", 36.0f, Color.BLACK).setFontIndex(1);
        // drawLanes reaches the price text, sale badge and vip badge as elements 2, 3 and 4, so
        // this add order must stay; items ending in 2 belong to the priced look chosen by
        // setLayer(2).
        photoButton.addElement(SocialBettingGame.findRegion("but17"), 0, 0, 442, 100, 2);
        photoButton.addText("", 36.0f, Color.WHITE, 1).setFontIndex(1);
        photoButton.addText("", 48.0f, 122.0f, 68.0f, 142.0f, Color.BLACK, 1, 1, false, 2);
        photoButton.addElement(SocialBettingGame.findRegion("icon_green_sale"), 334, 23, 120, 89, 2).setFlip(true, false);
        photoButton.addElement(SocialBettingGame.findRegion("icon_vip"), 336, 25, 116, 85, 2).setFlip(true, false);
        photoButton.addElement(app.iconGem, 256, 22, 62, 54, 2);
        // Same element layout as photoButton, shifted for the wider 710 px button, so drawLanes
        // can use the same element numbers 2 to 4.
        authButton.addElement(SocialBettingGame.findRegion("but_auth1"), 0, 0, 710, 100, 2);
        authButton.addText("", 36.0f, Color.WHITE, 1).setFontIndex(1);
        authButton.addText("", 48.0f, 256.0f, 68.0f, 142.0f, Color.BLACK, 1, 1, false, 2);
        authButton.addElement(SocialBettingGame.findRegion("icon_green_sale"), 602, 23, 120, 89, 2).setFlip(true, false);
        authButton.addElement(SocialBettingGame.findRegion("icon_vip"), 604, 25, 116, 85, 2).setFlip(true, false);
        authButton.addElement(app.iconGem, 390, 22, 62, 54, 2);
        refreshTimer = new CooldownTimer();
        playerRows = new Array();
        // Starts empty so draw methods see zero rows before the first server reply.
        rowOrder = new int[0];
        // Both lanes snap every 200 px, the same spacing as their slots, so a stopped lane rests
        // with one slot on the centre line.
        leftScroller = new FlingScroller(false);
        leftScroller.setFreeMove(true);
        leftScroller.setSnapStep(200.0f);
        rightScroller = new FlingScroller(false);
        rightScroller.setFreeMove(true);
        rightScroller.setSnapStep(200.0f);
        awardScroller = new FlingScroller(false);
        awardScroller.setResistance(1.0f);
        // The default constructor is used for the vertical award list, which is driven through y
        // values only.
        rowScroller = new FlingScroller();
    }

    /**
     * Buys or applies the avatar centred in the left lane; slot 0 is the custom photo, and slot i
     * above 0 maps to RemoteConfig.userIcons[i - 1].
     */
    private void confirmLeftBet() {
        int leftIndex = findLeftSlot();
        if (leftIndex != -1) {
            // Custom slot with a fresh photo: the local temp file is Base64 encoded and uploaded
            // at the custom icon price; if the file is gone nothing is sent.
            if (leftIndex == 0 && avatarPending) {
                pendingIconId = RemoteConfig.userCustomIcon;
                FileHandle handle = Gdx.files.local("user/temp_photo.png");
                if (handle.exists()) {
                    byte[] data = handle.readBytes();
                    String photo = Base64Coder.encodeLines(data);
                    app.billing.uploadIcon(photo, pendingIconId, (status, data1) -> {
                        System.out.println("Player upload icon is " + status.name() + "\nData: " + data1);
                        if (status == ServerClient.ResponseStatus.Complete && app.billing.parseJson(data1).getInt("state", 0) == 1) {
                            avatarPending = false;
                            app.session.addMoney(-pendingIconId);
                            // -1 makes drawLanes recompute photoButton, which now sees
                            // avatarPending false and the new balance.
                            lastLeftIndex = -1;
                            app.session.savePrefs();
                        }

                    }, LocalizedStrings.avatarRequestText);
                }
            } else {
                if (leftIndex == 0) {
                    app.verifyPurchase("Profile page confirm avatar 0");
                }

                // Example: centred slot 3 charges userIcons[2]; if icon 2 is already owned the
                // price becomes 0, so the call only selects it and addMoney(-0) changes nothing.
                int[] icons = RemoteConfig.userIcons;
                int finalLeftIndex = leftIndex - 1;
                pendingIconId = icons[finalLeftIndex];
                if (app.session.hasIcon(finalLeftIndex)) {
                    pendingIconId = 0;
                }

                // The server gets the slot number itself, while the session unlock uses the
                // zero-based icon index leftIndex - 1.
                app.billing.setIcon(leftIndex, pendingIconId, (status, data) -> {
                    if (status == ServerClient.ResponseStatus.Complete && app.billing.parseJson(data).getInt("state", 0) == 1) {
                        app.session.addMoney(-pendingIconId);
                        app.session.unlockIcon(leftIndex - 1);
                        lastLeftIndex = -1;
                        app.session.savePrefs();
                    }

                }, LocalizedStrings.avatarRequestText);
            }

        }
    }

    /**
     * Buys or applies the frame centred in the right lane; frames have no custom slot, so slot i
     * is RemoteConfig.userFrames[i] and the server id is i + 1, matching getFrameId() - 1 in
     * addCompactView.
     */
    private void confirmRightBet() {
        int rightIndex = findRightSlot();
        if (rightIndex == -1) {
            return;
        }

        pendingIconId = RemoteConfig.userFrames[rightIndex];
        if (app.session.hasFrame(rightIndex)) {
            pendingIconId = 0;
        }

        app.billing.setFrame(rightIndex + 1, pendingIconId, (status, data) -> {
            if (status == ServerClient.ResponseStatus.Complete && app.billing.parseJson(data).getInt("state", 0) == 1) {
                app.session.addMoney(-pendingIconId);
                app.session.unlockFrame(rightIndex);
                // Resetting selectedRow makes drawLanes rebuild authButton to its owned look after
                // the purchase.
                selectedRow = -1;
                app.session.savePrefs();
            }

        }, LocalizedStrings.frameRequestText);
    }

    /**
     * Same 50 px centring rule as findLeftSlot, applied to the frame lane.
     */
    private int findRightSlot() {
        Slot[] slots = rightSlots;
        int count = slots.length;

        for(int i = 0; i < count; ++i) {
            Slot slot = slots[i];
            if (Math.abs(slot.weight + rightScroller.getPosition() - 525.0f) < 50.0f) {
                return slot.index;
            }
        }

        return -1;
    }

    private int findLeftSlot() {
        Slot[] slots = leftSlots;
        int count = slots.length;

        for(int i = 0; i < count; ++i) {
            Slot slot = slots[i];
            // A slot counts as selected when its centre is within 50 px of the lane centre 525.
            // Between two snap points, 200 apart, nothing is selected and -1 comes back. Fails if
            // addCompactView has not run yet, because leftSlots is still null.
            if (Math.abs(slot.weight + leftScroller.getPosition() - 525.0f) < 50.0f) {
                return slot.index;
            }
        }

        return -1;
    }

    /**
     * Puts avatar slot 0 back to the saved custom icon, loaded from the server, or to the built-in
     * default when there is none or loading fails.
     */
    private void restoreAvatar() {
        avatarPending = false;
        if (app.session.getIconCustomId() > 0) {
            app.toolbar.loadIcon(app.session.getIconCustomId(), (status, tex) -> {
                if (status == ServerIconManager.LoadStatus.Complete && tex != null) {
                    app.avatarUserRegions[0] = tex;
                } else {
                    app.avatarUserRegions[0] = SocialBettingGame.findRegion("icon_avatar_user0");
                }

            });
        } else {
            app.avatarUserRegions[0] = SocialBettingGame.findRegion("icon_avatar_user0");
        }

    }

    /**
     * Starts a photo pick into the local temp file; on success the picture becomes the slot 0
     * preview and marks the avatar as pending upload.
     */
    private void pickAvatarPhoto() {
        avatarPending = false;
        app.toolbar.configure("user/temp_photo.png", 1, (status, fileHandle) -> {
            if (status == ServerIconManager.LoadStatus.Complete && fileHandle != null) {
                if (photoTexture != null) {
                    photoTexture.dispose();
                }
                photoTexture = new Texture(fileHandle);
                app.avatarUserRegions[0] = new TextureRegion(photoTexture);
                app.avatarUserRegions[0].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                avatarPending = true;
                // Forces photoButton to be rebuilt so it becomes touchable now that a photo is
                // pending.
                lastLeftIndex = -1;
            } else {
                restoreAvatar();
            }

            leftScroller.stopVelocity();
            // Position 400 puts a slot of weight 125 at the lane centre 525, which is slot 0 while
            // its weight has not been wrapped.
            leftScroller.setPosition(400.0f);
        });
    }

    public void updateBetLabels() {
        betButtonLong.getBase().setText(LocalizedStrings.nameButtonText.toUpperCase());
        betButtonTwo.getBase().setText(LocalizedStrings.changeButtonText.toUpperCase());
        leftBetButton.getBase().setText(LocalizedStrings.rateButtonText.toUpperCase());
        rightBetButton.getBase().setText(LocalizedStrings.awardsButtonText.toUpperCase());
    }

    /**
     * Rebuilds the stage for the summary board, resets the award strip to its start and asks the
     * server for fresh data.
     */
    public void show() {
        app.setOverlayRegion(SocialBettingGame.findRegion("banner_main"));
        app.navigationPanel.showBackButton();
        SocialBettingGame.stage.clear();
        SocialBettingGame.stage.addActor(betButtonLong);
        SocialBettingGame.stage.addActor(betButtonTwo);
        SocialBettingGame.stage.addActor(leftBetButton);
        SocialBettingGame.stage.addActor(rightBetButton);
        buildSocialButtons(SocialBettingGame.stage);
        // At the maximum position the strip offset position - max is 0, so award i is drawn at x =
        // 139 * i + 73, the first icon at the left edge.
        awardScroller.moveToMax();
        awardScroller.stopVelocity();
        app.navigationPanel.refreshLayout();
        app.navigationPanel.updateAll();
        requestBetInfo();
    }

    public void refreshIfDue() {
        if (refreshTimer.isDue()) {
            requestBetInfo();
        }

    }

    /**
     * Fetches the profile: bet counters, rate, rename flag, owned icons and awards, then rebuilds
     * the award cards.
     */
    public void requestBetInfo() {
        refreshTimer.reset();
        app.billing.profileData(app.session.getUserId(), 0, (status, data) -> {
            if (status == ServerClient.ResponseStatus.Complete) {
                JsonValue root = app.billing.parseJson(data);
                if (root.getInt("state", 0) == 1) {
                    betLive = root.getInt("bet_live", 0);
                    betLose = root.getInt("bet_lose", 0);
                    betWin = root.getInt("bet_win", 0);
                    rate = root.getInt("rate", 0);
                    boolean hasRenamed = root.getInt("renamed", 0) == 1;
                    app.session.setRenamed(hasRenamed);
                    app.session.setIcons(root.get("icons"));
                    loadRows(root.get("awards"));
                }
            }

            // Runs whatever the reply status, pushing the timer start 15 000 ms past the moment
            // the reply arrived; refreshIfDue requests again once isDue reports true.
            refreshTimer.setStartTime(TimeUtils.millis() + 15000L);
        });
    }

    public void onFling(float x, float y) {
        awardScroller.touchUp(x, 0.0f);
    }

    /**
     * Sets up the carousel view: adds the three lane buttons, centres each lane on the saved
     * avatar and frame, and builds fresh slot arrays.
     */
    public void addCompactView(Stage stage) {
        photoButton.getAccent().setText(LocalizedStrings.changeButtonText.toUpperCase());
        authButton.getAccent().setText(LocalizedStrings.changeButtonText.toUpperCase());
        uploadButton.clearElements();
        uploadButton.addText(LocalizedStrings.uploadButtonText.toUpperCase(), 36.0f, Color.WHITE).setFontIndex(1);
        // The upload icon sits 10 px right of the centred label's right edge: half the button
        // width plus half the measured text width.
        uploadButton.addElement(SocialBettingGame.findRegion("icon_upload"), (int)(uploadButton.getWidth() / 2.0F + TextRenderer.measureWidthAt(LocalizedStrings.uploadButtonText.toUpperCase(), 36.0f, 1) / 2) + 10, 33, 20, 24);
        stage.addActor(photoButton);
        stage.addActor(uploadButton);
        stage.addActor(authButton);
        leftScroller.stopVelocity();
        // Example: saved avatar 2 gives position 400 - 400 = 0, so slot 2 (weight 525) sits on the
        // centre line.
        leftScroller.setPosition(400 - app.session.getAvatarIndex() * 200);
        rightScroller.stopVelocity();
        rightScroller.setPosition(400 - (app.session.getFrameId() - 1) * 200);
        // Eleven avatar slots (custom plus ten) and ten frame slots, each 200 px apart starting at
        // 125.
        leftSlots = new Slot[11];

        int i;
        for(i = 0; i < leftSlots.length; ++i) {
            leftSlots[i] = new Slot();
            leftSlots[i].weight = i * 200 + 125;
            leftSlots[i].index = i;
        }

        rightSlots = new Slot[10];

        for(i = 0; i < rightSlots.length; ++i) {
            rightSlots[i] = new Slot();
            rightSlots[i].weight = i * 200 + 125;
            rightSlots[i].index = i;
        }

        // Both reset to -1 so the first drawLanes call sets up photoButton and authButton for the
        // centred slots.
        lastLeftIndex = -1;
        selectedRow = -1;
        selectedColumn = app.session.getFrameId() - 1;
    }

    public int getScore() {
        return rate;
    }

    public void onReviewRequestClosed() {
        photoButton.remove();
        uploadButton.remove();
        authButton.remove();
    }

    /**
     * Replaces all award cards with the given JSON array, recomputes both scroll ranges and the
     * sort order by progress.
     */
    public void loadRows(JsonValue data) {

        // Old cards' buttons are taken off their stage first so no stale button stays clickable.
        for (AwardCard row : playerRows) {
            row.removeButton();
        }

        playerRows.clear();
        app.headerPanel.reset();
        awardScroller.setMax(0.0f);
        rowScroller.setMax(0.0f);

        dirty = false;
        for(JsonValue awardIcon = data.child; awardIcon != null; awardIcon = awardIcon.next) {
            playerRows.add(new AwardCard(this, awardIcon));
            // Each award widens the icon strip by 139 px and lengthens the card list by 155 px.
            awardScroller.extendMax(139.0f);
            rowScroller.extendMax(155.0f);
        }

        // Subtracts the visible width from the strip range; for the card list, 10 rows give 1550 -
        // 1085 = 465 px of vertical scroll.
        awardScroller.extendMax(-(SocialBettingGame.virtualWidth - 146 + 39));
        rowScroller.extendMax(-1085.0f);
        awardScroller.clampPosition();
        rowScroller.clampPosition();
        AdEditorScreen dlg = app.dialogManager;
        // If the awards dialog (state 38) is already open, new cards are added to its stage at
        // once, since addFullView only adds them when the dialog opens.
        if (dlg.active2 && dlg.getState() == 38) {
            for (AwardCard row : playerRows) {
                row.addToStage(app.dialogManager.stage);
            }
        }

        // Sorted order used by every draw; example progress [2, 5, 3] gives [1, 2, 0].
        rowOrder = new int[playerRows.size];

        int i;
        for(i = 0; i < rowOrder.length; ++i) {
            rowOrder[i] = i;
        }

        // Sort rows by descending progress
        for(i = 0; i < rowOrder.length - 1; ++i) {
            for(int j = i; j < rowOrder.length; ++j) {
                if (playerRows.get(rowOrder[i]).getProgress() < playerRows.get(rowOrder[j]).getProgress()) {
                    int rt = rowOrder[i];
                    rowOrder[i] = rowOrder[j];
                    rowOrder[j] = rt;
                }
            }
        }

    }

    /**
     * Horizontal drags move the award strip; y is ignored.
     */
    public void onPan(float x, float y) {
        awardScroller.touchDragged(x, 0.0f);
    }

    public void hideAll() {
        SpriteButton[] buttons = socialButtons;
        int count = buttons.length;

        for(int i = 0; i < count; ++i) {
            SpriteButton btn = buttons[i];
            btn.remove();
        }

    }

    /**
     * The drag goes to both lane scrollers; only touchDownPrimary checks which lane's y band was
     * touched.
     */
    public void dragPrimary(float x, float y, Rectangle orig) {
        leftScroller.touchDragged(x, 0.0f);
        rightScroller.touchDragged(x, 0.0f);
    }

    /**
     * Refreshes data, scrolls the card list to its start and puts every card's button on the given
     * stage.
     */
    public void addFullView(Stage stage) {
        requestBetInfo();
        rowScroller.stopVelocity();
        rowScroller.resetPosition();
        for (AwardCard row : playerRows) {
            row.addToStage(stage);
        }

    }

    /**
     * Besides ending a drag, a tap on a stopped lane more than 100 px left or right of centre adds
     * ±800 velocity, which moves about one slot toward the tapped side.
     */
    public void touchUpPrimary(float x, float y, int pointer, Rectangle orig) {
        leftScroller.touchUp(x, 0.0f);
        rightScroller.touchUp(x, 0.0f);
        // Avatar lane band is 640 to 840 above orig.y; frame lane band is 185 to 385.
        if (pointer == 0 && leftScroller.isStopped() && y > orig.y + 480.0f + 160.0f && y < orig.y + 480.0f + 360.0f) {
            if (x < orig.x + orig.width / 2.0F - 100.0f) {
                leftScroller.addVelocity(800.0f);
            } else if (x > orig.x + orig.width / 2.0F + 100.0f) {
                leftScroller.addVelocity(-800.0f);
            }
        }

        if (pointer == 0 && rightScroller.isStopped() && y > orig.y + 185.0f && y < orig.y + 385.0f) {
            if (x < orig.x + orig.width / 2.0F - 100.0f) {
                rightScroller.addVelocity(800.0f);
            } else if (x > orig.x + orig.width / 2.0F + 100.0f) {
                rightScroller.addVelocity(-800.0f);
            }
        }

    }

    /**
     * Draws both carousels, wraps slots to make them endless, and updates the buy buttons when the
     * centred slot changes.
     */
    public void drawLanes(SpriteBatch batch, float parentAlpha, Rectangle orig) {
        leftScroller.update(parentAlpha);
        rightScroller.update(parentAlpha);
        app.patchNine1.draw(batch, 5.0f + orig.x, 480.0f + orig.y, orig.width - 10.0f, 450.0f);
        float avatarLeft;

        batch.draw(app.iconSlideRegions[0], 25.0f + orig.x, 480.0f + orig.y + 250.0f, 4.0f, 7.0f, 8.0f, 14.0f, 1.0F, 1.0F, 180.0f);
        batch.draw(app.iconSlideRegions[0], orig.x + 1017.0f, (orig.y + 480.0F) + 250.0f, 8.0f, 14.0f);
        batch.draw(avatarBack, orig.x + 414.0f, (orig.y + 480.0F) + 112.0f, 221.0f, 256.0f);
        TextRenderer.drawText(LocalizedStrings.avatarLaneTitle, 36.0f, orig.x, 480.0F + orig.y + 422.0f, orig.width, Color.WHITE, 1, false);
        DepthMaskRenderer.beginMask(batch);
        DepthMaskRenderer.maskRect(orig.x + 50.0f, orig.y + 480.0F + 112.0f, 950.0f, 256.0f);
        DepthMaskRenderer.beginContent();
        float avatarSize = 200;
        // Eleven slots give leftRange 2000; a slot wraps once it is more than 1100 from centre and
        // jumps by 2200, one full cycle.
        float leftRange = (leftSlots.length - 1) * 200;

        int leftIndex;
        for(leftIndex = 0; leftIndex < leftSlots.length; ++leftIndex) {
            float avatarCenterX = leftSlots[leftIndex].weight + leftScroller.getPosition();
            avatarLeft = avatarCenterX - 525.0f;
            float leftDistance = Math.abs(avatarLeft);
            // Wrap slots that scrolled out of range to the other end of the carousel
            if (leftDistance > leftRange / 2.0f + avatarSize / 2.0f) {
                // Example: weight 125 at position -1100 is 1500 left of centre, so weight becomes
                // 2325 and the slot reappears 700 right of centre.
                leftSlots[leftIndex].weight += avatarLeft > 0.0f ? -1.0f * (leftRange + avatarSize) : 1.0f * (leftRange + avatarSize);
            } else {
                // Zoom falls with distance: 0.85 at the centre, about 0.75 at 200 px and about
                // 0.30 at the 1100 px wrap limit.
                float leftZoom = 1.0f - leftDistance / 1700.0f;
                leftZoom *= 0.85f;
                if (leftZoom > 0.0F) {
                    // The 164 px avatar sits 18 px inside the 200 px frame, and both scale about
                    // their own centre (82 and 100).
                    batch.draw(app.avatarUserRegions[leftIndex], orig.x + avatarCenterX - avatarSize / 2.0f + 18.0f, 480.0F + orig.y + 160.0f + 18.0f, 82.0f, 82.0f, 164.0F, 164.0F, leftZoom, leftZoom, 0.0F);
                    batch.draw(app.frameUserRegions[selectedColumn], orig.x + avatarCenterX - avatarSize / 2.0f, 480.0F + orig.y + 160.0f, avatarSize / 2.0f, avatarSize / 2.0f, avatarSize, avatarSize, leftZoom, leftZoom, 0.0F);
                }
            }
        }

        DepthMaskRenderer.endMask();
        leftIndex = findLeftSlot();
        // Reconfigured only when the centred slot changes, so balance or pending state is read
        // again only after lastLeftIndex is reset to -1.
        if (leftIndex != -1 && lastLeftIndex != leftIndex) {
            lastLeftIndex = leftIndex;
            boolean isCustom = leftIndex == 0;
            int unitPrice = isCustom ? RemoteConfig.userCustomIcon : RemoteConfig.userIcons[leftIndex - 1];
            // A non-custom avatar that is free or owned shows the plain touchable select look; the
            // custom slot always shows its price.
            boolean isInvalid = !isCustom && (unitPrice == 0 || app.session.hasIcon(leftIndex - 1));
            if (isInvalid) {
                photoButton.setLayer(1);
                photoButton.setTouchable(Touchable.enabled);
            } else {
                photoButton.setLayer(2);
                photoButton.getElement(2).setText(TextRenderer.groupDigits(unitPrice));
                // Sale badge for avatar slots 5 to 7 and vip badge for 8 to 10.
                photoButton.getElement(3).setVisible(ObjectMatcher.matchesAny(leftIndex, 5, 6, 7));
                photoButton.getElement(4).setVisible(ObjectMatcher.matchesAny(leftIndex, 8, 9, 10));
                // Buying needs enough coins, and for the custom slot a picked photo waiting for
                // upload.
                photoButton.setTouchable(app.session.getCoins() >= unitPrice && (!isCustom || avatarPending) ? Touchable.enabled : Touchable.disabled);
            }
        }

        batch.draw(app.iconSlideRegions[0], 25.0f + orig.x, 275.0f + orig.y, 4.0f, 7.0f, 8.0f, 14.0f, 1.0F, 1.0F, 180.0f);
        batch.draw(app.iconSlideRegions[0], orig.x + 1017.0f, 275.0f + orig.y, 8.0f, 14.0f);
        batch.draw(avatarBack, orig.x + 414.0f, 140.0f + orig.y, 221.0f, 256.0f);
        TextRenderer.drawText(LocalizedStrings.frameLaneTitle, 36.0f, orig.x, 442.0F + orig.y, orig.width, Color.WHITE, 1, false);
        DepthMaskRenderer.beginMask(batch);
        DepthMaskRenderer.maskRect(orig.x + 50.0f, 140.0F + orig.y, 950.0f, 256.0f);
        DepthMaskRenderer.beginContent();
        avatarSize = 200;
        // Ten frame slots: range 1800, wrap beyond 1000 from centre, jump of 2000.
        leftRange = (rightSlots.length - 1) * 200;

        for(int slotIndex = 0; slotIndex < rightSlots.length; ++slotIndex) {
            float frameCenterX = rightSlots[slotIndex].weight + rightScroller.getPosition();
            avatarLeft = frameCenterX - 525.0f;
            float avatarRight = Math.abs(avatarLeft);
            if (avatarRight > leftRange / 2.0F + avatarSize / 2.0F) {
                rightSlots[slotIndex].weight += avatarLeft > 0.0f ? -1.0f * (leftRange + avatarSize) : 1.0f * (leftRange + avatarSize);
            } else {
                float rightZoom = 1.0F - avatarRight / 1700.0F;
                rightZoom *= 0.85F;
                if (rightZoom > 0.0f) {
                    batch.draw(app.frameUserRegions[slotIndex], orig.x + frameCenterX - avatarSize / 2.0F, orig.y + 185.0F, avatarSize / 2.0F, avatarSize / 2.0F, avatarSize, avatarSize, rightZoom, rightZoom, 0.0F);
                }
            }
        }

        DepthMaskRenderer.endMask();
        int rightIndex = findRightSlot();
        int frameId;
        if (rightIndex != -1 && selectedRow != rightIndex) {

            selectedRow = rightIndex;
            // The centred frame also becomes the preview frame drawn around the avatars.
            selectedColumn = rightIndex;
            frameId = RemoteConfig.userFrames[rightIndex];
            // frameId holds the frame's price here; a price of 0 or a frame already owned means no
            // purchase is needed.
            boolean isOwned = frameId == 0 || app.session.hasFrame(rightIndex);
            if (isOwned) {
                authButton.setLayer(1);
                authButton.setTouchable(Touchable.enabled);
            } else {
                authButton.setLayer(2);
                authButton.getElement(2).setText(TextRenderer.groupDigits(frameId));
                // Frame badge ranges are 4 to 6 and 7 to 9, one below the avatar ranges because
                // frames have no custom slot.
                authButton.getElement(3).setVisible(ObjectMatcher.matchesAny(rightIndex, 4, 5, 6));
                authButton.getElement(4).setVisible(ObjectMatcher.matchesAny(rightIndex, 7, 8, 9));
                authButton.setTouchable(app.session.getCoins() >= frameId ? Touchable.enabled : Touchable.disabled);
            }
        }

        // Buttons follow orig every frame, so the view can be moved without rebuilding them.
        photoButton.moveTo(orig.x + 68.0f, 480.0F + orig.y + 50.0f);
        uploadButton.moveTo(orig.x + 540.0f, 480.0F + orig.y + 50.0f);
        authButton.moveTo(orig.x + 170.0f, orig.y + 50.0f);
        photoButton.draw(batch);
        uploadButton.draw(batch);
        authButton.draw(batch);
    }

    public void onPaymentClosed() {
        for (AwardCard row : playerRows) {
            row.removeButton();
        }

    }

    public void dragSecondary(float x, float y, Rectangle orig) {
        rowScroller.touchDragged(0.0f, y);
    }

    public void touchUpSecondary(float x, float y, int pointer, Rectangle orig) {
        rowScroller.touchUp(0.0f, y);
    }

    public void claimAward(int rowIndex, int cellX, int cellY) {
        app.billing.takeAwardPlayer(rowIndex, cellX, cellY, (status, data) -> {
            if (status == ServerClient.ResponseStatus.Complete) {
                JsonValue root = app.billing.parseJson(data);
                if (root.getInt("state", 0) == 1) {
                    loadRows(root.get("awards"));
                }
            }

        }, LocalizedStrings.awardRequestText);
    }

    /**
     * Draws the summary board: header, four rows built around the row buttons' sprite positions,
     * bet counters, the award strip and the social bar.
     */
    public void drawBetBoard(SpriteBatch batch, float parentAlpha) {
        awardScroller.update(parentAlpha);
        batch.draw(app.linesPattern2, originX - 188.0f, originY + 18.0f, 1065.0f, 150.0f);
        batch.draw(app.session.getAvatarRegion(), originX + 18.0f, originY + 18.0f, 164.0f, 164.0f);
        batch.draw(app.session.getFrameRegion(), originX, originY, 200.0f, 200.0f);
        TextRenderer.drawText(app.session.getUsername(), 64.0f, originX + 230.0f, originY + 138.0f, 0.0F, Color.WHITE, 1);
        TextRenderer.drawText(app.session.getPlayerLabel(), 30.0f, originX + 230.0f, originY + 68.0f, Color.WHITE);
        app.patchNine1.draw(batch, -50.0f, betButtonLong.getSpriteY() - 34.0f, SocialBettingGame.virtualWidth + 100, 148.0f);
        batch.draw(app.linesPattern6, betButtonLong.getSpriteX() - 715.0f, betButtonLong.getSpriteY() - 9.0f, 632.0f, 98.0f);
        TextRenderer.drawText(app.session.getUsername(), 36.0f, betButtonLong.getSpriteX() - 600.0f, betButtonLong.getSpriteY() + 74.0f, 0.0F, Color.WHITE, 1);
        TextRenderer.drawText(LocalizedStrings.nameSubtitleText, 30.0f, betButtonLong.getSpriteX() - 600.0f, betButtonLong.getSpriteY() + 30.0f, SocialBettingGame.colorGray);
        betButtonLong.draw(batch);
        app.patchNine1.draw(batch, -50.0f, betButtonTwo.getSpriteY() - 34.0f, SocialBettingGame.virtualWidth + 100, 148.0f);
        batch.draw(app.linesPattern6, betButtonTwo.getSpriteX() - 715.0f, betButtonTwo.getSpriteY() - 9.0f, 632.0f, 98.0f);
        TextRenderer.drawText(LocalizedStrings.avatarTitleText, 36.0f, betButtonTwo.getSpriteX() - 600.0f, betButtonTwo.getSpriteY() + 74.0f, 0.0F, Color.WHITE, 1);
        TextRenderer.drawText(LocalizedStrings.avatarSubtitleText, 30.0f, betButtonTwo.getSpriteX() - 600.0f, betButtonTwo.getSpriteY() + 30.0f, SocialBettingGame.colorGray);
        betButtonTwo.draw(batch);
        app.patchNine1.draw(batch, -50.0f, leftBetButton.getSpriteY() - 34.0f, SocialBettingGame.virtualWidth + 100, 148.0f);
        batch.draw(app.linesPattern6, leftBetButton.getSpriteX() - 715.0f, leftBetButton.getSpriteY() - 9.0f, 632.0f, 98.0f);
        TextRenderer.drawText(LocalizedStrings.rateTitleText, 36.0f, leftBetButton.getSpriteX() - 600.0f, leftBetButton.getSpriteY() + 74.0f, 0.0F, Color.WHITE, 1);
        TextRenderer.drawText(LocalizedStrings.rateSubtitleText, 30.0f, leftBetButton.getSpriteX() - 600.0f, leftBetButton.getSpriteY() + 30.0f, SocialBettingGame.colorGray);
        // The rate value starts 10 px after the measured subtitle width on the same line.
        TextRenderer.drawText(TextRenderer.groupDigits(rate), 30.0f, leftBetButton.getSpriteX() - 590.0f + TextRenderer.measureWidth(LocalizedStrings.rateSubtitleText, 30.0f), leftBetButton.getSpriteY() + 30.0f, 442.0f, Color.WHITE, 1);
        leftBetButton.draw(batch);
        app.patchNine1.draw(batch, -50.0f, rightBetButton.getSpriteY() - 269.0f, SocialBettingGame.virtualWidth + 100, 383.0f);
        batch.draw(app.textureBlack, -50.0f, rightBetButton.getSpriteY() - 104.0f, SocialBettingGame.virtualWidth + 100, 70.0f);
        batch.draw(app.linesPattern6, rightBetButton.getSpriteX() - 715.0f, rightBetButton.getSpriteY() - 9.0f, 632.0f, 98.0f);
        TextRenderer.drawText(LocalizedStrings.awardsTitleText, 36.0f, rightBetButton.getSpriteX() - 600.0f, rightBetButton.getSpriteY() + 74.0f, 0.0F, Color.WHITE, 1);
        TextRenderer.drawText(LocalizedStrings.awardsSubtitleText, 30.0f, rightBetButton.getSpriteX() - 600.0f, rightBetButton.getSpriteY() + 30.0f, SocialBettingGame.colorGray);
        rightBetButton.draw(batch);
        TextRenderer.drawText(LocalizedStrings.betWinLabel, 30.0f, rightBetButton.getSpriteX() - 600.0f, rightBetButton.getSpriteY() - 56.0f, SocialBettingGame.colorGray);
        TextRenderer.drawText(LocalizedStrings.betLiveLabel, 30.0f, rightBetButton.getSpriteX() - 131.0f, rightBetButton.getSpriteY() - 56.0f, 0.0F, SocialBettingGame.colorGray, 16, false);
        // The lose label is right-aligned so it ends 10 px before the lose count, which is itself
        // right-aligned to the row's right edge.
        TextRenderer.drawText(LocalizedStrings.betLoseLabel, 30.0f, rightBetButton.getSpriteX() + 354.0f - TextRenderer.measureWidthAt(betLose + "", 36.0f, 1) - 10.0f, rightBetButton.getSpriteY() - 56.0f, 0.0F, SocialBettingGame.colorGray, 16, false);
        TextRenderer.drawText(betWin + "", 36.0f, rightBetButton.getSpriteX() - 600.0f + TextRenderer.measureWidth(LocalizedStrings.betWinLabel, 30.0f) + 10.0f, rightBetButton.getSpriteY() - 52.0f, 0.0F, Color.WHITE, 1);
        TextRenderer.drawText(betLive + "", 36.0f, rightBetButton.getSpriteX() - 121.0f, rightBetButton.getSpriteY() - 52.0f, 0.0F, Color.WHITE, 1);
        TextRenderer.drawText(betLose + "", 36.0f, rightBetButton.getSpriteX() + 354.0f, rightBetButton.getSpriteY() - 52.0f, 0.0F, Color.WHITE, 1, 16);
        DepthMaskRenderer.beginMask(batch);
        DepthMaskRenderer.maskRect(73.0f, rightBetButton.getSpriteY() - 234.0f, SocialBettingGame.virtualWidth - 146, 100.0f);
        DepthMaskRenderer.beginContent();

        for(int i = 0; i < playerRows.size; ++i) {
            if (playerRows.get(rowOrder[i]).getLevel() == 0) {
                // Awards with level 0 are drawn at 40% opacity; the colour is reset after every
                // icon so dimming does not carry over.
                batch.setColor(1.0f, 1.0f, 1.0f, 0.4f);
            }

            // Icon i is 139 px after icon i - 1, shifted by position - max, so scrolling below the
            // maximum moves the strip left.
            batch.draw(playerRows.get(rowOrder[i]).getIcon(), 139 * i + 73 + awardScroller.getPosition() - awardScroller.getMax(), rightBetButton.getSpriteY() - 234.0f, 100.0f, 100.0f);
            batch.setColor(Color.WHITE);
        }

        DepthMaskRenderer.endMask();
        batch.draw(app.iconSlideRegions[0], 40.0f, rightBetButton.getSpriteY() - 191.0f, 4.0f, 7.0f, 8.0f, 14.0f, 1.0F, 1.0F, 180.0f);
        batch.draw(app.iconSlideRegions[0], SocialBettingGame.virtualWidth - 48, rightBetButton.getSpriteY() - 191.0f, 8.0f, 14.0f);
        // The social bar starts 1500 px below the panel top, under the award strip.
        drawSocialBar(batch, SocialBettingGame.centerX - 520, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 1500.0f);
    }

    /**
     * Only a touch inside a lane's y band starts a drag in that lane; the avatar lane is checked
     * first.
     */
    public void touchDownPrimary(float x, float y, Rectangle orig) {
        if (y > orig.y + 480.0F + 160.0f && y < orig.y + 480.0F + 360.0f) {
            leftScroller.touchDown(x, 0.0f);
        } else if (y > orig.y + 185.0f && y < orig.y + 385.0f) {
            rightScroller.touchDown(x, 0.0f);
        }

    }

    public void scrollPrimary(float x, float y, int velocity, Rectangle orig) {
        if (y > orig.y + 480.0F + 160.0f && y < orig.y + 480.0F + 360.0f) {
            leftScroller.addVelocity(velocity);
        } else if (y > orig.y + 185.0f && y < orig.y + 385.0f) {
            rightScroller.addVelocity(velocity);
        }

    }

    /**
     * Opens the platform page for button index 0 to 3 and reports the visit so the server can
     * record the social join; an empty URL does nothing.
     */
    private void openSocial(int index) {
        String url;
        String platform;
        if (index == 0) {
            url = RemoteConfig.vkUrl;
            platform = "vk";
        } else if(index == 1) {
            url = RemoteConfig.facebookUrl;
            platform = "fb";
        } else if(index == 2) {
            url = RemoteConfig.instagramUrl;
            platform = "ig";
        } else if(index == 3) {
            url = RemoteConfig.twitterUrl;
            platform = "tw";
        } else {
            url = "";
            platform = "";
        }

        if (!url.equals("")) {
            Gdx.net.openURI(url);
            app.platform.logEvent("open_social_" + platform);
            // iconGap is the amount shown on each social button by buildSocialButtons.
            app.billing.openSocial(platform, SocialBettingGame.iconGap, (status, data) -> {
                if (status == ServerClient.ResponseStatus.Complete) {
                    JsonValue root = app.billing.parseJson(data);
                    if (root.getInt("state", 0) == 1) {
                        app.session.setSocials(root.get("socials"));
                        app.session.savePrefs();
                    }
                }

            });
        }
    }

    /**
     * The award strip reacts only in a 100 px band from 234 to 134 below the rate button's y.
     */
    public void onDragStart(float x, float y) {
        if (y > rightBetButton.getY() - 234.0f && y < rightBetButton.getY() - 134.0f) {
            awardScroller.touchDown(x, 0.0f);
        }

    }

    public void onWheel(float x, float y, int velocity) {
        if (y > rightBetButton.getY() - 234.0f && y < rightBetButton.getY() - 134.0f) {
            awardScroller.addVelocity(velocity);
        }

    }

    /**
     * Rebuilds each social button's labels and coin amount; the coin icon is placed 3 px after the
     * measured amount text.
     */
    public void buildSocialButtons(Stage stage) {
        String iconGapStr = TextRenderer.groupDigits(SocialBettingGame.iconGap);
        int offset = TextRenderer.measureWidthAt(iconGapStr, 28.0f, 1) + 3;

        for(int i = 0; i < socialButtons.length; ++i) {
            socialButtons[i].clearElements();
            socialButtons[i].addText(LocalizedStrings.socialButtonText, 28.0f, 118.0f, 63.0f, 0.0F, SocialBettingGame.colorGray, 1);
            // Two copies of the label at different heights, one for each layer that drawSocialBar
            // picks.
            socialButtons[i].addText(LocalizedStrings.socialButtonText, 28.0f, 118.0f, 80.0f, 0.0F, SocialBettingGame.colorGray, 2);
            socialButtons[i].addText(iconGapStr, 28.0f, 118.0f, 51.0f, 0.0F, Color.WHITE, 1, 8, false, 2);
            socialButtons[i].addElement(app.iconCoin, 118 + offset, 25, 25, 22, 2);
            stage.addActor(socialButtons[i]);
        }

        // Platform icons follow the index order used by openSocial: 0 vk, 1 fb, 2 ig, 3 tw.
        socialButtons[0].addElement(SocialBettingGame.findRegion("icon_social_vk"), 20, 12, 80, 80);
        socialButtons[1].addElement(SocialBettingGame.findRegion("icon_social_fb"), 20, 12, 80, 80);
        socialButtons[2].addElement(SocialBettingGame.findRegion("icon_social_ig"), 20, 12, 80, 80);
        socialButtons[3].addElement(SocialBettingGame.findRegion("icon_social_tw"), 20, 12, 80, 80);
    }

    public void drawSocialBar(SpriteBatch batch, float x, float y) {
        batch.draw(app.linesPattern3, x, y + 126.0f, 1040.0f, 70.0f);
        TextRenderer.drawText(LocalizedStrings.socialBarTitle, 30.0f, x, y + 126.0f + 45.0f, 1040.0f, Color.WHITE, 1, false);
        // Layer 1 for an account already joined, layer 2 for one still showing the reward.
        socialButtons[0].setLayer(app.session.isVkJoined() ? 1 : 2);
        socialButtons[1].setLayer(app.session.isFbJoined() ? 1 : 2);
        socialButtons[2].setLayer(app.session.isIgJoined() ? 1 : 2);
        socialButtons[3].setLayer(app.session.isTwJoined() ? 1 : 2);

        for(int i = 0; i < socialButtons.length; ++i) {
            // Buttons are spaced 250 px apart starting 32 px in from x.
            socialButtons[i].moveTo(x + 32.0f + i * 250, y);
            socialButtons[i].draw(batch);
        }

    }

    /**
     * Draws the sorted award cards in a 1055 px clipped window, each passing the window's bottom
     * and top as clip bounds, then a scrollbar.
     */
    public void drawRows(SpriteBatch batch, float parentAlpha, Rectangle orig) {
        rowScroller.update(parentAlpha);
        DepthMaskRenderer.beginMask(batch);
        DepthMaskRenderer.maskRect(orig.x + 5.0F, orig.y + 35.0F, orig.width - 10.0F, 1055.0f);
        DepthMaskRenderer.beginContent();
        int i = 0;

        while (true) {
            if (i >= playerRows.size) {
                DepthMaskRenderer.endMask();
                batch.draw(app.textureGray, 1023.0f + orig.x, 35.0f + orig.y, 2.0f, 1055.0f);
                // The 45 px thumb moves over 1010 px so it fills the 1055 px track; fraction 0
                // puts it at the top, 1 at the bottom.
                float verticalY = 1010.0f - 1010.0f * rowScroller.getFraction();
                batch.draw(app.textureRed, 1023.0f + orig.x, 35.0f + orig.y + verticalY, 2.0f, 45.0f);
                return;
            }

            // Row i sits 155 px below row i - 1, the same step loadRows adds to the scroll range.
            playerRows.get(rowOrder[i]).draw(batch, orig.x, orig.y + 965.0f - i * 155 + rowScroller.getPosition(), 35.0F + orig.y, 1090.0F + orig.y + 12.0f);
            ++i;
        }
    }

    public void touchDownSecondary(float x, float y, Rectangle orig) {
        // Band 35 to 1090 above orig.y matches the clipped card window drawn by drawRows.
        if (y > 35.0F + orig.y && y < 1090.0F + orig.y) {
            rowScroller.touchDown(0.0f, y);
        }
    }

    public void scrollSecondary(float x, float y, int velocity, Rectangle orig) {
        if (y > 35.0F + orig.y && y < 1090.0F + orig.y) {
            rowScroller.addVelocity(velocity);
        }
    }
}
