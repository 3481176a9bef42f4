/*
 * Slides a store opening-time label in from the right when the checkout is book-only and has an
 * opening time, and slides it back out whenever a CheckoutDialogEvent arrives. update() decides
 * visibility and schedules show() once per view, because isShown is never reset. Event delivery
 * depends on the view being attached: it registers with the event bus in onAttachedToWindow and
 * unregisters in onDetachedFromWindow.
 */
package me.ele.booking.ui.checkout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.base.EventBus2;
import me.ele.base.utils.StringUtils;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.checkout.dialog.event.CheckoutDialogEvent;

public class StoreOpenTimeView extends LinearLayout {

    /**
     * Kept so the animation start can read the opening time from the most recent update.
     */
    private CheckoutInfo checkoutInfo;

    private static final int DURATION = 500;

    protected TextView timeView;

    private boolean isShown = false;

    void initButterKnife_StoreOpenTimeView(View view) {
        timeView = (TextView) view.findViewById(2131300479);
    }

    public StoreOpenTimeView(Context context) {
        this(context, null);
    }

    public StoreOpenTimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreOpenTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, 2131493121, this);
        setOrientation(HORIZONTAL);
        initButterKnife_StoreOpenTimeView(this);
    }

    public void update(CheckoutInfo checkoutInfo) {
        this.checkoutInfo = checkoutInfo;
        if (checkoutInfo.isBookOnly() && !StringUtils.isEmpty(checkoutInfo.getStoreOpenTime())) {
            if (isShown) {
                return;
            }
            isShown = true;
            // show() uses getWidth() as its start offset, so posting it lets layout assign a width
            // first; with a width of 0 the slide would begin at its final position.
            timeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            }, 100);
        } else {
            setVisibility(GONE);
        }
    }

    private void show() {
        final int width = getWidth();
        // slide in from the right edge
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, TRANSLATION_X, width, 0);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setVisibility(VISIBLE);
                // The text is filled at animation start, so it shows the time from the latest
                // stored CheckoutInfo.
                timeView.setText(checkoutInfo.getStoreOpenTime());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator.setDuration(DURATION);
        animator.start();
    }

    private void hide() {
        // Slides out by the view's width but leaves it VISIBLE, only moved past its right edge.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, TRANSLATION_X, getWidth());
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(DURATION);
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus2.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus2.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Any CheckoutDialogEvent hides the label, whatever the event carries.
     */
    public void onEvent(CheckoutDialogEvent checkoutDialogEvent) {
        hide();
    }
}
