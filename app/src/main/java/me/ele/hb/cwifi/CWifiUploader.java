/*
 * Syncs Wi-Fi location data with a remote fingerprint service and keeps the local caches up to
 * date. The updateFingerprint path first uploads the device's cached connected Wi-Fi records and
 * stores the public BSSID fingerprints that come back. It then pulls the per-user fingerprint
 * library and rule version, reading the cached WifiRuleConfig that updateFingerprint placed in
 * locationSession.cacheStore. uploadResult reports a fresh scan together with the session's last
 * and warm locations. The sampling methods fetch a sampling config and post sampling data, handing
 * replies to a caller-supplied Function1. The async variants move the blocking MtopClient.request
 * calls onto TaskExecutor2, and results land in CWifiSpCache, in CwifiLocationManager's enabled
 * flag, or in the callback.
 */
package me.ele.hb.cwifi;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tao.log.TLog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import me.ele.hb.location2.LocationSession;
import me.ele.hb.cache.CWifiSpCache;
import me.ele.hb.fingerprint.CWifiResult;
import me.ele.hb.fingerprint.FingerprintConfig;
import me.ele.hb.fingerprint.WifiRuleConfig;
import me.ele.hb.a.executor.TaskExecutor2;
import me.ele.hb.location.model2.FingerprintModel2;
import me.ele.hb.location.model2.LocationConfig2;
import me.ele.hb.location.model2.WifiAccessPoint;
import me.ele.hb.mtop.ApiResponse;
import me.ele.hb.mtop.BaseResponse2;
import me.ele.hb.mtop.MtopClient;
import me.ele.hb.mtop.MtopParams2;
import me.ele.hb.location.support.MegaLocationProvider;
import me.ele.hb.a.util.Base64Codec;
import me.ele.hb.a.util.CacheAgeUtils;
import me.ele.hb.a.util.GzipUtils;
import me.ele.hb.a.util.LocationLogReporter;
import me.ele.hb.a.util.WifiScanner;

/**
 * Has only static methods and no fields, so all state lives in the passed LocationSession, in
 * CWifiSpCache and in CwifiLocationManager.
 */
public class CWifiUploader {

    /**
     * Runs the upload before the profile fetch. uploadWifiCache catches every Throwable itself, so
     * a failed upload never stops the fetch that follows.
     */
    public static void updateFingerprint(LocationSession locationSession) {
        try {
            // Loaded before the mode check, so even an early return leaves the session holding the
            // cached rule. updateUserProfileFingerprint later reads the version from this rule.
            locationSession.cacheStore = CWifiSpCache.getCwifiConfig(locationSession);
            if (!locationSession.request.isTestMode())  // 只有走etindex才会请求远端下发指纹
            {
                TLog.loge("HBASLCLocation", "updateFinger", "not etindex");
                return;
            }
            TLog.loge("HBASLCLocation", "updateFinger", "start update finger");

            // 1. 上报缓存设备中的wifi到指纹库
            uploadWifiCache(locationSession);
            // 2. 获取指纹库并更新
            updateUserProfileFingerprint(locationSession);
        } catch (Throwable e) {
            TLog.loge("HBASLCLocation", "updateFinger", "updateCWiFiRule", e);
        }
    }

    /**
     * 获取指纹库
     */
    public static void updateUserProfileFingerprint(LocationSession locationContext) {
        try {
            WifiRuleConfig rule = locationContext.cacheStore;
            LocationConfig2 config = locationContext.request;
            TLog.logi("HBASLCLocation", "updateFinger",
                    "config is userId: " + (config == null ? "is null" : config.getRequestId()));
            // The user id comes from getLocationSource(). A null or empty value aborts before any
            // request and before the last user id is saved.
            final String userId = locationContext.request.getLocationSource();
            if (TextUtils.isEmpty(userId)) {
                TLog.loge("HBASLCLocation", "updateFinger", "ele id is null");
                return;
            }
            TLog.logi("HBASLCLocation", "updateFinger", "user.profile userId: " + userId);

            MtopParams2 request = new MtopParams2();
            request.api = "mtop.eleme.fingerprint.strategy.user.profile";
            request.version = "1.0";
            request.method = "POST";
            request.bizTopic = locationContext.bizId;
            request.needEcode = true;

            String clientType = config.getAppVersion();
            // Null, empty or "ET" becomes "ET_NATIVE", and any other value passes through
            // unchanged. For example, "ET" gives "ET_NATIVE" and "ET_X" stays "ET_X".
            // uploadWifiCache and uploadResult apply the same rule.
            clientType = (TextUtils.isEmpty(clientType) || TextUtils.equals("ET", clientType)) ? "ET_NATIVE" : clientType;

            // Kept as final locals because the anonymous HashMap initializer below captures them.
            // Here the city id is sent as a String.
            final int cityId = MegaLocationProvider.getCityId();
            final String finalClientType = clientType;
            // The double-brace form makes an anonymous HashMap subclass whose initializer runs the
            // puts. The "version" entry is added afterwards, once it has been worked out.
            request.data = new HashMap<String, Object>() {
                {
                    put("cityId", String.valueOf(cityId));
                    put("clientType", finalClientType);
                    put("platform", config.getOsName());
                    put("elemeUserId", userId);
                }
            };
            // Starts from the cached rule version, or 0 when there is no cached rule.
            int version = rule != null ? rule.getVersion() : 0;
            // When the stored last user id differs from the current one, version drops to 0 so the
            // full library is requested. For example, cached version 5 saved for user A, with
            // current user B, sends 0.
            if (!CWifiSpCache.getLastUserId("").equals(userId)) {
                // 新用户
                version = 0;
            }
            // Saved before the request, so a failed request still records this user. The next call
            // then keeps the cached version instead of resetting it to 0.
            CWifiSpCache.saveLastUserId(userId);
            request.data.put("version", version);

            TLog.logi("HBASLCLocation", "updateFinger", request.toString());
            try {
                // The call blocks. This inner try reports failures under the ".promise" event
                // name, while the outer catch uses the plain name.
                ApiResponse response = MtopClient.getInstance().request(request);
                TLog.logi("HBASLCLocation", "updateFinger", response.toString());
                if (response.data != null) {
                    BaseResponse2 base = BaseResponse2.parseBase(response.data);
                    // 解析引擎规则和指纹库数据
                    JSONObject engineSwitch = BaseResponse2.parseResultJson(response.data);
                    if (engineSwitch != null) {
                        // Replaces the base result with a FingerprintConfig parsed from the result
                        // JSON. This only happens when that JSON exists; the casts below rely on
                        // it.
                        base.setResult(new FingerprintConfig().parseJson(engineSwitch));
                    }

                    if (base.isSuccess() && base.getResult() != null) {
                        // With isUpdate, the library and rule are rewritten. Otherwise only the
                        // enabled flag is pushed to CwifiLocationManager.
                        if (((FingerprintConfig) base.getResult()).isUpdate()) {  // 业务上数据有更新
                            // When response.data.size() is above 320000, it logs the size and
                            // returns without saving fingerprints or the rule. The old version is
                            // therefore sent again next time.
                            if (response.data.size() > 320000) {
                                HashMap<String, Object> propertyModel = new HashMap<>();
                                propertyModel.put("privateDataLen", response.data.size());
                                LocationLogReporter.logEvent("cwifi.needUpdate.数据量过大", JSON.toJSONString(propertyModel), null);
                                return;
                            }

                            // The list is parsed from the "userProfile" key and saved only when
                            // non-null, so a missing list keeps the earlier profile data.
                            List<FingerprintModel2> userProfileData = ((FingerprintConfig) base.getResult()).parserFingerprintList("userProfile");
                            if (userProfileData != null) {
                                CWifiSpCache.saveFingerprintModelForUserProfile(userProfileData, locationContext);
                            }

                            // 更新规则
                            rule = new WifiRuleConfig();
                            rule.setEnabled(((FingerprintConfig) base.getResult()).isEnabled());
                            rule.setVersion(((FingerprintConfig) base.getResult()).getVersion());
                            rule.setLastUpdateCWiFiRuleTime(CacheAgeUtils.now());
                            CWifiSpCache.saveCwifiConfig(rule, locationContext);
                        } else {
                            // A disabled flag is logged as a downgrade. Either way the flag is
                            // applied directly without touching the cached rule.
                            if (!((FingerprintConfig) base.getResult()).isEnabled()) {
                                TLog.loge("HBASLCLocation", "updateFinger", "Mtop 返回结果: cwifi降级");
                            }
                            CwifiLocationManager.getInstance().setCwifiEnabled(((FingerprintConfig) base.getResult()).isEnabled());
                        }
                    }
                }
                // Runs whenever the request returns, whether the response had data, succeeded or
                // was skipped by the size guard.
                TLog.loge("HBASLCLocation", "updateFinger", "updateCWiFiHistorySecret = " + response.toString());

            } catch (Throwable e) {
                LocationLogReporter.logEvent("cwifi.设置指纹库异常.promise", e.getMessage(), null);
                TLog.loge("HBASLCLocation", "updateFinger", "updateCWiFiHistorySecret", e);
            }
        } catch (Throwable e) {
            LocationLogReporter.logEvent("cwifi.设置指纹库异常", e.getMessage(), null);
            TLog.loge("HBASLCLocation", "updateFinger", "updateCWiFiHistorySecret", e);
        }
    }

    /**
     * Turns each cached connected Wi-Fi into {bssid, lastLinkTime, ssid}. It uploads them as
     * gzip-compressed JSON and saves any public BSSID fingerprints returned.
     */
    public static void uploadWifiCache(LocationSession locationContext) {
        try {
            // 1. 从设备的本地缓存中获取wifi列表
            List<WifiAccessPoint> wifiInfosList = CWifiSpCache.readAllConnectedWifiInfos();
            // With nothing cached, it logs an event and returns, so no request is made.
            if (wifiInfosList == null || wifiInfosList.isEmpty()) {
                TLog.loge("HBASLCLocation", "updateFinger", "no wifilist");
                LocationLogReporter.logEvent("cwifi.未采集到Wifi", (String) null, null);
                return;
            }
            JSONArray wifiInfos = new JSONArray();
            for (WifiAccessPoint wifiInfo : wifiInfosList) {
                JSONObject wifi = new JSONObject();
                wifi.put("bssid", wifiInfo.getBssid());
                // The entry's timestamp is sent under the name lastLinkTime.
                wifi.put("lastLinkTime", wifiInfo.getTimestamp());
                wifi.put("ssid", wifiInfo.getSsid());
                wifiInfos.add(wifi);
            }
            // 2. 上报数据
            // 2.1 准备数据
            MtopParams2 request = new MtopParams2();
            request.api = "mtop.eleme.fingerprint.strategy.cwifi.bssids.places";
            request.version = "1.0";
            request.method = "POST";
            request.bizTopic = locationContext.bizId;
            LocationConfig2 config = locationContext.request;
            String clientType = config.getAppVersion();
            clientType = (TextUtils.isEmpty(clientType) || TextUtils.equals("ET", clientType)) ? "ET_NATIVE" : clientType;
            final int cityId = MegaLocationProvider.getCityId();
            final String finalClientType = clientType;
            request.data = new HashMap<String, Object>() {
                {
                    put("cityId", String.valueOf(cityId));
                    put("clientType", finalClientType);
                    put("platform", config.getOsName());
                    put("deviceBrand", config.getBrand());
                    put("deviceModel", config.getModel());
                    put("systemVersion", config.getOsVersion());

                }
            };
            TLog.logi("HBASLCLocation", "updateFinger", request.toString());
            TLog.logi("HBASLCLocation", "updateFinger", "wifiInfos: " + wifiInfos.toJSONString());
            TLog.logi("HBASLCLocation", "updateFinger", "wifiInfos: " + GzipUtils.compress(wifiInfos.toJSONString()));
            // The JSON array goes through GzipUtils.compress before sending, so the server
            // receives the compressed form rather than a raw array.
            request.data.put("wifiInfos", GzipUtils.compress(wifiInfos.toJSONString()));

            // 2.2 请求接口
            ApiResponse response = MtopClient.getInstance().request(request);
            TLog.logi("HBASLCLocation", "updateFinger", response.toString());
            try {
                if (response.data != null) {
                    BaseResponse2 base = BaseResponse2.parseBase(response.data);
                    // The result is parsed as a string here, unlike the JSON path in
                    // updateUserProfileFingerprint. The String cast below depends on this.
                    base.setResult(BaseResponse2.parseResultString(response.data));
                    if (base.isSuccess() && base.getResult() != null) {
                        LocationLogReporter.logEvent("cwifi.postSamplingInfo.success", JSON.toJSONString(base), null);
                        // Parsed under the "localBssidCache" key and saved only when non-empty, so
                        // an empty reply keeps the public models stored earlier.
                        List<FingerprintModel2> publicBssidData = FingerprintModel2.parserFingerprintList("localBssidCache", (String) base.getResult());
                        if (publicBssidData != null && !publicBssidData.isEmpty()) {
                            CWifiSpCache.savePublicFingerprintModels(publicBssidData);
                        }
                    }
                }
            } catch (Throwable e) {
                LocationLogReporter.logEvent("cwifi.上报失败", e.getMessage(), null);
                TLog.loge("HBASLCLocation", "updateFinger", "uploadCWiFiHistoryCache ", e);
            }
            TLog.loge("HBASLCLocation", "updateFinger", "uploadCWiFiHistoryCache = " + response);
        } catch (Throwable e) {
            TLog.loge("HBASLCLocation", "updateFinger", "uploadCWiFiHistoryCache", e);
        }
    }

    /**
     * Runs uploadResult on TaskExecutor2 and drops any Throwable, so the caller learns nothing
     * about the outcome.
     */
    public static void uploadResultAsync(final LocationSession locationSession) {
        TaskExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CWifiUploader.uploadResult(locationSession);
                } catch (Throwable t) {
                    // ignore
                }
            }
        });
    }

    /**
     * Sends a scan plus the session's last and warm locations. From the reply code it enables or
     * disables CwifiLocationManager.
     */
    public static void uploadResult(LocationSession locationSession) {
        List<WifiAccessPoint> wifiList = null;
        try {
            // A scan failure leaves wifiList null and the method goes on. It returns only when
            // logging that failure itself throws.
            wifiList = WifiScanner.scanWifiList(locationSession.request.getProcessName());
            LocationLogReporter.logEvent("cwifi-sdk-miniapp", "cwifi.logResult.wifiList:" + JSON.toJSONString(wifiList), null);
        } catch (Throwable e) {
            try {
                TLog.logi("HBASLCLocation", "uploadResult", "getWifiList: " + e);
                LocationLogReporter.logEvent("cwifi-sdk-miniapp", "cwifi.logResult.wifiList.catch:" + JSON.toJSONString(e), null);
            } catch (Throwable t) {
                TLog.loge("HBASLCLocation", "updateFinger", "uploadCWiFiResult", t);
                LocationLogReporter.logEvent("cwifi.logResult.promise.catch", t.getMessage(), null);
                return;
            }
        }
        try {
            WifiAccessPoint recent = WifiScanner.getCachedOrConnectedWifi(locationSession);
            // Puts the cached or connected Wi-Fi at index 0, but only when its BSSID is valid and
            // the scan produced a list. After a failed scan the list stays null and is sent as
            // null.
            if (WifiScanner.hasValidBssid(recent) && wifiList != null) {
                wifiList.add(0, recent);
            }
            TLog.loge("HBASLCLocation", "uploadResult", "uploadCWiFiResult");


            // The warm location is checked first. When both locations have type "firstLocation"
            // and hasReported is true, the rule is "amap250". Without hasReported the rule stays
            // empty.
            String rule = "";
            if (locationSession.hasReported && "firstLocation".equals(locationSession.warmLocation.getLocType())) {
                rule = "amap250";
            } else if (locationSession.hasReported && "firstLocation".equals(locationSession.lastLocation.getLocType())) {
                rule = "cwifi250";
            }

            TLog.loge("HBASLCLocation", "uploadResult", "rule =" + rule + ",isCorrection=" + locationSession.hasReported + ",locationContext.lastSource=" + locationSession.sessionId + ",scene =1");
            // refreshed mirrors hasReported, lastSource is the session id, scene is fixed at 1 and
            // locationId is the session start time.
            CWifiResult cwifiResult = new CWifiResult();
            cwifiResult.setRefreshed(locationSession.hasReported);
            cwifiResult.setRule(rule);
            cwifiResult.setLastSource(locationSession.sessionId);
            cwifiResult.setScene(1);
            cwifiResult.setWifiList(wifiList);
            cwifiResult.setEnableCWifiRectify(true);
            cwifiResult.setLocationId(locationSession.startTime);
            List<CWifiResult.LocationData2> locationDataList = new ArrayList<>();

            // Fetched once more and shared by both entries. The last location goes first with tag
            // "maga", then the warm location with tag "cwifi".
            WifiAccessPoint connectInfo = WifiScanner.getCachedOrConnectedWifi(locationSession);
            CWifiResult.LocationData2 lastSourceLocation = GzipUtils.toCwifiResult(locationSession.lastLocation, "maga", connectInfo);
            CWifiResult.LocationData2 curLocation = GzipUtils.toCwifiResult(locationSession.warmLocation, "cwifi", connectInfo);
            locationDataList.add(lastSourceLocation);
            locationDataList.add(curLocation);
            cwifiResult.setData(locationDataList);

            LocationConfig2 config = locationSession.request;
            // Without a request config no upload is made, and the result built above is discarded.
            if (config == null) {
                TLog.loge("HBASLCLocation", "updateFinger", "config is null");
                return;
            }
            MtopParams2 request = new MtopParams2();
            request.api = "mtop.eleme.fingerprint.data.locate.result";
            request.version = "1.0";
            request.method = "POST";
            request.bizTopic = locationSession.bizId;
            String clientType = config.getAppVersion();
            clientType = (TextUtils.isEmpty(clientType) || TextUtils.equals("ET", clientType)) ? "ET_NATIVE" : clientType;
            final String finalClientType = clientType;
            request.data = new HashMap<String, Object>() {
                {
                    // The city id is put as an int here, while the other requests send it as a
                    // String.
                    put("cityId", MegaLocationProvider.getCityId());
                    put("clientType", finalClientType);
                    put("platform", config.getOsName());
                    put("deviceBrand", config.getBrand());
                    put("deviceModel", config.getModel());
                    put("systemVersion", config.getOsVersion());
                }
            };

            // The payload is the gzip-compressed JSON of the CWifiResult.
            request.data.put("data", GzipUtils.compress(cwifiResult.parseJSONObject().toJSONString()));
            TLog.loge("HBASLCLocation", "updateFinger", "Mtop request param: " + request.toString());
            ApiResponse response = MtopClient.getInstance().request(request);
            TLog.loge("HBASLCLocation", "updateFinger", "Mtop response: " + response.toString());
            BaseResponse2 base = BaseResponse2.parseBase(response.data);
            // The success event is separate from the code checks below. Code "208" turns cwifi
            // off, "200" turns it on, and any other code leaves the flag as it was.
            if (base.isSuccess()) {
                LocationLogReporter.logEvent("cwifi.postLocationResult.success", JSON.toJSONString(base), null);
            }
            // 208：cwifi降级
            if ("208".equals(base.getCode())) {
                CwifiLocationManager.getInstance().setCwifiEnabled(false);
                TLog.loge("HBASLCLocation", "updateFinger", "Mtop 返回结果: cwifi降级");
            } else if ("200".equals(base.getCode())) {
                CwifiLocationManager.getInstance().setCwifiEnabled(true);
                TLog.loge("HBASLCLocation", "updateFinger", "Mtop 返回结果: 成功");
            }
        } catch (Throwable e) {
            TLog.loge("HBASLCLocation", "updateFinger", "uploadCWiFiResult", e);
            LocationLogReporter.logEvent("cwifi.logResult.promise.catch", e.getMessage(), null);
        }
    }

    /**
     * 拉取Wifi定位的采样配置
     */
    public static void requestSamplingConfigAsync(String cityId, Function1<JSONObject, Unit> callback) {
        // The callback runs on the executor thread, not the caller's thread.
        TaskExecutor2.getInstance().execute(() -> {
            requestSamplingConfig(cityId, callback);
        });
    }

    /**
     * The fields are fixed apart from the city id, which is passed through as given. systemVersion
     * is the numeric SDK level, and the request sets no version.
     */
    private static void requestSamplingConfig(String cityId, Function1<JSONObject, Unit> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("clientType", "ET");
        data.put("productKey", "fingerprint");
        data.put("resourceVersion", 0);
        data.put("thingModelVersion", 0);

        data.put("cityId", cityId);

        data.put("deviceBrand", android.os.Build.BRAND);
        data.put("deviceModel", android.os.Build.MODEL);

        data.put("platform", "android");
        data.put("systemVersion", android.os.Build.VERSION.SDK_INT);

        data.put("channel", "ET");


        MtopParams2 request = new MtopParams2();
        request.api = "mtop.eleme.fingerprint.strategy.query";
        request.bizTopic = "etlocation_fingerprint.strategy.query";
        request.data = data;
        request.method = "POST";

        try {
            ApiResponse response = MtopClient.getInstance().request(request);

            if (response.data != null) {
                // The callback gets only the "result" object, which may itself be null. It also
                // gets null when the response has no data or the call throws.
                JSONObject result = response.data.getJSONObject("result");
                callback.invoke(result);
            } else {
                callback.invoke(null);
            }
        } catch (Throwable t) {
            TLog.loge("HBASLCLocation", "requestSamplingConfig", "error occur.", t);
            callback.invoke(null);
        }
    }


    /**
     * 上报 wifi 定位采样数据
     */
    public static void handleWifiSampling(JSONObject resourceData,
                                          JSONObject locationInfo,
                                          JSONObject poiInfo,
                                          String scene,
                                          String bizType,
                                          JSONArray wifis,
                                          Function1<Object, Unit> callback) {

        // If either of these is null, it returns without invoking the callback. resourceData and
        // wifis are not checked here.
        if (locationInfo == null || poiInfo == null) {
            TLog.loge("HBASLCLocation", "cwifiloc", "handleWifiSampling request failed. locationInfo or homePoi is null");
            return;
        }

        TLog.loge("HBASLCLocation", "cwifiloc", "handleWifiSampling request post to working...");
        TaskExecutor2.getInstance().execute(() -> {
            // The scene argument becomes the sampling parameter, and the argument order differs
            // from this method's own signature.
            sendWifiSampling(scene, resourceData, poiInfo, locationInfo, wifis, bizType, callback);
        });
    }

    private static void sendWifiSampling(
            String sampling,
            JSONObject resources,
            JSONObject poiInfo,
            JSONObject locationInfo,
            JSONArray wifis,
            String bizType, Function1<Object, Unit> callback) {

        // Ends up holding only "data", the Base64 of the UTF-8 JSON built from the map below.
        Map<String, Object> params = new HashMap<>();

        // 原始数据
        Map<String, Object> data = new HashMap<>();
        try {
            // ~~ 采样触发场景 ~~
            data.put("scene", sampling);
            data.put("clientType", "ET");
            // Copied only when the key is present. A null resources map throws here, which reaches
            // the catch that hands the Throwable to the callback.
            String resourceKey = resources.containsKey("resourceKey") ? (String) resources.get("resourceKey") : null;
            if (null != resourceKey) {
                data.put("resourceKey", resourceKey);
            }

            data.put("productKey", "fingerprint");
            data.put("thingModelVersion", "1");

            // The city id is read from the POI info, not from the location provider.
            data.put("cityId", poiInfo.getString("cityId"));
            data.put("deviceModel", android.os.Build.MODEL);
            data.put("systemVersion", android.os.Build.VERSION.SDK_INT);
            // 设备品牌
            data.put("deviceBrand", android.os.Build.BRAND);
            data.put("platform", "android");
            // 版本信息
            data.put("sdkVersion", "0.1.0");
            // 来源渠道
            data.put("channel", "ET");

            // 定位信息
            data.put("latitude", locationInfo.containsKey("latitude") ? locationInfo.getString("latitude") : "0.0");
            data.put("longitude", locationInfo.containsKey("longitude") ? locationInfo.getString("longitude") : "0.0");

            // 事件时间戳
            data.put("eventTime", System.currentTimeMillis());

            // 扩展信息
            Map<String, Object> customProps = new HashMap<>();
            customProps.put("scene", sampling);
            customProps.put("cWifiLocationType", locationInfo.getString("source"));
            customProps.put("preciseLocation", "1");
            // The whole POI object is nested under homePoi inside customProperty.
            customProps.put("homePoi", poiInfo);
            //当采样场景为ORDER_CREATE时，客户端需传orderId/orderAddressId/orderAddressName
            if (TextUtils.equals(sampling, "ORDER_CREATE")) {
                customProps.put("orderAddressId", poiInfo.getString("orderAddressId"));
                customProps.put("orderAddressName", poiInfo.getString("orderAddressName"));
                customProps.put("orderId", poiInfo.getString("orderId"));
            }
            data.put("customProperty", customProps);

            // 版本编号
            String version = (String) resources.get("version");
            if (null != version) {
                data.put("version", version);
            }

            // 采样数据
            data.put("wifiList", wifis);

            // 上报数据；编码失败时仍继续发送请求
            try {
                // DisableCircularReferenceDetect makes fastjson write repeated object references
                // out in full instead of as "$ref" placeholders. If encoding fails, params has no
                // "data" entry.
                params.put("data", Base64Codec.encode(
                        JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect)
                                .getBytes(StandardCharsets.UTF_8)
                ));
            } catch (Throwable t) {
                TLog.loge("HBASLCLocation", "cwifiloc", "error occur while handleWifiSampling while call base64.encode.", t);
            }
        } catch (Throwable t) {
            TLog.loge("HBASLCLocation", "cwifiloc", "error occur while handleWifiSampling", t);
            callback.invoke(t);
            return;
        }

        try {
            MtopParams2 request = new MtopParams2();
            request.api = "mtop.eleme.fingerprint.mini.data.handle";
            request.data = params;
            request.method = "POST";
            // bizType is set only on this request, taken straight from the caller.
            request.bizType = bizType;
            request.bizTopic = "etlocation_fingerprint.mini.data.handle";

            TLog.loge("HBASLCLocation", "cwifiloc", "handleWifiSampling request sending...");
            ApiResponse response = MtopClient.getInstance().request(request);
            TLog.loge("HBASLCLocation", "cwifiloc", "handleWifiSampling response ret=" + response.data);

            // Because the callback is typed Object, callers must tell apart response data, null
            // and a Throwable.
            if (null != response.data) {
                callback.invoke(response.data);
            } else {
                callback.invoke(null);
            }
        } catch (Throwable t) {
            TLog.loge("HBASLCLocation", "cwifiloc", "error occur while handleWifiSampling", t);
            callback.invoke(t);
        }
    }
}
