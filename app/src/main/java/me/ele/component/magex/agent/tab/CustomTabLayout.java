/*
 * A TabLayout subclass that reports its horizontal scroll changes to one optional listener.
 */
package me.ele.component.magex.agent.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.google.android.material.tabs.TabLayout;

/**
 * 给滚动的加一个横向滚动监听器
 */
public class CustomTabLayout extends TabLayout {
    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // TabLayout is a HorizontalScrollView, so this runs on each scroll of the tab strip. The
        // listener is called after the superclass has handled the change, with both the new and
        // the old offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.scrollViewListener != null)
            scrollViewListener.onScrolled(this, l, t, oldl, oldt);
    }

    private ScrollChangedListener scrollViewListener = null;

    /**
     * Holds only one listener; a new call replaces the old one, and null stops the callbacks.
     */
    public void setScrollChangedListener(ScrollChangedListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public interface ScrollChangedListener {
        void onScrolled(HorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
