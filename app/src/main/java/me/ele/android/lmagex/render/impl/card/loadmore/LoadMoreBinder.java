/*
 * Defines the contract a load-more footer uses. createView builds a view of type T for a parent.
 * The show methods switch that view among the loading, success, error and complete states. The set
 * methods give each state its text and set the text color. T lets an implementation control any
 * View subclass.
 */
package me.ele.android.lmagex.render.impl.card.loadmore;

import android.view.View;
import android.view.ViewGroup;

import me.ele.android.lmagex.PageContext2;

/**
 * 加载更多组件通用业务View，可以通过该定制此View的样式。
 *
 * @param <T> The {@link View} to be controlled by this LoadMoreBinder.
 */

public interface LoadMoreBinder<T extends View> {

    T createView(PageContext2 pageContext, ViewGroup parent);

    void showLoading(T view);

    void showSuccess(T view, boolean isHideText);

    /**
     * Only the error state takes a listener, which the implementation attaches to the view it is
     * given.
     */
    void showError(T view, boolean isHideText, View.OnClickListener onClickListener);

    void showComplete(T view, boolean isHideText);

    void setErrorText(T view, String errorText);

    void setCompleteText(T view, String completeText);

    void setSuccessText(T view, String successText);

    void setTextColor(T view, int textColor);

    void setLoadingText(T view, String loadingText);

}
