/*
 * Draws a titled panel on the match page that lists lines, each with a label and a left and right
 * value, and grows downward as lines are added. The constructor starts with the header height and
 * keeps the rest of the given height as remainingHeight. Each addLine adds 60 to the height and
 * subtracts 60 from remainingHeight, so the bottom edge moves down while the top stays at baseY
 * plus the given height. draw() paints the background, the title and, for each line, a separator
 * and three texts at 60-px steps.
 */
package com.cyralix.blackmakerx.gui.boards;

import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.pages.MatchPage;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

public class InfoPanel
{
	public static int panelWidth = 1050;
	public static int headerHeight = 100;
	public static int lineHeight = 60;
	
	private float x, height, remainingHeight;
	private Array<InfoLine> lines;
	private String title;
	
	private SocialBettingGame game;
	private float drawY;
	
	
	public InfoPanel( MatchPage page, String title, float height )
	{
		this.title = title;
		this.game = page.game;
		this.height = headerHeight;
		
		// Centers the fixed-width panel on the virtual screen.
		x = (SocialBettingGame.virtualWidth-InfoPanel.panelWidth)/2;
		remainingHeight = height-this.height; // из первоначальной высоты ячейки вычитаем высоту заголовка
		lines = new Array<InfoLine>();
	}
	
	
	public void addLine( String label, String value )
	{
		String[] values;
		// Values such as "2:1" are split into a left and right value, and any parts after the
		// second are ignored; the -1 limit keeps empty parts, so "3:" gives "3" and "". Text
		// without a colon is shown on both sides.
		if ( value.contains(":") )
			values = value.split(":", -1);
		else
			values = new String[] { value, value };
		
		lines.add( new InfoLine(label, values[0], values[1]) );
		
		// панель растёт вниз: высота увеличивается, нижняя граница опускается
		height += lineHeight;
		remainingHeight -= lineHeight;
	}
	
	
	public void draw( SpriteBatch batch, float baseY )
	{
		// Example: with a given height of 400 and two lines, remainingHeight is 180 and height is
		// 220, so the top is at baseY + 400.
		drawY = remainingHeight + baseY;
		
		game.boardPatch1.draw( batch, x, drawY, panelWidth, height );
		
		TextRenderer.drawText( title, 30, x, drawY+height-31, panelWidth, SocialBettingGame.colorGray, 1, false );		
		
		for ( int i = 0; i < lines.size; i++ )
		{
			// Lines are laid out from the top down, each 60 px (lineHeight) below the previous
			// one, with the separator 82 px under the top edge.
			batch.draw( this.game.textureGray, x+20, drawY+height-82 - i*60, 1010, 2 );
			
			TextRenderer.drawText( lines.get(i).label, 30, x, drawY+height-98 - i*60, panelWidth, Color.WHITE, 1, false );
			TextRenderer.drawText( lines.get(i).leftValue, 36, x+180, drawY+height-96 - i*60, 0, Color.WHITE, 1, false );
			TextRenderer.drawText( lines.get(i).rightValue, 36, x+870, drawY+height-96 - i*60, 0, Color.WHITE, 1, false );
		}
	}

	
	/**
	 * Holds the three strings for one line; it is created only by addLine.
	 */
	private class InfoLine
	{
		private String label;
		private String leftValue;
		private String rightValue;
		
		
		public InfoLine( String label, String leftValue, String rightValue )
		{
			this.label = label;
			this.leftValue = leftValue;
			this.rightValue = rightValue;
		}
	}
}
