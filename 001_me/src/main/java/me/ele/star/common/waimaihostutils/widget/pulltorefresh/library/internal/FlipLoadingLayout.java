/*
 * A pull-to-refresh header on top of LoadingLayout that switches between two modes stored in
 * mCurrentRefreshMode. In mode 1, pulling fills a LoadingView by the pull ratio, and refreshing
 * replaces it with a Lottie animation. In mode 2 (second floor), pulling only fades in a text
 * indicator. The constructor finds the child views in mInnerLayout and applies a home or other
 * default style, which sets the content height. mIsLoading links pullToRefreshImpl to resetImpl,
 * so the reset path runs at most once per pull cycle. Each method first looks up an
 * IncrementalChange and, if one exists, forwards its arguments there instead of running its own
 * body.
 */
package me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.io.File;
import java.util.HashMap;

import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.common.waimaihostutils.widget.LoadingView;
import me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.PullToRefreshBase;
import me.ele.star.homepage.R;

@SuppressLint({"ViewConstructor"})
public class FlipLoadingLayout extends LoadingLayout {
    public static final int FLIP_ANIMATION_DURATION = 150;
    // onPullImpl, refreshingImpl and setSecondFloorMode use the literals 1 and 2, so changing
    // these constants does not change their behaviour.
    public static final int MODE_REFRESH = 1;
    public static final int MODE_REFRESH_SECOND_FLOOR = 2;
    public Context mContext;
    // Set by pullToRefreshImpl and cleared by resetImpl. While it is true, switchHomeLoadingType
    // ignores every request.
    public boolean mIsLoading = false;
    // Starts in refresh mode, and only setSecondFloorMode writes it.
    public int mCurrentRefreshMode = 1;
    public LottieAnimationView refreshView;
    public Resources mRes;
    // Read by getWeatherBottomPicFilePath, where an empty or null value means no weather picture.
    public String mWeatherPicDir = "";
    // Written by each init method. switchHomeLoadingType compares against it so the current type
    // is not set up again.
    public WM_PULL_LOADING_TYPE mCurrentType;
    public LinearLayout pullIndicatorContainer;
    public TextView pullIndicatorText;
    public RelativeLayout mContentContainer;
    public LoadingView loadingView;
    public ImageView loadingViewBg;

    public FlipLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation orientation, TypedArray typedArray) {
        super(context, mode, orientation, typedArray);
        InstantFixClassMap.get(14268, 71368);
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
        }
        this.mContext = context;
        this.mRes = getResources();
        // These lookups read mInnerLayout, inherited from LoadingLayout, and so rely on super()
        // having run first.
        this.mContentContainer = (RelativeLayout) this.mInnerLayout.findViewById(R.id.pull_content_container);
        this.loadingView = (LoadingView) this.mInnerLayout.findViewById(R.id.loading_view);
        this.loadingViewBg = (ImageView) this.mInnerLayout.findViewById(R.id.loading_view_bg);
        this.refreshView = (LottieAnimationView) this.mInnerLayout.findViewById(R.id.pull_refresh_loading);
        // loadingViewBg is used here without a null check, so the inflated layout must contain
        // loading_view_bg; coverBackGrounpId comes from the superclass.
        this.loadingViewBg.setImageResource(this.coverBackGrounpId);
        // Home style sets HOME_DEFAULT and calls setSecondFloorMode(false); other style sets
        // OTHER_DEFAULT and keeps the initial mode 1. Both run before pullIndicatorContainer is
        // assigned, so the null check in setSecondFloorMode skips the indicator, and it keeps the
        // visibility set in the layout.
        if (isHomeStyle()) {
            initHomeDefault();
        } else {
            initOtherDefault();
        }
        this.pullIndicatorContainer = (LinearLayout) this.mInnerLayout.findViewById(R.id.pull_indicator_container);
        this.pullIndicatorText = (TextView) this.mInnerLayout.findViewById(R.id.pull_indicator_text);
    }

    @Override
    public int getDefaultDrawableResId() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14268, 71375);
        return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(71375, this)).intValue() : R.drawable.starcommon_default_ptr_flip;
    }

    // Maps mode and scroll direction to an angle. Pulling from start gives 0 vertically or 270
    // horizontally. Pulling from end gives 180 vertically or 90 horizontally. Any other mode gives
    // 0.
    private float getDrawableRotationAngle() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14268, 71376);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(71376, this)).floatValue();
        }
        float f = 0.0f;
        switch (this.mMode) {
            case PULL_FROM_START:
                return this.mScrollDirection == PullToRefreshBase.Orientation.HORIZONTAL ? 270.0f : 0.0f;
            case PULL_FROM_END:
                return this.mScrollDirection == PullToRefreshBase.Orientation.HORIZONTAL ? 90.0f : 180.0f;
            default:
                return f;
        }
    }

    @Override
    public void onLoadingDrawableSet(Drawable drawable) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14268, 71369);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(71369, this, drawable);
        } else if (drawable != null) {
            int intrinsicHeight = drawable.getIntrinsicHeight();
            int intrinsicWidth = drawable.getIntrinsicWidth();
        }
    }

    // Dispatches the pull ratio by mode: mode 1 turns it into the LoadingView fill, and mode 2
    // uses it as the indicator alpha. Any other mode value does nothing.
    @Override
    public void onPullImpl(float f) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14268, 71370);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(71370, this, new Float(f));
        } else if (this.mCurrentRefreshMode == 1) {
            startLoadingView(f);
        } else if (this.mCurrentRefreshMode == 2) {
            setIndicatorViewAlpha(f);
        }
    }

    // The first call in a cycle marks the layout as loading, and later calls before resetImpl do
    // nothing. No view changes here for any home type.
    @Override
    public void pullToRefreshImpl() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14268, 71371);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(71371, this);
        } else if (!this.mIsLoading) {
            this.mIsLoading = true;
            if (isHomeStyle()) {
                switch (this.mCurrentType) {
                    case HOME_DEFAULT:
                        return;
                    case HOME_YUNYING:
                    case HOME_WEATHER:
                    default:
                        return;
                }
            }
        }
    }

    // In refresh mode, the fill ring is reset and hidden before the Lottie animation is shown, so
    // the two never appear together. Second-floor mode changes nothing.
    @Override
    public void refreshingImpl() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14268, 71372);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(71372, this);
        } else if (this.mCurrentRefreshMode == 1) {
            stopLoadingView();
            showLottieLoadingView(true);
        }
    }

    @Override
    public void releaseToRefreshImpl() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14268, 71373);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(71373, this);
        }
    }

    // Acts only after pullToRefreshImpl has set mIsLoading, and always clears it. The Lottie view
    // is hidden for non-home style and for HOME_DEFAULT, but left as is for HOME_YUNYING and
    // HOME_WEATHER.
    @Override
    public void resetImpl() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14268, 71374);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(71374, this);
        } else if (this.mIsLoading) {
            this.mIsLoading = false;
            if (isHomeStyle()) {
                switch (this.mCurrentType) {
                    case HOME_DEFAULT:
                        showLottieLoadingView(false);
                        return;
                    case HOME_YUNYING:
                    case HOME_WEATHER:
                    default:
                        return;
                }
            } else {
                showLottieLoadingView(false);
            }
        }
    }

    // Ignored unless the layout is home style, no cycle is in progress and the type differs from
    // mCurrentType. OTHER_DEFAULT is not handled here. For HOME_YUNYING and HOME_WEATHER, the map
    // must be non-null, because the init methods call get on it directly.
    public void switchHomeLoadingType(WM_PULL_LOADING_TYPE wm_pull_loading_type, HashMap<String, String> hashMap) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14268, 71377);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(71377, this, wm_pull_loading_type, hashMap);
        } else if (isHomeStyle() && !this.mIsLoading && this.mCurrentType != wm_pull_loading_type) {
            switch (wm_pull_loading_type) {
                case HOME_DEFAULT:
                    initHomeDefault();
                    return;
                case HOME_YUNYING:
                    initHomeYunYing(hashMap);
                    return;
                case HOME_WEATHER:
                    initHomeWeather(hashMap);
                    return;
                default:
                    return;
            }
        }
    }

    // With no IncrementalChange present, this adds nothing; removeYunYingPre below behaves the
    // same way.
    public void addYunYingPre(View view) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14268, 71378);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(71378, this, view);
        }
    }

    public void removeYunYingPre() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14268, 71379);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(71379, this);
        }
    }

    // Restores the default home look: a content height of 90dp converted to pixels, and refresh
    // mode.
    private void initHomeDefault() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14268, 71380);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(71380, this);
            return;
        }
        int dip2px = Utils.dip2px(getContext(), 90.0f);
        this.mCurrentType = WM_PULL_LOADING_TYPE.HOME_DEFAULT;
        // The cast requires the content container's parent to give it FrameLayout params; other
        // parent types throw ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mContentContainer.getLayoutParams();
        layoutParams.height = dip2px;
        this.mContentContainer.setLayoutParams(layoutParams);
        setSecondFloorMode(false);
    }

    // Sets the same height as initHomeDefault but leaves mCurrentRefreshMode unchanged.
    private void initOtherDefault() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14268, 71381);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(71381, this);
            return;
        }
        int dip2px = Utils.dip2px(getContext(), 90.0f);
        this.mCurrentType = WM_PULL_LOADING_TYPE.OTHER_DEFAULT;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mContentContainer.getLayoutParams();
        layoutParams.height = dip2px;
        this.mContentContainer.setLayoutParams(layoutParams);
    }

    // Only records HOME_YUNYING as the current type after reading yunyingPic from the map.
    private void initHomeYunYing(HashMap<String, String> hashMap) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14268, 71382);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(71382, this, hashMap);
            return;
        }
        String str = hashMap.get("yunyingPic");
        this.mCurrentType = WM_PULL_LOADING_TYPE.HOME_YUNYING;
    }

    private void initHomeWeather(HashMap<String, String> hashMap) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14268, 71383);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(71383, this, hashMap);
            return;
        }
        // The value is stored as given, even if null; getWeatherBottomPicFilePath treats null and
        // empty alike through TextUtils.isEmpty.
        String str = hashMap.get("weatherPicDir");
        this.mWeatherPicDir = str;
        this.mCurrentType = WM_PULL_LOADING_TYPE.HOME_WEATHER;
    }

    private String getWeatherPicDir() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14268, 71384);
        return incrementalChange != null ? (String) incrementalChange._access$dispatch(71384, this) : this.mWeatherPicDir;
    }

    // Tries weather_0.png and then weather_0.jpg in the weather directory. It returns the absolute
    // path of the first one that is a regular file, or "" if neither is, or if no directory is
    // set. For example, directory /x yields /x/weather_0.png when that file exists.
    private String getWeatherBottomPicFilePath() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14268, 71385);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(71385, this);
        }
        if (TextUtils.isEmpty(getWeatherPicDir())) {
            return "";
        }
        File file = new File(getWeatherPicDir() + File.separator + "weather_0.png");
        if (file.isFile() && file.exists()) {
            return file.getAbsolutePath();
        }
        File file2 = new File(getWeatherPicDir() + File.separator + "weather_0.jpg");
        return (file2.isFile() && file2.exists()) ? file2.getAbsolutePath() : "";
    }

    // The HOME_ types are applied only when isHomeStyle() is true. OTHER_DEFAULT is set only on
    // the constructor's non-home path.
    public enum WM_PULL_LOADING_TYPE {
        HOME_DEFAULT,
        OTHER_DEFAULT,
        HOME_YUNYING,
        HOME_WEATHER;

        private WM_PULL_LOADING_TYPE() {
            InstantFixClassMap.get(14267, 71366);
        }
    }

    // Showing starts playback before making the view visible; hiding sets it to GONE and then
    // cancels playback. Nothing happens if the Lottie view was not found.
    public void showLottieLoadingView(boolean z) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14268, 71386);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(71386, this, new Boolean(z));
        } else if (this.refreshView != null) {
            if (z) {
                showAnimation(this.refreshView, true);
                this.refreshView.setVisibility(0);
                return;
            }
            this.refreshView.setVisibility(8);
            showAnimation(this.refreshView, false);
        }
    }

    // playAnimation is skipped while the view is already animating, so repeated show calls do not
    // restart it. false always cancels.
    public void showAnimation(LottieAnimationView lottieAnimationView, boolean z) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14268, 71387);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(71387, this, lottieAnimationView, new Boolean(z));
        } else if (lottieAnimationView != null) {
            if (z) {
                if (!lottieAnimationView.isAnimating()) {
                    lottieAnimationView.playAnimation();
                }
            } else {
                lottieAnimationView.cancelAnimation();
            }
        }
    }

    // Zeroes the fill before hiding, so the next pull starts empty; the background is hidden
    // together with it.
    public void stopLoadingView() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14268, 71388);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(71388, this);
        } else if (this.loadingView != null) {
            this.loadingView.setPercent(0.0f);
            this.loadingView.setVisibility(8);
            this.loadingViewBg.setVisibility(8);
        }
    }

    // Maps pull ratio f to a fill. Up to 0.5 it stays 0, above 1.5 it is pinned to 1, and in
    // between it is (f - 0.5) * 2. For example, f = 0.8 gives 0.6 and f = 1.0 gives 1.0.
    public void startLoadingView(float f) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14268, 71389);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(71389, this, new Float(f));
        } else if (this.loadingView != null) {
            if (((double) f) > 1.5d) {
                this.loadingView.setPercent(1.0f);
            } else if (((double) f) > 0.5d) {
                this.loadingView.setPercent((f - 0.5f) * 2.0f);
            } else {
                this.loadingView.setPercent(0.0f);
            }
            // Both views are made visible on every pull callback, which undoes stopLoadingView.
            this.loadingView.setVisibility(0);
            this.loadingViewBg.setVisibility(0);
        }
    }

    // true selects mode 2, hiding the content container and showing the indicator; false selects
    // mode 1 and reverses both. The null checks let it run from the constructor before the views
    // are found.
    public void setSecondFloorMode(boolean z) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14268, 71390);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(71390, this, new Boolean(z));
        } else if (z) {
            this.mCurrentRefreshMode = 2;
            if (this.mContentContainer != null) {
                this.mContentContainer.setVisibility(8);
            }
            if (this.pullIndicatorContainer != null) {
                this.pullIndicatorContainer.setVisibility(0);
            }
        } else {
            this.mCurrentRefreshMode = 1;
            if (this.mContentContainer != null) {
                this.mContentContainer.setVisibility(0);
            }
            if (this.pullIndicatorContainer != null) {
                this.pullIndicatorContainer.setVisibility(8);
            }
        }
    }

    // Looked up again on each call rather than cached; returns null if the layout has no
    // home_secondfloor_bg.
    public ImageView getHomeSecondFloorBg() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14268, 71391);
        return incrementalChange != null ? (ImageView) incrementalChange._access$dispatch(71391, this) : (ImageView) this.mInnerLayout.findViewById(R.id.home_secondfloor_bg);
    }

    public void setPullIndicatorText(String str) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14268, 71392);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(71392, this, str);
        } else if (this.pullIndicatorText != null) {
            this.pullIndicatorText.setText(str);
        }
    }

    // Unlike setIndicatorViewAlpha, this applies any value, whatever the indicator's visibility or
    // the value's range.
    public void setPullIndicatorAlpha(float f) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14268, 71393);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(71393, this, new Float(f));
        } else if (this.pullIndicatorContainer != null) {
            this.pullIndicatorContainer.setAlpha(f);
        }
    }

    // Applies only while the indicator is VISIBLE, and values above 1 are capped. For example, a
    // pull ratio of 1.4 gives alpha 1 and 0.3 stays 0.3; negative values pass through unchanged.
    private void setIndicatorViewAlpha(float f) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14268, 71394);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(71394, this, new Float(f));
        } else if (this.pullIndicatorContainer != null && this.pullIndicatorContainer.getVisibility() == 0) {
            if (f > 1.0f) {
                f = 1.0f;
            }
            this.pullIndicatorContainer.setAlpha(f);
        }
    }
}
