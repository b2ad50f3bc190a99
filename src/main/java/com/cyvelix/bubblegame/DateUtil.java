/*
 * Date helpers that work in the device's default time zone. They format a time as a day-level date
 * string, count whole calendar days between two times, and read the hour of the day.
 */
package com.cyvelix.bubblegame;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.anddev.andengine.ext.AndLog;

public class DateUtil {

    public static final String TAG = "DateUtil";

    private static final String FORMAT_TYPE = "yyyy年MM月dd日";
    private static final SimpleDateFormat mSimpleFormat = new SimpleDateFormat(FORMAT_TYPE);

    public static String getDate(long pTime) {
        return mSimpleFormat.format(pTime);
    }

    /**
     * The format-then-parse round trip drops the time of day, so both calendars sit at midnight;
     * if parsing fails, the raw times are compared instead. Returns -1 when pTimeNew falls on an
     * earlier day; otherwise it steps the old day forward one day at a time. For example, 23:00 on
     * the 1st to 09:00 on the 3rd gives 2, and the same day gives 0.
     */
    public static int getDayCount(long pTimeNew, long pTimeOld) {
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(pTimeNew);
        endCalendar.setTimeInMillis(pTimeOld);
        try {
            AndLog.d(TAG, "get day count ... begin parse");
            startCalendar.setTime(mSimpleFormat.parse(getDate(pTimeNew)));
            endCalendar.setTime(mSimpleFormat.parse(getDate(pTimeOld)));
        } catch (ParseException e) {
            e.printStackTrace();
            AndLog.d(TAG, "get day count ... exception");
        }

        int intervalDays = 0;

        if (startCalendar.before(endCalendar)) {
            intervalDays = -1;
        } else {
            while (startCalendar.after(endCalendar)) {
                intervalDays++;
                endCalendar.add(Calendar.DAY_OF_YEAR, 1);
            }
        }
        AndLog.d(TAG, "get day count ... day count is " + intervalDays);
        return intervalDays;
    }

    /**
     * Returns the 24-hour hour, 0 to 23, so 21:30 gives 21.
     */
    public static int getHour(long pTime) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(pTime);
        int currentHour = startCalendar.get(Calendar.HOUR_OF_DAY);
        if (AndLog.ON) {
            AndLog.d(TAG, "get hour ... hour is " + currentHour);
        }
        return currentHour;
    }
}
