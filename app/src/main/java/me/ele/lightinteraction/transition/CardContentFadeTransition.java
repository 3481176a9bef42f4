/*
 * Fades in the content views inside a shared card. captureStartValues and captureEndValues record
 * alpha 0 and 1, but only for views that needsCardContentFade accepts. createAnimator then
 * animates transitionAlpha between those values for views marked on both sides.
 * needsCardContentFade finds the nearest ancestor with a transition name and asks
 * ShareBackgroundHelper for that card's background. It then decides from the view's place relative
 * to the ancestor and the background, and caches the answer in a view tag.
 */
package me.ele.lightinteraction.transition;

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
    private static transient IpChange $ipChange;
    private static final String TRANSITION_NAME = "CardContentFade";
    /**
     * Prefixed with the transition name so this entry does not clash with other transitions' keys
     * in the shared values map.
     */
    protected static final String TRANSITION_ALPHA_KEY = TRANSITION_NAME + "::transitionAlpha";

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144214")) {
            ipChange.ipc$dispatch("144214", new Object[]{this, transitionValues});
            return;
        }
        // Unmarked views get no key, which is how createAnimator later tells them apart.
        if (transitionValues != null && transitionValues.values != null && needsCardContentFade(
                transitionValues.view)) {
            transitionValues.values.put(TRANSITION_ALPHA_KEY, 0f);
        }
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144204")) {
            ipChange.ipc$dispatch("144204", new Object[]{this, transitionValues});
            return;
        }
        if (transitionValues != null && transitionValues.values != null && needsCardContentFade(
                transitionValues.view)) {
            transitionValues.values.put(TRANSITION_ALPHA_KEY, 1f);
        }
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144221")) {
            return (Animator) ipChange.ipc$dispatch("144221", new Object[]{this, sceneRoot, startValues, endValues});
        }

        // Returning null means no animation for this view; both sides must have been marked during
        // capture.
        if (startValues == null || endValues == null || startValues.view == null || startValues.values == null ||
                endValues.values == null || !startValues.values.containsKey(TRANSITION_ALPHA_KEY) ||
                !endValues.values.containsKey(TRANSITION_ALPHA_KEY)) {
            return null;
        }

        View view = startValues.view;
        return ObjectAnimator.ofFloat(view, "transitionAlpha",
                (float) startValues.values.get(TRANSITION_ALPHA_KEY),
                (float) endValues.values.get(TRANSITION_ALPHA_KEY));

    }

    /**
     * Walks up the parent chain from child and returns true only if potentialAncestor is a strict
     * ancestor. A null child, or a parent that is not a View, ends the walk with false.
     */
    private static boolean isAncestorOf(View child, View potentialAncestor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144244")) {
            return ((Boolean) ipChange.ipc$dispatch("144244", new Object[]{child, potentialAncestor})).booleanValue();
        }
        if (potentialAncestor == null) {
            return false;
        }
        View current = child;
        while (current != null && current.getParent() != null) {
            if (current.getParent() == potentialAncestor) {
                return true;
            }
            if (current.getParent() instanceof View) {
                current = (View) current.getParent();
            } else {
                current = null;
            }
        }
        return false;
    }


    private static boolean needsCardContentFade(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144259")) {
            return ((Boolean) ipChange.ipc$dispatch("144259", new Object[]{view})).booleanValue();
        }
        if (view == null) {
            return false;
        }
        // The decision is made once for each view and read back from the tag afterwards, so later
        // changes to the hierarchy are not re-evaluated.
        Object cached = view.getTag(R.id.scene_transition_share_need_card_content_fade);
        if (cached instanceof Boolean) {
            return (boolean) cached;
        }
        boolean needsFade = false;
        // A view with its own transition name is never faded.
        if (TextUtils.isEmpty(view.getTransitionName())) {
            final View nameFulAncestor = findTransitionNamedAncestor(view);
            if (nameFulAncestor != null) {
                final View cardBackground = ShareBackgroundHelper
                        .findShareBackground(nameFulAncestor);
                needsFade = view.getParent() == nameFulAncestor
                        && view != cardBackground
                        && !isAncestorOf(cardBackground, view);
                if (view.getParent() == cardBackground) {
                    needsFade = true;
                }
            }
        }
        view.setTag(R.id.scene_transition_share_need_card_content_fade, needsFade);
        return needsFade;
    }

    /**
     * Checks the view itself first, then recurses up through View parents. Returns null when no
     * view in the chain has a transition name.
     */
    private static View findTransitionNamedAncestor(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144236")) {
            return (View) ipChange.ipc$dispatch("144236", new Object[]{view});
        }
        if (view != null) {
            if (!TextUtils.isEmpty(view.getTransitionName())) {
                return view;
            }
            if (view.getParent() instanceof View) {
                return findTransitionNamedAncestor((View) view.getParent());
            }
        }
        return null;
    }
}
