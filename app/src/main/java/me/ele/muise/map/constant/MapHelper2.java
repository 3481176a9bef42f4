/*
 * Provides static helpers around an AMap instance. One applies a fixed UI preset, and two move the
 * camera, either to a point at a zoom level or to fit bounds inside pixel padding. One tests
 * whether a coordinate is null or (0,0). Both camera helpers force tilt to zero and catch any
 * exception, logging it through TLog, so callers get no error back.
 */
package me.ele.muise.map.constant;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.taobao.tao.log.TLog;

public class MapHelper2 {
    private final static String LOG_TAG = "WeexMapHelper";
    /**
     * isNullOrOrigin compares against this with LatLng.equals, so only an exact 0,0 counts; a
     * point such as 0.0000001,0 does not.
     */
    private final static LatLng ORIGIN = new LatLng(0, 0);

    /**
     * 配置UI
     */
    public static void configureUi(AMap amap) {
        UiSettings uiSettings = amap.getUiSettings();
        // All gestures are switched off first, and scroll and zoom are turned back on below, which
        // leaves panning and pinch zoom on and rotate and tilt off.
        uiSettings.setAllGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(true);

        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);

        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false); //不显示定位按钮
        uiSettings.setZoomControlsEnabled(false);   //不显示缩放按钮
        uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
    }

    /**
     * 移动相机位置
     */
    public static void moveCameraTo(AMap amap, LatLng latLng, float scale, boolean animated) {
        try {
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, scale);
            // Overwrites the tilt on the update's delegate so the camera ends level even if the
            // map was tilted.
            update.getCameraUpdateFactoryDelegate().tilt = 0.f;
            if (animated) {
                amap.animateCamera(update);
            } else {
                // Stops any running animation before the instant jump, so an earlier animateCamera
                // cannot keep moving the camera after this call.
                amap.stopAnimation();
                amap.moveCamera(update);
            }

        } catch (Exception e) {
            TLog.loge(MapConstants.LOG_TAG, LOG_TAG, "moveCamera error: " + e.getMessage());
        }
    }

    /**
     * 移动到指定区域
     */
    public static void moveCameraToBounds(AMap amap, LatLngBounds bounds, int left, int top, int right, int bottom, boolean animated) {
        try {
            CameraUpdate update = CameraUpdateFactory.newLatLngBoundsRect(bounds, left, top, right, bottom);
            update.getCameraUpdateFactoryDelegate().tilt = 0.f;
            if (animated) {
                amap.animateCamera(update);
            } else {
                amap.stopAnimation();
                amap.moveCamera(update);
            }
        } catch (Exception e) {
            TLog.loge(MapConstants.LOG_TAG, LOG_TAG, "moveCamera error: " + e.getMessage());
        }
    }

    /**
     * 该坐标是null或者是{0,0}
     */
    public static boolean isNullOrOrigin(LatLng target) {
        return null == target
                || target.equals(ORIGIN);
    }

}
