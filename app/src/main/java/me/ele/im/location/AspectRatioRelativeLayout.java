/*
 * Relative layout that, when its aspectRatio attribute holds a positive number, derives one side
 * from the other so that content width divided by content height equals that ratio. Width takes
 * priority: a fixed or match_parent width sets the height exactly; only otherwise does a fixed or
 * match_parent height set the width. With wrap_content on both sides, measuring is left to
 * RelativeLayout.
 */
package me.ele.im.location;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import me.ele.R;

public class AspectRatioRelativeLayout extends RelativeLayout {
    /**
     * Any value of zero or below disables the ratio logic in onMeasure.
     */
    private float aspectRatio = -1;

    public AspectRatioRelativeLayout(Context context) {
        this(context, null);
    }

    public AspectRatioRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioRelativeLayout);
        try {
            // A missing attribute makes getString return null, and parseFloat throws on that or on
            // non-numeric text; both cases fall back to -1.
            aspectRatio = Float.parseFloat(a.getString(R.styleable.AspectRatioRelativeLayout_aspectRatio));
        } catch (Exception e) {
            aspectRatio = -1;
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            // The cast expects the parent to have supplied RelativeLayout.LayoutParams.
            LayoutParams layoutParams = (LayoutParams) getLayoutParams();
            if (layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT || layoutParams.width >= 0) {
                // getDefaultSize gives the spec size for EXACTLY and AT_MOST and 0 for
                // UNSPECIFIED; e.g. width 1000, horizontal padding 40, ratio 2 and vertical
                // padding 20 give (960 / 2) + 20 = 500 as the exact height.
                int includeWidth = getDefaultSize(0, widthMeasureSpec) - getHorizontalPadding();
                int height = (int) (includeWidth / aspectRatio) + getVerticalPadding();
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else {
                if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT || layoutParams.height >= 0) {
                    int includeHeight = getDefaultSize(0, heightMeasureSpec) - getVerticalPadding();
                    // Mirror case: content height 300 at ratio 2 gives a content width of 600,
                    // plus horizontal padding.
                    int width = (int) (includeHeight * aspectRatio) + getHorizontalPadding();
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int getHorizontalPadding() {
        return getPaddingLeft() + getPaddingRight();
    }

    private int getVerticalPadding() {
        return getPaddingTop() + getPaddingBottom();
    }
}
