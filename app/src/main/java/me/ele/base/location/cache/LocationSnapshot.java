package me.ele.base.location.cache;

/** A place the app knew at one moment: when it was taken (milliseconds) and its coordinates. */
public class LocationSnapshot {

    public final long timestamp;
    public final double latitude;
    public final double longitude;

    public LocationSnapshot(long timestamp, double latitude, double longitude) {
        this.timestamp = timestamp;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
