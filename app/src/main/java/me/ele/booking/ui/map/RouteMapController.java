/*
 * Shows a shop and a user's position on an AMap view with overlay marker views, frames the camera
 * around both points, and fetches walking and driving routes between them. The constructor fixes
 * the destination and, when it can, the origin; setup must then run before the other methods,
 * because it stores the map view and the two markers they all use. Routes come either from
 * searchRoute, which computes both kinds off the main thread and reports them together without
 * drawing, or from requestRoute, which asks for one kind asynchronously and draws it through the
 * route-search listener methods. Both paths share the callback and routeSearch fields, so the most
 * recent caller's callback receives the results. Touch and camera events keep the marker views
 * over their coordinates by reprojecting them to screen pixels.
 */
package me.ele.booking.ui.map;

import android.graphics.Point;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.LeakWatcher;
import me.ele.base.ServiceLocator;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.map.MapStyleLoader;
import me.ele.component.widget.util.AvatarIconHelper;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RouteMapController implements View.OnClickListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener,
        RouteSearch.OnRouteSearchListener, MapEventForwarder.MapEventCallback {

    /**
     * requestRoute compares only against TYPE_WALK, so any other value, not just TYPE_DRIVE, runs
     * a drive query.
     */
    public static final int TYPE_WALK = 0;
    public static final int TYPE_DRIVE = 1;

    /**
     * Used only when there is no origin to frame, so the camera centers on the destination alone.
     */
    private static final int DEFAULT_ZOOM = 17;
    protected AddressService locationService;
    protected AccountFacade accountService;
    protected MarkerView userMarker;
    protected MarkerView shopMarker;
    private TextureMapView mapView;
    /**
     * Always set by the constructor, unlike origin, which can stay null when no usable user
     * position is found.
     */
    private LatLng destination;
    private LatLng origin;
    private RouteSearch routeSearch;
    private MapEventForwarder gestureListener;
    private RouteResultCallback callback;

    /**
     * 56dp converted to pixels once at construction, e.g. 168px on a 3x density screen; it is the
     * minimum padding when framing both points.
     */
    private final int padding = ScreenUtil2.dpToPx(56.0F);
    private String shopId;

    /**
     * A user position of exactly (0, 0) or out of range counts as missing; if the address service
     * then returns an empty value, origin stays null and later code shows only the shop.
     */
    public RouteMapController(double shopLatitude, double shopLongitude,
                              double userLatitude, double userLongitude, String shopId) {
        this.locationService = BaseApplication.getInstance(AddressService.class);
        this.accountService = ServiceLocator.getAccountService();
        destination = new LatLng(shopLatitude, shopLongitude);
        this.shopId = shopId;
        gestureListener = new MapEventForwarder(this);
        LeakWatcher.watchObject(this);

        if (isValidLocation(userLatitude, userLongitude)) {
            origin = new LatLng(userLatitude, userLongitude);
        } else {
            // Fall back to the geohash kept by the address service
            String userGeoHash = locationService.getCityId();
            if (StringUtils2.isEmpty(userGeoHash)) {
                return;
            }

            // The decoded array is read as latitude at index 0 and longitude at index 1.
            double[] userGeo = LocationUtils2.decodeGeoHash(userGeoHash);
            origin = new LatLng(userGeo[0], userGeo[1]);
        }
    }

    /**
     * Must run before renderMarkers, searchRoute, requestRoute or any lifecycle method, since they
     * all read the markers and map view stored here.
     */
    public void setup(FrameLayout view, TextureMapView mapView, Bundle savedInstanceState) {
        this.userMarker = (MarkerView) view.findViewById(R.id.user_maker);
        this.shopMarker = (MarkerView) view.findViewById(R.id.shop_marker);
        this.mapView = mapView;

        mapView.onCreate(savedInstanceState);
        MapStyleLoader customMapStyleLoader = new MapStyleLoader();
        customMapStyleLoader.copyStyleAsync();
        customMapStyleLoader.applyStyle(mapView);

        shopMarker.setOnRouteActionListener(this);

        // Failures while configuring the map are logged to Crashlytics and swallowed, so setup
        // returns normally even if listeners or framing were not applied.
        try {
            AMap map = mapView.getMap();
            configureUiSettings(map);

            map.setOnMapTouchListener(gestureListener);
            map.setOnCameraChangeListener(gestureListener);
            map.setOnMapTouchListener(gestureListener);
            map.setAMapGestureListener(gestureListener);

            // This first framing happens before any route exists; the route result paths frame the
            // camera again later.
            moveCameraToFit(map);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * The user marker's icon comes from the account service, not from the userAvatarUrl argument,
     * which is given to the shop marker instead.
     */
    public void renderMarkers(String destinationIcon, String destinationName, String userAvatarUrl, String userName) {
        userMarker.render(MarkerView.TYPE_USER, R.drawable.bk_user_marker_frame, null, null);

        // Users without an avatar URL get an icon chosen by their user id.
        if (StringUtils2.isEmpty(accountService.getAvatarUrl())) {
            userMarker.renderIcon(AvatarIconHelper.getAvatarIcon(accountService.getUserId()));
        } else {
            userMarker.renderIcon(accountService.getAvatarUrl());
        }

        // The color span covers only the userName part: for destinationName "Shop" and userName
        // "Ann" it spans indices 4 to 7, leaving "Shop" in the default color.
        SpannableStringBuilder bold = new SpannableStringBuilder(destinationName + userName);
        int color = ColorUtils2.parseColor("#cc000000");
        bold.setSpan(new ForegroundColorSpan(color), destinationName.length(), bold.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        shopMarker.render(MarkerView.TYPE_SHOP, R.drawable.bk_merchant_marker_frame, destinationIcon, bold);
        shopMarker.renderIcon(userAvatarUrl);
    }

    /**
     * Both routes are computed with blocking calls on the computation scheduler and delivered on
     * the main thread; the callback gets exactly one outcome and no polyline is drawn here.
     */
    public void searchRoute(@NonNull final RouteResultCallback callback) {
        this.callback = callback;

        Observable.create(new Observable.OnSubscribe<Pair<WalkRouteResult, DriveRouteResult>>() {
            @Override
            public void call(Subscriber<? super Pair<WalkRouteResult, DriveRouteResult>> subscriber) {
                try {
                    if (routeSearch == null) {
                        routeSearch = new RouteSearch(mapView.getContext());
                    }

                    LatLonPoint originPoint = new LatLonPoint(origin.latitude, origin.longitude);
                    LatLonPoint destinationPoint = new LatLonPoint(destination.latitude, destination.longitude);
                    RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(originPoint, destinationPoint);

                    RouteSearch.WalkRouteQuery walkRouteQuery = new RouteSearch.WalkRouteQuery(fromAndTo);
                    RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, null);

                    // Drive is computed before walk; an AMapException from either goes to the
                    // error handler, so a partial pair is never delivered.
                    DriveRouteResult driveRouteResult = routeSearch.calculateDriveRoute(driveRouteQuery);
                    WalkRouteResult walkRouteResult = routeSearch.calculateWalkRoute(walkRouteQuery);

                    subscriber.onNext(new Pair<>(walkRouteResult, driveRouteResult));
                    subscriber.onCompleted();
                } catch (AMapException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<WalkRouteResult, DriveRouteResult>>() {
                    @Override
                    public void call(Pair<WalkRouteResult, DriveRouteResult> pair) {
                        // Runs on the main thread because of observeOn, so map and handler access
                        // here is on the UI thread.
                        final AMap map = mapView.getMap();
                        if (map == null) {
                            RouteMapController.this.callback.onRouteError();
                            return;
                        }

                        // The refit is posted one second later, so it runs after the callback
                        // below has already been given the results.
                        MainHandler2.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                moveCameraToFit(map);
                            }
                        }, 1000L);

                        Pair<List<LatLng>, Float> driveResult = buildDrivePath(map, pair.second);
                        Pair<List<LatLng>, Float> walkResult = buildWalkPath(map, pair.first);

                        // Both present gives onRoutesLoaded; otherwise the single available one is
                        // reported, and onRouteError only when neither path could be built.
                        if (driveResult != null && walkResult != null) {
                            RouteMapController.this.callback.onRoutesLoaded(walkResult, driveResult);
                        } else if (walkResult != null) {
                            RouteMapController.this.callback.onWalkRouteLoaded(walkResult);
                        } else if (driveResult != null) {
                            RouteMapController.this.callback.onCarRouteLoaded(driveResult);
                        } else {
                            RouteMapController.this.callback.onRouteError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        RouteMapController.this.callback.onRouteError();
                    }
                });
    }

    /**
     * Starts one asynchronous query; the result arrives in onWalkRouteSearched or
     * onDriveRouteSearched, which also draw the route and refit the camera.
     */
    public void requestRoute(int type, @NonNull RouteResultCallback callback) {
        try {
            this.callback = callback;

            if (routeSearch == null) {
                routeSearch = new RouteSearch(mapView.getContext());
            }
            // Set on every call because searchRoute may have created routeSearch without
            // registering this listener.
            routeSearch.setRouteSearchListener(this);

            LatLonPoint originPoint = new LatLonPoint(origin.latitude, origin.longitude);
            LatLonPoint destinationPoint = new LatLonPoint(destination.latitude, destination.longitude);
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(originPoint, destinationPoint);

            if (type == TYPE_WALK) {
                RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
                routeSearch.calculateWalkRouteAsyn(query);
            } else {
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, null);
                routeSearch.calculateDriveRouteAsyn(query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves only scroll and zoom gestures enabled, with tilt and rotate off and the compass,
     * location, scale and zoom controls hidden.
     */
    private void configureUiSettings(@NonNull AMap map) {
        UiSettings settings = map.getUiSettings();

        settings.setTiltGesturesEnabled(false);
        settings.setCompassEnabled(false);
        settings.setMyLocationButtonEnabled(false);
        settings.setScaleControlsEnabled(false);
        settings.setScrollGesturesEnabled(true);
        settings.setZoomControlsEnabled(false);
        settings.setZoomGesturesEnabled(true);
        settings.setRotateGesturesEnabled(false);
        settings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        map.setMapCustomEnable(true);
    }

    /**
     * With both points, horizontal padding is at least half the wider marker so neither marker is
     * cut at the edge: a 200px marker gives 100, and max(100, 168) keeps 168.
     */
    private void moveCameraToFit(@NonNull AMap map) {
        if (origin == null) {
            userMarker.setVisibility(View.GONE);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(destination, DEFAULT_ZOOM));
        } else {
            int shopMarkerOffsetX = (int) (shopMarker.getWidth() / 2.0f);
            int userMarkerOffsetX = (int) (userMarker.getWidth() / 2.0f);
            int maxOffset = Math.max(userMarkerOffsetX, shopMarkerOffsetX);
            int calculatedPadding = Math.max(maxOffset, padding);

            LatLngBounds bounds = new LatLngBounds.Builder()
                    .include(destination)
                    .include(origin)
                    .build();

            // The first two padding arguments get the marker-aware value and the last two the
            // fixed padding; the returned pair holds the zoom first and the center second.
            Pair<Float, LatLng> result = map.calculateZoomToSpanLevel(calculatedPadding, calculatedPadding,
                    padding, padding, bounds.northeast, bounds.southwest);

            // Animates over 300 ms to the computed center and zoom.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(result.second, result.first), 300, null);
        }
    }

    /**
     * Converts both coordinates to current screen pixels so the overlay marker views track the
     * map; the user marker is skipped when there is no origin.
     */
    private void updateMarkerAnchors() {
        Projection projection = mapView.getMap().getProjection();

        Point destinationPoint = projection.toScreenLocation(destination);
        shopMarker.setAnchorPoint(destinationPoint);

        if (origin != null) {
            Point originPoint = projection.toScreenLocation(origin);
            userMarker.setAnchorPoint(originPoint);
        }
    }

    // Lifecycle methods

    public void resume() {
        mapView.onResume();
    }

    protected void pause() {
        mapView.onPause();
    }

    protected void destroy() {
        mapView.onDestroy();
    }

    protected void saveState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    // AMap.OnMapTouchListener

    @Override
    public void onTouch(MotionEvent event) {
        // Reprojected on every touch event so markers follow the map while it is being dragged.
        updateMarkerAnchors();
    }

    // MapEventForwarder.MapEventCallback

    @Override
    public void onCameraChange2(CameraPosition position) {
        // Camera movement, its end and a stable map all trigger the same reprojection, since any
        // of them changes where the coordinates fall on screen.
        updateMarkerAnchors();
    }

    @Override
    public void onCameraChangeFinish2(CameraPosition position) {
        updateMarkerAnchors();
    }

    @Override
    public void onMapStable2() {
        updateMarkerAnchors();
    }

    // AMap.OnMapLoadedListener

    @Override
    public void onMapLoaded() {
        // Anchors are refreshed before refitting, and the refit is skipped if the map is not
        // available.
        updateMarkerAnchors();

        AMap map = mapView.getMap();
        if (map != null) {
            moveCameraToFit(map);
        }
    }

    // RouteSearch.OnRouteSearchListener

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // A non-success code or a missing map reports an error without touching the camera;
        // otherwise the camera is refit whether or not a path was built.
        if (errorCode != AMapException.CODE_AMAP_SUCCESS) {
            callback.onRouteError();
            return;
        }

        AMap map = mapView.getMap();
        if (map == null) {
            callback.onRouteError();
            return;
        }

        Pair<List<LatLng>, Float> resultPath = buildDrivePath(map, driveRouteResult);
        if (resultPath != null) {
            callback.onCarRouteLoaded(resultPath);
            drawRoute(resultPath.first);
        } else {
            callback.onRouteError();
        }

        moveCameraToFit(map);
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
        // Mirrors onDriveRouteSearched, reporting through onWalkRouteLoaded instead.
        if (errorCode != AMapException.CODE_AMAP_SUCCESS) {
            callback.onRouteError();
            return;
        }

        AMap map = mapView.getMap();
        if (map == null) {
            callback.onRouteError();
            return;
        }

        Pair<List<LatLng>, Float> resultPath = buildWalkPath(map, walkRouteResult);
        if (resultPath != null) {
            callback.onWalkRouteLoaded(resultPath);
            drawRoute(resultPath.first);
        } else {
            callback.onRouteError();
        }

        moveCameraToFit(map);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    // Route result builders

    private Pair<List<LatLng>, Float> buildDrivePath(@NonNull AMap map, DriveRouteResult result) {
        // Flattens every step of every returned path into one point list and sums the step
        // durations as the library reports them; null means no drawable route.
        if (result == null) {
            return null;
        }

        Projection projection = map.getProjection();
        // A null projection is handled like an empty result, returning null.
        if (projection == null) {
            return null;
        }

        float duration = 0f;

        List<LatLng> result2 = new ArrayList<>();
        List<DrivePath> paths = result.getPaths();
        for (DrivePath path : paths) {
            for (DriveStep step : path.getSteps()) {
                duration += step.getDuration();

                List<LatLonPoint> latLonPoints = step.getPolyline();
                for (LatLonPoint latLonPoint : latLonPoints) {
                    LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                    result2.add(latLng);
                }
            }
        }

        // A result whose steps contain no points yields null, which callers report as a route
        // error.
        if (result2.isEmpty()) {
            return null;
        }

        // Origin goes to index 0 and destination to the end, so two steps of 3 and 2 points give 7
        // points; origin is added as stored, even if null.
        result2.add(0, origin);
        result2.add(destination);

        return new Pair<>(result2, duration);
    }

    /**
     * Same construction as buildDrivePath, using walk paths and walk steps.
     */
    private Pair<List<LatLng>, Float> buildWalkPath(@NonNull AMap map, WalkRouteResult result) {
        if (result == null) {
            return null;
        }

        Projection projection = map.getProjection();
        if (projection == null) {
            return null;
        }

        float duration = 0f;

        List<LatLng> result2 = new ArrayList<>();
        List<WalkPath> paths = result.getPaths();
        for (WalkPath path : paths) {
            for (WalkStep step : path.getSteps()) {
                List<LatLonPoint> latLonPoints = step.getPolyline();
                duration += step.getDuration();

                for (LatLonPoint latLonPoint : latLonPoints) {
                    LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                    result2.add(latLng);
                }
            }
        }

        if (result2.isEmpty()) {
            return null;
        }

        result2.add(0, origin);
        result2.add(destination);

        return new Pair<>(result2, duration);
    }

    // Drawing methods

    public void drawRoute(List<LatLng> path) {
        // Does nothing if the map is not available.
        AMap map = mapView.getMap();
        if (map == null) {
            return;
        }

        // Clearing first means only one route polyline is on the map at a time, replacing any
        // drawn before.
        map.clear();

        int color = ResourceHelper.getColor(R.color.design_brand_color);
        map.addPolyline(new PolylineOptions().addAll(path).width(10).color(color));
    }

    // View.OnClickListener

    @Override
    public void onClick(View v) {
        // Coordinates are written longitude first: latitude 31.2 and longitude 121.4 become
        // "121.4,31.2"; without an origin the start parameter is an empty string.
        String origin2 = origin == null ? "" : origin.longitude + "," + origin.latitude;
        String destination2 = destination.longitude + "," + destination.latitude;

        // Opens the third-party maps route with both points, a come_from value of 1 and the shop
        // id.
        RouteRequest.newBuilder(v.getContext(), "eleme://third_party_maps")
                .putParam("start", origin2)
                .putParam("dest", destination2)
                .putParam("come_from", 1)
                .putParam("shop_id", shopId)
                .open();
    }

    /**
     * Rejects exactly (0, 0) and anything outside the coordinate ranges: (10, 181) fails on
     * longitude, (91, 10) on latitude, and (31.2, 121.4) passes.
     */
    public boolean isValidLocation(double lat, double lng) {
        if (lng == 0 && lat == 0) {
            return false;
        }

        if (lng < -180 || lng > 180) {
            return false;
        }

        if (lat < -90 || lat > 90) {
            return false;
        }

        return true;
    }

}
