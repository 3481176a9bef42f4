/*
 * Hosts one lazily created HomeLottieView and sizes itself around the animation once it loads.
 * loadLottieUrl wraps the caller's LoadCallback and forwards its results. On success it makes the
 * container visible and fits the animation to the screen width against a height supplied by
 * HeightCallback; on failure it hides the container. Exceptions from the caller's callbacks or
 * from the layout update are logged, not rethrown.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.utils.Log;

public class HomeLottieContainer extends LinearLayout {

    /**
     * Supplies the background height the container is given; without a callback that height is 0.
     */
    public interface HeightCallback {
        int getHeight();
    }

    private static final String TAG = "HomeLottieContainer";

    private HomeLottieView homeLottieView;

    private HeightCallback onGetHeightCalback;

    public HomeLottieContainer(Context context) {
        super(context);
    }

    public HomeLottieContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGetHeightCalback(HeightCallback onGetHeightCalback) {
        this.onGetHeightCalback = onGetHeightCalback;
    }

    /**
     * Created on the first load and reused for later URLs; it fills the width and wraps its
     * content height.
     */
    private void ensureLottieViewCreated() {
        if (homeLottieView == null) {
            homeLottieView = new HomeLottieView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            homeLottieView.setLayoutParams(layoutParams);
            addView(homeLottieView);
        }
    }

    public void loadLottieUrl(String lottieUrl, HomeLottieView.LoadCallback loadCallback) {
        ensureLottieViewCreated();
        HomeLottieView.LoadCallback callback = loadCallback;
        homeLottieView.setAnimationUrl(lottieUrl, new HomeLottieView.LoadCallback() {
            @Override
            public void onSuccess(int width, int height) {
                if (!isCancelled()) {
                    return;
                }
                // Order matters: the caller's onSuccess runs first, then visibility and sizing,
                // then onReady, so onReady sees the final layout.
                try {
                    if (callback != null) {
                        callback.onSuccess(width, height);
                    }
                    updateLottieBgVisibile(true);
                    updateLottieViewParams(width, height);
                    if (callback != null) {
                        callback.onReady();
                    }
                } catch (Throwable throwable) {
                    Log.e(TAG, "loadLottieUrl onSuccess, error", throwable);
                }
            }

            @Override
            public boolean isCancelled() {
                // True when no caller callback was given or when the caller reports cancellation.
                return callback == null || callback.isCancelled();
            }

            @Override
            public void onFailure(String failureMessage) {
                if (!isCancelled()) {
                    return;
                }
                try {
                    if (callback != null) {
                        callback.onFailure(failureMessage);
                    }
                    updateLottieBgVisibile(false);
                } catch (Throwable throwable) {
                    Log.e(TAG, "loadLottieUrl onFail, error", throwable);
                }
            }

            @Override
            public void onReady() {
                if (!isCancelled()) {
                    return;
                }
                if (callback != null) {
                    callback.onReady();
                }
            }
        });
    }

    public void updateLottieBgVisibile(boolean isLottieReady) {
        setVisibility(isLottieReady ? VISIBLE : GONE);
    }

    private void updateLottieViewParams(int lottieImageWidth, int lottieImageHeight) {
        //计算出图片高度，保持stretch
        int bgHeight = 0;
        if (onGetHeightCalback != null) {
            bgHeight = onGetHeightCalback.getHeight();
        }
        //重置背景图的位置
        int width = ScreenUtil2.getScreenWidth();
        // Scales the animation to the screen width, keeping its aspect ratio. Example: a 750x600
        // animation on a 1080 px screen gets height 600 * 1080 / 750 = 864; with a background of
        // 500 the top margin is 500 - 864 = -364, which lines its bottom up with the container's
        // bottom.
        int height = lottieImageHeight * width / lottieImageWidth;
        int topOffset = 0;
        if (height > bgHeight) {
            topOffset = bgHeight - height;
        }

        // The container's own size changes only when its parent uses FrameLayout params. Its
        // height becomes the background height, so the part of a taller animation above the
        // negative margin lies outside it.
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            layoutParams.height = bgHeight;
            layoutParams.width = width;
            setLayoutParams(layoutParams);
        }
        if (homeLottieView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) homeLottieView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.topMargin = topOffset;
            homeLottieView.setLayoutParams(layoutParams);
        }
    }
}
