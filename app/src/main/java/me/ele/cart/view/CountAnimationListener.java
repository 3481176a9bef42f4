/*
 * Keeps the food-count badge of a CartIndicatorView in step with a count animation. The badge is
 * shown as the animation starts. When the animation ends, the badge shows the stored count, stays
 * visible only for a positive count, and the cart icon is reset. Each callback first checks the
 * static $ipChange field and, if a handler is set, forwards its method signature and arguments to
 * it instead of running its own body. ipc$super lets such a handler still reach the superclass
 * callbacks.
 */
package me.ele.cart.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class CountAnimationListener extends AnimatorListenerAdapter {
    public static transient volatile IpChange $ipChange;
    public final CartIndicatorView cartIndicatorView;
    public final int count;

    public CountAnimationListener(CartIndicatorView cartIndicatorView, int count) {
        this.cartIndicatorView = cartIndicatorView;
        this.count = count;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onAnimationStart(animator);
            // 0 is View.VISIBLE, so the badge is on screen while the animation plays even if it
            // was hidden before.
            this.cartIndicatorView.foodCountView.setVisibility(0);
            return;
        }
        ipChange.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V", new Object[]{this, animator});
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onAnimationEnd(animator);
            // The text is set before the visibility check, so a count of 0 still writes "0" into
            // the badge even though it is then hidden.
            this.cartIndicatorView.foodCountView.setText(String.valueOf(this.count));
            if (this.count > 0) {
                this.cartIndicatorView.foodCountView.setVisibility(0);
            } else {
                // 8 is View.GONE, so the badge takes no layout space. For example, count 3 shows
                // "3", while count 0 or a negative count hides the badge.
                this.cartIndicatorView.foodCountView.setVisibility(8);
            }
            this.cartIndicatorView.resetCartIcon();
            return;
        }
        ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animator});
    }

    // Lets the patch runtime reach the superclass implementations.
    public static Object ipc$super(CountAnimationListener listener, String methodKey, Object... args) throws InstantReloadException {
        // Picks the superclass method by the key's hash. An unknown key raises
        // InstantReloadException naming the key and its hash.
        switch (methodKey.hashCode()) {
            case -2145066406:
                listener.super$onAnimationEnd((Animator) args[0]);
                break;
            case 977295137:
                listener.super$onAnimationStart((Animator) args[0]);
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodKey, Integer.valueOf(methodKey.hashCode()), "me/ele/cart/view/CartIndicatorView$3"));
        }
        // Both listener callbacks return void, so there is never a result to pass back.
        return null;
    }

    /**
     * These private bridges call AnimatorListenerAdapter directly, bypassing this class's
     * overrides.
     */
    private void super$onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
    }

    private void super$onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
    }
}
