/*
 * Draws one dashed line centred in the view, either horizontal or vertical. The constructor reads
 * the dash sizes, thickness, colour and orientation from XML attributes into a single Paint.
 * onDraw uses that paint and orientation on every pass, and setBgColor changes the paint's colour
 * and asks for a redraw.
 */
package me.ele.scan.ui.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import me.ele.R;

public class DividerView extends View {

    private Paint mPaint;
    private int orientation;

    public static int ORIENTATION_HORIZONTAL = 0;//横分割线
    public static int ORIENTATION_VERTICAL = 1;//竖分割线


    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When an attribute is absent, the defaults are 5px for both dash intervals, 3px
        // thickness, opaque black and horizontal.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.DividerView, 0, 0);
        int dashGap;
        int perLength;
        int lineWidth;
        int color;
        try {
            dashGap = a.getDimensionPixelSize(R.styleable.DividerView_dashGap, 5);
            perLength = a.getDimensionPixelSize(R.styleable.DividerView_dashLength, 5);
            lineWidth = a.getDimensionPixelSize(R.styleable.DividerView_dashThickness, 3);
            color = a.getColor(R.styleable.DividerView_divider_line_color, 0xff000000);
            orientation = a.getInt(R.styleable.DividerView_divider_orientation, ORIENTATION_HORIZONTAL);
        } finally {
            // Recycling inside finally releases the TypedArray even if one of the reads throws.
            a.recycle();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(lineWidth);
        // The two intervals repeat in array order, starting at phase 0.
        mPaint.setPathEffect(new DashPathEffect(new float[]{dashGap, perLength}, 0));
    }

    /**
     * Changes the dash stroke colour, not the view background; invalidate schedules onDraw so the
     * new colour shows.
     */
    public void setBgColor(int color) {
        mPaint.setColor(color);
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any orientation value other than 0 draws a vertical line.
        if (orientation == ORIENTATION_HORIZONTAL) {
            // For example, a height of 10 gives y = 5, so the line crosses the full width at
            // mid-height.
            float y = getHeight()*0.5f;
            canvas.drawLine(0, y, getWidth(), y, mPaint);
        } else {
            float x = getWidth()*0.5f;
            canvas.drawLine(x, 0, x, getHeight(), mPaint);
        }
    }
}
