/*
 * Shows earned awards one at a time as a banner that slides in from off the left edge, holds, and
 * slides back out. enqueue adds group/level pairs. render, called each frame, dequeues the next
 * award when no banner is active and nothing blocks it, notifies billing and puts the banner on
 * the stage. slideProgress and entering drive the motion: progress rises to 1, keeps counting to 4
 * as a hold timer, then hideBanner switches to exit and progress falls back to 0, which frees the
 * panel for the next award.
 */
package com.cyralix.blackmakerx.gui.panels;

import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

public class AwardPanel {
   private boolean bannerActive;
   private SocialBettingGame game;
   /**
    * Awards waiting to be shown, in enqueue order.
    */
   private Array<AwardPanel.PendingAward> queue;
   /**
    * From 0 to 1 this is the slide position; while entering, values from 1 to 4 count the hold
    * time in seconds.
    */
   private float slideProgress;
   private boolean entering;
   private SpriteButton banner;
   /**
    * Group and level of the banner on screen; both are reset to 0 once the banner has slid out.
    */
   private int currentGroup;
   private int currentLevel;

   public AwardPanel(SocialBettingGame game) {
      this.game = game;
      this.queue = new Array<>();
      this.banner = new SpriteButton(
         game.boardBackground1, 0.0F, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 155.0F, 1587.0F, 125.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
               // A click starts the slide-out early, after switching the dialog manager to state
               // 38.
               AwardPanel.this.game.dialogManager.setState(38);
               AwardPanel.this.hideBanner();
            }
         }
      );
      this.banner.addText("", 36.0F, 812.0F, 95.0F, Color.WHITE);
      this.banner.addElement(SocialBettingGame.findRegion("icon_award_1_1"), 644, 4, 118, 118);
      this.banner.addElement(game.profilePage.barFrame, 812.0F, 37.0F, 700.0F, 8.0F).setTint(SocialBettingGame.colorGreen);
      this.banner.addElement(game.iconStar, 1499, 27, 27, 26);
      this.banner.addElement(game.blickEffect, 772, 24, 9, 76);
   }

   /**
    * Removes the banner from the stage but leaves bannerActive set; render keeps drawing it
    * directly while slideProgress drops from 1 to 0.
    */
   public void hideBanner() {
      this.banner.remove();
      this.entering = false;
      this.slideProgress = 1.0F;
   }

   /**
    * Group is 0-based and level is 1-based: level indexes awardLevelNames at level - 1 and appears
    * as-is in the icon region name.
    */
   private void showNextAward() {
      this.currentGroup = this.queue.get(0).group;
      this.currentLevel = this.queue.get(0).level;
      this.queue.removeIndex(0);
      this.game
         .billing
         .sendAwardAlert(
            this.currentGroup, this.currentLevel, (result, data) -> System.out.println("Player award alert is " + result.name() + "\nData: " + data)
         );
      this.bannerActive = true;
      this.entering = true;
      this.slideProgress = 0.0F;
      this.banner.getBase().setText(
         TextRenderer.fillPlaceholders(
            LocalizedStrings.awardAlertFormat,
            new Object[]{
               LocalizedStrings.awardGroupNames[this.currentGroup] + " - " + LocalizedStrings.awardLevelNames[this.currentLevel - 1]
            }
         )
      );
      this.banner.getAccent().setRegion(SocialBettingGame.findRegion("icon_award_" + (this.currentGroup + 1) + "_" + this.currentLevel));
      SocialBettingGame.stage.addActor(this.banner);
   }

   public void clearQueue() {
      this.queue.clear();
   }

   public boolean isActive() {
      return this.bannerActive;
   }

   /**
    * Skips an award equal to the one on screen; entries already in the queue are not checked, so
    * repeats there are kept.
    */
   public void enqueue(int group, int level) {
      if (group != this.currentGroup || level != this.currentLevel) {
         this.queue.add(new AwardPanel.PendingAward(group, level));
      }
   }

   public void reset() {
      this.banner.moveToFront();
   }

   public void render(SpriteBatch batch, float delta) {
      if (!this.bannerActive) {
         // Waits while real mode, the auth dialog or dialogManager.active2 is on.
         if (!this.game.isRealMode()
            && !this.game.authDialog.isOpen
            && !this.game.dialogManager.active2
            && this.queue.size > 0) {
            this.showNextAward();
         }
      } else {
         if (this.entering) {
            // slide in, then stay for a few seconds
            if (this.slideProgress < 1.0F) {
               // Slides in at 5 units per second, so entry takes 0.2 s; for the 1587-wide banner,
               // x goes from -1587 to -597.
               this.slideProgress += delta * 5.0F;
               if (this.slideProgress > 1.0F) {
                  this.slideProgress = 1.0F;
               }

               this.banner.setPositionX(this.slideProgress * 990.0F - this.banner.getWidth());
            } else {
               // Hold: progress climbs from 1 to 4 at one unit per second, which keeps the banner
               // up for about 3 s.
               this.slideProgress += delta;
               if (this.slideProgress > 4.0F) {
                  this.hideBanner();
               }
            }
         } else {
            if (this.slideProgress > 0.0F) {
               this.slideProgress -= delta * 5.0F;
               if (this.slideProgress < 0.0F) {
                  this.slideProgress = 0.0F;
               }

               this.banner.setPositionX(this.slideProgress * 990.0F - this.banner.getWidth());
            }

            // Returns before drawing, so the finished banner is not drawn on this frame.
            if (this.slideProgress == 0.0F) {
               this.bannerActive = false;
               this.currentGroup = 0;
               this.currentLevel = 0;
               return;
            }
         }

         this.banner.draw(batch);
      }
   }

   private class PendingAward {
      private int group;
      private int level;

      private PendingAward(int group, int level) {
         this.group = group;
         this.level = level;
      }
   }
}
