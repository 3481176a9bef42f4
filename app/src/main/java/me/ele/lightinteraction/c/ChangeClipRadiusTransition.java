/*
 * Animates the corner radius of a view's outline across a shared-element transition. The helper
 * end (start when entering, end when exiting) gets the fixed radius passed in. The other end reads
 * the radius from the view's ClipViewOutlineProvider, or uses 0 if the view has none.
 * createAnimator sets the start radius on a provider and animates it to the end radius through
 * RadiusProperty.
 */
package me.ele.lightinteraction.c;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.lightinteraction.outline.ClipViewOutlineProvider;

public class ChangeClipRadiusTransition extends Transition {

    private static transient IpChange $ipChange;
    private static final String TRANSITION_NAME = "ChangeClipRadius";
    protected static final String PROP_RADIUS = "ChangeClipRadius::radius";

    /**
     * entering chooses which captured end is the helper side, and radius is the fixed value that
     * side receives.
     */
    final boolean entering;
    final float radius;

    public ChangeClipRadiusTransition(boolean isEntering, float radius) {
        this.entering = isEntering;
        this.radius = radius;
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113629")) {
            ipChange.ipc$dispatch("113629", new Object[]{this, transitionValues});
            return;
        }
        captureValues(transitionValues, true);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113620")) {
            ipChange.ipc$dispatch("113620", new Object[]{this, transitionValues});
            return;
        }
        captureValues(transitionValues, false);
    }

    /**
     * The condition is true exactly when entering equals isStart. For example, entering with
     * radius 24 over a view whose provider reports 8 captures 24 at the start and 8 at the end;
     * exiting swaps them.
     */
    protected void captureValues(TransitionValues transitionValues, boolean isStart) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113633")) {
            ipChange.ipc$dispatch("113633", new Object[]{this, transitionValues, isStart});
            return;
        }
        if (transitionValues == null) {
            return;
        }

        float radius;

        if (entering && isStart || !entering && !isStart) {
            //辅助View的Outline圆角大小是 radius
            radius = this.radius;

        } else {
            //原始View的Outline圆角大小在设置了OutlineProvider的情况下,取其Outline的大小
            if (transitionValues.view.getOutlineProvider() instanceof ClipViewOutlineProvider) {
                ClipViewOutlineProvider provider = (ClipViewOutlineProvider) transitionValues.view.getOutlineProvider();
                radius = provider.getRadius();

            } else {
                //参照AOSP 原View如果没有设置OutlineProvider,我们这里就视为没有圆角
                radius = 0f;
            }
        }
        transitionValues.values.put(PROP_RADIUS, radius);
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113653")) {
            return (Animator) ipChange.ipc$dispatch("113653", new Object[]{this, sceneRoot, startValues, endValues});
        }
        // If either side is missing, no animator is made for this view.
        if (startValues == null || endValues == null) {
            return null;
        }

        ClipViewOutlineProvider clipViewOutlineProvider;
        // Reuses the start view's own ClipViewOutlineProvider when it has one. Otherwise a new
        // provider is built for that view.
        if (startValues.view.getOutlineProvider() instanceof ClipViewOutlineProvider) {
            clipViewOutlineProvider = (ClipViewOutlineProvider) startValues.view.getOutlineProvider();
        } else {
            clipViewOutlineProvider = new ClipViewOutlineProvider(startValues.view);
        }

        Animator radiusAnimator = null;
        {
            // Setting the start radius before the animator starts keeps the first frame from
            // showing the provider's old radius. No animator is returned if either map lacks the
            // radius.
            if (startValues.values.containsKey(PROP_RADIUS) && endValues.values.containsKey(PROP_RADIUS)) {
                float startRadius = (float) startValues.values.get(PROP_RADIUS);
                float endRadius = (float) endValues.values.get(PROP_RADIUS);

                //设置起始圆角大小
                clipViewOutlineProvider.setRadius(startRadius);

                radiusAnimator = ObjectAnimator.ofFloat(clipViewOutlineProvider, new ClipViewOutlineProvider.RadiusProperty(), startRadius, endRadius);
            }
        }

        return radiusAnimator;
    }
}
