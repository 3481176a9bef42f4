/*
 * Start values always hold alpha 0 and end values hold the view's current alpha, so each view
 * found in both scenes is animated from transparent up to that alpha.
 */
package me.ele.lightinteraction.c;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fades a shared element in: from transparent in the start scene to its own alpha in the end
 * scene.
 */
public class FadeTransition extends Transition {

    private static final String PROP_ALPHA = "FadeTransition::alpha";

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        transitionValues.values.put(PROP_ALPHA, 0f);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        transitionValues.values.put(PROP_ALPHA, transitionValues.view.getAlpha());
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        // A view found in only one scene lacks start or end values and gets no animator, so it is
        // not faded.
        if (startValues == null || endValues == null || endValues.view == null) {
            return null;
        }
        float from = (Float) startValues.values.get(PROP_ALPHA);
        float to = (Float) endValues.values.get(PROP_ALPHA);
        // Set first so the view does not show at full alpha before the first frame; an end alpha
        // of 0.8 animates 0 to 0.8.
        endValues.view.setAlpha(from);
        return ObjectAnimator.ofFloat(endValues.view, View.ALPHA, from, to);
    }
}
