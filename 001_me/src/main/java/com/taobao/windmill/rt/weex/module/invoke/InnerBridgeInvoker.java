/*
 * Runs Java-implemented JS bridges. It looks up a bridge factory by name, builds a Promise and a
 * call context for this app, client, bridge, method and callback id, parses the JSON params, and
 * invokes the named method. The bridge object is created once per name and cached for this
 * invoker. Cached bridges also receive onDestroy, onActivityResult and onPageHide, and activity
 * results are additionally sent as a local broadcast.
 */
package com.taobao.windmill.rt.weex.module.invoke;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.rt.app.AbstractAppInstance;
import com.taobao.windmill.rt.module.BridgeInvokeParams;
import com.taobao.windmill.rt.module.Promise;
import com.taobao.windmill.rt.module.WMLModuleManager;
import com.taobao.windmill.rt.module.base.JSBridgeFactory;
import com.taobao.windmill.rt.module.compat.WMLEventProxy;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.util.WMLEnv;
import com.taobao.windmill.rt.weex.module.WXJSInvokeContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内部使用的Bridge调用(Java实现的JS Bridge)
 */
public class InnerBridgeInvoker extends BridgeInvokeBase {

    /**
     * Holds one bridge object per bridge name, created on first use and dropped in onDestroy.
     */
    private Map<String, JSBridge> mInstanceBridgeMap = new ConcurrentHashMap<>();


    public InnerBridgeInvoker(AppInstance appInstance, String clientId) {
        super(appInstance, clientId);

    }

    @Override
    public Object invokeBridge(final BridgeInvokeParams params) {
        String bridgeName = params.bridgeName;
        String methodName = params.methodName;

        final JSBridgeFactory bridgeFactory = WMLModuleManager.getBridgeFactory(bridgeName);
        if (bridgeFactory == null) {
            // An unknown bridge name returns null before any promise exists, so the JS callback is
            // never settled.
            return null;
        }


        final Promise promise = new Promise(
                mAppInstance.getInstanceId(),
                mClientId,
                bridgeName,
                methodName,
                params.callbackId);
        final WXJSInvokeContext context = new WXJSInvokeContext(mSDKInstance, promise);
        // The context carries the Android context, the bundle url as refer, and an event proxy for
        // this app and client.
        context.withContext(mSDKInstance.getContext())
                .withRefer(mSDKInstance.getBundleUrl())
                .withEventProxy(new WMLEventProxy(mAppInstance.getInstanceId(), mClientId));
        context.mEnvInfo = ((AbstractAppInstance)mAppInstance).mEnvInfo;
        JSONObject object = null;
        try {

            // If the params string fails to parse as a JSON object, the promise is rejected with
            // status "FAILED" and a message, and the method returns null.
            object = JSONObject.parseObject(params.params);
        } catch (Throwable e) {
            e.printStackTrace();
            Map<String, Object> result = new HashMap<>();
            result.put("status", "FAILED");
            result.put("message", "params is not a json object");
            promise.reject(result);
            return null;
        }
        try {
            JSBridge bridge = mInstanceBridgeMap.get(bridgeName);
            // The first call for a name creates the bridge and caches it; later calls reuse the
            // same object, so any state it holds persists across calls.
            if (bridge == null) {
                bridge = bridgeFactory.createInstance();

                mInstanceBridgeMap.put(bridgeName, bridge);
            }
            // The method invoker receives the bridge, the parsed params, the context, and a
            // Runnable that records a usage entry with the context's status and refer.
            Object result = bridgeFactory.getMethodInvoker(methodName).invoke(bridge, object, context, new Runnable() {
                @Override
                public void run() {
                    mAppInstance.commitBridgeInvokeUT(params.bridgeName, params.methodName, context.getStatus(), context.getRefer());
                }
            });
            return result;
        } catch (Exception e) {
            // In debug builds the failure is also reported through the context, as the cause
            // followed by the exception's class name. In every build the call then falls through
            // to return null.
            if (WMLEnv.isDebug() && context != null) {
                context.failed(e.getCause().toString() + " : " + e.getClass().getSimpleName());
            }
            e.printStackTrace();
        }


        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each cached bridge is destroyed and the map cleared, so a later call would create fresh
        // bridges.
        if (mInstanceBridgeMap != null) {
            for (Map.Entry<String, JSBridge> entry : mInstanceBridgeMap.entrySet()) {
                entry.getValue().onDestroy();
            }
            mInstanceBridgeMap.clear();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent intent = data;
        // A missing result intent is replaced by an empty one, so the request and result codes can
        // still be broadcast. The bridges below receive the original data, which may be null.
        if (data == null) {
            intent = new Intent();
        }
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("resultCode", resultCode);
        LocalBroadcastManager.getInstance(mAppInstance.getContext())
            .sendBroadcast(intent);

        for (Map.Entry<String, JSBridge> entry : mInstanceBridgeMap.entrySet()) {
            entry.getValue().onActivityResult(requestCode, resultCode, data);
        }
        // The Weex instance hears about the result only after the local broadcast and every cached
        // bridge.
        super.onActivityResult(requestCode, resultCode, data);
    }

    void onPageHide() {
        // Only bridges already created and cached are told that the page was hidden.
        for (Map.Entry<String, JSBridge> entry : mInstanceBridgeMap.entrySet()) {
            entry.getValue().onPageHide();
        }
    }
}
