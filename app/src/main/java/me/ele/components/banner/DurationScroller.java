package me.ele.components.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {

    private double scrollDurationFactor = 1;

    public DurationScroller(Context context) {
        super(context);
    }

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Scales every later scroll; 1 leaves durations unchanged.
     */
    public void setScrollDurationFactor(double scrollFactor) {
        scrollDurationFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // For example a 250 ms scroll with factor 2.0 runs 500 ms; the product is truncated to
        // int.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scrollDurationFactor));
    }
}
