/*
 * Drives the alpha of an RPDetectCoreView's paint from a ValueAnimator, so each animation frame
 * fades the view's drawing in or out and then repaints it.
 */
package com.alibaba.security.biometrics.build;

import android.animation.ValueAnimator;

import com.alibaba.security.biometrics.logic.view.custom.RPDetectCoreView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CoreViewAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    private static transient IpChange $ipChange;
    public final RPDetectCoreView coreView;

    public CoreViewAlphaListener(RPDetectCoreView coreView) {
        this.coreView = coreView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // When the runtime reports a registered handler for this key, the call is forwarded to
        // that handler and the local body below is skipped.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171985")) {
            ipChange.ipc$dispatch("171985", new Object[]{this, animation});
            return;
        }
        // The animator must produce int values, for example from ofInt(0, 255), or this Integer
        // cast throws; Paint alpha uses the range 0 to 255.
        int alpha = ((Integer) animation.getAnimatedValue()).intValue();
        RPDetectCoreView.getPaint(this.coreView).setAlpha(alpha);
        // Changing the paint alone does not redraw the view, so invalidate is needed for the new
        // alpha to appear.
        this.coreView.invalidate();
    }
}
