/*
 * Static helpers around an AMap instance: one-time UI configuration, camera moves at a fixed or
 * given zoom with tilt forced flat, validity checks for coordinates, and clock-based night and
 * winter tests. Two pieces of static state are shared across callers: a current position set and
 * read through the accessor pair, and a small geohash-to-LatLng cache. parseLatLng creates that
 * cache lazily, and clearLatLngCache drops it to null so the next parse starts empty.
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

import me.ele.base.utils.GeoHashUtil;
import me.ele.base.utils.StringUtils2;

/**
 * Utils for AMAP
 */
public class MapUtils2 {

  private static LatLng currentLatLng;
  private static Map<String, LatLng> latLngCache;
  private static final LatLng ZERO_LATLNG = new LatLng(0, 0);
  private static final int DEFAULT_ZOOM = 17;

  public static void configureMap(AMap map) {
    UiSettings uiSettings = map.getUiSettings();
    // Turning all gestures off first matters, because the scroll and zoom enables below would
    // otherwise be undone by this blanket call.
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
    map.setMapCustomEnable(true);
  }

  public static void setLogoBottomMargin2(AMap map, int margin) {
    UiSettings uiSettings = map.getUiSettings();
    uiSettings.setLogoBottomMargin(margin);
  }

  public static boolean isInvalid(LatLng latlng) {
    // A (0, 0) coordinate is treated the same as a missing one.
    return latlng == null || latlng.equals(ZERO_LATLNG);
  }

  static LatLng getCurrentLatLng() {
    return currentLatLng;
  }

  static void setCurrentLatLng(LatLng latLng) {
    currentLatLng = latLng;
  }

  static LatLng parseLatLng(String geohash) {
    if (StringUtils2.isEmpty(geohash)) {
      return null;
    }

    // Needed because clearLatLngCache sets the map back to null.
    if (latLngCache == null) {
      latLngCache = new HashMap<>();
    }

    if (latLngCache.containsKey(geohash)) {
      return latLngCache.get(geohash);
    }

    // The cache is cleared before inserting, so it never holds more than four entries: at size 3
    // the new entry makes 4, and at size 4 it is cleared and holds 1.
    if(latLngCache.keySet().size() > 3) {
      latLngCache.clear();
    }

    double[] latLng = GeoHashUtil.decode(geohash);
    // The decoded array is read with latitude at index 0 and longitude at index 1.
    LatLng result = new LatLng(latLng[0], latLng[1]);
    latLngCache.put(geohash, result);
    return result;
  }

  static boolean isNight() {
    Calendar calendar = Calendar.getInstance();
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    // Night covers 19:00 through 03:59; for example, hour 19 gives true and hour 4 gives false.
    return (hour >= 0 && hour < 4) || hour >= 19;
  }

  static boolean isWinter() {
    Calendar calendar = Calendar.getInstance();
    // Calendar.MONTH is zero-based, so 10, 11 and 0 mean November, December and January.
    int month = calendar.get(Calendar.MONTH);
    return month == 11 || month == 0 || month == 10;
  }

  static void moveCamera(AMap map, LatLng latlng, boolean animate) {
    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latlng, DEFAULT_ZOOM);
    // Forces a flat view whatever tilt the map currently has.
    cameraUpdate.getCameraUpdateFactoryDelegate().tilt = 0;

    if (animate) {
      map.animateCamera(cameraUpdate);
    } else {
      // Cancels any running animation so it cannot keep moving the camera after the instant jump.
      map.stopAnimation();
      map.moveCamera(cameraUpdate);
    }
  }

  /**
   * Same as moveCamera, except that the caller chooses the zoom instead of DEFAULT_ZOOM.
   */
  static void moveCameraWithZoom(AMap map, LatLng latlng, float zoom, boolean animate) {
    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latlng, zoom);
    cameraUpdate.getCameraUpdateFactoryDelegate().tilt = 0;

    if (animate) {
      map.animateCamera(cameraUpdate);
    } else {
      map.stopAnimation();
      map.moveCamera(cameraUpdate);
    }
  }

  static void stopMapAnimation(AMap map) {
    map.stopAnimation();
  }

  static void clearLatLngCache() {
    latLngCache = null;
  }

}
