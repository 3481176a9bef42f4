/*
 * Prefetches data from a cloud application over mtop. init reads the request (path, method, query
 * params, headers, body) plus the cloud app id, cache type and environment from the capability,
 * and fills placeholders from the start context. interceptPrefetch refuses while the path is empty
 * or any placeholder stayed unfilled, then applies the shared scope and page checks. doPrefetch
 * wraps everything as JSON strings into one call to the cloud application request api and unwraps
 * the nested result. getCacheKey derives the key from the same request fields.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.TriverDataPrefetchResult;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.TriverDataPrefetchUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.nio.charset.Charset;

public class TriverCloudAppPrefetcher extends AbstractDataPrefetcher {
    private static transient IpChange $ipChange;

    private static final String TAG = "TDataPrefetch.CloudApp";
    /**
     * Request settings from the capability. All of them stay null if init got a null capability,
     * and interceptPrefetch then stops the prefetch because path is empty.
     */
    private String path;
    private String method;
    private JSONObject params;
    private JSONObject body;
    private JSONObject headers;
    private String cloudAppId;
    private String cacheType;
    private String env;


    @Override
    public void init(JSONObject capability, AppNode appNode, AppModel appModel, Bundle startParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250123")) {
            ipChange.ipc$dispatch("250123", new Object[]{this, capability, appNode, appModel, startParams});
            return;
        }
        super.init(capability, appNode, appModel, startParams);

        if (capability != null) {
            //mtop请求参数
            this.path = capability.getString("path");
            // method defaults to "POST" and env (below) to "online" only when the key is absent;
            // an empty string is kept as it is.
            this.method = capability.getString("method") == null ? "POST" : capability.getString("method");
            this.params = capability.getJSONObject("params");
            this.body = capability.getJSONObject("body");
            this.headers = capability.getJSONObject("headers");

            // Placeholders are resolved once here against the start parameters, app model and
            // node, so every later call sees the resolved values. Any that stay unresolved are
            // detected by interceptPrefetch.
            this.params = TriverDataPrefetchUtils.matchPlaceHolder(this.params, startParams, appModel, appNode);
            this.body = TriverDataPrefetchUtils.matchPlaceHolder(this.body, startParams, appModel, appNode);
            this.headers = TriverDataPrefetchUtils.matchPlaceHolder(this.headers, startParams, appModel, appNode);

            this.cloudAppId = capability.getString("cloudAppId");
            this.cacheType = capability.getString("cacheType");
            this.env = capability.getString("env") == null ? "online" : capability.getString("env");
        }
    }

    @Override
    public boolean interceptPrefetch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250141")) {
            return ((Boolean) ipChange.ipc$dispatch("250141", new Object[]{this})).booleanValue();
        }
        // The checks run in order and the first failure stops the prefetch. The shared scope and
        // page checks run only when all of these pass.
        if (TextUtils.isEmpty(this.path)) {
            RVLogger.d(TAG, "interceptPrefetch with path is null : " + path);
            return true;
        }
        if (TriverDataPrefetchUtils.isPlaceHolderNotMatch(params)) {
            RVLogger.d(TAG, "interceptPrefetch with place holder not match : params = " + params);
            return true;
        }
        if (TriverDataPrefetchUtils.isPlaceHolderNotMatch(headers)) {
            RVLogger.d(TAG, "interceptPrefetch with place holder not match : headers = " + headers);
            return true;
        }
        if (TriverDataPrefetchUtils.isPlaceHolderNotMatch(body)) {
            RVLogger.d(TAG, "interceptPrefetch with place holder not match : body = " + body);
            return true;
        }
        return super.interceptPrefetch();
    }

    @Override
    public TriverDataPrefetchResult doPrefetch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250095")) {
            return (TriverDataPrefetchResult) ipChange.ipc$dispatch("250095", new Object[]{this});
        }
        // Every nested part is sent as a JSON string, not as an object. A null params, headers or
        // body becomes the string "{}".
        JSONObject cloudAppParams = new JSONObject();
        cloudAppParams.put("path", this.path);
        cloudAppParams.put("method", this.method);
        if (this.params == null) {
            cloudAppParams.put("queryString", "{}");
        } else {
            cloudAppParams.put("queryString", this.params.toString());
        }
        if (this.headers == null) {
            cloudAppParams.put("headers", "{}");
        } else {
            cloudAppParams.put("headers", this.headers.toString());
        }
        if (this.body == null) {
            cloudAppParams.put("body", "{}");
        } else {
            cloudAppParams.put("body", this.body.toString());
        }
        JSONObject cloudProtocols = new JSONObject();
        cloudProtocols.put("mc-env", this.env);
        cloudProtocols.put("Content-Type", "application/json");
        // The timestamp changes on every call but is not part of getCacheKey, so identical
        // requests still share one cache key.
        cloudProtocols.put("mc-timestamp", Long.valueOf(System.currentTimeMillis()));
        cloudAppParams.put("protocols", cloudProtocols.toString());
        JSONObject options = new JSONObject();
        options.put("cacheType", this.cacheType);
        options.put("cloudAppId", this.cloudAppId);
        cloudAppParams.put("options", options.toString());
        // Blocks until the mtop call ends. A null response means building or sending the request
        // threw.
        SendMtopResponse response = sendMtopSync(appModel, startParams, "mtop.miniapp.cloud.application.request", "1.0", cloudAppParams);

        TriverDataPrefetchResult result = new TriverDataPrefetchResult();
        if (response != null) {
            // success mirrors the mtop response even when the payload below fails to parse; in
            // that case data stays null.
            result.success = response.success;
            if (response.success) {
                try {
                    byte[] data = response.data;
                    if (data != null && data.length > 0) {
                        String dataStr = new String(data, Charset.forName("UTF-8"));
                        if (!TextUtils.isEmpty(dataStr)) {
                            JSONObject jsonData = JSON.parseObject(dataStr);
                            if (jsonData != null) {
                                // The payload is unwrapped twice: for a body
                                // {"data":{"data":{...}}}, the innermost object becomes
                                // result.data. If either level is missing, data stays null.
                                JSONObject cloudData = jsonData.getJSONObject("data");
                                if (cloudData != null) {
                                    JSONObject osData = cloudData.getJSONObject("data");
                                    result.data = osData;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
            }
            result.errorCode = response.errorCode;
            result.errorMsg = response.errorMsg;
        } else {
            // A null response is reported as a failure with the fixed code "-10000" and its own
            // message.
            result.success = false;
            result.errorCode = "-10000";
            result.errorMsg = "mtop response is null";
        }
        return result;
    }

    @Override
    public String getCacheKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250106")) {
            return (String) ipChange.ipc$dispatch("250106", new Object[]{this});
        }
        // Built from every request field, with placeholders already resolved, so two starts that
        // resolve to different values use different keys.
        return TriverDataPrefetchUtils.generateCloudAppKey(this.path, this.method, this.cloudAppId, this.env, this.params, this.headers, this.body);
    }
}
