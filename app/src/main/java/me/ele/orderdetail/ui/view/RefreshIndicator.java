/*
 * Shows a pull-to-refresh logo driven by a two-stage bottom sheet's callbacks. The behavior
 * reports movement through onSlide, which shows or hides the indicator and moves the logo view in
 * step with the sheet's offset between its expanded and peek positions. onRefresh starts a short
 * animation that puts the logo into its refreshing state, then notifies the registered listener.
 * The owner calls stopRefresh when loading ends, which cancels that animation and returns the logo
 * to its finished state. isRefreshing links the two: onRefresh sets it and only stopRefresh clears
 * it.
 */
package me.ele.orderdetail.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import me.ele.R;
import me.ele.order.ui.detail.OrderLogoSwipeView;
import me.ele.orderdetail.ui.behavior.TwoStagesBottomSheetBehavior;

public class RefreshIndicator extends FrameLayout implements TwoStagesBottomSheetBehavior.BottomSheetCallback, TwoStagesBottomSheetBehavior.RefreshListener {
    private OrderLogoSwipeView swipeView;
    private int minTranslationY;
    private AnimatorSet fadeAnimatorSet;
    private boolean isRefreshing = false;
    private RefreshIndicator.RefreshListener listener;

    public RefreshIndicator(Context context) {
        this(context, null);
    }

    public RefreshIndicator(Context context, AttributeSet attr) {
        super(context, attr);
        inflate(context, R.layout.od_view_refresh_indicator, this);
        swipeView = (OrderLogoSwipeView) findViewById(R.id.swipe_view);
        post(new Runnable() {
            @Override
            public void run() {
                // Height is known only after layout, so this is posted; a 200-pixel-tall indicator
                // starts its logo at -100, half above the top.
                minTranslationY = -getHeight() / 2;
                swipeView.setTranslationY(minTranslationY);
            }
        });
    }

    public void stopRefresh() {
        // Repeated calls while not refreshing leave the logo untouched.
        if (isRefreshing) {
            isRefreshing = false;
            stopAnimation();
        }
    }

    public void setColor(@ColorRes int colorRes) {
        int endColor = ContextCompat.getColor(getContext(), colorRes);
        swipeView.setLogoColor(endColor);
    }

    public void setListener(RefreshIndicator.RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStateChanged(int newState) {

    }

    @Override
    public void onSlide(int offset, double slideOffset, boolean scrollingUp) {
        // The indicator shows only while the sheet moves up short of fully open; any other slide
        // hides it and ends the logo's refresh state.
        if (scrollingUp && slideOffset < 1.0) {
            setVisibility(VISIBLE);
            // Resetting only when first shown keeps the logo's progress across consecutive slide
            // events.
            if (swipeView.getVisibility() != VISIBLE) {
                swipeView.onReset();
                swipeView.setTitle("松开刷新");
                swipeView.setVisibility(VISIBLE);
            }
        } else {
            setVisibility(GONE);
            swipeView.onRefreshFinished();
            swipeView.setVisibility(GONE);
        }

        //progressbar跟随滑动
        if (offset < TwoStagesBottomSheetBehavior.peekOffset && offset >= TwoStagesBottomSheetBehavior.expandedOffset) {
            // Maps offsets in [expandedOffset, peekOffset) to 0..1; with expanded 0, peek 400 and
            // offset 100, percent is 0.25 and the logo sits at -300.
            double percent = ((double) offset - TwoStagesBottomSheetBehavior.expandedOffset) / ((double) TwoStagesBottomSheetBehavior.peekOffset - TwoStagesBottomSheetBehavior.expandedOffset);
            int peekOffset = TwoStagesBottomSheetBehavior.peekOffset;

            swipeView.setTranslationY(offset - TwoStagesBottomSheetBehavior.peekOffset);
            swipeView.setPercent((float) percent);
        }
    }

    @Override
    public void onRefresh(TwoStagesBottomSheetBehavior behavior) {
        // If the logo is hidden no animation starts, yet isRefreshing still becomes true.
        fadeAnimate();
        isRefreshing = true;
        if (listener != null) {
            listener.onRefreshStart();
        }
    }

    private void stopAnimation() {
        if (fadeAnimatorSet != null) {
            // Cancelling a running set fires onAnimationCancel, which puts the logo back to
            // finished.
            fadeAnimatorSet.cancel();
            fadeAnimatorSet = null;
        }
    }

    private void fadeAnimate() {
        if (swipeView.getVisibility() != VISIBLE) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 1.1f, 0f);
        // The start callback clears the title and switches the logo to refreshing; the cancel
        // callback, reached through stopAnimation, reverts it.
        valueAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                swipeView.setTitle("");
                swipeView.onRefreshing();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                swipeView.onRefreshFinished();
            }
        });
        valueAnimator.setDuration(190);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        fadeAnimatorSet = new AnimatorSet();
        fadeAnimatorSet.playSequentially(valueAnimator);
        fadeAnimatorSet.start();
    }

    public interface RefreshListener {
        void onRefreshStart();
    }
}
