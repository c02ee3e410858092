/*
 * Builds one selectable odds button for a betting market and adds it to the shared stage. The
 * constructor compares the new odds with the earlier value SmoothedValue held for the same player
 * id to pick a trend arrow. It picks a background style from the width and puts the label and
 * formatted odds on top. A click either adds the selection straight to betsPage, when that page
 * already holds bets, or opens it in notificationPanel. Each frame, draw counts down the change
 * flash, then places and renders the button, while highlight and unhighlight swap the selected
 * background.
 */
package com.cyralix.blackmakerx.gui;

import com.cyralix.blackmakerx.DisplayFormat;
import com.cyralix.blackmakerx.SmoothedValue;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class BetButton {

    private SocialBettingGame game;
    private int playerId;
    /**
     * Holds ptValue from the constructor; it is public and is not read inside this class.
     */
    public float betAmount;
    private String label;
    private String title;
    private float odds;
    /**
     * Seconds left showing a rise or fall arrow; it is set to 1.5 only for trend 2 or 3, and
     * draw() counts it down.
     */
    private float flashTimer;
    /**
     * Column of buttonBetRegions, chosen from the width: 1 for 328, 2 for 492, 0 for any other
     * width.
     */
    private int mode;

    public SpriteButton button;

    /**
     * left is the button's left edge, width also picks the style, and ptValue becomes betAmount.
     * itemCount, the number of options in the market, is not used.
     */
    public BetButton(final SocialBettingGame g, String playerIdText, final int eventId, final int marketId, final String homeTeam, final String awayTeam, final String categoryName, final String eventTime, String label, String title, float oddsValue, final int layoutType, final int itemCount, float left, float ptValue, int width)
    {
        // 1 = unchanged, 2 = odds rose, 3 = odds fell, 4 = not selectable
        int trend;
        this.game = g;
        this.playerId = Integer.parseInt(playerIdText);
        this.betAmount = ptValue;
        this.label = label;
        this.title = title;
        this.odds = oddsValue;
        // The returned earlier value for this player id is compared with oddsValue below to choose
        // the trend arrow.
        float previousOdds = SmoothedValue.swapValue(this.playerId, oddsValue);

        // Only layoutType 1 with a nonzero earlier value compares odds; e.g. earlier 1.80 and now
        // 2.10 gives trend 2, a first sighting (0.0) gives trend 1, and layoutType 0 always gives
        // 4.
        if (layoutType != 1 || previousOdds == 0.0F)
        {
            if (layoutType == 0)
            {
                trend = 4;
            }
            else
            {
                trend = 1;
            }
        }
        else if (oddsValue > previousOdds)
        {
            trend = 2;
        }
        else if (oddsValue < previousOdds)
        {
            trend = 3;
        }
        else
        {
            trend = 1;
        }

        if (trend == 2 || trend == 3)
        {
            this.flashTimer = 1.5F;
        }

        if (width == 328)
        {
            this.mode = 1;
        }
        else if (width == 492)
        {
            this.mode = 2;
        }
        else
        {
            this.mode = 0;
        }

        // The button starts at y 0; draw() moves it to the row's offset each frame.
        this.button = new SpriteButton(g.buttonBetRegions[0][this.mode], left, 0.0F, (float) width, 80.0F, new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float clickX, float clickY)
            {
                BetButton self = BetButton.this;

                // With bets already collected, the selection joins them directly; otherwise the
                // notification panel opens for this single button.
                if (g.betsPage.getBetCount() > 0)
                {
                    g.betsPage.placeBet(self.playerId, eventId, marketId, eventTime, categoryName, homeTeam + " - " + awayTeam, self.title, self.label, oddsValue);
                }
                else
                {
                    g.notificationPanel.openBet(self, eventId, marketId, self.playerId, self.label, self.title, self.odds, layoutType, homeTeam, awayTeam, categoryName, eventTime);
                }
            }
        });
        // The trend arrow fills the rightmost 171 px, so the label and odds positions below are
        // measured against width - 171.
        this.button.addElement(SocialBettingGame.findRegion("but_bet_kf" + trend), width - 171, 0, 171, 80);

        // Narrow buttons get a text width limit of width - 171 so the label stays left of the
        // arrow; for 328 that leaves 157 px.
        if (width <= 328)
        {
            this.button.addText(this.label, 30.0F, 0.0F, 52.0F, width - 171, Color.WHITE, 1, false);
        }
        else
        {
            this.button.addText(this.label, 30.0F, 50.0F, 52.0F, Color.WHITE);
        }

        // The odds text is black only for trend 1, the same tint draw() restores when a flash
        // ends.
        this.button.addText(DisplayFormat.formatMultiplier(this.odds, g.session.getOdd()), 36.0F, width - 171, 53.0F, 171.0F, trend == 1 ? Color.BLACK : Color.WHITE, 1, 1, false);
        this.button.setDragCancel(true);
        SocialBettingGame.stage.addActor(this.button);

        // Layout 0 buttons, shown with trend 4, cannot be tapped.
        if (layoutType == 0)
        {
            this.button.setTouchable(Touchable.disabled);
        }

        // When the notification panel is showing this player id, it is attached to this newly
        // built button.
        if (g.notificationPanel.getBetId() == this.playerId)
        {
            g.notificationPanel.attachMenu(this);
        }
    }

    public void setLabel(String newLabel)
    {
        this.label = newLabel;
    }

    /**
     * Reads the tint that highlight() and unhighlight() give element 1.
     */
    public boolean isHighlighted()
    {
        return this.button.getElement(1).getColor() == Color.BLACK;
    }

    public void unhighlight()
    {
        this.button.setRegion(this.game.buttonBetRegions[0][this.mode]);
        this.button.getElement(1).setTint(Color.WHITE);
    }

    public void draw(SpriteBatch batch, float deltaTime, float yOffset)
    {
        // When the flash ends, element 0 takes the trend-1 region and element 2 the black tint
        // trend 1 uses, so a rise or fall shows for 1.5 s.
        if (this.flashTimer > 0.0F)
        {
            this.flashTimer -= deltaTime;

            if (this.flashTimer <= 0.0F)
            {
                this.button.getElement(0).setRegion(SocialBettingGame.findRegion("but_bet_kf1"));
                this.button.getElement(2).setTint(Color.BLACK);
            }
        }

        this.button.setPositionY(yOffset);
        this.button.draw(batch);
    }

    public void highlight()
    {
        this.button.setRegion(this.game.buttonBetRegions[1][this.mode]);
        this.button.getElement(1).setTint(Color.BLACK);
    }
}
