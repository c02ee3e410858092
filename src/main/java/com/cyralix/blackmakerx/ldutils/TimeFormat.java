/*
 * Formats the time left until a target millisecond timestamp, returning zeros once it has passed.
 */
package com.cyralix.blackmakerx.ldutils;

import com.badlogic.gdx.utils.TimeUtils;

public class TimeFormat
{
	public static String formatTimeUntilNow(long targetMillis)
	{
		return formatHhMmSs(targetMillis, TimeUtils.millis());
	}
	
	public static String formatMmSsTenths(long targetMillis, long nowMillis)
	{
		long timeUntil = targetMillis - nowMillis;
		if (timeUntil < 0)
		{
			return "00:00.0";
		}
		int seconds = (int)(timeUntil / 1000);
		// 65432 ms left gives 65 seconds and prints 01:05.4.
		return String.format("%02d:%02d.%d", seconds / 60, seconds % 60, (timeUntil - seconds * 1000) / 100);
	}
	
	public static String formatHhMmSs(long targetMillis, long nowMillis)
	{
		long timeUntil = targetMillis - nowMillis;
		if (timeUntil < 0)
		{
			return "00:00:00";
		}
		int seconds = (int)(timeUntil / 1000);
		// Hours are not wrapped; 3725000 ms prints 01:02:05.
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
