/*
 * A Weex module that links a page's JS to the windmill message bus. postMessage stamps the
 * sender's page id as "origin" and hands the map to WMLBridgeManager under the app id. onmessage
 * stores a JS callback and makes this module the owning instance's message receiver. Both ids are
 * null when the owning instance is not a WMLSDKInstance.
 */
package com.taobao.windmill.rt.weex.app;

import android.util.Log;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.windmill.bridge.WMLBridgeManager;
import com.taobao.windmill.rt.render.AppRenderer;

import java.util.Map;

public class WXWindmillModule extends WXSDKEngine.DestroyableModule implements AppRenderer.MessageReceiver {

    private JSCallback mOnMessageCallback;

    @JSMethod
    public void postMessage(Map<String, Object> message) {
        // This writes into the map passed from JS; origin is null if the owning instance is not a
        // WMLSDKInstance.
        message.put("origin", getClientId());
        Log.e("WRuntime-native", "WXWindmillModule get message");
        WMLBridgeManager.getInstance().onMessage(getAppId(), getClientId(), message);
        Log.d("WMLModule", "postMessage [" + getAppId() + "#" + getClientId() + "] " + message);
    }

    @JSMethod
    public void onmessage(JSCallback onMessageCallback) {
        // The callback is stored before registering, because registration immediately flushes
        // buffered messages into onMessage.
        mOnMessageCallback = onMessageCallback;
        if (mWXSDKInstance != null && mWXSDKInstance instanceof WMLSDKInstance) {
            ((WMLSDKInstance) mWXSDKInstance).registerMessageReceiver(this);
        }
        Log.d("WMLModule", "register onMessage callback [" + getAppId() + "#" + getClientId() + "] ");
    }

    @Override
    public void destroy() {
        if (mWXSDKInstance != null && mWXSDKInstance instanceof WMLSDKInstance) {
            // Unregistering is posted to the Weex bridge thread, not done inline on the caller's
            // thread.
            WXBridgeManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // 释放对本模块的引用
                    ((WMLSDKInstance) mWXSDKInstance).registerMessageReceiver(null);
                }
            });

        }
    }

    private String getAppId() {
        return mWXSDKInstance != null && mWXSDKInstance instanceof WMLSDKInstance ?
                ((WMLSDKInstance) mWXSDKInstance).getAppId() : null;
    }

    private String getClientId() {
        return mWXSDKInstance != null && mWXSDKInstance instanceof WMLSDKInstance ?
                ((WMLSDKInstance) mWXSDKInstance).getPageId() : null;
    }


    @Override
    public void onMessage(Object message) {
        if (mOnMessageCallback != null) {
            // invokeAndKeepAlive keeps the JS callback usable, so the same callback receives every
            // later message.
            mOnMessageCallback.invokeAndKeepAlive(message);
        }
    }
}
