/*
 * Animator end callback that marks a SearchFoodShopCardView as shown by clearing its isDismiss
 * flag once the show animation completes. It mirrors DismissAnimationListener, which sets the flag
 * to true.
 */
package me.ele.cart.view.recommend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.android.alibaba.ip.runtime.IpChange;

public class ShowAnimationListener extends AnimatorListenerAdapter {
    public static transient volatile IpChange $ipChange;
    public final SearchFoodShopCardView cardView;

    public ShowAnimationListener(SearchFoodShopCardView cardView) {
        super();
        this.cardView = cardView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // When $ipChange is set, the call goes to it and the flag is left untouched.
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animation});
        } else {
            super.onAnimationEnd(animation);
            // The flag clears only at the end, so it keeps its earlier value while the animation
            // runs.
            this.cardView.isDismiss = false;
        }
    }
}
