/*
 * Turns AMap camera, touch and gesture listener events into calls on one MapCallback given at
 * construction. onTouch, onMapStable, onCameraChange and onCameraChangeFinish each pass their
 * event to the matching callback method. Each of those calls runs inside a try block that prints
 * and swallows any Exception, so a failing callback does not throw back into the listener call.
 * The seven other gesture methods run only the IpChange dispatch check and otherwise do nothing.
 */
package me.ele.order.ui.detail.map;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MapGestureHandler implements AMap.OnCameraChangeListener, AMap.OnMapTouchListener, AMapGestureListener {
    private static transient IpChange $ipChange;
    /**
     * Assigned once in the constructor and never changed; a null value is not rejected here, and
     * each forwarded call would then throw NullPointerException, which the catch blocks print and
     * swallow.
     */
    private MapCallback callback;

    /**
     * Each method is called from the listener method of similar name: onCameraChange2,
     * onCameraChangeFinish2, onMapStable3 and onTouch2.
     */
    public interface MapCallback {
        void onCameraChange2(CameraPosition cameraPosition);

        void onCameraChangeFinish2(CameraPosition cameraPosition);

        void onMapStable3();

        void onTouch2(MotionEvent motionEvent);
    }

    static {
        ReportUtil.addClassCallTime(1109552963);
        ReportUtil.addClassCallTime(-1149923422);
        ReportUtil.addClassCallTime(787417631);
        ReportUtil.addClassCallTime(-1755181036);
    }

    public MapGestureHandler(@NonNull MapCallback mapCallback) {
        this.callback = mapCallback;
    }

    @Override // com.amap.api.maps.AMap.OnMapTouchListener
    public void onTouch(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41056")) {
            ipChange.ipc$dispatch("41056", new Object[]{this, event});
            return;
        }
        // Only Exception is caught; an Error thrown by the callback still reaches the caller.
        try {
            this.callback.onTouch2(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.amap.api.maps.model.AMapGestureListener
    public void onMapStable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41021")) {
            ipChange.ipc$dispatch("41021", new Object[]{this});
            return;
        }
        // As in onTouch, a failing callback is printed and ignored rather than thrown to this
        // method's caller.
        try {
            this.callback.onMapStable3();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.amap.api.maps.AMap.OnCameraChangeListener
    public void onCameraChange(CameraPosition cameraPosition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40981")) {
            ipChange.ipc$dispatch("40981", new Object[]{this, cameraPosition});
            return;
        }
        // The camera position is passed on unchanged; any Exception from the callback is printed,
        // not rethrown.
        try {
            this.callback.onCameraChange2(cameraPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.amap.api.maps.AMap.OnCameraChangeListener
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40984")) {
            ipChange.ipc$dispatch("40984", new Object[]{this, cameraPosition});
            return;
        }
        // The final camera position goes to onCameraChangeFinish2 under the same catch-and-print
        // rule.
        try {
            this.callback.onCameraChangeFinish2(cameraPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no dispatch handler a double tap is ignored, and MapCallback has no method for it.
     */
    @Override // com.amap.api.maps.model.AMapGestureListener
    public void onDoubleTap(float x, float y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40996")) {
            ipChange.ipc$dispatch("40996", new Object[]{this, Float.valueOf(x), Float.valueOf(y)});
        }
    }

    @Override // com.amap.api.maps.model.AMapGestureListener
    public void onDown(float x, float y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41002")) {
            ipChange.ipc$dispatch("41002", new Object[]{this, Float.valueOf(x), Float.valueOf(y)});
        }
    }

    /**
     * Flings, like the other gesture methods here, are dropped unless IpChange handles the key.
     */
    @Override // com.amap.api.maps.model.AMapGestureListener
    public void onFling(float x, float y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41010")) {
            ipChange.ipc$dispatch("41010", new Object[]{this, Float.valueOf(x), Float.valueOf(y)});
        }
    }

    @Override // com.amap.api.maps.model.AMapGestureListener
    public void onLongPress(float x, float y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41017")) {
            ipChange.ipc$dispatch("41017", new Object[]{this, Float.valueOf(x), Float.valueOf(y)});
        }
    }

    @Override // com.amap.api.maps.model.AMapGestureListener
    public void onScroll(float x, float y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41028")) {
            ipChange.ipc$dispatch("41028", new Object[]{this, Float.valueOf(x), Float.valueOf(y)});
        }
    }

    @Override // com.amap.api.maps.model.AMapGestureListener
    public void onSingleTap(float x, float y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41047")) {
            ipChange.ipc$dispatch("41047", new Object[]{this, Float.valueOf(x), Float.valueOf(y)});
        }
    }

    /**
     * Up events are ignored here as well; the callback has no method for them.
     */
    @Override // com.amap.api.maps.model.AMapGestureListener
    public void onUp(float x, float y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41057")) {
            ipChange.ipc$dispatch("41057", new Object[]{this, Float.valueOf(x), Float.valueOf(y)});
        }
    }
}
