/*
 * Static helpers that change a view's visibility, enabled state or click listener, plus two fade
 * animations. The setter helpers return one shared instance so calls can be chained. The fades
 * return nothing and make their last visibility change from animator callbacks.
 */
package me.ele.shopping.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public final class ViewActions {

    /**
     * Holds no state; it exists only to be returned for chaining.
     */
    private static final ViewActions INSTANCE = new ViewActions();

    private ViewActions() {

    }

    public static ViewActions show(final View view) {
        view.setVisibility(View.VISIBLE);
        return INSTANCE;
    }

    public static ViewActions hide(final View view) {
        view.setVisibility(View.GONE);
        return INSTANCE;
    }

    public static ViewActions makeInvisible(final View view) {
        view.setVisibility(View.INVISIBLE);
        return INSTANCE;
    }

    public static ViewActions enable(final View view) {
        view.setEnabled(true);
        return INSTANCE;
    }

    public static ViewActions disable(final View view) {
        view.setEnabled(false);
        return INSTANCE;
    }

    public static ViewActions setClick(final View view, final View.OnClickListener onClickListener) {
        view.setOnClickListener(onClickListener);
        return INSTANCE;
    }

    /**
     * When the fade ends the view is set GONE and its alpha is reset to 1, so a later show brings
     * it back fully opaque.
     */
    public static void fadeOut(final View view, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setAlpha(1.0f);
            }
        });
        animator.start();
    }

    /**
     * The view stays GONE through the start delay and becomes VISIBLE only when the animation
     * starts, with alpha rising from 0 to 1.
     */
    public static void fadeIn(final View view, int duration, int delay) {
        view.setVisibility(View.GONE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        animator.setDuration(duration).setStartDelay(delay);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }
}
