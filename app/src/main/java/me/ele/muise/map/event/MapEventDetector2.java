/*
 * Adapts AMap's camera, click and load callbacks to the smaller MapEventListener. Each call is
 * forwarded as it arrives, and any exception the listener throws is caught and logged through TLog
 * instead of reaching the map SDK. Map clicks arrive at the listener as onTap with the clicked
 * coordinate. The AMapGestureListener methods, including onMapStable, are empty, so registering
 * this object as a gesture listener has no effect.
 */
package me.ele.muise.map.event;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.taobao.tao.log.TLog;

import static me.ele.muise.map.constant.MapConstants.LOG_TAG;

/**
 * 对地图事件进行重新处理
 */
public class MapEventDetector2 implements AMap.OnCameraChangeListener, AMap.OnMapClickListener, AMap.OnMapLoadedListener,
        AMapGestureListener {

    /**
     * Set once in the constructor and never checked; a null listener makes each forward throw, and
     * that exception is then caught and logged.
     */
    private MapEventListener listener;
    private final String logTag = "MapEventDetector";

    public interface MapEventListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);

        void onMapLoaded();

        void onTap(LatLng point);
    }

    public MapEventDetector2(MapEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        try {
            this.listener.onCameraChange(position);
        } catch (Exception e) {
            TLog.loge(LOG_TAG, logTag, "onCameraChange：" + e.getMessage());
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        try {
            this.listener.onCameraChangeFinish(cameraPosition);
        } catch (Exception e) {
            TLog.loge(LOG_TAG, logTag, "onCameraChangeFinish：" + e.getMessage());
        }
    }

    @Override
    public void onMapLoaded() {
        try {
            this.listener.onMapLoaded();
        } catch (Exception e) {
            TLog.loge(LOG_TAG, logTag, "onMapLoaded：" + e.getMessage());
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        try {
            this.listener.onTap(latLng);
        } catch (Exception e) {
            TLog.loge(LOG_TAG, logTag, "onMapClick：" + e.getMessage());
        }
    }

    /**
     * Left empty; the listener learns that the camera has settled only through
     * onCameraChangeFinish.
     */
    @Override
    public void onMapStable() {

    }

    @Override
    public void onDoubleTap(float v, float v1) {

    }

    @Override
    public void onSingleTap(float v, float v1) {

    }

    @Override
    public void onFling(float v, float v1) {

    }

    @Override
    public void onScroll(float v, float v1) {

    }

    @Override
    public void onLongPress(float v, float v1) {

    }

    @Override
    public void onDown(float v, float v1) {

    }

    @Override
    public void onUp(float v, float v1) {

    }
}
