/*
 * Caps a ScrollView's height at a maximum, read in pixels from the mhsv_maxHeight attribute or set
 * later. With no attribute the cap is Integer.MAX_VALUE, so the parent's height limit applies
 * alone.
 */
package me.ele.newretail.order.ui.detail.mist.action.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import me.ele.R;

public class MaxHeightScrollView extends ScrollView {

    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        maxHeight = typedArray.getDimensionPixelSize(R.styleable.MaxHeightScrollView_mhsv_maxHeight, Integer.MAX_VALUE);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Uses AT_MOST of the smaller height. With a parent height of 800 and a cap of 500, short
        // content wraps and taller content scrolls inside 500.
        int newMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.min(maxHeight, height), MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newMeasureSpec);
    }

    /**
     * Does not request a layout, so a new value applies on the next measure.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
