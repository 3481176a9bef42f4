/*
 * Answers a locate request from the last location held by CWiFiLocator when that location is no
 * older than maxCacheAge, relabelling it as a cache result. Every other case gets an empty
 * HBLocation with error code 11, and the answer goes to locationCallback.onLocation on the calling
 * thread.
 */
package me.ele.hb.location.cwifi.locate;

import androidx.annotation.NonNull;

import com.taobao.tao.log.TLog;

import me.ele.hb.location.LocationCallback;
import me.ele.hb.location.cwifi.CWiFiLocator;
import me.ele.hb.location.util.LocationUtils2;
import me.ele.hb.location.util.TimeUtils2;
import me.ele.hb.location.model.HBLocation;

public class CacheLocator implements Locator {

    /**
     * This is the maximum age in milliseconds, compared against the current time minus the
     * location's timestamp. Zero or a negative value disables the cache, and then every call
     * answers with error code 11.
     */
    long maxCacheAge;

    public CacheLocator(long maxCacheAge) {
        this.maxCacheAge = maxCacheAge;
    }

    @Override
    public void deliverLocation(@NonNull LocationCallback locationCallback) {
        long startTime = TimeUtils2.currentMillis();

        // 如果设置了三分钟缓存.
        if (maxCacheAge > 0) {
            HBLocation location = CWiFiLocator.getInstance().getLastLocation();
            if (location != null) {
                long cacheTime = TimeUtils2.currentMillis() - location.getTimestamp();
                TLog.logi("HBLocation", "CacheLocation.三分钟缓存", "cacheTime = " + cacheTime);

                // 判断当前的时间戳, 在缓存时间内
                if (cacheTime >= 0 && cacheTime <= maxCacheAge) {
                    TLog.logi("HBLocation", "CacheLocation.三分钟缓存", "使用三分钟缓存");

                    if (locationCallback != null) {

                        // 设置错误码
                        location.setErrorCode(0);
                        location.putExt("rttTime", TimeUtils2.currentMillis() - startTime);

                        // 组装 localType
                        StringBuilder localType = new StringBuilder("locationCache");
                        // This wraps the stored source, so "x" becomes "locationCache[" +
                        // getOriginLocalType(x) + "]". If the stored localType is not a String,
                        // the cast fails silently and plain "locationCache" is kept.
                        try {
                            if (location.getExt().containsKey("localType")) {
                                String originLocalType = (String) location.getExt().get("localType");
                                localType.append("[");
                                localType.append(LocationUtils2.getOriginLocalType(originLocalType));
                                localType.append("]");
                            }
                        } catch (Throwable t) {
                            /* no-op */
                        }

                        // 本地定位额外的附加信息
                        location.putExt("localType", localType.toString());
                        location.putExt("lastSource", localType.toString());
                        location.appendLocationType(262144);

                        TLog.logi("HBLocation", "三分钟缓存", "getLastLocation: 耗时: " + (TimeUtils2.currentMillis() - startTime) + "，Location信息: " + location.toString());

                        locationCallback.onLocation(location);
                    }
                } else {
                    HBLocation emptyLocation = new HBLocation();
                    emptyLocation.setErrorCode(11);
                    locationCallback.onLocation(emptyLocation);
                }
            } else {
                HBLocation emptyLocation = new HBLocation();
                emptyLocation.setErrorCode(11);
                locationCallback.onLocation(emptyLocation);
            }
        } else {
            HBLocation emptyLocation = new HBLocation();
            emptyLocation.setErrorCode(11);
            locationCallback.onLocation(emptyLocation);
        }
    }
}
