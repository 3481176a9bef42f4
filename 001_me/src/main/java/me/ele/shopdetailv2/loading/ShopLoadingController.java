/*
 * Drives the loading, error and back-navigation views of a shop page inside a given content view.
 * bind must run first: it looks up the views, wires the back button and status-bar offset, then
 * starts a skeleton placeholder built for the store id. Until then every other public method
 * returns without effect. showLoading reveals the progress layout; hideLoading and fadeOut release
 * the skeleton and hide it, and fadeOut can do so after a short alpha fade that cancelFade can
 * stop. showError and showErrorDetail reveal the error container with either a retry action or
 * caller-supplied texts, and hideError hides it again.
 */
package me.ele.shopdetailv2.loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.functions.Action;

import me.ele.R;
import me.ele.android.wmskeleton.SkeletonFactory;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.component.errorview.EleErrorView;
import me.ele.design.loading.AlscLoadingView;

public class ShopLoadingController {
    /**
     * Patch hook shared by every method: when AndroidInstantRuntime reports support for a method's
     * key, the arguments are forwarded to it and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    private AlscLoadingView progressView;
    /**
     * Kept so a later fadeOut or cancelFade can stop a fade that is still running.
     */
    private ValueAnimator fadeAnimator;

    private FrameLayout errorContainer;
    private EleErrorView errorView;
    private ViewGroup progressLayout;

    /**
     * Non-null from startSkeleton until hideLoading or the end of a fade detaches it and clears
     * the field.
     */
    private SkeletonFactory.Skeleton skeleton;

    public ShopLoadingController() {
    }

    /**
     * The content must hold the progress, error and navigation ids; the casts throw if a view has
     * another type. The views are looked up before startSkeleton, which needs progressLayout.
     */
    public void bind(ViewGroup content, String id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3069")) {
            change.ipc$dispatch("3069", new Object[]{this, content, id});
            return;
        }

        // findViewById gives null for a missing id, which is why the later methods check these
        // fields before use.
        progressLayout = (ViewGroup) content.findViewById(R.id.spd2_progress_layout);
        progressView = (AlscLoadingView) content.findViewById(R.id.spd2_progress);
        errorContainer = (FrameLayout) content.findViewById(R.id.spd2_error_container);
        errorView = (EleErrorView) content.findViewById(R.id.spd2_error_view);

        // setupNavigation dereferences the back button and fake navigator without checks, so both
        // must exist in content.
        setupNavigation(content);

        startSkeleton(progressLayout, id);
    }

    /**
     * Builds the skeleton's data from the store id and the parent size in dp. For example, a 2340
     * px screen with an 80 px status bar gives 2420 px, which pxToDp then converts for
     * __parentHeight.
     */
    private void startSkeleton(View progressLayout, String id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3073")) {
            change.ipc$dispatch("3073", new Object[]{this, progressLayout, id});
            return;
        }

        JSONObject params = new JSONObject();
        params.put("storeId", id);
        params.put("__parentHeight", ScreenUtils.pxToDp(ScreenUtils.getScreenHeight() + ScreenUtils.getStatusBarHeight()));
        params.put("__parentWidth", ScreenUtils.pxToDp(ScreenUtils.getScreenWidth()));

        // The built skeleton is kept so showLoading can call setup on it and the hide paths can
        // detach it.
        skeleton = new SkeletonFactory.Skeleton()
                .setView(progressLayout)
                .setEnabled(true)
                .setData(params)
                .load("wm_skeleton", "wm_shop_skeleton");
    }

    private void setupNavigation(ViewGroup content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3068")) {
            change.ipc$dispatch("3068", new Object[]{this, content});
            return;
        }

        // The fake navigator's top margin is set to the status bar height so it sits below the
        // bar; its parent must supply MarginLayoutParams or the cast fails.
        View fakeNavigator = content.findViewById(R.id.fake_navigator);
        View backBtn = content.findViewById(R.id.wm_page_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "3082")) {
                    change.ipc$dispatch("3082", new Object[]{this, view});
                    return;
                }

                // The back button finishes only an Activity found from the view; if none is found
                // the click does nothing.
                Activity activity = ActivityUtils.findActivity(view);
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fakeNavigator.getLayoutParams();
        params.topMargin = ScreenUtils.getStatusBarHeight();
        fakeNavigator.setLayoutParams(params);
    }

    public void showLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3077")) {
            change.ipc$dispatch("3077", new Object[]{this});
            return;
        }

        if (progressView == null) {
            return;
        }

        // With no skeleton the spinner is always shown. With a skeleton, the spinner is shown only
        // when setup returns true. The layout itself is shown in both cases.
        if (skeleton == null || skeleton.setup()) {
            progressView.setVisibility(View.VISIBLE);
        }
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Releases the skeleton and hides the loading views at once.
     */
    public void hideLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3071")) {
            change.ipc$dispatch("3071", new Object[]{this});
            return;
        }

        // The skeleton is released first, even when the views are missing. Clearing the field
        // makes repeat calls skip this step.
        if (skeleton != null) {
            skeleton.detachView();
            skeleton = null;
        }

        if (progressView == null || progressLayout == null) {
            return;
        }
        progressView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * @param animated If false, we just hide this view, otherwise we fades out and then hides.
     */
    public void fadeOut(boolean animated) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3072")) {
            change.ipc$dispatch("3072", new Object[]{this, animated});
            return;
        }

        if (progressView == null || progressLayout == null) {
            return;
        }

        // Without animation the views are hidden at once through hideLoading.
        if (!animated) {
            hideLoading();
            return;
        }

        // A fade already in progress is stopped first. Its update listeners are removed before
        // cancel so the old animator stops writing alpha.
        if (fadeAnimator != null) {
            fadeAnimator.removeAllUpdateListeners();
            fadeAnimator.cancel();
        }

        // Alpha runs linearly from 1 to 0 over 150 ms, so at 75 ms the layout is at 0.5.
        fadeAnimator = ValueAnimator.ofFloat(1.f, 0.f);
        fadeAnimator.setDuration(150);
        fadeAnimator.setInterpolator(new LinearInterpolator());
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "3087")) {
                    change.ipc$dispatch("3087", new Object[]{this, animation});
                    return;
                }

                // Does what hideLoading does, but without its null checks, relying on the guard at
                // the start of fadeOut. Android also calls this after cancel on a running
                // animator, so cancelling still detaches the skeleton and hides the views.
                super.onAnimationEnd(animation);

                if (skeleton != null) {
                    skeleton.detachView();
                    skeleton = null;
                }

                progressView.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
            }
        });
        // Each frame passes the animator to applyAlpha, which sets only progressLayout's alpha.
        fadeAnimator.addUpdateListener(ShopLoadingController.this::applyAlpha);
        fadeAnimator.start();
    }

    private void applyAlpha(ValueAnimator animator) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3074")) {
            change.ipc$dispatch("3074", new Object[]{this, animator});
            return;
        }

        // The value is a Float because the animator was created with ofFloat.
        Float value = (Float) animator.getAnimatedValue();
        progressLayout.setAlpha(value);
    }

    /**
     * Stops the current fade and leaves the layout at its last alpha. The field is not cleared, so
     * a later call cancels the same, already stopped animator again.
     */
    public void cancelFade() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3078")) {
            change.ipc$dispatch("3078", new Object[]{this});
            return;
        }

        if (fadeAnimator != null) {
            fadeAnimator.removeAllUpdateListeners();
            fadeAnimator.cancel();
        }
    }

    /**
     * Shows the error view for the given type with only the positive button enabled. A click runs
     * retry if it is non-null. Any exception it throws is printed and swallowed, so the button
     * keeps working.
     */
    public void showError(int errorType, Action retry) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3075")) {
            change.ipc$dispatch("3075", new Object[]{this, errorType, retry});
            return;
        }

        if (errorContainer == null || errorView == null) return;
        errorContainer.setVisibility(View.VISIBLE);
        errorView.setErrorType(errorType);
        errorView.setNegativeButtonEnable(false);
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "3062")) {
                    change.ipc$dispatch("3062", new Object[]{this, view});
                    return;
                }

                Action action = retry;
                if (action != null) {
                    try {
                        action.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Uses error type 0 and then applies the caller's title, subtitle and button text. The
     * listener is handed to the positive button as is.
     */
    public void showErrorDetail(String text, String explain, String buttonText, View.OnClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3076")) {
            change.ipc$dispatch("3076", new Object[]{this, text, explain, buttonText, listener});
            return;
        }

        if (errorContainer == null || errorView == null) return;
        errorContainer.setVisibility(View.VISIBLE);
        errorView.setErrorType(0);
        errorView.setNegativeButtonEnable(false);
        errorView.setErrorTitle(text);
        errorView.setErrorSubtitle(explain);
        errorView.setPositiveButtonText(buttonText);
        errorView.setOnPositiveClickListener(listener);
    }

    public void hideError() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3070")) {
            change.ipc$dispatch("3070", new Object[]{this});
            return;
        }

        // Only the container is hidden; the error view keeps its texts and click listener.
        if (errorContainer == null) return;
        errorContainer.setVisibility(View.GONE);
    }
}
