package me.ele.order.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * Layout params of a {@link FlowLayout} child: its size, margins and its own gravity within the
 * line (android:layout_gravity). FlowLayout uses only a vertical gravity of the child.
 */
public class FlowLayoutParams extends ViewGroup.MarginLayoutParams {

    private static final int[] ATTRS = {android.R.attr.layout_gravity};

    public int gravity = Gravity.NO_GRAVITY;

    public FlowLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        try {
            gravity = a.getInt(0, Gravity.NO_GRAVITY);
        } finally {
            a.recycle();
        }
    }

    public FlowLayoutParams(int width, int height) {
        super(width, height);
    }

    public FlowLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
        if (source instanceof FlowLayoutParams) {
            gravity = ((FlowLayoutParams) source).gravity;
        }
    }
}
