/*
 * Draws one member row of a club page built from JSON: user id, name, money formatted to two
 * decimals, wins and losses as a color-tagged string, an agent label and name, and avatar and
 * frame regions. Its only actor is an avatar button, a frame region with the avatar as an element
 * beneath it, added to the stage by the constructor; a click opens the user info dialog. draw()
 * does no culling: it places the button, requests any custom avatar once, and paints the
 * background, dividers and texts. remove() takes the button off the stage.
 */
package com.cyralix.blackmakerx.gui.boards;

import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.ServerIconManager;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.pages.ClubPage;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.JsonValue;

public class UserRow
{
	public static int rowWidth = 1587; 		// ширина элемента
	public static int rowHeight = 125;			// высота элемента
	
	private SpriteButton avatarButton;
	private SpriteButton.Element avatarElement;
	private int userId;
	private String username;
	private String agentName;
	private int customIconId;
	private String agentLabel;
	private String betStats;
	private String money;
	
	private float baseX;
	private float contentX;
	private float baseY;
	
	private ClubPage page;

	
	public UserRow( ClubPage page, float x, float y, JsonValue row )
	{
		this.page = page;
		
		// The background starts 40 px left of the given x, and content positions are measured from
		// 536 px further right.
		baseX = x - 40;
		contentX = baseX + 536;
		// draw() subtracts this from the scroll value, so the row's bottom lands at scrollY - y -
		// rowHeight; for example, y 0 and scrollY 1000 put it at 875.
		baseY = y + rowHeight;
			
		money = TextRenderer.formatTwoDecimals( (Object) row.getString("money") );
		
		userId = row.getInt("user_id");
		
		username = row.getString("username");
		
		int iconId = row.getInt("icon_id");
		
		// пользовательский аватар берём только если стандартного нет
		if ( iconId == 0 ) 
		{
			customIconId = row.getInt("icon_custom_id", 0);
		}
		
		// Color markup shows wins in green, the slash in white and losses in red; the string is
		// drawn with drawCached.
		betStats = "[#26B54C]" + row.getInt("bet_win") + "[#FFFFFF]/[#FF0000]" + row.getInt("bet_lose");
		
		agentLabel = LocalizedStrings.labelAgent;
		agentName = LocalizedStrings.textNoAgent;
		int agentId = row.getInt("agent_id");
		// An agent id of 0 leaves the no-agent text and an unnumbered label; otherwise the id is
		// appended to the label and agent_name is read.
		if ( agentId != 0 )
		{
			agentLabel += ": " + agentId;
			agentName = row.getString("agent_name");
		}
		
		TextureRegion avaRegion = SocialBettingGame.findRegion( "icon_avatar_user" + iconId );
		TextureRegion frameRegion = SocialBettingGame.findRegion( "icon_frame_user" + row.getInt("frame_id") );
		
		avatarButton = new SpriteButton( frameRegion, contentX + 88, 0, 87, 87, new ClickListener() 
		{
		    @Override
		    public void clicked( InputEvent event, float x, float y )
		    {
		    	// The avatar region is read at click time, so it reflects any region set later by
		    	// loadCustomIcon.
		    	page.game.dialogManager.showUserInfo( userId, page.game.session.getUserId(), 1, username, money, avatarElement.getRegion(), frameRegion );
		    }
		});		
		
		// An offset of 8 centers the 71-px avatar inside the 87-px frame ((87 - 71) / 2 = 8), and
		// drawing it below lets the frame overlap its edges.
		avatarElement = avatarButton.addElement( avaRegion, 8, 8, 71, 71 );
		avatarElement.setDrawBelow( true );
		avatarElement.setShadowed( true );
		
		avatarButton.setDragCancel( true );
		
		// добавляем кнопку на сцену
		SocialBettingGame.stage.addActor( avatarButton );
	}
	
	
	private void loadCustomIcon()
	{
		if ( customIconId == 0 )
			return;
		
		// On a completed, non-null load the element's region is replaced; the click handler reads
		// the same element, so the dialog then shows the downloaded avatar.
		page.game.toolbar.loadIcon( customIconId, ( loadStatus, icon ) ->
		{
			if ( loadStatus != ServerIconManager.LoadStatus.Complete || icon == null )
				return;

			avatarElement.setRegion( icon );
		});
	}
	
	
	public void remove()
	{
		avatarButton.remove();
	}

	
	public void draw( SpriteBatch batch, float scrollY )
	{
		float y = scrollY - baseY;

		// An offset of 19 centers the 87-px button in the 125-px row ((125 - 87) / 2 = 19).
		avatarButton.setPositionY( y + 19 );
		
		// если есть пользовательский аватар то подгружаем его и ставим флаг что уже обработали
		if ( customIconId > 0 ) 
		{
			// The id is cleared after one request, so later frames and failed loads never trigger
			// another download.
			loadCustomIcon();
			customIconId = 0;
		}
				
		// The background is painted before the avatar button so the button appears on top.
		batch.draw( page.game.boardBackground1, baseX, y, rowWidth, rowHeight );
		
		avatarButton.draw( batch );
		
		batch.draw( page.game.blickEffect, contentX +  198, y + 25, 9, 76 );
		batch.draw( page.game.blickEffect, contentX +  429, y + 25, 9, 76 );
		batch.draw( page.game.blickEffect, contentX +  686, y + 25, 9, 76 );

		TextRenderer.drawText( LocalizedStrings.labelId + ": " + userId, 30, contentX + 225, y + 96, SocialBettingGame.colorGray );
		TextRenderer.drawText( LocalizedStrings.labelBets, 30, contentX + 458, y + 96, SocialBettingGame.colorGray );
		TextRenderer.drawText( agentLabel, 30, contentX + 713, y + 96, SocialBettingGame.colorGray );
		
		TextRenderer.drawText( username, 36, contentX + 225, y + 59, Color.WHITE );
		TextRenderer.drawText( agentName, 36, contentX + 713, y + 59, 0, SocialBettingGame.colorGray  );		
		TextRenderer.drawCached( betStats, 36, contentX + 458, y + 59, 0 );
		
	}
	
}
