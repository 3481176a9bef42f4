/*
 * Queries a remote resource service over the mtop gateway for resource manifests and
 * offline-package lists, either asynchronously through listener callbacks or synchronously for one
 * page's manifest. Every request is built by createBusiness, which serializes the parameter map to
 * JSON, applies three custom gateway domains and asks for original JSON output. The domain triple
 * is resolved from the SDK delegate's configuration over built-in defaults and kept in a shared
 * static cache for later requests. Failures are only logged, so callers get no callback when a
 * request or parse fails.
 */
package me.ele.pkg_sdk.resplatform;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.pkg_sdk.PkgSdk;
import me.ele.pkg_sdk.model.OfflineModel;
import me.ele.pkg_sdk.model.ResPlatformModel;
import me.ele.pkg_sdk.util.PkgLog;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class ManifestMtopFetcher {

    private static final String TAG = "ManifestMtoper";

    /**
     * Gateway hosts passed, in this order, as the three arguments of setCustomDomain when the
     * delegate configures no replacement for a slot.
     */
    static final String[] DEFAULT_DOMAINS = new String[]{
            "resource-api.example",
            "resource-api-pre.example",
            "gateway-pre.example"
    };
    /**
     * Domain triple shared by all requests; volatile so a value written on one thread is seen on
     * others, and once it holds three entries it is not resolved again.
     */
    static volatile String[] cachedDomains = null;

    /**
     * Batch query: on success the "resourceList" array is parsed and handed to servicesCallback,
     * then "offlineList", when present, is parsed and handed to offlineCallback.
     */
    public static void prefetchManifests(Map<String, Object> requestMap, ValueCallback<List<ResPlatformModel>> servicesCallback,
                                         ValueCallback<List<OfflineModel>> offlineCallback) {
        createBusiness("mtop.alsc.mobile.resource.batch.query", "1.0", requestMap, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // Nothing is parsed without servicesCallback, so passing only offlineCallback
                // delivers nothing.
                if (mtopResponse != null && servicesCallback != null) {
                    try {
                        List<ResPlatformModel> serviceModels = JSON.parseObject(mtopResponse.getDataJsonObject().getJSONArray("resourceList").toString(), new TypeReference<List<ResPlatformModel>>() {
                        });
                        servicesCallback.onReceiveValue(serviceModels);

                        // Reached only after resourceList parsed; a failure there jumps to the
                        // catch and skips the offline list as well.
                        if (offlineCallback != null) {
                            if (mtopResponse.getDataJsonObject().has("offlineList")) {
                                List<OfflineModel> offlineModels = JSON.parseObject(mtopResponse.getDataJsonObject().getJSONArray("offlineList").toString(), new TypeReference<List<OfflineModel>>() {
                                });
                                offlineCallback.onReceiveValue(offlineModels);
                            }
                        }

                    } catch (Throwable t) {
                        PkgLog.logDebug(TAG, "prefetchManifests onError:" + Log.getStackTraceString(t));
                    }
                }
            }

            // Error paths only log, so neither callback fires and a caller waiting on one will not
            // be notified.
            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object o) {
                PkgLog.logDebug(TAG, "onError:" + mtopResponse);
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object o) {
                PkgLog.logDebug(TAG, "onSystemError:" + mtopResponse);
            }
        }).startRequest();
    }

    /**
     * Runs a blocking single-manifest query for url with rsc_type 1. Returns (true, null) when the
     * first ret code starts with FAIL_BIZ_, (false, manifest) otherwise, and (false, null) on a
     * null response or any exception; for example a ret of "FAIL_BIZ_X::msg" yields (true, null).
     */
    public static Pair<Boolean, String> fetchManifest(String url) {
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("url", url);
        requestMap.put("rsc_type", 1);

        // No listener is registered because the response is read directly from syncRequest.
        MtopBusiness business = createBusiness("mtop.alsc.mobile.resource.query", "1.0", requestMap, null);

        MtopResponse mtopResponse = business.syncRequest();
        if (mtopResponse != null) {
            try {
                if (mtopResponse.getRet() != null && mtopResponse.getRet().length > 0 && !TextUtils.isEmpty(mtopResponse.getRet()[0])) {
                    if (mtopResponse.getRet()[0].startsWith("FAIL_BIZ_")) {
                        return new Pair<>(true, null);
                    }

                }
                // Any other ret code, or an empty ret array, falls through to reading the
                // "manifest" field, which may itself be null.
                return new Pair<>(false, mtopResponse.getDataJsonObject().getString("manifest"));

            } catch (Throwable t) {
                PkgLog.logDebug(TAG, "fetchManifest onError:" + Log.getStackTraceString(t));
            }
        }
        return new Pair<>(false, null);
    }

    /**
     * Same flow as the offline half of prefetchManifests: the callback fires only when the
     * response contains "offlineList".
     */
    public static void fetchOfflineManifests(Map<String, Object> requestMap, ValueCallback<List<OfflineModel>> callback) {
        createBusiness("mtop.alsc.mobile.resource.offline.query", "1.0", requestMap, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (mtopResponse != null && callback != null) {
                    try {
                        if (mtopResponse.getDataJsonObject().has("offlineList")) {
                            List<OfflineModel> offlineModels = JSON.parseObject(mtopResponse.getDataJsonObject().getJSONArray("offlineList").toString(), new TypeReference<List<OfflineModel>>() {
                            });
                            callback.onReceiveValue(offlineModels);
                        }
                    } catch (Throwable t) {
                        PkgLog.logDebug(TAG, "offlineManifests onError:" + Log.getStackTraceString(t));
                    }
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object o) {
                PkgLog.logDebug(TAG, "onError:" + mtopResponse);
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object o) {
                PkgLog.logDebug(TAG, "onSystemError:" + mtopResponse);
            }
        }).startRequest();
    }

    /**
     * Builds a request that needs neither session nor ecode, attaches data only when dataMap is
     * non-null, and registers the listener only when given one.
     */
    private static MtopBusiness createBusiness(String api, String version, Map<String, Object> dataMap, IRemoteBaseListener remoteBaseListener) {
        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion(version);
        request.setNeedEcode(false);
        request.setNeedSession(false);
        if (dataMap != null) {
            request.setData(JSONObject.toJSONString(dataMap));
        }
        MtopBusiness business = MtopManager.guideBusiness(request);

        // Resolution happens while the cache is empty or shorter than three, so normally only on
        // the first request.
        if (cachedDomains == null || cachedDomains.length < 3) {
            String[] domains = DEFAULT_DOMAINS;
            String[] configDomains = PkgSdk.getDelegate().getMtopDomains();
            if (configDomains != null && configDomains.length > 0) {
                // Copies at most the first three configured entries, from the last one down; e.g.
                // two configured domains start i at 1, replacing slots 1 and 0 while slot 2 keeps
                // its default, and five configured domains use only entries 0 to 2.
                for (int i = configDomains.length >= 3 ? 2 : configDomains.length - 1; i >= 0; i--) {
                    domains[i] = configDomains[i];
                }
            }
            cachedDomains = domains;
        }

        if (cachedDomains != null && cachedDomains.length >= 3) {
            business.setCustomDomain(cachedDomains[0], cachedDomains[1], cachedDomains[2]);
        } else {
            String[] domains = DEFAULT_DOMAINS;
            business.setCustomDomain(domains[0], domains[1], domains[2]);
        }

        // Requests the original JSON form, which the callers read through getDataJsonObject.
        business.addHttpQueryParameter("type", "originaljson");

        if (remoteBaseListener != null) {
            business.registerListener(remoteBaseListener);
        }

        return business;
    }
}
