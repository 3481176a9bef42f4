/*
 * Shows an order's map pins on a map view, with a weather animation layer and a marker overlay
 * above it, and keeps the camera fitted to the pins above a sliding bottom panel. render stores
 * the pins and weather, then animateBounds rebuilds the markers, works out the screen padding
 * their icons need, and moves the camera through moveCamera. Camera changes reported by
 * MapGestureDelegate call updateMarkerPosition so the overlay markers follow the map. Markers can
 * request a line or a walking route, and a rider heading is derived from successive coordinates.
 * Every public entry point returns early once mAMap is null, whether from a failed setup or after
 * onDestroy.
 */
package me.ele.orderdetail.ui.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ali.alihadeviceevaluator.AliHardware;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.weather.WeatherAnimation;
import me.ele.weather.track.EventReporter;

public class MapContainer extends FrameLayout implements AMap.OnMapLoadedListener, RouteSearch.OnRouteSearchListener, MapBaseMarker.MarkerLineRenderer, MapGestureDelegate.MapGestureCallback {

    private static final String ORDER_DETAIL_MAP_ID = "orderDetailMap";
    /**
     * Side margin in px, used around the fitted bounds only when the pins are not animated.
     */
    private static final int BOUNDING_BOX_PADDING = ScreenUtil.dpToPx(24);
    /**
     * Extra top margin of 190dp in px, added on top of BOUNDING_BOX_PADDING in the non-animated
     * layout.
     */
    private static final int BOUNDING_BOX_PADDING_TOP = ScreenUtil.dpToPx(150 + 40);

    private AMap mAMap;
    /**
     * Pins passed to the last render call, or null after clear.
     */
    private OrderMapPins mMapValue;
    /**
     * Pins that onMapLoaded last re-laid out; the reference comparison with mMapValue keeps the
     * same pins from being laid out twice after load.
     */
    private OrderMapPins mUpdateMapValue;
    private TextureMapView mMapView;
    private WeatherAnimation mWeatherAnimation;
    private DrawLineView mDrawLineView;
    private MapOverLayer mMapOverLayer;
    private EventReporter mWeatherTrackProvider;
    private int mPeekHeight;
    private int mToolbarHeight;
    private int mScreenHeight;
    /**
     * Camera padding: left, top and right hold margins plus marker-icon overhang, and bottom holds
     * the space covered by the bottom panel and toolbar.
     */
    private Rect mRect;
    private LatLngBounds mLatLngBounds;
    /**
     * Position of the last pin that had a coordinate; used as the camera target when mLatLngBounds
     * is null.
     */
    private LatLng mSingleLatLng;
    private List<MapBaseMarker> viewMarkers;
    private boolean isUsingMistMarker = false;
    private LatLng routeStart;
    private LatLng routeEnd;
    /**
     * Heading returned by getRadius, in radians in the range 0 to 2π; π until two different rider
     * positions are seen.
     */
    private double riderRadius = Math.PI;
    private String riderLatlng = null;
    private String lastRiderLatlng = null;
    private final long mapBeginTime = System.currentTimeMillis();
    private final long mapInitTime;

    /**
     * Tracks whether weather and marker animations are running, so setAnimation only acts when the
     * state flips.
     */
    private boolean isAnimatiing = true;

    /**
     * False means the next moveCamera first jumps to the target without animation; onMapLoaded
     * clears it again.
     */
    private boolean isNeedReset = false;

    public MapContainer(@NonNull Context context, Bundle savedInstanceState) {
        super(context);
        // The context is cast to Activity here, so this view must be built with an Activity
        // context.
        mToolbarHeight = ScreenUtil.getActionBarHeight((Activity) getContext());
        mScreenHeight = ScreenUtil.getScreenHeight();
        mRect = new Rect();

        viewMarkers = new ArrayList<>();

        // Order matters: in a FrameLayout later children draw on top, so the map is lowest, then
        // the weather layer, then the marker overlay, and initMapSetting runs last because it
        // hands the AMap to the DrawLineView created in initOverLayer.
        initMapView(context, savedInstanceState);
        initWeatherAnimation(context);
        initOverLayer(context);
        initMapSetting();

        // Recorded after setup so onMapLoaded can report how long construction took.
        mapInitTime = System.currentTimeMillis();

        // Lets child views draw beyond this container's bounds.
        setClipChildren(false);
    }

    /**
     * If the map view or its AMap is missing, mAMap stays null and every later public call becomes
     * a no-op.
     */
    private void initMapSetting() {
        try {
            AMap aMap = mMapView.getMap();
            if (aMap == null) {
                return;
            }

            // One delegate receives touch, gesture and camera events and reports back through the
            // MapGestureCallback methods of this class.
            final MapGestureDelegate gestureDelegate = new MapGestureDelegate(this);
            aMap.setOnMapTouchListener(gestureDelegate);
            aMap.setAMapGestureListener(gestureDelegate);
            aMap.setOnCameraChangeListener(gestureDelegate);
            aMap.setOnMapLoadedListener(this);
            MapCameraHelper.initUiSettings(aMap);
            // Zoom is limited to the range 12 to 40.
            aMap.setMaxZoomLevel(40f);
            aMap.setMinZoomLevel(12);

            this.mAMap = aMap;

            if (mDrawLineView != null) {
                mDrawLineView.setAMap(mAMap);
            }

            MapStyleManager2.getInstance().applyStyle(mMapView);
        } catch (NullPointerException exception) {
            Crashlytics.log("AMap is null while init map");
            Crashlytics.logException(exception);
        }
    }

    /**
     * Jumps without animation to zoom 17 on the given point.
     */
    public void initCenter(double lat, double lng) {
        if (mAMap == null) {
            return;
        }
        LatLng latLng = new LatLng(lat, lng);

        MapCameraHelper.moveCamera(mAMap, latLng, 17f, false);
    }

    public void setTrackProvider(EventReporter weatherTrackProvider) {
        this.mWeatherTrackProvider = weatherTrackProvider;
    }

    /**
     * stop map animation when slidePanel was slid
     */
    private void setAnimation(boolean animation) {
        // Repeated slide callbacks with the same state do nothing, so resume and pause run once
        // per change.
        if (this.isAnimatiing != animation) {
            this.isAnimatiing = animation;
            if (animation) {
                mWeatherAnimation.resumeAnimation();
                if (this.viewMarkers != null && this.viewMarkers.size() > 0) {
                    for (final MapBaseMarker v : this.viewMarkers) {
                        v.resumeAnimation();
                    }
                }
            } else {
                mWeatherAnimation.pauseAnimation();
                if (this.viewMarkers != null && this.viewMarkers.size() > 0) {
                    for (final MapBaseMarker v : this.viewMarkers) {
                        v.pauseAnimation();
                    }
                }
            }
        }
    }

    /**
     * Clears the marker list, destroys the map and weather views, then nulls mAMap so all later
     * calls return early.
     */
    public void onDestroy() {
        if (mAMap == null) {
            return;
        }
        try {
            // Only the list is cleared; the marker views stay attached to the overlay.
            if (viewMarkers != null) {
                viewMarkers.clear();
            }

            if (mMapView != null) {
                mMapView.onDestroy();
            }

            if (mWeatherAnimation != null) {
                mWeatherAnimation.onDestroy();
            }

            mAMap = null;
        } catch (NullPointerException exception) {
            Crashlytics.log("onDestroy is null while onDestroy map");
            Crashlytics.logException(exception);
        }
    }

    /**
     * peekHeight plus the toolbar height becomes the bottom padding, so the pins are fitted into
     * the area above the panel.
     */
    public void render(OrderMapPins pins, int peekHeight) {
        if (mAMap == null) {
            return;
        }
        this.mMapValue = pins;
        this.mPeekHeight = peekHeight;

        // Picks the marker class for markers created from now on; markers already in the list are
        // reused as they are.
        isUsingMistMarker = this.mMapValue.isMist();

        OrderMapPins.WeatherInfo weatherAnimation = mMapValue.getWeather();
        // When the pins carry no weather, the layer keeps whatever visibility it already had.
        if (weatherAnimation != null) {
            if (StringUtils2.isNotEmpty(weatherAnimation.getLottie())) {
                // Device level 2 hides the weather animation; any other level shows and renders
                // it.
                if (AliHardware.getDeviceLevel() == 2) {
                    mWeatherAnimation.setVisibility(GONE);
                } else {
                    mWeatherAnimation.setVisibility(VISIBLE);
                    if (mWeatherTrackProvider != null) {
                        mWeatherAnimation.setTrackProvider(mWeatherTrackProvider);
                    }
                    mWeatherAnimation.render(weatherAnimation.getLottie(), weatherAnimation.getParticle());
                }
            } else {
                mWeatherAnimation.setVisibility(GONE);
            }
        }

        animateBounds(this.mMapValue, mPeekHeight + mToolbarHeight);
    }

    /**
     * Stops camera motion and drops the pins while keeping mUpdateMapValue, so a later onMapLoaded
     * sees a change.
     */
    public void clear() {
        if (mAMap == null) {
            return;
        }
        MapCameraHelper.stopAnimation(mAMap);
        mMapValue = null;
    }

    private void initMapView(Context context, Bundle savedInstanceState) {
        // If creation fails the exception is only printed and mMapView stays null; initMapSetting
        // then hits its NullPointerException handler and leaves mAMap null.
        try {
            mMapView = generateMapView(context);
            mMapView.onCreate(savedInstanceState);
            addView(mMapView, new ViewGroup.LayoutParams(-1, -1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initOverLayer(Context context) {
        mMapOverLayer = new MapOverLayer(context);
        addView(mMapOverLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mDrawLineView = new DrawLineView(context);
        mMapOverLayer.addView(mDrawLineView);
    }

    private void initWeatherAnimation(Context context) {
        mWeatherAnimation = new WeatherAnimation(context);
        mWeatherAnimation.setVisibility(GONE);
        addView(mWeatherAnimation, new LayoutParams(-1, -1));
    }

    //初始化高德地图
    private TextureMapView generateMapView(Context context) {
        AMapOptions options = new AMapOptions();
        // Tilt gestures are turned off so the map stays flat.
        options.tiltGesturesEnabled(false);

        TextureMapView mapView = new TextureMapView(context, options);
        mapView.getMap();
        return mapView;
    }

    /**
     * Returns the marker at index, creating invisible markers in the overlay until the list
     * reaches it; with 2 markers and index 4, three are created and the last one, now at index 4,
     * is returned.
     */
    private MapBaseMarker getOrCreateMarker(int index) {
        MapBaseMarker marker = null;
        if (viewMarkers.size() > index) {
            return viewMarkers.get(index);
        }
        while (viewMarkers.size() <= index) {
            if (isUsingMistMarker) {
                marker = new MapMistMarker(getContext(), mMapView.getMap(), this);
            } else {
                marker = new MapMarker(getContext(), mMapView.getMap(), this);
            }
            marker.setVisibility(INVISIBLE);
            mMapOverLayer.addView(marker);
            this.viewMarkers.add(marker);
        }
        return marker;
    }

    /**
     * Hides every marker; updateMarkerPosition makes them visible again once they have a screen
     * position.
     */
    private void clearMarkers() {
        for (MapBaseMarker v : viewMarkers) {
            v.clear();
            v.setVisibility(GONE);
        }
    }

    /**
     * Rebuilds markers, line overlay and map overlays from the pins, then fits the camera so every
     * located pin and its icon fit inside mRect.
     */
    private void animateBounds(OrderMapPins pins, int bottomHeight) {
        if (mAMap == null || pins.getPinCount() <= 0) {
            return;
        }

        AMap aMap = this.mAMap;

        // Sentinel values that any projected screen coordinate replaces on first comparison.
        int top = 99999;
        int left = 99999;
        int right = -99999;

        int paddingTop = 0;
        int paddingLeft = 0;
        int paddingRight = 0;
        int boundNum = 0;

        // Markers, map overlays and drawn lines are all cleared first, so each call starts from an
        // empty map.
        clearMarkers();
        aMap.clear();
        mDrawLineView.clearDraw();

        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < pins.getPinCount(); ++i) {
            MapBaseMarker marker = getOrCreateMarker(i);

            marker.render(pins.getPin(i));

            final Size size = marker.getDisplaySize();

            LogUtil2.debug("map maker size", size.toString() + "");

            final LatLng latLng = marker.getLatLng();

            if (latLng != null) {
                boundNum++;
                builder.include(latLng);
                mSingleLatLng = latLng;

                // Projects with the current camera, so the padding found here depends on where the
                // camera is before this move.
                final Point p = mAMap.getProjection().toScreenLocation(latLng);
                // Keeps the height of the icon reaching highest on screen as top padding; for A at
                // y 400 and height 80 (k 320) and B at y 300 and height 40 (k 260), top becomes
                // 260 and paddingTop 40.
                int k = p.y - size.getHeight();
                if (top > k) {
                    top = k;
                    paddingTop = size.getHeight();
                }
                // Left and right padding are half the width of the icon reaching furthest to each
                // side, since icons are centred on their point.
                int f = p.x - (size.getWidth() / 2);
                if (left > f) {
                    left = f;
                    paddingLeft = size.getWidth() / 2;
                }
                int r = p.x + (size.getWidth() / 2);
                if (right < r) {
                    right = r;
                    paddingRight = size.getWidth() / 2;
                }
            }
        }
        mLatLngBounds = builder.build();

        if (mSingleLatLng != null) {
            // Bounds are dropped when fewer than two pins are located, a corner is invalid, or
            // both corners are equal; moveCamera then centres on the single point.
            if (boundNum <= 1 ||
                    MapCameraHelper.isInvalid(mLatLngBounds.southwest) ||
                    MapCameraHelper.isInvalid(mLatLngBounds.northeast) ||
                    (mLatLngBounds.southwest.equals(mLatLngBounds.northeast))) {
                mLatLngBounds = null;
            }
        }

        boolean isAnimation = pins.isAnimated();

        // Animated pins get small margins of 12dp at the sides and 56dp at the top, with
        // bottomHeight unchanged; otherwise 24dp margins apply, plus 190dp more at the top.
        if (isAnimation) {
            int horizontalPadding = ScreenUtil.dpToPx(12);
            int verticalPadding = ScreenUtil.dpToPx(48 + 8);
            final int baseLeft = horizontalPadding;
            final int baseTop = verticalPadding;
            mRect.set(
                    baseLeft + paddingLeft,
                    baseTop + paddingTop,
                    baseLeft + paddingRight, bottomHeight);
        } else {
            mRect.set(BOUNDING_BOX_PADDING + paddingLeft, BOUNDING_BOX_PADDING + paddingTop + BOUNDING_BOX_PADDING_TOP,
                    BOUNDING_BOX_PADDING + paddingRight, BOUNDING_BOX_PADDING + bottomHeight);
        }

        moveCamera(true);
        // The weather layer's bottom margin follows the tallest icon's height found above.
        updateParticelRect(paddingTop);
    }

    // lottie 粒子边界
    private void updateParticelRect(int topHeight) {
        // Reuses the existing FrameLayout params when present, so only bottomMargin changes.
        ViewGroup.LayoutParams layoutParams = mWeatherAnimation.getLayoutParams();
        FrameLayout.LayoutParams flp;
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            flp = (FrameLayout.LayoutParams) layoutParams;
        } else {
            flp = new FrameLayout.LayoutParams(-1, -1);
        }
        flp.bottomMargin = topHeight;
        mWeatherAnimation.setLayoutParams(flp);
    }


    /**
     * Chooses a target and zoom, moves once without animation if no reset has happened since the
     * map loaded, then lines up the markers and makes the final, optionally animated, move.
     */
    private void moveCamera(boolean animated) {
        if (mAMap == null) {
            return;
        }
        LatLng latLng = null;
        float zoomLevel = 17f;
        // With a single point the camera is centred through the helper call that takes no zoom,
        // and zoom 17 is used for the later moves.
        if (this.mLatLngBounds == null && this.mSingleLatLng != null) {
            latLng = this.mSingleLatLng;
            MapCameraHelper.moveCamera(mAMap, this.mSingleLatLng, animated);
        } else if (this.mLatLngBounds != null) {
            // The rect's sides are passed as left, right, top and bottom padding, and the map
            // returns both the zoom and the centre that fit the bounds inside them.
            Pair<Float, LatLng> result = mAMap.calculateZoomToSpanLevel(
                    mRect.left, mRect.right, mRect.top, mRect.bottom,
                    this.mLatLngBounds.northeast,
                    this.mLatLngBounds.southwest);
            latLng = result.second;
            zoomLevel = result.first;
        }

        if (this.mSingleLatLng != null && !isNeedReset) {
            isNeedReset = true;
            MapCameraHelper.moveCamera(mAMap, latLng, zoomLevel, false);
        }

        updateMarkerPosition();
        MapCameraHelper.moveCamera(mAMap, latLng, zoomLevel, animated);
    }

    /**
     * Runs on every camera change; clears drawn lines, then repositions each marker for the
     * current pins.
     */
    private void updateMarkerPosition() {
        mDrawLineView.clearDraw();
        if (mAMap == null || mMapValue == null || mMapValue.getPinCount() <= 0) {
            return;
        }

        for (int i = 0; i < mMapValue.getPinCount(); ++i) {
            MapBaseMarker marker = getOrCreateMarker(i);
            // Read before updatePosition, so this is the marker's previous position; a marker is
            // made visible only once that earlier position is not exactly (0, 0) dp.
            int[] windowXY = getViewScreenDpPos(marker);
            int xScreen = windowXY[0];
            int yScreen = windowXY[1];
            marker.updatePosition();

            if (xScreen == 0 && yScreen == 0) {
                continue;
            }

            if (marker.getVisibility() != VISIBLE) {
                marker.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 将mapView相对于xy转换为相对于屏幕的xy（dp）
     */
    int[] getViewScreenDpPos(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int xScreen = location[0] - (view.getWidth() / 2);
        int yScreen = location[1] - (view.getHeight() / 2);
        xScreen = ScreenUtil.pxToDp(xScreen);
        yScreen = ScreenUtil.pxToDp(yScreen);
        location[0] = xScreen;
        location[1] = yScreen;
        return location;
    }

    /**
     * Rounded straight-line distance between two coordinate pairs, or 0 when either array has
     * fewer than two entries; (0, 0) and (3, 4) give 5.
     */
    long getViewScreenDistance(int[] a, int[] b) {
        if (a.length < 2 || b.length < 2) {
            return 0;
        }

        int k = Math.abs(b[1] - a[1]);
        int f = Math.abs(b[0] - a[0]);

        return Math.round(Math.sqrt(k * k + f * f));
    }

    @Override
    public void onMapLoaded() {
        // Reports total load time since this object was created and the construction time measured
        // in the constructor.
        final HashMap<String, Number> performanceData = new HashMap<>();
        final HashMap<String, String> extraMessage = new HashMap<>();
        final HashMap<String, Object> checkpointData = new HashMap<>();
        performanceData.put("mapLoadTime", System.currentTimeMillis() - mapBeginTime);
        extraMessage.put("mapLoad", "true");
        checkpointData.put("initTime", mapInitTime - mapBeginTime);
        slsTrack(performanceData, extraMessage, checkpointData);

        // Posted so the layout runs after this callback; clearing isNeedReset makes the next
        // moveCamera jump first, and pins already laid out since load are not laid out again.
        post(new Runnable() {
            @Override
            public void run() {
                if (mAMap == null) {
                    return;
                }

                isNeedReset = false;

                if (mMapValue != mUpdateMapValue) {
                    mUpdateMapValue = mMapValue;
                    animateBounds(mMapValue, mPeekHeight + mToolbarHeight);
                }
            }
        });
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        updateMarkerPosition();
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    /**
     * slidePanel 滑动回调
     */
    public void setSlideRatio(double slideRatio) {
        // Animations pause once the panel is fully open, checked before clamping, so 1.2 also
        // pauses.
        setAnimation(slideRatio < 1);
        if (slideRatio < 0.0f) slideRatio = 0.0f;
        else if (slideRatio > 1.0f) slideRatio = 1.0f;
        // Moves the map up by 80% of the clamped ratio times this view's height; 0.5 at a height
        // of 1000 gives −400.
        setTranslationY((int) (-slideRatio * 0.8 * getMeasuredHeight()));
    }

    public void setSlideOffset(int slideOffset, int slideExpanded) {
        // Animations run only while the offset is below 380.
        setAnimation(slideOffset < 380);
        if (slideOffset < 0) {
            slideOffset = 0;
        }
        if (slideExpanded <= 0) {
            // Without an expanded offset, one is taken as the screen height in dp minus 380.
            slideExpanded = ScreenUtil.pxToDp(ScreenUtil.getScreenHeight()) - 380;
        }
        if (slideOffset < slideExpanded) {
            // Below the expanded offset the map moves up by 80% of it, so 100 gives −80; at or
            // past it the map is shifted far off screen.
            setTranslationY((int) (-slideOffset * 0.8));
        } else {
            setTranslationY(-10000);
        }
    }


    @Override
    public Point drawLine(LatLng start, LatLng end) {
        return mDrawLineView.drawLine(start, end);
    }

    @Override
    public void drawRouteSearch(LatLng start, LatLng end) {
        if (mAMap == null) {
            return;
        }
        if (start == null || end == null) {
            return;
        }
        this.routeStart = start;
        this.routeEnd = end;

        try {
            RouteSearch routeSearch = new RouteSearch(getContext());
            routeSearch.setRouteSearchListener(this);
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    new LatLonPoint(start.latitude, start.longitude),
                    new LatLonPoint(end.latitude, end.longitude));
            // Walking route query with mode 0; the result arrives in onWalkRouteSearched.
            int mode = 0;
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, mode);
            routeSearch.calculateWalkRouteAsyn(query);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public double getRadius(String lat, String lng) {
        // A new heading is computed only when the "lat,lng" string changes; the same position
        // returns the cached value.
        String latlng = lat + "," + lng;
        if (TextUtils.isEmpty(riderLatlng) || !latlng.equals(riderLatlng)) {
            lastRiderLatlng = riderLatlng;
            riderLatlng = latlng;
            riderRadius = calculateRiderRotate(riderLatlng, lastRiderLatlng);
        }
        return riderRadius;
    }

    /**
     * Returns π when either position is missing or not exactly two comma-separated parts; numbers
     * that fail to parse throw NumberFormatException.
     */
    private static double calculateRiderRotate(String currLatlng, String lastLatlng) {
        if (TextUtils.isEmpty(currLatlng) || TextUtils.isEmpty(lastLatlng))
            return Math.PI;

        String currArr[] = currLatlng.split(",");
        String lastArr[] = lastLatlng.split(",");
        if (currArr.length != 2 || lastArr.length != 2) return Math.PI;

        double currLat = Double.parseDouble(currArr[0]);
        double currLng = Double.parseDouble(currArr[1]);
        double lastLat = Double.parseDouble(lastArr[0]);
        double lastLng = Double.parseDouble(lastArr[1]);

        double lat = currLat - lastLat;// y
        double lng = currLng - lastLng;// x

        // Measures from south toward east: moving north gives π, east π/2, south 0, and west −π/2,
        // which becomes 3π/2 below, so results fall in the range 0 to 2π.
        double result = Math.atan2(lng, -lat);
        if (!(result >= 0)) {
            result += Math.PI * 2;
        }
        return result;
    }

    @Override
    public void onWalkRouteSearched(final WalkRouteResult walkRouteResult, int errorCode) {
        // Only errorCode 1000 draws a route; any other code leaves the map unchanged.
        if (errorCode == 1000) {
            if (this.mAMap == null) {
                return;
            }
            final List<LatLng> latlngs = new ArrayList<>();
            // The polyline runs from the saved start through every step point of every path to the
            // saved end; these are the endpoints of the latest request.
            if (this.routeStart != null) {
                latlngs.add(this.routeStart);
            }
            if (walkRouteResult != null) {
                if (CollectionUtils2.isCollectionNotEmpty(walkRouteResult.getPaths())) {
                    for (WalkPath walkPath : walkRouteResult.getPaths()) {
                        for (WalkStep step : walkPath.getSteps()) {
                            for (LatLonPoint latLonPoint : step.getPolyline()) {
                                latlngs.add(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
                            }
                        }
                    }
                }
            }
            if (this.routeEnd != null) {
                latlngs.add(this.routeEnd);
            }
            if (CollectionUtils2.isCollectionNotEmpty(latlngs)) {
                // Clearing the map removes all other overlays before the 4dp orange route is
                // added.
                mAMap.clear();
                this.mAMap.addPolyline(new PolylineOptions().addAll(latlngs)
                        .width(ScreenUtil.dpToPx(4))
                        .color(ResourceHelper.getColor(R.color.spd2_orange)));
            }
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {

    }

    @Override
    public void onMapStable() {

    }

    /**
     * drawRouteSearch only asks for walking routes, so the drive, bus and ride callbacks do
     * nothing.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    private void slsTrack(HashMap<String, Number> performanceData, HashMap<String, String> extraMessage, HashMap<String, Object> checkpointData) {
        // Sends the load metrics through the reporter passed to setTrackProvider, under
        // ORDER_DETAIL_MAP_ID.
        mWeatherTrackProvider.reportEvent(ORDER_DETAIL_MAP_ID, performanceData, extraMessage, checkpointData, "waimai", true);
    }
}
