/*
 * Listens to the slide-in animation of a DiscountHelperLayout. At the start it notifies the
 * layout's listener and makes the layout visible. At the end it builds a fresh
 * DiscountHelperContentLayout from the layout's stored shop and adds it to vContentLayout.
 */
package me.ele.shopping.ui.shop.classic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class DiscountHelperLayout$1 extends AnimatorListenerAdapter {
    public final DiscountHelperLayout this$0;

    public DiscountHelperLayout$1(DiscountHelperLayout this$0) {
        InstantFixClassMap.get(3763, 18685);
        this.this$0 = this$0;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(3763, 18687);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(18687, new Object[] { this, animation });
        } else {
            // onShow fires before visibility is set; 0 is View.VISIBLE, so the panel appears as
            // the container begins sliding up.
            DiscountHelperLayout.access$100(this.this$0).onShow();
            this.this$0.setVisibility(0);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(3763, 18686);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(18686, new Object[] { this, animation });
        } else {
            DiscountHelperContentLayout contentLayout = new DiscountHelperContentLayout(this.this$0.getContext());
            // -1 by -1 is MATCH_PARENT in both directions, so the content fills vContentLayout.
            contentLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            // The content is filled only once the slide has ended, using whatever shop the last
            // update call stored.
            contentLayout.update(DiscountHelperLayout.access$000(this.this$0));
            this.this$0.vContentLayout.addView(contentLayout);
        }
    }
}
