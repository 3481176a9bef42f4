/*
 * Resets a ShopListSingleFragment's filter UI once a filter-hiding animation stops. onAnimationEnd
 * and onAnimationCancel do the same three steps through the fragment's static accessors, so the
 * fragment's canAnimate flag goes back to true whether the animation finishes or is cancelled.
 */
package me.ele.star.homepage.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class ShopListSingleFragment$18 extends AnimatorListenerAdapter {
    public final ShopListSingleFragment singleFragment;

    public ShopListSingleFragment$18(ShopListSingleFragment this$0) {
        InstantFixClassMap.get(14409, 72168);
        this.singleFragment = this$0;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // When a replacement implementation is registered for this method, the call is handed to
        // it and the body below is skipped; every method in these files starts this way.
        IncrementalChange incrementalChange = InstantFixClassMap.get(14409, 72169);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72169, this, animation);
            return;
        }
        super.onAnimationEnd(animation);
        // These steps run only after the animation has stopped, so the container background, the
        // filter view's final hidden state and canAnimate change at the end of the animation.
        ShopListSingleFragment.getSuspensionContainer(this.singleFragment).setBackgroundColor(16777215);
        ShopListSingleFragment.getFilterView(this.singleFragment).hideFilterViewComplete();
        ShopListSingleFragment.setCanAnimate(this.singleFragment, true);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14409, 72170);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72170, this, animation);
            return;
        }
        // A cancelled Animator calls onAnimationCancel and then onAnimationEnd, so these steps can
        // run twice; the color and the flag are set to fixed values, so the second run leaves them
        // as they were.
        super.onAnimationCancel(animation);
        ShopListSingleFragment.getSuspensionContainer(this.singleFragment).setBackgroundColor(16777215);
        ShopListSingleFragment.getFilterView(this.singleFragment).hideFilterViewComplete();
        ShopListSingleFragment.setCanAnimate(this.singleFragment, true);
    }
}
