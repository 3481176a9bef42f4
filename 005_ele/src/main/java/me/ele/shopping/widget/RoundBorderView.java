/*
 * Draws a white circular outline one dp thick, centred in the view and sized to fit its smaller
 * dimension.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import me.ele.DisplayUtils;

public class RoundBorderView extends View {

    private Paint borderPaint;
    private final int strokeWidth = DisplayUtils.dpToPx(1);
    private int width;
    private int height;

    public RoundBorderView(Context context) {
        super(context);
    }

    public RoundBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    {
        borderPaint = new Paint() {
            {
                setAntiAlias(true);
                setColor(Color.WHITE);
                setStyle(Style.STROKE);
                setStrokeWidth(strokeWidth);
            }
        };
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int strokeWidth = this.strokeWidth;
        int centerX = width / 2;
        int centerY = height / 2;
        // Subtracting the stroke keeps the outer half of the stroke inside the bounds, e.g. 40 x
        // 30 with a 2 px stroke gives min(19, 14) = 14.
        int radius = Math.min((width - strokeWidth) / 2, (height - strokeWidth) / 2);
        canvas.drawCircle(centerX, centerY, radius, borderPaint);
    }

}
