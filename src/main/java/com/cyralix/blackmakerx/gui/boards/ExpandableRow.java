/*
 * Draws a collapsible row on the links page: a titled button that, when clicked, opens or closes a
 * panel of detail text beneath it. The detail height is measured once from the text. toggle()
 * reports plus or minus that height to page.onRowMoved, so the page can move the rows through
 * shift(). draw() places the button from baseY plus the scroll offset. When the row is expanded,
 * it paints the panel first and the button over it, with an arrow that shows the state.
 */
package com.cyralix.blackmakerx.gui.boards;

import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.pages.LinksPage;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class ExpandableRow
{

	/**
	 * The button is centered horizontally at centerX minus half this width.
	 */
	public static int panelWidth = 1050;
	public static int rowHeight = 125;
	
	private LinksPage page;
	private boolean expanded;
	private String title;
	private String detail;
	private int detailHeight;
	private float baseY; // базовая координата Y кнопки
	private SpriteButton button;
	
	
	public ExpandableRow( LinksPage page, float y, String title, String detail )
	{
		this.title = title;
		this.detail = detail;
		this.page = page;

		baseY = y - rowHeight;
		// Measured at the same 28-px size and 970-px wrap width that draw() uses, plus 60 px of
		// padding; for example, text measuring 120 px gives 180.
		detailHeight = TextRenderer.measureHeight( detail, 28, 970, true ) + 60;
				
		button = new SpriteButton( SocialBettingGame.findRegion("board_bet"), SocialBettingGame.centerX - panelWidth/2, 0, panelWidth, rowHeight, new ClickListener()
		{
		    @Override
		    public void clicked( InputEvent event, float x, float y )
		    {
		    	toggle();
		    }
		});		
		
		button.setDragCancel( true );
				
		SocialBettingGame.stage.addActor( button );		
	}
	
	
	private void toggle()
	{
		// The flag flips before the page is told, and the delta is positive when opening and
		// negative when closing, so repeated toggles cancel out.
		expanded = !expanded;
				
		if ( expanded )
			page.onRowMoved( this, detailHeight );
		else
			page.onRowMoved( this, -detailHeight );
	}
	
	
	/**
	 * Called by the page to move this row after another row opens or closes.
	 */
	public void shift( int deltaY )
	{
		baseY += deltaY;
	}

	
	public void remove()
	{
		button.remove();
	}

	
	public void draw( SpriteBatch batch, float scrollY, float visibleBottom, float visibleTop )
	{
		button.setPositionY( baseY + scrollY );

		// When expanded, the bottom edge used for culling drops by detailHeight, so the row keeps
		// drawing while only its open panel is still in the band.
		button.setVisible( button.getY() - (expanded?detailHeight:0) < visibleTop && button.getY( Align.top ) > visibleBottom );

		if ( !button.isVisible() )
			return;

		// если панель открыта, то под кнопкой рисуем подложку высотой кнопки + текста
		if ( expanded )
		{
			// The background starts detailHeight below the button and is detailHeight + rowHeight
			// tall, so it also lies behind the button.
			page.game.boardPatch1.draw( batch, button.getX(), button.getY()-detailHeight, button.getWidth(), detailHeight+rowHeight );
			
			TextRenderer.drawText( detail, 28, button.getX()+40, button.getY()-25, 970, Color.WHITE, 8, true );
		}
		
		button.draw( batch ); // кнопку отрисовываем поверх панели
		
		TextRenderer.drawText( title, 36, button.getX()+55, button.getY()+75, Color.WHITE );
		
		// стрелка: поворот на 90 в раскрытом состоянии, на 180 в свёрнутом
		batch.draw( page.game.buttonMinArrow, button.getX()+985, button.getY()+42, 20, 20, 40, 40, 1, 1, expanded?90:180 );
	}
	
}
