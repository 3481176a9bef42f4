/*
 * Spins a tinted image as a loading indicator using one ObjectAnimator that rotates the view from
 * 0 to 360 degrees each second without end. In LOADING mode the animator runs. In CUSTOM mode it
 * is cancelled and setLoadingProcess sets the angle directly from a 0..1 progress. The play,
 * pause, resume and cancel methods all act on that shared animator, and detaching from the window
 * cancels it. The layout node and the dialog view drive the spinner through these public methods.
 */
package me.ele.design.loading;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import me.ele.R;

/**
 * 项目loading加载
 */
public class AlscLoadingView extends AppCompatImageView {

    public final static int DEFAULT_LOADING_COLOR = Color.parseColor("#FF6200"); // 加载颜色

    protected LoadingMode loadingMode; // 加载模式
    private float loadingProgress = 0f;  // 动画进度值
    private ObjectAnimator rotationAnimator;

    public AlscLoadingView(Context context) {
        this(context, null);
    }

    public AlscLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlscLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setImageResource(R.drawable.loading_image_orange);
        // Animates the view's "rotation" property, the same one setRotation writes, so custom
        // progress and the spinner share one angle.
        rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
        rotationAnimator.setDuration(1000);
        // Infinite repeats with a linear interpolator give a constant speed of 360 degrees per
        // second.
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        // Must follow the animator's creation because setLoadingMode calls resumeAnimation.
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs) {
        LoadingMode _loadingMode = LoadingMode.LOADING; // 加载模式
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AlscLoadingView);
            if (ta != null) {
                if (ta.hasValue(R.styleable.AlscLoadingView_loadingMode)) {
                    _loadingMode = LoadingMode.fromIndex(ta.getInt(R.styleable.AlscLoadingView_loadingMode, LoadingMode.defaultIndex()));
                }
                if (ta.hasValue(R.styleable.AlscLoadingView_loadingColor)) {
                    // The theme color is used only if the attribute exists but cannot be read as a
                    // color.
                    setLoadingColor(ta.getColor(R.styleable.AlscLoadingView_loadingColor, ContextCompat.getColor(context, R.color.ALSC_COLOR_THEME)));
                }
                if (ta.hasValue(R.styleable.AlscLoadingView_loadingProgress)) {
                    setLoadingProcess(ta.getFloat(R.styleable.AlscLoadingView_loadingProgress, 0));
                }
                ta.recycle();
            }
        }

        // loadingMode is null before this call, so the default LOADING mode starts the animator
        // right away during construction.
        setLoadingMode(_loadingMode);
    }

    /**
     * 设置加载的颜色
     */
    public void setLoadingColor(int color) {
        // One color for all states tints the whole image.
        setImageTintList(ColorStateList.valueOf(color));
    }

    /**
     * 设置进度, 仅当模式为CUSTOM时有效
     */
    public void setLoadingProcess(@FloatRange(from = 0, to = 1f) float progress) {
        if (loadingMode == LoadingMode.CUSTOM) {
            if (Float.compare(progress, 0f) < 0) {
                progress = 0f;
            } else if (Float.compare(progress, 1f) > 0) {
                progress = 1f;
            }
            // Maps progress linearly to degrees: 0.25 gives 90, and an input of 1.5 is clamped to
            // 1 and gives 360.
            setRotation(progress * 360f);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(); // Stop the rotation animation when the view is detached from the window
    }

    /**
     * Besides cancelling, this drops any listeners attached to the animator, but only when it is
     * running.
     */
    private void stopAnimation() {
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            rotationAnimator.cancel();
            rotationAnimator.removeAllListeners();
        }
    }

    /**
     * 播放loading动画
     */
    public void playAnimation() {
        resumeAnimation();
    }

    /**
     * 恢复loading动画播放
     */
    public void resumeAnimation() {
        if (rotationAnimator != null) {
            // A paused animator resumes from its current angle, while a stopped or cancelled one
            // starts again from 0 degrees.
            if (rotationAnimator.isPaused()) {
                rotationAnimator.resume();
            } else if (!rotationAnimator.isRunning()) {
                rotationAnimator.start();
            }
        }
    }

    /**
     * 暂停loading动画播放
     */
    public void pauseAnimation() {
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            // Pausing keeps the current angle so a later resumeAnimation continues from it.
            rotationAnimator.pause();
        }
    }

    /**
     * 停止loading动画
     */
    public void cancelAnimation() {
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            rotationAnimator.cancel();
        }
    }

    /**
     * loading动画是否正在播放
     */
    public boolean isAnimating() {
        return rotationAnimator != null && rotationAnimator.isRunning();
    }

    /**
     * 设置加载模式
     */
    public void setLoadingMode(@NonNull LoadingMode loadingMode) {
        // Setting the same mode again resumes the spinner for LOADING and does nothing for CUSTOM.
        if (loadingMode == this.loadingMode) {
            if (loadingMode != LoadingMode.CUSTOM) {
                resumeAnimation();
            }
            return;
        }

        if (loadingMode == LoadingMode.CUSTOM) {
            // 停止旋转动画并将旋转角度重置为初始值
            cancelAnimation();
            // Resetting the angle makes custom progress start from 0 rather than wherever the
            // spinner stopped.
            setRotation(0.0f);
        } else {
            // Returning to LOADING restarts the cancelled animator from 0 degrees.
            resumeAnimation();
        }

        this.loadingMode = loadingMode;
    }

    public enum LoadingMode {
        LOADING,      // 默认，循环播放加载动画
        CUSTOM;       // 即自定义模式，可自定义进度动画

        public static int defaultIndex() {
            return 0;
        }

        @NonNull
        public static LoadingMode defaultValue() {
            return values()[defaultIndex()];
        }

        @NonNull
        public static LoadingMode fromString(String str) {
            // Only the exact lowercase "custom" yields CUSTOM; every other string gives LOADING.
            switch (str) {
                case "custom":
                    return CUSTOM;
                default:
                    return defaultValue();
            }
        }

        @NonNull
        public static LoadingMode fromIndex(int index) {
            if (index >= 0 && index < values().length) {
                return values()[index];
            } else {
                return defaultValue();
            }
        }
    }
}
