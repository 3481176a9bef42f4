/*
 * Error overlay for the floating player, built from a layout with a refresh button, a tip text and
 * a loading indicator. Tapping refresh switches to the loading state and then calls the registered
 * FloatingLiveErrAction. resetFloatingErrView returns to the retry state and applies a visibility
 * to this view, and the delayed variant does this after one second, using the visibility stored in
 * a field. destroyView stops the loading indicator and cancels pending delayed resets.
 */
package me.ele.newretail.shop.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import me.ele.R;

public class FloatingLiveErrView extends FrameLayout {
    private AppCompatImageView mRefreshBtn;
    private AppCompatTextView mTipView;
    private FloatingLoadingView mLoadingView;
    /**
     * Visibility requested by the latest resetFloatingErrViewDelay call and read when the delayed
     * runnable runs.
     */
    private int mContainerShown;

    private View.OnClickListener mRefreshBtnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The UI switches to loading before the listener runs; with no listener set, only the
            // UI changes.
            doRefreshAction();
            if (mFloatingLiveErrAction != null) {
                mFloatingLiveErrAction.onRetry();
            }
        }
    };

    private void doRefreshAction() {
        mRefreshBtn.setVisibility(INVISIBLE);
        mLoadingView.setVisibility(VISIBLE);
        mLoadingView.start();
        mTipView.setText(R.string.floating_err_loading);
    }

    private void initView(ConstraintLayout layout) {
        mRefreshBtn = layout.findViewById(R.id.floating_err_refresh);
        mTipView = layout.findViewById(R.id.floating_err_tip);
        mLoadingView = layout.findViewById(R.id.ele_loading_view);
        mRefreshBtn.setOnClickListener(mRefreshBtnClickListener);
    }

    private FloatingLiveErrAction mFloatingLiveErrAction;

    public FloatingLiveErrView(@NonNull Context context) {
        this(context, null);
    }

    public FloatingLiveErrView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingLiveErrView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without attaching, then added as this view's only child with default layout
        // params.
        ConstraintLayout layout = (ConstraintLayout) LayoutInflater.from(context)
                .inflate(R.layout.newretail_live_floating_error, this, false);
        initView(layout);
        addView(layout);
    }

    interface FloatingLiveErrAction {
        void onRetry();
    }

    public void resetFloatingErrView(int visibility) {
        mLoadingView.stop();
        mLoadingView.setVisibility(INVISIBLE);
        mRefreshBtn.setVisibility(VISIBLE);
        mTipView.setText(R.string.floating_err_retry);
        this.setVisibility(visibility);
    }

    private Runnable mDelayRunnable = new Runnable() {
        @Override
        public void run() {
            resetFloatingErrView(mContainerShown);
        }
    };

    /**
     * Every call posts the same runnable again without removing earlier posts, so each pending
     * post runs, and all of them use the most recently stored visibility.
     */
    public void resetFloatingErrViewDelay(int visibility) {
        mContainerShown = visibility;
        postDelayed(mDelayRunnable, 1000);
    }

    public void destroyView() {
        if (mLoadingView != null) {
            mLoadingView.stop();
        }
        // Removes every pending post of the delayed reset, so none runs after destruction.
        removeCallbacks(mDelayRunnable);
    }

    public void setOnFloatingLiveErrAction(FloatingLiveErrAction floatingLiveErrAction) {
        mFloatingLiveErrAction = floatingLiveErrAction;
    }
}
