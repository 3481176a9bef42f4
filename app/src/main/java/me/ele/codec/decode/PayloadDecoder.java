/*
 * Reverses FrameEncoder's layout: it gunzips the input, unpacks it with PackedCodec into a
 * ColumnBuffer, and lets every codec in FrameEncoder.CODECS fill a fresh Timeline, which is reset
 * before being returned.
 */
package me.ele.codec.decode;

import me.ele.cache.codec.BaseCodec;
import me.ele.cache.codec.ColumnBuffer;
import me.ele.codec.encode.FrameEncoder;
import me.ele.animation.convert.Decoder;
import me.ele.animation.convert.GzipUtils;
import me.ele.animation.convert.Timeline;
import me.ele.arraycodec.PackedCodec;

public class PayloadDecoder implements Decoder {
  @Override
  public Timeline decode(byte[] data) {
    byte[] bytes = GzipUtils.gunzip(data);
    ColumnBuffer columnBuffer = new ColumnBuffer(new PackedCodec().decode(bytes));
    // 7 is the same value as FrameEncoder.VERSION.
    Timeline buffer = new Timeline(7);
    // Codecs are read back in the same order the encoder wrote them.
    for (BaseCodec codec : FrameEncoder.CODECS) {
      codec.transferFromReader(buffer, columnBuffer);
    }
    buffer.reset();
    return buffer;
  }
}
