/*
 * Switches a page between its content, loading and error views, all reached through the
 * ComplexPageHost passed in. The public show methods configure the error view where needed and
 * then funnel into setState. setState records the current PageState and sets the visibility of the
 * three containers. During loading it either sets up a skeleton built from the configured appId
 * and branchId or starts the plain loading animation, and leaving loading undoes whichever one the
 * same check selects. The skeleton and layout mode must be configured before showLoading for them
 * to apply there.
 */
package me.ele.component.complexpage.fragment;

import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.android.wmskeleton.MistLauncher;
import me.ele.component.complexpage.request.PageRequestException;

import mtopsdk.mtop.domain.MtopResponse;

public class PageStateManager {

    public enum PageState {
        NORMAL, LOADING, ERROR
    }

    private final ComplexPageHost container;
    /**
     * Null until one of the configure methods runs. While it is null, or when the builder reports
     * it is degraded, setState falls back to starting and stopping the host's loading view.
     */
    @Nullable
    private MistLauncher.MistViewBuilder skeletonBuilder;
    /**
     * Only the value 1 is special-cased, in the NORMAL and LOADING branches; it stays 0 until
     * setLayoutMode is called.
     */
    private int layoutMode;
    /**
     * Null until the first show call, so getState returns null before then.
     */
    private PageState state;

    public PageStateManager(ComplexPageHost container) {
        this.container = container;
    }

    /**
     * Replaces any previously configured builder, so the last configure call wins.
     */
    public void configureSkeleton(String appId, String branchId) {
        skeletonBuilder = new MistLauncher.MistViewBuilder()
                .loadDegradeConfig(appId, branchId);
    }

    public void configureSkeletonWithData(String appId, String branchId, JSONObject data) {
        skeletonBuilder = new MistLauncher.MistViewBuilder()
                .setData(data)
                .loadDegradeConfig(appId, branchId)
                .setClearImages(true);
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void showLoading() {
        setState(PageState.LOADING);
    }

    /**
     * Hides all three containers without changing state and without stopping the loading animation
     * or removing the skeleton.
     */
    public void hideAllViews() {
        container.getPageView().setVisibility(View.GONE);
        container.getLoadingContainer().setVisibility(View.GONE);
        container.getErrorContainer().setVisibility(View.GONE);
    }

    public void showNormal() {
        setState(PageState.NORMAL);
    }

    /**
     * Resets the error type to 0 but leaves the error view's buttons, title and listener as
     * earlier calls set them.
     */
    public void showError() {
        container.getErrorView().setErrorType(0);
        setState(PageState.ERROR);
    }

    /**
     * The error type comes from the exception's cause, not from e itself. For example, a wrapper
     * whose cause is a PageRequestException with an MtopResponse reporting an API lock yields 12,
     * and an MTOP SDK error yields 1. Anything else, including a missing response, stays 0. The
     * lock check runs first, so it wins if both flags are set.
     */
    public void showException(Exception e, View.OnClickListener listener) {
        int errorType = 0;

        final Throwable cause = e.getCause();
        if (cause instanceof PageRequestException) {
            PageRequestException requestException = (PageRequestException) cause;
            if (requestException.getMtopResponse() != null) {
                MtopResponse mtopResponse = requestException.getMtopResponse();
                if (mtopResponse.isApiLockedResult()) {
                    errorType = 12;
                } else if (mtopResponse.isMtopSdkError()) {
                    errorType = 1;
                }
            }
        }

        container.getErrorView().setErrorType(errorType);
        container.getErrorView().setPositiveButtonEnable(true);
        container.getErrorView().setPositiveButtonText("重新加载");
        container.getErrorView().setOnPositiveClickListener(listener);
        container.getErrorView().setNegativeButtonEnable(false);
        setState(PageState.ERROR);
    }

    /**
     * Expects title and subTitle strings in the JSON object. Unlike showException it never sets
     * the positive button's enabled flag, so that stays as earlier calls left it.
     */
    public void showErrorMessage(JSONObject object, View.OnClickListener listener) {
        String title = object.getString("title");
        String subTitle = object.getString("subTitle");

        container.getErrorView().setErrorType(0);
        container.getErrorView().setNegativeButtonEnable(false);
        container.getErrorView().setErrorTitle(title);
        container.getErrorView().setErrorSubtitle(subTitle);
        container.getErrorView().setPositiveButtonText("返回");
        container.getErrorView().setOnPositiveClickListener(listener);
        setState(PageState.ERROR);
    }

    public PageState getState() {
        return state;
    }

    private void setState(PageState state) {
        this.state = state;

        // Each branch sets all three containers, so the visible result does not depend on the
        // previous state.
        switch (state) {
            case NORMAL:
                container.getPageView().setVisibility(View.VISIBLE);
                container.getLoadingContainer().setVisibility(View.GONE);
                container.getErrorContainer().setVisibility(View.GONE);

                // layout mode 1 uses the ALSC loading view instead of the skeleton / loading animation
                if (layoutMode == 1) {
                    container.getAlscLoadingView().setVisibility(View.GONE);
                } else {
                    if (skeletonBuilder != null && !skeletonBuilder.isDegraded()) {
                        skeletonBuilder.remove();
                    } else {
                        container.getLoadingView().stop();
                    }
                }
                break;
            case LOADING:
                container.getPageView().setVisibility(View.GONE);
                container.getLoadingContainer().setVisibility(View.VISIBLE);
                container.getErrorContainer().setVisibility(View.GONE);
                if (layoutMode == 1) {
                    container.getAlscLoadingView().setVisibility(View.VISIBLE);
                } else {
                    // The skeleton renders into the host's loading view, with image clearing
                    // forced on here even when configureSkeleton did not set it.
                    if (skeletonBuilder != null && !skeletonBuilder.isDegraded()) {
                        skeletonBuilder.setTarget(container.getLoadingView())
                                .setClearImages(true)
                                .setup();
                    } else {
                        container.getLoadingView().start();
                    }
                }
                break;
            case ERROR:
                container.getPageView().setVisibility(View.GONE);
                container.getLoadingContainer().setVisibility(View.GONE);
                container.getErrorContainer().setVisibility(View.VISIBLE);

                // Tears down whichever loading display the same skeleton check chose in the
                // LOADING branch.
                if (skeletonBuilder != null && !skeletonBuilder.isDegraded()) {
                    skeletonBuilder.remove();
                } else {
                    container.getLoadingView().stop();
                }
                break;
            default:
                break;
        }
    }
}
