/*
 * Fades views in with an alpha animation and makes sure they end up visible and fully opaque. On
 * API levels below 11, fadeIn shows the view at once. Otherwise it calls startAlphaAnimation with
 * the caller's listener wrapped in VisibilityAnimationListener, which fixes up visibility and
 * alpha when the animation ends.
 */
package com.alibaba.security.biometrics.build;

import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AnimationHelper {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-974092464);
    }

    /**
     * A null view is ignored, and any Throwable raised while starting is swallowed; in both cases
     * the listener may never receive onAnimationEnd. i is the duration in milliseconds: fadeIn(v,
     * 300, l) animates alpha from 0 to 1 over 300 ms.
     */
    public static void fadeIn(View view, int i, Animation.AnimationListener animationListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185383")) {
            ipChange.ipc$dispatch("185383", new Object[]{view, Integer.valueOf(i), animationListener});
        } else if (view != null) {
            try {
                if (Build.VERSION.SDK_INT < 11) {
                    view.setVisibility(0);
                    view.setAlpha(1.0f);
                    if (animationListener != null) {
                        // The listener gets a null Animation on this path, since nothing was
                        // animated.
                        animationListener.onAnimationEnd(null);
                        return;
                    }
                    return;
                }
                startAlphaAnimation(view, 0.0f, 1.0f, i, new VisibilityAnimationListener(view, animationListener));
            } catch (Throwable unused) {
            }
        }
    }

    public static void startAlphaAnimation(View view, float f, float f2, int i, Animation.AnimationListener animationListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185361")) {
            ipChange.ipc$dispatch("185361", new Object[]{view, Float.valueOf(f), Float.valueOf(f2), Integer.valueOf(i), animationListener});
            return;
        }
        Animation animation = new AlphaAnimation(f, f2);
        // Filling before and after keeps the start alpha applied until the animation begins and
        // holds the end alpha once it finishes. This stops the view from flashing at its own alpha
        // in between.
        animation.setFillBefore(true);
        animation.setFillAfter(true);
        animation.setDuration((long) i);
        animation.setAnimationListener(animationListener);
        view.startAnimation(animation);
    }
}
