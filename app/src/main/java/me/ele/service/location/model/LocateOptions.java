/*
 * Holds the settings for a single location request, with defaults of address lookup off, timeout
 * 10, cache time 5000 and high-accuracy mode. It is Serializable so one instance can travel
 * between components, and callers change it only through its setters.
 */
package me.ele.service.location.model;

import androidx.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LocateOptions implements Serializable {

    public static final int HIGHT_ACCURACY = 1;
    public static final int DEVICE_SENSORS = 2;
    public static final int BATTERY_SAVING = 3;

    @IntDef({HIGHT_ACCURACY, DEVICE_SENSORS, BATTERY_SAVING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LocationMode {
    }

    /**
     * 是否需要返回地址信息
     */
    private boolean needAddress;

    /**
     * 定位超时时间
     */
    private long timeout = 10;

    /**
     * 定位缓存时间
     */
    private long cacheTime = 5000;

    /**
     * 定位模式
     */
    @LocationMode
    private int locationMode = HIGHT_ACCURACY;

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /**
     * No range check: zero or negative timeouts are stored unchanged.
     */
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    /**
     * 是否快速定位
     */
    private boolean fastLocation;

    public void setFastLocation(boolean fastLocation) {
        this.fastLocation = fastLocation;
    }

    /**
     * The setter stores any int it receives, including values outside 1 to 3.
     */
    public void setLocationMode(@LocationMode int locationMode) {
        this.locationMode = locationMode;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public int getLocationMode() {
        return locationMode;
    }
}
