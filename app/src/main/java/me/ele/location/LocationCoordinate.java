package me.ele.location;

import java.io.Serializable;

/**
 * A latitude/longitude pair in degrees.
 */
public class LocationCoordinate implements Serializable {

    private final double latitude;
    private final double longitude;

    public LocationCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
