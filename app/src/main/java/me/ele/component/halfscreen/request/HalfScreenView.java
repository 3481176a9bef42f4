package me.ele.component.halfscreen.request;

import me.ele.component.loading.LoadingView2;

/**
 * The half screen that a HalfScreenPresenter loads into: it hides its loading state once a
 * request ends and shows either the result or the error, with or without the error view.
 */
public interface HalfScreenView extends LoadingView2 {

    void hideLoading();

    void showErrorView(boolean show);

    void showResult(FetchResult result);

    void showError(FetchResult result);
}
