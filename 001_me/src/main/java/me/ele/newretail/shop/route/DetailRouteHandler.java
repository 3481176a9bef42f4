/*
 * Handles the retail shop detail route. For each request it can gather the query parameters into a
 * map with the id key renamed, start a shop-detail preload built from the request and that map,
 * run one-time setup of search and WebView bridge plugins, and then dispatch the request again to
 * the internal shop route. execute fixes this order. The id mapping from resolveIdKey and
 * hasTaoFlag decides which keys buildMuiseParams rewrites. The instance keeps an initialized flag
 * guarded by initOnce's synchronization, and a location service obtained at construction.
 */
package me.ele.newretail.shop.route;

import android.net.Uri;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.mtop.wvplugin.MtopWVPlugin;
import com.taobao.search.rainbow.Rainbow;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.LifecycleUtils;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.foundation.Device;
import me.ele.newretail.common.NewRetailOrangeConfig;
import me.ele.newretail.shop.data.ShopDetailPreloader;
import me.ele.newretail.shop.bridge.ExtraArgsHolder;
import me.ele.newretail.shop.bridge.SearchAppInitializer;
import me.ele.newretail.shop.xsl.muise.MUSEleWVApi;
import me.ele.newretail.shop.xsl.muise.MuiseInitManager;
import me.ele.newretail.utils.RetailConfig;
import me.ele.newretail.utils.ServiceSwitch;
import me.ele.router.Action3;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;
import me.ele.router2.ActivityRouteBuilder;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.EnvModeEnum;

@Route
@RouteAlias(value = DetailRouteHandler.DETAIL_SCHEME)
public class DetailRouteHandler implements Action3 {
    /**
     * Runtime hook checked by every method: when AndroidInstantRuntime reports support for a
     * method's id, the call and its arguments go to this object and the method's own body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    static final String DETAIL_SCHEME = "eleme://retail_shop_detail";
    private static final String INTERNAL_SCHEME = "eleme://retail_shop_internal";
    private static final String INTERNAL_HOST = "retail_shop_internal";
    private static final String SUNSET_SHOP_URL = "https://retail.example/app/p/sunset-shop?wh_weex=true";

    /**
     * Set on the first initOnce call so the global setup runs once per handler instance.
     */
    private boolean initialized;
    protected AddressService locationService;

    public DetailRouteHandler() {
        // Looked up once here; buildMuiseParams reads coordinates from it when the request carries
        // no geolat/geolng pair.
        locationService = BaseApplication.getInstance(AddressService.class);
    }

    @Override
    public void execute(Request2 request) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8431")) {
            change.ipc$dispatch("8431", new Object[]{this, request});
            return;
        }
        if (request == null) {
            return;
        }

        // Stays empty when the cache switch is off, so dispatchParams can only preload through a
        // store_id query parameter and buildMuiseParams merges nothing.
        Map<String, Object> queryParams = new HashMap<>();
        if (RetailConfig.isShopDetailMuiseCacheEnabled()) {
            queryParams = collectQueryParams(request);
        }

        // Preloading runs before initOnce and the redirect, so fetching is started before the
        // internal route is dispatched.
        dispatchParams(request, queryParams);
        initOnce();
        redirectToInternal(request);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> collectQueryParams(Request2 request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8452")) {
            return (Map<String, Object>) change.ipc$dispatch("8452", new Object[]{this, request});
        }
        Map<String, Object> queryParams = new HashMap<>();
        try {
            // Without an id parameter nothing is collected, even if other query parameters exist.
            if (!request.hasQueryParameter("id")) {
                return queryParams;
            }

            Uri uri = request.getUri();
            Set<String> queryParameterNames = uri.getQueryParameterNames();

            if (queryParameterNames != null) {
                for (String key : queryParameterNames) {
                    // "id" is stored under the resolved id key, keeping the original value
                    String mappedKey = key;
                    if ("id".equals(key)) {
                        // When resolveIdKey returns empty, for instance because the URL already
                        // has store_id, the value stays under id. Example: ?id=7&is_tao_gray=1
                        // gives {store_id=7, is_tao_gray=1}; ?id=7 alone gives {wid=7}.
                        String idKey = resolveIdKey(request);
                        if (StringUtils2.isNotEmpty(idKey)) {
                            mappedKey = idKey;
                        }
                    }
                    queryParams.put(mappedKey, uri.getQueryParameter(key));
                }
            }

        } catch (Exception e) {
            // Any failure returns whatever was collected so far rather than aborting the route.
            e.printStackTrace();
        }
        return queryParams;
    }

    private String resolveIdKey(Request2 request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8450")) {
            return (String) change.ipc$dispatch("8450", new Object[]{this, request});
        }
        // An explicit store_id suppresses any renaming. Otherwise a tao flag equal to 1 selects
        // store_id, and a non-empty id with neither tao parameter present selects wid. A tao
        // parameter present with another value, such as is_tao_gray=0, yields empty.
        String idKey = "";
        if (!request.hasQueryParameter("store_id")) {
            if (hasTaoFlag(request)) {
                idKey = "store_id";
            } else if (request.hasQueryParameter("id") && StringUtils2.isNotEmpty(request.getString("id")) && !request.hasQueryParameter("is_tao_gray") && !request.hasQueryParameter("is_tao_param")) {
                idKey = "wid";
            }
        }
        return idKey;
    }

    private boolean hasTaoFlag(Request2 request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8469")) {
            return (Boolean) change.ipc$dispatch("8469", new Object[]{this, request});
        }
        // Both flags are read as ints defaulting to 0, so only the value 1 counts; a missing or
        // empty id makes the result false whatever the flags say.
        if (request.hasQueryParameter("id") && StringUtils2.isNotEmpty(request.getString("id"))) {
            if (request.hasQueryParameter("is_tao_gray") && request.getInt("is_tao_gray", 0) == 1) {
                return true;
            } else
                return request.hasQueryParameter("is_tao_param") && request.getInt("is_tao_param", 0) == 1;
        }
        return false;
    }

    private void dispatchParams(Request2 request, Map<String, Object> queryParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8476")) {
            change.ipc$dispatch("8476", new Object[]{this, request, queryParams});
            return;
        }
        // Once preloading is enabled, a non-empty store_id in the request preloads directly;
        // otherwise the collected map must hold a non-empty wid or store_id, such as one renamed
        // from id.
        if (ShopDetailPreloader.getInstance().isPreloadEnabled()) {
            if (StringUtils2.isNotEmpty(request.getString("store_id"))) {
                ShopDetailPreloader.getInstance().preload(buildMuiseParams(request, queryParams));
            } else if (RetailConfig.isShopDetailMuiseCacheEnabled()) {
                if (queryParams.containsKey("wid") && StringUtils2.isNotEmpty(String.valueOf(queryParams.get("wid")))
                        || queryParams.containsKey("store_id") && StringUtils2.isNotEmpty(String.valueOf(queryParams.get("store_id")))) {
                    ShopDetailPreloader.getInstance().preload(buildMuiseParams(request, queryParams));
                }
            }
        }
    }

    public synchronized void initOnce() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8460")) {
            change.ipc$dispatch("8460", new Object[]{this});
            return;
        }
        // The flag is set before the setup calls, so if one of them throws, later calls still
        // return here and the setup is not repeated.
        if (initialized) {
            return;
        }
        initialized = true;
        BaseApplication app = BaseApplication.get();
        Rainbow.init(AppUtils2.getVersionName(app), UTDevice.getUtdid(app), app);
        Rainbow.updateConfig();

        // With the WindVane switch on, MuiseInitManager does the WindVane setup; otherwise the
        // Mtop plugin is registered here. The EleWVHybridAPI plugin and search initialization
        // happen in both cases.
        if (NewRetailOrangeConfig.isWindvaneEnabled()) {
            MuiseInitManager.initWindVane();
        } else {
            WVPluginManager.registerPlugin("MtopWVPlugin", MtopWVPlugin.class);
        }
        WVPluginManager.registerPlugin("EleWVHybridAPI", MUSEleWVApi.class);
        SearchAppInitializer.init(app);
    }

    private void redirectToInternal(Request2 request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8400")) {
            change.ipc$dispatch("8400", new Object[]{this, request});
            return;
        }
        try {
            Uri uri = request.getUri();
            Uri.Builder builder;
            if (uri != null) {
                builder = uri.buildUpon().clearQuery().authority(INTERNAL_HOST);
                // Only debuggable builds running against the prepare Mtop environment get
                // _FLAGS=PPE, and it is appended ahead of the copied parameters.
                if (AppUtils2.isDebuggable(request.getContext())) {
                    if (MtopManager.getMtopInstance().getMtopConfig().envMode == EnvModeEnum.PREPARE) {
                        builder.appendQueryParameter("_FLAGS", "PPE");
                    }
                }

                for (String key : uri.getQueryParameterNames()) {
                    if (!hasSkippedParam(key)) {
                        // The _mus_tpl value is replaced by the configured sunset shop URL when
                        // the service switch is on and that URL is non-empty; otherwise the
                        // original value is kept.
                        if ("_mus_tpl".equals(key)) {
                            String url = getSunsetShopUrl();
                            if (ServiceSwitch.isEnabled() && StringUtils2.isNotEmpty(url)) {
                                builder.appendQueryParameter(key, url);
                            } else {
                                builder.appendQueryParameter(key, uri.getQueryParameter(key));
                            }
                        } else {
                            builder.appendQueryParameter(key, uri.getQueryParameter(key));
                        }
                    }
                }

                ActivityRouteBuilder.of(request.getContext(), builder.build()).dispatch();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the URI is null or building or dispatching threw. Here the detail scheme
        // text in the request's string form is simply replaced, so no parameters are filtered and
        // no PPE flag is added.
        String url = request.toString().replace(DETAIL_SCHEME, INTERNAL_SCHEME);
        ActivityRouteBuilder.of(request.getContext(), url).dispatch();
    }

    private String getSunsetShopUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8445")) {
            return (String) change.ipc$dispatch("8445", new Object[]{this});
        }
        // Looks up the elder-shop value in NewRetailOrangeConfig, passing the sunset URL constant.
        return NewRetailOrangeConfig.getElderShopConfig(SUNSET_SHOP_URL);
    }

    private JSONObject buildMuiseParams(Request2 request, Map<String, Object> body) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8374")) {
            return (JSONObject) change.ipc$dispatch("8374", new Object[]{this, request, body});
        }
        LifecycleUtils.watch(this);
        JSONObject args = new JSONObject();
        args.put("deviceId", Device.getAppUUID());
        // Uses the request's own from value, read before from is overwritten with native at the
        // end; a missing or empty value gives android.default.default.
        args.put("bizChannel", "android.default." + (TextUtils.isEmpty(request.getString("from")) ? "default" : request.getString("from")));
        args.put("livingShowChannel", "eleme");
        Set<String> names = request.getUri().getQueryParameterNames();
        if (!CollectionUtils2.isEmpty(names)) {
            // Every query parameter is copied as a string and can overwrite the fixed keys set
            // above.
            for (String item : names) {
                args.put(item, request.getString(item));
            }
        }
        // A caller-supplied geolat/geolng pair becomes lat/lng; with either one missing, the
        // location service's coordinates are used, index 0 as lat and 1 as lng. The geo keys are
        // removed in both cases.
        if (args.containsKey("geolat") && args.containsKey("geolng")) {
            args.put("lat", args.getString("geolat"));
            args.put("lng", args.getString("geolng"));
        } else {
            double[] latlng = locationService.getLatLng();
            args.put("lat", latlng[0]);
            args.put("lng", latlng[1]);
        }
        args.remove("geolat");
        args.remove("geolng");
        if (RetailConfig.isShopDetailMuiseCacheEnabled()) {
            // Collected values overwrite same-named query values, and add the renamed store_id or
            // wid.
            if (body != null) {
                Set<String> keys = body.keySet();
                if (keys != null && keys.size() > 0) {
                    for (String key : keys) {
                        args.put(key, body.get(key));
                    }
                }
            }
            // When a wid key is present, the plain id is dropped and sku_id is moved to
            // venusSkuIds, so the tao check below no longer sees sku_id.
            if (body != null && body.containsKey("wid")) {
                args.remove("id");
                if (args.containsKey("sku_id")) {
                    args.put("venusSkuIds", args.getString("sku_id"));
                    args.remove("sku_id");
                }
            }
            if (body != null && body.containsKey("store_id")) {
                args.remove("id");
            }
            // A tao-flagged request with sku_id sends it as itemId instead.
            if (hasTaoFlag(request) && args.containsKey("sku_id")) {
                args.put("itemId", args.getString("sku_id"));
                args.remove("sku_id");
            }
        }

        // Set last so it overrides any from query value; the args are also stored in
        // ExtraArgsHolder before being returned for the preload.
        args.put("from", "native");
        ExtraArgsHolder.setExtraArgs(args);
        return args;
    }

    private boolean hasSkippedParam(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8465")) {
            return (Boolean) change.ipc$dispatch("8465", new Object[]{this, key});
        }
        // Empty keys are kept; only o2o and etype are dropped from the redirect.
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
