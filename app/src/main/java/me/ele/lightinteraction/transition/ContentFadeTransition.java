/*
 * The fade direction comes from the entering flag rather than from captured values, which is why
 * both capture methods record nothing and createAnimator matches only the view passed to the
 * constructor.
 */
package me.ele.lightinteraction.transition;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fades one content view: in (0 to 1) when the scene enters, out (1 to 0) when it returns.
 * Other views are left alone.
 */
public class ContentFadeTransition extends Transition {

    private final boolean entering;
    private final View contentView;

    public ContentFadeTransition(boolean entering, View contentView) {
        this.entering = entering;
        this.contentView = contentView;
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        // A view in only one scene gets null for the other side, so whichever set exists is used
        // to find it.
        TransitionValues values = endValues != null ? endValues : startValues;
        if (values == null || values.view != contentView || contentView == null) {
            return null;
        }
        float from = entering ? 0f : 1f;
        float to = entering ? 1f : 0f;
        // Set before the animator starts so the view does not keep its old alpha until the first
        // frame.
        contentView.setAlpha(from);
        return ObjectAnimator.ofFloat(contentView, View.ALPHA, from, to);
    }
}
