/*
 * Animator listener that makes the given BottomTipView visible as soon as the animation it listens
 * to starts.
 */
package me.ele.booking.ui.checkout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ShowAnimatorListener extends AnimatorListenerAdapter {
    public final BottomTipView bottomTipView;

    public ShowAnimatorListener(BottomTipView bottomTipView) {
        this.bottomTipView = bottomTipView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Done at start so the view is already shown for the whole run of the animation.
        bottomTipView.setVisibility(View.VISIBLE);
    }
}
