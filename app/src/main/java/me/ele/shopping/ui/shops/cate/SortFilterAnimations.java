/*
 * Hands out a view's ViewPropertyAnimator preset with a shared fast-out-slow-in interpolator and a
 * duration of 300 ms for showing or 240 ms for hiding. No property targets are set here, so the
 * caller adds the alpha, translation or other changes it wants.
 */
package me.ele.shopping.ui.shops.cate;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SortFilterAnimations {
    private static transient IpChange $ipChange;

    /**
     * A single interpolator instance is shared by every animator this class configures.
     */
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    private static final int SHOW_DURATION = 300;
    private static final int HIDE_DURATION = 240;

    private SortFilterAnimations() {
    }

    public static ViewPropertyAnimator animateIn(View view) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "48642") ? (ViewPropertyAnimator) ipChange.ipc$dispatch("48642", new Object[]{view}) : startAnimation(view, true);
    }

    public static ViewPropertyAnimator animateOut(View view) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "48633") ? (ViewPropertyAnimator) ipChange.ipc$dispatch("48633", new Object[]{view}) : startAnimation(view, false);
    }

    private static ViewPropertyAnimator startAnimation(View view, boolean enable) {
        IpChange ipChange = $ipChange;
        // view.animate() returns the view's own animator, so calling again reconfigures that same
        // object rather than creating a second one.
        return AndroidInstantRuntime.support(ipChange, "48622") ? (ViewPropertyAnimator) ipChange.ipc$dispatch("48622", new Object[]{view, Boolean.valueOf(enable)}) : view.animate().setDuration(enable ? 300 : 240).setInterpolator(INTERPOLATOR);
    }
}
