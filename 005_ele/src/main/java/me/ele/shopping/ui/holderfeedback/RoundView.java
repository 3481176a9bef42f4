/*
 * A view that paints a filled circle at its left edge, with diameter equal to its measured height,
 * then centres optional text over the whole view in dark 12sp type. setColor and setText only
 * store values and do not request a redraw.
 */
package me.ele.shopping.ui.holderfeedback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import me.ele.DisplayUtils;
import me.ele.StringUtils2;

public class RoundView extends View {

    /**
     * Defaults to 0 until setColor is called, and the fill paint starts with that value.
     */
    private int color;
    private String text;

    private Paint fillPaint;
    private Paint textPaint;

    public RoundView(Context context) {
        this(context, null);
    }

    public RoundView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public void setColor(int color) {
        this.color = color;
        fillPaint.setColor(color);
    }

    public void setText(String text) {
        this.text = text;
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(DisplayUtils.sp2px(12.0F));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        if (StringUtils2.isNotEmpty(text)) {
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // The baseline at (height - top - bottom) / 2 centres the glyphs vertically. Example:
            // height 40, top -12, bottom 3 gives (40 + 12 - 3) / 2 = 24.5.
            canvas.drawText(text, getWidth() / 2, (getHeight() - fontMetrics.top - fontMetrics.bottom) / 2, textPaint);
        }
    }

    private void drawBackground(Canvas canvas) {
        int radius = this.getMeasuredHeight() / 2;
        // The circle touches the top, bottom and left edges; on a view wider than it is tall, the
        // right part stays unpainted.
        canvas.drawCircle(radius, radius, radius, fillPaint);
    }

}
