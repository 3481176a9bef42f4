// Stand-in for the location SDK's type of the same name (com.amap.api.location): no such SDK is had here.
package com.amap.api.location;

/** What went into a fix: the satellites used and the satellite accuracy status. */
public class AMapLocationQualityReport {
    private final int gpsSatellites;
    private final int gpsStatus;

    public AMapLocationQualityReport(int gpsSatellites, int gpsStatus) {
        this.gpsSatellites = gpsSatellites;
        this.gpsStatus = gpsStatus;
    }

    @Override
    public String toString() {
        return "gpsSatellites=" + gpsSatellites + ",gpsStatus=" + gpsStatus;
    }
}
