/*
 * A horizontal LinearLayout whose width can be set from outside in dp: setWidth converts the value
 * to pixels, subtracts a 28 dp padding and requests a layout. onMeasure then forces that width
 * whenever the parent offers an AT_MOST width.
 */
package me.ele.im.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import me.ele.im.location.DisplayUtil;

public class PercentLinearLayout extends LinearLayout {
    private int padding = 56;
    private int mVoiceWidth = 0;
    private boolean mIsPercentSet = false;

    public PercentLinearLayout(Context context) {
        this(context, null);
    }

    public PercentLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Overwrites the initial 56, so setWidth always subtracts the pixel value of 28 dp.
        padding = DisplayUtil.dpToPx(28);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before any setWidth call, or under EXACTLY or UNSPECIFIED width specs, the normal
        // measure runs unchanged.
        if (mIsPercentSet && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(mVoiceWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setWidth(int width) {
        if (mVoiceWidth != width) {
            mIsPercentSet = true;
            // If dpToPx(100) is 200 and padding is 56, the forced width becomes 144 px.
            width = DisplayUtil.dpToPx(width) - padding;
            mVoiceWidth = width;
            requestLayout();
        }
    }
}
