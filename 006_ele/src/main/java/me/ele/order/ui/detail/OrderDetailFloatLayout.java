/*
 * Fades and shifts a linear layout as a two-stage bottom sheet slides, acting as that sheet's
 * callback; the peek height set beforehand decides where it rests.
 */
package me.ele.order.ui.detail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import me.ele.order.ui.detail.behavior.TwoStagesBottomSheetBehavior;

public class OrderDetailFloatLayout extends LinearLayout implements TwoStagesBottomSheetBehavior.BottomSheetCallback {

    private int peekHeight;

    public OrderDetailFloatLayout(Context context) {
        this(context, null);
    }

    public OrderDetailFloatLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
    }

    @Override
    public void onStateChanged(int newState) {
        // do nothing
    }

    @Override
    public void onSlide(int top, double slideOffset, boolean static_) {
        // Example: slideOffset 0.25 gives alpha 0.75; at 1.0 or above the layout is fully
        // transparent.
        if (slideOffset < 1.0)
            setAlpha((float) (1 - slideOffset));
        else
            setAlpha(0f);
        if (slideOffset < 1.0) {
            // With parent height 1000, peekHeight 300 and top 500 this is -200, so the layout
            // moves 200 px up with the sheet; at offset 1.0 or more the last translation is kept.
            setTranslationY(top - ((View) getParent()).getMeasuredHeight() + peekHeight);
        }
    }
}
