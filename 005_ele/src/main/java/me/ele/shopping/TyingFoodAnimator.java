/*
 * Extends AddFoodAnimator so that no add-to-cart animation runs for events whose isTyingFood is
 * true, while other foods go to the parent's animateItem. The two overloads differ in the views
 * they take and in what a skipped tying food triggers.
 */
package me.ele.shopping;

import android.animation.Animator;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import me.ele.AddFoodAnimator;
import me.ele.service.cart.model.CartFoodEvent;

public class TyingFoodAnimator extends AddFoodAnimator {

    public TyingFoodAnimator(Activity activity) {
        super(activity);
    }

    public TyingFoodAnimator(Activity activity, int delayMillis) {
        super(activity, delayMillis);
    }

    // tying foods are not animated; the listener is still told the animation ended
    public void animateNonTyingItem(final CartFoodEvent e, View cartPanelFoodIconHolder, View cartPanelCount, View cartPanelFoodItem, Animator.AnimatorListener cartPanelBusyStateSwitcher) {
        if (e.isTyingFood()) {
            cartPanelBusyStateSwitcher.onAnimationEnd(null);
        } else {
            super.animateItem(e, cartPanelFoodIconHolder, cartPanelCount, cartPanelFoodItem, cartPanelBusyStateSwitcher);
        }
    }

    /**
     * Unlike the other overload, a tying food here neither animates nor calls busyStateEnder, so
     * the caller receives no end signal.
     */
    public void animateNonTyingItem(final CartFoodEvent e, View foodImageView, TextView food, View plus, Animator.AnimatorListener busyStateEnder) {
        if (!e.isTyingFood()) {
            super.animateItem(e, foodImageView, food, plus, busyStateEnder);
        }
    }
}
