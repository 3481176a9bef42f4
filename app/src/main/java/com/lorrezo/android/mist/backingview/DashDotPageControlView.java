/*
 * Draws a row of page indicator dots in which the selected page is drawn as a wider rounded bar.
 * Sizes are kept as dip constants, converted to pixels by setScale for drawing, while
 * sizeByPageCount gives the layout size in the same scaled units without conversion. Nothing is
 * drawn for one page or none.
 */
package com.lorrezo.android.mist.backingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.paging.PagingControlView;

/**
 * 圆点指示器
 */
public class DashDotPageControlView extends PagingControlView {
    private static final float SIZE                   = 3f;
    private static final float SIZE_SELECTED          = 7f;
    private static final float SPACING                = 5f;

    /**
     * Pixel values set by setScale; the constructor calls setScale(1) so they are set before the
     * first draw.
     */
    private float size, sizeSelected, spacing;

    public DashDotPageControlView(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        this.setScale(1);
    }

    /**
     * Returns {width, height}; for count 3 at scale 1: 7 + (5 + 3) × 2 = 23 wide and 3 high, for
     * count 1 just 7, for 0 or less 0.
     */
    public static FlexDimension[] sizeByPageCount(int count, float scale) {
        float size = SIZE * scale;
        float sizeSelected = SIZE_SELECTED * scale;
        float spacing = SPACING * scale;

        float w = 0;
        if (count > 1) {
            w += sizeSelected;
            w += (spacing + size) * (count - 1);
        } else if (count == 1) {
            w += sizeSelected;
        }
        return new FlexDimension[] {new FlexDimension(w, 1), new FlexDimension(size, 1)};
    }

    @Override
    public PagingControlView setScale(float scale) {
        // Multiplies each dip constant by scale and converts it to pixels with the display
        // density, e.g. SPACING at scale 2 becomes 10dp in pixels.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float spaceVal = SPACING * scale;
        spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceVal, displayMetrics);

        float sizeVal = SIZE * scale;
        size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeVal, displayMetrics);

        float sizeSelectedVal = SIZE_SELECTED * scale;
        sizeSelected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeSelectedVal, displayMetrics);
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPageSize <= 1) {
            return;
        }

        // The first center sits half a selected width in, so a selected first item starts at x 0;
        // centers then step by size plus spacing, matching the width from sizeByPageCount.
        float startX = sizeSelected / 2f;
        for (int i = 0; i < mPageSize; i++) {
            float centerX = startX + (size + spacing) * i;
            if (mSelected == i) {
                mPaint.setColor(pageControlSelectedColor);
                // The float-coordinate drawRoundRect overload needs API 21, so older devices get a
                // square-cornered bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.drawRoundRect(
                        centerX - (sizeSelected / 2f), 0,
                        centerX + (sizeSelected / 2f), size,
                        size / 2f, size / 2f,
                        mPaint);
                } else {
                    canvas.drawRect(
                        centerX - (sizeSelected / 2f), 0,
                        centerX + (sizeSelected / 2f), size,
                        mPaint);
                }
            } else {
                mPaint.setColor(pageControlColor);
                // Unselected pages are circles with diameter size, centered vertically in a row of
                // height size.
                canvas.drawCircle(centerX, size / 2, size / 2f, mPaint);
            }
        }
    }
}
