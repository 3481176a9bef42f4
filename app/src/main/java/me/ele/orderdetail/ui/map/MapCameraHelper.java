/*
 * Static helpers for the order map: UI setup, camera moves at a fixed or given zoom with tilt set
 * to 0, a small geohash-to-LatLng cache and clock checks for night and winter. The cache and
 * current position are static, shared by all callers.
 */
package me.ele.orderdetail.ui.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.StringUtils2;

public class MapCameraHelper {

    private static Map<String, LatLng> cache;

    private static final LatLng ZERO_LATLNG = new LatLng(0.0, 0.0);
    private static final int ZOOM_LEVEL = 17;
    private static LatLng currentLatLng;

    public static void initUiSettings(AMap aMap) {
        UiSettings uiSettings = aMap.getUiSettings();
        // All gestures go off first and then scroll and zoom come back on; the reverse order would
        // switch them off again.
        uiSettings.setAllGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setScrollGesturesEnabled(true);   // 开启单手拖动
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);    // 开启单手双击点缩
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        aMap.setMapCustomEnable(true);
    }

    public static void setLogoBottomMargin(AMap aMap, int bottomMargin){
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setLogoBottomMargin(bottomMargin);
    }

    public static boolean isInvalid(LatLng latLng) {
        // Exactly (0, 0) counts as invalid, as does null.
        return latLng == null || latLng.equals(ZERO_LATLNG);
    }

    static LatLng getCurrentLatLng(){
        return currentLatLng;
    }

    static void setCurrentLatLng(LatLng latLng){
        currentLatLng = latLng;
    }

    static LatLng parseLatLng(String geoHash){
        if (StringUtils2.isEmpty(geoHash))  return null;

        if (cache == null){
            cache = new HashMap<>();
        }

        if (cache.containsKey(geoHash)){
            return cache.get(geoHash);
        }

        // Holds at most four entries: a fifth distinct hash clears the map before it is stored,
        // leaving one entry.
        if (cache.keySet().size() > 3) {
            cache.clear();
        }

        // Index 0 is taken as latitude and index 1 as longitude.
        double[] latlng = LocationUtils2.decodeGeoHash(geoHash);
        LatLng ret = new LatLng(latlng[0], latlng[1]);
        cache.put(geoHash, ret);
        return ret;
    }

    static boolean isNightTime() {
        int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Night is 00:00 to 03:59 and 19:00 to 23:59, device local time.
        return (hourOfDay >= 0 && hourOfDay < 4) || hourOfDay >= 19;
    }

    static boolean isWinterMonth() {
        int month = Calendar.getInstance().get(Calendar.MONTH);
        // Calendar months are zero-based, so 10, 11 and 0 are November, December and January.
        return month == 11 || month == 0 || month == 10;
    }

    static void moveCamera(AMap aMap, LatLng latLng, boolean animate) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, ZOOM_LEVEL);
        cameraUpdate.getCameraUpdateFactoryDelegate().tilt = 0;
        if (animate) {
            aMap.animateCamera(cameraUpdate);
        } else {
            // Stops any running camera animation before the instant jump.
            aMap.stopAnimation();
            aMap.moveCamera(cameraUpdate);
        }
    }

    static void moveCamera(AMap aMap, LatLng latLng, float zoomLevel, boolean animate) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel);
        cameraUpdate.getCameraUpdateFactoryDelegate().tilt = 0;
        if (animate) {
            aMap.animateCamera(cameraUpdate);
        } else {
            aMap.stopAnimation();
            aMap.moveCamera(cameraUpdate);
        }
    }

    static void stopAnimation(AMap aMap){
        aMap.stopAnimation();
    }

    static void clearCache() {
        cache = null;
    }
}
