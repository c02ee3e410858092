/*
 * Holds a calendar date with 1-based day, month and year, plus an hour and minute that only parse
 * fills. Arithmetic (addDays, addMonths, daysUntil) and comparison work on the fields directly.
 * Weekday and day-of-year lookups go through one shared static Calendar, so initCalendar must run
 * before them, and every caller shares its state.
 */
package com.cyralix.blackmakerx.ldutils;

import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import java.util.Calendar;

public class SimpleDate
{
	private int day;
	private int month;
	private int year;
	private int hour;
	private int minute;
	private static Calendar calendar;
	
	/**
	 * Copies day, month and year only; hour and minute stay 0.
	 */
	public SimpleDate(SimpleDate date)
	{
		this(date.getDay(), date.getMonth(), date.getYear());
	}
	
	public static void initCalendar()
	{
		calendar = Calendar.getInstance();
	}
	
	public int getDay()
	{
		return day;
	}
	
	public int getDaysInYear()
	{
		return daysInYearOf(year);
	}
	
	public int getDayOfWeek()
	{
		return weekdayOf(day, month, year);
	}
	
	public int getDayOfYear()
	{
		return dayOfYearOf(day, month, year);
	}
	
	public int getMonth()
	{
		return month;
	}
	
	public int getYear()
	{
		return year;
	}
	
	public int getHour()
	{
		return hour;
	}
	
	public int getMinute()
	{
		return minute;
	}
	
	@Override
	public String toString()
	{
		return TextRenderer.fillPlaceholders("@.@.@", TextRenderer.padToTwo(day), TextRenderer.padToTwo(month), year);
	}
	
	public SimpleDate(int day, int month, int year)
	{
		this.day = day;
		this.month = month;
		this.year = year;
	}
	
	public void set(int day, int month, int year)
	{
		this.day = day;
		this.month = month;
		this.year = year;
	}
	
	public void addMonths(int monthAmount)
	{
		month += monthAmount;
		// Corrects a single wrap only, so amounts within -12..12 keep month in 1..12; month 1 plus
		// -1 becomes 12 of the previous year.
		if (month < 1)
		{
			month += 12;
			year--;
		}
		else if (month > 12)
		{
			month -= 12;
			year++;
		}
	}
	
	public void setDay(int day)
	{
		this.day = day;
	}
	
	public boolean isBefore(SimpleDate other)
	{
		return compareDate(other) == -1;
	}
	
	public boolean isAfter(SimpleDate other)
	{
		return compareDate(other) == 1;
	}
	
	public void set(SimpleDate other)
	{
		set(other.getDay(), other.getMonth(), other.getYear());
	}
	
	public static int daysInYearOf(int year)
	{
		// The day of year of 31 December gives 366 in leap years and 365 otherwise.
		return dayOfYearOf(31, 12, year);
	}
	
	public boolean isSameDay(SimpleDate other)
	{
		return compareDate(other) == 0;
	}
	
	public static int dayOfYearOf(int day, int month, int year)
	{
		// Calendar months are 0-based, hence month - 1.
		setCalendar(day, month - 1, year);
		return calendar.get(Calendar.DAY_OF_YEAR);
	}
	
	private static void setCalendar(int day, int month, int year)
	{
		calendar.set(Calendar.DATE, day);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.YEAR, year);
	}
	
	public void addDays(int dayAmount)
	{
		day += dayAmount;
		int daysInMonth = daysInMonth(month, year);
		// Handles overflow by at most one month: day 30 plus 3 in a 31-day month becomes day 2 of
		// the next month, and underflow borrows the previous month's length.
		if (day < 1)
		{
			addMonths(-1);
			day += daysInMonth(month, year);
		}
		else if (day > daysInMonth)
		{
			day -= daysInMonth;
			addMonths(1);
		}
	}
	
	public int daysUntil(SimpleDate other)
	{
		int comparison = compareDate(other);
		// Counting is inclusive: the same day gives 1 and consecutive days give 2, in either
		// order.
		if (comparison == 0)
		{
			return 1;
		}
		SimpleDate earlierDate;
		SimpleDate laterDate;
		if (comparison == 1)
		{
			earlierDate = new SimpleDate(other);
			laterDate = new SimpleDate(this);
		}
		else
		{
			earlierDate = new SimpleDate(this);
			laterDate = new SimpleDate(other);
		}
		int diff = 1;
		// Steps one day at a time, so the cost grows with the gap.
		while (earlierDate.isBefore(laterDate))
		{
			diff++;
			earlierDate.addDays(1);
		}
		return diff;
	}
	
	public int compareDate(SimpleDate other)
	{
		// Returns 1 when this date is after other and -1 when before, comparing year, then month,
		// then day.
		if (other.getYear() < year)
		{
			return 1;
		}
		if (other.getYear() > year)
		{
			return -1;
		}
		if (other.getMonth() < month)
		{
			return 1;
		}
		if (other.getMonth() > month)
		{
			return -1;
		}
		if (other.getDay() < day)
		{
			return 1;
		}
		if (other.getDay() > day)
		{
			return -1;
		}
		return 0;
	}
	
	public static int weekdayOf(int day, int month, int year)
	{
		setCalendar(day, month - 1, year);
		// Uses Calendar's DAY_OF_WEEK, where Sunday is 1 and Saturday is 7.
		return calendar.get(Calendar.DAY_OF_WEEK);
	}
	
	public static int daysInMonth(int month, int year)
	{
		switch (month)
		{
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				return 31;
			case 4:
			case 6:
			case 9:
			case 11:
				return 30;
			case 2:
				// Leap rule: divisible by 400, or by 4 but not by 100, so year 2000 gets 29 days
				// and 1900 gets 28.
				if (year % 400 == 0)
				{
					return 29;
				}
				if (year % 4 == 0 && year % 100 != 0)
				{
					return 29;
				}
				return 28;
			default:
				// Any month outside 1..12 yields 0.
				return 0;
		}
	}
	
	public static SimpleDate parse(String date)
	{
		// A time after a space, as in the server's "2024-03-15 12:34:56", gives the hour and minute.
		if (date.contains(" "))
		{
			SimpleDate parsed = parse(date.substring(0, date.indexOf(' ')));
			String[] time = date.substring(date.indexOf(' ') + 1).split(":");
			parsed.hour = Integer.parseInt(time[0]);
			parsed.minute = Integer.parseInt(time[1]);
			return parsed;
		}
		String[] parts;
		// Dots or dashes separate the parts; any other string returns null.
		if (date.contains("."))
		{
			parts = date.split("\\.");
		}
		else if (date.contains("-"))
		{
			parts = date.split("-");
		}
		else
		{
			return null;
		}
		// A four-character first part is read as year-month-day; otherwise day.month.year order is
		// assumed.
		if (parts[0].length() == 4)
		{
			return new SimpleDate(Integer.parseInt(parts[2]), Integer.parseInt(parts[1]), Integer.parseInt(parts[0]));
		}
		return new SimpleDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
	}
}
