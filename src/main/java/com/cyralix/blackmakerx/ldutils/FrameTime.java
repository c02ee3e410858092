/*
 * Returns the frame delta capped at 0.1 s, so a 0.5 s stall advances updates by 0.1.
 */
package com.cyralix.blackmakerx.ldutils;

import com.badlogic.gdx.Gdx;

public class FrameTime
{
	public static float getFrameDelta()
	{
		float delta = Gdx.graphics.getDeltaTime();
		if (delta > .1f)
		{
			delta = .1f;
		}
		return delta;
	}
}
