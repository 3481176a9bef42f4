/*
 * Serializable keyframe animation read from JSON: a property key plus parallel value and time
 * arrays, with a timing function that defaults to linear.
 */
package com.taobao.tixel.content.drawing;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.dom.animation.LinearTimingFunction;
import com.taobao.tixel.dom.animation.TimingFunction;

import java.io.Serializable;

public class Animation implements Serializable {

    @JSONField(name = "key")
    public @NonNull
    String key;
    @JSONField(name = "value")
    public @NonNull
    float[] value;
    @JSONField(name = "time")
    public @NonNull
    float[] time;
    private TimingFunction timingFunction = LinearTimingFunction.LINEAR;

    /**
     * Bound to the JSON "type" key, so a serialized type sets the timing function.
     */
    @JSONField(name = "type")
    public void setTimingFunction(@NonNull TimingFunction timingFunction) {
        this.timingFunction = timingFunction;
    }

    public @NonNull
    TimingFunction getTimingFunction() {
        return timingFunction;
    }
}
