/*
 * Turns a TrackSet into bytes in four steps. The message is initialized, then each codec in CODECS
 * writes its part into one ColumnBuffer. DataCodec serializes that buffer, the result is
 * gzip-compressed, and a single version byte is put in front. DefaultDecoder walks the same CODECS
 * list, so this list's order and membership set the layout on both sides.
 */
package me.ele.codec.encode;

import java.util.ArrayList;
import java.util.List;

import me.ele.animation.codec.ByteArrays;
import me.ele.animation.codec.Encoder;
import me.ele.animation.codec.GzipCompressor;
import me.ele.animation.codec.TrackSet;
import me.ele.cache.typed.DoubleArrayMap;
import me.ele.cache.typed.DoubleBlockMap;
import me.ele.cache.typed.FloatArrayMap;
import me.ele.cache.typed.FloatBlockMap;
import me.ele.cache.typed.LeftAccessor;
import me.ele.cache.typed.LongArrayMap;
import me.ele.cache.typed.LongBlockMap;
import me.ele.cache.typed.ObjectArrayEntry;
import me.ele.cache.typed.ObjectMap;
import me.ele.cache.typed.RightAccessor;
import me.ele.cache.typed.ShortArrayMap;
import me.ele.cache.typed.ShortBlockMap;
import me.ele.cache.typed.StringArrayMap;
import me.ele.cache.typed.StringBlockMap;
import me.ele.cache.typed.StringMap;
import me.ele.codec.DataCodec;
import me.ele.codec.field.AbstractCodec;
import me.ele.codec.field.ColumnBuffer;

public class DefaultEncoder implements Encoder {
    /**
     * Written as the first byte of every payload, and also passed to every TrackSet built by
     * DefaultDecoder and PayloadWriter.
     */
    public final static int VERSION = 7;
    public final static List<AbstractCodec> CODECS;

    static {
        // The capacity of 15 matches the fifteen codecs added below.
        CODECS = new ArrayList<AbstractCodec>(15);
        // The list order is the layout order: moving, adding or removing an entry changes the
        // format for both the encoder and the decoder.
        CODECS.add(StringMap.INSTANCE);
        CODECS.add(ObjectMap.INSTANCE);
        CODECS.add(FloatBlockMap.INSTANCE);
        CODECS.add(DoubleBlockMap.INSTANCE);
        CODECS.add(LongBlockMap.INSTANCE);
        CODECS.add(ShortBlockMap.INSTANCE);
        CODECS.add(StringBlockMap.INSTANCE);
        CODECS.add(RightAccessor.INSTANCE);
        CODECS.add(FloatArrayMap.INSTANCE);
        CODECS.add(DoubleArrayMap.INSTANCE);
        CODECS.add(LongArrayMap.INSTANCE);
        CODECS.add(ShortArrayMap.INSTANCE);
        CODECS.add(StringArrayMap.INSTANCE);
        CODECS.add(LeftAccessor.INSTANCE);
        CODECS.add(ObjectArrayEntry.INSTANCE);
    }

    @Override
    public byte[] encode(TrackSet aMessage) {
        // initialize is called before any codec reads the message.
        aMessage.initialize();
        ColumnBuffer buffer = new ColumnBuffer();
        for (AbstractCodec codec : CODECS) codec.encodeTo(aMessage, buffer);
        byte[] bytes = new DataCodec().encode(buffer.toData());
        // The version byte sits outside the gzip stream, so it can be read without decompressing
        // the rest.
        return ByteArrays.prependByte(VERSION, GzipCompressor.compress(bytes));
    }
}
