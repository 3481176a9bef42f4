/*
 * Listens to an AMap's camera, touch and gesture events. It forwards camera changes, camera-change
 * finishes, touches and the map-stable callback to one EventReceiver. Any exception the receiver
 * throws is caught and printed, so it never propagates back into the map's callback. The remaining
 * gesture callbacks are ignored.
 */
package me.ele.newretail.emagex.map.base;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;

public class MapEventDetector implements
        AMap.OnCameraChangeListener,
        AMap.OnMapTouchListener,
        AMapGestureListener {
    /**
     * The four callbacks this detector passes on. Everything else the map reports is dropped.
     */
    public interface EventReceiver {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);

        void onMapStable();

        void onTouch(MotionEvent motionEvent);
    }

    private EventReceiver eventReceiver;

    public MapEventDetector(@NonNull EventReceiver eventReceiver) {
        this.eventReceiver = eventReceiver;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Catching here keeps a receiver exception out of the map's event dispatch.
        try {
            this.eventReceiver.onCameraChange(cameraPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        try {
            this.eventReceiver.onCameraChangeFinish(cameraPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        try {
            this.eventReceiver.onTouch(motionEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapStable() {
        try {
            this.eventReceiver.onMapStable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The gesture callbacks from here down do nothing. To react to one, forward it to the receiver
     * the way onMapStable does.
     */
    @Override
    public void onDoubleTap(float x, float y) {

    }

    @Override
    public void onDown(float x, float y) {

    }

    @Override
    public void onFling(float x, float y) {

    }

    @Override
    public void onLongPress(float x, float y) {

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
}
