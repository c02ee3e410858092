package com.cyralix.blackmakerx.ldutils;

/**
 * Checks on what the player types before it is sent.
 */
public class FrameTimer
{
	public static boolean isValidEmail(String text)
	{
		return text.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}
	
	/**
	 * Letters and digits, in words joined by one space, dot, dash or underscore.
	 */
	public static boolean isValidName(String text)
	{
		return text.matches("[\\p{L}\\p{N}]+([ ._-][\\p{L}\\p{N}]+)*");
	}
	
	/**
	 * Some visible text and no control characters.
	 */
	public static boolean isValid(String text)
	{
		return !text.trim().isEmpty() && !text.matches("(?s).*\\p{Cntrl}.*");
	}
}
