/*
 * FrameLayout that takes its measured height from its first child; CustomRecyclerView can add
 * children to it during layout without a new layout request.
 */
package me.ele.search.newsearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import me.ele.R;

public class StickyWrapView extends FrameLayout {

    public int mCalcdHeight;
    private int mLastChildHeight;
    /**
     * Tag key under which CustomRecyclerView.addViewExt looks for a holder whose layout status it
     * toggles around an in-layout add.
     */
    public static int PUT_MUSView_INLayout = R.id.xs_put_mus_inlayout_manual;

    public StickyWrapView(Context context) {
        super(context);
    }

    public StickyWrapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyWrapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StickyWrapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no child, the last recorded child height is kept, 0 if none was ever measured; the
        // width comes from the normal FrameLayout measure.
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            mLastChildHeight = child.getMeasuredHeight();
        }
        setMeasuredDimension(getMeasuredWidth(), mLastChildHeight);
    }

    public void addViewInLayoutExt(View child, int index) {
        // Public entry to the protected addViewInLayout, so another class can add a child without
        // a layout request.
        addViewInLayout(child, index, child.getLayoutParams() == null ? generateDefaultLayoutParams() : child.getLayoutParams());
    }
}
