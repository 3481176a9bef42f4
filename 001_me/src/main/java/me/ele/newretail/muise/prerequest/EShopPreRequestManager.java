/*
 * Builds and sends a shop pre-request from a page scheme, before the page itself asks for the
 * data. prepareScheme or prepareSchemeV2 sets isV2 and hands parsing to Coordinator.execute. A V1
 * scheme needs a store id and goes through applyStoreParams, while a V2 scheme is turned into
 * params by UriParamsBuilder. Both paths end in preload, which merges cached alias and extra
 * config and fires the request. The result goes to the callback set through setCallback. The
 * status string, start time and sent params stay readable afterwards, and isV2 also picks which
 * stored config keys saveConfig writes.
 */
package me.ele.newretail.muise.prerequest;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.task.Coordinator;

import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.utils.SharedPreferencesUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.foundation.Device;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.muise.utils.EShopUtils;
import me.ele.newretail.muise.utils.MuiseTracker;
import me.ele.newretail.shop.data.PreloadListener;
import me.ele.newretail.shop.data.RequestCallback;
import me.ele.newretail.shop.data.ShopDetailFetcher;
import me.ele.newretail.shop.data.exception.ShopDataException;
import me.ele.newretail.utils.RetailConfig;
import me.ele.service.address.AddressService;

public class EShopPreRequestManager implements PreloadListener {
    public final static String successStatus = "success";
    private static final String TAG = "EShopPreRequestManager";
    private static final String jvsCloseStatus = "jvs_close";
    private static final String schemeEmptyStatus = "scheme_empty";
    private static final String storeIdEmptyStatus = "storeId_empty";
    private static final String apiEmptyStatus = "api_empty";
    private static final String netErrorStatus = "net_error";
    private static final String errorStatus = "error";
    /**
     * The same object that was sent, after alias and extra merging; null until preload runs.
     */
    private JSONObject preRequestData;
    /**
     * The four caches are filled from stored preferences at the start of each parse, with V1 or V2
     * keys. An empty value makes the matching getter fall back to its default.
     */
    private String paramsCache = "";
    private String hostCache = "";
    private String versionCache = "";
    private String methodCache = "";
    private PreloadListener.DetailCallback<JSONObject> callback;
    /**
     * Starts empty and records the last outcome: a precondition that failed, a parse error,
     * success, or a network error.
     */
    private String status = "";
    private String page = "";
    private long startTime = 0L;
    private boolean isV2;
    private final ShopDetailFetcher dataSource = new ShopDetailFetcher();

    public EShopPreRequestManager(String page) {
        this.page = page;
    }

    public void setCallback(PreloadListener.DetailCallback<JSONObject> callback) {
        this.callback = callback;
    }

    /**
     * A disabled config flag or an empty scheme only sets status and sends nothing. isV2 is
     * decided on the calling thread before the parse task is queued, so the task and any later
     * saveConfig call see the same value.
     */
    public void prepareScheme(final String scheme) {
        if (!RetailConfig.isEshopPreRequestEnabled()) {
            status = jvsCloseStatus;
            return;
        }
        if (TextUtils.isEmpty(scheme)) {
            status = schemeEmptyStatus;
            return;
        }
        isV2 = EShopUtils.shouldUseEshopScheme(scheme, false);
        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                if (isV2) {
                    parseSchemeV2(scheme);
                } else {
                    parseSchemeV1(scheme);
                }
            }
        });
    }

    /**
     * Same flow as prepareScheme, except that checkEshopCity decides whether the V2 path is used.
     */
    public void prepareSchemeV2(final String scheme) {
        if (!RetailConfig.isEshopPreRequestEnabled()) {
            status = jvsCloseStatus;
            return;
        }
        if (TextUtils.isEmpty(scheme)) {
            status = schemeEmptyStatus;
            return;
        }
        isV2 = EShopUtils.checkEshopCity(scheme, false);
        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                if (isV2) {
                    parseSchemeV2(scheme);
                } else {
                    parseSchemeV1(scheme);
                }
            }
        });
    }

    public void parseSchemeV1(String scheme) {
        try {
            // The caches are loaded before the scheme is checked, so the getters reflect stored
            // config even when nothing is sent.
            paramsCache = SharedPreferencesUtils2.getString("retail_eshop_params", BaseApplication.get());
            hostCache = SharedPreferencesUtils2.getString("retail_eshop_host", BaseApplication.get());
            versionCache = SharedPreferencesUtils2.getString("retail_eshop_version", BaseApplication.get());
            methodCache = SharedPreferencesUtils2.getString("retail_eshop_method", BaseApplication.get());
            if (TextUtils.isEmpty(scheme)) {
                return;
            }
            Uri uri = Uri.parse(scheme);
            if (uri == null) {
                return;
            }
            // The store id comes from store_id first, then from the storeId key of the passinfo
            // JSON. For example, passinfo {"storeId":"123"} yields "123". Malformed passinfo JSON
            // throws, and the catch turns that into error status.
            String storeId = uri.getQueryParameter("store_id");
            if (TextUtils.isEmpty(storeId)) {
                String passinfo = uri.getQueryParameter("passinfo");
                if (!TextUtils.isEmpty(passinfo)) {
                    JSONObject passObj = JSON.parseObject(passinfo);
                    if (passObj != null && passObj.containsKey("storeId")) {
                        storeId = passObj.getString("storeId");
                        applyStoreParams(storeId, uri);
                    } else {
                        status = storeIdEmptyStatus;
                    }
                } else {
                    status = storeIdEmptyStatus;
                }
            } else {
                applyStoreParams(storeId, uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = errorStatus;
        }
    }

    private void parseSchemeV2(String scheme) {
        try {
            paramsCache = SharedPreferencesUtils2.getString("retail_eshop_params_v2", BaseApplication.get());
            hostCache = SharedPreferencesUtils2.getString("retail_eshop_host_v2", BaseApplication.get());
            versionCache = SharedPreferencesUtils2.getString("retail_eshop_version_v2", BaseApplication.get());
            methodCache = SharedPreferencesUtils2.getString("retail_eshop_method_v2", BaseApplication.get());
            if (TextUtils.isEmpty(scheme)) {
                return;
            }
            Uri uri = Uri.parse(scheme);
            // buildParams returns null when it hits any exception, and that case is recorded as
            // error.
            JSONObject params = new UriParamsBuilder().buildParams(uri);
            if (params != null) {
                preload(params);
            } else {
                status = errorStatus;
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = errorStatus;
        }
    }

    /**
     * Sends nothing when storeId is empty. This also covers a passinfo storeId key whose value is
     * empty.
     */
    private void applyStoreParams(String storeId, Uri uri) {
        try {
            if (!TextUtils.isEmpty(storeId)) {
                JSONObject payload = new JSONObject();
                payload.put("storeId", storeId);
                payload.put("deviceId", Device.getAppUUID());
                payload.put("bizChannel", "android.default.default");
                JSONObject scentExtend = new JSONObject();
                scentExtend.put("EJIA_SUPERMARKET", "true");
                // scentExtend is sent as a JSON string, not as a nested object.
                payload.put("scentExtend", scentExtend.toJSONString());
                String lat = uri.getQueryParameter("geolat");
                String lng = uri.getQueryParameter("geolng");
                // URI coordinates are used only when both geolat and geolng are present, and they
                // are passed on as strings. Otherwise the address service's pair is used, with
                // index 0 as lat and index 1 as lng.
                if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
                    double[] results = BaseApplication.getInstance(AddressService.class).getLatLng();
                    payload.put("lat", results[0]);
                    payload.put("lng", results[1]);
                } else {
                    payload.put("lat", uri.getQueryParameter("geolat"));
                    payload.put("lng", uri.getQueryParameter("geolng"));
                }
                // Only the eshop_tab page adds the supply channel source.
                if (!TextUtils.isEmpty(page) && "eshop_tab".equals(page)) {
                    payload.put("venusSupplyChannelSource", "estore");
                }
                preload(payload);
            } else {
                status = storeIdEmptyStatus;
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = errorStatus;
        }
    }

    @Override
    public void preload(final JSONObject params) {
        // A null params returns without touching status or starting the tracker.
        if (params == null) {
            return;
        }
        try {
            // injectAliases mutates params in place before it is stored, so getPreRequestData
            // shows exactly what was sent.
            injectAliases(params);
            preRequestData = params;
            // getMethod falls back to a default when no method is cached. The request is sent
            // whichever status is set here.
            if (!TextUtils.isEmpty(getMethod())) {
                status = successStatus;
                Tracking.newBusinessEvent("eshop_pre_request").putParam("total", Integer.valueOf(1)).addParam("page", page).send();
            } else {
                status = apiEmptyStatus;
            }
            // startTime is taken just before the request, so getStartTime stays 0 if preload never
            // gets this far.
            startTime = System.currentTimeMillis();
            dataSource.setRawMode(isV2);
            MuiseTracker.getInstance().markStart();
            MuiseTracker.getInstance().setState(MuiseTracker.State.REQUESTING);
            NrLog.remoteInfo(TAG, "send pre request");
            dataSource.request(getHost(), getMethod(), getVersion(), params, new RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject response) {
                    MuiseTracker.getInstance().markEnd();
                    MuiseTracker.getInstance().setState(MuiseTracker.State.SUCCESS);
                    // The callback is read only when the response arrives, so setCallback must be
                    // called before then or the result is dropped.
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    MuiseTracker.getInstance().setState(MuiseTracker.State.ERROR);
                    MuiseTracker.getInstance().markEnd();
                    if (callback != null) {
                        NrLog.remoteInfo(TAG, "send pre request fail");
                        callback.onError(new ShopDataException(e.getMessage()));
                        // net_error is recorded only when a callback is set. Without one, status
                        // keeps the value preload set earlier.
                        status = netErrorStatus;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies values to their alias keys and merges the extra params from the cached config.
     */
    public void injectAliases(JSONObject params) {
        // A config such as {"__alias":{"storeId":"store_id"},"__extra":{"x":"1"}} turns params
        // {"storeId":"123"} into {"storeId":"123","store_id":"123","x":"1"}. Alias values are
        // copied as strings, and alias keys missing from params are skipped.
        try {
            String config = getParams();
            if (StringUtils2.isNotEmpty(config)) {
                JSONObject jParams = JSONObject.parseObject(config);
                if (jParams != null) {
                    JSONObject aliases = jParams.getJSONObject("__alias");
                    if (aliases != null) {
                        Set<String> keys = aliases.keySet();
                        if (keys != null && keys.size() > 0) {
                            for (String key : keys) {
                                if (params.containsKey(key)) {
                                    params.put(aliases.getString(key), params.getString(key));
                                }
                            }
                        }
                    }
                    JSONObject extra = jParams.getJSONObject("__extra");
                    if (extra != null) {
                        // putAll runs after aliasing, so __extra entries overwrite both original
                        // and aliased keys that share a name.
                        params.putAll(extra);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are swallowed, so params may be left partly merged.
            e.printStackTrace();
        }
    }

    /**
     * Only non-empty fields are written, under V1 or V2 keys according to the current isV2. The
     * in-memory caches are not updated, so saved values take effect at the next parse.
     */
    public void saveConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            if (jsonObject.containsKey("method") && !TextUtils.isEmpty(jsonObject.getString("method"))) {
                SharedPreferencesUtils2.putString(isV2 ? "retail_eshop_method_v2" : "retail_eshop_method", jsonObject.getString("method"), BaseApplication.get());
            }
            if (jsonObject.containsKey("version") && !TextUtils.isEmpty(jsonObject.getString("version"))) {
                SharedPreferencesUtils2.putString(isV2 ? "retail_eshop_version_v2" : "retail_eshop_version", jsonObject.getString("version"), BaseApplication.get());
            }
            if (jsonObject.containsKey("params") && !TextUtils.isEmpty(jsonObject.getString("params"))) {
                SharedPreferencesUtils2.putString(isV2 ? "retail_eshop_params_v2" : "retail_eshop_params", jsonObject.getString("params"), BaseApplication.get());
            }
            if (jsonObject.containsKey("host") && !TextUtils.isEmpty(jsonObject.getString("host"))) {
                SharedPreferencesUtils2.putString(isV2 ? "retail_eshop_host_v2" : "retail_eshop_host", jsonObject.getString("host"), BaseApplication.get());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getStatus() {
        return status;
    }

    public JSONObject getPreRequestData() {
        return preRequestData;
    }

    public String getParams() {
        return paramsCache;
    }

    public String getHost() {
        if (TextUtils.isEmpty(hostCache)) {
            return "gateway.example";
        }
        return hostCache;
    }

    /**
     * Defaults differ by path: "1.0" for V2 and "1.4" for V1.
     */
    public String getVersion() {
        if (TextUtils.isEmpty(versionCache)) {
            return isV2 ? "1.0" : "1.4";
        }
        return versionCache;
    }

    public String getMethod() {
        if (TextUtils.isEmpty(methodCache)) {
            return isV2 ? "mtop.alsc.eleme.newretail.channelv1" : "mtop.venus.ShopResourceService.getShopResource";
        }
        return methodCache;
    }

    /**
     * Delegates to the fetcher's own cost time, not to startTime.
     */
    public long getRequestDuration() {
        return dataSource != null ? dataSource.getCostTime() : 0;
    }

    public long getStartTime() {
        return startTime;
    }
}
