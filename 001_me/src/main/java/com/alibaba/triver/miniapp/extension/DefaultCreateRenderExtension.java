/*
 * Chooses which Render to build for a page being created, and returns null when this extension has
 * no render for it. About-page URLs get a WVRenderImpl bound to a main-looper Handler. Auth-page
 * URLs get one of two authorization-setting renders, picked by whether the page's app is
 * third-party and by a remote config switch. The init and finalize callbacks do nothing beyond the
 * dispatch check.
 */
package com.alibaba.triver.miniapp.extension;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.permission.AppPermissionUtils;
import com.alibaba.triver.kernel.CreateRenderPoint;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.support.ui.auth.newsetting.AuthorizeSettingRenderScene;
import com.alibaba.triver.support.ui.auth.settings.AuthorizeSettingRenderNew;
import com.alibaba.triver.triver_render.render.WVRenderImpl;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DefaultCreateRenderExtension implements CreateRenderPoint {

    private static transient IpChange $ipChange;

    @Override
    public Render intercept(RVEngine engine, Activity activity, Node parentNode, CreateParams createParams) {
        IpChange ipChange = $ipChange;
        // If a replacement implementation is registered for this method key, the whole call is
        // forwarded to it and its result is returned unchanged; the same check opens every method
        // in these files.
        if (AndroidInstantRuntime.support(ipChange, "171394")) {
            return (Render) ipChange.ipc$dispatch("171394", new Object[]{this, engine, activity, parentNode, createParams});
        } else if (createParams == null) {
            return null;
        } else {
            String createUrl = createParams.createUrl;
            // About pages are checked first, so a URL matching both tests always gets a
            // WVRenderImpl.
            if (TRiverUtils.isAboutPage(createUrl)) {
                return new WVRenderImpl(engine, activity, (Page) parentNode, createParams, null, new Handler(Looper.getMainLooper()));
            }
            // Any URL that is neither an about page nor an auth page gets no render from here.
            if (!TRiverUtils.isAuthPage(createUrl)) {
                return null;
            }
            // The cast assumes parentNode is a Page for auth URLs; any other Node type throws
            // ClassCastException here.
            Page page = (Page) parentNode;
            // For apps that are not third-party, only the exact value "true" of
            // open_scope_setting_downgrade selects AuthorizeSettingRenderNew; anything else,
            // including the default "false", selects AuthorizeSettingRenderScene.
            if (page.getApp() != null && !AppPermissionUtils.isThirdPartyApp(page.getApp())) {
                if ("true".equals(((IConfigProxy) com.alibaba.ariver.kernel.common.RVProxy.get(IConfigProxy.class)).getConfigsByGroupAndName("triver_common_config", "open_scope_setting_downgrade", "false"))) {
                    return new AuthorizeSettingRenderNew(engine, activity, page, createParams);
                }
                return new AuthorizeSettingRenderScene(engine, activity, page, createParams);
            } else if ("false".equals(((IConfigProxy) com.alibaba.ariver.kernel.common.RVProxy.get(IConfigProxy.class)).getConfigsByGroupAndName("triver_common_config", "open_scope_setting_third_new_switch", "false"))) {
                return new AuthorizeSettingRenderNew(engine, activity, page, createParams);
            } else {
                return new AuthorizeSettingRenderScene(engine, activity, page, createParams);
            }
        }
    }

    @Override
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171417")) {
            ipChange.ipc$dispatch("171417", new Object[]{this});
        }
    }

    @Override
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171414")) {
            ipChange.ipc$dispatch("171414", new Object[]{this});
        }
    }
}
