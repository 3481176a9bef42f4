/*
 * Encodes a list of keyframes as two parallel columns: a float array of values and a short array
 * of value-type ordinals. Both write and read handle the float column first and the short column
 * second, so the two arrays are taken back in the same pairing.
 */
package me.ele.cache.codec;

import me.ele.animation.convert.Timeline.Keyframe;
import me.ele.animation.convert.Timeline.ValueType;

import java.util.ArrayList;
import java.util.List;

public class FloatShortListCodec implements Codec2<List<Keyframe>> {

    public final static FloatShortListCodec INSTANCE = new FloatShortListCodec();

    private final static Codec2<float[]> floats = QueueCodec.FLOAT_ARRAYS;
    private final static Codec2<short[]> shorts = QueueCodec.SHORT_ARRAYS;

    @Override
    public List<Keyframe> read(ColumnBuffer buffer) {
        return readList(buffer);
    }

    @Override
    public void write(ColumnBuffer buffer, List<Keyframe> object) {
        writeList(buffer, object);
    }

    public void writeList(ColumnBuffer buffer, List<Keyframe> keys) {

        float[] floatArr = new float[keys.size()];
        short[] typeArr = new short[keys.size()];

        for (int i = 0; i < keys.size(); i++) {
            Keyframe keyframe = keys.get(i);
            floatArr[i] = keyframe.getValue();
            // The enum ordinal is stored, so reordering the ValueType constants would change which
            // type previously written data decodes to.
            typeArr[i] = (short) keyframe.getType().ordinal();
        }

        floats.write(buffer, floatArr);
        shorts.write(buffer, typeArr);
    }

    public List<Keyframe> readList(ColumnBuffer buffer) {
        float[] floatArr = floats.read(buffer);
        short[] typeArr = shorts.read(buffer);
        // The float column sets the list length; element i of the short column gives the type of
        // element i of the float column.
        List<Keyframe> list = new ArrayList<Keyframe>(floatArr.length);
        for (int i = 0; i < floatArr.length; i++) {
            list.add(new Keyframe(floatArr[i], ValueType.values()[typeArr[i]]));
        }
        return list;
    }
}
