/*
 * Fades views by running an AlphaAnimation on them. fadeInView wraps the caller's listener in
 * VisibilityAnimationListener and starts a 0-to-1 fade through startAlphaAnimation.
 */
package com.alibaba.security.biometrics.build;

import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 动画帮助类
 * <p>
 * Also see {@link AlphaAnimation}
 */
public class ViewAnimationHelper {
    /**
     * Instant runtime hook; each method forwards to it when the runtime supports its id.
     */
    private static transient IpChange $ipChange;

    /**
     * 以动画方式改变View的透明度
     */
    public static void startAlphaAnimation(final View view, float start, float to, int duration, Animation.AnimationListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172086")) {
            ipChange.ipc$dispatch("172086", new Object[]{view, start, to, duration, listener});
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(start, to);
        // Fill before and after apply the start alpha before the animation begins and keep the
        // final alpha after it ends, so a fade to 0 leaves the view invisible while its visibility
        // flag is unchanged.
        animation.setFillBefore(true);
        animation.setFillAfter(true);
        animation.setDuration(duration);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /**
     * 显示动画
     */
    public static void fadeInView(View view, int duration, Animation.AnimationListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172128")) {
            ipChange.ipc$dispatch("172128", new Object[]{view, duration, listener});
            return;
        }
        // A null view does nothing, and the listener is not called.
        if (view == null) {
            return;
        }
        try {
            // Below API 11 the view is shown at once and onAnimationEnd is called with a null
            // Animation, so listeners passed here must accept null.
            if (Build.VERSION.SDK_INT < 11) {
                view.setVisibility(View.VISIBLE);
                view.setAlpha(1.0f);
                if (listener != null) {
                    listener.onAnimationEnd(null);
                }
            } else {
                // Any Throwable from either branch is swallowed, so a failure ends the call
                // silently and the listener may never be told.
                startAlphaAnimation(view, 0, 1, duration, new VisibilityAnimationListener(view, listener));
            }
        } catch (Throwable t) {

        }
    }
}
