/*
 * Finishes the close animation by hiding the background and then the whole layout, so a closed
 * popup takes no space and receives no touches.
 */
package me.ele.newretail.channel.widgets.category;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class PopupBgHideListener extends AnimatorListenerAdapter {

    public final NRCategoryPopLayout layout;

    public PopupBgHideListener(NRCategoryPopLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // This runs only when the animation ends, so the fade-out stays visible until it
        // completes.
        this.layout.mPopupBg.setVisibility(View.GONE);
        this.layout.setVisibility(View.GONE);
    }

}
