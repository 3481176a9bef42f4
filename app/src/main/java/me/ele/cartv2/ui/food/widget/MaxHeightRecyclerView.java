/*
 * Caps a RecyclerView's height at a maxHeight attribute read from XML: the list measures as usual,
 * then its height is clamped if it exceeds the cap. Without the attribute, or when built in code,
 * the cap stays -1 and measurement is left alone.
 */
package me.ele.cartv2.ui.food.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import me.ele.R;

public class MaxHeightRecyclerView extends RecyclerView {

    private static final int UNDEFINED = -1;

    private int mMaxHeight = UNDEFINED;

    public MaxHeightRecyclerView(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    protected void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        if (null != attrs) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.sp_MaxHeightRecyclerView);
            // Converts the dimension to whole pixels; UNDEFINED is returned when the attribute is
            // absent.
            mMaxHeight = ta.getDimensionPixelOffset(R.styleable.sp_MaxHeightRecyclerView_maxHeight, UNDEFINED);

            // The TypedArray must be recycled once its values have been read.
            ta.recycle();
        }

    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // With a 400px cap, a measured 650px becomes 400px and a measured 300px stays 300px; a cap
        // of 0 also applies, since the check is >= 0.
        if (mMaxHeight >= 0 && getMeasuredHeight() > mMaxHeight) {
            setMeasuredDimension(getMeasuredWidth(), mMaxHeight);
        }
    }
}
