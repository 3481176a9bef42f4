/*
 * Wraps the O2O advertising SDK for ad exposure tracking, click tracking and third-party monitor
 * pings. init wires up SDK services, a route interceptor, Mist addon stubs and a local-broadcast
 * receiver that turns app-start and shop-open events into deep-link tracking. Exposure calls add
 * A/B parameters to the exposure URL and commit it through O2OAdvertising under a namespace,
 * sometimes also firing monitor URLs; clicks go through handleAdClickForClickid in the same way.
 * Monitor URLs arrive as JSON arrays and are fetched asynchronously on one shared OkHttpClient,
 * and each outcome is reported as a count event keyed by pid. All shared state is static: the
 * receiver and the HTTP client.
 */
package me.ele.o2oads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.MistCore;
import com.o2o.ad.O2OAdvertising;
import com.o2o.ad.utils.KeySteps;
import com.taobao.android.alispeed.AliSpeedLauncher;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppState;
import me.ele.base.BaseApplication;
import me.ele.base.RouteUtils;
import me.ele.base.stat.CountEvent;
import me.ele.base.stat.StatReporter;
import me.ele.base.utils.StringUtils2;
import me.ele.o2oads.cpm.CpmProvider;
import me.ele.o2oads.mist.FakeGifAddonNode;
import me.ele.o2oads.service.ImageDownloadService;
import me.ele.o2oads.service.LoginService;
import me.ele.o2oads.support.DebugLog;
import me.ele.o2oads.support.DeviceInfo2;

import me.ele.o2oads.support.LoggingCallback;
import me.ele.o2oads.support.UrlUtils2;
import me.ele.service.address.AddressManager;

import mtopsdk.xstate.XState;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AdTracker {

    /**
     * Key in an ad's baseInfo whose value trackAdClick passes to the SDK in the pid position.
     */
    public static final String o2oKey = "o2o";
    /**
     * Key in an ad's baseInfo whose value trackAdClick passes to the SDK as the click id.
     */
    public static final String etypeKey = "etype";

    private static final String logTag = AdTracker.class.getSimpleName();
    /**
     * Type values accepted by getLtrackerAdInfo; any other type yields an empty JSON object.
     */
    private static final String expType = "exp";
    private static final String clickType = "click";
    public static final String o2oAdsTag = "o2oAds";
    public static final String aliabKey = "aliab";


    /**
     * Builds a fresh map on each call from AddressManager and DeviceInfo2 values, so callers can
     * change it without affecting later calls.
     */
    private static Map<String, String> buildCommonParams() {
        AddressManager manager = BaseApplication.getInstance(AddressManager.class);
        Map<String, String> params = new HashMap<>();
        params.put("cityId", manager.getPhone());
        params.put("imei", DeviceInfo2.getImei());
        params.put("androidId", DeviceInfo2.getAndroidId());
        return params;
    }

    /**
     * Refreshes CPM data for the home middle banner and every slot id from AdConfig, using the
     * common parameters.
     */
    public static void updateCpm() {
        CpmProvider.update(AdConfig.homeMiddleBannerAd, AdConfig.getAllSlotIds(), buildCommonParams());
    }

    /**
     * Call once at startup, before exposures or clicks are tracked, so the SDK already has its
     * image and login services and the deep-link receiver is listening.
     */
    public static void init() {
        DebugLog.error("o2o ads init");
        RouteUtils.addInterceptor(new ClickInterceptor());
        O2OAdvertising.instance().registerService(new ImageDownloadService());
        O2OAdvertising.instance().registerService(new LoginService());
        KeySteps.setDebug(AppState.isDebugMode);
        // Both addon nodes are registered by class name, so Mist resolves the implementation only
        // when a template uses the tag.
        MistCore.registerAddonNodeStub("ELEMEDIA_PLAYERVIEW_TAG", "me.ele.warlock.o2oplayer.adon.PlayerAddonImpl");
        MistCore.registerAddonNodeStub("brand-gif-view", FakeGifAddonNode.class.getName());
        registerDeepLinkReceiver();
    }


    /**
     * Unregisters the same static receiver instance that registerDeepLinkReceiver registered,
     * which is what lets LocalBroadcastManager find and remove it.
     */
    public static void unregisterDeepLinkReceiver() {
        DebugLog.infoWithTag("TrackDeepLink","---unregistDP\t"+deepLinkReceiver);
        LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(deepLinkReceiver);
    }

    /**
     * One filter covers both actions, so a single receiver handles app-start and shop-open
     * broadcasts.
     */
    private static void registerDeepLinkReceiver() {
        DebugLog.infoWithTag("TrackDeepLink","---registDP\t"+deepLinkReceiver);
        IntentFilter intentFilter = new IntentFilter(AdConfig.appStartEvent);
        intentFilter.addAction(AdConfig.shopOpenEvent);
        LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(deepLinkReceiver, intentFilter);
    }

    /**
     * Static and created at class initialisation, so it already exists before init or
     * unregisterDeepLinkReceiver can run; it maps app start to deep-link type "1" and shop open to
     * "2", and ignores any other action.
     */
    private static BroadcastReceiver deepLinkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // The scheme extra may be absent, in which case null is passed on to
                // ViewTracker.trackDeepLink.
                String scheme = intent.getStringExtra("scheme");
                DebugLog.errorWithTag("TrackDeepLink", "onReceive:\t" + action + ", " + scheme);
                if (AdConfig.appStartEvent.equals(action)) {
                    ViewTracker.trackDeepLink("1", scheme);
                } else if (AdConfig.shopOpenEvent.equals(action)) {
                    ViewTracker.trackDeepLink("2", scheme);
                }
            }
        }
    };


    /**
     * Returns whatever status string the SDK commit produces; exposeAndReportPid compares it with
     * "COMMITED".
     */
    public static String trackExposure(String url, String namespace) {
        url = UrlUtils2.addAbTestParam(url);
        String result = O2OAdvertising.instance().buildIfsExposure(url).withArgNamespace(namespace).commit();
        // The pid is parsed from the URL only for debug logging, and a malformed URL is caught so
        // logging never stops the exposure that has already been committed.
        if (AppState.isDebugMode) {
            String pid = null;
            try {
                pid = Uri.parse(url).getQueryParameter("pid");
            } catch (Exception e) {
                e.printStackTrace();
            }
            DebugLog.infoWithTag("o2o_sdk_ads_expo", "expo pid:\t" + pid + ", result:\t" + result + ", \t" + url);
        }
        return result;
    }

    /**
     * Same as trackExposure except that the A/B parameters come from the caller's map instead of
     * the default ones.
     */
    public static String trackExposureWithParams(String url, String namespace, Map<String, Object> abParams) {
        url = UrlUtils2.addAbTestParams(url, abParams);
        String result = O2OAdvertising.instance().buildIfsExposure(url).withArgNamespace(namespace).commit();
        if (AppState.isDebugMode) {
            String pid = null;
            try {
                pid = Uri.parse(url).getQueryParameter("pid");
            } catch (Exception e) {
                e.printStackTrace();
            }
            DebugLog.infoWithTag("o2o_sdk_ads_expo", "expo pid:\t" + pid + ", result:\t" + result + ", \t" + url);
        }
        return result;
    }

    /**
     * Monitor URLs are sent before the exposure and do not depend on its result; a missing
     * namespace falls back to "ele_universal_ad", and an empty expo skips the SDK call entirely.
     */
    public static void trackAdExposure(JSONObject baseInfo, Map<String, Object> args) {
        if (baseInfo == null) {
            return;
        }
        String pid = baseInfo.getString("pid");
        String showMonitor = baseInfo.getString(AdConfig.showMonitorKey);
        if (!TextUtils.isEmpty(showMonitor)) {
            sendMonitorUrls(showMonitor, pid);
        }

        // Copies pidPre, mergeIndex and index into args so that they reach the exposure URL as A/B
        // parameters.
        copyIndexParams(baseInfo, args);

        String expo = baseInfo.getString("expo");
        String namespace = baseInfo.getString("namespace");
        if (TextUtils.isEmpty(namespace)) {
            namespace = "ele_universal_ad";
        }
        if (!TextUtils.isEmpty(expo)) {
            trackExposureWithParams(expo, namespace, args);
        }
    }

    /**
     * Fires click monitors first, then passes the o2o value as the pid and etype as the click id;
     * the SDK click is sent only when both are non-empty.
     */
    public static void trackAdClick(JSONObject baseInfo, Map<String, Object> args) {
        if (baseInfo == null) {
            return;
        }
        String pid = baseInfo.getString("pid");
        String clickMonitor = baseInfo.getString(AdConfig.clickMonitorKey);
        if (!TextUtils.isEmpty(clickMonitor)) {
            sendMonitorUrls(clickMonitor, pid);
        }

        copyIndexParams(baseInfo, args);

        String o2o = baseInfo.getString(o2oKey);
        String etype = baseInfo.getString(etypeKey);
        if (!TextUtils.isEmpty(o2o) && !TextUtils.isEmpty(etype)) {
            handleAdClickWithParams(o2o, etype, args);
        }
    }

    /**
     * The random part is in [100000, 999999], always six digits; for example, at millis
     * 1700000000000 with random 0.5 the rate is (0.5*9+1)*100000 = 550000, giving
     * O2O_I71700000000000550000.
     */
    public static String generateUuid(){
        int rate = (int) ((Math.random()*9+1) * 100000);
        String uuid = String.format("O2O_I7%d%d", System.currentTimeMillis(), rate);
        if (AppState.isDebugMode) {
            DebugLog.infoWithTag(logTag, "随机数UUID = " + uuid);
        }
        return uuid;
    }

    /**
     * Returns null for a null or empty adinfo and otherwise always a JSON string, which is "{}"
     * when the type is unknown or the chosen field is empty. The expo and o2o values must be
     * Strings, because the casts below are not guarded.
     */
    public static String getLtrackerAdInfo(String type, Map<String, Object> adinfo, String alscId) {
        JSONObject map = new JSONObject();
        if (adinfo == null || adinfo.isEmpty()) {
            return null;
        }
        if (AppState.isDebugMode) {
            DebugLog.infoWithTag(logTag, "getLtrackerAdInfo,adinfo = " + adinfo);
        }
        if (expType.equals(type)) {
            String expo = (String) adinfo.get("expo");
            if (StringUtils2.isNotEmpty(expo)) {
                map.put("ad_content", expo);
                // The alsc id goes under an exposure key or a click key depending on type, and
                // only when ad_content was also set.
                if (StringUtils2.isNotEmpty(alscId)) {
                    map.put("alsc_exp_id", alscId);
                }
            }
        } else if (clickType.equals(type)) {
            String o2o = (String) adinfo.get("o2o");
            if (StringUtils2.isNotEmpty(o2o)) {
                map.put("ad_content", o2o);
                if (StringUtils2.isNotEmpty(alscId)) {
                    map.put("alsc_clk_id", alscId);
                }
            }
        }
        if (AppState.isDebugMode) {
            DebugLog.infoWithTag(logTag, "getLtrackerAdInfo,map = " + map);
        }
        return map.toJSONString();
    }

    /**
     * Adds only keys that are present with a non-null value, so existing values in args are
     * overwritten only when baseInfo provides a replacement.
     */
    private static void copyIndexParams(JSONObject baseInfo, Map<String, Object> args) {
        if (args == null) {
            args = new JSONObject();
        }
        if (baseInfo.containsKey("pidPre") && baseInfo.get("pidPre") != null) {
            args.put("pidPre", baseInfo.get("pidPre"));
        }
        if (baseInfo.containsKey("mergeIndex") && baseInfo.get("mergeIndex") != null) {
            args.put("mergeIndex", baseInfo.get("mergeIndex"));
        }
        if (baseInfo.containsKey("index") && baseInfo.get("index") != null) {
            args.put("index", baseInfo.get("index"));
        }
    }

    /**
     * Missing url or actionType fields become empty strings, and any SDK exception is logged
     * rather than thrown to the caller.
     */
    public static void trackCpaAction(final JSONObject cpaActionInfo) {
        try {
            if (cpaActionInfo != null) {
                String url = StringUtils2.nullToEmpty(cpaActionInfo.getString("url"));
                String actionType = StringUtils2.nullToEmpty(cpaActionInfo.getString("actionType"));

                O2OAdvertising.instance().buildCpaEvent(url, actionType).commit();
            }
        } catch (Exception e) {
            DebugLog.infoWithTag("TrackDeepLink", "---cpaAction\t" + e.getMessage());
        }

    }

    /**
     * Reads the flag from AliSpeedLauncher on each call; nothing is cached here.
     */
    public static String getAliabFlag() {
        String s = AliSpeedLauncher.getAliabFlag(BaseApplication.get());
        if (AppState.isDebugMode) {
            System.out.println("AliSpeed o2oads getAliabFlag:\t" + s);
        }
        return s;
    }

    /**
     * Adds the aliab flag to core.extraInfo of the given JSON; returns the input unchanged on failure.
     */
    public static String appendAliabFlag(String result) {
        // Changes the result only when core.extraInfo exists as a JSON string. A null or non-JSON
        // input, or an unparsable extraInfo, throws inside the try and the input is returned as it
        // was.
        try {
            JSONObject resultObj = JSON.parseObject(result);
            JSONObject core = resultObj.getJSONObject("core");
            if (core != null) {
                String extraInfo = core.getString("extraInfo");
                if (extraInfo != null) {
                    JSONObject extraInfoObj = JSON.parseObject(extraInfo);
                    extraInfoObj.put(aliabKey, getAliabFlag());
                    // extraInfo is written back as a string, not as a nested object, which keeps
                    // the type it had on input.
                    core.put("extraInfo", extraInfoObj.toJSONString());
                    result = resultObj.toJSONString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null map means no monitor URLs, so only the exposure is sent.
     */
    public static void exposeWithShowMonitor(String url, Map<String, String> show, String namespace) {
        exposeAndReportPid(url, show == null ? null : show.get("showMonitor"), namespace);
    }

    public static String exposeAndReportPid(String url, String showMonitorUrl, String namespace) {
        String result = trackExposure(url, namespace);
        // Monitors fire only when the SDK reports the exposure as committed, unlike
        // trackAdExposure, which sends them unconditionally.
        if ("COMMITED".equals(result)) {
            sendMonitorUrls(showMonitorUrl, Uri.parse(url).getQueryParameter("pid"));
        }
        return result;
    }

    /**
     * Reads both clickMonitor and pid from the same map; a null map sends nothing.
     */
    public static void sendClickMonitor(Map<String, String> click) {
        sendMonitorUrls(click == null ? null : click.get("clickMonitor"), click == null ? null : click.get("pid"));
    }

    public static void sendMonitorUrls(String urls, final String pid) {
        try {
            if (!TextUtils.isEmpty(urls)) {
                JSONArray array = JSON.parseArray(urls);
                // A non-string element or a URL that OkHttp rejects throws here, and the outer
                // catch then skips every remaining element of the array.
                for (int i = 0; i < array.size(); i++) {
                    final String url = (String) array.get(i);
                    Request request = new Request.Builder().url(url).get().build();
                    HttpClientHolder.client.newCall(request).enqueue(new LoggingCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            super.onFailure(call, e);
                            // Without a pid no count event is reported, though the request itself
                            // is still sent.
                            if (!TextUtils.isEmpty(pid)) {
                                StatReporter.getInstance().report(
                                        CountEvent.newBuilder("o2o_ads_miaozhen", pid)
                                                .putTag("network", XState.getNetworkQuality())
                                                .putExtra("msg", (Object) e.getMessage())
                                                .putExtra("url", (Object) url)
                                                .build()
                                );
                            }
                            if (AppState.isDebugMode) {
                                Map<String, String> params = new HashMap<>();
                                params.put("pid", pid);
                                params.put("msg", e.getMessage());
                                params.put("url", url);
                                DebugLog.info(pid + ", " + params);
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            super.onResponse(call, response);
                            // Any HTTP response, including an error status, counts as a response;
                            // the success extra records whether the status was 2xx.
                            if (!TextUtils.isEmpty(pid)) {
                                StatReporter.getInstance().report(
                                        CountEvent.newBuilder("o2o_ads_miaozhen", pid)
                                                .putTag("network", XState.getNetworkQuality())
                                                .putExtra("success", Boolean.valueOf(response.isSuccessful()))
                                                .putExtra("msg", (Object) response.message())
                                                .putExtra("url", (Object) url)
                                                .build()
                                );
                            }
                            if (AppState.isDebugMode) {
                                Map<String, String> params = new HashMap<>();
                                params.put("pid", pid);
                                params.put("success", response.isSuccessful() + "");
                                params.put("msg", response.message());
                                params.put("url", url);
                                DebugLog.info(pid + ", " + params);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 18 and above with a view, ViewTracker2 decides when the exposure fires; otherwise the
     * exposure is committed immediately with pid passed as the exposure URL.
     */
    public static void trackViewExposure(@Nullable View adView, String pid, String namespace) {
        if (adView != null && Build.VERSION.SDK_INT >= 18) {
            ViewTracker2.trackExposure(adView, pid, namespace);
        } else {
            AdTracker.trackExposure(pid, namespace);
        }
    }

    /**
     * The rate is used only on the ViewTracker2 path and is dropped on the immediate fallback.
     */
    public static void trackViewExposure(@Nullable View adView, String pid, String namespace, float rate) {
        if (adView != null && Build.VERSION.SDK_INT >= 18) {
            ViewTracker2.trackExposure(adView, pid, namespace, rate);
        } else {
            AdTracker.trackExposure(pid, namespace);
        }
    }

    /**
     * The listener is handed only to ViewTracker2, so it is never called on the immediate fallback
     * path.
     */
    public static void trackViewExposure(@Nullable View adView, String pid, String namespace, ViewTracker2.ExposureCallback listener) {
        if (adView != null && Build.VERSION.SDK_INT >= 18) {
            ViewTracker2.trackExposure(adView, pid, namespace, listener);
        } else {
            AdTracker.trackExposure(pid, namespace);
        }
    }

    /**
     * Ignores the view and always commits at once through trackExposure.
     */
    @Deprecated
    public static void trackExposureWithoutView(@Nullable View adView, String pid, String namespace) {
        AdTracker.trackExposure(pid, namespace);
    }

    public static String handleAdClick(String pid, String clickId) {
        return O2OAdvertising.instance().handleAdClickForClickid(pid, clickId);
    }

    /**
     * The A/B parameters are appended to the pid string itself before it reaches the SDK.
     */
    public static String handleAdClickWithParams(String pid, String clickId, Map<String, Object> abParams) {
        pid = UrlUtils2.addAbTestParams(pid, abParams);
        return O2OAdvertising.instance().handleAdClickForClickid(pid, clickId);
    }


    /**
     * A null map or a failed URL decode is caught and reported as an expo_brand_shop_log count
     * event, with the map serialised as JSON.
     */
    public static void trackBrandExposure(Map brand_expo) {
        try {
            Object expo = brand_expo.get("expo");
            if (expo instanceof String && StringUtils2.isNotEmpty((String) expo)) {
                // The expo value arrives URL-encoded and is decoded as UTF-8 before it is
                // committed under the home brand ad namespace.
                String decode = URLDecoder.decode((String) expo, "utf-8");
                AdTracker.trackExposure(decode, AdConfig.homeBrandAd);
            }
        } catch (Exception e) {
            StatReporter.getInstance().report(
                    CountEvent.newBuilder(o2oAdsTag, "expo_brand_shop_log")
                            .putExtra("error_message", (Object) e.getMessage())
                            .putExtra("params", (Object) JSON.toJSONString(brand_expo))
                            .build()
            );
        }
    }

    /**
     * Holder class: the client is created the first time sendMonitorUrls touches it, and every
     * monitor request then shares that one client and its connection pool.
     */
    static class HttpClientHolder {

        private static final OkHttpClient client;

        static {
            client = new OkHttpClient();
        }
    }
}
