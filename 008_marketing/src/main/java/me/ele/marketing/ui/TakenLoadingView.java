/*
 * Draws three dots, vertically centred, at a quarter, a half and three quarters of the view's
 * width, with one drawn in the active colour. start makes the view visible and runs an endless
 * linear animator from 0 to 3 every 450 ms, redrawing only when the animated integer changes. stop
 * cancels the animator and hides the view.
 */
package me.ele.marketing.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import me.ele.DisplayUtils;

public class TakenLoadingView extends View {

    private static final int ANIMATION_DURATION = 450;
    private static final int MAX_DOTS = 3;
    private static final int ACTIVE_COLOR = 0xFFFF0034;
    private static final int INACTIVE_COLOR = 0xFFFEB6C4;
    private static final int DOT_RADIUS = DisplayUtils.dip2px(2.0F);

    private Paint paint = new Paint() {
        {
            setAntiAlias(true);
            setStyle(Style.FILL);
            setStrokeWidth(1.0f);
        }
    };
    /**
     * The range includes 3, which matches no dot index, so near the end of each cycle all three
     * dots can be drawn inactive.
     */
    private ValueAnimator animator = ValueAnimator.ofInt(0, MAX_DOTS);
    private int width;
    private int height;
    private int currentIndex;
    /**
     * Starts at -1, so the first animator update always differs from it and triggers a redraw.
     */
    private int lastIndex = -1;

    public TakenLoadingView(Context context) {
        this(context, null);
    }

    public TakenLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakenLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored for onDraw's dot positions; until the first size change both are 0 and all dots
        // sit at the origin.
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < MAX_DOTS; i++) {
            if (i == currentIndex) {
                paint.setColor(ACTIVE_COLOR);
            } else {
                paint.setColor(INACTIVE_COLOR);
            }
            // The x position is (i + 1) × 0.25 × width. For a width of 200 the dots sit at 50, 100
            // and 150. height / 2 is integer division.
            canvas.drawCircle((float) (i + 1) * 0.25f * width, height / 2, DOT_RADIUS, paint);
        }
    }

    public void start() {
        setVisibility(VISIBLE);
        animator.setDuration(ANIMATION_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator was built with ofInt, so the animated value is an Integer and this
                // cast holds.
                currentIndex = (int) animation.getAnimatedValue();
                // A redraw happens only when the index changes, not on every frame.
                if (lastIndex != currentIndex) {
                    invalidate();
                    lastIndex = currentIndex;
                }
            }
        });
        animator.start();
    }

    public void stop() {
        cancelAnimation();
        setVisibility(GONE);
    }

    /**
     * Cancelling leaves currentIndex at its last value, which the next draw uses.
     */
    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
