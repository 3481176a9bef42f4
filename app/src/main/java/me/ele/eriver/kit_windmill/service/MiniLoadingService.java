/*
 * Extends the default app-load service to restyle loading and to close a hosting transparent
 * activity on load errors. Loading swaps the nav bar's bottom actions for a proxy-supplied loading
 * view, and swaps the stock more-action for PubMoreActionEx. Page errors that do not close the
 * activity draw an error view, taken from the proxy when it returns one.
 */
package me.ele.eriver.kit_windmill.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.router.WMLPageModel;
import com.taobao.windmill.bundle.container.widget.WMLNavBar;
import com.taobao.windmill.bundle.container.widget.pub.PubMoreAction;
import com.taobao.windmill.service.IWMLAppLoadService;
import com.taobao.windmill.service.WMLAppLoadServiceImpl;

import me.ele.eriver.api.basic.IUILoadProxy;
import me.ele.eriver.kit_windmill.popup.TransparentWMLActivity;
import me.ele.eriver.kit_windmill.ui.MiniLoadingAction;
import me.ele.eriver.kit_windmill.ui.PubMoreActionEx;

public class MiniLoadingService extends WMLAppLoadServiceImpl {

    @Override
    public void showAppLoading(Context context, IWMLContext wmlContext) {
        super.showAppLoading(context, wmlContext);
        WMLNavBar navigationBar = getNavBar(context, wmlContext);
        // The view is built from the application context, not the passed one; a null view leaves
        // the default bottom actions in place.
        IUILoadProxy.ActionView loadingViews = RVProxy.get(IUILoadProxy.class).getLoadingView(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        if (loadingViews != null) {
            navigationBar.clearBottomAction();
            navigationBar.addBottomAction(new MiniLoadingAction(loadingViews));
        }
        PubMoreAction pubMoreAction = navigationBar.getAction(PubMoreAction.class);
        // The replacement goes in as a right action, and only when a stock more-action exists.
        if (pubMoreAction != null) {
            navigationBar.removeAction(pubMoreAction);
            navigationBar.addRightAction(new PubMoreActionEx(wmlContext));
        }
    }

    @Override
    public void onAppLoadError(Context context, IWMLContext wmlContext, IWMLAppLoadService.WMLErrorInfo errorInfo) {
        super.onAppLoadError(context, wmlContext, errorInfo);
        // The result is ignored, so app errors add no error view of their own here.
        finishSelfIfNeed(context, errorInfo.errorMsg);
    }

    @Override
    public void onPageLoadError(ViewGroup view, IWMLContext wmlContext, WMLPageModel pageModel, IWMLAppLoadService.WMLErrorInfo errorInfo) {
        super.onPageLoadError(view, wmlContext, pageModel, errorInfo);
        // False means nothing was closed, so the page is cleared and filled with the error view at
        // match-parent size (-1 each way).
        if (!finishSelfIfNeed(view.getContext(), errorInfo.errorMsg)) {
            view.removeAllViews();
            view.addView(getErrorView(view.getContext(), errorInfo), new ViewGroup.LayoutParams(-1, -1));
        }

    }

    /**
     * Returns true only for a TransparentWMLActivity that is not already finishing, which is then
     * finished with the error message; any other context yields false.
     */
    private boolean finishSelfIfNeed(Context context, String errorMsg) {
        boolean needFinish = false;
        if (context instanceof TransparentWMLActivity) {
            TransparentWMLActivity activity = (TransparentWMLActivity) context;
            if (!activity.isFinishing()) {
                activity.finishAndDispatch(errorMsg);
                needFinish = true;
            }
        }
        return needFinish;
    }

    @Override
    public View getErrorView(Context context, IWMLAppLoadService.WMLErrorInfo errorInfo) {
        IUILoadProxy.ActionView errorView = RVProxy.get(IUILoadProxy.class).getErrorView(context, errorInfo.errorTitle, errorInfo.errorMsg, errorInfo.errCode, errorInfo.buttonUrl);
        // Falls back to the superclass error view when the proxy returns null.
        return errorView == null ? super.getErrorView(context, errorInfo) : errorView.getView();
    }
}
