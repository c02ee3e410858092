/*
 * Fits a texture region to a box by centring it horizontally and scaling it uniformly to cover the
 * box, then draws it with a SpriteBatch. Each constructor ends in layout, which sets drawX, drawY
 * and scale for draw to read. The offsets are added only when drawing.
 */
package com.cyralix.blackmakerx.ldutils.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AlignedRegion {

    private TextureRegion region;
    private float drawX;
    private float drawY;
    private float regionWidth;
    private float regionHeight;
    // 0: centred horizontally, 1: centred on both axes
    private int alignment;
    private float scale;
    private float offsetX;
    private float offsetY;

    public AlignedRegion(TextureRegion region) {
        // With a non-empty region and an all-zero box, scale comes out as 0 until layout is called
        // with a real box.
        this(new TextureRegion(region), 0, 0, 0, 0);
    }

    public void layout(float x, float y, float w, float h) {
        if(alignment == 0) {
            drawX = x + (w - regionWidth) / 2;
            drawY = y;
        } else if(alignment == 1) {
            drawX = x + (w - regionWidth) / 2;
            drawY = y + (h - regionHeight) / 2;
        }
        float scaleX = w / regionWidth;
        float scaleY = h / regionHeight;
        // The larger ratio wins, so the region covers the box and overflows on one axis. A 100x50
        // region in a 200x200 box gives scaleX 2, scaleY 4 and scale 4.
        scale = (scaleX > scaleY) ? scaleX : scaleY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public AlignedRegion(Texture texture, float x, float y, float w, float h) {
        this(new TextureRegion(texture), x, y, w, h);
    }

    public AlignedRegion(TextureRegion region, float x, float y, float w, float h) {

        this.region = region;
        this.region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        regionHeight = region.getRegionHeight();
        regionWidth = region.getRegionWidth();
        alignment = 0;
        layout(x, y, w, h);

    }

    /**
     * layout must run again before drawX and drawY follow the new alignment.
     */
    public void setAlignment(int alignment) {

        this.alignment = alignment;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public TextureRegion getRegion() {
        return region;
    }

    /**
     * The origin is the fixed point of scaling: bottom-centre for alignment 0 and centre for 1.
     * Any other value draws nothing.
     */
    public void draw(SpriteBatch batch) {
        if(alignment == 0) {
            batch.draw(region, drawX + offsetX, drawY + offsetY, regionWidth / 2, 0, regionWidth,
                    regionHeight, scale, scale, 0);
        } else if(alignment == 1) {
            batch.draw(region, drawX + offsetX, drawY + offsetY, regionWidth / 2, regionHeight /
                            2,
                            regionWidth, regionHeight, scale, scale, 0);
        }
    }
}
