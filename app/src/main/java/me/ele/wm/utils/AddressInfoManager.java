/*
 * Builds address tracking parameters and resolves a two-element location array for callers.
 * getAddressParams picks one of two sources: when AddressUtils reports the address service as
 * enabled, it copies selected non-empty values from the AddressService; otherwise it reads the
 * BookingSession's delivery address and selection flag. The location entry points all end in
 * getLocationFromSource. That method decodes the service's geohash, then passes the result through
 * applyFallbackLocation, which can swap in the service's fallback location when either coordinate
 * is zero. The class holds no state beyond the patch hook, so call order does not matter.
 */
package me.ele.wm.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ServiceLocator;
import me.ele.base.utils.LocationUtils2;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.booking.BookingSession;
import me.ele.service.booking.model.DeliverAddress;

public class AddressInfoManager {
    /**
     * Runtime patch hook. Each method first asks AndroidInstantRuntime whether a patch is
     * registered for its string id. If one is, the method returns whatever the dispatched patch
     * returns and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Never returns null: a missing service, session or tracking map yields an empty map, not
     * null.
     */
    @NonNull
    public static Map<String, String> getAddressParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35316")) {
            return (Map<String, String>) ipChange.ipc$dispatch("35316", new Object[0]);
        } else if (AddressUtils.isAddressServiceEnabled()) {
            HashMap<String, String> params = new HashMap<>();
            AddressService addressService = ServiceLocator.getCommonService();
            if (addressService == null) {
                return params;
            }

            Map<String, String> infoMap = addressService.getTrackParams();
            if (infoMap == null) {
                return params;
            }
            // Source keys are renamed on the way out: "selectedUicAddressId" becomes "addressId"
            // and "geohash" becomes "addressGeoHash". The other two tracking keys keep their
            // names.
            String addressId = infoMap.get("selectedUicAddressId");
            if (!TextUtils.isEmpty(addressId)) {
                params.put("addressId", addressId);
            }

            String geoHash = infoMap.get("geohash");
            if (!TextUtils.isEmpty(geoHash)) {
                params.put("addressGeoHash", geoHash);
            }
            String addressSelectBy = infoMap.get("addressSelectBy");
            if (!TextUtils.isEmpty(addressSelectBy)) {
                params.put("addressSelectBy", addressSelectBy);
            }
            String addressType = infoMap.get("addressType");
            if (!TextUtils.isEmpty(addressType)) {
                params.put("addressType", addressType);
            }

            // These values come from direct service getters rather than the tracking map, and they
            // get an "address" prefix, e.g. a city id "330100" is stored under "addressCityId".
            String aoiIds = addressService.getAoiIds();
            if (!TextUtils.isEmpty(aoiIds)) {
                params.put("addressAoiIds", aoiIds);
            }

            String addressCityId = addressService.getCityId();
            if (!TextUtils.isEmpty(addressCityId)) {
                params.put("addressCityId", addressCityId);
            }

            String addressDistrictId = addressService.getDistrictId();
            if (!TextUtils.isEmpty(addressDistrictId)) {
                params.put("addressDistrictId", addressDistrictId);
            }

            String addressProvinceId = addressService.getProvinceId();
            if (!TextUtils.isEmpty(addressProvinceId)) {
                params.put("addressProvinceId", addressProvinceId);
            }

            return params;
        } else {
            // Booking-session path. Unlike the service path, it writes "addressSelectBy" and
            // "addressType" whenever a session exists, even when there is no delivery address.
            BookingSession bookingSession = ServiceLocator.getService(BookingSession.class);
            HashMap<String, String> params = new HashMap<>();
            if (bookingSession == null) {
                return params;
            }
            DeliverAddress deliverAddress = bookingSession.getDeliverAddress();
            if (deliverAddress != null) {
                params.put("addressId", String.valueOf(deliverAddress.getId()));
                params.put("addressGeoHash", String.valueOf(deliverAddress.getGeoHash()));
            }

            params.put("addressSelectBy", bookingSession.isUserSelectedAddress() ? "user" : "system");

            // A null type is replaced with AddressType.UNKNOWN, so type.value below is always read
            // from a non-null enum value.
            AddressType type = ServiceLocator.getCommonService().getAddressType();
            if (type == null) {
                type = AddressType.UNKNOWN;
            }

            params.put("addressType", String.valueOf(type.value));

            return params;
        }

    }

    /**
     * Shortest entry point: passes a null service, which getLocationFromSource replaces with the
     * common service, and keeps the zero-coordinate fallback on.
     */
    public static double[] getLocation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35352")) {
            return (double[]) ipChange.ipc$dispatch("35352", new Object[0]);
        }
        return getLocationWithFallback(null);
    }

    public static double[] getLocationWithFallback(AddressService addressService) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35364")) {
            return (double[]) ipChange.ipc$dispatch("35364", new Object[]{addressService});
        }
        return getLocationFromSource(addressService, true);
    }

    public static double[] getLocationFromSource(AddressService addressService, boolean fallbackEnabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35371")) {
            return (double[]) ipChange.ipc$dispatch("35371", new Object[]{addressService, new Boolean(fallbackEnabled)});
        }
        // Lets callers pass null to mean "use the shared common AddressService".
        if (addressService == null) {
            addressService = ServiceLocator.getCommonService();
        }
        double[] locationAlt = LocationUtils2.decodeGeoHash(addressService.getGeoHash());
        return applyFallbackLocation(addressService, fallbackEnabled, locationAlt);
    }

    /**
     * Same behaviour as getLocationWithFallback: explicit service, fallback enabled.
     */
    public static double[] getLocationFrom(AddressService addressService) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35343")) {
            return (double[]) ipChange.ipc$dispatch("35343", new Object[]{addressService});
        }
        return getLocationFromSource(addressService, true);
    }

    // Uses the service's fallback location when a decoded coordinate is zero
    private static double[] applyFallbackLocation(AddressService addressService, boolean fallbackEnabled, double[] location) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35296")) {
            return (double[]) ipChange.ipc$dispatch("35296", new Object[]{addressService, new Boolean(fallbackEnabled), location});
        }
        try {
            // Example: a decoded {0.0, 121.47} has one zero coordinate, so the fallback location
            // is returned. With fallbackEnabled false, with a null array or with an array whose
            // length is not 2, the decoded value is returned unchanged.
            if (fallbackEnabled
                    && location != null
                    && location.length == 2
                    && (location[0] == 0 || location[1] == 0)) {
                return addressService.getFallbackLocation();
            }
        } catch (Throwable e) {
            // Any Throwable from the fallback lookup is reported to the monitor under
            // "AddressInfoManager#checkLocation". The method then falls through and returns the
            // decoded location.
            WmMonitorUtils.logLogicMonitorError("AddressInfoManager#checkLocation", e);
        }

        return location;
    }
}
