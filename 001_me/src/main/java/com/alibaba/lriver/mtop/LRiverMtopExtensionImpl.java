/*
 * Customizes mini-app MTOP requests on top of MtopExtensionImpl. requestAsync and requestSync
 * first answer from PrefetchHelper's cache when a successful prefetched response matches;
 * otherwise the superclass sends the request. Overrides of getMtopInstance, configMtopBussiness
 * and afterMtopRequest choose the Mtop instance, adjust headers and domains, and rewrite
 * successful response bodies to carry a trace id. An "instance" entry in the data map is the
 * shared signal that getMtopInstance reads first.
 */
package com.alibaba.lriver.mtop;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.jsapi.mtop.MtopHeadUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lriver.LRiverUtil;
import com.alibaba.lriver.config.Constants;
import com.alibaba.lriver.pullpkg.RequestDispatcher;
import com.alibaba.triver.inside.impl.MtopExtensionImpl;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.lorrezo.lriver.prefetch.PrefetchHelper;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.DebugConfig;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class LRiverMtopExtensionImpl extends MtopExtensionImpl {

    /**
     * Records a prefetch hit under the app id from the request headers and the api name; type
     * names the entry point.
     */
    private void logPrefetch(SendMtopParams params, String type) {
        String appId = params.getHeaders().get(MtopHeadUtils.KEY_APP_ID_TAOBAO);
        PrefetchHelper.logPrefetch(appId, params.api, type);

        RVLogger.d("LRiverMtopExtensionImpl", "mtop数据预取命中：" + params.api);
    }

    @Override
    protected void configMtopBussiness(App app, MtopBusiness business, SendMtopParams params) {
        super.configMtopBussiness(app, business, params);

        String appId = params.getHeaders().get(MtopHeadUtils.KEY_APP_ID_TAOBAO);
        // Only requests without a mini-app key header are considered, and only for apps where
        // RequestDispatcher enables RPC. For those the open-biz value is cleared and the open-biz
        // and app-key headers are dropped; x-req-appkey is also removed when the remove_req_appkey
        // switch is on.
        if (TextUtils.isEmpty(params.getHeaders().get("x-mini-appkey"))) {
            if (RequestDispatcher.enableUseRpc(appId)) {
                RVLogger.d("LRiver_", "hook mtop " + appId);
                business.setOpenBiz("");
                params.getHeaders().remove("x-open-biz-data");
                params.getHeaders().remove("x-mini-appkey");
                if (LRiverUtil.enable("remove_req_appkey")) {
                    params.getHeaders().remove("x-req-appkey");
                }
            }
        }

        // Extra headers gathered here are applied once at the end through business.headers; the
        // map may stay empty.
        Map<String, String> header = new HashMap<>();
        boolean containsPageId = false;
        if (params.getHeaders() != null) {
            containsPageId = params.getHeaders().containsKey("x-alsc-pageid");
        }
        // A page id from the top tracked page is added only when the caller sent none, so an
        // explicit x-alsc-pageid is kept.
        if (!containsPageId) {
            header.put("x-alsc-pageid", LTracker.getPageId(LTracker.getTopPage()));
        }

        //准生产域名转换
        if (Mtop.Id.INNER.equals(business.getMtopInstance().getInstanceId())) {
            // Domain override applies only to the INNER instance. With no mpHost all three
            // environment hosts are set; with mpHost equal to the online host they are set only in
            // a debug build with the shopping_domain_disable_custom switch on; any other mpHost is
            // left alone.
            if (TextUtils.isEmpty(params.mpHost)) {
                business.setCustomDomain(EleMtopEnvironment.SHOPPING_ONLINE, EleMtopEnvironment.SHOPPING_PRE, EleMtopEnvironment.SHOPPING_DAILY);
            } else {
                if (EleMtopEnvironment.SHOPPING_ONLINE.equals(params.mpHost)) {
                    if (DebugConfig.enabled && LRiverUtil.enable("shopping_domain_disable_custom")) {
                        business.setCustomDomain(EleMtopEnvironment.SHOPPING_ONLINE, EleMtopEnvironment.SHOPPING_PRE, EleMtopEnvironment.SHOPPING_DAILY);
                    }
                }
            }
        }
        business.headers(header);
    }

    @Override
    public void requestAsync(App app, SendMtopParams params, IMtopProxy.Callback callback) {
        if (TextUtils.equals("com.taobao.client.user.feedback2", params.api)) {
            params.getDataMap().put("instance", Mtop.Id.INNER);
        }
        // Requests that are themselves prefetches skip the cache. Others look up a cached response
        // by api, version and data map; only a successful one skips the network call, and a null
        // callback is tolerated.
        if (!PrefetchHelper.isPreMTopRequest(params)) {
            SendMtopResponse mtopResponse = PrefetchHelper.getCache(params.api, params.v, params.getDataMap());
            if (mtopResponse != null && mtopResponse.success) {
                if (callback != null) {
                    callback.onResult(mtopResponse);
                }
                logPrefetch(params, "requestAsync");

                return;
            }
        }

        super.requestAsync(app, params, callback);
    }

    @Override
    public SendMtopResponse requestSync(App app, SendMtopParams params) {
        // Same cache check as requestAsync, returning the cached response directly; the hit is
        // logged under "requestAsync" too.
        if (!PrefetchHelper.isPreMTopRequest(params)) {
            SendMtopResponse mtopResponse = PrefetchHelper.getCache(params.api, params.v, params.getDataMap());
            if (mtopResponse != null && mtopResponse.success) {
                logPrefetch(params, "requestAsync");
                return mtopResponse;
            }
        }

        return super.requestSync(app, params);
    }

    @Override
    protected void afterMtopRequest(App app, SendMtopParams content, MtopBusiness business, MtopResponse response) {
        super.afterMtopRequest(app, content, business, response);

        // Only API-successful responses are rewritten; getResponseData returns null only when
        // there are no bytes, leaving the body as it was.
        if (response != null && response.isApiSuccess()) {
            byte[] bytedata = getResponseData(response);
            if (bytedata != null) {
                response.setBytedata(bytedata);
            }
        }
    }

    /**
     * Decodes the body with the platform default charset, parses it as JSON, adds
     * __eagleeye_traceid__ when a trace id exists, and serializes it back. If any step throws, the
     * original bytes are returned unchanged; with no trace id the body is still re-serialized.
     */
    private byte[] getResponseData(MtopResponse response) {
        if (response == null) {
            return null;
        }

        byte[] bytedata = response.getBytedata();
        if (bytedata != null) {
            try {
                String traceId = getEagleeyeTraceid(response);
                String jsonString = new String(bytedata);
                JSONObject fastJsonObject = JSON.parseObject(jsonString);
                if (!TextUtils.isEmpty(traceId)) {
                    fastJsonObject.put("__eagleeye_traceid__", traceId);
                }
                bytedata = fastJsonObject.toJSONString().getBytes();
            } catch (Throwable e) {
                RVLogger.e("syncRequestFastJson parse fastJson error", e);
            }
        }

        return bytedata;
    }

    /**
     * Takes the first value of the lower-case trace-id header, falling back to the mixed-case
     * spelling; returns an empty string when neither has a non-empty first value.
     */
    private String getEagleeyeTraceid(MtopResponse response) {
        String traceId = "";

        if (response != null && response.getHeaderFields() != null) {
            Map<String, List<String>> headers = response.getHeaderFields();
            if (headers.get("eagleeye-traceid") != null && headers.get("eagleeye-traceid").size() > 0
                    && !TextUtils.isEmpty(headers.get("eagleeye-traceid").get(0))) {
                traceId = headers.get("eagleeye-traceid").get(0);
            } else {
                if (headers.get("EagleEye-TraceId") != null && headers.get("EagleEye-TraceId").size() > 0
                        && !TextUtils.isEmpty(headers.get("EagleEye-TraceId").get(0))) {
                    traceId = headers.get("EagleEye-TraceId").get(0);
                }
            }
        }

        return traceId;
    }

    @Override
    protected Mtop getMtopInstance(boolean isMultiProcess, String instanceKey, SendMtopParams params) {
        Map<String, String> dataMap = params.getDataMap();
        String instance;
        if (dataMap != null && !TextUtils.isEmpty(dataMap.get("instance"))) {
            instance = dataMap.get("instance");
        } else if (inEleWhiteList(params, instanceKey)) {
            //白名单
            instance = Mtop.Id.INNER;
        } else if (Mtop.Id.INNER.equals(instanceKey)) {
            instance = "havana-instance-taobao";
        } else {
            instance = instanceKey;
        }
        return super.getMtopInstance(isMultiProcess, instance, params);
    }

    /**
     * True only for the INNER key, with the enable_ele_havana switch on, and for an api listed in
     * Constants.DEFAULT_WHITE_APIS.
     */
    private boolean inEleWhiteList(SendMtopParams params, String instance) {
        if (!Mtop.Id.INNER.equals(instance)) {
            return false;
        }
        if (LRiverUtil.enable("enable_ele_havana")) {
            return Constants.DEFAULT_WHITE_APIS.contains(params.api);
        }
        return false;
    }
}
