/*
 * Shows a modal progress overlay: a dimmed full screen, a centred message and a bar whose
 * highlight sweeps from left to right. show() saves the current input processor and clears it, so
 * nothing below receives touches. restoreInput() or setInputProcessor() hands input back and hides
 * the overlay, so one of them has to follow each show(). draw() does nothing while the overlay is
 * hidden.
 */
package com.cyralix.blackmakerx.gui;

import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.ldutils.DepthMaskRenderer;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ProgressOverlay {

    private String text;
    /**
     * The processor that was active when show() ran; restoreInput() puts it back.
     */
    private InputProcessor savedInputProcessor;
    private boolean visible;
    private boolean flipped;
    private float offsetX;
    private float textX;
    private SocialBettingGame game;
    private TextureRegion[] frames;

    public ProgressOverlay(SocialBettingGame g)
    {
        this.game = g;
        this.frames = new TextureRegion[] { SocialBettingGame.findRegion("bet_prog1"), SocialBettingGame.findRegion("bet_prog2"), SocialBettingGame.findRegion("bet_prog3"), SocialBettingGame.findRegion("bet_prog4") };
    }

    public void setText(String newText)
    {
        this.text = newText;
        // Centres the text on the screen: a string 300 px wide starts 150 px left of centerX.
        this.textX = SocialBettingGame.centerX - TextRenderer.measureWidth(newText, 36.0F) / 2;
    }

    public boolean isVisible()
    {
        return this.visible;
    }

    public void show(String text)
    {
        // Outside real mode the bar uses frames 0 and 1, otherwise frames 2 and 3.
        this.flipped = !this.game.isRealMode();
        this.savedInputProcessor = Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(null);
        this.visible = true;
        this.setText(text);
        this.offsetX = -70.0F;
    }

    public void restoreInput()
    {
        this.setInputProcessor(this.savedInputProcessor);
    }

    public void setInputProcessor(InputProcessor inputProcessor)
    {
        Gdx.input.setInputProcessor(inputProcessor);
        this.visible = false;
    }

    public void draw(SpriteBatch batch, float deltaTime)
    {
        if (this.visible)
        {
            batch.setColor(1.0F, 1.0F, 1.0F, 0.8F);
            batch.draw(this.game.textureBlack, 0.0F, 0.0F, (float) SocialBettingGame.virtualWidth, (float) SocialBettingGame.virtualHeight);
            batch.setColor(Color.WHITE);
            TextRenderer.drawText(this.text + this.game.fadeAnimation.advance(2.0F * deltaTime), 36.0F, this.textX, (float) (SocialBettingGame.centerY + 300), Color.WHITE);
            // The 70 px window moves at 250 px/s from -70, fully left of the 370 px bar, to 370,
            // past its right end, so one sweep takes 1.76 s before it wraps.
            this.offsetX += 250.0F * deltaTime;

            if (this.offsetX > 370.0F)
            {
                this.offsetX = -70.0F;
            }

            batch.draw(this.frames[this.flipped ? 0 : 2], (float) (SocialBettingGame.centerX - 370 / 2), (float) (SocialBettingGame.centerY + 200), 370.0F, 46.0F);
            // The highlight frame is drawn only inside the masked window, on top of the full base
            // frame drawn just above.
            DepthMaskRenderer.beginMask(batch);
            DepthMaskRenderer.maskRect((float) (SocialBettingGame.centerX - 370 / 2) + this.offsetX, (float) (SocialBettingGame.centerY + 200), 70.0F, 46.0F);
            DepthMaskRenderer.beginContent();
            batch.draw(this.frames[this.flipped ? 1 : 3], (float) (SocialBettingGame.centerX - 370 / 2), (float) (SocialBettingGame.centerY + 200), 370.0F, 46.0F);
            DepthMaskRenderer.endMask();
        }
    }
}
