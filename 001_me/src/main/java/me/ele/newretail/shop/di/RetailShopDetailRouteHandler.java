/*
 * Handles the retail shop detail deep link by prefetching shop data and then re-launching the same
 * request on an internal route. execute runs four steps in order: it collects the query parameters
 * (only when the Muise cache flag is on), passes a built JSON request to ShopDetailRepository,
 * initializes the SDKs once, and rewrites the URI to the internal host. The id-key helpers decide
 * whether the link's "id" is treated as "wid" or "store_id", and buildRequestParams uses that
 * choice to reshape the request body. The injected AddressManager supplies the coordinates for
 * that body.
 */
package me.ele.newretail.shop.di;

import android.net.Uri;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.mtop.wvplugin.MtopWVPlugin;
import com.taobao.search.rainbow.Rainbow;
import com.ut.device.UTDevice;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import me.ele.base.BaseApplication;
import me.ele.base.ObjectWatcherUtils;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.SharedPreUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.foundation.Device;
import me.ele.jvsabtest.JarvisTools;
import me.ele.newretail.shop.data.ShopDetailRepository;
import me.ele.newretail.shop.xsl.ShopDataCache;
import me.ele.newretail.shop.xsl.ShopInitializer;
import me.ele.newretail.shop.xsl.muise.MUSEleWVApi;
import me.ele.newretail.utils.RetailConfig;
import me.ele.newretail.utils.ServiceFlagHelper;
import me.ele.router.RouteHandler;
import me.ele.router.Routable;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.router.scheme.SchemeRequest;
import me.ele.service.address.AddressManager;

import mtopsdk.mtop.domain.EnvModeEnum;

@Routable
@RouterAlias("eleme://retail_shop_detail")
public class RetailShopDetailRouteHandler implements RouteHandler {
    private static final String DETAIL_URL = "eleme://retail_shop_detail";
    private static final String INTERNAL_HOST = "retail_shop_internal";
    private static final String INTERNAL_URL = "eleme://retail_shop_internal";
    /**
     * When AndroidInstantRuntime reports support for a method's ID, that method hands its whole
     * call to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Guards initSdks so that the SDK setup runs at most once per handler instance. It is set
     * before the setup calls run.
     */
    private boolean initialized;
    @Inject
    protected AddressManager shopService;

    static {
        ReportUtil.addClassCallTime(-1182757457);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override // me.ele.router.RouteHandler
    public void execute(UriRequest uriRequest) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17808")) {
            ipChange.ipc$dispatch("17808", new Object[]{this, uriRequest});
        } else if (uriRequest != null) {
            // Stays empty unless the cache flag is on, so recordShopParams then relies only on an
            // explicit store_id.
            Map<String, Object> hashMap = new HashMap<>();
            if (RetailConfig.isShopDetailMuiseCacheEnabled()) {
                hashMap = collectQueryParams(uriRequest);
            }
            // Data is prefetched before the redirect, so the repository already has the request
            // when the internal page starts.
            recordShopParams(uriRequest, hashMap);
            initSdks();
            redirectToInternal(uriRequest);
        }
    }

    private void initMtopDefaults(@NonNull UriRequest uriRequest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17909")) {
            ipChange.ipc$dispatch("17909", new Object[]{this, uriRequest});
            return;
        }
        try {
            // Writes all three defaults only when the method key is empty, so values that are
            // already stored are kept.
            if (StringUtils2.isEmpty(SharedPreUtil.getString("retail_shop_detail_method", uriRequest.getContext()))) {
                SharedPreUtil.putString("retail_shop_detail_method", "mtop.venus.ShopResourceService.getShopResource", BaseApplication.get());
                SharedPreUtil.putString("retail_shop_detail_version", "1.4", BaseApplication.get());
                SharedPreUtil.putString("retail_shop_detail_host", "shop-api.example", BaseApplication.get());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Copies the query parameters; "id" is stored under "wid" or "store_id" when the request calls for it.
    private Map<String, Object> collectQueryParams(UriRequest uriRequest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17857")) {
            return (Map) ipChange.ipc$dispatch("17857", new Object[]{this, uriRequest});
        }
        // Returns an empty map when the link has no "id" or when reading it throws. Example:
        // ?id=42&sku_id=7 becomes {wid=42, sku_id=7}.
        HashMap hashMap = new HashMap();
        try {
            if (uriRequest.hasQueryParameter("id")) {
                Uri uri = uriRequest.getUri();
                Set<String> queryParameterNames = uri.getQueryParameterNames();
                if (queryParameterNames != null) {
                    for (String str : queryParameterNames) {
                        String key = str;
                        if ("id".equals(str)) {
                            String resolveIdKey = resolveIdKey(uriRequest);
                            if (StringUtils2.isNotEmpty(resolveIdKey)) {
                                key = resolveIdKey;
                            }
                        }
                        hashMap.put(key, uri.getQueryParameter(str));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    private String resolveIdKey(UriRequest uriRequest) {
        IpChange ipChange = $ipChange;
        // Returns "" if store_id is already in the query, "store_id" for a gray request, and "wid"
        // if id is non-empty with neither is_tao_gray nor is_tao_param present. Example: ?id=42
        // gives "wid", ?id=42&is_tao_gray=1 gives "store_id", and ?id=42&is_tao_gray=0 gives "".
        return AndroidInstantRuntime.support(ipChange, "17849") ? (String) ipChange.ipc$dispatch("17849", new Object[]{this, uriRequest}) : !uriRequest.hasQueryParameter("store_id") ? isGrayRequest(uriRequest) ? "store_id" : (!uriRequest.hasQueryParameter("id") || !StringUtils2.isNotEmpty(uriRequest.getString("id")) || uriRequest.hasQueryParameter("is_tao_gray") || uriRequest.hasQueryParameter("is_tao_param")) ? "" : "wid" : "";
    }

    private boolean isGrayRequest(UriRequest uriRequest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17887")) {
            return ((Boolean) ipChange.ipc$dispatch("17887", new Object[]{this, uriRequest})).booleanValue();
        } else if (!uriRequest.hasQueryParameter("id") || !StringUtils2.isNotEmpty(uriRequest.getString("id")) || ((!uriRequest.hasQueryParameter("is_tao_gray") || uriRequest.getInt("is_tao_gray", 0) != 1) && (!uriRequest.hasQueryParameter("is_tao_param") || uriRequest.getInt("is_tao_param", 0) != 1))) {
            return false;
        } else {
            return true;
        }
    }

    private void recordShopParams(UriRequest uriRequest, Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17899")) {
            ipChange.ipc$dispatch("17899", new Object[]{this, uriRequest, map});
        } else if (ShopDetailRepository.getInstance().isAvailable()) {
            // An explicit store_id is always sent. Otherwise the request is sent only when the
            // cache flag is on and collectQueryParams produced a non-empty wid or store_id.
            if (StringUtils2.isNotEmpty(uriRequest.getString("store_id"))) {
                ShopDetailRepository.getInstance().onData(buildRequestParams(uriRequest, map));
            } else if (RetailConfig.isShopDetailMuiseCacheEnabled() && ((map.containsKey("wid") && StringUtils2.isNotEmpty(String.valueOf(map.get("wid")))) || (map.containsKey("store_id") && StringUtils2.isNotEmpty(String.valueOf(map.get("store_id")))))) {
                ShopDetailRepository.getInstance().onData(buildRequestParams(uriRequest, map));
            }
        }
    }

    /**
     * synchronized, so concurrent route executions cannot both pass the initialized check.
     */
    public synchronized void initSdks() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17871")) {
            ipChange.ipc$dispatch("17871", new Object[]{this});
        } else if (!this.initialized) {
            this.initialized = true;
            BaseApplication baseApplication = BaseApplication.get();
            Rainbow.init(AppUtils2.getVersionName(baseApplication), UTDevice.getUtdid(baseApplication), baseApplication);
            Rainbow.updateConfig();
            WVPluginManager.registerPlugin("MtopWVPlugin", MtopWVPlugin.class);
            WVPluginManager.registerPlugin("EleWVHybridAPI", MUSEleWVApi.class);
            ShopInitializer.init(baseApplication);
        }
    }

    private void redirectToInternal(UriRequest uriRequest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17794")) {
            ipChange.ipc$dispatch("17794", new Object[]{this, uriRequest});
            return;
        }
        try {
            Uri uri = uriRequest.getUri();
            if (uri != null) {
                // Keeps the scheme and path, swaps the host for the internal one and drops the
                // query, which is rebuilt below.
                Uri.Builder authority = uri.buildUpon().clearQuery().authority(INTERNAL_HOST);
                // The PPE flag is added only in debuggable builds that point Mtop at the PREPARE
                // environment.
                if (AppUtils2.isDebuggable(uriRequest.getContext()) && MtopManager.getMtopInstance().getMtopConfig().envMode == EnvModeEnum.PREPARE) {
                    authority.appendQueryParameter("_FLAGS", "PPE");
                }
                for (String str : uri.getQueryParameterNames()) {
                    if (!isInternalParam(str)) {
                        if ("_mus_tpl".equals(str)) {
                            String musTemplateUrl = getMusTemplateUrl();
                            // The template parameter is replaced only when the service flag is on
                            // and the experiment supplied a URL. Otherwise the loop falls through
                            // and the original value is copied.
                            if (ServiceFlagHelper.isServiceFlagOn() && StringUtils2.isNotEmpty(musTemplateUrl)) {
                                authority.appendQueryParameter(str, musTemplateUrl);
                                continue;
                            }
                        }
                        authority.appendQueryParameter(str, uri.getQueryParameter(str));
                    }
                }
                SchemeRequest.createFromUri(uriRequest.getContext(), authority.build()).start();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallback when the URI is null or rebuilding fails: a plain text swap of the public
        // prefix for the internal one, which keeps every parameter.
        SchemeRequest.createFromString(uriRequest.getContext(), uriRequest.toString().replace(DETAIL_URL, INTERNAL_URL)).start();
    }

    private String getMusTemplateUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17828")) {
            return (String) ipChange.ipc$dispatch("17828", new Object[]{this});
        }
        try {
            // Reads the "url" value from the active "shop_sunset" experiment and returns it
            // URL-decoded. It returns "" when the key is missing, the value is empty or the lookup
            // throws.
            Map<String, Object> activatedExprimentByCode = JarvisTools.activatedExprimentByCode("shop_sunset", new ArrayMap(1));
            if (activatedExprimentByCode.containsKey("url")) {
                String valueOf = String.valueOf(activatedExprimentByCode.get("url"));
                if (StringUtils2.isNotEmpty(valueOf)) {
                    return URLDecoder.decode(valueOf);
                }
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private JSONObject buildRequestParams(UriRequest uriRequest, Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17771")) {
            return (JSONObject) ipChange.ipc$dispatch("17771", new Object[]{this, uriRequest, map});
        }
        ObjectWatcherUtils.watchObject(this);
        JSONObject jSONObject = new JSONObject();
        // Index 0 is latitude and index 1 is longitude.
        double[] latLng = this.shopService.getLatLng();
        jSONObject.put("lat", Double.valueOf(latLng[0]));
        jSONObject.put("lng", Double.valueOf(latLng[1]));
        jSONObject.put("deviceId", Device.getAppUUID());
        // Example: from=home gives "android.default.home". A missing or empty from gives
        // "android.default.default".
        jSONObject.put("bizChannel", "android.default." + (TextUtils.isEmpty(uriRequest.getString("from")) ? "default" : uriRequest.getString("from")));
        jSONObject.put("from", "native");
        jSONObject.put("livingShowChannel", "eleme");
        Set<String> queryParameterNames = uriRequest.getUri().getQueryParameterNames();
        if (!CollectionUtils2.isEmpty(queryParameterNames)) {
            for (String str : queryParameterNames) {
                jSONObject.put(str, uriRequest.getString(str));
            }
        }
        // Values from the collected map overwrite same-named query keys, so the resolved wid or
        // store_id replaces the raw id.
        if (RetailConfig.isShopDetailMuiseCacheEnabled()) {
            if (map != null) {
                Set<String> keySet = map.keySet();
                if (keySet != null && keySet.size() > 0) {
                    for (String str2 : keySet) {
                        jSONObject.put(str2, map.get(str2));
                    }
                }
            }
            // With wid set, sku_id moves to venusSkuIds. Example: ?id=42&sku_id=7 ends with wid=42
            // and venusSkuIds=7 and has no id or sku_id.
            if (map != null && map.containsKey("wid")) {
                jSONObject.remove("id");
                if (jSONObject.containsKey("sku_id")) {
                    jSONObject.put("venusSkuIds", jSONObject.getString("sku_id"));
                    jSONObject.remove("sku_id");
                }
            }
            if (map != null && map.containsKey("store_id")) {
                jSONObject.remove("id");
            }
            // Runs after the wid branch, so it sees sku_id only if that branch left it in place. A
            // gray request resolves to store_id rather than wid, so its sku_id becomes itemId.
            if (isGrayRequest(uriRequest) && jSONObject.containsKey("sku_id")) {
                jSONObject.put("itemId", jSONObject.getString("sku_id"));
                jSONObject.remove("sku_id");
            }
        }
        // The finished body is stored in ShopDataCache before it is returned to the repository.
        ShopDataCache.setData(jSONObject);
        return jSONObject;
    }

    // Query keys that are not forwarded to the internal route.
    private boolean isInternalParam(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17878")) {
            return ((Boolean) ipChange.ipc$dispatch("17878", new Object[]{this, str})).booleanValue();
        } else if (StringUtils2.isEmpty(str)) {
            return false;
        } else {
            // The char stays at 65535 unless the hash and then equals match "etype" or "o2o", so
            // only those two keys return true.
            char c = 65535;
            int hashCode = str.hashCode();
            if (hashCode != 108332) {
                if (hashCode == 96851231 && str.equals("etype")) {
                    c = 0;
                }
            } else if (str.equals("o2o")) {
                c = 1;
            }
            if (c == 0 || c == 1) {
                return true;
            }
            return false;
        }
    }
}
