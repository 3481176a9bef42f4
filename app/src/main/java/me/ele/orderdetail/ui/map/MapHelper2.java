/*
 * Static helpers for an AMap view: fixed UI and gesture settings, camera moves that always force
 * tilt 0, a geohash-to-LatLng decoder with a tiny cache, and local-clock checks for night hours
 * and winter months. The cache and lastLatLng are static fields, so every caller in the process
 * shares them until clearCache resets the cache.
 */
package me.ele.orderdetail.ui.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.LocationUtils;

public class MapHelper2 {

    private static final LatLng ZERO_LATLNG = new LatLng(0.0d, 0.0d);
    private static final int DEFAULT_ZOOM = 17;
    private static Map<String, LatLng> latLngCache;
    private static LatLng lastLatLng;

    /**
     * Turns off all gestures first and then re-enables only scroll and zoom; reversing this order
     * would let setAllGesturesEnabled(false) undo those two.
     */
    public static void configureUiSettings(AMap aMap) {

        UiSettings uiSettings = aMap.getUiSettings();

        uiSettings.setAllGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);

        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);

        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);

        uiSettings.setLogoPosition(0);
        aMap.setMapCustomEnable(true);

    }

    /**
     * The value goes straight to setLogoBottomMargin with no unit conversion.
     */
    public static void setLogoMargin(AMap aMap, int dp) {
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setLogoBottomMargin(dp);

    }

    /**
     * A null position also counts as zero; the match needs exactly 0.0, 0.0 through LatLng.equals.
     */
    public static boolean isZeroLatLng(LatLng latLng) {
        return latLng == null || latLng.equals(ZERO_LATLNG);
    }

    static LatLng getLastLatLng() {
        return lastLatLng;
    }

    static void setLastLatLng(LatLng lastLatLng) {
        MapHelper2.lastLatLng = lastLatLng;
    }

    /**
     * Returns null for an empty geohash and otherwise decodes it, where element 0 of the decoded
     * array is latitude and element 1 is longitude.
     */
    static LatLng parseLatLng(String geoHash) {
        if (StringUtils2.isEmpty(geoHash)) {
            return null;
        }
        if (latLngCache == null) {
            latLngCache = new HashMap<>();
        }
        if (latLngCache.containsKey(geoHash)) {
            return latLngCache.get(geoHash);
        }
        // keep the cache small
        if (latLngCache.keySet().size() > 3) {
            latLngCache.clear();
        }
        double[] latLng = LocationUtils.decodeGeoHash(geoHash);
        LatLng ret = new LatLng(latLng[0], latLng[1]);
        latLngCache.put(geoHash, ret);
        return ret;
    }

    /**
     * Uses the device's default time zone; for example, hour 3 is night, hour 4 is not, and hours
     * 19 through 23 are.
     */
    static boolean isNightTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return (0 <= hour && hour < 4) || hour >= 19;
    }

    /**
     * Calendar.MONTH is zero-based, so the named constants are compared instead of raw numbers.
     */
    static boolean isWinterMonth() {
        int month = Calendar.getInstance().get(Calendar.MONTH);
        return month == Calendar.NOVEMBER || month == Calendar.DECEMBER || month == Calendar.JANUARY;
    }

    /**
     * The non-animated path stops any running animation before the jump, so an earlier
     * animateCamera cannot carry the camera past the new target.
     */
    static void moveCameraTo(AMap aMap, LatLng latLng, boolean animated) {
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM);
        cu.getCameraUpdateFactoryDelegate().tilt = 0;
        if (animated) {
            aMap.animateCamera(cu);
        } else {
            aMap.stopAnimation();
            aMap.moveCamera(cu);
        }
    }

    /**
     * Same as the version above, but with a caller-chosen zoom in place of DEFAULT_ZOOM.
     */
    static void moveCameraTo(AMap aMap, LatLng latLng, float zoom, boolean animated) {
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        cu.getCameraUpdateFactoryDelegate().tilt = 0;
        if (animated) {
            aMap.animateCamera(cu);
        } else {
            aMap.stopAnimation();
            aMap.moveCamera(cu);
        }
    }

    static void stopCameraAnimation(AMap aMap) {
        aMap.stopAnimation();
    }

    /**
     * Dropping the map lets parseLatLng lazily create a fresh one on its next call.
     */
    static void clearCache() {
        latLngCache = null;
    }
}
