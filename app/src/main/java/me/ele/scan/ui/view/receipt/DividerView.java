/*
 * Draws one dashed line through the middle of the view, either horizontal across the full width or
 * vertical across the full height. The constructor reads the dash gap, dash length, thickness,
 * colour and orientation from XML attributes into a single stroke Paint. onDraw uses only that
 * Paint and the current view size, so a change of size or colour just needs a redraw.
 */
package me.ele.scan.ui.view.receipt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class DividerView extends View {

    private static transient /* synthetic */ IpChange $ipChange;

    private Paint mPaint;
    /**
     * Read once from XML and not changed later; any value other than ORIENTATION_HORIZONTAL draws
     * vertically.
     */
    private int orientation;

    public static int ORIENTATION_HORIZONTAL = 0;
    public static int ORIENTATION_VERTICAL = 1;

    static {
        ReportUtil.addClassCallTime(1527170414);
    }

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Missing attributes fall back to 5 px, 5 px, 3 px, black and horizontal. The TypedArray
        // is recycled in finally, so it is released even if reading one attribute throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DividerView, 0, 0);
        int gap = 5;
        int length = 5;
        int thickness = 3;
        int color = Color.BLACK;
        try {
            gap = typedArray.getDimensionPixelSize(R.styleable.DividerView_dashGap, 5);
            length = typedArray.getDimensionPixelSize(R.styleable.DividerView_dashLength, 5);
            thickness = typedArray.getDimensionPixelSize(R.styleable.DividerView_dashThickness, 3);
            color = typedArray.getColor(R.styleable.DividerView_divider_line_color, Color.BLACK);
            orientation = typedArray.getInt(R.styleable.DividerView_divider_orientation, ORIENTATION_HORIZONTAL);
        } finally {
            typedArray.recycle();
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(thickness);
        // The dash pattern is built from the gap and length values in that order, with phase 0, so
        // the pattern starts at the line's first end.
        mPaint.setPathEffect(new DashPathEffect(new float[]{gap, length}, 0));
    }

    /**
     * Despite the name, this sets the dashed line's paint colour, not the view background, and
     * invalidates so the new colour is drawn.
     */
    public void setBgColor(int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111348")) {
            ipChange.ipc$dispatch("111348", new Object[]{this, color});
            return;
        }
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111346")) {
            ipChange.ipc$dispatch("111346", new Object[]{this, canvas});
            return;
        }
        if (orientation == ORIENTATION_HORIZONTAL) {
            // The line is centred on half the height, for example y = 5 for a 10 px tall view, so
            // the stroke's thickness spreads evenly on both sides.
            float y = 0.5f * getHeight();
            canvas.drawLine(0, y, getWidth(), y, mPaint);
        } else {
            float x = 0.5f * getWidth();
            canvas.drawLine(x, 0, x, getHeight(), mPaint);
        }
    }

}
