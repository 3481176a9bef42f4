/*
 * One animation entry as fastjson fills it from the bridge JSON: a duration in milliseconds, an
 * optional time function name and delay, and the sub-animations that parseAnimation plays
 * together. @Keep retains the class and its accessors, which fastjson uses to map the JSON fields.
 */
package com.taobao.android.muise_sdk.module.animation;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class AnimationProp implements Serializable {

    /**
     * 动画时长(ms)
     */
    private int duration;

    /**
     * 动画的时序函数<br/>
     * - linear<br/>
     */
    private String timeFunction;

    /**
     * 动画执行延时
     */
    private int delay;

    /**
     * 动画属性
     */
    private List<AnimationSubProp> animations;

    /**
     * Stays 0 when absent, and commit skips any entry whose duration is 0 or less.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getTimeFunction() {
        return timeFunction;
    }

    public void setTimeFunction(String timeFunction) {
        this.timeFunction = timeFunction;
    }

    /**
     * Used as the AnimatorSet's start delay, and stays 0 when absent.
     */
    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public List<AnimationSubProp> getAnimations() {
        return animations;
    }

    public void setAnimations(List<AnimationSubProp> animations) {
        this.animations = animations;
    }

}
