/*
 * Provides an updateApp bridge action that restarts the current mini app. It first reports success
 * to the caller, then exits the app and reopens it from the URL stored in its start parameters,
 * reusing those parameters. The static restart helper catches and logs its own failures, so they
 * never reach the caller.
 */
package com.alibaba.lriver.extensions;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class UpdateAppBridgeExtension implements BridgeExtension {
    /**
     * Static hook checked first in each method: when it supports the method id, the call goes to
     * it and the body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Reopens an app from the "ori_url" entry of the bundle, passing the whole bundle back as
     * launch parameters. Any throwable, such as one from a null bundle, is logged as a warning and
     * not rethrown.
     */
    public static void reStartApp(Context context, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58563")) {
            ipChange.ipc$dispatch("58563", new Object[]{context, bundle});
            return;
        }
        try {
            Triver.openApp(context, Uri.parse(bundle.getString("ori_url")), bundle);
        } catch (Throwable throwable) {
            RVLogger.w("JSEngine", "restartApp " + Log.getStackTraceString(throwable));
        }
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void updateApp(@BindingNode(App.class) App app, @BindingApiContext ApiContext apiContext, @BindingCallback BridgeCallback bridgeCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58568")) {
            ipChange.ipc$dispatch("58568", new Object[]{this, app, apiContext, bridgeCallback});
        } else if (app != null) {
            try {
                // The activity and start parameters are read before app.exit(), so the restart has
                // them after the app is gone.
                Activity activity = apiContext.getActivity();
                Bundle startParams = app.getStartParams();
                JSONObject result = new JSONObject();
                result.put("success", (Object) true);
                if (bridgeCallback != null) {
                    // Success is sent before the exit, while the caller's page still exists to
                    // receive it.
                    bridgeCallback.sendBridgeResponse(new BridgeResponse(result));
                }
                app.exit();
                // Because reStartApp swallows its own errors, a failed reopen is only logged and
                // the caller still sees success.
                reStartApp(activity, startParams);
            } catch (Throwable throwable) {
                // A throwable from the steps above, such as from app.exit(), is logged and
                // answered with {"success": false} when a callback is present.
                RVLogger.w("JSEngine", "updateApp " + Log.getStackTraceString(throwable));
                JSONObject failure = new JSONObject();
                failure.put("success", (Object) false);
                if (bridgeCallback != null) {
                    bridgeCallback.sendBridgeResponse(new BridgeResponse(failure));
                }
            }
        }
    }

    @Override // com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58544")) {
            ipChange.ipc$dispatch("58544", new Object[]{this});
        }
    }

    @Override // com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58555")) {
            ipChange.ipc$dispatch("58555", new Object[]{this});
        }
    }

    @Override // com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension
    public Permission permit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58558")) {
            return (Permission) ipChange.ipc$dispatch("58558", new Object[]{this});
        }
        return null;
    }
}
