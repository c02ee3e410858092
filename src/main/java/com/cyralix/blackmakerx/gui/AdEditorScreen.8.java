package com.cyralix.blackmakerx.gui;

import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.boards.ClubRow;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.server.RemoteConfig;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;

/**
 * Draws the editor dialog's layouts inside bounds. libGDX's y axis points up, so
 * bounds.y+bounds.height-N measures down from the top edge and bounds.y+N measures up from the
 * bottom.
 */
public class AdEditorScreen implements InputProcessor {

	// Owning game instance
	public SocialBettingGame game;
	
	// Screen mode
	private int mode;
	
	// Values
	private int[] values;
	private String title;
	private String subtitle2;
	private String message;
	private String[] labels;
	private String footerText;
	private String amountText;
	public boolean active2;
	private int roundNumber; // 0=coins, otherwise bucks
		
	// Bounds
	private Rectangle bounds;	
	private TextField inputField;
			
	// UI
	private SpriteButton[] buttons;
	/**
	 * Most layouts draw icons[0] inset beneath icons[1]. drawControls uses icons[0] alone as a
	 * full-width image.
	 */
	private TextureRegion[] icons;
	
	// Title, icon, star level and row values
	private void drawInfo2(SpriteBatch batch) {
		int[] offsets;
		
		int i;
		
		// Draw title and message
		TextRenderer.drawText(title, 72f, bounds.x+386f, bounds.y+bounds.height-82f, 0f, Color.WHITE, Align.center);
		TextRenderer.drawText(message, 36f, bounds.x, bounds.y+bounds.height-236f, bounds.width, Color.WHITE, Align.center, false);
		// icons[0] is drawn first, inset 18 px and 36 px smaller (164 vs 200), so it sits centered
		// behind icons[1]. The settings and details layouts use the same layering with 15 and 30
		// px.
		batch.draw(icons[0], bounds.x+142f+18f, bounds.y+bounds.height-170f+18f, 164f, 164f);
		batch.draw(icons[1], bounds.x+142f, bounds.y+bounds.height-170f, 200f, 200f);
		
		// Star level
		ClubRow cr = game.ratingPage.getRow(values[0]);
		// One star per club level, 44 px apart. A level of 0 or less draws none.
		for(i=0; i<cr.getLevel(); i++)
			batch.draw(game.iconStar, bounds.x+386f+i*44, bounds.y+bounds.height-70f, 37f, 35f);
		
		String[][] textValues = new String[][] {
				new String[] { LocalizedStrings.labelMembers+": ", cr.getMembers() },
				new String[] { LocalizedStrings.labelBets+": ", cr.getBets() },
				new String[] { LocalizedStrings.labelLimit+": ", cr.getLimit() },
				new String[] { LocalizedStrings.labelDate+": ", cr.getDate() }
		};
		
		// Display labels and values
		for(i=0; i<textValues.length; i++) {
			// Centers label and value together across the full width with no gap. offsets[0]
			// places the label and offsets[1] the value. Each row sits 65 px below the previous
			// one, from y+535 down to y+340.
			offsets = TextRenderer.centerOffsets((int)bounds.width, TextRenderer.measureWidth(textValues[i][0], 36f), TextRenderer.measureWidthAt(textValues[i][1], 36f, Align.center), 0);
			TextRenderer.drawText(textValues[i][0], 36f, bounds.x+offsets[0], bounds.y+535f-i*65, 0f, Color.WHITE);
			TextRenderer.drawText(textValues[i][1], 36f, bounds.x+offsets[1], bounds.y+535f-i*65, 0f, SocialBettingGame.colorGreen, Align.center);
		}
		
		// Button
		buttons[1].setPositionX(bounds.x+170f);
		buttons[1].draw(batch);
	}
	
	// Editor row
	private void drawRow(SpriteBatch batch) {
		float ypos = bounds.y+bounds.height-300f;
		// The amount label starts at x+150. The currency icon (+155) and amount value (+200) are
		// placed after its measured width, so they follow the label's localized length.
		float widthA = TextRenderer.measureWidth(LocalizedStrings.labelAmount+":", 36f);
		// The footer label is right-aligned to end widthC plus 5 px left of the value anchor at
		// x+837, so a longer footer value pushes the label further left.
		float widthC = TextRenderer.measureWidthAt(footerText, 36f, Align.center);
		
		// Currency icon
		if(mode == 8 || mode == 9) batch.draw(values[1] == 0 ? game.iconCoin : game.iconBucks, bounds.x+widthA+155f, ypos+32f, 39f, 35f);
		else batch.draw(game.getCurrencyIcon(), bounds.x+widthA+155f, ypos+32f, 39f, 35f);
						
		// Labels
		TextRenderer.drawText(LocalizedStrings.labelAmount+":", 36f, bounds.x+150f, ypos+64f, Color.WHITE);
		TextRenderer.drawText(LocalizedStrings.labelFooter+":", 36f, bounds.x+832f-widthC, ypos+64f, 0f, Color.WHITE, Align.right, false);
		
		// Values
		TextRenderer.drawText(amountText, 36f, bounds.x+widthA+200f, ypos+64f, 0f, SocialBettingGame.colorYellow, Align.center);
		TextRenderer.drawText(footerText, 36f, bounds.x+837f, ypos+64f, 0f, SocialBettingGame.colorYellow, Align.center, Align.right);
	}
	
	// Summary
	private void drawSummary3(SpriteBatch batch, float dt) {		
		// Place and draw buttons
		TextRenderer.drawText(LocalizedStrings.titleSummary.toUpperCase(), 72f, bounds.x, bounds.y+bounds.height-75f, bounds.width, Color.WHITE, 1, Align.center);
		TextRenderer.drawText(LocalizedStrings.textSummary, 36f, bounds.x, bounds.y+bounds.height-236f, bounds.width, Color.WHITE, Align.center, false);
		game.ownerPage.drawSummaryPanel(batch, dt, bounds);
		// The two placeholders take SocialBettingGame.buttonHeight and bannerWidth, digit-grouped,
		// in that order.
		TextRenderer.drawText(TextRenderer.fillPlaceholders(LocalizedStrings.textSummaryLimits, new Object[] { TextRenderer.groupDigits(SocialBettingGame.buttonHeight), TextRenderer.groupDigits(SocialBettingGame.bannerWidth) }), 36f, bounds.x, bounds.y+305f, bounds.width, SocialBettingGame.colorGray, Align.center, false);
		// Touchable is re-evaluated every frame, so the button stays disabled until the summary
		// panel reports ready.
		buttons[1].setTouchable(game.ownerPage.isSummaryReady() ? Touchable.enabled : Touchable.disabled);
		// buttons[1] is shared by every layout, so each draw method sets its x again right before
		// drawing.
		buttons[1].setPositionX(bounds.x+170f);
		buttons[1].draw(batch);
	}

	// Options
	private void drawOptions(SpriteBatch batch) {		
		// Place and draw buttons
		TextRenderer.drawText(LocalizedStrings.titleOptions.toUpperCase(), 72f, bounds.x, bounds.y+bounds.height-75f, bounds.width, Color.WHITE, 1, Align.center);
		TextRenderer.drawText(LocalizedStrings.textOptions, 36f, bounds.x, bounds.y+bounds.height-236f, bounds.width, Color.WHITE, Align.center, false);
		game.ownerPage.drawOptionsPanel(batch, bounds);
		TextRenderer.drawText(LocalizedStrings.textOptionsHint, 36f, bounds.x, bounds.y+305f, bounds.width, SocialBettingGame.colorGray, Align.center, false);
		// Same per-frame gate, driven by the options panel.
		buttons[1].setTouchable(game.ownerPage.isOptionsReady() ? Touchable.enabled : Touchable.disabled);
		buttons[1].setPositionX(bounds.x+170f);
		buttons[1].draw(batch);
	}

	// Settings
	private void drawSettings(SpriteBatch batch) {
		// Settings header
		TextRenderer.drawText(LocalizedStrings.titleSettings.toUpperCase(), 72f, bounds.x, bounds.y+bounds.height-75f, bounds.width, Color.WHITE, 1, Align.center);
		TextRenderer.drawText(message, 36f, bounds.x, bounds.y+bounds.height-236f, bounds.width, Color.WHITE, Align.center, false);
		TextRenderer.drawText(title, 64f, bounds.x, bounds.y+bounds.height-520f, bounds.width, Color.WHITE, Align.center, Align.center, false);
		TextRenderer.drawText(game.session.getDescription(), 36f, bounds.x+151f, bounds.y+bounds.height-660f, 746f, Color.WHITE, Align.center, true);	
		
		// Settings area icon
		batch.draw(icons[0], bounds.x+440f+15f, bounds.y+bounds.height-490f+15f, 140f, 140f);
		batch.draw(icons[1], bounds.x+440f, bounds.y+bounds.height-490f, 170f, 170f);
		
		// Line
		batch.draw(game.textureGray, bounds.x+151f, (bounds.y+bounds.height-615f), 746f, 2f);
						
		// Only when at least one of the extra buttons is visible
		if(buttons[2].isVisible() || buttons[3].isVisible() || buttons[4].isVisible()) {
			// Band and caption
			batch.draw(game.linesPattern3, bounds.x+5f, bounds.y+380f, bounds.width-10f, 70f);
			TextRenderer.drawText(LocalizedStrings.textSettingsChoices, 30f, bounds.x, bounds.y+425f, bounds.width, Color.WHITE, Align.center, false);
			
			// Draw line
			batch.draw(game.textureGray, bounds.x+151f, bounds.y+190f, 746f, 2f);
			
			// Button positions
			int count = (buttons[2].isVisible() ? 1 : 0) + (buttons[3].isVisible() ? 1 : 0) + (buttons[4].isVisible() ? 1 : 0);
			// Start x for the visible extra buttons, which are spaced 170 apart so the group's
			// midpoint stays at 475 for any count. Three buttons start at 305, 475 and 645, two at
			// 390 and 560, one at 475. Hidden buttons leave no gap, and the order 2, 3, 4 is kept.
			float basePosition = (count == 3 ? 305f : count == 2 ? 390f : 475f);
			if(buttons[2].isVisible()) { buttons[2].setPositionX(bounds.x+basePosition); buttons[2].draw(batch); basePosition += 170f; }
			if(buttons[3].isVisible()) { buttons[3].setPositionX(bounds.x+basePosition); buttons[3].draw(batch); basePosition += 170f; }
			if(buttons[4].isVisible()) { buttons[4].setPositionX(bounds.x+basePosition); buttons[4].draw(batch); }
		}
		
		// Main button
		buttons[1].setPositionX(bounds.x+304f);
		buttons[1].draw(batch);
	}

	// Details
	private void drawDetails(SpriteBatch batch) {
		// 0 when values[3] is 1 or 2, otherwise 110. It is subtracted from each y in the details
		// block but not from the value table.
		float offset;
		
		// Details header
		TextRenderer.drawText(LocalizedStrings.titleDetails.toUpperCase(), 72f, bounds.x, bounds.y+bounds.height-75f, bounds.width, Color.WHITE, 1, Align.center);
		TextRenderer.drawText(subtitle2, 36f, bounds.x, bounds.y+bounds.height-236f, bounds.width, Color.WHITE, Align.center, false);
		
		// Shift the content down when the value table is not shown
		offset = (values[3] == 1 || values[3] == 2) ? 0f : 110f;
		
		// Details area
		TextRenderer.drawText(title, 64f, bounds.x, bounds.y+435f-offset, bounds.width, Color.WHITE, 1, Align.center, false);
		TextRenderer.drawText(message, 30f, bounds.x, bounds.y+352f-offset, bounds.width, Color.WHITE, Align.center, false);
		
		// Details icon
		batch.draw(icons[0], bounds.x+440f+15f, bounds.y+452f+15f-offset, 140f, 140f);
		batch.draw(icons[1], bounds.x+440f, bounds.y+452f-offset, 170f, 170f);
		
		// Line
		batch.draw(game.textureGray, bounds.x+152f, bounds.y+361f-offset, 746f, 2f);
		batch.draw(game.textureGray, bounds.x+152f, bounds.y+317f-offset, 746f, 2f);

		// Value table
		if(values[3] == 1 || values[3] == 2) {
			// Column labels and values
			TextRenderer.drawText(LocalizedStrings.labelLeftColumn, 30f, bounds.x+270f, bounds.y+278f, 0f, SocialBettingGame.colorGray, Align.center, false);
			TextRenderer.drawText(LocalizedStrings.labelMiddleColumn, 30f, bounds.x+525f, bounds.y+278f, 0f, SocialBettingGame.colorGray, Align.center, false);
			TextRenderer.drawText(LocalizedStrings.labelRightColumn, 30f, bounds.x+780f, bounds.y+278f, 0f, SocialBettingGame.colorGray, Align.center, false);
			// A value of -1 leaves that column's cell empty while its label still shows.
			if(values[0] != -1) TextRenderer.drawText(values[0]+"", 36f, bounds.x+270f, bounds.y+230f, 0f, Color.WHITE, Align.center, Align.center, false);
			if(values[1] != -1) TextRenderer.drawText(values[1]+"", 36f, bounds.x+525f, bounds.y+230f, 0f, Color.WHITE, Align.center, Align.center, false);
			if(values[2] != -1) TextRenderer.drawText(values[2]+"", 36f, bounds.x+780f, bounds.y+230f, 0f, Color.WHITE, Align.center, Align.center, false);
			
			// Draw amount
			game.navigationPanel.panelPatch.draw(batch, bounds.x+400f, bounds.y+61f, 320f, 50f);
			// roundNumber also picks the text color, yellow for coins and green otherwise. The
			// icon at x+368 overlaps the panel's left end at x+400.
			TextRenderer.drawText(amountText, 36f, bounds.x+400f, bounds.y+100f, 320f, roundNumber == 0 ? SocialBettingGame.colorYellow : SocialBettingGame.colorGreen, Align.center, Align.center, false);
			batch.draw(roundNumber == 0 ? game.iconCoin : game.iconBucks, bounds.x+368f, bounds.y+56f, 69f, 61f);
			
			// Divider lines
			batch.draw(game.textureGray, bounds.x+152f, bounds.y+170f, 746f, 2f);
			// Vertical dividers between the three columns centered at 270, 525 and 780.
			batch.draw(game.textureGray, bounds.x+388f, bounds.y+183f, 2f, 114f);
			batch.draw(game.textureGray, bounds.x+662f, bounds.y+183f, 2f, 114f);
		}
	}

	// Score
	private void drawScore(SpriteBatch batch, float dt) {
		// Score header
		TextRenderer.drawText(LocalizedStrings.titleScore.toUpperCase(), 72f, bounds.x, bounds.y+bounds.height-75f, bounds.width, Color.WHITE, 1, Align.center);
		TextRenderer.drawText(LocalizedStrings.labelSessionName+": "+game.session.getName(), 36f, bounds.x, bounds.y+bounds.height-236f, bounds.width, Color.WHITE, Align.center, false);
		
		// Panel, hint and button with the amount, at least the configured minimum
		game.ownerPage.drawScorePanel(batch, dt, bounds);
		TextRenderer.drawText(LocalizedStrings.textScoreHint, 36f, bounds.x, bounds.y+305f, bounds.width, SocialBettingGame.colorGray, Align.center, true);
		int discount = game.ownerPage.getDiscount();
		if(discount < RemoteConfig.contact) discount = RemoteConfig.contact;
		// The label is rewritten every frame from the raised discount, digit-grouped.
		buttons[1].getBase().setText(TextRenderer.groupDigits(discount));
		// Same per-frame gate, driven by the score panel.
		buttons[1].setTouchable(game.ownerPage.isScoreReady() ? Touchable.enabled : Touchable.disabled);
		buttons[1].setPositionX(bounds.x+170f);
		buttons[1].draw(batch);
	}
	
	// Handicap
	private void drawHandicap(SpriteBatch batch) {		
		// Header
		TextRenderer.drawText(LocalizedStrings.titleHandicap.toUpperCase(), 70f, bounds.x, bounds.y+bounds.height-75f, bounds.width, Color.WHITE, 1, Align.center);
		TextRenderer.drawText(title, 36f, bounds.x, bounds.y+bounds.height-236f, bounds.width, Color.RED, Align.center, false);
		
		// Draw another message
		TextRenderer.drawText(message, 48f, bounds.x, bounds.y+410f, bounds.width, Color.WHITE, Align.center, false);

		// Extra line depending on the first value
		if(values[0] == 6) {
			// values[0] of 6 or 7 adds a result line and moves the button to x+304. Any other
			// value draws no line and leaves it at x+170.
			TextRenderer.drawText("3/3", 48f, bounds.x, bounds.y+290f, bounds.width, SocialBettingGame.colorGreen, Align.center, Align.center);
			buttons[1].setPositionX(bounds.x+304f);
		} else if(values[0] == 7) {
			// Centers the number and the 53 px bucks icon as one group with a 10 px gap.
			// offsets[0] places the text and offsets[1] the icon.
			int[] offsets = TextRenderer.centerOffsets((int)bounds.width, TextRenderer.measureWidthAt(TextRenderer.groupDigits(values[1]), 48f, Align.center), 53, 10);
			TextRenderer.drawText(TextRenderer.groupDigits(values[1]), 48f, bounds.x+offsets[0], bounds.y+290f, 0f, SocialBettingGame.colorGreen, Align.center);
			batch.draw(game.iconBucks, bounds.x+offsets[1], bounds.y+245f, 53f, 47f);
			buttons[1].setPositionX(bounds.x+304f);
		} else {
			buttons[1].setPositionX(bounds.x+170f);
		}
	
		// Button
		buttons[1].draw(batch);
	}
	
	// Controls
	private void drawControls(SpriteBatch batch) {		
		// Controls header
		TextRenderer.drawText(LocalizedStrings.titleControls.toUpperCase()+" - "+LocalizedStrings.subtitleControls.toUpperCase(), 72f, bounds.x, bounds.y+bounds.height-75f, bounds.width, Color.WHITE, Align.center, Align.center);
		TextRenderer.drawText(LocalizedStrings.textControls, 36f, bounds.x, bounds.y+bounds.height-236f, bounds.width, Color.WHITE, Align.center, false);

		// Image
		batch.draw(icons[0], bounds.x+34f, bounds.y+47f, 983f, 426f);
		
		// Text lines
		TextRenderer.drawText(LocalizedStrings.controlsTopLine, 30f, bounds.x+515f, bounds.y+396f, Color.WHITE);
		TextRenderer.drawText(LocalizedStrings.controlsSecondLine, 30f, bounds.x+515f, bounds.y+341f, Color.WHITE);
		TextRenderer.drawText(LocalizedStrings.controlsMiddleLine, 30f, bounds.x+515f, bounds.y+286f, Color.WHITE);
		TextRenderer.drawText(LocalizedStrings.controlsFourthLine, 30f, bounds.x+515f, bounds.y+231f, Color.WHITE);
		TextRenderer.drawText(LocalizedStrings.controlsBottomLine, 30f, bounds.x+515f, bounds.y+176f, Color.WHITE);
	}
	
}
