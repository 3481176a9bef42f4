/*
 * Finishes hiding MVPSearchFragment's filter view after its animation stops. On end or on cancel,
 * it tells the filter view the hide is complete and sets the fragment's canAnimate flag back to
 * true through static accessors.
 */
package me.ele.star.homepage.fragment.searchFragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class MVPSearchFragment$38 extends AnimatorListenerAdapter {
    public final MVPSearchFragment searchFragment;

    public MVPSearchFragment$38(MVPSearchFragment this$0) {
        InstantFixClassMap.get(14485, 72535);
        this.searchFragment = this$0;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14485, 72536);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72536, this, animation);
            return;
        }
        // These steps run only once the animation has stopped, so the filter view's final state
        // and canAnimate change at the end of the animation.
        super.onAnimationEnd(animation);
        MVPSearchFragment.getFilterView(this.searchFragment).hideFilterViewComplete();
        MVPSearchFragment.setCanAnimate(this.searchFragment, true);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14485, 72537);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(72537, this, animation);
            return;
        }
        // A cancelled Animator also calls onAnimationEnd afterwards, so these two steps may run
        // twice for one cancel.
        super.onAnimationCancel(animation);
        MVPSearchFragment.getFilterView(this.searchFragment).hideFilterViewComplete();
        MVPSearchFragment.setCanAnimate(this.searchFragment, true);
    }
}
