/*
 * Animates the corner radius of a ClipViewOutlineProvider between a fixed target and the radius
 * the view's provider currently holds. captureStartValues and captureEndValues both go through
 * captureRadius, which chooses for each side whether to store targetRadius or the live radius.
 * createAnimator reuses the start view's provider, or builds a new one, sets it to the start
 * radius and returns an ObjectAnimator that drives RadiusProperty toward the end radius.
 */
package me.ele.lightinteraction.transition;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.lightinteraction.outline.ClipViewOutlineProvider;

/**
 * 自定义裁剪的圆角变换.
 */
public class ChangeClipRadiusTransition extends Transition {
    private static transient IpChange $ipChange;
    private static final String NAME = "ChangeClipRadius";
    protected static final String RADIUS_KEY = NAME + "::radius";
    /**
     * Holds the constructor's useRadius flag. True puts targetRadius at the start; false puts it
     * at the end.
     */
    final boolean fixedRadius;
    /**
     * Holds the constructor's fixedRadius value, the radius used on whichever side fixedRadius
     * selects.
     */
    final float targetRadius;

    public ChangeClipRadiusTransition(boolean useRadius, float fixedRadius) {
        this.fixedRadius = useRadius;
        this.targetRadius = fixedRadius;
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144248")) {
            ipChange.ipc$dispatch("144248", new Object[]{this, transitionValues});
        } else {
            captureRadius(transitionValues, true);
        }
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144226")) {
            ipChange.ipc$dispatch("144226", new Object[]{this, transitionValues});
        } else {
            captureRadius(transitionValues, false);
        }
    }

    protected void captureRadius(TransitionValues transitionValues, boolean isStart) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144262")) {
            ipChange.ipc$dispatch("144262", new Object[]{this, transitionValues, Boolean.valueOf(isStart)});
            return;
        }
        if (transitionValues == null) {
            return;
        }
        float radius = 0.0f;
        // With new ChangeClipRadiusTransition(true, 24f), the start stores 24 and the end stores
        // the provider's current radius, so a current radius of 0 animates 24 to 0. With false,
        // the start stores the current radius and the end stores 24. A view whose provider is not
        // a ClipViewOutlineProvider stores 0 on its live side.
        if ((fixedRadius && isStart) || (!fixedRadius && !isStart)) {
            radius = targetRadius;
        } else if (transitionValues.view.getOutlineProvider() instanceof ClipViewOutlineProvider) {
            final ClipViewOutlineProvider clipViewOutlineProvider =
                    (ClipViewOutlineProvider) transitionValues.view.getOutlineProvider();
            radius = clipViewOutlineProvider.getRadius();
        }
        // A value is stored on every non-null capture, so createAnimator finds both keys whenever
        // both sides were captured.
        transitionValues.values.put(RADIUS_KEY, radius);
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144277")) {
            return (Animator) ipChange.ipc$dispatch("144277", new Object[]{this, sceneRoot, startValues, endValues});
        }
        if (startValues == null || endValues == null) {
            return null;
        }
        final ClipViewOutlineProvider outlineProvider;
        // The start view's own provider is reused so the animation changes the outline the view
        // already uses; otherwise a new one is built for that view.
        if (startValues.view.getOutlineProvider() instanceof ClipViewOutlineProvider) {
            outlineProvider = (ClipViewOutlineProvider) startValues.view.getOutlineProvider();
        } else {
            outlineProvider = new ClipViewOutlineProvider(startValues.view);
        }
        if (!startValues.values.containsKey(RADIUS_KEY) || !endValues.values.containsKey(RADIUS_KEY)) {
            return null;
        }
        final float start = (float) startValues.values.get(RADIUS_KEY);
        final float end = (float) endValues.values.get(RADIUS_KEY);
        // Sets the start radius before the animator runs, so the first frame already shows it.
        outlineProvider.setRadius(start);
        return ObjectAnimator.ofFloat(
                outlineProvider,
                new ClipViewOutlineProvider.RadiusProperty(),
                start, end);
    }
}
