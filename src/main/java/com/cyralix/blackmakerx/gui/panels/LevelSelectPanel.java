/*
 * Shows a calendar that slides up from the bottom of the screen, where the user picks one day or a
 * run of days, then reports the first and last dates to a LevelSelectListener. show builds one
 * SpriteButton per day, lays them out in week rows under month heading rows, and sets the starting
 * selection. render animates the slide, scrolls the grid with FlingScroller and draws the grid
 * inside a depth mask. hide only starts the slide out; the render that brings fade to 0 calls
 * onHidden, which drops the cells.
 */
package com.cyralix.blackmakerx.gui.panels;

import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.ldutils.ColorTextures;
import com.cyralix.blackmakerx.ldutils.DepthMaskRenderer;
import com.cyralix.blackmakerx.ldutils.SimpleDate;
import com.cyralix.blackmakerx.ldutils.ui.FlingScroller;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.Calendar;

public class LevelSelectPanel implements InputProcessor
{
	/**
	 * True from show until the fade-out ends in onHidden; open, by contrast, turns false as soon
	 * as hide is called.
	 */
	public boolean active;
	private Array<LevelRow> rows;
	/**
	 * Left edge of the seven 154-wide columns, 1078 wide in all.
	 */
	private float gridX;
	private SpriteButton playButton;
	private SpriteButton backButton;
	/**
	 * One button per calendar day, in date order; the selection logic relies on index order
	 * matching date order.
	 */
	private SpriteButton[] cells;
	private Texture background;
	private Texture headerTexture;
	private Texture footerTexture;
	private Texture cellTexture;
	private Texture cellAltTexture;
	private Actor touchArea;
	private TextureRegion selectionRegion;
	private SocialBettingGame game;
	private Stage stage;
	/**
	 * Panel rectangle in virtual coordinates, 932 tall; render moves its y from -932 (below the
	 * screen) to 0 as fade goes from 0 to 1.
	 */
	private Rectangle bounds;
	private boolean open;
	/**
	 * Grid-space y of each cell, parallel to cells; bounds.y and the scroll position are added
	 * every frame.
	 */
	private float[] rowY;
	private float fade;
	/**
	 * Rows used so far, counting both week rows and month heading rows, each 120 high.
	 */
	private int rowCount;
	/**
	 * Selected range as cell indices, where -1 means unset; the click handler keeps startIndex <=
	 * endIndex.
	 */
	private int startIndex;
	private int endIndex;
	private LevelSelectListener listener;
	private SimpleDate startLevel;
	/**
	 * This panel first, then the stage; it is installed for as long as the panel is open.
	 */
	private InputProcessor multiplexer;
	
	private FlingScroller scroller;
	
	public LevelSelectPanel(SocialBettingGame game)
	{
		this.game = game;

		background = ColorTextures.create(SocialBettingGame.colorInk);
		headerTexture = ColorTextures.create(Color.valueOf("13161A"));
		footerTexture = ColorTextures.create(Color.valueOf("67717E"));
		cellTexture = ColorTextures.create(Color.valueOf("353B421A"));
		cellAltTexture = ColorTextures.create(Color.valueOf("6E79871A"));
		selectionRegion = new TextureRegion(ColorTextures.create(Color.valueOf("00B6304D")));
		
		// Uses the main stage's camera, so cells and buttons share the game's virtual coordinates.
		stage = new Stage(new StretchViewport(SocialBettingGame.virtualWidth, SocialBettingGame.virtualHeight, SocialBettingGame.stage.getCamera()));		
		multiplexer = new InputMultiplexer(this, stage);
		
		bounds = new Rectangle(0, -932, SocialBettingGame.virtualWidth, 932);
		
		gridX = SocialBettingGame.centerX - 540;
		
		playButton = new SpriteButton(ColorTextures.blank(), bounds.x + bounds.width - 206, 0, 206, 86, new ClickListener()
		{
            public void clicked(InputEvent event, float x, float y)
            {
            	hide();
            	
            	// With no end picked, the range is a single day: start and end both come from the
            	// same cell.
            	if(endIndex == -1)
            	{
            		endIndex = startIndex;
            	}
            	
            	// Each cell's base text is the hidden full date string that show adds, so parsing
            	// it gives back that cell's date.
            	listener.onLevelChosen(SimpleDate.parse(cells[startIndex].getBase().getText()), SimpleDate.parse(cells[endIndex].getBase().getText()));
            }
        });
		
		backButton = new SpriteButton(ColorTextures.blank(), bounds.x, 0, 206, 86, new ClickListener()
		{
            public void clicked(InputEvent event, float x, float y)
            {
            	onBackgroundClick();
            }
        });
		
		playButton.addText("", 36, Color.WHITE);
		backButton.addText("", 36, Color.WHITE);
		
		// Full-screen click catcher; render keeps it just above the panel top, so a tap outside
		// the panel closes it.
		touchArea = new Actor();
		touchArea.setBounds(0, 0, SocialBettingGame.virtualWidth, SocialBettingGame.virtualHeight);
		touchArea.addListener(new ClickListener()
		{
            public void clicked(InputEvent event, float x, float y)
            {
            	onBackgroundClick();
            }
        });
		
		// Added first, so the buttons and day cells added after it lie above it and receive clicks
		// first.
		stage.addActor(touchArea);
		stage.addActor(playButton);
		stage.addActor(backButton);
		
		scroller = new FlingScroller();
	}

	@Override
	public boolean scrolled(float amountX, float amount)
	{
		// Fractional wheel amounts truncate toward zero, so a smooth-scroll delta of 0.5 flings by
		// 0.
		int ii = (int) amount;
		
		// scrolled gets no position, so the pointer is read and flipped here: screen y grows
		// downward and virtual y grows upward, so screenY 0 becomes virtualHeight.
		int positionX = (int)(Gdx.input.getX() * SocialBettingGame.pixelScale);
		int positionY = (int)(SocialBettingGame.virtualHeight - (Gdx.input.getY() * SocialBettingGame.pixelScale));
		
		if(bounds.contains(positionX, positionY))
		{
			scroller.fling(ii);
		}

		// Returning false passes each event on to the stage as well, so scrolling and cell clicks
		// see the same touches.
		return false;
	}
	
	public boolean touchDown (int screenX, int screenY, int pointer, int button)
	{
		int positionX = (int)(screenX * SocialBettingGame.pixelScale);
		int positionY = (int)(SocialBettingGame.virtualHeight - (screenY * SocialBettingGame.pixelScale));	
		
		// Only touches that start inside the panel begin a drag; touchDragged and touchUp skip
		// this check, so a drag can leave the panel and still finish.
		if(bounds.contains(positionX, positionY))
		{
			scroller.touchDown(0, positionY);
		}
		
		return false;
	}
	
	public boolean touchDragged (int screenX, int screenY, int pointer)
	{
		int positionX = (int)(screenX * SocialBettingGame.pixelScale);
		int positionY = (int)(SocialBettingGame.virtualHeight - (screenY * SocialBettingGame.pixelScale));	
		
		scroller.touchDragged(0, positionY);
		
		return false;
	}
	
	public boolean touchUp (int screenX, int screenY, int pointer, int button)
	{	
		int positionX = (int)(screenX * SocialBettingGame.pixelScale);
		int positionY = (int)(SocialBettingGame.virtualHeight - (screenY * SocialBettingGame.pixelScale));	
		
		scroller.touchUp(0, positionY);
		
		return false;
	}
	
	/**
	 * Runs from render once the fade-out reaches 0, after hide has already given input back.
	 */
	private void onHidden()
	{
		active = false;

		for(SpriteButton button : cells)
		{
			button.remove();
		}
		
		cells = null;
		
		// Undoes the ad hiding that show does under the same condition.
		if(game.dialogManager.active2)
		{
			game.platform.setAdsVisible(true);
		}
	}
	
	/**
	 * Puts every cell on layer 0, then puts the chosen range, or the lone start cell, on layer 1.
	 * For example, start 3 and end 5 lift cells 3, 4 and 5, while start -1 lifts none.
	 */
	private void updateSelection()
	{
		for(SpriteButton button : cells)
		{
			button.setLayer(0);
		}
		
		if(startIndex != -1 && endIndex != -1)
		{
			for(int ii = startIndex; ii <= endIndex; ii++)
			{
				cells[ii].setLayer(1);
			}
		}
		else if(startIndex != -1 && endIndex == -1)
		{
			cells[startIndex].setLayer(1);
		}
	}
	
	private void onBackgroundClick()
	{
		if(open)
		{
			hide();
		}
	}
	
	/**
	 * walletDate sets the first month shown and the earliest enabled day, and secondDate sets the
	 * last month. A day matching maxDate becomes the start and one matching lastDate the end;
	 * without a match, that index is not assigned.
	 */
	public void show(SimpleDate walletDate, SimpleDate secondDate, SimpleDate maxDate, SimpleDate lastDate, LevelSelectListener listener)
	{
		//Pause overlays
		if(game.dialogManager.active2)
		{
			game.platform.setAdsVisible(false);
		}
		
		this.listener = listener;
		
		playButton.getBase().setText(LocalizedStrings.labelApply);
		backButton.getBase().setText(LocalizedStrings.labelBack);
		
		active = true;
		open = true;
		Gdx.input.setInputProcessor(multiplexer);
		fade = 0;
		
		startLevel = new SimpleDate(walletDate);
		
		SimpleDate current = new SimpleDate(walletDate);
		// The grid always starts on the 1st of walletDate's month, even when walletDate falls
		// later in it.
		current.setDay(1);
		
		SimpleDate endDate = new SimpleDate(current);
		SimpleDate maxDateBound = new SimpleDate(secondDate);
		maxDateBound.setDay(SimpleDate.daysInMonth(maxDateBound.getMonth(), maxDateBound.getYear()));
		
		int startDay = current.getDayOfYear();
		int endDay = SimpleDate.dayOfYearOf(SimpleDate.daysInMonth(maxDateBound.getMonth(), maxDateBound.getYear()), maxDateBound.getMonth(), maxDateBound.getYear());
		rows = new Array<LevelRow>();
		int len = 0;
		
		// Counts cells from the day-of-year difference, wrapping by the start year's length when
		// the end is in the next year. For example, Nov 1 (day 305 of 365) to Feb 28 (day 59)
		// gives (365-305)+59+1 = 120.
		if(endDay > startDay)
		{
			len = (endDay - startDay) + 1;
		}
		else	
		{
			len = (current.getDaysInYear() - startDay) + endDay + 1;
		}
		
		cells = new SpriteButton[len];
		rowY = new float[cells.length];
		
		rowCount = 0;
		int lastMonth = -1;
		
		int index = 0;
		
		// endDate equals the first day, so this walks one day at a time up to and including
		// maxDateBound.
		while(!(current.isBefore(endDate) || current.isAfter(maxDateBound)))
		{
			System.out.println(current.toString() + " " + current.getDayOfYear());
			
			int dayOfWeek = current.getDayOfWeek();
			
			if(current.getMonth() != lastMonth)
			{
				//Month has changed
				lastMonth = current.getMonth();
				
				// Moves past the previous month's last week row before the label row is placed,
				// unless that row already closed on a Saturday.
				if(index > 0 && dayOfWeek != Calendar.SUNDAY)
				{
					rowCount++;
				}
				
				// The heading takes a full 120-high row of its own, so the month's first week
				// starts one row lower.
				rows.add(new LevelRow(gridX, (671-rowCount * 120), current.getMonth(), current.getYear()));
				rowCount++;
			}
			
			// Rows grow downward from 671 in steps of 120; for example, rowCount 3 gives 311.
			rowY[index] = 671-rowCount * 120;
			
			final int slot = index;
			
			// dayOfWeek 1..7 (Sunday to Saturday) maps to columns 0..6.
			cells[index] = new SpriteButton(ColorTextures.blank(), gridX + ((dayOfWeek - 1) * 154), 0, 154, 120, new ClickListener()
			{
	            public void clicked(InputEvent event, float x, float y)
	            {
	            	// With a full range, the tapped day starts a new range. With only a start, the
	            	// tap sets the end, swapping if the tapped day is earlier: start 10 and tap 4
	            	// give 4..10, and tapping 10 again gives 10..10. While startIndex is -1, a tap
	            	// does nothing.
	            	if(startIndex != -1 && endIndex != -1)
	            	{
	            		//Start a new selection
	            		startIndex = slot;
	            		endIndex = -1;
	            	}
	            	else if(startIndex != -1 && endIndex == -1)
	            	{
	            		if(slot < startIndex)
	            		{
	            			endIndex = startIndex;
	            			startIndex = slot;
	            		}
	            		else
	            		{
	            			endIndex = slot;
	            		}
	            	}	                
	            	updateSelection();
	            }
	        });
			
			// Disabled days are drawn in grey and never added to the stage, so they are drawn but
			// get no stage clicks.
			boolean disabled = current.isBefore(startLevel) || current.isAfter(game.session.getToday());
			boolean isInDifficulty = current.isSameDay(game.session.getToday());
			
			cells[index].addText(current.toString(), 0, Color.WHITE).setVisible(false);
			cells[index].addText(current.getDay() + "", 36, disabled ? SocialBettingGame.colorCharcoal : (isInDifficulty ? SocialBettingGame.colorYellow : Color.WHITE)).setFontIndex(1);
			
			if(!disabled)
			{
				if(!isInDifficulty)
				{
					// The green number and the selection band carry a trailing 1, the same value
					// updateSelection passes to setLayer for chosen cells; today's cell gets only
					// the band.
					cells[index].addText(current.getDay() + "", 36, SocialBettingGame.colorGreen, 1).setFontIndex(1);
				}

				cells[index].addElement(selectionRegion, 0, 30, 154, 60, 1);				
				stage.addActor(cells[index]);
			}
			cells[index].setDragCancel(true);
			
			if(current.isSameDay(maxDate))
			{
				startIndex = index;
			}
			
			if(current.isSameDay(lastDate))
			{
				endIndex = index;
			}
			
			// Saturday closes a week row.
			if(dayOfWeek == Calendar.SATURDAY)
			{
				rowCount++;
			}
			
			index++;
			
			current.addDays(1);
		}
		
		updateSelection();
		
		// Scroll range is the content height minus the 720-high visible band; for example,
		// rowCount 10 gives 11*120-720 = 600. The position is added to every y, so moveToMax opens
		// on the last rows.
		scroller.setMax(((rowCount + 1) * 120)-720);
		scroller.clampMaxima();
		scroller.stopVelocity();
		scroller.moveToMax();
		playButton.moveToFront();
		backButton.moveToFront();
	}
	
	/**
	 * Input is handed back right away, to the dialog manager when active2 is set and otherwise to
	 * the game's multiplexer.
	 */
	public void hide()
	{
		open = false;
				
		if(game.dialogManager.active2)
		{
			game.dialogManager.restoreInput();		
		}
		else
		{
			Gdx.input.setInputProcessor(game.inputMultiplexer);
		}
	}
	
	public void render(SpriteBatch batch, float dt)
	{
		if(!active)
		{
			return;
		}
		
		if(open)
		{
			if(fade < 1.0f)
			{
				// At 5 per second the slide takes 0.2 s; at dt 1/60, fade grows by about 0.083 per
				// frame.
				fade += dt * 5.0f;
		
				if(fade > 1)
				{
					fade = 1.0f;
				}
			}
		}
		else
		{
			if(fade > 0.0f)
			{
				fade -= dt * 5.0f;
			
				if(fade < 0)
				{
					fade = 0;
				}
			}
			
			// fade is clamped to exactly 0 above, so this test is reached.
			if(fade == 0)
			{
				onHidden();
				return;
			}
		}
		
		scroller.update(dt);
		// For example, fade 0.5 puts the panel at y -466, half on screen.
		bounds.y = -bounds.height + (fade * bounds.height);
		touchArea.setY(bounds.y + bounds.height);
		
		// Dims the screen behind the panel, up to 80% black when fully open.
		batch.setColor(1, 1, 1, fade * 0.8f);
		batch.draw(game.textureBlack, -10, 0, SocialBettingGame.virtualWidth + 20, SocialBettingGame.virtualHeight);
		batch.setColor(Color.WHITE);
		
		batch.draw(background, bounds.x, bounds.y, bounds.width, bounds.height);
		
		DepthMaskRenderer.beginMask(batch);
			// Clips content to the 720-high band from bounds.y+71 to bounds.y+791, below the
			// weekday header.
			DepthMaskRenderer.maskRect(bounds.x, bounds.y + 71, bounds.width, 720);
			DepthMaskRenderer.beginContent();
			
				// Background slots for rowCount+1 rows are drawn in two passes, plain then alt.
				// Since 7 is odd, parity carries across rows into a checkerboard: ii 6 (row 0,
				// column 6) is plain and ii 7 (row 1, column 0) is alt.
				for(int ii = 0; ii < ((rowCount + 1) * 7);ii++)
				{
					if((ii % 2) == 0)
					{
						batch.draw(cellTexture, gridX + ((ii % 7) * 154), bounds.y + (671 - ((ii / 7) * 120)) + scroller.getPosition(), 154, 120);	
					}
				}
				
				for(int ii = 0; ii < ((rowCount + 1) * 7);ii++)
				{
					if((ii % 2) != 0)
					{
						batch.draw(cellAltTexture, gridX + ((ii % 7) * 154), bounds.y + (671 - ((ii / 7) * 120)) + scroller.getPosition(), 154, 120);	
					}
				}
						
				for(LevelRow row : rows)
				{
					float y = bounds.y + (row.originY + scroller.getPosition());
					
					batch.draw(game.textureGray, row.originX + 30, y + 59, 400, 2);
					batch.draw(game.textureGray, row.originX + 650, y + 59, 400, 2);
					TextRenderer.drawText(row.label, 36, row.originX, y + 73, 1080, SocialBettingGame.colorGray, 1, false);
				}
				
				for(int ii = 0; ii < cells.length;ii++)
				{
					// Cells are placed again every frame and hidden while outside the masked band.
					cells[ii].setPositionY(bounds.y + rowY[ii] + scroller.getPosition());
					cells[ii].setVisible(cells[ii].getY() < bounds.y + 791 && cells[ii].getY(2) > bounds.y + 71);
					cells[ii].draw(batch);
				}
				
			DepthMaskRenderer.endMask();
			
			// Header and footer stack above the band: 791+55 = 846 and 846+86 = 932, the panel
			// height.
			batch.draw(headerTexture, bounds.x, bounds.y + 791, bounds.width, 55);
			batch.draw(footerTexture, bounds.x, bounds.y + 846, bounds.width, 86);
			
			playButton.setPositionY(bounds.y + 846);
			backButton.setPositionY(bounds.y + 846);
			
			playButton.draw(batch);
			backButton.draw(batch);
			
			for(int ii = 0; ii < 7; ii++)
			{
				// Weekday headings use the same 154 spacing as the grid columns.
				TextRenderer.drawText(LocalizedStrings.weekdayNames[ii], 30, bounds.x + ((bounds.width/2) - 540) + (ii * 154), bounds.y + 830, 154, Color.WHITE, 1, false);
			}
	}
	
	/**
	 * Position and label of a month heading row; the label is the month through padToTwo, a slash,
	 * then the year.
	 */
	private class LevelRow
	{
		private float originX;
		private float originY;
		
		private String label;
		
		private LevelRow(float originX, float originY, int month, int year)
		{
			this.originX = originX;
			this.originY = originY;
			
			label = TextRenderer.padToTwo(month) + "/" + year;
		}
	}
	
	public interface LevelSelectListener
	{
		public void onLevelChosen(SimpleDate walletDate, SimpleDate sessionDate);
	}

	/**
	 * Keys and mouse moves are not handled; returning false lets the stage receive them.
	 */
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
	public boolean keyTyped(char character)
	{
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY)
	{
		return false;
	}
}
