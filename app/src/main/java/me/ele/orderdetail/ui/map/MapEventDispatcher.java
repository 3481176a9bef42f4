/*
 * Receives AMap camera-change, map-touch and gesture callbacks and relays the touch, stable and
 * camera events to one MapEventListener. Each relay wraps the listener call in a try/catch that
 * prints the stack trace, so an exception in the listener stops there and does not propagate back
 * to the map's callback caller. The remaining gesture callbacks are empty.
 */
package me.ele.orderdetail.ui.map;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;

public class MapEventDispatcher implements AMap.OnCameraChangeListener,
        AMap.OnMapTouchListener,
        AMapGestureListener {

    /**
     * Callbacks receive the map's arguments unchanged.
     */
    public interface MapEventListener {
        void onTouch(MotionEvent event);
        void onMapStable();
        void onCameraChange(CameraPosition cameraPosition);
        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    private MapEventListener listener;
    /**
     * The listener is set only here and is called without a null check in every relay method.
     */
    public MapEventDispatcher(@NonNull MapEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        try {
            listener.onTouch(motionEvent);
        }catch (Exception e) {e.printStackTrace();}
    }

    @Override
    public void onMapStable() {
        try {
            listener.onMapStable();
        } catch(Exception e) {e.printStackTrace();}
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        try {
            listener.onCameraChange(cameraPosition);
        } catch (Exception e) {e.printStackTrace();}

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        try {
            listener.onCameraChangeFinish(cameraPosition);
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * This and the gesture callbacks below do nothing, so double taps, flings, scrolls and similar
     * gestures never reach the listener.
     */
    @Override
    public void onDoubleTap(float v, float v1) {

    }

    @Override
    public void onDown(float v, float v1) {

    }

    @Override
    public void onFling(float v, float v1) {

    }

    @Override
    public void onLongPress(float v, float v1) {

    }

    @Override
    public void onScroll(float v, float v1) {

    }

    @Override
    public void onSingleTap(float v, float v1) {

    }

    @Override
    public void onUp(float v, float v1) {

    }

}
