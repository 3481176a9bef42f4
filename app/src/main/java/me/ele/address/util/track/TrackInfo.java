/*
 * Holds one tracking record: coordinates and geohash from the constructor, a start timestamp, and
 * public address fields filled in later.
 */
package me.ele.address.util.track;

import android.os.SystemClock;

import me.ele.service.address.AddressType;

public class TrackInfo {

    public double latitude;
    public double longitude;
    public String geohash;

    public AddressType location;
    public long startTime;
    public String poiName;
    public String addressText;
    public String phoneNumber;
    public String tagName;

    public String pageName;

    public TrackInfo(double latitude, double longitude, String geohash) {
        this.startTime = currentTime();
        this.latitude = latitude;
        this.longitude = longitude;
        this.geohash = geohash;
    }

    /**
     * Uses elapsedRealtime, milliseconds since boot including sleep, so durations from startTime
     * ignore wall-clock changes.
     */
    public static long currentTime() {
        return SystemClock.elapsedRealtime();
    }

}
