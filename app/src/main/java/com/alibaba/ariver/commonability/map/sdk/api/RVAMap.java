/*
 * Wraps a map engine object (IAMap) behind RV-prefixed types so callers never touch the engine's
 * own classes. Each call unwraps RV model objects through getSDKNode(), casts them to the matching
 * engine interface and forwards them to mSDKNode. Engine objects that come back are wrapped in
 * fresh RV wrappers. Listener setters install anonymous adapters that turn engine callback
 * arguments into RV wrappers, and most of them drop null markers, points or POIs. When
 * isGoogleMapSdk() is true, camera moves and camera-change callbacks are routed through a lazily
 * created main-looper Handler; the static MAP_TYPE_* and LOCATION_TYPE_LOCATE helpers read
 * constants from the factory registered for a MapSDKContext and fall back to fixed values.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMyLocationStyle;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPoi;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygonOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolylineOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCircle;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCustomMapStyleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVGroundOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVGroundOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMyLocationStyle;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPoi;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolygon;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolygonOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolyline;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolylineOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class RVAMap extends RVMapSDKNode<IAMap> {
    /**
     * Log tag passed to every RVLogger call in this class.
     */
    private static final String TAG = "RVAMap";
    
    /**
     * Created on first use by obtainMainHandler and then shared by moveCamera, animateCamera and
     * the camera-change adapter for posting work to the main thread.
     */
    protected Handler mMainHandler;

    /**
     * Cached by getUiSettings, so every call after the first returns the same wrapper object.
     */
    protected RVUiSettings mUiSettings;

    /**
     * Cached by getProjection; it wraps whatever projection the engine returned on the first call.
     */
    protected RVProjection mProjection;
    
    /**
     * A null engine node only produces a warning and the object is still built; only a few methods
     * later test mSDKNode for null: calculateZoomToSpanLevel, the zoom-level accessors and
     * setPointToCenter.
     */
    public RVAMap(IAMap sdkNode) {
        super(sdkNode, sdkNode);
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }
    
    /**
     * The Handler is bound to Looper.getMainLooper(), so runnables posted through it run on the
     * main thread no matter which thread posts them.
     */
    protected Handler obtainMainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }

    public void setTrafficEnabled(boolean traffic) {
        mSDKNode.setTrafficEnabled(traffic);
    }

    public void showMapText(boolean show) {
        mSDKNode.showMapText(show);
    }

    public final RVProjection getProjection() {
        if (mProjection == null) {
            mProjection = new RVProjection(mSDKNode.getProjection());
        }
        return mProjection;
    }

    /**
     * Looks up the factory for the context and asks its static location style for the constant. It
     * returns 1 when either the factory or the style is missing; with no factory registered, for
     * example, it returns 1 without consulting any style.
     */
    public static int LOCATION_TYPE_LOCATE(MapSDKContext context) {
        final IMapSDKFactory mapSDKFactory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        if (mapSDKFactory == null) {
            return 1;
        }
        final IMyLocationStyle iMyLocationStyle = mapSDKFactory.staticMyLocationStyle();
        if (iMyLocationStyle != null) {
            return iMyLocationStyle.LOCATION_TYPE_LOCATE();
        }
        return 1;
    }

    /**
     * The engine calls activate with its own listener, and the caller's source receives an RV
     * listener that hands each Location straight to the engine's listener. A null engine listener
     * is passed on as null, and a null source clears the engine's source.
     */
    public void setLocationSource(final RVLocationSource locationSource) {
        if (locationSource == null) {
            mSDKNode.setLocationSource(null);
        } else {
            mSDKNode.setLocationSource(new IAMap.ILocationSource() {
                @Override
                public void activate(final IAMap.IOnLocationChangedListener listener) {
                    if (listener == null) {
                        locationSource.activate(null);
                    } else {
                        locationSource.activate(new RVLocationSource.OnLocationChangedListener() {
                            @Override
                            public void onLocationChanged(Location location) {
                                listener.onLocationChanged(location);
                            }
                        });
                    }
                }

                @Override
                public void deactivate() {
                    locationSource.deactivate();
                }
            });
        }
    }

    public void setMyLocationEnabled(boolean myLocationEnabled) {
        mSDKNode.setMyLocationEnabled(myLocationEnabled);
    }

    public RVUiSettings getUiSettings() {
        if (mUiSettings == null) {
            mUiSettings = new RVUiSettings(mSDKNode.getUiSettings());
        }
        return mUiSettings;
    }

    /**
     * A null style returns early rather than clearing anything, so the style already set on the
     * engine stays in effect.
     */
    public void setMyLocationStyle(final RVMyLocationStyle myLocationStyle) {
        if (myLocationStyle == null) {
            return;
        }
        mSDKNode.setMyLocationStyle((IMyLocationStyle) myLocationStyle.getSDKNode());
    }

    /**
     * On the Google path, a call made off the main thread is posted and runs later and
     * asynchronously; the update's SDK node is read when the runnable runs, not when the call is
     * made. Every other engine is called directly on the caller's thread. A null update is
     * ignored.
     */
    public void moveCamera(final RVCameraUpdate update) {
        if (update == null) {
            return;
        }
        if (isGoogleMapSdk()) {
            if (ExecutorUtils.isMainThread()) {
                mSDKNode.moveCamera((ICameraUpdate) update.getSDKNode());
            } else {
                obtainMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mSDKNode.moveCamera((ICameraUpdate) update.getSDKNode());
                    }
                });
            }
        } else {
            mSDKNode.moveCamera((ICameraUpdate) update.getSDKNode());
        }
    }

    /**
     * Uses the same thread routing as moveCamera: posted to the main thread only for Google calls
     * made off it, called directly in every other case.
     */
    public void animateCamera(final RVCameraUpdate cameraUpdate) {
        if (cameraUpdate == null) {
            return;
        }
        if (isGoogleMapSdk()) {
            if (ExecutorUtils.isMainThread()) {
                mSDKNode.animateCamera((ICameraUpdate) cameraUpdate.getSDKNode());
            } else {
                obtainMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mSDKNode.animateCamera((ICameraUpdate) cameraUpdate.getSDKNode());
                    }
                });
            }
        } else {
            mSDKNode.animateCamera((ICameraUpdate) cameraUpdate.getSDKNode());
        }
    }

    /**
     * Null options give null; otherwise the engine's polygon is wrapped in a new RVPolygon on
     * every call.
     */
    public RVPolygon addPolygon(RVPolygonOptions polygonOptions) {
        if (polygonOptions == null) {
            return null;
        }
        return new RVPolygon(mSDKNode.addPolygon((IPolygonOptions) polygonOptions.getSDKNode()));
    }

    /**
     * Same pattern as addPolygon: null options give null, otherwise the engine's polyline is
     * wrapped.
     */
    public RVPolyline addPolyline(RVPolylineOptions polylineOptions) {
        if (polylineOptions == null) {
            return null;
        }
        return new RVPolyline(mSDKNode.addPolyline((IPolylineOptions) polylineOptions.getSDKNode()));
    }

    /**
     * Adapter forwards the engine's loaded event unchanged; a null listener clears the engine's
     * listener.
     */
    public void setOnMapLoadedListener(final OnMapLoadedListener onMapLoadedListener) {
        if (onMapLoadedListener == null) {
            mSDKNode.setOnMapLoadedListener(null);
        } else {
            mSDKNode.setOnMapLoadedListener(new IAMap.IOnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    onMapLoadedListener.onMapLoaded();
                }
            });
        }
    }

    /**
     * Unlike the other add methods, any Throwable thrown by the engine is logged and turned into
     * null, so callers must check for null even when they pass non-null options.
     */
    public final RVMarker addMarker(RVMarkerOptions options) {
        if (options == null) {
            return null;
        }
        try {
            return new RVMarker(mSDKNode.addMarker((IMarkerOptions) options.getSDKNode()));
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
            return null;
        }
    }

    /**
     * Null options give null; the engine's overlay is wrapped without a null check on its result.
     */
    public final RVGroundOverlay addGroundOverlay(RVGroundOverlayOptions groundOverlayOptions) {
        if (groundOverlayOptions == null) {
            return null;
        }
        return new RVGroundOverlay(mSDKNode.addGroundOverlay((IGroundOverlayOptions) groundOverlayOptions.getSDKNode()));
    }

    /**
     * Same null-options rule as addGroundOverlay, applied to tile overlays.
     */
    public final RVTileOverlay addTileOverlay(RVTileOverlayOptions tileOverlayOptions) {
        if (tileOverlayOptions == null) {
            return null;
        }
        return new RVTileOverlay(mSDKNode.addTileOverlay((ITileOverlayOptions) tileOverlayOptions.getSDKNode()));
    }

    /**
     * Builds a new wrapper on each call around whatever camera position the engine returns.
     */
    public final RVCameraPosition getCameraPosition() {
        return new RVCameraPosition(mSDKNode.getCameraPosition());
    }

    public void setMyLocationType(int type) {
        mSDKNode.setMyLocationType(type);
    }

    public RVCircle addCircle(RVCircleOptions circleOptions) {
        if (circleOptions == null) {
            return null;
        }
        return new RVCircle(mSDKNode.addCircle((ICircleOptions) circleOptions.getSDKNode()));
    }

    /**
     * Always returns a fresh list that is never null: a null engine list gives an empty list. Each
     * marker is wrapped in a new RVMarker, so the wrappers differ from one call to the next.
     */
    public List<RVMarker> getMapScreenMarkers() {
        List<RVMarker> rvMarkerList = new ArrayList<>();
        List<IMarker> marker2List = mSDKNode.getMapScreenMarkers();
        if (marker2List != null) {
            for (IMarker mapScreenMarker : marker2List) {
                rvMarkerList.add(new RVMarker(mapScreenMarker));
            }
        }

        return rvMarkerList;
    }

    public void clear() {
        mSDKNode.clear();
    }

    /**
     * Adapter hands the engine's Bitmap to the caller unchanged; a null listener is passed to the
     * engine as null.
     */
    public void getMapScreenShot(final OnMapScreenShotListener mapScreenShotListener) {
        if (mapScreenShotListener == null) {
            mSDKNode.getMapScreenShot(null);
        } else {
            mSDKNode.getMapScreenShot(new IAMap.IOnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap) {
                    mapScreenShotListener.onMapScreenShot(bitmap);
                }
            });
        }
    }

    /**
     * Both callbacks pass a null position through as null and wrap any other position in a new
     * RVCameraPosition.
     */
    public void setOnCameraChangeListener(
            final OnCameraChangeListener cameraChangeListener) {
        if (cameraChangeListener == null) {
            mSDKNode.setOnCameraChangeListener(null);
        } else {
            mSDKNode.setOnCameraChangeListener(new IAMap.IOnCameraChangeListener() {
                @Override
                public void onCameraChange(final ICameraPosition cameraPosition) {
                    // For Google the callback is posted to the main thread, so the caller sees it
                    // after this engine callback has returned.
                    if (isGoogleMapSdk()) {
                        obtainMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                cameraChangeListener.onCameraChange(cameraPosition != null ? new RVCameraPosition(cameraPosition) : null);
                            }
                        });
                    } else {
                        cameraChangeListener.onCameraChange(cameraPosition != null ? new RVCameraPosition(cameraPosition) : null);
                    }
                }

                @Override
                public void onCameraChangeFinish(final ICameraPosition cameraPosition) {
                    // Same posting rule as onCameraChange, applied to the finishing callback.
                    if (isGoogleMapSdk()) {
                        obtainMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                cameraChangeListener.onCameraChangeFinish(cameraPosition != null ? new RVCameraPosition(cameraPosition) : null);
                            }
                        });
                    } else {
                        cameraChangeListener.onCameraChangeFinish(cameraPosition != null ? new RVCameraPosition(cameraPosition) : null);
                    }
                }
            });
        }
    }

    /**
     * A null marker answers false to the engine without calling the listener; otherwise the
     * listener's boolean is returned to the engine.
     */
    public void setOnMarkerClickListener(final OnMarkerClickListener onMarkerClickListener) {
        if (onMarkerClickListener == null) {
            mSDKNode.setOnMarkerClickListener(null);
        } else {
            mSDKNode.setOnMarkerClickListener(new IAMap.IOnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(IMarker marker) {
                    if (marker == null) {
                        return false;
                    }
                    return onMarkerClickListener.onMarkerClick(new RVMarker(marker));
                }
            });
        }
    }

    /**
     * Both adapter methods return null for a null marker and otherwise return the view built by
     * the caller's adapter.
     */
    public void setInfoWindowAdapter(final InfoWindowAdapter infoWindowAdapter) {
        if (infoWindowAdapter == null) {
            mSDKNode.setInfoWindowAdapter(null);
        } else {
            mSDKNode.setInfoWindowAdapter(new IAMap.IInfoWindowAdapter() {
                @Override
                public View getInfoWindow(IMarker marker) {
                    if (marker == null) {
                        return null;
                    }
                    return infoWindowAdapter.getInfoWindow(new RVMarker(marker));
                }

                @Override
                public View getInfoContents(IMarker marker) {
                    if (marker == null) {
                        return null;
                    }
                    return infoWindowAdapter.getInfoContents(new RVMarker(marker));
                }
            });
        }
    }

    /**
     * Clicks with a null marker are dropped silently.
     */
    public void setOnInfoWindowClickListener(final OnInfoWindowClickListener onInfoWindowClickListener) {
        if (onInfoWindowClickListener == null) {
            mSDKNode.setOnInfoWindowClickListener(null);
        } else {
            mSDKNode.setOnInfoWindowClickListener(new IAMap.IOnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(IMarker marker) {
                    if (marker == null) {
                        return;
                    }
                    onInfoWindowClickListener.onInfoWindowClick(new RVMarker(marker));
                }
            });
        }
    }

    /**
     * A click without a position is dropped; otherwise the position is wrapped in a new RVLatLng.
     */
    public void setOnMapClickListener(final OnMapClickListener onMapClickListener) {
        if (onMapClickListener == null) {
            mSDKNode.setOnMapClickListener(null);
        } else {
            mSDKNode.setOnMapClickListener(new IAMap.IOnMapClickListener() {
                @Override
                public void onMapClick(ILatLng latLng) {
                    if (latLng == null) {
                        return;
                    }
                    onMapClickListener.onMapClick(new RVLatLng(latLng));
                }
            });
        }
    }

    /**
     * Each of the three drag phases drops null markers and wraps the rest in a new RVMarker for
     * every event.
     */
    public void setOnMarkerDragListener(final OnMarkerDragListener onMarkerDragListener) {
        if (onMarkerDragListener == null) {
            mSDKNode.setOnMarkerDragListener(null);
        } else {
            mSDKNode.setOnMarkerDragListener(new IAMap.IOnMarkerDragListener() {
                @Override
                public void onMarkerDragStart(IMarker marker) {
                    if (marker == null) {
                        return;
                    }
                    onMarkerDragListener.onMarkerDragStart(new RVMarker(marker));
                }

                @Override
                public void onMarkerDrag(IMarker marker) {
                    if (marker == null) {
                        return;
                    }
                    onMarkerDragListener.onMarkerDrag(new RVMarker(marker));
                }

                @Override
                public void onMarkerDragEnd(IMarker marker) {
                    if (marker == null) {
                        return;
                    }
                    onMarkerDragListener.onMarkerDragEnd(new RVMarker(marker));
                }
            });
        }
    }

    /**
     * Returns without effect when the options or their SDK node are null, whereas
     * setMapStatusLimits passes null on to clear the limits.
     */
    public void setCustomMapStyle(RVCustomMapStyleOptions options) {
        if (options == null || options.getSDKNode() == null) {
            return;
        }
        mSDKNode.setCustomMapStyle((ICustomMapStyleOptions) options.getSDKNode());
    }

    public void setMapCustomEnable(boolean enable) {
        mSDKNode.setMapCustomEnable(enable);
    }

    /**
     * Style ID and path are forwarded as given, with no null check.
     */
    public void setCustomMapStyleID(String styleID) {
        mSDKNode.setCustomMapStyleID(styleID);
    }

    public void setCustomMapStylePath(String path) {
        mSDKNode.setCustomMapStylePath(path);
    }

    /**
     * Null clears the limits on the engine; otherwise the bounds' SDK node is cast to
     * ILatLngBounds.
     */
    public void setMapStatusLimits(RVLatLngBounds range) {
        if (range == null) {
            mSDKNode.setMapStatusLimits(null);
        } else {
            mSDKNode.setMapStatusLimits((ILatLngBounds) range.getSDKNode());
        }
    }

    /**
     * Unlike the one-argument animateCamera, this overload always calls the engine on the caller's
     * thread, even for Google. The adapter forwards onFinish and onCancel one to one.
     */
    public final void animateCamera(final RVCameraUpdate update, final CancelableCallback callback) {
        if (update == null) {
            return;
        }
        if (callback == null) {
            mSDKNode.animateCamera((ICameraUpdate) update.getSDKNode(), null);
        } else {
            mSDKNode.animateCamera((ICameraUpdate) update.getSDKNode(), new IAMap.ICancelableCallback() {
                @Override
                public void onFinish() {
                    callback.onFinish();
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }
            });
        }
    }

    /**
     * Same as the callback overload, with duration forwarded to the engine unchanged.
     */
    public final void animateCamera(final RVCameraUpdate update, final long duration,
            final CancelableCallback callback) {
        if (update == null) {
            return;
        }
        if (callback == null) {
            mSDKNode.animateCamera((ICameraUpdate) update.getSDKNode(), duration, null);
        } else {
            mSDKNode.animateCamera((ICameraUpdate) update.getSDKNode(), duration, new IAMap.ICancelableCallback() {
                @Override
                public void onFinish() {
                    callback.onFinish();
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }
            });
        }
    }

    public final void stopAnimation() {
        mSDKNode.stopAnimation();
    }

    /**
     * Value comes straight from the engine; no null check on the node.
     */
    public float getScalePerPixel() {
        return mSDKNode.getScalePerPixel();
    }

    public void setCustomTextureResourcePath(String paths) {
        mSDKNode.setCustomTextureResourcePath(paths);
    }

    /**
     * Each MAP_TYPE_* helper asks the factory's static map for its constant and otherwise falls
     * back to a fixed number: 1 here, then 2 to 5 for the helpers below. For example, a factory
     * whose staticAMap() returns null still yields 1.
     */
    public static int MAP_TYPE_NORMAL(MapSDKContext context) {
        final IMapSDKFactory mapSDKFactory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        final IAMap iamap = mapSDKFactory != null ? mapSDKFactory.staticAMap() : null;
        return iamap != null ? iamap.MAP_TYPE_NORMAL() : 1;
    }

    public static int MAP_TYPE_SATELLITE(MapSDKContext context) {
        final IMapSDKFactory mapSDKFactory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        final IAMap iamap = mapSDKFactory != null ? mapSDKFactory.staticAMap() : null;
        return iamap != null ? iamap.MAP_TYPE_SATELLITE() : 2;
    }

    public static int MAP_TYPE_NIGHT(MapSDKContext context) {
        final IMapSDKFactory mapSDKFactory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        final IAMap iamap = mapSDKFactory != null ? mapSDKFactory.staticAMap() : null;
        return iamap != null ? iamap.MAP_TYPE_NIGHT() : 3;
    }

    public static int MAP_TYPE_NAVI(MapSDKContext context) {
        final IMapSDKFactory mapSDKFactory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        final IAMap iamap = mapSDKFactory != null ? mapSDKFactory.staticAMap() : null;
        return iamap != null ? iamap.MAP_TYPE_NAVI() : 4;
    }

    public static int MAP_TYPE_BUS(MapSDKContext context) {
        final IMapSDKFactory mapSDKFactory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        final IAMap iamap = mapSDKFactory != null ? mapSDKFactory.staticAMap() : null;
        return iamap != null ? iamap.MAP_TYPE_BUS() : 5;
    }

    /**
     * Returns the engine's own value, which may differ from the fallback numbers of the static
     * helpers.
     */
    public int getMapType() {
        return mSDKNode.getMapType();
    }

    public void setMapType(int type) {
        mSDKNode.setMapType(type);
    }

    /**
     * POI clicks with a null POI are dropped; others are wrapped in a new RVPoi.
     */
    public void setOnPOIClickListener(final OnPOIClickListener onPOIClickListener) {
        if (onPOIClickListener == null) {
            mSDKNode.setOnPOIClickListener(null);
        } else {
            mSDKNode.setOnPOIClickListener(new IAMap.IOnPOIClickListener() {
                @Override
                public void onPOIClick(IPoi poi) {
                    if (poi == null) {
                        return;
                    }
                    onPOIClickListener.onPOIClick(new RVPoi(poi));
                }
            });
        }
    }

    /**
     * Adapter forwards each of the four GL callbacks to the caller's renderer with the same
     * arguments, including both ints of onSurfaceChanged.
     */
    public void setCustomRender(final RVCustomRender customRender) {
        if (customRender == null) {
            mSDKNode.setCustomRender(null);
        } else {
            mSDKNode.setCustomRender(new IAMap.ICustomRender() {
                @Override
                public void onMapReferenceChanged() {
                    customRender.onMapReferenceChanged();
                }

                @Override
                public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
                    customRender.onSurfaceCreated(gl10, eglConfig);
                }

                @Override
                public void onSurfaceChanged(GL10 gl10, int i, int i1) {
                    customRender.onSurfaceChanged(gl10, i, i1);
                }

                @Override
                public void onDrawFrame(GL10 gl10) {
                    customRender.onDrawFrame(gl10);
                }
            });
        }
    }

    public void setRenderMode(int mode) {
        mSDKNode.setRenderMode(mode);
    }

    /**
     * Returns null when the node or either corner is null, or when the engine returns null.
     * Otherwise the Float is kept and the engine's point is wrapped in a new RVLatLng.
     */
    public Pair<Float, RVLatLng> calculateZoomToSpanLevel(int width, int height, int widthPaddingPx, int heightPaddingPx,
            RVLatLng sw, RVLatLng ne) {
        if (mSDKNode == null || sw == null || ne == null) return null;
        Pair<Float, ILatLng> pair = mSDKNode.calculateZoomToSpanLevel(width, height, widthPaddingPx, heightPaddingPx, (ILatLng) sw.getSDKNode(), (ILatLng)ne.getSDKNode());
        if (pair != null) return new Pair<>(pair.first, new RVLatLng(pair.second));
        return null;
    }

    /**
     * Falls back to 3f when there is no engine node.
     */
    public float getMinZoomLevel() {
        if (mSDKNode != null) {
            return mSDKNode.getMinZoomLevel();
        }
        return 3f;
    }

    /**
     * No-op without an engine node.
     */
    public void setMinZoomLevel(float minZoom) {
        if (mSDKNode != null) {
            mSDKNode.setMinZoomLevel(minZoom);
        }
    }

    /**
     * Falls back to 20f when there is no engine node.
     */
    public float getMaxZoomLevel() {
        if (mSDKNode != null) {
            return mSDKNode.getMaxZoomLevel();
        }
        return 20f;
    }

    public void setMaxZoomLevel(float maxZoom) {
        if (mSDKNode != null) {
            mSDKNode.setMaxZoomLevel(maxZoom);
        }
    }

    /**
     * No-op without an engine node; x and y are passed on unchanged.
     */
    public void setPointToCenter(int x, int y) {
        if (mSDKNode != null) {
            mSDKNode.setPointToCenter(x, y);
        }
    }

    /**
     * Only an IAsyncAMap node can report that it is not ready; any other node counts as ready at
     * once.
     */
    public boolean isMapReady() {
        if (mSDKNode instanceof IAsyncAMap) {
            return ((IAsyncAMap)mSDKNode).isMapReady();
        }
        return true;
    }

    /**
     * A null callback clears the callback on an async node and returns. If the map is already
     * ready, the callback runs synchronously on the current thread; otherwise the async node gets
     * an adapter that passes this wrapper, not the engine node, to the caller.
     */
    public void setOnMapReadyCallback(final OnMapReadyCallback callback) {
        if (callback == null) {
            if (mSDKNode instanceof IAsyncAMap) {
                ((IAsyncAMap) mSDKNode).setOnMapReadyCallback(null);
            }
            return;
        }

        if (isMapReady()) {
            callback.onMapReady(this);
        } else if (mSDKNode instanceof IAsyncAMap) {
            ((IAsyncAMap) mSDKNode).setOnMapReadyCallback(new IAsyncAMap.IOnMapReadyCallback() {
                @Override
                public void onMapReady(IAsyncAMap sdkNode) {
                    callback.onMapReady(RVAMap.this);
                }
            });
        } else {
            RVLogger.e(TAG, "setOnMapReadyCallback: can not set callback");
        }
    }

    /**
     * A null listener clears the listener on an IMyLocationContainer node. Any other node type
     * ignores the call silently, with no log entry, unlike setOnMapReadyCallback.
     */
    public void setOnMyLocationButtonClickListener(final OnMyLocationButtonClickListener listener) {
        if (listener == null) {
            if (mSDKNode instanceof IMyLocationContainer) {
                ((IMyLocationContainer) mSDKNode).setOnMyLocationButtonClickListener(null);
            }
            return;
        }

        if (mSDKNode instanceof IMyLocationContainer) {
            ((IMyLocationContainer) mSDKNode).setOnMyLocationButtonClickListener(new IMyLocationContainer.IOnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    return listener.onMyLocationButtonClick();
                }
            });
        }
    }

    /**
     * The boolean returned is passed back to the engine unchanged.
     */
    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    /**
     * Receives this RVAMap wrapper, whether the map is ready at once or ready later.
     */
    public interface OnMapReadyCallback {
        void onMapReady(RVAMap map);
    }

    public interface OnPOIClickListener {
        void onPOIClick(RVPoi poi);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMapClickListener {
        void onMapClick(RVLatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    /**
     * Either method may receive null when the engine reported no position.
     */
    public interface OnCameraChangeListener {
        void onCameraChange(RVCameraPosition cameraPosition);

        void onCameraChangeFinish(RVCameraPosition cameraPosition);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }

    /**
     * Neither method is called for a null marker; the engine receives null instead.
     */
    public interface InfoWindowAdapter {
        View getInfoWindow(RVMarker marker);

        View getInfoContents(RVMarker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(RVMarker marker);
    }

    /**
     * The result is returned to the engine; a null marker never reaches this method and gives
     * false.
     */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(RVMarker marker);
    }

    /**
     * Each phase gets a new RVMarker, so the wrappers passed to the three phases are separate
     * objects.
     */
    public interface OnMarkerDragListener {
        void onMarkerDragStart(RVMarker marker);

        void onMarkerDrag(RVMarker marker);

        void onMarkerDragEnd(RVMarker marker);
    }
}
