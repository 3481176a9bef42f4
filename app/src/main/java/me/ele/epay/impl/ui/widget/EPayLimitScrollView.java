/*
 * Caps the height of a scroll view at a maxHeight read from layout attributes. onMeasure turns a
 * positive cap into an AT_MOST measure spec, so the view grows with its content up to the cap and
 * then scrolls. A cap of zero or less passes the parent's spec through unchanged.
 */
package me.ele.epay.impl.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import me.ele.R;

public class EPayLimitScrollView extends ScrollView {
    private int maxHeight = 0;

    public EPayLimitScrollView(Context context) {
        // No attributes are read here, so maxHeight stays 0 and no cap applies.
        super(context);
    }

    public EPayLimitScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EPayLimitScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EPayLimitScrollView);
        // getLayoutDimension also accepts match_parent or wrap_content, which yield negative
        // values and so leave the view uncapped.
        maxHeight = a.getLayoutDimension(R.styleable.EPayLimitScrollView_maxHeight, maxHeight);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, with a 300px cap and a parent offering exactly 800px, the view is measured
        // at no more than 300px.
        int height = maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, height);
    }
}
