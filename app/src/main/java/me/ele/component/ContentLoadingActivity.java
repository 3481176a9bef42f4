/*
 * Wraps every content view an activity sets inside a ContentLoadingLayout inflated from
 * activity_content_loading, so loading indicators and error views can be shown over that
 * container. Each setContentView variant builds a fresh wrapper, puts the caller's content in it
 * and hands the wrapper to the base activity. The loading, error and tag-lookup methods all act on
 * that shared wrapper, and the error view's retry button calls back into overridable hooks.
 */
package me.ele.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import me.ele.R;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.ui.ErrorViewInflater;
import me.ele.component.widget.ContentLoadingLayout;

public class ContentLoadingActivity extends BaseActionBarActivity implements ErrorViewInflater.ErrorViewController {

    private static final int LAYOUT_ID = R.layout.activity_content_loading;

    private ContentLoadingLayout contentLoadingLayout;
    private ErrorViewInflater errorViewInflater;
    /**
     * Created in onCreate, so setContentView works only after super.onCreate has run; before that
     * this field is null.
     */
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        errorViewInflater = new ErrorViewInflater();
        inflater = LayoutInflater.from(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        // Passing decor as the parent with attachToRoot false gives the wrapper root layout params
        // without attaching it. Each call replaces the previous wrapper in the field.
        contentLoadingLayout = (ContentLoadingLayout) inflater.inflate(LAYOUT_ID, decor, false);
        // The caller's layout is inflated straight into the wrapper, so its views become children
        // of the wrapper.
        inflater.inflate(layoutResID, contentLoadingLayout, true);
        super.setContentView(contentLoadingLayout);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        contentLoadingLayout = (ContentLoadingLayout) inflater.inflate(LAYOUT_ID, decor, false);
        contentLoadingLayout.addView(view, params);
        super.setContentView(contentLoadingLayout);
    }

    @Override
    public void setContentView(View view) {
        // With no params given, the view fills the wrapper in both directions.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT));
    }

    protected ContentLoadingLayout getContentLoadingLayout() {
        return contentLoadingLayout;
    }

    public void showLoading() {
        contentLoadingLayout.showLoading();
    }

    public void hideLoading() {
        contentLoadingLayout.hideLoading();
    }

    protected boolean isLoading() {
        return contentLoadingLayout.isLoading();
    }

    public void showNetworkErrorView() {
        showErrorView(1);
    }

    public void showServerErrorView() {
        showErrorView(18);
    }

    @Override
    public void clearErrorView() {
        errorViewInflater.removeErrorView(contentLoadingLayout);
    }

    @Override
    public void showErrorView(int errorType) {
        errorViewInflater.inflateErrorView(contentLoadingLayout, errorType,
                new ErrorViewInflater.ErrorRetryListener() {
                    @Override
                    public void onRetry(View errorView, int errorType) {
                        // The hook always runs first. Only type 1, the type showNetworkErrorView
                        // passes, also removes the error view and then calls
                        // onNetworkRetryButtonClicked; every other type stops after the hook.
                        ContentLoadingActivity.this.onErrorViewButtonClicked(errorView, errorType);
                        // network error: retry directly
                        if (1 == errorType) {
                            clearErrorView();
                            onNetworkRetryButtonClicked();
                        }
                    }
                });
    }

    public boolean isErrorViewDisplayed() {
        // True while any view tagged errorview_tag is found within the wrapper.
        return contentLoadingLayout.findViewWithTag("errorview_tag") != null;
    }

    public void onErrorViewButtonClicked(View errorView, int errorType) {
    }

    public void onNetworkRetryButtonClicked() {
    }

}
