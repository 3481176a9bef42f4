/*
 * Draws a pre-rendered text bitmap into this drawable's bounds, shrinking it to fit and placing it
 * vertically by an alignment mode. setBounds keeps the unpadded rectangle, and draw works from it
 * afresh on each call. Each draw computes the source region from the measured size times
 * MistContext.density and takes the padding off the bounds. It then clips to that area, picks a
 * scale, positions the destination rectangle for alignment 2, 1 or any other value, and calls
 * drawBitmap. mMeasuredSize carries width, height and a third entry used as the baseline in
 * alignment 1.
 */
package com.lorrezo.android.mist.flex.node.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.border.BorderManager;

/**
 * 属性 adjustsFontSize、adjustsAlignment
 *
 */
public class AdjustsFontSizeDrawable extends Drawable {
    private static final boolean DEBUG_ADJUSTS = false;
    /**
     * Shared by every instance and configured once in the static block below.
     */
    private static Paint sPaint = new Paint();
    private Bitmap mContent;
    private boolean mClip = false;
    private Rect src = new Rect();
    private Rect dist = new Rect();
    //原始的区域
    private Rect original_dist = new Rect();
    private float mAdjustsFontSize;
    private int mAdjustsAlignment;
    /**
     * Index 0 is width, 1 is height and 2 the baseline; draw multiplies them by
     * MistContext.density to get pixels.
     */
    private float[] mMeasuredSize;
    private int mGravity;
    /**
     * Order is left, top, right, bottom, matching how draw subtracts them from the bounds.
     */
    private int[] mPadding;

    static {
        sPaint.setAntiAlias(true);
        sPaint.setColor(0xffff0000);
        sPaint.setStyle(Paint.Style.STROKE);
    }

    public AdjustsFontSizeDrawable(Bitmap content, float[] measuredSize, float adjustsFontSize, int adjustsAlignment, int gravity, int[] padding, boolean clip) {
        mContent = content;
        mMeasuredSize = measuredSize;
        mAdjustsAlignment = adjustsAlignment;
        mAdjustsFontSize = adjustsFontSize;
        mGravity = gravity;
        mPadding = padding;
        mClip = clip;
        // Covers the whole bitmap until the first draw replaces it with the measured region.
        src.set(0, 0, mContent.getWidth(), mContent.getHeight());
    }

    @Override
    public void setBounds(int l, int t, int r, int b) {
        super.setBounds(l, t, r, b);
        // The unpadded bounds are kept apart so draw can take the padding off on every call
        // without shrinking the rectangle twice.
        original_dist.set(l, t, r, b);
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        float measureWidth = mMeasuredSize[0] * MistContext.density;
        float measureHeight = mMeasuredSize[1] * MistContext.density;
        // Samples only the measured layout size from the bitmap: 100x20 at density 2 reads a
        // 200x40 region.
        src.set(0, 0, Math.round(measureWidth), Math.round(measureHeight));
        dist.set(original_dist);
        dist.set(dist.left+mPadding[0]
                ,dist.top+mPadding[1]
                ,dist.right-mPadding[2]
                ,dist.bottom-mPadding[3]);
        // Anything scaled or placed outside the padded area is cut off here.
        canvas.clipRect(dist);
        // With no shrink allowed (factor at least 1) or clip mode, the destination uses the
        // bitmap's own pixel size, so the text is clipped instead of scaled.
        if (mAdjustsFontSize >= 1F || mClip) {
            measureWidth = mContent.getWidth();
            measureHeight = mContent.getHeight();
        } else {
            //adjustsFontSize
            //横向文字的缩放
            //根据 dist(限定区域) 与 measuredRect(布局区域)的长度比来进行放缩
            float scale = dist.width()*1F / measureWidth;
            if (scale < 1F) {
                measureHeight *= (scale < mAdjustsFontSize ? mAdjustsFontSize : scale);
                measureWidth *= (scale < mAdjustsFontSize ? mAdjustsFontSize : scale);
            }
        }
        //adjustsAlignment
        if (mAdjustsAlignment == 2) {
            // 垂直居中
            float measureHeight2 = measureHeight / 2F;
            // Centres on the padded area's middle: centerY 50 and height 30 give top 35 and bottom
            // 65.
            dist.set(dist.left
                    , Math.round(dist.centerY() - measureHeight2)
                    , Math.round(dist.left + measureWidth)
                    , Math.round(dist.centerY() + measureHeight2));
        } else if (mAdjustsAlignment == 1) {
            // 按基线对齐
            if (mClip) {
                // The baseline's share of the measured height is applied to the padded height. The
                // bitmap's bottom goes at that point plus the part below the baseline, and it
                // extends upward by measureHeight.
                float plb = mMeasuredSize[2] * 1F / mMeasuredSize[1];
                plb = dist.height() * plb;
                dist.set(dist.left, Math.round(dist.top + plb + (mMeasuredSize[1] - mMeasuredSize[2]) * MistContext.density - measureHeight),
                        Math.round(dist.left + measureWidth), Math.round(dist.top + plb + (mMeasuredSize[1] - mMeasuredSize[2]) * MistContext.density));
            } else {
                // Keeps the scaled baseline on the unscaled one. With height 20, baseline 16,
                // density 2 and scaled height 20: plb is 0.8, baseline 32 and offset 16, so top is
                // top+16 and the drawn baseline lands at 16+16=32.
                float plb = mMeasuredSize[2] * 1F / mMeasuredSize[1];
                float baseline = mMeasuredSize[2] * MistContext.density;
                float baselineOffset = plb * measureHeight;
                dist.set(dist.left, Math.round(dist.top + baseline - baselineOffset),
                        Math.round(dist.left + measureWidth), Math.round(dist.top + baseline - baselineOffset + measureHeight));
            }
        } else {
            // Any other alignment value anchors the bitmap at the padded top-left corner.
            dist.set(dist.left, dist.top, Math.round(dist.left + measureWidth), Math.round(dist.top + measureHeight));
        }
        // The filter applies to drawing from here on, including the scaled drawBitmap below.
        canvas.setDrawFilter(BorderManager.sAntiAliasFlags);
        canvas.drawBitmap(mContent, src, dist, sPaint);

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // UNKNOWN because the bitmap's transparency is not examined.
        return PixelFormat.UNKNOWN;
    }
}
