/*
 * Static helpers for an AMap map. initSettings fixes the UI controls and, given a location, jumps
 * the camera there through moveCamera. newLatLng turns a geohash into a LatLng through a small
 * shared cache, which clearCache drops. The camera methods build target-plus-zoom updates and
 * write the tilt straight onto the update's factory delegate, while isNight and isWinter read the
 * device clock.
 */
package me.ele.newretail.emagex.map.base;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.service.address.AddressService;

public class MapHelper {

    private static final int DEFAULT_ZOOM_LEVEL = 17;
    private static final boolean forceTiltZero = true;
    /**
     * Shared geohash-to-LatLng cache. newLatLng creates it lazily and clearCache sets it back to
     * null, and it never holds more than four entries.
     */
    private static Map<String, LatLng> latLngCache;

    public static void initSettings(AMap mapDelegate, LatLng location) {

        UiSettings uiSettings = mapDelegate.getUiSettings();

        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);

        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setLogoPosition(0);

        // Turns on custom map style support for this map.
        mapDelegate.setMapCustomEnable(true);

        // With no location the settings still apply, but the camera stays where it is.
        if (location == null) {
            return;
        }
        moveCamera(mapDelegate, location);
    }

    public static LatLng newLatLng(String geoHash) {
        // Empty input yields null and is never cached.
        if (StringUtils2.isEmpty(geoHash)) {
            return null;
        }
        if (latLngCache == null) {
            latLngCache = new HashMap<>();
        }
        if (latLngCache.containsKey(geoHash)) {
            return latLngCache.get(geoHash);
        }
        // The cache is emptied whenever it already holds four entries, so the fifth distinct
        // geohash starts it over: after keys a, b, c and d, decoding e leaves only e.
        if (latLngCache.keySet().size() > 3) {
            latLngCache.clear();
        }
        // Index 0 is used as latitude and index 1 as longitude, following the order of the LatLng
        // constructor.
        double[] result = LocationUtils2.decodeGeoHash(geoHash);
        LatLng latLng = new LatLng(result[0], result[1]);
        latLngCache.put(geoHash, latLng);
        return latLng;
    }

    /**
     * @return 0:00 ~ 4:00 和 19:00 ~ 0:00 为夜晚
     */
    static boolean isNight() {
        // Uses the default time zone and HOUR_OF_DAY, so the hour runs from 0 to 23.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return (hour >= 0 && hour < 4) || hour >= 19;
    }

    /**
     * @return true in months 11, 0, 10
     */
    static boolean isWinter() {
        // Calendar.MONTH is zero-based, which is why the doc comment lists 10, 11 and 0.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        return month == Calendar.DECEMBER || month == Calendar.JANUARY || month == Calendar.NOVEMBER;
    }

    public static void moveCamera(AMap mapDelegate, LatLng latLng) {
        // Cancels any running camera animation before the instant jump, so an animation still in
        // flight does not carry on after the move.
        mapDelegate.stopAnimation();
        // Zoom is fixed at 17, and the tilt on the update's delegate is then set to 0.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM_LEVEL);
        cameraUpdate.getCameraUpdateFactoryDelegate().tilt = 0f;
        mapDelegate.moveCamera(cameraUpdate);
    }

    public static void animateCamera(AMap mapDelegate, LatLng latLng) {
        float tilt = 40f;
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM_LEVEL);
        if (Math.abs(mapDelegate.getCameraPosition().tilt - tilt) > 1) {
            cameraUpdate.getCameraUpdateFactoryDelegate().tilt = tilt;
        }

        cameraUpdate.getCameraUpdateFactoryDelegate().tilt = 0f;
        // Animates over 300 ms with no completion callback.
        mapDelegate.animateCamera(cameraUpdate, 300, null);
    }

    /**
     * Works like the two-argument form, but the zoom comes from the caller and the incoming tilt
     * is used in the same comparison.
     */
    public static void animateCamera(AMap mapDelegate, LatLng latLng, float zoomLevel, float tilt) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel);
        if (Math.abs(mapDelegate.getCameraPosition().tilt - tilt) > 1) {
            cameraUpdate.getCameraUpdateFactoryDelegate().tilt = tilt;
        }

        cameraUpdate.getCameraUpdateFactoryDelegate().tilt = 0f;
        mapDelegate.animateCamera(cameraUpdate, 300, null);
    }

    public static void clearCache() {
        // The next newLatLng call builds a fresh, empty cache.
        latLngCache = null;
    }

    public static AddressService getAddressService() {
        return BaseApplication.getInstance(AddressService.class);
    }
}
