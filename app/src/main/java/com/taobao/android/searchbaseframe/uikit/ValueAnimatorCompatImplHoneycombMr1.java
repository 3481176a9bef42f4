/*
 * Adapts a platform ValueAnimator to the ValueAnimatorCompat.Impl contract by forwarding each call
 * to one private animator instance. Listener proxies handed in are wrapped in small adapter
 * classes that implement the framework listener interfaces and call the proxy's no-argument
 * callbacks, dropping the Animator argument. Each method first asks AndroidInstantRuntime whether
 * the handler in the static $ipChange field supports its key; if so, the call and its boxed
 * arguments go to that handler and the animator is left untouched. The int or float getters only
 * work after the matching setter, because they cast the animated value to that type.
 */
package com.taobao.android.searchbaseframe.uikit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.view.animation.Interpolator;

import androidx.annotation.RequiresApi;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

@TargetApi(12)
@RequiresApi(api = 12)
public class ValueAnimatorCompatImplHoneycombMr1 extends ValueAnimatorCompat.Impl {
    /**
     * Shared by all instances and by no instance state; each method copies it into a local first
     * so the support check and the dispatch use the same reference.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once when the class is initialized, before any instance exists.
        ReportUtil.addClassCallTime(-1663368913);
    }

    /**
     * Owned solely by this object; every setter, listener and control call lands on this same
     * animator, so configuration accumulates across calls.
     */
    private final ValueAnimator mValueAnimator = new ValueAnimator();

    /**
     * Package-private, so instances are only created from inside this package.
     */
    ValueAnimatorCompatImplHoneycombMr1() {
    }

    @Override
    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80987")) {
            ipChange.ipc$dispatch("80987", new Object[]{this});
        } else {
            this.mValueAnimator.start();
        }
    }

    @Override
    public boolean isRunning() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80957")) {
            // The dispatched result is cast and unboxed, so the handler must return a non-null
            // Boolean here or a NullPointerException follows.
            return ((Boolean) ipChange.ipc$dispatch("80957", new Object[]{this})).booleanValue();
        }
        return this.mValueAnimator.isRunning();
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80983")) {
            ipChange.ipc$dispatch("80983", new Object[]{this, interpolator});
            return;
        }
        this.mValueAnimator.setInterpolator(interpolator);
    }

    static class AnimatorUpdateListenerWrapper implements ValueAnimator.AnimatorUpdateListener {
        private static transient IpChange $ipChange;
        /**
         * The frame's ValueAnimator is not passed on, so the proxy has to read the current value
         * back through the Impl getters.
         */
        final ValueAnimatorCompat.Impl.AnimatorUpdateListenerProxy updateListener;

        static {
            ReportUtil.addClassCallTime(-769690116);
            // This nested class registers two call times, one more than its sibling wrapper.
            ReportUtil.addClassCallTime(1499308443);
        }

        AnimatorUpdateListenerWrapper(ValueAnimatorCompat.Impl.AnimatorUpdateListenerProxy animatorUpdateListenerProxy) {
            this.updateListener = animatorUpdateListenerProxy;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "80821")) {
                ipChange.ipc$dispatch("80821", new Object[]{this, valueAnimator});
                return;
            }
            this.updateListener.onAnimationUpdate();
        }
    }

    @Override
    public void addUpdateListener(ValueAnimatorCompat.Impl.AnimatorUpdateListenerProxy animatorUpdateListenerProxy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80933")) {
            ipChange.ipc$dispatch("80933", new Object[]{this, animatorUpdateListenerProxy});
            return;
        }
        // A new wrapper is made on every call and nothing here removes one, so adding the same
        // proxy twice makes it fire twice per frame for the animator's whole life.
        this.mValueAnimator.addUpdateListener(new AnimatorUpdateListenerWrapper(animatorUpdateListenerProxy));
    }

    /**
     * Extending the adapter leaves onAnimationRepeat at its empty default, so repeats never reach
     * the proxy.
     */
    static class AnimatorListenerWrapper extends AnimatorListenerAdapter {
        private static transient IpChange $ipChange;
        final ValueAnimatorCompat.Impl.AnimatorListenerProxy listener;

        static {
            ReportUtil.addClassCallTime(-769690115);
        }

        AnimatorListenerWrapper(ValueAnimatorCompat.Impl.AnimatorListenerProxy animatorListenerProxy) {
            this.listener = animatorListenerProxy;
        }

        @Override
        public void onAnimationStart(Animator animator) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "80797")) {
                ipChange.ipc$dispatch("80797", new Object[]{this, animator});
                return;
            }
            this.listener.onAnimationStart();
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "80793")) {
                ipChange.ipc$dispatch("80793", new Object[]{this, animator});
                return;
            }
            this.listener.onAnimationEnd();
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "80785")) {
                ipChange.ipc$dispatch("80785", new Object[]{this, animator});
                return;
            }
            this.listener.onAnimationCancel();
        }
    }

    @Override
    public void addListener(ValueAnimatorCompat.Impl.AnimatorListenerProxy animatorListenerProxy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80929")) {
            ipChange.ipc$dispatch("80929", new Object[]{this, animatorListenerProxy});
            return;
        }
        // Same ownership rule as update listeners: one wrapper per call, never removed here.
        this.mValueAnimator.addListener(new AnimatorListenerWrapper(animatorListenerProxy));
    }

    @Override
    public void setIntValues(int i, int i2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80977")) {
            ipChange.ipc$dispatch("80977", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2)});
            return;
        }
        // For example, setIntValues(0, 100) with duration 200 makes the value move from 0 to 100
        // over 200 ms, readable through getAnimatedIntValue.
        this.mValueAnimator.setIntValues(i, i2);
    }

    @Override
    public int getAnimatedIntValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80947")) {
            return ((Integer) ipChange.ipc$dispatch("80947", new Object[]{this})).intValue();
        }
        // Valid only after setIntValues; after setFloatValues the animated value is a Float and
        // this cast throws ClassCastException.
        return ((Integer) this.mValueAnimator.getAnimatedValue()).intValue();
    }

    @Override
    public void setFloatValues(float f, float f2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80969")) {
            ipChange.ipc$dispatch("80969", new Object[]{this, Float.valueOf(f), Float.valueOf(f2)});
            return;
        }
        this.mValueAnimator.setFloatValues(f, f2);
    }

    @Override
    public float getAnimatedFloatValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80940")) {
            return ((Float) ipChange.ipc$dispatch("80940", new Object[]{this})).floatValue();
        }
        // Mirror of the int getter: after setIntValues the value is an Integer and this cast
        // fails.
        return ((Float) this.mValueAnimator.getAnimatedValue()).floatValue();
    }

    @Override
    public void setDuration(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80964")) {
            ipChange.ipc$dispatch("80964", new Object[]{this, Long.valueOf(j)});
            return;
        }
        // ValueAnimator rejects a negative duration with IllegalArgumentException.
        this.mValueAnimator.setDuration(j);
    }

    @Override
    public void cancel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80935")) {
            ipChange.ipc$dispatch("80935", new Object[]{this});
            return;
        }
        // Cancel stops at the current value and the wrapper sees onAnimationCancel followed by
        // onAnimationEnd, unlike end below.
        this.mValueAnimator.cancel();
    }

    @Override
    public float getAnimatedFraction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80943")) {
            return ((Float) ipChange.ipc$dispatch("80943", new Object[]{this})).floatValue();
        }
        // This is the interpolated fraction of the most recent frame, so with a non-linear
        // interpolator it can differ from elapsed time over duration.
        return this.mValueAnimator.getAnimatedFraction();
    }

    @Override
    public void end() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80939")) {
            ipChange.ipc$dispatch("80939", new Object[]{this});
            return;
        }
        // Jumps straight to the final value, so an update is delivered with the end value before
        // onAnimationEnd.
        this.mValueAnimator.end();
    }

    @Override
    public long getDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80949")) {
            return ((Long) ipChange.ipc$dispatch("80949", new Object[]{this})).longValue();
        }
        // Returns the platform default of 300 ms when setDuration was never called.
        return this.mValueAnimator.getDuration();
    }
}
