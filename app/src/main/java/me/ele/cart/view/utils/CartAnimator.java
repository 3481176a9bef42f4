/*
 * Declares the calls that animate a food item starting from a given view. The variants differ in
 * what else they take: one to three target views, a text view with a target, a completion
 * listener, or a color.
 */
package me.ele.cart.view.utils;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import me.ele.service.cart.model.FoodItem;

public interface CartAnimator {
    void animate(FoodItem food, View startView);

    void animateWithListener(FoodItem food, View startView, Animator.AnimatorListener listener);

    void animateWithViews(FoodItem food, View startView, View firstTarget, View secondTarget, Animator.AnimatorListener listener);

    void animateWithFourViews(FoodItem food, View startView, View firstTarget, View secondTarget, View thirdTarget, Animator.AnimatorListener listener);

    void animateWithTextView(FoodItem food, View startView, TextView textView, View target, Animator.AnimatorListener listener);

    /**
     * colorRes must be a color resource id, not a resolved ARGB value.
     */
    void animateWithListenerAndColor(FoodItem food, View startView, Animator.AnimatorListener listener, @ColorRes int colorRes);
}
