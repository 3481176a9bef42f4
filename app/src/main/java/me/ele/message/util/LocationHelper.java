/*
 * Reads the current location and area details from a lazily fetched AddressService and returns
 * them as plain values. getService looks the service up from the application on first use and
 * keeps it in a static field, and each getter goes through it. Every getter catches any exception
 * and returns 0.0 for a coordinate or an empty string for text, so callers get a value instead of
 * a failure.
 */
package me.ele.message.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.service.address.AddressService;

public class LocationHelper {
    private static transient IpChange $ipChange;
    /**
     * Cached service. It stays null until a lookup returns one, so a null result is looked up
     * again on the next call.
     */
    private static AddressService serviceInstance;

    private static AddressService getService() {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this method id, the call goes to the dispatcher and
        // its result is returned in place of the body below.
        if (AndroidInstantRuntime.support(ipChange, "40181")) {
            return (AddressService) ipChange.ipc$dispatch("40181", new Object[0]);
        }
        if (serviceInstance == null) {
            serviceInstance = BaseApplication.getInstance(AddressService.class);
        }
        return serviceInstance;
    }

    public static double getLatitude() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40223")) {
            return ((Double) ipChange.ipc$dispatch("40223", new Object[0])).doubleValue();
        }
        try {
            // Index 0 of the legacy pair. A null service, a null array or an empty array throws
            // here and ends in the catch, which gives 0.0.
            return getService().getLatLngLegacy()[0];
        } catch (Exception e) {
            return 0.0d;
        }
    }

    public static double getLongitude() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40229")) {
            return ((Double) ipChange.ipc$dispatch("40229", new Object[0])).doubleValue();
        }
        try {
            // Index 1 of the same legacy array that getLatitude reads at index 0.
            return getService().getLatLngLegacy()[1];
        } catch (Exception e) {
            return 0.0d;
        }
    }

    public static double getAccuracyY() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40204")) {
            return ((Double) ipChange.ipc$dispatch("40204", new Object[0])).doubleValue();
        }
        try {
            // Reads index 1 of getLatLng, not the legacy array used by the latitude and longitude
            // getters.
            return getService().getLatLng()[1];
        } catch (Exception e) {
            return 0.0d;
        }
    }

    public static double getAccuracyX() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40191")) {
            return ((Double) ipChange.ipc$dispatch("40191", new Object[0])).doubleValue();
        }
        try {
            // Index 0 of getLatLng, paired with the index 1 read in getAccuracyY.
            return getService().getLatLng()[0];
        } catch (Exception e) {
            return 0.0d;
        }
    }

    public static String getCity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40188")) {
            return (String) ipChange.ipc$dispatch("40188", new Object[0]);
        }
        try {
            // Returns the service's area name, or an empty string on any exception.
            return getService().getAreaName();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAddress() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40210")) {
            return (String) ipChange.ipc$dispatch("40210", new Object[0]);
        }
        try {
            // Returns the service's POI id, or an empty string on any exception.
            return getService().getPoiId();
        } catch (Exception e) {
            return "";
        }
    }
}
