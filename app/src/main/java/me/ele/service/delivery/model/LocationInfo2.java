/*
 * Carries one POI search result through the delivery code, along with optional coordinates, a
 * geohash, an accuracy, address text and a silent flag. The result, coordinates, geohash and flag
 * are fixed when the object is built. Only accuracy and address can change afterwards, through
 * their setters. Each accessor first offers the call, under its own id, to an installed IpChange,
 * and reads or writes the field only when AndroidInstantRuntime reports no support.
 */
package me.ele.service.delivery.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.service.address2.PoiSearchResult;

public class LocationInfo2 {
    /**
     * While this is null, every accessor goes straight to its field.
     */
    private static transient IpChange $ipChange;
    private double accuracy;
    private String address;
    private PoiSearchResult info;
    private double latitude;
    private double longitude;
    private String geoHash;
    private boolean silent;

    /**
     * Coordinates stay 0.0, geoHash null and silent false, so an unset position looks the same as
     * latitude 0, longitude 0.
     */
    public LocationInfo2(PoiSearchResult info) {
        this.info = info;
    }

    /**
     * Same as the one-argument form except that it sets silent; coordinates and geohash stay
     * unset.
     */
    public LocationInfo2(PoiSearchResult info, boolean silent) {
        this.silent = silent;
        this.info = info;
    }

    /**
     * silent stays false, and accuracy stays 0.0 until setAccuracy is called.
     */
    public LocationInfo2(PoiSearchResult info, double latitude, double longitude, String geoHash) {
        this.info = info;
        this.latitude = latitude;
        this.longitude = longitude;
        this.geoHash = geoHash;
    }

    public boolean isSilent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91453")) {
            // The dispatch returns an Object, so the cast unboxes it; a null returned there would
            // throw NullPointerException here.
            return (Boolean) change.ipc$dispatch("91453", new Object[]{this});
        } else {
            return silent;
        }
    }

    public PoiSearchResult getInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91476")) {
            return (PoiSearchResult) change.ipc$dispatch("91476", new Object[]{this});
        } else {
            return info;
        }
    }

    public double getLatitude() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91465")) {
            return (Double) change.ipc$dispatch("91465", new Object[]{this});
        } else {
            return latitude;
        }
    }

    public double getLongitude() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91470")) {
            return (Double) change.ipc$dispatch("91470", new Object[]{this});
        } else {
            return longitude;
        }
    }

    public String getGeoHash() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91438")) {
            return (String) change.ipc$dispatch("91438", new Object[]{this});
        } else {
            return geoHash;
        }
    }

    public double getAccuracy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91447")) {
            return (Double) change.ipc$dispatch("91447", new Object[]{this});
        } else {
            return accuracy;
        }
    }

    public void setAccuracy(double accuracy) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91483")) {
            // The primitive accuracy is boxed into a Double to fit the Object argument array.
            change.ipc$dispatch("91483", new Object[]{this, accuracy});
        } else {
            this.accuracy = accuracy;
        }
    }

    public String getAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91459")) {
            return (String) change.ipc$dispatch("91459", new Object[]{this});
        } else {
            return address;
        }
    }

    public void setAddress(String address) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91490")) {
            change.ipc$dispatch("91490", new Object[]{this, address});
        } else {
            this.address = address;
        }
    }

    /** The name the address confirm page uses for setAccuracy (the double it carries along). */
    public void setExtraDeliveryFee(double extraDeliveryFee) {
        // Delegating passes through setAccuracy's dispatch check, and getAccuracy then returns
        // this value.
        setAccuracy(extraDeliveryFee);
    }

    /** The name the address confirm page uses for setAddress (the text it carries along). */
    public void setNoticeText(String noticeText) {
        // Delegating passes through setAddress's dispatch check, and getAddress then returns this
        // text.
        setAddress(noticeText);
    }
}
