/*
 * Tests SimpleDate's parsing of year-first and day-first dates with an optional time, and its day
 * stepping across month, year and leap-day ends; initCalendar runs once before the tests.
 */
package com.cyralix.blackmakerx.ldutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;

public class SimpleDateTest
{
	@BeforeClass
	public static void initCalendar()
	{
		SimpleDate.initCalendar();
	}
	
	@Test
	public void parsesDayOrYearFirstWithAnOptionalTime()
	{
		assertEquals("15.03.2024", SimpleDate.parse("2024-03-15").toString());
		assertEquals("05.03.2024", SimpleDate.parse("5.3.2024").toString());
		SimpleDate date = SimpleDate.parse("2024-03-15 07:04:59");
		assertEquals("15.03.2024", date.toString());
		assertEquals(7, date.getHour());
		assertEquals(4, date.getMinute());
		assertEquals(Calendar.FRIDAY, date.getDayOfWeek());
		// A slash-separated date matches neither form, so parse gives null rather than throwing.
		assertNull(SimpleDate.parse("15/03/2024"));
	}
	
	@Test
	public void stepsDaysAcrossMonthsYearsAndLeapDays()
	{
		SimpleDate date = new SimpleDate(28, 2, 2024);
		date.addDays(2);
		assertEquals("01.03.2024", date.toString());
		date.set(1, 3, 2023);
		date.addDays(-1);
		assertEquals("28.02.2023", date.toString());
		date.set(31, 12, 2023);
		date.addDays(1);
		assertEquals("01.01.2024", date.toString());
		assertEquals(29, SimpleDate.daysInMonth(2, 2000));
		// 2000, a multiple of 400, is a leap year; 1900, a multiple of 100 only, is not.
		assertEquals(28, SimpleDate.daysInMonth(2, 1900));
		assertEquals(366, date.getDaysInYear());
		// Both ends count: 30.12.2023 to 01.01.2024 is two steps but gives 3, and a date to its
		// own copy gives 1.
		assertEquals(3, new SimpleDate(30, 12, 2023).daysUntil(date));
		assertEquals(1, date.daysUntil(new SimpleDate(date)));
	}
}
