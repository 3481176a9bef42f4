/*
 * Formats the current date in the default time zone as an eight-digit yyyyMMdd string.
 */
package me.ele.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {

    private static final String DATE_YYYYMMDD = "yyyyMMdd";

    public static final String getCurrentDateString() {

        // A formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_YYYYMMDD);
        Calendar cal = Calendar.getInstance();
        return sdf.format(cal.getTime());
    }
}
