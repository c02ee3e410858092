/*
 * Provides a static render entry point that takes a SpriteBatch.
 */
package com.cyralix.blackmakerx.ldutils.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class BatchUtil {
    // Does nothing.
    public static void render(SpriteBatch spriteBatch) {
    }
}
