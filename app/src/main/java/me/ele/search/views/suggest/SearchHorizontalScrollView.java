/*
 * Wraps HorizontalScrollView with a flag that can switch off scrolling. While the flag is off,
 * computeScroll and scrollBy do nothing. scrollTo and the other base-class paths are not
 * overridden and still run.
 */
package me.ele.search.views.suggest;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class SearchHorizontalScrollView extends HorizontalScrollView {

    // while false, computeScroll and scrollBy are ignored
    private boolean scrollEnabled = true;

    public SearchHorizontalScrollView(Context context) {
        super(context);
    }

    public SearchHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SearchHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public void computeScroll() {
        // Skipping the base call stops the view from applying the scroller's position, so a
        // running fling or smooth scroll stays frozen where it is.
        if (scrollEnabled) {
            super.computeScroll();
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        if (scrollEnabled) {
            super.scrollBy(x, y);
        }
    }
}
