/*
 * open() attaches this listener to the background fade-in. It shows the background as the
 * animation starts and tells the toggle listener the popup is open once the animation ends.
 */
package me.ele.newretail.channel.widgets.category;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class PopupBgShowListener extends AnimatorListenerAdapter {

    public final NRCategoryPopLayout layout;

    public PopupBgShowListener(NRCategoryPopLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {

        // The background is made visible here because close() left it GONE.
        layout.mPopupBg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // The toggle listener is optional and may be null.
        if (layout.onPopToggleListener != null) {

            layout.onPopToggleListener.onPopOpened();
        }
    }
}
