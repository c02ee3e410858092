package com.cyralix.blackmakerx.ldutils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * One-pixel textures of a single color, stretched wherever they are drawn.
 */
public class ColorTextures
{
	public static Texture create(Color color)
	{
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(color);
		pixmap.fill();
		Texture texture = new Texture(pixmap);
		pixmap.dispose();
		return texture;
	}
	
	public static Texture create(String hex) {return create(Color.valueOf(hex));}
	
	/**
	 * A clear pixel, for buttons and text field backgrounds that draw nothing themselves.
	 */
	public static Texture create() {return create(Color.CLEAR);}
	public static TextureRegion blank() {return new TextureRegion(create());}
}
