/*
 * Routes each page-load call to one of two PageLoadProxyImpl instances. An LRiverPageLoadImpl
 * serves apps accepted by isLRiverUi, and the instance from LRiverUtil.createElePageLoad serves
 * all others. Because the LRiver instance wraps that same object, loading and error views come
 * from it on both paths.
 */
package com.alibaba.lriver.ui.pageload;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.lriver.LRiverUtil;
import com.alibaba.lriver.config.LRiverUIConfig;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.widget.ILoadingView;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.impl.PageLoadProxyImpl;

public class LRiverPageLoadProxyImpl extends PageLoadProxyImpl {
    private PageLoadProxyImpl elePageLoad = LRiverUtil.createElePageLoad();
    /**
     * Field initializers run in order, so elePageLoad is already set here; swapping these lines
     * would hand null to LRiverPageLoadImpl.
     */
    private PageLoadProxyImpl lRiverPageLoad = new LRiverPageLoadImpl(elePageLoad);

    @Override
    public ITitleBar getTitleBar(Context context, TinyApp app) {
        if (isLRiverUi(app)) {
            return lRiverPageLoad.getTitleBar(context, app);
        } else {
            return elePageLoad.getTitleBar(context, app);
        }
    }

    @Override
    public ITitleBar attachPage(ITitleBar titleBar, Page page) {
        // Page-based calls decide from page.getApp(); a null app falls through to elePageLoad.
        if (isLRiverUi(page.getApp())) {
            return lRiverPageLoad.attachPage(titleBar, page);
        } else {
            return elePageLoad.attachPage(titleBar, page);
        }
    }

    @Override
    public int getDefaultTitleBarHeight(Context context, TinyApp app) {
        if (isLRiverUi(app)) {
            return lRiverPageLoad.getDefaultTitleBarHeight(context, app);
        } else {
            return elePageLoad.getDefaultTitleBarHeight(context, app);
        }
    }

    @Override
    public ILoadingView getLoadingView(Context context, Page page) {
        if (isLRiverUi(page.getApp())) {
            return lRiverPageLoad.getLoadingView(context, page);
        } else {
            return elePageLoad.getLoadingView(context, page);
        }
    }

    @Override
    public View getErrorView(Context context, Page page, ErrorInfo errorInfo) {
        if (isLRiverUi(page.getApp())) {
            return lRiverPageLoad.getErrorView(context, page, errorInfo);
        } else {
            return elePageLoad.getErrorView(context, page, errorInfo);
        }
    }

    /**
     * Windmill apps and apps with a null or empty app id always use elePageLoad; for any other
     * app, LRiverUIConfig.enableUse decides by app id.
     */
    private boolean isLRiverUi(TinyApp app) {
        if (app != null) {
            if (app.isWindmillApp()) {
                return false;
            }
            String appId = app.getAppId();
           if (!TextUtils.isEmpty(appId)) {
                return LRiverUIConfig.enableUse(appId);
            }
        }

        return false;
    }

}
