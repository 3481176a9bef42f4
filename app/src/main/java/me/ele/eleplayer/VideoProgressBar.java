/*
 * Draws a horizontal bar made of a background line, a progress line and a round thumb, all centred
 * vertically. The constructor reads sizes and colours from styled attributes, then builds the
 * three paints from them. setProgress stores the value, onSizeChanged caches the view size, and
 * onDraw uses both to paint.
 */
package me.ele.eleplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class VideoProgressBar extends View {
    /**
     * Progress is drawn as a share of this value.
     */
    private final int maxProgress = 100;

    private int progress;

    private int width;
    private int height;

    private int thumbRadius = 0;
    private int strokeWidth = 0;

    private int backgroundColor;
    private int progressColor;

    private Paint backgroundPaint = new Paint();
    private Paint progressPaint = new Paint();
    private Paint thumbPaint = new Paint();

    public VideoProgressBar(@NonNull Context context) {
        this(context, null);
    }

    public VideoProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.video_VideoProgressBar);
        thumbRadius = a.getDimensionPixelSize(0, thumbRadius);
        // Indices refer to the styleable array's entries; stroke width falls back to 6 px and
        // thumb radius stays 0.
        strokeWidth = a.getDimensionPixelSize(3, 6);
        backgroundColor = a.getColor(1, ResourceUtil.getColor(getContext(), R.color.colorPrimary));
        progressColor = a.getColor(2, ResourceUtil.getColor(getContext(), R.color.colorAccent));
        a.recycle();
        // Must run after the fields above are read, since the paints copy them.
        initPaints();
    }

    private void initPaints() {
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeWidth(strokeWidth);

        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);

        thumbPaint.setColor(progressColor);
        thumbPaint.setAntiAlias(true);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        requestLayout();
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the larger of stroke width and thumb diameter, e.g. stroke 6 and radius 10
        // give 20.
        setMeasuredDimension(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Math.max(strokeWidth, thumbRadius * 2), MeasureSpec.EXACTLY));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached for the draw helpers, which read these instead of querying the view.
        this.width = w;
        this.height = h;
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // Order sets layering: progress covers the background and the thumb sits on top.
        drawBackground(canvas);
        drawProgress(canvas);
        drawThumb(canvas);
    }

    private void drawThumb(Canvas canvas) {
        // The thumb travels width minus its diameter, and integer division happens before
        // rounding, e.g. width 220, radius 10, progress 50 gives 100, so the circle centre is 110.
        int center = Math.round((progress * (width - thumbRadius * 2)) / maxProgress);
        canvas.drawCircle(center + thumbRadius, height / 2F, thumbRadius, thumbPaint);
    }

    private void drawProgress(Canvas canvas) {
        // The end is not inset by the radius, e.g. width 220 at 50 gives 110, which meets the
        // thumb centre.
        canvas.drawLine(getStartX(), Math.round(height / 2F),
                Math.round((progress * width) / maxProgress), Math.round(height / 2F),
                progressPaint);
    }

    private void drawBackground(Canvas canvas) {
        canvas.drawLine(getStartX(), Math.round(height / 2F), getEndX(), Math.round(height / 2F), backgroundPaint);
    }

    private int getStartX() {
        return thumbRadius;
    }

    /**
     * Inset by the radius so the thumb fits at both ends.
     */
    private int getEndX() {
        return width - thumbRadius;
    }
}
