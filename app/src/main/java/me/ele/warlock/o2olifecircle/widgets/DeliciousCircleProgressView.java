/*
 * Draws a circular progress ring: a stroked arc that starts at the top and sweeps clockwise over
 * the share of a full turn given by the stored progress. The constructor prepares a round-capped,
 * anti-aliased stroke paint. onSizeChanged fits the arc's bounding square to the view's width, and
 * onDraw strokes the arc into that square. Callers set the progress through setCurrrentProgress,
 * which clamps it to 0..1 and schedules a redraw; onDraw needs onSizeChanged to have run first,
 * because the bounds it draws into are only built there.
 */
package me.ele.warlock.o2olifecircle.widgets;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.DensityUtils;

public class DeliciousCircleProgressView extends View {
    /**
     * When a handler is installed here, each method below passes its call and arguments to it and
     * skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    private Paint mPaint;
    @FloatRange(from = 0, to = 1)
    private float mProgress;

    private float circleX;
    private float circleY;
    private float circleRadius;

    private final int COLOR_START = 0xfffde277;
    private final int COLOR_END = 0xfffde277;
    /**
     * Stroke width in pixels, converted from 2dp for the screen density; it also insets the ring
     * so the stroke fits inside the view.
     */
    private final int LINE_WIDTH = DensityUtils.dp2px(2.0F);

    private RectF circleRectF;

    private ArgbEvaluator mArgbEvaluator;

    static {
        ReportUtil.addClassCallTime(-1024081168);
    }

    public DeliciousCircleProgressView(Context context) {
        this(context, null);
    }

    public DeliciousCircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeliciousCircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        mArgbEvaluator = new ArgbEvaluator();
    }

    @Override
    public void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bd69fddb", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);


        // The color is set on every draw and overrides the transparent color given in initPaint.
        mPaint.setColor(-10701);
        // Arc starts at the top and sweeps clockwise in proportion to the progress
        canvas.drawArc(circleRectF, 270, 360 * mProgress, false, mPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("52d28ddb", new Object[]{this, new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)});
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        circleX = getWidth() / 2;
        circleY = getHeight() / 2;
        // The stroke is centred on the arc, so the radius leaves half a stroke width at each edge:
        // a 100px-wide view with a 6px stroke gives radius 47, so the outer edge of the stroke
        // reaches 50 + 47 + 3 = 100.
        circleRadius = (getWidth() - LINE_WIDTH) / 2;
        circleRectF = new RectF(circleX - circleRadius, circleY - circleRadius, circleX + circleRadius, circleY + circleRadius);

    }

    private void initPaint() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b778ab5", new Object[]{this});
            return;
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Only the outline is drawn, so STROKE style plus this width set the ring's thickness, and
        // the round cap gives both ends of the arc rounded tips.
        mPaint.setStrokeWidth(LINE_WIDTH);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.TRANSPARENT);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    @UiThread
    public void setCurrrentProgress(@FloatRange(from = 0, to = 1) float progress) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("f104481f", new Object[]{this, new Float(progress)});
            return;
        }
        // Out-of-range input is clamped rather than rejected, e.g. 1.3 becomes 1 (a full circle)
        // and -0.2 becomes 0 (nothing drawn).
        if (progress < 0) {
            mProgress = 0;
        } else if (progress > 1) {
            mProgress = 1;
        } else {
            mProgress = progress;
        }

        // Schedules onDraw to run again, so the new sweep appears on a later frame.
        postInvalidate();
    }

    @UiThread
    public float getCurrentProgress() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("df14e907", new Object[]{this})).floatValue();
        }
        return mProgress;
    }

}
