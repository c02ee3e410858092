package com.cyralix.blackmakerx.gui;

import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.esotericsoftware.spine.n;
import com.cyralix.blackmakerx.gui.boards.UserRow2;
import com.cyralix.blackmakerx.gui.panels.NumpadPanel;
import com.cyralix.blackmakerx.ldutils.animations.PingPongValue;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * This screen draws several panels inside bounds. values holds [mode/step, entered amount,
 * converted amount], which are shared with the button listeners.
 */
public class AdEditorScreen implements InputProcessor
{
    private TextureRegion panelRegion;
    private Array<UserRow2> boards;
    private PingPongValue animation;
    private SpriteButton[] buttons;
    private SpriteButton[] buttons2;
    public  SocialBettingGame object;
    public Stage object2;
    private n mascot;
    private Rectangle bounds;
    private boolean active;
    private float timer;
    public boolean active2;
    private String title;
    private String message;
    private TextureRegion icons[];
    private String amountText;
    private TextField inputField;
    private int[] values;
    private String[] labels;


    /**
     * This rebuilds buttons2 and the icons for the chosen tab and stores the tab in values[0]. It
     * resizes bounds when switching between the tall shop layout and the short form layout.
     */
    private void setMode(final int type)
    {
        values[0] = type;

        //Highlights the selected tab
        buttons[1].setLayer(0);
        buttons[2].setLayer(0);
        // type must be 0 or 1. Tabs live at buttons[1] and buttons[2].
        buttons[type + 1].setLayer(1);

        //Hides previous info
        object.profilePage.hideAll();
        clearButtons();

        // The shop is shown for tab 1, and for tab 0 whenever real mode is off. Tab 0 in real mode
        // gets the exchange or remove form instead.
        if(type == 1 || !object.isRealMode())
        {
            // A height of exactly 1590 marks the tall layout. Moving y down by 615 and adding 615
            // to the height keeps the top edge (y + height) where it was, so the header stays put.
            // This only toggles cleanly if the short layout is 975 high (1590 - 615).
            if(bounds.height != 1590)
            {
                //Shifts the options rectangle
                bounds.y -= 615;
                bounds.height += 615;
                layoutList();
            }

            final String prefix = "shop_" + (type == 1 ? "gem" : "gold");

            //Initializes the array of shop buttons
            buttons2 = new SpriteButton[6];

            for(int i=0; i < buttons2.length; i++)
            {
                // index2 is a final copy of i so the click listener can capture it.
                final int index2 = i;

                buttons2[i] = new SpriteButton(SocialBettingGame.findRegion(type == 0 && i == 0 ? "but16" : "but10"), 0, (i < 3 ? 728 : 292) +
                        bounds.y, 260, 100, new ClickListener() {

                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        // Gem buttons use productIds[0..5]. Gold buttons 1..5 use
                        // productIds[6..10], and gold button 0 grants an ad reward instead. So
                        // productIds and productPrices need at least 11 entries.
                        if(type == 1) object.platform.submitScore(SocialBettingGame.productIds[index2]);
                        else
                        {
                            if(index2 == 0)
                            {
                                object.session.addReward(1);
                            }
                            else object.platform.submitScore(SocialBettingGame.productIds[index2 + 5]);
                        }
                    }
                });

                if(type == 1)
                {
                    //Adds the prices of gem packs
                    buttons2[i].addText(SocialBettingGame.productPrices[i],
                            36, Color.BLACK).setAlignment(Align.center);
                }
                else if(i == 0)
                {
                    //Adds the watch ads option
                    int[] positions2 = TextRenderer.centerOffsets(260, 24, TextRenderer.measureWidthAt(
                            LocalizedStrings.watchAdText, 36, 1), 10);

                    buttons2[i].addText(LocalizedStrings.watchAdText, 36, positions2[1], 64, 0, Color.WHITE).setAlignment(Align.center);
                    buttons2[i].addElement(SocialBettingGame.findRegion("icon_play"), positions2[0], 35, 24, 26);
                }
                else
                {
                    //Adds the prices of gold pots
                    buttons2[i].addText(SocialBettingGame.productPrices[i + 5],
                            36, Color.BLACK).setAlignment(Align.center);
                }

                //Saves the corresponding icons
                if(type == 0 && i == 0) icons[i + 4] = SocialBettingGame.findRegion("shop_gold_ads");
                else icons[i + 4] = SocialBettingGame.findRegion(prefix + (i + 1));

                object2.addActor(buttons2[i]);
            }

            //Displays the buttons
            object.profilePage.addToStage(object2);
        }
        else
        {
            // This undoes the shift made for the shop layout. The top edge stays fixed, and the
            // height goes back from 1590 to 975.
            if(bounds.height == 1590)
            {
                //Shifts the options rectangle
                bounds.y += 615;
                bounds.height -= 615;
                layoutList();
            }

            //Checks the ticket count
            if(object.session.getTickets() >= 3)
            {
                final NumpadPanel.NumpadListener listener2 = new NumpadPanel.NumpadListener() {

                    @Override
                    public void onClosed(String text, boolean cancelled)
                    {
                        // The dialog is dismissed only while active2 is set.
                        if(active2) object.dialogManager.dismiss();
                    }

                    @Override
                    public void onTextChanged(String text)
                    {
                        // Resetting both values first makes empty text give 0 and 0.
                        values[1] = 0;
                        values[2] = 0;

                        if(text.length() > 0)
                        {
                            // Integer.parseInt throws on text that is too long for an int.
                            values[1] = Integer.parseInt(text);
                            // Integer division drops any partial step before the rate is applied.
                            // For example, with a step of 10 and a rate of 100, 25 gives 2 * 100 =
                            // 200.
                            values[2] = (values[1] / SocialBettingGame.cellHeight) * SocialBettingGame.buttonWidth;
                        }

                        buttons2[0].getBase().setText(TextRenderer.groupDigits(text));

                        //Marks amounts that are not a multiple of the step
                        buttons2[0].getBase().setColor(values[1] % SocialBettingGame.cellHeight == 0 ?
                                Color.WHITE : SocialBettingGame.colorSoftRed);

                        buttons2[1].getBase().setText(TextRenderer.groupDigits(values[2]));

                        //Enables the exchange only for a valid amount
                        buttons2[2].setTouchable(values[1] > 0 && values[1] % SocialBettingGame.cellHeight == 0 &&
                                values[1] <= object.session.getMaxTickets() ? Touchable.enabled : Touchable.disabled);
                    }
                };

                //Initializes the buttons
                buttons2 = new SpriteButton[]
                        {
                                new SpriteButton(SocialBettingGame.findRegion("nine_black_gray"), 0, 270 +
                                        bounds.y, 437, 100, new ClickListener() {

                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        object.toastPanel.show(listener2, 9);
                                    }
                                }),
                                new SpriteButton(SocialBettingGame.findRegion("nine_black_gray"), 0, 270 +
                                        bounds.y, 437, 100, new ClickListener() {

                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                    }
                                }),
                                new SpriteButton(SocialBettingGame.findRegion("but_auth1"), 0, 50 +
                                        bounds.y, 710, 100, new ClickListener() {

                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        requestUpgrade(values[1]);
                                    }
                                })
                        };

                //Backgrounds
                buttons2[0].setPatch(object.blackGrayPatch);
                buttons2[1].setPatch(object.blackGrayPatch);

                //Numpad button
                buttons2[0].addText("", 48, 45, 70, Color.WHITE).setAlignment(Align.center);

                //Read-only button
                buttons2[1].addText("", 48, 45, 70, Color.WHITE).setAlignment(Align.center);

                //Adds currency icons
                buttons2[0].addElement(object.iconGem, 360, 23, 62, 54).setFlip(true, false);
                buttons2[1].addElement(object.iconBucks, 360, 23, 60, 54).setFlip(true, false);

                buttons2[2].addText(LocalizedStrings.exchangeButtonText.toUpperCase(),
                        36, Color.BLACK).setAlignment(Align.center);

                //Adds the buttons to the stage
                object2.addActor(buttons2[0]);
                // buttons2[1] is left off the stage, so it receives no touch input. Its empty
                // click listener never fires.
                object2.addActor(buttons2[2]);

                //Icons
                icons[4] = SocialBettingGame.findRegion("icon_arrow_green");

                // This runs only after buttons2 holds the new array, because the listener reads
                // buttons2 when it is called and not when it is created. Seeding it with one step
                // makes the exchange start enabled, as long as that step does not exceed
                // getMaxTickets().
                listener2.onTextChanged("" + SocialBettingGame.cellHeight);
            }
            else
            {
                final NumpadPanel.NumpadListener listener2 = new NumpadPanel.NumpadListener() {

                    @Override
                    public void onClosed(String text, boolean cancelled)
                    {
                        if(active2) object.dialogManager.dismiss();
                    }

                    @Override
                    public void onTextChanged(String text)
                    {
                        buttons2[0].getBase().setText(TextRenderer.groupDigits(text));

                        if(text.length() == 0) values[1] = 0;
                        else values[1] = Integer.parseInt(text);

                        // Confirm is enabled only once the amount reaches iconSize.
                        buttons2[1].setTouchable(values[1] >= SocialBettingGame.iconSize ? Touchable.enabled : Touchable.disabled);
                    }
                };

                //Initializes the buttons
                buttons2 = new SpriteButton[]
                        {
                                new SpriteButton(SocialBettingGame.findRegion("nine_black_gray"), 0, 360 +
                                        bounds.y, 640, 100, new ClickListener() {

                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        object.toastPanel.show(listener2, 7);
                                    }
                                }),
                                new SpriteButton(SocialBettingGame.findRegion("but_auth1"), 0, 70 +
                                        bounds.y, 710, 100, new ClickListener() {

                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        requestRemove(values[1]);
                                    }
                                })
                        };

                //Background
                buttons2[0].setPatch(object.blackGrayPatch);

                //Numpad button
                buttons2[0].addText("", 48,Color.WHITE).setAlignment(Align.center);

                //Adds the currency icon
                buttons2[0].addElement(object.iconBucks, -36, 19, 69, 61).setFlip(true, false);

                buttons2[1].addText(LocalizedStrings.confirmButtonText.toUpperCase(),
                        36, Color.BLACK).setAlignment(Align.center);

                //Adds the buttons to the stage
                object2.addActor(buttons2[0]);
                object2.addActor(buttons2[1]);

                //Initializes the input state
                listener2.onTextChanged("");
            }
        }
    }

    private void drawAdEditor(SpriteBatch batch, float delta)
    {
        //Draws the edit title
        TextRenderer.drawText("AD РЕДАКТОР", 62, bounds.x, bounds.y + bounds.height + 8,
                bounds.width, Color.WHITE, 1, 1, false);

        TextRenderer.drawText("Настройте рекламный ролик", 36, bounds.x,
                bounds.y + bounds.height - 110, bounds.width, Color.WHITE, 1, false);

        TextRenderer.drawText("*создайте уникальную рекламу в несколько шагов", 24, bounds.x,
                bounds.y + bounds.height - 150, bounds.width, SocialBettingGame.colorGray, 1, false);

        // The two 400-wide dividers span 20..420 and 630..1030. This leaves a gap for the step
        // label centered in the next lines.
        batch.draw(object.textureGray, 20 + bounds.x, bounds.y + 1110, 400, 2);
        batch.draw(object.textureGray, 630 + bounds.x, bounds.y + 1110, 400, 2);

        // values[0] holds the current step: 0 for template choice, otherwise text entry.
        String text = (values[0] == 0 ? "Выберите шаблон" : "Введите текст");
        TextRenderer.drawText(text, 24, bounds.x, 1120 + bounds.y, 1050, SocialBettingGame.colorGray, 1, false);

        final int count = object.ownerPage.adPanel.getSelectedIndex();
        //Template selection step
        if(values[0] == 0)
        {
            // On the template step, "next" is enabled only once a template is selected.
            // getSelectedIndex returns -1 when none is.
            buttons[1].setTouchable(count != - 1 ?
                    Touchable.enabled : Touchable.disabled);

            //Shows the current ad editor
            object.ownerPage.adPanel.drawEditors(batch, delta, bounds.x, bounds.y);
        }
        else
        {
            // On the text step, "next" is enabled only when all edits are saved.
            buttons[1].setTouchable(object.ownerPage.adPanel.allEditsSaved() ?
                    Touchable.enabled : Touchable.disabled);

            //Shows the current ad editor
            object.ownerPage.adPanel.drawEditors(batch, bounds.x, bounds.y);
        }

        buttons[1].setPositionX(bounds.x + 349);
        buttons[1].draw(batch);

        //Renders the animation
        if(active && timer >= 1 && count != -1) object.ownerPage.adPanel.drawAdAnimation(batch,
                0, bounds.x + bounds.width / 2, bounds.y + bounds.height + 215, 1);
    }

    private void drawIntro(SpriteBatch batch, float delta)
    {
        //Header and message
        TextRenderer.drawText(LocalizedStrings.introTitle.toUpperCase(), 72, bounds.x + 690,
                bounds.y + bounds.height - 75, 0, Color.WHITE, 1, 1);
        //Hint
        TextRenderer.drawText(LocalizedStrings.introHint, 36, bounds.x, bounds.y +
                bounds.height - 236, bounds.width, Color.WHITE, 1, false);

        TextRenderer.drawText(title, 64, bounds.x,
                bounds.y + 460, bounds.width, Color.WHITE, 1, 1);

        TextRenderer.drawText(message, 48, bounds.x,
                bounds.y + 370, bounds.width, Color.WHITE, 1, true);

        //Mirrors the skeleton position while drawing and restores it afterwards
        mascot.b().a(-mascot.b().e(), mascot.b().f());
        renderSkeleton(batch, delta);
        mascot.b().a(-mascot.b().e(), mascot.b().f());

        //Buttons
        buttons[1].setPositionX(bounds.x + 67);
        buttons[2].setPositionX(bounds.x + 541);

        buttons[1].draw(batch);
        buttons[2].draw(batch);
    }

    private void drawPromoPanel(SpriteBatch batch, float delta)
    {
        //Header and message
        TextRenderer.drawText(title, 72, bounds.x, bounds.y + bounds.height - 75,
                bounds.width, Color.WHITE, 1, 1);

        TextRenderer.drawText(LocalizedStrings.bonusHeader, 36, bounds.x,
                bounds.y + bounds.height - 236, bounds.width, Color.WHITE, 1, false);

        object.drawSpinner(delta, 240 + bounds.x, -67 + bounds.y,
                570, 570, SocialBettingGame.colorYellow);

        // Align value 16 is right alignment. The amount ends at x 626, just left of the coin icon
        // at 630.
        TextRenderer.drawText(message, 96, 626 + bounds.x, 517 + bounds.y,
                0, SocialBettingGame.colorYellow, 1, 16);

        //Coin icon
        batch.draw(object.iconCoin, 630 + bounds.x, 434 + bounds.y, 69, 61);

        //Scaled animation
        animation.update(0.5f * delta);
        // An origin of 200,131 is roughly the center of the 401x263 region, so animation.value
        // scales it around its middle.
        batch.draw(panelRegion, 324 + bounds.x, 122 + bounds.y, 200, 131, 401, 263,
                animation.value, animation.value, 0);

        buttons[1].setPositionX(bounds.x + 304);
        buttons[1].draw(batch);
    }

    //Rewards count screen
    private void drawRewardCount(SpriteBatch batch)
    {
        TextRenderer.drawText(LocalizedStrings.rewardsTitle.toUpperCase(), 72, bounds.x, bounds.y + bounds.height -
                75, bounds.width, Color.WHITE, 1, 1);
        //Hint
        TextRenderer.drawText((object.session.getRewardCount() > 0 ? LocalizedStrings.rewardsHint :
                LocalizedStrings.noRewardsHint), 36, bounds.x, bounds.y + bounds.height - 236,
                bounds.width, Color.WHITE, 1, false);

        //Icon row
        for(int i=0; i < 5; i++) batch.draw(icons[0], bounds.x + 240 + i * 118,
                bounds.y + 405, 98, 100);

        if(object.session.getRewardCount() > 0)
        {
            //Header
            TextRenderer.drawText(LocalizedStrings.bonusHeader, 36, bounds.x, bounds.y +
                    356, bounds.width, Color.WHITE, 1, false);

            //The bonus amount
            String rewardText = TextRenderer.groupDigits(object.session.getRewardCount());
            // As in the promo panel, the amount is right-aligned to end at x 626, before the coin
            // at 630.
            TextRenderer.drawText(rewardText, 96, 626 + bounds.x, 295 + bounds.y,
                    0, SocialBettingGame.colorYellow, 1, 16);

            //Amount icon
            batch.draw(object.iconCoin, 630 + bounds.x, 212 + bounds.y, 69, 61);
        }
        else TextRenderer.drawText(LocalizedStrings.noRewardsText, 36, bounds.x, bounds.y +
                336, bounds.width, Color.WHITE, 1, true);

        //Buttons
        buttons[1].setPositionX(bounds.x + 170);
        buttons[1].draw(batch);
    }

}
