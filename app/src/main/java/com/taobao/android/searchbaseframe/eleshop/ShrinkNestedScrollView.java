/*
 * Lays out content that shrinks to fit. onMeasure follows the FrameLayout pattern: it measures
 * each non-gone child with an unspecified height and sizes this view to the largest child plus
 * margins. Vertical padding, the minimum size and the foreground's minimum size are also taken
 * into account. Match-parent children are then measured again with exact specs. The
 * measureChildWithMargins override builds both child specs from the specs it is given, so the
 * unspecified height from onMeasure is what reaches the children.
 */
package com.taobao.android.searchbaseframe.eleshop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class ShrinkNestedScrollView extends NestedScrollView {
    private static transient IpChange $ipChange;
    /**
     * Cleared and refilled on every measure pass; it is only used within one onMeasure call.
     */
    private final ArrayList<View> mMatchParentChildren = new ArrayList<>(1);

    static {
        ReportUtil.addClassCallTime(1167032827);
    }

    public ShrinkNestedScrollView(Context context) {
        super(context);
    }

    public ShrinkNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShrinkNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31067")) {
            change.ipc$dispatch("31067", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        int visibleCount = getChildCount();
        // True unless both width and height specs are EXACTLY. Only then can this view's final
        // size differ from the spec, so match-parent children are collected for a second pass.
        boolean measureMatchParentChildren = (View.MeasureSpec.getMode(widthMeasureSpec) == 1073741824 && View.MeasureSpec.getMode(heightMeasureSpec) == 1073741824) ? false : true;
        this.mMatchParentChildren.clear();
        int maxWidth = 0;
        int maxHeight = 0;
        int childState = 0;
        for (int i = 0; i < visibleCount; i++) {
            View child = getChildAt(i);
            // A visibility of 8 is View.GONE; gone children add nothing to the size and are not
            // remeasured.
            if (child.getVisibility() != 8) {
                // children are measured with an unspecified height so they can shrink to their content
                measureChildWithMargins(child, widthMeasureSpec, 0, View.MeasureSpec.makeMeasureSpec(0, 0), 0);
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                // Children must carry FrameLayout.LayoutParams, otherwise this cast throws.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutParams;
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                childState = combineMeasuredStates(childState, child.getMeasuredState());
                if (measureMatchParentChildren && (lp.width == -1 || lp.height == -1)) {
                    this.mMatchParentChildren.add(child);
                }
            }
        }
        // Example: the tallest child is 300 px with 10 px top and bottom margins, giving 320;
        // padding of 8 + 8 makes 336. That is then raised to the suggested minimum height if it is
        // larger.
        int paddedHeight = maxHeight + getPaddingTop() + getPaddingBottom();
        int finalHeight = Math.max(paddedHeight, getSuggestedMinimumHeight());
        int finalWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
        Drawable drawable = getForeground();
        if (drawable != null) {
            finalHeight = Math.max(finalHeight, drawable.getMinimumHeight());
            finalWidth = Math.max(finalWidth, drawable.getMinimumWidth());
        }
        // resolveSizeAndState clips to the parent spec. With AT_MOST 200 and a wanted height of
        // 336, the height becomes 200 with the too-small flag set. Shifting the child state by 16
        // moves it into the height state bits.
        setMeasuredDimension(resolveSizeAndState(finalWidth, widthMeasureSpec, childState), resolveSizeAndState(finalHeight, heightMeasureSpec, childState << 16));
        int matchParentCount = this.mMatchParentChildren.size();
        // Children are measured again only when more than one was collected; a single match-parent
        // child keeps its first measurement.
        if (matchParentCount > 1) {
            for (int index = 0; index < matchParentCount; index++) {
                View matchChild = this.mMatchParentChildren.get(index);
                ViewGroup.LayoutParams matchLayoutParams = matchChild.getLayoutParams();
                ViewGroup.MarginLayoutParams matchLp = (ViewGroup.MarginLayoutParams) matchLayoutParams;
                // For a match-parent width, this gives EXACTLY the measured width minus the
                // margins, floored at 0. For example, 400 wide with 16 + 16 margins gives exactly
                // 368. Other widths fall back to getChildMeasureSpec on the original spec.
                int childWidthMeasureSpec = matchLp.width == -1 ? View.MeasureSpec.makeMeasureSpec(Math.max(0, (getMeasuredWidth() - matchLp.leftMargin) - matchLp.rightMargin), 1073741824) : getChildMeasureSpec(widthMeasureSpec, matchLp.leftMargin + matchLp.rightMargin, matchLp.width);
                // Uses this view's final measured height, so a match-parent child fills the shrunk
                // height rather than the parent's spec.
                int childHeightMeasureSpec = matchLp.height == -1 ? View.MeasureSpec.makeMeasureSpec(Math.max(0, (getMeasuredHeight() - matchLp.topMargin) - matchLp.bottomMargin), 1073741824) : getChildMeasureSpec(heightMeasureSpec, matchLp.topMargin + matchLp.bottomMargin, matchLp.height);
                matchChild.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31054")) {
            change.ipc$dispatch("31054", new Object[]{this, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed});
            return;
        }
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutParams;
        int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
        int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, lp.topMargin + lp.bottomMargin + heightUsed, lp.height);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }
}
