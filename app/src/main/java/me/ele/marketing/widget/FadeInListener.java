package me.ele.marketing.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Makes the view VISIBLE when the fade-in starts, so the whole fade is seen.
 */
public class FadeInListener extends AnimatorListenerAdapter {

    private final View view;

    public FadeInListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }
}
