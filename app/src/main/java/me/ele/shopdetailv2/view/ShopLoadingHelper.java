/*
 * Drives the shop page's loading and error layers. bind must run first: it looks up the progress
 * layout, spinner, error container and error view, wires the back button and prepares a skeleton
 * builder keyed by the shop id. showLoading sets up that skeleton and shows the spinner too when
 * there is no builder or its setup() returns true. hideLoading, or toggleLoading after a 150 ms
 * fade, removes the skeleton and nulls the builder, so it is used once. The error methods show the
 * error container with either a retry action or a caller-supplied button.
 */
package me.ele.shopdetailv2.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.functions.Action;

import me.ele.R;
import me.ele.android.wmskeleton.MistLauncher;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ViewHelper;
import me.ele.component.errorview.EleErrorView;
import me.ele.design.loading.AlscLoadingView;

public class ShopLoadingHelper {

    private ViewGroup progressLayout;

    private AlscLoadingView loadingView;

    private FrameLayout errorContainer;

    private EleErrorView errorView;

    private ValueAnimator fadeAnimator;

    private MistLauncher.MistViewBuilder skeletonBuilder;

    /**
     * Call before the other public methods; until then their null checks make them return early.
     */
    public void bind(ViewGroup content, String shopId) {
        progressLayout = content.findViewById(R.id.spd2_progress_layout);
        loadingView = content.findViewById(R.id.spd2_progress);
        errorContainer = content.findViewById(R.id.spd2_error_container);
        errorView = content.findViewById(R.id.spd2_error_view);

        setupNavigation(content);
        buildSkeleton(progressLayout, shopId);
    }

    private void buildSkeleton(View pageSkeletonContainer, String shopId) {
        JSONObject data = new JSONObject();
        data.put("storeId", shopId);
        // The skeleton gets its parent size in dp: the screen height plus the status bar height,
        // and the screen width.
        int dh = DensityUtils.pxToDp(DensityUtils.getScreenHeight() + DensityUtils.getStatusBarHeight());
        data.put("__parentHeight", dh);
        int dw = DensityUtils.pxToDp(DensityUtils.getScreenWidth());
        data.put("__parentWidth", dw);
        // The builder is only configured here; setup() runs in showLoading, and remove() runs in
        // hideLoading or when the fade ends.
        skeletonBuilder = new MistLauncher.MistViewBuilder().setTarget(pageSkeletonContainer)
                .setSync(true)
                .setData(data).loadDegradeConfig("wm_skeleton", "wm_shop_skeleton");
    }

    /**
     * Wires the back button and places the fake navigator below the status bar.
     */
    private void setupNavigation(ViewGroup pageContainer) {
        View navigator = pageContainer.findViewById(R.id.fake_navigator);
        pageContainer.findViewById(R.id.wm_page_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is resolved from the clicked view, and nothing happens if none is
                // found.
                Activity activity = ViewHelper.getActivity(v);
                if (activity != null)
                    activity.finish();
            }
        });

        // The cast needs the navigator's layout params to be MarginLayoutParams, or it throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) navigator.getLayoutParams();
        lp.topMargin = DensityUtils.getStatusBarHeight();
        navigator.setLayoutParams(lp);
    }

    public void showLoading() {
        if (loadingView == null) {
            return;
        }
        // setup() is called only when a builder exists, and the spinner appears when there is no
        // builder or setup() returns true.
        if (skeletonBuilder == null || skeletonBuilder.setup()) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // The progress layout is shown in every case that gets past the spinner check.
        progressLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        // The skeleton is released before the view check, so it is removed even when the views
        // were never found.
        if (skeletonBuilder != null) {
            skeletonBuilder.remove();
            skeletonBuilder = null;
        }
        if (loadingView == null || progressLayout == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the loading layer, fading it out first when {@code animated} is true.
     */
    public void toggleLoading(boolean animated) {
        if (loadingView == null || progressLayout == null) {
            return;
        }
        if (!animated) {
            hideLoading();
            return;
        }
        // cancel() on an Android animator still delivers onAnimationEnd, so a cancelled earlier
        // fade still runs its teardown; the update listeners are removed first so it stops
        // changing alpha.
        if (fadeAnimator != null) {
            fadeAnimator.removeAllUpdateListeners();
            fadeAnimator.cancel();
        }
        // The alpha falls linearly from 1 to 0 over 150 ms, so it is 0.5 at 75 ms.
        fadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        fadeAnimator.setDuration(150);
        fadeAnimator.setInterpolator(new LinearInterpolator());
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The same teardown as hideLoading, done once the layer is fully transparent.
                if (skeletonBuilder != null) {
                    skeletonBuilder.remove();
                    skeletonBuilder = null;
                }
                loadingView.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
            }
        });
        fadeAnimator.addUpdateListener(animation -> updateFadeAlpha(animation));
        fadeAnimator.start();
    }

    private void updateFadeAlpha(ValueAnimator animation) {
        // ofFloat makes the animated value a Float, which is used directly as the alpha.
        Float progress = (Float) animation.getAnimatedValue();
        progressLayout.setAlpha(progress);
    }

    public void cancelFade() {
        // Stopping the fade this way still fires its end listener, which hides the loading layer.
        if (fadeAnimator != null) {
            fadeAnimator.removeAllUpdateListeners();
            fadeAnimator.cancel();
        }
    }

    public void showError(int type, Action retryAction) {
        if (errorContainer == null || errorView == null) {
            return;
        }

        errorContainer.setVisibility(View.VISIBLE);
        errorView.setErrorType(type);
        errorView.setNegativeButtonEnable(false);
        // Action.run may throw a checked Exception, so it is caught and printed rather than passed
        // up; with a null action the button does nothing.
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryAction != null) {
                    try {
                        retryAction.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void showErrorDetails(String errorTitle, String errorDesc, String buttonText, View.OnClickListener listener) {
        if (errorContainer == null || errorView == null) {
            return;
        }

        errorContainer.setVisibility(View.VISIBLE);
        // Type 0 is set before the caller's title, subtitle and button text, and the caller's
        // listener is installed as given.
        errorView.setErrorType(0);
        errorView.setNegativeButtonEnable(false);
        errorView.setErrorTitle(errorTitle);
        errorView.setErrorSubtitle(errorDesc);
        errorView.setPositiveButtonText(buttonText);
        errorView.setOnPositiveClickListener(listener);
    }

    public void hideError() {
        if (errorContainer == null) {
            return;
        }
        // Only the container is hidden, and the error view keeps its last listener and texts.
        errorContainer.setVisibility(View.GONE);
    }
}
