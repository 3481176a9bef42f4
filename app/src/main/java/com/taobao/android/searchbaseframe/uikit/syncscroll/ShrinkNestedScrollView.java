/*
 * Measures a NestedScrollView so its size follows its children, without calling the base class's
 * own measuring. onMeasure measures each visible child with an unspecified height and takes the
 * largest size plus margins, adding vertical padding. It resolves that against the incoming specs,
 * so the view is as tall as its content but no taller than an AT_MOST or EXACTLY limit. When two
 * or more children ask for match-parent in a pass that is not exact in both dimensions, they are
 * measured again against the size just chosen. measureChildWithMargins is replaced so the height
 * spec it is given is used as passed.
 */
package com.taobao.android.searchbaseframe.uikit.syncscroll;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

public class ShrinkNestedScrollView extends NestedScrollView {
    /**
     * When AndroidInstantRuntime reports support for a method's key, the call goes to this object
     * and the method body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Collects the visible children that ask for match-parent in either dimension during one
     * measure pass. It is cleared at the start of each onMeasure.
     */
    private final ArrayList<View> mMatchParentChildren;

    public ShrinkNestedScrollView(Context context) {
        super(context);
        this.mMatchParentChildren = new ArrayList<>(1);
    }

    public ShrinkNestedScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mMatchParentChildren = new ArrayList<>(1);
    }

    public ShrinkNestedScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mMatchParentChildren = new ArrayList<>(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childWidthSpec;
        int childHeightSpec;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118994")) {
            ipChange.ipc$dispatch("118994", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
            return;
        }
        int childCount = getChildCount();
        // 1073741824 is MeasureSpec.EXACTLY. When both specs are exact, no child is collected for
        // a second pass.
        boolean bothExactly = View.MeasureSpec.getMode(widthMeasureSpec) == 1073741824 && View.MeasureSpec.getMode(heightMeasureSpec) == 1073741824;
        this.mMatchParentChildren.clear();
        int childState = 0;
        int maxChildWidth = 0;
        int maxChildHeight = 0;
        for (int index = 0; index < childCount; index++) {
            View childAt = getChildAt(index);
            // 8 is View.GONE, so gone children take no space, while invisible ones still count.
            if (childAt.getVisibility() != 8) {
                // children are measured with an unspecified height so they may be taller than this view
                measureChildWithMargins(childAt, widthMeasureSpec, 0, View.MeasureSpec.makeMeasureSpec(0, 0), 0);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) childAt.getLayoutParams();
                maxChildWidth = Math.max(maxChildWidth, childAt.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin);
                maxChildHeight = Math.max(maxChildHeight, childAt.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin);
                childState = View.combineMeasuredStates(childState, childAt.getMeasuredState());
                // -1 is MATCH_PARENT in either dimension.
                if (!bothExactly && (layoutParams.width == -1 || layoutParams.height == -1)) {
                    this.mMatchParentChildren.add(childAt);
                }
            }
        }
        // Vertical padding is added to the content height; horizontal padding is not added to the
        // width.
        int height = Math.max(maxChildHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        int width = Math.max(maxChildWidth, getSuggestedMinimumWidth());
        Drawable foreground = getForeground();
        if (foreground != null) {
            height = Math.max(height, foreground.getMinimumHeight());
            width = Math.max(width, foreground.getMinimumWidth());
        }
        // resolveSizeAndState caps the content size by the spec. With AT_MOST 1000, a 600 child
        // plus 10 top and 10 bottom padding gives 620, while a 1200 child gives 1000 with the
        // too-small bit set. Shifting childState by 16 moves the children's height bits into the
        // height slot.
        setMeasuredDimension(View.resolveSizeAndState(width, widthMeasureSpec, childState), View.resolveSizeAndState(height, heightMeasureSpec, childState << 16));
        int size = this.mMatchParentChildren.size();
        // A single match-parent child is not measured again; only with two or more does each one
        // get a second pass.
        if (size > 1) {
            int index = 0;
            while (index < size) {
                View view = this.mMatchParentChildren.get(index);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                if (marginLayoutParams.width == -1) {
                    // A match-parent width becomes an exact spec of this view's measured width
                    // minus the child's margins, never below 0.
                    childWidthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, (getMeasuredWidth() - marginLayoutParams.leftMargin) - marginLayoutParams.rightMargin), 1073741824);
                } else {
                    childWidthSpec = getChildMeasureSpec(widthMeasureSpec, marginLayoutParams.leftMargin + marginLayoutParams.rightMargin, marginLayoutParams.width);
                }
                if (marginLayoutParams.height == -1) {
                    // Likewise for height, so such children fill the height just resolved rather
                    // than keeping their own content height.
                    childHeightSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, (getMeasuredHeight() - marginLayoutParams.topMargin) - marginLayoutParams.bottomMargin), 1073741824);
                } else {
                    // Other heights are measured against the original parent spec, not the
                    // unspecified one used in the first pass.
                    childHeightSpec = getChildMeasureSpec(heightMeasureSpec, marginLayoutParams.topMargin + marginLayoutParams.bottomMargin, marginLayoutParams.height);
                }
                view.measure(childWidthSpec, childHeightSpec);
                index++;
            }
        }
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118965")) {
            ipChange.ipc$dispatch("118965", new Object[]{this, child, new Integer(parentWidthMeasureSpec), new Integer(widthUsed), new Integer(parentHeightMeasureSpec), new Integer(heightUsed)});
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        // Both specs come from getChildMeasureSpec with margins and used space subtracted. Given
        // the unspecified height from onMeasure, a wrap-content or match-parent child gets an
        // unspecified height, and a fixed-height child gets exactly its height.
        child.measure(getChildMeasureSpec(parentWidthMeasureSpec, marginLayoutParams.leftMargin + marginLayoutParams.rightMargin + widthUsed, marginLayoutParams.width), getChildMeasureSpec(parentHeightMeasureSpec, marginLayoutParams.topMargin + marginLayoutParams.bottomMargin + heightUsed, marginLayoutParams.height));
    }
}
