/*
 * Draws a prize wheel that rotates at a set speed inside a depth mask, with a frame over it. show
 * and reset stop any spin sequence and set idle speeds of 50 and 500. setSlots picks the prize
 * index and arms the stop sequence, which draw runs each frame: it waits briefly, slows the wheel,
 * then halts it at the prize segment and opens dialog 42.
 */
package com.cyralix.blackmakerx.gui;

import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.ldutils.DepthMaskRenderer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class SpinWheel {
    private SocialBettingGame game;
    private TextureRegion wheelTexture;
    private TextureRegion frameTexture;

    private float angle;
    private float speed;
    private float timer;
    private boolean spinning;
    private int prizeIndex;
    /**
     * Indexed by the value that setSlots takes from result[0], so that value must lie between 0
     * and 3.
     */
    private final int[] prizes = new int[]{50, 100, 250, 500};

    public SpinWheel(SocialBettingGame game) {
        this.game = game;
        wheelTexture = SocialBettingGame.findRegion("wheel");
        frameTexture = SocialBettingGame.findRegion("wheel_frame");
        angle = MathUtils.random(360);
    }

    public int getPrize() {
        return prizes[prizeIndex];
    }

    public void show() {
        spinning = false;
        speed = 50;
    }

    public void reset() {
        spinning = false;
        speed = 500;
    }

    public void setSlots(int[] result) {
        this.prizeIndex = result[0];
        this.spinning = true;
        // Half a second of full speed runs before braking starts.
        this.timer = 0.5f;
    }

    public void draw(SpriteBatch batch, float delta, float x, float y) {
        if (spinning) {
            timer -= delta;
            // slow down, then stop once the wheel points at the prize segment
            if (timer <= 0 && speed > 100) {
                // Brakes at 300 units per second until the speed is at or below 100, then coasts
                // at that speed until the alignment test passes.
                speed = speed - 300 * delta;
            } else if (timer <= 0 && Math.abs(angle % 180 - (prizeIndex * 45 + 22.5f)) < 5) {
                game.dialogManager.showDialog(42);
                spinning = false;
                speed = 0;
            }
        }
        angle += speed * delta;
        // Wraps the angle so it stays between 0 and 360 and the modulo test keeps working.
        if (angle > 360) angle -= 360;

        // The mask clips the wheel and the frame to an 897 by 470 area starting at y, so only the
        // upper part of the wheel shows.
        DepthMaskRenderer.beginMask(batch);
        DepthMaskRenderer.maskRect(x + 20, y, 897, 470);
        DepthMaskRenderer.beginContent();
        // Rotates about the point 395,395, the centre of the 790-unit region.
        batch.draw(wheelTexture, x + 73, y - 403, 395, 395, 790, 790, 1, 1, angle);
        batch.draw(frameTexture, x + 20, y - 456, 897, 923);
        DepthMaskRenderer.endMask();
        batch.draw(game.textureDarkGray, x - 22, y - 19, 980, 20);
    }
}
