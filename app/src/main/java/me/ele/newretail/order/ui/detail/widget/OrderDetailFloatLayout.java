/*
 * Fades and moves a floating layer in step with a two-stage bottom sheet through onSlide, using
 * the peek height given to setPeekHeight.
 */
package me.ele.newretail.order.ui.detail.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import me.ele.newretail.order.ui.behavior.TwoStagesBottomSheetBehavior;

public class OrderDetailFloatLayout extends FrameLayout implements TwoStagesBottomSheetBehavior.BottomSheetCallback {

    private int mPeekHeight;

    public OrderDetailFloatLayout(Context context) {
        this(context, null);
    }

    public OrderDetailFloatLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setPeekHeight(int peekHeight) {
        mPeekHeight = peekHeight;
    }

    @Override
    public void onSlide(int top, double slideOffset, boolean topStick) {
        // Opacity is 1 minus an offset below 1, so 0.25 gives 0.75; from 1 upward it is zero.
        if (slideOffset < 1) {
            setAlpha((float) (1 - slideOffset));
        } else {
            setAlpha(0);
        }

        if (slideOffset < 1) {
            // Zero when the sheet top sits at parent height minus peek height; with parent 1000,
            // peek 300 and top 600, the layer moves up 100. This needs a View parent, and at
            // offsets of 1 or more the last translation stays.
            setTranslationY(top - ((View) getParent()).getMeasuredHeight() + mPeekHeight);
        }
    }

    @Override
    public void onStateChanged(int newState) {

    }
}
