/*
 * Shows a shop and the user as overlay marker views on an AMap map, finds walking and driving
 * routes between them and passes each route's point list and summed step duration to a
 * RouteResultCallback. The constructor fills userLocation only when the address service returns a
 * non-empty geohash string. setupMap must run before any method that touches mapView. Touches and
 * camera changes arrive through MapGestureForwarder, and each one re-projects both coordinates so
 * the marker views track the map. planRoutes fetches both routes off the main thread without
 * drawing, while planRouteByMode starts one asynchronous search whose listener callback draws the
 * route.
 */
package me.ele.booking.ui.map;

import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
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
import me.ele.base.LifecycleUtils;
import me.ele.base.ServiceLocator;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.GeoHashUtil;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.map.MapStyleLoader;
import me.ele.component.widget.util.AvatarIconPicker;
import me.ele.router.Request2;
import me.ele.service.account.AccountBridge;
import me.ele.service.address.AddressService;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * One object receives marker clicks, map load, touch and route-search results, and the camera
 * events that MapGestureForwarder passes on, so all of them share the same locations, markers and
 * callback.
 */
public class RoutePlanMapPresenter implements
        View.OnClickListener,
        AMap.OnMapLoadedListener,
        AMap.OnMapTouchListener,
        RouteSearch.OnRouteSearchListener,
        MapGestureForwarder.MapEventCallback {

    /**
     * Used only when there is no user location, to center the camera on the shop alone.
     */
    private static final int DEFAULT_ZOOM = 17;
    /**
     * Mode values for planRouteByMode; any value other than MODE_WALK runs a driving search.
     */
    public static final int MODE_WALK = 0;
    public static final int MODE_DRIVE = 1;

    /**
     * 56 dp converted to pixels; moveToBounds uses it as the lower bound for the first two padding
     * arguments and passes it directly as the last two.
     */
    private final int padding = ScreenUtil2.dpToPx(56.0F);
    private String shopId;

    private TextureMapView mapView;
    private RouteSearch routeSearch;

    private LatLng shopLocation;
    /**
     * Stays null when the address service gives an empty string; moveToBounds, refreshAnchors and
     * onClick each branch on that case.
     */
    private LatLng userLocation;
    protected MarkerView shopMarker;
    protected MarkerView userMarker;
    /**
     * Replaced on every planRoutes or planRouteByMode call, so results arriving later go to the
     * most recently supplied callback.
     */
    private RouteResultCallback routeCallback;
    protected AddressService locationService = BaseApplication.getInstance(AddressService.class);
    protected AccountBridge accountService = ServiceLocator.getAccountService();

    private MapGestureForwarder mapListener;

    public RoutePlanMapPresenter(double lat, double lng, String shopId) {
        shopLocation = new LatLng(lat, lng);
        this.shopId = shopId;
        // The forwarder calls back into this presenter, which turns every touch and camera event
        // into refreshAnchors.
        mapListener = new MapGestureForwarder(this);
        LifecycleUtils.watch(this);

        String coordinates = locationService.getCityCode();
        if (StringUtils2.isEmpty(coordinates)) {
            return;
        }
        // The decoded array is read as latitude at index 0 and longitude at index 1, matching the
        // LatLng constructor order.
        double[] locationArray = GeoHashUtil.decode(coordinates);
        userLocation = new LatLng(locationArray[0], locationArray[1]);

    }

    /**
     * mapView is assigned here, so resumeMap, drawPolyline, refreshAnchors and the route methods
     * all depend on this call coming first.
     */
    public void setupMap(FrameLayout root, TextureMapView mapView, Bundle savedInstanceState) {
        userMarker = (MarkerView) root.findViewById(R.id.user_maker);
        shopMarker = (MarkerView) root.findViewById(R.id.shop_marker);

        this.mapView = mapView;
        // The MapView lifecycle is started with the saved state before getMap is called below.
        mapView.onCreate(savedInstanceState);
        MapStyleLoader mapStyleLoader = new MapStyleLoader();
        mapStyleLoader.prepareStyleAsync();
        mapStyleLoader.applyStyle(mapView);
        shopMarker.setOnRouteActionListener(this);
        // Any exception during map setup is logged to Crashlytics instead of thrown, which can
        // leave the map without listeners or an initial camera.
        try {
            AMap map = mapView.getMap();
            configureMap(map);
            map.setOnMapTouchListener(mapListener);
            map.setOnCameraChangeListener(mapListener);
            map.setOnMapTouchListener(mapListener);
            map.setAMapGestureListener(mapListener);
            // Before layout the marker widths can be 0, so moveToBounds then falls back to the
            // plain padding margin.
            moveToBounds(map);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public void renderMarkers(String shopName, String distance, String shopLogo, String businessCondition) {

        this.userMarker.render(MarkerView.TYPE_USER, R.drawable.bk_user_marker_frame, null, null);

        // With no avatar URL, an icon is picked from the user id instead.
        if (StringUtils2.isEmpty(accountService.getAvatarUrl())) {
            userMarker.renderIcon(AvatarIconPicker.pickAvatarIcon(accountService.getUserId()));
        } else {
            userMarker.renderIcon(accountService.getAvatarUrl());
        }

        // The span starts at distance.length(), so only the businessCondition text gets the
        // #cc000000 colour; with distance "1.2km" and condition " open" it covers indices 5 to 10.
        SpannableStringBuilder daf = new SpannableStringBuilder(distance + businessCondition);
        daf.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor("#cc000000")), distance.length(), daf.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        shopMarker.render(MarkerView.TYPE_SHOP, R.drawable.bk_merchant_marker_frame, shopName, daf);
        shopMarker.renderIcon(shopLogo);
    }


    /**
     * Both searches use the blocking calculate methods, so they run on the computation scheduler
     * and the results are observed on the main thread; the shared routeSearch is created lazily
     * and reused by planRouteByMode.
     */
    public void planRoutes(@NonNull RouteResultCallback callback) {
        this.routeCallback = callback;
        Observable.create(new Observable.OnSubscribe<Pair<WalkRouteResult, DriveRouteResult>>() {
            @Override
            public void call(Subscriber<? super Pair<WalkRouteResult, DriveRouteResult>> subscriber) {
                if (routeSearch == null) {
                    routeSearch = new RouteSearch(mapView.getContext());
                }
                LatLonPoint startPoint = new LatLonPoint(userLocation.latitude, userLocation.longitude);
                LatLonPoint endPoint = new LatLonPoint(shopLocation.latitude, shopLocation.longitude);
                RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
                RouteSearch.WalkRouteQuery walkRouteQuery = new RouteSearch.WalkRouteQuery(fromAndTo);
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, null);

                try {
                    // The drive search runs first; an AMapException from either search sends the
                    // whole emission to onError, so no partial result is reported.
                    DriveRouteResult driveResult = routeSearch.calculateDriveRoute(query);
                    WalkRouteResult walkResult = routeSearch.calculateWalkRoute(walkRouteQuery);
                    // emits both results without touching the map
                    subscriber.onNext(new Pair<>(walkResult, driveResult));
                    subscriber.onCompleted();
                } catch (AMapException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<WalkRouteResult, DriveRouteResult>>() {
                    @Override
                    public void call(Pair<WalkRouteResult, DriveRouteResult> resultPair) {

                        final AMap map = mapView.getMap();
                        if (map == null) {
                            routeCallback.onRouteError();
                            return;
                        }
                        // The camera refit is delayed by 1000 ms after the results arrive, and it
                        // runs even when every route turns out empty.
                        MainHandler2.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                moveToBounds(map);
                            }
                        }, 1000);

                        // A null or empty result becomes null here, which picks the branch below:
                        // both routes, walk only, drive only, or an error.
                        Pair<List<LatLng>, Float> drive = resultPair.second != null ? buildDrivePath(map, resultPair.second) : null;
                        Pair<List<LatLng>, Float> walk = resultPair.first != null ? buildWalkPath(map, resultPair.first) : null;

                        if (drive != null && walk != null) {
                            routeCallback.onRoutesLoaded(walk, drive);
                        } else if (walk != null) {
                            routeCallback.onWalkRouteLoaded(walk);
                        } else if (drive != null) {
                            routeCallback.onCarRouteLoaded(drive);
                        } else {
                            routeCallback.onRouteError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        routeCallback.onRouteError();
                    }
                });
    }

    /**
     * Registers this presenter as the search listener each time, so the outcome comes back through
     * onWalkRouteSearched or onDriveRouteSearched on this object.
     */
    public void planRouteByMode(int mode, @NonNull RouteResultCallback callback) {
        this.routeCallback = callback;
        if (routeSearch == null) {
            routeSearch = new RouteSearch(mapView.getContext());
        }
        routeSearch.setRouteSearchListener(this);
        LatLonPoint startPoint = new LatLonPoint(userLocation.latitude, userLocation.longitude);
        LatLonPoint endPoint = new LatLonPoint(shopLocation.latitude, shopLocation.longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        if (mode == MODE_WALK) {
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
            routeSearch.calculateWalkRouteAsyn(query);
        } else {
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, null);
            routeSearch.calculateDriveRouteAsyn(query);
        }

    }

    /**
     * Turns off tilt, rotation and the on-map controls while keeping scroll and zoom gestures, and
     * switches on custom map styling.
     */
    private void configureMap(@NonNull AMap map) {
        // setup ui settings
        UiSettings settings = map.getUiSettings();
        settings.setTiltGesturesEnabled(false);
        settings.setCompassEnabled(false);
        settings.setMyLocationButtonEnabled(false);
        settings.setScaleControlsEnabled(false);
        settings.setScrollGesturesEnabled(true);
        settings.setZoomControlsEnabled(false);
        settings.setZoomGesturesEnabled(true);
        settings.setRotateGesturesEnabled(false);
        settings.setLogoPosition(0);
        map.setMapCustomEnable(true);

    }

    /**
     * Without a user location it hides the user marker and centers on the shop at DEFAULT_ZOOM.
     * Otherwise it fits both points. For example, marker widths of 200 and 160 px with padding 168
     * give markerSize 100 and markerMargin 168.
     */
    private void moveToBounds(@NonNull AMap map) {
        if (userLocation == null) {
            userMarker.setVisibility(View.GONE);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(shopLocation, DEFAULT_ZOOM));
        } else {
            int markerSize = (int) Math.max(userMarker.getWidth() / 2f, shopMarker.getWidth() / 2f);
            final int markerMargin = Math.max(markerSize, padding);
            LatLngBounds bounds = new LatLngBounds.Builder().include(shopLocation).include(userLocation).build();
            Pair<Float, LatLng> result = map.calculateZoomToSpanLevel(markerMargin, markerMargin, padding, padding,
                    bounds.northeast, bounds.southwest);
            // Animates over 300 ms to the center and zoom that calculateZoomToSpanLevel returned.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(result.second, result.first), 300, null);
        }

    }

    //---------------------------Anchor Refresh-------------------------

    private void refreshAnchors() {
        // Projects the shop and user coordinates to screen pixels so the overlay marker views stay
        // over them after each touch or camera move.
        AMap map = mapView.getMap();
        Projection projection = map.getProjection();

        Point point = projection.toScreenLocation(shopLocation);
        shopMarker.setAnchorPoint(point);

        if (userLocation != null) {
            Point userPoint = projection.toScreenLocation(userLocation);
            userMarker.setAnchorPoint(userPoint);
        }
    }

    /**
     * These forward the host's lifecycle calls to the TextureMapView, which needs its matching
     * resume, pause, destroy and save-state calls.
     */
    public void resumeMap() {
        mapView.onResume();
    }

    protected void pauseMap() {
        mapView.onPause();
    }

    protected void destroyMap() {
        mapView.onDestroy();
    }

    protected void saveMapState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        refreshAnchors();
    }

    @Override
    public void onCameraChanged(CameraPosition cameraPosition) {
        refreshAnchors();
    }

    @Override
    public void onCameraChangeFinished(CameraPosition cameraPosition) {
        refreshAnchors();
    }

    @Override
    public void onMapStable2() {
        refreshAnchors();
    }

    @Override
    public void onMapLoaded() {
        // Re-anchors once the map has loaded, then refits the camera now that projection and
        // marker sizes are available.
        refreshAnchors();
        AMap map = mapView.getMap();
        if (map != null) {
            moveToBounds(map);
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int resultCode) {
        // A non-success result code reports an error and skips drawing and the camera refit.
        if (resultCode != AMapException.CODE_AMAP_SUCCESS) {
            routeCallback.onRouteError();
            return;
        }
        final AMap map = mapView.getMap();
        if (map == null) {
            routeCallback.onRouteError();
            return;
        }
        // On success the route is reported and drawn, and the camera is refit whether or not a
        // path was built.
        Pair<List<LatLng>, Float> result = buildDrivePath(map, driveRouteResult);
        if (result != null) {
            routeCallback.onCarRouteLoaded(result);
            drawPolyline(result.first);
        } else {
            routeCallback.onRouteError();
        }
        moveToBounds(map);
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int resultCode) {
        if (resultCode != AMapException.CODE_AMAP_SUCCESS) {
            routeCallback.onRouteError();
            return;
        }
        final AMap map = mapView.getMap();
        if (map == null) {
            routeCallback.onRouteError();
            return;
        }
        Pair<List<LatLng>, Float> result = buildWalkPath(map, walkRouteResult);
        if (result != null) {
            routeCallback.onWalkRouteLoaded(result);
            drawPolyline(result.first);
        } else {
            routeCallback.onRouteError();
        }
        moveToBounds(map);
    }

    /**
     * Joins the polyline points of every step of every path into one list and adds up the step
     * durations. For example, steps with 3 and 2 points and durations 60 and 40 give 7 points in
     * all, after the two ends are added, and a duration of 100.
     */
    private Pair<List<LatLng>, Float> buildDrivePath(@NonNull AMap map, DriveRouteResult driveRouteResult) {
        if (driveRouteResult == null) return null;
        Projection projection = map.getProjection();
        // Without a projection no path is built, so the caller reports an error.
        if (projection == null) {
            return null;
        }

        float duration = 0;
        List<LatLng> latLngList = new ArrayList<>();
        for (DrivePath drivePath : driveRouteResult.getPaths()) {
            for (DriveStep step : drivePath.getSteps()) {
                duration += step.getDuration();
                for (LatLonPoint point : step.getPolyline()) {
                    LatLng pathPoint = new LatLng(point.getLatitude(), point.getLongitude());
                    latLngList.add(pathPoint);
                }
            }
        }
        // An empty route returns null. Otherwise the user and shop coordinates are added at the
        // ends, so the drawn line runs from marker to marker.
        if (latLngList.isEmpty()) return null;
        latLngList.add(0, userLocation);
        latLngList.add(shopLocation);
        return new Pair<>(latLngList, duration);
    }

    /**
     * Builds the walking path the same way as buildDrivePath, adding walk-step durations and
     * joining the step polylines between the user and shop coordinates.
     */
    private Pair<List<LatLng>, Float> buildWalkPath(@NonNull AMap map, WalkRouteResult walkRouteResult) {
        if (walkRouteResult == null) return null;

        Projection projection = map.getProjection();
        if (projection == null) {
            return null;
        }

        float duration = 0;
        List<LatLng> latLngList = new ArrayList<>();
        for (WalkPath walkPath : walkRouteResult.getPaths()) {
            for (WalkStep walkStep : walkPath.getSteps()) {
                List<LatLonPoint> stepPoints = walkStep.getPolyline();
                duration += walkStep.getDuration();
                for (LatLonPoint point : stepPoints) {
                    LatLng pathPoint = new LatLng(point.getLatitude(), point.getLongitude());
                    latLngList.add(pathPoint);
                }
            }
        }
        if (latLngList.isEmpty()) return null;
        latLngList.add(0, userLocation);
        latLngList.add(shopLocation);

        return new Pair<>(latLngList, duration);
    }

    public void drawPolyline(List<LatLng> latLngList) {
        AMap map = mapView.getMap();
        if (map == null) return;
        // Clearing the map first removes any earlier route, so only one polyline is shown at a
        // time.
        map.clear();
        final int strokeColor = ResourceUtil.getColor(R.color.design_brand_color);
        // The brand colour is drawn at width 10 along every point, including the two added
        // endpoints.
        map.addPolyline(new PolylineOptions()
                .addAll(latLngList)
                .width(10)
                .color(strokeColor));
    }

    /**
     * Sends the coordinates as "longitude,latitude" strings; the start is an empty string when the
     * user location is unknown.
     */
    @Override
    public void onClick(View view) {
        String daf = "";
        if (userLocation != null) {
            daf = userLocation.longitude + "," + userLocation.latitude;
        }
        String delivery = shopLocation.longitude + "," + shopLocation.latitude;

        Request2.builder(view.getContext(), "eleme://third_party_maps")
                .param("start", daf)
                .param("dest", delivery)
                .param("come_from", 1)
                .param("shop_id", shopId)
                .getOptions();
    }

    /**
     * Bus and ride results are ignored, since this class only starts walking and driving searches.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int resultCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int resultCode) {

    }

}
