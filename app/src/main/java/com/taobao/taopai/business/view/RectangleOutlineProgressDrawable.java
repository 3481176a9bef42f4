/*
 * Strokes a growing part of the outline of its bounds to show progress. onBoundsChange builds a
 * closed four-corner path and a PathMeasure over it; updateProgress turns a fraction into a length
 * along that path, copies the segment from the start into mPaintPath and invalidates; draw only
 * strokes mPaintPath. Stroke width and color come from a style resource, with dimension and color
 * defaults.
 */
package com.taobao.taopai.business.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import me.ele.R;

/**
 * 画矩形进度
 */
public class RectangleOutlineProgressDrawable extends Drawable {
    private final Paint mDrawPaint;
    private final Path mPaintPath;
    private Path mPath;
    private PathMeasure mPathMeasure;

    public RectangleOutlineProgressDrawable(Context context, int resId) {
        Resources resources = context.getResources();
        // Reads attributes from the given style resource; the array is recycled as soon as both
        // values are taken.
        final TypedArray typedArray = context.obtainStyledAttributes(resId, R.styleable.TaopaiRectangleOutlineProgressDrawable);
        final int defaultColor = resources.getColor(R.color.taopai_yellow_ffc700);
        final int defaultWidth = resources.getDimensionPixelSize(R.dimen.taopai_rectangle_outline_progress_stroke_width);
        final int width = typedArray.getDimensionPixelSize(R.styleable.TaopaiRectangleOutlineProgressDrawable_android_width, defaultWidth);
        final int color = typedArray.getColor(R.styleable.TaopaiRectangleOutlineProgressDrawable_android_color, defaultColor);
        typedArray.recycle();

        mPaintPath = new Path();

        mDrawPaint = new Paint();
        mDrawPaint.setAntiAlias(true);
        mDrawPaint.setStyle(Paint.Style.STROKE);
        mDrawPaint.setStrokeWidth(width);
        mDrawPaint.setColor(color);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        mPath = new Path();
        mPath.moveTo(bounds.left, bounds.top);
        mPath.lineTo(bounds.right, 0);
        mPath.lineTo(bounds.right, bounds.bottom);
        mPath.lineTo(0, bounds.bottom);
        mPath.close();

        // forceClosed true counts the closing edge in the total length.
        mPathMeasure = new PathMeasure(mPath, true);
    }

    public void updateProgress(float progressRate) {
        // Does nothing until bounds are known.
        if (mPathMeasure == null) {
            return;
        }

        mPaintPath.reset();
        mPaintPath.lineTo(0, 0);

        // Bounds 100 by 50 at the origin give a length of 300; a rate of 0.5 stops at 150,
        // covering the top edge and the whole right edge.
        final float stop = progressRate * mPathMeasure.getLength();
        // The segment begins with a moveTo, so it starts at the path's first corner.
        mPathMeasure.getSegment(0, stop, mPaintPath, true);

        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(mPaintPath, mDrawPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mDrawPaint.setAlpha(alpha);
    }

    @Override
    public int getAlpha() {
        return mDrawPaint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mDrawPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because only the outline is painted.
        return PixelFormat.TRANSLUCENT;
    }
}
