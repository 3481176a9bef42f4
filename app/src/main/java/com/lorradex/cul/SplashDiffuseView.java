package com.lorradex.cul;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A white ring that spreads from the centre and fades out; PressButtonInteractView plays it once
 * per press cycle.
 */
public class SplashDiffuseView extends View {
    public Paint paint;
    // Current ring radius in pixels, read by onDraw.
    public float radius;
    public ValueAnimator diffuseAnimator;

    public SplashDiffuseView(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(18);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius > 0) {
            canvas.drawCircle(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f, radius, paint);
        }
    }

    // Grows the ring from 10 px to the largest radius that fits with its stroke, fading it out on
    // the way. Call after layout, because the target comes from the measured size.
    public void startDiffuse() {
        stopDiffuse();
        float maxRadius = Math.min(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f) - 9;
        if (maxRadius <= 10) {
            return;
        }
        diffuseAnimator = ValueAnimator.ofFloat(10, maxRadius);
        diffuseAnimator.setDuration(800);
        diffuseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                setAlpha(1f - animation.getAnimatedFraction());
                invalidate();
            }
        });
        setVisibility(VISIBLE);
        diffuseAnimator.start();
    }

    // Cancels a running spread and clears the ring.
    public void stopDiffuse() {
        if (diffuseAnimator != null) {
            diffuseAnimator.cancel();
            diffuseAnimator = null;
        }
        radius = 0;
        invalidate();
    }
}
