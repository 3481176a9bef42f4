/*
 * A view holder that can cover its item with a FeedbackView and later fade it away.
 * attachFeedbackView creates a new overlay sized to the container's measured size, passes in the
 * stored shop id and visibility listener, and shows it. dismissFeedback fades the most recent
 * overlay out over 350 ms, then logs its exposure and detaches it.
 */
package me.ele.shopping.ui.holderfeedback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import me.ele.component.widget.BaseViewHolder;

public class FeedbackViewHolder extends BaseViewHolder {

    /**
     * The payload string the adapter matches to dismiss the overlay.
     */
    public static final String PAYLOAD_FEEDBACK = "feedback";

    protected FeedbackView feedbackView;
    protected FeedbackView.OnVisibilityChangedListener visibilityListener;
    /**
     * Empty until setShopId is called; it is read when an overlay is created, so it must be set
     * before attaching.
     */
    private String shopId = "";

    public FeedbackViewHolder(View itemView) {
        super(itemView);
    }

    public void setVisibilityListener(FeedbackView.OnVisibilityChangedListener listener) {
        this.visibilityListener = listener;
    }

    public void attachFeedbackView(ViewGroup container) {
        // Each attach creates a new overlay and replaces the reference to any earlier one.
        feedbackView = new FeedbackView(container.getContext());
        feedbackView.setShopId(shopId);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(container.getMeasuredWidth(), container.getMeasuredHeight());
        container.addView(feedbackView, params);
        // The listener is handed over at attach; a later setVisibilityListener call does not reach
        // an overlay that already exists.
        feedbackView.setVisibilityChangedListener(visibilityListener);
        feedbackView.show();
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void resetItemView() {
        itemView.setAlpha(1);
        itemView.setScaleX(1);
        itemView.setScaleY(1);
    }

    public void dismissFeedback() {
        if (feedbackView != null) {
            feedbackView.animate().alpha(0).setDuration(350).setInterpolator(new LinearInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            feedbackView.trackExposure();
                            feedbackView.removeFromParent();
                        }
                    }).start();
        }
    }

}
