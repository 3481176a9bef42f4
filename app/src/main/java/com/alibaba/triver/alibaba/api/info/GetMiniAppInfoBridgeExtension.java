/*
 * Exposes a bridge action that returns extend info for the caller: a plugin's model when the API
 * context carries a plugin id, otherwise the app's own model. A found object is wrapped as
 * {"extendInfo": ...} in a BridgeResponse. Missing inputs or missing info give FORBIDDEN_ERROR. As
 * in the client-info extension, each method defers to the static patch hook when it claims that
 * method's key.
 */
package com.alibaba.triver.alibaba.api.info;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class GetMiniAppInfoBridgeExtension implements BridgeExtension {
    // Hot-patch hook, set by the runtime by name.
    private static transient IpChange $ipChange;

    @ActionFilter
    @AutoCallback
    public BridgeResponse getAppExtendInfo(@BindingApiContext ApiContext apiContext,
                                           @BindingNode(App.class) App app) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171131")) {
            return (BridgeResponse) change.ipc$dispatch("171131", new Object[]{this, apiContext, app});
        }
        // A null context or app returns the forbidden error instead of failing with a null-pointer
        // exception further down.
        if (apiContext == null || app == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        String pluginId = apiContext.getPluginId();
        JSONObject extendInfo = null;
        // A null or empty plugin id is treated as an app-level call. A non-empty id that matches
        // no plugin model leaves extendInfo null, and the app model is not tried as a fallback.
        if (!TextUtils.isEmpty(pluginId)) {
            PluginModel pluginModel = TRiverUtils.getPluginModelByPluginId(app, pluginId);
            if (pluginModel != null) {
                extendInfo = pluginModel.getExtendInfo();
            }
        } else {
            AppModel appModel = app.getData(AppModel.class);
            if (appModel != null) {
                extendInfo = appModel.getExtendInfos();
            }
        }
        // Both branches converge here, and only a found extend info object gives success. For
        // example, plugin id "p1" whose model holds extend info {"k":1} returns
        // {"extendInfo":{"k":1}}.
        if (extendInfo != null) {
            JSONObject result = new JSONObject();
            result.put("extendInfo", extendInfo);
            return new BridgeResponse(result);
        }
        return BridgeResponse.FORBIDDEN_ERROR;
    }

    @Override
    public Permission permit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171205")) {
            return (Permission) change.ipc$dispatch("171205", new Object[]{this});
        }
        // No permission object is declared here.
        return null;
    }

    @Override
    public void onFinalized() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171195")) {
            change.ipc$dispatch("171195", new Object[]{this});
        }
    }

    @Override
    public void onInitialized() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171199")) {
            change.ipc$dispatch("171199", new Object[]{this});
        }
    }

}
