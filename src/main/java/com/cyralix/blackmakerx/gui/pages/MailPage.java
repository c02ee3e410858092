/*
 * Shows the user's mail in two tabs as a scrolling list of MessageRow entries, with a selection
 * mode for removing messages. selectTab restyles the tab buttons, leaves selection mode, stores
 * the tab index and calls reload. reload clears the rows and requests that tab's mails, and
 * populateMails builds one row per message 155 units apart and sizes the scroller. sendSelected
 * enters selection mode on its first call. On the next call it sends the ids of the selected rows
 * for removal, then leaves the mode and reloads after a Complete response. The navigation panel's
 * tabs are rebuilt on every selection-mode change, and rows report height changes through
 * onRowMoved.
 */
package com.cyralix.blackmakerx.gui.pages;

import com.cyralix.blackmakerx.gui.boards.MessageRow;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.ldutils.DepthMaskRenderer;
import com.cyralix.blackmakerx.ldutils.ui.FlingScroller;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.server.ServerClient;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;


public class MailPage {
    public SocialBettingGame game;
    private Array<MessageRow> rows;
    private FlingScroller scroller;
    /**
     * Y of the tab buttons. bottomY, 30 lower, is the first row's position and the top of the
     * clipped list.
     */
    private float topY;
    private float bottomY;
    /**
     * The tab index passed to loadMails. selectTab only ever stores 0 or 1.
     */
    private int tabIndex;
    /**
     * While true, rows are collapsed, and sendSelected gathers the selected rows instead of
     * entering the mode.
     */
    private boolean selectMode;
    private SpriteButton[] tabButtons;
    public TextureRegion boxIcon;
    public TextureRegion mailIcon;
    public TextureRegion boxCheckedIcon;
    public TextureRegion mailActiveIcon;
    /**
     * Text drawn in place of the list when there are no rows: loading, empty or error.
     */
    private String status;

    public MailPage(SocialBettingGame game) {
        this.game = game;
        this.topY = SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 266.0F;
        this.bottomY = this.topY - 30.0F;
        this.boxIcon = SocialBettingGame.findRegion("but_box");
        this.mailIcon = SocialBettingGame.findRegion("but_mail");
        this.boxCheckedIcon = SocialBettingGame.findRegion("but_box_checked");
        this.mailActiveIcon = SocialBettingGame.findRegion("but_mail_active");
        this.rows = new Array();
        ClickListener listener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MailPage.this.selectTab(0);
            }
        };
        ClickListener listener2 = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MailPage.this.selectTab(1);
            }
        };
        this.rows.shuffle();
        // The two 442-wide tabs sit 15 units on either side of centerX.
        this.tabButtons = new SpriteButton[]{new SpriteButton(SocialBettingGame.findRegion("but3"), SocialBettingGame.centerX - 457, this.topY, 442.0F, 100.0F, listener), new SpriteButton(SocialBettingGame.findRegion("but3"), SocialBettingGame.centerX + 15, this.topY, 442.0F, 100.0F, listener2)};
        SpriteButton[] buttons = this.tabButtons;
        int count = buttons.length;

        for(int index = 0; index < count; ++index) {
            SpriteButton button = buttons[index];
            // Labels start empty, and updateTabLabels fills them in upper case.
            button.addText("", 36.0F, Color.WHITE).setFontIndex(1);
        }

        this.scroller = new FlingScroller();
    }

    private void clearRows() {
        // offset is zeroed so populateMails can accumulate the new content height from zero.
        this.scroller.offset = 0.0F;
        this.scroller.setMax(0.0F);
        this.scroller.stopVelocity();
        this.scroller.resetPosition();
        for (MessageRow row : this.rows) {
            row.removeFromStage();
        }

        this.rows.clear();
    }

    /**
     * Rows are cleared at once, so the loading text shows until the response arrives. Any failure
     * other than Canceled shows the error text.
     */
    private void reload() {
        this.clearRows();
        this.status = LocalizedStrings.mailLoadingText;
        this.game.billing.loadMails(this.tabIndex, (result, response) -> {
            if (result == ServerClient.ResponseStatus.Complete) {
                JsonValue json = MailPage.this.game.billing.jsonReader.parse(response);
                MailPage.this.populateMails(json);
            } else if (result != ServerClient.ResponseStatus.Canceled) {
                MailPage.this.status = LocalizedStrings.mailErrorText;
            }
        });
    }

    public void sendSelected() {
        if (this.selectMode) {
            // Ids are joined with single spaces. For example, selected rows with ids 12 and 40
            // give "12 40".
            StringBuilder builder = new StringBuilder();
            for (MessageRow row : this.rows) {
                if (row.isSelected()) {
                    if (builder.length() > 0) {
                        builder.append(" ");
                    }

                    builder.append(row.getId());
                }
            }

            String ids = builder.toString();
            // An empty string means nothing was selected, so the mode simply ends without a
            // request.
            if (ids.length() > 0) {
                this.game.billing.removeMails(ids, (result, response) -> {
                    if (result == ServerClient.ResponseStatus.Complete) {
                        // Only a Complete response ends the mode and reloads. On any other result,
                        // selection mode and the rows stay as they are.
                        MailPage.this.setSelectMode(false);
                        MailPage.this.reload();
                    }
                }, LocalizedStrings.removeMailsText);
            } else {
                this.setSelectMode(false);
            }
        } else {
            this.setSelectMode(true);
        }

    }

    public boolean isSelectMode() {
        return this.selectMode;
    }

    public void updateTabLabels() {
        this.tabButtons[0].getBase().setText(LocalizedStrings.firstMailTab.toUpperCase());
        this.tabButtons[1].getBase().setText(LocalizedStrings.secondMailTab.toUpperCase());
    }

    public void show() {
        this.game.navigationPanel.showBackButton();
        // The stage is cleared and the tab buttons are added back. Selecting tab 0 then starts a
        // load.
        SocialBettingGame.stage.clear();
        SpriteButton[] buttons = this.tabButtons;
        int count = buttons.length;

        for(int index = 0; index < count; ++index) {
            SpriteButton button = buttons[index];
            SocialBettingGame.stage.addActor(button);
        }

        this.selectTab(0);
        this.game.navigationPanel.refreshLayout();
    }

    public void onPan(float deltaX, float deltaY) {
        this.scroller.touchDragged(0.0F, deltaY);
    }

    public void onFling(float velocityX, float velocityY) {
        this.scroller.touchUp(0.0F, velocityY);
    }

    /**
     * populateMails calls this after building the rows. It brings the tab buttons in front of
     * other stage actors and updates the navigation panel.
     */
    public void hide() {
        SpriteButton[] buttons = this.tabButtons;
        int count = buttons.length;

        for(int index = 0; index < count; ++index) {
            SpriteButton button = buttons[index];
            button.moveToFront();
        }

        this.game.navigationPanel.updateAll();
    }

    private void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // The navigation tabs are rebuilt on every call, including the reset to false that
        // selectTab performs.
        this.game.navigationPanel.clearTabs();
        this.game.navigationPanel.buildMailTabs();
        // Only entering selection mode collapses the rows. Leaving it does not expand them.
        if (this.selectMode) {
            for (MessageRow row : this.rows) {
                row.collapse();
            }
        }

    }

    public void onRowMoved(MessageRow row, int y) {
        // y is the row's height change. offset and the scroll maximum change by that amount.
        this.scroller.offset += y;
        this.scroller.setMax(this.scroller.offset);
        this.scroller.clampMaxima();

        // rows below the resized one move by the same amount
        for(int i = this.rows.indexOf(row, false) + 1; i < this.rows.size; ++i) {
            this.rows.get(i).moveBy(-y);
        }

    }

    public void selectTab(int index) {
        this.setSelectMode(false);
        // The selected tab uses "but3" with white text, and the other tab uses "but3_dis" with
        // gray text.
        this.tabButtons[0].setRegion(SocialBettingGame.findRegion(index == 0 ? "but3" : "but3_dis"));
        this.tabButtons[1].setRegion(SocialBettingGame.findRegion(index == 1 ? "but3" : "but3_dis"));
        this.tabButtons[0].getBase().setTint(index == 0 ? Color.WHITE : SocialBettingGame.colorGray);
        this.tabButtons[1].getBase().setTint(index == 1 ? Color.WHITE : SocialBettingGame.colorGray);
        // Any non-zero index is stored as 1.
        this.tabIndex = index != 0 ? 1 : 0;
        this.reload();
    }

    private void populateMails(JsonValue json) {
        // A response counts as valid only when it is non-null and its "state" field is 1. Anything
        // else shows the error text.
        if (json != null && json.getInt("state", 0) == 1) {
            if (json.get("mails").size == 0) {
                this.status = LocalizedStrings.noMailText;
                return;
            }

            JsonValue mail = json.get("mails").child;

            for(int index = 0; mail != null; ++index) {
                // Row n is placed at bottomY - 155 * n, so the third row is at bottomY - 310. Each
                // row adds 155 to offset.
                this.rows.add(new MessageRow(this, this.bottomY - index * 155, mail));
                this.scroller.offset += 155.0F;
                mail = mail.next;
            }

            if (this.rows.size == 0) {
                this.status = LocalizedStrings.noMailText;
            }

            // The visible height, from bottomY down to the 190 floor, is subtracted from the
            // content height. For example, 8 rows with bottomY 900 give 1240 - 710 = 530.
            this.scroller.offset -= this.bottomY - 190.0F;
            this.scroller.setMax(this.scroller.offset);
            this.scroller.clampMaxima();
            this.hide();
        } else {
            this.status = LocalizedStrings.mailErrorText;
        }
    }

    public void render(SpriteBatch sb, float delta) {
        this.scroller.update(delta);
        // A dark strip covers the title area from 125 below the panel offset to the top of the
        // screen, with a 12-high ink line along its lower edge.
        sb.draw(this.game.textureDarkGray, 0.0F, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 125.0F, SocialBettingGame.virtualWidth, SocialBettingGame.panelOffset + 125.0F);
        sb.draw(this.game.textureInk, 0.0F, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 125.0F, SocialBettingGame.virtualWidth, 12.0F);
        TextRenderer.drawText(LocalizedStrings.mailTitle.toUpperCase(), 48.0F, 120.0F, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 42.0F, 0.0F, SocialBettingGame.colorGray, 1);
        TextRenderer.drawText(LocalizedStrings.mailHint, 28.0F, SocialBettingGame.virtualWidth - 30, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 58.0F, 0.0F, SocialBettingGame.colorGray, 16, false);
        SpriteButton[] buttons = this.tabButtons;
        int count = buttons.length;

        int index;
        SpriteButton tabButton;
        for(index = 0; index < count; ++index) {
            tabButton = buttons[index];
            tabButton.draw(sb);
        }

        DepthMaskRenderer.beginMask(sb);
        // Rows are clipped to the area below bottomY.
        DepthMaskRenderer.maskRect(0.0F, 0.0F, SocialBettingGame.virtualWidth, this.bottomY);
        DepthMaskRenderer.beginContent();
        for (MessageRow row : this.rows) {
            row.draw(sb, this.scroller.getPosition(), 190.0F, this.bottomY);
        }

        DepthMaskRenderer.endMask();
        if (this.rows.size == 0) {
            TextRenderer.drawText(this.status, 36.0F, 0.0F, this.bottomY - 100.0F, SocialBettingGame.virtualWidth, SocialBettingGame.colorGray, 1, false);
        }

    }

    public void onDragStart(float x, float y) {
        // A drag starts only between 190 and bottomY, and only when rows exist.
        if (y > 190.0F && y < this.bottomY && this.rows.size > 0) {
            this.scroller.touchDown(0.0F, y);
        }

    }

    public void onWheel(float x, float y, int count) {
        if (y > 190.0F && y < this.bottomY) {
            this.scroller.fling(count);
        }

    }
}
