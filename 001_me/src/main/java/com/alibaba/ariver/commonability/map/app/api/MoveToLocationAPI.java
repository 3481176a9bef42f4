/*
 * Moves the map camera either to coordinates given in the request or to the user's own location.
 * Without coordinates, the flow may first ask the host for location permission through a bridge
 * call posted on the container's main handler. The permission reply re-enters call with
 * authorization turned off, so it is asked at most once per request. The flow then uses the
 * location controller's cached fix or, when configured, waits up to five seconds for the next
 * location update, racing a main-looper timeout.
 */
package com.alibaba.ariver.commonability.map.app.api;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVLocationSource;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

public class MoveToLocationAPI extends H5MapAPI {

    /**
     * This is one of the three error codes in the permission reply that authLocation treats as a
     * refusal, alongside 5 and 2001.
     */
    public static final int ERROR_CODE_SILENT_DENY = 2002;

    @Override
    public void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
        if (JSONUtils.contains(data, "latitude") && JSONUtils.contains(data, "longitude")) {
            double latitude = H5MapUtils.getDoubleValue(data, "latitude", -1);
            double longitude = H5MapUtils.getDoubleValue(data, "longitude", -1);
            // Only non-negative values pass. Because -1 is the default when a value can't be read,
            // this check also catches unreadable fields.
            if (latitude < 0 || longitude < 0) {
                callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
                return;
            }
            RVAMap aMap = mapContainer.getMap();
            if (aMap == null) {
                callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                return;
            }
            // 移动地图中心点到位置
            aMap.animateCamera(RVCameraUpdateFactory.newLatLng(new RVLatLng(aMap, latitude, longitude)));
            // Success is sent once the animation is requested, without waiting for it to finish.
            // The camera update above keeps the current zoom, whereas doMoveToLocation also sets
            // SCALE_DEFAULT.
            callback.sendSuccess();
            RVLogger.d("RVEmbedMapView", "moveToLocation: " + latitude + " " + longitude);
        } else {
            call(mapContainer, data, callback, true);
        }
    }

    /**
     * The public entry always passes true. The permission reply passes false, so the second pass
     * goes straight to the location lookup.
     */
    protected void call(final H5MapContainer mapContainer, final JSONObject data, final H5JsCallback callback, boolean authLocation) {
        if (authLocation) {
            // A true return means the request was posted and this pass must stop, because the
            // answer arrives later through the callback. A false return, when the feature is
            // disabled or posting fails, falls through to the lookup at once.
            if (authLocation(mapContainer, new H5DataCallback<JSONObject>() {
                @Override
                public void callback(JSONObject response) {
                    if (response == null) {
                        callback.sendError(2001, "user not grant");
                    } else {
                        call(mapContainer, data, callback, false);
                    }
                }
            })) {
                return;
            }
        }

        // Without a map view, or with the location display off, the request fails with error 3
        // before any lookup.
        if (mapContainer.getMapView() == null
                || !mapContainer.locationController.isShowLocation()) {
            callback.sendError(3, "mapView is null or not show location");
            return;
        }
        final H5MapLocation h5MapLocation = mapContainer.locationController.getLocation();
        if (h5MapLocation != null) {
            doMoveToLocation(mapContainer, h5MapLocation.getLatitude(), h5MapLocation.getLongitude(), callback);
        } else if (!mapContainer.configController.isMoveToLocationByTimeout()) {
            callback.sendError(3, "location is null");
        } else {
            // The handler is bound to the main looper, and the listener's
            // removeCallbacksAndMessages(null) call clears the pending timeout.
            final Handler timeoutHandler = new Handler(Looper.getMainLooper());
            final RVLocationSource.OnLocationChangedListener locationListener = new RVLocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // The listener removes itself and cancels the timeout before doing anything
                    // else. As a result, the first update ends the wait, and the timeout can no
                    // longer send a second result.
                    mapContainer.locationController.removeLocationChangeLister(this);
                    timeoutHandler.removeCallbacksAndMessages(null);
                    // A null location or a non-zero H5MapLocation error code counts as failure.
                    // Only non-null failures are logged and reported before error 3 is sent.
                    if (location == null || H5MapLocation.getErrorCode(location) != 0) {
                        if (location != null) {
                            RVLogger.e("RVEmbedMapView", "moveToLocation: " + H5MapLocation.getErrorCode(location) + " " + H5MapLocation.getErrorInfo(location));
                            mapContainer.reportController.reportJsApiError("moveToLocation", H5MapLocation.getErrorCode(location), "error");
                        }
                        callback.sendError(3, "location error");
                        return;
                    }
                    doMoveToLocation(mapContainer, location.getLatitude(), location.getLongitude(), callback);
                }
            };
            // After 5000 ms without an update, the listener is removed, the timeout is reported,
            // and error 3 with the message timeout is returned.
            timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mapContainer.locationController.removeLocationChangeLister(locationListener);
                    mapContainer.reportController.reportJsApiError("moveToLocation", 3, "timeout");
                    callback.sendError(3, "timeout");
                }
            }, 5000);
            mapContainer.locationController.addLocationChangeLister(locationListener);
        }
    }

    /**
     * Centers the map on a resolved fix and resets the zoom to H5MapContainer.SCALE_DEFAULT,
     * unlike the explicit-coordinate path, which keeps the current zoom.
     */
    private void doMoveToLocation(H5MapContainer mapContainer, double latitude, double longitude, H5JsCallback callback) {
        RVAMap aMap = mapContainer.getMap();
        // 移动地图中心点到位置
        aMap.animateCamera(RVCameraUpdateFactory.newLatLngZoom(new RVLatLng(aMap, latitude, longitude),
                H5MapContainer.SCALE_DEFAULT));
        callback.sendSuccess();
        RVLogger.d("RVEmbedMapView", "moveToLocation: " + latitude + " " + longitude);
    }

    /**
     * 请求用户授权
     */
    protected boolean authLocation(final H5MapContainer mapContainer, final H5DataCallback<JSONObject> callback) {
        // Returns false without asking when the config disables the check, so call continues
        // directly. Otherwise it returns true as soon as the bridge call is posted, before any
        // answer exists.
        if (!mapContainer.configController.isMapAuthLocationEnabled()) {
            return false;
        }
        if (mapContainer.debuggable) {
            RVLogger.d("RVEmbedMapView", "start authLocation");
        }
        try {
            // Exceptions thrown while building or sending the bridge call are caught and logged
            // inside the runnable. The outer catch covers only a failure to post.
            mapContainer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The config picks which bridge method does the asking, either
                        // getCurrentLocation or authMapLocation, called with empty parameters on
                        // the container's page.
                        String authLocationMethod = mapContainer.configController.isMapAuthLocationByLbs() ? "getCurrentLocation" : "authMapLocation";
                        Page page = mapContainer.getPage();
                        // 构造参数
                        NativeCallContext nativeCallContext = new NativeCallContext.Builder<>()
                                .node(page)
                                .name(authLocationMethod)
                                .params(new JSONObject())
                                .id(String.valueOf(NativeCallContext.generateUniqueId()))
                                .build();

                        SendToNativeCallback sendToNativeCallback = new SendToNativeCallback() {
                            @Override
                            public void onCallback(JSONObject result, boolean keepCallback) {
                                if (mapContainer.debuggable) {
                                    RVLogger.d("RVEmbedMapView", "authLocation: " + result);
                                }
                                // A missing error field reads as 0 and counts as granted. Codes 5,
                                // 2001 and ERROR_CODE_SILENT_DENY become a null result, and any
                                // other code passes the raw result through, in both cases on the
                                // main thread.
                                int error = JSONUtils.getInt(result, "error", 0);
                                if (error != 5 && error != 2001 && error != ERROR_CODE_SILENT_DENY) {
                                    ExecutorUtils.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.callback(result);
                                            }
                                        }
                                    });
                                } else {
                                    RVLogger.d("RVEmbedMapView", "authLocation failed");
                                    ExecutorUtils.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.callback(null);
                                            }
                                        }
                                    });
                                }
                            }
                        };
                        page.getApp().getEngineProxy().getBridge().sendToNative(nativeCallContext, sendToNativeCallback, true);
                    } catch (Throwable e) {
                        RVLogger.e("RVEmbedMapView", e);
                    }
                }
            });

            return true;
        } catch (Throwable e) {
            RVLogger.e("RVEmbedMapView", e);
            return false;
        }
    }
}
