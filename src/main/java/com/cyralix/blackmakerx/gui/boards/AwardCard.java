/*
 * Builds one row of a profile's award list from a JSON record and draws it each frame. The
 * constructor works out all display state once: whether a reward can be claimed, whether the award
 * is complete, the icon, the title, the progress text, the bar width and a sort key that
 * getProgress returns. Only a claimable card gets a claim button, whose click passes the award id,
 * level and gift to the owning page. The caller puts that button on a stage with addToStage and
 * takes it off with removeButton, and draw moves it and shows or hides it.
 */
package com.cyralix.blackmakerx.gui.boards;

import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.pages.ProfilePage;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.JsonValue;

public class AwardCard {
    /**
     * Card size in virtual pixels, used for the background quad and for the visibility test in
     * draw.
     */
    public static int cardWidth = 1587;
    public static int cardHeight = 125;
    private int level;
    private boolean claimable;
    private boolean completed;
    private TextureRegion icon;
    private String title;
    private String progressText;
    private float barWidth;
    private float progress;
    private SpriteButton claimButton;
    private ProfilePage page;

    public AwardCard(ProfilePage profilePage, JsonValue jsonValue) {
        this.page = profilePage;
        int value_id = jsonValue.getInt("id");
        this.level = jsonValue.getInt("level");
        int value_leveled = jsonValue.getInt("leveled");
        int value_alert = jsonValue.getInt("alert");
        int value_alerted = jsonValue.getInt("alerted");
        int value_score = jsonValue.getInt("score");
        int value_next_score = jsonValue.getInt("next_score");
        int value_gift = jsonValue.getInt("gift");
        // A reward is claimable when the level is above "leveled" and the gift is positive, for
        // example level 2, leveled 1 and gift 500.
        this.claimable = this.level > value_leveled && value_gift > 0;
        // Because of the !claimable test, a claimable card is never also marked completed.
        this.completed = !this.claimable && value_score >= value_next_score;
        // The header panel is alerted only while "alert" is above "alerted", so a card rebuilt
        // after the alert has been seen adds nothing.
        if (this.claimable && value_alert > value_alerted) {
            profilePage.app.headerPanel.enqueue(value_id, value_alert);
        }
        // The icon name uses id + 1, and any level of 0 or less uses the first level's art, so id
        // 3 at level 0 looks up "icon_award_4_1".
        this.icon = SocialBettingGame.findRegion("icon_award_" + (value_id + 1) + "_" + (this.level <= 0 ? 1 : this.level));
        this.title = LocalizedStrings.awardNames[value_id];
        // A level above 0 picks awardLevelNames[level - 1], so the level must stay within that
        // array's length.
        if (this.level > 0) {
            this.title += " - " + LocalizedStrings.awardLevelNames[this.level - 1];
        }
        // A completed award shows only the score, and any other award shows score/next, such as
        // "40/100".
        this.progressText = value_score + (this.completed ? "" : "/" + value_next_score);
        this.barWidth = 700.0f;
        // A claimable or completed award keeps the full 700 bar. Otherwise the bar is proportional
        // and clamped to 8..700, so 40/100 gives 280 and 0/100 still shows 8.
        if (!this.claimable && !this.completed) {
            this.barWidth = ((float) value_score / value_next_score) * 700.0f;
            if (this.barWidth < 8.0f) {
                this.barWidth = 8.0f;
            } else if (this.barWidth > 700.0f) {
                this.barWidth = 700.0f;
            }
        }
        // The key is level × 100 plus the score fraction, so level 2 at 40/100 gives 200.4. A
        // claimable card adds 10000, which puts its key above the key of any card at level 99 or
        // below.
        this.progress = (this.level * 100) + (((float) value_score) / value_next_score);
        if (this.claimable) {
            this.progress += 10000.0f;
        }
        if (this.claimable) {
            this.claimButton = new SpriteButton(SocialBettingGame.findRegion("but10"), 0.0f, 0.0f, 260.0f, 100.0f, new ClickListener() {
                @Override
                public void clicked(InputEvent inputEvent, float x, float y) {
                    AwardCard.this.page.claimAward(value_id, AwardCard.this.level, value_gift);
                }
            });
            this.claimButton.addText(TextRenderer.groupDigits(value_gift), 36.0f, 156.0f, 63.0f, 0.0f, Color.BLACK, 16, false).setFontIndex(1);
            this.claimButton.addElement(profilePage.app.iconCoin, 163, 29, 47, 41);
            this.claimButton.setDragCancel(true);
            // Marks the page as changed whenever a claim button is created.
            this.page.dirty = true;
        }
    }

    public float getProgress() {
        return this.progress;
    }

    /**
     * Does nothing for cards that are not claimable, because only they have a button.
     */
    public void removeButton() {
        if (this.claimButton != null) {
            this.claimButton.remove();
        }
    }

    public TextureRegion getIcon() {
        return this.icon;
    }

    public int getLevel() {
        return this.level;
    }

    public void addToStage(Stage stage) {
        if (this.claimButton != null) {
            stage.addActor(this.claimButton);
        }
    }

    /**
     * x and y place the card, and minY..maxY is the visible vertical band. A card wholly outside
     * the band draws nothing, and its button is hidden so it cannot be clicked off screen.
     */
    public void draw(SpriteBatch spriteBatch, float x, float y, float minY, float maxY) {
        if (y + cardHeight < minY || y > maxY) {
            if (this.claimable) {
                this.claimButton.setVisible(false);
                return;
            }
            return;
        }
        if (this.claimable) {
            this.claimButton.setVisible(true);
        }
        spriteBatch.draw(this.page.app.boardBackground1, x - 592.0f, y, (float) cardWidth, (float) cardHeight);
        spriteBatch.draw(this.page.app.blickEffect, x + 180.0f, y + 24.0f, 9.0f, 76.0f);
        // Level 0 dims only the icon, because the colour is set to slate right after it for the
        // bar track.
        if (this.level == 0) {
            spriteBatch.setColor(1.0f, 1.0f, 1.0f, 0.4f);
        }
        spriteBatch.draw(this.icon, x + 52.0f, y + 3.0f, 118.0f, 118.0f);
        spriteBatch.setColor(SocialBettingGame.colorSlate);
        // Draws the full 700-wide track first, then the fill of barWidth on top of it, in yellow
        // when claimable or complete and green otherwise.
        this.page.barFrame.draw(spriteBatch, x + 220.0f, y + 37.0f, 700.0f, 8.0f);
        spriteBatch.setColor(this.claimable || this.completed ? SocialBettingGame.colorYellow : SocialBettingGame.colorGreen);
        this.page.barFrame.draw(spriteBatch, x + 220.0f, y + 37.0f, this.barWidth, 8.0f);
        spriteBatch.setColor(Color.WHITE);
        spriteBatch.draw(this.page.app.iconStar, x + 907.0f, y + 27.0f, 27.0f, 26.0f);
        TextRenderer.drawText(this.title, 36.0f, x + 220.0f, y + 96.0f, SocialBettingGame.colorGray);
        TextRenderer.drawText(this.progressText, 30.0f, x + 934.0f, y + 96.0f, 0.0f, SocialBettingGame.colorGray, 16, false);
        if (this.claimable) {
            // The button follows the card's scrolled position every frame and is drawn here by
            // hand, with the claim caption centred in a strip below it.
            this.claimButton.moveTo(x + 712.0f, y + 12.0f);
            this.claimButton.draw(spriteBatch);
            spriteBatch.draw(this.page.barInfo, x + 770.0f, y - 12.0f, 230.0f, 35.0f);
            TextRenderer.drawText(LocalizedStrings.claimCaption, 24.0f, x + 770.0f, y + 16.0f, 230.0f, Color.WHITE, 1, false);
        }
    }
}
