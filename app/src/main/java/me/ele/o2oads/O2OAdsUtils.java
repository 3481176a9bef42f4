/*
 * Wraps the O2OAdvertising SDK for ad exposure and click reporting. init registers a route
 * interceptor, the SDK services and the Mist addon node stubs, and adds a local broadcast receiver
 * that forwards app-start and shop-open events to AdReset.trackDeepLink. Exposures flow through
 * handleExposure or the trackViewExposure overloads into reportExposure, which appends the device
 * id and any extra params to the exposure URL and commits it under a namespace. Clicks flow
 * through handleClick into handleAdClickWithParams and, when CPS params are present, into a CPS
 * event. Monitor URLs, given as a JSON array string, are fired asynchronously on one OkHttpClient
 * held by HttpClientHolder, and each outcome is reported through EventReporter and, for
 * sendMiaozhenTrackers, AdTracker.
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
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.RouteUtils;
import me.ele.base.tracking.CountEvent;
import me.ele.base.tracking.EventReporter;
import me.ele.base.utils.StringUtils2;
import me.ele.o2oads.mist.FakeGifAddonNode;
import me.ele.o2oads.cpm.CpmAdProvider;
import me.ele.o2oads.services.ImageDownloadServiceImpl;
import me.ele.o2oads.services.LoginServiceImpl;
import me.ele.o2oads.support.AdTracker;
import me.ele.o2oads.support.DebugUtil2;
import me.ele.o2oads.support.DeviceInfo2;
import me.ele.o2oads.support.HttpClientFactory;
import me.ele.o2oads.support.NetworkCallback;
import me.ele.o2oads.support.O2oUrlUtil;
import me.ele.service.address.AddressService;

import mtopsdk.xstate.XState;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class O2OAdsUtils {

    public static final String O2O_KEY = "o2o";
    public static final String ETYPE_KEY = "etype";
    public static final String O2O_ADS_TAG = "o2oAds";
    public static final String ALIAB_KEY = "aliab";
    private static final String LOG_TAG = "b";
    private static final String EXP_TYPE = "exp";
    private static final String CLICK_TYPE = "click";

    /**
     * The same receiver instance is used by register and unregister, so unregisterDeepLinkReceiver
     * removes exactly what registerDeepLinkReceiver added. Action me.ele.event.appStart maps to
     * deep link type "1" and me.ele.event.shopOpen maps to "2". The intent's scheme extra is
     * passed along as is, so it is null when absent. Any other action is ignored.
     */
    private static BroadcastReceiver deepLinkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            String scheme = intent.getStringExtra("scheme");
            DebugUtil2.logErrorWithTag("TrackDeepLink", "onReceive:\t" + action + ", "  +scheme);
            if ("me.ele.event.appStart".equals(action)) {
                AdReset.trackDeepLink("1", scheme);
            } else if ("me.ele.event.shopOpen".equals(action)) {
                AdReset.trackDeepLink("2", scheme);
            }
        }
    };

    /**
     * Builds the params for the middle banner request: cityId holds the AddressService area name
     * and androidId holds the device Android ID. The AddressService returned by BaseApplication is
     * used directly, so it must be available.
     */
    private static Map<String, String> getCommonParams() {
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        Map<String, String> params = new HashMap<>();
        params.put("cityId", addressService.getAreaName());
        params.put("androidId", DeviceInfo2.getAndroidId());
        return params;
    }

    /**
     * Asks CpmAdProvider to refresh the ad keyed ele_home_middle_banner_ad across every space id
     * from AdSpaceConfig, sending the city and device params from getCommonParams.
     */
    public static void showMiddleBannerAd() {
        CpmAdProvider.updateAd("ele_home_middle_banner_ad", AdSpaceConfig.getAllSpaceIds(), getCommonParams());
    }

    /**
     * Registers the click route interceptor and the image download and login services with the
     * SDK, and copies the app debug flag into KeySteps. It then maps two Mist addon tags to node
     * class names and starts listening for deep-link broadcasts. The player addon is given as a
     * class-name string, so MistCore resolves that class by name rather than through a
     * compile-time reference here.
     */
    public static void init() {
        DebugUtil2.logError("o2o ads init");
        RouteUtils.addInterceptor(new ClickInterceptor());
        O2OAdvertising.instance().registerService(new ImageDownloadServiceImpl());
        O2OAdvertising.instance().registerService(new LoginServiceImpl());
        KeySteps.setDebug(DebugConfig.DEBUG);

        MistCore.registerAddonNodeStub("ELEMEDIA_PLAYERVIEW_TAG", "me.ele.warlock.o2oplayer.adon.PlayerAddonImpl");
        MistCore.registerAddonNodeStub("brand-gif-view", FakeGifAddonNode.class.getName());
        registerDeepLinkReceiver();
    }

    /**
     * Removes deepLinkReceiver from the app-wide LocalBroadcastManager, undoing the registration
     * made in init.
     */
    public static void unregisterDeepLinkReceiver() {
        DebugUtil2.logInfoWithTag("TrackDeepLink", "---unregistDP\t" + deepLinkReceiver);
        LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(deepLinkReceiver);
    }

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent inside this app process reach the
     * receiver, and only for the two actions that deepLinkReceiver handles.
     */
    private static void registerDeepLinkReceiver() {
        DebugUtil2.logInfoWithTag("TrackDeepLink", "---registDP\t" + deepLinkReceiver);
        IntentFilter filter = new IntentFilter("me.ele.event.appStart");
        filter.addAction("me.ele.event.shopOpen");
        LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(deepLinkReceiver, filter);
    }

    /**
     * 上报曝光
     * @param expo 曝光链接
     * @return 上报是否成功
     */
    public static String reportExposure(String expo, String namespace) {
        // The device id is appended before commit, so the SDK receives the extended URL. The
        // returned string is the SDK commit status, which commitWithMonitor compares with
        // "COMMITED".
        String urlWithDeviceId = O2oUrlUtil.appendDeviceId(expo);
        String expoResult = O2OAdvertising.instance().buildIfsExposure(urlWithDeviceId).withArgNamespace(namespace).commit();
        // Debug only: reads pid from the query for the log line. A parse failure is printed and
        // leaves pid null, and the result is still returned.
        if (DebugConfig.DEBUG) {
            String pid = null;
            try {
                pid = Uri.parse(urlWithDeviceId).getQueryParameter("pid");
            } catch (Exception e) {
                e.printStackTrace();
            }
            DebugUtil2.logInfoWithTag("o2o_sdk_ads_expo", "expo pid:\t" + pid +
                    ", result:\t" + expoResult + ", \t" + urlWithDeviceId);
        }
        return expoResult;
    }

    /**
     * 上报曝光
     * @param expo 曝光链接
     * @return 上报是否成功
     */
    public static String reportExposure(String expo, String namespace, Map<String, Object> extParams) {
        // Works like the two-argument form, but O2oUrlUtil.appendDeviceIdWithParams merges
        // extParams into the URL along with the device id.
        String urlWithParamsAndDeviceId = O2oUrlUtil.appendDeviceIdWithParams(expo, extParams);
        String expoResult = O2OAdvertising.instance().buildIfsExposure(urlWithParamsAndDeviceId)
                .withArgNamespace(namespace).commit();
        if (DebugConfig.DEBUG) {
            String pid = null;
            try {
                pid = Uri.parse(urlWithParamsAndDeviceId).getQueryParameter("pid");
            } catch (Exception e) {
                e.printStackTrace();
            }
            DebugUtil2.logInfoWithTag("o2o_sdk_ads_expo", "expo pid:\t" + pid +
                    ", result:\t" + expoResult + ", \t" + urlWithParamsAndDeviceId);
        }
        return expoResult;
    }

    /**
     * 上报曝光
     * @param adInfo 广告信息
     */
    public static void handleExposure(JSONObject adInfo, Map<String, Object> extParams) {
        // A null adInfo reports nothing, neither monitors nor exposure.
        if (adInfo == null) {
            return;
        }

        String pid = adInfo.getString("pid");
        String showMonitor = adInfo.getString("showMonitor");
        String lgKey = null;
        String ltKey = null;
        // The lg and lt values become request headers on the monitor calls. They are cast to
        // String, so when present they must be Strings.
        if (extParams != null) {
            lgKey = (String) extParams.get("lg");
            ltKey = (String) extParams.get("lt");
        }
        // Monitor URLs fire before the SDK exposure, and whether or not expo is present.
        if (!TextUtils.isEmpty(showMonitor)) {
            sendMiaozhenTrackers(showMonitor, pid, lgKey, ltKey);
        }
        // appendExtraParams returns a map even when extParams was null, copying pidPre, mergeIndex
        // and index from adInfo. When a map was passed in, those keys are written into the
        // caller's map.
        extParams = appendExtraParams(adInfo, extParams);
        String expo = adInfo.getString("expo");
        String namespace = adInfo.getString("namespace");
        // A missing or empty namespace falls back to ele_universal_ad.
        if (TextUtils.isEmpty(namespace)) {
            namespace = "ele_universal_ad";
        }
        // Without an expo URL only the monitors are sent.
        if (!TextUtils.isEmpty(expo)) {
            reportExposure(expo, namespace, extParams);
        }
    }

    /**
     * 处理广告点击：包括CPC和CPS上报
     * @param adInfo 广告信息
     */
    public static void handleClick(JSONObject adInfo, Map<String, Object> extParams) {
        // A null adInfo reports nothing.
        if (adInfo == null) {
            return;
        }

        String pid = adInfo.getString("pid");
        String clickMonitor = adInfo.getString("clickMonitor");
        String lgKey = null;
        String ltKey = null;
        if (extParams != null) {
            lgKey = (String) extParams.get("lg");
            ltKey = (String) extParams.get("lt");
        }
        // The click monitors fire before the SDK click. They use the same lg and lt headers as the
        // exposure path.
        if (!TextUtils.isEmpty(clickMonitor)) {
            sendMiaozhenTrackers(clickMonitor, pid, lgKey, ltKey);
        }
        extParams = appendExtraParams(adInfo, extParams);
        // handle click
        String o2o = adInfo.getString(O2O_KEY);
        String etype = adInfo.getString(ETYPE_KEY);

        // The SDK click and the CPS event both need the o2o click URL and etype. For example, with
        // o2o set and etype empty, only the click monitors are sent and handleAdClickWithParams is
        // skipped.
        if (!TextUtils.isEmpty(o2o) && !TextUtils.isEmpty(etype)) {

            // The clickId returned by the SDK is passed into the CPS event, linking that event to
            // this click.
            String clickId = handleAdClickWithParams(o2o, etype, extParams);
            // handle cps
            JSONObject adCpsParams = adInfo.getJSONObject("adCpsParams");
            String noClickCpx = adInfo.getString("noClickCpx");
            // CPS is sent only when adCpsParams exists and noClickCpx is not "true" in any letter
            // case. Every entry is turned into a string, with null becoming empty, while six named
            // fields are also read out and passed as explicit arguments.
            if (adCpsParams != null && !"true".equalsIgnoreCase(noClickCpx)) {
                Map<String, String> cpsParams = new HashMap<>();
                for (Map.Entry<String, Object> entry : adCpsParams.getInnerMap().entrySet()) {
                    cpsParams.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
                }
                String direct = adCpsParams.getString("directE");
                String scene = adCpsParams.getString("businessScene");
                String bizUnit = adCpsParams.getString("bizUnit");
                String shopId = adCpsParams.getString("shopId");
                String spm = adCpsParams.getString("spm");
                String flowType = adCpsParams.getString("flowType");
                O2OAdvertising.instance().buildCpsEvent(direct, scene, bizUnit, clickId, shopId, spm, flowType, cpsParams);
            }
        }
    }

    /**
     * The random part lies in 100000..999999. Math.random() is in [0,1); multiplying by 9 and
     * adding 1 gives [1,10), and multiplying by 100000 then truncating gives that range. For
     * example, a random value of 0.5 gives 5.5 × 100000 = 550000. The id is "O2O_I7", then the
     * current millis, then that number, with no separator.
     */
    public static String generateUuid() {
        int uuidNumber = (int) ((Math.random() * 9 + 1) * 100000);
        String uuid = String.format("O2O_I7%d%d", System.currentTimeMillis(), uuidNumber);
        if (DebugConfig.DEBUG) {
            DebugUtil2.logInfoWithTag(LOG_TAG, "随机数UUID = " + uuid);
        }
        return uuid;
    }

    /**
     * Returns null for null or empty adInfo, otherwise a URL-encoded JSON string. For type exp,
     * ad_content comes from expo and alsc_id goes under alsc_exp_id. For type click, ad_content
     * comes from o2o and alsc_id goes under alsc_clk_id. Any other type, or an empty source value,
     * leaves the object empty, which encodes to %7B%7D.
     */
    public static String buildLtrackerAdInfo(String type, Map<String, Object> adInfo, String alsc_id) {
        JSONObject ltValue = new JSONObject();
        if (adInfo == null || adInfo.isEmpty()) {
            return null;
        }
        if (DebugConfig.DEBUG) {
            DebugUtil2.logInfoWithTag(LOG_TAG, "getLtrackerAdInfo,adinfo = " + adInfo);
        }
        // The adInfo values are cast to String, so expo or o2o must be Strings when present.
        String ad_content;
        if ("exp".equals(type)) {
            ad_content = (String) adInfo.get("expo");
            if (StringUtils2.isNotEmpty(ad_content)) {
                ltValue.put("ad_content", ad_content);
                if (StringUtils2.isNotEmpty(alsc_id)) {
                    ltValue.put("alsc_exp_id", alsc_id);
                }
            }
        } else {
            if ("click".equals(type)) {
                ad_content = (String) adInfo.get("o2o");
                if (StringUtils2.isNotEmpty(ad_content)) {
                    ltValue.put("ad_content", ad_content);
                    if (StringUtils2.isNotEmpty(alsc_id)) {
                        ltValue.put("alsc_clk_id", alsc_id);
                    }
                }
            }
        }
        if (DebugConfig.DEBUG) {
            DebugUtil2.logInfoWithTag(LOG_TAG, "getLtrackerAdInfo,map = " + ltValue);
        }
        String ltValueStr;
        try {
            // UTF-8 is a charset every Java platform must support, so the empty-string fallback is
            // not expected to run.
            ltValueStr = URLEncoder.encode(ltValue.toJSONString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            ltValueStr = "";
        }
        return ltValueStr;
    }

    /**
     * Only non-null adInfo values for the three keys are copied. A null in adInfo leaves any
     * existing value in extParams untouched, while a non-null one overwrites it.
     */
    private static HashMap<String, Object> appendExtraParams(JSONObject adInfo, Map<String, Object> extParams) {
        if (extParams == null) {
            extParams = new HashMap<>();
        }
        if (adInfo.containsKey("pidPre") && adInfo.get("pidPre") != null) {
            extParams.put("pidPre", adInfo.get("pidPre"));
        }
        if (adInfo.containsKey("mergeIndex") && adInfo.get("mergeIndex") != null) {
            extParams.put("mergeIndex", adInfo.get("mergeIndex"));
        }
        if (adInfo.containsKey("index") && adInfo.get("index") != null) {
            extParams.put("index", adInfo.get("index"));
        }
        return (HashMap<String, Object>) extParams;
    }

    /**
     * A missing url or actionType becomes an empty string. Any exception from building or
     * committing the CPA event is logged under TrackDeepLink and not rethrown. A null adInfo does
     * nothing.
     */
    public static void reportCpaAction(JSONObject adInfo) {
        if (adInfo != null) {
            try {
                String cpaAdUrl = StringUtils2.nullToEmpty(adInfo.getString("url"));
                String cpaActionType = StringUtils2.nullToEmpty(adInfo.getString("actionType"));
                O2OAdvertising.instance().buildCpaEvent(cpaAdUrl, cpaActionType).commit();
            } catch (Exception e) {
                DebugUtil2.logInfoWithTag("TrackDeepLink", "---cpaAction\t" + e.getMessage());
            }

        }
    }

    /**
     * Reads the flag from AliSpeedLauncher with the application context. Debug builds also print
     * it to standard output.
     */
    public static String getAliabFlag() {
        String result = AliSpeedLauncher.getAliabFlag(BaseApplication.get());
        if (DebugConfig.DEBUG) {
            System.out.println("AliSpeed o2oads getAliabFlag:\t" + result);
        }
        return result;
    }

    /**
     * Expects content to be a JSON object whose core.extraInfo is itself a JSON string. It parses
     * that inner string, adds the aliab flag, stores it back as a string and reserializes the
     * whole document. For example, core.extraInfo "{\"a\":1}" becomes a string holding a and
     * aliab. If core or extraInfo is absent, or any parse fails, content is returned unchanged.
     */
    public static String injectAliabFlag(String content) {
        try {
            JSONObject jsonContent = JSON.parseObject(content);
            JSONObject coreInfo = jsonContent.getJSONObject("core");
            if (coreInfo != null) {
                String extraInfo = coreInfo.getString("extraInfo");
                if (extraInfo != null) {
                    JSONObject extraJson = JSON.parseObject(extraInfo);
                    extraJson.put(ALIAB_KEY, getAliabFlag());
                    coreInfo.put("extraInfo", extraJson.toJSONString());
                    return jsonContent.toJSONString();
                }
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        return content;
    }

    /**
     * 展示上报
     */
    public static void reportShowMonitor(String expo, Map<String, String> extParams, String namespace) {
        // Only the showMonitor entry of extParams is used. A null map means no monitors, though
        // the exposure is still reported.
        String showMonitor = extParams == null ? null : extParams.get("showMonitor");
        commitWithMonitor(expo, showMonitor, namespace);
    }

    /**
     * Monitors fire only when the SDK returns exactly "COMMITED", so an exposure with any other
     * status sends no monitor requests. The pid for the tracker events is read from the expo URL
     * as passed in, before the device id is appended.
     */
    public static String commitWithMonitor(String expo, String showMonitor, String namespace) {
        String result = reportExposure(expo, namespace);
        if ("COMMITED".equals(result)) {
            Uri uri = Uri.parse(expo);
            sendTrackerUrls(showMonitor, uri.getQueryParameter("pid"));
        }
        return result;
    }

    /**
     * 上报点击监测链接
     */
    public static void sendClickMonitor(Map<String, String> extParams) {
        // Reads clickMonitor and pid from extParams. With a null map, sendTrackerUrls gets an
        // empty URL list and returns without sending anything.
        String clickMonitor = extParams == null ? null : extParams.get("clickMonitor");
        String pid = extParams == null ? null : extParams.get("pid");
        sendTrackerUrls(clickMonitor, pid);
    }

    /**
     * 上报监测链接
     */
    public static void sendTrackerUrls(String trackerUrls, final String pid) {
        // trackerUrls must be a JSON array of URL strings; for example, ["u1","u2"] enqueues two
        // GET requests. Each call is enqueued on the shared client and this method returns at
        // once, while results arrive on OkHttp dispatcher threads. A parse error or an invalid URL
        // is caught and printed, which ends the loop at that element, but URLs earlier in the
        // array are already enqueued.
        try {
            if (TextUtils.isEmpty(trackerUrls)) {
                return;
            }
            JSONArray monitorArr = JSON.parseArray(trackerUrls);
            for (int i = 0; i < monitorArr.size(); i++) {
                // Each element is cast to String, so a non-string element throws and ends the
                // loop.
                final String trackerUrl = (String) monitorArr.get(i);
                Request request = new Request.Builder().url(trackerUrl).get().build();
                HttpClientHolder.client.newCall(request).enqueue(new NetworkCallback(){
                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                        // The count event is sent only when a pid is present, but the debug log
                        // runs either way.
                        if (!TextUtils.isEmpty(pid)) {
                            EventReporter.getInstance().report(CountEvent.newBuilder("o2o_ads_miaozhen", pid)
                                    .put("network", XState.getNetworkQuality())
                                    .put("msg", (Object) e.getMessage())
                                    .put("url", (Object) trackerUrl)
                                    .build());
                        }
                        if (DebugConfig.DEBUG) {
                            Map<String, String> data = new HashMap<>();
                            data.put("pid", pid);
                            data.put("msg", e.getMessage());
                            data.put("url", trackerUrl);
                            DebugUtil2.logInfo(pid + ", " + data);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        super.onResponse(call, response);
                        if (!TextUtils.isEmpty(pid)) {
                            EventReporter.getInstance().report(CountEvent.newBuilder("o2o_ads_miaozhen", pid)
                                    .put("network", XState.getNetworkQuality())
                                    .put("success", Boolean.valueOf(response.isSuccessful()))
                                    .put("msg", (Object) response.message())
                                    .put("url", (Object) trackerUrl)
                                    .build());
                        }
                        if (DebugConfig.DEBUG) {
                            Map<String, String> data = new HashMap<>();
                            data.put("pid", pid);
                            data.put("success", "" + response.isSuccessful());
                            data.put("msg", response.message());
                            data.put("url", trackerUrl);
                            DebugUtil2.logInfo(pid + ", " + data);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sendMiaozhenTrackers 妙针上报,添加消息头
     * @param trackerUrls 监测链接数组
     * @param pid 广告位id
     * @param lgKey 请求头lg的值
     * @param ltKey 请求头lt的值
     */
    public static void sendMiaozhenTrackers(String trackerUrls, final String pid, String lgKey, String ltKey) {
        // Handles the array the same way as sendTrackerUrls, but adds lg and lt headers when they
        // are non-empty. Beyond the count event, it also reports every outcome to AdTracker under
        // miaozhen1 with track_type 3.
        try {
            if (TextUtils.isEmpty(trackerUrls)) {
                return;
            }
            JSONArray monitorArr = JSON.parseArray(trackerUrls);
            for (int i = 0; i < monitorArr.size(); i++) {
                final String trackerUrl = (String) monitorArr.get(i);
                Request.Builder builder = new Request.Builder();
                if (!TextUtils.isEmpty(lgKey)) {
                    builder.addHeader("lg", lgKey);
                }
                if (!TextUtils.isEmpty(ltKey)) {
                    builder.addHeader("lt", ltKey);
                }
                // request is final so that both callbacks can put its toString into the AdTracker
                // fields.
                final Request request = builder
                        .url(trackerUrl)
                        .get()
                        .build();
                HttpClientHolder.client.newCall(request).enqueue(new NetworkCallback(){
                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                        if (!TextUtils.isEmpty(pid)) {
                            EventReporter.getInstance().report(CountEvent.newBuilder("o2o_ads_miaozhen", pid)
                                    .put("network", XState.getNetworkQuality())
                                    .put("msg", (Object) e.getMessage())
                                    .put("url", (Object) trackerUrl)
                                    .build());
                        }
                        if (DebugConfig.DEBUG) {
                            Map<String, String> data = new HashMap<>();
                            data.put("pid", pid);
                            data.put("msg", e.getMessage());
                            data.put("url", trackerUrl);
                            DebugUtil2.logInfo(pid + ", " + data);
                        }

                        //妙针失败埋点
                        HashMap<String, Object> fields = new HashMap<>();
                        // The failure path uses reportResult and passes the IOException, while the
                        // success path uses reportEvent. Both put pid and url inside adParams.
                        JSONObject params = new JSONObject();
                        params.put("pid", pid);
                        params.put("url", trackerUrl);
                        fields.put("adParams", params);
                        fields.put("request", request.toString());
                        HashMap<String, String> dims = new HashMap<>();
                        dims.put("track_type", "3");
                        AdTracker.getInstance().reportResult("miaozhen1", fields,
                                dims, "O2OAds", e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        super.onResponse(call, response);
                        if (!TextUtils.isEmpty(pid)) {
                            EventReporter.getInstance().report(CountEvent.newBuilder("o2o_ads_miaozhen", pid)
                                    .put("network", XState.getNetworkQuality())
                                    .put("success", Boolean.valueOf(response.isSuccessful()))
                                    .put("msg", (Object) response.message())
                                    .put("url", (Object) trackerUrl)
                                    .build());
                        }
                        if (DebugConfig.DEBUG) {
                            Map<String, String> data = new HashMap<>();
                            data.put("pid", pid);
                            data.put("success", "" + response.isSuccessful());
                            data.put("msg", response.message());
                            data.put("url", trackerUrl);
                            DebugUtil2.logInfo(pid + ", " + data);
                        }

                        //妙针埋点
                        HashMap<String, Object> fields = new HashMap<>();
                        JSONObject params = new JSONObject();
                        params.put("pid", pid);
                        params.put("url", trackerUrl);
                        // success is stored as a string here, whereas the count event above puts a
                        // Boolean.
                        params.put("success", "" + response.isSuccessful());
                        params.put("msg", response.message());
                        fields.put("adParams", params);
                        fields.put("request", request.toString());
                        HashMap<String, String> dims = new HashMap<>();
                        dims.put("track_type", "3");
                        AdTracker.getInstance().reportEvent("miaozhen1", fields, dims, "O2OAds");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 针对View级别曝光检测
     * @param adView 广告View
     * @param expo 曝光监测链接
     * @param namespace 曝光链接的扩展参数
     */
    public static void trackViewExposure(@Nullable View adView, String expo, String namespace) {
        // With a view on API 18 (JELLY_BEAN_MR2) or newer, ViewExposureTracker decides when to
        // report. Otherwise the exposure is reported at once, so a null view is still counted as
        // an exposure.
        if ((adView != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            ViewExposureTracker.track(adView, expo, namespace);
        } else {
            reportExposure(expo, namespace);
        }
    }

    /**
     * 针对View级别曝光检测
     * @param adView 广告View
     * @param expo 曝光监测链接
     * @param namespace 曝光链接的扩展参数
     */
    public static void trackViewExposure(@Nullable View adView, String expo, String namespace, float visibilityThresh) {
        // visibilityThresh goes only to ViewExposureTracker and plays no part on the immediate
        // fallback path.
        if ((adView != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            ViewExposureTracker.track(adView, expo, namespace, visibilityThresh);
        } else {
            reportExposure(expo, namespace);
        }
    }

    /**
     * On the fallback path this method does not invoke cb itself; it only calls reportExposure.
     */
    public static void trackViewExposure(@Nullable View adView, String expo, String namespace, ViewExposureTracker.ExposureCallback cb) {
        if ((adView != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            ViewExposureTracker.track(adView, expo, namespace, cb);
        } else {
            reportExposure(expo, namespace);
        }
    }

    /**
     * Reports the exposure at once without any view tracking, so adView is not read.
     */
    @Deprecated
    public static void trackViewExposureLegacy(@Nullable View adView, String expo, String namespace) {
        reportExposure(expo, namespace);
    }

    /**
     * Passes o2o to the SDK unchanged, whereas handleAdClickWithParams first appends the device id
     * and extParams. Returns the click id from the SDK.
     */
    public static String handleAdClick(String o2o, String etype) {
        return O2OAdvertising.instance().handleAdClickForClickid(o2o, etype);
    }

    public static String handleAdClickWithParams(String o2o, String etype, Map<String, Object> extParams) {
        String urlWithDeviceId = O2oUrlUtil.appendDeviceIdWithParams(o2o, extParams);
        return O2OAdvertising.instance().handleAdClickForClickid(urlWithDeviceId, etype);
    }

    /**
     * expo is URL-decoded once and then reported under ele_home_brand_ad, and a non-string or
     * empty expo is skipped. A null expoObj or a decoding failure lands in the catch, which
     * reports expo_brand_shop_log with the error message and the map as JSON.
     */
    public static void reportBrandShopExposure(Map expoObj) {
        try {
            Object expo = expoObj.get("expo");
            if ((expo instanceof String) && StringUtils2.isNotEmpty((String) expo)) {
                String decodeExpo = URLDecoder.decode((String) expo, "utf-8");
                reportExposure(decodeExpo, "ele_home_brand_ad");
            }
        } catch (Exception e) {
            EventReporter.getInstance().report(CountEvent.newBuilder(O2O_ADS_TAG, "expo_brand_shop_log")
                    .put("error_message", (Object) e.getMessage())
                    .put("params", (Object) JSON.toJSONString(expoObj))
                    .build());
        }
    }

    /**
     * Holding the client in a nested class delays its creation until the first monitor request.
     * Java class initialization then creates it only once, even across threads, and both tracker
     * senders share it.
     */
    static class HttpClientHolder {
        private static final OkHttpClient client = HttpClientFactory.createClient();
    }
}
