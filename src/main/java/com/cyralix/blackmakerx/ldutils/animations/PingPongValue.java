/*
 * Moves value back and forth between min and max, starting at a random point; reversing true means
 * rising, so it falls first.
 */
package com.cyralix.blackmakerx.ldutils.animations;

import com.badlogic.gdx.math.MathUtils;

public class PingPongValue
{
	public float value;
	private boolean reversing;
	private float min;
	private float max;
	
	public PingPongValue()
	{
		this(0, 1f);
	}
	
	public void update(float delta)
	{
		value += reversing ? delta : -delta;
		// At a bound the value is clamped and the direction flipped.
		if (value >= max || value <= min)
		{
			reversing = !reversing;
			value = value >= max ? max : min;
		}
	}
	
	public PingPongValue(float max)
	{
		this(0, max);
	}
	
	public PingPongValue(float min, float max)
	{
		value = MathUtils.random(min, max);
		this.min = min;
		this.max = max;
	}
}
