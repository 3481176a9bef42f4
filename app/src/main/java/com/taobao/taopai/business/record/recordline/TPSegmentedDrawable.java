/*
 * Draws a row of drawables left to right across its bounds, with each segment's width equal to its
 * weight divided by the adapter's weight sum, times the bounds width. An adapter must be set
 * before drawing or measuring.
 */
package com.taobao.taopai.business.record.recordline;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class TPSegmentedDrawable extends Drawable {

    public static final int KEY_WEIGHT_SUM = 0;
    public static final int KEY_WEIGHT = 2;
    private TPChartAdapter mAdapter;
    private final Rect mRect = new Rect();

    public void setAdapter(TPChartAdapter adapter) {
        this.mAdapter = adapter;
    }

    public float getDrawableWidth() {
        float width = 0;
        Rect bounds = getBounds();
        // Repeats the layout walk of draw without painting, to find where the last segment ends;
        // for example, width 400, sum 60 and weights 15 and 15 end at 200.
        float scale = bounds.width() / mAdapter.getFloat(KEY_WEIGHT_SUM);
        float left = bounds.left;
        float right;
        final int count = mAdapter.getCount();
        for (int i = 0; i < count; ++i) {
            right = left + mAdapter.getFloat(i, KEY_WEIGHT) * scale;
            if (right == left) // empty segment
            {
                continue;
            }
            left = right;
        }
        // The result is clamped to the range from 0 to the bounds width.
        if (left <= 0) {
            width = 0;
        } else if (left >= bounds.width()) {
            width = bounds.width();
        } else {
            width = left;
        }
        return width;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float scale = bounds.width() / mAdapter.getFloat(KEY_WEIGHT_SUM);
        float left = bounds.left;
        float right;
        final int count = mAdapter.getCount();
        for (int i = 0; i < count; ++i) {
            right = left + mAdapter.getFloat(i, KEY_WEIGHT) * scale;
            // Float edges are truncated to whole pixels for the child's bounds.
            mRect.set((int) left, bounds.top, (int) right, bounds.bottom);
            // Zero-weight segments are skipped before getDrawable is called for them.
            if (right == left) // empty segment
            {
                continue;
            }
            Drawable drawable = mAdapter.getDrawable(i);
            drawable.setBounds(mRect);
            drawable.draw(canvas);
            left = right;
        }
    }

    @Override
    public int getOpacity() {
        // Reports the drawable as opaque; setAlpha and setColorFilter below ignore their
        // arguments.
        return PixelFormat.OPAQUE;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }
}
