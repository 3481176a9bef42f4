package me.ele.warlock.o2ohome.location;

/**
 * What a caller asks of the location service: how long to wait, how old a cached fix may be,
 * whether an address and which reverse-geocode level are wanted, and who asks.
 */
public class LBSLocationRequest {
    private boolean needAddress;
    private boolean isHighAccuracy;
    private long timeOut;
    private long cacheTimeInterval;
    private String bizType;
    private int reGeoLevel;

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isHighAccuracy() {
        return isHighAccuracy;
    }

    public void setIsHighAccuracy(boolean isHighAccuracy) {
        this.isHighAccuracy = isHighAccuracy;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public long getCacheTimeInterval() {
        return cacheTimeInterval;
    }

    public void setCacheTimeInterval(long cacheTimeInterval) {
        this.cacheTimeInterval = cacheTimeInterval;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public int getReGeoLevel() {
        return reGeoLevel;
    }

    public void setReGeoLevel(int reGeoLevel) {
        this.reGeoLevel = reGeoLevel;
    }
}
