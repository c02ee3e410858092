/*
 * Drives a sort popup made of a background body and five tab buttons. Each tab click goes through
 * selectTab, which encodes the tab and direction in sortState, sends it to
 * game.ownerPage.setBetValue and re-skins the tabs so only the active one uses the active patch.
 * draw paints the background, tabs and a direction arrow only while visible is true, and
 * hideIfTouchOutside closes the panel on touches beyond its bounds.
 */
package com.cyralix.blackmakerx.gui.panels;

import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

/**
 * Popup with five sort tabs. Clicking a tab cycles its sort direction and passes the result to
 * game.ownerPage.setBetValue.
 */
public class SortPanel
{
	private SocialBettingGame game;
	private NinePatch background;
	private Actor body;
	private SpriteButton[] tabs = new SpriteButton[5];
	private boolean visible;
	/**
	 * Index into tabs of the highlighted tab, or -1 when none is.
	 */
	private int activeTab;
	private TextureRegion iconRegion;
	/**
	 * 0 when unsorted; otherwise the 1-based tab index, negated for the second click state.
	 */
	private int sortState;
	
	public SortPanel(final SocialBettingGame game)
	{
		this.game = game;
		iconRegion = SocialBettingGame.findRegion("icon_sort_single");
		background = new NinePatch(SocialBettingGame.findRegion("back_sort"), 20, 20, 20, 20);
		body = new Actor();
		body.setBounds(0, 0, 240, 438);
		for (int tab = 0; tab < tabs.length; tab++)
		{
			// Final copy of the loop index so the anonymous listener captures this tab's own
			// value.
			final int tab2 = tab;
			tabs[tab] = new SpriteButton(SocialBettingGame.findRegion("but_tab"), 0, 0, 190, 53, new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					selectTab(tab2);
				}
			});
			tabs[tab].setPatchRegion(SocialBettingGame.findRegion("but_tab"), 20, 20, 20, 20);
			tabs[tab].addText("", 24, 28, 36, Color.WHITE);
		}
		activeTab = -1;
	}
	
	public void hide()
	{
		visible = false;
		body.remove();
		for (SpriteButton tab : tabs)
		{
			tab.remove();
		}
	}
	
	public boolean isVisible()
	{
		return visible;
	}
	
	private void selectTab(int tab)
	{
		// Cycles the clicked tab through ascending (+n), descending (-n) and unsorted (0)
		tab++;
		if (sortState == tab)
		{
			sortState = -tab;
		}
		else if (sortState == -tab)
		{
			sortState = 0;
		}
		else
		{
			sortState = tab;
		}
		game.ownerPage.setBetValue(sortState);
		// Resets every tab to the plain patch before the active one is re-highlighted.
		for (SpriteButton other : tabs)
		{
			other.setPatchRegion(SocialBettingGame.findRegion("but_tab"), 20, 20, 20, 20);
		}
		if (sortState == 0)
		{
			activeTab = -1;
		}
		// Recovers the index from the magnitude, so -3 and 3 both select tabs[2]; 0 yields -1
		// through the else branch.
		if (sortState < 0)
		{
			activeTab = -sortState - 1;
		}
		else
		{
			activeTab = sortState - 1;
		}
		if (activeTab != -1)
		{
			tabs[activeTab].setPatchRegion(SocialBettingGame.findRegion("but_tab_active"), 20, 20, 20, 20);
		}
	}
	
	public void bringToFront()
	{
		body.setZIndex(100000);
		for (SpriteButton button : tabs)
		{
			button.moveToFront();
		}
	}
	
	public void draw(SpriteBatch batch)
	{
		if (!visible)
		{
			return;
		}
		background.draw(batch, body.getX(), body.getY(), body.getWidth(), body.getHeight());
		for (SpriteButton tab : tabs)
		{
			tab.draw(batch);
		}
		if (activeTab != -1)
		{
			// The arrow sits 165, 19 from the tab's origin and turns 180 degrees around its centre
			// for negative states.
			batch.draw(iconRegion, tabs[activeTab].getX() + 165, tabs[activeTab].getY() + 19, 4, 8, 8, 16, 1, 1, sortState < 0 ? 180 : 0);
		}
	}
	
	public void hideIfTouchOutside(float touchX, float touchY)
	{
		if (!visible)
		{
			return;
		}
		// The hit area extends 30 units above the body's top edge.
		if (!(touchX >= body.getX() && touchX <= body.getX(Align.right) && touchY >= body.getY() && touchY <= body.getY(Align.top) + 30))
		{
			hide();
		}
	}
}
