/*
 * Exposes a bridge action that returns client information for the calling mini-app, built from
 * that app's Android application context. Each method first asks the runtime whether a hot-patch
 * replacement is registered under its own key; if so, it passes the call and its arguments to that
 * replacement and skips its own body.
 */
package com.alibaba.triver.alibaba.api.clientinfo;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AliGetClientInfoBridgeExtension implements BridgeExtension {
    // Hot-patch hook, set by the runtime by name.
    private static transient IpChange $ipChange;

    /**
     * A patched implementation's return value is cast to JSONObject, so it must be one.
     */
    @ActionFilter
    @AutoCallback
    public JSONObject getClientInfo(@BindingNode(App.class) App app) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171180")) {
            return (JSONObject) change.ipc$dispatch("171180", new Object[]{this, app});
        }
        // Walks from the bound app to its application context; a null app here would throw.
        return TRiverUtils.getClientInfo(app.getAppContext().getContext().getApplicationContext());
    }

    @Override
    public Permission permit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171190")) {
            return (Permission) change.ipc$dispatch("171190", new Object[]{this});
        }
        // Unless patched, no Permission object is supplied.
        return null;
    }

    @Override
    public void onFinalized() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171186")) {
            change.ipc$dispatch("171186", new Object[]{this});
        }
    }

    /**
     * Both lifecycle hooks do nothing unless patched.
     */
    @Override
    public void onInitialized() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171188")) {
            change.ipc$dispatch("171188", new Object[]{this});
        }
    }

}
