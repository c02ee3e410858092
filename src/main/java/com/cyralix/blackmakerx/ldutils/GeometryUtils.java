package com.cyralix.blackmakerx.ldutils;

public class GeometryUtils
{
	/**
	 * Edges count as inside.
	 */
	public static boolean contains(float x, float y, float rectX, float rectY, float width, float height)
	{
		return x >= rectX && x <= rectX + width && y >= rectY && y <= rectY + height;
	}
	
	public static int gcd(int a, int b)
	{
		return b == 0 ? a : gcd(b, a % b);
	}
	
	/**
	 * True when Integer.parseInt accepts the text.
	 */
	public static boolean isNumber(String text)
	{
		try
		{
			Integer.parseInt(text);
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}
	
	/**
	 * Rounds to two decimals: 1.256 gives 1.26.
	 */
	public static float round(float value)
	{
		return Math.round(value * 100) / 100f;
	}
}
