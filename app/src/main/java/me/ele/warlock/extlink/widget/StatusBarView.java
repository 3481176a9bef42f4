/*
 * A view whose measured height is always the platform status-bar height, while its width is
 * whatever size its parent's spec gives.
 */
package me.ele.warlock.extlink.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {

    private int mBarSize;

    public StatusBarView(Context context) {
        this(context, null);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final Resources resources = getResources();
        // If the platform has no such dimension, getIdentifier returns 0 and getDimensionPixelSize
        // throws Resources.NotFoundException.
        mBarSize = resources.getDimensionPixelSize(
                resources.getIdentifier("status_bar_height", "dimen", "android"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored and the width spec's size is used whatever its mode.
        setMeasuredDimension(width, mBarSize);
    }

    public int getBarSize() {
        return mBarSize;
    }
}
