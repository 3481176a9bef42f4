/*
 * Builds a flash-sale countdown from JSON with Gson and checks how it picks sales relative to the
 * current time. loadRanges must succeed before nextRange is called. Each nextRange call moves on
 * to the next sale that has not ended, until none are left.
 */
package me.ele.shopping.biz.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class FlashSellCountdownTest {

    /**
     * Gson fills the model straight from the JSON, so the keys current_time and periods must match
     * the model's field names or annotations.
     */
    private static FlashSellCountdown parse(String json) {
        return new Gson().fromJson(json, FlashSellCountdown.class);
    }

    @Test
    public void countsDownTheRunningSaleThenWaitsForTheNextOne() {
        // now is 100 s; the sales run 50..200 and 300..400 s; an ended and an inverted range are dropped.
        FlashSellCountdown countdown = parse("{\"current_time\":\"00:01:40\",\"periods\":["
                + "\"00:05:00~00:06:40\",\"00:00:10~00:00:20\",\"23:00:00~01:00:00\",\"00:00:50~00:03:20\"]}");
        assertTrue(countdown.loadRanges());

        // The sale from 50 s to 200 s comes first even though it is listed last, so the ranges are
        // taken in start order, not list order.
        assertTrue(countdown.nextRange());
        assertEquals(0, countdown.getCurrentSeconds());
        // The sale is running at 100 s, so the total is the 200 − 100 = 100 s left until it ends.
        assertEquals(100, countdown.getTotalSeconds());
        countdown.tickCountdown();
        String[] time = new String[3];
        // After one tick, 99 s is written as hours, minutes and seconds, each with two digits: 00,
        // 01, 39.
        countdown.formatCountdown(time);
        assertArrayEquals(new String[]{"00", "01", "39"}, time);

        assertTrue(countdown.nextRange());
        assertEquals(100, countdown.getCurrentSeconds());
        // The next sale starts at 300 s, so the total 200 is the 300 − 100 s wait before it opens.
        assertEquals(200, countdown.getTotalSeconds());
        // There is no third range, because the sale from 10 s to 20 s has ended and the one from
        // 23:00 to 01:00 runs backwards.
        assertFalse(countdown.nextRange());
    }

    @Test
    public void nothingToCountWhenTheTimeIsMalformedOrEverySaleHasEnded() {
        // "1:00" is not in hh:mm:ss form, so nothing loads.
        assertFalse(parse("{\"current_time\":\"1:00\",\"periods\":[\"00:05:00~00:06:40\"]}").loadRanges());
        // At 12:00:00 the only sale, which ends at 00:06:40, is already over.
        assertFalse(parse("{\"current_time\":\"12:00:00\",\"periods\":[\"00:05:00~00:06:40\"]}").loadRanges());
    }
}
