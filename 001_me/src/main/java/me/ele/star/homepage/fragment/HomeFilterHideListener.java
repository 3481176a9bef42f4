/*
 * Reacts to the end of the animation that hides the home filter panel. Whether that animation
 * finishes or is cancelled, it tells the fragment's filter presenter the hide is complete and
 * turns list load-more back on, so the end state does not depend on how the animation stopped.
 */
package me.ele.star.homepage.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class HomeFilterHideListener extends AnimatorListenerAdapter {

    private final HomeFragment homeFragment;

    public HomeFilterHideListener(HomeFragment homeFragment) {
        InstantFixClassMap.get(14369, 71898);
        this.homeFragment = homeFragment;
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        // When the lookup returns a non-null change object, it handles the whole call and the
        // steps below are skipped.
        IncrementalChange incrementalChange = InstantFixClassMap.get(14369, 71899);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(71899, this, animation);
            return;
        }
        super.onAnimationEnd(animation);
        HomeFragment.getFilterPresenter(homeFragment).hideFilterViewComplete();
        HomeFragment.updateLoadMoreEnabled(homeFragment, true);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14369, 71900);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(71900, this, animation);
            return;
        }
        super.onAnimationCancel(animation);
        HomeFragment.getFilterPresenter(homeFragment).hideFilterViewComplete();
        HomeFragment.updateLoadMoreEnabled(homeFragment, true);
    }
}
