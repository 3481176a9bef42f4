/*
 * Converts named tracks in a TrackSet between float, double or long values and quantized long
 * sample counts, moving each track between its type-specific map and the long maps. Each of the
 * three shared instances supplies the per-element conversion and the TrackSet maps that hold its
 * tracks. quantizeTrack takes a track out of a typed map and stores its quantized form under the
 * same label in a long map, and dequantizeTrack reverses this. applyStepper quantizes each label
 * with the stepper its entry's type supplies, and applyConfigs dequantizes each label with the
 * converter that matches its type.
 */
package me.ele.animation.codec;

import java.util.Map;

public abstract class LaunchTaskConfig<A> {

    /**
     * Divides each value by the step and truncates toward zero, and stores NaN as Long.MAX_VALUE
     * so it survives the round trip. Example with step 0.25: 1.0 becomes 4 and returns as 1.0,
     * while 0.3 becomes 1 and returns as 0.25.
     */
    public static final LaunchTaskConfig<float[]> FLOAT_CONVERTER = new LaunchTaskConfig<float[]>() {
        @Override
        protected long[] toSamples(float stepInSeconds, float[] values) {
            long[] samples = new long[values.length];
            for (int i = 0; i < values.length; i++) {
                samples[i] = Float.isNaN(values[i]) ? Long.MAX_VALUE : (long) (values[i] / stepInSeconds);
            }
            return samples;
        }

        @Override
        protected float[] fromSamples(float stepInSeconds, long[] samples) {
            float[] values = new float[samples.length];
            for (int i = 0; i < samples.length; i++) {
                // Long.MAX_VALUE maps back to NaN, and every other sample becomes sample times
                // step, so precision lost to truncation is not recovered.
                values[i] = samples[i] == Long.MAX_VALUE ? Float.NaN : samples[i] * stepInSeconds;
            }
            return values;
        }

        @Override
        protected Map<String, TrackSet.Timed<float[]>> getSampledTracks(TrackSet trackSet) {
            return trackSet.getFloatTracks();
        }

        @Override
        protected Map<String, TrackSet.Sequence<float[]>> getTracks(TrackSet trackSet) {
            return trackSet.getFloatSequences();
        }
    };

    /**
     * Uses the same scheme as the float converter in double arithmetic, with the float step
     * widened before each division and multiplication.
     */
    public static final LaunchTaskConfig<double[]> DOUBLE_CONVERTER = new LaunchTaskConfig<double[]>() {
        @Override
        protected long[] toSamples(float stepInSeconds, double[] values) {
            long[] samples = new long[values.length];
            for (int i = 0; i < values.length; i++) {
                samples[i] = Double.isNaN(values[i]) ? Long.MAX_VALUE : (long) (values[i] / stepInSeconds);
            }
            return samples;
        }

        @Override
        protected double[] fromSamples(float stepInSeconds, long[] samples) {
            double[] values = new double[samples.length];
            for (int i = 0; i < samples.length; i++) {
                values[i] = samples[i] == Long.MAX_VALUE ? Double.NaN : samples[i] * stepInSeconds;
            }
            return values;
        }

        @Override
        protected Map<String, TrackSet.Timed<double[]>> getSampledTracks(TrackSet trackSet) {
            return trackSet.getDoubleTracks();
        }

        @Override
        protected Map<String, TrackSet.Sequence<double[]>> getTracks(TrackSet trackSet) {
            return trackSet.getDoubleSequences();
        }
    };

    /**
     * Divides by the step cast to int, so a fractional step is truncated first: a step of 2.7
     * divides by 2. A step below 1 casts to 0, and the division then throws ArithmeticException.
     * Example with step 3: 10 becomes 3 and returns as 9.
     */
    public static final LaunchTaskConfig<long[]> LONG_CONVERTER = new LaunchTaskConfig<long[]>() {
        @Override
        protected long[] toSamples(float stepInSeconds, long[] values) {
            long[] samples = new long[values.length];
            for (int i = 0; i < values.length; i++) {
                if (values[i] != Long.MAX_VALUE){
                    samples[i] = values[i] / (int)stepInSeconds;
                }
            }
            return samples;
        }

        @Override
        protected long[] fromSamples(float stepInSeconds, long[] samples) {
            long[] values = new long[samples.length];
            for (int i = 0; i < samples.length; i++) {
                if (samples[i] != Long.MAX_VALUE){
                    values[i] = samples[i] * (int)stepInSeconds;
                }
            }
            return values;
        }

        @Override
        protected Map<String, TrackSet.Timed<long[]>> getSampledTracks(TrackSet trackSet) {
            return trackSet.getLongTracks();
        }

        @Override
        protected Map<String, TrackSet.Sequence<long[]>> getTracks(TrackSet trackSet) {
            return trackSet.getLongSequences();
        }
    };

    public static void applyStepper(TrackSet trackSet, Map<String, TrackSet.ValueEntry> quaSteps) {
        for (Map.Entry<String,TrackSet.ValueEntry> entry : quaSteps.entrySet()) {
            entry.getValue().getType().getStepper().quantizeTrack(trackSet, entry.getKey(), entry.getValue().getValue());
        }
    }

    /**
     * A type other than LONG, FLOAT or DOUBLE falls through the switch and leaves its track
     * unchanged.
     */
    public static void applyConfigs(TrackSet trackSet, Map<String, TrackSet.ValueEntry> quaSteps) {
        for (Map.Entry<String,TrackSet.ValueEntry> entry : quaSteps.entrySet()) {
            float step = entry.getValue().getValue();
            String label = entry.getKey();

            switch (entry.getValue().getType()){
                case LONG:
                    LONG_CONVERTER.dequantizeTrack(trackSet,label,step);
                    break;
                case FLOAT:
                    FLOAT_CONVERTER.dequantizeTrack(trackSet,label,step);
                    break;
                case DOUBLE:
                    DOUBLE_CONVERTER.dequantizeTrack(trackSet,label,step);
                    break;
            }
        }
    }

    protected abstract long[] toSamples(float stepInSeconds, A anyQuaSequences);

    protected abstract A fromSamples(float stepInSeconds, long[] samples);

    /**
     * Returns the live map of timed tracks (start, end, data) for this value type; quantizeTrack
     * and dequantizeTrack remove from and put into it directly.
     */
    protected abstract Map<String, TrackSet.Timed<A>> getSampledTracks(TrackSet trackSet);

    /**
     * Returns the live map of sequences (times plus values) for this value type, which the base
     * methods likewise modify in place.
     */
    protected abstract Map<String, TrackSet.Sequence<A>> getTracks(TrackSet trackSet);

    /**
     * Checks the timed map first and falls back to the sequence map. The label must be in one of
     * them; otherwise the sequence lookup yields null and dereferencing it throws
     * NullPointerException.
     */
    public void quantizeTrack(TrackSet trackSet, String label, float stepInSeconds) {
        // remove rather than get, so the typed entry is gone once the long entry is written under
        // the same label.
        TrackSet.Timed<A> timed = getSampledTracks(trackSet).remove(label);
        if (null != timed){
            long[] samples = toSamples(stepInSeconds, timed.getData());
            // Start and end are carried over unchanged; only the data array is quantized.
            trackSet.getLongTracks().put(label, new TrackSet.Timed<>(timed.getStart(), timed.getEnd(), samples));
        }else {
            TrackSet.Sequence<A> sample = getTracks(trackSet).remove(label);
            long[] samples = toSamples(stepInSeconds, sample.getValues());
            // The same times array is handed to the new sequence, and only the values are
            // converted.
            trackSet.getLongSequences().put(label, new TrackSet.Sequence<>(sample.getTimes(), samples));
        }
    }

    /**
     * Mirrors quantizeTrack, pulling the label from the long timed map or else the long sequence
     * map and putting the converted track into this converter's typed map. For LONG_CONVERTER both
     * sides are the same maps, so the entry is removed and reinserted with rescaled values.
     */
    public void dequantizeTrack(TrackSet trackSet, String label, float stepInSeconds) {
        TrackSet.Timed<long[]> timed = trackSet.getLongTracks().remove(label);
        if (null != timed){
            A data = fromSamples(stepInSeconds, timed.getData());
            getSampledTracks(trackSet).put(label, new TrackSet.Timed<>(timed.getStart(), timed.getEnd(), data));
        }else {
            TrackSet.Sequence<long[]> sample = trackSet.getLongSequences().remove(label);
            A data = fromSamples(stepInSeconds, sample.getValues());
            getTracks(trackSet).put(label, new TrackSet.Sequence<>(sample.getTimes(), data));
        }

    }
}
