/*
 * Shows a looping loading animation with the Lottie library, with an optional CUSTOM mode driven
 * by a progress value. initAttrs reads mode and color from XML, loads the short loop asset for
 * LOADING or the full-timeline asset otherwise, then applies mode and color. In LOADING mode with
 * the full timeline, playback is clamped to the 0.33–0.66 loop segment. In CUSTOM mode the
 * animation is stopped and setLoadingProcess maps 0..1 onto the timeline outside that segment.
 */
package me.ele.design.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import me.ele.R;

public class AlscBeansView extends LottieAnimationView {

    /**
     * The two points bound the looping middle segment of the full-timeline animation.
     */
    public final static float FIRST_TIME_POINT = 0.33f; // 第一个时间点，循环起点
    public final static float SECOND_TIME_POINT = 0.66f; // 第二个时间点，循环终点
    public final static int DEFAULT_LOADING_COLOR = Color.parseColor("#CCCCCC");

    protected LoadingMode loadingMode; // 加载模式

    /**
     * initAttrs always overwrites this, based on the mode read from XML.
     */
    private boolean userFullLoadingLottie = true; // 是否使用加载完整时间轴的Lottie json

    public AlscBeansView(Context context) {
        this(context, null);
    }

    public AlscBeansView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlscBeansView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs) {
        LoadingMode _loadingMode = LoadingMode.LOADING; // 加载模式
        int _loadingColor = DEFAULT_LOADING_COLOR; // 加载颜色
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AlscLoadingView);
            if (ta != null) {
                if (ta.hasValue(R.styleable.AlscLoadingView_loadingMode)) {
                    _loadingMode = LoadingMode.fromIndex(ta.getInt(R.styleable.AlscLoadingView_loadingMode, LoadingMode.defaultIndex()));
                }
                if (ta.hasValue(R.styleable.AlscLoadingView_loadingColor)) {
                    _loadingColor = ta.getColor(R.styleable.AlscLoadingView_loadingColor, _loadingColor);
                }
                if (ta.hasValue(R.styleable.AlscLoadingView_loadingProgress)) {
                    setLoadingProcess(ta.getFloat(R.styleable.AlscLoadingView_loadingProgress, 0));
                }
                ta.recycle();
            }
        }
        // The asset is chosen only here, at construction, and later setLoadingMode calls do not
        // reload it.
        if (_loadingMode == LoadingMode.LOADING) {
            userFullLoadingLottie = false;
            setAnimation("alsc_design/loading.json");
        } else {
            userFullLoadingLottie = true;
            setAnimation("alsc_design/loading_full_timeline.json");
        }

        // loadingMode is still null at this point, so setLoadingMode never takes its same-mode
        // early return during construction.
        setLoadingMode(_loadingMode);
        setLoadingColor(_loadingColor);
    }

    /**
     * 设置加载的颜色
     */
    public void setLoadingColor(int color) {
        // The "**" key path matches every layer, so the whole animation is tinted with one color.
        addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new LottieValueCallback<>(new SimpleColorFilter(color)));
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
            // 跳过循环区间，将进度映射到完整时间轴上
            progress = progress * 0.67f;
            if (Float.compare(progress, FIRST_TIME_POINT) <= 0) {
                setProgress(progress);
            } else {
                setProgress(progress + FIRST_TIME_POINT);
            }
        }
    }


    /**
     * 设置加载模式
     */
    public void setLoadingMode(@NonNull LoadingMode loadingMode) {
        // Re-setting the current mode only resumes playback for LOADING and changes nothing for
        // CUSTOM.
        if (loadingMode == this.loadingMode) {
            if (loadingMode != LoadingMode.CUSTOM) {
                resumeAnimation();
            }
            return;
        }

        // CUSTOM stops looping and resets the playable range to the whole timeline, starting at 0,
        // so setLoadingProcess can reach any frame.
        if (loadingMode == LoadingMode.CUSTOM) {
            loop(false);
            cancelAnimation();
            setMinProgress(0f);
            setMaxProgress(1f);
            setProgress(0f);
        } else {
            loop(true);
            resumeAnimation();
            // With the short loop asset the range is left alone, so the whole file loops.
            if (userFullLoadingLottie) {
                setMinProgress(FIRST_TIME_POINT);
                setMaxProgress(SECOND_TIME_POINT);
            }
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
            // Only the exact lowercase "custom" yields CUSTOM; every other string gives the
            // default LOADING.
            switch (str) {
                case "custom":
                    return CUSTOM;
                default:
                    return defaultValue();
            }
        }

        @NonNull
        public static LoadingMode fromIndex(int index) {
            // Out-of-range indexes from XML fall back to LOADING instead of throwing.
            if (index >= 0 && index < values().length) {
                return values()[index];
            } else {
                return defaultValue();
            }
        }
    }
}
