/*
 * Provides a ScrollView whose measured height is capped by the mhsv_maxHeight attribute; with the
 * attribute absent, the cap is Integer.MAX_VALUE and only the parent's limit applies.
 */
package me.ele.design.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import me.ele.R;

public class MaxHeightScrollView extends ScrollView {

    private final int maxHeight;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        maxHeight = array.getDimensionPixelSize(R.styleable.MaxHeightScrollView_mhsv_maxHeight, Integer.MAX_VALUE);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the smaller of the cap and the offered height as an AT_MOST limit; with a 300 px
        // cap and 500 px offered, the view measures at most 300 px.
        int maxHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(maxHeight, MeasureSpec.getSize
                (heightMeasureSpec)), MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, maxHeightMeasureSpec);
    }
}
