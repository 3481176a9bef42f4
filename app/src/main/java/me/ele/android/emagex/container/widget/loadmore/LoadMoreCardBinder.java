/*
 * Adapts AlscLoadMoreView to the LoadingMoreRenderer interface. createView builds the footer and
 * binds it to the page context, and every other method forwards to the matching footer method. The
 * show methods log the view before switching its state, while the text and color setters forward
 * without logging.
 */
package me.ele.android.emagex.container.widget.loadmore;

import android.view.View;
import android.view.ViewGroup;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.render.impl.card.loadmore.LoadingMoreRenderer;
import me.ele.android.lmagex.utils.MagexLogger;

public class LoadMoreCardBinder implements LoadingMoreRenderer<AlscLoadMoreView> {


    @Override
    public AlscLoadMoreView createView(PageContext2 lMagexContext, ViewGroup root) {
        // Binding the context here lets the footer detach itself from its parent once that context
        // reports destruction.
        AlscLoadMoreView alscLoadMoreView = new AlscLoadMoreView(root.getContext());
        alscLoadMoreView.setlMagexContext(lMagexContext);
        return alscLoadMoreView;
    }

    @Override
    public void showLoading(AlscLoadMoreView alscLoadMoreView) {
        MagexLogger.logInfo("loadmoreCard", "view set loading view :  " + alscLoadMoreView);
        alscLoadMoreView.loading();
    }

    @Override
    public void showSuccess(AlscLoadMoreView alscLoadMoreView, boolean hideText) {
        MagexLogger.logInfo("loadmoreCard", "view set success view :  " + alscLoadMoreView);
        alscLoadMoreView.success(hideText);
    }

    @Override
    public void showComplete(AlscLoadMoreView alscLoadMoreView, boolean hideText) {
        MagexLogger.logInfo("loadmoreCard", "view set complete view :  " + alscLoadMoreView);
        alscLoadMoreView.complete(hideText);
    }

    @Override
    public void showError(AlscLoadMoreView alscLoadMoreView, boolean hideText, View.OnClickListener targetView) {
        MagexLogger.logInfo("loadmoreCard", "view set error view :  " + alscLoadMoreView);
        alscLoadMoreView.error(hideText, targetView);
    }

    @Override
    public void showErrorWithText(AlscLoadMoreView alscLoadMoreView, boolean hideText, String errorTextStr, View.OnClickListener targetView) {
        MagexLogger.logInfo("loadmoreCard", "view set error view :  " + alscLoadMoreView);
        // The text is stored before error() runs, so error() shows the new text rather than the
        // previous errorText.
        alscLoadMoreView.setErrorText(errorTextStr);
        alscLoadMoreView.error(hideText, targetView);
    }

    @Override
    public void setLoadingText(AlscLoadMoreView alscLoadMoreView, String loadingTextStr) {
        // A new text reaches the label immediately only if the footer is already in the matching
        // state; otherwise it appears when that state is entered.
        alscLoadMoreView.setLoadingText(loadingTextStr);
    }

    @Override
    public void setErrorText(AlscLoadMoreView alscLoadMoreView, String errorTextStr) {
        alscLoadMoreView.setErrorText(errorTextStr);
    }


    @Override
    public void setCompleteText(AlscLoadMoreView alscLoadMoreView, String completeTextStr) {
        alscLoadMoreView.setCompleteText(completeTextStr);
    }


    @Override
    public void setSuccessText(AlscLoadMoreView alscLoadMoreView, String string) {
        alscLoadMoreView.setSuccessText(string);
    }

    @Override
    public void setTextColor(AlscLoadMoreView alscLoadMoreView, int textColor) {
        alscLoadMoreView.setTextColor(textColor);
    }
}
