/*
 * Bundles the settings for a location request: whether an address is wanted, a timeout, a cache
 * time and a location mode. Each field starts at a default and has a plain getter and setter with
 * no checks. A caller sets what it needs and passes the object along, and being Serializable it
 * can cross process or component boundaries.
 */
package me.ele.service.location.model;

import androidx.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LocationOption implements Serializable {
    public static final int HIGHT_ACCURACY = 1;
    public static final int DEVICE_SENSORS = 2;
    public static final int BATTERY_SAVING = 3;

    /**
     * With SOURCE retention this annotation is gone at runtime. Lint checks only places annotated
     * with it, so a mode outside the three constants is still stored as given.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({HIGHT_ACCURACY, DEVICE_SENSORS, BATTERY_SAVING})
    public @interface LocationMode {
    }

    // Whether parsing is required. Default is not required
    private boolean needAddress;
    /**
     * Used until a setter overrides it; zero or negative values are kept without checks.
     */
    private long timeout = 10;
    private long cacheTime = 5000;
    private int locationMode = HIGHT_ACCURACY;

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setLocationMode(int locationMode) {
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
