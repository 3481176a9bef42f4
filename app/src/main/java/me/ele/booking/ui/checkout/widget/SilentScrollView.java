/*
 * Horizontal scroll view that ignores touch: onTouchEvent always returns false, so the user cannot
 * drag it, while scrolling from code still works.
 */
package me.ele.booking.ui.checkout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class SilentScrollView extends HorizontalScrollView {


    public SilentScrollView(Context context) {
        super(context);
    }

    public SilentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SilentScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning false reports every touch event as unhandled, so it goes back up to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
