package com.cyralix.blackmakerx.ldutils.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Align;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.regex.Matcher;

public class TextRenderer
{
	//debugging data: [0] số lần gọi, [1] số lần xong, [2] số lần lỗi
	public static long[] drawStats = {0,0,0};
	

	//various font settings
	public static BitmapFont primaryFont;
	public static BitmapFont secondaryFont;

	private static BitmapFont[][] fonts;
	private static float[][] baseSizes;
	private static SpriteBatch batch;

	private static float primaryScale;
	private static float secondaryScale;

	private static GlyphLayout layout;

	public static void init(SpriteBatch spriteBatch,int fontsCount)
	{
		batch = spriteBatch;
		layout = new GlyphLayout();
		
		@SuppressWarnings("unused")
		Affine2 drawRegionTemp = new Affine2();
		@SuppressWarnings("unused")
		Matrix4 projectionMatrix = new Matrix4(),imageBuffMatrix = new Matrix4();
		
		// Each group starts empty; addFont grows it one font at a time. index must be below
		// fontsCount.
		fonts = new BitmapFont[fontsCount][0];
		baseSizes = new float[fontsCount][0];
	}
	/**
	 * Thêm 1 bitmapfont vào danh sách font của nhóm index
	 * @param font là single bitmapFont 
	 * @param size là baseSize của font
	 * @param lineheight là chiều cao dòng của font
	 * @param index là chỉ số nhóm font
	 */

	public static void addFont(BitmapFont font,float size,float lineheight,int index)
	{
		font.getData().setLineHeight(lineheight);
		
		// The first font added to a group is the one findClosestFont checks first.
		fonts[index] = Arrays.copyOf(fonts[index], fonts[index].length + 1);
		fonts[index][fonts[index].length - 1] = font;

		baseSizes[index] = Arrays.copyOf(baseSizes[index], baseSizes[index].length + 1);
		baseSizes[index][baseSizes[index].length - 1] = size;
	}
	/**
	 * 
	 * @param file muốn load từ file (internal)
	 * @param size baseSize của font
	 * @param lineheight là chiều cao dòng, được đặt bởi addFont
	 * @param index là chỉ số nhóm font
	 */

	public static void loadFont(String file,float size,float lineheight,int index)
	{
		BitmapFont font = new BitmapFont(Gdx.files.internal(file));
		// Linear filtering smooths the glyphs when they are scaled.
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		addFont(font, size, lineheight, index);
	}
	public static void loadFont(String file,float size,float lineheight) {loadFont(file, size, lineheight, 0);}
/**
 * Picks the font in the group whose base size puts the requested scale nearest 1. For example,
 * with bases {1, 2} and scale 1.8, index 1 wins (0.9 against 1.8). Ties keep the earlier font. The
 * group needs at least one font.
 */
private static int findClosestFont(float size,int index)
{
	float scale = size / baseSizes[index][0];
	if(scale == 1) return 0;

	int foundFont = 0;
	for(int i = 1; i < baseSizes[index].length; i++)
	{
		float newScale = size / baseSizes[index][i];
		if(Math.abs(scale - 1) > Math.abs(newScale - 1))
		{
			scale = newScale;
			foundFont = i;
		}
	}

	return foundFont;
}

	/**
	 * đặt scale cho font đã chọn theo baseSize của nó
	 * @param size
	 * @param index
	 * @param foundFont
	 */
	private static void scaleFont(float size,int index,int foundFont)
	{
		// With a base of 2 and a requested 1.8, the font is set to 0.9. Fonts are shared, so every
		// draw and measure reapplies its own scale. A scale of 0 is never applied.
		float scale = size / baseSizes[index][foundFont];
	if(fonts[index][foundFont].getData().scaleX != scale && scale != 0)
	{
		fonts[index][foundFont].getData().setScale(scale);
	}
}
	public static void drawText(String text,float scale,float x,float y,Color color)
	{drawText(text, scale, x, y, 0, color,0,Align.left,false);}
	public static void drawText(String text,float scale,float x,float y,float width,Color color)
	{drawText(text, scale, x, y, width, color,0,Align.left,false);}
	public static void drawText(String text,float scale,float x,float y,float width,Color color,int index)
	{drawText(text, scale, x, y, width, color,index,Align.left,false);}
	public static void drawText(String text,float scale,float x,float y,float width,Color color,int align,boolean multiline)
	{drawText(text, scale, x, y, width, color,0,align,multiline);}
	public static void drawText(String text,float scale,float x,float y,float width,Color color,int index,int align)
	{drawText(text, scale, x, y, width, color,index,align,false);}
	public static void drawText(String text,float scale,float x,float y,float width,Color color,int index,int align,boolean multiline)
	{
		if(text == null || color == null || scale == 0 || text.isEmpty()) return;
		int foundFont = findClosestFont(scale, index);
		scaleFont(scale,index,foundFont);
		
		// The color is compared by reference, so an equal Color in another object still triggers
		// setColor.
		if(fonts[index][foundFont].getColor() != color) fonts[index][foundFont].setColor(color);
		
		try
		{
			drawStats[0]++;
			fonts[index][foundFont].draw(batch, text, x, y, width, align, multiline);
		}
		catch(Exception e)
		{
			drawStats[2]++;
		}
		finally
		{
			// This runs whether or not draw threw, so [1] rises on every attempt; failures are
			// also counted in [2].
			drawStats[1]++;
		}
	}

	public static String fillPlaceholders(String text,Object...placeholders)
	{
		for(Object placeholder : placeholders)
		{
			// Each placeholder fills the next "@" in order; extra placeholders change nothing.
			// quoteReplacement keeps $ and \ in a value literal.
			text = text.replaceFirst("@",Matcher.quoteReplacement(placeholder.toString()));
		}
		
		return text;
	}

	public static String getClipboard() {return Gdx.app.getClipboard().getContents();}
	public static void setClipboard(String text) {Gdx.app.getClipboard().setContents(text);}

	public static float lineHeight(float lineScale) {return lineHeightAt(lineScale, 0);}
public static int measureWidth(String text,float scale) {return (int)measureWidthAt(text, scale, 0);}
public static int measureHeight(String text,float scale,int width,boolean hasMultiline)
{return (int)measureHeightAt(text, scale, width, hasMultiline,0);}
public static void setLineHeight2(float value,float scale) {setLineHeightAt(value, scale, 0);}

public static float lineHeightAt(float scale,int index)
{
	int foundFont = findClosestFont(scale, index);
	return fonts[index][foundFont].getData().lineHeight;
}

public static long[] heightStats = {0,0,0};

public static int measureWidthAt(String text,float scale,int index)
{
	if(text == null || scale == 0 || text.isEmpty()) return 0;
	
	try
	{
		widthStats[0]++;
		
		int foundFont = findClosestFont(scale, index);
		scaleFont(scale,index,foundFont);
		// One static GlyphLayout serves all measuring, so it is reset before each use. The width
		// is truncated to int. Null, empty text, scale 0 or a thrown error all give 0.
		layout.reset();
		layout.setText(fonts[index][foundFont], text);
		return (int)(layout.width);
	}
	catch(Exception e)
	{
		widthStats[2]++;
		return 0;
	}
	finally
	{
		widthStats[1]++;
	}
}
public static int measureHeightAt(String text,float scale,int width,boolean hasMultiline,int index)
{
	if(text == null || scale == 0 || text.isEmpty()) return 0;
	
	try
	{
		heightStats[0]++;
		
		int foundFont = findClosestFont(scale, index);
		scaleFont(scale,index,foundFont);
		layout.reset();
		// The text wraps at width only when hasMultiline is true.
		layout.setText(fonts[index][foundFont], text, Color.WHITE, width, Align.center, hasMultiline);
		return (int)(layout.height);
	}
	catch(Exception e)
	{
		heightStats[2]++;
		return 0;
	}
	finally
	{
		heightStats[1]++;
	}
}
public static void setLineHeightAt(float value,float scale,int index)
{
	int foundFont = findClosestFont(scale, index);
	fonts[index][foundFont].getData().setLineHeight(value);
}

public static long[] cacheStats = {0,0,0};
public static long[] widthStats = {0,0,0};

public static void drawCached(String text,float scale,float x,float y,float width)
{drawCached(text, scale, x, y, width,0,Align.left,false);}
public static void drawCached(String text,float scale,float x,float y,float width,int align,boolean multiline)
{drawCached(text, scale, x, y, width,0,align,multiline);}
public static void drawCached(String text,float scale,float x,float y,float width,int index,int align,boolean multiline)
{
	if(text == null || scale == 0 || text.isEmpty()) return;
	int foundFont = findClosestFont(scale, index);
	scaleFont(scale,index,foundFont);
	
	try
	{
		cacheStats[0]++;
		
		// Markup is on only while the cache lays out the text, so color tags are parsed here and
		// read literally by drawText. The cache is cleared first so earlier text is not drawn
		// again.
		fonts[index][foundFont].getCache().clear();
		fonts[index][foundFont].getData().markupEnabled = true;
		fonts[index][foundFont].getCache().setText(text, x, y, width, align, multiline);
		fonts[index][foundFont].getData().markupEnabled = false;
		fonts[index][foundFont].getCache().draw(batch);
	}
	catch(Exception e)
	{
		cacheStats[2]++;
	}
	finally
	{
		cacheStats[1]++;
	}

}
	
	
	@Deprecated
	public static void drawPrimary(String text,float scale,float x,float y,float width,Color color)
	{
		if(text == null || color == null || scale == 0) return;
		applyPrimaryScale(scale);

		if(primaryFont.getColor() != color) primaryFont.setColor(color);
		
		// width doubles as a mode: 0 means no box, 1 means right-aligned, whole odd widths mean
		// centered with wrapping, and others mean centered on one line. For example, 201 wraps and
		// 200 does not.
		if(width == 0)primaryFont.draw(batch, text, x, y);
		else if(width == 1) primaryFont.draw(batch,text,x,y,width,Align.right,false);
		else if(width % 2 == 1) primaryFont.draw(batch,text,x,y,width,Align.center,true);
		else primaryFont.draw(batch,text,x,y,width,Align.center,false);
	}
	@Deprecated
	public static void drawPrimaryCached(String text,float scale,float x,float y,float width)
	{
		if(text == null || scale == 0) return;
		applyPrimaryScale(scale);

		primaryFont.getCache().clear();
		primaryFont.getData().markupEnabled = true;
		
		if(width == 0) primaryFont.getCache().setText(text, x, y);
		else if(width == 1) primaryFont.getCache().setText(text,x,y,width,Align.right,false);
		else if(width % 2 == 1) primaryFont.getCache().setText(text,x,y,width,Align.center,true);
		else primaryFont.getCache().setText(text,x,y,width,Align.center,false);

		primaryFont.getData().markupEnabled = false;
		
		primaryFont.getCache().draw(batch);
	}

	@Deprecated
	public static void drawSecondary(String text,float scale,float x,float y,float width,Color color)
	{
		if(text == null || color == null || scale == 0) return;
		applySecondaryScale(scale);

		if(secondaryFont.getColor() != color) secondaryFont.setColor(color);
		
		if(width == 0) secondaryFont.draw(batch, text, x, y);
		else if(width == 1) secondaryFont.draw(batch,text,x,y,width,Align.right,false);
		else if(width % 2 == 1) secondaryFont.draw(batch,text,x,y,width,Align.center,true);
		else secondaryFont.draw(batch,text,x,y,width,Align.center,false);
	}

	@Deprecated
	private static void applyPrimaryScale(float scale)
	{
		// primaryScale remembers the last value applied; it starts at 0, so the first nonzero call
		// always sets it.
		if(primaryScale != scale && scale != 0)
		{
			primaryFont.getData().setScale(scale);
			primaryScale = scale;
		}
	}

	@Deprecated
	private static void applySecondaryScale(float scale)
	{
		if(secondaryScale != scale && scale != 0)
		{
			secondaryFont.getData().setScale(scale);
			secondaryScale = scale;
		}
	}
	
	/**
	 * Pad a string value one zero at a time until desired length is reached.
	 * @param o
	 * @param length
	 * @return Padded String
	 */
	
	public static String padLeft(Object o,int length)
	{
		// For example, padLeft(7, 3) gives "007"; strings already long enough are returned
		// unchanged.
		String string = o.toString();
		
		while(string.length() < length) string = "0" + string;
		
		return string;
	}

	/**
		* Centers two objects given a gap between them
		* @param amountToCenter
		* @param width1
		* @param width2
		* @param gap
		* @return An array of both the starting X positions
		*/

	public static int[] centerOffsets(int amountToCenter,int width1,int width2,int gap)
	{
		 int[] offsets = new int[2];
		 // Integer division rounds down. For example, 100 across widths 30 and 20 with gap 10
		 // gives 20 and 60.
		 offsets[0] = (amountToCenter - (width1 + width2 + gap)) / 2; //roughly spaced even horizontally
		 offsets[1] = offsets[0] + width1 + gap;
		 return offsets;
	}


	/**
	 * Replaces text with "..." at the end if the specified width is over the given amount
	 * @param text
	 * @param scale
	 * @param maxWidth
	 * @return Shortened text with "..." if it was over maxWidth
	 */
	public static String truncateToWidth(String text,float scale,int maxWidth)
	{
		return truncateToWidthAt(text,scale,maxWidth,0);
	}
	public static String truncateToWidthAt(String text,float scale,int maxWidth,int index)
	{
		String shortened = text;
		// Drops one character at a time, trims, and appends "..." until the measured width fits.
		// Text that already fits comes back unchanged.
		while (measureWidthAt(text, scale,index) > maxWidth && !shortened.isEmpty())
		{
			shortened = shortened.substring(0,shortened.length() - 1);
			text = shortened.trim() + "...";
		}
		return text;
	}

	/**
	 * Splits large numbers at 4, 7, 10 - essentially into groups of 3 - so you have "10 000" or "1 000 000"
	 * @param o
	 * @return Digit grouping, separated by spaces
	 */

	public static String groupDigits(Object o)
	{
		String number = o.toString();
		int numberUsed = 0;
		
		// A space goes before the last three digits of each group, and the current digit is
		// recounted as the first of the next group. For example, "1234567" gives "1 234 567" and
		// "-1234" gives "-1 234".
		for (int i = number.length(); i > 0; i--)
		{
			if(number.charAt(i - 1) != '-')
			{
				numberUsed++;
				if(numberUsed == 4)
				{
					number = number.substring(0,i) + " " + number.substring(i);
					i++; //đếm lại ký tự hiện tại cho nhóm tiếp theo
					numberUsed = 0;
				}
			}
		}
		
		return number;
	}
	
	/**
	 * Formats a number with a fixed count of decimals and grouped integer digits
	 * @param o float to String
	 * @param precision number of precision
	 * @return Fixed String for given float and precision required
	 */
	public static String formatDecimals(Object o,int precision)
	{
		String s = o.toString();
		if ((o instanceof Float || o instanceof Double) && s.contains("E")) s = new BigDecimal(s).toPlainString();
		
		if (!s.contains(".")) s += ".00";

		String[] split = s.split("\\.");
		// Extra decimals are cut, not rounded. For example, 1234.567 at precision 2 gives "1
		// 234.56", and 5 gives "5.00".
		if (split[1].length() > precision) split[1] = split[1].substring(0, precision);
		while (split[1].length() < precision) split[1] += "0";

		s = groupDigits(split[0]) + "." + split[1];

		return s;
	}

	public static String formatTwoDecimals(Object o) {return(formatDecimals(o,2));}

	/**
	 * Pads an object with zeros until it has two characters
	 * @param o Parameter
	 * @return Two Character Object
	 */

	public static String padToTwo(Object o) {return(padLeft(o.toString(),2));}
}
