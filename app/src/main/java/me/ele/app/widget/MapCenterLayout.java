/*
 * Lays out its children as an aspect-ratio relative layout, then repositions the second child.
 * That child is centred horizontally, with its bottom edge on the layout's vertical middle.
 */
package me.ele.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import me.ele.base.widget.AspectRatioRelativeLayout;

public class MapCenterLayout extends AspectRatioRelativeLayout {
    public MapCenterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapCenterLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The parent's layout runs first, so the override below replaces the second child's
        // default position.
        super.onLayout(changed, l, t, r, b);
        // With one child or none, the default positions stand.
        if (getChildCount() > 1) {
            // Centre the second child horizontally with its bottom edge on the vertical centre
            View pin = getChildAt(1);
            int parentWidth = getMeasuredWidth();
            int parentHeight = getMeasuredHeight();
            int pinWidth = pin.getMeasuredWidth();
            int pinHeight = pin.getMeasuredHeight();
            int left = (parentWidth - pinWidth) / 2;
            // For example, a height of 400 and a child height of 60 give a top of 140 and a bottom
            // of 200.
            int top = (parentHeight / 2) - pinHeight;
            pin.layout(left, top, left + pinWidth, top + pinHeight);
        }
    }
}
