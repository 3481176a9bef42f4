/*
 * Wraps the O2O advertising SDK's CPM ad API behind static calls keyed by a namespace. register
 * reads the namespace, an optional city id and a pid array from a JSON object, and stores the
 * caller's callback under that namespace. It then either registers the namespace with the SDK
 * along with a listener and first-request params, or, if the SDK already knows the namespace, asks
 * it for a forced update. The listener looks the callback up by namespace, delivers the converted
 * ads or an error once, and then clears that slot. unregisterAll removes every stored namespace
 * from the SDK and empties the map.
 */
package me.ele.o2oads.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.o2o.ad.O2OAdvertising;
import com.o2o.ad.cpm.CpmAdvertise;
import com.o2o.ad.cpm.IO2OCpmAd;
import com.o2o.ad.cpm.O2OCpmAdConfig;
import com.o2o.ad.cpm.O2OCpmAdUpdateListener;
import com.o2o.ad.net.pojo.response.O2OCpmAd;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.service.address.AddressManager;

/**
 * Description:封装一层SDK的接口
 */
public class CpmAdManager {

    /**
     * Single shared instance; all static entry points route through it, so they share one callback
     * map.
     */
    private static final CpmAdManager INSTANCE = new CpmAdManager();

    /**
     * Maps each namespace to the callback waiting for its next result; a null value means that
     * result was already delivered.
     */
    private HashMap<String, CpmAdCallback> callbacks = new HashMap<>();

    public static void unregisterAll() {
        // Keys whose callback was already set to null are still in the map, so they are
        // unregistered too.
        for (String namespace : INSTANCE.callbacks.keySet()) {
            O2OAdvertising.instance().unregisterCpmAdvertise(namespace);
        }
        INSTANCE.callbacks.clear();
    }

    public static void register(JSONObject jo, CpmAdCallback callback) {
        INSTANCE.doRegister(jo, callback);
    }

    private void doRegister(JSONObject jo, CpmAdCallback callback) {
        // Missing input is ignored silently, and the callback is never invoked in that case.
        if (jo == null || callback == null) {
            return;
        }
        final String namespace = jo.getString("namespace");
        final String cityId = jo.getString("cityId");

        final JSONArray pids = jo.getJSONArray("pid");
        if (TextUtils.isEmpty(namespace)) {
            return;
        }
        // An absent or empty pid array also returns before the callback is stored, so nothing will
        // ever report back.
        if (pids == null || pids.size() <= 0) {
            return;
        }
        System.out.println(namespace + ", requestCpmApi_:\t" + pids);
        // Copies the pids into strings, e.g. [101, 102] becomes {"101", "102"}, and passes them to
        // whichever request is built below.
        final String[] args = new String[pids.size()];
        for (int i = 0; i < pids.size(); i++) {
            args[i] = pids.getString(i);
        }

        // 记录回调函数。
        callbacks.put(namespace, callback);

        // 该namespace是否已在SDK注册过
        if (O2OAdvertising.instance().getRegistedCpmAdvertise(namespace) == null) {
            // Only the first registration of a namespace creates a config and listener. Later
            // calls reuse that listener, which reads the map when results arrive, so the most
            // recently stored callback receives them.
            final O2OCpmAdConfig cpmAdConfig = new O2OCpmAdConfig();
            // 初始化时不加载SDK自身的缓存
            cpmAdConfig.isNeedLoadCacheOnInit = false;
            // 允许空广告
            cpmAdConfig.isAllowEmptyAd = true;

            // SDK的配置参数：不序列化缓存到本地。
            cpmAdConfig.isNeedSerializeCache = false;

            cpmAdConfig.isNeedRetryImageOnUpdate = false;
            cpmAdConfig.isNeedSerializeImage = false;

            // 首次拉取
            final O2OCpmAdUpdateListener l = new O2OCpmAdUpdateListener() {
                @Override
                public void onUpdateFinished(Map<String, CpmAdvertise> ads, boolean isCacheData) {
                    JSONArray cachedCpmAds = new JSONArray();

                    // Cache-sourced or null results produce an empty array, but the callback is
                    // still invoked.
                    if (!isCacheData && ads != null) {

                        for (CpmAdvertise ad : ads.values()) {
                            O2OCpmAd oad = new O2OCpmAd();
                            // cachetime becomes a string by concatenation, e.g. 300 becomes "300".
                            oad.cachetime = ad.cachetime + "";
                            oad.creativeExt = ad.creativeExt;
                            oad.creativelink = ad.imageUrl;
                            oad.epid = ad.pid;
                            oad.expo = ad.expo;
                            oad.ext = ad.ext;
                            oad.targeturl = ad.clickUrl;

                            cachedCpmAds.add(oad);
                        }
                    }

                    // Delivers once per stored callback: the slot is nulled afterwards, so a later
                    // update with no new register call reaches no one.
                    CpmAdCallback cb = callbacks.get(namespace);
                    if (cb != null) {
                        cb.onAdsLoaded(cachedCpmAds);
                        callbacks.put(namespace, null);
                    }
                }

                @Override
                public void onUpdateFailed(String code, String errorMsg) {
                    CpmAdCallback cb = callbacks.get(namespace);
                    if (cb != null) {
                        cb.onAdsFailed(code, errorMsg);
                        callbacks.put(namespace, null);
                    }
                }

                // This overload is empty, so updates reported through it reach no callback.
                @Override
                public void onUpdateFinished(Map<String, CpmAdvertise> ads) {

                }
            };
            O2OAdvertising.instance().registerCpmAdvertise(BaseApplication.get(), namespace, l, cpmAdConfig, buildInitRequest(args, cityId));
            // 首次拉取 end
        } else {
            // Sends an update request instead of registering again; the listener from the first
            // registration handles its result.
            O2OAdvertising.instance().updateCpmAdvertises(namespace, buildUpdateRequest(args, cityId));
        }
    }

    /**
     * Builds the extra request args with a single cityId entry; a null or empty cityId is replaced
     * by what AddressManager.getPhone returns.
     */
    private static Map<String, String> buildArgs(String cityId) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(cityId)) {
            final AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);
            cityId = addressManager.getPhone();
        }
        result.put("cityId", cityId);
        return result;
    }

    private static IO2OCpmAd.RequestParams buildInitRequest(String[] pids, String cityId) {
        final IO2OCpmAd.RequestParams requestParams = IO2OCpmAd.RequestParams.buildRequestOnInit(pids);
        requestParams.args = buildArgs(cityId);
        return requestParams;
    }

    private static IO2OCpmAd.RequestParams buildUpdateRequest(String[] pids, String cityId) {
        final IO2OCpmAd.RequestParams requestParams = IO2OCpmAd.RequestParams.buildRequestOnNormalUpdate(pids);
        // isForce is set only on updates, not on the initial request.
        requestParams.isForce = true;
        requestParams.args = buildArgs(cityId);
        return requestParams;
    }

    /**
     * Receives at most one result per register call: either the converted ad array, which may be
     * empty, or the SDK's error code and message.
     */
    public interface CpmAdCallback {
        void onAdsLoaded(JSONArray ads);

        void onAdsFailed(String errCode, String errMsg);
    }
}
