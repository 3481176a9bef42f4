package me.ele.homepage.view.component.floating;

import android.animation.ObjectAnimator;

/**
 * The slide state of one floating child, kept in its view tag: the running animators and whether
 * it is animating or fully shown.
 */
public class AnimState {
    public ObjectAnimator translationAnimator;
    public ObjectAnimator alphaAnimator;
    public boolean isAnimating;
    public boolean isShown;
}
