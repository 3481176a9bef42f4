/*
 * Carries one parsed animation definition: timing values, an optional transform origin, a raw
 * effect object and per-property keyframes. AnimationParser.parseAnimation fills it through the
 * setters, running most strings through ExpressionEvaluator first. AnimationSet2 then hands each
 * non-null model to a KeyframeAnimator. Every accessor and toString first checks the handler in
 * $ipChange and forwards to ipc$dispatch when it covers the method's id. Otherwise the accessor
 * just reads or writes the field, with no validation or copying.
 */
package com.lorradex.animator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

@VersionInfo(value = {0, 1, 1407, 23})
public class AnimationModel {
    private static transient IpChange $ipChange;
    // Stored as given. parseAnimation passes 0 as the fallback to NumberUtils.toLong, and a
    // negative delay is not rejected.
    public long delay;
    // parseAnimation clamps this to at least 0 with Math.max, so a value converted to -200 is
    // stored as 0; setDuration itself does not clamp.
    public long duration;
    // Kept as the parsed JSON object. Unlike the other fields, none of its values go through
    // ExpressionEvaluator.
    public JSONObject effect;
    // Maps each property name to its values keyed by keyframe offset. TreeMap keeps the offsets
    // ascending, so iterating one property's map visits its keyframes from first to last. The map
    // is null when the keyframes array is missing or empty.
    public Map<String, TreeMap<Float, String>> keyFrames;
    public String name;
    // The field starts at 0, but parseAnimation passes 1 as the fallback to NumberUtils.toInt, so
    // a parsed model without a usable playCount gets 1.
    public int playCount;
    // Holds a plain string; AnimationParser.parseDirection maps "alternate" to 2 and any other
    // string to 1.
    public String playDirection;
    // Starts at 1, the same fallback parseAnimation passes for playState.
    public int playState = 1;
    // parseAnimation uses "linear" when the key is absent, and AnimationParser.createInterpolator
    // turns these names into Interpolator instances.
    public String timingFunction;
    // Null when the source string is empty or does not yield a two-element array.
    public TransformOrigin transformOrigin;

    public JSONObject getEffect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218891")) {
            return (JSONObject) ipChange.ipc$dispatch("218891", new Object[]{this});
        }
        return this.effect;
    }

    public void setEffect(JSONObject effect) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218896")) {
            ipChange.ipc$dispatch("218896", new Object[]{this, effect});
        } else {
            this.effect = effect;
        }
    }

    public Map<String, TreeMap<Float, String>> getKeyFrames() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218843")) {
            return (Map) ipChange.ipc$dispatch("218843", new Object[]{this});
        }
        return this.keyFrames;
    }

    public void setKeyFrames(Map<String, TreeMap<Float, String>> keyFrames) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218899")) {
            ipChange.ipc$dispatch("218899", new Object[]{this, keyFrames});
        } else {
            // Stores the caller's map reference as it is, so later changes the caller makes to
            // that map show up here.
            this.keyFrames = keyFrames;
        }
    }

    public long getDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218883")) {
            return ((Long) ipChange.ipc$dispatch("218883", new Object[]{this})).longValue();
        }
        return this.duration;
    }

    public void setDuration(long duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218902")) {
            ipChange.ipc$dispatch("218902", new Object[]{this, Long.valueOf(duration)});
        } else {
            this.duration = duration;
        }
    }

    public int getPlayCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218835")) {
            return ((Integer) ipChange.ipc$dispatch("218835", new Object[]{this})).intValue();
        }
        return this.playCount;
    }

    public void setPlayCount(int playCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218905")) {
            ipChange.ipc$dispatch("218905", new Object[]{this, Integer.valueOf(playCount)});
        } else {
            this.playCount = playCount;
        }
    }

    public String getPlayDirection() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218866")) {
            return (String) ipChange.ipc$dispatch("218866", new Object[]{this});
        }
        return this.playDirection;
    }

    public void setPlayDirection(String playDirection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218907")) {
            ipChange.ipc$dispatch("218907", new Object[]{this, playDirection});
        } else {
            this.playDirection = playDirection;
        }
    }

    public long getDelay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218839")) {
            return ((Long) ipChange.ipc$dispatch("218839", new Object[]{this})).longValue();
        }
        return this.delay;
    }

    public void setDelay(long delay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218848")) {
            ipChange.ipc$dispatch("218848", new Object[]{this, Long.valueOf(delay)});
        } else {
            this.delay = delay;
        }
    }

    public TransformOrigin getTransformOrigin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218863")) {
            return (TransformOrigin) ipChange.ipc$dispatch("218863", new Object[]{this});
        }
        return this.transformOrigin;
    }

    public void setTransformOrigin(TransformOrigin transformOrigin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218909")) {
            ipChange.ipc$dispatch("218909", new Object[]{this, transformOrigin});
        } else {
            this.transformOrigin = transformOrigin;
        }
    }

    public String getTimingFunction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218871")) {
            return (String) ipChange.ipc$dispatch("218871", new Object[]{this});
        }
        return this.timingFunction;
    }

    public void setTimingFunction(String timingFunction) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218851")) {
            ipChange.ipc$dispatch("218851", new Object[]{this, timingFunction});
        } else {
            this.timingFunction = timingFunction;
        }
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218829")) {
            return (String) ipChange.ipc$dispatch("218829", new Object[]{this});
        }
        return this.name;
    }

    public void setName(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218887")) {
            ipChange.ipc$dispatch("218887", new Object[]{this, name});
        } else {
            this.name = name;
        }
    }

    public int getPlayState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218877")) {
            return ((Integer) ipChange.ipc$dispatch("218877", new Object[]{this})).intValue();
        }
        return this.playState;
    }

    public void setPlayState(int playState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218855")) {
            ipChange.ipc$dispatch("218855", new Object[]{this, Integer.valueOf(playState)});
        } else {
            this.playState = playState;
        }
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218869")) {
            return (String) ipChange.ipc$dispatch("218869", new Object[]{this});
        }
        // The labels use m-prefixed names that differ from the field names. TransformOrigin does
        // not override toString, so it prints in Object's default class-name-and-hash form.
        return "AnimationModel{mKeyFramesMap=" + this.keyFrames + ", mDuration=" + this.duration + ", mPlayCount=" + this.playCount + ", mPlayDirection=" + this.playDirection + ", mDelay=" + this.delay + ", mName=" + this.name + ", mPlayState=" + this.playState + ", mTransformOrigin='" + this.transformOrigin + "', mTimingFunction='" + this.timingFunction + "'}";
    }

    // Holds a pair of evaluated origin strings, one per axis, which
    // AnimationParser.parseOriginOffset turns into an int offset for a given size. Either string
    // may be empty.
    @VersionInfo(value = {0, 1, 1407, 126})
    public static class TransformOrigin {
        public String horizontal;
        public String vertical;
    }
}
