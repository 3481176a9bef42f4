/*
 * ScrollView that reports each scroll position change to one optional listener and whose scrolling
 * can be switched off. Disabling skips computeScroll and onOverScrolled, through which ScrollView
 * advances fling animations and applies drag and fling positions, so the content stays where it
 * is.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    /**
     * One listener at a time; setting another replaces it and null stops the reports.
     */
    private OnScrollListener scrollListener;
    private boolean scrollEnabled = true;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Called after the superclass has handled the change, with the new position first and
            // the old one after it.
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setScrollEnable(boolean isScrollEnable) {
        // The flag is read on each scroll step, so a change applies from the next step and leaves
        // the current position alone.
        this.scrollEnabled = isScrollEnable;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (scrollEnabled) {
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    @Override
    public void computeScroll() {
        if (scrollEnabled) {
            super.computeScroll();
        }
    }

    public interface OnScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
