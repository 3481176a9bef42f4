/*
 * A vertical nested scroll view that stacks a top container above a bottom container inside one
 * CombineRootView child, which it creates and adds when constructed. The container getters and
 * setters delegate to that root, and the scroll helpers read the bottom container's top edge to
 * decide how far to scroll. During a nested pre-scroll it takes part of a forward scroll for
 * itself until the bottom container reaches the top of the viewport. Every method first asks
 * InstantFixClassMap for an IncrementalChange, and if one is returned it dispatches the call to it
 * and skips its own body.
 */
package me.ele.shopdetail.ui.shop.classic.widget.nestedscroll;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.shopdetailv2.widgets.nestedscroll.NestedScrollViewV2;

public class CombineNestedScrollView extends NestedScrollViewV2 {

    /**
     * Holds both containers, so every container getter and setter depends on it being non-null. It
     * is assigned only in init, and init is run by each constructor.
     */
    public CombineRootView mRoot;

    public CombineNestedScrollView(Context context) {
        super(context);
        init();
    }

    public CombineNestedScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CombineNestedScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each constructor calls this after the super constructor, so mRoot is added once per instance
     * and fills the scroll view at MATCH_PARENT in both directions.
     */
    public void init() {
        IncrementalChange change = InstantFixClassMap.get(1047, 5599);
        if (change != null) {
            change._access$dispatch(5599, this);
            return;
        }
        mRoot = new CombineRootView(getContext());
        addView(mRoot, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IncrementalChange change = InstantFixClassMap.get(1047, 5600);
        if (change != null) {
            change._access$dispatch(5600, this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                        int parentHeightMeasureSpec, int heightUsed) {
        IncrementalChange change = InstantFixClassMap.get(1047, 5601);
        if (change != null) {
            change._access$dispatch(5601, this, child, new Integer(parentWidthMeasureSpec), new Integer(widthUsed),
                    new Integer(parentHeightMeasureSpec), new Integer(heightUsed));
            return;
        }
        // The cast assumes the child's layout params are MarginLayoutParams; for the root added in
        // init they are FrameLayout.LayoutParams, which qualify.
        final MarginLayoutParams lp = (MarginLayoutParams) child
                .getLayoutParams();

        // Width is constrained normally: the horizontal padding, the margins and widthUsed are
        // taken off the parent width, and lp.width then picks the mode.
        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin
                        + widthUsed, lp.width);
        final int usedTotal = heightUsed;

        // Child height is unbounded so it can grow beyond the visible area and be scrolled
        final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(parentHeightMeasureSpec) - usedTotal + lp.topMargin + lp.bottomMargin,
                MeasureSpec.UNSPECIFIED);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    public void collapseTopContainer() {
        IncrementalChange change = InstantFixClassMap.get(1047, 5602);
        if (change != null) {
            change._access$dispatch(5602, this);
            return;
        }
        // Scrolling to the bottom container's top edge hides the top container. If no bottom
        // container has been set, nothing happens.
        ViewGroup bottomContainer = getBottomContainer();
        if (bottomContainer != null) {
            scrollTo(0, bottomContainer.getTop());
        }
    }

    public void scrollToTop() {
        IncrementalChange change = InstantFixClassMap.get(1047, 5603);
        if (change != null) {
            change._access$dispatch(5603, this);
            return;
        }
        scrollTo(0, 0);
    }

    public ViewGroup getTopContainer() {
        IncrementalChange change = InstantFixClassMap.get(1047, 5604);
        if (change != null) {
            return (ViewGroup) change._access$dispatch(5604, this);
        }
        // Returns whatever was last given to mRoot, so it may be null until setTopContainer is
        // called.
        return mRoot.getTopContainer();
    }

    public void setTopContainer(ViewGroup topContainer) {
        IncrementalChange change = InstantFixClassMap.get(1047, 5605);
        if (change != null) {
            change._access$dispatch(5605, this, topContainer);
            return;
        }
        mRoot.setTopContainer(topContainer);
    }

    public ViewGroup getBottomContainer() {
        IncrementalChange change = InstantFixClassMap.get(1047, 5606);
        if (change != null) {
            return (ViewGroup) change._access$dispatch(5606, this);
        }
        return mRoot.getBottomContainer();
    }

    public void setBottomContainer(ViewGroup bottomContainer) {
        IncrementalChange change = InstantFixClassMap.get(1047, 5607);
        if (change != null) {
            change._access$dispatch(5607, this, bottomContainer);
            return;
        }
        mRoot.setBottomContainer(bottomContainer);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        IncrementalChange change = InstantFixClassMap.get(1047, 5608);
        if (change != null) {
            change._access$dispatch(5608, this, target, new Integer(dx), new Integer(dy), consumed, new Integer(type));
            return;
        }
        // The super implementation runs first, so any part of dy it puts into consumed[1] is
        // already recorded before this view looks at the rest.
        super.onNestedPreScroll(target, dx, dy, consumed, type);

        ViewGroup bottomContainer = getBottomContainer();

        // On upward scroll, collapse the top container first until the bottom container reaches the top
        if (dy > 0 && consumed[1] < dy && bottomContainer != null
                && bottomContainer.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) bottomContainer.getLayoutParams();
            // The target scroll position is the bottom container's top minus its top margin, so
            // the margin also scrolls out of view.
            int bottomTop = bottomContainer.getTop() - lp.topMargin;
            if (getScrollY() < bottomTop) {
                // Example: bottomTop 300, scrollY 250, dy 80 gives scroll 50, which stops exactly
                // at 300; the remaining 30 is left for the target view to use.
                int scroll = Math.min(dy, bottomTop - getScrollY());
                scrollBy(0, scroll);
                // Adding to consumed[1] tells the nested-scrolling child how much of dy this
                // parent used, so the child scrolls only the remainder.
                consumed[1] += scroll;
            }
        }
    }
}
