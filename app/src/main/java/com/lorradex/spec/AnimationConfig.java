/*
 * Immutable set of integer animation settings plus a string-to-integer attribute map, assembled
 * through the nested Builder. A provider's values are read into a Builder by fromSource, frozen
 * into an AnimationConfig by build(), and wrapped by createRenderer. Both static entry points
 * return null for null input instead of throwing.
 */
package com.lorradex.spec;

import androidx.annotation.NonNull;

import com.lorradex.adinfo2.AdInfoWrapper;
import com.lorradex.meta.VersionInfo;
import com.lorradex.ad.AdInfoProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@VersionInfo(range = {0, 1, 959, 29})
public class AnimationConfig {
    public final int type;
    public final int fromValue;
    public final int toValue;
    public final int duration;
    public final int delay;
    public final int repeatCount;
    public final int repeatMode;
    public final int interpolator;
    // Holds the same map instance the builder held at build time, not a copy taken by this class.
    @NonNull
    public final Map<String, Integer> attributes;
    public final int easing;
    public final int loopCount;
    public final int direction;
    public final int fillMode;
    public final int autoReverse;

    // Copies every builder field as it stands, so later changes to the builder's int fields do not
    // reach this instance. The attributes reference is shared with the builder.
    public AnimationConfig(@NonNull Builder builder) {
        this.type = builder.type;
        this.fromValue = builder.fromValue;
        this.toValue = builder.toValue;
        this.duration = builder.duration;
        this.delay = builder.delay;
        this.repeatCount = builder.repeatCount;
        this.repeatMode = builder.repeatMode;
        this.interpolator = builder.interpolator;
        this.attributes = builder.attributes;
        this.easing = builder.easing;
        this.loopCount = builder.loopCount;
        this.direction = builder.direction;
        this.fillMode = builder.fillMode;
        this.autoReverse = builder.autoReverse;
    }

    // Returns null for a null provider; otherwise the provider's type goes to the Builder
    // constructor and each remaining getter feeds the setter for its field. The chained calls
    // touch distinct fields, so their order does not change the result.
    public static AnimationConfig fromSource(AdInfoProvider source) {
        if (source == null) {
            return null;
        }
        Builder builder = new Builder(source.getType());
        // withType stores into fromValue, which is why getFromValue is passed here. For a provider
        // with type 3 and fromValue 10, the result has type 3 and fromValue 10.
        builder.withType(source.getFromValue())
                .withDuration(source.getDuration())
                .withToValue(source.getToValue())
                .withEasing(source.getEasing())
                .withLoopCount(source.getLoopCount())
                .withDirection(source.getDirection())
                .withRepeatCount(source.getRepeatCount())
                .withRepeatMode(source.getRepeatMode())
                .withDelay(source.getDelay())
                .withFillMode(source.getFillMode())
                .withInterpolator(source.getInterpolator())
                .withAttributes(source.getAttributes());
        return builder.build();
    }

    // A null config gives null rather than a wrapper around nothing.
    public static AdInfoWrapper createRenderer(AnimationConfig config) {
        if (config == null) {
            return null;
        }
        return new AdInfoWrapper(config);
    }

    // Mutable, chainable collector whose public fields default to 0 until a setter runs;
    // autoReverse has no setter here.
    @VersionInfo(range = {0, 1, 959, 960})
    public static class Builder {
        public int fromValue;
        public int duration;
        public int type;
        public int toValue;
        public int easing;
        public int loopCount;
        public int direction;
        public int repeatCount;
        public int repeatMode;
        public int interpolator;
        public int delay;
        @NonNull
        public Map<String, Integer> attributes = Collections.emptyMap();
        public int fillMode;
        public int autoReverse;

        public Builder(int type) {
            this.type = type;
            this.attributes = new HashMap<>();
        }

        // Despite its name this writes fromValue; type is set only by the constructor.
        @NonNull
        public Builder withType(int type) {
            this.fromValue = type;
            return this;
        }

        @NonNull
        public Builder withFillMode(int fillMode) {
            this.fillMode = fillMode;
            return this;
        }

        @NonNull
        public Builder withEasing(int easingId) {
            this.easing = easingId;
            return this;
        }

        @NonNull
        public Builder withLoopCount(int loopCount) {
            this.loopCount = loopCount;
            return this;
        }

        @NonNull
        public Builder withDirection(int direction) {
            this.direction = direction;
            return this;
        }

        @NonNull
        public Builder withRepeatCount(int repeatCount) {
            this.repeatCount = repeatCount;
            return this;
        }

        @NonNull
        public Builder withRepeatMode(int repeatMode) {
            this.repeatMode = repeatMode;
            return this;
        }

        @NonNull
        public Builder withInterpolator(int interpolatorId) {
            this.interpolator = interpolatorId;
            return this;
        }

        @NonNull
        public Builder withToValue(int toValue) {
            this.toValue = toValue;
            return this;
        }

        @NonNull
        public Builder withDuration(int duration) {
            this.duration = duration;
            return this;
        }

        @NonNull
        public Builder withDelay(int delay) {
            this.delay = delay;
            return this;
        }

        // A null argument keeps the current map. Otherwise a fresh HashMap copy is taken, so later
        // edits to the caller's map do not reach the builder.
        @NonNull
        public Builder withAttributes(Map<String, Integer> attributes) {
            if (attributes != null) {
                this.attributes = new HashMap<>(attributes);
            }
            return this;
        }

        // Can be called more than once; each call yields a new config reflecting current field
        // values, and configs built before a later withAttributes call keep the older map.
        @NonNull
        public AnimationConfig build() {
            return new AnimationConfig(this);
        }
    }

}
