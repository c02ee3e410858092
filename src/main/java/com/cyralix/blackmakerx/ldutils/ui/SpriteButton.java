/*
 * A scene2d actor that draws a sprite, or a nine-patch when one is set, with a black overlay that
 * fades in while it is pressed. It also draws a list of attached elements (text, texture regions
 * or nine-patches) placed relative to the sprite. The actor bounds and the sprite bounds are set
 * together. The first listener is treated as a ClickListener: draw reads its visual press state,
 * and the move methods cancel it when dragCancel is on. draw runs below-flagged elements, the
 * sprite, unflagged elements, the shade overlay and then above-flagged elements. Elements are
 * inner objects that read the button's sprite position and scale, press state, shade amount and
 * layer at draw time.
 */
package com.cyralix.blackmakerx.ldutils.ui;

import com.cyralix.blackmakerx.ldutils.DepthMaskRenderer;
import com.cyralix.blackmakerx.ldutils.FrameTime;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

public class SpriteButton extends Actor {

    /**
     * Read once in the constructor as the new button's maxShade, so changing it affects only
     * buttons built afterwards.
     */
    public static float defaultShade = 0.5f;

    private Color pressedTint;
    private Sprite sprite;

    /**
     * Alpha of the black press overlay, kept between 0 and maxShade by draw; element shadows reuse
     * it.
     */
    private float pressAmount;

    private Array<Element> elements;
    private Color tint;
    /**
     * Set at the start of each draw call and read by Element.drawText during that same call.
     */
    private boolean pressed;
    /**
     * Upper limit of pressAmount, the overlay alpha at full press.
     */
    private float maxShade;


    /**
     * When non-null, drawn instead of the sprite and used as the shape of the press overlay.
     */
    private NinePatch patch;
    private boolean fadeEnabled;
    private boolean spriteVisible;

    /**
     * Elements on layer 0 or on this layer are drawn; the check is in Element.drawElement.
     */
    private int layer;
   /**
    * When true, moving the button past a small distance cancels the pending click, so a drag does
    * not end as a press.
    */
   private boolean dragCancel;

    public SpriteButton(TextureRegion region, float x, float y, float w, float h,
                        EventListener listener) {
        this(region, x, y, w, h);
        addListener(listener);
    }

    /**
     * The origin is set to the sprite's centre so setSpriteScale grows it around the middle; the
     * patch path reuses that origin.
     */
    public SpriteButton(TextureRegion region, float x, float y, float w, float h) {
        sprite = new Sprite(region);

        setBounds(x, y, w, h);
        sprite.setBounds(x, y, w, h);
        sprite.setOriginCenter();
        maxShade = defaultShade;
        elements = new Array<Element>();

        fadeEnabled = true;
        spriteVisible = true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    public float getSpriteScale() {
        return sprite.getScaleX();
    }

    public int getLayer() {
        return layer;
    }
    public Element getOverlay() {
        return getElement(2);
    }
    public float getSpriteX() {
        return sprite.getX();
    }

    public float getSpriteY() {
        return sprite.getY();
    }

    /**
     * Requires the first listener to be a ClickListener, and Array.first throws when there are
     * none. Setting pressAmount to 0 removes the overlay at once rather than fading it.
     */
    public void cancelPress() {
        ((ClickListener) getListeners().first()).cancel();
        pressAmount = 0;
    }

    /**
     * libGDX clamps a z-index beyond the sibling count, so this makes the button its parent's last
     * child, drawn over its siblings.
     */
    public void moveToFront() {
        setZIndex(100000);

    }

    /**
     * Shows the full overlay at once; on an enabled button with fading on, draw then fades it out.
     */
    public void resetShade() {
        pressAmount = maxShade;
    }

    @Override
    public void setColor(Color c) {
        tint = c;
    }

    public void setRegion(TextureRegion region) {
        // Clearing the patch makes draw fall back to the sprite.
        sprite.setRegion(region);
        patch = null;
    }

    public void setPatchRegion(TextureRegion region, int left, int right, int top, int bottom) {
        // From the next draw on, this nine-patch is drawn instead of the sprite.
        patch = new NinePatch(region, left, right, top, bottom);
    }

    public void setSpriteVisible(boolean visible) {
        spriteVisible = visible;
    }

    public Element getAccent() {
        return getElement(1);
    }

    public Element getBase() {
        return getElement(0);
    }

    /**
     * Compares with the sprite's current x, so a jump of more than 5 cancels the click. For
     * example, 100 to 106 cancels and 100 to 104 does not.
     */
    public void setPositionX(float x) {

        if (dragCancel && Math.abs(sprite.getX() - x) > 5) {
            ((ClickListener) getListeners().first()).cancel();
        }
        setX(x);
        sprite.setX(x);
    }

    public void setPositionY(float y) {
        if (dragCancel && Math.abs(sprite.getY() - y) > 5) {
            ((ClickListener) getListeners().first()).cancel();
        }
        setY(y);
        sprite.setY(y);
    }

    public void setSpriteScale(float scale) {
        sprite.setScale(scale);
    }

    public void setPatch(NinePatch patch) {
        this.patch = patch;
    }

    public float getPositionY() {
        return getY();
    }

    public Element addText(String txt, float scale, float x, float y, Color c) {
        // Defaults to font index 0, wrap width 8, wrapping off and layer 0. The overloads with
        // explicit coordinates all end in the ten-argument one.
        return addText(txt, scale, x, y, 0f, c, 0, 8, false, 0);
    }

    public Element addText(String txt, float scale, float x, float y, float w, Color c) {
        return addText(txt, scale, x, y, w, c, 0, 8, false, 0);
    }

    public Element addText(String txt, float scale, float x, float y, float w, Color c,
                           int wrapWidth, boolean wrap) {
        return addText(txt, scale, x, y, w, c, 0, wrapWidth, wrap, 0);
    }

    public Element addText(String txt, float scale, float x, float y, float w, Color c, int l) {
        return addText(txt, scale, x, y, w, c, 0, 8, false, l);
    }

    public Element addText(String txt, float scale, float x, float y, float w, Color c,
                           int wrapLength, boolean b, int l) {
        return addText(txt, scale, x, y, w, c, 0, wrapLength, b, l);
    }

    public Element addText(String txt, float scale, float x, float y, float w, Color c,
                           int blur, int wrapWidth, boolean wrap) {
        return addText(txt, scale, x, y, w, c, blur, wrapWidth, wrap, 0);
    }

    /**
     * The value passed as blur becomes the element's font index. The element just added is
     * returned from the end of the list.
     */
    public Element addText(String txt, float scale, float x, float y, float w, Color c,
                           int blur, int wrapWidth, boolean wrap, int l) {
        elements.add(new Element(txt, scale, x, y, w, c, blur, wrapWidth, wrap, l));
        return elements.get(elements.size - 1);
    }

    public Element addText(String txt, float scale, Color c) {
        return addText(txt, scale, c, false, 0);
    }

    public Element addText(String txt, float scale, Color c, int l) {
        return addText(txt, scale, c, false, l);
    }

    /**
     * Takes the sprite's width and height at this moment, with font index 0, wrap width 1 and
     * wrapping on. Later changes to the sprite size do not resize the element.
     */
    public Element addText(String txt, float scale, Color c, boolean scaleWithParent, int l) {

        elements.add(new Element(txt, scale, 0, 0, sprite.getWidth(), sprite.getHeight(),
                c, 0, 1, true, scaleWithParent, l));

        return elements.get(elements.size - 1);
    }

    public Element addElement(TextureRegion region, int l) {
        // Covers the sprite's current area at offset 0,0 with no rotation speed.
        elements.add(new Element(region, 0, 0, sprite.getWidth(), sprite.getHeight(), 0, l));
        return elements.get(elements.size - 1);
    }

    public void setDragCancel(boolean dragCancel) {
        this.dragCancel = dragCancel;
    }

    public Element addElement(TextureRegion region, int x, int y, int w, int h) {
        elements.add(new Element(region, x, y, w, h, 0, 0));

        return elements.get(elements.size - 1);
    }

    public Element addElement(TextureRegion region, int x, int y, int w, int h, int l) {
        elements.add(new Element(region, x, y, w, h, 0, l));
        return elements.get(elements.size - 1);
    }

    public Element addElement(NinePatch patch, float x, float y, float w, float h) {
        elements.add(new Element(patch, x, y, w, h, 0));
        return elements.get(elements.size - 1);
    }

    public void setSpriteBounds(float x, float y, float w, float h) {
        setBounds(x, y, w, h);
        sprite.setBounds(x, y, w, h);
        sprite.setOriginCenter();
    }

    public void setLayer(int l) {
        layer = l;
    }

    public void moveTo(float x, float y) {
        // Uses a threshold of 10 on either axis against the actor position, where setPositionX and
        // setPositionY use 5 on a single axis.
        if (dragCancel && (Math.abs(getX() - x) > 10 || Math.abs(getY() - y) > 10)) {
            ((ClickListener) getListeners().first()).cancel();
        }
        setPosition(x, y);
        sprite.setPosition(x, y);
    }

    /**
     * Only the width changes; the origin is re-centred so scaling still pivots on the middle.
     */
    public void setSpriteWidth(float w) {
        setWidth(w);
        sprite.setSize(w, sprite.getHeight());
        sprite.setOriginCenter();
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
    }

    /**
     * Index is insertion order. Array.get throws if i >= size, which also applies to
     * getBase, getAccent and getOverlay.
     */
    public Element getElement(int i) {
        return elements.get(i);
    }

    public void clearElements() {
        elements.clear();
    }

    public void draw(SpriteBatch batch) {

        // A hidden button also skips the shade update, so pressAmount stays where it was while the
        // button is invisible.
        if (!isVisible()) {
            return;
        }
        pressed = false;

        // With no listeners, the button never shows as pressed.
        if (getListeners().size > 0) {
            pressed = ((ClickListener) getListeners().first()).isVisualPressed();
        }

        // Shade moves by 5 times the frame delta per frame. Released on an enabled, fading button,
        // it falls toward 0: at a delta of 1/60, 0.5 clears in about six frames. A value that dips
        // below 0 is set to 0 on the next frame and is never drawn because of the check below.
        if (!pressed && getTouchable() != Touchable.disabled && fadeEnabled) {
            if (pressAmount > 0) {
                pressAmount -= FrameTime.getFrameDelta() * 5;
            } else {
                pressAmount = 0;
            }
        } else {

            // When pressed, the shade rises to maxShade at the same rate. When disabled or with
            // fading off and not pressed, it is held at maxShade, so such a button stays shaded.
            if (pressed) {
                if (pressAmount < maxShade) {
                    pressAmount += FrameTime.getFrameDelta() * 5;
                } else {
                    pressAmount = maxShade;
                }
            } else {
                pressAmount = maxShade;
            }
        }

        if (elements.size > 0) {
            for (Element e : elements) {
                e.drawWhenBelow(batch, pressed);
            }
        }

        // The patch takes the sprite's origin, scale and rotation so it follows the same
        // transforms. The batch colour goes back to white afterwards so later draws are not
        // tinted.
        if (patch != null) {

            if ((pressed) && pressedTint != null) {
                batch.setColor(pressedTint);
            } else if (tint != null) {
                batch.setColor(tint);
            }

            patch.draw(batch, sprite.getX(), sprite.getY(),
                    sprite.getOriginX(), sprite.getOriginY(),
                    sprite.getWidth(), sprite.getHeight(),
                    sprite.getScaleX(), sprite.getScaleY(),
                    sprite.getRotation());
            batch.setColor(Color.WHITE);
        } else if (spriteVisible) {

            // Sprite.draw uses the sprite's own colour, not the batch's, so with no tint the batch
            // colour is copied onto the sprite.
            if ((pressed) && pressedTint != null) {
                sprite.setColor(pressedTint);
            } else if (tint != null) {
                sprite.setColor(tint);
            } else {
                sprite.setColor(batch.getColor());
            }
            sprite.draw(batch);
        }

        // Unflagged elements sit between the sprite and the overlay, so they darken with the
        // button.
        if (elements.size > 0) {
            for (Element e : elements) {
                e.drawFront(batch, pressed);
            }
        }

        // The overlay redraws the same shape in black with alpha pressAmount, then resets the
        // colour to white.
        if (pressAmount > 0) {
            if (patch != null) {
                batch.setColor(0, 0, 0, pressAmount);
                patch.draw(batch, sprite.getX(), sprite.getY(),
                        sprite.getOriginX(), sprite.getOriginY(),
                        sprite.getWidth(), sprite.getHeight(),
                        sprite.getScaleX(), sprite.getScaleY(),
                        sprite.getRotation());
                batch.setColor(Color.WHITE);
            } else {
                sprite.setColor(0, 0, 0, pressAmount);
                sprite.draw(batch);
                sprite.setColor(Color.WHITE);
            }
        }

        // Above-flagged elements come after the overlay and keep full brightness while pressed.
        if (elements.size > 0) {
            for (Element e : elements) {
                e.drawWhenAbove(batch, pressed);
            }
        }
    }

    /**
     * Non-static, so each element reads the enclosing button's sprite, pressed, pressAmount and
     * layer. What it draws depends on which of text, region and patch is set, checked in that
     * order.
     */
    public class Element {

        private boolean flipX, flipY;
        private boolean shadowed;
        private boolean clipped;
        private boolean drawBelow, drawAbove;
        private boolean scaleWithParent;
        private float rotation;
        private float rotationSpeed;
        private boolean wrapped;
        private boolean wrapEnabled;

        @Override
        public String toString() {
            return "Element (" + offsetX + ", " + offsetY + ", " + width + ", " + height + ")";
        }

        private int wrapWidth;
        private boolean textMode;
        private int layer;
        private int mode;

        /**
         * Handles elements with neither flag. An element with both drawBelow and drawAbove is
         * drawn in the below and above passes and not here.
         */
        private void drawFront(SpriteBatch batch, boolean pressed) {
            if (drawAbove || drawBelow) {
                return;
            }
            drawElement(batch, pressed);
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public String getText() {
            return text;
        }


        public Color getColor() {
            return color;
        }

        public TextureRegion getRegion() {
            return region;
        }


        /**
         * With textMode false, wrapped picks the cached call, which takes no colour, over
         * drawText. With scaleWithParent, the size is multiplied by the sprite scale and y is
         * raised by height times that scale, as the resizing constructor and setText arrange. The
         * colour switches to this element's tint only while the button is pressed and a tint is
         * set.
         */
        private void drawText() {

            if (!textMode) {
                if (wrapped) {
                    if (scaleWithParent) {
                        TextRenderer.drawCached(text, textSize * getSpriteScale(),
                                sprite.getX() + offsetX, sprite.getY() + offsetY
                                        + height * getSpriteScale(), width, fontIndex,
                                wrapWidth, wrapEnabled);
                    } else {
                        TextRenderer.drawCached(text, textSize, sprite.getX()
                                        + offsetX,
                                sprite.getY() + offsetY, width, fontIndex, wrapWidth,
                                wrapEnabled);
                    }

                } else if (scaleWithParent) {
                    TextRenderer.drawText(text, textSize * getSpriteScale(),
                            sprite.getX() + offsetX, sprite.getY() + offsetY
                                    + height * getSpriteScale(), width, (pressed && tint != null) ? tint : color, fontIndex,
                            wrapWidth, wrapEnabled);
                } else {
                    TextRenderer.drawText(text, textSize, sprite.getX()
                                    + offsetX,
                            sprite.getY() + offsetY, width, (pressed && tint != null) ? tint : color, fontIndex, wrapWidth,
                            wrapEnabled);
                }
            } else if (mode == 0) {
                // With textMode true, modes 0, 1 and 2 choose the primary, secondary or cached
                // primary call and use the public scale field as the text size.
                if (scaleWithParent) {
                    TextRenderer.drawPrimary(text, scale * getSpriteScale(), offsetX + sprite.getX(), sprite.getY() + offsetY + height * getSpriteScale(), width, (pressed && tint != null) ? tint : color);
                } else {
                    TextRenderer.drawPrimary(text, scale, sprite.getX() + offsetX, sprite.getY() + offsetY, width, (pressed && tint != null) ? tint : color);
                }
            } else if (mode == 1) {
                if (scaleWithParent) {
                    TextRenderer.drawSecondary(text, scale * getSpriteScale(), offsetX + sprite.getX(), sprite.getY() + offsetY + height * getSpriteScale(), width, (pressed && tint != null) ? tint : color);
                } else {
                    TextRenderer.drawSecondary(text, scale, sprite.getX() + offsetX, sprite.getY() + offsetY, width, (pressed && tint != null) ? tint : color);
                }
            } else if (mode == 2) {
                if (scaleWithParent) {
                    TextRenderer.drawPrimaryCached(text, scale * getSpriteScale(), sprite.getX() + offsetX, sprite.getY() + offsetY + height * getSpriteScale(), width);
                } else {
                    TextRenderer.drawPrimaryCached(text, scale, sprite.getX() + offsetX, sprite.getY() + offsetY, width);
                }
            }
        }

        private void drawElement(SpriteBatch batch, boolean pressed) {

            // Layer 0 elements always draw; others draw only when the button's layer matches. With
            // the button on layer 2, elements on 0 and 2 draw and those on 1 are skipped.
            if ((SpriteButton.this.layer != layer && layer != 0) || !visible) {
                return;
            }

            if (text != null) {
                drawText();
            } else if (region != null) {
                drawRegion(batch, pressed);
            } else if (patch != null) {
                drawPatch(batch, pressed);
            }
        }

        private void drawRegion(SpriteBatch batch, boolean pressed) {
            if (rotationSpeed != 0) {
                // rotationSpeed times the frame delta is added each time this element is drawn;
                // batch.draw takes the result in degrees.
                rotation += rotationSpeed * FrameTime.getFrameDelta();
            }

            if (pressed && this.tint != null) {
                batch.setColor(this.tint);
            } else if (color != null) {
                batch.setColor(color);
            }

            // The mask calls run in the order beginMask, maskRect, beginContent, then endMask
            // after the draw. The rect is placed at the element's position plus the clip offsets.
            if (clipped) {
                DepthMaskRenderer.beginMask(batch);
                DepthMaskRenderer.maskRect(sprite.getX() + offsetX + clipOffsetX, sprite.getY() + offsetY + clipOffsetY, clipWidth, clipHeight);
                DepthMaskRenderer.beginContent();
            }

            // TextureRegion.flip changes the region object itself, so it is flipped just before
            // drawing and flipped back just after to leave it as it was.
            if (flipX || flipY) {
                region.flip(flipX, flipY);
            }

            batch.draw(region, sprite.getX() + offsetX, sprite.getY() + offsetY,
                width/2f, height/2f,
                width, height,
                    scale, scale,
                    rotation);
            if (flipX || flipY) {
                region.flip(flipX, flipY);
            }

            if (clipped) {
                DepthMaskRenderer.endMask();
            }

            // The colour is reset to white only when one of the branches above changed it.
            if (color != null || (pressed && tint != null)) {
                batch.setColor(Color.WHITE);
            }

            // The shadow repeats the draw in black using the button's pressAmount, so the element
            // darkens in step with the button.
            if (shadowed && pressAmount > 0) {
                batch.setColor(0, 0, 0, pressAmount);

                if (flipX || flipY) {
                    region.flip(flipX, flipY);
                }
                batch.draw(region, sprite.getX() + offsetX, sprite.getY()
                                + offsetY, width / 2, height / 2, width, height, scale, scale,
                        rotation);

                if (flipX || flipY) {
                    region.flip(flipX, flipY);
                }
                batch.setColor(1, 1, 1, 1);
            }
        }

        /**
         * Follows the same colour, clip and shadow steps as drawRegion, without flipping.
         */
        private void drawPatch(SpriteBatch batch, boolean pressed) {
            if (rotationSpeed != 0) {
                rotation += rotationSpeed * FrameTime.getFrameDelta();
            }

            if (pressed && this.tint != null) {
                batch.setColor(this.tint);
            } else if (color != null) {
                batch.setColor(color);
            }

            if (clipped) {
                DepthMaskRenderer.beginMask(batch);
                DepthMaskRenderer.maskRect(sprite.getX() + offsetX + clipOffsetX, sprite.getY()
                        + offsetY + clipOffsetY,
                        clipWidth, clipHeight);
                DepthMaskRenderer.beginContent();
            }
            patch.draw(batch, sprite.getX() + offsetX,
                    sprite.getY() + this.offsetY, width / 2, height / 2, width, height, scale, scale,
                    rotation);
            if (clipped) {
                DepthMaskRenderer.endMask();
            }

            if (color != null || (pressed && tint != null)) {
                batch.setColor(Color.WHITE);
            }

            if (shadowed && pressAmount > 0) {
                batch.setColor(0, 0, 0, pressAmount);
                patch.draw(batch, sprite.getX() + offsetX,
                        sprite.getY() + this.offsetY, width / 2, height / 2, width, height, scale, scale,
                        rotation);
                batch.setColor(1, 1, 1, 1);
            }
        }

        private void drawWhenBelow(SpriteBatch batch, boolean pressed) {
            if (drawBelow) {
                drawElement(batch, pressed);
            }
        }

        private void drawWhenAbove(SpriteBatch batch, boolean pressed) {
            if (drawAbove) {
                drawElement(batch, pressed);
            }
        }

        /**
         * Sets the normal colour; the pressed tint field is a separate value and is not changed
         * here.
         */
        public Element setTint(Color c) {
            this.color = c;
            return this;
        }

        public Element setFontIndex(int i) {
            this.fontIndex = i;
            return this;
        }

        public Element setDrawBelow(boolean b) {
            drawBelow = b;
            return this;
        }

        public Element setShadowed(boolean s) {
            this.shadowed = s;
            return this;
        }

        /**
         * Sets the draw-above flag and the shadow flag; flipX and flipY stay as they were.
         */
        public Element setFlip(boolean above, boolean shadow) {
            this.drawAbove = above;
            this.shadowed = shadow;
            return this;
        }

        /**
         * Re-centres only when the element has a height, which text built by the ten-argument
         * constructor does not. Without scaleWithParent, a height of 100 and a measured height of
         * 40 give offsetY = 100 - (100 - 40) / 2 = 70.
         */
        public Element setText(String txt) {
            this.text = txt;
            if(height > 0) {
            if(scaleWithParent) {
                this.height = TextRenderer.measureHeightAt(text,
                        textSize,
                        (int) width,
                        true,
                        fontIndex) / 2;
            } else {
                offsetY = height - (height - TextRenderer.measureHeightAt(text,
                        textSize,
                        (int) width,
                        true,
                        fontIndex)) / 2;
            }

            }
            return this;
        }

        public void setRegion(TextureRegion region) {
            this.region = region;
        }

        /**
         * Hidden elements are skipped in every pass by drawElement.
         */
        private boolean visible = true;

        private Color color;
        private Color tint;
        private TextureRegion region;
        /**
         * Draw scale for regions and patches, and the text size in the textMode branches of
         * drawText.
         */
        public float scale;
        private float offsetX;
        private float offsetY;
        private float width;
        private float height;

        private float textSize;
        private String text;
        private NinePatch patch;
        private int fontIndex;
        private float clipOffsetX;
        private float clipOffsetY;
        private float clipWidth;
        private float clipHeight;

        // TextureRegion
        private Element(TextureRegion region, float x, float y, float w, float h,
                        float rotationSpeed, int l) {
            // A non-zero rotationSpeed makes drawRegion turn the element on each draw.
            scale = 1f;
            this.region = region;
            offsetX = x;
            offsetY = y;
            width = w;
            height = h;
            layer = l;
            this.rotationSpeed = rotationSpeed;
        }

        // Text Frames
        private Element(String txt, float scale, float offsetX, float offsetY, float w, Color c,
                        int fontIndex, int wrapWidth, boolean wrap, int l) {
            // Height stays 0 here, so setText never re-centres this kind of element.
            text = txt;
            textSize = scale;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            width = w;
            this.color = c;
            this.wrapWidth = wrapWidth;
            wrapEnabled = wrap;
            this.fontIndex = fontIndex;
            layer = l;
        }

        // Text Resizing; the y argument is not used, the text is centred within h
        private Element(String txt, float scale, float offsetX, float y, float w, float h, Color c,
                        int fontIndex, int wrapWidth, boolean wrap,
                        boolean scaleWithParent, int l) {
            text = txt;
            textSize = scale;
            this.scaleWithParent = scaleWithParent;
            this.offsetX = offsetX;
            width = w;
            this.color = c;
            this.wrapWidth = wrapWidth;
            this.wrapEnabled = wrap;
            this.fontIndex = fontIndex;

            // With scaleWithParent, offsetY is the middle of h and height is half the measured
            // height, which drawText scales and adds back. At sprite scale 1, with h 100 and a
            // measured height of 40, y = 50 + 20 = 70, matching the other branch's 100 - (100 -
            // 40) / 2 = 70.
            if (scaleWithParent) {
                this.offsetY = h / 2;
                this.height = TextRenderer.measureHeightAt(txt, scale, (int)
                        w, true, fontIndex) / 2;
            } else {
                this.offsetY = h - (h - TextRenderer.measureHeightAt(txt, scale,
                        (int) w, true, fontIndex)) / 2f;
                this.height = h;
            }

            layer = l;
        }

        // NinePatch
        private Element(NinePatch p, float x, float y, float w, float h,
                        int layer) {
            scale = 1;
            patch = p;
            offsetX = x;
            offsetY = y;
            width = w;
            height = h;
            this.layer = layer;
            this.rotationSpeed = 0;
        }
    }
}
