/*
 * Prepares and fires an early shop-data request from a page scheme, then hands the response to the
 * callback set through setCallback. preRequest or preRequestWithCheck sets useV2 and passes the
 * work to Coordinator.execute. That work runs either preRequestV2, which builds params from the
 * URI through UriParamsBuilder, or resolveStoreParams and then buildStoreRequest, which build
 * params around a store id. Both paths first load host, method, version and an alias/extra JSON
 * from shared preferences under keys chosen by useV2, and both end in sendPreRequest. saveParams
 * writes those preferences for later runs, and status records where the last run stopped.
 */
package me.ele.newretail.muise.prerequest;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.Coordinator;

import java.util.Objects;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.utils.SharedPrefsUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.foundation.Device;
import me.ele.newretail.common.log.Logger2;
import me.ele.newretail.common.track.Track;
import me.ele.newretail.muise.utils.EshopChannelUtils;
import me.ele.newretail.muise.utils.MuiseCacheManager;
import me.ele.newretail.shop.data.ShopDetailRequester;
import me.ele.newretail.shop.data.MtopCallback2;
import me.ele.newretail.shop.data.PreRequestSource;
import me.ele.newretail.shop.data.error.ShopDataException;
import me.ele.newretail.utils.RetailConfig;
import me.ele.service.address.AddressService;

public class PreRequestManager implements PreRequestSource {

    /**
     * When AndroidInstantRuntime.support reports a handler for a method's key, each method below
     * forwards its arguments to this handler through ipc$dispatch and skips its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String LOG_TAG = "EShopPreRequestManager";
    /**
     * Status codes stored in status; each names the step at which a run stopped, and success is
     * set only by sendPreRequest.
     */
    private static final String STATUS_JVS_CLOSE = "jvs_close";
    private static final String STATUS_SCHEME_EMPTY = "scheme_empty";
    private static final String STATUS_STORE_ID_EMPTY = "storeId_empty";
    private static final String STATUS_API_EMPTY = "api_empty";
    public static final String STATUS_SUCCESS = "success";
    private static final String STATUS_NET_ERROR = "net_error";
    private static final String STATUS_ERROR = "error";


    /**
     * Read when the response arrives, not when the request is sent, so a callback set after
     * preRequest is still used if it is in place before the reply.
     */
    private PreRequestSource.Callback2<JSONObject> callback;

    /**
     * The params of the last sent request, after applyAliasAndExtra has changed them in place.
     */
    private JSONObject params;
    /**
     * Chooses the _v2 preference keys, the default version and method, and whether the requester
     * returns the raw response.
     */
    private boolean useV2;
    /**
     * Loaded from preferences at the start of each run; an empty host, version or method makes the
     * getters fall back to built-in defaults.
     */
    private String paramsJson = "";
    private String host = "";
    private String version = "";
    private String method = "";
    /**
     * Passed to tracking and compared with "eshop_tab" in buildStoreRequest.
     */
    private String page = "";
    private String status = "";
    /**
     * Wall-clock millis taken just before dispatch; stays 0 if sendPreRequest never reached that
     * point.
     */
    private long requestTime = 0;

    private final ShopDetailRequester request = new ShopDetailRequester();

    public PreRequestManager(String page) {
        this.page = page;
    }


    public void setCallback(PreRequestSource.Callback2<JSONObject> callback2) {
        var ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7483")) {
            ipChange.ipc$dispatch("7483", new Object[]{this, callback2});
            return;
        }
        this.callback = callback2;
    }

    public void preRequest(String scheme) {
        var ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7468")) {
            ipChange.ipc$dispatch("7468", new Object[]{this, scheme});
            return;
        }
        // These checks run synchronously, so status is set at once on a disabled config or empty
        // scheme and nothing is scheduled.
        if (!RetailConfig.isEshopPreRequestEnabled()) {
            status = STATUS_JVS_CLOSE;
            return;
        }
        if (TextUtils.isEmpty(scheme)) {
            status = STATUS_SCHEME_EMPTY;
            return;
        }
        // The only difference from preRequestWithCheck is this channel test, which decides between
        // the V2 path and the store-id path.
        useV2 = EshopChannelUtils.isEshopChannel(scheme, false);
        // The request is built inside Coordinator.execute rather than inline, so getStatus can be
        // read before the task has set a value.
        Coordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override // java.lang.Runnable
            public void run() {
                var ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "7492")) {
                    ipChange.ipc$dispatch("7492", new Object[]{this});
                } else if (useV2) {
                    preRequestV2(scheme);
                } else {
                    resolveStoreParams(scheme);
                }
            }
        });
    }

    public void preRequestWithCheck(String scheme) {
        var ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7464")) {
            ipChange.ipc$dispatch("7464", new Object[]{this, scheme});
            return;
        }
        if (!RetailConfig.isEshopPreRequestEnabled()) {
            status = STATUS_JVS_CLOSE;
            return;
        }
        if (TextUtils.isEmpty(scheme)) {
            status = STATUS_SCHEME_EMPTY;
            return;
        }
        // Uses checkEshopAdaptation instead of isEshopChannel to pick the path; everything else
        // matches preRequest.
        useV2 = EshopChannelUtils.checkEshopAdaptation(scheme, false);
        Coordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override // java.lang.Runnable
            public void run() {
                var ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "7523")) {
                    ipChange.ipc$dispatch("7523", new Object[]{this});
                } else if (useV2) {
                    preRequestV2(scheme);
                } else {
                    resolveStoreParams(scheme);
                }
            }
        });
    }


    public void resolveStoreParams(String scheme) {
        var ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7453")) {
            ipChange.ipc$dispatch("7453", new Object[]{this, scheme});
            return;
        }
        try {
            // The v1 preference keys are read before the scheme is checked, so the getters reflect
            // stored config even when no request follows.
            this.paramsJson = SharedPrefsUtil.getString("retail_eshop_params",
                    BaseApplication.get());
            this.host = SharedPrefsUtil.getString("retail_eshop_host",
                    BaseApplication.get());
            this.version = SharedPrefsUtil.getString("retail_eshop_version",
                    BaseApplication.get());
            this.method = SharedPrefsUtil.getString("retail_eshop_method",
                    BaseApplication.get());

            if (TextUtils.isEmpty(scheme)) {
                return;
            }

            Uri uri = Uri.parse(scheme);
            if (uri != null) {
                // A store_id query parameter wins; passinfo is consulted only when it is empty.
                // For example, ?passinfo={"storeId":"7"} leads to buildStoreRequest("7", uri).
                String storeId = uri.getQueryParameter("store_id");
                if (!TextUtils.isEmpty(storeId)) {
                    buildStoreRequest(storeId, uri);
                } else {
                    String passInfo = uri.getQueryParameter("passinfo");
                    if (!TextUtils.isEmpty(passInfo)) {
                        // Malformed passinfo JSON throws here and ends in the catch, giving status
                        // error rather than storeId_empty.
                        JSONObject passObj = JSON.parseObject(passInfo);
                        if (Objects.nonNull(passObj) && passObj.containsKey("storeId")) {
                            // A storeId key holding an empty string still reaches
                            // buildStoreRequest, which then sets storeId_empty.
                            buildStoreRequest(passObj.getString("storeId"), uri);
                        } else {
                            this.status = STATUS_STORE_ID_EMPTY;
                        }
                    } else {
                        this.status = STATUS_STORE_ID_EMPTY;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.status = STATUS_ERROR;
        }
    }


    /**
     * The V2 path reads the _v2 preference keys and lets UriParamsBuilder turn the whole URI into
     * request params instead of looking for a store id.
     */
    private void preRequestV2(String scheme) {
        var ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7459")) {
            ipChange.ipc$dispatch("7459", new Object[]{this, scheme});
            return;
        }
        try {
            this.paramsJson = SharedPrefsUtil.getString("retail_eshop_params_v2",
                    BaseApplication.get());
            this.host = SharedPrefsUtil.getString("retail_eshop_host_v2",
                    BaseApplication.get());
            this.version = SharedPrefsUtil.getString("retail_eshop_version_v2",
                    BaseApplication.get());
            this.method = SharedPrefsUtil.getString("retail_eshop_method_v2",
                    BaseApplication.get());
            if (TextUtils.isEmpty(scheme)) {
                return;
            }
            Uri uri = Uri.parse(scheme);
            JSONObject params = new UriParamsBuilder().buildParams(uri);
            // A null result from the builder counts as error and no request is sent.
            if (params == null) {
                status = STATUS_ERROR;
                return;
            }
            sendPreRequest(params);

        } catch (Exception e) {
            e.printStackTrace();
            this.status = STATUS_ERROR;
        }
    }

    /**
     * Builds the fixed store-resource params: store id, device id, a default bizChannel and
     * scentExtend serialized as a JSON string, plus coordinates and an optional channel-source
     * flag.
     */
    private void buildStoreRequest(String storeId, Uri uri) {
        var ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7407")) {
            ipChange.ipc$dispatch("7407", new Object[]{this, storeId, uri});
            return;
        }
        try {
            if (!TextUtils.isEmpty(storeId)) {
                JSONObject params = new JSONObject();
                params.put("storeId", storeId);
                params.put("deviceId", Device.getAppUUID());
                params.put("bizChannel", "android.default.default");
                JSONObject scentExtend = new JSONObject();
                scentExtend.put("EJIA_SUPERMARKET", "true");
                params.put("scentExtend", scentExtend.toJSONString());

                // Coordinates come from the URI only when both geolat and geolng are present, and
                // then stay strings; otherwise both come from AddressService as doubles, index 0
                // as lat and index 1 as lng.
                if (!TextUtils.isEmpty(uri.getQueryParameter("geolat")) && !TextUtils.isEmpty(uri.getQueryParameter(
                        "geolng"))) {
                    params.put("lat", uri.getQueryParameter("geolat"));
                    params.put("lng", uri.getQueryParameter("geolng"));
                } else {
                    double[] loc = BaseApplication.getInstance(AddressService.class).getLatLng();
                    params.put("lat", loc[0]);
                    params.put("lng", loc[1]);
                }

                // Only the "eshop_tab" page adds venusSupplyChannelSource=estore.
                if (!TextUtils.isEmpty(page) && "eshop_tab".equals(page)) {
                    params.put("venusSupplyChannelSource", "estore");
                }
                sendPreRequest(params);
            } else {
                this.status = STATUS_STORE_ID_EMPTY;
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.status = STATUS_ERROR;
        }
    }


    @Override
    public void sendPreRequest(JSONObject params) {
        var ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7470")) {
            ipChange.ipc$dispatch("7470", new Object[]{this, params});
            return;
        }
        if (Objects.isNull(params)) {
            return;
        }
        try {
            // Aliases and extras are applied before params is stored, so getParams returns exactly
            // what was sent.
            applyAliasAndExtra(params);

            this.params = params;

            // Success here means the request is about to be dispatched, not that it succeeded; a
            // network failure later sets net_error.
            if (!TextUtils.isEmpty(getMethod())) {
                this.status = STATUS_SUCCESS;
                //only report success request
                Track.count("eshop_pre_request")
                        .add("total", 1)
                        .add("page", this.page)
                        .commit();
            } else {
                this.status = STATUS_API_EMPTY;
            }

            this.requestTime = System.currentTimeMillis();

            // useV2 is passed on here, so the V2 path asks the requester for the raw response.
            this.request.setRawResponse(useV2);
            MuiseCacheManager.getInstance().markRequestStart();
            MuiseCacheManager.getInstance().setStatus(MuiseCacheManager.Status.REQUESTING);
            Logger2.infoAlt(LOG_TAG, "send pre request");
            this.request.request(getHost(), getMethod(), getVersion(), params, new MtopCallback2<JSONObject>() {
                private static transient IpChange $ipChange;

                @Override // me.ele.newretail.shop.data.MtopCallback2
                public void onSuccess(JSONObject rsp) {
                    var ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "7511")) {
                        ipChange.ipc$dispatch("7511", new Object[]{this, rsp});
                        return;
                    }
                    // Marks the request end and SUCCESS in MuiseCacheManager before handing the
                    // response over; with no callback set, the response is dropped.
                    MuiseCacheManager.getInstance().markRequestEnd();
                    MuiseCacheManager.getInstance().setStatus(MuiseCacheManager.Status.SUCCESS);
                    if (Objects.nonNull(callback)) {
                        callback.onResult(rsp);
                    }
                }

                @Override // me.ele.newretail.shop.data.MtopCallback2
                public void onFailure(Throwable error) {
                    var ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "7503")) {
                        ipChange.ipc$dispatch("7503", new Object[]{this, error});
                        return;
                    }
                    // The Throwable's message is wrapped in a ShopDataException for the callback;
                    // status becomes net_error only when a callback is present.
                    MuiseCacheManager.getInstance().setStatus(MuiseCacheManager.Status.ERROR);
                    MuiseCacheManager.getInstance().markRequestEnd();
                    if (Objects.nonNull(callback)) {
                        Logger2.infoAlt(LOG_TAG, "send pre request fail");
                        callback.onError(new ShopDataException(error.getMessage()));
                        status = STATUS_NET_ERROR;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes params in place using the "__alias" and "__extra" objects in the stored params JSON.
     * For example, stored {"__alias":{"storeId":"shopId"},"__extra":{"a":"1"}} turns
     * {"storeId":"42"} into {"storeId":"42","shopId":"42","a":"1"}.
     */
    public void applyAliasAndExtra(JSONObject params) {
        var ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7444")) {
            ipChange.ipc$dispatch("7444", new Object[]{this, params});
            return;
        }
        try {
            String jvsArgs = getParamsJson();
            if (StringUtils2.isNotEmpty(jvsArgs)) {
                JSONObject argsObj = JSONObject.parseObject(jvsArgs);
                if (Objects.nonNull(argsObj)) {
                    JSONObject alias = argsObj.getJSONObject("__alias");
                    if (Objects.nonNull(alias)) {
                        final Set<String> keys = alias.keySet();
                        if (Objects.nonNull(keys) && keys.size() > 0) {
                            for (String key : keys) {
                                // An alias copies the value as a string under the new name and
                                // keeps the original key; aliases for absent keys are skipped.
                                if (params.containsKey(key)) {
                                    params.put(alias.getString(key), params.getString(key));
                                }
                            }
                        }
                    }

                    JSONObject extra = argsObj.getJSONObject("__extra");
                    if (Objects.nonNull(extra)) {
                        // putAll runs after aliasing, so an extra key overwrites both request
                        // values and aliased ones of the same name.
                        params.putAll(extra);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes method, version, params and host into the v1 or v2 preference keys, chosen by useV2
     * at the time of the call. These values are read by later runs of resolveStoreParams and
     * preRequestV2, not by a run already in progress.
     */
    public void saveParams(JSONObject params) {
        var ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7474")) {
            ipChange.ipc$dispatch("7474", new Object[]{this, params});
            return;
        }
        if (Objects.isNull(params)) {
            return;
        }
        try {
            // Each field is written only when present and non-empty, so a missing field leaves the
            // previously stored value in place.
            if (params.containsKey("method") && !TextUtils.isEmpty(params.getString("method"))) {
                SharedPrefsUtil.putString(useV2 ? "retail_eshop_method_v2" :
                        "retail_eshop_method", params.getString("method"),
                        BaseApplication.get());
            }
            if (params.containsKey("version") && !TextUtils.isEmpty(params.getString("version"))) {
                SharedPrefsUtil.putString(useV2 ? "retail_eshop_version_v2" :
                        "retail_eshop_version", params.getString("version"),
                        BaseApplication.get());
            }
            if (params.containsKey("params") && !TextUtils.isEmpty(params.getString("params"))) {
                SharedPrefsUtil.putString(useV2 ? "retail_eshop_params_v2" :
                        "retail_eshop_params", params.getString("params"),
                        BaseApplication.get());
            }
            if (params.containsKey("host") && !TextUtils.isEmpty(params.getString("host"))) {
                SharedPrefsUtil.putString(useV2 ? "retail_eshop_host_v2" :
                        "retail_eshop_host", params.getString("host"),
                        BaseApplication.get());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getStatus() {
        var ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7433")) {
            return (String) ipChange.ipc$dispatch("7433", new Object[]{this});
        }
        return this.status;
    }

    public JSONObject getParams() {
        var ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7438")) {
            return (JSONObject) ipChange.ipc$dispatch("7438", new Object[]{this});
        }
        return this.params;
    }

    public String getParamsJson() {
        var ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7429")) {
            return (String) ipChange.ipc$dispatch("7429", new Object[]{this});
        }
        return this.paramsJson;
    }

    public String getHost() {
        var ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7418")) {
            return (String) ipChange.ipc$dispatch("7418", new Object[]{this});
        }
        // An empty stored host falls back to this default.
        if (TextUtils.isEmpty(this.host)) {
            return "guide-api.example";
        }
        return this.host;
    }

    public String getVersion() {
        var ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7440")) {
            return (String) ipChange.ipc$dispatch("7440", new Object[]{this});
        }
        if (TextUtils.isEmpty(this.version)) {
            // An empty stored version gives "1.0" on the V2 path and "1.4" otherwise.
            return useV2 ? "1.0" : "1.4";
        }
        return this.version;
    }

    public String getMethod() {
        var ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7415")) {
            return (String) ipChange.ipc$dispatch("7415", new Object[]{this});
        }
        if (TextUtils.isEmpty(this.method)) {
            // An empty stored method gives the channel API on the V2 path and the shop-resource
            // API otherwise.
            return useV2 ? "mtop.alsc.eleme.newretail.channelv1" : "mtop.venus.ShopResourceService.getShopResource";
        }
        return this.method;
    }

    /**
     * Delegates to the requester's last measured duration, unlike getRequestTime, which is the
     * dispatch timestamp kept here.
     */
    public long getRequestCost() {
        var ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7426")) {
            return ((Long) ipChange.ipc$dispatch("7426", new Object[]{this})).longValue();
        }
        if (Objects.nonNull(this.request)) {
            return this.request.getLastDuration();
        }
        return 0;
    }

    public long getRequestTime() {
        var ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7422")) {
            return ((Long) ipChange.ipc$dispatch("7422", new Object[]{this})).longValue();
        }
        return this.requestTime;
    }
}
