/*
 * Prefetches an MTOP request for a mini app. init reads the request description from the prefetch
 * config, fills defaults and resolves placeholders from the start params, app model and node.
 * interceptPrefetch returns true when api or version is empty, the user is not logged in, or a
 * placeholder stayed unresolved. doPrefetch sends the request through MtopBridgeExtention and
 * blocks until a bridge callback fills a TriverDataPrefetchResult or the timeout passes.
 * getCacheKey builds the key from api, version and the request maps, minus any keys listed in
 * mtopIgnore. The other three methods read the fields that init sets, so init runs first.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext;
import com.alibaba.ariver.jsapi.mtop.MtopBridgeExtention;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.TriverDataPrefetchResult;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.TriverDataPrefetchUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TriverMtopPrefetcher extends AbstractDataPrefetcher {

    /**
     * Patch hook: when it is set and AndroidInstantRuntime.support accepts a method's id, that
     * method forwards its arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "TDataPrefetch.Mtop";

    /**
     * An empty api or version makes init stop early and interceptPrefetch return true.
     */
    private String api;
    private String version;
    /**
     * Boxed: init sets it to false when the config omits needLogin, but it stays null if init
     * returned early on an empty api or version.
     */
    private Boolean needLogin;
    private String method;
    private String dataType;
    /**
     * Parsed from the string value of secType; a non-integer such as "abc" falls back to 0.
     */
    private int secType;
    private JSONObject data;
    /**
     * Milliseconds, used both as the request timeout given to sendMtopImpl and as the latch wait
     * in doPrefetch; defaults to 20000.
     */
    private int timeout;
    private JSONObject extHeaders;
    private JSONObject extQuerys;

    /**
     * Resolved extraConfig, passed as an extra source when resolving placeholders in data,
     * ext_headers and ext_querys, so it must be resolved before them.
     */
    private JSONObject extraConfig;
    private String mpHost;
    private String ttid;
    private String pageUrl;
    private String xUa;
    private String accountSite;
    private Boolean useCache;
    /**
     * Keys dropped from data, headers and queries when building the cache key; null means the maps
     * are used unchanged.
     */
    private JSONArray mtopIgnore;

    @Override
    public void init(JSONObject params, AppNode appNode, AppModel appModel, @Nullable Bundle startParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"250172")) {
            ipChange.ipc$dispatch("250172", new Object[]{this, params, appNode, appModel, startParams});
            return;
        }
        super.init(params, appNode, appModel, startParams);
        if (null != params) {
            api = params.getString("api");
            // The default "1.0" applies only when version is absent; an explicit empty string
            // stays empty and stops init at the next check.
            version = null == params.getString("version") ? "1.0" : params.getString("version");
            extraConfig = TriverDataPrefetchUtils.matchPlaceHolder(params.getJSONObject("extraConfig"), startParams, appModel, appNode);

            // Returning here leaves data, method, timeout and the other fields at their Java
            // defaults (null or 0).
            if (TextUtils.isEmpty(api)|| TextUtils.isEmpty(version)){
                return;
            }
            needLogin = null == params.getBoolean("needLogin") ? false : params.getBoolean("needLogin");
            data = TriverDataPrefetchUtils.matchPlaceHolderForMTOP(params.getJSONObject("data"), extraConfig, startParams, appModel, appNode);
            method = null == params.getString("method") ? "GET" : params.getString("method");
            dataType = null == params.getString("dataType") ? "originaljson" : params.getString("dataType");
            // Read as a string so both numeric and quoted config values parse, e.g. 2 or "2" both
            // become 2.
            String secTypeStr = null == params.getString("secType") ? "0" : params.getString("secType");
            try {
                secType = Integer.parseInt(secTypeStr);
            }catch (Exception e){
                secType = 0;
                RVLogger.e(TAG, e);
            }
            // Same fallback scheme as secType: absent means "20000", and an unparsable value is
            // logged and replaced by 20000.
            String timeoutStr = null == params.getString("timeout") ? "20000" : params.getString("timeout");
            try {
                timeout = Integer.parseInt(timeoutStr);
            }catch (Exception e){
                timeout = 20000;
                RVLogger.e(TAG, e);
            }

            extHeaders = TriverDataPrefetchUtils.matchPlaceHolderForMTOP(params.getJSONObject("ext_headers"), extraConfig, startParams, appModel, appNode);
            extQuerys = TriverDataPrefetchUtils.matchPlaceHolderForMTOP(params.getJSONObject("ext_querys"), extraConfig, startParams, appModel, appNode);
            extQuerys = TriverDataPrefetchUtils.matchPlaceHolderForMTOP(params.getJSONObject("ext_querys"), extraConfig, startParams, appModel, appNode);
            ttid = params.getString("ttid");
            pageUrl = params.getString("pageUrl");
            xUa = params.getString("x-ua");
            mpHost = params.getString("mpHost");
            accountSite = params.getString("accountSite");
            // Absent useCache means false.
            useCache = null != params.getBoolean("useCache") ? params.getBoolean("useCache") : false;
            mtopIgnore = params.getJSONArray("mtopIgnore");
        }
    }

    @Override
    public boolean interceptPrefetch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"250190")) {
            return (boolean) ipChange.ipc$dispatch("250190", new Object[]{this});
        }
        if (TextUtils.isEmpty(api)|| TextUtils.isEmpty(version)){
            RVLogger.d(TAG, "interceptPrefetch with api or v is null，api =  " + api + " v="+version);
            return true;
        }
        // Login is checked for every MTOP prefetch here, whatever needLogin holds.
        RVAccountService accountService = RVProxy.get(RVAccountService.class);
        if (!accountService.isLogin(appNode)) {
            RVLogger.d(TAG, "interceptPrefetch with not login");
            return true;
        }

        // Each of the three resolved maps is tested; any one with an unresolved placeholder stops
        // the prefetch.
        if (TriverDataPrefetchUtils.isPlaceHolderNotMatch(data)) {
            RVLogger.d(TAG, "interceptPrefetch with place holder not match : data = " + data);
            return true;
        }
        if (TriverDataPrefetchUtils.isPlaceHolderNotMatch(extHeaders)) {
            RVLogger.d(TAG, "interceptPrefetch with place holder not match : extHeaders = " + extHeaders);
            return true;
        }
        if (TriverDataPrefetchUtils.isPlaceHolderNotMatch(extQuerys)) {
            RVLogger.d(TAG, "interceptPrefetch with place holder not match : extQuerys = " + extQuerys);
            return true;
        }
        // The base class decides only after all local checks pass.
        return super.interceptPrefetch();
    }

    @Override
    public TriverDataPrefetchResult doPrefetch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"250150")) {
            return (TriverDataPrefetchResult) ipChange.ipc$dispatch("250150", new Object[]{this});
        }
        TriverDataPrefetchResult dataPrefetchResult = new TriverDataPrefetchResult();
        // Lets this thread wait for the asynchronous bridge reply; a single countDown from any of
        // the three callbacks releases it.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        DefaultApiContext defaultApiContext = new DefaultApiContext(appNode, null,"prefetch_source");
        MtopBridgeExtention mtopBridgeExtention = new MtopBridgeExtention();
        // The fields from init are passed positionally, so their order must match the parameters
        // of sendMtopImpl.
        mtopBridgeExtention.sendMtopImpl(api, version, needLogin, null, method,
                dataType, secType , data, extHeaders, extQuerys, timeout, ttid, pageUrl, xUa, mpHost,
                accountSite, useCache, appNode, defaultApiContext, new BridgeCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void sendJSONResponse(JSONObject data, boolean isKeepCallback) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange,"250081")) {
                            ipChange.ipc$dispatch("250081", new Object[]{this, data, isKeepCallback});
                            return;
                        }
                        try {
                            // A reply counts as success only if it has a success key set to true;
                            // otherwise errorCode and errorMessage are copied, falling back to
                            // "-3" and "data is null " when absent, e.g. {success:false} yields
                            // code -3.
                            if (null != data && data.containsKey("success") && data.getBoolean("success")) {
                                dataPrefetchResult.success = true;
                                dataPrefetchResult.data = data;
                            } else {
                                dataPrefetchResult.success = false;
                                dataPrefetchResult.errorCode = null != data && null != data.getString("errorCode") ? data.getString("errorCode") : "-3";
                                dataPrefetchResult.errorMsg = null != data && null != data.getString("errorMessage") ? data.getString("errorMessage") : "data is null ";
                            }
                        } catch (Exception e) {
                            RVLogger.e(TAG, e);
                        }
                        // Placed after the try so the waiting thread is released even when reading
                        // the reply throws.
                        countDownLatch.countDown();
                    }

                    @Override
                    public void sendJSONResponse(JSONObject data) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange,"250090")) {
                            ipChange.ipc$dispatch("250090", new Object[]{this, data});
                            return;
                        }
                        try {
                            if (null != data && data.containsKey("success") && data.getBoolean("success")) {
                                dataPrefetchResult.success = true;
                                dataPrefetchResult.data = data;
                            } else {
                                dataPrefetchResult.success = false;
                                dataPrefetchResult.errorCode = null != data && null != data.getString("errorCode") ? data.getString("errorCode") : "-3";
                                dataPrefetchResult.errorMsg = null != data && null != data.getString("errorMessage") ? data.getString("errorMessage") : "data is null ";

                            }
                        } catch (Exception e) {
                            RVLogger.e(TAG, e);
                        }
                        countDownLatch.countDown();
                    }

                    @Override
                    public void sendBridgeResponse(BridgeResponse response) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange,"250071")) {
                            ipChange.ipc$dispatch("250071", new Object[]{this, response});
                            return;
                        }
                        try {
                            // A bridge error carries a numeric code, which is turned into a string
                            // for the result.
                            if (response instanceof BridgeResponse.Error) {
                                dataPrefetchResult.success = false;
                                dataPrefetchResult.errorCode = String.valueOf(((BridgeResponse.Error) response).getErrorCode());
                                dataPrefetchResult.errorMsg = ((BridgeResponse.Error) response).getErrorMessage();
                            } else {
                                if (null != response && null != response.get()) {
                                    JSONObject jsonObject = response.get();

                                    if (null != jsonObject && jsonObject.containsKey("success") && jsonObject.getBoolean("success")) {
                                        dataPrefetchResult.success = true;
                                        dataPrefetchResult.data = jsonObject;
                                    } else {
                                        dataPrefetchResult.success = false;
                                        dataPrefetchResult.errorCode = null != jsonObject && null != jsonObject.getString("errorCode") ? jsonObject.getString("errorCode") : "-3";
                                        dataPrefetchResult.errorMsg =  null != jsonObject && null != jsonObject.getString("errorMessage") ? jsonObject.getString("errorMessage") : "data is null ";
                                    }
                                } else {
                                    // A null response or a response with no JSON body is reported
                                    // as code -3.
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
                }, appModel);
        try {
            // await returns false when timeout ms pass with no callback, and the result is then
            // set to code -1, e.g. the default 20000 waits up to 20 seconds.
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

    @Override
    public String getCacheKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"250161")) {
            return (String) ipChange.ipc$dispatch("250161", new Object[]{this});
        }
        // Without mtopIgnore the resolved maps are used directly, so every entry affects the key.
        JSONObject useData = data;
        JSONObject useHeaders = extHeaders;
        JSONObject useQuerys = extQuerys;
        if (mtopIgnore != null) {
            // Copies are made so removing ignored keys does not change the maps the request sends,
            // e.g. mtopIgnore ["t"] with data {id:1,t:5} keys on {id:1} only.
            useData = new JSONObject();
            useData.putAll(data);
            useHeaders = new JSONObject();
            useHeaders.putAll(extHeaders);
            useQuerys = new JSONObject();
            useQuerys.putAll(extQuerys);
            int length = mtopIgnore.size();
            // Each ignored name is removed from all three copies, wherever it appears.
            for (int i = 0; i < length; i++) {
                useData.remove(mtopIgnore.get(i));
                useHeaders.remove(mtopIgnore.get(i));
                useQuerys.remove(mtopIgnore.get(i));
            }
        }
        return TriverDataPrefetchUtils.generateMtopCacheKey(api, version, useData, useHeaders, useQuerys);
    }

}
