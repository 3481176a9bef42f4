/*
 * Lets a Lottie animation survive being removed from and re-added to a window. A running animation
 * is paused on detach and resumed from its current progress on the next attach, and
 * isAnimationPaused carries that state between the two callbacks.
 */
package me.ele.search.views.hotwords.innovation.view;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ContinueLottieAnimationView extends LottieAnimationView {
    private static transient IpChange $ipChange;
    /**
     * Set on detach when a running animation was paused, and read on attach.
     */
    private boolean isAnimationPaused = false;
    public ContinueLottieAnimationView(Context context) {
        super(context);
    }

    public ContinueLottieAnimationView(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    public ContinueLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6809")) {
            change.ipc$dispatch("6809", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Resumes only after super.onAttachedToWindow, so the base view has finished its own
        // attach work first.
        if (isAnimationPaused){
            resumeAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6810")) {
            change.ipc$dispatch("6810", new Object[]{this});
            return;
        }
        // Checked before super.onDetachedFromWindow, so it reads the animation state while the
        // view is still attached.
        if (isAnimating()){
            pauseAnimation();
            isAnimationPaused = true;
        }
        super.onDetachedFromWindow();
    }
}
