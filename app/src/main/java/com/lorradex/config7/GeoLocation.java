/*
 * Holds a latitude and longitude pair set in the constructor. Its getters and toString first offer
 * the call to the $ipChange handler and otherwise read the fields.
 */
package com.lorradex.config7;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 28, 257})
public class GeoLocation {
    private static transient IpChange $ipChange;
    // The only constructor always overwrites these 0.0 initial values.
    public double latitude = 0.0D;
    public double longitude = 0.0D;

    public GeoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215835")) {
            return ((Double)ipChange.ipc$dispatch("215835", new Object[]{this}));
        } else {
            return this.latitude;
        }
    }

    public double getLongitude() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215805")) {
            return ((Double)ipChange.ipc$dispatch("215805", new Object[]{this}));
        } else {
            return this.longitude;
        }
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215815")) {
            return ((String)ipChange.ipc$dispatch("215815", new Object[]{this}));
        } else {
            // Renders new GeoLocation(1.5, 2.0) as GMLocation{lantitude=1.5, longtitude=2.0}, with
            // the labels exactly as spelled here.
            return "GMLocation{lantitude=" + this.latitude + ", longtitude=" + this.longitude + "}";
        }
    }
}
