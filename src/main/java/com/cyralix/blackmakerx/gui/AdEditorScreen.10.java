package com.cyralix.blackmakerx.gui;

import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.boards.UserRow2;
import com.cyralix.blackmakerx.ldutils.DepthMaskRenderer;
import com.cyralix.blackmakerx.ldutils.ObjectMatcher;
import com.cyralix.blackmakerx.ldutils.animations.PingPongValue;
import com.cyralix.blackmakerx.ldutils.ui.AlignedRegion;
import com.cyralix.blackmakerx.ldutils.ui.ColorTextButton;
import com.cyralix.blackmakerx.ldutils.ui.FlingScroller;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class AdEditorScreen
    implements InputProcessor
{

    private Rectangle bounds;
    private boolean active;
    private float adProgress;
    public SocialBettingGame game;
    private int mode;
    private int centerX;
    private AlignedRegion backPattern;
    public boolean active2;
    private NinePatch frame;
    private Array<UserRow2> items;
    private FlingScroller panel;
    private SpriteButton buttons[];
    private InputProcessor inputHandler;
    private TextureRegion headerRegion;
    private TextureRegion backgroundRegion;
    private TextureRegion highlightRegion;
    private TextureRegion panelRegion;
    private PingPongValue animation;
    private TextureRegion icons[];
    private String title;
    private TextField inputField;
    private String subtitle;
    private ColorTextButton actionButton;
    private String message;
    private String subtitle2;
    private int values[];
    private String labels[];

    private void drawBoards(SpriteBatch batch)
    {
        DepthMaskRenderer.beginMask(batch);
        // Rows are clipped to a band 210 above the bottom edge. With height 1000 the band is 450
        // tall, or 350 in mode 7.
        DepthMaskRenderer.maskRect(bounds.x, bounds.y + 210F, bounds.width, (bounds.height - 550F) - (mode == 7 ? 100 : 0));
        DepthMaskRenderer.beginContent();
        // Every row is drawn at the scroller's current offset, and the mask hides whatever falls
        // outside the band.
        for(Iterator iterator = items.iterator(); iterator.hasNext(); ((UserRow2)iterator.next()).drawRow(batch, bounds.x, panel.getPosition()));
        DepthMaskRenderer.endMask();
    }

    public void render(SpriteBatch spritebatch, float f)
    {
        // While active2 is false nothing is drawn and progress does not advance in either
        // direction.
        if(!active2)
            return;
        // Slide the panel in while active, out otherwise; finish once fully hidden.
        if(active)
        {
            if(adProgress < 1.0F)
            {
                // Progress changes by 5 per unit of f, so a full slide takes 0.2 units of f.
                adProgress += f * 5F;
                // The clamp lands x exactly on its final position, and the < 1 test then stops
                // further updates.
                if(adProgress > 1.0F)
                    adProgress = 1.0F;
                // While entering, the panel slides in from the left. With width 1000 and centerX
                // 1040, x moves from -1000 at progress 0 to 40 at progress 1.
                bounds.x = -bounds.width + (float)centerX * adProgress;
            }
        } else
        {
            if(adProgress > 0.0F)
            {
                adProgress -= f * 5F;
                // Clamping to exactly 0 is what lets the equality test below fire. Without it
                // progress would go negative and finishState would never run.
                if(adProgress < 0.0F)
                    adProgress = 0.0F;
                // While leaving, the panel exits to the right. At progress 1 x is virtualWidth -
                // centerX, and at 0 it is virtualWidth, off screen.
                bounds.x = (float)SocialBettingGame.virtualWidth - (float)centerX * adProgress;
            }
            // Once fully hidden, finishState runs and this frame draws nothing.
            if(adProgress == 0.0F)
            {
                finishState();
                return;
            }
        }
        // The backdrop fades with the slide up to 0.8 alpha. It is drawn 10 wider on each side so
        // no edge shows during the slide.
        spritebatch.setColor(1.0F, 1.0F, 1.0F, 0.8F * adProgress);
        spritebatch.draw(game.textureBlack, -10F, 0.0F, SocialBettingGame.virtualWidth + 20, SocialBettingGame.virtualHeight);
        // Resetting the tint keeps the backdrop alpha off every later draw.
        spritebatch.setColor(Color.WHITE);
        // The overlay appears only after the panel has fully arrived.
        if(mode == 23 && active && adProgress >= 1.0F)
            game.drawOverlay();
        if(ObjectMatcher.matchesAny(mode, new int[] {
    2, 4, 5, 6, 7, 8, 9, 12, 31, 32, 
    33, 42, 41
}))
        {
            spritebatch.draw(highlightRegion, bounds.x + 615F, (bounds.y + bounds.height) - 56F, 342F, 113F);
            if(ObjectMatcher.matchesAny(mode, new int[] {
    2, 4, 5
}))
                TextRenderer.drawText(LocalizedStrings.editTitle.toUpperCase(), 30F, bounds.x + 680F, bounds.y + bounds.height + 42F, 0.0F, SocialBettingGame.colorCharcoal, 1);
            else
            if(ObjectMatcher.matchesAny(mode, new int[] {
    31, 32, 33, 42
}))
            {
                TextRenderer.drawText(LocalizedStrings.boardTitle.toUpperCase(), 30F, bounds.x + 669F, bounds.y + bounds.height + 42F, 0.0F, SocialBettingGame.colorYellow, 1);
                TextRenderer.drawText(game.session.getActiveBoard().getName(), 28F, bounds.x + 800F, bounds.y + bounds.height + 40F, Color.WHITE);
            } else
            if(mode == 12)
                TextRenderer.drawText(LocalizedStrings.altEditTitle.toUpperCase(), 30F, bounds.x + 680F, bounds.y + bounds.height + 42F, 0.0F, SocialBettingGame.colorCharcoal, 1);
            else
            if(mode == 41)
                TextRenderer.drawText(game.session.getActiveEvent().getTitle(), 28F, bounds.x + 615F, bounds.y + bounds.height + 40F, 342F, Color.WHITE, 1, false);
            else
            {
                // The scroller advances only in modes 6, 7, 8 and 9. In every other mode its
                // position stays frozen.
                panel.update(f);
                // A count of 1 or less takes the singular title.
                TextRenderer.drawText((values[0] <= 1 ? LocalizedStrings.itemTitle : LocalizedStrings.itemsTitle).toUpperCase(), 30F, bounds.x + 680F, bounds.y + bounds.height + 42F, 0.0F, SocialBettingGame.colorCharcoal, 1);
            }
        }
        DepthMaskRenderer.beginMask(spritebatch);
        // The pattern is kept inside the frame's 4 px border and below the top 100, which is left
        // for the header tab.
        DepthMaskRenderer.maskRect(bounds.x + 4F, bounds.y + 4F, bounds.width - 8F, bounds.height - 108F);
        DepthMaskRenderer.beginContent();
        backPattern.setOffsetX(bounds.x + 5F);
        backPattern.draw(spritebatch);
        DepthMaskRenderer.endMask();
        frame.draw(spritebatch, bounds.x, bounds.y, bounds.width, bounds.height - 100F);
        if(mode == 42 && game.session.getActiveBoard().getState() == 4)
            game.drawSpinner(f, bounds.x + 240F, bounds.y + 138F, 570F, 570F, Color.WHITE);
        spritebatch.draw(headerRegion, bounds.x + 38F, (bounds.y + bounds.height) - 300F, 974F, 300F);
        // && binds tighter than ||, so mode 24 draws this only when values[0] is 1. Modes 1, 13
        // and 20 always draw it.
        if(ObjectMatcher.matchesAny(mode, new int[] {
    1, 13, 20
}) || mode == 24 && values[0] == 1)
            spritebatch.draw(backgroundRegion, bounds.x + 132F, bounds.y + 263F, 787F, 190F);
        // A mode with no branch here draws only the shared frame and header.
        if(mode == 1 || mode == 13)
            drawConfirmPanel(spritebatch, f);
        else
        if(mode == 2 || mode == 4 || mode == 5 || mode == 12)
            drawEditState(spritebatch, f);
        else
        if(mode == 16)
            drawIntro(spritebatch, f);
        else
        if(mode == 6)
            drawTitleScreen(spritebatch, f);
        else
        if(mode == 7)
            drawTwoButtonScreen(spritebatch, f);
        else
        if(mode == 8)
            drawSummary2(spritebatch, f);
        else
        if(mode == 9)
            drawSummary(spritebatch, f);
        else
        if(mode == 10)
            drawCardGrid(spritebatch, f);
        else
        if(mode == 11)
            drawSlots(spritebatch, f);
        else
        if(mode == 14)
            drawConfirm(spritebatch);
        else
        if(mode == 17)
            drawInfo(spritebatch);
        else
        if(mode == 15)
            drawRoleSlots(spritebatch);
        else
        if(mode == 18)
            drawDetails(spritebatch);
        else
        if(mode == 21)
            drawSettings(spritebatch);
        else
        if(mode == 19)
            drawResult(spritebatch, f);
        else
        if(mode == 37)
            drawHeader(spritebatch, f);
        else
        if(mode == 38)
            drawRules(spritebatch, f);
        else
        if(mode == 20)
            drawHandicap(spritebatch);
        else
        if(mode == 22)
            drawBoardList(spritebatch, f);
        else
        if(mode == 23)
            drawAdEditor(spritebatch, f);
        else
        if(mode == 24)
            drawBetting(spritebatch, f);
        else
        if(mode == 25)
            drawStatsOverview(spritebatch);
        else
        if(mode == 26)
            drawPromoPanel(spritebatch, f);
        else
        if(mode == 40)
            drawDetail(spritebatch, f);
        else
        if(mode == 41)
            drawWinning(spritebatch, f);
        else
        if(mode == 27)
            renderInvite(spritebatch, f);
        else
        if(mode == 28)
            drawWheelScreen(spritebatch, f);
        else
        if(mode == 29)
            drawOutcome(spritebatch);
        else
        if(mode == 30)
            drawRewardCount(spritebatch);
        else
        if(mode == 31)
            drawMainPanel(spritebatch, f);
        else
        if(mode == 32)
            drawStats(spritebatch, f);
        else
        if(mode == 33)
            renderMain(spritebatch, f);
        else
        if(mode == 42)
            drawResultPanel(spritebatch, f);
        else
        if(mode == 34)
            drawInfo2(spritebatch);
        else
        if(mode == 35)
            drawOptions(spritebatch);
        else
        if(mode == 36)
            drawSummary3(spritebatch, f);
        else
        if(mode == 39)
            drawScore(spritebatch, f);
        else
        if(mode == 43)
            drawControls(spritebatch);
        if(buttons[0].isVisible())
        {
            // The anchor is reset every frame so the button follows the slide. The button is then
            // shifted 20 left and drawn last, on top.
            buttons[0].setAnchorX(bounds.x + 965F);
            buttons[0].setX(buttons[0].getX() - 20F);
            buttons[0].render(spritebatch);
        }
    }

    /**
     * These callbacks always return false, so the events go on to other input processors.
     */
    @Override
    public boolean keyTyped(char character)
    {
        return false;
    }

    @Override
    public boolean keyDown(int keycode)
    {
        return false;
    }

    @Override
    public boolean keyUp(int keycode)
    {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY)
    {
        return false;
    }
}
