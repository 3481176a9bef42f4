/*
 * Draws a loading animation by progressively tracing a fixed polyline. init converts the point
 * list from dp to pixels into mPath and measures it. The animator feeds a 0-to-1 fraction into
 * setPercent, and onDraw copies that leading fraction of the path into mPathDst and strokes it.
 * mPathDst is shared state: setPercent resets it and onDraw refills it. Until startAnimator runs,
 * percent stays 0 and nothing visible is traced.
 */
package me.ele.star.common.waimaihostutils.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import me.ele.star.homepage.R;

/**
 * 加载view的控件，呈现loading动画
 */

public class LoadingView extends View {
    /**
     * Length of one trace cycle in milliseconds, applied in startAnimator.
     */
    public int time = 1130;
    /**
     * Fraction of the path length to draw, from 0 to 1.
     */
    public float percent = 0;
    public Paint mPaint;
    public Path mPath;
    public Path mPathDst;
    public PathMeasure pathMeasure;
    public ValueAnimator valueAnimator;
    /**
     * Stroke width in dp, converted to pixels in init.
     */
    public int lineWidth = 3;
    /**
     * Vertices of the traced polyline in dp, joined in array order from the first point and left
     * open at the end.
     */
    public float[][] pathArray = {
            {26.633635f, 19.759653f}, {26.633635f, 26.983479f}, {11.608691f, 38.04971f},
            {12.89817f, 26.100235f}, {4.573219f, 16.707047f}, {16.8658f, 16.707047f},
            {22.602747f, 6.3406916f}, {28.017588f, 16.707047f}, {40.271282f, 16.707047f},
            {32.425377f, 26.100235f}, {33.600163f, 38.04971f}, {18.425335f, 26.659792f},
            {18.425335f, 19.759653f}};

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPath = new Path();
        mPathDst = new Path();
        pathMeasure = new PathMeasure();
        valueAnimator = ValueAnimator.ofFloat(0, 1);
        mPaint.setColor(context.getResources().getColor(R.color.starcommon_wmui_loading_color));
        mPaint.setStrokeWidth(dip2px(context, lineWidth));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        // The first vertex starts the contour with moveTo and each later one adds a straight
        // segment, with every coordinate scaled from dp to pixels.
        for (int i = 0; i < pathArray.length; i++) {
            if (i == 0) {
                mPath.moveTo(dip2px(context, pathArray[i][0]), dip2px(context, pathArray[i][1]));
            } else {
                mPath.lineTo(dip2px(context, pathArray[i][0]), dip2px(context, pathArray[i][1]));
            }
        }
        // With forceClosed false, the measured length covers only the drawn segments, with no
        // closing edge back to the first point.
        pathMeasure.setPath(mPath, false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getSegment appends the span from 0 to percent of the length, so mPathDst must be cleared
        // first, which setPercent does. For example, percent 0.5 on a 200px path appends the first
        // 100px.
        pathMeasure.getSegment(0, percent * pathMeasure.getLength(), mPathDst, true);
        canvas.drawPath(mPathDst, mPaint);
    }

    /**
     * 开始动画
     */
    public void startAnimator() {
        if (valueAnimator == null) {
            valueAnimator = ValueAnimator.ofFloat(0, 1);
        }
        valueAnimator.setDuration(time);
        // -1 is ValueAnimator.INFINITE, and RESTART jumps back to 0 each cycle, so the figure is
        // traced again from empty every 1130 ms.
        valueAnimator.setRepeatCount(-1);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the animated fraction and redraws through setPercent.
                percent = (Float) animation.getAnimatedValue();
                setPercent(percent);
            }
        });
    }


    /**
     * 终止掉动画哎
     */
    public void stopAnimator() {
        if (valueAnimator != null) {
            // Cancelling leaves percent at its last value, so the partly traced figure stays as
            // drawn.
            valueAnimator.cancel();
        }
    }

    /**
     * dip转像素
     */
    public static int dip2px(Context context, float dpValue) {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 2.75
            // gives 8.25 + 0.5, which casts to 8.
            return (int) (dpValue * scale + 0.5f);
        } catch (Exception ex) {
        }
        // Reached only when reading the display density throws, giving 0 pixels.
        return 0;
    }

    //改变进度动画
    public void setPercent(float percent) {
        this.percent = percent;
        clearPath();
        invalidate();
    }

    //清除路径
    public void clearPath() {
        mPathDst.reset();
        mPathDst.lineTo(0, 0);
    }
}
