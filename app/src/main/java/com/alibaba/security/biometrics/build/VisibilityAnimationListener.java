/*
 * Wraps an animation listener so the animated view is shown when the animation starts. When it
 * ends, the view is left visible, opaque and free of the animation. Only the end event is passed
 * on to the wrapped listener.
 */
package com.alibaba.security.biometrics.build;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class VisibilityAnimationListener implements Animation.AnimationListener {
    private static transient IpChange $ipChange;
    public final View view;
    /**
     * May be null; onAnimationEnd checks it before forwarding.
     */
    public final Animation.AnimationListener listener;

    static {
        ReportUtil.addClassCallTime(-974092495);
        ReportUtil.addClassCallTime(-911284573);
    }

    public VisibilityAnimationListener(View view, Animation.AnimationListener animationListener) {
        this.view = view;
        this.listener = animationListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185260")) {
            ipChange.ipc$dispatch("185260", new Object[]{this, animation});
            return;
        }
        // clearAnimation removes the filled-after transformation, so the view falls back to its
        // own alpha, which is set to 1 just before. The wrapped listener is called last, so it
        // sees this final state.
        this.view.setVisibility(0);
        if (Build.VERSION.SDK_INT >= 11) {
            this.view.setAlpha(1.0f);
        }
        this.view.clearAnimation();
        Animation.AnimationListener animationListener = this.listener;
        if (animationListener != null) {
            animationListener.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185274")) {
            ipChange.ipc$dispatch("185274", new Object[]{this, animation});
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185282")) {
            ipChange.ipc$dispatch("185282", new Object[]{this, animation});
        } else {
            // Showing the view at the start lets a hidden or gone view display the fade from its
            // first frame.
            this.view.setVisibility(0);
        }
    }
}
