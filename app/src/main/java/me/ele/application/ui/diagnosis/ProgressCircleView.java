/*
 * Custom view that draws a ring-shaped progress indicator with the percentage in its centre. The
 * paints are built once in init, the drawing rectangle is recomputed in onSizeChanged, and onDraw
 * reads the progress field. setProgress updates that field and invalidates the view so it is
 * redrawn.
 */
package me.ele.application.ui.diagnosis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import me.ele.R;

public class ProgressCircleView extends View {

    private Paint backgroundPaint;
    private Paint foregroundPaint;
    private Paint textPaint;

    private int progress = 0;
    private RectF oval;

    public ProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(20);
        backgroundPaint.setColor(getResources().getColor(R.color.diagnosis_light_yellow));

        foregroundPaint = new Paint();
        foregroundPaint.setAntiAlias(true);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(20);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(80);
        textPaint.setColor(getResources().getColor(android.R.color.black));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An inset of 20 on each side matches the 20px stroke, which is centred on the path, so
        // half the stroke is left as margin and the ring is not clipped at the edges.
        oval = new RectF(20, 20, w - 20, h - 20);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawArc(oval, 360, 0, false, backgroundPaint);

        // The gradient runs diagonally from top-left to bottom-right across the whole view and is
        // rebuilt on every draw, so it follows the current size.
        Shader shader = new LinearGradient(0, 0, getWidth(), getHeight(),
                getResources().getColor(R.color.diagnosis_light_yellow),
                getResources().getColor(R.color.diagnosis_yellow),
                Shader.TileMode.CLAMP);
        foregroundPaint.setShader(shader);

        // Integer math: 25 gives 90 degrees and 33 gives 118. The arc starts at 90 degrees, the
        // bottom of the circle, and grows clockwise; a sweep of 360 or more draws the full oval.
        int sweepAngle = (progress * 360) / 100;
        canvas.drawArc(oval, 90, sweepAngle, false, foregroundPaint);

        // The baseline is moved down by a quarter of the 80px text size, that is 20px, to bring
        // the digits near the vertical centre.
        canvas.drawText(progress + "%", getWidth() / 2, getHeight() / 2 + textPaint.getTextSize() / 4, textPaint);
    }

    /**
     * The value is stored as given, with no clamping; invalidate schedules onDraw to show it.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
