/*
 * Draws a weather animation, chosen from a WeatherInfo type, inside a square clip whose side is
 * the view's measured height. render posts a short delayed task that clears earlier state, builds
 * a renderer for clear, rainy or (if an A/B flag allows) hot weather, then shows or hides the
 * view. An endlessly running ValueAnimator passes its play time to the renderer and invalidates,
 * so onDraw repaints every frame. Pause and resume keep that time across a pause, and detaching
 * from the window tears everything down.
 */
package me.ele.orderdetail.ui.weather;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import me.ele.base.utils.ScreenUtil;
import me.ele.order.utils.AbTestUtils;
import me.ele.orderdetail.ui.weather.model.WeatherInfo;
import me.ele.orderdetail.ui.weather.render.ClearDayRender;
import me.ele.orderdetail.ui.weather.render.HighTempRender;
import me.ele.orderdetail.ui.weather.render.RainRender;
import me.ele.orderdetail.ui.weather.render.WeatherRender;

/**
 * 该View不处理测量和布局，只负责绘制天气动画
 *
 */
public class WeatherAnimView extends View {

    private WeatherRender mRender;

    private Rect mDrawArea = new Rect();

    private ValueAnimator mAnimator;

    private boolean mIsAnimPaused;
    private long mLastPlayTime;

    public WeatherAnimView(Context context) {
        super(context);
    }

    public WeatherAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null info is ignored and leaves any current animation running.
     */
    public void render(WeatherInfo weatherInfo) {
        if (weatherInfo == null) {
            return;
        }

        final WeatherInfo.WeatherType type = weatherInfo.getWeatherType();
        // 推迟到下一个 tick 再创建绘制对象
        postDelayed(new Runnable() {
            @Override
            public void run() {
                renderDraw(type);
            }
        }, 1);
    }

    private void renderDraw(WeatherInfo.WeatherType type) {
        // clip area: a square of the measured height
        mDrawArea.set(0, 0, getMeasuredHeight(), getMeasuredHeight());

        // Cancels any earlier animator and drops the old renderer. If no branch below matches,
        // mRender stays null and the view is hidden.
        reset();

        try {
            if (type == WeatherInfo.WeatherType.CLEAR_DAY) {
                mRender = new ClearDayRender();
            } else if (type == WeatherInfo.WeatherType.LIGHT_RAIN
                    || type == WeatherInfo.WeatherType.MODERATE_RAIN
                    || type == WeatherInfo.WeatherType.HEAVY_RAIN) {
                // The rain area is the full width and the measured height less 90dp. For example,
                // at 300px high and a density where 90dp is 270px, 30px is left.
                mRender = new RainRender(getMeasuredWidth(), getMeasuredHeight() - ScreenUtil.dp2px(90.0F));
            } else if (type == WeatherInfo.WeatherType.HIGH_TEMP) {
                if (AbTestUtils.isHighTempAnimEnabled()) {
                    mRender = new HighTempRender();
                }
            }
        } catch (OutOfMemoryError e) {
            // The method returns before any visibility change, so mRender stays null from reset
            // and the view keeps its previous visibility.
            Crashlytics.log("oom when init weather animation");
            Crashlytics.logException(e);
            return;
        }


        if (mRender != null) {
            setVisibility(VISIBLE);
            startAnimation();
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mRender != null) {
            canvas.save();
            canvas.clipRect(mDrawArea);
            mRender.draw(canvas);
            canvas.restore();
        }
    }

    private void startAnimation() {
        // The int value is never read. The animator serves only as a per-frame tick whose current
        // play time keeps growing.
        mAnimator = ValueAnimator.ofInt(0).setDuration(Long.MAX_VALUE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // While paused, the animator keeps ticking but its frames are skipped, so the
                // renderer's state and the picture freeze.
                if (!mIsAnimPaused) {
                    mRender.update(animation.getCurrentPlayTime());
                    invalidate();
                }
            }
        });
        mAnimator.start();
    }

    public void pauseAnimation() {
        if (!mIsAnimPaused && mAnimator != null) {
            mIsAnimPaused = true;
            mLastPlayTime = mAnimator.getCurrentPlayTime();
        }
    }

    public void resumeAnimation() {
        if (mIsAnimPaused && mAnimator != null) {
            mIsAnimPaused = false;
            // Sets the play time back to the saved time, so the renderer continues from where it
            // stopped instead of jumping ahead by the length of the pause.
            mAnimator.setCurrentPlayTime(mLastPlayTime);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Canceling here stops update callbacks after the view leaves the window.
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
}
