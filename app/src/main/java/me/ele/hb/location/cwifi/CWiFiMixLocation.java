/*
 * Merges two location sources, a CWiFi scanner and an AMap fingerprint locator, into one timed
 * request, with a cache to fall back on. deliverLocation arms a Timeout whose register callback
 * starts both locators. Each locator callback stores its fix in a shared field, may pick it as
 * lastLocation, sets its finished flag and calls checkLocationCompleted. The source that answers
 * first becomes lastLocation; a later AMap fix replaces a CWiFi one only when
 * CorrectionDecider.shouldCorrectByDistance agrees. When both flags are set, the chosen fix (or a
 * cached one) goes to the callback unless the timeout has already answered, and a CWiFIResult
 * report of both raw fixes is uploaded before the per-round state is cleared.
 */
package me.ele.hb.location.cwifi;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.hb.location.cwifi.correction.CorrectionDecider;
import me.ele.hb.location.cwifi.locate.AmapFingerprintLocator;
import me.ele.hb.location.cwifi.locate.CacheLocator;
import me.ele.hb.location.cwifi.locate.CWiFiLocation;
import me.ele.hb.location.cwifi.locate.Locator;
import me.ele.hb.location.cwifi.model.CWiFIResult;
import me.ele.hb.location.config.LocationSdkConfig;
import me.ele.hb.location.util.TimeUtils2;
import me.ele.hb.location.util.WifiUtils;
import me.ele.hb.location.model.HBLocation;
import me.ele.hb.location.model.WiFi;

public class CWiFiMixLocation implements Locator {

    /**
     * Receives the round's result. It is set in deliverLocation and checked for null before each
     * delivery, from both the timeout and the completion check.
     */
    me.ele.hb.location.LocationCallback callback;
    long timeout;
    /**
     * Used only as a field of the uploaded CWiFIResult report.
     */
    int scene;
    CacheLocator cacheLocator;
    CWiFiLocation cwifiScanner;
    AmapFingerprintLocator amapLocator;
    /**
     * Cancelled in checkLocationCompleted just before a live fix with error code 0 is delivered,
     * so onTimeout returns nothing after that delivery.
     */
    private Timeout locationTimer;
    /**
     * refreshed, rule and lastSource describe how the result was chosen. They go into the report
     * and are reset to false and empty strings right after it is built.
     */
    private boolean refreshed = false;
    private String lastSource = "";
    private String rule = "";
    /**
     * The candidate picked so far in this round; checkLocationCompleted delivers it only if its
     * error code is 0.
     */
    private volatile HBLocation lastLocation;
    /**
     * The two finished flags are set by their locator callbacks and are both cleared as soon as
     * checkLocationCompleted sees them set together.
     */
    private final AtomicBoolean amapFinished = new AtomicBoolean(false);
    private final AtomicBoolean cwifiFinished = new AtomicBoolean(false);
    /**
     * Only onTimeout sets this, and nothing here clears it. After a timeout, completion still
     * uploads the report but skips the callback.
     */
    private final AtomicBoolean resultReturned = new AtomicBoolean(false);
    /**
     * Creation time in milliseconds, stamped on the timeout result, on every delivered fix and on
     * the report, so they can be matched.
     */
    long locationId;
    /**
     * cwifiLocation and amapLocation are volatile so a write from one locator callback is visible
     * to whichever callback runs the completion check. Both are nulled after each upload.
     */
    private volatile HBLocation cwifiLocation;
    private volatile HBLocation amapLocation;

    /**
     * cacheTime only configures the fallback CacheLocator. The scanner and the AMap locator are
     * created here but not started until deliverLocation's timer registers.
     */
    public CWiFiMixLocation(int scene, long timeout, long cacheTime) {
        this.scene = scene;
        this.timeout = timeout;
        this.cacheLocator = new CacheLocator(cacheTime);
        this.cwifiScanner = new CWiFiLocation();
        this.amapLocator = new AmapFingerprintLocator();
        this.locationId = TimeUtils2.currentMillis();
    }

    @Override
    public void deliverLocation(@NonNull me.ele.hb.location.LocationCallback callback) {

        this.callback = callback;
        // Both locators are only started from register, so nothing runs until the timer begins.
        locationTimer = new Timeout(new Timeout.TimeoutListener() {

            @Override
            public void onTimeout() {
                TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation.定位超时", "timeout：" + timeout + ", time: " + TimeUtils2.currentMillis());
                // Returns if a result was already sent or there is no callback, so the timeout
                // never sends a second answer.
                if (resultReturned.get() || callback == null) {
                    return;
                }
                // The flag is set before calling back, so a completion check that runs later takes
                // the already-returned branch instead of delivering again.
                resultReturned.set(true);
                HBLocation result = new HBLocation();
                result.setTimestamp(TimeUtils2.currentMillis());
                // The timeout result carries only a timestamp, error code 10 and the locationId,
                // with no coordinates.
                result.setErrorCode(10);
                result.setLocationId(locationId);
                // notify the timeout
                callback.onLocation(result);
            }

            @Override
            public void register(Timeout timeout) {
                TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation.开始定位", "time：" + TimeUtils2.currentMillis());
                cwifiScanner.deliverLocation(new me.ele.hb.location.LocationCallback() {
                    @Override
                    public void onLocation(@Nullable HBLocation location) {
                        TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation.Cwifi", "location：" + location.toString());
                        cwifiLocation = location;
                        // CWiFi may report its own lastSource through an ext string; an empty
                        // value leaves any earlier lastSource (for example "amap") in place.
                        if (!TextUtils.isEmpty(cwifiLocation.getExtString("lastSource"))) {
                            lastSource = cwifiLocation.getExtString("lastSource");
                        }
                        // CWiFi answered first, so its fix becomes the candidate and is pushed to
                        // the shared CWiFiLocator. If AMap came first, the AMap candidate is kept.
                        if (amapLocation == null) {
                            lastLocation = cwifiLocation;
                            setLastLocation(cwifiLocation);
                            TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation定位", "CWiFi定位先返回，高德定位不存在直接使用CWiFi的结果, "+cwifiLocation.toString());
                        }
                        // The fix is stored before the flag is set, so a completion check
                        // triggered by the other locator never sees the flag without the fix.
                        cwifiFinished.set(true);
                        checkLocationCompleted();
                    }
                });

                amapLocator.deliverLocation(new me.ele.hb.location.LocationCallback() {
                    @Override
                    public void onLocation(@Nullable HBLocation location) {
                        amapLocation = location;
                        TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation.amap", "location：" + location.toString());
                        // CWiFi already answered. An AMap fix with error code 0 replaces the
                        // candidate only if the distance check between the two fixes says to
                        // correct; otherwise the CWiFi candidate stays.
                        if (cwifiLocation != null) {
                            if (location.getErrorCode() == 0) {
                                boolean shouldCorrect = CorrectionDecider.shouldCorrectByDistance(amapLocation, cwifiLocation);
                                TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation高德定位",
                                        "高德纠偏CWiFi校验是否需要用AMap纠偏: " + shouldCorrect);
                                if (shouldCorrect) {
                                    // Marks the round as corrected by AMap, which the report
                                    // records as refreshed=true, lastSource "amap" and rule
                                    // "amap250".
                                    refreshed = true;
                                    lastSource = "amap";
                                    rule = "amap250";
                                    // 用高德的结果纠偏CWiFi
                                    location.appendLocationType(131072);
                                    lastLocation = location;
                                    location.clearLocationType(131072);
                                    TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation高德定位",
                                            "使用高德的结果纠偏CWiFi, "+location.toString());
                                }
                                else {
                                    TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation高德定位",
                                            "高德纠偏CWiFi校验校验不通过，不纠偏CWiFi");
                                }
                            } else {
                                TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation高德定位", "高德的结果异常: "+location.toString());
                            }
                        } else {
                            // AMap answered first, so its fix becomes the candidate whatever its
                            // error code. CWiFi arriving later will not replace it.
                            lastSource = "amap";
                            lastLocation = location;
                            TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation高德定位", "高德定位先返回，cwifi定位不存在直接使用高德的结果，"+location.toString());
                        }

                        amapFinished.set(true);
                        checkLocationCompleted();
                        // Runs after checkLocationCompleted, so the callback sees the fix before
                        // it is stored in CWiFiLocator. Any throwable from storing it is only
                        // logged.
                        if (lastLocation != null) {
                            try {
                                setLastLocation(lastLocation);
                            } catch (Throwable throwable) {
                                TLog.loge("HBLocation", "CWiFiAmapCacheMixCommonLocation高德定位", "setLastLocation"+location.toString(), throwable);
                            }

                        }
                    }
                });
            }
        }, timeout);
    }


    /**
     * Does nothing until both locators have finished. It then delivers the candidate, the cached
     * fix or nothing (if the timeout already answered), and in every case builds and uploads the
     * report. Example: CWiFi answers first and is picked, but only its flag is set, so the check
     * returns. AMap then answers with error code 0, the distance check passes, and the AMap fix is
     * delivered.
     */
    private void checkLocationCompleted() {
        TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation.完成定位", "checkLocationCompleted cwifiFinish: " + cwifiFinished.get() + "，amapFinish: " + amapFinished.get() + ", time: " + TimeUtils2.currentMillis());
        //两种定位都完成才返回
        if (cwifiFinished.get() && amapFinished.get()) {
            // Both flags are cleared first, so a repeated call in the same round cannot deliver or
            // upload twice.
            cwifiFinished.set(false);
            amapFinished.set(false);
            if (callback != null) {
                TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation.定位结束", "准备返回结果");
                if (!resultReturned.get()) {
                    if (lastLocation != null && lastLocation.getErrorCode() == 0) {
                        locationTimer.cancel();
                        TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation.定位结束", "返回结果，location: " + lastLocation.toString());
                        lastLocation.setLocationId(locationId);
                        // The credible-accuracy flag is computed from the delivered fix's accuracy
                        // against the configured maximum.
                        lastLocation.setCredibleAccuracy(isAccurateEnough(lastLocation.getAccuracy()));
                        callback.onLocation(lastLocation);

                    } else {
                        TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation.定位结束", "定位失败，返回缓存结果");
                        // 如果定位结果都失败，那么使用cachedLocation进行兜底
                        cacheLocator.deliverLocation(new me.ele.hb.location.LocationCallback() {
                            @Override
                            public void onLocation(@Nullable HBLocation location) {
                                if (location != null) {
                                    if (location.getErrorCode() == 0) {
                                        location.setLocationId(locationId);
                                        location.setCredibleAccuracy(isAccurateEnough(location.getAccuracy()));
                                        callback.onLocation(location);
                                    } else {
                                        // On a cache error, the AMap error code replaces the
                                        // cache's error code when an AMap fix exists; otherwise -1
                                        // is used. Either way the caller still gets a result
                                        // carrying the locationId.
                                        if (amapLocation != null) {
                                            TLog.logw("HBLocation", "CWiFiAmapCacheMixCommonLocation.定位结束", "使用缓存定位失败，替换缓存error code: " + location.getErrorCode() + " 为amap error code: " + amapLocation.getErrorCode());
                                            location.setErrorCode(amapLocation.getErrorCode());
                                            location.setLocationId(locationId);
                                            callback.onLocation(location);
                                        } else {
                                            TLog.logw("HBLocation", "CWiFiAmapCacheMixCommonLocation.定位结束", "使用缓存定位失败，缓存error code: " + location.getErrorCode() + ", 设置为-1");
                                            location.setErrorCode(-1);
                                            location.setLocationId(locationId);
                                            callback.onLocation(location);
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
            TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation.完成定位", "准备上传结果");

            //上传结果
            CWiFIResult cWiFIResult = new CWiFIResult();

            cWiFIResult.setRefreshed(refreshed);
            cWiFIResult.setRule(rule);
            cWiFIResult.setLastSource(lastSource);
            cWiFIResult.setScene(scene);
            cWiFIResult.setEnableCWifiRectify(CWifiConfig.isCWifiRectifyEnabled());
            cWiFIResult.setLocationId(locationId);
            // Per-round choice fields are reset here, after being copied into the report.
            refreshed = false;
            rule = "";
            lastSource = "";
            List<CWiFIResult.LocationData> locations = new ArrayList<>();
            // The current WiFi's BSSID and SSID are attached to both entries when available; a
            // null WiFi leaves those fields unset.
            WiFi wiFi = WifiUtils.getCurrentWifi();
            if (amapLocation != null) {
                TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation.完成定位", "amapLocationResult = " + amapLocation.toString());
                CWiFIResult.LocationData amapDetail = new CWiFIResult.LocationData();
                amapDetail.setSource("amap");
                if (wiFi != null) {
                    amapDetail.setBssid(wiFi.getBssid());
                    amapDetail.setSsid(wiFi.getSsid());
                }
                amapDetail.setLatitude(amapLocation.getLatitude());
                amapDetail.setLongitude(amapLocation.getLongitude());
                amapDetail.setTimestamp(amapLocation.getTimestamp());
                amapDetail.setPoiId(amapLocation.getPoiID());
                amapDetail.setPoiName(amapLocation.getPoiName());
                // Ext values that are missing default to -1.0, so the report can tell "absent"
                // from a real zero.
                amapDetail.setAccuracyRate(amapLocation.getExtDouble("cwifiAccuracyRate", -1.0));
                amapDetail.setAmapCorrectionThreshold(amapLocation.getExtDouble("amapCorrectionThreshold", -1.0));
                amapDetail.setCwifiCorrectionThreshold(amapLocation.getExtDouble("cwifiCorrectionThreshold", -1.0));
                amapDetail.setAccuracy(amapLocation.getAccuracy());
                amapDetail.setFloor(amapLocation.getFloor());
                amapDetail.setLocationType(amapLocation.getLocationType());
                amapDetail.setSpeed(amapLocation.getSpeed());
                amapDetail.setBearing(amapLocation.getBearing());
                amapDetail.setBuildingId(amapLocation.getBuildingId());
                amapDetail.setGpeAccuracyStatus(amapLocation.getGpeAccuracyStatus());
                amapDetail.setCredibleAccuracy(isAccurateEnough(amapLocation.getAccuracy()));
                amapDetail.setCredibleAccuracyMaximum(LocationSdkConfig.getInstance().getCredibleAccuracyMaximum());
                // The cast assumes rttTime is stored as a Long; any other type throws inside the
                // try and is only logged, leaving rtt unset.
                try {
                    if (amapLocation.getExt().containsKey("rttTime")) {
                        amapDetail.setRtt((Long) amapLocation.getExt().get("rttTime"));
                    }
                } catch (Throwable throwable) {
                    TLog.loge("HBLocation", "CWiFiAmapCacheMixCommonLocation.完成定位", "amapLocationResult = " + amapLocation.toString(), throwable);
                }
                locations.add(amapDetail);
            }
            if (cwifiLocation != null) {
                TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation.完成定位", "cwifiLocalResult = " + cwifiLocation.toString());
                CWiFIResult.LocationData cwifiDetail = new CWiFIResult.LocationData();

                try {
                    // The CWiFi entry uses the fix's "localType" ext as its source name when
                    // present, else "cwifi".
                    if (cwifiLocation.getExt().containsKey("localType")) {
                        cwifiDetail.setSource((String) cwifiLocation.getExt().get("localType"));
                    } else {
                        cwifiDetail.setSource("cwifi");
                    }
                } catch (Throwable throwable) {
                    TLog.loge("HBLocation", "CWiFiAmapCacheMixCommonLocation.完成定位", "cwifiLocalResult = " + cwifiLocation.toString(), throwable);
                }
                if (wiFi != null) {
                    cwifiDetail.setBssid(wiFi.getBssid());
                    cwifiDetail.setSsid(wiFi.getSsid());
                }
                cwifiDetail.setLatitude(cwifiLocation.getLatitude());
                cwifiDetail.setLongitude(cwifiLocation.getLongitude());
                cwifiDetail.setTimestamp(cwifiLocation.getTimestamp());
                cwifiDetail.setPoiId(cwifiLocation.getPoiID());
                cwifiDetail.setPoiName(cwifiLocation.getPoiName());
                cwifiDetail.setAccuracyRate(cwifiLocation.getExtDouble("cwifiAccuracyRate", -1.0));
                cwifiDetail.setAmapCorrectionThreshold(cwifiLocation.getExtDouble("amapCorrectionThreshold", -1.0));
                cwifiDetail.setCwifiCorrectionThreshold(cwifiLocation.getExtDouble("cwifiCorrectionThreshold", -1.0));
                cwifiDetail.setCorrectionDistance(cwifiLocation.getExtDouble("fingerprintCorrectionDistance", -1.0));
                cwifiDetail.setAccuracy(cwifiLocation.getAccuracy());
                cwifiDetail.setFloor(cwifiLocation.getFloor());
                cwifiDetail.setLocationType(cwifiLocation.getLocationType());
                cwifiDetail.setSpeed(cwifiLocation.getSpeed());
                cwifiDetail.setBearing(cwifiLocation.getBearing());
                cwifiDetail.setBuildingId(cwifiLocation.getBuildingId());
                cwifiDetail.setGpeAccuracyStatus(cwifiLocation.getGpeAccuracyStatus());
                cwifiDetail.setCredibleAccuracy(isAccurateEnough(cwifiLocation.getAccuracy()));
                cwifiDetail.setCredibleAccuracyMaximum(LocationSdkConfig.getInstance().getCredibleAccuracyMaximum());
                try {
                    if (cwifiLocation.getExt().containsKey("rttTime")) {
                        cwifiDetail.setRtt((Long) cwifiLocation.getExt().get("rttTime"));
                    }
                } catch (Throwable throwable) {
                    TLog.loge("HBLocation", "CWiFiAmapCacheMixCommonLocation.完成定位", "rtt = " + cwifiLocation.toString(), throwable);
                }
                // The AMap entry, if present, is always added before the CWiFi entry; a source
                // with no fix has no entry.
                locations.add(cwifiDetail);
            }
            cWiFIResult.setData(locations);
            // Clearing both fixes after the report makes the next round start as if neither
            // locator had answered.
            cwifiLocation = null;
            amapLocation = null;
            TLog.logi("HBLocation", "CWiFiAmapCacheMixCommonLocation.完成定位", "cWiFIResult：" + cWiFIResult.parseJSONObject().toJSONString());
            CWiFiRuleUpdater.uploadLocateResult(cWiFIResult);
        }
    }

    /**
     * Stores the chosen fix in the shared CWiFiLocator instance.
     */
    private void setLastLocation(HBLocation lastLocation) {
        CWiFiLocator.getInstance().setLastLocation(lastLocation);
    }

    @Nullable
    private HBLocation getCachedLocation() {
        return CWiFiLocator.getInstance().getLastLocation();
    }

    /**
     * 准确度是否可靠
     *
     * @return true: 可靠, false:不可靠
     */
    private boolean isAccurateEnough(float accuracy) {
        // The comparison is strict: with a maximum of 100, accuracy 35 is credible, but exactly
        // 100 is not.
        return accuracy < LocationSdkConfig.getInstance().getCredibleAccuracyMaximum();
    }
}
