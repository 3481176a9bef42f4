/*
 * Wraps a Lottie animation view so that play, pause, resume and cancel never pass a Throwable from
 * Lottie back to the caller. Each override first checks the shared static $ipChange hook under its
 * own key; if the hook supports it, the call goes there with the view as the sole argument and the
 * superclass method is skipped. Otherwise the superclass method runs inside a try that discards
 * any Throwable.
 */
package com.taobao.android.animationkit;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GuardedLottieAnimationView extends LottieAnimationView {
    // Hot-patch hook; when set, calls are redirected to the patched implementation.
    private static transient IpChange $ipChange;

    static {
        // Runs once, when the class is loaded.
        ReportUtil.addClassCallTime(-1825290352);
    }

    public GuardedLottieAnimationView(Context context) {
        super(context);
    }

    public GuardedLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuardedLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void playAnimation() {
        IpChange change = $ipChange;
        // Keys differ per method, so a hook can take over playAnimation alone.
        if (AndroidInstantRuntime.support(change, "170166")) {
            change.ipc$dispatch("170166", new Object[]{this});
            return;
        }
        // Catching Throwable also swallows Error subclasses, leaving the view in whatever state
        // Lottie reached.
        try {
            super.playAnimation();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void pauseAnimation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "170165")) {
            change.ipc$dispatch("170165", new Object[]{this});
            return;
        }
        try {
            super.pauseAnimation();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void resumeAnimation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "170167")) {
            change.ipc$dispatch("170167", new Object[]{this});
            return;
        }
        try {
            super.resumeAnimation();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void cancelAnimation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "170164")) {
            change.ipc$dispatch("170164", new Object[]{this});
            return;
        }
        // A failed cancel is dropped silently, so callers cannot tell it from a successful one.
        try {
            super.cancelAnimation();
        } catch (Throwable ignored) {
        }
    }
}
