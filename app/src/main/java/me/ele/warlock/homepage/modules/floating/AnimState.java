package me.ele.warlock.homepage.modules.floating;

import android.animation.ObjectAnimator;

/**
 * Slide state of one floating child, kept in the child's tag by FloatingContainerView.AnimHelper.
 */
public class AnimState {
    ObjectAnimator translationAnimator;
    ObjectAnimator alphaAnimator;
    boolean animating = false;
    boolean shown = true;
}
