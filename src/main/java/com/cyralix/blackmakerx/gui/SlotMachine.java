/*
 * Animates a three-reel slot machine, five cards per reel, behind a masked window and reports the
 * result. show() sets slow idle speeds of 100, 200 and 300 px/s, and reset() spins all reels fast.
 * setSlots() gives the target card for each reel and starts stopping them, one every 0.5 s inside
 * draw(). Once no reel is moving, draw() shows dialog 42, and getPayout() and getIcon() then read
 * the stored targets.
 */
package com.cyralix.blackmakerx.gui;

import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.ldutils.DepthMaskRenderer;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class SlotMachine {

    private boolean spinning;
    private float spinTimer;
    private int[] targetStops;
    /**
     * Coins for each target card index; card 4 pays 0.
     */
    private final int[] payouts = new int[] { 50, 100, 250, 500, 0 };
    private SocialBettingGame game;
    private TextureRegion machineFrame;
    private TextureRegion[] cardRegions;
    private String jackpotText;
    private float[] reelOffsets;
    private int[] reelSpeeds;
    /**
     * Height of one reel's loop: five cards of 158 px each.
     */
    private float reelHeight;

    public SlotMachine(SocialBettingGame g)
    {
        this.game = g;
        this.machineFrame = SocialBettingGame.findRegion("slot_machine");
        this.cardRegions = new TextureRegion[5];

        for (int card = 0; card < 5; ++card)
        {
            this.cardRegions[card] = SocialBettingGame.findRegion("slot_machine_card" + (card + 1));
        }

        this.jackpotText = TextRenderer.groupDigits(Integer.valueOf(10000000));
        this.reelOffsets = new float[3];
        this.reelSpeeds = new int[3];
        this.reelHeight = 790.0F;

        for (int reel = 0; reel < 3; ++reel)
        {
            // MathUtils.random(5) returns 0 to 5 inclusive, so each reel starts a whole number of
            // cards down, from 0 to 790.
            this.reelOffsets[reel] = (float) (MathUtils.random(5) * 158);
        }
    }

    /**
     * targetStops is set only by setSlots(), so setSlots() must run before this method and
     * before getIcon().
     */
    public int getPayout(int reelIndex)
    {
        return this.payouts[this.targetStops[reelIndex]];
    }

    public TextureRegion getIcon(int i)
    {
        return this.cardRegions[this.targetStops[i]];
    }

    public void show()
    {
        this.spinning = false;

        for (int reel = 0; reel < 3; ++reel)
        {
            this.reelSpeeds[reel] = (reel + 1) * 100;
        }
    }

    public void reset()
    {
        this.spinning = false;

        for (int reel = 0; reel < 3; ++reel)
        {
            // Each reel gets its own speed from 4500 to 5500 px/s in steps of 100; spinning stays
            // false, so the reels keep turning until setSlots().
            this.reelSpeeds[reel] = MathUtils.random(-5, 5) * 100 + 5000;
        }
    }

    public void setSlots(int[] stops)
    {
        // Each entry has to be a card index from 0 to 4, one per reel, since it indexes payouts
        // and cardRegions.
        this.targetStops = stops;
        this.spinning = true;
        this.spinTimer = 0.5F;
    }

    public void draw(SpriteBatch batch, float deltaTime, float x, float y)
    {
        if (this.spinning)
        {
            this.spinTimer -= deltaTime;

            if (this.spinTimer <= 0.0F)
            {
                // stop the next still-running reel on its target card
                for (int reel = 0; reel < this.reelSpeeds.length; ++reel)
                {
                    // Only positive speeds count as running, so a reel stopped earlier is skipped.
                    if (this.reelSpeeds[reel] > 0)
                    {
                        this.spinTimer = 0.5F;
                        this.reelSpeeds[reel] = 0;
                        // Snaps the reel so its target card is drawn at y + 98; for stop 2 the
                        // offset is 414, and card 2 lands at 414 - 316 = 98.
                        this.reelOffsets[reel] = (float) this.targetStops[reel] * 158.0F + 98.0F;
                        break;
                    }
                }

                // The timer is still at or below 0 only when no reel was left running, which ends
                // the spin.
                if (this.spinTimer <= 0.0F)
                {
                    this.game.dialogManager.showDialog(42);
                    this.spinning = false;
                }
            }
        }

        DepthMaskRenderer.beginMask(batch);
        DepthMaskRenderer.maskRect(x + 250.0F, y, 610.0F, 370.0F);
        DepthMaskRenderer.beginContent();

        for (int reel = 0; reel < 3; ++reel)
        {
            // Offsets fall with speed and wrap up by one loop height, so the cards move downward.
            this.reelOffsets[reel] -= (float) this.reelSpeeds[reel] * deltaTime;

            if (this.reelOffsets[reel] < 0.0F)
            {
                this.reelOffsets[reel] += this.reelHeight;
            }

            for (int card = 0; card < 5; ++card)
            {
                float cardY = this.reelOffsets[reel] + y - (float) (card * 158);
                float bottomLimit = y - 160.0F;

                // Each card is shifted by one loop height toward the band from y - 160 to y + 370
                // and drawn only when it lands there; the mask clips the part outside the window.
                if (cardY < bottomLimit)
                {
                    cardY += this.reelHeight;
                }
                else if (cardY > y + 370.0F)
                {
                    cardY -= this.reelHeight;
                }

                if (!(cardY < bottomLimit) && !(cardY > y + 370.0F))
                {
                    batch.draw(this.cardRegions[card], x + 253.0F + (float) (reel * 202), cardY, 202.0F, 158.0F);
                }
            }
        }

        DepthMaskRenderer.endMask();
        batch.draw(this.machineFrame, x, y, 936.0F, 463.0F);
        batch.draw(this.game.textureDarkGray, x - 22.0F, y - 19.0F, 980.0F, 20.0F);
        // A fixed jackpot figure, formatted once in the constructor.
        TextRenderer.drawText(this.jackpotText, 36.0F, x + 413.0F, 382.0F + y, 295.0F, SocialBettingGame.colorYellow, 1, 1);
    }
}
