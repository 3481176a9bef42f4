/*
 * Per-child slide state that AnimHelper keeps in a view tag.
 */
package me.ele.homepage.floating;

import android.animation.ObjectAnimator;

public class AnimState {
    ObjectAnimator alphaAnimator;
    boolean animating = false;
    boolean shown = true;
    ObjectAnimator translationAnimator;
}
