/*
 * An auto-hiding text view that can clip all of its drawing to a rounded rectangle and stroke a
 * colored border along that outline. init reads the border width, the border color, a shared
 * corner radius and per-corner overrides from attributes. After every measure, onMeasure rebuilds
 * the outline path from the measured size. draw clips the whole view to that path, and onDraw
 * strokes it. When every radius is zero there is no path, so neither clipping nor a border
 * happens. The setters only store values; they take effect at the next measure.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import me.ele.shopping.R;

public class ColorBorderTextView extends AutoHideTextView {

    @ColorInt
    private int mBorderColor;
    /**
     * These fields have no initializers because the superclass constructor calls init before this
     * class's initializers run. An initializer here would overwrite what init set.
     */
    private float[] mCornerRadius;

    private int mBorderWidth;
    private Paint mBorderPaint;

    private Path mContentPath;

    public ColorBorderTextView(Context context) {
        super(context);
    }

    public ColorBorderTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorBorderTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        super.init(context, attrs, defStyleAttr);

        getPaint().setAntiAlias(true);

        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);

        // The array holds eight values, an x and y radius per corner, in the order top-left,
        // top-right, bottom-right, bottom-left, which is the order Path.addRoundRect reads.
        mCornerRadius = new float[]{0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F};

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.sp_ColorBorderTextView);
            if (array != null) {
                // Index 1 holds the border width and index 0 the color; both default to 0, which
                // disables the border.
                setBorderWidth(array.getDimensionPixelOffset(1, 0));
                setBorderColor(array.getColor(0, 0));

                int cradius = array.getDimensionPixelOffset(2, 0);
                // The shared radius (index 2) fills every corner first, then set corners override
                // it. For example, radius 4 with index 5 set to 10 gives [10,10,4,4,4,4,4,4].
                float[] radii = new float[]{cradius, cradius, cradius, cradius, cradius, cradius, cradius, cradius};
                if (array.hasValue(5)) {
                    radii[0] = radii[1] = array.getDimensionPixelOffset(5, 0);
                }
                if (array.hasValue(6)) {
                    radii[2] = radii[3] = array.getDimensionPixelOffset(6, 0);
                }
                if (array.hasValue(4)) {
                    radii[4] = radii[5] = array.getDimensionPixelOffset(4, 0);
                }
                if (array.hasValue(3)) {
                    radii[6] = radii[7] = array.getDimensionPixelOffset(3, 0);
                }
                setCornerRadius(radii);

                array.recycle();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping in draw rather than onDraw also cuts the background to the rounded shape.
        if (mContentPath != null) {
            canvas.save();
            canvas.clipPath(mContentPath);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A color of 0 or a width of 0 skips the stroke. Without corner radii there is no path, so
        // no border is drawn at all.
        if (mBorderColor != 0 && mBorderWidth > 0 && mContentPath != null) {
            mBorderPaint.setStrokeWidth(mBorderWidth);
            mBorderPaint.setColor(mBorderColor);
            canvas.drawPath(mContentPath, mBorderPaint);
        }
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
    }

    public void setCornerRadius(float[] radii) {
        // The array is stored by reference, so the four-argument overload later writes into the
        // caller's array.
        mCornerRadius = radii;
    }

    /**
     * This writes into the current radius array, and the path picks up the change only on the next
     * measure.
     */
    public void setCornerRadius(int tl, int tr, int br, int bl) {
        mCornerRadius[0] = mCornerRadius[1] = tl;
        mCornerRadius[2] = mCornerRadius[3] = tr;
        mCornerRadius[4] = mCornerRadius[5] = br;
        mCornerRadius[6] = mCornerRadius[7] = bl;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updatePath();
    }

    private void updatePath() {
        if (!hasCornerRadius()) {
            mContentPath = null;
            return;
        }

        mContentPath = new Path();
        // The stroke is centered on the path, so an inset of half its width keeps it inside the
        // view. For example, width 4 on a 100x40 view gives a rect of 2,2,98,38.
        int p = mBorderWidth / 2;
        RectF rectF = new RectF(p, p, getMeasuredWidth() - p, getMeasuredHeight() - p);
        mContentPath.addRoundRect(rectF, mCornerRadius, Path.Direction.CW);
    }

    private boolean hasCornerRadius() {
        for (int i = 0; i < mCornerRadius.length; i++) {
            // Radii of zero or below count as no rounding; any radius above the tiny threshold
            // enables the path.
            if (mCornerRadius[i] - 0 > 0.00001F) {
                return true;
            }
        }
        return false;
    }

}
