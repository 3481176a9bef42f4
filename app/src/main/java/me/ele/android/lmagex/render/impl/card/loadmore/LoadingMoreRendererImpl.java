/*
 * Default load-more renderer backed by LoadingMoreView: createView builds the view and attaches
 * the page context, and every other method forwards to exactly one matching call on that view, so
 * the state handling and animation behaviour live in LoadingMoreView rather than here.
 */
package me.ele.android.lmagex.render.impl.card.loadmore;

import android.view.View;
import android.view.ViewGroup;

import me.ele.android.lmagex.PageContext2;

public class LoadingMoreRendererImpl implements LoadingMoreRenderer<LoadingMoreView> {

    @Override
    public LoadingMoreView createView(PageContext2 pageContext, ViewGroup parent) {
        // The parent is used only for its Context; the view is not added to the parent here, so
        // attaching it to the hierarchy is left to the caller.
        LoadingMoreView loadingMoreView = new LoadingMoreView(parent.getContext());
        // The page context is set before the view is returned, so the view already holds it when
        // any of the state methods below are first called on it.
        loadingMoreView.setlMagexContext(pageContext);
        return loadingMoreView;
    }

    @Override
    public void showLoading(LoadingMoreView view) {
        view.loading();
    }

    @Override
    public void showComplete(LoadingMoreView view, boolean animationEnable) {
        view.complete(animationEnable);
    }

    @Override
    public void showError(LoadingMoreView view, boolean animationEnable, final View.OnClickListener onClickListener) {
        view.error(animationEnable, onClickListener);
    }

    @Override
    public void showErrorWithText(LoadingMoreView view, boolean animationEnable, String errorText, final View.OnClickListener onClickListener) {
        // Unlike showError, this passes a per-call errorText through to the view's three-argument
        // error overload along with the animation flag and click listener.
        view.error(animationEnable, errorText, onClickListener);
    }

    @Override
    public void showSuccess(LoadingMoreView view, boolean animationEnable) {
        view.success(animationEnable);
    }

    @Override
    public void setSuccessText(LoadingMoreView view, String successText) {
        view.setSuccessText(successText);
    }

    @Override
    public void setErrorText(LoadingMoreView view, String errorText) {
        view.setErrorText(errorText);
    }

    @Override
    public void setCompleteText(LoadingMoreView view, String completeMsg) {
        view.setCompleteText(completeMsg);
    }

    @Override
    public void setLoadingText(LoadingMoreView view, String loadingText) {
        view.setLoadingText(loadingText);
    }

    @Override
    public void setTextColor(LoadingMoreView view, int color) {
        view.setTextColor(color);
    }
}
