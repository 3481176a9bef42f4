/*
 * A router executor for the mini product scheme that opens a Muise container screen. Each execute
 * first looks up the address service. When preload is enabled and a store_id is present, it builds
 * a JSON parameter object and hands it to the preloader. It then initializes Rainbow, registers
 * two WindVane plugins and runs the Xsl initializer. Only after all that does it start
 * MuiseTranslationContainerActivity, passing the template, the container name and the original
 * scheme in a bundle.
 */
package me.ele.newretail.common;

import android.content.Intent;
import android.os.Bundle;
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
import me.ele.newretail.muise.MuiseJsonEnhancer;
import me.ele.newretail.muise.MusePreloader;
import me.ele.newretail.muise.MuiseTranslationContainerActivity;
import me.ele.newretail.shop.bridge.XslInitializer;
import me.ele.newretail.shop.xsl.muise.MUSEleWVApi;
import me.ele.newretail.utils.RetailConfig;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.service.address.AddressService;

/**
 * The two declared string params are the ones startContainer reads and copies into the bundle.
 */
@RouterAlias(value = "eleme://muise_mini_product_page")
@Params({":S{_mus_tpl}", ":S{_ms_immersive_container}"})
@Route
public class MuiseMiniProductRoute implements Executor2 {

    // This is set at the start of every execute, before buildParams reads it, so the preload path
    // depends on that order.
    protected AddressService addressService;

    @Override
    public void execute(RouteRequest request) throws Exception {

        // An empty request string stops here, before any initialization and before any activity is
        // started.
        if (TextUtils.isEmpty(request.toString())) {
            return;
        }

        addressService = BaseApplication.getInstance(AddressService.class);
        // This map is passed down to attachStoreInfo and then buildParams, where its entries are
        // written over any query values with the same key.
        Map<String, Object> urlParams = new HashMap<>();
        if (RetailConfig.isMuisePreloadEnabled()) {
            attachStoreInfo(request, urlParams);
        }

        BaseApplication baseApplication = BaseApplication.get();
        Rainbow.init(AppUtils2.getVersionName(baseApplication), UTDevice.getUtdid(baseApplication), baseApplication);
        Rainbow.updateConfig();
        // The plugins are registered under fixed names on every execution of this route, before
        // the container opens.
        WVPluginManager.registerPlugin("MtopWVPlugin", MtopWVPlugin.class);
        WVPluginManager.registerPlugin("EleWVHybridAPI", MUSEleWVApi.class);
        XslInitializer.init(baseApplication);


        startContainer(request);
    }

    private void startContainer(RouteRequest request) {
        LeakWatcher.watchObject(this);
        // The container name may be missing; a null or empty value is stored as an empty string in
        // the bundle.
        String containerName = request.getString("_ms_immersive_container");
        Intent intent = new Intent(request.getContext(), MuiseTranslationContainerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("_mus_tpl", request.getString("_mus_tpl"));
        bundle.putString("_ms_immersive_container", TextUtils.isEmpty(containerName) ? "" : containerName);
        // The full original scheme travels under ltracker_original_scheme so the opened screen can
        // read it.
        bundle.putString("ltracker_original_scheme", request.toString());


        intent.putExtras(bundle);
        request.getContext().startActivity(intent);
    }

    private void attachStoreInfo(RouteRequest request, Map<String, Object> urlParams) {
        // A preload happens only when the request carries a non-empty store_id; otherwise no
        // parameters are built.
        if (StringUtils2.isNotEmpty(request.getString("store_id"))) {
            MusePreloader
                    .getInstance()
                    .preload(buildParams(request, urlParams));
        }
    }

    private JSONObject buildParams(final RouteRequest request, Map<String, Object> urlParams) {
        LeakWatcher.watchObject(this);

        JSONObject jsonParam = new JSONObject();

        // Index 0 is put as lat and index 1 as lng, so the returned array must hold at least two
        // values.
        double[] latAndLng = addressService.getLatLng();
        jsonParam.put("lat", latAndLng[0]);
        jsonParam.put("lng", latAndLng[1]);
        jsonParam.put("deviceId", Device.getAppUUID());
        // For example, from=home gives android.default.home, and a missing or empty from gives
        // android.default.default.
        jsonParam.put("bizChannel", "android.default." + (TextUtils.isEmpty(request.getString("from")) ? "default" : request.getString("from")));
        jsonParam.put("from", "native");
        jsonParam.put("livingShowChannel", "eleme");

        // Every query parameter is copied over the fixed keys above. For example, a from query
        // value replaces the value native that was set just before.
        Set<String> keys = request.getUri().getQueryParameterNames();

        if (!CollectionUtils2.isCollectionEmpty(keys)) {
            for (String key : keys) {
                jsonParam.put(key, request.getString(key));
            }
        }

        // With the cache switch on, the copied id is dropped when urlParams has wid or store_id.
        // After that, each urlParams entry overwrites the key of the same name.
        if (RetailConfig.isShopDetailMuiseCacheEnabled()) {
            if (urlParams != null && urlParams.containsKey("wid")) {
                jsonParam.remove("id");
            }
            if (urlParams != null && urlParams.containsKey("store_id")) {
                jsonParam.remove("id");
            }
            if (urlParams != null) {
                Set<String> keySet = urlParams.keySet();
                if (keySet != null && keySet.size() > 0) {
                    for (String key : keySet) {
                        jsonParam.put(key, urlParams.get(key));
                    }
                }
            }
        }

        // The enhancer works on jsonParam itself, and that same object is returned.
        MuiseJsonEnhancer.enhance(jsonParam);

        return jsonParam;
    }

}
