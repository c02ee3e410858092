/*
 * Static helpers that reorder date-time strings for display, format odds multipliers in several
 * styles, and fetch entries of LocalizedStrings.textDList by index.
 */
package com.cyralix.blackmakerx;

import com.cyralix.blackmakerx.ldutils.GeometryUtils;

public class DisplayFormat {
    /**
     * Splits on spaces and on dashes in the date part, returning day.month and the first five
     * characters of the time. Null gives two empty strings; input without a space or two dashes
     * throws ArrayIndexOutOfBoundsException, and a time shorter than five characters throws
     * StringIndexOutOfBoundsException.
     */
    public static String[] splitDateTime(String text) {
        if (text == null) {
            return new String[]{"",""};
        }
        String[] strings = text.split(" ");
        String[] strings2 = strings[0].split("-");
        return new String[]{strings2[2] + "." + strings2[1], strings[1].substring(0, 5)};
    }

    /**
     * Reorders year-month-day into day.month.year; the time part is ignored.
     */
    public static String formatDate(String date) {
        String[] strings = date.split(" ");
        String[] strings2 = strings[0].split("-");
        return strings2[2] + "." + strings2[1] + "." + strings2[0];
    }

    /**
     * Same reordering as formatDate, followed by the whole time part after the first space.
     */
    public static String formatDateTime(String text) {
        String[] strings = text.split(" ");
        String[] strings2 = strings[0].split("-");
        return strings2[2] + "." + strings2[1] + "." + strings2[0]+ " " + text.split(" ")[1];
    }

    /**
     * Keeps hours and minutes of the time part, so 18:30:00 becomes 18:30.
     */
    public static String formatTime(String dateTime) {
        String[] time = dateTime.split(" ")[1].split(":");
        return time[0] + ':' + time[1];
    }

    public static String getTextLine(int i) {
        // Newlines in the localized text are replaced by spaces so it fits on one line.
        return LocalizedStrings.textDList[i].replaceAll("\n", " ");
    }

    public static String formatMultiplier(float multiplier, int format) {
        String result = Float.toString(multiplier);
        // Multipliers at or below 1 return the plain Float.toString in every format.
        if (multiplier <= 1)
            return result;
        // Unknown format codes fall from default into case 0 and keep the plain decimal.
        switch (format) {
            default:
            case 0:
                break;
            case 1:
                // The profit part is taken in hundredths and both it and 100 are divided by
                // GeometryUtils.gcd of the two to form numerator/denominator; 1.5 gives 50 over
                // 100 before that division.
                Float f = Math.round(100 * (multiplier - 1)) / 1.0f;
                int a = GeometryUtils.gcd(f.intValue(), 100);
                result = (f.intValue() / a) + "/" + (100 / a);
                break;
            case 2:
                Float dec = multiplier - 1;
                Float f2;
                // Below 2 the value is -100/(m-1), so 1.5 gives -200; from 2 up it is (m-1)*100,
                // so 2.5 gives +150. The plus sign is added only when the rounded value is
                // positive.
                if (multiplier < 2) {
                    f2 = (-100.0f / dec);
                } else {
                    f2 = (dec * 100);
                }
                result = (Math.round(f2) > 0 ? "+" : "") + Math.round(f2);
                break;
            case 3:
                Float dec2 = multiplier - 1;
                Float f3;
                // Same split as case 2 without the factor 100: 1.5 gives -2 and 3.0 gives 2 before
                // GeometryUtils.round.
                if (multiplier < 2) {
                    f3 = (-1.0f / dec2);
                } else {
                    f3 = dec2;
                }
                result = Float.toString(GeometryUtils.round(f3));
                break;
            case 4:
                // Net profit only, so 1.8 gives 0.8 before rounding.
                result = Float.toString(GeometryUtils.round(multiplier - 1));
                break;
            case 5:
                Float dec5 = multiplier - 1;
                Float f5;
                // Split reversed from case 3: above 2 the value is -1/(m-1), so 3.0 gives -0.5; up
                // to 2 it is m-1.
                if (multiplier > 2) {
                    f5 = (-1.0f / dec5);
                } else {
                    f5 = dec5;
                }
                result = Float.toString(GeometryUtils.round(f5));
                break;
        }
        return result;
    }

    public static String getSportName(int i) {
        return LocalizedStrings.textDList[i].toUpperCase();
    }
}
