/*
 * Completes AnnounceView's hide animation by making the view INVISIBLE and clearing
 * isHideAnimating, which lets operateView trigger show or hide again. It also runs when show()
 * cancels a running hide, because a cancelled animator still reports its end.
 */
package me.ele.booking.ui.checkout.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class AnnounceView_HideListener extends AnimatorListenerAdapter {

    public final AnnounceView announceView;

    public AnnounceView_HideListener(AnnounceView announceView) {
        InstantFixClassMap.get(16632, 83872);
        this.announceView = announceView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16632, 83873);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(83873, this, animation);
            return;
        }

        super.onAnimationEnd(animation);
        announceView.setVisibility(View.INVISIBLE);
        announceView.isHideAnimating = false;
    }
}
