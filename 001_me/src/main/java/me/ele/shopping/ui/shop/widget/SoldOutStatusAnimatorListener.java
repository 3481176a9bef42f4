/*
 * Listens to one animation for a SoldOutStatus and, when the animation starts, sets the status
 * view's title to the default typeface. Unlike the out-of-range listener, it resets the typeface
 * with no condition. ipc$super sends a hooked super call back to AnimatorListenerAdapter's
 * onAnimationStart.
 */
package me.ele.shopping.ui.shop.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Typeface;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class SoldOutStatusAnimatorListener extends AnimatorListenerAdapter {
    public static transient volatile IpChange $ipChange;
    /**
     * Its shopStatusView is followed on each start to reach the title.
     */
    public final ShopStatusBottomUpView.SoldOutStatus soldOutStatus;

    public SoldOutStatusAnimatorListener(ShopStatusBottomUpView.SoldOutStatus soldOutStatus2) {
        this.soldOutStatus = soldOutStatus2;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("3a405721", new Object[]{this, animation});
            return;
        }
        // The adapter's start handler runs before the typeface change.
        super.onAnimationStart(animation);
        this.soldOutStatus.shopStatusView.vTitle.setTypeface(Typeface.DEFAULT);
    }

    // Instant Run hook for calling the superclass implementation.
    public static Object ipc$super(SoldOutStatusAnimatorListener listener, String name, Object... args) throws InstantReloadException {
        // Any name whose hash is not the one accepted value throws. A match runs the adapter's
        // onAnimationStart with args[0] cast to Animator.
        if (name.hashCode() != 977295137) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "me/ele/shopping/ui/shop/widget/ShopStatusBottomUpView$b$1"));
        }
        listener.super$onAnimationStart((Animator) args[0]);
        return null;
    }

    /**
     * Bridge that lets the static ipc$super reach the superclass method.
     */
    private void super$onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }
}
