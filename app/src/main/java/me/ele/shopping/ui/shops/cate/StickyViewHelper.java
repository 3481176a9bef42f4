/*
 * Keeps one view either in a placeholder row that scrolls with a RecyclerView or in an overlay
 * FrameLayout, so the view sticks once its row passes an offset from the list's top. Scroll and
 * layout events of the list both call updatePosition, which compares the placeholder's top with
 * offset and moves the view between the two parents. createPlaceholder must run first and its
 * result must be placed in the list; until then, updates do nothing.
 */
package me.ele.shopping.ui.shops.cate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class StickyViewHelper {
    private static transient IpChange $ipChange;
    private FrameLayout container;
    private boolean enabled = true;
    /**
     * The RecyclerView's top and bottom from its latest layout, used to judge which edge a
     * detached placeholder left by.
     */
    private int lastBottom;
    private int lastTop;
    /**
     * Threshold compared with the placeholder's top; a top below it moves the view into the
     * container.
     */
    private int offset;
    private FrameLayout placeholder;
    private View stickyView;

    public StickyViewHelper(RecyclerView recyclerView, FrameLayout frameLayout) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onScrolled(RecyclerView recyclerView2, int i, int i2) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "48601")) {
                    ipChange.ipc$dispatch("48601", new Object[]{this, recyclerView2, i, i2});
                } else {
                    StickyViewHelper.this.updatePosition();
                }
            }
        });
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "48783")) {
                    ipChange.ipc$dispatch("48783", new Object[]{this, view, i, i2, i3, i4, i5, i6, i7, i8});
                    return;
                }
                // The listener's arguments are left, top, right, bottom, so only the new top and
                // bottom are kept.
                StickyViewHelper.this.lastTop = i2;
                StickyViewHelper.this.lastBottom = i4;
                StickyViewHelper.this.updatePosition();
            }
        });
        this.container = frameLayout;
    }

    public View createPlaceholder(final View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48753")) {
            return (View) ipChange.ipc$dispatch("48753", new Object[]{this, view});
        }
        this.placeholder = new FrameLayout(view.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
        this.placeholder.setLayoutParams(layoutParams);
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onLayoutChange(View view2, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "48611")) {
                    ipChange2.ipc$dispatch("48611", new Object[]{this, view2, i, i2, i3, i4, i5, i6, i7, i8});
                } else {
                    // Runs on every layout of the view, even while it sits in the container, so
                    // the placeholder row keeps the view's height and the list does not jump when
                    // the view leaves it.
                    StickyViewHelper.this.placeholder.setMinimumHeight(view.getHeight());
                }
            }
        });
        this.placeholder.addView(view, layoutParams);
        this.stickyView = view;
        return this.placeholder;
    }

    public ViewGroup getContainer() {
        IpChange ipChange = $ipChange;
        return (ViewGroup) (AndroidInstantRuntime.support(ipChange, "48711") ? ipChange.ipc$dispatch("48711", new Object[]{this}) : this.container);
    }

    /**
     * Forces the view back into its row, but only when it is in the container and not already in
     * the placeholder; with no placeholder it does nothing.
     */
    public void moveToPlaceholder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48719")) {
            ipChange.ipc$dispatch("48719", new Object[]{this});
        } else if (this.placeholder != null && this.container.indexOfChild(this.stickyView) != -1 && this.placeholder.indexOfChild(this.stickyView) == -1) {
            this.container.removeView(this.stickyView);
            this.placeholder.addView(this.stickyView);
        }
    }

    /**
     * Disabling stops updatePosition without moving the view, which stays in whichever parent
     * holds it.
     */
    public void setEnabled(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48730")) {
            ipChange.ipc$dispatch("48730", new Object[]{this, z});
        } else {
            this.enabled = z;
        }
    }

    public void setOffset(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48744")) {
            ipChange.ipc$dispatch("48744", new Object[]{this, i});
        } else {
            this.offset = i;
        }
    }

    private void updatePosition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48724")) {
            ipChange.ipc$dispatch("48724", new Object[]{this});
            return;
        }
        FrameLayout frameLayout = this.placeholder;
        // Nothing moves before createPlaceholder has run or while the helper is disabled.
        if (frameLayout != null && this.enabled) {
            // A detached placeholder counts as scrolled past the top when it lies nearer to the list's top than its bottom
            int top = ViewCompat.isAttachedToWindow(frameLayout) ? this.placeholder.getTop() : (this.stickyView.getWidth() <= 0 || this.stickyView.getHeight() <= 0 || Math.abs(this.placeholder.getTop() - this.lastBottom) < Math.abs(this.placeholder.getTop() - this.lastTop)) ? Integer.MAX_VALUE : -1;
            // Example for a detached placeholder with lastTop 0 and lastBottom 1000. A top of -200
            // gives 1200 versus 200, so top becomes -1 and, with a non-negative offset, the view
            // sticks. A top of 1100 gives 100 versus 1100, so top becomes Integer.MAX_VALUE and
            // the view returns to its row.
            int i = this.offset;
            // The indexOfChild checks let each move happen only when the view is in the opposite
            // parent, so repeated scroll events do not re-add it.
            if (top < i && this.container.indexOfChild(this.stickyView) == -1 && this.placeholder.indexOfChild(this.stickyView) != -1) {
                this.placeholder.removeView(this.stickyView);
                this.container.addView(this.stickyView);
            } else if (top >= i && this.container.indexOfChild(this.stickyView) != -1 && this.placeholder.indexOfChild(this.stickyView) == -1) {
                this.container.removeView(this.stickyView);
                this.placeholder.addView(this.stickyView);
            }
        }
    }
}
