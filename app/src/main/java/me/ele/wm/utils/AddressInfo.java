/*
 * Builds the request parameters and the coordinates that describe the user's currently selected
 * delivery address. getAddressParams takes one of two paths depending on
 * AddressChangeHandler.isNewBookingAddressEnabled(): it reads the common service's track params in
 * one case and the BookingService in the other. The location methods all end in
 * getLocationWithFallback, which decodes a geohash from the common service and passes the result
 * through applyFallback. applyFallback swaps in the legacy coordinates when either value is zero.
 */
package me.ele.wm.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ServiceLocator;
import me.ele.base.utils.GeoHashUtil;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.booking.BookingService;
import me.ele.service.booking.model.DeliverAddress;

/**
 * 收货地址信息
 *
 */
public class AddressInfo {

    /**
     * Each method first checks AndroidInstantRuntime.support with this field and its own string
     * id. When that returns true, the call goes through ipc$dispatch with the method's arguments
     * and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * 获取地址参数.
     *
     * @return 用户当前所选的地址有关信息
     */
    @NonNull
    public static Map<String, String> getAddressParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30892")) {
            return (Map) ipChange.ipc$dispatch("30892", new Object[0]);
        } else if (AddressChangeHandler.isNewBookingAddressEnabled()) {
            // The new path copies only non-empty header values, so any of these keys may be
            // missing. The aoi ids are only read when the headers are non-null.
            Map<String, String> addressParams = new HashMap<>();
            // If the common service is null, the result is an empty map rather than an error.
            AddressService addressService = ServiceLocator.getCommonService();
            if (addressService != null) {
                Map<String, String> bookingHeaderInfoMap = addressService.getTrackParams();
                if (bookingHeaderInfoMap != null) {
                    String selectedUicAddressId = bookingHeaderInfoMap.get("selectedUicAddressId");
                    if (!TextUtils.isEmpty(selectedUicAddressId)) {
                        addressParams.put("addressId", selectedUicAddressId);
                    }
                    String geohash = bookingHeaderInfoMap.get("geohash");
                    if (!TextUtils.isEmpty(geohash)) {
                        addressParams.put("addressGeoHash", geohash);
                    }
                    String addressSelectBy = bookingHeaderInfoMap.get("addressSelectBy");
                    if (!TextUtils.isEmpty(addressSelectBy)) {
                        addressParams.put("addressSelectBy", addressSelectBy);
                    }
                    String addressType = bookingHeaderInfoMap.get("addressType");
                    if (!TextUtils.isEmpty(addressType)) {
                        addressParams.put("addressType", addressType);
                    }
                    // The aoi ids come from the service itself, not from the header map, but they
                    // are still only read when that map is non-null.
                    String addressAoiIds = addressService.getAoiIds();
                    if (!TextUtils.isEmpty(addressAoiIds)) {
                        addressParams.put("addressAoiIds", addressAoiIds);
                    }
                }
            }
            return addressParams;
        } else {
            // Unlike the new path, this path always sets addressSelectBy and addressType once a
            // BookingService exists; with no BookingService it returns an empty map.
            BookingService bookingService = ServiceLocator.getService(BookingService.class);
            Map<String, String> params = new HashMap<>();
            if (bookingService == null) {
                return params;
            }

            DeliverAddress address = bookingService.getDeliverAddress();
            if (address != null) {
                params.put("addressId", String.valueOf(address.getId()));
                params.put("addressGeoHash", String.valueOf(address.getGeoHash()));
            }

            // The selection source becomes "user" when the booking service reports a valid address
            // and "system" otherwise.
            params.put("addressSelectBy", bookingService.isAddressValid() ? "user" : "system");

            AddressType bookingType = ServiceLocator.getCommonService().getBookingInfo();
            // A missing booking type is reported as the UNKNOWN value, so addressType is still
            // written.
            if (bookingType == null) {
                bookingType = AddressType.UNKNOWN;
            }
            params.put("addressType", String.valueOf(bookingType.value));

            return params;
        }
    }

    /**
     * 获取用户当前所选地址经纬度数组
     */
    public static double[] getDefaultLocation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30911")) {
            return (double[]) ipChange.ipc$dispatch("30911", new Object[0]);
        }
        // Passing null makes getLocationWithFallback look up the common service itself.
        return getLocation(null);
    }

    public static double[] getLocation(AddressService addressService) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30918")) {
            return (double[]) ipChange.ipc$dispatch("30918", new Object[]{addressService});
        }
        return getLocationWithFallback(addressService, true);
    }


    // 获取当前定位经纬度，如果获取失败，取传统地址接口经纬度兜底
    public static double[] getLocationWithFallback(AddressService addressService, boolean fallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30930")) {
            return (double[]) ipChange.ipc$dispatch("30930", new Object[]{addressService, fallback});
        }
        // Callers may pass null; the common service is substituted before getCityCode is called on
        // it.
        if (addressService == null) {
            addressService = ServiceLocator.getCommonService();
        }
        // The string from getCityCode is decoded as a geohash into a coordinate array, which
        // applyFallback may then replace.
        return applyFallback(addressService, fallback, GeoHashUtil.decode(addressService.getCityCode()));
    }

    /**
     * 获取地址，如果经度或纬度为 0，则使用传统地址接口的坐标
     *
     * @return 用户当前所选地址的经纬度数组
     */
    public static double[] getCheckedLocation(AddressService addressService) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30903")) {
            return (double[]) ipChange.ipc$dispatch("30903", new Object[]{addressService});
        }
        // Behaves the same as getLocation: fallback is always enabled here.
        return getLocationWithFallback(addressService, true);
    }

    private static double[] applyFallback(AddressService addressService, boolean fallback, double[] locationResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30878")) {
            return (double[]) ipChange.ipc$dispatch("30878", new Object[]{addressService, fallback, locationResult});
        }
        try {

            // With fallback off or a null decode result, the decoded array is returned untouched.
            if (fallback && locationResult != null) {
                if (locationResult.length != 2) {
                    // Only two-element arrays are checked for zeros; any other length is returned
                    // as decoded.
                    return locationResult;
                }
                // A single zero is enough to trigger the fallback: for example, a decoded {0.0,
                // 121.4} returns getLegacyLatLng() instead.
                if (( locationResult[0] == 0 || locationResult[1] == 0 )) {
                    return addressService.getLegacyLatLng();
                }
            }
        } catch (Throwable e) {
            // Any throwable from the check or the legacy lookup is logged, and the method then
            // returns the decoded array unchanged.
            ApiMonitorLogger.logLogicException("AddressInfoManager#checkLocation", e);
        }
        return locationResult;
    }

}
