/*
 * Tests colour parsing from six- or eight-digit hex strings, with or without a leading hash; with
 * eight digits the first two are alpha.
 */
package me.ele.base.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorUtils2Test {

    @Test
    public void parsesHexColoursWithOrWithoutTheHash() {
        assertEquals(Color.RED, ColorUtils2.parseColor("#FF0000"));
        assertEquals(Color.RED, ColorUtils2.parseColor("ff0000"));
        assertEquals(0x80FF0000, ColorUtils2.parseColor("80FF0000"));
    }

    @Test
    public void anythingElseGivesTheDefault() {
        // Null, a colour name like "red" and the three-digit short form all fall back to
        // 0xFF333333, while parseColorOrDefault returns the caller's fallback instead.
        assertEquals(0xFF333333, ColorUtils2.parseColor(null));
        assertEquals(0xFF333333, ColorUtils2.parseColor("red"));
        assertEquals(0xFF333333, ColorUtils2.parseColor("#F00"));
        assertEquals(Color.BLUE, ColorUtils2.parseColorOrDefault("#12345", Color.BLUE));
    }

    @Test
    public void scalesOnlyTheAlpha() {
        // Half of alpha 255 is 127.5 and comes out as 128, and red, green and blue stay as parsed.
        assertEquals(Color.argb(128, 255, 0, 0), ColorUtils2.adjustAlpha("#FF0000", 0.5f));
    }
}
