/*
 * Produces one location answer per request by racing a Wi-Fi fingerprint lookup against an AMap
 * fix that share one location id, then uploads a combined report of both results. requestLocation
 * runs locate first, synchronously on the calling thread, until it either answers or hands off to
 * a remote lookup on an io thread; it then starts AMap. Whichever side answers first reaches the
 * callback. A later AMap fix replaces an existing Wi-Fi result only when CorrectionDecider agrees.
 * The two result fields and two finish flags are shared across threads, and checkLocationCompleted
 * only builds the report and clears them for the next request once both flags are set.
 */
package me.ele.hb.location.cwifi;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationListener;
import com.taobao.tao.log.TLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.hb.location.LocationCallback;
import me.ele.hb.location.amap.AMapLocationProvider;
import me.ele.hb.location.config.LocationSdkConfig;
import me.ele.hb.location.cwifi.correction.CWiFiInitializer;
import me.ele.hb.location.cwifi.correction.CorrectionDecider;
import me.ele.hb.location.cwifi.model.CWiFIResult;
import me.ele.hb.location.cwifi.model.CWiFiConfig;
import me.ele.hb.location.cwifi.model.FingerprintModel;
import me.ele.hb.location.cwifi.model.FingerprintModelSet;
import me.ele.hb.location.cwifi.store.BooleanPrefStore;
import me.ele.hb.location.cwifi.store.CWiFiStoreFacade;
import me.ele.hb.location.ipc.LocationConfigStore;
import me.ele.hb.location.util.GeoUtils;
import me.ele.hb.location.util.LocationUtils2;
import me.ele.hb.location.util.TimeUtils2;
import me.ele.hb.location.util.WifiUtils;
import me.ele.hb.location.model.CWiFiHistoryCache;
import me.ele.hb.location.model.HBLocation;
import me.ele.hb.location.model.LocationConfig;
import me.ele.hb.location.model.WiFi;
import me.ele.hb.location.net.BaseNetResult;
import me.ele.hb.location.net.MtopParams;
import me.ele.hb.location.net.NetGateway;
import me.ele.hb.location.net.Response;

import mtopsdk.mtop.intf.Mtop;

public class CWiFiLocator {
    private static final String TAG = "HBLocation";

    /**
     * AMap result for the request in flight; written on the provider callback and read by the
     * Wi-Fi path and the remote callbacks, hence volatile. It is cleared only in
     * checkLocationCompleted, so a non-null value also tells the Wi-Fi path that AMap has already
     * answered the callback.
     */
    private volatile HBLocation amapLocation;
    /**
     * Wi-Fi side result for the request in flight, set by the recent-cache branch, the three local
     * lookups or the remote lookup (which writes it from an io thread). Null after the report is
     * built, after a failed Wi-Fi check, or when nothing matched.
     */
    private volatile HBLocation cwifiLocation;
    /**
     * Handed to every AMapLocationProvider created later; changing it does not affect a provider
     * that is already running.
     */
    private AMapLocationListener locationListener;

    /**
     * Loaded lazily from CWiFiStoreFacade by locate and getConfig and then kept. Calls stay on the
     * store while the store returns null.
     */
    CWiFiConfig config;
    /**
     * In-memory copy of the last good (error code 0) location passed to setLastLocation;
     * getLastLocation falls back to the stored copy when it is null.
     */
    HBLocation lastLocation;

    // 是否由高德纠偏了cwifi
    private boolean refreshed = false;
    /**
     * Tag of the source that last answered the callback; copied into the report and then reset to
     * empty.
     */
    private String lastSource = "";
    /**
     * Only ever set to "amap250", and only when an AMap fix corrects the Wi-Fi result; reset after
     * each report.
     */
    private String rule = "";
    /**
     * 0 for the first completed request since this instance was created, 1 for every later one.
     */
    int scene = 0;
    /**
     * True until the first report is built; checkLocationCompleted uses it to choose the scene
     * value.
     */
    private final AtomicBoolean firstStart = new AtomicBoolean(true);
    /**
     * Set when the AMap side of the current request is done; together with cwifiFinish this
     * decides when a request is complete.
     */
    private final AtomicBoolean amapFinish = new AtomicBoolean(false);
    private final AtomicBoolean cwifiFinish = new AtomicBoolean(false);

    /**
     * Lazy singleton through a holder class: JVM class initialisation creates the instance once,
     * on the first call.
     */
    public static CWiFiLocator getInstance() {
        return CWifiServiceCreator.INSTANCE;
    }

    private static final class CWifiServiceCreator {
        static final CWiFiLocator INSTANCE = new CWiFiLocator();
    }

    /**
     * Starts one AMap fix for the given request. The callback stamps timing and credibility on the
     * result. When no Wi-Fi result exists it passes the fix straight to the caller, even a failed
     * one. When a Wi-Fi result exists it passes the fix only if the fix succeeded and
     * CorrectionDecider says the distance justifies correcting. In every case it stops the
     * provider, marks the AMap side finished and tries to complete the request.
     */
    private void startAmapLocation(long locationId, final LocationCallback callback) {
        // Taken before the provider is created, so rttTime also covers provider setup and startup.
        final long startTime = TimeUtils2.currentMillis();
        final AMapLocationProvider provider = new AMapLocationProvider();
        provider.setExternalListener(locationListener);
        provider.setCallback(new LocationCallback() {
            @Override
            public void onLocation(HBLocation location) {
                amapLocation = location;
                // Written into the ext map so the completion report can copy it back out as rtt.
                amapLocation.putExt("rttTime", (TimeUtils2.currentMillis() - startTime));
                amapLocation.putExt("localType", "amap");
                // The timestamp becomes the arrival time, which locate later uses to judge the age
                // of a cached last location.
                amapLocation.setTimestamp(TimeUtils2.currentMillis());
                TLog.logi(TAG, "高德定位", "高德定位结果 accuracy: " + amapLocation.getAccuracy());
                TLog.logi(TAG, "高德定位", "高德定位结果 isCredibleAccuracy: " + GeoUtils.isAccuracyCredible(amapLocation.getAccuracy()));
                TLog.logi(TAG, "高德定位", "高德定位结果 credibleAccuracyMaximum: " + LocationSdkConfig.getInstance().getCredibleAccuracyMaximum());
                // Credibility depends only on accuracy against the configured maximum; the TLog
                // lines above show the same inputs.
                amapLocation.setCredibleAccuracy(GeoUtils.isAccuracyCredible(amapLocation.getAccuracy()));
                TLog.logi(TAG, "高德定位", "高德定位结果: " + location.toString());
                if (callback != null) {
                    // Non-null here means the Wi-Fi side answered earlier in this request, or at
                    // least produced a result.
                    if (cwifiLocation != null) {
                        if (location.getErrorCode() == 0) {
                            //校验CWiFi和高德结果，判断是否用高德的结果对CWiFi纠偏。
                            boolean decide = CorrectionDecider.shouldCorrectByDistance(amapLocation, cwifiLocation);
                            TLog.logi(TAG, "高德定位", "是否运行高德纠偏V2：" + decide);
                            if (decide) {
                                refreshed = true;
                                lastSource = "amap";
                                rule = "amap250";
                                // The extra location type is added only for this one delivery and
                                // removed right after. The stored last location and the report,
                                // which both read this same object, therefore do not carry it.
                                location.appendLocationType(131072);
                                location.setLocationId(locationId);
                                callback.onLocation(location);
                                location.clearLocationType(131072);
                                setLastLocation(location);
                                TLog.logi(TAG, "高德定位", "使用高德的结果纠偏CWiFi, " + location.toString());
                            } else {
                                TLog.logi(TAG, "高德定位", "高德纠偏CWiFi校验校验不通过，不纠偏CWiFi");
                            }
                        } else {
                            TLog.logi(TAG, "高德定位", "高德的结果异常: " + location.toString());
                        }
                    } else {
                        lastSource = "amap";
                        location.setLocationId(locationId);
                        callback.onLocation(location);
                        setLastLocation(location);
                        TLog.logi(TAG, "高德定位", "高德定位先返回，cwifi定位不存在直接使用高德的结果，" + location.toString());
                    }
                }
                // Each provider serves one fix: it is stopped and released on its first callback,
                // and a new one is created for the next request.
                provider.stop();
                provider.release();
                amapFinish.set(true);

                // A successful fix refreshes the per-BSSID cache that the third local lookup reads
                // later. The entry is "lat,lon,millis,ssid,bssid"; with %f's six decimals that
                // looks like "31.230416,121.473701,<millis>,<ssid>,<bssid>".
                if (location.getErrorCode() == 0) {
                    TLog.logi(TAG, "高德定位", "高德定位成功后，缓存File3");
                    WiFi wifi = WifiUtils.getCurrentWifi();
                    if (WifiUtils.isValidWifi(wifi)) {
                        String wifiLocalCache = String.format(Locale.getDefault(),
                                "%f,%f,%d,%s,%s",
                                location.getLatitude(),
                                location.getLongitude(),
                                TimeUtils2.currentMillis(),
                                wifi.getSsid(),
                                wifi.getBssid());
                        CWiFiStoreFacade.saveUserLocalCache(wifi.getBssid(), wifiLocalCache);
                        TLog.logi(TAG, "高德定位", "高德定位成功后，file3缓存, " + wifiLocalCache);
                    } else {
                        TLog.logi(TAG, "高德定位", "高德定位成功后，file3缓存失败，"
                                + (wifi != null ? wifi.toString() : "wifi is null"));
                    }

                }
                // Called after amapFinish is set, so if the Wi-Fi side already finished, this call
                // builds the report.
                checkLocationCompleted(locationId);
            }
        });
        provider.start();
    }

    /**
     * Wi-Fi side of a request, tried in order: a recent last location (when cacheTimeMillis > 0),
     * the downloaded fingerprint set for the current user, the local BSSID cache, and the
     * per-BSSID user cache. The first two are tried only when the cloud config is enabled. The
     * first hit fills cwifiLocation and later steps are skipped. With no hit and cloud enabled, it
     * falls back to a remote request. Every path ends by setting cwifiFinish and calling
     * checkLocationCompleted, directly or through the remote callbacks.
     */
    private void locate(long locationId, final LocationCallback callback, long cacheTimeMillis) {
        long startTime = TimeUtils2.currentMillis();

        // Zero or negative cacheTimeMillis skips the cache and always does a fresh lookup.
        if (cacheTimeMillis > 0) {
            HBLocation last = CWiFiLocator.getInstance().getLastLocation();
            if (last != null) {
                long cacheTime = (TimeUtils2.currentMillis() - last.getTimestamp());
                TLog.logi(TAG, "三分钟缓存", "cacheTime = " + cacheTime);
                // The >= 0 test rejects a timestamp in the future. Example: cacheTimeMillis 180000
                // and a last location 60000 ms old is used; one 200000 ms old falls through to the
                // fresh lookup.
                if (cacheTime >= 0 && cacheTime <= cacheTimeMillis) {
                    TLog.logi(TAG, "三分钟缓存", "使用三分钟缓存");
                    // Without a callback the cached location is not used and the fresh lookup runs
                    // instead.
                    if (callback != null) {
                        // This may be the same object as the in-memory lastLocation, so the ext
                        // and type changes below also alter that stored copy.
                        cwifiLocation = last;
                        cwifiLocation.setErrorCode(0);
                        cwifiLocation.putExt("rttTime", (TimeUtils2.currentMillis() - startTime));
                        // The tag becomes "locationCache", or "locationCache[x]" where x is what
                        // getOriginLocalType returns for the previous tag. An exception leaves the
                        // plain form.
                        StringBuilder cacheType = new StringBuilder("locationCache");
                        try {
                            if (cwifiLocation.getExt().containsKey("localType")) {
                                cacheType.append("[");
                                cacheType.append(LocationUtils2.getOriginLocalType((String) cwifiLocation.getExt().get("localType")));
                                cacheType.append("]");
                            }
                        } catch (Throwable e) {
                        }
                        cwifiLocation.putExt("localType", cacheType.toString());
                        lastSource = cacheType.toString();
                        cwifiLocation.appendLocationType(262144);
                        TLog.logi(TAG, "三分钟缓存", "getLastLocation: 耗时: " + (TimeUtils2.currentMillis() - startTime)
                                + "，Location信息: " + last.toString());
                        cwifiLocation.setLocationId(locationId);
                        TLog.logi(TAG, "三分钟缓存分支", "10000 accuracy: " + cwifiLocation.getAccuracy());
                        TLog.logi(TAG, "三分钟缓存分支", "isCredibleAccuracy: " + GeoUtils.isAccuracyCredible(cwifiLocation.getAccuracy()));
                        TLog.logi(TAG, "三分钟缓存分支", "credibleAccuracyMaximum: " + LocationSdkConfig.getInstance().getCredibleAccuracyMaximum());
                        cwifiLocation.setCredibleAccuracy(GeoUtils.isAccuracyCredible(cwifiLocation.getAccuracy()));
                        // Delivered whether or not AMap has answered, then the Wi-Fi side is
                        // marked done at once. AMap still starts after locate returns, so its fix
                        // can only replace this one through the correction check.
                        callback.onLocation(cwifiLocation);

                        cwifiFinish.set(true);
                        checkLocationCompleted(locationId);
                        return;
                    }
                }
            }
        }

        //本地匹配开始
        final WiFi currentWifi = WifiUtils.getCurrentWifi();
        TLog.logi(TAG, "获取WiFi连接信息",
                "获取连接的WiFi信息: 耗时: " + (TimeUtils2.currentMillis() - startTime)
                        + "WiFi信息: " + (currentWifi == null ? "null" : currentWifi.toString()));

        // Without a usable BSSID no lookup is possible, and the else branch only records why and
        // finishes the Wi-Fi side.
        if (currentWifi != null && WifiUtils.isValidBssid(currentWifi.getBssid())) {
            //file1/file2/file3 匹配本地定位结果
            String key = WifiUtils.buildMd5Key(currentWifi.getSsid(), currentWifi.getBssid());
            TLog.logi(TAG, "指纹计算", "指纹:" + key + ", 耗时: " + (TimeUtils2.currentMillis() - startTime));

            if (config == null) {
                config = CWiFiStoreFacade.loadConfig();
            }
            // This flag gates the downloaded set, the local BSSID cache and the remote fallback;
            // the per-BSSID user cache below runs regardless of it.
            boolean cloudCwifiEnabled = config != null && config.isEnabled();
            TLog.logi(TAG, "读取配置", "配置读取 耗时: " + (TimeUtils2.currentMillis() - startTime));

            // file1 匹配本地文件
            if (cloudCwifiEnabled) {
                FingerprintModelSet fingerprintModelSet = CWiFiStoreFacade.loadFingerprintModelSet();
                // The downloaded set is used only when its user id equals the current config's
                // user id and that id is not empty. A set for another user is logged and skipped.
                if (fingerprintModelSet != null) {
                    String fm_user = fingerprintModelSet.getUserID();
                    LocationConfig currentConfig = LocationConfigStore.getInstance().getConfig();
                    if (currentConfig != null && !TextUtils.isEmpty(currentConfig.getUserId())
                            && TextUtils.equals(fm_user, currentConfig.getUserId())) {
                        List<FingerprintModel> fingerprintModelList = fingerprintModelSet.getFingerprintModelList();
                        if (fingerprintModelList != null && !fingerprintModelList.isEmpty()) {
                            FingerprintModel targetModel = null;
                            // Linear scan; the first model whose fingerprint equals the key wins,
                            // and later duplicates are ignored.
                            for (FingerprintModel fingerprintModel : fingerprintModelList) {
                                if (TextUtils.equals(key, fingerprintModel.getFingerprint())) {
                                    targetModel = fingerprintModel;
                                    break;
                                }
                            }
                            if (targetModel != null) {
                                cwifiLocation = LocationUtils2.fromFingerprint(targetModel, 32768);
                                cwifiLocation.setErrorCode(0);
                                cwifiLocation.putExt("rttTime", (TimeUtils2.currentMillis() - startTime));
                                cwifiLocation.putExt("localType", "edgeProfile");
                                // Thresholds and rate are kept in the ext map so
                                // checkLocationCompleted can read them back with getExtDouble.
                                cwifiLocation.putExt("cwifiAccuracyRate", targetModel.getAccuracyRate());
                                cwifiLocation.putExt("amapCorrectionThreshold", targetModel.getAmapCorrectionThreshold());
                                cwifiLocation.putExt("cwifiCorrectionThreshold", targetModel.getCwifiCorrectionThreshold());
                                // Accuracy correction is allowed only when the "file1" downgrade
                                // preference is false and the remote config switch is on;
                                // otherwise the flag is written as false.
                                if (!BooleanPrefStore.readBoolean("hb_location_cwifi_downgrade", "file1", false)
                                        && CWifiConfig.isFile1CorrectionEnabled()) {
                                    cwifiLocation.putExt("enableAccuracyCorrection", true);
                                    TLog.logi(TAG, "File1", "纠偏");
                                } else {
                                    cwifiLocation.putExt("enableAccuracyCorrection", false);
                                    TLog.logi(TAG, "File1", "不纠偏");
                                }
                                TLog.logi(TAG, "File1", "纠偏开关: " + BooleanPrefStore.readBoolean("hb_location_cwifi_downgrade",
                                        "file1", false) + ", " + CWifiConfig.isFile1CorrectionEnabled());

                                lastSource = "edgeProfile";
                                // A fixed accuracy replaces the model's own value before
                                // credibility is computed. For example, if
                                // getCredibleAccuracyMaximum returned 100, this 50 would count as
                                // credible while the 1000 used by the user cache would not.
                                cwifiLocation.setAccuracy(50F);
                                TLog.logi(TAG, "File1缓存分支", "accuracy: " + cwifiLocation.getAccuracy());
                                TLog.logi(TAG, "File1缓存分支", "isCredibleAccuracy: " + GeoUtils.isAccuracyCredible(cwifiLocation.getAccuracy()));
                                TLog.logi(TAG, "File1缓存分支", "credibleAccuracyMaximum: " + LocationSdkConfig.getInstance().getCredibleAccuracyMaximum());
                                cwifiLocation.setCredibleAccuracy(GeoUtils.isAccuracyCredible(cwifiLocation.getAccuracy()));
                                cwifiLocation.putExt("fingerprintCorrectionDistance", targetModel.getCorrectionDistance());
                            }
                        }
                    } else {
                        TLog.logi(TAG, "File1", "file1 用户信息不符合 fingerprint userID: " + fm_user
                                + ", current userID: " + (currentConfig == null ? "config=null" :
                                currentConfig.getUserId()));
                    }
                }
                TLog.logi(TAG, "File1", "file1: " + (cwifiLocation == null ? "null" : cwifiLocation.toString())
                        + "耗时: " + (TimeUtils2.currentMillis() - startTime));

                // file2 匹配本地缓存
                if (cwifiLocation == null) {
                    List<FingerprintModel> fingerprintFromCache = CWiFiStoreFacade.loadLocalBssidCache();
                    if (fingerprintFromCache != null && !fingerprintFromCache.isEmpty()) {
                        FingerprintModel targetModel = null;
                        for (FingerprintModel fingerprintModel : fingerprintFromCache) {
                            if (TextUtils.equals(key, fingerprintModel.getFingerprint())) {
                                targetModel = fingerprintModel;
                                break;
                            }
                        }
                        if (targetModel != null) {
                            cwifiLocation = LocationUtils2.fromFingerprint(targetModel, 32768);
                            cwifiLocation.setErrorCode(0);
                            cwifiLocation.putExt("rttTime", (TimeUtils2.currentMillis() - startTime));
                            cwifiLocation.putExt("localType", "edgeHistory");
                            cwifiLocation.putExt("cwifiAccuracyRate", targetModel.getAccuracyRate());
                            cwifiLocation.putExt("amapCorrectionThreshold", targetModel.getAmapCorrectionThreshold());
                            cwifiLocation.putExt("cwifiCorrectionThreshold", targetModel.getCwifiCorrectionThreshold());
                            if (!BooleanPrefStore.readBoolean("hb_location_cwifi_downgrade", "file2", false)
                                    && CWifiConfig.isFile2CorrectionEnabled()) {
                                cwifiLocation.putExt("enableAccuracyCorrection", true);
                                TLog.logi(TAG, "File2", "纠偏");
                            } else {
                                cwifiLocation.putExt("enableAccuracyCorrection", false);
                                TLog.logi(TAG, "File2", "不纠偏");
                            }
                            TLog.logi(TAG, "File2", "纠偏开关: " + BooleanPrefStore.readBoolean("hb_location_cwifi_downgrade",
                                    "file2", false) + ", " + CWifiConfig.isFile2CorrectionEnabled());
                            lastSource = "edgeHistory";
                            // The local BSSID cache gets the fixed accuracy 200, between the
                            // downloaded set's 50 and the user cache's 1000.
                            cwifiLocation.setAccuracy(200F);
                            TLog.logi(TAG, "File2缓存分支", "accuracy: " + cwifiLocation.getAccuracy());
                            TLog.logi(TAG, "File2缓存分支", "isCredibleAccuracy: " + GeoUtils.isAccuracyCredible(cwifiLocation.getAccuracy()));
                            TLog.logi(TAG, "File2缓存分支", "credibleAccuracyMaximum: " + LocationSdkConfig.getInstance().getCredibleAccuracyMaximum());
                            cwifiLocation.setCredibleAccuracy(GeoUtils.isAccuracyCredible(cwifiLocation.getAccuracy()));
                            cwifiLocation.putExt("fingerprintCorrectionDistance", targetModel.getCorrectionDistance());
                        }
                    }
                }
                TLog.logi(TAG, "File2", "file2: " + (cwifiLocation == null ? "null" : cwifiLocation.toString())
                        + ", 耗时: " + (TimeUtils2.currentMillis() - startTime));
            }

            // file3
            if (cwifiLocation == null) {
                FingerprintModel lastLocalCache = CWiFiStoreFacade.loadUserLocalFingerprint(currentWifi.getBssid());
                if (lastLocalCache != null) {
                    cwifiLocation = LocationUtils2.fromFingerprint(lastLocalCache, 32768);
                    cwifiLocation.setErrorCode(0);
                    cwifiLocation.putExt("rttTime", (TimeUtils2.currentMillis() - startTime));
                    cwifiLocation.putExt("localType", "cache");
                    lastSource = "cache";
                    // The least trusted local source, given the largest fixed accuracy.
                    cwifiLocation.setAccuracy(1000F);
                    TLog.logi(TAG, "File3缓存分支", "accuracy: " + cwifiLocation.getAccuracy());
                    TLog.logi(TAG, "File3缓存分支", "isCredibleAccuracy: " + GeoUtils.isAccuracyCredible(cwifiLocation.getAccuracy()));
                    TLog.logi(TAG, "File3缓存分支", "credibleAccuracyMaximum: " + LocationSdkConfig.getInstance().getCredibleAccuracyMaximum());
                    cwifiLocation.setCredibleAccuracy(GeoUtils.isAccuracyCredible(cwifiLocation.getAccuracy()));
                    cwifiLocation.putExt("fingerprintCorrectionDistance", lastLocalCache.getCorrectionDistance());
                }
            }
            TLog.logi(TAG, "File3", "file3: " + (cwifiLocation == null ? "null" : cwifiLocation.toString())
                    + ", 耗时: " + (TimeUtils2.currentMillis() - startTime));

            // A local hit always finishes the Wi-Fi side, but reaches the callback only if AMap
            // has not answered yet in this request.
            if (cwifiLocation != null) {
                if (callback != null && amapLocation == null) {
                    cwifiLocation.setLocationId(locationId);
                    callback.onLocation(cwifiLocation);
                    setLastLocation(cwifiLocation);
                    TLog.logi(TAG, "CWiFi定位", "CWiFi定位先返回，高德定位不存在直接使用CWiFi的结果, " + cwifiLocation.toString());
                }
                cwifiFinish.set(true);
                checkLocationCompleted(locationId);
            } else {
                if (cloudCwifiEnabled) {
                    // The blocking network call runs on an io thread and its result is handled on
                    // the main thread. The subscription is not kept, so it cannot be cancelled.
                    Observable.<HBLocation>create(
                            emitter -> requestRemoteLocation(startTime, currentWifi, emitter)
                    )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    data -> onRemoteLocation(startTime, callback, locationId, data),
                                    t -> onRemoteError(locationId, t));
                } else {
                    // No local match and remote disabled: the Wi-Fi side finishes with no result,
                    // and AMap alone answers the caller.
                    cwifiFinish.set(true);
                    checkLocationCompleted(locationId);
                    TLog.logi(TAG, "CWiFi定位", "无本地匹配结果,降级Remote后，Remote也不使用");
                }
            }
        } else {
            // A local variable that shadows the field. Later checks overwrite earlier ones, so the
            // code kept is 1 if permission is missing, else 3 if Wi-Fi is off, else 4 if
            // disconnected, else -1. It is only logged and never delivered.
            HBLocation cwifiLocation = new HBLocation();
            cwifiLocation.setErrorCode(-1);
            if (!WifiUtils.isWifiConnected()) {
                cwifiLocation.setErrorCode(4);
            }
            if (!WifiUtils.isWifiEnabled2()) {
                cwifiLocation.setErrorCode(3);
            }
            if (!WifiUtils.hasLocationPermission()) {
                cwifiLocation.setErrorCode(1);
            }
            TLog.logw(TAG, "CWiFi定位", "定位异常: " + cwifiLocation.toString());

            cwifiFinish.set(true);

            // The field is cleared so the report contains no Wi-Fi entry for this request.
            this.cwifiLocation = null;
            checkLocationCompleted(locationId);
        }
    }

    /**
     * Runs on an io thread and always emits exactly one item and then completes. The item is the
     * field if the field is set, otherwise a location with error code -100, which onRemoteLocation
     * treats as "no remote result".
     */
    private void requestRemoteLocation(long startTime,
                                       WiFi currentWifi,
                                       ObservableEmitter<HBLocation> emitter) throws Exception {
        // 远程匹配
        TLog.logi(TAG, "CWiFi定位[remote]",
                "CWiFi Remote: 耗时: " + (TimeUtils2.currentMillis() - startTime));

        final HBLocation cwifiRemoteResult;
        Mtop mtopInstance = Mtop.getInstance("INNER");
        // If the mtop instance is missing or not initialised, no request is made and the -100
        // marker is emitted at once.
        if (mtopInstance == null || !mtopInstance.isInited()) {
            TLog.logi(TAG, "CWiFi定位[remote]",
                    "mtop not init: 耗时: " + (TimeUtils2.currentMillis() - startTime));
            cwifiRemoteResult = new HBLocation();
            cwifiRemoteResult.setErrorCode(-100);
            emitter.onNext(cwifiRemoteResult);
            emitter.onComplete();
            return;
        }

        TLog.logi(TAG, "CWiFi定位[remote]",
                "create io: 耗时: " + (TimeUtils2.currentMillis() - startTime));

        // The request is sent only while the field is still null. If it was filled meanwhile, that
        // value is emitted without any network call.
        if (this.cwifiLocation == null) {
            final MtopParams cwifiParams = new MtopParams();
            cwifiParams.api = "mtop.eleme.fingerprint.strategy.cwifi.place";
            cwifiParams.version = "1.0";
            cwifiParams.method = "POST";
            final LocationConfig config = LocationConfigStore.getInstance().getConfig();
            cwifiParams.data = new HashMap<String, Object>() {
                {
                    put("cityId", config.getCityId());
                    put("clientType", config.getClientType());
                    put("platform", config.getPlatform());
                    put("bssid", currentWifi.getBssid());
                    put("ssid", currentWifi.getSsid());
                }
            };
            TLog.logi(TAG, "CWiFi定位[remote]",
                    "Remote Mtop 请求参数：" + cwifiParams.toString());
            // A synchronous send, acceptable here because this method runs on an io thread.
            Response response = NetGateway.getInstance().sendSync(cwifiParams);
            TLog.logi(TAG, "CWiFi定位[remote]",
                    "Remote Mtop 返回结果：" + response.toString());
            try {
                if (response.data != null) {
                    TLog.logd(TAG, "CWiFi定位[remote]",
                            "remote网络 耗时: " + (TimeUtils2.currentMillis() - startTime));
                    TLog.logd(TAG, "CWiFi定位[remote]",
                            "Response: " + response.toString());

                    // The base status and the result body are parsed separately. A
                    // FingerprintModel is attached only when a result JSON object exists, so
                    // success with an empty body counts as no match.
                    BaseNetResult baseNetResult = BaseNetResult.parseBase(response.data);
                    JSONObject resultJson = BaseNetResult.parseResultJson(response.data);
                    if (resultJson != null) {
                        baseNetResult.setResult(new FingerprintModel().parseJson(resultJson));
                    }

                    if (baseNetResult.isSuccess() && baseNetResult.getResult() != null) {
                        FingerprintModel result = (FingerprintModel) baseNetResult.getResult();
                        if (result != null) {
                            cwifiLocation = LocationUtils2.fromFingerprint(result, 65536);
                            cwifiLocation.setErrorCode(0);
                            cwifiLocation.putExt("rttTime", (TimeUtils2.currentMillis() - startTime));
                            cwifiLocation.putExt("localType", "cloud");
                            lastSource = "cloud";
                            // Remote matches get the same fixed accuracy, 200, as the local BSSID
                            // cache.
                            cwifiLocation.setAccuracy(200F);
                            cwifiLocation.setCredibleAccuracy(GeoUtils.isAccuracyCredible(cwifiLocation.getAccuracy()));
                            cwifiLocation.putExt("fingerprintCorrectionDistance", result.getCorrectionDistance());
                            TLog.logi(TAG, "CWiFi定位[remote]", "Remote 匹配成功：" + cwifiLocation.toString());
                        } else {
                            TLog.logi(TAG, "CWiFi定位[remote]", "Remote 匹配失败, 云端指纹为空");
                        }
                    } else {
                        TLog.logi(TAG, "CWiFi定位[remote]", "Remote 匹配失败，云端返回： " + baseNetResult.parseJSONObject().toJSONString());
                    }
                    TLog.logd(TAG, "CWiFi定位[remote]",
                            "Remote 整体匹配耗时: " + (TimeUtils2.currentMillis() - startTime));
                }
            } catch (Throwable e) {
                TLog.loge(TAG, "CWiFi定位[remote]", "Request CWiFi Remote error", e);
            }
        }

        cwifiRemoteResult = new HBLocation();
        cwifiRemoteResult.setErrorCode(-100);
        emitter.onNext(cwifiLocation != null ? cwifiLocation : cwifiRemoteResult);
        emitter.onComplete();
    }

    /**
     * Main-thread handler for the remote item. It delivers the item only when it is not the -100
     * marker and AMap has not answered yet. It always marks the Wi-Fi side done so the request can
     * complete.
     */
    private void onRemoteLocation(long startTime,
                                  LocationCallback callback,
                                  long locationId,
                                  HBLocation cwifiLocalResult) throws Exception {
        TLog.logd(TAG, "CWiFi定位[remote]",
                "remote切换到主线程 耗时: " + (TimeUtils2.currentMillis() - startTime));

        TLog.logd(TAG, "CWiFi定位[remote]",
                "cwifiLocalResult: " + (cwifiLocalResult == null ? "null" : cwifiLocalResult.toString()));

        if (callback != null
                && cwifiLocalResult != null
                && cwifiLocalResult.getErrorCode() != -100
                && amapLocation == null) {
            cwifiLocalResult.setLocationId(locationId);
            callback.onLocation(cwifiLocalResult);
            setLastLocation(cwifiLocalResult);
            TLog.logi(TAG, "CWiFi定位[remote]",
                    "CWiFi[remote]定位先返回，高德定位不存在直接使用CWiFi的结果, "
                            + cwifiLocalResult.toString());
        }

        TLog.logd(TAG, "CWiFi定位[remote]",
                "remoteo处理结束  耗时: " + (TimeUtils2.currentMillis() - startTime));
        cwifiFinish.set(true);
        checkLocationCompleted(locationId);
    }

    /**
     * Error path of the remote stream; it only marks the Wi-Fi side done so the request can still
     * complete and report.
     */
    private void onRemoteError(long locationId, Throwable throwable) throws Exception {
        TLog.loge(TAG, "CWiFi定位[remote]", "Request CWiFi Remote", throwable);
        cwifiFinish.set(true);
        checkLocationCompleted(locationId);
    }

    /**
     * Whichever side finishes second triggers the report. Both flags are cleared first, so a later
     * call for the same request finds them false and does nothing.
     */
    private void checkLocationCompleted(long locationId) {
        TLog.logi(TAG, "完成定位", "checkLocationCompleted：cwifiFinish ="
                + cwifiFinish.get() + "，amapFinish = " + amapFinish.get() + "， firstStart = " + firstStart.get());
        if (cwifiFinish.get() && amapFinish.get()) {
            cwifiFinish.set(false);
            amapFinish.set(false);

            // Scene is 0 only on the first completed request, because firstStart is cleared just
            // after.
            if (firstStart.get()) {
                scene = 0;
            } else {
                scene = 1;
            }
            firstStart.set(false);

            TLog.logi(TAG, "完成定位", "准备上传结果");

            // The report takes the flags that describe this request, then they are reset so the
            // next request starts with no correction, no rule and no source.
            CWiFIResult cWiFIResult = new CWiFIResult();
            cWiFIResult.setRefreshed(refreshed);
            cWiFIResult.setRule(rule);
            cWiFIResult.setLastSource(lastSource);
            cWiFIResult.setScene(scene);
            cWiFIResult.setEnableCWifiRectify(CWifiConfig.isCWifiRectifyEnabled());
            refreshed = false;
            rule = "";
            lastSource = "";

            List<CWiFIResult.LocationData> locationDataList = new ArrayList<>();

            // The Wi-Fi is read again at report time, so the BSSID and SSID reported can differ
            // from the ones used for the lookup if the connection changed.
            WiFi currentWifi = WifiUtils.getCurrentWifi();
            if (amapLocation != null) {
                TLog.logi(TAG, "完成定位", "amapLocationResult = " + amapLocation.toString());
                CWiFIResult.LocationData amapData = new CWiFIResult.LocationData();
                amapData.setSource("amap");
                if (currentWifi != null) {
                    amapData.setBssid(currentWifi.getBssid());
                    amapData.setSsid(currentWifi.getSsid());
                }
                amapData.setLatitude(amapLocation.getLatitude());
                amapData.setLongitude(amapLocation.getLongitude());
                amapData.setTimestamp(amapLocation.getTimestamp());
                amapData.setPoiId(amapLocation.getPoiID());
                amapData.setPoiName(amapLocation.getPoiName());
                // getExtDouble yields -1 when a key is absent. The thresholds are put into the ext
                // map by the fingerprint lookups, so an AMap entry normally reports -1 for them.
                amapData.setAccuracyRate(amapLocation.getExtDouble("cwifiAccuracyRate", -1));
                amapData.setAmapCorrectionThreshold(amapLocation.getExtDouble("amapCorrectionThreshold", -1));
                amapData.setCwifiCorrectionThreshold(amapLocation.getExtDouble("cwifiCorrectionThreshold", -1));
                amapData.setAccuracy(amapLocation.getAccuracy());
                amapData.setFloor(amapLocation.getFloor());
                amapData.setLocationType(amapLocation.getLocationType());
                amapData.setSpeed(amapLocation.getSpeed());
                amapData.setBearing(amapLocation.getBearing());
                amapData.setBuildingId(amapLocation.getBuildingId());
                amapData.setGpeAccuracyStatus(amapLocation.getGpeAccuracyStatus());
                TLog.logi(TAG, "checkLocationCompleted", "使用三分钟缓存分支");
                TLog.logi(TAG, "checkLocationCompleted", "amapData accuracy: " + amapLocation.getAccuracy());
                TLog.logi(TAG, "checkLocationCompleted", "amapData isCredibleAccuracy: " + GeoUtils.isAccuracyCredible(amapLocation.getAccuracy()));
                TLog.logi(TAG, "checkLocationCompleted", "amapData credibleAccuracyMaximum: " + LocationSdkConfig.getInstance().getCredibleAccuracyMaximum());
                amapData.setCredibleAccuracyMaximum(LocationSdkConfig.getInstance().getCredibleAccuracyMaximum());
                amapData.setCredibleAccuracy(GeoUtils.isAccuracyCredible(amapLocation.getAccuracy()));

                try {
                    if (amapLocation.getExt().containsKey("rttTime")) {
                        // rttTime is put in as a long, so it reads back boxed as Long. Any cast
                        // failure is caught and only leaves rtt unset.
                        amapData.setRtt((Long) amapLocation.getExt().get("rttTime"));
                    }
                } catch (Throwable e) {
                    TLog.loge(TAG, "完成定位", "amapLocationResult = " + amapLocation.toString(), e);
                }

                locationDataList.add(amapData);
            }
            if (cwifiLocation != null) {
                TLog.logi(TAG, "完成定位", "cwifiLocalResult = " + cwifiLocation.toString());
                CWiFIResult.LocationData cwifiData = new CWiFIResult.LocationData();
                try {
                    // The source is the localType tag set by the branch that produced the result,
                    // such as "edgeProfile", "edgeHistory", "cache", "cloud" or a
                    // "locationCache..." form; "cwifi" is used when the tag is missing.
                    if (cwifiLocation.getExt().containsKey("localType")) {
                        cwifiData.setSource((String) cwifiLocation.getExt().get("localType"));
                    } else {
                        cwifiData.setSource("cwifi");
                    }
                } catch (Throwable e) {
                    TLog.loge(TAG, "完成定位", "cwifiLocalResult = " + cwifiLocation.toString(), e);
                }
                if (currentWifi != null) {
                    cwifiData.setBssid(currentWifi.getBssid());
                    cwifiData.setSsid(currentWifi.getSsid());
                }
                cwifiData.setLatitude(cwifiLocation.getLatitude());
                cwifiData.setLongitude(cwifiLocation.getLongitude());
                cwifiData.setTimestamp(cwifiLocation.getTimestamp());
                cwifiData.setPoiId(cwifiLocation.getPoiID());
                cwifiData.setPoiName(cwifiLocation.getPoiName());
                cwifiData.setAccuracyRate(cwifiLocation.getExtDouble("cwifiAccuracyRate", -1));
                cwifiData.setAmapCorrectionThreshold(cwifiLocation.getExtDouble("amapCorrectionThreshold", -1));
                cwifiData.setCwifiCorrectionThreshold(cwifiLocation.getExtDouble("cwifiCorrectionThreshold", -1));
                cwifiData.setCorrectionDistance(cwifiLocation.getExtDouble("fingerprintCorrectionDistance", -1));
                cwifiData.setAccuracy(cwifiLocation.getAccuracy());
                cwifiData.setFloor(cwifiLocation.getFloor());
                cwifiData.setLocationType(cwifiLocation.getLocationType());
                cwifiData.setSpeed(cwifiLocation.getSpeed());
                cwifiData.setBearing(cwifiLocation.getBearing());
                cwifiData.setBuildingId(cwifiLocation.getBuildingId());
                cwifiData.setGpeAccuracyStatus(cwifiLocation.getGpeAccuracyStatus());
                cwifiData.setCredibleAccuracyMaximum(LocationSdkConfig.getInstance().getCredibleAccuracyMaximum());
                // Credibility is computed from the accuracy already copied into the report entry,
                // which equals the location's accuracy.
                cwifiData.setCredibleAccuracy(GeoUtils.isAccuracyCredible(cwifiData.getAccuracy()));

                try {
                    if (cwifiLocation.getExt().containsKey("rttTime")) {
                        cwifiData.setRtt((Long) cwifiLocation.getExt().get("rttTime"));
                    }
                } catch (Throwable e) {
                    TLog.loge(TAG, "完成定位", "rtt = " + cwifiLocation.toString(), e);
                }

                locationDataList.add(cwifiData);
            }

            cWiFIResult.setData(locationDataList);
            cWiFIResult.setLocationId(locationId);

            // Both results are dropped after their values have been copied into the report, so the
            // next request starts with neither side present.
            cwifiLocation = null;
            amapLocation = null;

            TLog.logi(TAG, "完成定位", "cWiFIResult：" + cWiFIResult.parseJSONObject().toJSONString());

            CWiFiRuleUpdater.uploadLocateResult(cWiFIResult);
        }
    }

    /**
     * The request id is the current millisecond time, shared by both sides and the report. locate
     * runs before AMap starts, so a local hit can answer before AMap is even requested;
     * CWiFiInitializer is started afterwards.
     */
    public void requestLocation(final LocationCallback callback, long cacheTimeMillis) {
        final long locationId = TimeUtils2.currentMillis();
        CWiFiLocator.getInstance().locate(locationId, callback, cacheTimeMillis);
        CWiFiLocator.getInstance().startAmapLocation(locationId, callback);
        CWiFiInitializer.getInstance().start();
    }

    /**
     * Seeds the per-BSSID user cache from history entries once. After
     * CWifiConfig.getUpdateDelayTime() seconds, on an io thread, it writes each entry unless the
     * store says this was already done, then sets that flag. Later calls therefore write nothing;
     * null or empty lists return at once.
     */
    public void addCWiFiHistory(final List<CWiFiHistoryCache> cWiFiHistoryCaches) {
        if (cWiFiHistoryCaches == null || cWiFiHistoryCaches.isEmpty()) {
            return;
        }
        Observable.timer(
                CWifiConfig.getUpdateDelayTime(),
                TimeUnit.SECONDS
        )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        onTimer(aLong);
                    }

                    public void onTimer(Long aLong) throws Exception {
                        if (CWiFiStoreFacade.isUserHistoryCacheEnabled()) {
                            return;
                        }
                        for (CWiFiHistoryCache cWiFiHistoryCache : cWiFiHistoryCaches) {
                            if (cWiFiHistoryCache != null) {
                                // The same "lat,lon,millis,ssid,bssid" layout as AMap caching,
                                // with an empty SSID field, for example
                                // "31.230416,121.473701,<millis>,,<bssid>".
                                String wifiLocalCache = String.format(Locale.getDefault(),
                                        "%f,%f,%d,%s,%s",
                                        cWiFiHistoryCache.getLatitude(),
                                        cWiFiHistoryCache.getLongitude(),
                                        cWiFiHistoryCache.getSaveTimeMillis(),
                                        "",
                                        cWiFiHistoryCache.getBssid());
                                CWiFiStoreFacade.saveUserLocalCache(cWiFiHistoryCache.getBssid(), wifiLocalCache);
                            }
                        }
                        // Set only after every entry is written; if a save throws, the flag stays
                        // unset and logHistoryError logs the failure.
                        CWiFiStoreFacade.enableUserHistoryCache();
                    }
                }, throwable -> logHistoryError(throwable)
        );
    }

    private static void logHistoryError(Throwable throwable) throws Exception {
        TLog.loge(TAG, "addCWiFiHistory", "addCWiFiHistory", throwable);
    }

    /**
     * Loads the config on first use and keeps it; returns null while the store has none, retrying
     * the load on each call.
     */
    @Nullable
    public CWiFiConfig getConfig() {
        if (config == null) {
            config = CWiFiStoreFacade.loadConfig();
        }
        return config;
    }

    /**
     * Changes and persists the enabled switch only when a config exists; with none it does
     * nothing. The change reaches locate because both use the same cached config object.
     */
    public void setEnabled(boolean enabled) {
        CWiFiConfig config = getConfig();
        if (config != null) {
            config.setEnabled(enabled);
            CWiFiStoreFacade.saveConfig(config);
        }
    }

    /**
     * Keeps only locations with error code 0. Memory is updated before persisting. If saving
     * fails, it retries once without the "amapLocationOriginResult" ext entry, then puts that
     * entry back so the in-memory object is unchanged.
     */
    public void setLastLocation(HBLocation lastLocation) {
        if (lastLocation != null && lastLocation.getErrorCode() == 0) {
            this.lastLocation = lastLocation;
            try {
                TLog.logi(TAG, "setLastLocation", lastLocation.parseJSONObject().toJSONString());
                CWiFiStoreFacade.saveLastLocation(lastLocation);
            } catch (Throwable e) {
                try {
                    TLog.loge(TAG, "setLastLocation", "setLastLocation", e);
                    Object originResult = lastLocation.getExt().remove("amapLocationOriginResult");
                    CWiFiStoreFacade.saveLastLocation(lastLocation);
                    lastLocation.getExt().put("amapLocationOriginResult", originResult);
                } catch (Throwable ee) {
                    TLog.loge(TAG, "setLastLocation", "setLastLocation double check error", ee);
                }
            }
        }
    }

    /**
     * Prefers the in-memory copy and falls back to the stored one, for example after a restart
     * when nothing has been set yet.
     */
    @Nullable
    public HBLocation getLastLocation() {
        return lastLocation == null ? CWiFiStoreFacade.loadLastLocation() : lastLocation;
    }

    /**
     * Used by AMap providers created from now on.
     */
    public void setLocationListener(AMapLocationListener listener) {
        this.locationListener = listener;
    }

    /**
     * Private, so getInstance's holder is the only way to get an instance.
     */
    private CWiFiLocator() {
    }
}
