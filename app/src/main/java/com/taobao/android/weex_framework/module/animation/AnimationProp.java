/*
 * Serializable holder for one animation description: how long it runs, how long it waits before
 * starting, the timing function name and the list of property animations it drives. It only stores
 * and returns values with no checks, so zero, negative or null inputs are kept as given. @Keep
 * stops code shrinking from removing or renaming the class.
 */
package com.taobao.android.weex_framework.module.animation;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

@Keep
public class AnimationProp implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Each entry describes one property to animate; the list is stored and returned by reference,
     * so changes made through either side are shared.
     */
    private List<AnimationSubProp> animations;
    /**
     * Delay and duration keep whatever unit the caller supplies; nothing here converts them.
     */
    private int delay;
    private int duration;
    /**
     * AnimationFactory turns only "linear" into an interpolator; any other name gives null, and a
     * null value makes that lookup throw NullPointerException.
     */
    private String timeFunction;

    static {
        ReportUtil.addClassCallTime(-2044422219);
        ReportUtil.addClassCallTime(1028243835);
    }

    public int getDuration() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "99076") ? (Integer) ipChange.ipc$dispatch("99076", new Object[]{this}) : this.duration);
    }

    public void setDuration(int duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99132")) {
            ipChange.ipc$dispatch("99132", new Object[]{this, Integer.valueOf(duration)});
            return;
        }
        this.duration = duration;
    }

    public String getTimeFunction() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "99081") ? (String) ipChange.ipc$dispatch("99081", new Object[]{this}) : this.timeFunction);
    }

    public void setTimeFunction(String timeFunction) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99146")) {
            ipChange.ipc$dispatch("99146", new Object[]{this, timeFunction});
            return;
        }
        this.timeFunction = timeFunction;
    }

    public int getDelay() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "99062") ? (Integer) ipChange.ipc$dispatch("99062", new Object[]{this}) : this.delay);
    }

    public void setDelay(int delay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99107")) {
            ipChange.ipc$dispatch("99107", new Object[]{this, Integer.valueOf(delay)});
            return;
        }
        this.delay = delay;
    }

    public List<AnimationSubProp> getAnimations() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "99054") ? (List) ipChange.ipc$dispatch("99054", new Object[]{this}) : this.animations);
    }

    public void setAnimations(List<AnimationSubProp> animations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99095")) {
            ipChange.ipc$dispatch("99095", new Object[]{this, animations});
            return;
        }
        this.animations = animations;
    }
}
