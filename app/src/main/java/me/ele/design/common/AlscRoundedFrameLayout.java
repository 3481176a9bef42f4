/*
 * Clips a frame layout's own drawing and its children to a rounded rectangle with separate corner
 * radii read from XML. Both draw and dispatchDraw choose a route by SDK level: from API 28 they
 * clip the canvas to the rounded path, while below it they draw into an offscreen layer and then
 * paint the path with a DST_IN paint. onSizeChanged keeps the rectangle at the view's size, and
 * genPath rebuilds the one shared path from it and the radii on every draw.
 */
package me.ele.design.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;

public class AlscRoundedFrameLayout extends FrameLayout {
    private RectF mRectF;
    /**
     * Eight values, an x and y radius per corner in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect expects.
     */
    private float[] mRadius;
    private boolean isClipBackground = true;
    private Path mPath = new Path();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AlscRoundedFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public AlscRoundedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlscRoundedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mRectF = new RectF();
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AlscRoundedFrameLayout);
        final int topLeft = array.getDimensionPixelSize(R.styleable.AlscRoundedFrameLayout_radiusTopLeft, 0);
        final int topRight = array.getDimensionPixelSize(R.styleable.AlscRoundedFrameLayout_radiusTopRight, 0);
        final int bottomRight = array.getDimensionPixelSize(R.styleable.AlscRoundedFrameLayout_radiusBottomRight, 0);
        final int bottomLeft = array.getDimensionPixelSize(R.styleable.AlscRoundedFrameLayout_radiusBottomLeft, 0);
        array.recycle();
        float[] f = new float[8];
        f[0] = f[1] = topLeft;
        f[2] = f[3] = topRight;
        f[4] = f[5] = bottomRight;
        f[6] = f[7] = bottomLeft;
        mRadius = f;

    }

    /**
     * Keeps the given array itself, so later writes to it show on the next draw; it needs the same
     * eight-value layout as mRadius, and postInvalidate lets this run off the UI thread.
     */
    public void setRadius(float[] f) {
        mRadius = f;
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the first size change the rectangle is empty, so the clip and layer bounds are
        // empty too.
        mRectF.set(0, 0, w, h);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void draw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= 28) {
            draw28(canvas);
        } else {
            draw27(canvas);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= 28) {
            dispatchDraw28(canvas);
        } else {
            dispatchDraw27(canvas);
        }
    }

    private void draw27(Canvas canvas) {
        if (isClipBackground) {
            canvas.saveLayer(mRectF, null, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            Path path = genPath();
            // DST_IN keeps the layer's existing pixels only where the path is painted, erasing the
            // corners before restore composites the layer back.
            canvas.drawPath(path, mPaint);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    private void draw28(Canvas canvas) {
        if (isClipBackground) {
            canvas.save();
            Path clipPath = genPath();
            canvas.clipPath(clipPath);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    private void dispatchDraw27(Canvas canvas) {
        canvas.saveLayer(mRectF, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        Path path = genPath();
        canvas.drawPath(path, mPaint);
        canvas.restore();
    }

    private void dispatchDraw28(Canvas canvas) {
        canvas.save();
        Path clipPath = genPath();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    private Path genPath() {
        mPath.reset();
        mPath.addRoundRect(mRectF, mRadius, Path.Direction.CW);
        return mPath;
    }
}
