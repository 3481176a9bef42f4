/*
 * Formats durations after rounding milliseconds up to whole seconds: 59001 ms shows as "1:00" and
 * 329500 ms counts down as "05:30". At an exact second the next tick is a full 1000 ms away.
 */
package me.ele.pay.ui.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatterTest {

    @Test
    public void countdownRoundsUpToWholeSeconds() {
        assertEquals("1:00", TimeFormatter.formatDuration(59_001L));
        assertEquals("1:01:01", TimeFormatter.formatDuration(3_661_000L));
        assertEquals("05:30", TimeFormatter.formatCountdown(329_500L));
    }

    @Test
    public void nextTickIsNeverImmediate() {
        assertEquals(1000L, TimeFormatter.millisToNextSecond(12_000L));
    }
}
