/*
 * Lays out child views in a scrolling grid made of lines. Items are grouped into line
 * LinearLayouts held by contentLayout, which sits inside one scroll view: a HorizontalScrollView
 * when gridDirection is "row" and a vertical NestedScrollView otherwise. setGridDirection is the
 * only path that attaches contentLayout to a scroll view, so the grid shows nothing until it has
 * been called; spacing must be set before addItem, because margins are computed when an item or
 * line is added. Padding is moved onto contentLayout so that it scrolls with the items, and
 * attach, detach, focus and size callbacks are passed on to an optional EditTextListener.
 */
package com.lorradex.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.qu.EditTextListener;
import com.lorradex.zs.VersionInfo;

@VersionInfo(version = {0, 1, 103, 656})
public class UgenGridView extends FrameLayout {
    private static transient IpChange $ipChange;
    // Parent of every line container; its orientation sets how lines stack and is updated by
    // relayout.
    public final LinearLayout contentLayout;
    public int verticalSpacing;
    public NestedScrollView verticalScrollView;
    public HorizontalScrollView horizontalScrollView;
    public int horizontalSpacing;
    // After setGridDirection it holds only "row" or "column"; every layout decision compares it
    // against "row", so any other value acts as "column".
    public String gridDirection = "column";
    public EditTextListener listener;

    // A plain NestedScrollView subclass with no added behavior, used as the vertical scroll
    // container.
    @VersionInfo(version = {0, 1, 103, 104})
    private static class VerticalScrollView2 extends NestedScrollView {
        public VerticalScrollView2(Context context) {
            super(context);
        }
    }

    public UgenGridView(Context context) {
        this(context, null);
    }

    public UgenGridView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    // contentLayout is created here but not added as a child, and clipping to padding is turned
    // off so content can draw into the padding area.
    public UgenGridView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.contentLayout = new LinearLayout(context);
        setClipToPadding(false);
    }

    public void setGridDirection(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198822")) {
            ipChange.ipc$dispatch("198822", new Object[]{this, str});
            return;
        }
        // Any value other than "row", null included, falls back to "column"; relayout then
        // reattaches contentLayout to the matching scroll view.
        this.gridDirection = !"row".equals(str) ? "column" : "row";
        relayout();
    }

    @Override
    public void setPadding(int i, int i2, int i3, int i4) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198825")) {
            ipChange.ipc$dispatch("198825", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)});
            return;
        }
        // The frame keeps zero padding and contentLayout takes the values, so the padding moves
        // with the scrolled content instead of shrinking the viewport.
        super.setPadding(0, 0, 0, 0);
        this.contentLayout.setPadding(i, i2, i3, i4);
    }

    public void setHorizontalSpacing(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198823")) {
            ipChange.ipc$dispatch("198823", new Object[]{this, Integer.valueOf(i)});
        } else {
            // Negative values are clamped to 0, so setHorizontalSpacing(-5) stores 0; margins
            // already applied are not changed.
            this.horizontalSpacing = Math.max(i, 0);
        }
    }

    public void setVerticalSpacing(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198826")) {
            ipChange.ipc$dispatch("198826", new Object[]{this, Integer.valueOf(i)});
        } else {
            this.verticalSpacing = Math.max(i, 0);
        }
    }

    public void removeAllItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198830")) {
            ipChange.ipc$dispatch("198830", new Object[]{this});
        } else {
            this.contentLayout.removeAllViews();
        }
    }

    // Adds view to line i inside a new wrapper sized i2 by i3. z drops the item's spacing margin
    // and z2 drops the line's margin; in "row" mode items are spaced below and lines to the right,
    // in "column" mode items to the right and lines below. A null view is ignored.
    public void addItem(View view, int i, boolean z, boolean z2, int i2, int i3) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198832")) {
            ipChange.ipc$dispatch("198832", new Object[]{this, view, Integer.valueOf(i), Boolean.valueOf(z), Boolean.valueOf(z2), Integer.valueOf(i2), Integer.valueOf(i3)});
        } else if (view != null) {
            // When i is negative or past the last line, a new line is appended at the end, so with
            // two lines an index of 5 creates the line at index 2, not 5.
            LinearLayout orCreateLine = getOrCreateLine(i, z2);
            FrameLayout frameLayout = new FrameLayout(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i2, i3);
            if ("row".equals(this.gridDirection)) {
                layoutParams.bottomMargin = z ? 0 : this.verticalSpacing;
            } else {
                layoutParams.rightMargin = z ? 0 : this.horizontalSpacing;
            }
            // The view fills its wrapper (MATCH_PARENT is -1), so the wrapper's i2 and i3 decide
            // the cell size.
            view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            // Android throws if addView gets a view that already has a parent, so the view is
            // first removed from wherever it currently sits.
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            frameLayout.addView(view);
            orCreateLine.addView(frameLayout, layoutParams);
        }
    }

    @Override
    public void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198818")) {
            ipChange.ipc$dispatch("198818", new Object[]{this});
            return;
        }
        // Each lifecycle override calls super first and then notifies the listener, if one is set.
        super.onAttachedToWindow();
        EditTextListener editTextListener = this.listener;
        if (editTextListener != null) {
            editTextListener.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198819")) {
            ipChange.ipc$dispatch("198819", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        EditTextListener editTextListener = this.listener;
        if (editTextListener != null) {
            editTextListener.onDetachedFromWindow();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198821")) {
            ipChange.ipc$dispatch("198821", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        super.onWindowFocusChanged(z);
        EditTextListener editTextListener = this.listener;
        if (editTextListener != null) {
            editTextListener.onWindowFocusChanged(z);
        }
    }

    @Override
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198820")) {
            ipChange.ipc$dispatch("198820", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)});
            return;
        }
        super.onSizeChanged(i, i2, i3, i4);
        EditTextListener editTextListener = this.listener;
        if (editTextListener != null) {
            editTextListener.onSizeChanged(i, i2, i3, i4);
        }
    }

    public void setListener(EditTextListener editTextListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198828")) {
            ipChange.ipc$dispatch("198828", new Object[]{this, editTextListener});
            return;
        }
        this.listener = editTextListener;
    }

    // Makes the active scroll view the frame's only child and moves contentLayout into it; both
    // scroll views are cached, so switching direction back and forth reuses them.
    private void relayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198817")) {
            ipChange.ipc$dispatch("198817", new Object[]{this});
            return;
        }
        View orCreateActiveScrollView = getOrCreateActiveScrollView();
        // Skips the rebuild when the active scroll view is already the single child; otherwise all
        // children, including the other scroll view, are removed.
        if (getChildCount() != 1 || getChildAt(0) != orCreateActiveScrollView) {
            removeAllViews();
            addView(orCreateActiveScrollView);
        }
        ViewParent parent = this.contentLayout.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            // Detaches contentLayout from the inactive scroll view so it can be added to the
            // active one without an exception.
            if (parent != orCreateActiveScrollView) {
                viewGroup.removeView(this.contentLayout);
            }
        }
        if (this.contentLayout.getParent() != orCreateActiveScrollView) {
            if ("row".equals(this.gridDirection)) {
                // Each scroll view measures its content unbounded along its own axis, so
                // contentLayout wraps along that axis (WRAP_CONTENT is -2) and fills the other.
                this.horizontalScrollView.addView(this.contentLayout, new FrameLayout.LayoutParams(-2, -1));
            } else {
                this.verticalScrollView.addView(this.contentLayout, new FrameLayout.LayoutParams(-1, -2));
            }
        }
        // ^ binds tighter than ?:, so "row" gives 0 (HORIZONTAL, lines side by side) and "column"
        // gives 1 (VERTICAL, lines stacked). Lines created earlier keep their own orientation.
        this.contentLayout.setOrientation("row".equals(this.gridDirection) ^ true ? 1 : 0);
    }

    private View getOrCreateActiveScrollView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198816")) {
            return (View) ipChange.ipc$dispatch("198816", new Object[]{this});
        }
        if ("row".equals(this.gridDirection)) {
            if (this.horizontalScrollView == null) {
                this.horizontalScrollView = new HorizontalScrollView(getContext());
                // fillViewport is off, so content narrower than the viewport is not stretched to
                // fill it.
                this.horizontalScrollView.setFillViewport(false);
                this.horizontalScrollView.setHorizontalScrollBarEnabled(true);
                this.horizontalScrollView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            }
            return this.horizontalScrollView;
        }
        if (this.verticalScrollView == null) {
            this.verticalScrollView = new VerticalScrollView2(getContext());
            this.verticalScrollView.setFillViewport(false);
            this.verticalScrollView.setVerticalScrollBarEnabled(true);
            this.verticalScrollView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        }
        return this.verticalScrollView;
    }

    private LinearLayout getOrCreateLine(int i, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198835")) {
            return (LinearLayout) ipChange.ipc$dispatch("198835", new Object[]{this, Integer.valueOf(i), Boolean.valueOf(z)});
        }
        // Only an existing child at a valid index is reused; every child added by this method is a
        // LinearLayout, so the instanceof check only fails for a missing index.
        View childAt = (i < 0 || i >= this.contentLayout.getChildCount()) ? null : this.contentLayout.getChildAt(i);
        if (childAt instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) childAt;
            // Margins are reapplied on every reuse, so the z flag from the latest addItem call on
            // a line decides that line's spacing.
            applyLayoutParams(linearLayout, z);
            return linearLayout;
        }
        LinearLayout linearLayout2 = new LinearLayout(getContext());
        // Lines run opposite to contentLayout: vertical columns in "row" mode, horizontal rows in
        // "column" mode.
        linearLayout2.setOrientation("row".equals(this.gridDirection) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        applyLayoutParams(linearLayout2, z);
        this.contentLayout.addView(linearLayout2);
        return linearLayout2;
    }

    // Reuses existing LinearLayout params so that other values such as weight are kept, forces
    // wrap-content size, and sets the margin on the axis lines stack along while zeroing the
    // other.
    private void applyLayoutParams(LinearLayout linearLayout, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198838")) {
            ipChange.ipc$dispatch("198838", new Object[]{this, linearLayout, Boolean.valueOf(z)});
        } else if (linearLayout != null) {
            LinearLayout.LayoutParams layoutParams;
            ViewGroup.LayoutParams layoutParams2 = linearLayout.getLayoutParams();
            if (layoutParams2 instanceof LinearLayout.LayoutParams) {
                layoutParams = (LinearLayout.LayoutParams) layoutParams2;
            } else {
                layoutParams = new LinearLayout.LayoutParams(-2, -2);
            }
            layoutParams.width = -2;
            layoutParams.height = -2;
            if ("row".equals(this.gridDirection)) {
                layoutParams.rightMargin = z ? 0 : this.horizontalSpacing;
                layoutParams.bottomMargin = 0;
            } else {
                layoutParams.bottomMargin = z ? 0 : this.verticalSpacing;
                layoutParams.rightMargin = 0;
            }
            linearLayout.setLayoutParams(layoutParams);
        }
    }
}
