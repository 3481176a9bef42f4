/*
 * Handles the muise_mini_product_page route and opens MuiseTranslationContainerActivity. When
 * preloading is on and the request carries a store_id, buildParams first gathers the user's
 * coordinates, device id, channel values and every query parameter into one JSON object. That
 * object is stored in GlobalDataHolder and sent to MuiseDataLoader before the activity starts. The
 * search and WindVane setup runs in between. The template and immersive-container values named in
 * @Params reach the activity through its Intent extras.
 */
package me.ele.newretail.common;

import android.content.Intent;
import android.os.Bundle;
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
import me.ele.newretail.muise.GlobalDataHolder;
import me.ele.newretail.muise.MuiseDataLoader;
import me.ele.newretail.muise.MuiseTranslationContainerActivity;
import me.ele.newretail.shop.bridge.SearchAppInitializer;
import me.ele.newretail.shop.xsl.muise.MUSEleWVApi;
import me.ele.newretail.utils.RetailConfig;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;
import me.ele.service.address.AddressService;

@RouteAlias
@Params(value = {":S{_mus_tpl}", ":S{_ms_immersive_container}"})
@Route("eleme://muise_mini_product_page")
public class MuiseMiniProductHandler implements Action3 {
    private static transient IpChange $ipChange;
    protected AddressService addressService;

    @Override
    public void execute(Request2 request2) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4682")) {
            ipChange.ipc$dispatch("4682", new Object[]{this, request2});
        } else if (TextUtils.isEmpty(request2.toString())) {
        } else {
            // Reached only for a non-empty request string; an empty one ends execute with nothing
            // done. The service is looked up here because buildParams reads it, so this must stay
            // ahead of attachRetailParams.
            this.addressService = BaseApplication.getInstance(AddressService.class);
            HashMap<String, Object> hashMap = new HashMap<>();
            if (RetailConfig.isMuisePreloadEnabled()) {
                attachRetailParams(request2, hashMap);
            }
            BaseApplication baseApplication = BaseApplication.get();
            // These setup calls run on every route call, after any preload request has been sent
            // and before the activity is started.
            Rainbow.init(AppUtils2.getVersionName(baseApplication), UTDevice.getUtdid(baseApplication), baseApplication);
            Rainbow.updateConfig();
            WVPluginManager.registerPlugin("MtopWVPlugin", MtopWVPlugin.class);
            WVPluginManager.registerPlugin("EleWVHybridAPI", MUSEleWVApi.class);
            SearchAppInitializer.init(baseApplication);
            startMuiseActivity(request2);
        }
    }

    private void startMuiseActivity(Request2 request2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4690")) {
            ipChange.ipc$dispatch("4690", new Object[]{this, request2});
            return;
        }
        LifecycleUtils.watch(this);
        String string = request2.getString("_ms_immersive_container");
        Intent intent = new Intent(request2.getContext(), MuiseTranslationContainerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("_mus_tpl", request2.getString("_mus_tpl"));
        // A missing container value is stored as an empty string rather than null.
        bundle.putString("_ms_immersive_container", TextUtils.isEmpty(string) ? "" : string);
        // The whole incoming request string is passed along under this key.
        bundle.putString("ltracker_original_scheme", request2.toString());
        intent.putExtras(bundle);
        request2.getContext().startActivity(intent);
    }

    private void attachRetailParams(Request2 request2, Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4700")) {
            ipChange.ipc$dispatch("4700", new Object[]{this, request2, map});
        } else if (!StringUtils2.isNotEmpty(request2.getString("store_id"))) {
        } else {
            // Only requests with a non-empty store_id trigger the data request; any other request
            // continues with no preload.
            MuiseDataLoader.getInstance().requestData(buildParams(request2, map));
        }
    }

    private JSONObject buildParams(Request2 request2, Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4651")) {
            return (JSONObject) ipChange.ipc$dispatch("4651", new Object[]{this, request2, map});
        }
        LifecycleUtils.watch(this);
        JSONObject jSONObject = new JSONObject();
        // getLatLng is read as a two-element array: index 0 becomes lat and index 1 becomes lng.
        double[] latLng = this.addressService.getLatLng();
        jSONObject.put("lat", Double.valueOf(latLng[0]));
        jSONObject.put("lng", Double.valueOf(latLng[1]));
        jSONObject.put("deviceId", Device.getAppUUID());
        StringBuilder sb = new StringBuilder();
        sb.append("android.default.");
        // The channel is the from parameter with a fixed prefix. For example, from=home gives
        // android.default.home, and a missing or empty from gives android.default.default.
        sb.append(TextUtils.isEmpty(request2.getString("from")) ? "default" : request2.getString("from"));
        jSONObject.put("bizChannel", sb.toString());
        jSONObject.put("from", "native");
        jSONObject.put("livingShowChannel", "eleme");
        Set<String> queryParameterNames = request2.getUri().getQueryParameterNames();
        if (!CollectionUtils2.isEmpty(queryParameterNames)) {
            // Every query parameter is copied after the fixed fields, so a query key with the same
            // name overwrites them. A request with from=home ends with from set to home, not
            // native.
            for (String str : queryParameterNames) {
                jSONObject.put(str, request2.getString(str));
            }
        }
        // With the cache switch on, a map holding wid or store_id drops any id taken from the
        // query. Every map entry is then written last, so map values win over query values.
        if (RetailConfig.isShopDetailMuiseCacheEnabled()) {
            if (map != null && map.containsKey("wid")) {
                jSONObject.remove("id");
            }
            if (map != null && map.containsKey("store_id")) {
                jSONObject.remove("id");
            }
            if (map != null) {
                Set<String> keySet = map.keySet();
                if (keySet != null && keySet.size() > 0) {
                    for (String str2 : keySet) {
                        jSONObject.put(str2, map.get(str2));
                    }
                }
            }
        }
        // The same object is both kept in GlobalDataHolder and returned for MuiseDataLoader.
        GlobalDataHolder.setData(jSONObject);
        return jSONObject;
    }
}
