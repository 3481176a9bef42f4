package me.ele.order.ui.detail.weather.render;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.crashlytics.android.Crashlytics;

import me.ele.base.utils.ScreenUtils;
import me.ele.order.biz.model.WeatherInfo;
import me.ele.order.ui.detail.behavior.TwoStagesBottomSheetBehavior;
import me.ele.order.utils.AbTestUtils;

public class WeatherAnimView extends View implements TwoStagesBottomSheetBehavior.BottomSheetCallback {

    private WeatherRender mRender;

    private ValueAnimator mAnimator;

    private boolean mIsAnimPaused;

    private long mLastPlayTime;

    private int mPeekHeight;

    private Rect mDrawArea = new Rect();

    public WeatherAnimView(Context context) {
        super(context);
    }

    public WeatherAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Posted so it runs after layout, when getWidth() and getHeight() are real. Until then
        // mDrawArea is empty and onDraw clips everything away.
        post(new Runnable() {
            @Override
            public void run() {
                mDrawArea.set(0, 0, getWidth(), getHeight());
            }
        });
    }

    public void render(WeatherInfo weatherInfo) {
        if (weatherInfo == null) {
            return;
        }
        // Cancels any running animator and drops the old render, so switching weather type starts
        // from a clean state.
        reset();
        try {
            WeatherInfo.WeatherType type = weatherInfo.getType();
            if (type == WeatherInfo.WeatherType.CLEAR_DAY) {
                mRender = new ClearDayRender();
            } else if (type == WeatherInfo.WeatherType.LIGHT_RAIN || type == WeatherInfo.WeatherType.MODERATE_RAIN
                    || type == WeatherInfo.WeatherType.HEAVY_RAIN) {
                // Rain falls over the view's height minus 90dp.
                mRender = new RainRender(getMeasuredWidth(), getMeasuredHeight() - ScreenUtils.dipToPx(90.0F));
            } else if (type == WeatherInfo.WeatherType.HIGH_TEMP && AbTestUtils.isHighTempEnabled()) {
                mRender = new HighTempRender();
            }
        } catch (OutOfMemoryError e) {
            Crashlytics.log("oom when init weather animation");
            Crashlytics.logException(e);
            return;
        }
        if (mRender == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            startAnimation();
        }
    }

    public void setPeekHeight(int peekHeight) {
        mPeekHeight = peekHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRender != null) {
            canvas.save();
            canvas.clipRect(mDrawArea);
            mRender.draw(canvas);
            canvas.restore();
        }
    }

    private void startAnimation() {
        // Acts as an endless frame ticker. The int value is never read; only the elapsed play time
        // drives the render.
        mAnimator = ValueAnimator.ofInt(0).setDuration(Long.MAX_VALUE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // While paused, frames still tick, but the render is neither advanced nor redrawn.
                if (!mIsAnimPaused) {
                    mRender.update(animation.getCurrentPlayTime());
                    invalidate();
                }
            }
        });
        mAnimator.start();
    }

    private void pauseAnimation() {
        if (!mIsAnimPaused && mAnimator != null) {
            mIsAnimPaused = true;
            // The saved time is restored on resume, so the render continues from where it stopped
            // instead of jumping ahead by the paused span.
            mLastPlayTime = mAnimator.getCurrentPlayTime();
        }
    }

    private void resumeAnimation() {
        if (mIsAnimPaused && mAnimator != null) {
            mIsAnimPaused = false;
            mAnimator.setCurrentPlayTime(mLastPlayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops the animator from invalidating a detached view.
        reset();
    }

    private void reset() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mRender = null;
        mIsAnimPaused = false;
        mLastPlayTime = 0;
    }

    @Override
    public void onSlide(int top, double ratio, boolean isScrollingDown) {
        // The animation runs below a ratio of 1.0 and pauses at 1.0 or above.
        if (ratio < 1.0) {
            resumeAnimation();
        } else {
            pauseAnimation();
        }
        // Drawing is clipped to the sheet's top plus the peek height. For example, top 300 and
        // peek 200 allow 500px of height.
        mDrawArea.set(0, 0, ScreenUtils.getScreenWidth(), top + mPeekHeight);
    }

    @Override
    public void onStateChanged(int state) {

    }
}
