/* Stand-in for the materialish-progress widget: a circular progress bar that spins or shows a set progress. */
package com.pnikosis.materialishprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int barWidth = 4;
    private float progress;
    private boolean spinning;
    private float spinAngle;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    /**
     * This stub ignores the library's XML attributes and starts dark grey, 4 pixels wide; the
     * library reads bar colour and width from them.
     */
    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(barWidth);
    }

    public void setBarColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public int getBarColor() {
        return paint.getColor();
    }

    public void setBarWidth(int width) {
        barWidth = width;
        paint.setStrokeWidth(width);
        invalidate();
    }

    public int getBarWidth() {
        return barWidth;
    }

    /** Shows a fixed progress, 0 to 1, and stops spinning. */
    public void setProgress(float progress) {
        spinning = false;
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return spinning ? -1f : progress;
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        progress = 0f;
        invalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = barWidth / 2f;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        if (spinning) {
            // A fixed quarter arc here; the library's spinning arc also grows and shrinks.
            canvas.drawArc(oval, spinAngle - 90, 90, false, paint);
            spinAngle = (spinAngle + 8) % 360;
            postInvalidateOnAnimation();
        } else {
            canvas.drawArc(oval, -90, progress * 360, false, paint);
        }
    }
}
