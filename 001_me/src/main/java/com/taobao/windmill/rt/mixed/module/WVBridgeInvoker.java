/*
 * Lets Windmill bridge calls reach WindVane plugins by backing them with a DummyWebView and a
 * WVPluginEntryManager, both bound to the Weex SDK instance found for the client id. Calls are
 * handed to WVJsBridge, and their outcome comes back through a Promise wrapped in the success and
 * fail callbacks rather than through the return value. A nested listener registered with
 * WVEventService turns one WindVane event into a global event on that same SDK instance.
 * Destroying the invoker unregisters the listener and tears down the web view and the plugin
 * manager.
 */
package com.taobao.windmill.rt.mixed.module;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taobao.weex.WXSDKInstance;
import com.taobao.windmill.rt.module.BridgeInvokeParams;
import com.taobao.windmill.rt.module.Promise;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.web.module.compat.DummyWebView;
import com.taobao.windmill.rt.web.module.invoke.WVFailCallback;
import com.taobao.windmill.rt.web.module.invoke.WVSuccessCallback;
import com.taobao.windmill.rt.weex.app.WMLSDKInstance;
import com.taobao.windmill.rt.weex.module.invoke.BridgeInvokeBase;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WVBridgeInvoker extends BridgeInvokeBase {
    private DummyWebView mWebView;
    private WVPluginEntryManager mEntryManager = null;
    private WXWVEventListener mEventListener;

    public WVBridgeInvoker(AppInstance appInstance, String clientId) {
        super(appInstance, clientId);
        // The listener and the dummy web view share this SDK instance. The entry manager takes its
        // context from the web view, so the web view must be created first.
        WMLSDKInstance instance = getWXSDKInstance(clientId);
        mEventListener = new WXWVEventListener();
        mEventListener.setWXSDKInstance(instance);
        WVEventService.getInstance().addEventListener(mEventListener);
        mWebView = new DummyWebView(instance);
        mEntryManager = new WVPluginEntryManager(mWebView._getContext(), mWebView);
    }

    @Override
    public Object invokeBridge(BridgeInvokeParams bridgeInvokeParams) {
        // The Promise carries the instance id, client id, bridge, method and callbackId, so the
        // reply from either callback reaches the right caller.
        Promise promise = new Promise(mAppInstance.getInstanceId(), mClientId,
            bridgeInvokeParams.bridgeName, bridgeInvokeParams.methodName, bridgeInvokeParams.callbackId);
        WVCallMethodContext context = new WVCallMethodContext();
        context.webview = mWebView;
        context.objectName = bridgeInvokeParams.bridgeName;
        context.methodName = bridgeInvokeParams.methodName;
        context.params = bridgeInvokeParams.params;

        WVJsBridge.getInstance().exCallMethod(mEntryManager, context, new WVFailCallback(promise), new WVSuccessCallback(promise));
        // Always null here, because the result is delivered through the success or fail callback
        // instead.
        return null;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // The listener's instance is cleared before it is unregistered, so an event delivered in
        // between is dropped by the null check in onEvent.
        if (this.mEventListener != null) {
            this.mEventListener.destroy();
            WVEventService.getInstance().removeEventListener(mEventListener);
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        if (this.mEntryManager != null) {
            this.mEntryManager.onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reuses the activity teardown, so destroying the invoker also unregisters the listener
        // and releases the web view and the plugin manager.
        this.onActivityDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.mEntryManager != null) {
            // Forwards the result so that a WindVane plugin which started an activity can receive
            // its answer.
            this.mEntryManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private static class WXWVEventListener implements WVEventListener {
        private WXSDKInstance mWXSDKInstance;

        @Override
        public WVEventResult onEvent(int id, WVEventContext event, Object... objs) {
            try {
                switch (id) {
                    // WindVane event that carries a JS-fired notification
                    case 3013:
                        // Events are dropped when no SDK instance is bound, which is the case
                        // after destroy.
                        if (objs != null && mWXSDKInstance != null) {
                            Map<String, Object> data = new HashMap<>();
                            // objs[2] is parsed as a JSON object and its entries are copied; with
                            // fewer than three arguments the event fires with an empty map. For
                            // example, with objs[1] = ready and objs[2] = {"a":1}, the global
                            // event ready fires with data {a=1}.
                            if (objs.length >= 3) {
                                JSONObject dataObj = JSON.parseObject(objs[2].toString());
                                Set<String> keys = dataObj.keySet();
                                for (String key : keys) {
                                    data.put(key, dataObj.get(key));
                                }
                            }
                            // A null event name becomes the empty string. An array shorter than
                            // two elements throws here and is caught below, as is text that does
                            // not parse as JSON.
                            String eventId = objs[1] == null ? "" : objs[1].toString();
                            mWXSDKInstance.fireGlobalEventCallback(eventId, data);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            // No WVEventResult is returned for any event.
            return null;
        }

        public void setWXSDKInstance(WXSDKInstance instance) {
            mWXSDKInstance = instance;
        }

        public void destroy() {
            mWXSDKInstance = null;
        }
    }
}
