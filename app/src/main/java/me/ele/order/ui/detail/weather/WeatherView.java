/*
 * A view that plays a weather animation chosen from a Weather code and drawn clipped to the part
 * above a bottom sheet. A ValueAnimator serves as a frame clock: each update passes its play time
 * to the animation's setTime and invalidates, and onDraw then calls draw. The sheet callback
 * pauses the clock when fully expanded, resumes it otherwise, and resizes the clip to follow the
 * sheet's top.
 */
package me.ele.order.ui.detail.weather;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import me.ele.DisplayUtils;
import me.ele.order.biz.model.Weather;
import me.ele.order.ui.detail.behavior.TwoStagesBottomSheetBehavior;

public class WeatherView extends View implements TwoStagesBottomSheetBehavior.BottomSheetCallback {

    private WeatherAnimation animation;
    private ValueAnimator animator;
    private Rect clipRect = new Rect();

    private boolean paused;
    private long pausedPosition;

    private int peekHeight;

    public WeatherView(Context context) {
        super(context);
    }

    public WeatherView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Runs after layout so the clip matches the final size; only this constructor seeds the
        // clip, otherwise onSlide is the first to set it.
        post(new Runnable() {
            @Override
            public void run() {
                clipRect.set(0, 0, getWidth(), getHeight());
            }
        });
    }

    public void setWeather(Weather weather) {
        // A null weather leaves any running animation untouched.
        if (weather == null) {
            return;
        }
        reset();
        try {
            Weather.WeatherCode code = weather.getCode();
            if (code == Weather.WeatherCode.CLEAR_DAY) {
                animation = new ClearDayAnimation();
            } else if (code == Weather.WeatherCode.LIGHT_RAIN || code == Weather.WeatherCode.MODERATE_RAIN || code == Weather.WeatherCode.HEAVY_RAIN) {
                // Uses the measured height minus 90; if the view is not yet measured the result is
                // not positive and RainAnimation falls back to the screen size.
                animation = new RainAnimation(getMeasuredWidth(), getMeasuredHeight() - DisplayUtils.toPx(90.0F));
            }
        } catch (OutOfMemoryError e) {
            Crashlytics.log("oom when init weather animation");
            Crashlytics.logException(e);
            // Returns without changing visibility; reset already cleared the animation, so nothing
            // is drawn.
            return;
        }
        if (animation != null) {
            setVisibility(VISIBLE);
            startAnimation();
        } else {
            // Codes other than clear day and the three rain levels hide the view.
            setVisibility(GONE);
        }
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animation != null) {
            canvas.save();
            canvas.clipRect(clipRect);
            animation.draw(canvas);
            canvas.restore();
        }
    }

    private void startAnimation() {
        // Never finishes in practice, so its play time acts as the elapsed time since start.
        animator = ValueAnimator.ofInt(0).setDuration(Long.MAX_VALUE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!paused) {
                    // While paused the clock keeps running, but the animation time and redraws
                    // freeze.
                    WeatherView.this.animation.setTime(animation.getCurrentPlayTime());
                    invalidate();
                }
            }
        });
        animator.start();
    }

    private void pauseAnimation() {
        if (!paused && animator != null) {
            paused = true;
            pausedPosition = animator.getCurrentPlayTime();
        }
    }

    private void resumeAnimation() {
        if (paused && animator != null) {
            paused = false;
            // Rewinds the clock to where it paused so elapsed time continues without a jump.
            animator.setCurrentPlayTime(pausedPosition);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the clock so no updates reach a detached view.
        reset();
    }

    private void reset() {
        if (animator != null) {
            this.animator.cancel();
            this.animator = null;
        }
        this.animation = null;
        this.paused = false;
        this.pausedPosition = 0;
    }

    @Override
    public void onStateChanged(int newState) {

    }

    @Override
    public void onSlide(int top, double slideOffset, boolean fromUser) {
        if (slideOffset < 1.0) {
            resumeAnimation();
        } else {
            pauseAnimation();
        }
        // Clips to the sheet's top plus the peek height, e.g. peek 300 and top 500 give a clip 800
        // pixels high; setPeekHeight must be called first for the peek to count.
        clipRect.set(0, 0, DisplayUtils.getScreenWidth(), peekHeight + top);
    }
}
