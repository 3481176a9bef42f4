/*
 * Static helpers for the order map: UI setup, geohash decoding behind a small cache, time-of-day
 * and season checks, and camera moves at a fixed zoom of 17 or a computed zoom, animated over 300
 * ms.
 */
package me.ele.order.ui.detail.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import me.ele.GeoUtils;
import me.ele.StringUtils2;

public class MapHelper {

    private static final int DEFAULT_ZOOM = 17;
    /**
     * Created lazily on the first decode and set to null by clearCache.
     */
    private static Map<String, LatLng> cache;

    public static void setupMap(AMap map, LatLng coordinate) {
        UiSettings settings = map.getUiSettings();
        settings.setCompassEnabled(false);
        settings.setMyLocationButtonEnabled(false);
        settings.setScaleControlsEnabled(false);
        settings.setScrollGesturesEnabled(true);
        settings.setZoomControlsEnabled(false);
        settings.setZoomGesturesEnabled(true);
        settings.setRotateGesturesEnabled(false);
        settings.setLogoPosition(0);
        map.setMapCustomEnable(true);
        if (coordinate != null) {
            moveCameraTo(map, coordinate);
        }
    }

    /**
     * Empty geohashes give null. The cache holds at most four entries: a miss with four or more
     * present clears it first. Example: after four distinct hashes, a fifth leaves only itself
     * cached.
     */
    static LatLng geohashToLatLng(String geohash) {
        if (StringUtils2.isEmpty(geohash)) {
            return null;
        }
        if (cache == null) {
            cache = new HashMap<>();
        }
        if (cache.containsKey(geohash)) {
            return cache.get(geohash);
        } else {
            if (cache.keySet().size() > 3) {
                cache.clear();
            }
            double[] coords = GeoUtils.decodeGeohash(geohash);
            LatLng latLng = new LatLng(coords[0], coords[1]);
            cache.put(geohash, latLng);
            return latLng;
        }
    }

    static boolean isNightTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Night runs from 19:00 through 03:59 local time.
        return (hour >= 0 && hour < 4) || hour >= 19;
    }

    static boolean isWinter() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        // Winter here means November, December and January.
        return month == Calendar.DECEMBER || month == Calendar.JANUARY || month == Calendar.NOVEMBER;
    }

    static void moveCameraTo(AMap map, LatLng latLng) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM);
        map.moveCamera(cameraUpdate);
    }

    static void animateCameraTilted(AMap map, LatLng latLng) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM);
        // Tilt is overridden only when the current tilt is more than one degree from 40; otherwise
        // the delegate's tilt is left as newLatLngZoom created it.
        if (Math.abs(map.getCameraPosition().tilt - 40F) > 1F) {
            cameraUpdate.getCameraUpdateFactoryDelegate().tilt = 40F;
        }
        map.animateCamera(cameraUpdate, 300L, null);
    }

    static void animateCamera(AMap map, LatLng latLng, float zoom, float tilt) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        if (Math.abs(map.getCameraPosition().tilt - tilt) > 1F) {
            cameraUpdate.getCameraUpdateFactoryDelegate().tilt = tilt;
        }
        map.animateCamera(cameraUpdate, 300L, null);
    }

    static void clearCache() {
        cache = null;
    }

}
