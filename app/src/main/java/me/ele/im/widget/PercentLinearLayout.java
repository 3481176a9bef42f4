/*
 * A horizontal LinearLayout whose width becomes (available width − offset) × percent. This happens
 * only once setPercent has set a new value and only when the parent gives an AT_MOST width.
 * EXACTLY and UNSPECIFIED widths are measured as usual.
 */
package me.ele.im.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import me.ele.im.R;

/**
 * 支持按百分比设置宽度的LinearLayout。
 */
public class PercentLinearLayout extends LinearLayout {

    private float percent = 0f;

    /**
     * Set only by setPercent and never cleared again.
     */
    private boolean percentEnabled = false;

    // 按百分比计算宽度前，先从可用宽度中减去的偏移量
    private final int offsetPx;

    public PercentLinearLayout(Context context) {
        this(context, null);
    }

    public PercentLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PercentLinearLayout);

        offsetPx = ta.getDimensionPixelSize(R.styleable.PercentLinearLayout_pll_offset, 0);

        ta.recycle();
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (percentEnabled) {
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
                // For example, AT_MOST 1000 px, offset 100 and percent 0.6 give an exact width of
                // 540, truncated toward zero.
                int width = (int) ((MeasureSpec.getSize(widthMeasureSpec) - offsetPx) * percent);
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setPercent(float percent) {
        // Because percent starts at 0f, a first call with 0f changes nothing and leaves percent
        // mode off.
        if (this.percent != percent) {
            this.percent = percent;
            percentEnabled = true;
            requestLayout();
        }
    }
}
