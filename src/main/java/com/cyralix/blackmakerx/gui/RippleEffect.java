/*
 * Animates a touch ripple in which five copies of the blink texture start 0.2 apart, each growing
 * to 150 units and fading over the last fifth of its run. Once timer passes 1.8, draw returns at
 * once and removeIfDone takes the ripple out of game.touchPoints.
 */
package com.cyralix.blackmakerx.gui;

import com.cyralix.blackmakerx.SocialBettingGame;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class RippleEffect {
    private float x;
    private float y;
    private float timer;

    public RippleEffect(float x, float y) {
        this.x = x;
        this.y = y;
        timer = 0;
    }

    public void draw(SpriteBatch batch, float delta, SocialBettingGame game) {
        // The scaled timer gains 6 per second, so the whole effect lasts about 0.3 seconds.
        timer += delta * 6;
        if (timer > 1.8f) return;
        for (int i = 0; i < 5; i++) {
            float t = timer - i * 0.2f;
            if (t < 0 || t > 1) continue;
            // Full alpha up to t 0.8, then a linear fade: t 0.9 gives 0.5.
            batch.setColor(1, 1, 1, t <= 0.8f ? 1 : 1 - (t - 0.8f) * 5);
            float size = t * 150;
            batch.draw(game.blinkEffect, x - size / 2, y - size / 2, size, size);
        }
        batch.setColor(Color.WHITE);
    }

    public void removeIfDone(SocialBettingGame game) {
        if (timer > 1.8f) game.touchPoints.removeValue(this, false);
    }
}
