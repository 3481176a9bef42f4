/*
 * Switches a page between content, loading and error states by toggling the three containers from
 * PageViews and driving one loading indicator. setState records the state and sets visibility,
 * while showLoading, showContent, showDefaultError and showError wrap it. showDefaultError and
 * showError first configure the error view. The loader is picked on each call from mode (1 means
 * the ALSC view) and from whether setLoaderParams built a Mist builder that is not degraded.
 * Otherwise the Ele loading view is started or stopped.
 */
package me.ele.component.complexpage.fragment;

import android.view.View;

import androidx.annotation.Nullable;

import me.ele.android.wmskeleton.MistViewHelper;
import me.ele.component.complexpage.request.MtopException;

import mtopsdk.mtop.domain.MtopResponse;

public class PageStateController {

    /**
     * Only the value 1 is singled out; any other value, including the default 0, uses the Mist or
     * Ele loader.
     */
    private int mode;
    /**
     * Null until the first setState, so getState returns null before then.
     */
    private PageState state;
    private final PageViews views;
    @Nullable
    private MistViewHelper.MistViewBuilder loader;

    public enum PageState {
        NORMAL, LOADING, ERROR
    }

    public PageStateController(PageViews views) {
        this.views = views;
    }

    public void setLoaderParams(String spm, String orderStatus) {
        loader = new MistViewHelper.MistViewBuilder().loadDegradeConfig(spm, orderStatus);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void showLoading() {
        setState(PageState.LOADING);
    }

    /**
     * Hides all three containers but neither changes state nor stops a running loader.
     */
    public void hideViews() {
        views.getPageContainer().setVisibility(View.GONE);
        views.getLoadingContainer().setVisibility(View.GONE);
        views.getErrorContainer().setVisibility(View.GONE);
    }

    public void showContent() {
        setState(PageState.NORMAL);
    }

    public void showDefaultError() {
        views.getErrorView().setErrorType(0);
        setState(PageState.ERROR);
    }

    /**
     * Only the cause of error is inspected, so an MtopException thrown directly rather than
     * wrapped still yields type 0. The API-lock check wins over the SDK-error check. The retry
     * button runs clickListener.
     */
    public void showError(Exception error, View.OnClickListener clickListener) {
        // error type: 12 when the API is locked, 1 for an MTOP SDK error, else 0
        int errorType = 0;
        Throwable cause = error.getCause();
        if (cause instanceof MtopException) {
            MtopException exception = (MtopException)cause;
            if (exception.getMtopResponse() != null) {
                MtopResponse response = exception.getMtopResponse();
                if (response.isApiLockedResult()) {
                    errorType = 12;
                } else if (response.isMtopSdkError()) {
                    errorType = 1;
                }
            }
        }

        views.getErrorView().setErrorType(errorType);
        views.getErrorView().setPositiveButtonEnable(true);
        views.getErrorView().setPositiveButtonText("重新加载");
        views.getErrorView().setOnPositiveClickListener(clickListener);
        views.getErrorView().setNegativeButtonEnable(false);

        setState(PageState.ERROR);
    }

    public PageState getState() {
        return state;
    }

    public void setState(PageState state) {
        this.state = state;
        // A null state makes this switch throw a NullPointerException.
        switch (state){
            case NORMAL:
                views.getPageContainer().setVisibility(View.VISIBLE);
                views.getLoadingContainer().setVisibility(View.GONE);
                views.getErrorContainer().setVisibility(View.GONE);
                // mode 1 toggles the ALSC loading view instead of the other loaders
                if (mode == 1) {
                    views.getAlscLoadingView().setVisibility(View.GONE);
                } else {
                    // Uses the same test as the LOADING branch, so the Mist view rendered there is
                    // removed here.
                    if (loader != null && !loader.isDegraded()) {
                        loader.removeMistView();
                    } else {
                        views.getEleLoadingView().stop();
                    }
                }
                break;
            case LOADING:
                views.getPageContainer().setVisibility(View.GONE);
                views.getLoadingContainer().setVisibility(View.VISIBLE);
                views.getErrorContainer().setVisibility(View.GONE);
                if (mode == 1) {
                    views.getAlscLoadingView().setVisibility(View.VISIBLE);
                } else {
                    if (loader != null && !loader.isDegraded()) {
                        loader.setTargetView(views.getEleLoadingView()).render();
                    } else {
                        views.getEleLoadingView().start();
                    }
                }
                break;
            case ERROR:
                views.getPageContainer().setVisibility(View.GONE);
                views.getLoadingContainer().setVisibility(View.GONE);
                views.getErrorContainer().setVisibility(View.VISIBLE);
                // Unlike the other branches this ignores mode and always tears down the Mist or
                // Ele loader.
                if (loader != null && !loader.isDegraded()) {
                    loader.removeMistView();
                } else {
                    views.getEleLoadingView().stop();
                }
                break;
            default:
                break;
        }
    }
}
