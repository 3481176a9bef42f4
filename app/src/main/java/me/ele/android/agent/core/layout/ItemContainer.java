/*
 * A ViewGroup that keeps exactly one child. Every addView overload removes existing children,
 * inserts the new child at index 0, records it as itemView and copies the child's width and height
 * onto the container's own layout params, so the container's parent sizes it as it would size the
 * child. Measuring hands the child the incoming size as an exact constraint and reports the
 * child's measured size. Layout stretches each child over the container's bounds.
 */
package me.ele.android.agent.core.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import me.ele.base.log.LogUtil2;

/**
 * 只包含一个子View，支持View测量尺寸高于父容器尺寸
 * 注意：不要对这个容器设置相关的LayoutParams，一切的设置都是作用于其唯一的childView
 *
 */
public class ItemContainer extends ViewGroup {

    /**
     * The single child, set by every addView overload; while it is null or GONE, onMeasure reports
     * 0 by 0.
     */
    private View itemView;

    public ItemContainer(Context context) {
        super(context);
        init();
    }

    public ItemContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ItemContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public View getItemView() {
        return itemView;
    }

    @Override
    public void addView(View child) {
        removeAllViews();
        super.addView(child, 0);
        this.itemView = child;
        updateItemContainerLayoutParams();
    }

    /**
     * With no params of its own yet, the container adopts the child's params object itself;
     * otherwise only width and height are copied. The child always has params here, because
     * super.addView supplies defaults when it has none.
     */
    private void updateItemContainerLayoutParams() {
        LayoutParams layoutParams = getLayoutParams();
        LayoutParams itemLayoutParams = itemView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = itemLayoutParams;
        } else {
            layoutParams.width = itemLayoutParams.width;
            layoutParams.height = itemLayoutParams.height;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * The index is ignored, since the child is always placed at 0.
     */
    @Override
    public void addView(View child, int index) {
        removeAllViews();
        super.addView(child, 0);
        this.itemView = child;
        updateItemContainerLayoutParams();
    }

    @Override
    public void addView(View child, int width, int height) {
        // Example: addView(child, 300, WRAP_CONTENT) starts from the default match-parent and
        // wrap-content params and ends with a width of 300 and wrap-content height.
        removeAllViews();
        final LayoutParams params = generateDefaultLayoutParams();
        params.width = width;
        params.height = height;
        super.addView(child, 0, params);
        this.itemView = child;
        updateItemContainerLayoutParams();
    }

    @Override
    public void addView(View child, LayoutParams params) {
        removeAllViews();
        super.addView(child, 0, params);
        this.itemView = child;
        updateItemContainerLayoutParams();
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        removeAllViews();
        super.addView(child, 0, params);
        this.itemView = child;
        updateItemContainerLayoutParams();
    }

    /**
     * Rejecting other params types makes ViewGroup convert them through
     * generateLayoutParams(LayoutParams), so children carry RecyclerView.LayoutParams.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof RecyclerView.LayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new RecyclerView.LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Copying from MarginLayoutParams keeps the margins; other params keep only width and
        // height.
        return p instanceof MarginLayoutParams ? new RecyclerView.LayoutParams((MarginLayoutParams) p)
            : new RecyclerView.LayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child fills the container from its origin, ignoring margins and the child's own
            // measured size.
            child.layout(0, 0, r - l, b - t);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Setting 0 first means the early return still sets a measured dimension, as onMeasure
        // must.
        setMeasuredDimension(0, 0);
        if (itemView == null || itemView.getVisibility() == View.GONE) {
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthMode = MeasureSpec.UNSPECIFIED;
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            childWidthMode = MeasureSpec.EXACTLY;
        }
        int childHeightMode = MeasureSpec.UNSPECIFIED;
        if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
            childHeightMode = MeasureSpec.EXACTLY;
        }
        measureChild(itemView, MeasureSpec.makeMeasureSpec(widthSize, childWidthMode), MeasureSpec.makeMeasureSpec(heightSize, childHeightMode));
        setMeasuredDimension(itemView.getMeasuredWidth(), itemView.getMeasuredHeight());
        LogUtil2.debug("ItemContainer", "Measure (" + itemView.getMeasuredWidth() + ", " + itemView.getMeasuredHeight() + ")");
    }

    /**
     * Hook run at the end of every constructor; subclass fields are not yet initialized when it
     * runs.
     */
    protected void init() {
        // do nothing
    }
}
