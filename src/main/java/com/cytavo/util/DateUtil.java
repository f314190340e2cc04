/*
 * Date helpers built on the java.util.Date year, month and day accessors, in the device's default
 * time zone. daysBetween counts calendar days between two millisecond timestamps, and
 * isOnOrAfterDate compares a given day with today, which can optionally be shifted forward by
 * years.
 */
package com.cytavo.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static final SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyyMM");

    public static int daysBetween(long d1, long d2) {

        Date date1 = new Date(d1);
        Date date2 = new Date(d2);

        // Rebuilding each date from its year, month and day drops the time of day, so 23:59 and
        // 00:01 on the next day count as 1 day apart. Rounding absorbs the hour gained or lost
        // across a daylight-saving change, and the result is positive when d1 is the later date.
        Date dd1 = new Date(date1.getYear(), date1.getMonth(), date1.getDate());
        Date dd2 = new Date(date2.getYear(), date2.getMonth(), date2.getDate());

        return (int) Math.round((dd1.getTime() - dd2.getTime()) / (1000d * 24 * 60 * 60));
    }

    public static boolean isOnOrAfterDate(int year, int month, int date, boolean arbitration) {

        final int MONTH_ZERO_BASED_DELTA = 1;
        final int YEAR_BASED_DELTA = 1900;
        final int ARBITRATION_PERSERVE_YEARS = 5;

        int additionalYears = 0;
        if (arbitration) {
            additionalYears = ARBITRATION_PERSERVE_YEARS;
        }

        Date today = new Date();
        // Callers pass a four-digit year and a 1-based month. When arbitration is set, today's
        // year is moved 5 years forward, so a date 3 years ahead already counts as reached.
        int todayYear = today.getYear() + YEAR_BASED_DELTA + additionalYears;
        int todayMonth = today.getMonth() + MONTH_ZERO_BASED_DELTA;
        int todayDate = today.getDate();

        // The year is compared first, then the month within the same year, then the day within the
        // same month; the given day itself counts as on-or-after.
        if (todayYear < year) {
            return false;
        } else if (todayMonth < month && todayYear == year) {
            return false;
        } else if (todayMonth == month && todayYear == year) {
            if (todayDate < date) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
}
