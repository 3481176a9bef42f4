/*
 * Measures a RelativeLayout so that, when a positive aspect ratio (width divided by height) is
 * configured, one dimension is forced from the other before normal measurement runs. Width is
 * checked first, so height is derived from it if both are set.
 */
package me.ele.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import me.ele.R;

/**
 * A RelativeLayout that derives one dimension from the other using the configured aspect ratio
 * (width / height).
 */
public class AspectRatioRelativeLayout extends RelativeLayout {


    /**
     * Read once in the constructor. Any value at or below zero turns the ratio logic off.
     */
    private float aspectRatio;

    public AspectRatioRelativeLayout(Context context) {
        this(context, null);
    }

    public AspectRatioRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioRelativeLayout);
        // The default of -1 keeps the layout measuring normally when the attribute is absent.
        aspectRatio = a.getFloat(0, -1.0F);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0.0f) {
            final ViewGroup.LayoutParams lp = getLayoutParams();
            // WRAP_CONTENT is negative and is not MATCH_PARENT, so it falls through to the height
            // check.
            if (lp.width == LayoutParams.MATCH_PARENT || lp.width >= 0) {
                //如果设置了明确的width，则高度按比例缩放
                int width = getDefaultSize(0, widthMeasureSpec);
                // For example, width 300 with ratio 1.5 gives height 200. The cast truncates any
                // fraction.
                int height = (int) (width / aspectRatio);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else {
                //否则宽度按比例缩放
                if (lp.height == LayoutParams.MATCH_PARENT || lp.height >= 0) {
                    int height = getDefaultSize(0, heightMeasureSpec);
                    // For example, height 200 with ratio 1.5 gives width 300.
                    int width = (int) (height * aspectRatio);
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                }
            }
        }
        // If neither dimension is fixed, both original specs pass through unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
