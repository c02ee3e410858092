/*
 * Builds one mail entry for MailPage from a JSON message and adds a SpriteButton for it to the
 * shared stage. A click toggles selection when the page is in select mode and otherwise expands or
 * collapses the full message. Expanding reports the message height to screen.onRowMoved, and
 * collapsing reports the same height negated, so the page can shift the other rows. Opening an
 * unread message for the first time lowers the session's unread count and tells billing the
 * message was read. draw repositions the button from y plus the scroll offset every frame and
 * hides it outside minY to maxY. removeFromStage detaches the button when the row is discarded.
 */
package com.cyralix.blackmakerx.gui.boards;

import com.cyralix.blackmakerx.DisplayFormat;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.pages.MailPage;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.JsonValue;

public class MessageRow {
    public static int ROW_WIDTH = 1587;
    public static int ROW_HEIGHT = 125;

    private MailPage screen;
    private SpriteButton button;

    private boolean alert, expanded, selected;
    private String sender, timestamp, message, wrappedMessage;
    private float y;
    private int id, messageHeight;

    public MessageRow(final MailPage screen, float y, JsonValue root) {
        this.screen = screen;
        // The y passed in is the row's top; the stored y is its bottom edge.
        this.y = y - ROW_HEIGHT;
        this.id = root.getInt("id");
        this.message = root.getString("message");
        this.sender = root.getString("sender");
        alert = root.getInt("alert") == 1;
        timestamp = DisplayFormat.formatDateTime(root.getString("timestamp"));

        int from_club = root.getInt("from_club");
        // -1 gives just "From: name"; 1 adds the lower-cased club label and any other value adds
        // the user label.
        if (from_club == -1) {
            sender = LocalizedStrings.labelFrom + ": " + sender;
        } else {
            this.sender = LocalizedStrings.labelFrom + ": " + (from_club == 1 ? LocalizedStrings.labelClub : LocalizedStrings.labelUser).toLowerCase() + " " + sender;
        }
        // The collapsed preview is cut to 600 units wide at size 36, while the expanded text wraps
        // at 960.
        wrappedMessage = TextRenderer.truncateToWidth(message, 36, 600);
        // The expanded panel is the wrapped message's height plus 65 units of padding.
        messageHeight = 65 + TextRenderer.measureHeight(message, 36, 960, true);

        button = new SpriteButton(screen.game.boardBackground1, SocialBettingGame.centerX - 1076, 0, ROW_WIDTH, ROW_HEIGHT, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (screen.isSelectMode()) {
                    selected = !selected;
                } else toggleExpanded();
            }
        });
        button.setDragCancel(true);
        SocialBettingGame.stage.addActor(button);
    }

    private void toggleExpanded() {
        expanded = !expanded;
        if (expanded) {
            screen.onRowMoved(this, messageHeight);
            // alert is cleared before the calls, so later expansions neither decrement the count
            // again nor resend the read notice.
            if (alert) {
                alert = false;
                screen.game.session.decrementUnread();
                // The reply from this call is not used.
                screen.game.billing.markMessageRead(id, (reply, game) -> {
                });
            }
        } else {
            screen.onRowMoved(this, -messageHeight);
        }
    }

    public void collapse() {
        // Going through toggleExpanded makes the page receive the negative height and close the
        // gap.
        if (expanded) toggleExpanded();
        selected = false;
    }

    public boolean isSelected() {
        return selected;
    }

    public void removeFromStage() {
        button.remove();
    }

    public void moveBy(int delta) {
        this.y += delta;
    }

    public int getId() {
        return id;
    }

    public void draw(SpriteBatch batch, float scrollY, float minY, float maxY) {
        button.setPositionY(y + scrollY);
        // An expanded row counts as visible while any part of its panel below the button is still
        // under maxY.
        button.setVisible(button.getY() - (expanded ? messageHeight : 0) < maxY && button.getY(2) > minY);

        if (!button.isVisible()) return;

        if (expanded) {
            // The panel hangs below the button, runs 50 units past each screen edge and is 28
            // taller than the text area so it tucks under the button.
            screen.game.patchNine1.draw(batch, -50, button.getY() - messageHeight, SocialBettingGame.virtualWidth + 50 + 50, messageHeight + 28);
            TextRenderer.drawText(message, 36, button.getX() + 596, button.getY() - 30, 960, Color.WHITE, 8, true);
        }

        button.draw(batch);
        TextRenderer.drawText(sender, 28, button.getX() + 770, button.getY() + 98, SocialBettingGame.colorGray);
        TextRenderer.drawText(timestamp, 28, button.getX() + 1158, button.getY() + 98, SocialBettingGame.colorGray);
        TextRenderer.drawText(wrappedMessage, 36, button.getX() + 770, button.getY() + 64, Color.WHITE);
        batch.draw(screen.game.blickEffect, button.getX() + 734, button.getY() + 24, 9, 76);
        batch.draw(alert ? screen.mailActiveIcon : screen.mailIcon, button.getX() + 616, button.getY() + 27, 70, 70);

        // In select mode a checkbox replaces the expand and collapse control.
        if (screen.isSelectMode()) {
            batch.draw(selected ? screen.boxCheckedIcon : screen.boxIcon, button.getX() + 1481, button.getY() + 38, 50, 50);
        } else {
            batch.draw(expanded ? screen.game.buttonMinMinus : screen.game.buttonMinPlus, button.getX() + 1486, button.getY() + 39, 48, 40);
        }
    }
}
