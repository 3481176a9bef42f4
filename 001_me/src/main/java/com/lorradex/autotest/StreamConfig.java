/*
 * Carries a set of stream and gesture parameters as a GestureParam, assembled through the nested
 * Builder. Setters on Builder chain by returning it, and build() passes it to the private
 * constructor, which copies each value through the Builder's static accessors. Most fields are
 * final once built, while index, tag, entries and extras stay writable. Primitive and String
 * values are copied, but the entries array and the extras object are shared by reference between
 * the builder and every config it builds.
 */
package com.lorradex.autotest;

import android.util.SparseArray;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.erj.GestureParam;
import com.lorradex.touch2.TouchHandler2;

import org.json.JSONObject;

@VersionInfo(value = {0, 1, 347, 214})
public class StreamConfig implements GestureParam {

    public final String host;
    public final String url;
    public final byte flags;
    public final float minRatio;
    public final float maxRatio;
    public final float ratio;
    public final long timeoutMs;
    public final long intervalMs;
    public final float duration;
    public final String label;
    public final int sampleRate;
    public final int channelCount;
    public final int retryCount;
    public final boolean enabled;
    public final int bufferSize;
    public final String token;

    // Defaults to -1, but the constructor overwrites it with the builder's index, whose own
    // default is also -1.
    public int index = -1;
    public String tag;
    public SparseArray<TouchHandler2.TouchSample> entries;
    public JSONObject extras;

    // Reached only through Builder.build(); values are taken as given with no range checks, so for
    // example minRatio may exceed maxRatio.
    private StreamConfig(Builder builder) {
        minRatio = Builder.getMinRatio(builder);
        maxRatio = Builder.getMaxRatio(builder);
        ratio = Builder.getRatio(builder);
        duration = Builder.getDuration(builder);
        timeoutMs = Builder.getTimeoutMs(builder);
        intervalMs = Builder.getIntervalMs(builder);
        retryCount = Builder.getRetryCount(builder);
        sampleRate = Builder.getSampleRate(builder);
        bufferSize = Builder.getBufferSize(builder);
        channelCount = Builder.getChannelCount(builder);
        label = Builder.getLabel(builder);
        // Assigns the builder's array itself, so a later entries.put on the builder, or on a
        // sibling config built from the same builder, is visible here.
        entries = builder.entries;
        enabled = Builder.isEnabled(builder);
        // Stays null unless the builder had setExtras called with a non-null object; getExtras
        // handles that case.
        extras = Builder.getExtras(builder);
        url = Builder.getUrl(builder);
        token = Builder.getToken(builder);
        host = Builder.getHost(builder);
        tag = Builder.getTag(builder);
        index = Builder.getIndex(builder);
        flags = Builder.getFlags(builder);
    }

    // Creates an empty JSONObject on the first call when extras is null and keeps it, so repeated
    // calls return the same instance; the new object is not written back to the builder.
    public JSONObject getExtras() {
        if (extras == null) {
            extras = new JSONObject();
        }
        return extras;
    }

    // Starts with flags 0, index -1, an empty entries array, enabled false, other numeric fields 0
    // and String and JSON fields null; any field left unset keeps that value in the built config.
    @VersionInfo(value = {0, 1, 347, 700})
    public static class Builder {

        public String host;
        public String url;
        public byte flags = 0;
        public float minRatio;
        public float maxRatio;
        public float ratio;
        public long timeoutMs;
        public long intervalMs;
        public float duration;
        public String label;
        public int sampleRate;
        public int channelCount;
        public int retryCount;
        public boolean enabled;
        public int bufferSize;
        public String token;

        public int index = -1;
        public String tag;
        // Each builder makes its own array, but every config built from that builder shares this
        // one; setEntries(null) leaves the built config with null entries.
        public SparseArray<TouchHandler2.TouchSample> entries = new SparseArray<>();
        public JSONObject extras;

        // These static accessors read the builder's fields for the constructor and add no logic of
        // their own.
        public static String getToken(Builder builder) {
            return builder.token;
        }

        public static String getHost(Builder builder) {
            return builder.host;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static byte getFlags(Builder builder) {
            return builder.flags;
        }

        public static float getMinRatio(Builder builder) {
            return builder.minRatio;
        }

        public static float getMaxRatio(Builder builder) {
            return builder.maxRatio;
        }

        public static float getRatio(Builder builder) {
            return builder.ratio;
        }

        public static long getTimeoutMs(Builder builder) {
            return builder.timeoutMs;
        }

        public static long getIntervalMs(Builder builder) {
            return builder.intervalMs;
        }

        public static float getDuration(Builder builder) {
            return builder.duration;
        }

        public static String getLabel(Builder builder) {
            return builder.label;
        }

        public static int getSampleRate(Builder builder) {
            return builder.sampleRate;
        }

        public static int getChannelCount(Builder builder) {
            return builder.channelCount;
        }

        public static int getRetryCount(Builder builder) {
            return builder.retryCount;
        }

        public static boolean isEnabled(Builder builder) {
            return builder.enabled;
        }

        public static int getBufferSize(Builder builder) {
            return builder.bufferSize;
        }

        public static int getIndex(Builder builder) {
            return builder.index;
        }

        public static String getTag(Builder builder) {
            return builder.tag;
        }

        public static JSONObject getExtras(Builder builder) {
            return builder.extras;
        }

        public Builder() {
        }

        // Each setter stores its argument unchanged and returns this, so calls can be chained in
        // any order before build().
        public Builder setFlags(final byte flags) {
            this.flags = flags;
            return this;
        }

        public Builder setEnabled(final boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setIntervalMs(final long intervalMs) {
            this.intervalMs = intervalMs;
            return this;
        }

        public Builder setTimeoutMs(final long timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public Builder setDuration(final float duration) {
            this.duration = duration;
            return this;
        }

        public Builder setRatio(final float ratio) {
            this.ratio = ratio;
            return this;
        }

        public Builder setMaxRatio(final float maxRatio) {
            this.maxRatio = maxRatio;
            return this;
        }

        public Builder setMinRatio(final float minRatio) {
            this.minRatio = minRatio;
            return this;
        }

        public Builder setRetryCount(final int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setSampleRate(final int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public Builder setBufferSize(final int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public Builder setChannelCount(final int channelCount) {
            this.channelCount = channelCount;
            return this;
        }

        public Builder setLabel(final String label) {
            this.label = label;
            return this;
        }

        public Builder setEntries(final SparseArray<TouchHandler2.TouchSample> entries) {
            this.entries = entries;
            return this;
        }

        // The object passed is kept by reference, not copied.
        public Builder setExtras(JSONObject extras) {
            this.extras = extras;
            return this;
        }

        public Builder setUrl(final String url) {
            this.url = url;
            return this;
        }

        public Builder setToken(final String token) {
            this.token = token;
            return this;
        }

        public Builder setHost(final String host) {
            this.host = host;
            return this;
        }

        public Builder setTag(final String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setIndex(final int index) {
            this.index = index;
            return this;
        }

        // Each call makes a new config from the builder's current values, so one builder can
        // produce several configs. Changing a primitive afterwards affects only later builds:
        // setRetryCount(3), build(), setRetryCount(5), build() gives configs with 3 and 5.
        public StreamConfig build() {
            return new StreamConfig(this);
        }
    }
}
