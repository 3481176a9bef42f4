/*
 * Draws two stacked upward chevrons whose opacities pulse in turn, driven by an endless one-second
 * animator that restarts whenever the bounds change. The animator's value, from 0 to 3, is mapped
 * through two keyframe tables into one alpha per chevron. draw paints the same path twice, the
 * second copy shifted down.
 */
package me.ele.shopping.ui.shop.choice.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ChoiceChevronDrawable extends Drawable {

    private static final float STROKE_WIDTH_DP = 2.5f;

    private Paint paint = new Paint();
    private Path path = new Path();

    private int intrinsicWidth = -1;
    private int intrinsicHeight = -1;
    private float strokeWidth;

    private ValueAnimator animator;

    /**
     * Opacity keyframes: segment i runs from entry i to entry i+1, swinging between 0.2 and 0.8.
     */
    private float[] xKeyframes = new float[]{0.2f, 0.2f, 0.8f, 0.2f};
    private float[] yKeyframes = new float[]{0.2f, 0.8f, 0.2f, 0.2f};
    private float firstArcAlpha;
    private float secondArcAlpha;

    private Rect bounds;

    public ChoiceChevronDrawable(Context context) {
        strokeWidth = STROKE_WIDTH_DP * context.getResources().getDisplayMetrics().density;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.BLACK);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Intrinsic size is -1 until bounds are set, then matches the bounds.
        intrinsicWidth = bounds.width();
        intrinsicHeight = bounds.height();

        this.bounds = new Rect(bounds);
        // Inset by 1.5 stroke widths on each side so the round caps stay inside the bounds, e.g. 7
        // px for a 5 px stroke.
        this.bounds.inset((int) (strokeWidth * 1.5f), (int) (strokeWidth * 1.5f));

        startAnimation();
    }

    private void startAnimation() {
        // The chevron runs from the left edge at 40% of the height, up to the top centre, then
        // down to the right edge at 40%.
        path.moveTo(bounds.left, bounds.top + bounds.height() / 2.5f);
        path.lineTo(bounds.left + bounds.width() / 2, bounds.top);
        path.lineTo(bounds.right, bounds.top + bounds.height() / 2.5f);

        // Cancelling first leaves only one animator updating this drawable.
        if (animator != null) {
            animator.cancel();
        }

        animator = ValueAnimator.ofFloat(0, 3);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (Float) animation.getAnimatedValue();
                // Linear interpolation within the current third. For example, value 1.5 gives
                // firstArcAlpha 0.2 + 0.5 × (0.8 − 0.2) = 0.5 and secondArcAlpha 0.8 + 0.5 × (0.2
                // − 0.8) = 0.5. At exactly 3 the index wraps to 0.
                firstArcAlpha = xKeyframes[(int) animatedValue % 3] + ((animatedValue - (int) animatedValue) * (xKeyframes[(int) animatedValue % 3 + 1] - xKeyframes[((int) animatedValue) % 3]));
                secondArcAlpha = yKeyframes[((int) animatedValue) % 3] + ((animatedValue - (int) animatedValue) * (yKeyframes[((int) animatedValue) % 3 + 1] - yKeyframes[((int) animatedValue) % 3]));
                invalidateSelf();
            }
        });
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.start();
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Alpha fractions are scaled to 0–255, e.g. 0.8 gives 204.
        paint.setAlpha((int) (firstArcAlpha * 255));
        canvas.drawPath(path, paint);
        canvas.save();
        // The second chevron is the same path shifted down by 40% of the inset height.
        canvas.translate(0, bounds.height() / 2.5f);
        paint.setAlpha((int) (secondArcAlpha * 255));
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}
