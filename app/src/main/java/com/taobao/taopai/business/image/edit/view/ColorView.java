/*
 * Circular color swatch that draws a filled dot, adds a ring around it when checked and draws an
 * optional thin outline over the dot; colors, radii and the outline flag come from the ColorView
 * styleable attributes. It measures itself as a square large enough for the ring and implements
 * Checkable, so a container such as ColorSelectorView can show or hide the ring through
 * setChecked.
 */
package com.taobao.taopai.business.image.edit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import me.ele.R;

public class ColorView extends View implements Checkable {

    private int mFillColor;
    private int mRingColor;

    /**
     * Both radii are in pixels; the defaults are 12.5 and 7.5 dp, which truncate to 37 and 22 px
     * at density 3.
     */
    private int mRingRadius;
    private int mFillRadius;

    private boolean mOutline; // 是否描边

    private Paint mPaint, mOutlinePaint;
    private Paint mRingPaint;

    /**
     * Raw pixels, not scaled by density; onMeasure adds this width to the ring diameter.
     */
    private int mRingStorkWidth = 6; // 外圈的宽度

    private boolean mChecked;

    public ColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        float density = context.getResources().getDisplayMetrics().density;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorView);
        mFillColor = a.getColor(R.styleable.ColorView_fill_color, 0xffff0000);
        mRingColor = a.getColor(R.styleable.ColorView_ring_color, 0xffff0000);
        mRingRadius = a.getDimensionPixelOffset(R.styleable.ColorView_ring_radius, (int)(12.5 * density));
        mFillRadius = a.getDimensionPixelOffset(R.styleable.ColorView_fill_radius, (int)(7.5 * density));
        mOutline = a.getBoolean(R.styleable.ColorView_fill_outline, false);
        a.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mFillColor);

        // Copies the fill paint's antialias and dither flags, then switches to a 3 px stroke in
        // the ring color.
        mOutlinePaint = new Paint(mPaint);
        mOutlinePaint.setStyle(Paint.Style.STROKE);
        mOutlinePaint.setStrokeWidth(3);
        mOutlinePaint.setColor(mRingColor);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setDither(true);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mRingStorkWidth);
        mRingPaint.setColor(mRingColor);

    }

    public ColorView(Context context) {

        this(context, null);
    }

    public ColorView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw order matters: the outline is drawn last so it stays visible over the fill, and the
        // ring sits outside the dot whenever the ring radius exceeds the fill radius.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, mFillRadius, mPaint);

        if (mChecked) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, mRingRadius, mRingPaint);
        }

        if (mOutline) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, mFillRadius, mOutlinePaint);
        }

    }

    public int getColor() {

        return mFillColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 直径+线宽
        int need = mRingRadius * 2 + mRingStorkWidth;

        // With the default radii at density 3, need = 37*2+6 = 80 px, which is used as-is under
        // AT_MOST or UNSPECIFIED.
        int width = ColorView.getDefaultSize(need, widthMeasureSpec);
        int height = ColorView.getDefaultSize(need, heightMeasureSpec);

        // 取宽、高最大值，形成正方形
        int sizeWidth = Math.max(width, height);
        // Both sides take the larger value, so an EXACTLY spec of 100 by 60 measures as 100 by
        // 100.
        int sizeHeight = Math.max(width, height);

        setMeasuredDimension(sizeWidth, sizeHeight);
    }

    /**
     * AT_MOST returns the desired size without capping it at the spec size; only EXACTLY uses the
     * spec size.
     */
    public static int getDefaultSize(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                result = size;
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// 一下Checkable的接口
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void setChecked(boolean checked) {
        // Skips invalidate when the state is unchanged, so ColorSelectorView calling
        // setChecked(false) on unchecked swatches does not redraw them.
        if (mChecked != checked) {
            mChecked = checked;

            invalidate();
        }
    }

    @Override
    public boolean isChecked() {

        return mChecked;
    }

    /**
     * Change the checked state of the view to the inverse of its current state
     */
    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

}
