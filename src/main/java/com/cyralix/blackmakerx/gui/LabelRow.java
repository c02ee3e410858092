/*
 * Draws a full-width row 70 units tall: a background texture (the game's slate texture by
 * default), a line-pattern overlay, light-gray centred text at size 30 and an optional icon just
 * left of that text. setText caches the text's rendered width so draw can place the icon without
 * measuring every frame. Rows built with scrolling set add the scroll offset passed to draw and
 * are clamped so their top edge never rises above headerY.
 */
package com.cyralix.blackmakerx.gui;

import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class LabelRow {
    private SocialBettingGame game;
    private Texture texture;
    private String text;
    private TextureRegion icon;
    private float y;
    private float textWidth;
    private boolean scrolling;

    public LabelRow(SocialBettingGame game, String text, float y, boolean scrolling) {
        this.game = game;
        this.y = y;
        this.scrolling = scrolling;
        setText(text);
        setTexture(game.textureSlate);
    }

    public LabelRow(SocialBettingGame game, String text, float y) {
        this(game, text, y, false);
    }

    public float getY() {
        return y;
    }

    /**
     * Moves the stored base position, which is separate from the per-frame scrollY that draw adds
     * on top.
     */
    public void scrollBy(int delta) {
        y += delta;
    }

    public void setText(String text) {
        this.text = text;
        // The width must be recomputed whenever the text changes, or the icon will sit at the old
        // text's left edge.
        textWidth = TextRenderer.measureWidth(text, 30);
    }

    public String getText() {
        return text;
    }

    public void setIcon(TextureRegion icon) {
        this.icon = icon;
    }

    public void setTexture(Texture texture) {
        this.texture = texture;
    }

    public void draw(SpriteBatch batch, float scrollY, float headerY) {
        float yPos = y;
        if (scrolling) {
            yPos += scrollY;
            // keep the row from scrolling past the header
            if (yPos + 70 > headerY) {
                // Pins the row's top to the header: with headerY 1000 and y plus scroll at 950,
                // 950 + 70 exceeds 1000, so the row is drawn at 930.
                yPos = headerY - 70;
            }
        }
        batch.draw(texture, 0, yPos, SocialBettingGame.virtualWidth, 70);
        batch.draw(game.linesPattern3, 0, yPos, SocialBettingGame.virtualWidth, 70);
        TextRenderer.drawText(text, 30, 0, yPos + 45, SocialBettingGame.virtualWidth, SocialBettingGame.colorLightGray, 1, false);
        if (icon != null) {
            // The 44-wide icon ends 2 units left of where the centred text starts, at centerX -
            // textWidth/2 - 2.
            batch.draw(icon, SocialBettingGame.centerX - textWidth / 2 - 46, yPos + 10, 44, 44);
        }
    }
}
