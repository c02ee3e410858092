/*
 * Returns one more dot per elapsed second, from none to three, restarting after four seconds of
 * accumulated delta.
 */
package com.cyralix.blackmakerx.ldutils.animations;

public class LoadingDots
{
	private float timePast;
	
	public String advance(float delta)
	{
		timePast += delta;
		if (timePast > 4)
		{
			timePast = 0;
		}
		if (timePast < 1)
		{
			return "";
		}
		if (timePast < 2)
		{
			return ".";
		}
		if (timePast < 3)
		{
			return "..";
		}
		return "...";
	}
}
