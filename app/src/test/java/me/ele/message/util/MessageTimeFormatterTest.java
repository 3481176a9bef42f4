/*
 * Expects a message time from today to be shown as HH:mm and one from 40 days ago as yyyy/MM/dd.
 * Both formats use the China locale.
 */
package me.ele.message.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class MessageTimeFormatterTest {

    @Test
    public void todayShowsClockTimeAndOlderShowsDate() {
        long now = System.currentTimeMillis();
        assertEquals(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(now)),
                MessageTimeFormatter.formatMessageTime(now));

        long old = now - 40L * 24 * 60 * 60 * 1000;
        assertEquals(new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(new Date(old)),
                MessageTimeFormatter.formatMessageTime(old));
    }
}
