/*
 * Defines a pluggable renderer for a list's load-more footer: it builds a view of type T for a
 * page, then switches that view between loading, success, complete and error states and sets each
 * state's text and the text color.
 */
package me.ele.android.lmagex.render.impl.card.loadmore;

import android.view.View;
import android.view.ViewGroup;

import me.ele.android.lmagex.PageContext2;

public interface LoadingMoreRenderer<T extends View> {
    T createView(PageContext2 pageContext, ViewGroup parent);

    void showLoading(T view);

    void showComplete(T view, boolean animationEnable);

    void showError(T view, boolean animationEnable, View.OnClickListener onClickListener);

    void showErrorWithText(T view, boolean animationEnable, String errorText, View.OnClickListener onClickListener);

    void showSuccess(T view, boolean animationEnable);

    void setSuccessText(T view, String successText);

    void setErrorText(T view, String errorText);

    void setCompleteText(T view, String completeMsg);

    void setLoadingText(T view, String loadingText);

    void setTextColor(T view, int color);
}
