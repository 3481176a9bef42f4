/*
 * Static helpers for an AMap view. They set its UI controls and place or animate its camera, at
 * zoom 17 or at a given zoom with a chosen tilt. They also decode geohash strings into LatLng
 * values and read the device clock for the night and winter checks. The only shared state is the
 * static latLngCache, which parseLatLng fills and clearCache drops.
 */
package me.ele.order.ui.detail.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.LocationUtils;
import me.ele.base.utils.StringUtils2;

public class MapCameraHelper {
    private static transient IpChange $ipChange;
    private static Map<String, LatLng> latLngCache;
    /**
     * Zoom used by moveCamera (and so by setupMap) and by animateToDefaultTilt; animateToTilt
     * takes its zoom as a parameter.
     */
    private static final int zoomLevel = 17;

    static {
        ReportUtil.addClassCallTime(-927622581);
    }

    public static void setupMap(AMap aMap, LatLng latLng) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40790")) {
            ipChange.ipc$dispatch("40790", new Object[]{aMap, latLng});
            return;
        }
        UiSettings uiSettings = aMap.getUiSettings();
        // Compass, location button, scale and zoom controls and rotation are turned off, while
        // scroll and zoom gestures stay on.
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setLogoPosition(0);
        aMap.setMapCustomEnable(true);
        // With a null position the settings still apply but the camera is left where it is.
        if (latLng == null) {
            return;
        }
        moveCamera(aMap, latLng);
    }

    static LatLng parseLatLng(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40813")) {
            return (LatLng) ipChange.ipc$dispatch("40813", new Object[]{str});
        }
        // Empty input returns null without creating or touching the cache.
        if (StringUtils2.isEmpty(str)) {
            return null;
        }
        // Small cache of decoded positions, dropped once it holds more than a few entries
        if (latLngCache == null) {
            latLngCache = new HashMap();
        }
        if (latLngCache.containsKey(str)) {
            return latLngCache.get(str);
        }
        // Clears only when more than 3 keys are held: at 3 the new entry makes 4, at 4 the map is
        // emptied and the new entry becomes its only one, so it never holds more than 4.
        if (latLngCache.keySet().size() > 3) {
            latLngCache.clear();
        }
        // Index 0 is used as latitude and index 1 as longitude.
        double[] decodeGeoHash = LocationUtils.decodeGeoHash(str);
        LatLng latLng = new LatLng(decodeGeoHash[0], decodeGeoHash[1]);
        latLngCache.put(str, latLng);
        return latLng;
    }

    static boolean isNight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40799")) {
            return ((Boolean) ipChange.ipc$dispatch("40799", new Object[0])).booleanValue();
        }
        int i = Calendar.getInstance().get(11);
        // Field 11 is Calendar.HOUR_OF_DAY in the default time zone; hours 0 to 3 and 19 to 23
        // count as night, so 3:59 and 19:00 give true while 4:00 and 18:59 give false.
        return (i >= 0 && i < 4) || i >= 19;
    }

    static boolean isWinter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40806")) {
            return ((Boolean) ipChange.ipc$dispatch("40806", new Object[0])).booleanValue();
        }
        int i = Calendar.getInstance().get(2);
        // Field 2 is Calendar.MONTH, counted from 0, so 10, 11 and 0 are November, December and
        // January.
        return i == 11 || i == 0 || i == 10;
    }

    static void moveCamera(AMap aMap, LatLng latLng) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40811")) {
            ipChange.ipc$dispatch("40811", new Object[]{aMap, latLng});
            return;
        }
        // Stops any camera animation in progress before the instant jump to the position at zoom
        // 17.
        aMap.stopAnimation();
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
    }

    static void animateToDefaultTilt(AMap aMap, LatLng latLng) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40771")) {
            ipChange.ipc$dispatch("40771", new Object[]{aMap, latLng});
            return;
        }
        CameraUpdate newLatLngZoom = CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel);
        // Tilt is written only when the current one is more than 1 degree off 40: a current 38.5
        // leaves a gap of 1.5 and sets it, while 39.5 leaves a gap of 0.5 and does not.
        if (Math.abs(aMap.getCameraPosition().tilt - 40.0f) > 1.0f) {
            newLatLngZoom.getCameraUpdateFactoryDelegate().tilt = 40.0f;
        }
        aMap.animateCamera(newLatLngZoom, 300L, null);
    }

    static void animateToTilt(AMap aMap, LatLng latLng, float f, float f2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40774")) {
            ipChange.ipc$dispatch("40774", new Object[]{aMap, latLng, Float.valueOf(f), Float.valueOf(f2)});
            return;
        }
        // Same steps as animateToDefaultTilt, with f as zoom and f2 as the target tilt, under the
        // same 1-degree rule and 300 ms duration.
        CameraUpdate newLatLngZoom = CameraUpdateFactory.newLatLngZoom(latLng, f);
        if (Math.abs(aMap.getCameraPosition().tilt - f2) > 1.0f) {
            newLatLngZoom.getCameraUpdateFactoryDelegate().tilt = f2;
        }
        aMap.animateCamera(newLatLngZoom, 300L, null);
    }

    static void clearCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40787")) {
            ipChange.ipc$dispatch("40787", new Object[0]);
        } else {
            // Drops the whole map; the next parseLatLng call creates a new one.
            latLngCache = null;
        }
    }
}
