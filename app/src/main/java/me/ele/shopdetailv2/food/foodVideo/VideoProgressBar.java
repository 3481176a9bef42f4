/*
 * Draws a horizontal video progress line with a round knob, configured from styled attributes. The
 * constructor reads the knob radius, line thickness and two colors, with fallbacks of 6 pixels and
 * color resources, then sets up three paints. onSizeChanged caches width and height, which onDraw
 * uses to paint the full track, the filled part and the knob. Progress is treated as a percentage:
 * positions are scaled by width divided by 100.
 */
package me.ele.shopdetailv2.food.foodVideo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;

public class VideoProgressBar extends View {
    private static transient IpChange $ipChange;
    private final int MAX = 100;
    /**
     * Also insets both ends of the track, so the knob stays inside the view at 0 and at 100.
     */
    private int mCircleRadius = 0;
    private Paint mBackgroundPaint;
    /**
     * Width and height stay 0 until onSizeChanged runs, so anything drawn before layout collapses
     * at the origin.
     */
    private int mHeight;
    private int mProgress = 0;
    private int mProgressBackground;
    private Paint mProgressPaint;
    private int mProgressHeight = 0;
    private int mProgressColor;
    private Paint mCirclePaint;
    private int mWidth = 0;

    public VideoProgressBar(@NonNull Context context) {
        this(context, null);
    }

    public VideoProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mBackgroundPaint = new Paint();
        this.mProgressPaint = new Paint();
        this.mCirclePaint = new Paint();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VideoProgressBar);
        this.mCircleRadius = array.getDimensionPixelSize(R.styleable.VideoProgressBar_vpb_circleRadius, 0);
        // The fallback thickness of 6 is raw pixels, not dp.
        this.mProgressHeight = array.getDimensionPixelSize(R.styleable.VideoProgressBar_vpb_progressHeight, 6);
        this.mProgressBackground = array.getColor(R.styleable.VideoProgressBar_vpb_progressBackground, ResourceHelper.getColor(R.color.video_progress_bar_background));
        this.mProgressColor = array.getColor(R.styleable.VideoProgressBar_vpb_progressColor, ResourceHelper.getColor(R.color.video_progress_bar));
        // The typed array is released only after all four values are copied into fields that
        // initPaints reads.
        array.recycle();
        initPaints();
    }

    private void initPaints() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "25042")) {
            this.mBackgroundPaint.setColor(this.mProgressBackground);
            this.mBackgroundPaint.setAntiAlias(true);
            // The stroke width equals the thickness, so drawLine produces a bar that tall, centred
            // on the line's y.
            this.mBackgroundPaint.setStrokeWidth(this.mProgressHeight);
            this.mProgressPaint.setColor(this.mProgressColor);
            this.mProgressPaint.setAntiAlias(true);
            this.mProgressPaint.setStrokeWidth(this.mProgressHeight);
            this.mCirclePaint.setColor(this.mProgressColor);
            this.mCirclePaint.setAntiAlias(true);
            return;
        }
        ipChange.ipc$dispatch("25042", new Object[]{this});
    }

    public void setProgress(int progress) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25072")) {
            ipChange.ipc$dispatch("25072", new Object[]{this, progress});
            return;
        }
        // requestLayout triggers a new measure and layout pass; the measured height does not
        // depend on progress.
        this.mProgress = progress;
        requestLayout();
    }

    public void setProgressColor(int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25084")) {
            ipChange.ipc$dispatch("25084", new Object[]{this, color});
            return;
        }
        this.mProgressColor = color;
        // The filled line and the knob share this color, so both paints are updated together.
        this.mProgressPaint.setColor(this.mProgressColor);
        this.mCirclePaint.setColor(this.mProgressColor);
        requestLayout();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25048")) {
            ipChange.ipc$dispatch("25048", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        // exact height: the larger of the line thickness and the circle diameter
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.max(this.mProgressHeight, this.mCircleRadius * 2), 1073741824));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25058")) {
            ipChange.ipc$dispatch("25058", new Object[]{this, w, h, oldw, oldh});
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25046")) {
            ipChange.ipc$dispatch("25046", new Object[]{this, canvas});
            return;
        }
        // Later draws paint over earlier ones, so the knob ends up on top of both lines.
        drawBackground(canvas);
        drawProgress(canvas);
        drawCircle(canvas);
    }

    private void drawCircle(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25015")) {
            ipChange.ipc$dispatch("25015", new Object[]{this, canvas});
            return;
        }
        // Integer arithmetic: for progress 50, width 200 and radius 6, the centre is 50*188/100 =
        // 94, plus 6 = 100. The centre moves between radius and width minus radius.
        int circleX = Math.round(this.mProgress * (this.mWidth - this.mCircleRadius * 2) / 100) + this.mCircleRadius;
        canvas.drawCircle(circleX, this.mHeight / 2.0f, this.mCircleRadius, this.mCirclePaint);
    }

    private void drawProgress(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25026")) {
            ipChange.ipc$dispatch("25026", new Object[]{this, canvas});
            return;
        }
        // The filled line starts at the radius inset and ends at progress percent of the full
        // width; for 50 of width 200 it ends at x 100, matching the knob centre above.
        canvas.drawLine(getLineLeft(), Math.round(this.mHeight / 2.0f), Math.round(this.mProgress * this.mWidth / 100), Math.round(this.mHeight / 2.0f), this.mProgressPaint);
    }

    private void drawBackground(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25008")) {
            ipChange.ipc$dispatch("25008", new Object[]{this, canvas});
            return;
        }
        // The track runs from radius to width minus radius at half the height.
        canvas.drawLine(getLineLeft(), Math.round(this.mHeight / 2.0f), getLineRight(), Math.round(this.mHeight / 2.0f), this.mBackgroundPaint);
    }

    private int getLineLeft() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25032")) {
            return (Integer) ipChange.ipc$dispatch("25032", new Object[]{this});
        }
        return this.mCircleRadius;
    }

    private int getLineRight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25037")) {
            return (Integer) ipChange.ipc$dispatch("25037", new Object[]{this});
        }
        return this.mWidth - this.mCircleRadius;
    }
}
