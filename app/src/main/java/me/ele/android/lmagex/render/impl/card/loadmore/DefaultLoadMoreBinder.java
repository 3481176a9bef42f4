/*
 * Supplies the default load-more footer by building a LoadingMoreView and forwarding every
 * LoadMoreBinder call to it. Each interface method calls a public helper with a different name,
 * and that helper calls the matching LoadingMoreView method with its arguments unchanged. A
 * subclass can override one helper, such as markError, and change what the interface call does,
 * because Java dispatches the helper virtually. State calls (loading, success, complete, error)
 * and text setters can be made in any order. Each call acts only on the view passed in, and the
 * binder keeps no state of its own.
 */
package me.ele.android.lmagex.render.impl.card.loadmore;

import android.view.View;
import android.view.ViewGroup;

import me.ele.android.lmagex.PageContext2;

public class DefaultLoadMoreBinder implements LoadMoreBinder<LoadingMoreView> {

    @Override
    public void showLoading(LoadingMoreView loadMoreView) {
        // Routed through startLoading rather than calling loading() here, so an override of the
        // helper also covers this interface entry point.
        startLoading(loadMoreView);
    }

    @Override
    public void setTextColor(LoadingMoreView loadMoreView, int textColor) {
        applyTextColor(loadMoreView, textColor);
    }

    @Override
    public void setSuccessText(LoadingMoreView loadMoreView, String successText) {
        applySuccessText(loadMoreView, successText);
    }

    @Override
    public void showComplete(LoadingMoreView loadMoreView, boolean hideTextTips) {
        markComplete(loadMoreView, hideTextTips);
    }

    @Override
    public void showError(LoadingMoreView loadMoreView, boolean hideTextTips, View.OnClickListener onClickListener) {
        markError(loadMoreView, hideTextTips, onClickListener);
    }

    @Override
    public LoadingMoreView createView(PageContext2 pageContext, ViewGroup parent) {
        return buildView(pageContext, parent);
    }

    @Override
    public void setCompleteText(LoadingMoreView loadMoreView, String completeText) {
        applyCompleteText(loadMoreView, completeText);
    }

    @Override
    public void showSuccess(LoadingMoreView loadMoreView, boolean isHideText) {
        markSuccess(loadMoreView, isHideText);
    }

    @Override
    public void setErrorText(LoadingMoreView loadMoreView, String errorText) {
        applyErrorText(loadMoreView, errorText);
    }

    @Override
    public void setLoadingText(LoadingMoreView loadMoreView, String loadingText) {
        applyLoadingText(loadMoreView, loadingText);
    }

    /**
     * The same factory that createView uses, left public so subclasses can wrap or replace it.
     */
    public LoadingMoreView buildView(PageContext2 pageContext, ViewGroup parent) {
        // The parent supplies only its Context. The view is not added to parent here, so the
        // caller must attach it.
        LoadingMoreView loadingMoreView = new LoadingMoreView(parent.getContext());
        // The page context is set before the view is returned, so it is already in place when the
        // first state call such as showLoading reaches the view.
        loadingMoreView.setlMagexContext(pageContext);
        return loadingMoreView;
    }

    public void startLoading(LoadingMoreView loadingMoreView) {
        loadingMoreView.loading();
    }


    public void markSuccess(LoadingMoreView loadingMoreView, boolean isHideText) {
        loadingMoreView.success(isHideText);
    }

    public void markComplete(LoadingMoreView loadingMoreView, boolean isHideText) {
        loadingMoreView.complete(isHideText);
    }

    /**
     * The click listener goes through unchanged, so whatever the caller passes, including null,
     * reaches error().
     */
    public void markError(LoadingMoreView loadingMoreView, boolean isHideText, View.OnClickListener onClickListener) {
        loadingMoreView.error(isHideText, onClickListener);
    }

    public void applyLoadingText(LoadingMoreView loadingMoreView, String loadingText) {
        loadingMoreView.setLoadingText(loadingText);
    }

    public void applyErrorText(LoadingMoreView loadingMoreView, String errorText) {
        loadingMoreView.setErrorText(errorText);
    }


    public void applyCompleteText(LoadingMoreView loadingMoreView, String completeText) {
        loadingMoreView.setCompleteText(completeText);
    }

    public void applySuccessText(LoadingMoreView loadingMoreView, String successText) {
        loadingMoreView.setSuccessText(successText);
    }

    /**
     * The int is forwarded as-is and is not resolved or checked here.
     */
    public void applyTextColor(LoadingMoreView loadingMoreView, int textColor) {
        loadingMoreView.setTextColor(textColor);
    }
}
