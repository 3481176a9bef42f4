/*
 * Listens to the slide-out animation of a DiscountHelperLayout. The listener's onHide fires when
 * the slide starts; at the end, the content added on show is removed and the layout is hidden.
 */
package me.ele.shopping.ui.shop.classic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class DiscountHelperLayout$2 extends AnimatorListenerAdapter {
    public final DiscountHelperLayout this$0;

    public DiscountHelperLayout$2(DiscountHelperLayout this$0) {
        InstantFixClassMap.get(3764, 18688);
        this.this$0 = this$0;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(3764, 18690);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(18690, new Object[] { this, animation });
        } else {
            DiscountHelperLayout.access$100(this.this$0).onHide();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(3764, 18689);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(18689, new Object[] { this, animation });
        } else {
            // Removing every child drops the content built at the end of the show animation, so
            // each later show builds a new one. Visibility 8 is View.GONE.
            this.this$0.vContentLayout.removeAllViews();
            this.this$0.setVisibility(8);
        }
    }
}
