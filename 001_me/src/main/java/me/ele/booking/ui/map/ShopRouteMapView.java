/*
 * Shows the walking or driving route between the user's saved location and a shop on an AMap
 * TextureMapView, with two MarkerView overlays pinned to their coordinates. initMapView must run
 * first, because it stores the map view and the markers that the other methods read. requestRoute
 * queries both routes off the main thread and passes point lists to the RouteCallback without
 * drawing them. searchRoute runs one asynchronous query whose result arrives in
 * onWalkRouteSearched or onDriveRouteSearched and is drawn. Both paths share routeSearch, the
 * callback field and userLatLng, which stays null when no address is stored, and every touch or
 * camera event re-projects the markers.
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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.crashlytics.android.Crashlytics;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.base.ObjectWatcherUtils;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.LocationUtils;
import me.ele.router.UriRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;
import me.ele.component.map.MapStyleManager2;
import me.ele.component.widget.avatar.IconUrlHelper;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Serves as the shop marker's route action listener, the route search listener and the gesture
 * adapter's callback, so one instance receives all map, click and search events.
 */
public class ShopRouteMapView
        implements View.OnClickListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener, RouteSearch.OnRouteSearchListener, MapEventAdapter.MapEventCallback {

    /**
     * Checked at the top of every method; when it is set and supports the method's key, the whole
     * call is handed to it and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Mode values for searchRoute; only MODE_WALK is tested there, so MODE_DRIVE and any other
     * number run a drive query.
     */
    public static final int MODE_WALK = 0;

    public static final int MODE_DRIVE = 1;

    /**
     * Used only when the user position is unknown and the camera centres on the shop alone.
     */
    private static final int ZOOM_LEVEL = 17;
    /**
     * The markers are plain views from the host layout drawn over the map, not map overlays, so
     * their screen position must be set by hand through setAnchorPoint.
     */
    protected MarkerView userMarker;
    protected MarkerView shopMarker;
    /**
     * Supplies the address text that the constructor decodes into userLatLng.
     */
    protected AddressManager locationStore = BaseApplication.getInstance(AddressManager.class);
    protected AccountFacade accountService = ServiceLocator.getAccountService();
    private TextureMapView mapView;
    /**
     * Created lazily on the first query from the map view's context and then reused by both the
     * blocking and the asynchronous query paths.
     */
    private RouteSearch routeSearch;
    /**
     * Replaced by every requestRoute or searchRoute call and read only when a result arrives, so a
     * late result from an earlier request goes to the newest callback.
     */
    private RouteCallback callback;
    /**
     * 56dp converted to pixels, the minimum inset around both points when fitting the camera; at a
     * density of 3 this is 168 px.
     */
    private final int padding = ScreenUtils2.dp2px(56.0F);
    /**
     * Null when no address text is stored; fitMapToRoute, updateMarkerAnchors and onClick branch
     * on that case.
     */
    private LatLng userLatLng;
    private LatLng shopLatLng;
    private String shopId;
    /**
     * Built around this instance and registered on the map in initMapView as its touch, camera and
     * gesture listener.
     */
    private MapEventAdapter gestureHandler;

    static {
        ReportUtil.addClassCallTime(1477620653);
        ReportUtil.addClassCallTime(-1149923422);
        ReportUtil.addClassCallTime(-251230887);
        ReportUtil.addClassCallTime(-763748566);
        ReportUtil.addClassCallTime(1631307511);
        ReportUtil.addClassCallTime(-1201612728);
    }

    /**
     * The shop position is fixed here; the user position is the stored address text decoded as a
     * geohash into a latitude and longitude pair.
     */
    public ShopRouteMapView(double shopLat, double shopLng, String shopId) {
        this.shopLatLng = new LatLng(shopLat, shopLng);
        this.shopId = shopId;
        gestureHandler = new MapEventAdapter(this);
        ObjectWatcherUtils.watchObject(this);

        String shortAddr = locationStore.getAddressText();
        // An empty address returns early and leaves userLatLng null, which later makes the map
        // show only the shop.
        if (StringUtils2.isEmpty(shortAddr)) {
            return;
        }

        double[] latlng = LocationUtils.decodeGeoHash(shortAddr);
        userLatLng = new LatLng(latlng[0], latlng[1]);
    }

    /**
     * Must run before any other method, since it sets mapView, userMarker and shopMarker.
     */
    public void initMapView(FrameLayout viewGroup, TextureMapView mapView, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21049")) {
            change.ipc$dispatch("21049", new Object[]{this, viewGroup, mapView, savedInstanceState});
            return;
        }

        userMarker = viewGroup.findViewById(R.id.user_maker);
        shopMarker = viewGroup.findViewById(R.id.shop_marker);

        this.mapView = mapView;
        // onCreate has to come before getMap and before the style is applied, so the map is ready
        // for the setup below.
        mapView.onCreate(savedInstanceState);
        // 设置定制化地图
        MapStyleManager2 mapStyleManager = new MapStyleManager2();
        mapStyleManager.prepareStyle();
        mapStyleManager.applyStyle(mapView);

        // A tap on the shop marker's route action reaches onClick, which opens the third-party
        // maps page.
        shopMarker.setOnRouteActionListener(this);

        // Any exception during map setup is logged to Crashlytics instead of thrown, so some
        // listeners may stay unregistered while the screen keeps running.
        try {
            AMap map = mapView.getMap();
            configUiSettings(map);
            map.setOnMapTouchListener(gestureHandler);
            map.setOnCameraChangeListener(gestureHandler);
            map.setOnMapTouchListener(gestureHandler);
            map.setAMapGestureListener(gestureHandler);

            // At this point the marker widths may still be 0; if so, the padding falls back to the
            // 56dp minimum.
            fitMapToRoute(map);

        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public void renderMarkers(String shopName, String deliveryTime, String shopIcon, String flavor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21101")) {
            change.ipc$dispatch("21101", new Object[]{this, shopName, deliveryTime, shopIcon, flavor});
            return;
        }

        // The user marker shows the account avatar, or, when that URL is empty, an icon URL built
        // from the nickname.
        userMarker.render(MarkerView.TYPE_USER, R.drawable.bk_user_marker_frame, null, null);
        if (StringUtils2.isEmpty(accountService.getAvatarUrl())) {
            String url = IconUrlHelper.getIconUrl(accountService.getNickname());
            userMarker.renderIcon(url);
        } else {
            userMarker.renderIcon(accountService.getAvatarUrl());
        }

        // Only the flavor part gets the dark colour: with deliveryTime "30 min" (6 chars), the
        // span runs from index 6 to the end of the combined text.
        SpannableStringBuilder builder = new SpannableStringBuilder(deliveryTime + flavor);
        builder.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor("#cc000000")), deliveryTime.length(), builder.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        shopMarker.render(MarkerView.TYPE_SHOP, R.drawable.bk_merchant_marker_frame, shopName, builder);
        shopMarker.renderIcon(shopIcon);
    }

    /**
     * Runs a walk and a drive search together and reports through one of the four callback
     * methods; it does not draw any polyline itself.
     */
    public void requestRoute(@NonNull final RouteCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21111")) {
            change.ipc$dispatch("21111", new Object[]{this, callback});
            return;
        }

        this.callback = callback;

        // Emits a single (walk, drive) pair; subscribeOn moves the blocking searches to the
        // computation scheduler, and observeOn brings the result back to the main thread for map
        // and callback work.
        Observable.create(new Observable.OnSubscribe<Pair<WalkRouteResult, DriveRouteResult>>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1640726276);
                ReportUtil.addClassCallTime(-1289798093);
            }

            @Override
            public void call(Subscriber<? super Pair<WalkRouteResult, DriveRouteResult>> subscriber) {
                queryRoutes(subscriber);
            }

            public void queryRoutes(Subscriber<? super Pair<WalkRouteResult, DriveRouteResult>> subscriber) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "22254")) {
                    change.ipc$dispatch("22254", new Object[]{this, subscriber});
                    return;
                }

                // Needs mapView from initMapView for the context, and runs on the computation
                // thread.
                if (routeSearch == null) {
                    routeSearch = new RouteSearch(mapView.getContext());
                }

                final LatLonPoint startPoint = new LatLonPoint(userLatLng.latitude, userLatLng.longitude);
                final LatLonPoint endPoint = new LatLonPoint(shopLatLng.latitude, shopLatLng.longitude);
                RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
                RouteSearch.WalkRouteQuery walkRouteQuery = new RouteSearch.WalkRouteQuery(fromAndTo);
                RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, null);
                try {
                    // Both calls block; the drive search runs first, and an AMapException from
                    // either sends onError, so both results are lost.
                    DriveRouteResult driveRouteResult = routeSearch.calculateDriveRoute(driveRouteQuery);
                    WalkRouteResult walkRouteResult = routeSearch.calculateWalkRoute(walkRouteQuery);
                    subscriber.onNext(new Pair<>(walkRouteResult, driveRouteResult));
                    subscriber.onCompleted();
                } catch (AMapException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Pair<WalkRouteResult, DriveRouteResult>>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1640726278);
                ReportUtil.addClassCallTime(1646208670);
            }

            @Override
            public void call(Pair<WalkRouteResult, DriveRouteResult> data) {
                onRoutesReady(data);
            }

            public void onRoutesReady(Pair<WalkRouteResult, DriveRouteResult> data) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23672")) {
                    change.ipc$dispatch("23672", new Object[]{this, data});
                    return;
                }

                // Runs on the main thread; without a map it reports failure and ignores the
                // results.
                final AMap map = mapView.getMap();
                if (map == null) {
                    ShopRouteMapView.this.callback.onRouteFailed();
                    return;
                }
                // The camera refit is posted 1000 ms later instead of being run now.
                MainHandler.handler.postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-484954361);
                        ReportUtil.addClassCallTime(-1390502639);
                    }

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "23657")) {
                            change.ipc$dispatch("23657", new Object[]{this});
                            return;
                        }

                        fitMapToRoute(map);
                    }
                }, 1000L);

                // Each builder returns null for a null result, a missing projection or a route
                // with no points, and the four-way choice below is made on those nulls.
                Pair<List<LatLng>, Float> drivePath = buildDrivePolyline(map, data.second);
                Pair<List<LatLng>, Float> walkPath = buildWalkPolyline(map, data.first);

                // With both routes present, onRoutesFound takes the walk data first and the drive
                // data second.
                if (drivePath != null && walkPath != null) {
                    ShopRouteMapView.this.callback.onRoutesFound(walkPath, drivePath);
                } else if (walkPath != null) {
                    ShopRouteMapView.this.callback.onWalkRouteFound(walkPath);
                } else if (drivePath != null) {
                    ShopRouteMapView.this.callback.onDriveRouteFound(drivePath);
                } else {
                    ShopRouteMapView.this.callback.onRouteFailed();
                }
            }
        }, new Action1<Throwable>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1640726277);
                ReportUtil.addClassCallTime(1646208670);
            }

            @Override
            public void call(Throwable throwable) {
                onQueryFailed(throwable);
            }

            public void onQueryFailed(Throwable throwable) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23647")) {
                    change.ipc$dispatch("23647", new Object[]{this, throwable});
                    return;
                }

                // Any error from the query chain ends here as a plain failure, and the throwable
                // is not passed on.
                ShopRouteMapView.this.callback.onRouteFailed();
            }
        });
    }

    /**
     * @param mode MODE_WALK 为步行，其他为驾车
     */
    public void searchRoute(int mode, @NonNull RouteCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21113")) {
            change.ipc$dispatch("21113", new Object[]{this, mode, callback});
            return;
        }

        // Overwrites the callback of any earlier request still in flight.
        this.callback = callback;

        if (routeSearch == null) {
            routeSearch = new RouteSearch(mapView.getContext());
        }
        // Set on every call, so the asynchronous result comes back to onWalkRouteSearched or
        // onDriveRouteSearched on this instance.
        routeSearch.setRouteSearchListener(this);

        final LatLonPoint startPoint = new LatLonPoint(userLatLng.latitude, userLatLng.longitude);
        final LatLonPoint endPoint = new LatLonPoint(shopLatLng.latitude, shopLatLng.longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);

        if (mode == MODE_WALK) {
            RouteSearch.WalkRouteQuery walkRouteQuery = new RouteSearch.WalkRouteQuery(fromAndTo);
            // Returns at once; the camera and the drawing change only when the listener fires.
            routeSearch.calculateWalkRouteAsyn(walkRouteQuery);
        } else {
            RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, null);
            routeSearch.calculateDriveRouteAsyn(driveRouteQuery);
        }
    }

    /**
     * Leaves only panning and pinch zoom active; tilt, rotation, compass, scale bar, zoom buttons
     * and the my-location button are off, and the logo sits bottom-left.
     */
    private void configUiSettings(@NonNull AMap map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21040")) {
            change.ipc$dispatch("21040", new Object[]{this, map});
            return;
        }

        final UiSettings uiSettings = map.getUiSettings();
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        // Turns on custom styling for the map that initMapView styles with MapStyleManager2.
        map.setMapCustomEnable(true);
    }

    private void fitMapToRoute(@NonNull AMap map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21043")) {
            change.ipc$dispatch("21043", new Object[]{this, map});
            return;
        }

        // Without a user position, the user marker is hidden and the camera jumps to the shop at
        // ZOOM_LEVEL with no animation.
        if (userLatLng == null) {
            userMarker.setVisibility(View.GONE);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(shopLatLng, ZOOM_LEVEL));
        } else {
            final int userWidth = userMarker.getWidth();
            final int shopWidth = shopMarker.getWidth();
            // Half the wider marker keeps both markers fully inside the view: widths of 120 and
            // 200 px give 100, and max(100, 168) gives 168 at a density of 3.
            final int max = (int) Math.max(userWidth / 2.0f, shopWidth / 2.0f);
            final int padding = Math.max(max, this.padding);

            final LatLngBounds latLngBounds = new LatLngBounds.Builder().include(shopLatLng).include(userLatLng).build();
            // The first two padding arguments use the marker-derived value, the last two the fixed
            // 56dp base; the result is a zoom level and a centre point.
            Pair<Float, LatLng> latLngLatLngPair = map.calculateZoomToSpanLevel(padding, padding, this.padding, this.padding, latLngBounds.northeast, latLngBounds.southwest);
            // Animates over 300 ms to the computed centre and zoom.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLngLatLngPair.second, latLngLatLngPair.first), 300, null);
        }
    }

    /**
     * Converts each coordinate to a screen point with the current projection and moves the overlay
     * view there, so it has to run after every camera change; the user marker is skipped when its
     * position is unknown.
     */
    private void updateMarkerAnchors() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21208")) {
            change.ipc$dispatch("21208", new Object[]{this});
            return;
        }

        Projection projection = mapView.getMap().getProjection();
        Point point = projection.toScreenLocation(shopLatLng);
        shopMarker.setAnchorPoint(point);
        if (userLatLng != null) {
            point = projection.toScreenLocation(userLatLng);
            userMarker.setAnchorPoint(point);
        }
    }

    /**
     * Passes the host's lifecycle on to the TextureMapView; like pauseMap, destroyMap and
     * saveMapState, it needs mapView set by initMapView.
     */
    public void resumeMap() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21085")) {
            change.ipc$dispatch("21085", new Object[]{this});
            return;
        }

        mapView.onResume();
    }

    protected void pauseMap() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21083")) {
            change.ipc$dispatch("21083", new Object[]{this});
            return;
        }

        mapView.onPause();
    }

    protected void destroyMap() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21062")) {
            change.ipc$dispatch("21062", new Object[]{this});
            return;
        }

        mapView.onDestroy();
    }

    protected void saveMapState(Bundle outState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21090")) {
            change.ipc$dispatch("21090", new Object[]{this, outState});
            return;
        }

        mapView.onSaveInstanceState(outState);
    }

    /**
     * Touch, camera movement, camera finish and map-stable events all re-anchor the markers, so
     * the overlay views follow the map during and after gestures.
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21093")) {
            change.ipc$dispatch("21093", new Object[]{this, motionEvent});
            return;
        }

        updateMarkerAnchors();
    }

    @Override
    public void onCameraChanged(CameraPosition cameraPosition) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21045")) {
            change.ipc$dispatch("21045", new Object[]{this, cameraPosition});
            return;
        }

        updateMarkerAnchors();
    }

    @Override
    public void onCameraChangeFinished(CameraPosition cameraPosition) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21047")) {
            change.ipc$dispatch("21047", new Object[]{this, cameraPosition});
            return;
        }

        updateMarkerAnchors();
    }

    @Override
    public void onMapStable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21081")) {
            change.ipc$dispatch("21081", new Object[]{this});
            return;
        }

        updateMarkerAnchors();
    }

    @Override
    public void onMapLoaded() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21078")) {
            change.ipc$dispatch("21078", new Object[]{this});
            return;
        }

        // Re-anchors first, then refits the camera to the shop and the user once the map has
        // loaded, if a map exists.
        updateMarkerAnchors();
        AMap map = mapView.getMap();
        if (map != null) {
            fitMapToRoute(map);
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21068")) {
            change.ipc$dispatch("21068", new Object[]{this, driveRouteResult, errCode});
            return;
        }

        // An error code or a missing map reports failure and returns without a camera refit.
        if (errCode != AMapException.CODE_AMAP_SUCCESS) {
            callback.onRouteFailed();
            return;
        }
        AMap map = mapView.getMap();
        if (map == null) {
            callback.onRouteFailed();
            return;
        }
        Pair<List<LatLng>, Float> path = buildDrivePolyline(map, driveRouteResult);
        // The callback gets the points before the line is drawn; drawRoute clears the map first.
        if (path != null) {
            callback.onDriveRouteFound(path);
            drawRoute(path.first);
        } else {
            callback.onRouteFailed();
        }

        // The refit runs after a found route and after an empty one, but not after the early
        // returns above.
        fitMapToRoute(map);
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21096")) {
            change.ipc$dispatch("21096", new Object[]{this, walkRouteResult, errCode});
            return;
        }

        if (errCode != AMapException.CODE_AMAP_SUCCESS) {
            callback.onRouteFailed();
            return;
        }
        AMap map = mapView.getMap();
        if (map == null) {
            callback.onRouteFailed();
            return;
        }
        Pair<List<LatLng>, Float> path = buildWalkPolyline(map, walkRouteResult);
        if (path != null) {
            callback.onWalkRouteFound(path);
            drawRoute(path.first);
        } else {
            callback.onRouteFailed();
        }

        fitMapToRoute(map);
    }

    /**
     * Joins the polylines of every step of every returned path into one list and adds up the step
     * durations.
     */
    private Pair<List<LatLng>, Float> buildDrivePolyline(@NonNull AMap map, DriveRouteResult driveRouteResult) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21032")) {
            return (Pair) change.ipc$dispatch("21032", new Object[]{this, map, driveRouteResult});
        }

        // A null result or a map with no projection yet counts as no route.
        if (driveRouteResult == null) {
            return null;
        }
        Projection projection = map.getProjection();
        if (projection == null) {
            return null;
        }

        float duration = 0;
        List<LatLng> points = new ArrayList<>();
        for (DrivePath path : driveRouteResult.getPaths()) {
            for (DriveStep drivePathStep : path.getSteps()) {
                duration += drivePathStep.getDuration();
                List<LatLonPoint> polylinePoints = drivePathStep.getPolyline();
                for (LatLonPoint point : polylinePoints) {
                    LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
                    points.add(latLng);
                }
            }
        }
        // A result whose steps give no points is treated as no route, even when their durations
        // were added.
        if (points.isEmpty()) {
            return null;
        }

        // Frames the route with the end points: two steps of 3 and 2 points lasting 60 and 45 give
        // 7 points, from user to shop, and a duration of 105.
        points.add(0, userLatLng);
        points.add(shopLatLng);
        return new Pair<>(points, duration);
    }

    /**
     * Same join and sum as buildDrivePolyline, applied to the walk paths.
     */
    private Pair<List<LatLng>, Float> buildWalkPolyline(@NonNull AMap map, WalkRouteResult routeResult) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21038")) {
            return (Pair) change.ipc$dispatch("21038", new Object[]{this, map, routeResult});
        }

        if (routeResult == null) {
            return null;
        }
        Projection projection = map.getProjection();
        if (projection == null) {
            return null;
        }

        float duration = 0;
        List<LatLng> points = new ArrayList<>();
        for (WalkPath path : routeResult.getPaths()) {
            for (WalkStep drivePathStep : path.getSteps()) {
                List<LatLonPoint> polylinePoints = drivePathStep.getPolyline();
                duration += drivePathStep.getDuration();
                for (LatLonPoint point : polylinePoints) {
                    LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
                    points.add(latLng);
                }
            }
        }
        // No points at all means no walk route, and the caller receives null.
        if (points.isEmpty()) {
            return null;
        }
        // The user position goes in front and the shop at the end, so the line connects both
        // markers.
        points.add(0, userLatLng);
        points.add(shopLatLng);
        return new Pair<>(points, duration);
    }


    // 画线
    public void drawRoute(List<LatLng> points) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21106")) {
            change.ipc$dispatch("21106", new Object[]{this, points});
            return;
        }

        AMap map = mapView.getMap();
        if (map == null) {
            return;
        }
        // Removes every earlier overlay, so only the latest route line stays on the map.
        map.clear();
        int color = ResourceUtil.getColor(R.color.design_brand_color);
        // Draws a 10-pixel line in the brand colour through the points in list order.
        map.addPolyline(new PolylineOptions()
                .addAll(points)
                .width(10)
                .color(color));
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21048")) {
            change.ipc$dispatch("21048", new Object[]{this, v});
            return;
        }

        // The start stays empty when the user position is unknown, and the destination is always
        // the shop.
        String startHint = "";
        if (userLatLng != null) {
            // Written longitude first, for example "121.47,31.23", not in LatLng order.
            startHint = userLatLng.longitude + "," + userLatLng.latitude;
        }
        String endHint = shopLatLng.longitude + "," + shopLatLng.latitude;
        // Opens the app's third_party_maps route with start, dest, come_from 1 and the shop id.
        UriRequest.builder(v.getContext(), "eleme://third_party_maps").put("start", startHint).put("dest", endHint).put("come_from", 1).put("shop_id", shopId).open();
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21044")) {
            change.ipc$dispatch("21044", new Object[]{this, busRouteResult, i});
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21087")) {
            change.ipc$dispatch("21087", new Object[]{this, rideRouteResult, i});
        }
    }

}
