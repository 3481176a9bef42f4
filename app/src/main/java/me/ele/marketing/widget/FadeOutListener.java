package me.ele.marketing.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Takes the view out of the layout once the fade-out has ended.
 */
public class FadeOutListener extends AnimatorListenerAdapter {

    private final View view;

    public FadeOutListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }
}
