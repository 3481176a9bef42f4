/*
 * Holds the location data read from a page response: a locate result, a reverse-geocoded point, a
 * delivery address, AOI info and a cloud location. parse builds a bundle from the
 * "reverseGeoAddress" object of the page data, and hasAnyLocation with its static helpers decides
 * whether the bundle carries usable location. Only the first three fields count toward that check;
 * aoiInfo and cloudLocation are carried but not tested.
 */
package me.ele.homepage.repository.location;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.List;

import me.ele.base.GsonProvider;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.utils.Log;
import me.ele.service.address2.Poi2;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.location.model.LocateResult;

public class LocationBundle {

    private static final String TAG = "ExtLocation";

    public LocateResult addressForLocate = null;

    public Poi2 reverseGeo;

    public DeliverAddress deliverAddress;

    /**
     * 判断LocationBundle 是否包含定位信息
     */
    public boolean hasAnyLocation() {

        // True as soon as one source is usable; parse never sets deliverAddress, so for parsed
        // bundles only the first two can make this true.
        return hasLocateAddress(addressForLocate)
                || hasReverseGeo(reverseGeo)
                || hasDeliverAddress(deliverAddress);
    }

    public static boolean hasLocateAddress(@Nullable LocateResult addressForLocate) {

        if (addressForLocate == null) {
            return false;
        }

        LocateResult.LocateMatchType type = addressForLocate.getType();

        List<DeliverAddress> addresses = addressForLocate.getAddresses();

        // Usable only when the match type is not NONE and at least one address came back; e.g. a
        // result of type NONE with three addresses still counts as no location.
        return !(LocateResult.LocateMatchType.NONE == type || addresses == null || addresses.isEmpty());
    }

    public static boolean hasBundleLocation(@Nullable LocationBundle locationInfo) {
        return locationInfo != null && locationInfo.hasAnyLocation();
    }

    @Nullable
    public static LocationBundle parse(JSONObject tsfm) {

        // Returns null rather than an empty bundle when either the page data or its
        // "reverseGeoAddress" object is missing or empty.
        if (CollectionUtils2.isMapEmpty(tsfm)) {
            return null;
        }

        JSONObject js = tsfm.getJSONObject("reverseGeoAddress");
        if (CollectionUtils2.isMapEmpty(js)) {
            return null;
        }

        try {
            Gson gson = GsonProvider.getGson();
            LocationBundle bundle = new LocationBundle();

            // Each sub-object is optional and stays null when absent; LocateResult and Poi2 go
            // through Gson via a JSON string, while AoiHit and CloudLocation use fastjson
            // directly.
            JSONObject tmp = js.getJSONObject("addressForLocate");
            if (CollectionUtils2.isMapNotEmpty(tmp)) {
                bundle.addressForLocate = gson.fromJson(tmp.toJSONString(), LocateResult.class);
            }

            tmp = js.getJSONObject("reverseGeo");
            if (CollectionUtils2.isMapNotEmpty(tmp)) {
                bundle.reverseGeo = gson.fromJson(tmp.toJSONString(), Poi2.class);
            }

            tmp = js.getJSONObject("aoiInfo");
            if (CollectionUtils2.isMapNotEmpty(tmp)) {
                bundle.aoiInfo = tmp.toJavaObject(AoiHit.class);
            }

            tmp = js.getJSONObject("cloudLocation");
            if (CollectionUtils2.isMapNotEmpty(tmp)) {
                bundle.cloudLocation = tmp.toJavaObject(CloudLocation.class);
            }

            return bundle;
        } catch (Throwable e) {
            // A failure on any field drops the whole bundle, so a caller gets null rather than a
            // partly filled one.
            Log.e(TAG, e);
            return null;
        }
    }

    public static boolean hasReverseGeo(@Nullable Poi2 addressForRGeo) {
        return addressForRGeo != null;
    }

    public static boolean hasDeliverAddress(@Nullable DeliverAddress deliverAddress) {
        return deliverAddress != null;
    }

    // aoi信息
    public AoiHit aoiInfo;

    public CloudLocation cloudLocation;
}
