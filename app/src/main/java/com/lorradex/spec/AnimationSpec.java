/*
 * Mutable holder of animation settings kept mostly as raw strings, with duration as a long;
 * nothing here parses or validates the values. Besides the getter and setter pairs, easing has
 * only a setter and is read through its public field, and the raw text sits in json.
 */
package com.lorradex.spec;

import com.lorradex.meta.VersionInfo;

import java.util.Map;

@VersionInfo(range = {0, 1, 959, 39})
public class AnimationSpec {
    public String type;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String name;

    // Text, not a number, so a caller has to convert it before use.
    public String repeatCount;

    // The only numeric setting; unset it is 0.
    public long duration;

    // Text like repeatCount, converted by whoever reads it.
    public String startDelay;

    public Map<String, String> extras;

    public String interpolator;

    public String repeatMode;

    public String easing;

    public Map<String, Object> params;

    public String json;

    // Setter only; easing is read through the public field.
    public void setEasing(String easing) {
        this.easing = easing;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(String repeatCount) {
        this.repeatCount = repeatCount;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getStartDelay() {
        return startDelay;
    }

    public void setStartDelay(String startDelay) {
        this.startDelay = startDelay;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public String getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(String interpolator) {
        this.interpolator = interpolator;
    }

    public String getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(String repeatMode) {
        this.repeatMode = repeatMode;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
