/*
 * Holder base for shop items that can host a FeedbackView overlay. The adapter sets the visibility
 * listener during a bind. Later, attachFeedbackView creates a fresh overlay for the held shop id,
 * passes that listener on and adds the overlay over the item. dismissFeedback fades the current
 * overlay and removes it, and resetAnimation restores the item view's alpha and scale for reuse.
 */
package me.ele.shopping.ui.holderfeedback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.shopping.ui.home.cell.BaseMistViewHolder;
import me.ele.shopping.ui.home.cell.MistShopViewHolder;
import me.ele.shopping.utils.Marker2;

public class FeedbackViewHolder extends BaseMistViewHolder {
    private static transient IpChange $ipChange;
    /**
     * Payload string that, when passed with notifyItemChanged, makes BaseShopsAdapter fade this
     * holder's overlay instead of doing a full rebind.
     */
    public static final String PAYLOAD_FEEDBACK = "feedback";
    /**
     * Last overlay attached; it stays referenced after removal, and dismissFeedback does nothing
     * while it is null.
     */
    protected FeedbackView feedbackView;
    /**
     * Defaults to empty, so an overlay created before setShopId gets an empty id rather than null.
     */
    private String shopId = "";
    protected FeedbackView.VisibilityChangedListener visibilityListener;

    public FeedbackViewHolder(View itemView) {
        super(itemView);
    }

    public void setVisibilityListener(FeedbackView.VisibilityChangedListener visibilityListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49018")) {
            ipChange.ipc$dispatch("49018", new Object[]{this, visibilityListener});
        } else {
            this.visibilityListener = visibilityListener;
        }
    }

    public void attachFeedbackView(ViewGroup shopItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49000")) {
            ipChange.ipc$dispatch("49000", new Object[]{this, shopItem});
            return;
        }
        // A new overlay is built on every call, so it keeps the shop id and listener in effect at
        // that moment.
        this.feedbackView = new FeedbackView(shopItem.getContext());
        this.feedbackView.setShopId(this.shopId);
        // Mist holders get the item's measured pixel size, and others get -1 (MATCH_PARENT) for
        // width and height; the measured size is only meaningful once the item has been laid out.
        ViewGroup.LayoutParams params = this instanceof MistShopViewHolder ? new ViewGroup.LayoutParams(shopItem.getMeasuredWidth(), shopItem.getMeasuredHeight()) : new ViewGroup.LayoutParams(-1, -1);
        // Added as the last child, so it draws above the item's other content.
        shopItem.addView(this.feedbackView, params);
        this.feedbackView.setVisibilityChangedListener(this.visibilityListener);
        this.feedbackView.show();
    }

    @Override
    public void bind(Marker2 marker) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49006")) {
            ipChange.ipc$dispatch("49006", new Object[]{this, marker});
        }
    }

    public void setShopId(String shopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49015")) {
            ipChange.ipc$dispatch("49015", new Object[]{this, shopId});
        } else {
            this.shopId = shopId;
        }
    }

    public void resetAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49025")) {
            ipChange.ipc$dispatch("49025", new Object[]{this});
            return;
        }
        this.itemView.setAlpha(1.0f);
        this.itemView.setScaleX(1.0f);
        this.itemView.setScaleY(1.0f);
    }

    public void dismissFeedback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49012")) {
            ipChange.ipc$dispatch("49012", new Object[]{this});
        } else if (this.feedbackView != null) {
            // Fades to transparent over 350 ms at constant speed, and removal waits for the end of
            // the fade, so the overlay doesn't vanish abruptly.
            this.feedbackView.animate().alpha(0.0f).setDuration(350).setInterpolator(new LinearInterpolator()).setListener(new AnimatorListenerAdapter() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationEnd(Animator animation) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "48952")) {
                        ipChange2.ipc$dispatch("48952", new Object[]{this, animation});
                        return;
                    }
                    super.onAnimationEnd(animation);
                    FeedbackViewHolder.this.feedbackView.trackHide();
                    FeedbackViewHolder.this.feedbackView.removeSelf();
                }
            }).start();
        }
    }
}
