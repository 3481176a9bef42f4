/*
 * Serializes a Timeline: each codec in CODECS pulls its field and writes it into a shared
 * ColumnBuffer, the buffer's message is packed with PackedCodec and gzip-compressed, and VERSION
 * is put in front as a single byte. PayloadDecoder walks the same CODECS list to read data back,
 * so both sides share one layout.
 */
package me.ele.codec.encode;

import java.util.ArrayList;
import java.util.List;

import me.ele.cache.codec.BaseCodec;
import me.ele.cache.codec.ColumnBuffer;
import me.ele.cache.codec2.DoubleArrayMapCodec;
import me.ele.cache.codec2.DoubleBoxMapCodec;
import me.ele.cache.codec2.ElementArrayCodec;
import me.ele.cache.codec2.FirstFrameCodec;
import me.ele.cache.codec2.FloatArrayMapCodec;
import me.ele.cache.codec2.FloatBoxMapCodec;
import me.ele.cache.codec2.LongArrayMapCodec;
import me.ele.cache.codec2.LongBoxMapCodec;
import me.ele.cache.codec2.SecondFrameCodec;
import me.ele.cache.codec2.ShortArrayMapCodec;
import me.ele.cache.codec2.ShortBoxMapCodec;
import me.ele.cache.codec2.StringArrayMapCodec;
import me.ele.cache.codec2.StringBoxMapCodec;
import me.ele.cache.codec2.LabelMapCodec;
import me.ele.cache.codec2.ValueEntryMapCodec;
import me.ele.animation.convert.ByteArrays;
import me.ele.animation.convert.Encoder;
import me.ele.animation.convert.GzipCompressor;
import me.ele.animation.convert.Timeline;
import me.ele.arraycodec.PackedCodec;

public class FrameEncoder implements Encoder {
  /**
   * Prepended as the first byte of every encoded payload; FrameBuilder also passes it when
   * creating its Timeline.
   */
  public static final int VERSION = 7;
  // The order of this list defines the layout of the encoded columns.
  public static final List<BaseCodec> CODECS = new ArrayList<>(15);

  static {
    // Adding, removing or moving an entry changes the order readers expect, so data written under
    // the old list would no longer decode; the list holds fifteen codecs, matching its initial
    // capacity.
    CODECS.add(LabelMapCodec.INSTANCE);
    CODECS.add(ValueEntryMapCodec.INSTANCE);
    CODECS.add(FloatBoxMapCodec.INSTANCE);
    CODECS.add(DoubleBoxMapCodec.INSTANCE);
    CODECS.add(LongBoxMapCodec.INSTANCE);
    CODECS.add(ShortBoxMapCodec.INSTANCE);
    CODECS.add(StringBoxMapCodec.INSTANCE);
    CODECS.add(SecondFrameCodec.INSTANCE);
    CODECS.add(FloatArrayMapCodec.INSTANCE);
    CODECS.add(DoubleArrayMapCodec.INSTANCE);
    CODECS.add(LongArrayMapCodec.INSTANCE);
    CODECS.add(ShortArrayMapCodec.INSTANCE);
    CODECS.add(StringArrayMapCodec.INSTANCE);
    CODECS.add(FirstFrameCodec.INSTANCE);
    CODECS.add(ElementArrayCodec.INSTANCE);
  }

  @Override
  public byte[] encode(Timeline goal) {
    // advance runs on the caller's Timeline before any codec reads it.
    goal.advance();
    ColumnBuffer columnWriter = new ColumnBuffer();
    for (BaseCodec codec : CODECS) {
      codec.transferToWriter(goal, columnWriter);
    }
    return ByteArrays.prependByte(VERSION,
        GzipCompressor.compress(new PackedCodec().encode(columnWriter.toMessage())));
  }
}
