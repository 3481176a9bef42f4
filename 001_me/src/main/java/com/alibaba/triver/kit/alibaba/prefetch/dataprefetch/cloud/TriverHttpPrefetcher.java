/*
 * Prefetches data with a configured HTTP request and blocks until the answer arrives, then turns
 * it into a TriverDataPrefetchResult. init reads url, headers, method, body data, dataType and
 * timeout from the params object. It fills placeholders in headers and data from the start
 * parameters, app model and node. interceptPrefetch can veto the request, doPrefetch sends it
 * through AliNetworkBridgeExtension and waits on a latch, and getCacheKey derives a key from the
 * same resolved fields. init must therefore run before the other three methods.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.alibaba.api.network.AliNetworkBridgeExtension;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.TriverDataPrefetchResult;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.TriverDataPrefetchUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TriverHttpPrefetcher extends AbstractDataPrefetcher {

    private static transient IpChange $ipChange;

    protected static final String TAG = "TDataPrefetch.Http";

    private String method;
    private JSONObject headers;
    private String url;
    private JSONObject data;
    private String dataType;
    /**
     * Milliseconds, 30 s by default. The same value is passed as the request timeout and used as
     * the latch wait limit in doPrefetch.
     */
    private long timeout = 30 * 1000;

    /**
     * appNode and appModel used by the other methods are inherited fields, not declared here.
     * Placeholder filling happens once, here, so later changes to the start parameters do not
     * reach the request.
     */
    @Override
    public void init(JSONObject params, AppNode appNode, AppModel appModel, @Nullable Bundle startParams) {
        IpChange ipChange = $ipChange;
        // If AndroidInstantRuntime reports support for this method's key, the whole call is handed
        // to ipChange and the body below is skipped. Every method and callback in these files
        // opens with the same check.
        if (AndroidInstantRuntime.support(ipChange,"250116")) {
            ipChange.ipc$dispatch("250116", new Object[]{this, params, appNode, appModel, startParams});
            return;
        }
        super.init(params, appNode, appModel, startParams);
        if (null != params) {
            url = params.getString("url");
            headers = TriverDataPrefetchUtils.matchPlaceHolder(params.getJSONObject("headers"), startParams, appModel, appNode);
            // Absent keys fall back to the defaults "GET" for method, "json" for dataType and
            // "30000" for timeout.
            method = null == params.getString("method") ? "GET" : params.getString("method");
            data = TriverDataPrefetchUtils.matchPlaceHolder(params.getJSONObject("data"), startParams, appModel, appNode);
            dataType = null == params.getString("dataType") ? "json" : params.getString("dataType");
            String timeoutStr = null == params.getString("timeout") ? "30000" : params.getString("timeout");
            // A non-numeric timeout such as "30s" throws inside parseLong. The error is logged and
            // the field keeps its previous value, which is 30000 on a fresh instance.
            try {
                timeout = Long.parseLong(timeoutStr);
            }catch (Exception e){
                RVLogger.e(TAG, e);
            }
        }
    }

    /**
     * Returns true to block the prefetch. Only when the url, permission and placeholder checks all
     * pass does the base class get the final say.
     */
    @Override
    public boolean interceptPrefetch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"250131")) {
            return (boolean) ipChange.ipc$dispatch("250131", new Object[]{this});
        }
        if (TextUtils.isEmpty(url)){
            RVLogger.d(TAG, "interceptPrefetch with url is null "+url);
            return true;
        }
        // Any non-null permission model blocks the prefetch, whatever it contains, because the log
        // treats it as needing authorisation.
        if (appModel!=null&&appModel.getPermissionModel()!=null){
            RVLogger.d(TAG, "interceptPrefetch with need auth ");
            return true;
        }
        // Headers or data that still hold an unresolved placeholder would send literal template
        // text, so the request is not made.
        if (TriverDataPrefetchUtils.isPlaceHolderNotMatch(headers)) {
            RVLogger.d(TAG, "interceptPrefetch with place holder not match : headers = "+headers);
            return true;
        }
        if (TriverDataPrefetchUtils.isPlaceHolderNotMatch(data)) {
            RVLogger.d(TAG, "interceptPrefetch with place holder not match : data = "+data);
            return true;
        }
        return super.interceptPrefetch();
    }

    /**
     * Runs synchronously on the calling thread. It returns either the first callback's outcome or
     * a timeout or interrupt error.
     */
    @Override
    public TriverDataPrefetchResult doPrefetch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"250096")) {
            return (TriverDataPrefetchResult) ipChange.ipc$dispatch("250096", new Object[]{this});
        }
        TriverDataPrefetchResult dataPrefetchResult = new TriverDataPrefetchResult();
        // Count of one: whichever of the three callbacks fires first releases the waiting thread.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        DefaultApiContext defaultApiContext = new DefaultApiContext(appNode, null,"prefetch_source");
        AliNetworkBridgeExtension aliNetworkBridgeExtension = new AliNetworkBridgeExtension();
        aliNetworkBridgeExtension.httpRequest(appNode, null, url, headers, method, data.toString(), timeout, dataType, null, false, new BridgeCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void sendJSONResponse(JSONObject data, boolean isKeepCallback) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"250164")) {
                    ipChange.ipc$dispatch("250164", new Object[]{this, data, isKeepCallback});
                    return;
                }
                try {
                    // A non-null body counts as success. Its "dataObj" entry is moved under
                    // "data", so {"dataObj":{"a":1}} becomes {"data":{"a":1}}. A body without
                    // "dataObj" ends up with "data" set to null.
                    if (null != data) {
                        dataPrefetchResult.success = true;
                        data.put("data", data.remove("dataObj"));
                        dataPrefetchResult.data = data;
                    } else {
                        dataPrefetchResult.success = false;
                        dataPrefetchResult.errorCode = "-3";
                        dataPrefetchResult.errorMsg = "data is null";
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
                // Counted down outside the try, so the waiter is released even if handling the
                // response threw.
                countDownLatch.countDown();
            }

            @Override
            public void sendJSONResponse(JSONObject data) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"250175")) {
                    ipChange.ipc$dispatch("250175", new Object[]{this, data});
                    return;
                }
                try {
                    if (null != data) {
                        dataPrefetchResult.success = true;
                        data.put("data", data.remove("dataObj"));
                        dataPrefetchResult.data = data;
                    } else {
                        dataPrefetchResult.success = false;
                        dataPrefetchResult.errorCode = "-3";
                        dataPrefetchResult.errorMsg = "data is null";
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
                countDownLatch.countDown();
            }

            @Override
            public void sendBridgeResponse(BridgeResponse response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"250156")) {
                    ipChange.ipc$dispatch("250156", new Object[]{this, response});
                    return;
                }
                try {
                    // Bridge errors carry their numeric code, as a string, and their message into
                    // the result.
                    if (response instanceof BridgeResponse.Error) {
                        dataPrefetchResult.success = false;
                        dataPrefetchResult.errorCode = String.valueOf(((BridgeResponse.Error) response).getErrorCode());
                        dataPrefetchResult.errorMsg = ((BridgeResponse.Error) response).getErrorMessage();
                    } else {
                        // A plain response is handled like the JSON callbacks: success with the
                        // dataObj rename, or "-3" when the response or its JSON is null.
                        if (null != response && null != response.get()) {
                            JSONObject jsonObject = response.get();
                            dataPrefetchResult.success = true;
                            jsonObject.put("data", jsonObject.remove("dataObj"));
                            dataPrefetchResult.data = jsonObject;
                        } else {
                            dataPrefetchResult.success = false;
                            dataPrefetchResult.errorCode = "-3";
                            dataPrefetchResult.errorMsg = "data is null";
                        }
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
                countDownLatch.countDown();
            }
        }, defaultApiContext);
        try {
            // await returns false when no callback arrives within timeout milliseconds, giving
            // error "-1". An interrupted wait gives "-2".
            boolean isResult = countDownLatch.await(timeout, TimeUnit.MILLISECONDS);
            if (!isResult) {
                dataPrefetchResult.success = false;
                dataPrefetchResult.errorCode = "-1";
                dataPrefetchResult.errorMsg = "timeout";
            }
        } catch (InterruptedException e) {
            RVLogger.e(TAG, e);
            dataPrefetchResult.success = false;
            dataPrefetchResult.errorCode = "-2";
            dataPrefetchResult.errorMsg = "interrupt";
        }
        return dataPrefetchResult;
    }

    /**
     * Built from the placeholder-resolved values, so two configs that resolve to the same url,
     * headers, method, data and dataType share one key.
     */
    @Override
    public String getCacheKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"250108")) {
            return (String) ipChange.ipc$dispatch("250108", new Object[]{this});
        }
        return TriverDataPrefetchUtils.generateHttpCacheKey(url, headers, method, data, dataType);
    }

}
