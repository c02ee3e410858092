/*
 * Builds one scrollable row on the bets page. The row has a full-width background button that
 * opens the edit popup for the bet's slot and win count, a remove button that detaches both
 * buttons and asks the page to drop the row, and a bar showing the current bet value. The page
 * creates the row, adds its buttons to the stage with show(), moves it with scroll() and calls
 * draw() every frame with its base Y and visible band. updateAmount() compares each new value with
 * the stored one to pick a bar sprite and start a 1.5-second highlight, which draw() counts down.
 */
package com.cyralix.blackmakerx.gui.boards;

import com.cyralix.blackmakerx.DisplayFormat;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.pages.BetsPage;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class BetRow
{

	// высота записи
	public static int rowSpacing = 300; 

	private BetsPage page;
	private SocialBettingGame game;
	
	private SpriteButton editButton;
	private SpriteButton removeButton;
	private float xOffset;
	private float scrollY;
	
	// индекс записи
	private int index;
	
	// слот ставки
	private int slot;

	/**
	 * Passed unchanged to the popup on an edit click and to page.removeBet on a remove click.
	 */
	private int winCount;
	
	// дата, используем как печатный текст
	private String dateText;
	
	// название клуба, используем как печатный текст
	private String clubText;
	
	// сообщение, используем как печатный текст
	private String messageText;
	
	// время, используем как печатный текст
	private String timeText;
	
	// заголовок сообщения, используем как печатный текст
	private String titleText;
	
	// значение ставки, используется для контроля её изменения
	private float position;
	
	// текст значения ставки, отображаемый в баре
	private String amountText;
	
	// режим последнего обновления значения
	private int mode;
	
	/**
	 * Only stored and returned by isLocked(); nothing in this class reads it.
	 */
	private boolean locked;
	
	// индекс плашки: 0 - обычная, 1 - рост, 2 - падение, 3 - режим 0
	private int flashState;
	
	// таймер подсветки изменения
	private float highlightTimer;
		
	
	public BetRow( BetsPage page, float y, int index, int slot, int winCount, String date, String club, String message, String time, String title, float amount, boolean locked )
	{
		this.page = page;		
		this.game = this.page.game;
		// Holds the row's bottom edge relative to the page base Y; draw() adds the base Y each
		// frame, and scroll() shifts this value.
		this.scrollY = y - rowSpacing;
		this.index = index;
		this.slot = slot;
		this.winCount = winCount;
		this.dateText = date;
		this.clubText = club;
		this.messageText = message;
		this.timeText = time;
		this.titleText = title;
		this.locked = locked;
		
		// кнопка-подложка записи
		editButton = new SpriteButton( SocialBettingGame.findRegion("nine1"), 0, 0, SocialBettingGame.virtualWidth, rowSpacing, new ClickListener()
		{
			@Override
			public void clicked( InputEvent event, float x, float y )
			{
				// postRunnable defers opening the popup to the application thread before the next
				// frame, so it does not run inside the click dispatch.
				Gdx.app.postRunnable( () -> game.popupPage.open( slot, winCount ) );
			}
		});
		
		editButton.setPatch( game.patchNine1 );
		
		// разъезд элементов зависит от положения кнопки
		xOffset = editButton.getX( Align.center ) - 525;
		
		// кнопка удаления записи
		removeButton = new SpriteButton( SocialBettingGame.findRegion("but_remove"), 905 + xOffset, 0, 116, 70, new ClickListener()
		{
			@Override
			public void clicked( InputEvent event, float x, float y )
			{
				// Both buttons leave the stage before the page is told to drop the row, so the row
				// cannot receive further clicks.
				editButton.remove();
				removeButton.remove();
				BetRow.this.page.removeBet( BetRow.this, winCount );
			}
		});
		
		editButton.setDragCancel( true );
		removeButton.setDragCancel( true );
		
		// With position at 0, the first updateAmount skips the rise/fall comparison: flashState
		// goes 1, then position takes the value, then the decrement gives 0 (plain bar).
		position = 0;
		updateAmount( amount, 1 );		
	}
	
	
	public float getPosition()
	{
		return position;
	}
	
	
	public String getMessage()
	{
		return messageText;
	}
		
	
	public String getAmountText()
	{
		return amountText;
	}

	
	public int getSlot()
	{
		return slot;
	}
	
	
	public int getMode()
	{
		return mode;
	}
	
	
	public String getDate()
	{
		return dateText;
	}

	
	public String getTime()
	{
		return timeText;
	}

	
	public boolean isLocked()
	{
		return locked;
	}
	

	public void show()
	{
		game.stage.addActor( editButton );
		game.stage.addActor( removeButton );		
	}

	
	public String getTitle()
	{
		return titleText;
	}


	public String getClub()
	{
		return clubText;
	}
	

	public int getWinCount()
	{
		return winCount;
	}
	

	public int getIndex()
	{
		return index;
	}
	
	
	public void scroll( int deltaY )
	{
		scrollY += deltaY;
	}
	
	
	/**
	 * Picks a bar index by starting flashState at 1, raising it to 2 on a rise, 3 on a fall or 4
	 * in mode 0, then decrementing it to 0..3. Example: with position 1.8, a value of 2.1 in mode
	 * 1 gives 2, then index 1, and starts a 1.5 s highlight. An equal value, or any mode other
	 * than 0 or 1, gives index 0. A value of 0 keeps the old position but still records the mode
	 * and reformats the text.
	 */
	public void updateAmount( float value, int mode )
	{
		flashState = 1;
		
		if ( mode == 1 && position != 0 && value != 0 )
		{
			if ( value > position )
				flashState = 2;
			
			else
			if ( value < position )
				flashState = 3;

			// The timer restarts only on a real rise or fall; otherwise a running highlight keeps
			// counting down.
			if ( flashState == 2 || flashState == 3 ) 
				highlightTimer = 1.5f;
		}
		else
		if ( mode == 0 )
			flashState = 4;

		if ( value != 0 ) 
			position = value; 
		
		this.mode = mode;
		--flashState;
		
		// Formatted from the stored position, so a zero update keeps showing the last nonzero
		// value.
		amountText = DisplayFormat.formatMultiplier( position, game.session.getOdd() );
	}

	
	/**
	 * Puts the background button at baseY + scrollY. It counts as visible only while it overlaps
	 * the band between visibleY1 and visibleY2, and the remove button follows its visibility.
	 */
	public void draw( SpriteBatch batch, float deltaTime, float baseY, float visibleY1, float visibleY2 )
	{
		editButton.setPositionY( baseY + scrollY );
		
     	editButton.setVisible( editButton.getY() < visibleY2 && editButton.getY( Align.top ) > visibleY1 );
		
		removeButton.setVisible( editButton.isVisible() );
		
		// The countdown runs before the visibility check, so a highlight still expires while the
		// row is scrolled off screen, and the bar returns to index 0.
		if ( highlightTimer > 0 ) 
		{
			highlightTimer -= deltaTime;
			if ( highlightTimer <= 0 )
				flashState = 0;
		}
		
		if ( !editButton.isVisible() )
			return;
		
		editButton.draw( batch );

		// Keeps the remove button 160 px above the row's bottom, within the 300-px row.
		removeButton.setPositionY( editButton.getY() + 160 );
		removeButton.draw( batch );
		
		// betBarsAlt is indexed by flashState, 0..3, as set by updateAmount and reset by the
		// timer.
		batch.draw( game.betsPage.betBarsAlt[flashState], 826 + xOffset, editButton.getY() + 30, 194, 80 );

		batch.draw( game.textureGray, 30 + xOffset, editButton.getY() + 120, 780, 2 );
        
		TextRenderer.drawText( LocalizedStrings.labelBet + "  |  " + clubText + "  |  " + dateText, 28, xOffset + 70, editButton.getY() + 270, SocialBettingGame.colorGray );
		TextRenderer.drawText( messageText, 36, xOffset + 70, editButton.getY() + 230, 740, Color.WHITE, 8, true );
		TextRenderer.drawText( LocalizedStrings.labelTime, 28, xOffset + 30, editButton.getY() + 100, SocialBettingGame.colorGray );
		TextRenderer.drawText( timeText, 28, xOffset + 160, editButton.getY() + 100, Color.WHITE );
        TextRenderer.drawText( titleText, 36, xOffset + 160, editButton.getY() + 60, SocialBettingGame.colorYellow );
		// Black text only on the plain bar (index 0); highlighted and mode-0 bars get white text.
		TextRenderer.drawText( amountText, 36, 826 + xOffset, editButton.getY() + 83, 194, flashState == 0?Color.BLACK:Color.WHITE, 1, 1 );		
	}

}
