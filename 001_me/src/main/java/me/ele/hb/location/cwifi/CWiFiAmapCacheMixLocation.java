/*
 * Runs a local WiFi locator and a map-service locator side by side under a timeout guard, and
 * hands the caller one merged location. Each locator callback stores its result, picks or corrects
 * the candidate in lastLocation, marks itself finished and calls checkLocationCompleted. Only the
 * call that sees both finished flags delivers: the candidate if it succeeded, otherwise a cache
 * lookup. The same step builds a CWiFIResult from both raw results and the round's source, rule
 * and refresh markers, resets that state and uploads it. If the guard fires first, a bare error
 * location is delivered, and the chosen location is also pushed into the CWiFiLocator singleton.
 */
package me.ele.hb.location.cwifi;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.hb.location.LocationCallback;
import me.ele.hb.location.cwifi.core.CorrectionDecider;
import me.ele.hb.location.cwifi.locator.AmapLocator;
import me.ele.hb.location.cwifi.locator.CWiFiLocalLocator;
import me.ele.hb.location.cwifi.locator.LocationCache;
import me.ele.hb.location.cwifi.locator.LocationProvider;
import me.ele.hb.location.cwifi.model.CWiFIResult;
import me.ele.hb.location.util.TimeUtils2;
import me.ele.hb.location.util.WifiUtils;
import me.ele.hb.location.model.HBLocation;
import me.ele.hb.location.model.WiFi;

/**
 * 封装本地WiFi定位、高德API和缓存定位到统一顺序调用的类
 */
public class CWiFiAmapCacheMixLocation implements LocationProvider {

    /**
     * Both locators are started on every request; the cache is queried only when the merged
     * candidate is missing or has a non-zero error code.
     */
    CWiFiLocalLocator cwifiLocator;
    AmapLocator amapLocator;
    LocationCache locationCache;

    /**
     * Raw results of the current round. They stay set until checkLocationCompleted copies them
     * into the upload and sets them back to null; volatile so a write in one callback is visible
     * to the other and to the completion step.
     */
    private volatile me.ele.hb.location.model.HBLocation cwifiLocation;
    private volatile HBLocation amapLocation;
    /**
     * The candidate to deliver: the first result to arrive, replaced by the map-service result
     * when CorrectionDecider approves correcting the WiFi result. It is not cleared after
     * completion.
     */
    private volatile HBLocation lastLocation;
    /**
     * Upload markers: refreshed and rule change only when the map result corrects the WiFi result,
     * and lastSource comes from the WiFi result's "lastSource" extra or is set to "amap". All
     * three are reset right after being copied into the upload.
     */
    private boolean refreshed = false;
    private String lastSource = "";
    private String rule = "";

    int scene;

    /**
     * Each locator callback sets its own flag; completion needs both and clears them, so of the
     * two completion calls in a round only the later one proceeds.
     */
    private final AtomicBoolean amapFinished = new AtomicBoolean(false);
    private final AtomicBoolean cwifiFinished = new AtomicBoolean(false);
    /**
     * Set only in onTimeout; once set, completion skips delivery but still builds and uploads the
     * result.
     */
    private final AtomicBoolean resultReturned = new AtomicBoolean(false);

    /**
     * Taken from the clock once at construction and stamped on every delivered location and on the
     * upload, so all requests on one instance share this id.
     */
    long locationId;

    /**
     * @param scene        定位场景
     * @param timeoutMills 定位超时时间
     * @param cacheTime    缓存定位时间
     */
    public CWiFiAmapCacheMixLocation(int scene, final long timeoutMills, long cacheTime) {
        this.scene = scene;
        timeout = timeoutMills;
        // cacheTime only configures the fallback cache; timeoutMills is kept for the guard that
        // each request creates.
        locationCache = new LocationCache(cacheTime);
        cwifiLocator = new CWiFiLocalLocator();
        amapLocator = new AmapLocator();
        locationId = TimeUtils2.currentMillis();
    }

    /**
     * Replaced on every request; cancelled only when a successful merged candidate is delivered.
     */
    private TimeoutGuard timeoutTimer;

    long timeout;
    LocationCallback callback;

    @Override
    public void requestLocation(@NonNull final LocationCallback callback) {
        // Kept in a field because the completion step and the cache callback deliver through it; a
        // later request overwrites it.
        this.callback = callback;
        // Both locators are started from onGuardAttached, and onTimeout is the guard's other way
        // out; the guard gets the stored timeout.
        timeoutTimer = new TimeoutGuard(new TimeoutGuard.Listener() {
            @Override
            public void onGuardAttached(TimeoutGuard guard) {
                TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation.开始定位", "time：" + TimeUtils2.currentMillis());
                cwifiLocator.requestLocation(new LocationCallback() {
                    @Override
                    public void onLocationResult(@Nullable HBLocation location) {
                        // location is dereferenced at once here, so this callback relies on the
                        // locator passing a non-null result.
                        TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation.Cwifi", "location：" + location.toString());
                        cwifiLocation = location;
                        // An empty or missing "lastSource" extra leaves the previous value in
                        // place.
                        if (!TextUtils.isEmpty(cwifiLocation.getExtString("lastSource"))) {
                            lastSource = cwifiLocation.getExtString("lastSource");
                        }
                        // The WiFi result becomes the candidate only while no map result has
                        // arrived; if the map answered first, its result stays as candidate even
                        // with a non-zero error code.
                        if (amapLocation == null) {
                            lastLocation = cwifiLocation;
                            setLastLocation(cwifiLocation);
                            TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation定位",
                                    "CWiFi定位先返回，高德定位不存在直接使用CWiFi的结果, " + cwifiLocation.toString());
                        }
                        // The flag is set after the result is stored, so the completion step
                        // always sees this round's value.
                        cwifiFinished.set(true);
                        checkLocationCompleted();
                    }
                });
                amapLocator.requestLocation(new LocationCallback() {
                    @Override
                    public void onLocationResult(@Nullable HBLocation location) {
                        amapLocation = location;
                        TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation.amap", "location：" + location.toString());
                        // The WiFi result already arrived, so the map result can only correct it,
                        // and only when its own error code is 0 and CorrectionDecider agrees;
                        // otherwise the WiFi candidate stays.
                        if (cwifiLocation != null) {
                            if (location.getErrorCode() == 0) {
                                boolean shouldCorrectWithAmap = CorrectionDecider.shouldCorrectWithAmap(amapLocation, cwifiLocation);
                                TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation高德定位", "高德纠偏CWiFi校验是否需要用AMap纠偏: " + shouldCorrectWithAmap);
                                if (shouldCorrectWithAmap) {
                                    refreshed = true;
                                    lastSource = "amap";
                                    rule = "amap250";
                                    location.appendLocationType(131072);
                                    lastLocation = location;
                                    location.clearLocationType(131072);
                                    TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation高德定位", "使用高德的结果纠偏CWiFi, " + location.toString());
                                } else {
                                    TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation高德定位", "高德纠偏CWiFi校验校验不通过，不纠偏CWiFi");
                                }
                            } else {
                                TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation高德定位", "高德的结果异常: " + location.toString());
                            }
                        } else {
                            // The map result arrived first and becomes the candidate whatever its
                            // error code; the later WiFi callback will not replace it.
                            lastSource = "amap";
                            lastLocation = location;
                            TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation高德定位", "高德定位先返回，cwifi定位不存在直接使用高德的结果，" + location.toString());
                        }
                        amapFinished.set(true);
                        checkLocationCompleted();
                        // Runs after completion, which does not clear lastLocation, so the chosen
                        // candidate still reaches the singleton; a failure there is only logged.
                        if (lastLocation != null) {
                            try {
                                setLastLocation(lastLocation);
                            } catch (Throwable t) {
                                TLog.loge("HBLocation", "CWiFiAmapCacheMixCommonLocation高德定位", "setLastLocation" + location.toString(), t);
                            }
                        }
                    }

                });
            }

            @Override
            public void onTimeout() {
                TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation.定位超时", "timeout：" + timeout + ", time: " + TimeUtils2.currentMillis());
                // Delivers at most once: a new location holding only the current timestamp, error
                // code 10 and the round's id, with no coordinates.
                if (!resultReturned.get() && callback != null) {
                    resultReturned.set(true);
                    HBLocation hbLocation = new HBLocation();
                    hbLocation.setTimestamp(TimeUtils2.currentMillis());
                    hbLocation.setErrorCode(10);
                    hbLocation.setLocationId(locationId);
                    callback.onLocationResult(hbLocation);
                }
            }
        }, timeout);
    }


    /**
     * Example: WiFi finishes first, flags are (true, false) and this only logs; when the map
     * finishes they are (true, true), get reset to (false, false), and delivery and upload follow
     * once.
     */
    private void checkLocationCompleted() {
        TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation.完成定位", "checkLocationCompleted " + "cwifiFinish: " + cwifiFinished.get()
                + "，amapFinish: " + amapFinished.get() + ", time: " + TimeUtils2.currentMillis());
        if (cwifiFinished.get() && amapFinished.get()) {
            // Cleared before anything else so the next round starts from false on both flags.
            cwifiFinished.set(false);
            amapFinished.set(false);
            if (callback != null) {
                TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation.定位结束", "准备返回结果");
                // These delivery paths do not set resultReturned, so a timeout that fires later
                // can still deliver its error location.
                if (!resultReturned.get()) {
                    if (lastLocation != null && lastLocation.getErrorCode() == 0) {
                        timeoutTimer.cancel();
                        TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation.定位结束", "返回结果，location: " + lastLocation.toString());
                        lastLocation.setLocationId(locationId);
                        callback.onLocationResult(lastLocation);
                    } else {
                        TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation.定位结束", "定位失败，返回缓存结果");
                        // Cache fallback: a successful cached location is delivered with this
                        // round's id; a failed one is delivered with its error code replaced by
                        // the map result's code, or by -1 when there is no map result; a null
                        // cache result delivers nothing.
                        locationCache.requestLocation(new LocationCallback() {
                            @Override
                            public void onLocationResult(@Nullable HBLocation location) {
                                if (location != null) {
                                    if (location.getErrorCode() == 0) {
                                        location.setLocationId(locationId);
                                        callback.onLocationResult(location);
                                    } else {
                                        if (amapLocation != null) {
                                            TLog.logw("HBLocation", "CWiFiAmapCacheMixCommonLocation.定位结束",
                                                    "使用缓存定位失败，替换缓存error code: " + location.getErrorCode() + " 为amap error code: " + amapLocation.getErrorCode());
                                            location.setErrorCode(amapLocation.getErrorCode());
                                            location.setLocationId(locationId);
                                            callback.onLocationResult(location);
                                        } else {
                                            TLog.logw("HBLocation", "CWiFiAmapCacheMixCommonLocation.定位结束", "使用缓存定位失败，缓存error code: " + location.getErrorCode() + ", 设置为-1");
                                            location.setErrorCode(-1);
                                            location.setLocationId(locationId);
                                            callback.onLocationResult(location);
                                        }
                                    }
                                }
                            }
                        });
                    }
                } else {
                    TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation.定位结束", "结果已经被返回过");
                }
            }
            // The upload happens even when no callback is set or the timeout already answered.
            TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation.完成定位", "准备上传结果");
            CWiFIResult cWiFIResult = new CWiFIResult();
            cWiFIResult.setRefreshed(refreshed);
            cWiFIResult.setRule(rule);
            cWiFIResult.setLastSource(lastSource);
            cWiFIResult.setScene(scene);
            cWiFIResult.setEnableCWifiRectify(CWifiConfig.isCWifiRectifyEnabled());
            cWiFIResult.setLocationId(locationId);

            // Reset only after copying, so the upload carries this round's markers and the next
            // round starts empty.
            refreshed = false;
            rule = "";
            lastSource = "";

            List<CWiFIResult.LocationData> dataList = new ArrayList<>();
            // Read once; its BSSID and SSID go on both entries, and a null WiFi leaves them unset.
            WiFi wifi = WifiUtils.getCurrentWifi();
            // The map entry is added before the WiFi entry, and a source whose result is null is
            // left out, so the list holds at most two entries.
            if (amapLocation != null) {
                TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation.完成定位", "amapLocationResult = " + amapLocation.toString());
                CWiFIResult.LocationData locationData = new CWiFIResult.LocationData();
                locationData.setSource("amap");
                if (wifi != null) {
                    locationData.setBssid(wifi.getBssid());
                    locationData.setSsid(wifi.getSsid());
                }
                locationData.setLatitude(amapLocation.getLatitude());
                locationData.setLongitude(amapLocation.getLongitude());
                locationData.setTimestamp(amapLocation.getTimestamp());
                locationData.setPoiId(amapLocation.getPoiID());
                locationData.setPoiName(amapLocation.getPoiName());
                // Extras that are absent default to -1 in the upload.
                locationData.setAccuracyRate(amapLocation.getExtDouble("cwifiAccuracyRate", -1));
                locationData.setAmapCorrectionThreshold(amapLocation.getExtDouble("amapCorrectionThreshold", -1));
                locationData.setCwifiCorrectionThreshold(amapLocation.getExtDouble("cwifiCorrectionThreshold", -1));
                locationData.setAccuracy(amapLocation.getAccuracy());
                locationData.setFloor(amapLocation.getFloor());
                locationData.setLocationType(amapLocation.getLocationType());
                locationData.setSpeed(amapLocation.getSpeed());
                locationData.setBearing(amapLocation.getBearing());
                locationData.setBuildingId(amapLocation.getBuildingId());
                locationData.setGpeAccuracyStatus(amapLocation.getGpeAccuracyStatus());
                try {
                    // rttTime must be a Long; any other type throws on the cast, which is logged
                    // and leaves rtt unset.
                    if (amapLocation.getExt().containsKey("rttTime")) {
                        locationData.setRtt((Long) amapLocation.getExt().get("rttTime"));
                    }
                } catch (Throwable t) {
                    TLog.loge("HBLocation", "CWiFiAmapCacheMixCommonLocation.完成定位", "amapLocationResult = " + amapLocation.toString(), t);
                }
                dataList.add(locationData);
            }
            if (cwifiLocation != null) {
                TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation.完成定位", "cwifiLocalResult = " + cwifiLocation.toString());
                CWiFIResult.LocationData locationData = new CWiFIResult.LocationData();
                try {
                    // The source name comes from the "localType" extra when present; if that value
                    // is not a String the cast throws, the error is logged and the source stays
                    // unset.
                    if (cwifiLocation.getExt().containsKey("localType")) {
                        locationData.setSource((String) cwifiLocation.getExt().get("localType"));
                    } else {
                        locationData.setSource("cwifi");
                    }
                } catch (Throwable t) {
                    TLog.loge("HBLocation", "CWiFiAmapCacheMixCommonLocation.完成定位", "cwifiLocalResult = " + cwifiLocation.toString(), t);
                }
                if (wifi != null) {
                    locationData.setBssid(wifi.getBssid());
                    locationData.setSsid(wifi.getSsid());
                }
                locationData.setLatitude(cwifiLocation.getLatitude());
                locationData.setLongitude(cwifiLocation.getLongitude());
                locationData.setTimestamp(cwifiLocation.getTimestamp());
                locationData.setPoiId(cwifiLocation.getPoiID());
                locationData.setPoiName(cwifiLocation.getPoiName());
                locationData.setAccuracyRate(cwifiLocation.getExtDouble("cwifiAccuracyRate", -1));
                locationData.setAmapCorrectionThreshold(cwifiLocation.getExtDouble("amapCorrectionThreshold", -1));
                locationData.setCwifiCorrectionThreshold(cwifiLocation.getExtDouble("cwifiCorrectionThreshold", -1));
                // Only the WiFi entry carries the fingerprint correction distance.
                locationData.setCorrectionDistance(cwifiLocation.getExtDouble("fingerprintCorrectionDistance", -1));
                locationData.setAccuracy(cwifiLocation.getAccuracy());
                locationData.setFloor(cwifiLocation.getFloor());
                locationData.setLocationType(cwifiLocation.getLocationType());
                locationData.setSpeed(cwifiLocation.getSpeed());
                locationData.setBearing(cwifiLocation.getBearing());
                locationData.setBuildingId(cwifiLocation.getBuildingId());
                locationData.setGpeAccuracyStatus(cwifiLocation.getGpeAccuracyStatus());
                try {
                    if (cwifiLocation.getExt().containsKey("rttTime")) {
                        locationData.setRtt((Long) cwifiLocation.getExt().get("rttTime"));
                    }
                } catch (Throwable t) {
                    TLog.loge("HBLocation", "CWiFiAmapCacheMixCommonLocation.完成定位", "rtt = " + cwifiLocation.toString(), t);
                }
                dataList.add(locationData);
            }
            cWiFIResult.setData(dataList);

            // 清空信息
            cwifiLocation = null;
            amapLocation = null;

            // Logs the full JSON form before handing the result to CWiFiRuleUpdater for upload.
            TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation.完成定位", "cWiFIResult：" + cWiFIResult.parseJSONObject().toJSONString());
            CWiFiRuleUpdater.uploadLocateResult(cWiFIResult);
        }
    }


    /**
     * Shares the chosen location through the CWiFiLocator singleton, so code reading that
     * singleton sees the latest merged result.
     */
    private void setLastLocation(HBLocation location) {
        CWiFiLocator.getInstance().setLastLocation(location);
    }

    /**
     * Reads the location back from the same singleton that setLastLocation writes.
     */
    @Nullable
    private HBLocation getLastLocation() {
        return CWiFiLocator.getInstance().getLastLocation();
    }
}
