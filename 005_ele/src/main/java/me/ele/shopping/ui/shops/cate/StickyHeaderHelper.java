package me.ele.shopping.ui.shops.cate;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Moves a wrapped view between its placeholder inside a {@link RecyclerView} and a fixed
 * container, so that the view sticks once its placeholder scrolls above the threshold.
 */
public class StickyHeaderHelper {
    /**
     * Stays in the adapter as the view's slot; null until wrapView runs, and updateStickyState
     * does nothing before then.
     */
    private FrameLayout placeholder;
    private FrameLayout container;
    private View stickyView;
    private int scrollThreshold;
    /**
     * Last top and bottom of the RecyclerView, recorded by its layout listener and used to guess
     * which edge a detached placeholder left through.
     */
    private int layoutTop;
    private int layoutBottom;

    /**
     * Scroll events and layout changes of the list both re-run the sticky check. Only one
     * placeholder is tracked, so a second wrapView call replaces the first.
     */
    public StickyHeaderHelper(RecyclerView recyclerView, FrameLayout container) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateStickyState();
            }
        });
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                layoutTop = top;
                layoutBottom = bottom;
                updateStickyState();
            }
        });
        this.container = container;
    }

    private void updateStickyState() {
        if (placeholder == null) {
            return;
        }
        int top;
        // Only an attached placeholder reports a current top; a detached one keeps its last
        // position.
        if (ViewCompat.isAttachedToWindow(placeholder)) {
            top = placeholder.getTop();
        } else if (stickyView.getWidth() > 0 && stickyView.getHeight() > 0) {
            // a detached placeholder that is not closer to the list's bottom has scrolled off above
            boolean beforeLayout = Math.abs(placeholder.getTop() - layoutBottom) < Math.abs(placeholder.getTop() - layoutTop);
            // MAX_VALUE keeps the view in the placeholder. -1 makes it stick whenever the
            // threshold is 0 or more.
            top = beforeLayout ? Integer.MAX_VALUE : -1;
        } else {
            // A view with no size yet is never made sticky.
            top = Integer.MAX_VALUE;
        }

        // The index checks let each move happen once per crossing. A view can have only one
        // parent, so it is removed before it is added elsewhere.
        if (top < scrollThreshold && container.indexOfChild(stickyView) == -1 && placeholder.indexOfChild(stickyView) != -1) {
            // move into the sticky container
            placeholder.removeView(stickyView);
            container.addView(stickyView);
        } else if (top >= scrollThreshold && container.indexOfChild(stickyView) != -1 && placeholder.indexOfChild(stickyView) == -1) {
            // move back into the placeholder
            container.removeView(stickyView);
            placeholder.addView(stickyView);
        }
    }

    /**
     * Wraps the view in a placeholder that keeps the view's height.
     * The returned placeholder is what the adapter shows.
     *
     * @param view the view to make sticky
     * @return the placeholder holding the view
     */
    public View wrapView(final View view) {
        placeholder = new FrameLayout(view.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        placeholder.setLayoutParams(layoutParams);
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // keep the placeholder as tall as the view, also while the view sits in the container
                placeholder.setMinimumHeight(view.getHeight());
            }
        });
        placeholder.addView(view, layoutParams);
        stickyView = view;
        return placeholder;
    }

    /**
     * @param scrollThreshold top of the placeholder below which the view sticks
     */
    public void setScrollThreshold(int scrollThreshold) {
        // Compared with the placeholder's top in the list's coordinates. A new value takes effect
        // on the next scroll or layout change.
        this.scrollThreshold = scrollThreshold;
    }
}
