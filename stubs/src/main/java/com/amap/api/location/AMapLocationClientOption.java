// Stand-in for the location SDK's type of the same name (com.amap.api.location): no such SDK is had here; a fix comes from system properties.
package com.amap.api.location;

/** How a client locates: mode, once or at an interval, timeouts. */
public class AMapLocationClientOption implements Cloneable {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    public enum AMapLocationProtocol { HTTP, HTTPS }

    private static AMapLocationProtocol protocol = AMapLocationProtocol.HTTP;

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation, needAddress = true, locationCacheEnable = true, gpsFirst, mockEnable, wifiActiveScan = true;
    private long interval = 2000, httpTimeOut = 30000;
    private boolean sensorEnable, cacheCallBack;
    private int cacheCallBackTime = 30000, cacheTimeOut = 30000;

    public static void setLocationProtocol(AMapLocationProtocol p) { protocol = p; }
    public static AMapLocationProtocol getLocationProtocol() { return protocol; }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { this.locationMode = mode; return this; }
    public AMapLocationMode getLocationMode() { return locationMode; }
    public AMapLocationClientOption setOnceLocation(boolean once) { this.onceLocation = once; return this; }
    public boolean isOnceLocation() { return onceLocation; }
    public AMapLocationClientOption setNeedAddress(boolean needAddress) { this.needAddress = needAddress; return this; }
    public boolean isNeedAddress() { return needAddress; }
    public AMapLocationClientOption setLocationCacheEnable(boolean enable) { this.locationCacheEnable = enable; return this; }
    public boolean isLocationCacheEnable() { return locationCacheEnable; }
    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) { this.gpsFirst = gpsFirst; return this; }
    public boolean isGpsFirst() { return gpsFirst; }
    public AMapLocationClientOption setMockEnable(boolean mockEnable) { this.mockEnable = mockEnable; return this; }
    public boolean isMockEnable() { return mockEnable; }
    public AMapLocationClientOption setWifiActiveScan(boolean scan) { this.wifiActiveScan = scan; return this; }
    public boolean isWifiActiveScan() { return wifiActiveScan; }
    /**
     * Stores any interval as given, with no floor; the SDK raises an interval below its minimum.
     */
    public AMapLocationClientOption setInterval(long interval) { this.interval = interval; return this; }
    public long getInterval() { return interval; }
    public AMapLocationClientOption setHttpTimeOut(long timeout) { this.httpTimeOut = timeout; return this; }
    public long getHttpTimeOut() { return httpTimeOut; }
    public AMapLocationClientOption setSensorEnable(boolean enable) { this.sensorEnable = enable; return this; }
    /** Whether a cached fix is given when a fresh one takes longer than the cache call-back time. */
    public void setCacheCallBack(boolean cacheCallBack) { this.cacheCallBack = cacheCallBack; }
    public void setCacheCallBackTime(int ms) { this.cacheCallBackTime = ms; }
    /** How old a cached fix may be, in milliseconds. */
    public void setCacheTimeOut(int ms) { this.cacheTimeOut = ms; }

    @Override
    public AMapLocationClientOption clone() {
        try {
            return (AMapLocationClientOption) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
