/*
 * Shows and hides a full-size error view inside a page's container view, with IPageLoadProxy
 * creating the view from an ErrorInfo. Both showErrorView forms fill an ErrorInfo and hand it to
 * showErrorViewInternal. The form with a numeric error code always offers a back button. The form
 * with an error type chooses the button by type and fills empty texts with localized defaults.
 * showErrorViewInternal removes any view tagged previous_error_view and then adds the new one with
 * that id, so repeated calls replace the view rather than stack it. hideErrorView removes it by
 * the same id.
 */
package com.alibaba.triver.content;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.ErrorView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.app.TriverPageWrapper;
import com.alibaba.triver.impl.TriverErrorView;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.R;

public class TriverPageErrorView implements ErrorView, TriverErrorView {
    private static transient  IpChange $ipChange;
    /**
     * Context used for localized default strings and for creating the error view.
     */
    private Context mContext;

    public  TriverPageErrorView(Context context) {
        mContext = context;
    }

    @Override
    public void showErrorView(Page page, String appId, int errorCode, String errorTips, String desc) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"172331")) {
            ipChange.ipc$dispatch("172331", new Object[]{this, page, appId, errorCode, errorTips, desc});
            return;
        }

        IPageLoadProxy pageLoadProxy = RVProxy.get(IPageLoadProxy.class);
        ErrorInfo errorInfo = new ErrorInfo();
        // The int code becomes its decimal string; errorTips fills both message and title, and the
        // button always goes back.
        errorInfo.errorCode = Integer.toString(errorCode);
        errorInfo.errorMsg = errorTips;
        errorInfo.errorTitle = errorTips;
        errorInfo.subTitle = desc;
        errorInfo.buttonAction = ErrorInfo.buttonActionType.back;
        showErrorViewInternal(page, errorInfo);
    }

    @Override
    public void showErrorView(Page page, int errorType, String errorCode, String errorMsg, String subTitle,
                              String errorLogo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"172336")) {
            ipChange.ipc$dispatch("172336", new Object[]{this, page, errorType, errorCode, errorMsg , subTitle , errorLogo});
            return;
        }
        ErrorInfo errorPageInfo = new ErrorInfo();
        errorPageInfo.errorCode = errorCode;
        errorPageInfo.errorMsg = errorMsg;
        errorPageInfo.subTitle = subTitle;
        errorPageInfo.errorLogo = errorLogo;
        // Type 1 gives a refresh button, 2 a back button and 3 an update button; any other type
        // leaves buttonAction unset and keeps the passed texts as they are. For example, type 1
        // with an empty message shows the triver_wait_title string.
        switch (errorType) {
            case 1:
                errorPageInfo.buttonAction = ErrorInfo.buttonActionType.refresh;
                if (TextUtils.isEmpty(errorPageInfo.errorMsg)) {
                    errorPageInfo.errorMsg = InternationalUtil.getString(mContext,R.string.triver_wait_title);
                }
                if (TextUtils.isEmpty(errorPageInfo.subTitle)) {
                    errorPageInfo.subTitle = InternationalUtil.getString(mContext,R.string.triver_wait_tip);
                }
                break;
            case 2:
                errorPageInfo.buttonAction = ErrorInfo.buttonActionType.back;
                if (TextUtils.isEmpty(errorPageInfo.errorMsg)) {
                    errorPageInfo.errorMsg = InternationalUtil.getString(mContext,R.string.triver_wait_title);
                }

                if (TextUtils.isEmpty(errorPageInfo.subTitle)) {
                    errorPageInfo.subTitle = InternationalUtil.getString(mContext,R.string.triver_wait_tip2);
                }
                break;
            //需要升级版本
            case 3:
                errorPageInfo.buttonAction = ErrorInfo.buttonActionType.update;
                // The update link comes from the triver_common_config group and falls back to a
                // fixed link when the group or its updateUrl key is missing or empty.
                Map<String, String> configuration = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
                String updateUrl = null;
                if (configuration != null) {
                    updateUrl = configuration.get("updateUrl");
                }
                if (TextUtils.isEmpty(updateUrl)) {
                    updateUrl = "https://app-update.example/act/snipcode.html";
                }
                errorPageInfo.buttonText = InternationalUtil.getString(mContext,R.string.triver_update_tip);
                errorPageInfo.buttonUrl = updateUrl;
                if (TextUtils.isEmpty(errorPageInfo.errorMsg)) {
                    errorPageInfo.errorMsg = InternationalUtil.getString(mContext,R.string.triver_version_too_lower);
                }
                if (TextUtils.isEmpty(errorPageInfo.subTitle)) {
                    errorPageInfo.subTitle = InternationalUtil.getString(mContext,R.string.triver_must_update_info);
                }
                break;
        }
        // The title copies the final message, including any default filled in above.
        errorPageInfo.errorTitle = errorPageInfo.errorMsg;

        showErrorViewInternal(page, errorPageInfo);
    }

    private void showErrorViewInternal(Page page, ErrorInfo errorInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"172345")) {
            ipChange.ipc$dispatch("172345", new Object[]{this, page, errorInfo});
            return;
        }
        IPageLoadProxy pageLoadProxy = RVProxy.get(IPageLoadProxy.class);
        // If any link from page to container view is null, nothing is shown and no error is
        // raised.
        if (page != null && page.getPageContext() != null &&
                page.getPageContext().getPageContainer() != null &&
                page.getPageContext().getPageContainer().getView() != null) {
            // The container view must be a ViewGroup; any other view type makes this cast throw.
            ViewGroup container = (ViewGroup) page.getPageContext().getPageContainer().getView();
            // Removing the earlier error view first keeps only one in the container.
            View previousErrorView = container.findViewById(R.id.previous_error_view);
            if (previousErrorView != null) {
                container.removeView(previousErrorView);
            }
            View errorView = pageLoadProxy.getErrorView(mContext, new TriverPageWrapper(page, new TriverAppWrapper(page.getApp())), errorInfo);
            // The fixed id lets later show calls and hideErrorView find and remove this view.
            errorView.setId(R.id.previous_error_view);
            // FrameLayout params matching the parent make the error view cover the whole
            // container.
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(errorView, params);
        }
    }

    @Override
    public void hideErrorView(Page page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"172328")) {
            ipChange.ipc$dispatch("172328", new Object[]{this, page});
            return;
        }
        // Uses the same null guard as showErrorViewInternal; with nothing to remove, the call does
        // nothing.
        if (page != null && page.getPageContext() != null &&
                page.getPageContext().getPageContainer() != null &&
                page.getPageContext().getPageContainer().getView() != null) {
            ViewGroup container = (ViewGroup) page.getPageContext().getPageContainer().getView();
            View previousErrorView = container.findViewById(R.id.previous_error_view);
            if (previousErrorView != null) {
                container.removeView(previousErrorView);
            }
        }
    }

    @Override
    public boolean enableShowErrorPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"172323")) {
            return (Boolean)ipChange.ipc$dispatch("172323", new Object[]{this});
        }
        // Error pages are always enabled for this implementation.
        return true;
    }
}
