package com.cyralix.blackmakerx.gui;

import com.cyralix.blackmakerx.esotericsoftware.spine.AnimationState;
import com.cyralix.blackmakerx.esotericsoftware.spine.AnimationStateData;
import com.cyralix.blackmakerx.esotericsoftware.spine.Skeleton;
import com.cyralix.blackmakerx.esotericsoftware.spine.SkeletonData;
import com.cyralix.blackmakerx.esotericsoftware.spine.SkeletonJson;
import com.cyralix.blackmakerx.gui.boards.BoardRow;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.ldutils.animations.PingPongValue;
import com.cyralix.blackmakerx.ldutils.FrameTimer;
import com.cyralix.blackmakerx.ldutils.TimeFormat;
import com.cyralix.blackmakerx.ldutils.DepthMaskRenderer;
import com.cyralix.blackmakerx.ldutils.ui.ColorTextButton;
import com.cyralix.blackmakerx.ldutils.ui.FlingScroller;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.server.ServerClient;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Panel whose draw methods place everything relative to bounds, so changing bounds.x moves every
 * element of the panel together.
 */
public class AdEditorScreen implements InputProcessor {

    private static final int LEFT_PANEL_MARGIN = 5;
    private static final int LEFT_PANEL_HEIGHT = 745;
    private static final int CONTENT_TOP_OFFSET = 50;
    private static final int CONTENT_BOX_HEIGHT = 745;

    /**
     * Височина на бутона (thumb) на скролбара.
     */
    private static final int THUMB_SIZE = 45;

    private int centerX;


    private Skeleton skeleton;
    private AnimationState state;
    private PingPongValue pulse;

    private SpriteButton[] slotButtons;
    private SpriteButton[] buttons;
    private Array<BoardRow> boards;
    private TextField nameInput;
    private TextArea suggestionsArea;
    private FlingScroller scroller;
    private Rectangle bounds;

    private InputProcessor originalInputProcessor;

    private boolean visible;
    public boolean dismissed;

    private String[] bottomText;

    /**
     * [0] = активен таб, [1] = резултат от проверката на името.
     */
    private int[] formState;

    private float spinAngle;

    private TextureRegion panelRegion;
    private TextureRegion[] icons;
    private TextureRegion highlightRegion;
    private ColorTextButton actionButton;

    private String title;
    private String description;
    private String message;
    private String subtitle;

    public SocialBettingGame game;
    public Stage stage;

    private float alpha;

    /**
     * Reads animations/<name>.json with the shared atlas. Track 0 is set to play once and not
     * loop.
     */
    private void loadAnimation(String name) {
        SkeletonData data = new SkeletonJson(SocialBettingGame.atlas)
                .readSkeletonData(Gdx.files.internal("animations/" + name + ".json"));
        skeleton = new Skeleton(data);
        state = new AnimationState(new AnimationStateData(data));
        state.setAnimation(0, "animtion0", false);
        skeleton.b().a(0.52f);
    }

    private void drawWheelScreen(SpriteBatch batch, float delta) {
        TextRenderer.drawText(LocalizedStrings.wheelTitle.toUpperCase(), 72, bounds.x, bounds.y + bounds.height - 75, bounds.width, Color.WHITE, 1, 1);
        TextRenderer.drawText(LocalizedStrings.wheelSubtitle, 36, bounds.x, bounds.y + bounds.height - 236, bounds.width, Color.RED, 1, false);

        // The angle drops by 30 degrees per second of frame time. The origin 158,158 is about half
        // of 317, so the wheel turns around its center.
        spinAngle -= 30 * delta;
        batch.draw(panelRegion, bounds.x + 366, bounds.y + 187, 158, 158, 317, 317, 1, 1, spinAngle);
        TextRenderer.drawText(LocalizedStrings.wheelMessage, 48, bounds.x, bounds.y + 505, bounds.width, Color.WHITE, 1, true);

        // The timer is shown only when lastTouchTime is nonzero.
        if (game.lastTouchTime != 0) {
            TextRenderer.drawText(LocalizedStrings.wheelTimerLabel.toUpperCase(), 36, bounds.x, bounds.y + 371, bounds.width, Color.WHITE, 1, false);
            TextRenderer.drawText(TimeFormat.formatTimeUntilNow(game.lastTouchTime), 64, bounds.x, bounds.y + 311, bounds.width, Color.WHITE, 1, 1);
        }

        buttons[1].setPositionX(bounds.x + 170);
        buttons[1].draw(batch);
    }

    /**
     * The caller's batch must already be begun. It is ended here because the polygon batch draws
     * the skeleton in between, and it is begun again with the stage camera before returning, so
     * the caller can keep drawing.
     */
    private void renderSkeleton(SpriteBatch batch, float delta) {
        batch.end();

        game.polygonBatch.getProjectionMatrix()
                .set(SocialBettingGame.stage.getCamera().combined);
        game.polygonBatch.begin();
        skeleton.setPosition(bounds.x + 250, bounds.y + bounds.height - 220);
        state.update(delta);
        state.apply(skeleton);
        skeleton.updateWorldTransform();
        game.spineRenderer.draw(game.polygonBatch, skeleton);
        game.polygonBatch.flush();
        game.polygonBatch.end();

        batch.setProjectionMatrix(SocialBettingGame.stage.getCamera().combined);
        batch.begin();
    }


    private void drawRoleSlots(SpriteBatch batch) {
        TextRenderer.drawText(title, 72, bounds.x, bounds.y + bounds.height - 75, bounds.width, Color.WHITE, 1, 1);
        TextRenderer.drawText(game.session.getUsername(), 36, bounds.x + 372, bounds.y + bounds.height - 236, 0, Color.WHITE, 1, false);
        TextRenderer.drawText(game.session.getPlayerLabel(), 36, bounds.x + 678, bounds.y + bounds.height - 236, 0, Color.WHITE, 1, false);
        TextRenderer.drawText(game.session.getUserLabel(), 36, bounds.x, bounds.y + 1107, bounds.width, game.session.isGuest() ? Color.RED : SocialBettingGame.colorGreen, 1, false);
        batch.draw(game.linesPattern, bounds.x + 5, bounds.y + 970, bounds.width - 10, 70);
        batch.draw(game.linesPattern, bounds.x + 5, bounds.y + 480, bounds.width - 10, 70);
        TextRenderer.drawText(LocalizedStrings.languageLabel, 30, bounds.x, bounds.y + 1015, bounds.width, Color.WHITE, 1, false);
        TextRenderer.drawText(LocalizedStrings.oddsFormatLabel, 30, bounds.x, bounds.y + 525, bounds.width, Color.WHITE, 1, false);
        TextRenderer.drawText(LocalizedStrings.settingsFooter, 30, bounds.x, bounds.y + 73, bounds.width, SocialBettingGame.colorGray, 1, false);
        batch.setColor(1, 1, 1, 0.5f);
        batch.draw(game.betsPage.parent.panelTexture, bounds.x + 5, bounds.y + 570, 1040, 400);
        batch.draw(game.betsPage.parent.panelTexture, bounds.x + 5, bounds.y + 200, 1040, 280);
        batch.setColor(Color.WHITE);

        for (int i = 0; i < 8; i++) {
            // A slot is selected when its index equals the session language. The selected slot is
            // drawn on layer 2 with a white accent.
            int isRole = (i == game.session.getLang()) ? 1 : 0;
            // Slots 0 and 1 sit alone at 187 and 542. Slots 2 to 7 fall into three columns by i %
            // 3: 2 goes to 24, 0 goes to 365 and 1 goes to 706. For example, i = 6 goes to 365.
            slotButtons[i].setPositionX(bounds.x + (i < 2 ? (i == 0 ? 187 : 542) : (i % 3 == 2 ? 24 : (i % 3 == 0 ? 365 : 706))));
            slotButtons[i].setLayer(isRole != 0 ? 2 : 1);
            slotButtons[i].getAccent()
                    .setColor(isRole != 0 ? Color.WHITE : SocialBettingGame.colorSlate);
            slotButtons[i].draw(batch);
        }

        // Slots from 8 on use the same three columns (8 goes to 24, 9 to 365, 10 to 706). Slot i
        // is selected when i - 8 equals the session odds value.
        for (int i = 8; i < slotButtons.length; i++) {
            int isRole = (i - 8 == game.session.getOdd()) ? 1 : 0;
            slotButtons[i].setPositionX(bounds.x + (i % 3 == 2 ? 24 : (i % 3 == 0 ? 365 : 706)));
            slotButtons[i].setLayer(isRole != 0 ? 2 : 1);
            slotButtons[i].getAccent()
                    .setColor(isRole != 0 ? Color.WHITE : SocialBettingGame.colorSlate);
            slotButtons[i].getOverlay()
                    .setColor(isRole != 0 ? Color.WHITE : SocialBettingGame.colorSlate);
            slotButtons[i].draw(batch);
        }

        actionButton.setCenterX(bounds.x + bounds.width / 2);
        actionButton.drawButton(batch);
    }


    /**
     * Focus and the onscreen keyboard are dropped first, so the text read below is final.
     */
    private void submitName() {
        stage.setKeyboardFocus(null);
        nameInput.getOnscreenKeyboard()
                .show(false);
        // Outer spaces are trimmed and runs of spaces collapse to one. For example, "  ab   cd "
        // becomes "ab cd". The normalized text is written back, so the user sees what gets sent.
        String trimmed = nameInput.getText().trim()
                .replaceAll(" {2,}", " ");
        nameInput.setText(trimmed);

        // Names shorter than 3 characters after normalizing are rejected without any request.
        // formState[1] = -1 marks the failed check.
        if (trimmed.length() < 3 || !FrameTimer.isValidName(trimmed)) {
            formState[1] = -1;
            message = LocalizedStrings.invalidNameError;
            return;
        }

        formState[1] = 0;
        message = "";

        game.billing.createClub(trimmed, SocialBettingGame.lineSlots[game.session.getClubOwnerCount()], (responseStatus, response) -> {
            if (responseStatus == ServerClient.ResponseStatus.Complete) {
                JsonValue json = game.billing.parseJson(response);
                // A missing "state" counts as 0. Only 1 means created and 2 means the name is
                // taken. Anything else, like a failed request, resets the status.
                int s = json.getInt("state", 0);

                if (s == 1) {
                    dismiss();
                    String name = json.getString("name");
                    int clubId = json.getInt("id");
                    int icon = json.getInt("icon_id");
                    int role = json.getInt("role");
                    int frame = json.getInt("frame_id");
                    int back = json.getInt("back_id");
                    int level = json.getInt("level");
                    game.session.setClub(clubId, role, name, icon, frame, back, 0, level);
                    boolean isOpen = true;
                    game.session.setSuspended(isOpen);
                } else if (s == 2) {
                    formState[1] = -1;
                    message = LocalizedStrings.nameTakenError;
                    nameInput.getStyle().fontColor = Color.RED;
                } else {
                    resetStatus();
                }
            } else {
                resetStatus();
            }
        }, LocalizedStrings.createClubLoading);
    }


    private void drawConfirm(SpriteBatch batch) {
        TextRenderer.drawText(title, 70, bounds.x, bounds.y + bounds.height - 75, bounds.width, Color.WHITE, 1, 1);
        TextRenderer.drawText(description, 36, bounds.x, bounds.y + bounds.height - 236, bounds.width, Color.WHITE, 1, false);
        TextRenderer.drawText(message, 48, bounds.x, bounds.y + 450, bounds.width, Color.WHITE, 1, false);
        TextRenderer.drawText(subtitle, 36, bounds.x, bounds.y + 300, bounds.width, SocialBettingGame.colorGray, 1, true);
        buttons[1].setPositionX(bounds.x + 68);
        buttons[2].setPositionX(bounds.x + 541);
        buttons[1].draw(batch);
        buttons[2].draw(batch);
    }

    private void requestUpgrade(int target) {
        // Success dismisses the panel and refreshes the profile right away. Otherwise panel 10 is
        // shown.
        game.billing.buyBetcoin(game.session.getClubId(), target, (responseStatus, response) -> {
            if (responseStatus == ServerClient.ResponseStatus.Complete) {
                JsonValue json = game.billing.parseJson(response);
                if (json.getInt("state", 0) == 1) {
                    dismiss();
                    game.session.refreshProfileNow();
                } else {
                    showPanel(10, 0);
                }
            } else {
                showPanel(10, 0);
            }
        }, LocalizedStrings.upgradeLoading);
    }

    /**
     * The list is replaced with a new empty one before loadContent. The empty-list message in
     * drawBoardList shows until rows are added.
     */
    public void showBoards() {
        setState(22);
        boards = new Array<>();
        loadContent();
    }

    /**
     * The text of the tab being left is saved into its bottomText slot before switching. When
     * formState[0] is -1 no tab is active yet, so there is nothing to save.
     */
    private void switchTab(int index) {
        if (formState[0] != -1) {
            bottomText[formState[0]] = suggestionsArea.getText();
        }
        // Any nonzero index maps to tab 1, so only slots 0 and 1 of bottomText are ever used.
        int target = (index == 0) ? 0 : 1;
        suggestionsArea.setText(bottomText[target]);
        // The cursor goes to the end of the restored text.
        suggestionsArea.setCursorPosition(suggestionsArea.getText().length());
        formState[0] = target;
        // buttons[2] and buttons[3] are the tab buttons. Only the one for the active tab gets
        // layer 1.
        buttons[2].setLayer(0);
        buttons[3].setLayer(0);
        buttons[target + 2].setLayer(1);
    }

    private void drawHeader(SpriteBatch batch, float delta) {
        TextRenderer.drawText(LocalizedStrings.profileTitle.toUpperCase(), 72, bounds.x, bounds.y + bounds.height - 75, bounds.width, Color.WHITE, 1, 1);
        TextRenderer.drawText(LocalizedStrings.profileSubtitle, 36, bounds.x, bounds.y + bounds.height - 236, bounds.width, Color.WHITE, 1, false);
        game.profilePage.draw(batch, delta, bounds);
    }

    /**
     * Does nothing unless the panel is visible. With alpha at 1, bounds.x ends at centerX - width.
     */
    public void slideIn() {
        if (!visible) {
            return;
        }
        alpha = 1;
        bounds.x = -bounds.width + (centerX * alpha);
    }

    private void drawBoardList(SpriteBatch batch, float delta) {
        scroller.update(delta);
        TextRenderer.drawText(LocalizedStrings.boardTitle.toUpperCase(), 72, bounds.x, bounds.y + bounds.height - 75, bounds.width, Color.WHITE, 1, 1);
        TextRenderer.drawText(LocalizedStrings.boardSubtitle, 36, bounds.x, bounds.y + bounds.height - 236, bounds.width, Color.WHITE, 1, false);

        batch.draw(game.textureGray, bounds.x + 1023, bounds.y + 299, 2, CONTENT_BOX_HEIGHT);
        // The thumb uses a position clamped to [0, max] so it stays inside its track. The rows
        // below still receive the raw position.
        float scrollFractionClamped = scroller.getPosition();
        if (scrollFractionClamped < 0) {
            scrollFractionClamped = 0;
        } else if (scrollFractionClamped > scroller.getMax()) {
            scrollFractionClamped = scroller.getMax();
        }
        // With a 745 track and a 45 thumb, the travel is 700. Position 0 puts the thumb at 700,
        // the top of the track, and position max puts it at 0, the bottom.
        float travel = CONTENT_BOX_HEIGHT - THUMB_SIZE;
        float thumbY = travel - (travel * scrollFractionClamped / scroller.getMax());
        // Рисуване на бутона (thumb) на скролбара
        batch.draw(game.textureRed, bounds.x + 1023, bounds.y + 299 + thumbY, 2, THUMB_SIZE);
        DepthMaskRenderer.beginMask(batch);
        // Rows are clipped to a 745 high area starting at y + 299, which is the same span as the
        // scrollbar track. The width is inset 5 on each side.
        DepthMaskRenderer.maskRect(bounds.x + LEFT_PANEL_MARGIN, bounds.y + 299, bounds.width - 2 * LEFT_PANEL_MARGIN, LEFT_PANEL_HEIGHT);
        DepthMaskRenderer.beginContent();
        for (BoardRow row : boards) {
            row.drawRow(batch, bounds, scroller.getPosition(), 1044);
        }
        DepthMaskRenderer.endMask();

        // The message is shown only while there are no rows.
        if (boards.size == 0) {
            TextRenderer.drawText(message, 36, bounds.x, bounds.y + 1044 - CONTENT_TOP_OFFSET - 100, bounds.width, SocialBettingGame.colorGray, 1, false);
        }

        TextRenderer.drawText(LocalizedStrings.boardFooter, 36, bounds.x, bounds.y + 241, bounds.width, SocialBettingGame.colorGray, 1, false);
        // The footer background starts 592 left of the panel and is 1587 wide. The mask trims it
        // to the 990 by 125 box.
        DepthMaskRenderer.beginMask(batch);
        DepthMaskRenderer.maskRect(bounds.x + 5, bounds.y + 58, 990, 125);
        DepthMaskRenderer.beginContent();
        batch.draw(game.boardFooterBackground, bounds.x - 592, bounds.y + 58, 1587, 125);
        batch.draw(icons[0], bounds.x + 547, bounds.y + 80, 332, 80);
        DepthMaskRenderer.endMask();
        batch.draw(game.blickEffect, bounds.x + 180, bounds.y + 82, 9, 76);
        // The avatar is inset 8 on each side inside the 87 frame: 8 + 71 + 8 = 87.
        batch.draw(game.session.getAvatarRegion(), bounds.x + 73 + 8, bounds.y + 77 + 8, 71, 71);
        batch.draw(game.session.getFrameRegion(), bounds.x + 73, bounds.y + 77, 87, 87);
        TextRenderer.drawText(game.session.getUsername(), 36, bounds.x + 220, bounds.y + 117, Color.WHITE);
        TextRenderer.drawText(LocalizedStrings.idLabel + ": " + game.session.getUserId(), 30, bounds.x + 220, bounds.y + 156, Color.WHITE);
        TextRenderer.drawText(TextRenderer.groupDigits(Integer.valueOf(game.profilePage.getScore())), 36, bounds.x + 547, bounds.y + 134, 332, Color.WHITE, 1, 1, false);

    }

    /**
     * A zero or negative amount returns without any request.
     */
    private void requestRemove(int amount) {
        if (amount <= 0) {
            return;
        }

        // Success only dismisses the panel. A rejected or failed request shows panel 10 instead.
        game.billing.requestMoney(game.session.getClubId(), amount, (responseStatus, response) -> {
            if (responseStatus == ServerClient.ResponseStatus.Complete) {
                JsonValue json = game.billing.parseJson(response);
                if (json.getInt("state", 0) == 1) {
                    dismiss();
                } else {
                    showPanel(10, 0);
                }
            } else {
                showPanel(10, 0);
            }
        }, LocalizedStrings.requestLoading);
    }


    private void drawStats(SpriteBatch batch) {
        TextRenderer.drawText(LocalizedStrings.statsTitle.toUpperCase(), 72, bounds.x, bounds.y + bounds.height - 75, bounds.width, Color.WHITE, 1, 1);
        TextRenderer.drawText(LocalizedStrings.statsSubtitle, 36, bounds.x, bounds.y + bounds.height - 236, bounds.width, Color.WHITE, 1, false);
        batch.draw(icons[0], bounds.x + 124, bounds.y + bounds.height - 132, 44, 61);
        game.statusPanel.draw(batch, bounds);
        TextRenderer.drawText(LocalizedStrings.totalLabel + ":", 36, bounds.x + 110, bounds.y + 252, SocialBettingGame.colorGray);
        TextRenderer.drawText(TextRenderer.groupDigits(Integer.valueOf(game.statusPanel.getCost())), 36, bounds.x + 882, bounds.y + 252, 0, Color.WHITE, 1, 16);
        batch.draw(game.iconGem, bounds.x + 895, bounds.y + 215, 50, 44);
        batch.draw(game.textureGray, bounds.x + 105, bounds.y + 285, 840, 2);
        batch.draw(game.textureGray, bounds.x + 105, bounds.y + 185, 840, 2);
        // The button takes no touches while the gems are below the cost.
        buttons[1].setTouchable(
                (game.session.getGems() < game.statusPanel.getCost()) ? Touchable.disabled : Touchable.enabled);
        buttons[1].setPositionX(bounds.x + 170);
        buttons[1].draw(batch);
    }

}
