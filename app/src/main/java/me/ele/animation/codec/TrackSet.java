/*
 * Container for named animation data: timed tracks and time-indexed sequences for each element
 * type, plus a single frame track, a segment sequence, a frame sequence and a string map. Callers
 * fill it through the live maps the getters return. setValues then records a positive value for
 * each name already present in a float, long or double track or sequence. initialize and finish
 * pass those recorded entries, together with this set, to LaunchTaskConfig. Tracks must therefore
 * be filled before setValues, or their names are skipped.
 */
package me.ele.animation.codec;

import java.util.HashMap;
import java.util.Map;

public class TrackSet {

    private final Map<String, String> strings = new HashMap<>();

    /**
     * Keyed by track or sequence name, and written only by setValues inside this class.
     */
    private final Map<String, ValueEntry> entries = new HashMap<>();

    /**
     * A name present here, in longTracks or in doubleTracks is one that setValues accepts; names
     * in the short and string-array maps never are.
     */
    private final Map<String, Timed<float[]>> floatTracks = new HashMap<>();
    private final Map<String, Timed<double[]>> doubleTracks = new HashMap<>();
    private final Map<String, Timed<long[]>> longTracks = new HashMap<>();
    private final Map<String, Timed<short[]>> shortTracks = new HashMap<>();
    private final Map<String, Timed<String[]>> stringArrayTracks = new HashMap<>();
    /**
     * Starts as an empty track spanning 0 to 0, so a new set already has a frame track.
     */
    private Timed<Keyframe2[][]> frameTrack = new Timed<>(0L, 0L, new Keyframe2[0][]);

    private final Map<String, Sequence<float[]>> floatSequences = new HashMap<>();
    private final Map<String, Sequence<double[]>> doubleSequences = new HashMap<>();
    private final Map<String, Sequence<long[]>> longSequences = new HashMap<>();
    private final Map<String, Sequence<short[]>> shortSequences = new HashMap<>();
    private final Map<String, Sequence<String[]>> stringSequences = new HashMap<>();
    /**
     * Both sequences start with no times and no values.
     */
    private Sequence<Attribute[]> segmentSequence = new Sequence<>(new long[0], new Attribute[0]);
    private Sequence<Keyframe2[][]> frameSequence = new Sequence<>(new long[0], new Keyframe2[0][]);

    /**
     * Defaults to 0 and is only read back through getMode.
     */
    private final int mode;

    public TrackSet() {
        this.mode = 0;
    }

    public TrackSet(final int mode) {
        this.mode = mode;
    }

    /**
     * Hands this set and its entries map to LaunchTaskConfig.applyStepper, so it sees whatever
     * setValues has recorded so far.
     */
    public void initialize() {
        LaunchTaskConfig.applyStepper(this, this.entries);
    }

    /**
     * Hands this set and its entries map to LaunchTaskConfig.applyConfigs.
     */
    public void finish() {
        LaunchTaskConfig.applyConfigs(this, this.entries);
    }

    /**
     * A null key or value throws CodecException partway through the loop, so entries stored before
     * it remain. A repeated name replaces the earlier entry. For example, with "alpha" in
     * floatSequences, {"alpha": 0.5} stores (0.5, FLOAT), while {"alpha": 0.0} or an unknown name
     * is skipped.
     */
    public void setValues(final Map<String, Float> values) {
        for (Map.Entry<String, Float> entry : values.entrySet()) {
            Preconditions2.checkNotNull(entry.getValue(), entry.getKey());
            final ValueType type = this.typeOf(entry.getKey());
            // Auto-unboxing is reached only after the null check above has passed.
            if (entry.getValue() <= 0 || type == null) {
                continue;
            }
            this.entries.put(entry.getKey(), new ValueEntry(entry.getValue(), type));
        }
    }

    /**
     * Checks the float maps first, then long, then double, so a name in both floatTracks and
     * longSequences is typed FLOAT; a name found in none of them gives null.
     */
    private ValueType typeOf(final String name) {
        if (this.floatTracks.containsKey(name) || this.floatSequences.containsKey(name)) {
            return ValueType.FLOAT;
        }
        if (this.longTracks.containsKey(name) || this.longSequences.containsKey(name)) {
            return ValueType.LONG;
        }
        if (this.doubleTracks.containsKey(name) || this.doubleSequences.containsKey(name)) {
            return ValueType.DOUBLE;
        }
        return null;
    }

    public int getMode() {
        return this.mode;
    }

    /**
     * This and the other map getters return the internal maps themselves, so puts by callers
     * change this set directly.
     */
    public Map<String, String> getStrings() {
        return this.strings;
    }

    public Map<String, ValueEntry> getEntries() {
        return this.entries;
    }

    public Map<String, Timed<float[]>> getFloatTracks() {
        return this.floatTracks;
    }

    public Map<String, Timed<double[]>> getDoubleTracks() {
        return this.doubleTracks;
    }

    public Map<String, Timed<long[]>> getLongTracks() {
        return this.longTracks;
    }

    public Map<String, Timed<short[]>> getShortTracks() {
        return this.shortTracks;
    }

    public Map<String, Timed<String[]>> getStringArrayTracks() {
        return this.stringArrayTracks;
    }

    public Timed<Keyframe2[][]> getFrameTrack() {
        return this.frameTrack;
    }

    public Map<String, Sequence<float[]>> getFloatSequences() {
        return this.floatSequences;
    }

    public Map<String, Sequence<double[]>> getDoubleSequences() {
        return this.doubleSequences;
    }

    public Map<String, Sequence<long[]>> getLongSequences() {
        return this.longSequences;
    }

    public Map<String, Sequence<short[]>> getShortSequences() {
        return this.shortSequences;
    }

    public Map<String, Sequence<String[]>> getStringSequences() {
        return this.stringSequences;
    }

    public Sequence<Attribute[]> getSegmentSequence() {
        return this.segmentSequence;
    }

    public Sequence<Keyframe2[][]> getFrameSequence() {
        return this.frameSequence;
    }

    /**
     * Stores the argument as given; unlike the Timed and Sequence constructors, these setters do
     * no null check.
     */
    public void setFrameTrack(final Timed<Keyframe2[][]> frameTrack) {
        this.frameTrack = frameTrack;
    }

    public void setSegmentSequence(final Sequence<Attribute[]> segmentSequence) {
        this.segmentSequence = segmentSequence;
    }

    public void setFrameSequence(final Sequence<Keyframe2[][]> frameSequence) {
        this.frameSequence = frameSequence;
    }

    /**
     * Each constant carries a converter constant from LaunchTaskConfig, exposed through
     * getStepper.
     */
    public enum ValueType {
        FLOAT(LaunchTaskConfig.FLOAT_CONVERTER),
        DOUBLE(LaunchTaskConfig.DOUBLE_CONVERTER),
        LONG(LaunchTaskConfig.LONG_CONVERTER);

        private LaunchTaskConfig stepper;

        ValueType(LaunchTaskConfig stepper) {
            this.stepper = stepper;
        }

        public LaunchTaskConfig getStepper() {
            return this.stepper;
        }

    }

    /**
     * Pairs a recorded value with the element type that typeOf found for its name.
     */
    public static class ValueEntry {

        private float value;
        private ValueType type;

        public ValueEntry(float value, ValueType type) {
            this.value = value;
            this.type = type;
        }

        public float getValue() {
            return this.value;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public ValueType getType() {
            return this.type;
        }

        public void setType(ValueType type) {
            this.type = type;
        }

    }

    /**
     * Spans start to end with one payload; the constructor rejects null data, but start and end
     * are not compared with each other.
     */
    public static class Timed<T> {

        private long start;
        private long end;
        private T data;

        public Timed(long start, long end, T data) {
            Preconditions2.checkNotNull(data);
            this.start = start;
            this.end = end;
            this.data = data;
        }

        /**
         * Leaves data null and both times at 0 until the setters run.
         */
        public Timed() {
        }

        public long getStart() {
            return this.start;
        }

        public void setStart(long start) {
            this.start = start;
        }

        public long getEnd() {
            return this.end;
        }

        public void setEnd(long end) {
            this.end = end;
        }

        public T getData() {
            return this.data;
        }

        public void setData(T data) {
            this.data = data;
        }
    }

    /**
     * Pairs an array of times with a values payload; the constructor rejects null for either one
     * with CodecException.
     */
    public static class Sequence<T> {

        private long[] times;

        private T values;

        public Sequence(long[] times, T values) {
            Preconditions2.checkNotNull(times, values);
            this.times = times;
            this.values = values;
        }

        /**
         * Leaves times and values null until the setters run.
         */
        public Sequence() {
        }

        public long[] getTimes() {
            return this.times;
        }

        public void setTimes(long[] times) {
            this.times = times;
        }

        public T getValues() {
            return this.values;
        }

        public void setValues(T values) {
            this.values = values;
        }
    }
}
