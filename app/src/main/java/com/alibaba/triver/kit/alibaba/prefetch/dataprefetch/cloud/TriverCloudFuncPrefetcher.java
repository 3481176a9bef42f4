/*
 * Prefetches the result of a cloud function over mtop. init reads the function name and handler,
 * then the cache type, environment and call data, and fills placeholders in the data from the
 * start context. interceptPrefetch refuses while name or handler is empty or a placeholder stayed
 * unfilled, then applies the shared scope and page checks. doPrefetch sends one call to the cloud
 * function invoke api and unwraps the nested result. getCacheKey and getCacheValidTime give the
 * cache key and lifetime.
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

public class TriverCloudFuncPrefetcher extends AbstractDataPrefetcher {
    private static transient IpChange $ipChange;

    private static final String TAG = "TDataPrefetch.CloudFunc";

    private String handler;
    private String name;
    private JSONObject data;
    private String env;
    private String cacheType;

    @Override
    public void init(JSONObject capability, AppNode appNode, AppModel appModel, Bundle startParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250133")) {
            ipChange.ipc$dispatch("250133", new Object[]{this, capability, appNode, appModel, startParams});
            return;
        }
        super.init(capability, appNode, appModel, startParams);

        if (capability != null) {
            //cloud func
            this.name = capability.getString("name");
            this.handler = capability.getString("handler");
            // An empty name or handler returns early and leaves cacheType, env and data null.
            // interceptPrefetch then stops the prefetch for the same empty fields.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(handler)) {
                return;
            }

            this.cacheType = capability.getString("cacheType");
            // env defaults to "online" only when the key is absent.
            this.env = capability.getString("env") == null ? "online" : capability.getString("env");
            this.data = capability.getJSONObject("data");
            // Placeholders in data are resolved once here; any left unresolved make
            // interceptPrefetch return true.
            this.data = TriverDataPrefetchUtils.matchPlaceHolder(this.data, startParams, appModel, appNode);
        }
    }

    @Override
    public TriverDataPrefetchResult doPrefetch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250097")) {
            return (TriverDataPrefetchResult) ipChange.ipc$dispatch("250097", new Object[]{this});
        }
        //预取代码
        JSONObject osParams = new JSONObject();
        // The function is addressed by handler and fcName. data travels as a JSON string, or as
        // "{}" when absent.
        osParams.put("handler", this.handler);
        osParams.put("fcName", this.name);
        if (this.data == null) {
            osParams.put("data", "{}");
        } else {
            osParams.put("data", this.data.toString());
        }
        JSONObject osProtocols = new JSONObject();
        osProtocols.put("mc-env", this.env);
        osProtocols.put("Content-Type", "application/json");
        // The timestamp is left out of getCacheKey, so the key stays the same across calls.
        osProtocols.put("mc-timestamp", Long.valueOf(System.currentTimeMillis()));
        osParams.put("protocols", osProtocols.toString());
        JSONObject options = new JSONObject();
        options.put("cacheType", this.cacheType);
        osParams.put("options", options.toString());

        // A blocking call. A null response means building or sending the request threw inside
        // sendMtopSync.
        SendMtopResponse response = sendMtopSync(appModel, startParams, "mtop.miniapp.cloud.invoke.fc", "1.0", osParams);
        TriverDataPrefetchResult result = new TriverDataPrefetchResult();
        if (response != null) {
            // success follows the mtop response even if parsing below fails and data stays null.
            result.success = response.success;
            if (response.success) {
                try {
                    byte[] data = response.data;
                    if (data != null && data.length > 0) {
                        String dataStr = new String(data, Charset.forName("UTF-8"));
                        if (!TextUtils.isEmpty(dataStr)) {
                            JSONObject jsonData = JSON.parseObject(dataStr);
                            if (jsonData != null) {
                                // The same double unwrap as the cloud-app prefetcher:
                                // {"data":{"data":{...}}} yields the inner object.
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
            // A null response becomes a failure with code "-10000".
            result.success = false;
            result.errorCode = "-10000";
            result.errorMsg = "mtop response is null";
        }
        return result;
    }

    @Override
    public boolean interceptPrefetch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250146")) {
            return ((Boolean) ipChange.ipc$dispatch("250146", new Object[]{this})).booleanValue();
        }
        // The checks run in order and the first failure wins; only after all of them pass do the
        // shared scope and page checks run.
        if (TextUtils.isEmpty(this.name) || TextUtils.isEmpty(this.handler)) {
            RVLogger.d(TAG, "interceptPrefetch with name or handler  is null : " + name + " , " + handler);
            return true;
        }
        if (TriverDataPrefetchUtils.isPlaceHolderNotMatch(data)) {
            RVLogger.d(TAG, "interceptPrefetch with place holder not match : data = " + data);
            return true;
        }
        return super.interceptPrefetch();
    }

    @Override
    public String getCacheKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250107")) {
            return (String) ipChange.ipc$dispatch("250107", new Object[]{this});
        }
        // The key covers name, handler, env and the resolved data, but not cacheType.
        return TriverDataPrefetchUtils.generateCloudFuncKey(this.name, this.handler, this.env, this.data);
    }

    @Override
    public long getCacheValidTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250122")) {
            return ((Long) ipChange.ipc$dispatch("250122", new Object[]{this})).longValue();
        }
        // Unlike the base version, there is no null check here: a null validTime makes parseLong
        // throw, which is logged, and the default 86400 is returned. A value of "600" gives 600.
        try {
            return Long.parseLong(validTime);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return DEFAULT_VALID_TIME;
    }


}
