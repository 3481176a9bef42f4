/*
 * Pull-to-refresh header driven by a two-stage bottom sheet. While the sheet top lies between the
 * behavior's expanded and half-expanded offsets, onSlide shows it, fills the loading view's
 * progress, switches the prompt text and slides both children down with the sheet. onRefresh shows
 * the refreshing text, marks the refresh as running and notifies the RefreshListener; stopRefresh
 * ends it by cancelling the animation. onStateChanged switches the loading view between animated
 * loading and paused custom mode.
 */
package me.ele.newretail.order.ui.detail.widget;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.ele.base.utils.StringUtils;
import me.ele.design.loading.AlscLoadingView;
import me.ele.newretail.order.ui.behavior.TwoStagesBottomSheetBehavior;

public class RefreshIndicator extends FrameLayout implements TwoStagesBottomSheetBehavior.BottomSheetCallback, TwoStagesBottomSheetBehavior.OnRefreshListener {

    private AlscLoadingView swipeView;
    private TextView tvTitle;
    private int minTranslationY;
    private RefreshListener listener;
    private boolean isRefreshing = false;

    public RefreshIndicator(Context context) {
        this(context, null);
    }

    public RefreshIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, 2131495186, this);
        swipeView = (AlscLoadingView) findViewById(2131302621);
        tvTitle = (TextView) findViewById(2131302577);

        // Deferred until after layout so getHeight is measured. Both children start shifted up by
        // half the view height, for example -60 for a 120px view.
        post(new Runnable() {
            @Override
            public void run() {
                minTranslationY = -getHeight() / 2;
                swipeView.setTranslationY(minTranslationY);
                tvTitle.setTranslationY(minTranslationY);
            }
        });

    }

    @Override
    public void onStateChanged(int newState) {
        // Only state 7 runs the animation; every other state pauses it and returns to custom mode.
        if (newState == 7) {
            swipeView.setLoadingMode(AlscLoadingView.LoadingMode.LOADING);
            swipeView.resumeAnimation();
        } else {
            swipeView.pauseAnimation();
            swipeView.setLoadingMode(AlscLoadingView.LoadingMode.CUSTOM);
        }
    }

    @Override
    public void onSlide(int top, double slideOffset, boolean topStick) {
        setVisibility(top > TwoStagesBottomSheetBehavior.expandedOffset && top <= TwoStagesBottomSheetBehavior.halfExpandedOffset ? VISIBLE : GONE);

        if (top > TwoStagesBottomSheetBehavior.expandedOffset && top <= TwoStagesBottomSheetBehavior.halfExpandedOffset) {
            // Progress rises linearly to 0.5 at the half-expanded offset; with offsets 100 and
            // 500, top 300 gives 0.25.
            swipeView.setLoadingProcess(0.5F * (top - TwoStagesBottomSheetBehavior.expandedOffset) / (TwoStagesBottomSheetBehavior.halfExpandedOffset - TwoStagesBottomSheetBehavior.expandedOffset));
        } else {
            swipeView.setLoadingProcess(0F);
        }

        if (top >= TwoStagesBottomSheetBehavior.halfExpandedOffset) {
            // Once top reaches the half-expanded offset the release prompt shows; otherwise the
            // pull prompt shows.
            setRefreshText("松开刷新");
        } else {
            setRefreshText("下拉刷新");
        }

        if (top < TwoStagesBottomSheetBehavior.halfExpandedOffset && top >= TwoStagesBottomSheetBehavior.expandedOffset) {
            // Translation is top minus the half-expanded offset: negative in this range and
            // nearing 0 toward that offset. Outside the range the last value stays.
            swipeView.setTranslationY(top - TwoStagesBottomSheetBehavior.halfExpandedOffset);
            tvTitle.setTranslationY(top - TwoStagesBottomSheetBehavior.halfExpandedOffset);
        }
    }

    public void stopRefresh() {
        // Acts only after onRefresh has set the flag, so a second call does nothing.
        if (isRefreshing) {
            isRefreshing = false;
            swipeView.cancelAnimation();
        }
    }

    @Override
    public void onRefresh(TwoStagesBottomSheetBehavior behavior) {
        setRefreshText("刷新中");
        isRefreshing = true;
        if (listener != null) {
            listener.onRefreshStart();
        }
    }

    public void setColor(@ColorRes int color) {
        int textColor = ContextCompat.getColor(getContext(), color);
        tvTitle.setTextColor(textColor);
    }

    private void setRefreshText(String str) {
        // Skips a null view or an empty string, leaving the previous text.
        if (tvTitle == null || !StringUtils.isNotEmpty(str)) {
            return;
        }
        tvTitle.setText(str);
    }

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    public interface RefreshListener {

        void onRefreshStart();
    }
}
