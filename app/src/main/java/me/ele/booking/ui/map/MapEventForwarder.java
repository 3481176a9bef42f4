/*
 * Relays AMap camera changes, map stability and touch events to a single MapEventCallback, so one
 * object can be registered for several AMap listener types. Each relayed event goes to the
 * callback method with the same name plus a 2 suffix, except touch, which keeps its name. The
 * gesture methods other than onMapStable do nothing.
 */
package me.ele.booking.ui.map;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;

public class MapEventForwarder
        implements AMap.OnCameraChangeListener, AMap.OnMapTouchListener, AMapGestureListener {

    private MapEventCallback listener;

    public MapEventForwarder(@NonNull MapEventCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        listener.onTouch(motionEvent);
    }

    @Override
    public void onMapStable() {
        listener.onMapStable2();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        listener.onCameraChange2(cameraPosition);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        listener.onCameraChangeFinish2(cameraPosition);
    }

    @Override
    public void onDoubleTap(float x, float y) {

    }

    @Override
    public void onDown(float x, float y) {

    }

    @Override
    public void onFling(float velocityX, float velocityY) {

    }

    @Override
    public void onLongPress(float x, float y) {

    }

    @Override
    public void onScroll(float distanceX, float distanceY) {

    }

    @Override
    public void onSingleTap(float x, float y) {

    }

    @Override
    public void onUp(float x, float y) {

    }

    /**
     * Implemented by RouteMapController, whose four handlers each refresh the marker anchors.
     */
    public interface MapEventCallback {

        void onMapStable2();

        void onCameraChange2(CameraPosition position);

        void onCameraChangeFinish2(CameraPosition position);

        void onTouch(MotionEvent motionEvent);

    }

}
