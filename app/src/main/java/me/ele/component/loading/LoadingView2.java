/*
 * A view that shows or hides loading, error and retry states and supplies its Context.
 */
package me.ele.component.loading;

import android.content.Context;

public interface LoadingView2 {
    Context getContext();

    void showLoading();

    void showErrorView(boolean show);

    void hideLoading();

    void showRetry();

    void hideRetry();

}
