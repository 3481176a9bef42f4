/*
 * Holds the location sources a page response can carry: an address-match result, a
 * reverse-geocoded point, a delivery address, and AOI and cloud-location extras. parse builds an
 * instance from the "reverseGeoAddress" object, filling each field only when its sub-object is
 * non-empty. It returns null when the input or that object is empty, or when a conversion throws.
 * hasAnyLocation and the static hasLocation report whether any of the three location sources is
 * usable; aoiInfo and cloudLocation never count toward that answer.
 */
package me.ele.homepage.repository.location;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;

import java.util.List;

import me.ele.base.GsonProvider;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.utils.Log;
import me.ele.service.address2.Poi2;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.location.model.AddressResult;

public class LocationInfo2 {
    /**
     * Every method first checks AndroidInstantRuntime.support with its own id; when that returns
     * true, the arguments go to ipc$dispatch, whose result is returned and the body below is
     * skipped.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "ExtLocation";

    public AddressResult addressForLocate = null;

    public AoiHit aoiInfo;

    public Poi2 reverseGeo;

    public DeliverAddress deliverAddress;

    public CloudLocation cloudLocation;

    public boolean hasAnyLocation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44933")) {
            return ((Boolean) ipChange.ipc$dispatch("44933", new Object[]{this})).booleanValue();
        }
        // Short-circuits in this order. parse never fills deliverAddress, so for a parsed instance
        // only addressForLocate or reverseGeo can make this true unless a caller sets the field.
        return hasValidAddress(this.addressForLocate)
                || hasReverseGeo(this.reverseGeo)
                || hasDeliverAddress(this.deliverAddress);
    }

    public static boolean hasValidAddress(@Nullable AddressResult addressResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44940")) {
            return ((Boolean) ipChange.ipc$dispatch("44940", new Object[]{addressResult})).booleanValue();
        }
        if (addressResult == null) {
            return false;
        }
        AddressResult.AddressMatchType type = addressResult.getType();
        List<DeliverAddress> addresses = addressResult.getAddresses();

        // Needs a type other than NONE and a non-empty address list. A NONE type with two
        // addresses gives false, as does a matched type with an empty list. A null type with one
        // address gives true, because only NONE is rejected.
        return !(AddressResult.AddressMatchType.NONE == type
                || addresses == null
                || addresses.isEmpty());
    }

    public static boolean hasLocation(@Nullable LocationInfo2 locationInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44957")) {
            return ((Boolean) ipChange.ipc$dispatch("44957", new Object[]{locationInfo})).booleanValue();
        }
        // Null-safe form of hasAnyLocation, so callers can pass an unparsed or failed result
        // directly.
        return locationInfo != null && locationInfo.hasAnyLocation();
    }

    @Nullable
    public static LocationInfo2 parse(JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44963")) {
            return (LocationInfo2) ipChange.ipc$dispatch("44963", new Object[]{jsonObject});
        }
        if (CollectionUtils2.isEmpty(jsonObject)) {
            return null;
        }
        // Only this nested object is read; every other key of the input is ignored.
        JSONObject addressPart = jsonObject.getJSONObject("reverseGeoAddress");
        if (CollectionUtils2.isEmpty(addressPart)) {
            return null;
        }
        try {
            // Two converters are used: addressForLocate and reverseGeo go through Gson from
            // re-serialized JSON text, while aoiInfo and cloudLocation are converted by fastjson
            // directly.
            Gson gson = GsonProvider.getGson();
            LocationInfo2 locationInfo = new LocationInfo2();

            JSONObject forLocatePart = addressPart.getJSONObject("addressForLocate");
            if (CollectionUtils2.isNotEmpty(forLocatePart)) {
                locationInfo.addressForLocate = gson.fromJson(forLocatePart.toJSONString(), AddressResult.class);
            }

            JSONObject reversePart = addressPart.getJSONObject("reverseGeo");
            if (CollectionUtils2.isNotEmpty(reversePart)) {
                locationInfo.reverseGeo = gson.fromJson(reversePart.toJSONString(), Poi2.class);
            }

            JSONObject aoiPart = addressPart.getJSONObject("aoiInfo");
            if (CollectionUtils2.isNotEmpty(aoiPart)) {
                locationInfo.aoiInfo = aoiPart.toJavaObject(AoiHit.class);
            }

            JSONObject cloudPart = addressPart.getJSONObject("cloudLocation");
            if (CollectionUtils2.isNotEmpty(cloudPart)) {
                locationInfo.cloudLocation = cloudPart.toJavaObject(CloudLocation.class);
            }
            // Returned even when none of the four sub-objects was present; in that case
            // hasAnyLocation is false.
            return locationInfo;
        } catch (Throwable e) {
            // Any failure, including a conversion error in one sub-object, discards the partly
            // filled instance, and the method falls through to null.
            Log.e(TAG, e);
        }

        return null;
    }

    public static boolean hasReverseGeo(@Nullable Poi2 reverseGeo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44951")) {
            return ((Boolean) ipChange.ipc$dispatch("44951", new Object[]{reverseGeo})).booleanValue();
        }
        // Only a null check, unlike hasValidAddress, which also inspects the content.
        return reverseGeo != null;
    }

    public static boolean hasDeliverAddress(@Nullable DeliverAddress deliverAddress) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44945")) {
            return ((Boolean) ipChange.ipc$dispatch("44945", new Object[]{deliverAddress})).booleanValue();
        }
        // Presence alone counts; the address content is not checked.
        return deliverAddress != null;
    }

}
