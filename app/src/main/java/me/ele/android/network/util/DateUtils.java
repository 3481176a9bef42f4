package me.ele.android.network.util;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** HTTP dates: written in the RFC 1123 form, read in that form or the two older ones of RFC 7231. */
public final class DateUtils {

    private static final TimeZone GMT = TimeZone.getTimeZone("GMT");
    private static final String STANDARD = "EEE, dd MMM yyyy HH:mm:ss 'GMT'";
    private static final String[] ACCEPTED = {
            STANDARD,
            "EEEE, dd-MMM-yy HH:mm:ss zzz",
            "EEE MMM d HH:mm:ss yyyy",
    };

    private DateUtils() {
    }

    private static DateFormat formatOf(String pattern) {
        DateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        format.setTimeZone(GMT);
        return format;
    }

    /** Returns the date of value, or null when it is in none of the accepted forms. */
    public static Date parse(String value) {
        if (value == null || value.length() == 0) {
            return null;
        }
        for (String pattern : ACCEPTED) {
            ParsePosition position = new ParsePosition(0);
            Date date = formatOf(pattern).parse(value, position);
            if (position.getIndex() == value.length()) {
                return date;
            }
        }
        return null;
    }

    public static String format(Date value) {
        return formatOf(STANDARD).format(value);
    }
}
