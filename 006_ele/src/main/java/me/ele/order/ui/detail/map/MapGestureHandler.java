/*
 * Adapts AMap's touch, gesture and camera listeners onto one Callback2, so a single object can be
 * registered in all three listener roles on a map. Only touch, camera change, camera change finish
 * and map stable events are forwarded, each with its argument unchanged; tap, fling, scroll, long
 * press, down and up are left empty.
 */
package me.ele.order.ui.detail.map;

import android.support.annotation.NonNull;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;

public class MapGestureHandler implements AMap.OnCameraChangeListener, AMap.OnMapTouchListener, AMapGestureListener {

    /**
     * Set once in the constructor and dereferenced by every forwarding method without a null
     * check, so a non-null callback is required.
     */
    private Callback2 callback;

    public MapGestureHandler(@NonNull Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        callback.onTouch2(motionEvent);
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

    @Override
    public void onMapStable() {
        callback.onMapStable2();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        callback.onCameraChange2(cameraPosition);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        callback.onCameraChangeFinish2(cameraPosition);
    }

    /**
     * Receiver for the forwarded events; each method runs inside the matching AMap listener call.
     */
    public interface Callback2 {
        void onTouch2(MotionEvent event);

        void onCameraChange2(CameraPosition newPosition);

        void onCameraChangeFinish2(CameraPosition newPosition);

        void onMapStable2();
    }

}
