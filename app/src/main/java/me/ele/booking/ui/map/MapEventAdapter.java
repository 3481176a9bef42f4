/*
 * Funnels AMap camera, touch and gesture listener events into one MapEventCallback supplied at
 * construction. Only four events reach that callback: raw touches, camera moves, the end of a
 * camera move and the map becoming stable. The double tap, down, fling, long press, scroll, single
 * tap and up gestures do nothing locally. Every method first checks the shared static $ipChange
 * hook, and if the runtime reports support for that method's id, the call goes to the hook instead
 * of the local body.
 */
package me.ele.booking.ui.map;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MapEventAdapter implements AMap.OnCameraChangeListener, AMap.OnMapTouchListener, AMapGestureListener {
    /**
     * Static hook shared by all instances and read at the start of every method; no code in this
     * class assigns it.
     */
    private static transient IpChange $ipChange;
    private MapEventCallback callback;

    static {
        // Runs once when the class is first loaded, passing each value to the reporting utility as
        // given.
        ReportUtil.addClassCallTime(-1616146572);
        ReportUtil.addClassCallTime(-1149923422);
        ReportUtil.addClassCallTime(787417631);
        ReportUtil.addClassCallTime(-1755181036);
    }

    /**
     * Narrower contract that consumers implement instead of the three AMap listener types; each
     * method matches one forwarded event.
     */
    public interface MapEventCallback {
        void onCameraChangeFinished(CameraPosition cameraPosition);

        void onCameraChanged(CameraPosition cameraPosition);

        void onMapStabilized();

        void onTouch(MotionEvent motionEvent);
    }

    public MapEventAdapter(@NonNull MapEventCallback callback2) {
        this.callback = callback2;
    }

    @Override
    public void onTouch(MotionEvent event) {
        IpChange ipChange = $ipChange;
        // When the hook handles this id, it receives this and the event, and the early return
        // keeps the callback from also being invoked.
        if (AndroidInstantRuntime.support(ipChange, "20939")) {
            ipChange.ipc$dispatch("20939", new Object[]{this, event});
            return;
        }
        this.callback.onTouch(event);
    }

    @Override
    public void onDoubleTap(float x, float y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20878")) {
            // Only the hook path does anything here; without it the double tap is dropped, as are
            // the other unforwarded gestures below.
            ipChange.ipc$dispatch("20878", new Object[]{this, Float.valueOf(x), Float.valueOf(y)});
        }
    }

    @Override
    public void onDown(float x, float y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20887")) {
            ipChange.ipc$dispatch("20887", new Object[]{this, Float.valueOf(x), Float.valueOf(y)});
        }
    }

    @Override
    public void onFling(float x, float y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20894")) {
            ipChange.ipc$dispatch("20894", new Object[]{this, Float.valueOf(x), Float.valueOf(y)});
        }
    }

    @Override
    public void onLongPress(float x, float y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20899")) {
            ipChange.ipc$dispatch("20899", new Object[]{this, Float.valueOf(x), Float.valueOf(y)});
        }
    }

    @Override
    public void onMapStable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20911")) {
            // An if/else gives the same result as the early returns elsewhere: either the hook or
            // the callback runs, never both.
            ipChange.ipc$dispatch("20911", new Object[]{this});
        } else {
            this.callback.onMapStabilized();
        }
    }

    @Override
    public void onScroll(float x, float y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20918")) {
            ipChange.ipc$dispatch("20918", new Object[]{this, Float.valueOf(x), Float.valueOf(y)});
        }
    }

    @Override
    public void onSingleTap(float x, float y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20929")) {
            ipChange.ipc$dispatch("20929", new Object[]{this, Float.valueOf(x), Float.valueOf(y)});
        }
    }

    @Override
    public void onUp(float x, float y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20945")) {
            ipChange.ipc$dispatch("20945", new Object[]{this, Float.valueOf(x), Float.valueOf(y)});
        }
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20861")) {
            ipChange.ipc$dispatch("20861", new Object[]{this, position});
            return;
        }
        // Forwards the camera position while it is changing; the position at the end of a move is
        // reported through onCameraChangeFinish instead.
        this.callback.onCameraChanged(position);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20871")) {
            ipChange.ipc$dispatch("20871", new Object[]{this, position});
            return;
        }
        // Renamed to onCameraChangeFinished on the way through, so consumers implement the
        // callback's name rather than AMap's.
        this.callback.onCameraChangeFinished(position);
    }
}
