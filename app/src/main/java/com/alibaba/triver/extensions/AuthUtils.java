/*
 * Keeps a per-app, per-user list of strings under the "auth failure" key in KV storage, stored as
 * one comma-joined value, and fills the account site on MTOP request parameters. The get and save
 * methods build the same key, KEY_AUTH_FAILURE + appId + userId, inside the appId namespace, so a
 * value written by save is read back by get for the same app and user. Reading is turned off by a
 * config flag or when the app is a widget.
 */
package com.alibaba.triver.extensions;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.SendMtopRequestClient;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AuthUtils {
    private static final String TAG = "AuthUtils";

    public static final String KEY_AUTH_FAILURE = "key_auth_failure";

    /**
     * True when the config value is exactly "true" (the default is "false") or when the app is a
     * widget.
     */
    public static boolean getCloseAuthFailure(App app) {
        return "true".equals(RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("triver_common_config",
                "closeTriverAuthFatiguefix", "false")) || TRiverUtils.isWidget(app);
    }

    /**
     * Returns a mutable ArrayList so callers can add to it. Returns null when the feature is off
     * or nothing is stored.
     */
    public static List<String> getScopedFailureList(App app) {
        if (getCloseAuthFailure(app)) {
            return null;
        }
        String userId = RVProxy.get(RVAccountService.class).getUserId(app);
        String key = KEY_AUTH_FAILURE + app.getAppId() + userId;
        String value = RVProxy.get(KVStorageProxy.class).getString(app.getAppId(), key);
        if (!TextUtils.isEmpty(value)) {
            // String.split drops trailing empty strings: "a,,b" gives [a, "", b], but "a,b," gives
            // [a, b].
            String[] array = value.split(",");
            return new ArrayList<String>(Arrays.asList(array));
        }
        return null;
    }

    /**
     * A null list is ignored. An empty list stores "", which getScopedFailureList then reads back
     * as null.
     */
    public static void saveScopedFailureList(App app, List<String> list) {
        if (list == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i != list.size() - 1) {
                sb.append(",");
            }
        }
        String userId = RVProxy.get(RVAccountService.class).getUserId(app);
        String key = KEY_AUTH_FAILURE + app.getAppId() + userId;
        RVProxy.get(KVStorageProxy.class).putString(app.getAppId(), key, sb.toString());
    }

    /**
     * An explicit accountSite wins, then the app's "instanceSite" extend info. If neither is set,
     * commonParam is left unchanged.
     */
    public static void addSiteParams(SendMtopRequestClient.CommonParam commonParam, App app, String accountSite) {
        if (!TextUtils.isEmpty(accountSite)) {
            commonParam.accountSite = accountSite;
        } else if (app != null) {
            AppModel appModel = app.getData(AppModel.class);
            if (appModel != null) {
                JSONObject extendInfos = appModel.getExtendInfos();
                if (extendInfos != null) {
                    String instanceSite = extendInfos.getString("instanceSite");
                    if (!TextUtils.isEmpty(instanceSite)) {
                        commonParam.accountSite = instanceSite;
                    }
                }
            }
        }
    }
}
