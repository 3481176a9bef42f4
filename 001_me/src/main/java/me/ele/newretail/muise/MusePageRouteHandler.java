package me.ele.newretail.muise;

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
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.foundation.Device;
import me.ele.newretail.common.RetailSwitches;
import me.ele.newretail.shop.bridge.XslInitializer;
import me.ele.newretail.shop.xsl.muise.MUSEleWVApi;
import me.ele.newretail.shop.xsl.muise.MuiseInitManager;
import me.ele.newretail.utils.RetailConfig;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.address.AddressService;

@Route
@RouterAlias("eleme://muise_page")
public class MusePageRouteHandler implements Executor2 {

    private static final String SHOP_DETAIL_SCHEME = "eleme://retail_shop_detail";
    private static final String SHOP_INTERNAL_SCHEME = "eleme://retail_shop_internal";
    private static final String SHOP_INTERNAL_HOST = "retail_shop_internal";

    /**
     * Location source for the preload's lat and lng, looked up once when the handler is created.
     */
    protected AddressService locationService = BaseApplication.getInstance(AddressService.class);

    @Override
    public void execute(RouteRequest request) throws Exception {

        if (request == null) {
            return;
        }
        // The map is created empty and execute adds nothing to it, so buildPreloadParams gets it
        // with no keys.
        HashMap<String, Object> preloadData = new HashMap<>();
        if (RetailConfig.isMuisePreloadEnabled()) {
            preloadShopData(request, preloadData);
        }
        BaseApplication application = BaseApplication.get();

        Rainbow.init(AppUtils2.getVersionName(application), UTDevice.getUtdid(application), application);
        Rainbow.updateConfig();

        // With the switch on, MuiseInitManager does the WindVane setup; otherwise only the
        // MtopWVPlugin is registered here. EleWVHybridAPI is registered in both cases.
        if (RetailSwitches.isMuiseWindVaneInitEnabled()) {
            MuiseInitManager.initWindVane();
        } else {
            WVPluginManager.registerPlugin("MtopWVPlugin", MtopWVPlugin.class);
        }
        // 初始化 Windvane
        WVPluginManager.registerPlugin("EleWVHybridAPI", MUSEleWVApi.class);

        XslInitializer.init(application);

        String scheme = request.toString().replace("muise_page", "muise_page_internal");
        ActivitySchemeRequest.create(request.getContext(), scheme).start();
    }

    private void preloadShopData(RouteRequest request, Map<String, Object> preloadData) {

        // A prefetch starts only when the request has a non-empty store_id. The _mus_tpl template
        // name is stored as the page name that MusePreloader uses for its timing event.
        if (StringUtils2.isNotEmpty(request.getString("store_id"))) {
            if (StringUtils2.isNotEmpty(request.getString("_mus_tpl"))) {
                MusePreloader.getInstance().setPageName(request.getString("_mus_tpl"));
            }
            MusePreloader.getInstance().preload(buildPreloadParams(request, preloadData));
        }
    }

    private JSONObject buildPreloadParams(RouteRequest request, Map<String, Object> preloadData) {

        // Each call registers this handler with LeakWatcher before the parameters are built.
        LeakWatcher.watchObject(this);
        JSONObject params = new JSONObject();

        // Index 0 is read as latitude and index 1 as longitude, so getLatLng must return at least
        // two values.
        double[] location = locationService.getLatLng();
        params.put("lat", location[0]);
        params.put("lng", location[1]);
        params.put("deviceId", Device.getAppUUID());
        // The channel suffix is the request's from value, or "default" when it is empty. For
        // example from=search gives android.default.search.
        params.put("bizChannel", "android.default." +
                (TextUtils.isEmpty(request.getString("from")) ? "default" : request.getString("from")));
        params.put("from", "native");
        params.put("livingShowChannel", "eleme");

        // Query parameters are copied after the fixed fields, so a query key with the same name,
        // such as from, replaces the fixed value.
        Set<String> keys = request.getUri().getQueryParameterNames();

        if (!CollectionUtils2.isCollectionEmpty(keys)) {
            for (String key : keys) {
                params.put(key, request.getString(key));
            }
        }

        // With the cache switch on, id is dropped whenever the extra map has wid or store_id, and
        // then every extra entry is copied over the parameters.
        if (RetailConfig.isShopDetailMuiseCacheEnabled()) {
            if (preloadData != null && preloadData.containsKey("wid")) {
                params.remove("id");
            }
            if (preloadData != null && preloadData.containsKey("store_id")) {
                params.remove("id");
            }
            if (preloadData != null) {
                Set<String> pRequestAll = preloadData.keySet();
                if (pRequestAll != null && pRequestAll.size() > 0) {
                    for (String key : pRequestAll) {
                        params.put(key, preloadData.get(key));
                    }
                }
            }
        }

        // Enhancement runs last, so it sees the fully merged parameters.
        MuiseJsonEnhancer.enhance(params);
        return params;
    }
}
