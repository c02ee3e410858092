/*
 * Animates a highlight span between two x ranges after setTarget; update stores position as the
 * left edge and delta as the width.
 */
package com.cyralix.blackmakerx.ldutils.animations;

public class Tween
{
	private int target;
	private int previous;
	private float progress;
	private float position;
	private float delta;
	private boolean active;
	
	public Tween()
	{
		reset();
	}
	
	public void complete()
	{
		previous = target;
		progress = 1;
	}
	
	public int getTarget()
	{
		return target;
	}
	
	public int getPrevious()
	{
		return previous;
	}
	
	public float getDelta()
	{
		return delta;
	}
	
	public float getPosition()
	{
		return position;
	}
	
	public void deactivate()
	{
		active = false;
	}
	
	public boolean isActive()
	{
		return active;
	}
	
	public void reset()
	{
		active = true;
		target = 0;
		previous = 0;
		complete();
	}
	
	public void activate()
	{
		active = true;
	}
	
	public void setTarget(int target)
	{
		previous = this.target;
		this.target = target;
		// Progress runs from -1 to 1 at 8 per second, so a move takes 0.25 s; complete jumps it to
		// 1.
		progress = -1;
	}
	
	public void update(float frameDelta, float oldX1, float oldX2, float newX1, float newX2)
	{
		progress += frameDelta * 8;
		if (progress > 1)
		{
			progress = 1;
		}
		// The leading edge moves in the negative half and the trailing edge in the positive half:
		// going from 0..10 to 20..30 at progress -0.5, position stays 0 and delta is 20.
		if (newX1 > oldX1)
		{
			position = progress < 0 ? oldX1 : oldX1 + (newX1 - oldX1) * progress;
			delta = (progress < 0 ? oldX2 + (newX2 - oldX2) * (progress + 1) : newX2) - position;
		}
		else
		{
			position = progress < 0 ? newX1 + (newX1 - oldX1) * progress : newX1;
			delta = progress < 0 ? oldX2 - oldX1 + (oldX1 - newX1) * (progress + 1) : newX2 + (oldX2 - newX2) * (1 - progress) - position;
		}
	}
}
