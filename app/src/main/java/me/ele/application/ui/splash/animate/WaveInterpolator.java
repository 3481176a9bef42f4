/*
 * Maps animation time to a two-beat pulse: a first bump peaking at 0.667 when input is 0.25, a
 * second reaching 1 near input 0.69, and 0 from 0.9 on, so each repeat of the loop ends at rest.
 */
package me.ele.application.ui.splash.animate;

import android.view.animation.Interpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class WaveInterpolator implements Interpolator {

    private static transient /* synthetic */ IpChange $ipChange;

    public float getInterpolation(float input) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35819")) {
            return ((Float) ipChange.ipc$dispatch("35819", new Object[]{this, Float.valueOf(input)})).floatValue();
        }
        if (((double) input) <= 0.5d) {
            return (float) (Math.sin((((double) input) * 3.141592653589793d) * 2.0d) / 1.5d);
        }
        if (((double) input) <= 0.9d) {
            return (float) Math.abs(Math.sin((((double) input) * 3.141592653589793d * 2.5d) + 2.4d));
        }
        return 0.0f;
    }
}
