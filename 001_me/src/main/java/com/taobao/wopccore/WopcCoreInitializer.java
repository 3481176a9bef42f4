/*
 * Wires the WOPC SDK into Mtop, WindVane and Weex through separate static entry points that the
 * host calls. init sets the auth processor on the INNER Mtop instance and adds the
 * access-token-expired code to the auth error codes. initWindvaneAuth registers the JS bridge
 * preprocessor and the H5 plugins, and initWeexAuth registers the validate processor, modules and
 * components. getApplication reads the application from the IGlobalService that WopcServiceManager
 * provides, so that service must be registered before the call.
 */
package com.taobao.wopccore;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVJsbridgeService;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.taobao.tao.remotebusiness.auth.RemoteAuth;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXException;
import com.taobao.wopccore.auth.WopcMtopAuthProcessor;
import com.taobao.wopccore.monitor.WopcWVMonitorPlugin;
import com.taobao.wopccore.service.IGlobalService;
import com.taobao.wopccore.utils.LogUtils;
import com.taobao.wopccore.wopcsdk.h5.JaeJsPreprocessor;
import com.taobao.wopccore.wopcsdk.h5.WopcWVGateway;
import com.taobao.wopccore.wopcsdk.h5.plugin.OldWopcMtopPlugin;
import com.taobao.wopccore.wopcsdk.h5.plugin.WopcMtopPlugin;
import com.taobao.wopccore.wopcsdk.h5.plugin.WopcNavPlugin;
import com.taobao.wopccore.wopcsdk.weex.WopcWXGateway;
import com.taobao.wopccore.wopcsdk.weex.plugin.InvalidateComponent;
import com.taobao.wopccore.wopcsdk.weex.plugin.WOPCWXIsvDiv;
import com.taobao.wopccore.wopcsdk.weex.plugin.WopcMtopModule;
import com.taobao.wopccore.wopcsdk.weex.plugin.WopcWXModule;

import mtopsdk.mtop.global.SwitchConfig;
import mtopsdk.mtop.intf.Mtop;

/**
 * WOPC SDK初始化
 */
public class WopcCoreInitializer {

    /**
     * 初始化
     */
    public static void init(Application application) {

        //WOPC 鉴权API
        RemoteAuth.setAuthImpl(Mtop.instance("INNER", application), new WopcMtopAuthProcessor());
        // authErrorCodeSet is a static field shared through the SwitchConfig class, so adding this
        // code affects every Mtop instance, not only the INNER one.
        SwitchConfig.authErrorCodeSet.add("FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR");
    }

    public static Application getApplication() {
        // Throws NullPointerException if no IGlobalService is registered, because getService
        // returns null in that case.
        return WopcServiceManager.getService(IGlobalService.class).getApplication();
    }

    /**
     * h5初始化
     */
    public static void initWindvaneAuth() {
        // The preprocessor is registered before the plugins, and each plugin registration passes
        // true as its third argument.
        WVJsbridgeService.registerJsbridgePreprocessor(new JaeJsPreprocessor());
        //wopc h5 权限网关
        WVPluginManager.registerPlugin("wopc", WopcWVGateway.class, true);
        //Mtop插件
        WVPluginManager.registerPlugin("WopcMtopPlugin", WopcMtopPlugin.class, true);
        WVPluginManager.registerPlugin("WopcNavPlugin", WopcNavPlugin.class, true);
        //老的MTOP 插件
        WVPluginManager.registerPlugin("OldWopcMtopPlugin", OldWopcMtopPlugin.class, true);
        WVPluginManager.registerPlugin("wopcMonitor", WopcWVMonitorPlugin.class, true);
    }

    /**
     * weex-ilicense初始化
     */
    public static void initWeexAuth() {
        // All Weex registrations share one try block, so a WXException at any step skips the
        // remaining registrations and is only logged.
        try {
            WXSDKManager.getInstance().registerValidateProcessor(new WopcWXGateway());
            //wopc 权限网关模块
            WXSDKEngine.registerModule("wopc", WopcWXModule.class);
            //Mtop模块
            WXSDKEngine.registerModule("WopcMtopPlugin", WopcMtopModule.class);
            WXSDKEngine.registerComponent("isv-div", WOPCWXIsvDiv.class);
            WXSDKEngine.registerComponent("InvalidateComponent", InvalidateComponent.class);
        } catch (WXException e) {
            LogUtils.e("[WopcSdkGateway]", "register wopc module", e);
        }
    }
}
