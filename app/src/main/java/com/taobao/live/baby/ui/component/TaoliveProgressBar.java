/*
 * Animated progress bar with a small indicator image that rides the end of the filled part.
 * updateProgress scales a level and maximum onto a fixed 0 to 1000 range and builds a 500 ms
 * animator without starting it; startAnimation must be called afterwards to run it. Each animation
 * frame writes the value as the bar's secondary progress and moves the indicator's left margin to
 * match. getProgress reads that secondary progress back.
 */
package com.taobao.live.baby.ui.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.taobao.live.baby.R;
import com.taobao.taolive.sdk.utils.AndroidUtils;

public class TaoliveProgressBar extends FrameLayout {
    private ProgressBar progressBar;
    private ImageView progressIndicator;
    /**
     * The animator built by the latest updateProgress; startAnimation starts whichever one was
     * built last.
     */
    private ValueAnimator animator;

    private static final int PROGRESS_MIN = 0;
    private static final int PROGRESS_MAX = 1000;
    /**
     * Indicator width in pixels from 12dp, halved to center the indicator on the progress point.
     */
    private int mIndicatorWidth = 0;

    public TaoliveProgressBar(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TaoliveProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.taolive_shop_progress, this);
        progressBar = findViewById(R.id.taolive_shop_progress);
        progressIndicator = findViewById(R.id.taolive_shop_progress_indicator);
        mIndicatorWidth = AndroidUtils.dip2px(context, 12);
    }

    public int getProgress() {
        return progressBar != null ? progressBar.getSecondaryProgress() : 0;
    }

    public void updateProgress(long currentLevel, long currentMax) {
        // The division uses float math and the cast truncates. For example, level 3 of max 4 gives
        // 3*1000/4 = 750. The clamp below turns a level above the maximum into 1000 and a negative
        // level into 0.
        int progress = (int) (currentLevel * PROGRESS_MAX * 1.0f / currentMax);
        if (progress < PROGRESS_MIN) {
            progress = PROGRESS_MIN;
        } else if (progress > PROGRESS_MAX) {
            progress = PROGRESS_MAX;
        }

        setProgressAnimation(progressBar, progress);
    }

    /**
     * Hides the indicator and makes the bar visible, though the next animation frame makes the
     * indicator visible again.
     */
    public void hideIndicator() {
        if (progressIndicator != null) {
            progressIndicator.setVisibility(View.GONE);
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 适用于只有一个progress情况的情况
     */
    private void setProgressAnimation(ProgressBar progressBar, int progress) {
        if (progressBar != null) {
            // Each animation starts at 0, not at the current progress, so every run refills the
            // bar from empty.
            animator = ValueAnimator.ofInt(PROGRESS_MIN, progress).setDuration(500);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated Integer is converted to an int through its string form.
                    String currentValue = String.valueOf(animation.getAnimatedValue());
                    if (!TextUtils.isEmpty(currentValue)) {
                        int progressValue = Integer.valueOf(currentValue);
                        progressBar.setSecondaryProgress(progressValue);
                        // Maps 0 to 1000 onto the bar's current pixel width. For example, width
                        // 600 px and value 500 give x = 300; with a 24 px indicator the margin is
                        // 300 - 12 = 288.
                        int currentX = (int) (progressValue * (progressBar.getWidth() * 1.0F /
                                ((float) PROGRESS_MAX)));
                        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) progressIndicator.getLayoutParams();
                        // The margin is clamped at 0 so near the start the indicator is not pushed
                        // left of the bar.
                        param.leftMargin = currentX - (mIndicatorWidth / 2) > 0 ? currentX - (mIndicatorWidth / 2) : 0;
                        progressIndicator.setLayoutParams(param);
                        progressIndicator.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * The bar is made visible before starting. If updateProgress has not run, only the visibility
     * changes.
     */
    public void startAnimation() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (animator != null) {
            animator.start();
        }
    }

}
