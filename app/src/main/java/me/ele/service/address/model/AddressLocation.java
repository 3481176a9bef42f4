/*
 * Wraps a PoiSearchResult with optional coordinates, display text, accuracy, title and a preferred
 * flag. Which fields are filled depends on the constructor used, and only accuracy and title can
 * change afterwards. Every accessor first offers the call to the IpChange hook, passing this as
 * the first argument, and uses the hook's result instead of the field when the hook supports that
 * id.
 */
package me.ele.service.address.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.service.address2.PoiSearchResult;

public class AddressLocation {
    // hot-patch dispatch hook
    private static transient IpChange $ipChange;
    /**
     * Stays 0.0 until setAccuracy is called; no constructor sets it.
     */
    private double accuracy;
    private String title;
    private PoiSearchResult address;
    /**
     * Latitude, longitude and addressText are set only by the four-argument constructor; the other
     * constructors leave them at 0.0, 0.0 and null.
     */
    private double latitude;
    private double longitude;
    private String addressText;
    /**
     * False unless the two-argument constructor passes true.
     */
    private boolean preferred;

    public AddressLocation(PoiSearchResult poiSearchResult) {
        this.address = poiSearchResult;
    }

    public AddressLocation(PoiSearchResult poiSearchResult, boolean preferred) {
        this.preferred = preferred;
        this.address = poiSearchResult;
    }

    /**
     * Takes the coordinates as given, with no range check on latitude or longitude.
     */
    public AddressLocation(PoiSearchResult poiSearchResult, double latitude, double longitude, String addressText) {
        this.address = poiSearchResult;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addressText = addressText;
    }

    public boolean isPreferred() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118712")) {
            // The cast unboxes the hook's result, so a null return here would throw
            // NullPointerException; the same holds for the double getters.
            return (Boolean) change.ipc$dispatch("118712", new Object[]{this});
        }
        return this.preferred;
    }

    public PoiSearchResult getAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118722")) {
            return (PoiSearchResult) change.ipc$dispatch("118722", new Object[]{this});
        }
        return this.address;
    }

    public double getLatitude() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118716")) {
            return (Double) change.ipc$dispatch("118716", new Object[]{this});
        }
        return this.latitude;
    }

    public double getLongitude() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118719")) {
            return (Double) change.ipc$dispatch("118719", new Object[]{this});
        }
        return this.longitude;
    }

    public String getAddressText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118706")) {
            return (String) change.ipc$dispatch("118706", new Object[]{this});
        }
        return this.addressText;
    }

    public double getAccuracy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118708")) {
            return (Double) change.ipc$dispatch("118708", new Object[]{this});
        }
        return this.accuracy;
    }

    public void setAccuracy(double accuracy) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118724")) {
            // The hook receives this and the new value; returning right after means the field is
            // not written here when the hook handles the call.
            change.ipc$dispatch("118724", new Object[]{this, accuracy});
            return;
        }
        this.accuracy = accuracy;
    }

    public String getTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118713")) {
            return (String) change.ipc$dispatch("118713", new Object[]{this});
        }
        return this.title;
    }

    public void setTitle(String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118727")) {
            change.ipc$dispatch("118727", new Object[]{this, title});
            return;
        }
        this.title = title;
    }
}
