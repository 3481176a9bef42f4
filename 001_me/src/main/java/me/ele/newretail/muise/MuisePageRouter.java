package me.ele.newretail.muise;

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
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.foundation.Device;
import me.ele.newretail.common.NewRetailOrangeConfig;
import me.ele.newretail.shop.bridge.SearchAppInitializer;
import me.ele.newretail.shop.xsl.muise.MUSEleWVApi;
import me.ele.newretail.shop.xsl.muise.MuiseInitManager;
import me.ele.newretail.utils.RetailConfig;
import me.ele.router.Action3;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;
import me.ele.router2.SchemeRouteBuilder;
import me.ele.service.address.AddressService;

@Route
@RouteAlias("eleme://muise_page")
public class MuisePageRouter implements Action3 {

    private static transient IpChange $ipChange;
    private static final String shopDetailScheme = "eleme://retail_shop_detail";
    private static final String shopInternalScheme = "eleme://retail_shop_internal";
    private static final String shopInternalHost = "retail_shop_internal";

    /**
     * Supplies the current latitude and longitude for the request body.
     */
    protected AddressService shopService;

    public MuisePageRouter() {
        this.shopService = BaseApplication.getInstance(AddressService.class);
    }

    @Override
    public void execute(Request2 request) throws Exception {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "6801")) {
            $ipChange.ipc$dispatch("6801", new Object[]{this, request});
            return;
        }
        if (request == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        if (RetailConfig.isMuisePreloadEnabled()) {
            attachUserParams(request, params);
        }

        // wv
        BaseApplication context = BaseApplication.get();
        Rainbow.init(AppUtils2.getVersionName(context), UTDevice.getUtdid(context), context);
        Rainbow.updateConfig();
        // With WindVane enabled its full initialization runs; otherwise only the Mtop plugin is
        // registered.
        if (NewRetailOrangeConfig.isWindvaneEnabled()) {
            MuiseInitManager.initWindVane();
        } else {
            WVPluginManager.registerPlugin("MtopWVPlugin", MtopWVPlugin.class);
        }
        WVPluginManager.registerPlugin("EleWVHybridAPI", MUSEleWVApi.class);
        SearchAppInitializer.init(context);
        String newUri = request.toString().replace("muise_page", "muise_page_internal");

        SchemeRouteBuilder.of(request.getContext(), newUri).open();
    }

    private void attachUserParams(Request2 request, Map<String, Object> paramMap) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "6807")) {
            $ipChange.ipc$dispatch("6807", new Object[]{this, request, paramMap});
            return;
        }
        // The prefetch runs only when a store_id is present; the template name, if there is one,
        // is set first so the success tracking can name the page.
        if (StringUtils2.isNotEmpty(request.getString("store_id"))) {

            if (StringUtils2.isNotEmpty(request.getString("_mus_tpl"))) {
                MuiseDataLoader.getInstance().setPageName(request.getString("_mus_tpl"));
            }
            MuiseDataLoader.getInstance().requestData(buildRequestParams(request, paramMap));
        }
    }

    private JSONObject buildRequestParams(Request2 request, Map<String, Object> paramMap) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "6779")) {
            return (JSONObject) $ipChange.ipc$dispatch("6779", new Object[]{this, request, paramMap});
        }
        LifecycleUtils.watch(this);
        JSONObject params = new JSONObject();
        // The code reads latitude from index 0 and longitude from index 1 of the returned array.
        double[] latLng = shopService.getLatLng();
        params.put("lat", latLng[0]);
        params.put("lng", latLng[1]);
        params.put("deviceId", Device.getAppUUID());
        // The channel suffix is the request's "from" value, or "default" when that is empty; for
        // example, from=home gives "android.default.home".
        params.put("bizChannel", "android.default." + (TextUtils.isEmpty(request.getString("from")) ? "default" : request.getString("from")));
        params.put("from", "native");
        params.put("livingShowChannel", "eleme");

        // Query parameters are copied after the defaults, so they win on a shared name; with
        // from=home the "from" field ends up "home" instead of "native".
        Set<String> params_key = request.getUri().getQueryParameterNames();
        if (!CollectionUtils2.isEmpty(params_key)) {
            for (String key : params_key) {
                params.put(key, request.getString(key));
            }
        }
        // With the cache option on, "id" is removed whenever the map has wid or store_id, and then
        // each map entry is copied over the URI values.
        if (RetailConfig.isShopDetailMuiseCacheEnabled()) {
            //for wid
            if (paramMap != null && paramMap.containsKey("wid")) {
                params.remove("id");
            }
            if (paramMap != null && paramMap.containsKey("store_id")) {
                params.remove("id");
            }
            if (paramMap != null) {
                Set<String> uriKeys = paramMap.keySet();
                if (uriKeys != null && uriKeys.size() > 0) {
                    for (String uriKey : uriKeys) {
                        params.put(uriKey, paramMap.get(uriKey));
                    }
                }
            }
        }
        // The shared processor runs last, on the fully built parameters.
        MuiseParamsProcessor.process(params);
        return params;
    }
}
