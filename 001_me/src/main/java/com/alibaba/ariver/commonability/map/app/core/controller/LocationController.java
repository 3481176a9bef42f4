/*
 * Tracks the user's position for an embedded map: it serves as the map's location source, keeps
 * the latest good fix, draws and moves a flat location marker, and hands fixes to one-shot
 * listeners. openLocation registers this object with the map. Fixes arrive through
 * onLocationChange, which stores a changed position and calls setLocation to place the marker,
 * cache the fix and, once per controller, post it to the storage client. Page lifecycle calls
 * (onRender, onWebViewResume, onWebViewPause, onDestroy) decide when to open, start, stop or close
 * location. They can first run an asynchronous authorization over the page bridge. The do* hooks
 * and hasLocationClient return false in this class; they are protected and non-final, so a
 * subclass may override them.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.ActivityCompat;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.app.core.H5MapMarker;
import com.alibaba.ariver.commonability.map.app.core.SensorEventHelper;
import com.alibaba.ariver.commonability.map.app.core.StorageCache;
import com.alibaba.ariver.commonability.map.app.data.LocationMarker;
import com.alibaba.ariver.commonability.map.app.data.MapData;
import com.alibaba.ariver.commonability.map.app.storage.MapStorageClient;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVLocationSource;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarkerOptions;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;

/**
 * Works as both a map controller bound to one H5MapContainer and the RVLocationSource that the map
 * is given in openLocation.
 */
public class LocationController extends H5MapController implements RVLocationSource {

    /**
     * Hook checked at the start of each method except the constructor: when
     * AndroidInstantRuntime.support accepts it for that method's key, the call goes through
     * ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Created lazily by the first successful activate. setLocation hands it the wrapper of the
     * location marker on each fix.
     */
    protected SensorEventHelper mSensorEventHelper;

    /**
     * Set by onAuthLocationSuccess and cleared on pause when auth is enabled. While it is true,
     * authLocation returns false without asking again.
     */
    protected boolean mAuthMapLocationSuccess;

    /**
     * Atomic guard so only one authorization request is in flight. It is set before the request is
     * queued and cleared in the bridge callback or when queuing or sending throws.
     */
    protected AtomicBoolean mAuthMapLocationRunning = new AtomicBoolean();

    /**
     * Latest fix with error code 0, or null before the first one. deactivate resets it, so the
     * next fix is always treated as a change.
     */
    protected H5MapLocation mLocation;

    /**
     * Listener from the last activate. onLocationChange ignores every fix while this is null,
     * which is the state after deactivate.
     */
    protected RVLocationSource.OnLocationChangedListener mListener;

    /**
     * One-shot listeners, created lazily. volatile makes the double-checked creation in
     * addLocationChangeLister publish the list to other threads. The list is emptied after each
     * notification.
     */
    protected volatile List<RVLocationSource.OnLocationChangedListener> mLocationChangeListeners;

    /**
     * Written by setShowLocation. onRender and onWebViewResume read it to decide whether to show
     * or close location.
     */
    protected boolean mShowLocation;

    /**
     * First gate in authLocation: while false, no authorization is attempted and callers go
     * straight to opening location.
     */
    protected boolean mShowLocationAuthEnable;

    /**
     * Native marker for the user's position, built by the first setLocation. deactivate removes it
     * from the map; clear only drops the reference.
     */
    protected RVMarker mLocationMarker;

    /**
     * Wrapper around mLocationMarker with no custom data at first. It is passed to the sensor
     * helper and to the marker controller.
     */
    protected H5MapMarker mH5LocationMarker;

    /**
     * Time openLocation ran, or 0 when no measurement is pending. Example: open at 1000 ms, first
     * placed fix at 1800 ms, so setLocation reports 800 and resets this to 0.
     */
    protected long mOpenLocationTime;

    /**
     * Set when the web view pauses, so that location is started once after the next successful auth.
     */
    protected boolean mNeedStartLocationOnceAfterAuth = false;

    /**
     * Set only by onDestroy. The authorization runnable and callback check it to drop work that
     * finishes after destruction.
     */
    protected boolean mDestroyed;

    /**
     * Whether the location has already been posted to the storage server.
     */
    protected boolean mHasPostLocationToServer;

    /**
     * Only stores the container through the superclass and turns authorization off by default.
     */
    public LocationController(H5MapContainer mapContainer) {
        super(mapContainer);

        // Starts false, so authLocation returns false at once unless this field is changed after
        // construction.
        mShowLocationAuthEnable = false;
    }

    /**
     * Adds a listener that is called once, on the next fix passed to onLocationChange or on
     * destroy, and then removed. null is ignored. The same listener added twice is stored twice
     * and called twice.
     */
    public void addLocationChangeLister(RVLocationSource.OnLocationChangedListener listener) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "252185"))
        {
            change.ipc$dispatch("252185", new Object[]{this,
             listener});
        } else {

            if (listener == null) {
                return;
            }

            // Double-checked creation under the instance lock, so concurrent first calls build
            // only one list.
            if (mLocationChangeListeners == null) {
                synchronized (this) {
                    if (mLocationChangeListeners == null) {
                        mLocationChangeListeners = new CopyOnWriteArrayList<>();
                    }
                }
            }
            mLocationChangeListeners.add(listener);

        }
    }

    /**
     * null is ignored, and so is a call made before any listener was added. Removing an absent
     * listener leaves the list unchanged.
     */
    public void removeLocationChangeLister(RVLocationSource.OnLocationChangedListener listener) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "252389"))
        {
            change.ipc$dispatch("252389", new Object[]{this,
             listener});
        } else {

            if (listener == null) {
                return;
            }

            if (mLocationChangeListeners != null) {
                mLocationChangeListeners.remove(listener);
            }

        }
    }

    /**
     * Calls every waiting listener with the given location, which is null when onDestroy runs
     * before any fix, then clears the list. The loop runs over a snapshot of the list. A listener
     * added while the loop runs is not called, but the clear still removes it.
     */
    public void notifyAllLocationChangeListeners(H5MapLocation location) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "252306"))
        {
            change.ipc$dispatch("252306", new Object[]{this,
             location});
        } else {

            if (mLocationChangeListeners != null) {
                for (RVLocationSource.OnLocationChangedListener tmpListener : mLocationChangeListeners) {
                    tmpListener.onLocationChanged(location);
                }

                mLocationChangeListeners.clear();
            }

        }
    }

    /**
     * Map-side start of location. The listener is stored before the context and permission checks,
     * so a later fix still needs it set even when this call returns early.
     */
    @Override
    public void activate(RVLocationSource.OnLocationChangedListener listener) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "252173"))
        {
            change.ipc$dispatch("252173", new Object[]{this,
             listener});
        } else {

            RVLogger.d("RVEmbedMapView", "activate");
            mListener = listener;

            Context mapContext = mMapContainer.getContext();
            if (mapContext == null) {
                return;
            }

            boolean hasLocationPermission = false;

            // The permission check runs only when the config asks for it. Either coarse or fine
            // permission is enough; only when both are missing does activation stop here.
            if (mMapContainer.configController.isShowLocationByCheck()) {
                if (ActivityCompat.checkSelfPermission(mapContext,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(mapContext,
                                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    hasLocationPermission = false;
                } else {

                    hasLocationPermission = true;
                }
            } else {
                hasLocationPermission = true;
            }

            if (!hasLocationPermission) {
                RVLogger.w("RVEmbedMapView", "activate with no location permission");
                return;
            }

            // Subclass hook runs before the sensor helper is set up.
            doActive();

            // The helper is created and registered only the first time; later activations reuse
            // the existing object.
            if (mSensorEventHelper == null) {
                mSensorEventHelper = new SensorEventHelper(mapContext,
                        mMapContainer.configController.isMapMultiSensorsEnabled());
                mSensorEventHelper.registerSensorListener();
            }

        }
    }

    /**
     * Stops location: it drops the map listener, unregisters sensors and calls the subclass hook.
     * It then removes the marker from the map and forgets the last fix.
     */
    @Override
    public void deactivate() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "252222"))
        {
            change.ipc$dispatch("252222", new Object[]{this});
        } else {

            RVLogger.d("RVEmbedMapView", "deactivate");
            this.mListener = null;
            if (mSensorEventHelper != null) {
                mSensorEventHelper.unRegisterSensorListener();
            }
            doDeactivate();
            // Both references are nulled, so the next setLocation builds a new marker and
            // reapplies any custom marker settings.
            if (mLocationMarker != null) {
                mLocationMarker.remove();
                mLocationMarker = null;
                mH5LocationMarker = null;
            }
            // With no stored fix, the next fix counts as changed even if its coordinates match the
            // old one.
            mLocation = null;

        }
    }

    /**
     * Entry point for new fixes. One-shot listeners are notified before the error check, so they
     * also receive failed fixes. Nothing happens when activate has not set a listener or when the
     * location is null.
     */
    public void onLocationChange(H5MapLocation location) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "252341"))
        {
            change.ipc$dispatch("252341", new Object[]{this,
             location});
        } else {

            if (mListener != null && location != null) {
                notifyAllLocationChangeListeners(location);

                Context mapContext = mMapContainer.getContext();
                if (mapContext == null) {
                    return;
                }

                // Error code 0 is the only success case; any other code is logged and reported as
                // a failure.
                if (location.getErrorCode() == 0) {
                    // only update when the position has changed
                    if (mLocation == null || mLocation.getLatitude() != location.getLatitude()
                            || mLocation.getLongitude() != location.getLongitude()) {

                        // Only a fix with a new latitude or longitude is stored and drawn. An
                        // identical fix is not reported at all.
                        mLocation = location;
                        setLocation();

                        mMapContainer.reportController.reportLocation(true);
                    }

                } else {
                    RVLogger.e("RVEmbedMapView", "location failed,"
                            + location.getErrorCode() + ": "
                            + location.getErrorInfo()
                    );

                    // A failed fix leaves the stored location and the marker unchanged.
                    mMapContainer.reportController.reportLocation(false);
                }
            }

        }
    }

    /**
     * Draws mLocation on the map, then caches it and posts it to storage. The load time is
     * measured first, so it is reported even if the map is not ready.
     */
    protected void setLocation() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "252394"))
        {
            change.ipc$dispatch("252394", new Object[]{this});
        } else {

            if (mLocation == null) {
                return;
            }

            // The open time is read and cleared before reporting, so only the first placement
            // after each openLocation is timed.
            if (mOpenLocationTime != 0) {
                long openTime = mOpenLocationTime;
                mOpenLocationTime = 0;
                long showTime = System.currentTimeMillis() - openTime;
                mMapContainer.reportController.reportLocationTime(showTime);
            }

            RVLogger.d("RVEmbedMapView", "setLocation");

            RVAMap map = mMapContainer.getMap();
            if (map == null) {
                return;
            }

            // First placement builds a marker with a 30 dp square icon, anchored at its centre and
            // laid flat. Later placements only move the existing marker.
            if (mLocationMarker == null) {
                Context context = mMapContainer.getContext();
                if (context == null) {
                    return;
                }

                RVMarkerOptions markerOptions = new RVMarkerOptions(map);
                markerOptions.icon(RVBitmapDescriptorFactory
                        .fromBitmap(
                                map,
                                H5MapUtils.resizeBitmap(BitmapFactory
                                                .decodeResource(context.getResources(),
                                                        R.drawable.location),
                                        DimensionUtil.dip2px(context, 30),
                                        DimensionUtil.dip2px(context, 30))))
                        .anchor(0.5f, 0.5f)
                        .setFlat(true)
                        .position(new RVLatLng(map, mLocation.getLatitude(), mLocation.getLongitude()));

                mLocationMarker = map.addMarker(markerOptions);
                mH5LocationMarker = new H5MapMarker(null, mLocationMarker);

                // Custom location-marker settings from the current render data are applied once,
                // right after the marker is built.
                MapData mapData = mMapContainer.renderController.getMapData();
                if (mapData != null
                        && mapData.setting != null
                        && mapData.setting.locationMarker != null) {

                    updateLocationMarker(mapData.setting.locationMarker);
                }

                RVLogger.d("RVEmbedMapView", "add locationMarker");
            } else {
                mLocationMarker.setPosition(new RVLatLng(map, mLocation.getLatitude(), mLocation.getLongitude()));
            }

            // mH5LocationMarker is set together with mLocationMarker, so the sensor helper always
            // gets a non-null wrapper here.
            if (mSensorEventHelper != null && mLocationMarker != null) {
                mSensorEventHelper.setCurrentMarker(mH5LocationMarker);
            }

            // Each placed fix is written to the shared cache, even after the one-time server post
            // is done.
            StorageCache.INSTANCE.putLocation(mLocation);

            // post the location to the server only once
            if (!mHasPostLocationToServer &&
                    mMapContainer.configController.isRenderSavedLocation()) {

                // The flag is set before posting, so at most one post is attempted per controller.
                // The point uses x as longitude and y as latitude.
                mHasPostLocationToServer = true;
                RVDPoint locationPoint = new RVDPoint();
                locationPoint.x = mLocation.getLongitude();
                locationPoint.y = mLocation.getLatitude();
                MapStorageClient.INSTANCE.postLocation(
                        mMapContainer.getPage(), locationPoint);
            }

        }
    }

    /**
     * Forgets the marker without removing it from the map, so the next setLocation adds a new one.
     */
    public void clear() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "252212"))
        {
            change.ipc$dispatch("252212", new Object[]{this});
        } else {

            mLocationMarker = null;
            mH5LocationMarker = null;
        }
    }

    /**
     * Needs a map; with none it does nothing and does not record a start time. Otherwise it
     * records the time for setLocation's report, sets this object as the location source, and
     * turns on my-location in locate mode.
     */
    protected void openLocation() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "252377"))
        {
            change.ipc$dispatch("252377", new Object[]{this});
        } else {

            RVAMap map = mMapContainer.getMap();
            if (map == null) {
                return;
            }

            mOpenLocationTime = System.currentTimeMillis();
            RVLogger.d("RVEmbedMapView", "openLocation");
            map.setLocationSource(this);
            map.setMyLocationEnabled(true);

            map.setMyLocationType(RVAMap.LOCATION_TYPE_LOCATE(map));
        }
    }

    /**
     * Restarts location on resume only when location is shown and a client exists. If authLocation
     * returns true, an authorization is pending and the start waits for it.
     */
    public void onWebViewResume() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "252367"))
        {
            change.ipc$dispatch("252367", new Object[]{this});
        } else {

            if (mShowLocation && hasLocationClient()) {
                if (!authLocation()) {
                    RVLogger.d("RVEmbedMapView", "onWebViewResume startLocation");
                    doStartLocation();
                }
            }

        }
    }

    /**
     * Stops the location client while the page is paused.
     */
    public void onWebViewPause() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "252359"))
        {
            change.ipc$dispatch("252359", new Object[]{this});
        } else {

            if (hasLocationClient()) {
                RVLogger.d("RVEmbedMapView", "onWebViewPause stopLocation");
                doStopLocation();
            }

            // With auth enabled, a resume must authorize again. The flag makes the next successful
            // auth start location once.
            if (mMapContainer.configController.isMapAuthLocationEnabled()) {
                // require a new auth after resuming, then start location once
                mNeedStartLocationOnceAfterAuth = true;

                mAuthMapLocationSuccess = false;
            }

        }
    }

    /**
     * Marks the controller destroyed, so pending auth work is dropped. Waiting listeners receive
     * the last fix, which may be null.
     */
    public void onDestroy() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "252329"))
        {
            change.ipc$dispatch("252329", new Object[]{this});
        } else {

            mDestroyed = true;
            notifyAllLocationChangeListeners(mLocation);
        }
    }

    public void setShowLocation(boolean showLocation) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "252411"))
        {
            change.ipc$dispatch("252411", new Object[]{this,
             showLocation});
        } else {

            mShowLocation = showLocation;
        }
    }

    public boolean isShowLocation() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "252298"))
        {
            return((Boolean)(change.ipc$dispatch("252298", new Object[]{this}))).booleanValue();
        } else {

            return mShowLocation;
        }
    }

    /**
     * Applied on each render. If location is shown, it reuses a stored fix when there is no
     * client, and otherwise authorizes or opens location. If location is hidden, it closes
     * everything through deactivate.
     */
    public void onRender() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "252350"))
        {
            change.ipc$dispatch("252350", new Object[]{this});
        } else {

            if (mShowLocation) {
                // Example: no client and a stored fix means the marker is redrawn from the cached
                // fix without reopening location.
                if (!hasLocationClient() && mLocation != null) {
                    setLocation();
                } else {
                    if (!authLocation()) {
                        openLocation();
                    }
                }
            } else {
                RVLogger.d("RVEmbedMapView", "closeLocation");
                deactivate();
            }

        }
    }

    public H5MapLocation getLocation() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "252281"))
        {
            return((H5MapLocation)(change.ipc$dispatch("252281", new Object[]{this})));
        } else {

            return mLocation;
        }
    }

    /**
     * Applies custom marker data to the existing location marker; null restores the default 30 dp
     * flat icon and clears the title, snippet, object and info window. Non-null data is changed in
     * place: its coordinates become -1 and its fixed point is cleared. The marker controller then
     * redraws it.
     */
    public void updateLocationMarker(LocationMarker locationMarker) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "252419"))
        {
            change.ipc$dispatch("252419", new Object[]{this,
             locationMarker});
        } else {

            Context context = mMapContainer.getContext();
            if (context == null) {
                return;
            }

            // Before the first fix there is no marker, so the call does nothing. setLocation
            // reapplies the render data's setting once the marker exists.
            if (mH5LocationMarker == null || mLocationMarker == null) {
                return;
            }

            mH5LocationMarker.marker = locationMarker;
            if (mH5LocationMarker.marker == null) {
                Bitmap bitmap = H5MapUtils.resizeBitmap(
                        BitmapFactory.decodeResource(
                                context.getResources(), R.drawable.location),
                        DimensionUtil.dip2px(context, 30),
                        DimensionUtil.dip2px(context, 30));
                mLocationMarker.setFlat(true);
                mLocationMarker.setIcon(RVBitmapDescriptorFactory.fromBitmap(
                        mLocationMarker, bitmap));
                mLocationMarker.setTitle(null);
                mLocationMarker.setSnippet(null);
                mLocationMarker.setObject(null);
                mLocationMarker.hideInfoWindow();
            } else {
                mH5LocationMarker.marker.latitude = -1;
                mH5LocationMarker.marker.longitude = -1;
                mH5LocationMarker.marker.fixedPoint = null;

                // With a rotate setting, the marker is drawn upright and its angle starts at 0.
                // Without one, it stays flat.
                if (mH5LocationMarker.marker.rotate != null) {
                    mLocationMarker.setFlat(false);
                    mH5LocationMarker.setRotateAngle(0f);
                } else {
                    mLocationMarker.setFlat(true);
                }
                mMapContainer.markerController.updateMarker(mH5LocationMarker);
            }
        }
    }

    /**
     * Starts an asynchronous location authorization when it is enabled and not yet granted.
     * @return true while an authorization is pending
     */
    protected boolean authLocation() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "252195"))
        {
            return((Boolean)(change.ipc$dispatch("252195", new Object[]{this}))).booleanValue();
        } else {

            // Each of the first three checks returns false, meaning the caller may open or start
            // location right away.
            if (!mShowLocationAuthEnable) {
                return false;
            }

            if (!mMapContainer.configController.isMapAuthLocationEnabled()) {
                return false;
            }

            if (mAuthMapLocationSuccess) {
                return false;
            }

            // A request already in flight counts as pending, so callers wait instead of opening
            // location.
            if (mAuthMapLocationRunning.get()) {
                RVLogger.d("RVEmbedMapView", "authLocation is running");
                return true;
            }

            if (mMapContainer.debuggable) {
                RVLogger.d("RVEmbedMapView", "start authLocation");
            }

            try {
                // The flag is set before the work is queued, so a second call made before the
                // runnable runs also sees a pending request.
                mAuthMapLocationRunning.set(true);

                // The request is built and sent on the main thread. It is skipped if the
                // controller has been destroyed or the map is hidden by then.
                ExecutorUtils.runOnMain(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change1 = $ipChange;
                        if(AndroidInstantRuntime.support(change1, "252452"))
                        {
                            change1.ipc$dispatch("252452", new Object[]{this});
                        } else {

                            if (mDestroyed) {
                                RVLogger.d("RVEmbedMapView", "run authLocation when destroyed");
                                return;
                            }

                            if (!mMapContainer.renderController.isShowing()) {
                                RVLogger.d("RVEmbedMapView", "run authLocation when hidden");
                                return;
                            }

                            try {
                                String bridgeName;
                                // The config chooses between the two bridge APIs. Both get empty
                                // params and a new unique request id.
                                if (mMapContainer.configController.isMapAuthLocationByLbs()) {
                                    bridgeName = "getCurrentLocation";
                                } else {

                                    bridgeName = "authMapLocation";
                                }

                                Page page = mMapContainer.getPage();
                                NativeCallContext context = new NativeCallContext.Builder<>()
                                        .node(page)
                                        .name(bridgeName) // name of H5 bridge
                                        .params(new JSONObject())
                                        .id(String.valueOf(NativeCallContext.generateUniqueId())) // unique id of this request.
                                        .build();

                                // The callback result decides success or failure. The final true
                                // is passed to sendToNative together with the callback.
                                page.getApp().getEngineProxy().getBridge().sendToNative(context, new SendToNativeCallback() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void onCallback(JSONObject result, boolean onlyOnce) {
                                        IpChange change2 = $ipChange;
                                        if(AndroidInstantRuntime.support(change2, "252591"))
                                        {
                                            change2.ipc$dispatch("252591", new Object[]{this,
                                             result,
                                             onlyOnce});
                                        } else {

                                            // The flag is cleared first, so a later authLocation
                                            // can retry even if this result is then ignored as
                                            // destroyed or hidden.
                                            mAuthMapLocationRunning.set(false);
                                            if (mMapContainer.debuggable) {
                                                RVLogger.d("RVEmbedMapView", "authLocation: " + result);
                                            }

                                            if (mDestroyed) {
                                                RVLogger.d("RVEmbedMapView",
                                                        "onAuthLocationSuccess when destroyed");
                                                return;
                                            }

                                            if (!mMapContainer.renderController.isShowing()) {
                                                RVLogger.d("RVEmbedMapView",
                                                        "onAuthLocationSuccess when hidden");
                                                return;
                                            }

                                            // Only error 5, 2001 or ERROR_CODE_SILENT_DENY count
                                            // as denial. Any other value counts as success, and so
                                            // does a missing key, which reads as 0.
                                            final int error = JSONUtils.getInt(result, "error", 0);
                                            boolean failed = (error == 5 ||
                                                    error == 2001 ||
                                                    error == LocationController.ERROR_CODE_SILENT_DENY);

                                            if (failed) {
                                                RVLogger.d("RVEmbedMapView",
                                                        "authLocation failed");
                                                // Both outcomes are posted back to the main thread
                                                // before the controller's handlers run.
                                                ExecutorUtils.runOnMain(new Runnable() {
                                                    private static transient IpChange $ipChange;

                                                    @Override
                                                    public void run() {
                                                        IpChange change3 = $ipChange;
                                                        if(AndroidInstantRuntime.support(change3, "252617"))
                                                        {
                                                            change3.ipc$dispatch("252617", new Object[]{this});
                                                        } else {

                                                            onAuthLocationFailed();
                                                        }

                                                    }
                                                });
                                            } else {

                                                ExecutorUtils.runOnMain(new Runnable() {
                                                    private static transient IpChange $ipChange;

                                                    @Override
                                                    public void run() {
                                                        IpChange change3 = $ipChange;
                                                        if(AndroidInstantRuntime.support(change3, "252555"))
                                                        {
                                                            change3.ipc$dispatch("252555", new Object[]{this});
                                                        } else {

                                                            onAuthLocationSuccess();
                                                        }

                                                    }
                                                });
                                            }

                                        }
                                    }
                                }, true);

                            } catch (Throwable exx) {
                                // If sending fails, the flag is cleared so the next authLocation
                                // can try again.
                                RVLogger.e("RVEmbedMapView", exx);
                                mAuthMapLocationRunning.set(false);
                            }

                        }
                    }
                }, 16L);

                // true tells the caller that authorization is pending and it should not open
                // location now.
                return true;
            } catch (Throwable ex) {
                // If queuing throws, the flag is cleared and false lets the caller open location
                // without authorization.
                RVLogger.e("RVEmbedMapView", ex);
                mAuthMapLocationRunning.set(false);
                return false;
            }

        }
    }

    /**
     * Called when the location authorization was denied.
     */
    protected void onAuthLocationFailed() {
        // Denial shuts location down through deactivate, which removes the marker. Any exception
        // is logged, not thrown.
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "252315"))
        {
            change.ipc$dispatch("252315", new Object[]{this});
        } else {

            if (mMapContainer.debuggable) {
                RVLogger.d("RVEmbedMapView", "onAuthLocationFailed");
            }

            try {
                deactivate();
            } catch (Throwable ex) {
                RVLogger.e("RVEmbedMapView", ex);
            }

        }
    }

    /**
     * Records success and then shows location. With no client and a stored fix, it redraws that
     * fix; otherwise it calls openLocation.
     */
    protected void onAuthLocationSuccess() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "252326"))
        {
            change.ipc$dispatch("252326", new Object[]{this});
        } else {

            if (mMapContainer.debuggable) {
                RVLogger.d("RVEmbedMapView", "onAuthLocationSuccess");
            }

            // Until the next pause resets this, authLocation returns false right away.
            mAuthMapLocationSuccess = true;

            if (!hasLocationClient() && mLocation != null) {
                // The resume flag is consumed here. In this branch there is no client, so both
                // paths end in setLocation.
                if (mNeedStartLocationOnceAfterAuth) {
                    mNeedStartLocationOnceAfterAuth = false;

                    if (hasLocationClient()) {
                        doStartLocation();
                    } else {
                        setLocation();
                    }
                } else {
                    setLocation();
                }

            } else {
                openLocation();
            }

        }
    }

    /**
     * Subclass hook run by activate before the sensor helper starts; the result is not used there.
     */
    protected boolean doActive() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "252230"))
        {
            return((Boolean)(change.ipc$dispatch("252230", new Object[]{this}))).booleanValue();
        } else {

            return false;
        }
    }

    /**
     * Subclass hook run by deactivate after sensors are unregistered; the result is not used
     * there.
     */
    protected boolean doDeactivate() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "252240"))
        {
            return((Boolean)(change.ipc$dispatch("252240", new Object[]{this}))).booleanValue();
        } else {

            return false;
        }
    }

    /**
     * Subclass hook that starts the location client on resume or after an auth that follows a
     * pause.
     */
    protected boolean doStartLocation() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "252257"))
        {
            return((Boolean)(change.ipc$dispatch("252257", new Object[]{this}))).booleanValue();
        } else {

            return false;
        }
    }

    /**
     * Subclass hook that stops the location client on pause.
     */
    protected boolean doStopLocation() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "252273"))
        {
            return((Boolean)(change.ipc$dispatch("252273", new Object[]{this}))).booleanValue();
        } else {

            return false;
        }
    }

    /**
     * Always false here. Callers then treat the page as having no client: resume and pause skip
     * start and stop, and onRender and onAuthLocationSuccess reuse a stored fix.
     */
    protected boolean hasLocationClient() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "252292"))
        {
            return((Boolean)(change.ipc$dispatch("252292", new Object[]{this}))).booleanValue();
        } else {

            return false;
        }
    }

    /**
     * One of the three error values that the auth callback treats as a denial.
     */
    public static final int ERROR_CODE_SILENT_DENY = 2002;
}
