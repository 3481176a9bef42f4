/*
 * Wraps an advertising SDK singleton so callers can register, refresh, force-refresh and
 * unregister CPM ad slots grouped under a namespace. The register and update paths build request
 * parameters from the given epids plus base args (area name, Android id, oaid), merged with caller
 * args. Registration attaches a CpmUpdateListener that turns SDK results into CpmAdItem maps for a
 * CpmAdCallback. The register, update and force-update entry points are static synchronized on the
 * class, so calls to them from different threads run one at a time. buildRequestArgs and
 * toCpmAdvertise are separate helpers: one builds a flat request map, the other maps a raw
 * response object.
 */
package me.ele.o2oads.cpm;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.o2o.ad.O2OAdvertising;
import com.o2o.ad.cpm.CpmAdvertise;
import com.o2o.ad.cpm.IO2OCpmAd;
import com.o2o.ad.cpm.O2OCpmAdConfig;
import com.o2o.ad.cpm.O2OCpmAdUpdateListener;
import com.o2o.ad.global.Global;
import com.o2o.ad.net.pojo.response.O2OCpmAd;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.utils.DeviceInfo2;
import me.ele.o2oads.support.DebugUtil2;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

/**
 * 内部动态投放广告provider, 对接口层的抽象
 */
public class CpmAdProvider {

    private static final String TAG = "O2OCpmProvider";

    public static synchronized void registerAd(final Context context, final String namespace, final String epids,
                                               CpmAdConfigBuilder configBuilder, Map<String, String> extraArgs, final CpmAdCallback callback) {
        // Wraps the single epid string in a one-element array and passes extraArgs through
        // unchanged.
        registerAd(context, namespace, new String[]{epids}, configBuilder, extraArgs, callback);
    }

    public static synchronized void registerAd(final Context context, final String namespace, String[] epids,
                                               CpmAdConfigBuilder configBuilder, final CpmAdCallback callback) {
        // Passes null extraArgs, so the request carries only the base args.
        registerAd(context, namespace, epids, configBuilder, null, callback);
    }

    public static synchronized void registerAd(final Context context, final String namespace, String[] epids,
                                               CpmAdConfigBuilder configBuilder, Map<String, String> extraArgs, final CpmAdCallback callback) {

        DebugUtil2.logInfoWithTag(TAG, Thread.currentThread().getName() + "[---register:\t" + namespace);

        O2OAdvertising cpmAdvertising = O2OAdvertising.instance();

        // configBuilder must be non-null because it is dereferenced here; the same builder is also
        // handed to the listener.
        O2OCpmAdConfig config = configBuilder.getConfig();

        // Each registration creates its own listener, which holds the callback strongly, and the
        // SDK reports results for this namespace to it.
        cpmAdvertising.registerCpmAdvertise(context, namespace, new
                CpmUpdateListener(namespace, configBuilder, callback), config, buildInitParams(epids, extraArgs));
    }

    private static JSONObject buildExtJson(Map<String, String> extraArgs) {
        JSONObject result = new JSONObject();
        return result;
    }

    /**
     * The "cityId" key carries the area name, not a numeric id. Provider args are copied last, so
     * they override base keys: {"oaid":"x"} yields oaid "x".
     */
    public static Map<String, String> buildBaseArgs(Map<String, String> providerArgs) {
        AddressService addressService = BaseApplication.getInstance(AddressService.class);

        Map<String, String> requestArgs = new HashMap<>();
        requestArgs.put("cityId", addressService.getAreaName());
        requestArgs.put("androidId", me.ele.o2oads.support.DeviceInfo2.getAndroidId());

        // The Android id comes from the support package's DeviceInfo2 and the oaid from the base
        // utils one; both are fully qualified here.
        String oaid = me.ele.base.utils.DeviceInfo2.getOaid(BaseApplication.get());
        DebugUtil2.logInfo("oaid:\t" + oaid);
        requestArgs.put("oaid", oaid);

        if (providerArgs != null) {
            requestArgs.putAll(providerArgs);
        }
        return requestArgs;
    }

    private static IO2OCpmAd.RequestParams buildInitParams(String[] epids, Map<String, String> providerArgs) {
        // Differs from buildUpdateParams only in using the init request type and in not extracting
        // "scene".
        IO2OCpmAd.RequestParams requestParams = IO2OCpmAd.RequestParams.buildRequestOnInit(epids);
        requestParams.args = buildBaseArgs(providerArgs);
        return requestParams;
    }

    private static IO2OCpmAd.RequestParams buildUpdateParams(String[] epids, Map<String, String> providerArgs) {
        IO2OCpmAd.RequestParams params = IO2OCpmAd.RequestParams.buildRequestOnNormalUpdate(epids);

        // "scene" is removed from the caller's own map, so it lands in params.scene and not in
        // args, and the map must be mutable. Example: {"scene":"home","k":"v"} gives scene "home",
        // with k plus the base keys in args.
        if (providerArgs != null && providerArgs.containsKey("scene")) {
            params.scene = providerArgs.remove("scene");
        }

        params.args = buildBaseArgs(providerArgs);
        return params;
    }

    public static synchronized void updateAd(String namespace, String[] epids, Map<String, String>
            providerArgs) {
        DebugUtil2.logInfoWithTag(TAG, Thread.currentThread().getName() + "[---update:\t" + namespace);

        O2OAdvertising.instance().updateCpmAdvertises(namespace, buildUpdateParams(epids, providerArgs));
    }

    public static synchronized void updateAd(String namespace, String epid, Map<String, String>
            providerArgs) {
        updateAd(namespace, new String[]{epid}, providerArgs);
    }

    public static synchronized void forceUpdateAd(String namespace, String epid, Map<String, String> providerArgs) {
        forceUpdateAd(namespace, new String[]{epid}, providerArgs);
    }

    public static synchronized void forceUpdateAd(String namespace, String[] epids, Map<String, String> providerArgs) {

        DebugUtil2.logInfoWithTag(TAG, Thread.currentThread().getName() + "[---forceUpdate:\t" + namespace);

        IO2OCpmAd.RequestParams requestParams = buildUpdateParams(epids, providerArgs);
        // Setting isForce is the only difference from updateAd.
        requestParams.isForce = true;
        O2OAdvertising.instance().updateCpmAdvertises(namespace, requestParams);
    }

    /**
     * A namespace counts as registered whenever the SDK returns a non-null advertise object for
     * it.
     */
    public static boolean isRegistered(String namespace) {
        return O2OAdvertising.instance().getRegistedCpmAdvertise(namespace) != null;
    }

    public static void unregisterAd(String namespace) {
        O2OAdvertising.instance().unregisterCpmAdvertise(namespace);
    }

    /**
     * Builds a flat request map: userId, cityId, app_version, epids as a JSON array string, ext as
     * a JSON object string, and from. Provider args are put last, so they overwrite any of these
     * top-level keys. Example: epids ["a","b"] gives epids "[\"a\",\"b\"]".
     */
    public static Map<String, String> buildRequestArgs(Collection<String> epids, Map<String, String>
            providerArgs, Map<String, String> extraArgs) {
        Map<String, String> requestArgs = new HashMap<>();

        Map<String, String> baseArgs = buildBaseArgs(extraArgs);

        AccountFacade accountFacade =  BaseApplication.getInstance(AccountFacade.class);
        requestArgs.put("userId", accountFacade.getUserId());
        // cityId is removed from the base args, so it appears only at the top level and not inside
        // ext.
        requestArgs.put("cityId", baseArgs.remove("cityId"));
        requestArgs.put("app_version", Global.getVersionName());
        JSONArray array = new JSONArray();
        array.addAll(epids);
        requestArgs.put("epids", array.toJSONString());
        JSONObject ext = new JSONObject();
        // 场景id，写死cs
        ext.put("scene", "cs");
        // The base args (device ids plus extraArgs) go in after scene, so an extraArgs "scene"
        // replaces "cs".
        ext.putAll(baseArgs);
        requestArgs.put("ext", ext.toJSONString());
        // 保留的参数，写死为o2oads
        requestArgs.put("from", "o2oads");

        if (providerArgs != null) {
            requestArgs.putAll(providerArgs);
        }
        return requestArgs;
    }

    /**
     * Adapts SDK update events to CpmAdCallback for one namespace.
     */
    public static class CpmUpdateListener implements O2OCpmAdUpdateListener {
        CpmAdConfigBuilder builder;
        CpmAdCallback callback;
        WeakReference<CpmAdCallback> ref;
        String namespace;

        public CpmUpdateListener(String namespace, CpmAdConfigBuilder builder, CpmAdCallback callback) {
            this.callback = callback;
            this.builder = builder;
            this.namespace = namespace;
        }

        @Override
        public void onUpdateFinished(Map<String, CpmAdvertise> adMap, boolean isFromCache) {
            DebugUtil2.logInfoWithTag(TAG, Thread.currentThread().getName() + "[---onUpdateFinished:\t" + namespace + ", " + adMap + ", " + isFromCache);
            // Without a callback, results are dropped after logging.
            if (callback == null) {
                return;
            }
            Map<String, CpmAdItem> adMap2 = new HashMap<>();
            if (adMap != null) {
                Set<Map.Entry<String, CpmAdvertise>> entrySet = adMap.entrySet();
                for (Map.Entry<String, CpmAdvertise> entry : entrySet) {
                    CpmAdItem ad = new CpmAdItem(entry.getValue());
                    // Copies the pid into the item's ext map, so consumers that read only ext
                    // still get the slot id.
                    ad.getExt().put("pid", ad.getPid());
                    adMap2.put(entry.getKey(), ad);
                    DebugUtil2.logInfoWithTag(TAG, ad.getPid() + ", " + ad.getImageUrl());
                }
            }
            // The callback is still called when adMap is null or empty, and in that case it
            // receives an empty map.
            callback.onAdsUpdated(adMap2, isFromCache);
        }

        @Override
        public void onUpdateFinished(Map<String, CpmAdvertise> adMap) {
            // do nothing
        }

        @Override
        public void onUpdateFailed(String code, String msg) {
            DebugUtil2.logInfoWithTag(TAG, Thread.currentThread().getName() + "[---onUpdateFailed:\t" + namespace + ", " + code + ", " + msg);
            if (callback != null) {
                callback.onAdsUpdateFailed(code, msg);
            }
        }
    }

    public static CpmAdvertise toCpmAdvertise(O2OCpmAd ad) {
        CpmAdvertise cpmAd = new CpmAdvertise();
        cpmAd.clickUrl = ad.targeturl;
        cpmAd.pid = ad.epid;
        cpmAd.imageUrl = ad.creativelink;
        cpmAd.creativeExt = ad.creativeExt;
        cpmAd.ext = ad.ext;
        try {
            // A non-numeric or null cachetime throws NumberFormatException, which is caught, so
            // cachetime falls back to 0.
            cpmAd.cachetime = Long.parseLong(ad.cachetime);
        } catch (NumberFormatException e) {
            cpmAd.cachetime = 0;
        }
        cpmAd.expo = ad.expo;
        return cpmAd;
    }
}
