package com.cyralix.blackmakerx.ldutils.ui;

import com.cyralix.blackmakerx.ldutils.ColorTextures;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

/**
 * button dạng text, có 1 thanh màu bên dưới text,
 * đổi màu text và thanh màu khi được nhấn
*/

public class ColorTextButton extends Actor
{
	/**
	 * Position, scale and font index are set before setText, because setText measures the text
	 * with them.
	 */
	private float centerX;
	private float topY;
	private float fontScale;
	private int fontIndex;
	private String text;
	
	private Color upColor, downColor;
	private Texture upTexture, downTexture;
	
	
	private float drawHeight; //chiều cao của thanh màu bên dưới text
	
	public ColorTextButton(String text, float fontScale, Color up, Color down,float centerX,float topY)
	{
		this.fontScale = fontScale;
		upColor = up;
		downColor = down;
		this.centerX = centerX;
		this.topY = topY;
		fontIndex = 0;

		upTexture = ColorTextures.create(up);
		downTexture = ColorTextures.create(down);
		
		//set text
		setText(text == null ? "" : text);
		
		//set drawHeight
		setDrawHeight(4);
	}
	public ColorTextButton(String text, float fontScale, Color up, Color down,float centerX,float topY,EventListener listener)
		{
			this(text,fontScale,up,down,centerX,topY);
			this.addListener(listener);
		}
		/**
		 * This does not re-measure. The bounds keep the previous font's size until setText,
		 * setCenterX or setTopY runs.
		 */
		public void setFontIndex(int index) {fontIndex = index;}
		public void setCenterX(float x)
		{
			centerX = x;
			updateBounds();
		}
		public void setTopY(float y)
		{
			topY = y;
			updateBounds();
		}
		
		public void setText(String text)
		{
			this.text = text;
			updateBounds();
		}
		
		public void setDrawHeight(float value)
		{
			drawHeight = value;
		}
		
		/**
		 * update nơi đóng khung của button
		*/
		private void updateBounds()
		{
			int measureWidth = TextRenderer.measureWidthAt(text, fontScale,fontIndex) + 30;
			int measureHeight = TextRenderer.measureHeightAt(text, fontScale, measureWidth, true,fontIndex) + 30;
			
			// The box is padded 15 px on each side and 30 px in height. For example, text 100 px
			// wide at centerX 200 gives width 130, starting at x 135.
			setBounds(centerX - (float) measureWidth / 2,topY - 10,measureWidth,measureHeight);
		}
		
		/**
		 * The text sits 10 px below the box top. The bar is inset 15 px on each side, matching the
		 * padding in updateBounds, and sits 10 px above the box bottom.
		 */
		public void drawButton(SpriteBatch batch)
		{
			if(!this.isVisible()) return; //không draw trạng thái invisible
			
			// The first listener must be a ClickListener, or this cast throws. The listener-taking
			// constructor adds its listener first, since the base constructor adds none.
			boolean down = ((ClickListener)this.getListeners().first()).isVisualPressed();
			
			
			//draw text của button
			TextRenderer.drawText(text, fontScale, getX(), getTop() - 10, getWidth(),
			 (down ? downColor : upColor),fontIndex,Align.center,false);
			

			//draw thanh màu bên dưới text
			batch.draw(down ? downTexture : upTexture,getX() + 15,getY() + 10,getWidth() - 30,drawHeight);
		}
}
