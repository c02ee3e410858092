/*
 * Tests TextRenderer's amount formatting, with spaces grouping thousands, and its filling of @
 * placeholders from arguments in order.
 */
package com.cyralix.blackmakerx.ldutils.ui;

import static org.junit.Assert.assertEquals;

import com.cyralix.blackmakerx.ldutils.GeometryUtils;

import org.junit.Test;

public class TextRendererTest
{
	@Test
	public void formatsAmounts()
	{
		assertEquals("1 234 567", TextRenderer.groupDigits(1234567));
		assertEquals("-123 456", TextRenderer.groupDigits(-123456));
		assertEquals("999", TextRenderer.groupDigits("999"));
		// The third decimal is cut, not rounded: 1234.567 gives .56.
		assertEquals("1 234.56", TextRenderer.formatDecimals("1234.567", 2));
		assertEquals("5.00", TextRenderer.formatTwoDecimals(5));
		assertEquals("12 000 000.00", TextRenderer.formatTwoDecimals(1.2E7f));
		// 1500.07 x 1.85 is 2775.1295, shown to two places with grouping.
		assertEquals("2 775.13", TextRenderer.formatTwoDecimals(GeometryUtils.round(1500.07f * 1.85f)));
	}
	
	@Test
	public void fillsPlaceholdersInOrder()
	{
		assertEquals("05.03.2024", TextRenderer.fillPlaceholders("@.@.@", "05", "03", 2024));
		assertEquals("a b @", TextRenderer.fillPlaceholders("@ @ @", "a", "b"));
		assertEquals("x y", TextRenderer.fillPlaceholders("@ y", "x", "z"));
		// The argument goes in literally, so $ and the backslash keep their text.
		assertEquals("Club $1 \\ joined", TextRenderer.fillPlaceholders("Club @ joined", "$1 \\"));
	}
}
