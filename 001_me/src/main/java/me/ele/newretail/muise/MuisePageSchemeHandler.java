package me.ele.newretail.muise;

import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.mtop.wvplugin.MtopWVPlugin;
import com.taobao.search.rainbow.Rainbow;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import me.ele.base.BaseApplication;
import me.ele.base.ObjectWatcherUtils;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.foundation.Device;
import me.ele.newretail.shop.xsl.ShopInitializer;
import me.ele.newretail.shop.xsl.muise.MUSEleWVApi;
import me.ele.newretail.utils.RetailConfig;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.router.scheme.SchemeRequest;
import me.ele.service.address.AddressManager;

@Routable
@RouterAlias("eleme://muise_page")
public class MuisePageSchemeHandler implements RouteHandler {
    private static final String DETAIL_SCHEME = "eleme://retail_shop_detail";
    private static final String INTERNAL_HOST = "retail_shop_internal";
    private static final String INTERNAL_SCHEME = "eleme://retail_shop_internal";
    private static transient IpChange $ipChange;
    /**
     * Supplies the latitude and longitude used by buildParams; it must be injected before a
     * preloading execute runs, or buildParams throws on the null field.
     */
    @Inject
    protected AddressManager shopService;

    static {
        ReportUtil.addClassCallTime(-597726007);
        ReportUtil.addClassCallTime(96549022);
    }

    /**
     * A null request does nothing. The preload step runs before initialization and forwarding, so
     * the shop data request is already issued when the internal page starts.
     */
    @Override // me.ele.router.RouteHandler
    public void execute(UriRequest uriRequest) throws Exception {
        IpChange ipChange2 = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange2, "17127")) {
            if (uriRequest != null) {
                HashMap<String, Object> hashMap = new HashMap<>();
                if (RetailConfig.isMuisePreloadEnabled()) {
                    addStoreParams(uriRequest, hashMap);
                }
                BaseApplication baseApplication = BaseApplication.get();
                // Rainbow is initialized with the app version name and UT device id before
                // updateConfig is asked to refresh its configuration.
                Rainbow.init(AppUtils2.getVersionName(baseApplication), UTDevice.getUtdid(baseApplication), baseApplication);
                Rainbow.updateConfig();
                // Both plugins are registered on every execution, before the forwarded page is
                // started and can call them.
                WVPluginManager.registerPlugin("MtopWVPlugin", MtopWVPlugin.class);
                WVPluginManager.registerPlugin("EleWVHybridAPI", MUSEleWVApi.class);
                ShopInitializer.init(baseApplication);
                // Forward the request to the internal page scheme
                SchemeRequest.createFromString(uriRequest.getContext(), uriRequest.toString().replace("muise_page", "muise_page_internal")).start();
                return;
            }
            return;
        }
        ipChange2.ipc$dispatch("17127", new Object[]{this, uriRequest});
    }

    /**
     * Only requests with a non-empty store_id trigger a preload; otherwise nothing is built or
     * sent.
     */
    private void addStoreParams(UriRequest uriRequest, Map<String, Object> map) {
        IpChange ipChange2 = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange2, "17132")) {
            if (StringUtils2.isNotEmpty(uriRequest.getString("store_id"))) {
                MuiseShopDataSource.getInstance().onData(buildParams(uriRequest, map));
                return;
            }
            return;
        }
        ipChange2.ipc$dispatch("17132", new Object[]{this, uriRequest, map});
    }

    /**
     * Builds the request body in three layers: fixed keys first, then every query parameter copied
     * over them, then the entries of map when the muise cache switch is on. Later puts win, so
     * with ?from=feed the body gets bizChannel android.default.feed and from becomes feed instead
     * of native. A missing from gives android.default.default.
     */
    private JSONObject buildParams(UriRequest uriRequest, Map<String, Object> map) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "17113")) {
            return (JSONObject) ipChange2.ipc$dispatch("17113", new Object[]{this, uriRequest, map});
        }
        ObjectWatcherUtils.watchObject(this);
        JSONObject jSONObject = new JSONObject();
        // getLatLng must return at least two values, with latitude at index 0 and longitude at
        // index 1.
        double[] latLng = this.shopService.getLatLng();
        jSONObject.put("lat", Double.valueOf(latLng[0]));
        jSONObject.put("lng", Double.valueOf(latLng[1]));
        jSONObject.put("deviceId", Device.getAppUUID());
        jSONObject.put("bizChannel", "android.default." + (TextUtils.isEmpty(uriRequest.getString("from")) ? "default" : uriRequest.getString("from")));
        jSONObject.put("from", "native");
        jSONObject.put("livingShowChannel", "eleme");
        Set<String> queryParameterNames = uriRequest.getUri().getQueryParameterNames();
        if (!CollectionUtils2.isEmpty(queryParameterNames)) {
            for (String str : queryParameterNames) {
                jSONObject.put(str, uriRequest.getString(str));
            }
        }
        // A wid or store_id entry in map removes the id copied from the query before the map
        // entries are merged, and the map's keys then override query values of the same name.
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
        // The object is stored in MuiseGlobalParams and also returned to be sent; with preloading
        // on, MuiseShopDataSource.onData sets MuiseGlobalParams again with its own enriched
        // object.
        MuiseGlobalParams.setData(jSONObject);
        return jSONObject;
    }
}
