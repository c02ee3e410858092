/*
 * Describes one row of a player score ranking built from JSON: user id, name, score, avatar and
 * frame regions looked up by numeric ids, and a plate tier derived from rank. The row adds no
 * stage actor, and draw() paints straight to the batch. Rows whose rank is at or below
 * page.playerOffset are never drawn but still request their avatar. Other rows draw only while
 * they are in the visible band and request the avatar on their first visible frame.
 */
package com.cyralix.blackmakerx.gui.boards;

import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.ServerIconManager;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.pages.TourneyPage2;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.JsonValue;

public class ScoreRow
{
	
	public static int rowWidth = 1587; 	// ширина элемента
	public static int rowHeight = 125;		// высота элемента
	
	private TourneyPage2 page;
	private int rank; // место в рейтинге
	private float baseY;
	
	private int customIconId; // если 0, то из ресурсов аватар и более не ищем
	private int userId;
	private String username;
	private int score;
	private int tier; // используется для отрисовки плашки ранга
	private TextureRegion avatar; // включая и дефолтные, включая и пользовательские
	private TextureRegion frame;

	
	public ScoreRow( TourneyPage2 page, float y, JsonValue row, int rank )
	{
		this.page = page;

		this.rank = rank;
		// The row occupies the rowHeight band just below the given y.
		baseY = y - rowHeight;
		
		// A custom icon id is kept only when icon_id is 0, and a missing icon_custom_id defaults
		// to 0, which means no download.
		int iconId = row.getInt("icon_id");
		
		// пользовательский аватар берём только если стандартного нет
		if ( iconId == 0 )
			customIconId = row.getInt("icon_custom_id", 0);
		else
			customIconId = 0;
		
		userId = row.getInt("id");
		score = row.getInt("score");
		username = row.getString("username");
				
		avatar = SocialBettingGame.findRegion( "icon_avatar_user" + iconId );
		frame = SocialBettingGame.findRegion( "icon_frame_user" + row.getInt("frame_id") );
		
		// Index into boardMinRegions: 3 for ranks 1–10, 2 for ranks 11–25, and 1 for all later
		// ranks; for example, rank 18 gives 2.
		tier = 1;
		if ( rank <= 10 )
			tier = 3;
		else 
		if ( rank <= 25 )
			tier = 2;
	}
	
	
	// если у ячейки стояла необходимость загрузки пользовательского аватара, производим загрузку
	private void loadCustomIcon()
	{
		// Clears the id after issuing the request, so each row downloads at most once, whether it
		// is drawn or skipped.
		if ( customIconId > 0 ) 	
		{
			loadIconAsync();
			customIconId = 0;
		}
	}

	
	private void loadIconAsync()
	{
		if ( customIconId == 0 )
			return;
		
		// Runs asynchronously; the avatar is replaced only when the load completed with a non-null
		// icon, and otherwise the resource region stays.
		page.game.toolbar.loadIcon( customIconId, ( loadStatus, icon ) ->
		{
			if ( loadStatus != ServerIconManager.LoadStatus.Complete || icon == null )
				return;

			avatar = icon;
		});
	}

	
	public TextureRegion getFrame()
	{
		return frame;
	}


	public TextureRegion getAvatar()
	{
		return avatar;
	}
	
	
	public int getUserId()
	{
		return userId;
	}
	
	
	public String getUsername()
	{
		return username;
	}
	
	
	public int getScore()
	{
		return score;
	}
	
	
	public void draw( SpriteBatch batch, float scrollY, float visibleY1, float visibleY2 )
	{
		// строки до смещения страницы не рисуются, для них только подгружается аватар
		if ( rank <= page.playerOffset )
		{
			loadCustomIcon();
			return;
		}

		// Uses the same left edge as the club rows: 1116 px left of the screen center.
		float x = SocialBettingGame.centerX - 1116;
		float y = baseY + scrollY;
		
		// вне экрана
		if ( y + rowHeight < visibleY1 || y > visibleY2 )
			return;
		
		// загружаем аватар
		loadCustomIcon();
		
		batch.draw( page.game.boardBackground1, x, y, rowWidth, rowHeight );
		
		batch.draw( page.game.blickEffect, x + 771, y + 24, 9, 76 );
		batch.draw( page.game.blickEffect, x + 1106, y + 24, 9, 76 );
		
 		// плашка места
		batch.draw( page.game.boardMinRegions[tier], x + 1374, y + 23, 160, 80 );

		// аватар
		batch.draw( avatar, x + 672, y + 27, 71, 71 );
		
		// рамка
		batch.draw( frame, x + 664, y + 19, 87, 87 );
	
		TextRenderer.drawText( LocalizedStrings.labelId + ": " + userId, 30, x + 811, y + 96, SocialBettingGame.colorGray );
		TextRenderer.drawText( LocalizedStrings.labelScore, 30, x + 1140, y + 96, SocialBettingGame.colorGray );
		
		TextRenderer.drawText( username, 36, x + 811, y + 58, Color.WHITE );
		TextRenderer.drawText( TextRenderer.groupDigits(score), 36, x + 1140, y + 58, SocialBettingGame.colorYellow );
		
		TextRenderer.drawText( "" + rank, 48, x + 1374, y + 84, 160, Color.WHITE, 1, 1, false );
	}

}
