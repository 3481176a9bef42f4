/*
 * A ScrollView whose height is capped by the max_height attribute, so it grows with its content up
 * to that cap and scrolls beyond it.
 */
package me.ele.shopping.ui.shop.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import me.ele.DisplayUtils;
import me.ele.shopping.R;

public class MaxHeightScrollView extends ScrollView {

    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.sp_MaxHeightScrollView);
        // Read in pixels. Without the attribute, the cap is 100dp converted for the screen
        // density.
        maxHeight = a.getDimensionPixelOffset(R.styleable.sp_MaxHeightScrollView_max_height, DisplayUtils.dp2px(100.0F));
        // The TypedArray has to be recycled once values are read, as Android requires.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced with AT_MOST maxHeight. Shorter content keeps its
        // own height, and taller content is limited to the cap and scrolls.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
