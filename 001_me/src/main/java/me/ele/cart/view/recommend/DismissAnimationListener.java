/*
 * Animator end callback that marks a SearchFoodShopCardView as dismissed by setting its isDismiss
 * flag. The flag changes only once the animation finishes, not when it starts.
 */
package me.ele.cart.view.recommend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.android.alibaba.ip.runtime.IpChange;

public class DismissAnimationListener extends AnimatorListenerAdapter {
    public static transient volatile IpChange $ipChange;
    public final SearchFoodShopCardView cardView;

    public DismissAnimationListener(SearchFoodShopCardView cardView) {
        super();
        this.cardView = cardView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // When the static $ipChange hook is set, the call goes to it with the method signature and
        // arguments, and the local body is skipped.
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animation});
        } else {
            super.onAnimationEnd(animation);
            // This runs after super, at the animation's end. ShowAnimationListener sets the same
            // flag back to false.
            this.cardView.isDismiss = true;
        }
    }
}
