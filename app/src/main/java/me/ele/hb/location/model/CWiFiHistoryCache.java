/*
 * Mutable record of a location (latitude, longitude, accuracy) saved for one Wi-Fi BSSID, together
 * with the time it was saved. @Keep stops code shrinking from removing or renaming the class. The
 * empty constructor plus getters and setters let it be built and read property by property.
 */
package me.ele.hb.location.model;

import androidx.annotation.Keep;

@Keep
public class CWiFiHistoryCache {

    double latitude;
    double longitude;
    double accuracy;
    long saveTimeMillis;
    String bssid;

    public CWiFiHistoryCache() {
    }

    /**
     * Stores the values as given, with no range or null checks on any of them.
     */
    public CWiFiHistoryCache(double latitude, double longitude, double accuracy, long saveTimeMillis, String bssid) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.saveTimeMillis = saveTimeMillis;
        this.bssid = bssid;
    }

    public double getLatitude() {

        return latitude;
    }

    public void setLatitude(double latitude) {

        this.latitude = latitude;
    }

    public double getLongitude() {

        return longitude;
    }

    public void setLongitude(double longitude) {

        this.longitude = longitude;
    }

    public double getAccuracy() {

        return accuracy;
    }

    public void setAccuracy(double accuracy) {

        this.accuracy = accuracy;
    }

    public long getSaveTimeMillis() {

        return saveTimeMillis;
    }

    public void setSaveTimeMillis(long saveTimeMillis) {

        this.saveTimeMillis = saveTimeMillis;
    }

    public String getBssid() {

        return bssid;
    }

    public void setBssid(String bssid) {

        this.bssid = bssid;
    }

}
