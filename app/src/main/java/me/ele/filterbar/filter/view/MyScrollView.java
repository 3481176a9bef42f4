package me.ele.filterbar.filter.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView whose scroll position is not moved by focus changes. A child that gains focus is not
 * scrolled into view.
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {

        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Always returns 0 so the view never scrolls on its own to bring a focused child on screen.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }
}
