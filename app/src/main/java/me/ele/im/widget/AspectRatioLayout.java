/*
 * Sizes a FrameLayout to a width/height ratio read from the aspect ratio attribute. In onMeasure a
 * width that is match-parent or fixed sets the height, and otherwise a match-parent or fixed
 * height sets the width. A ratio of 0 or less keeps normal measuring.
 */
package me.ele.im.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.ele.im.R;

/**
 * 按照指定宽高比来调整自身大小。
 */
public class AspectRatioLayout extends FrameLayout {

    private final float aspectRatio;

    public AspectRatioLayout(@NonNull Context context) {
        this(context, null);
    }

    public AspectRatioLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioLayout);
        // Defaults to 0, which turns the ratio off.
        aspectRatio = ta.getFloat(R.styleable.AspectRatioLayout_arl_aspect_ratio, 0);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            ViewGroup.LayoutParams params = getLayoutParams();

            // Width wins when both are fixed. WRAP_CONTENT (-2) fails both tests, and MATCH_PARENT
            // (-1) is negative, so it needs its own check.
            if (params.width == ViewGroup.LayoutParams.MATCH_PARENT || params.width >= 0) {
                // 宽度已固定时，按照aspectRatio调整高度
                int originalWidth = getDefaultSize(0, widthMeasureSpec);
                // getDefaultSize returns the spec size for AT_MOST and EXACTLY and 0 for
                // UNSPECIFIED; e.g. width 300 px and ratio 1.5 give an exact height of 200.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (originalWidth / aspectRatio), MeasureSpec.EXACTLY);
            } else if (params.height == ViewGroup.LayoutParams.MATCH_PARENT || params.height >= 0) {
                // 高度已固定时，按照aspectRatio调整宽度
                int originalHeight = getDefaultSize(0, heightMeasureSpec);
                // For example, height 200 px and ratio 1.5 give an exact width of 300, truncated
                // toward zero.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (originalHeight * aspectRatio), MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
