/*
 * A fluent builder that collects strings, floats, tracks and sequences into one TrackSet and
 * encodes it with DefaultEncoder in build. Timed entries store a start time and an interval next
 * to a value array. Series store an explicit timestamp array next to the values. Every add method
 * returns immediately on an empty array, so no key is created for it. A null array throws
 * NullPointerException, except in addSegmentArray, which checks for null.
 */
package me.ele.codec.encode;

import java.util.HashMap;
import java.util.Map;

import me.ele.animation.codec.Attribute;
import me.ele.animation.codec.Keyframe2;
import me.ele.animation.codec.Preconditions2;
import me.ele.animation.codec.TrackSet;

public class PayloadWriter {
    private final TrackSet message = new TrackSet(DefaultEncoder.VERSION);
    /**
     * Floats are buffered here instead of on the message, and are handed over only in build
     * through setValues.
     */
    private final Map<String, Float> floats = new HashMap<String, Float>();

    /**
     * Adds the entries to the message's string map; a key that is already present takes the new
     * value.
     */
    public PayloadWriter putStrings(Map<String, String> values) {
        Preconditions2.checkNotNull(floats);
        message.getStrings().putAll(values);
        return this;
    }

    /**
     * A null map is rejected by checkNotNull before anything is copied; repeated keys overwrite
     * earlier floats.
     */
    public PayloadWriter putFloats(Map<String, Float> values) {
        Preconditions2.checkNotNull(values);
        floats.putAll(values);
        return this;
    }

    /**
     * Stores the whole array with one start time and one interval, not with a timestamp per value.
     */
    public PayloadWriter addFloatArray(String id, long startTime, long interval, float[] values) {
        if (values.length == 0) return this;
        return storeEntry(id, startTime, interval, values, message.getFloatTracks());
    }

    public PayloadWriter addDoubleArray(String id, long startTime, long interval, double[] values) {
        if (values.length == 0) return this;
        return storeEntry(id, startTime, interval, values, message.getDoubleTracks());
    }

    public PayloadWriter addLongArray(String id, long startTime, long interval, long[] values) {
        if (values.length == 0) return this;
        return storeEntry(id, startTime, interval, values, message.getLongTracks());
    }

    public PayloadWriter addShortArray(String id, long startTime, long interval, short[] values) {
        if (values.length == 0) return this;
        return storeEntry(id, startTime, interval, values, message.getShortTracks());
    }

    public PayloadWriter addStringArray(String id, long startTime, long interval, String[] values) {
        if (values.length == 0) return this;
        return storeEntry(id, startTime, interval, values, message.getStringArrayTracks());
    }

    /**
     * This is the only method that accepts a null array. The message holds a single frame track,
     * so a later call replaces the earlier one.
     */
    public PayloadWriter addSegmentArray(long startTime, long interval, Keyframe2[][] values) {
        if (values == null || values.length == 0) return this;
        message.setFrameTrack(new TrackSet.Timed<Keyframe2[][]>(startTime, interval, values));
        return this;
    }

    /**
     * Map.put means a second entry with the same id replaces the first within that track type.
     */
    private <A> PayloadWriter storeEntry(String id, long startTime, long interval, A values,
            Map<String, TrackSet.Timed<A>> track) {
        track.put(id, new TrackSet.Timed<A>(startTime, interval, values));
        return this;
    }

    /**
     * The timestamps array is stored as given next to the values. Only the values array's length
     * decides whether anything is stored.
     */
    public PayloadWriter addFloatSeries(String id, long[] timestamps, float[] values) {
        if (values.length == 0) return this;
        return storeSeries(id, timestamps, values, message.getFloatSequences());
    }

    public PayloadWriter addDoubleSeries(String id, long[] timestamps, double[] values) {
        if (values.length == 0) return this;
        return storeSeries(id, timestamps, values, message.getDoubleSequences());
    }

    public PayloadWriter addLongSeries(String id, long[] timestamps, long[] values) {
        if (values.length == 0) return this;
        return storeSeries(id, timestamps, values, message.getLongSequences());
    }

    public PayloadWriter addShortSeries(String id, long[] timestamps, short[] values) {
        if (values.length == 0) return this;
        return storeSeries(id, timestamps, values, message.getShortSequences());
    }

    public PayloadWriter addStringSeries(String id, long[] timestamps, String[] values) {
        if (values.length == 0) return this;
        return storeSeries(id, timestamps, values, message.getStringSequences());
    }

    /**
     * The message holds a single annotation sequence; each call replaces the previous one.
     */
    public PayloadWriter addAnnotations(long[] timestamps, Attribute[] values) {
        if (values.length == 0) return this;
        message.setSegmentSequence(new TrackSet.Sequence<Attribute[]>(timestamps, values));
        return this;
    }

    /**
     * Like addAnnotations, this fills a single slot, so the last non-empty call wins.
     */
    public PayloadWriter addSegmentSeries(long[] timestamps, Keyframe2[][] values) {
        if (values.length == 0) return this;
        message.setFrameSequence(new TrackSet.Sequence<Keyframe2[][]>(timestamps, values));
        return this;
    }

    private <A> PayloadWriter storeSeries(String id, long[] timestamps, A values, Map<String, TrackSet.Sequence<A>> sequence) {
        sequence.put(id, new TrackSet.Sequence<A>(timestamps, values));
        return this;
    }

    /**
     * All putFloats calls made before build are included, because the floats are applied just
     * before encoding.
     */
    public byte[] build() {
        message.setValues(floats);
        return new DefaultEncoder().encode(message);
    }
}
