/*
 * Prepares the Weex runtime for Windmill by initialising WeexBridge and registering the windmill
 * Weex module and BindingX. It then registers a factory that builds WXAppInstance objects for WEEX
 * apps. Module and BindingX failures are only logged, so the factory is registered even when they
 * fail.
 */
package com.taobao.windmill.rt.weex;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.windmill.bridge.WMLPerfLog;
import com.taobao.windmill.bundle.bridge.WeexBridge;
import com.taobao.windmill.rt.module.invoke.IWeexBridgeInvoke;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.AppInstanceFactory;
import com.taobao.windmill.rt.runtime.WMLAppType;
import com.taobao.windmill.rt.runtime.WMLRuntime;
import com.taobao.windmill.rt.weex.app.WXAppInstance;
import com.taobao.windmill.rt.weex.app.WXWindmillModule;

import java.lang.ref.WeakReference;

public class WeexRuntimePlugin {

    public static void init() {
        WeexBridge.init();
        try {
            // Weex code reaches WXWindmillModule under the module name windmill; a WXException is
            // logged and init carries on.
            WXSDKEngine.registerModule("windmill", WXWindmillModule.class,false);
        }catch (WXException e){
            Log.e("Windmill", "WXSDKEngine.registerModule error", e);
        }
        try {
            // Any exception from BindingX registration is printed and swallowed, so it cannot stop
            // the factory registration that follows.
            BindingX.register();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // register weex factory
        AppInstanceFactory weexFactory = new WXAppInstanceFactory();
        WMLRuntime.getInstance().registerAppInstanceFactory(WMLAppType.WEEX,weexFactory);
    }

    private static class WXAppInstanceFactory implements AppInstanceFactory {

        @Override
        public AppInstance createAppInstance(Context context) {
            return new WXAppInstance(context);
        }

        @Override
        public AppInstance createAppInstance(Context context, WeakReference<WMLPerfLog> logRef) {
            return new WXAppInstance(context, logRef);
        }

        @Override
        public IWeexBridgeInvoke createBridgeInvoke(AppInstance instance, String clientId) {
            // Like the GCanvas factory, this one never supplies bridge invokers, and asking for
            // one throws UnsupportedOperationException.
            throw new UnsupportedOperationException("WXAppInstance doesn't provide BridgeInvoker");
        }
    }
}
