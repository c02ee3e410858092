/*
 * Builds and drives an advertising setup panel with three language select buttons, three on/off
 * switches (two of them with drag sliders), a main toggle button, three animated ad previews and
 * three text editors. Clicks on select buttons and switches, and slider drags, all feed
 * updateTotal, which sums a weekly cost into the main button's label. Meanwhile bonusValue and
 * matching ownerPage.scrollBy deltas follow the switch and main-button states. The owner adds the
 * editors and preview boxes to a stage, then calls the two drawEditors overloads each frame. The
 * preview overload renders the one shared Spine skeleton through drawAdAnimation inside a depth
 * mask. Text typed in an editor field is copied into adTexts on save and then shows in both the
 * editor rows and the animated preview.
 */
package com.cyralix.blackmakerx.gui.panels;

import com.cyralix.blackmakerx.SocialBettingGame;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.cyralix.blackmakerx.ldutils.DepthMaskRenderer;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.TimeUtils;

public class AdPanel {
   private SocialBettingGame game;
   /**
    * Index of the preview box the user last clicked, or -1 when none is selected; drawEditors
    * draws the frame and checked box only when this is not -1.
    */
   private int selectedIndex;
   private TextureRegion boxRegion;
   private TextureRegion frameRegion;
   private TextureRegion boxCheckedRegion;
   private Skeleton skeleton;
   private AnimationState animationState;
   /**
    * On/off state of the three switches: entries 0 and 1 let their slider's value into the total,
    * and entry 2 adds a fixed 1000.
    */
   private boolean[] switchStates;
   private int idleCount;
   /**
    * Sum rebuilt from scratch by updateTotal from the switches, sliders and select buttons, and
    * shown on the main button as "N/week".
    */
   private int weeklyTotal;
   /**
    * Running amount passed to ownerPage.scrollBy: it moves by plus or minus 108 per slider switch,
    * and is replaced by 106 once the main button is turned off with a positive total.
    */
   private int bonusValue;
   /**
    * Per-slider value at 10 per slider step; sliderAudience holds 5000 per step for the same
    * position.
    */
   private int[] sliderBonus;
   private int[] sliderAudience;
   /**
    * Toggled by the main button; it drives the visibility of the secondary controls and, together
    * with rewarded, decides whether getBonus returns bonusValue.
    */
   private boolean enabled;
   /**
    * Set once the main button is switched off while the weekly total is positive; from then on
    * updateVisibility hides the main button.
    */
   private boolean rewarded;
   /**
    * Millisecond timestamp, on the TimeUtils.millis clock, up to which the reward lasts.
    */
   private long claimUntil;
   private String adTitle;
   private String adSubtitle;
   private float baseX;
   private float rightX;
   private SpriteButton mainButton;
   private SpriteButton secondButton;
   private SpriteButton langButton;
   private String[] adTexts;
   private SpriteButton[] adBoxes;
   private SpriteButton[] editBoxes;
   private SpriteButton[] switchButtons;
   private TextField[] inputFields;
   private SpriteButton[] selectButtons;
   private Actor[] sliders;

   public AdPanel(SocialBettingGame game) {
      this.game = game;
      this.boxRegion = SocialBettingGame.findRegion("but_box");
      SocialBettingGame.findRegion("ad_back");
      this.frameRegion = SocialBettingGame.findRegion("ad_frame");
      this.boxCheckedRegion = SocialBettingGame.findRegion("but_box_checked");
      SocialBettingGame.findRegion("traffic_but");
      SocialBettingGame.findRegion("traffic_head");
      SocialBettingGame.findRegion("traffic_line");
      SocialBettingGame.findRegion("traffic_label");
      SocialBettingGame.findRegion("board_club_promo");
      SocialBettingGame.findRegion("traffic_bucks_back");
      TextureRegion progressRegion = SocialBettingGame.findRegion("traffic_prog");
      new NinePatch(progressRegion, 5, 5, 0, 0);
      // The skeleton takes its attachments from the shared atlas, and "in-out" is started forward
      // on track 0 so drawAdAnimation finds a current track entry on its first call.
      SkeletonData skeletonData = new SkeletonJson(SocialBettingGame.atlas).readSkeletonData(Gdx.files.internal("animations/ad1.json"));
      this.skeleton = new Skeleton(skeletonData);
      AnimationStateData stateData = new AnimationStateData(skeletonData);
      this.animationState = new AnimationState(stateData);
      this.playAnimation("in-out", false);
      this.switchStates = new boolean[3];
      this.sliderBonus = new int[2];
      this.sliderAudience = new int[2];
      // Most x positions in the panel are offsets from baseX, which sits 525 left of the screen
      // centre.
      this.baseX = SocialBettingGame.centerX - 525;
      this.rightX = this.baseX + 290.0F;
      this.mainButton = new SpriteButton(
         SocialBettingGame.findRegion("button4"),
         SocialBettingGame.centerX + 142,
         0.0F,
         353.0F,
         100.0F,
         new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
               // Turning the button on recomputes the total first. The scroll then moves by
               // bonusValue, the sum of 108 per slider switch that is on, with the sign of the new
               // state.
               AdPanel.this.enabled = !AdPanel.this.enabled;
               if (AdPanel.this.enabled) {
                  AdPanel.this.updateTotal();
               }

               int bonus = AdPanel.this.bonusValue;
               AdPanel.this.game.ownerPage.scrollBy(AdPanel.this.enabled ? bonus : -bonus);
               // Turning off with a nonzero total converts the setup into a reward. For example,
               // with switch 0 on, the scroll first moves by -108, then bonusValue becomes 106 and
               // is scrolled back in. getBonus keeps returning 106 while enabled is false.
               if (!AdPanel.this.enabled && AdPanel.this.weeklyTotal > 0) {
                  AdPanel.this.bonusValue = 106;
                  AdPanel.this.game.ownerPage.scrollBy(AdPanel.this.bonusValue);
                  AdPanel.this.rewarded = true;
                  // one week from now
                  AdPanel.this.claimUntil = TimeUtils.millis() + 604800000L;
               }

               // Runs last so visibility reflects both enabled and rewarded as just changed.
               AdPanel.this.updateVisibility();
            }
         }
      );
      this.secondButton = new SpriteButton(SocialBettingGame.findRegion("button2"), this.baseX + 350.0F, 0.0F, 353.0F, 100.0F, new ClickListener() {
         @Override
         public void clicked(InputEvent event, float x, float y) {
            // Restores the default preview texts and clears the selection before opening the
            // dialog.
            AdPanel.this.resetAdTexts();
            AdPanel.this.game.dialogManager.setState(23);
         }
      });
      this.langButton = new SpriteButton(SocialBettingGame.findRegion("but_lang"), this.baseX + 985.0F, 0.0F, 40.0F, 40.0F, new ClickListener() {
         @Override
         public void clicked(InputEvent event, float x, float y) {
            AdPanel.this.game.dialogManager.setState(14);
            AdPanel.this.game.dialogManager.setDialogText("СТРАНЫ", "Скоро...", "Скоро тут будет выбор стран... Ждешь?", "");
         }
      });
      this.mainButton.addText("", 36.0F, Color.BLACK, 1).setFontIndex(1);
      this.mainButton.addText("", 36.0F, 115.0F, 65.0F, 0.0F, Color.BLACK, 2).setFontIndex(1);
      this.mainButton.addElement(this.game.iconBucks, 43, 25, 57, 50, 2);
      this.secondButton.addText("", 36.0F, Color.WHITE).setFontIndex(1);
      this.mainButton.setDragCancel(true);
      this.secondButton.setDragCancel(true);
      TextField.TextFieldStyle style = new TextField.TextFieldStyle(
         this.game.regularFont,
         SocialBettingGame.colorGreen,
         this.game.greenDrawable,
         this.game.greenPressedDrawable,
         new TextureRegionDrawable(SocialBettingGame.findRegion("input_field_ad"))
      );
      style.messageFontColor = SocialBettingGame.colorGray;
      style.cursor.setMinWidth(3.0F);
      // The 100 px left inset of the background puts typed text at the same x offset (100) as the
      // edit rows' own text elements.
      style.background.setLeftWidth(100.0F);
      this.adTexts = new String[3];
      this.adBoxes = new SpriteButton[3];
      this.editBoxes = new SpriteButton[3];
      this.switchButtons = new SpriteButton[3];
      this.inputFields = new TextField[3];
      this.selectButtons = new SpriteButton[3];
      int i = 0;

      // Builds the three per-row controls; once i passes the last index, the sliders are built and
      // the loop exits.
      while (true) {
         if (i >= this.selectButtons.length) {
            // Sliders must come after the select buttons, because updateSliderValue calls
            // updateTotal, which reads selectButtons[0] to [2].
            this.sliders = new Actor[2];

            for (int n = 0; n < this.sliders.length; n++) {
               this.sliders[n] = new Actor();
               // Each slider starts with its centre at baseX + 340, which updateSliderValue turns
               // into step 30: a bonus of 300 and an audience of 150000.
               this.sliders[n].setBounds(this.baseX + 300.0F, 0.0F, 80.0F, 80.0F);
               final int sliderIndex = n;
               this.sliders[n].addListener(new DragListener() {
                  @Override
                  public void drag(InputEvent event, float x, float y, int pointer) {
                     // x is local to the slider, so moving by x minus half the width puts the
                     // slider's centre under the pointer. The centre is then clamped to baseX +
                     // 190 .. baseX + 840.
                     AdPanel.this.sliders[sliderIndex].moveBy(x - AdPanel.this.sliders[sliderIndex].getWidth() / 2.0F, 0.0F);
                     if (AdPanel.this.sliders[sliderIndex].getX(1) < AdPanel.this.baseX + 190.0F) {
                        AdPanel.this.sliders[sliderIndex].setX(AdPanel.this.baseX + 190.0F, 1);
                     } else if (AdPanel.this.sliders[sliderIndex].getX(1) > AdPanel.this.baseX + 840.0F) {
                        AdPanel.this.sliders[sliderIndex].setX(AdPanel.this.baseX + 840.0F, 1);
                     }

                     AdPanel.this.updateSliderValue(sliderIndex);
                  }
               });
               this.updateSliderValue(n);
            }

            // This also sets selectedIndex to -1, the "no box selected" value that drawEditors
            // checks.
            this.resetAdTexts();
            break;
         }

         final int index = i;
         this.selectButtons[i] = new SpriteButton(
            SocialBettingGame.findRegion("but_select1"), i * 316 + (this.baseX + 25.0F), 0.0F, 296.0F, 71.0F, new ClickListener() {
               @Override
               public void clicked(InputEvent event, float x, float y) {
                  // Layer 1 shows the selected art and the "300" price, which updateTotal counts
                  // for each button on that layer.
                  AdPanel.this.selectButtons[index].setLayer(AdPanel.this.selectButtons[index].getLayer() == 0 ? 1 : 0);
                  AdPanel.this.updateTotal();
               }
            }
         );
         this.selectButtons[i].addElement(SocialBettingGame.findRegion("but_select2"), 0, 0, 296, 71, 1);
         this.selectButtons[i].addText("", 32.0F, 65.0F, 48.0F, Color.WHITE);
         this.selectButtons[i].addElement(SocialBettingGame.findRegion("lang" + (i + 1)), 20, 27, 25, 17);
         this.selectButtons[i].addElement(this.game.iconBucks, 20, 72, 22, 19, 1);
         this.selectButtons[i].addText("300", 24.0F, 45.0F, 91.0F, 0.0F, SocialBettingGame.colorGreen, 1).setFontIndex(1);
         this.selectButtons[i].setDragCancel(true);
         this.switchButtons[i] = new SpriteButton(
            SocialBettingGame.findRegion("switch_min_back"), 744.0F + this.baseX, 0.0F, 280.0F, 100.0F, new ClickListener() {
               @Override
               public void clicked(InputEvent event, float x, float y) {
                  AdPanel.this.toggleSwitch(index);
               }
            }
         );
         this.switchButtons[i].addText("Off", 36.0F, 0.0F, 65.0F, 152.0F, SocialBettingGame.colorGray, 1, false);
         this.switchButtons[i].addText("On", 36.0F, 129.0F, 65.0F, 152.0F, SocialBettingGame.colorGray, 1, false);
         // Layer 1 draws the red half under the white Off label, and layer 2 the green half under
         // On; toggleSwitch picks the layer from the switch state.
         this.switchButtons[i].addElement(SocialBettingGame.findRegion("switch_min_red"), 0, 0, 152, 100, 1);
         this.switchButtons[i].addElement(SocialBettingGame.findRegion("switch_min_green"), 130, 0, 152, 100, 2);
         this.switchButtons[i].addText("Off", 36.0F, 0.0F, 65.0F, 152.0F, Color.WHITE, 1, false, 1);
         this.switchButtons[i].addText("On", 36.0F, 130.0F, 65.0F, 152.0F, Color.WHITE, 1, false, 2);
         this.switchButtons[i].setDragCancel(true);
         // Clicking a preview box selects it, and drawEditors then draws the frame and checked box
         // over it.
         this.adBoxes[i] = new SpriteButton(SocialBettingGame.findRegion("ad_back"), 0.0F, 0.0F, 1000.0F, 270.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
               AdPanel.this.selectedIndex = index;
            }
         });
         // Each click moves an edit row between layer 2 (editing) and layer 3 (saved); a row at
         // layer 1, as set by addEditorsToStage, also goes to layer 2 on its first click.
         this.editBoxes[i] = new SpriteButton(SocialBettingGame.findRegion("nine_board1"), 0.0F, 0.0F, 1000.0F, 90.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
               // layer 2 is editing mode, layer 3 is saved
               if (AdPanel.this.editBoxes[index].getLayer() == 2) {
                  AdPanel.this.editBoxes[index].setLayer(3);
                  // Saving copies the field text into adTexts, hides the field and drops keyboard
                  // focus so typing no longer reaches it.
                  AdPanel.this.adTexts[index] = AdPanel.this.inputFields[index].getText();
                  AdPanel.this.inputFields[index].setVisible(false);
                  AdPanel.this.inputFields[index].getOnscreenKeyboard().show(false);
                  AdPanel.this.game.dialogManager.stage.setKeyboardFocus(null);
               } else {
                  AdPanel.this.editBoxes[index].setLayer(2);
                  // Editing loads the stored text into the field, shows the on-screen keyboard,
                  // focuses the field and puts the cursor at the end.
                  AdPanel.this.inputFields[index].setText(AdPanel.this.adTexts[index]);
                  AdPanel.this.inputFields[index].setVisible(true);
                  AdPanel.this.inputFields[index].getOnscreenKeyboard().show(true);
                  AdPanel.this.game.dialogManager.stage.setKeyboardFocus(AdPanel.this.inputFields[index]);
                  AdPanel.this.inputFields[index].setCursorPosition(AdPanel.this.inputFields[index].getText().length());
               }
            }
         });
         this.editBoxes[i].setPatchRegion(SocialBettingGame.findRegion("nine_board1"), 40, 40, 40, 40);
         this.editBoxes[i].addText("", 24.0F, 800.0F, 70.0F, Color.WHITE);
         this.editBoxes[i].addText("", 36.0F, 100.0F, 60.0F, 0.0F, Color.WHITE, 1);
         // Layer 3 shows the text in green with a checked box, which is the state allEditsSaved
         // requires.
         this.editBoxes[i].addText("", 36.0F, 100.0F, 60.0F, 0.0F, SocialBettingGame.colorGreen, 3);
         this.editBoxes[i].addElement(SocialBettingGame.findRegion("but_club_edit"), 930, 25, 40, 40);
         this.editBoxes[i].addElement(SocialBettingGame.findRegion("but_back_green"), 760, 0, 240, 90, 2);
         this.editBoxes[i].addText("", 24.0F, 800.0F, 70.0F, 0.0F, Color.WHITE, 2);
         this.editBoxes[i].addElement(SocialBettingGame.findRegion("icon_save"), 930, 25, 40, 40, 2);
         this.editBoxes[i].addElement(SocialBettingGame.findRegion("but_box_checked"), 31, 21, 48, 48, 3);
         this.inputFields[i] = new TextField("", style);
         this.inputFields[i].setOnlyFontChars(true);
         this.inputFields[i].setBounds(0.0F, 0.0F, 760.0F, 90.0F);
         // At most 17 characters, and only characters the font can draw.
         this.inputFields[i].setMaxLength(17);
         i++;
      }
   }

   /**
    * Example: switch 0 on with its slider at the start position (300), plus one selected language
    * button (300), gives 600. The main button shows layer 1 at zero and layer 2 for a positive
    * total.
    */
   private void updateTotal() {
      this.weeklyTotal = 0;
      if (this.switchStates[0]) {
         this.weeklyTotal = this.weeklyTotal + this.sliderBonus[0];
      }

      if (this.switchStates[1]) {
         this.weeklyTotal = this.weeklyTotal + this.sliderBonus[1];
      }

      if (this.switchStates[2]) {
         this.weeklyTotal += 1000;
      }

      if (this.selectButtons[0].getLayer() == 1) {
         this.weeklyTotal += 300;
      }

      if (this.selectButtons[1].getLayer() == 1) {
         this.weeklyTotal += 300;
      }

      if (this.selectButtons[2].getLayer() == 1) {
         this.weeklyTotal += 300;
      }

      this.mainButton.setLayer(this.weeklyTotal <= 0 ? 1 : 2);
      this.mainButton.getElement(1).setText(this.weeklyTotal + "/week");
   }

   /**
    * Sets every preview text to a fixed default followed by its 1-based number, and clears the
    * selection.
    */
   private void resetAdTexts() {
      this.selectedIndex = -1;

      for (int i = 0; i < this.adTexts.length; i++) {
         this.adTexts[i] = "\u0420\u0435\u043a\u043b\u0430\u043c\u043d\u044b\u0439 \u0442\u0435\u043a\u0441\u0442 " + (i + 1);
      }
   }

   /**
    * Sliders are always hidden here; only toggleSwitch shows them again.
    */
   private void updateVisibility() {
      this.mainButton.setVisible(!this.rewarded);
      this.secondButton.setVisible(this.enabled);
      this.langButton.setVisible(this.enabled);

      for (SpriteButton button : this.switchButtons) {
         button.setVisible(this.enabled);
      }

      for (SpriteButton button : this.selectButtons) {
         button.setVisible(this.enabled);
      }

      for (Actor slider : this.sliders) {
         slider.setVisible(false);
      }
   }

   public void removeAdBoxes() {
      for (SpriteButton box : this.adBoxes) {
         box.remove();
      }
   }

   public void removeEditors() {
      for (SpriteButton box : this.editBoxes) {
         box.remove();
      }

      for (TextField field : this.inputFields) {
         field.remove();
      }
   }

   /**
    * True only when every edit row is at layer 3, meaning each text has been saved since
    * addEditorsToStage reset the rows to layer 1.
    */
   public boolean allEditsSaved() {
      for (SpriteButton box : this.editBoxes) {
         if (box.getLayer() != 3) {
            return false;
         }
      }

      return true;
   }

   /**
    * Zero while neither enabled nor rewarded; otherwise the current bonusValue, which is 106 after
    * a reward.
    */
   public int getBonus() {
      return !this.enabled && !this.rewarded ? 0 : this.bonusValue;
   }

   public int getSelectedIndex() {
      return this.selectedIndex;
   }

   /**
    * Casts the first listener of each slider, which works because the constructor adds only the
    * DragListener to them.
    */
   public boolean isDraggingAny() {
      return ((DragListener)this.sliders[0].getListeners().first()).isDragging()
         || ((DragListener)this.sliders[1].getListeners().first()).isDragging();
   }

   /**
    * Switches 0 and 1 also show or hide their slider and move bonusValue and the scroll by 108;
    * switch 2 only adds or removes 1000 in the total.
    */
   private void toggleSwitch(int index) {
      this.switchStates[index] = !this.switchStates[index];
      this.switchButtons[index].setLayer(this.switchStates[index] ? 2 : 1);
      this.updateTotal();
      if (index != 2) {
         this.sliders[index].setVisible(this.switchStates[index]);

         int delta = this.switchStates[index] ? 108 : -108;
         this.bonusValue += delta;
         this.game.ownerPage.scrollBy(delta);
      }
   }

   private void updateSliderValue(int index) {
      // getX(1) is the slider's centre. The cast truncates the offset before the integer division
      // by 5, so an offset of 153.9 becomes 153, which gives step 30, bonus 300 and audience
      // 150000. The clamp caps the offset at 650, which is step 130, bonus 1300.
      int step = (int)(this.sliders[index].getX(1) - (this.baseX + 190.0F)) / 5;
      this.sliderBonus[index] = step * 10;
      this.sliderAudience[index] = step * 5000;
      this.updateTotal();
   }

   /**
    * The time scale is set on the whole AnimationState, so after a reverse play every later update
    * runs backwards until playAnimation is called with reverse false.
    */
   private void playAnimation(String name, boolean reverse) {
      this.animationState.setAnimation(0, name, false);
      this.animationState.setTimeScale(reverse ? -1.0F : 1.0F);
   }

   /**
    * Adds each row to the stage, resets it to layer 1 and sets its button labels; the input fields
    * start hidden until their edit row is clicked.
    */
   public void addEditorsToStage(Stage stage) {
      for (SpriteButton box : this.editBoxes) {
         stage.addActor(box);
         box.setLayer(1);
         box.getBase().setText("Сменить\nнадпись");
         box.getElement(5).setText("Сохранить\nнадпись");
      }

      for (TextField field : this.inputFields) {
         stage.addActor(field);
         field.setVisible(false);
      }
   }

   public void addAdBoxesToStage(Stage stage) {
      for (SpriteButton box : this.adBoxes) {
         stage.addActor(box);
      }
   }

   /**
    * batch must be drawing on entry, because drawAdAnimation ends and restarts it. Boxes are
    * stacked 300 apart, at 790, 490 and 190 above y.
    */
   public void drawEditors(SpriteBatch batch, float delta, float x, float y) {
      for (int i = 0; i < this.adBoxes.length; i++) {
         this.adBoxes[i].moveTo(x + 25.0F, y + 790.0F - i * 300);
         this.adBoxes[i].draw(batch);
         // clip the animation preview to the inside of the box
         DepthMaskRenderer.beginMask(batch);
         DepthMaskRenderer.maskRect(this.adBoxes[i].getX() + 5.0F, this.adBoxes[i].getY() + 5.0F, 990.0F, 260.0F);
         DepthMaskRenderer.beginContent();
         // Only the first box advances the animation and the others pass 0, so all three show the
         // same shared skeleton pose and time moves once per frame.
         this.drawAdAnimation(batch, i == 0 ? delta : 0.0F, this.adBoxes[i].getX() + 500.0F, this.adBoxes[i].getY() + 135.0F, 0.85F);
         DepthMaskRenderer.endMask();
         // An unchecked box goes at the top right of every preview; the selected preview gets the
         // checked box drawn over it after the loop.
         batch.draw(this.boxRegion, this.adBoxes[i].getX() + 935.0F, this.adBoxes[i].getY() + 205.0F, 48.0F, 48.0F);
      }

      if (this.selectedIndex != -1) {
         float boxX = this.adBoxes[this.selectedIndex].getX();
         float boxY = this.adBoxes[this.selectedIndex].getY();
         batch.draw(this.frameRegion, boxX, boxY, 1000.0F, 270.0F);
         batch.draw(this.boxCheckedRegion, boxX + 935.0F, boxY + 205.0F, 48.0F, 48.0F);
      }
   }

   /**
    * Edit rows are 120 apart, starting 970 above y. Their text elements are refreshed from adTexts
    * each frame, so a saved text shows at once.
    */
   public void drawEditors(SpriteBatch batch, float x, float y) {
      for (int i = 0; i < this.editBoxes.length; i++) {
         float boxX = 25.0F + x;
         float boxY = 970.0F + y - i * 120;
         this.editBoxes[i].moveTo(boxX, boxY);
         this.editBoxes[i].getElement(1).setText(this.adTexts[i]);
         this.editBoxes[i].getElement(2).setText(this.adTexts[i]);
         this.editBoxes[i].draw(batch);
         if (this.inputFields[i].isVisible()) {
            this.inputFields[i].setPosition(boxX, boxY);
            this.inputFields[i].draw(batch, 1.0F);
         }
      }
   }

   /**
    * The animation cycles through in-out forward, then idle three times, then in-out backwards
    * from its end, then forward again. The SpriteBatch is ended while the polygon batch draws the
    * skeleton with the stage camera. It is then restarted so the ad texts can be drawn at the
    * bones' world positions.
    */
   public void drawAdAnimation(SpriteBatch batch, float delta, float x, float y, float scale) {
      AnimationState.TrackEntry current = this.animationState.getCurrent(0);
      if (current.getAnimation().getName().equals("in-out")) {
         if (this.animationState.getTimeScale() == -1.0F) {
            // Backward play has reached the start, so restart forward.
            if (current.getTrackTime() <= 0.0F) {
               this.playAnimation("in-out", false);
            }
         } else if (current.isComplete()) {
            this.playAnimation("idle", false);
            this.idleCount = 0;
         }
      } else if (current.getAnimation().getName().equals("idle") && current.isComplete()) {
         // after three idle loops, play "in-out" backwards from its end
         this.idleCount++;
         if (this.idleCount >= 3) {
            this.playAnimation("in-out", true);
            // Starts from the last frame so the negative time scale runs the animation back to
            // zero.
            this.animationState.getCurrent(0).setTrackTime(this.animationState.getCurrent(0).getAnimation().getDuration());
         } else {
            this.playAnimation("idle", false);
         }
      }

      // The scale is set before the world transform update, so both the drawn skeleton and the
      // bone positions used for text reflect it.
      this.skeleton.getRootBone().setScale(scale);
      batch.end();
      this.game.polygonBatch.getProjectionMatrix().set(SocialBettingGame.stage.getCamera().combined);
      this.game.polygonBatch.begin();
      this.skeleton.setPosition(x, y);
      this.animationState.update(delta);
      this.animationState.apply(this.skeleton);
      this.skeleton.updateWorldTransform();
      this.game.spineRenderer.draw(this.game.polygonBatch, this.skeleton);
      this.game.polygonBatch.flush();
      this.game.polygonBatch.end();
      batch.setProjectionMatrix(SocialBettingGame.stage.getCamera().combined);
      batch.begin();
      Bone titleBone = this.skeleton.findBone("ad1_text1");
      Bone subtitleBone = this.skeleton.findBone("ad1_text2");
      Bone firstTextBone = this.skeleton.findBone("ad1_text3");
      Bone secondTextBone = this.skeleton.findBone("ad1_text31");
      Bone thirdTextBone = this.skeleton.findBone("ad1_text32");
      // Text size follows the background bone's horizontal scale times the preview scale; for
      // example, bone scale 1 at 0.85 gives 54.4 for the title and 20.4 for the other lines.
      float fontScale = this.skeleton.findBone("ad1_fon").getScaleX() * scale;
      TextRenderer.drawText(this.adTitle, fontScale * 64.0F, titleBone.getWorldX(), titleBone.getWorldY(), 0.0F, Color.WHITE, 1);
      String subtitle = this.adSubtitle;
      float textSize = fontScale * 24.0F;
      TextRenderer.drawText(subtitle, textSize, subtitleBone.getWorldX(), subtitleBone.getWorldY(), SocialBettingGame.colorYellow);
      TextRenderer.drawText(this.adTexts[0], textSize, firstTextBone.getWorldX(), firstTextBone.getWorldY(), Color.WHITE);
      TextRenderer.drawText(this.adTexts[1], textSize, secondTextBone.getWorldX(), secondTextBone.getWorldY(), Color.WHITE);
      TextRenderer.drawText(this.adTexts[2], textSize, thirdTextBone.getWorldX(), thirdTextBone.getWorldY(), Color.WHITE);
   }
}
