/*
 * Handles the public shop-detail route by optionally preloading shop data, setting up hybrid-page
 * plugins and then reopening the request under the internal host. When the muise cache flag is on,
 * extractParams builds a query map in which "id" may be renamed to "store_id" or "wid" by
 * resolveKey. sendTracking uses that map and the request to decide whether to preload, with
 * buildParams assembling the payload and also storing it in ShopDataHolder. initPlugins runs its
 * setup once per router instance, and redirectToInternal rewrites the query and starts the new
 * route.
 */
package me.ele.newretail.shop.route;

import android.net.Uri;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.mtop.wvplugin.MtopWVPlugin;
import com.taobao.search.rainbow.Rainbow;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.LeakWatcher;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.foundation.Device;
import me.ele.newretail.common.RetailCommonConfig;
import me.ele.newretail.shop.data.ShopDetailPreloader;
import me.ele.newretail.shop.bridge.ShopDataHolder;
import me.ele.newretail.shop.bridge.XslInitializer;
import me.ele.newretail.shop.xsl.muise.MUSEleWVApi;
import me.ele.newretail.shop.xsl.muise.MuiseInitManager;
import me.ele.newretail.utils.RetailConfig;
import me.ele.newretail.utils.SwitchHelper;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.router.scheme.SchemeRequest;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.EnvModeEnum;

@Route
@RouterAlias("eleme://retail_shop_detail")
public class ShopDetailRouter implements Executor2 {

    /**
     * The two scheme constants are used only by the string-replacement fallback in
     * redirectToInternal; INTERNAL_HOST replaces the authority on the normal path.
     */
    private static final String SHOP_DETAIL_SCHEME = "eleme://retail_shop_detail";
    private static final String INTERNAL_SCHEME = "eleme://retail_shop_internal";
    private static final String INTERNAL_HOST = "retail_shop_internal";

    private static final String SUNSET_URL = "https://shop.example/p/sunset-shop?wh_weex=true";

    /**
     * Guarded by the synchronized initPlugins and set before the setup work, so a failure partway
     * through is not retried by this instance.
     */
    private boolean initialized;

    /**
     * Supplies the fallback coordinates in buildParams when the query lacks a geolat and geolng
     * pair.
     */
    protected AddressService service = BaseApplication.getInstance(AddressService.class);

    @Override
    public void execute(RouteRequest request) throws Exception {
        if (request == null) {
            return;
        }

        // Stays empty when the cache flag is off, so only a store_id parameter can then trigger a
        // preload.
        Map<String, Object> params = new HashMap<>();

        if (RetailConfig.isShopDetailMuiseCacheEnabled()) {
            params = extractParams(request);
        }

        // Preloading starts before plugin setup and the redirect, so shop data is requested before
        // the internal page is launched.
        sendTracking(request, params);
        initPlugins();
        redirectToInternal(request);
    }

    private Map<String, Object> extractParams(RouteRequest request) {
        Map<String, Object> params = new HashMap<>();

        try {
            // Without an "id" parameter the map stays empty; an exception while reading the URI is
            // printed and whatever was collected so far is returned.
            if (!request.hasParam("id")) {
                return params;
            }

            Uri uri = request.getUri();
            Set<String> keys = uri.getQueryParameterNames();
            if (keys != null) {
                // Every query parameter is copied and only "id" may be renamed: id=5&is_tao_gray=1
                // gives {store_id=5, is_tao_gray=1}, id=5 alone gives {wid=5}, and with store_id
                // also present resolveKey returns "" so "id" is kept.
                for (String key : keys) {
                    String mappedKey = key;
                    if ("id".equals(key)) {
                        String s_key = resolveKey(request);
                        if (StringUtils2.isNotEmpty(s_key)) {
                            mappedKey = s_key;
                        }
                    }
                    params.put(mappedKey, uri.getQueryParameter(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    private String resolveKey(RouteRequest request) {
        // Returns "" whenever store_id is already a parameter. Otherwise a Tao flag of 1 maps "id"
        // to "store_id", and a non-empty id with neither flag parameter maps it to "wid"; a flag
        // parameter present with another value, such as is_tao_gray=0, leaves "" and "id"
        // unchanged.
        if (!request.hasParam("store_id")) {
            if (hasTaoFlag(request)) {
                return "store_id";
            } else if (request.hasParam("id")) {
                String id = request.getString("id");
                if (StringUtils2.isNotEmpty(id)) {
                    if (!request.hasParam("is_tao_gray")
                            && !request.hasParam("is_tao_param")) {
                        return "wid";
                    }
                }
            }
        }
        return "";
    }

    private boolean hasTaoFlag(RouteRequest request) {
        // True only for a non-empty id together with is_tao_gray or is_tao_param equal to 1; both
        // are read with a default of 0.
        if (request.hasParam("id")) {
            String id = request.getString("id");
            if (StringUtils2.isNotEmpty(id)) {
                if (request.hasParam("is_tao_gray")) {
                    int tao_gray = request.getInt("is_tao_gray", 0);
                    if (tao_gray == 1) {
                        return true;
                    }
                }
                if (request.hasParam("is_tao_param")) {
                    int tao_param = request.getInt("is_tao_param", 0);
                    if (tao_param == 1) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private void sendTracking(RouteRequest request, Map<String, Object> params) {
        boolean enabled = ShopDetailPreloader.getInstance().isPreloadEnabled();
        if (!enabled) {
            return;
        }

        // A non-empty store_id parameter triggers a preload whatever the cache flag says.
        String storeId = request.getString("store_id");
        if (StringUtils2.isNotEmpty(storeId)) {
            ShopDetailPreloader.getInstance().preload(buildParams(request, params));
            return;
        }

        if (RetailConfig.isShopDetailMuiseCacheEnabled()) {
            // Otherwise, with the cache flag on, the extracted map must hold a non-empty "wid" or
            // "store_id", meaning "id" was renamed.
            if ((params.containsKey("wid")
                    && StringUtils2.isNotEmpty(String.valueOf(params.get("wid"))))
                    || (params.containsKey("store_id")
                    && StringUtils2.isNotEmpty(String.valueOf(params.get("store_id"))))) {
                ShopDetailPreloader.getInstance().preload(buildParams(request, params));
            }
        }
    }

    public synchronized void initPlugins() {
        if (initialized) {
            return;
        }
        initialized = true;
        BaseApplication app = BaseApplication.get();
        // Rainbow is initialized with the app version name and device id and refreshes its config
        // before the WindVane plugins are registered.
        Rainbow.init(AppUtils2.getVersionName(app), UTDevice.getUtdid(app), app);
        Rainbow.updateConfig();

        // init wind vane plugin
        if (RetailCommonConfig.isWindvaneEnabled()) {
            MuiseInitManager.initWindVane();
        } else {
            WVPluginManager.registerPlugin("MtopWVPlugin", MtopWVPlugin.class);
        }
        WVPluginManager.registerPlugin("EleWVHybridAPI", MUSEleWVApi.class);

        XslInitializer.init(app);
    }

    private void redirectToInternal(RouteRequest request) {
        try {
            Uri uri = request.getUri();
            if (uri != null) {
                // The query is cleared and rebuilt so parameters can be filtered; only the
                // authority changes, so scheme and path carry over.
                Uri.Builder builder = uri.buildUpon().clearQuery().authority(INTERNAL_HOST);
                // Debuggable builds running against the PREPARE environment tag the internal route
                // with _FLAGS=PPE.
                if (AppUtils2.isDebuggable(request.getContext())
                        && MtopManager.getMtopInstance().getMtopConfig().envMode == EnvModeEnum.PREPARE) {
                    builder.appendQueryParameter("_FLAGS", "PPE");
                }
                Set<String> names = uri.getQueryParameterNames();
                for (String name : names) {
                    if (!isExcludedKey(name)) {
                        // The _mus_tpl value is swapped for the configured sunset URL only when
                        // SwitchHelper is enabled and that URL is non-empty; otherwise it is
                        // copied like any kept parameter. A query of id=5&o2o=1 becomes id=5.
                        if ("_mus_tpl".equals(name)) {
                            String url = getSunsetUrl();
                            if (SwitchHelper.isEnabled() && StringUtils2.isNotEmpty(url)) {
                                builder.appendQueryParameter(name, url);
                                continue;
                            }
                        }
                        builder.appendQueryParameter(name, uri.getQueryParameter(name));
                    }
                }
                SchemeRequest.createFromUri(request.getContext(), builder.build()).start();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the URI is null or the steps above throw; the request's string form is
        // reused with the scheme prefix replaced, so excluded parameters stay in it.
        String fallback = request.toString().replace(SHOP_DETAIL_SCHEME, INTERNAL_SCHEME);
        SchemeRequest.createFromString(request.getContext(), fallback).start();
    }

    private String getSunsetUrl() {
        return RetailCommonConfig.getElderShopConfig(SUNSET_URL);
    }

    private JSONObject buildParams(RouteRequest routeRequest, Map<String, Object> params) {
        LeakWatcher.watchObject(this);
        JSONObject data = new JSONObject();
        data.put("deviceId", Device.getAppUUID());
        // Gives "android.default." plus the "from" parameter, or "default" when it is empty, so
        // from=push yields "android.default.push". It is read here because "from" is overwritten
        // with "native" at the end.
        data.put("bizChannel", "android.default." + (TextUtils.isEmpty(routeRequest.getString("from")) ? "default" : routeRequest.getString("from")));
        data.put("livingShowChannel", "eleme");

        Uri uri = routeRequest.getUri();
        Set<String> keys = uri.getQueryParameterNames();
        if (!CollectionUtils2.isCollectionEmpty(keys)) {
            // Each query parameter is copied first so the later steps can rename or drop keys.
            for (String key : keys) {
                data.put(key, routeRequest.getString(key));
            }
        }

        // When both geolat and geolng are present they become lat and lng as strings; otherwise
        // the address service supplies lat from index 0 and lng from index 1 as doubles. The geo
        // keys are removed either way.
        if (data.containsKey("geolat") && data.containsKey("geolng")) {
            data.put("lat", data.getString("geolat"));
            data.put("lng", data.getString("geolng"));
        } else {
            double[] geo = service.getLatLng();
            data.put("lat", geo[0]);
            data.put("lng", geo[1]);
        }

        data.remove("geolat");
        data.remove("geolng");

        if (RetailConfig.isShopDetailMuiseCacheEnabled()) {
            if (params != null) {
                // Extracted entries overwrite same-named query values and add a renamed "wid" or
                // "store_id" beside the copied "id".
                Set<String> keySet = params.keySet();
                if (keySet != null && keySet.size() > 0) {
                    for (String key : keySet) {
                        data.put(key, params.get(key));
                    }
                }
            }

            // The renamed key now carries the id, so the copied "id" is removed; for a wid, sku_id
            // moves to venusSkuIds, while with a Tao flag it moves to itemId instead.
            if (params != null && params.containsKey("wid")) {
                data.remove("id");
                if (data.containsKey("sku_id")) {
                    data.put("venusSkuIds", data.getString("sku_id"));
                    data.remove("sku_id");
                }
            }

            if (params != null && params.containsKey("store_id")) {
                data.remove("id");
            }

            if (hasTaoFlag(routeRequest)) {
                if (data.containsKey("sku_id")) {
                    data.put("itemId", data.getString("sku_id"));
                    data.remove("sku_id");
                }
            }
        }

        // Overwrites any "from" query value; the finished payload is stored in ShopDataHolder
        // before being returned.
        data.put("from", "native");

        ShopDataHolder.setData(data);
        return data;
    }

    private boolean isExcludedKey(String key) {
        // An empty key is kept; only "o2o" and "etype" are dropped from the internal route.
        if (StringUtils2.isEmpty(key)) {
            return false;
        }
        switch (key) {
            case "o2o":
            case "etype":
                return true;
            default:
                return false;
        }
    }
}
