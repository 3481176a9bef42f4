/*
 * Bridges a Weex instance's script to the inspector. postMessage forwards one message and returns
 * one result, while subscribeMessage registers a listener whose results keep flowing back. Both
 * derive the inspector session id from the instance id of the api stored in onInit, so onInit must
 * run before either method. The token field holds at most one subscription at a time.
 */
package com.taobao.android.weex.inspector;

import androidx.annotation.MainThread;
import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

import com.taobao.android.riverlogger.inspector.InspectorAPI;
import com.taobao.android.riverlogger.inspector.InspectorAPICallback;
import com.taobao.android.riverlogger.inspector.InspectorHandlerToken;
import com.taobao.android.weex.WeexCallback;
import com.taobao.android.weex.WeexMethod;
import com.taobao.android.weex.WeexModule;
import com.taobao.android.weex.WeexModuleInterface;

import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class WeexInspectorModule implements WeexModule {
    public static final String NAME = "inspector";
    private WeexModuleInterface api;
    private InspectorHandlerToken token;

    @Override
    @WorkerThread
    public void onInit(String instanceId, WeexModuleInterface api) {
        this.api = api;
    }

    @Override
    @WorkerThread
    public void onJSThreadDestroy() {
        // Unregisters the live subscription when the JS thread goes away, so no subscription
        // outlives the instance's script.
        if (token != null) {
            token.unregister();
        }
    }

    @Override
    @MainThread
    public void onMainThreadDestroy() {

    }

    @WeexMethod(uiThread = false)
    public void postMessage(JSONObject inspectorMessage, final WeexCallback callback) {
        InspectorAPI.postMessage(inspectorMessage, WeexInspector.getSessionId(api.getInstance().getInstanceId()), new InspectorAPICallback() {
            @Override
            public void invoke(JSONObject result) {
                callback.invoke(result);
            }
        });
    }

    @WeexMethod(uiThread = false)
    public void subscribeMessage(JSONObject subscribeMessage, final WeexCallback callback) {
        // A new subscription replaces the previous one rather than adding to it.
        if (token != null) {
            token.unregister();
        }
        token = InspectorAPI.subscribeMessage(subscribeMessage, WeexInspector.getSessionId(api.getInstance().getInstanceId()), new InspectorAPICallback() {
            @Override
            public void invoke(JSONObject result) {
                // invokeAndKeepAlive is used instead of invoke because one subscription can
                // deliver many results to the same callback.
                callback.invokeAndKeepAlive(result);
            }
        });
    }
}
