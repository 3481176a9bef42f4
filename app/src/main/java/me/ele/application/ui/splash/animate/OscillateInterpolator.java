/*
 * Maps animation progress to a wobble: one sine hump up to two thirds of full scale over the first
 * half, then a faster rectified sine swell until 0.9, then zero, so each repeat starts and ends
 * unscaled.
 */
package me.ele.application.ui.splash.animate;

import android.view.animation.Interpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class OscillateInterpolator implements Interpolator {
    private static transient IpChange $ipChange;

    @Override
    public float getInterpolation(float input) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36358")) {
            return ((Float) ipChange.ipc$dispatch("36358", new Object[]{this, Float.valueOf(input)})).floatValue();
        }
        // Input 0.25 gives sin(π/2)/1.5 ≈ 0.67, the peak; input 0.5 falls back to 0.
        if (input <= 0.5f) {
            return ((float) Math.sin(input * 6.283185307179586)) / 1.5f;
        }
        if (input <= 0.9f) {
            return (float) Math.abs(Math.sin(input * 7.853981633974483 + 2.4));
        }
        return 0.0f;
    }
}
