package com.alibaba.ariver.permission.extension.auth;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.resource.api.models.AppModel;

/** Names the store that an app's open-API grants and token live in: its app key, else its id. */
public class TRVOpenAuthHelper {

    public static String getAuthAppkey(AppModel appModel) {
        if (appModel == null) {
            return null;
        }
        String appKey = appModel.getAppInfoModel() == null ? null : appModel.getAppInfoModel().getAppKey();
        return TextUtils.isEmpty(appKey) ? appModel.getAppId() : appKey;
    }

    public static String getAuthAppkey(App app) {
        if (app == null) {
            return null;
        }
        String appKey = getAuthAppkey(app.getData(AppModel.class));
        return TextUtils.isEmpty(appKey) ? app.getAppId() : appKey;
    }

    /** The per-user key of a grant or token in the app's store, e.g. "u1_appid_k_key_ktoken" (as StatusGetter builds it). */
    public static String buildPermissionKey(App app, String key) {
        return RVProxy.get(RVAccountService.class).getUserId(app) + "_appid_" + getAuthAppkey(app) + "_key_" + key;
    }

    /** As {@link #buildPermissionKey(App, String)}, but under the given app id instead of the app's own key. */
    public static String buildPermissionKey(App app, String appId, String key) {
        return RVProxy.get(RVAccountService.class).getUserId(app) + "_appid_" + appId + "_key_" + key;
    }
}
