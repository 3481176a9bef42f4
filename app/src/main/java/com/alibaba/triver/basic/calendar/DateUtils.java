package com.alibaba.triver.basic.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Reads the dates that calendar calls from mini apps carry. */
public class DateUtils {
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd"};

    /** A date as milliseconds since the epoch or in one of the patterns above, in the default time zone. */
    public static Date parseDate(String text) throws ParseException {
        if (text == null || text.trim().isEmpty()) {
            throw new ParseException("empty date", 0);
        }
        String s = text.trim();
        if (s.matches("\\d{10,}")) {
            return new Date(Long.parseLong(s));
        }
        for (String p : PATTERNS) {
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
            f.setLenient(false);
            try {
                Date d = f.parse(s);
                if (d != null && f.format(d).length() == s.length()) {
                    return d;
                }
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        throw new ParseException("unknown date: " + text, 0);
    }
}
