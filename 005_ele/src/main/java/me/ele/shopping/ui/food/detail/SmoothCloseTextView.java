/*
 * Shows a pull-to-close hint whose two overlapping labels swap when a drag progress value crosses
 * 0.6. setSmoothPercent moves and fades the hint with that progress, isOverThreshold reports
 * whether the last stored progress reached the threshold, and setGone freezes the hint with its
 * first label hidden.
 */
package me.ele.shopping.ui.food.detail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.ele.ScreenUtils;

public class SmoothCloseTextView extends FrameLayout {
    private TextView slideText;
    private TextView releaseText;
    private float percent;
    private static final float closeThreshold = 0.6f;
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
        slideText = new TextView(getContext());
        releaseText = new TextView(getContext());
        slideText.setTextColor(Color.LTGRAY);
        slideText.setTextSize(12);
        slideText.setText("下滑关闭");
        releaseText.setTextColor(Color.LTGRAY);
        releaseText.setTextSize(12);
        releaseText.setText("释放关闭");
        addView(slideText);
        addView(releaseText);
    }

    /**
     * The raw percent is stored before clamping, so isOverThreshold still sees values above 1,
     * while the translation stops at 40dp. Below the threshold the view fades in with progress and
     * shows slideText, so 0.3 gives alpha 0.3; from 0.6 on it is opaque and shows releaseText.
     */
    public void setSmoothPercent(float percent) {
        // While gone, only slideText is hidden, and percent keeps its last value.
        if (gone) {
            slideText.setAlpha(0);
        } else {
            this.percent = percent;
            if (percent > 1) {
                percent = 1;
            }
            setTranslationY(percent * ScreenUtils.dpToPx(40));
            if (percent < closeThreshold) {
                setAlpha(percent);
                slideText.setAlpha(1);
                releaseText.setAlpha(0);
            } else {
                setAlpha(1);
                slideText.setAlpha(0);
                releaseText.setAlpha(1);
            }
        }
    }

    public void setGone(boolean gone) {
        this.gone = gone;
        slideText.setAlpha(0);
    }

    public boolean isOverThreshold() {
        return percent >= closeThreshold;
    }
}
