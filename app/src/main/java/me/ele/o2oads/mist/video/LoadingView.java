/*
 * Clock loading view that animates only while it is shown: it starts on attach, and after that it
 * starts or stops each time its aggregated visibility changes.
 */
package me.ele.o2oads.mist.video;

import android.content.Context;
import android.util.AttributeSet;

import me.ele.components.refresh.ClockLoadingView;

public class LoadingView extends ClockLoadingView {
    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimate();
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (isVisible) {
            startAnimate();
        } else {
            stopAnimate();
        }
    }
}
