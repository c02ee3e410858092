/*
 * Holds one bet-slip entry and draws it as a 1040 by 115 row on a SpriteBatch. The constructor
 * stores the texts, builds a header line from a localized prefix, the date and the time, and turns
 * the numeric state into a style number. drawRow is given a scroll offset and adds the row's own
 * vertical offset to it. It then paints a translucent background, a style-dependent bar and the
 * texts, with the detail line in the style's colour taken from the bets page.
 */
package com.cyralix.blackmakerx.gui.boards;

import com.cyralix.blackmakerx.DisplayFormat;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.AdEditorScreen;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class BetSlipRow2 {
    private AdEditorScreen screen;
    private int sportId;
    private String title;
    private String detail;
    private String info;
    private String caption;
    private String label;
    private int styleIndex;
    /**
     * Vertical position of this row inside its list, added to the caller's offset in drawRow.
     */
    private float offsetY;

    public BetSlipRow2(AdEditorScreen screen, String time, String date, String title,
                       String info, String detail, String caption, int sportId,
                       int state,
                       float offsetY) {
        this.screen = screen;
        this.caption = caption;
        this.sportId = sportId;

        this.title = title;
        this.info = info;
        this.detail = detail;
        // Each @ in the pattern takes the next array item in turn, giving prefix, date and time
        // separated by spaced bars.
        label = TextRenderer.fillPlaceholders("@  |  @  |  @", new Object[]{
                LocalizedStrings.betHeaderPrefix, date, time
        });
        this.offsetY = offsetY;

        // Maps state to a style from 1 to 6. drawRow uses styleIndex - 1 to index both
        // betBars and betColors.
        if (state == 0)
            styleIndex = 1;
        else if (state == 1)
            styleIndex = 2;
        else if(state == -1)
            styleIndex = 3;
        else if(state == -2)
            styleIndex = 4;
        else if(state == 2)
            styleIndex = 5;
        else if(state == 3)
            styleIndex = 6;
    }

    public void drawRow(SpriteBatch batch, float offsetX, float offsetY) {
        // The caller's offset moves the whole list, and adding the stored offset places this row
        // within it.
        offsetY += this.offsetY;

        // Background
        batch.setColor(1, 1, 1, 0.5f);
        batch.draw(screen.game.textureBlack, 5 + offsetX, offsetY, 1040, 115);
        // Resets the tint so the bar and texts drawn after this are not at half opacity.
        batch.setColor(Color.WHITE);

        // Main details
        batch.draw(screen.game.betsPage.betBars[styleIndex - 1],
                offsetX + 830, offsetY + 17, 194, 80);
        TextRenderer.drawText(LocalizedStrings.infoLabel, 24, offsetX + 30, offsetY + 90,
                SocialBettingGame.colorGray);
        TextRenderer.drawText(label, 28, offsetX + 70, offsetY + 275,
                SocialBettingGame.colorGray);
        TextRenderer.drawText(DisplayFormat.getTextLine(sportId), 28, offsetX + 1020, offsetY + 275, 0,
                SocialBettingGame.colorGray, 16, false);

        // Bet descriptions
        TextRenderer.drawText(info, 28, offsetX + 160, offsetY + 90,
                Color.WHITE);
        TextRenderer.drawText(title, 36, offsetX + 70, offsetY + 230,
                740, Color.WHITE, 8, true);
        TextRenderer.drawText(detail, 36, offsetX + 160, offsetY + 50,
                screen.game.betsPage.betColors[styleIndex - 1]);

        // Caption
        TextRenderer.drawText(caption, 36, offsetX + 830, offsetY + 70, 194,
                Color.WHITE, 1, 1);
    }
}
