/*
 * Registers the factory for MIXED apps with the WMLRuntime singleton. Unlike the GCanvas and Weex
 * factories, this one cannot build app instances, because both create methods throw. It only hands
 * out WVBridgeInvoker objects, which route bridge calls to WindVane plugins.
 */
package com.taobao.windmill.rt.mixed;

import android.content.Context;

import com.taobao.windmill.bridge.WMLPerfLog;
import com.taobao.windmill.rt.mixed.module.WVBridgeInvoker;
import com.taobao.windmill.rt.module.invoke.IWeexBridgeInvoke;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.AppInstanceFactory;
import com.taobao.windmill.rt.runtime.WMLAppType;
import com.taobao.windmill.rt.runtime.WMLRuntime;

import java.lang.ref.WeakReference;

public class MixedRuntimePlugin {
    public static void init() {
        AppInstanceFactory factory = new MixedAppInstanceFactory();
        WMLRuntime.getInstance().registerAppInstanceFactory(
                WMLAppType.MIXED, factory);
    }

    private static class MixedAppInstanceFactory implements AppInstanceFactory {

        @Override
        public AppInstance createAppInstance(Context context) {
            throw new UnsupportedOperationException();
        }

        @Override
        public AppInstance createAppInstance(Context context, WeakReference<WMLPerfLog> logRef) {
            throw new UnsupportedOperationException();
        }

        @Override
        public IWeexBridgeInvoke createBridgeInvoke(AppInstance instance, String clientId) {
            // Each call builds a new invoker, and that invoker registers its own event listener
            // with WVEventService during construction.
            return new WVBridgeInvoker(instance, clientId);
        }

    }
}
