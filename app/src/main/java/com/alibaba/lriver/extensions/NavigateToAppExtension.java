/*
 * Handles the bridge call that opens another mini app from the current one. navigateToApp checks
 * the URL and API context, copies the current page's spm_ori start parameter onto the URL as a
 * query parameter, and passes the URL to the router proxy together with wrappers of the current
 * page and its app. When asked to close the current app, it schedules that app's exit on the main
 * thread after a short delay, then reports success without waiting.
 */
package com.alibaba.lriver.extensions;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.app.TriverPageWrapper;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 打开小程序，小程序路由到小程序的对应的处理逻辑
 */
public class NavigateToAppExtension implements BridgeExtension {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Runs on the UI thread, as its annotation sets. It returns FORBIDDEN_ERROR for an empty URL
     * or a missing API context and SUCCESS otherwise, even when no router proxy is registered and
     * nothing is opened.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse navigateToApp(
        @BindingParam(value = {"url"}) final String appUrl,
        @BindingParam(value = {"closeCurrentApp"}) boolean closeCurrent,
        @BindingNode(value = {Page.class}) Page page,
        @BindingNode(value = {App.class}) final App app,
        @BindingApiContext ApiContext apiContext) {
        if (AndroidInstantRuntime.support($ipChange, "58541")) {
            return (BridgeResponse) $ipChange.ipc$dispatch("58541", new Object[]{this, appUrl, Boolean.valueOf(closeCurrent), page, app, apiContext});
        }
        if (TextUtils.isEmpty(appUrl) || apiContext == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        } else {
            //自定义协议
            Uri miniAppUri = Uri.parse(appUrl);
            Uri.Builder startBuilder = miniAppUri.buildUpon();
            String spm_ori = ""; //默认为空
            // spm_ori is appended only when the page has start params, and a missing key is
            // appended with an empty value. appendQueryParameter adds rather than replaces, so a
            // URL that already has spm_ori=a, with a start value of b, ends up carrying both.
            if (page != null) {
                Bundle startParams = page.getStartParams();
                if (startParams != null) {
                    spm_ori = startParams.getString("spm_ori", "");
                    startBuilder.appendQueryParameter("spm_ori", spm_ori);
                }
            }
            String appUrlWithSpmOri = startBuilder.build().toString();
            IRouterProxy routerProxy = RVProxy.get(IRouterProxy.class);
            // The router gets the activity from the API context and wrappers built from the page
            // and page.getApp(), not from the bound app argument.
            if (routerProxy != null) {
                routerProxy.openURL(apiContext.getActivity(), new TriverPageWrapper(page, new TriverAppWrapper(page.getApp())),
                    appUrlWithSpmOri, null, null);
            }
            // The exit is delayed by 100 milliseconds on the main thread; a null app skips closing
            // even when closeCurrent is true.
            if (closeCurrent && app != null) {
                //需要先等小程序之间的路由准备好，然后关闭当前app
                ExecutorUtils.runOnMain(new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "58522")) {
                            $ipChange.ipc$dispatch("58522", new Object[]{this});
                            return;
                        }
                        app.exit();
                    }
                }, 100);
            }
            return BridgeResponse.SUCCESS;
        }
    }

    @Override
    public void onFinalized() {
        if (AndroidInstantRuntime.support($ipChange, "58553")) {
            $ipChange.ipc$dispatch("58553", new Object[]{this});
        }
    }

    @Override
    public void onInitialized() {
        if (AndroidInstantRuntime.support($ipChange, "58559")) {
            $ipChange.ipc$dispatch("58559", new Object[]{this});
        }
    }

    /**
     * Returns no permission object for this extension.
     */
    @Override
    public Permission permit() {
        if (AndroidInstantRuntime.support($ipChange, "58564")) {
            return (Permission) $ipChange.ipc$dispatch("58564", new Object[]{this});
        }
        return null;
    }


}
