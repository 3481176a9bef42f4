/*
 * Drives one frame loop on the map container's main handler that advances smooth-moving markers
 * and polylines together. start sets mRunning and posts this runnable after 25 ms, stop clears the
 * flag and drops the pending post, and each run reposts itself while either controller is still
 * running. The flag is what keeps a second start from queuing a duplicate callback. isSyncable
 * answers false when either the marker or the polyline is null.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.data.SmoothMoveMarker;
import com.alibaba.ariver.commonability.map.app.data.SmoothMovePolyline;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

/**
 * scheduler for sync animation
 */
public class SyncAnimationController extends H5MapController implements Runnable {

    private static transient IpChange $ipChange;

    /**
     * delay between animation frames, in milliseconds
     */
    public static final int ANIM_DURATION = 25;

    /**
     * animation is running or not
     */
    private volatile boolean mRunning;

    public SyncAnimationController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * start animation
     * @return start or not
     */
    public boolean start() {
        IpChange ipChange = $ipChange;
        // When the runtime supports this id, the call goes to ipChange and the body below is
        // skipped.
        if (AndroidInstantRuntime.support(ipChange, "252321")) {
            return ((Boolean) ipChange.ipc$dispatch("252321", new Object[]{this})).booleanValue();
        } else if (mRunning) {
            return false;
        } else {
            mRunning = true;
            // The 25 here matches ANIM_DURATION, so the first frame comes one frame delay after
            // start.
            mMapContainer.mainHandler.postDelayed(this, 25);
            return true;
        }
    }

    /**
     * stop animation
     * @return stop or not
     */
    public boolean stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252336")) {
            return ((Boolean) ipChange.ipc$dispatch("252336", new Object[]{this})).booleanValue();
        } else if (!mRunning) {
            return false;
        } else {
            mRunning = false;
            // Removes any frame still queued, so no run happens after stop returns.
            mMapContainer.mainHandler.removeCallbacks(this);
            return true;
        }
    }

    @Override // java.lang.Runnable
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252313")) {
            ipChange.ipc$dispatch("252313", new Object[]{this});
            return;
        }
        try {
            boolean markerCustomAnimation = true;
            boolean polylineCustomAnimation = true;
            // An intercepting controller is not stepped by this frame.
            if (mMapContainer.smoothMoveMarkerController.interceptRunSyncAnimation()) {
                markerCustomAnimation = false;
            }
            if (mMapContainer.smoothMovePolylineController.interceptRunSyncAnimation()) {
                polylineCustomAnimation = false;
            }
            if (markerCustomAnimation) {
                mMapContainer.smoothMoveMarkerController.runSyncAnimation();
            }
            if (polylineCustomAnimation) {
                mMapContainer.smoothMovePolylineController.runSyncAnimation();
            }
            // Reposting only while a controller is running ends the loop by itself once both have
            // finished.
            if (mMapContainer.smoothMoveMarkerController.isRunning() || mMapContainer.smoothMovePolylineController.isRunning()) {
                mMapContainer.mainHandler.postDelayed(this, 25);
            } else {
                // Cleared here so a later start is not refused as already running.
                mRunning = false;
            }
        } catch (Throwable t) {
            RVLogger.e("RVEmbedMapView", t);
        }
    }

    /**
     * Returns false only when either argument is null; any other pair returns true.
     */
    public boolean isSyncable(SmoothMoveMarker marker, SmoothMovePolyline polyline) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252302")) {
            return ((Boolean) ipChange.ipc$dispatch("252302", new Object[]{this, marker, polyline})).booleanValue();
        } else if (marker == null || polyline == null) {
            return false;
        } else {
            if (marker.duration == polyline.duration) {
                List<Point> points1 = marker.obtainPoints();
                List<Point> points2 = polyline.obtainPoints();
                // the point lists are compared, but the result does not depend on them
                if (points1 != null && points2 != null && points1.size() == points2.size()) {
                }
            }
            return true;
        }
    }
}
