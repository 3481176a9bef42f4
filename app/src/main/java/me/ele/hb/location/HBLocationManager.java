/*
 * Static entry point for the location engine: it keeps no state and hands each request to a
 * collaborator. Configuration goes to the LocationConfigStore singleton. History, cached-location
 * requests and the AMap listener all go to the shared CWiFiLocator singleton. Each mixed or
 * synchronous request builds a new CWiFiMixLocation or CWiFiSyncLocator. Validity checks are
 * answered by CorrectionDecider.
 */
package me.ele.hb.location;

import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocationListener;

import java.util.List;

import me.ele.hb.location.cwifi.CWiFiLocator;
import me.ele.hb.location.cwifi.CWiFiMixLocation;
import me.ele.hb.location.cwifi.CWifiConfig;
import me.ele.hb.location.cwifi.correction.CorrectionDecider;
import me.ele.hb.location.cwifi.locate.CWiFiSyncLocator;
import me.ele.hb.location.ipc.LocationConfigStore;
import me.ele.hb.location.model.CWiFiHistoryCache;
import me.ele.hb.location.model.HBLocation;
import me.ele.hb.location.model.LocationConfig;

/**
 * 定位管理器<br/>
 *
 */
public class HBLocationManager {

    /**
     * 更新定位引擎的配置参数
     *
     * @param config 参见{@link LocationConfig}
     */
    public static void updateConfig(LocationConfig config) {
        LocationConfigStore.getInstance().setConfig(config);
    }

    /**
     * 缓存CWiFi定位的历史记录
     *
     * @param caches 参见 {@link CWiFiHistoryCache}
     */
    public static void cacheCWiFiHistory(List<CWiFiHistoryCache> caches) {
        // A null or empty list returns without touching the locator, so the locator only ever
        // receives non-empty batches.
        if (null != caches && !caches.isEmpty()) {
            CWiFiLocator.getInstance().addCWiFiHistory(caches);
        }
    }

    /**
     * 消费端获取定位结果
     *
     * @param callback 定位回调
     */
    public static void requestCachedLocation(final LocationCallback callback, long traceId) {
        CWiFiLocator.getInstance().requestLocation(callback, traceId);
    }

    /**
     * 直接拿定位结果，复用已有的定位，若没有，触发定位
     *
     * @param callback           参数说明，参见{@link LocationCallback}
     * @param obtainLocationType 定位类型
     */
    public static void requestLocation(final LocationCallback callback, int obtainLocationType) {
        // The timeout and cache window come from CWifiConfig, falling back to 25000 ms and 180000
        // ms (three minutes) as the supplied defaults.
        requestLocationWithOptions(callback, obtainLocationType,
                CWifiConfig.getLong2("commonLocationTimeout", 25000L), CWifiConfig.getLong2("commonLocationCacheTime", 180000L));
    }

    /**
     * 直接拿定位结果，复用已有的定位，若没有，触发定位
     *
     * @param callback 参数说明，参见{@link LocationCallback}
     * @param obtainLocationType 定位类型
     * @param timeoutMills 定位超时时间，毫秒
     * @param expireDurationMills 定位结果的缓存有效时间，毫秒
     */
    public static void requestLocationWithOptions(final LocationCallback callback, int obtainLocationType,
                                                  long timeoutMills, long expireDurationMills) {
        // A new CWiFiMixLocation is built per call and nothing here keeps a reference to it, so
        // concurrent requests do not share request state.
        new CWiFiMixLocation(obtainLocationType,timeoutMills, expireDurationMills).deliverLocation(callback);
    }

    /**
     * 判断定位结果是否获取成功
     *
     * @param hbLocation hb定位结果
     * @return 是否获取成功
     */
    public static boolean isValidLocation(HBLocation hbLocation) {
        // The result is exactly what CorrectionDecider.isCorrectionNeeded returns for this
        // location, with no further check.
        return CorrectionDecider.isCorrectionNeeded(hbLocation);
    }

    /**
     * 获取同步定位信息
     *
     * @deprecated 建议使用{@link me.ele.hb.location.HBLocationManager#requestCachedLocation(LocationCallback, long)}
     */
    @Deprecated
    @Nullable
    public static HBLocation getLastLocation() {
        // Behaves as getLastLocation(int) with the type fixed at 2, and may likewise return null.
        return new CWiFiSyncLocator().requestSyncLocation(2);
    }

    /**
     * 获取同步定位信息
     *
     * @param obtainLocationType 定位类型
     */
    @Nullable
    public static HBLocation getLastLocation(int obtainLocationType) {
        // A fresh synchronous locator is made per call; callers must handle a null result.
        return new CWiFiSyncLocator().requestSyncLocation(obtainLocationType);
    }

    /**
     * 设置兼容高德定位库的定位回调
     *
     * @param amapListener 原始高德定位监听器
     */
    public static void setAmapListener(AMapLocationListener amapListener) {
        // The listener is stored on the shared CWiFiLocator singleton, so a later call replaces it
        // for every user.
        CWiFiLocator.getInstance().setLocationListener(amapListener);
    }
}
