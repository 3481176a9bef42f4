/*
 * Fades in the content of a shared-element card during a scene transition. Both capture methods
 * call needsCardContentFade, which decides whether a view counts as card content and caches that
 * answer in a view tag. Only views that pass get a start alpha of 0 and an end alpha of 1.
 * createAnimator then builds a "transitionAlpha" animator between those two values. Views that
 * were skipped get no animator.
 */
package me.ele.lightinteraction.c;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.lightinteraction.helper.ShareBackgroundHelper;

public class CardContentFadeTransition extends Transition {

    /**
     * Hook checked at the top of every method; when it supports the method's id, the call is
     * forwarded to it and the rest of the body is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TRANSITION_NAME = "CardContentFade";
    /**
     * Key for the captured alpha in TransitionValues.values; its presence on both sides is what
     * createAnimator checks for.
     */
    protected static final String PROP_TRANSITION_ALPHA = "CardContentFade::transitionAlpha";

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113604")) {
            ipChange.ipc$dispatch("113604", new Object[]{this, transitionValues});
            return;
        }
        if (transitionValues != null && transitionValues.values != null) {
            if (needsCardContentFade(transitionValues.view)) {
                // The captured value is fixed rather than read from the view, so card content
                // always starts fully transparent.
                transitionValues.values.put(PROP_TRANSITION_ALPHA,0f);
            }
        }
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113593")) {
            ipChange.ipc$dispatch("113593", new Object[]{this, transitionValues});
            return;
        }
        if (transitionValues != null && transitionValues.values != null) {
            if (needsCardContentFade(transitionValues.view)) {
                transitionValues.values.put(PROP_TRANSITION_ALPHA,1f);
            }
        }
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113621")) {
            return (Animator) ipChange.ipc$dispatch("113621", new Object[]{this, sceneRoot, startValues, endValues});
        }
        // Returning null means no animation for this view, which covers any view whose start or
        // end values lack the alpha key.
        if (startValues == null
                || endValues == null
                || startValues.view == null
                || startValues.values == null
                || endValues.values == null
                || !startValues.values.containsKey(PROP_TRANSITION_ALPHA)
                || !endValues.values.containsKey(PROP_TRANSITION_ALPHA)) {
            return null;
        }

        // For a view that passed both captures this animates from 0f to 1f; the casts unbox the
        // Float values stored by the capture methods.
        return ObjectAnimator.ofFloat(startValues.view, "transitionAlpha", new float[]{
                (float)startValues.values.get(PROP_TRANSITION_ALPHA),
                (float)endValues.values.get(PROP_TRANSITION_ALPHA)});
    }

    /**
     * Walks up the parent chain from descendant and returns true if parent appears anywhere above
     * it. A view is not its own descendant, and a null descendant gives false.
     */
    private static boolean isDescendantOf(View descendant, View parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113648")) {
            return (Boolean) ipChange.ipc$dispatch("113648", new Object[]{descendant, parent});
        }
        if (parent == null) {
            return false;
        }

        View child = descendant;
        while (child != null && child.getParent() != null) {
            if (child.getParent() == parent) {
                return true;
            }
            // Stops the walk when a parent is not a View, such as the root of the hierarchy.
            child =child.getParent() instanceof View ? (View)child.getParent() : null;
        }

        return false;
    }

    private static boolean needsCardContentFade(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113659")) {
            return (Boolean) ipChange.ipc$dispatch("113659", new Object[]{view});
        }
        if (view == null) {
            return false;
        }

        // A stored Boolean is returned as is, so the decision is made once per view and later
        // hierarchy changes do not update it.
        Object tag = view.getTag(R.id.scene_transition_share_need_card_content_fade);
        if (tag instanceof Boolean) {
            return (boolean)tag;
        }

        boolean result = false;
        if (TextUtils.isEmpty(view.getTransitionName())) {
            // Because this view has no transition name, the search effectively starts at its
            // parent.
            View transitionNamedAncestor = findTransitionNamedAncestor(view);
            
            if (transitionNamedAncestor != null) {
                View sharedElementRoot = ShareBackgroundHelper.findShareBackground(transitionNamedAncestor);
                // Example: ancestor A has children B (the share background) and C. C is a direct
                // child of A, is not B and does not contain B, so it fades. B itself does not
                // fade. A child of B fades through the check below.
                result = view.getParent() == transitionNamedAncestor
                        && view != sharedElementRoot
                        && !(isDescendantOf(sharedElementRoot,view));
                
                if (view.getParent() == sharedElementRoot) {
                    result = true;
                }
            }
        }

        view.setTag(R.id.scene_transition_share_need_card_content_fade, result);
        
        return result;
    }

    private static View findTransitionNamedAncestor(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113637")) {
            return (View) ipChange.ipc$dispatch("113637", new Object[]{view});
        }
        if (view == null) {
            return null;
        }else if (!TextUtils.isEmpty(view.getTransitionName())){
            return view;
        }else {
            return view.getParent() instanceof View ? findTransitionNamedAncestor((View)view.getParent()) : null;
        }
    }
}
