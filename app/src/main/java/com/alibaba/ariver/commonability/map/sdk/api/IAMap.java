/*
 * Wraps one map SDK's map object behind a common contract, with that SDK's own map type as T,
 * reachable through getSDKNode. Callers build overlays from option objects and get back handles
 * such as IMarker or IPolyline to change or remove them later. They move the view by passing
 * ICameraUpdate values rather than by setting fields. Events come back through the nested listener
 * and callback interfaces.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.graphics.Bitmap;
import android.location.Location;
import android.util.Pair;
import android.view.View;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICircle;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMyLocationStyle;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPoi;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygon;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygonOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolyline;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolylineOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import java.util.List;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The map SDK interface of this object; each SDK implements it over its own type.
 */
public interface IAMap<T> extends IMapSDKNode<T>, MapSDKContext {
    /**
     * Passed to the two longer animateCamera overloads, which report how that animation ended
     * through onCancel or onFinish.
     */
    interface ICancelableCallback {
        void onCancel();
        void onFinish();
    }

    /**
     * GL hooks set through setCustomRender, with the same four callbacks as RVCustomRender; the
     * two ints of onSurfaceChanged sit where RVCustomRender has width and height.
     */
    interface ICustomRender {
        void onDrawFrame(GL10 gl10);
        void onMapReferenceChanged();
        void onSurfaceChanged(GL10 gl10, int i, int i1);
        void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig);
    }

    /**
     * Set through setInfoWindowAdapter; each method gets the marker whose window is asked for and
     * hands back the View to show.
     */
    interface IInfoWindowAdapter {
        View getInfoContents(IMarker marker);
        View getInfoWindow(IMarker marker);
    }

    /**
     * Set through setLocationSource: activate hands the source the listener it feeds each new
     * Location to, and deactivate ends that feed.
     */
    interface ILocationSource {
        void activate(final IAMap.IOnLocationChangedListener listener);
        void deactivate();
    }

    /**
     * Both callbacks carry a full ICameraPosition, one while the camera moves and one when it
     * stops, so a listener need not call getCameraPosition itself.
     */
    interface IOnCameraChangeListener {
        void onCameraChange(final ICameraPosition cameraPosition);
        void onCameraChangeFinish(final ICameraPosition cameraPosition);
    }

    interface IOnInfoWindowClickListener {
        void onInfoWindowClick(IMarker marker);
    }

    interface IOnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    interface IOnMapClickListener {
        void onMapClick(ILatLng latLng);
    }

    interface IOnMapLoadedListener {
        void onMapLoaded();
    }

    /**
     * getMapScreenShot returns nothing; the Bitmap only arrives through this callback.
     */
    interface IOnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }

    interface IOnMarkerClickListener {
        boolean onMarkerClick(IMarker marker);
    }

    interface IOnMarkerDragListener {
        void onMarkerDrag(IMarker marker);
        void onMarkerDragEnd(IMarker marker);
        void onMarkerDragStart(IMarker marker);
    }

    interface IOnPOIClickListener {
        void onPOIClick(IPoi poi);
    }

    /**
     * The type values are methods, not constant fields, so each SDK's implementation returns its
     * own numbers. Callers pass them to setMapType and compare them with getMapType rather than
     * fixing ints in their own code.
     */
    int LOCATION_TYPE_LOCATE();
    int MAP_TYPE_BUS();
    int MAP_TYPE_NAVI();
    int MAP_TYPE_NIGHT();
    int MAP_TYPE_NORMAL();
    int MAP_TYPE_SATELLITE();
    ICircle addCircle(ICircleOptions options);
    IGroundOverlay addGroundOverlay(IGroundOverlayOptions options);
    IMarker addMarker(IMarkerOptions markerOptions);
    IPolygon addPolygon(IPolygonOptions polygonOptions);
    IPolyline addPolyline(IPolylineOptions polylineOptions);
    ITileOverlay addTileOverlay(ITileOverlayOptions tileOverlayOptions);
    /**
     * Three forms: no callback, a callback, and a callback with a duration in the long argument.
     * The ICameraUpdate comes from ICameraUpdateFactory, as does the one moveCamera takes.
     */
    void animateCamera(ICameraUpdate cameraUpdate);
    void animateCamera(ICameraUpdate cameraUpdate, final ICancelableCallback callback);
    void animateCamera(ICameraUpdate cameraUpdate, long duration, final ICancelableCallback callback);
    /**
     * Takes a width and height, a left and right inset and the southwest and northeast corners,
     * and returns two results at once as a Pair of a float and an ILatLng.
     */
    Pair<Float, ILatLng> calculateZoomToSpanLevel(int width, int height, int left, int right, ILatLng southwest, ILatLng northeast);
    void clear();
    ICameraPosition getCameraPosition();
    List<IMarker> getMapScreenMarkers();
    void getMapScreenShot(final IOnMapScreenShotListener callback);
    int getMapType();
    float getMaxZoomLevel();
    float getMinZoomLevel();
    IProjection getProjection();
    float getScalePerPixel();
    IUiSettings getUiSettings();
    void moveCamera(ICameraUpdate cameraUpdate);
    /**
     * Styling can be given as a whole ICustomMapStyleOptions, as an ID string or as a file path;
     * setMapCustomEnable below takes the on/off flag as a separate call.
     */
    void setCustomMapStyle(ICustomMapStyleOptions iCustomMapStyleOptions);
    void setCustomMapStyleID(String ID);
    void setCustomMapStylePath(String stylePath);
    void setCustomRender(final ICustomRender render);
    void setCustomTextureResourcePath(String filePath);
    void setInfoWindowAdapter(final IInfoWindowAdapter infoWindowAdapter);
    void setLocationSource(final ILocationSource source);
    void setMapCustomEnable(boolean enable);
    void setMapStatusLimits(ILatLngBounds latLngBounds);
    void setMapType(int i);
    void setMaxZoomLevel(float maxZoomLevel);
    void setMinZoomLevel(float minZoomLevel);
    void setMyLocationEnabled(boolean enable);
    void setMyLocationStyle(IMyLocationStyle myLocationStyle);
    void setMyLocationType(int type);
    void setOnCameraChangeListener(final IOnCameraChangeListener listener);
    void setOnInfoWindowClickListener(final IOnInfoWindowClickListener listener);
    void setOnMapClickListener(final IOnMapClickListener listener);
    void setOnMapLoadedListener(final IOnMapLoadedListener listener);
    void setOnMarkerClickListener(final IOnMarkerClickListener listener);
    void setOnMarkerDragListener(final IOnMarkerDragListener listener);
    void setOnPOIClickListener(final IOnPOIClickListener listener);
    void setPointToCenter(int x, int y);
    void setRenderMode(int i);
    void setTrafficEnabled(boolean enabled);
    void showMapText(boolean isShow);
    void stopAnimation();
}
