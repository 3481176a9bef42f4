/*
 * Moves named tracks of a Timeline between typed storage (float, double or long payloads) and
 * scaled long storage, and back again. Each converter supplies toLongs and fromLongs plus the
 * typed maps for spanned (start, end) and static (long array plus payload) tracks. toLongTrack and
 * toTypedTrack remove a track from one map and put its converted form in the other, mutating the
 * Timeline in place. applyValues and applyConverted drive these moves over a map of track name to
 * keyframe, whose value serves as the scale. For floating types NaN is stored as Long.MAX_VALUE
 * and restored as NaN.
 */
package me.ele.animation.convert;

import java.util.Map;

public abstract class ValueConverter<A> {

    /**
     * Each implementation returns one long per payload entry, dividing by scale.
     */
    protected abstract long[] toLongs(float scale, A payload);

    /**
     * Inverse of toLongs, multiplying by scale, so a round trip keeps values only to the precision
     * the scale allows.
     */
    protected abstract A fromLongs(float scale, long[] payload);
    /**
     * Map of spanned tracks of this converter's element type; the track moves add to and remove
     * from it directly.
     */
    protected abstract Map<String, Timeline.Span2<A>> getAnimatedTracks(Timeline data);
    /**
     * Map of static tracks pairing a long array with a payload; the long array is carried over
     * unchanged when the payload is converted.
     */
    protected abstract Map<String, Timeline.ArrayPair<A>> getStaticTracks(Timeline data);

    /**
     * Each keyframe's value is the scale, and the stepper obtained from its type performs the move
     * into the long maps; the values map itself is only read.
     */
    public static void applyValues(Timeline data, Map<String, Timeline.Keyframe> values) {
        for (Map.Entry<String, Timeline.Keyframe> entry : values.entrySet()) {
            entry.getValue().getType().getStepper().toLongTrack(data, entry.getKey(), entry.getValue().getValue());
        }
    }
    /**
     * Reverses applyValues. A type without a case here matches nothing in the switch, so its track
     * stays in the long maps.
     */
    public static void applyConverted(Timeline data, Map<String, Timeline.Keyframe> values) {
        for (Map.Entry<String, Timeline.Keyframe> entry : values.entrySet()) {
            float scale = entry.getValue().getValue();
            String trackName = entry.getKey();
            switch (entry.getValue().getType()) {
                case FLOAT:
                    floatConverter.toTypedTrack(data, trackName, scale);
                    break;
                case DOUBLE:
                    doubleConverter.toTypedTrack(data, trackName, scale);
                    break;
                case LONG:
                    longConverter.toTypedTrack(data, trackName, scale);
                    break;
            }
        }
    }

    public static final ValueConverter<long[]> longConverter = new ValueConverter<long[]>() {
        @Override
        protected long[] toLongs(float scale, long[] payload) {
            return divideLongs(scale, payload);
        }

        @Override
        protected long[] fromLongs(float scale, long[] payload) {
            return multiplyLongs(scale, payload);
        }

        // The divisor is (int) scale, so a scale of 2.5 divides by 2, and a scale below 1 becomes
        // 0, which makes the long division throw ArithmeticException; with scale 100, 1550 becomes
        // 15.
        protected long[] divideLongs(float scale, long[] longs) {
            long[] payload = new long[longs.length];
            for (int i = 0; i < longs.length; ++i) {
                // Entries equal to Long.MAX_VALUE are skipped and stay 0 in the new array.
                if (longs[i] != Long.MAX_VALUE) {
                    payload[i] = longs[i] / (int) scale;
                }
            }
            return payload;
        }

        protected long[] multiplyLongs(float scale, long[] longs) {
            long[] payload = new long[longs.length];
            for (int i = 0; i < longs.length; ++i) {
                if (longs[i] != Long.MAX_VALUE) {
                    // Multiplying back, 15 with scale 100 gives 1500, so a remainder dropped in
                    // divideLongs is not recovered.
                    payload[i] = longs[i] * (int) scale;
                }
            }
            return payload;
        }

        @Override
        protected Map<String, Timeline.Span2<long[]>> getAnimatedTracks(Timeline data) {
            return data.getLongArrays();
        }

        @Override
        protected Map<String, Timeline.ArrayPair<long[]>> getStaticTracks(Timeline data) {
            return data.getLongSegments();
        }
    };

    public static final ValueConverter<float[]> floatConverter = new ValueConverter<float[]>() {
        @Override
        protected long[] toLongs(float scale, float[] payload) {
            long[] longs = new long[payload.length];
            for (int i = 0; i < payload.length; ++i) {
                // Other values are divided and truncated toward zero; for example, 1.237 with
                // scale 0.01 gives about 123.7, which is stored as 123.
                longs[i] = Float.isNaN(payload[i])?Long.MAX_VALUE:(long) (payload[i] / scale);
            }
            return longs;
        }

        protected float[] toFloats(float scale, long[] longs) {
            float[] floats = new float[longs.length];
            for (int i = 0; i < longs.length; ++i) {
                // 123 with scale 0.01 gives 1.23, so digits finer than the scale are lost.
                floats[i] = longs[i] == Long.MAX_VALUE?Float.NaN:longs[i] * scale;
            }
            return floats;
        }

        @Override
        protected float[] fromLongs(float scale, long[] payload) {
            return toFloats(scale, payload);
        }

        @Override
        protected Map<String, Timeline.Span2<float[]>> getAnimatedTracks(Timeline data) {
            return data.getFloatArrays();
        }

        @Override
        protected Map<String, Timeline.ArrayPair<float[]>> getStaticTracks(Timeline data) {
            return data.getFloatSegments();
        }
    };
    public static final ValueConverter<double[]> doubleConverter = new ValueConverter<double[]>() {
        @Override
        protected long[] toLongs(float scale, double[] payload) {
            long[] longs = new long[payload.length];
            for (int i = 0; i < payload.length; ++i) {
                longs[i] = Double.isNaN(payload[i])?Long.MAX_VALUE:(long) (payload[i] / scale);
            }
            return longs;
        }

        protected double[] toDoubles(float scale,long[] longs) {
            double[] doubles = new double[longs.length];
            for (int i = 0; i < longs.length; ++i) {
                // long times float is computed in float and only then widened, so the restored
                // double carries float precision.
                doubles[i] = longs[i] == Long.MAX_VALUE?Double.NaN:longs[i] * scale;
            }
            return doubles;
        }

        @Override
        protected double[] fromLongs(float scale, long[] payload) {
            return toDoubles(scale, payload);
        }

        @Override
        protected Map<String, Timeline.Span2<double[]>> getAnimatedTracks(Timeline data) {
            return data.getDoubleArrays();
        }

        @Override
        protected Map<String, Timeline.ArrayPair<double[]>> getStaticTracks(Timeline data) {
            return data.getDoubleSegments();
        }
    };

    public void toLongTrack(Timeline timeline, String key, float scale) {
        // Removing the key first decides whether it names a spanned track and takes it out of the
        // typed map before its long form is stored.
        Timeline.Span2<A> timestamp = getAnimatedTracks(timeline).remove(key);
        if (timestamp != null) {
            long[] longs = toLongs(scale, timestamp.getPayload());
            timeline.getLongArrays().put(key, new Timeline.Span2<>(timestamp.getStart(), timestamp.getEnd(), longs));
        } else {
            // The key is not a spanned track, so it must name a static one; if it names neither,
            // frame is null and the next line throws NullPointerException.
            Timeline.ArrayPair<A> frame = getStaticTracks(timeline).remove(key);

            long[] longs = toLongs(scale, frame.getPayload());

            // Only the payload is converted; the pair's long array is reused as is.
            timeline.getLongSegments().put(key, new Timeline.ArrayPair<>(frame.getLongs(), longs));
        }
    }

    public void toTypedTrack(Timeline timeline, String key, float scale) {
        // Mirrors toLongTrack. The long span map is checked first, and the result goes into this
        // converter's typed maps.
        Timeline.Span2<long[]> timestamp = timeline.getLongArrays().remove(key);

        if (timestamp != null) {
            A payload = fromLongs(scale, timestamp.getPayload());
            getAnimatedTracks(timeline).put(key, new Timeline.Span2<>(timestamp.getStart(), timestamp.getEnd(), payload));
        } else {
            // As in toLongTrack, a key found in neither long map leaves data null and fails on the
            // next line.
            Timeline.ArrayPair<long[]> data = timeline.getLongSegments().remove(key);

            A payload = fromLongs(scale, data.getPayload());

            getStaticTracks(timeline).put(key, new Timeline.ArrayPair<>(data.getLongs(), payload));
        }
    }
}
