/*
 * Wraps the ad SDK's O2OAdvertising singleton to register, refresh and remove CPM ad slots by a
 * namespace string, and turns SDK results into app-level data. Registration takes its config from
 * a CpmAdConfigBuilder and attaches a CpmUpdateListener, which later wraps each CpmAdvertise in a
 * CpmAdData and hands the map to the caller's CpmAdListener. Init, normal and forced requests all
 * carry the argument map from buildCommonParams: the city id, device identifiers and any caller
 * extras. The register, update and forceUpdate methods are static synchronized, so they run one at
 * a time on the class lock.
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
import java.util.Iterator;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.DeviceInfo2;
import me.ele.o2oads.support.DebugLog;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

public class CpmProvider {

    private static final String TAG = "O2OCpmProvider";

    /**
     * Single-slot form: wraps the one id in a one-element array and forwards the extra map.
     */
    static synchronized public void register(Context paramContext, String paramString1, String paramString2, CpmAdConfigBuilder paramCpmAdConfigBuilder, Map<String, String> paramMap, CpmAdListener paramCpmAdListener)
    {
        registerWithParams(paramContext, paramString1, new String[] { paramString2 }, paramCpmAdConfigBuilder, paramMap, paramCpmAdListener);
    }

    /**
     * Array form with no extras, so the init request carries only the common parameters.
     */
    static synchronized public void register(Context paramContext, String paramString, String[] paramArrayOfString, CpmAdConfigBuilder paramCpmAdConfigBuilder, CpmAdListener paramCpmAdListener)
    {
        registerWithParams(paramContext, paramString, paramArrayOfString, paramCpmAdConfigBuilder, null, paramCpmAdListener);
    }

    static synchronized public void registerWithParams(Context paramContext, String paramString, String[] paramArrayOfString1, CpmAdConfigBuilder paramCpmAdConfigBuilder, Map<String, String> paramMap, CpmAdListener paramCpmAdListener)
    {
        DebugLog.infoWithTag(TAG, Thread.currentThread().getName() + "[---register:\t" + paramString);
        O2OCpmAdConfig o2OCpmAdConfig = paramCpmAdConfigBuilder.getConfig();
        // Sends an init-type request built from the slot ids plus common parameters; the listener
        // keeps the namespace only for its log lines.
        O2OAdvertising.instance().registerCpmAdvertise(paramContext, paramString, new CpmUpdateListener(paramString, paramCpmAdConfigBuilder, paramCpmAdListener), o2OCpmAdConfig, buildInitParams(paramArrayOfString1, paramMap));
    }

    private static JSONObject toJsonObject(Map<String, String> paramMap)
    {
        return new JSONObject();
    }

    /**
     * Later entries win: extMap is copied last, so a caller key such as cityId replaces the value
     * read from AddressService. A null extMap yields just the four city and device entries.
     */
    public static Map<String, String> buildCommonParams(Map<String, String> extMap) {
        AddressService addressManager = BaseApplication.getInstance(AddressService.class);
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("cityId", addressManager.getCityId());
        paramMap.put("imei", me.ele.o2oads.support.DeviceInfo2.getDeviceId());
        paramMap.put("androidId", me.ele.o2oads.support.DeviceInfo2.getAndroidId());
        String oaid = DeviceInfo2.getOaid(BaseApplication.get());
        DebugLog.info("oaid:\t" + oaid);
        paramMap.put("oaid", oaid);
        if (extMap != null) {
            paramMap.putAll(extMap);
        }

        return paramMap;
    }

    private static IO2OCpmAd.RequestParams buildInitParams(String[] paramArrayOfString, Map<String, String> paramMap)
    {
        IO2OCpmAd.RequestParams requestParams = IO2OCpmAd.RequestParams.buildRequestOnInit(paramArrayOfString);
        requestParams.args = buildCommonParams(paramMap);
        return requestParams;
    }

    /**
     * Differs from the init builder in request type and in pulling a scene out of the extras.
     */
    private static IO2OCpmAd.RequestParams buildUpdateParams(String[] paramArrayOfString, Map<String, String> paramMap)
    {
        IO2OCpmAd.RequestParams requestParams = IO2OCpmAd.RequestParams.buildRequestOnNormalUpdate(paramArrayOfString);
        // The scene key is removed from the caller's own map, not a copy, so it goes to
        // requestParams.scene and not into args; a map passed as {scene: home, k: v} is left
        // holding only k.
        if (paramMap != null && paramMap.containsKey("scene")) {
            String scene = paramMap.remove("scene");
            requestParams.scene = scene;
        }
        requestParams.args = buildCommonParams(paramMap);
        return requestParams;
    }

    static synchronized public void update(String paramString, String[] paramArrayOfString, Map<String, String> paramMap) {
        DebugLog.infoWithTag(TAG, Thread.currentThread().getName() + "[---update:\t" + paramString);
        O2OAdvertising.instance().updateCpmAdvertises(paramString, buildUpdateParams(paramArrayOfString, paramMap));
    }

    static synchronized public void update(String paramString1, String paramString2, Map<String, String> paramMap)
    {
        update(paramString1, new String[] { paramString2 }, paramMap);
    }

    static synchronized public void forceUpdate(String paramString1, String paramString2, Map<String, String> paramMap)
    {
        forceUpdate(paramString1, new String[] { paramString2 }, paramMap);
    }

    static synchronized public void forceUpdate(String paramString, String[] paramArrayOfString, Map<String, String> paramMap)
    {
        DebugLog.infoWithTag(TAG, Thread.currentThread().getName() + "[---forceUpdate:\t" + paramString);
        IO2OCpmAd.RequestParams requestParams = buildUpdateParams(paramArrayOfString, paramMap);
        // The only difference from update is this flag, set before the request is sent.
        requestParams.isForce = true;
        O2OAdvertising.instance().updateCpmAdvertises(paramString, requestParams);
    }

    static public boolean isRegistered(String paramString)
    {
        // A null lookup from the SDK means no advertise is registered under this namespace.
        return (O2OAdvertising.instance().getRegistedCpmAdvertise(paramString) != null);
    }

    static public void unregister(String paramString)
    {
        O2OAdvertising.instance().unregisterCpmAdvertise(paramString);
    }

    /**
     * Builds a flat query map: paramMap2 goes through buildCommonParams, cityId is lifted to the
     * top level, and the rest of the common map is nested as JSON text under ext. For example,
     * paramCollection [a, b] gives epids the text ["a","b"].
     */
    static public Map<String, String> buildQueryParams(Collection<String> paramCollection, Map<String, String> paramMap1, Map<String, String> paramMap2) {
        Map<String, String> paramMap = new HashMap<String, String>();
        Map<String, String> map1 = buildCommonParams(paramMap2);
        paramMap.put("userId", BaseApplication.getInstance(AccountFacade.class).getUserId());
        paramMap.put("cityId", map1.remove("cityId"));
        paramMap.put("app_version", Global.getVersionName());
        JSONArray jSONArray = new JSONArray();
        jSONArray.addAll(paramCollection);
        paramMap.put("epids", jSONArray.toJSONString());
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("scene", "cs");
        // Copied after scene is set, so a scene key in paramMap2 replaces cs inside ext.
        jSONObject.putAll((Map)map1);
        paramMap.put("ext", jSONObject.toJSONString());
        paramMap.put("from", "o2oads");
        // Applied last, so paramMap1 can overwrite any top-level key, including userId or from.
        if (paramMap1 != null)
            paramMap.putAll(paramMap1);
        return paramMap;
    }

    /**
     * Bridges SDK update callbacks to a CpmAdListener; with a null callback, the failure method
     * and the two-argument finish method only log.
     */
    static public class CpmUpdateListener implements O2OCpmAdUpdateListener {
        CpmAdConfigBuilder builder;
        CpmAdListener callback;
        WeakReference<CpmAdListener> ref;
        String namespace;

        public CpmUpdateListener(String param1String, CpmAdConfigBuilder param1CpmAdConfigBuilder, CpmAdListener param1CpmAdListener) {
            this.callback = param1CpmAdListener;
            this.builder = param1CpmAdConfigBuilder;
            this.namespace = param1String;
        }

        public void onUpdateFailed(String param1String1, String param1String2) {
            DebugLog.infoWithTag(TAG, Thread.currentThread().getName() + "[---onUpdateFailed:\t" + this.namespace + ", " + param1String1 + ", " + param1String2);
            if (this.callback != null)
                this.callback.onEvent(param1String1, param1String2);
        }

        public void onUpdateFinished(Map<String, CpmAdvertise> param1Map) {}

        /**
         * Each SDK entry is wrapped in a CpmAdData under the same key; a null map still delivers
         * an empty map, and the boolean is passed through unchanged.
         */
        public void onUpdateFinished(Map<String, CpmAdvertise> param1Map, boolean param1Boolean) {
            DebugLog.infoWithTag(TAG, Thread.currentThread().getName() + "[---onUpdateFinished:\t" + this.namespace + ", " + param1Map + ", " + param1Boolean);
            if (this.callback == null)
                return;
            HashMap hashMap = new HashMap();
            if (param1Map != null) {
                Iterator<Map.Entry<String, CpmAdvertise>> iterator = param1Map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = iterator.next();
                    CpmAdData cpmAdData = new CpmAdData((CpmAdvertise) entry.getValue());
                    cpmAdData.getExt().put("pid", cpmAdData.getPid());
                    hashMap.put(entry.getKey(), cpmAdData);
                    DebugLog.infoWithTag(TAG, cpmAdData.getPid() + ", " + cpmAdData.getImageUrl());
                }
            }
            this.callback.onAdsLoaded(hashMap, param1Boolean);
        }
    }

    /**
     * Maps an SDK response ad onto a CpmAdvertise field by field: targeturl to clickUrl, epid to
     * pid, creativelink to imageUrl.
     */
    public static CpmAdvertise toCpmAdvertise(O2OCpmAd cpmAd) {
        CpmAdvertise cpmAdvertise = new CpmAdvertise();
        cpmAdvertise.clickUrl = cpmAd.targeturl;
        cpmAdvertise.pid = cpmAd.epid;
        cpmAdvertise.imageUrl = cpmAd.creativelink;
        cpmAdvertise.creativeExt = cpmAd.creativeExt;
        cpmAdvertise.ext = cpmAd.ext;
        // cachetime arrives as a string; "300" becomes 300, while a non-numeric or null value
        // makes parseLong throw NumberFormatException and falls back to 0.
        try {
            cpmAdvertise.cachetime = Long.parseLong(cpmAd.cachetime);
        } catch (NumberFormatException e) {
            cpmAdvertise.cachetime = 0L;
        }
        cpmAdvertise.expo = cpmAd.expo;
        return cpmAdvertise;
    }
}
