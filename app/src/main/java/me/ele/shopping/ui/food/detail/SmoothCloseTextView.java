/*
 * Shows a pull-to-close hint that slides down and fades in as a caller reports drag progress,
 * switching from a "slide down to close" label to a "release to close" label once progress reaches
 * a threshold. The caller feeds progress through setSmoothPercent and then asks isPastThreshold
 * whether a release should close. setGone hides the first label and makes later progress updates
 * do nothing. Both labels sit stacked in the same frame, and only their alpha decides which one
 * shows.
 */
package me.ele.shopping.ui.food.detail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.ele.DisplayUtils;

public class SmoothCloseTextView extends FrameLayout {
    /**
     * Progress at or above this value swaps the labels and makes isPastThreshold return true.
     */
    private static final float CLOSE_THRESHOLD = 0.6f;
    private float smoothPercent;
    private TextView closeHintView;
    private TextView releaseHintView;
    private boolean gone;

    public SmoothCloseTextView(Context context) {
        this(context, null);
    }

    public SmoothCloseTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothCloseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        closeHintView = new TextView(getContext());
        releaseHintView = new TextView(getContext());
        closeHintView.setTextColor(Color.LTGRAY);
        closeHintView.setTextSize(12.0f);
        closeHintView.setText("下滑关闭");
        releaseHintView.setTextColor(Color.LTGRAY);
        releaseHintView.setTextSize(12.0f);
        releaseHintView.setText("释放关闭");
        addView(closeHintView);
        addView(releaseHintView);
    }

    public void setSmoothPercent(float smoothPercent) {
        // While gone, smoothPercent is not stored, so isPastThreshold keeps answering from the
        // last progress seen before hiding.
        if (this.gone) {
            closeHintView.setAlpha(0.0f);
            return;
        }
        this.smoothPercent = smoothPercent;
        // Slide distance is capped at 40dp: 0.5 moves 20dp, and 1.5 is clamped to 1 and moves the
        // full 40dp.
        setTranslationY(((float) DisplayUtils.dp2px(40.0f)) * (smoothPercent > 1.0f ? 1.0f : smoothPercent));
        if (smoothPercent < CLOSE_THRESHOLD) {
            // Below the threshold the whole view fades with progress, so 0.3 gives alpha 0.3; from
            // 0.6 up it is fully opaque.
            setAlpha(smoothPercent);
            closeHintView.setAlpha(1.0f);
            releaseHintView.setAlpha(0.0f);
            return;
        }
        setAlpha(1.0f);
        closeHintView.setAlpha(0.0f);
        releaseHintView.setAlpha(1.0f);
    }

    public void setGone(boolean gone) {
        this.gone = gone;
        closeHintView.setAlpha(0.0f);
    }

    public boolean isPastThreshold() {
        return this.smoothPercent >= CLOSE_THRESHOLD;
    }
}
