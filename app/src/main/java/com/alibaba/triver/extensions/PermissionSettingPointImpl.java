package com.alibaba.triver.extensions;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.permission.extension.auth.TRVOpenAuthHelper;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.support.ui.SupportUiUtils;
import com.alibaba.triver.support.ui.auth.settings.StatusGetter;

import java.lang.ref.WeakReference;

/**
 * An app's auth settings as the app sees them: "authSetting" maps each scope that the user has
 * answered (stored under "&lt;scope&gt;scope") to whether it is granted. A stored "0" or "false"
 * is a refusal.
 */
public class PermissionSettingPointImpl {

    private WeakReference<App> mNode;

    public void setNode(WeakReference<App> node) {
        mNode = node;
    }

    /** The settings of the one scope, or of every scope when scope is empty; null without an app. */
    public JSONObject getSetting(String scope, boolean fromApi) {
        App app = mNode == null ? null : mNode.get();
        AppModel appModel = app == null ? null : app.getData(AppModel.class);
        if (appModel == null) {
            return null;
        }
        String appKey = TRVOpenAuthHelper.getAuthAppkey(appModel);
        KVStorageProxy storage = RVProxy.get(KVStorageProxy.class);
        JSONObject authSetting = new JSONObject();
        for (String one : SupportUiUtils.getAllScopes(appModel, app.getData(DynamicPluginInfo.class))) {
            if (!TextUtils.isEmpty(scope) && !TextUtils.equals(scope, one)) {
                continue;
            }
            String value = storage.getString(appKey, StatusGetter.buildPermissionKey(appKey, one + "scope"));
            if (!TextUtils.isEmpty(value)) {
                authSetting.put(one, !"0".equals(value) && !"false".equalsIgnoreCase(value));
            }
        }
        JSONObject setting = new JSONObject();
        setting.put("authSetting", authSetting);
        return setting;
    }
}
