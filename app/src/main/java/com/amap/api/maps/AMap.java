/*
 * Holds a map's state without drawing it: a camera position, zoom limits, settings, a location
 * layer and lists of overlays, each kept in fields and reported to the listeners when it changes.
 * Camera moves go through CameraUpdate.apply, which is given the view's current size and the zoom
 * limits. The camera listener hears change and finish together, because nothing animates. Touches
 * and layout come in through the package methods onTouch and onLaidOut, which turn them into click
 * and loaded callbacks. The Projection built over this map converts between screen points and
 * coordinates for clicks, visible markers and span sizes.
 */
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a map view: its camera, settings, listeners and overlays. No map renderer is had, so
 * nothing draws tiles; the camera, projection and overlays keep their state and tell the
 * listeners as a map would.
 */
public class AMap {
    /**
     * Map type codes that setMapType stores and getMapType gives back; nothing here behaves
     * differently for any of them.
     */
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;
    public static final int MAP_TYPE_NAVI = 4;
    public static final int MAP_TYPE_BUS = 5;

    /**
     * Default zoom range; every camera move clamps its new zoom into [minZoom, maxZoom].
     */
    private static final float DEFAULT_MIN_ZOOM = 3f;
    private static final float DEFAULT_MAX_ZOOM = 20f;

    /**
     * The view this map belongs to. Its current size drives bounds fitting, the default centre
     * point, the loaded check and the screenshot.
     */
    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    /**
     * Overlays made by the add methods. clear() empties each list, and getMapScreenMarkers reads
     * the marker list.
     */
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<GroundOverlay> groundOverlays = new ArrayList<>();
    private final List<TileOverlay> tileOverlays = new ArrayList<>();
    /**
     * Starting camera: a fixed point at zoom 10, with tilt and bearing 0. Each camera move
     * replaces it with a new CameraPosition.
     */
    private CameraPosition position = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private float minZoom = DEFAULT_MIN_ZOOM;
    private float maxZoom = DEFAULT_MAX_ZOOM;
    private int mapType = MAP_TYPE_NORMAL;
    /**
     * Set once the loaded listener has been told, so onLaidOut reports only once until
     * setOnMapLoadedListener resets it.
     */
    private boolean loaded;
    /**
     * -1 means unset, so centerX() and centerY() fall back to the middle of the view.
     */
    private int centerX = -1;
    private int centerY = -1;
    private boolean customMapEnabled;
    private CustomMapStyleOptions customMapStyle;
    private String customMapStylePath;
    private String customMapStyleId;
    private String customTextureResourcePath;
    private LatLngBounds mapStatusLimits;
    private int myLocationType;
    private int renderMode;
    private boolean trafficEnabled;
    private boolean mapTextShown = true;
    /**
     * Whether the location layer is on; a source is active only while this is true and a source is
     * set.
     */
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle;
    private LocationSource locationSource;
    /**
     * Last fix from the active source; turning the layer off does not clear it.
     */
    private Location myLocation;
    private InfoWindowAdapter infoWindowAdapter;
    private CustomRenderer customRenderer;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMarkerDragListener onMarkerDragListener;
    private OnPOIClickListener onPOIClickListener;

    private OnCameraChangeListener onCameraChangeListener;
    private OnMapTouchListener onMapTouchListener;
    private OnMapLoadedListener onMapLoadedListener;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private AMapGestureListener gestureListener;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnPOIClickListener {
        void onPOIClick(Poi poi);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    AMap(View view) {
        this.view = view;
    }

    int getWidth() {
        return view.getWidth();
    }

    int getHeight() {
        return view.getHeight();
    }

    /** The screen point that the camera's target is drawn at: the view's centre unless set. */
    int centerX() {
        // Example: a view 1080 pixels wide with no point set gives 540.
        return centerX >= 0 ? centerX : view.getWidth() / 2;
    }

    int centerY() {
        return centerY >= 0 ? centerY : view.getHeight() / 2;
    }

    /** The version of this map code. */
    public static String getVersion() {
        return "1.0";
    }

    /**
     * Moves the screen point that the camera target appears at. A negative coordinate brings back
     * the view centre for that axis, because only values of 0 or more are used.
     */
    public void setPointToCenter(int x, int y) {
        centerX = x;
        centerY = y;
    }

    public void setMapCustomEnable(boolean enabled) {
        customMapEnabled = enabled;
    }

    public void setCustomMapStyle(CustomMapStyleOptions options) {
        customMapStyle = options;
    }

    public void setCustomMapStylePath(String path) {
        customMapStylePath = path;
    }

    public void setCustomMapStyleID(String id) {
        this.customMapStyleId = id;
    }

    public void setCustomTextureResourcePath(String path) {
        this.customTextureResourcePath = path;
    }

    /** Keeps the bounds that the camera is limited to; null clears them. */
    public void setMapStatusLimits(LatLngBounds bounds) {
        this.mapStatusLimits = bounds;
    }

    public void setMyLocationType(int type) {
        this.myLocationType = type;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
    }

    public void showMapText(boolean show) {
        this.mapTextShown = show;
    }

    /** Metres on the ground that one pixel covers at the camera's target and zoom. */
    public float getScalePerPixel() {
        // 2πR divided by the world size in pixels at this zoom gives metres per pixel at the
        // equator. Multiplying by the cosine of the latitude shrinks it; at 60° the cosine is 0.5,
        // so the value halves.
        double metersAtEquator = 2 * Math.PI * 6378137.0 / Projection.worldSize(position.zoom);
        return (float) (metersAtEquator * Math.cos(Math.toRadians(position.target.latitude)));
    }

    public void setCustomRenderer(CustomRenderer renderer) {
        customRenderer = renderer;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setLocationSource(LocationSource source) {
        // The old source was activated only while the layer was on, so it is deactivated before it
        // is replaced.
        if (locationSource != null && myLocationEnabled) {
            locationSource.deactivate();
        }
        locationSource = source;
        // A new source starts at once if the layer is already on; otherwise
        // setMyLocationEnabled(true) starts it later.
        if (source != null && myLocationEnabled) {
            activateLocationSource();
        }
    }

    /** Turns the location layer on or off: on, the location source is activated and its fixes kept. */
    public void setMyLocationEnabled(boolean enabled) {
        // Returning on a repeat keeps the source from being activated or deactivated twice in a
        // row.
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        // With no source yet, only the flag changes; a source handed to setLocationSource later is
        // activated then.
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            activateLocationSource();
        } else {
            locationSource.deactivate();
        }
    }

    private void activateLocationSource() {
        // Each activation passes a fresh listener that stores the fix first, so getMyLocation
        // already returns the new fix while the change listener runs.
        locationSource.activate(new LocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(Location location) {
                myLocation = location;
                if (onMyLocationChangeListener != null) {
                    onMyLocationChangeListener.onMyLocationChange(location);
                }
            }
        });
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    public void setOnPOIClickListener(OnPOIClickListener listener) {
        onPOIClickListener = listener;
    }

    /** Tells the loaded listener once the view has its size. */
    void onLaidOut() {
        // A width of 0 means the view has not been laid out yet. The flag stops later layouts from
        // repeating the callback.
        if (!loaded && view.getWidth() > 0) {
            loaded = true;
            if (onMapLoadedListener != null) {
                onMapLoadedListener.onMapLoaded();
            }
        }
    }

    /** Passes a touch of the view to the touch listener, and a tap to the click listener. */
    void onTouch(MotionEvent event) {
        // The raw event always goes to the touch listener first, whatever its action.
        if (onMapTouchListener != null) {
            onMapTouchListener.onTouch(event);
        }
        // On ACTION_UP, the lift point is cut to whole pixels, turned into a coordinate by the
        // projection and handed to the click listener.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && onMapClickListener != null) {
            onMapClickListener.onMapClick(projection.fromScreenLocation(
                    new android.graphics.Point((int) event.getX(), (int) event.getY())));
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public CameraPosition getCameraPosition() {
        return position;
    }

    public void moveCamera(CameraUpdate update) {
        // Uses the view's size at this moment. Before layout the size is 0, so a bounds update
        // fits into an area of 1 by 1 pixel.
        position = update.apply(position, view.getWidth(), view.getHeight(), minZoom, maxZoom);
        if (onCameraChangeListener != null) {
            // Both callbacks run one after the other on the calling thread, because the move is
            // already done.
            onCameraChangeListener.onCameraChange(position);
            onCameraChangeListener.onCameraChangeFinish(position);
        }
    }

    /** Moves the camera at once: there is no renderer to animate it. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * Moves the camera at once and then calls onFinish; onCancel is never called here.
     */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * The duration has no effect; the move is still immediate.
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        animateCamera(update, callback);
    }

    /**
     * Empty because every camera move finishes inside its call, so nothing is left running to
     * stop.
     */
    public void stopAnimation() {
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * The current camera is not re-clamped here; the new limit takes effect on the next camera
     * move.
     */
    public void setMinZoomLevel(float zoom) {
        minZoom = zoom;
    }

    public void setMaxZoomLevel(float zoom) {
        maxZoom = zoom;
    }

    public float getMinZoomLevel() {
        return minZoom;
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    /**
     * The zoom and centre at which the box of two points fills the view less the given paddings.
     */
    public Pair<Float, LatLng> calculateZoomToSpanLevel(int paddingLeft, int paddingRight, int paddingTop,
                                                         int paddingBottom, LatLng point1, LatLng point2) {
        // The two points may come in either order, since the bounds are built from both. The
        // result of apply is not stored, so the map's camera does not move.
        LatLngBounds bounds = LatLngBounds.builder().include(point1).include(point2).build();
        CameraPosition p = CameraUpdateFactory.newLatLngBoundsRect(bounds, paddingLeft, paddingRight, paddingTop, paddingBottom)
                .apply(position, view.getWidth(), view.getHeight(), minZoom, maxZoom);
        // apply has already clamped this zoom to the map's limits.
        return new Pair<>(p.zoom, p.target);
    }

    /**
     * Finds the zoom at which the box fits width × height pixels. Spans are measured in world
     * pixels at zoom 0, and log2(width / dx) is the z for which dx·2^z equals width. Example: dx
     * 256 and width 1024 give 2. The smaller of the two axis zooms is taken so both axes fit,
     * capped at maxZoom.
     */
    static float zoomToSpan(LatLngBounds bounds, int width, int height, float maxZoom) {
        double size = Projection.worldSize(0);
        double dx = Math.abs(Projection.worldX(bounds.northeast.longitude, size) - Projection.worldX(bounds.southwest.longitude, size));
        // The absolute value makes the result the same whichever way the projection's y axis runs.
        double dy = Math.abs(Projection.worldY(bounds.southwest.latitude, size) - Projection.worldY(bounds.northeast.latitude, size));
        // A zero span, such as two equal points, gives maxZoom instead of dividing by zero.
        double zx = dx <= 0 ? maxZoom : Math.log(width / dx) / Math.log(2);
        double zy = dy <= 0 ? maxZoom : Math.log(height / dy) / Math.log(2);
        return (float) Math.min(maxZoom, Math.min(zx, zy));
    }

    /**
     * Each add method builds the overlay from its options and keeps it for clear(). Nothing checks
     * for duplicates, so adding the same options twice gives two overlays.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /** Adds the markers; with moveToCenter the camera then shows them all. */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        // Each new marker widens the bounds by its own position, so the camera fits only the
        // markers added in this call.
        for (MarkerOptions o : options) {
            Marker m = addMarker(o);
            added.add(m);
            bounds.include(m.getPosition());
        }
        // An empty list leaves the camera alone, because there are no bounds to fit.
        if (moveToCenter && !added.isEmpty()) {
            moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 0));
        }
        return added;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay overlay = new GroundOverlay(options);
        groundOverlays.add(overlay);
        return overlay;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options);
        tileOverlays.add(overlay);
        return overlay;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        return polygon;
    }

    public List<Marker> getMapScreenMarkers() {
        // Reads the visible region once, then leaves out markers outside it and markers already
        // removed.
        List<Marker> shown = new ArrayList<>();
        LatLngBounds bounds = projection.getVisibleRegion().latLngBounds;
        for (Marker m : markers) {
            if (!m.isRemoved() && bounds.contains(m.getPosition())) {
                shown.add(m);
            }
        }
        return shown;
    }

    /** Removes the overlays; the location layer is no overlay here, so it stays either way. */
    public void clear(boolean keepMyLocationOverlay) {
        clear();
    }

    public void clear() {
        // Calls remove() on each overlay the caller may still hold before its list is emptied. The
        // add methods then start again from empty lists.
        for (Marker m : markers) {
            m.remove();
        }
        markers.clear();
        for (Polyline p : polylines) {
            p.remove();
        }
        polylines.clear();
        for (Polygon p : polygons) {
            p.remove();
        }
        polygons.clear();
        for (Circle c : circles) {
            c.remove();
        }
        circles.clear();
        for (GroundOverlay g : groundOverlays) {
            g.remove();
        }
        groundOverlays.clear();
        for (TileOverlay t : tileOverlays) {
            t.remove();
        }
        tileOverlays.clear();
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        onMapTouchListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
        // Resetting the flag lets a listener set after layout hear onMapLoaded at once, through
        // the onLaidOut call below.
        loaded = false;
        onLaidOut();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setAMapGestureListener(AMapGestureListener listener) {
        gestureListener = listener;
    }

    /** Draws the view as it is now and hands the picture over. */
    public void getMapScreenShot(OnMapScreenShotListener listener) {
        Bitmap bitmap = null;
        // Before layout no bitmap can be made, so the listener gets null and status 0; otherwise
        // it gets the bitmap and status 1.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
        // Calls each listener form once, with the same bitmap.
        listener.onMapScreenShot(bitmap);
        listener.onMapScreenShot(bitmap, bitmap != null ? 1 : 0);
    }
}
