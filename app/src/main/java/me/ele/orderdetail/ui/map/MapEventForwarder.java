/*
 * Relays the map's camera-change, camera-finish, touch and map-stable callbacks to the one
 * MapEventListener given to the constructor. Each of those four relays wraps the listener call in
 * a try/catch that prints the stack trace, so a listener exception never travels back into the map
 * SDK that invoked the callback. The gesture callbacks required by AMapGestureListener are
 * accepted but do nothing.
 */
package me.ele.orderdetail.ui.map;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;

/**
 * Forward map events to listener
 */
public class MapEventForwarder implements AMap.OnCameraChangeListener,
    AMap.OnMapTouchListener, AMapGestureListener {

  /**
   * Set only by the constructor; every relayed event goes to this one listener.
   */
  private MapEventListener listener;

  public MapEventForwarder(@NonNull MapEventListener listener) {
    this.listener = listener;
  }

  @Override
  public void onTouch(MotionEvent motionEvent) {
    try {
      this.listener.onTouch(motionEvent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onMapStable() {
    try {
      this.listener.onMapStable();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onCameraChange(CameraPosition cameraPosition) {
    try {
      this.listener.onCameraChange(cameraPosition);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onCameraChangeFinish(CameraPosition cameraPosition) {
    try {
      this.listener.onCameraChangeFinish(cameraPosition);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Gesture callbacks from here down are empty, so these gestures reach no listener.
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

  /**
   * Receives only the four events relayed above; each method must tolerate being called from map
   * SDK callbacks.
   */
  public interface MapEventListener {
    void onCameraChange(CameraPosition cameraPosition);

    void onCameraChangeFinish(CameraPosition cameraPosition);

    void onTouch(MotionEvent motionEvent);

    void onMapStable();
  }

}
