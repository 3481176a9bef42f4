/*
 * Draws a horizontal row of page indicators, either short lines ("line" style) or filled circles
 * ("dot" style), in the selected colour at the selected index and the normal colour elsewhere. The
 * static sizeForPageSize gives the matching width and height as FlexDimension values using the
 * same base sizes, so layout and drawing agree. The chained setters only store values; setSelected
 * is the one that redraws. mScale starts at 0, so setScale must be called before drawing or every
 * indicator is drawn at zero size.
 */
package com.lorrezo.android.mist.flex.node.paging;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import com.lorrezo.android.mist.flex.node.FlexDimension;

public class PagingControlView extends View {
    /**
     * Base sizes per style, scaled by the scale factor in both sizeForPageSize and onDraw, and
     * additionally by screen density in onDraw.
     */
    public final static int DOT_SIZE_DP = 10;
    public final static int DOT_MARGIN_DP = 4;
    public final static int DOT_SIZE_DP_DOT = 7;
    public final static int DOT_MARGIN_DP_DOT = 9;

    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mSelected = 0;
    protected int mPageSize;
    protected float mDotSize;
    protected float mDotMargin;
    protected float mScale;

    /**
     * Read as ARGB, Integer.MAX_VALUE is 0x7FFFFFFF, which is white at alpha 0x7F.
     */
    protected int pageControlColor = Integer.MAX_VALUE;//非选中颜色
    protected int pageControlSelectedColor = Color.WHITE;//选中颜色

    protected String style = "line"; //  line  or  dot

    public PagingControlView(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // A 1dp stroke is converted to pixels for the current screen.
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        mPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Redraws only when the index actually changes.
     */
    public void setSelected(int selectPage) {
        if (mSelected != selectPage) {
            mSelected = selectPage;
            invalidate();
        }
    }

    public static long[] sizeForPageSize(int pageSize, float scale) {
        return sizeForPageSize(pageSize, scale, "line");
    }

    /**
     * Width is n indicators plus n - 1 gaps. For 5 pages at scale 1, "line" gives 5*10 + 4*4 = 66
     * by 10, and "dot" gives 5*7 + 4*9 = 71 by 7. Math.max keeps the gap term at 0 when there are
     * no pages.
     */
    public static long[] sizeForPageSize(int pageSize, float scale, String style) {
        float dotSize = DOT_SIZE_DP;
        float dotMargin = DOT_MARGIN_DP;
        if ("dot".equals(style)) {
            dotSize = DOT_SIZE_DP_DOT;
            dotMargin = DOT_MARGIN_DP_DOT;
        }
        dotSize = dotSize * scale;
        dotMargin = dotMargin * scale;
        return new long[] {FlexDimension.create(pageSize * dotSize + Math.max(0, pageSize - 1) * dotMargin, 1),
                           FlexDimension.create(dotSize, 1)};
    }

    //dot的数量
    public PagingControlView setPageSize(int pageSize) {
        mPageSize = pageSize;
        return this;
    }

    //缩放比例
    public PagingControlView setScale(float scale) {
        mScale = scale;
        return this;
    }

    //dot的大小
    public PagingControlView setDotSize(float dotSize) {
        mDotSize = dotSize;
        return this;
    }


    //dot之间的间距
    public PagingControlView setDotMargin(float margin) {
        mDotMargin = margin;
        return this;
    }

    /**
     * 选中颜色
     */
    public PagingControlView setSelectColor(int selectedColor) {
        pageControlSelectedColor = selectedColor;
        return this;
    }

    /**
     * 正常状态颜色
     */
    public PagingControlView setUnSelectColor(int normalColor) {
        pageControlColor = normalColor;
        return this;
    }

    public String getStyle() {
        return style;
    }

    /**
     * The paint style is reapplied on every call, so switching styles later also updates the
     * paint.
     */
    public PagingControlView setStyle(String style) {
        this.style = style;
        if ("dot".equals(style)) {
            mPaint.setStyle(Paint.Style.FILL);
        } else {
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        return this;
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn for zero or one page.
        if (mPageSize <= 1){
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float dotSize = DOT_SIZE_DP;
        float dotMargin = DOT_MARGIN_DP;
        if ("dot".equals(style)) {
            dotSize = DOT_SIZE_DP_DOT;
            dotMargin = DOT_MARGIN_DP_DOT;
        }

        // Converts dp to pixels: at density 2 and scale 1, "line" gives a size of 20 and a margin
        // of 8.
        dotSize = dotSize * mScale * density;
        dotMargin = dotMargin * mScale * density;
        float cxStart = 0;
        for (int i = 0; i < mPageSize; i++) {
            if (mSelected == i) {
                mPaint.setColor(pageControlSelectedColor);
            } else {
                mPaint.setColor(pageControlColor);
            }
            // With that size and margin, indicator 2 starts at (20 + 8) * 2 = 56.
            cxStart = (dotSize + dotMargin) * i;
            if ("dot".equals(style)) {
                // Circles are centred half a size down, so the row fits in a height of one
                // indicator size, matching sizeForPageSize's height.
                canvas.drawCircle(cxStart + dotSize / 2, dotSize / 2, dotSize / 2, mPaint);
            } else {
                canvas.drawLine(cxStart, dotSize / 2, cxStart + dotSize, dotSize / 2, mPaint);
            }
        }
    }
}
