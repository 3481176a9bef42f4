/*
 * Remaps animation progress so the wrapped interpolator runs only across the sub-range from
 * rangeStart to rangeEnd, holding at 0 before it and 1 after it. With both bounds 0, as the
 * no-argument constructor leaves them, the input goes straight to the wrapped interpolator.
 * Without an interpolator the remapped linear value is returned.
 */
package me.ele.components.refresh;

import android.animation.TimeInterpolator;
import android.view.animation.Interpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ThresholdInterpolator implements Interpolator {

    private static transient IpChange $ipChange;

    private float rangeStart;
    private float rangeEnd;
    private TimeInterpolator interpolator;

    static {
        ReportUtil.addClassCallTime(148812612);
        ReportUtil.addClassCallTime(-1444680548);
    }

    public ThresholdInterpolator() {

    }

    public ThresholdInterpolator(float rangeStart, float rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "103082")) {
            change.ipc$dispatch("103082", new Object[]{this, interpolator});
            return;
        }
        this.interpolator = interpolator;
    }

    @Override
    public float getInterpolation(float input) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "103054")) {
            return (Float) change.ipc$dispatch("103054", new Object[]{this, input});
        } else if (rangeStart == 0 && rangeEnd == 0) {
            return interpolator != null ? interpolator.getInterpolation(input) : input;
        } else {
            return getRangeInterpolation(input, rangeStart, rangeEnd);
        }
    }

    public float getRangeInterpolation(float input, float start, float end) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "103066")) {
            return (Float) change.ipc$dispatch("103066", new Object[]{this, input, start, end});
        } else {
            // With start 0.2 and end 0.6, input 0.4 maps to (0.4 - 0.2) / 0.4 = 0.5, input 0.1
            // maps to 0 and input 0.7 maps to 1.
            float newInput = input < start ? 0 : (input > end) ? 1 : 1 / (end - start) * (input - start);
            return interpolator != null ? interpolator.getInterpolation(newInput) : newInput;
        }
    }
}
