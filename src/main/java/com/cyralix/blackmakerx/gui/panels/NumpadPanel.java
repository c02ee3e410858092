/*
 * Shows a 13-key on-screen keypad on the shared game stage and builds a digit string that is
 * reported to a NumpadListener. show adds the keys, clears the text and records maxLength. Every
 * press, whether from a button or from a physical key polled in render, goes through pressKey,
 * which edits the text and calls onTextChanged. Closing removes the actors and calls onClosed with
 * the final text and a cancel flag.
 */
package com.cyralix.blackmakerx.gui.panels;

import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class NumpadPanel
{
	private SocialBettingGame game;
	/**
	 * Invisible actor marking the 1080×680 keypad area; key positions are computed from it.
	 */
	private Actor panel;
	private Actor overlay;
	private boolean open;
	private String text;
	private SpriteButton[] keys;
	private NumpadListener listener;
	/**
	 * Most digits the text can hold; 13 unless show is given another value.
	 */
	private int maxLength;
	/**
	 * Height above which closeIfScrolled closes the keypad; show sets it to the panel top.
	 */
	private float topLimit;
	
	public NumpadPanel(SocialBettingGame game)
	{
		this.game = game;
		
		//Required to position the panel
		panel = new Actor();
		overlay = new Actor();
		
		panel.setBounds((SocialBettingGame.centerX - 540), 0, 1080, 680);
		overlay.setBounds(0, 0, SocialBettingGame.virtualWidth, SocialBettingGame.virtualHeight);
		
		overlay.addListener(new ClickListener()
		{
            public void clicked(InputEvent event, float x, float y)
            {
            	close();
            }
        });

		// Slots 0-8 are digits 1-9, slot 9 is 0, 10 is backspace, 11 is close and 12 is done.
		keys = new SpriteButton[13];
		
		for(int ii = 0; ii < 9; ii++)
		{
			final int index = ii;
			// A 3x3 grid with columns 358 apart and rows at 535, 390 and 245; for example, index 4
			// (digit 5) lands at x +368, y +390.
			keys[index] = new SpriteButton(SocialBettingGame.findRegion("but_keyboard"), (panel.getX() + 10) + ((index % 3) * 358), panel.getY() + ((index < 3) ? 535 : (index < 6 ? 390 : 245)), 343, 129, new ClickListener()
			{
	            public void clicked(InputEvent event, float x, float y)
	            {
	            	pressKey(index);
	            }
	        });
			
			keys[index].addText((index + 1)+"", 64, Color.BLACK).setFontIndex(1);
		}
		
		final int index = 9;
		// The 0 key sits in the middle column of the bottom row.
		keys[index] = new SpriteButton(SocialBettingGame.findRegion("but_keyboard"), (panel.getX() + 368), panel.getY() + 100, 343, 129, new ClickListener()
		{
            public void clicked(InputEvent event, float x, float y)
            {
            	pressKey(index);
            }
        });
		
		keys[index].addText("0", 64, Color.BLACK).setFontIndex(1);
		
		keys[10] = new SpriteButton(SocialBettingGame.findRegion("but_backspace"), panel.getX() + 860, panel.getY() + 135, 76, 57, new ClickListener()
		{
            public void clicked(InputEvent event, float x, float y)
            {
            	pressKey(10);
            }
        });
		
		keys[11] = new SpriteButton(SocialBettingGame.findRegion("but_key_close"), panel.getX() + 153, panel.getY() + 135, 57, 57, new ClickListener()
		{
            public void clicked(InputEvent event, float x, float y)
            {
            	pressKey(11);
            }
        });
		
		// Backspace and close get 335x120 boxes moved left and down to match a bottom-row key;
		// backspace becomes x +727, y +100.
		keys[10].setBounds(keys[10].getX() - 133, keys[10].getY() - 35, 335, 120);
		keys[11].setBounds(keys[11].getX() - 138, keys[11].getY() - 27, 335, 120);
		
		// Done shares the close key's bottom-left slot and uses the same pressKey(11) path;
		// showCloseButton decides which of the two is visible.
		keys[12] = new SpriteButton(SocialBettingGame.findRegion("but_key_done"), panel.getX() + 10, panel.getY() + 100, 343, 129, new ClickListener()
		{
            public void clicked(InputEvent event, float x, float y)
            {
            	pressKey(11);
            }
        });
		
		keys[12].addText("", 36, Color.BLACK).setFontIndex(1);
	}

	public void setTopLimit(float topLimit)
	{
		this.topLimit = topLimit;
	}
	
	public boolean isOpen()
	{
		return open;
	}
	
	public void showCloseButton()
	{
		keys[11].setVisible(true);
		keys[12].setVisible(false);
	}
	
	private void pressKey(int index)
	{
		// 11 closes with cancel true; any other key edits the text and then notifies the listener,
		// even when the edit was refused.
		if(index == 11)
		{
			hide(true);
		}
		else
		{			
			if(index == 10)
			{
				if(text.length() > 0)
				{
					text = text.substring(0, text.length()-1);
				}
			}
			else if(index == 9)
			{
				// A 0 is refused on empty text, so the string never starts with 0; with maxLength
				// 3, "12" becomes "120" and a further key does nothing.
				if(text.length() > 0 && text.length() < maxLength)
				{
					text += "0";
				}
			}
			else
			{
				if(text.length() < maxLength)
				{
					text += (index + 1);
				}
			}
			
			if(listener != null)
			{
				listener.onTextChanged(text);
			}
		}
	}
	
	public void close()
	{
		// Closes with cancel false, unlike the close key.
		hide(false);
	}
	
	private void pressButton(int index)
	{
		// Used for physical keys, which reset the button's shade before the press.
		keys[index].resetShade();
		pressKey(index);
	}
	
	public void show(NumpadListener listener)
	{
		show(listener, 13);
	}
	
	public void show(NumpadListener listener, int maxLength)
	{
		//Pause overlays
		if(game.dialogManager.active2)
		{
			game.platform.setAdsVisible(false);
		}
		
		this.listener = listener;
		this.maxLength = maxLength;
		
		open = true;
		
		SocialBettingGame.stage.addActor(panel);
		
		for(SpriteButton button : keys)
		{
			SocialBettingGame.stage.addActor(button);
		}
		
		text = "";
		// The text is empty, so the 0 key adds nothing; this only sends onTextChanged("") to
		// report the cleared value.
		pressKey(9);
		
		Gdx.input.setInputProcessor(game.inputMultiplexer);
		
		showCloseButton();
		
		// The panel sits at y 0 and is 680 tall, so topLimit becomes 680.
		setTopLimit(panel.getTop());
	}
	
	public void hide(boolean cancel)
	{
		open = false;
		
		overlay.remove();
		panel.remove();
		
		for(SpriteButton button : keys)
		{
			button.remove();
		}
		
		if(listener != null)
		{
			// cancel is true from the close key, the done key and Enter, and false from close().
			listener.onClosed(text, cancel);
		}
		
		if(game.dialogManager.active2)
		{
			game.platform.setAdsVisible(true);		
		}
	}
	
	public void setText(String text)
	{
		this.text = text;
	}
	
	public void raiseAboveAll()
	{
		// A z-index past the child count places the actor last, on top; the buttons are then moved
		// above it.
		overlay.setZIndex(100000);
		panel.setZIndex(100000);
		
		for(SpriteButton button : keys)
		{
			button.moveToFront();
		}
	}
	
	public void closeIfScrolled(float pos)
	{
		if(!open)
		{
			return;
		}
		
		// For example, with topLimit 680, a pos of 681 closes the keypad.
		if(pos > topLimit)
		{
			close();
		}
	}
	
	public void render(SpriteBatch batch)
	{
		if(!open)
		{
			return;
		}
		
		// A full-width grey strip behind the keys, as tall as the panel.
		batch.draw(game.textureGray, 0, panel.getY(), SocialBettingGame.virtualWidth, panel.getHeight());
		
		for(SpriteButton button : keys)
		{
			button.draw(batch);
		}
		
		// isKeyJustPressed is true only on the frame a key goes down, so each physical press
		// counts once, and keys are polled only while the keypad is open. DEL is backspace, and
		// Enter closes like the close key.
		if (Gdx.input.isKeyJustPressed(Keys.NUM_1))
		{
			pressButton(0);
		}
		if (Gdx.input.isKeyJustPressed(Keys.NUM_2))
		{
			pressButton(1);
		}
		if (Gdx.input.isKeyJustPressed(Keys.NUM_3))
		{
			pressButton(2);
		}
		if (Gdx.input.isKeyJustPressed(Keys.NUM_4))
		{
			pressButton(3);
		}
		if (Gdx.input.isKeyJustPressed(Keys.NUM_5))
		{
			pressButton(4);
		}
		if (Gdx.input.isKeyJustPressed(Keys.NUM_6))
		{
			pressButton(5);
		}
		if (Gdx.input.isKeyJustPressed(Keys.NUM_7))
		{
			pressButton(6);
		}
		if (Gdx.input.isKeyJustPressed(Keys.NUM_8))
		{
			pressButton(7);
		}
		if (Gdx.input.isKeyJustPressed(Keys.NUM_9))
		{
			pressButton(8);
		}
		if (Gdx.input.isKeyJustPressed(Keys.NUM_0))
		{
			pressButton(9);
		}
		if (Gdx.input.isKeyJustPressed(Keys.DEL))
		{
			pressButton(10);
		}
		if (Gdx.input.isKeyJustPressed(Keys.ENTER))
		{
			pressButton(11);
		}
	}
	
	public interface NumpadListener
	{
		public void onTextChanged(String string);
		public void onClosed(String string, boolean cancelled);
	}
}
