/*
 * Lays out a container that measures each child against its own specs and takes its size from the
 * spec, falling back to the screen's width and height. Each visible child is placed at its top and
 * left margins, offset from the l and t passed to onLayout, with no stacking between children, so
 * children can overlap. Children inflated from XML always get WRAP_CONTENT with zero margins.
 */
package me.ele.order.ui.detail.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.ScreenUtils;

public class FixedLocationLayout extends ViewGroup {
    /**
     * Checked at the start of each method: when AndroidInstantRuntime.support reports a handler
     * for the method's key, the call is forwarded to it and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1278655668);
    }

    public FixedLocationLayout(@NonNull Context context) {
        super(context);
    }

    public FixedLocationLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedLocationLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39688")) {
            change.ipc$dispatch("39688", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Children must be measured here, because onLayout relies on getMeasuredWidth and
        // getMeasuredHeight. GONE children are skipped by measureChildren.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // The screen size is the fallback used when the parent leaves a dimension open.
        setMeasuredDimension(measureDimension(ScreenUtils.getScreenWidth(), widthMeasureSpec),
                measureDimension(ScreenUtils.getScreenHeight(), heightMeasureSpec));
    }

    /**
     * Resolves one dimension from its spec. For example, with defaultSize 1080, EXACTLY 500 gives
     * 500, AT_MOST 800 gives 800, AT_MOST 1200 gives 1080, and UNSPECIFIED gives 1080.
     */
    private int measureDimension(int defaultSize, int measureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39658")) {
            return ((Integer) change.ipc$dispatch("39658", new Object[]{this, defaultSize, measureSpec})).intValue();
        }

        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    @Override
    public android.view.ViewGroup.MarginLayoutParams generateLayoutParams(AttributeSet attrs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39652")) {
            return (android.view.ViewGroup.MarginLayoutParams) change.ipc$dispatch("39652", new Object[]{this, attrs});
        }
        // The attrs are not read, so any layout_width, layout_height or margin set in XML is
        // dropped for children of this layout.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39676")) {
            change.ipc$dispatch("39676", new Object[]{this, changed, l, t, r, b});
            return;
        }

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            // Every child must carry MarginLayoutParams, or this cast throws. Children added in
            // code with plain LayoutParams would fail here.
            MarginLayoutParams param = (MarginLayoutParams) child.getLayoutParams();
            // Example: with l=0, t=0, leftMargin 10, topMargin 0 and a 50x20 measured child, the
            // child is laid out at (10, 0, 60, 20).
            int cl = l + param.leftMargin;
            int ct = t + param.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39699")) {
            return ((Boolean) change.ipc$dispatch("39699", new Object[]{this})).booleanValue();
        }
        // Returning false shows a child's pressed state at once instead of delaying it, which
        // suits a container that does not scroll.
        return false;
    }
}
