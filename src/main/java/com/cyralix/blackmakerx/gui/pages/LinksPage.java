/*
 * Shows an information page made of three parts: two tab buttons that each open a configured URL
 * through Gdx.net, a header row, and a scrolling list of ExpandableRow entries built from the
 * localized title and text arrays. reload clears the stage and the rows, adds the tab buttons
 * back, creates one row per title 145 units apart and sizes the scroller from them. When a row
 * changes height, it reports through onRowMoved, which adjusts the scroll range and shifts the
 * rows below it. Drag, fling and wheel handlers feed one FlingScroller that every row reads when
 * drawn.
 */
package com.cyralix.blackmakerx.gui.pages;

import com.cyralix.blackmakerx.gui.boards.ExpandableRow;
import com.cyralix.blackmakerx.gui.LabelRow;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.ldutils.DepthMaskRenderer;
import com.cyralix.blackmakerx.ldutils.ui.FlingScroller;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.server.RemoteConfig;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;


public class LinksPage {
    public SocialBettingGame game;
    private SpriteButton[] tabButtons;
    private FlingScroller scroller;
    private Array<ExpandableRow> rows;
    private LabelRow subPanel;
    /**
     * Y of the tab buttons. bottomY, 70 lower, is where the header row and the first list row sit,
     * and it is the top of the clipped list area.
     */
    private float topY;
    private float bottomY;

    public LinksPage(SocialBettingGame game) {
        this.game = game;
        this.topY = SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 220;
        this.bottomY = this.topY - 70;
        this.rows = new Array();
        ClickListener listener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Tab 0 opens link index 0, and the second listener opens index 1.
                LinksPage.this.openLink(0);
            }
        };
        ClickListener listener2 = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                LinksPage.this.openLink(1);
            }
        };
        // The two 500-wide tabs sit 15 units on either side of centerX, leaving a 30-unit gap
        // between them.
        this.tabButtons = new SpriteButton[]{new SpriteButton(SocialBettingGame.findRegion("but_tab"), SocialBettingGame.centerX - 515, this.topY, 500.0F, 64.0F, listener), new SpriteButton(SocialBettingGame.findRegion("but_tab"), SocialBettingGame.centerX + 15, this.topY, 500.0F, 64.0F, listener2)};
        SpriteButton[] buttons = this.tabButtons;
        int count = buttons.length;

        for(int index = 0; index < count; ++index) {
            SpriteButton button = buttons[index];
            button.setPatchRegion(SocialBettingGame.findRegion("but_tab"), 20, 20, 20, 20);
            // Labels start empty, and updateTabLabels fills them from LocalizedStrings.
            button.addText("", 30.0F, Color.WHITE).setFontIndex(2);
        }

        this.scroller = new FlingScroller();
    }

    public void reload() {
        this.game.navigationPanel.showBackButton();
        // Clearing the stage drops every actor, so the tab buttons are added back on each reload.
        SocialBettingGame.stage.clear();
        SpriteButton[] buttons = this.tabButtons;
        int count = buttons.length;

        int index;
        SpriteButton button;
        for(index = 0; index < count; ++index) {
            button = buttons[index];
            SocialBettingGame.stage.addActor(button);
        }

        this.game.navigationPanel.refreshLayout();
        // A new header row is built on every reload, positioned at bottomY.
        this.subPanel = new LabelRow(this.game, LocalizedStrings.infoHeader, this.bottomY);
        // offset accumulates the content height. It is zeroed here, grows by 145 per row, and is
        // then reduced by the visible height before it becomes the scroll maximum.
        this.scroller.offset = 0.0F;
        this.scroller.setMax(0.0F);
        this.scroller.stopVelocity();
        this.scroller.resetPosition();
        for (ExpandableRow row : this.rows) {
            row.remove();
        }

        this.rows.clear();

        // infoTexts must have at least as many entries as infoTitles, because both are indexed by
        // i.
        for(int i = 0; i < LocalizedStrings.infoTitles.length; ++i) {
            // Row i is placed at bottomY - 145 * i, so the third row (i = 2) sits at bottomY -
            // 290.
            this.rows.add(new ExpandableRow(this, this.bottomY - i * 145, LocalizedStrings.infoTitles[i], LocalizedStrings.infoTexts[i]));
            this.scroller.offset += 145.0F;
        }

        // Subtracting bottomY - 145 leaves only the part of the list that does not fit. For
        // example, 6 rows with bottomY 945 give 870 - 800 = 70.
        this.scroller.offset -= this.bottomY - 145.0F;
        this.scroller.setMax(this.scroller.offset);
        this.scroller.clampMaxima();
        buttons = this.tabButtons;
        count = buttons.length;

        for(index = 0; index < count; ++index) {
            button = buttons[index];
            // moveToFront runs after the rows are built, so the tabs stay above any actors added
            // after them.
            button.moveToFront();
        }

        this.game.navigationPanel.updateAll();
    }

    public void onFling(float velocityX, float velocityY) {
        this.scroller.touchUp(0.0F, velocityY);
    }

    public void updateTabLabels() {
        this.tabButtons[0].getBase().setText(LocalizedStrings.firstLinkLabel);
        this.tabButtons[1].getBase().setText(LocalizedStrings.secondLinkLabel);
    }

    /**
     * Any index other than 0 opens the second URL.
     */
    private void openLink(int index) {
        if (index == 0) {
            Gdx.net.openURI(RemoteConfig.firstLinkUrl);
        } else {
            Gdx.net.openURI(RemoteConfig.secondLinkUrl);
        }

    }

    public void onRowMoved(ExpandableRow row, int y) {
        // y is the height change reported by the row. offset and the scroll maximum change by that
        // amount, then clampMaxima runs as it does in reload.
        this.scroller.offset += y;
        this.scroller.setMax(this.scroller.offset);
        this.scroller.clampMaxima();

        // rows below the resized one move by the same amount
        for(int i = this.rows.indexOf(row, false) + 1; i < this.rows.size; ++i) {
            this.rows.get(i).shift(-y);
        }

    }

    public void render(SpriteBatch sb, float delta) {
        this.scroller.update(delta);
        // A dark strip covers the title area from 125 below the panel offset to the top of the
        // screen, with a 12-high ink line along its lower edge.
        sb.draw(this.game.textureDarkGray, 0.0F, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 125.0F, SocialBettingGame.virtualWidth, SocialBettingGame.panelOffset + 125.0F);
        sb.draw(this.game.textureInk, 0.0F, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 125.0F, SocialBettingGame.virtualWidth, 12.0F);
        TextRenderer.drawText(LocalizedStrings.infoTitle.toUpperCase(), 48.0F, 120.0F, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 42.0F, 0.0F, SocialBettingGame.colorGray, 1);
        SpriteButton[] buttons = this.tabButtons;
        int count = buttons.length;

        int index;
        SpriteButton tabButton;
        for(index = 0; index < count; ++index) {
            tabButton = buttons[index];
            tabButton.draw(sb);
        }

        // The header row is drawn before the mask begins, so the clip rectangle does not apply to
        // it.
        this.subPanel.draw(sb, this.scroller.getPosition(), this.bottomY);
        DepthMaskRenderer.beginMask(sb);
        // List rows are clipped to the area below bottomY.
        DepthMaskRenderer.maskRect(0.0F, 0.0F, SocialBettingGame.virtualWidth, this.bottomY);
        DepthMaskRenderer.beginContent();
        for (ExpandableRow row : this.rows) {
            row.draw(sb, this.scroller.getPosition(), 30.0F, this.bottomY);
        }

        DepthMaskRenderer.endMask();
        // The bottom strip is drawn after the mask ends and covers rows near the lower edge, up to
        // margin + 108.
        sb.draw(this.game.textureDarkGray, 0.0F, 0.0F, SocialBettingGame.virtualWidth, SocialBettingGame.margin + 108.0F);
    }

    public void onPan(float deltaX, float deltaY) {
        this.scroller.touchDragged(0.0F, deltaY);
    }

    public void onDragStart(float x, float y) {
        // A drag starts only between 120 and bottomY, and only when rows exist.
        if (y > 120.0F && y < this.bottomY && this.rows.size > 0) {
            this.scroller.touchDown(0.0F, y);
        }

    }

    public void onWheel(float x, float y, int count) {
        if (y > 120.0F && y < this.bottomY) {
            this.scroller.fling(count);
        }

    }
}
