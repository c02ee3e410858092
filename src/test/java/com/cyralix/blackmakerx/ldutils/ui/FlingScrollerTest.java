/*
 * Drives FlingScroller with fixed update steps: a fling that slows to rest or stops at the max, a
 * drag past a bound that is damped and springs back, and free movement that snaps to the nearer
 * step.
 */
package com.cyralix.blackmakerx.ldutils.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FlingScrollerTest
{
	@Test
	public void flingSlowsByFrictionAndStopsAtTheBounds()
	{
		FlingScroller scroller = new FlingScroller(true, 100000);
		scroller.fling(1);
		for (int i = 0; i < 30; i++) scroller.update(0.1f);
		// 2000 px/s losing 150 a tick: 1850 + 1700 + ... + 50 = 12350 px/s over 0.1 s ticks.
		assertEquals(1235, scroller.getPosition(), 0.1f);
		assertTrue(scroller.isStopped());
		
		scroller.setMax(100);
		scroller.setPosition(0);
		scroller.fling(1);
		for (int i = 0; i < 5; i++) scroller.update(0.1f);
		// The same fling now reaches the max of 100 within five ticks and stays there.
		assertEquals(100, scroller.getPosition(), 0);
		assertTrue(scroller.isAtEnd());
	}
	
	@Test
	public void dragPastABoundStretchesAndSpringsBack()
	{
		FlingScroller scroller = new FlingScroller(true, 100);
		scroller.touchDown(0, 50);
		scroller.touchDragged(0, 172);
		// 122 px of drag against a max of 100 shows as 102, and 22 px below zero shows as -2: the
		// part beyond a bound is damped.
		assertEquals(102, scroller.getPosition(), 0.001f);
		scroller.touchDragged(0, 28);
		assertEquals(-2, scroller.getPosition(), 0.001f);
		scroller.touchUp(0, 28);
		scroller.update(0.1f);
		assertEquals(0, scroller.getPosition(), 0);
	}
	
	@Test
	public void freeMoveSnapsToTheNearerStep()
	{
		FlingScroller scroller = new FlingScroller(false);
		scroller.setFreeMove(true);
		scroller.setSnapStep(-100);
		// 230 lies nearer 200 than 300, so it snaps down; later 270 and -30 snap to 300 and 0.
		scroller.setPosition(230);
		scroller.addVelocity(0);
		scroller.update(0.05f);
		assertEquals(215, scroller.getPosition(), 0.001f);
		scroller.update(0.1f);
		assertEquals(200, scroller.getPosition(), 0);
		scroller.setPosition(270);
		scroller.update(0.1f);
		assertEquals(300, scroller.getPosition(), 0);
		scroller.setPosition(-30);
		scroller.update(0.1f);
		assertEquals(0, scroller.getPosition(), 0);
	}
}
