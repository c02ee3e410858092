/*
 * Builds one row of a club ranking from a JSON object: id, role, level, name, member and bet
 * counts, a limit status, a date, and avatar and frame regions looked up by numeric ids. The
 * constructor creates a row-wide button at a fixed x and adds it to the stage right away; a click
 * opens dialog 34 with the zero-based rank. Each frame, draw() positions the button from the
 * scroll offset and skips rows outside the visible band. On the first visible frame it requests
 * any custom avatar, then paints the avatar, frame, rank plate, one star per level, the name and
 * the rank number. Getters expose the parsed values.
 */
package com.cyralix.blackmakerx.gui.boards;

import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.ServerIconManager;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.pages.TourneyPage;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

public class ClubRow
{

	public static int rowWidth = 1587; 		// ширина элемента
	public static int rowHeight = 125;			// высота элемента

	private SocialBettingGame game;
	
	private int rank;
	private float infoX;
	private float baseY;
	
	private SpriteButton joinButton;

	private int customIconId; // если 0, то из ресурсов аватар и более не ищем	
	private int clubId;
	private String name;
	private String membersText;
	private String betsText;
	private String limitText;
	private String dateText;	
	private int role; 
	private int level; // число звезд
	private TextureRegion avatar;
	private TextureRegion frame;
	private int levelColumn; 
	
	
	public ClubRow( TourneyPage page, float y, JsonValue row, int rank )
	{
		this.game = page.game;
		this.rank = rank;
		
		// The row occupies the rowHeight band just below the given y; draw() adds the scroll
		// offset to this bottom edge.
		baseY = y - rowHeight;
		
		// A custom icon id is kept only when icon_id is 0, and a missing icon_custom_id defaults
		// to 0, which means no download.
		int iconId = row.getInt("icon_id");

		// пользовательский аватар берём только если стандартного нет
		if ( iconId == 0 )		
			customIconId = row.getInt("icon_custom_id", 0);
		else
			customIconId = 0;
		
		clubId = row.getInt("id");
		role = row.getInt("role");
		level = row.getInt("level");
		name = row.getString("name");
		// Member and bet counts are stored as digit-grouped text rather than numbers.
		membersText = TextRenderer.groupDigits( row.getInt("members") );
		betsText = TextRenderer.groupDigits( row.getInt("bets") );

		Object[] placeholderData = new Object[] {
			row.getInt("lim_min"),
			row.getInt("lim_max") };

		String limitMessage = LocalizedStrings.formatLimits;
		TextRenderer.fillPlaceholders( limitMessage, placeholderData );

		// A lim_ok of -1 selects the failed-limit text; any other value selects the ok text.
		if ( row.getInt("lim_ok") == -1 )	
			limitMessage = LocalizedStrings.textLimitFailed;
		else
			limitMessage = LocalizedStrings.textLimitOk;
		
		limitText = limitMessage;
		
		dateText = row.getString("date");
		
		avatar = SocialBettingGame.findRegion( "icon_avatar_club" + iconId );
		frame = SocialBettingGame.findRegion( "icon_frame_club" + row.getInt("frame_id") );
		
		// Index into boardMinRegions by rank: 3 for ranks 1–3, 2 for ranks 4–10, 1 for all later
		// ranks; for example, rank 7 gives 2.
		levelColumn = 3;
		if ( rank <= 3 )
			levelColumn = 3;
		else
		if ( rank <= 10 )
			levelColumn = 2;
		else
			levelColumn = 1;

		// кнопка записи
		joinButton = new SpriteButton( this.game.boardBackground1, SocialBettingGame.centerX-1116, 0, rowWidth, this.rowHeight, new ClickListener()
		{
		    @Override
		    public void clicked( InputEvent event, float x, float y )
		    {
		    	// Ranks start at 1, so the dialog gets a zero-based index; rank 1 sends 0.
		    	game.dialogManager.showDialog( 34, new int[] { rank-1 } );
		    }
		});		
		
		joinButton.setDragCancel( true );
				
		// добавляем кнопку на сцену
		SocialBettingGame.stage.addActor( joinButton );
		
		// Content x positions in draw() are all relative to this point, 577 px right of the
		// button's left edge.
		infoX = joinButton.getX() + 577;
	}
	
	
	// если у ячейки стояла необходимость загрузки пользовательского аватара, производим загрузку
	private void loadCustomIcon()
	{
		// A zero id means the avatar from resources stays in use.
		if ( customIconId == 0 )
			return;
		
		// The callback may arrive after later frames. It replaces the avatar only when the load
		// completed with a non-null icon, so on failure the resource avatar remains.
		game.toolbar.loadIcon( customIconId, ( loadStatus, icon ) ->
		{
			if ( loadStatus != ServerIconManager.LoadStatus.Complete || icon == null )
				return;

			avatar = icon;
		});
	}
	
	
	public String getLimit()
	{
		return limitText;
	}

	
	public String getBets()
	{
		return betsText;
	}

	
	public SpriteButton getJoinButton()
	{
		return joinButton;
	}

	
	public String getDate()
	{
		return dateText;
	}
	
	
	public TextureRegion getFrame()
	{
		return frame;
	}


	public TextureRegion getAvatar()
	{
		return avatar;
	}
	
	
	public int getId()
	{
		return clubId;
	}

	
	public int getLevel()
	{
		return level;
	}
	
	
	public String getMembers()
	{
		return membersText;
	}
	
	
	public String getName()
	{
		return name;
	}
	
	
	public int getRole()
	{
		return role;
	}
	
	
	/**
	 * Overwrites the same role value that getRole() returns.
	 */
	public void setStatus( int role )
	{
		this.role = role;
	}
	
	
	public void draw( SpriteBatch batch, float scrollY, float visibleY1, float visibleY2 )
	{
		float y = baseY + scrollY;

		joinButton.setPositionY( y );
		// Visible only while the button overlaps the band, meaning its bottom is below visibleY2
		// and its top is above visibleY1.
		joinButton.setVisible( joinButton.getY() < visibleY2 && joinButton.getY( Align.top ) > visibleY1 );
		
		if ( !joinButton.isVisible() )
			return;
		
		// загружаем аватар один раз
		if ( customIconId > 0 )
		{
			// The id is cleared right after the request, so later frames never repeat it, and a
			// failed load is not retried.
			loadCustomIcon();
			customIconId = 0;
		}
		
		// The button is drawn before its contents so the avatar, frame, plate and texts appear on
		// top of it.
		joinButton.draw( batch );

		// содержимое ячейки
		
		// аватар
		batch.draw( avatar, infoX + 108, joinButton.getY() + 27, 71, 71 );
        
		// рамка
		batch.draw( frame, infoX + 100, joinButton.getY() + 19, 87, 87 );

		// плашка ранга
		batch.draw( game.boardMinRegions[levelColumn], infoX + 828, joinButton.getY() + 31, 124, 62 );
		
 		// звездочки
		for ( int i = 0; i < level; i++ )
			batch.draw( game.iconStar, infoX + 215 + 33*i, joinButton.getY() + 79, 27, 26 );

		// название клуба
		TextRenderer.drawText( name, 48, infoX + 215, joinButton.getY() + 70, 0, Color.WHITE, 1 );
		
		// ранг
		TextRenderer.drawText( "" + rank, 36, infoX + 828, joinButton.getY() + 75, 124, Color.WHITE, 1, 1, false );
	}

}
