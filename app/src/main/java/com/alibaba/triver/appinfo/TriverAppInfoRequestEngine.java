/*
 * Merges the extra and main app ids into one map keyed by app id, finds the default channel in the
 * router settings, and sends one request through the network proxy. It then parses the answer's
 * data array into models tagged with the channel's name. Each failure path goes through failed, so
 * on failure every asked app gets an entry carrying the error.
 */
package com.alibaba.triver.appinfo;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.channel.AppInfoResult;
import com.alibaba.triver.appinfo.channel.TriverAppModel;
import com.alibaba.triver.appinfo.core.AppInfoClient;
import com.alibaba.triver.appinfo.core.AppRequestParams;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.model.ResponseDO;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The default app-info client: asks the mtop api of the router's default channel (the
 * "miniapp-appinfo-router-config" settings group) through the app's INetworkProxy for every app of
 * the request, and answers one TriverAppModel an app. Without a channel, or when the request
 * fails, each asked app comes back unsuccessful with the error.
 */
public class TriverAppInfoRequestEngine implements AppInfoClient {
    private static final String TAG = "AppInfoCenter";
    private static final String ROUTER_GROUP = "miniapp-appinfo-router-config";

    @Override
    public AppInfoResult requestAppInfo(AppRequestParams appRequestParams) {
        // A null request gives null, not a failed result, since there are no apps to report on.
        if (appRequestParams == null) {
            return null;
        }
        Map<String, String> apps = new HashMap<>();
        if (appRequestParams.extRequest != null) {
            apps.putAll(appRequestParams.extRequest);
        }
        // Put after the extra apps, so when the main app id is also in extRequest, the main value
        // wins; a null main id is skipped.
        if (appRequestParams.mainRequest != null && appRequestParams.mainRequest.first != null) {
            apps.put(appRequestParams.mainRequest.first, appRequestParams.mainRequest.second);
        }
        JSONObject channel = defaultChannel();
        // The channel must name an api; with only {"type":"mtop"}, for example, every asked app
        // fails with ERR_NO_CHANNEL.
        if (channel == null || TextUtils.isEmpty(channel.getString("api"))) {
            return failed(apps, "ERR_NO_CHANNEL", "no app info channel is set");
        }
        INetworkProxy network = RVProxy.get(INetworkProxy.class);
        // A missing network proxy gives a null response, so it fails the same way as a call that
        // answers nothing.
        ResponseDO response = network == null ? null
                : network.execute(new AppInfoRequest(channel.getString("api"), channel.getString("version"), apps, appRequestParams));
        if (response == null) {
            return failed(apps, "ERR_NO_RESPONSE", "no response");
        }
        if (!response.success || response.data == null) {
            // The server's own error code and message go into every asked app's model.
            return failed(apps, response.errorCode, response.errorMsg);
        }
        try {
            JSONObject body = JSON.parseObject(new String(response.data, "UTF-8"));
            JSONArray data = body == null ? null : body.getJSONArray("data");
            if (data == null || data.isEmpty()) {
                return failed(apps, "ERR_EMPTY_DATA", "no app in the answer");
            }
            List<TriverAppModel> models = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                // Null entries of the array are skipped, so the result can hold fewer models than
                // the array has entries.
                TriverAppModel model = data.getObject(i, TriverAppModel.class);
                if (model != null) {
                    models.add(model);
                }
            }
            return new AppInfoResult(channel.getString("name"), models);
        } catch (Exception e) {
            RVLogger.e(TAG, "parse app info error", e);
            return failed(apps, "ERR_PARSE", e.getMessage());
        }
    }

    /** The router's default channel, with its name; null when the settings name none. */
    private static JSONObject defaultChannel() {
        IConfigProxy config = RVProxy.get(IConfigProxy.class);
        String deployConfig = config == null ? null : config.getCustomConfigsByGroup(ROUTER_GROUP);
        if (TextUtils.isEmpty(deployConfig)) {
            return null;
        }
        try {
            JSONObject json = JSON.parseObject(deployConfig);
            JSONObject channels = json == null ? null : json.getJSONObject("channels");
            if (channels == null) {
                return null;
            }
            String name = json.getString("defaultChannel");
            // With no defaultChannel set, the channel named "mtop" is looked up;
            // {"channels":{"mtop":{"type":"mtop","api":"a"}}} picks that one.
            name = TextUtils.isEmpty(name) ? "mtop" : name;
            JSONObject channel = channels.getJSONObject(name);
            // Only mtop channels are used; a channel of another type gives null, which
            // requestAppInfo reports as ERR_NO_CHANNEL.
            if (channel == null || !"mtop".equals(channel.getString("type"))) {
                return null;
            }
            // The name is written into the parsed channel so requestAppInfo can report it without
            // a second lookup.
            channel.put("name", name);
            return channel;
        } catch (Exception e) {
            RVLogger.e(TAG, "parse router config error", e);
            return null;
        }
    }

    /**
     * One unsuccessful model per asked app id, with the id under appId in extInfo so entries can
     * be told apart; the channel is "default", and an empty map gives an empty list.
     */
    private static AppInfoResult failed(Map<String, String> apps, String errorCode, String errorMsg) {
        List<TriverAppModel> models = new ArrayList<>();
        for (String appId : apps.keySet()) {
            TriverAppModel model = new TriverAppModel();
            model.success = false;
            model.errorCode = errorCode;
            model.errorMsg = errorMsg;
            JSONObject ext = new JSONObject();
            ext.put("appId", appId);
            model.extInfo = ext;
            models.add(model);
        }
        return new AppInfoResult("default", models);
    }

    /**
     * The main app id and start params go to the base class; the api, the version (1.0 when empty)
     * and the login need are set on its fields.
     */
    private static class AppInfoRequest extends RequestParams {
        private final Map<String, String> apps;
        private final AppRequestParams params;

        AppInfoRequest(String api, String version, Map<String, String> apps, AppRequestParams params) {
            super(params.mainRequest == null ? null : params.mainRequest.first, params.startParams);
            this.api = api;
            this.version = TextUtils.isEmpty(version) ? "1.0" : version;
            this.needLogin = params.needLogin;
            this.apps = apps;
            this.params = params;
        }

        @Override
        public Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            // All asked apps go as one JSON string; scene, params and templateId are added only
            // when they are set.
            map.put("requestApps", JSON.toJSONString(apps));
            if (params.mainRequestType != null) map.put("scene", params.mainRequestType);
            if (params.params != null) map.put("params", params.params.toJSONString());
            if (params.templateId != null) map.put("templateId", params.templateId);
            return map;
        }
    }
}
