package me.ele.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import me.ele.animation.codec.TrackSet;
import me.ele.codec.decode.DefaultDecoder;
import me.ele.codec.encode.DefaultEncoder;
import me.ele.codec.encode.PayloadWriter;

public class PayloadRoundTripTest {

    @Test
    public void aBuiltPayloadDecodesBackToItsTracksAfterTheVersionByte() {
        byte[] bytes = new PayloadWriter()
                .putStrings(Collections.singletonMap("page", "home"))
                .addLongArray("taps", 1000L, 10L, new long[]{3L, 4L, 5L})
                .addStringArray("names", 0L, 5L, new String[]{"a", "b"})
                .addDoubleSeries("price", new long[]{1L, 2L}, new double[]{1.5, 2.5})
                .build();

        assertEquals(DefaultEncoder.VERSION, bytes[0]);
        TrackSet set = new DefaultDecoder().decode(Arrays.copyOfRange(bytes, 1, bytes.length));
        assertEquals("home", set.getStrings().get("page"));
        assertEquals(1000L, set.getLongTracks().get("taps").getStart());
        assertArrayEquals(new long[]{3L, 4L, 5L}, set.getLongTracks().get("taps").getData());
        assertArrayEquals(new String[]{"a", "b"}, set.getStringArrayTracks().get("names").getData());
        assertArrayEquals(new long[]{1L, 2L}, set.getDoubleSequences().get("price").getTimes());
        assertArrayEquals(new double[]{1.5, 2.5}, set.getDoubleSequences().get("price").getValues(), 0);
    }
}
