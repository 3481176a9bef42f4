package com.taobao.windmill.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.router.WMLPageModel;

/** Shows a mini-app's loading and its load errors for the container. */
public interface IWMLAppLoadService {

    /** What went wrong in a load, as the error page shows it. */
    class WMLErrorInfo {
        public String errorTitle;
        public String errorSubTitle;
        public String errCode;
        public String errorMsg;
        public String buttonUrl;

        public WMLErrorInfo(String errorTitle, String errorSubTitle, String errCode, String errorMsg, String buttonUrl) {
            this.errorTitle = errorTitle;
            this.errorSubTitle = errorSubTitle;
            this.errCode = errCode;
            this.errorMsg = errorMsg;
            this.buttonUrl = buttonUrl;
        }
    }

    void showAppLoading(Context context, IWMLContext wmlContext);

    void onAppLoadError(Context context, IWMLContext wmlContext, WMLErrorInfo errorInfo);

    void onPageLoadError(ViewGroup view, IWMLContext wmlContext, WMLPageModel pageModel, WMLErrorInfo errorInfo);

    View getErrorView(Context context, WMLErrorInfo errorInfo);
}
