/*
 * Round-trips a PackedData through PackedCodec encode and then decode. The data holds lists of
 * long, short, float, double and String arrays, and each array must come back element for element,
 * including an empty long array kept at its place in the list. A second test pins the empty case
 * to zero bytes and an empty decoded result.
 */
package me.ele.arraycodec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class PackedCodecTest {

    @Test
    public void unpacksWhatItPacks() {
        // The longs mix zero, repeats and negatives with a value just past LongCodec.MAX_DELTA and
        // both long extremes, so the codec's large and extreme values are covered.
        long[] longs = {0, 1, 1, 5, -7, 1_000_000L, LongCodec.MAX_DELTA + 5, Long.MAX_VALUE, Long.MIN_VALUE, 12};
        short[] shorts = {3, 2, 300, 300, 0};
        float[] floats = {0f, 1.5f, -2.25f, 1024f};
        double[] doubles = {0d, 3.14159, -1e-3, 120.1234567};
        // The strings include an empty one, non-ASCII text and a comma, so the round trip must
        // keep exact lengths and content rather than splitting on any separator.
        String[] strings = {"shop", "", "杭州", "a,b"};
        PackedData data = new PackedData(Arrays.asList(longs, new long[0]), Collections.singletonList(shorts),
                Collections.singletonList(floats), Collections.singletonList(doubles), Collections.singletonList(strings));

        PackedData back = new PackedCodec().decode(new PackedCodec().encode(data));

        assertEquals(2, back.getLongArrays().size());
        assertArrayEquals(longs, back.getLongArrays().get(0));
        assertEquals(0, back.getLongArrays().get(1).length);
        assertArrayEquals(shorts, back.getShortArrays().get(0));
        // A tolerance of zero means floats and doubles must come back with exactly the same value,
        // not approximately.
        assertArrayEquals(floats, back.getFloatArrays().get(0), 0f);
        assertArrayEquals(doubles, back.getDoubleArrays().get(0), 0d);
        assertArrayEquals(strings, back.getStringArrays().get(0));
    }

    @Test
    public void packsNothingToNoBytes() {
        PackedData empty = new PackedData(Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
                Collections.emptyList(), Collections.emptyList());
        assertEquals(0, new PackedCodec().encode(empty).length);
        assertTrue(new PackedCodec().decode(new byte[0]).isEmpty());
    }
}
