/*
 * Listens to one animation for an OutOfRangeStatus and, when the animation starts, switches the
 * status view's title back to the default typeface. The switch happens only if
 * ShopStatusBottomUpView.shouldResetTitleTypeface approves it for that view. ipc$super sends a
 * hooked super call back to AnimatorListenerAdapter's onAnimationStart.
 */
package me.ele.shopping.ui.shop.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Typeface;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class OutOfRangeStatusAnimatorListener extends AnimatorListenerAdapter {
    public static transient volatile IpChange $ipChange;
    /**
     * Its shopStatusView is read again on each start, so the current title view is used.
     */
    public final ShopStatusBottomUpView.OutOfRangeStatus outOfRangeStatus;

    public OutOfRangeStatusAnimatorListener(ShopStatusBottomUpView.OutOfRangeStatus outOfRangeStatus2) {
        this.outOfRangeStatus = outOfRangeStatus2;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("3a405721", new Object[]{this, animation});
            return;
        }
        super.onAnimationStart(animation);
        // The check runs on every start, so a later start can skip the reset even if an earlier
        // one applied it.
        if (ShopStatusBottomUpView.shouldResetTitleTypeface(this.outOfRangeStatus.shopStatusView)) {
            this.outOfRangeStatus.shopStatusView.vTitle.setTypeface(Typeface.DEFAULT);
        }
    }

    // Instant Run hook for calling the superclass implementation.
    public static Object ipc$super(OutOfRangeStatusAnimatorListener listener, String name, Object... args) throws InstantReloadException {
        // Only one name hash is accepted; any other name throws. The match is run with args[0]
        // cast to Animator.
        if (name.hashCode() != 977295137) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "me/ele/shopping/ui/shop/widget/ShopStatusBottomUpView$c$1"));
        }
        listener.super$onAnimationStart((Animator) args[0]);
        return null;
    }

    /**
     * Bridge that exists because a static method cannot call super directly.
     */
    private void super$onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }
}
