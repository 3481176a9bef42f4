/*
 * A Button that wobbles by rotating back and forth in an endless animation while it is attached to
 * a window. Attaching starts a 1.3 s repeating ValueAnimator whose update listener sets the
 * rotation from a damped cosine, and detaching cancels and drops it. Each method first checks the
 * IpChange hook for its own id and, if the hook is supported, forwards the call instead of running
 * its body.
 */
package com.lorradex.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 113, 2137})
public class ShakeButton extends Button {
    private static transient IpChange $ipChange;

    // The running shake animator, or null when none is active; it is replaced each time the shake
    // starts and cleared on detach.
    public ValueAnimator animator;

    public ShakeButton(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow() {
        IpChange change=$ipChange;
        if(AndroidInstantRuntime.support(change,"204374")) {
            change.ipc$dispatch("204374", new Object[]{this});
        } else {
            super.onAttachedToWindow();
            // The shake starts only after the superclass has finished attaching the view.
            this.startShakeAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange change=$ipChange;
        if(AndroidInstantRuntime.support(change,"204381")) {
            change.ipc$dispatch("204381", new Object[]{this});
        } else {
            super.onDetachedFromWindow();
            // The field can be null here when no shake was started. Clearing the listeners and
            // nulling the field stops updates from rotating a detached view, and lets the next
            // attach build a fresh animator.
            if(this.animator != null) {
                this.animator.cancel();
                this.animator.removeAllListeners();
                this.animator.removeAllUpdateListeners();
                this.animator = null;
            }
        }
    }

    private void startShakeAnimation() {
        IpChange change=$ipChange;
        if(AndroidInstantRuntime.support(change,"204385")) {
            change.ipc$dispatch("204385", new Object[]{this});
        } else {
            // An existing animator is cancelled first so that two animators never set the rotation
            // at once.
            if(this.animator != null) {
                this.animator.cancel();
                this.animator.removeAllListeners();
                this.animator.removeAllUpdateListeners();
                this.animator = null;
            }

            this.animator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
            this.animator.setDuration(1300L);
            this.animator.setInterpolator(new LinearInterpolator());
            // -1 is ValueAnimator.INFINITE, so the cycle repeats until onDetachedFromWindow
            // cancels it.
            this.animator.setRepeatCount(-1);
            this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    IpChange change=$ipChange;
                    if(AndroidInstantRuntime.support(change,"204497")) {
                        change.ipc$dispatch("204497", new Object[]{this, animator});
                    } else {
                        // With the linear interpolator, the fraction rises evenly from 0 to 1 in
                        // each 1300 ms cycle.
                        float progress = animator.getAnimatedFraction();
                        double PI = 3.141592653589793;
                        // Damped oscillation: starts at 6 degrees and fades to 0 over each cycle
                        float angle = (float)(6.0F * (1.0F - progress) * Math.cos((double)(10.0F * progress) * PI));
                        // Worked values: at progress 0 the angle is 6; at 0.1 it is 6*0.9*cos(π) =
                        // -5.4; at 0.5 it is 6*0.5*cos(5π) = -3; at 1 it is 0.
                        ShakeButton.this.setRotation(angle);
                    }
                }
            });
            this.animator.addListener(new AnimatorListenerAdapter() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationRepeat(Animator animator) {
                    IpChange change=$ipChange;
                    if(AndroidInstantRuntime.support(change,"204547")) {
                        change.ipc$dispatch("204547", new Object[]{this, animator});
                    } else {
                        super.onAnimationEnd(animator);
                        // On each repeat the rotation is reset to 6, which is the angle at
                        // progress 0, so the next cycle starts from the same tilt.
                        ShakeButton.this.setRotation(6.0F);
                    }
                }
            });
            this.animator.start();
        }
    }
}
