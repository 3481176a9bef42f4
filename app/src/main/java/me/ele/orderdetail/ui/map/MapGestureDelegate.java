/*
 * Adapts AMap camera, touch and gesture listeners to one MapGestureCallback. Touch, map-stable and
 * both camera events are forwarded. Each call sits in a try/catch that prints and swallows any
 * Exception, so a callback failure stays out of the map SDK's listener call. The other gesture
 * events do nothing.
 */
package me.ele.orderdetail.ui.map;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;

public class MapGestureDelegate implements AMap.OnCameraChangeListener, AMap.OnMapTouchListener, AMapGestureListener {

    private MapGestureCallback listener;

    public interface MapGestureCallback {
        void onTouch(MotionEvent motionEvent);
        void onMapStable();
        void onCameraChange(CameraPosition cameraPosition);
        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    /**
     * Each forwarding method calls the callback without a null check, so it must not be null.
     */
    public MapGestureDelegate(@NonNull MapGestureCallback l){
        this.listener = l;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        try {
            listener.onTouch(motionEvent);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Only onMapStable is forwarded from AMapGestureListener.
     */
    @Override
    public void onDoubleTap(float x, float y) {

    }

    @Override
    public void onDown(float x, float y) {

    }

    @Override
    public void onFling(float v, float v1) {

    }

    @Override
    public void onLongPress(float x, float y) {

    }

    @Override
    public void onMapStable() {
        try {
            listener.onMapStable();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onScroll(float x, float y) {

    }

    @Override
    public void onSingleTap(float x, float y) {

    }

    @Override
    public void onUp(float x, float y) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        try {
            listener.onCameraChange(cameraPosition);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        try {
            listener.onCameraChangeFinish(cameraPosition);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
