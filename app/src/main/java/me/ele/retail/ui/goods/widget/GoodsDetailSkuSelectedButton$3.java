/*
 * Listener attached to the button's combined text-fade and bar-shrink AnimatorSet in startAnim. It
 * holds the owning button and relays lifecycle events to whatever OnSkuSelectedAnimListener that
 * button has at that moment.
 */
package me.ele.retail.ui.goods.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

// Forwards the start and end of the button's animation to its listener.
public class GoodsDetailSkuSelectedButton$3 extends AnimatorListenerAdapter {

    /**
     * Owning button, passed in by startAnim. The listener field is read from it at each event
     * rather than captured, so a listener set or cleared mid-animation is honoured.
     */
    public final GoodsDetailSkuSelectedButton skuButton;

    public GoodsDetailSkuSelectedButton$3(GoodsDetailSkuSelectedButton skuButton) {
        InstantFixClassMap.get(18619, 93140);
        this.skuButton = skuButton;
    }

    @Override
    public void onAnimationStart(Animator animation) {

        IncrementalChange incrementalChange = InstantFixClassMap.get(18619, 93141);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(93141, this, animation);
            return;
        }

        // No callback is made when no listener is set.
        if (skuButton.onSkuSelectedAnimListener != null) {
            skuButton.onSkuSelectedAnimListener.onStart();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        IncrementalChange incrementalChange = InstantFixClassMap.get(18619, 93142);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(93142, this, animation);
            return;
        }

        if (skuButton.onSkuSelectedAnimListener != null) {
            skuButton.onSkuSelectedAnimListener.onEnd();
        }
    }
}
