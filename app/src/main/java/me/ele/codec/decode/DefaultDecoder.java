/*
 * Reverses DefaultEncoder's pipeline. It gunzips the input, unpacks it with DataCodec into a
 * ColumnBuffer, and then lets each codec in the shared CODECS list fill a new TrackSet.
 */
package me.ele.codec.decode;

import me.ele.animation.codec.Decoder;
import me.ele.animation.codec.GzipDecompressor;
import me.ele.animation.codec.TrackSet;
import me.ele.codec.DataCodec;
import me.ele.codec.encode.DefaultEncoder;
import me.ele.codec.field.AbstractCodec;
import me.ele.codec.field.ColumnBuffer;

public class DefaultDecoder implements Decoder {
    @Override
    public TrackSet decode(byte[] aBytes) {
        byte[] bytes = GzipDecompressor.decompress(aBytes);
        ColumnBuffer buffer = new ColumnBuffer(new DataCodec().decode(bytes));
        TrackSet set = new TrackSet(DefaultEncoder.VERSION);
        // Walking the same CODECS list keeps the decode order identical to the order used when
        // encoding.
        for (AbstractCodec codec : DefaultEncoder.CODECS) codec.decodeFrom(set, buffer);
        // finish runs only after every codec has added its part to the set.
        set.finish();
        return set;
    }
}
