/*
 * Checks how TrackSet.initialize turns a float track into a long step track using the value
 * setValues gave for its name, and how finish turns it back.
 */
package me.ele.animation.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

public class TrackSetTest {

    @Test
    public void quantizesAFloatTrackToStepsAndRestoresItOnFinish() {
        TrackSet set = new TrackSet();
        set.getFloatTracks().put("alpha", new TrackSet.Timed<>(0L, 100L, new float[]{0f, 1.3f, Float.NaN}));
        // 0.5 is alpha's step. 0 gives 0 steps, 1.3 / 0.5 = 2.6 is truncated to 2, and NaN becomes
        // Long.MAX_VALUE.
        set.setValues(Collections.singletonMap("alpha", 0.5f));

        set.initialize();
        assertTrue(set.getFloatTracks().isEmpty());
        TrackSet.Timed<long[]> steps = set.getLongTracks().get("alpha");
        assertArrayEquals(new long[]{0L, 2L, Long.MAX_VALUE}, steps.getData());
        assertEquals(100L, steps.getEnd());

        // finish multiplies back, so 2 * 0.5 gives 1 and the lost 0.3 is not restored.
        // Long.MAX_VALUE maps back to NaN.
        set.finish();
        assertArrayEquals(new float[]{0f, 1f, Float.NaN}, set.getFloatTracks().get("alpha").getData(), 0f);
        assertTrue(set.getLongTracks().isEmpty());
    }

    @Test
    public void namesWithoutATrackOrWithNoPositiveStepAreLeftAlone() {
        TrackSet set = new TrackSet();
        set.getLongTracks().put("frame", new TrackSet.Timed<>(0L, 10L, new long[]{7L}));
        // Neither value creates an entry: zero is no positive step for frame, and missing has no
        // track.
        set.setValues(Collections.singletonMap("frame", 0f));
        set.setValues(Collections.singletonMap("missing", 2f));
        set.initialize();
        assertTrue(set.getEntries().isEmpty());
        assertArrayEquals(new long[]{7L}, set.getLongTracks().get("frame").getData());
    }
}
