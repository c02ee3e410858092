/*
 * Shrinks scale toward 1 each step, then jumps back to maxScale when looping or holds at 1.
 */
package com.cyralix.blackmakerx.ldutils.animations;

public class ScaleBounce
{
	public float scale;
	
	public void tick(float delta)
	{
		stepScale(delta * .5f, 1.15f, true);
	}
	
	public void stepScale(float stepSize, float maxScale, boolean loop)
	{
		if (scale > 1)
		{
			scale -= stepSize;
		}
		else
		{
			scale = loop ? maxScale : 1;
		}
	}
}
