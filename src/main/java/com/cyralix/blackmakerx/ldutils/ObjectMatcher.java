/*
 * Reports whether target equals any of others via target.equals; an empty others gives false.
 */
package com.cyralix.blackmakerx.ldutils;

public class ObjectMatcher
{
	public static boolean matchesAny(Object target, Object... others)
	{
		for (Object other : others)
		{
			if (target.equals(other))
			{
				return true;
			}
		}
		return false;
	}
}
