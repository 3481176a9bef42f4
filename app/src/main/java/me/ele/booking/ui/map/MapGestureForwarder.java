package me.ele.booking.ui.map;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;

/**
 * Bridges three AMap listener interfaces onto one MapEventCallback. Only touch, map-stable and
 * camera events are forwarded; every AMapGestureListener method below is an empty no-op, so
 * gestures reach the callback only through onTouch.
 */
public class MapGestureForwarder
        implements AMap.OnCameraChangeListener, AMap.OnMapTouchListener, AMapGestureListener {
    private MapEventCallback callback;

    public MapGestureForwarder(@NonNull MapEventCallback callback) {
        // The callback is required non-null and is never replaced, so the forwarding methods call
        // it without checks.
        this.callback = callback;
    }

    /**
     * 地图触摸回调，转发给回调对象
     *
     * @param motionEvent 触摸事件
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        callback.onTouch(motionEvent);
    }

    /**
     * SDK 移动结束回调
     */
    @Override
    public void onMapStable() {
        // The SDK's onMapStable is delivered under the callback's name onMapStable2.
        callback.onMapStable2();
    }

    /**
     * 地图位置改变时回调函数
     *
     * @param cameraPosition 位置
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        callback.onCameraChanged(cameraPosition);
    }

    /**
     * 地图位置变化结束后回调函数
     *
     * @param cameraPosition 位置描述
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        callback.onCameraChangeFinished(cameraPosition);
    }

    /**
     * 双击地图回调接口。
     *
     * @param posX 双击点的x坐标值
     * @param posY 双击点的y坐标值
     */
    @Override
    public void onDoubleTap(float posX, float posY) {

    }

    /**
     * 手指按下回调接口。
     */
    @Override
    public void onDown(float posX, float posY) {

    }

    /**
     * 地图惯性滑动回调接口
     *
     * @param velocityX 惯性滑动x方向每秒经过的屏幕像素
     * @param velocityY 惯性滑动y方向每秒经过的屏幕像素
     */
    @Override
    public void onFling(float velocityX, float velocityY) {

    }

    /**
     * 地图长按回调函数
     *
     * @param posX 长按点的x坐标值
     * @param posY 长按点的y坐标值
     */
    @Override
    public void onLongPress(float posX, float posY) {

    }

    /**
     * 地图拖动回调接口
     *
     * @param posX 拖动点的x坐标值
     * @param posY 拖动点的y坐标值
     */
    @Override
    public void onScroll(float posX, float posY) {

    }

    /**
     * 地图点击回调接口
     *
     * @param posX 点击点的x坐标值
     * @param posY 点击点的y坐标值
     */
    @Override
    public void onSingleTap(float posX, float posY) {

    }

    /**
     * 手指抬起回调接口。
     */
    @Override
    public void onUp(float posX, float posY) {

    }

    /**
     * Implemented by the owner of the map so that a single object receives touch and camera
     * updates from all registered listeners.
     */
    public interface MapEventCallback {

        void onTouch(MotionEvent event);

        void onMapStable2();

        void onCameraChanged(CameraPosition cameraPosition);

        void onCameraChangeFinished(CameraPosition cameraPosition);

    }

}
