/*
 * Animator listener that removes the given BottomTipView from layout once the animation it listens
 * to ends.
 */
package me.ele.booking.ui.checkout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideAnimatorListener extends AnimatorListenerAdapter {

    public final BottomTipView bottomTipView;

    public HideAnimatorListener(BottomTipView bottomTipView) {
        this.bottomTipView = bottomTipView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // GONE, not INVISIBLE, so the tip no longer takes up layout space.
        bottomTipView.setVisibility(View.GONE);
    }
}
