/*
 * ViewHolder base for rows that can carry a feedback overlay. The adapter stores a
 * VisibilityListener here at bind time. showIn later builds a new FeedbackView, stretches it over
 * the given container and hands it that listener, so the listener must be set before showIn.
 * hideFeedback fades the current overlay out and detaches it when the fade ends, and resetView
 * restores the row's own alpha and scale.
 */
package me.ele.newretail.widget.feedBack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.newretail.common.RetailMarker;
import me.ele.newretail.utils.EMViewHolder2;

public class FeedbackViewHolder extends EMViewHolder2<RetailMarker> {
    private static transient IpChange $ipChange;
    /**
     * Payload string that BaseShopsAdapter's three-argument onBindViewHolder matches in order to
     * hide this holder's overlay.
     */
    public static final String TYPE_FEEDBACK = "feedback";
    protected FeedbackView feedbackView;
    /**
     * Kept so that each new overlay made by showIn gets it. Changing it does not reach an overlay
     * that is already shown.
     */
    protected FeedbackView.VisibilityListener visibilityListener;
    private String feedbackText = "";

    public FeedbackViewHolder(View view) {
        super(view);
    }

    public void setVisibilityListener(FeedbackView.VisibilityListener visibilityListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9585")) {
            ipChange.ipc$dispatch("9585", new Object[]{this, visibilityListener});
        } else {
            this.visibilityListener = visibilityListener;
        }
    }

    public void showIn(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9551")) {
            ipChange.ipc$dispatch("9551", new Object[]{this, viewGroup});
            return;
        }
        // A new overlay is made on every call, and the field then refers only to the latest one.
        this.feedbackView = new FeedbackView(viewGroup.getContext());
        // -1 for both sizes is MATCH_PARENT, so the overlay covers the whole container.
        viewGroup.addView(this.feedbackView, new ViewGroup.LayoutParams(-1, -1));
        this.feedbackView.setVisibilityChangedListener(this.visibilityListener);
        this.feedbackView.show();
    }

    @Override // me.ele.newretail.utils.EMViewHolder2
    public void bindData(RetailMarker retailMarker) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9564")) {
            ipChange.ipc$dispatch("9564", new Object[]{this, retailMarker});
        }
    }

    public void setFeedbackText(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9576")) {
            ipChange.ipc$dispatch("9576", new Object[]{this, str});
        } else {
            this.feedbackText = str;
        }
    }

    public void resetView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9591")) {
            ipChange.ipc$dispatch("9591", new Object[]{this});
            return;
        }
        this.itemView.setAlpha(1.0f);
        this.itemView.setScaleX(1.0f);
        this.itemView.setScaleY(1.0f);
    }

    public void hideFeedback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9568")) {
            ipChange.ipc$dispatch("9568", new Object[]{this});
        } else if (this.feedbackView != null) {
            this.feedbackView.animate().alpha(0.0f).setDuration(350).setInterpolator(new LinearInterpolator()).setListener(new AnimatorListenerAdapter() {
                private static transient IpChange $ipChange;

                @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                public void onAnimationEnd(Animator animator) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "9490")) {
                        ipChange2.ipc$dispatch("9490", new Object[]{this, animator});
                        return;
                    }
                    super.onAnimationEnd(animator);
                    FeedbackViewHolder.this.feedbackView.trackHide();
                    FeedbackViewHolder.this.feedbackView.removeSelf();
                }
            }).start();
        }
    }
}
