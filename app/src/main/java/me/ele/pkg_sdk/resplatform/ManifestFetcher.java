/*
 * Queries resource-platform manifests over mtop in three ways. A batch prefetch and an
 * offline-list query run asynchronously and hand parsed model lists to callbacks. A single-URL
 * lookup blocks and returns a CacheResult. Every request is built by createBusiness, which
 * serializes the params map into the request's JSON data, applies three custom domains and
 * registers the listener when one is given. The domains are resolved once into the shared static
 * customHosts from the data source's configured domains, with DEFAULT_HOSTS as the base. The batch
 * and single lookups first add a sub_type taken from configuration.
 */
package me.ele.pkg_sdk.resplatform;

import android.text.TextUtils;
import android.util.Log;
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
import me.ele.pkg_sdk.PkgSdkManager;
import me.ele.pkg_sdk.io.Logger2;
import me.ele.pkg_sdk.manifest.CacheResult;
import me.ele.pkg_sdk.model.OfflineModel;
import me.ele.pkg_sdk.model.ResPlatformModel;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class ManifestFetcher {

    private static final String LOG_TAG = "ManifestMtoper";
    static final String[] DEFAULT_HOSTS = new String[]{"res-api.example", "res-api-pre.example", "mtop-daily.example"};
    /**
     * Filled lazily by createBusiness with the three domains used for every request. It is
     * volatile so a value assigned on one thread is seen by requests built on others. While it is
     * null or shorter than three, the next createBusiness call recomputes it.
     */
    static volatile String[] customHosts = null;

    public static void prefetchManifests(
            Map<String, Object> params,
            final ValueCallback<List<ResPlatformModel>> resourceCallback,
            final ValueCallback<List<OfflineModel>> offlineCallback) {
        // Adds sub_type into the caller's own map, so the map passed in is modified.
        appendSubType(params);
        MtopBusiness business = createBusiness(
                "mtop.alsc.mobile.resource.batch.query", "1.0", params, new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        // A null response or a missing resource callback means nothing is parsed,
                        // so the offline list is dropped as well, even when offlineCallback is
                        // set.
                        if (mtopResponse != null && resourceCallback != null) {
                            try {
                                List<ResPlatformModel> resourceList = JSON.parseObject(mtopResponse.getDataJsonObject().getJSONArray("resourceList").toString(),
                                        new TypeReference<List<ResPlatformModel>>() {
                                        });
                                resourceCallback.onReceiveValue(resourceList);
                                // The offline list is optional in the response. Its callback runs
                                // only after the resource callback has returned without throwing.
                                if (offlineCallback != null && mtopResponse.getDataJsonObject().has("offlineList")) {
                                    List<OfflineModel> offlineList = JSON.parseObject(mtopResponse.getDataJsonObject().getJSONArray("offlineList").toString(),
                                            new TypeReference<List<OfflineModel>>() {
                                            });
                                    offlineCallback.onReceiveValue(offlineList);
                                }
                            } catch (Throwable e) {
                                // Any failure while parsing, or thrown from inside either
                                // callback, is only logged, and no further callback is made.
                                Logger2.d(LOG_TAG, "prefetchManifests onError:" + Log.getStackTraceString(e));
                            }
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        // Business and system errors are only logged; neither callback is invoked,
                        // so the caller receives nothing on failure.
                        Logger2.d(LOG_TAG, "onError:" + mtopResponse);
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        Logger2.d(LOG_TAG, "onSystemError:" + mtopResponse);
                    }
                });
        business.startRequest();
    }

    /**
     * Runs the query synchronously on the calling thread, sending the URL with rsc_type 1. A ret
     * code starting with FAIL_BIZ_ gives FALLBACK with no manifest. Any other non-null response
     * gives SUCCESS carrying the data's manifest string. A null response or a thrown exception
     * gives FAIL.
     */
    public static CacheResult fetchManifest(String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("rsc_type", 1);
        appendSubType(params);

        MtopBusiness business = createBusiness(
                "mtop.alsc.mobile.resource.query", "1.0", params, null);

        MtopResponse mtopResponse = business.syncRequest();
        try {
            if (null != mtopResponse) {
                // For example, ret ["FAIL_BIZ_X"] yields FALLBACK. A null or empty ret array, or
                // an empty first entry, falls through to SUCCESS.
                if (mtopResponse.getRet() != null
                        && mtopResponse.getRet().length > 0
                        && !TextUtils.isEmpty(mtopResponse.getRet()[0])
                        && mtopResponse.getRet()[0].startsWith("FAIL_BIZ_")) {
                    return new CacheResult(CacheResult.CacheSource.ResPlatform, CacheResult.CacheStatus2.FALLBACK, null);
                } else {
                    // Only the FAIL_BIZ_ prefix is checked, so other ret codes also reach this
                    // branch.
                    return new CacheResult(CacheResult.CacheSource.ResPlatform, CacheResult.CacheStatus2.SUCCESS,
                            mtopResponse.getDataJsonObject().getString("manifest"));
                }
            }
        } catch (Throwable e) {
            Logger2.d(LOG_TAG, "fetchManifest onError:" + Log.getStackTraceString(e));
        }
        return new CacheResult(CacheResult.CacheSource.ResPlatform, CacheResult.CacheStatus2.FAIL, null);
    }


    /**
     * Unlike the other two queries, this one sends the params map unchanged and does not add
     * sub_type. The callback runs only when the response data holds offlineList, and failures are
     * only logged.
     */
    public static void fetchOfflineManifests(Map<String, Object> params, final ValueCallback<List<OfflineModel>> callback) {
        MtopBusiness business = createBusiness(
                "mtop.alsc.mobile.resource.offline.query", "1.0", params, new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        if (mtopResponse != null && callback != null) {
                            try {
                                if (mtopResponse.getDataJsonObject().has("offlineList")) {
                                    List<OfflineModel> offlineList = JSON.parseObject(mtopResponse.getDataJsonObject().getJSONArray("offlineList").toString(),
                                            new TypeReference<List<OfflineModel>>() {
                                            });
                                    callback.onReceiveValue(offlineList);
                                }
                            } catch (Throwable e) {
                                Logger2.d(LOG_TAG, "offlineManifests onError:" + Log.getStackTraceString(e));
                            }
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        Logger2.d(LOG_TAG, "onError:" + mtopResponse);
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        Logger2.d(LOG_TAG, "onSystemError:" + mtopResponse);
                    }
                });
        business.startRequest();
    }

    /**
     * Every mtop call in this class is built here. A non-null params map becomes the request's
     * JSON data, and a null map sends no data. A null listener, as fetchManifest passes for its
     * synchronous call, leaves the business without a registered listener.
     */
    private static MtopBusiness createBusiness(
            String apiName, String version, Map<String, Object> params, IRemoteBaseListener listener) {
        MtopRequest request = new MtopRequest();
        request.setApiName(apiName);
        request.setVersion(version);
        request.setNeedEcode(false);
        request.setNeedSession(false);

        if (params != null) {
            request.setData(JSONObject.toJSONString(params));
        }
        MtopBusiness business = MtopManager.guideBusiness(request);

        // Domains are resolved only while customHosts is unset or too short. Once it is assigned,
        // later calls reuse it without reading the data source again.
        if (null == customHosts || customHosts.length < 3) {
            String[] hosts = DEFAULT_HOSTS;
            String[] sources = PkgSdkManager.getDataSource().getCustomDomains();
            // overwrite the defaults with up to three configured domains
            if (null != sources && sources.length > 0) {
                // count is the last index to copy. Two configured domains give count 1, so indexes
                // 1 and 0 are replaced and the third default stays. Five give count 2, so only the
                // first three are used.
                int count = sources.length >= 3 ? 2 : sources.length - 1;
                for (int i = count; i >= 0; i--) {
                    hosts[i] = sources[i];
                }
            }
            customHosts = hosts;
        }

        // The else branch falls back to the defaults whenever customHosts holds fewer than three
        // entries.
        if (null != customHosts && customHosts.length >= 3) {
            business.setCustomDomain(customHosts[0], customHosts[1], customHosts[2]);
        } else {
            business.setCustomDomain(DEFAULT_HOSTS[0], DEFAULT_HOSTS[1], DEFAULT_HOSTS[2]);
        }
        // Added to every request built by this method, whichever API it calls.
        business.addHttpQueryParameter("type", "originaljson");
        if (listener != null) {
            business.registerListener(listener);
        }
        return business;
    }

    /**
     * Copies the ab_sub_type config value into sub_type only when the map is non-null, the caller
     * has not set sub_type and the value is non-empty. A sub_type the caller set itself always
     * wins, and a null map is left alone.
     */
    private static void appendSubType(Map<String, Object> param) {
        final String subType = PkgSdkManager.getDataSource().getConfigValue("ab_sub_type");
        if (param != null && !param.containsKey("sub_type") && !TextUtils.isEmpty(subType)) {
            param.put("sub_type", subType);
        }
    }
}
