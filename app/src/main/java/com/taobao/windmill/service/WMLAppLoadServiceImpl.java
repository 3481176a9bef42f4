package com.taobao.windmill.service;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.router.WMLPageModel;
import com.taobao.windmill.bundle.container.widget.WMLNavBar;

/**
 * The container's default loading service. The loading view is a WMLNavBar laid straight on the
 * activity's decor view, where the popup activity looks for it; a failed app load shows the error
 * view as the activity's content.
 */
public class WMLAppLoadServiceImpl implements IWMLAppLoadService {

    @Override
    public void showAppLoading(Context context, IWMLContext wmlContext) {
        getNavBar(context, wmlContext);
    }

    @Override
    public void onAppLoadError(Context context, IWMLContext wmlContext, WMLErrorInfo errorInfo) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).setContentView(getErrorView(context, errorInfo));
        }
    }

    /** The page's own view is left as it is; a host's service draws its error there. */
    @Override
    public void onPageLoadError(ViewGroup view, IWMLContext wmlContext, WMLPageModel pageModel, WMLErrorInfo errorInfo) {
    }

    @Override
    public View getErrorView(Context context, WMLErrorInfo errorInfo) {
        TextView view = new TextView(context);
        if (errorInfo != null) {
            view.setText(errorInfo.errorMsg);
        }
        return view;
    }

    /**
     * The loading nav bar on the activity's decor view, added there when it has none. A context
     * that is no activity gets a bar of its own that is shown nowhere.
     */
    protected WMLNavBar getNavBar(Context context, IWMLContext wmlContext) {
        if (!(context instanceof Activity)) {
            return new WMLNavBar(context);
        }
        ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        for (int i = 0; i < decorView.getChildCount(); i++) {
            View child = decorView.getChildAt(i);
            if (child instanceof WMLNavBar) {
                return (WMLNavBar) child;
            }
        }
        WMLNavBar navBar = new WMLNavBar(context);
        decorView.addView(navBar);
        return navBar;
    }
}
