/*
 * Drives the order-detail map. It takes a map view from a pool, frames the camera around the shop,
 * rider and destination points of the rider's track, and polls the order status every 15 seconds
 * so it can redraw. bindOrder supplies the first data and starts polling, and each poll result
 * goes through updateOrder into drawTrack and fitTrackToMap. Touch, camera and bottom-sheet
 * callbacks move the map with the sheet and tell the visibility listener when the user drags the
 * map. setupMap has to run first, because it creates the map view and marker presenter that most
 * later calls dereference; destroy releases them.
 */
package me.ele.order.ui.detail.map;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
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
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.base.EventBusManager;
import me.ele.base.ObjectWatcherUtils;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewHelper;
import me.ele.component.map.MapStyleManager2;
import me.ele.jvsabtest.JarvisTools;
import me.ele.order.biz.ErrorToastCallback;
import me.ele.order.biz.OrderApi;
import me.ele.order.biz.exception.OrderBizException;
import me.ele.order.biz.model.BatchOrderInfo;
import me.ele.order.biz.model.OrderStatusInfo2;
import me.ele.order.biz.model.RiderInfo;
import me.ele.order.biz.model.WeatherInfo;
import me.ele.order.event.EventModelHolder;
import me.ele.order.event.OrderEventWrapper;
import me.ele.order.ui.detail.behavior.TwoStagesBottomSheetBehavior;
import me.ele.order.ui.detail.dialog.OrderTimelineDialog;
import me.ele.order.utils.OrderDetailLogger;

/**
 * One object serves as click handler, map-load listener, route-search listener, sheet callback and
 * gesture callback, so all of them share the fields below.
 */
public class OrderMapController implements View.OnClickListener, AMap.OnMapLoadedListener, RouteSearch.OnRouteSearchListener, TwoStagesBottomSheetBehavior.BottomSheetCallback, MapGestureHandler.MapCallback {

    private static final String TAG = OrderMapController.class.getSimpleName();

    /**
     * Delay between the end of one status poll and the start of the next (15 s).
     */
    private static final long refreshIntervalMs = 15000L;

    /**
     * Cleared in destroy; it is still used afterwards by route searches and the timeline dialog.
     */
    private Context context;
    private TextureMapView mapView;
    private MapStyleManager2 styleManager;
    private MapMarkerPresenter markerPresenter;
    private MapGestureHandler gestureListener;

    private View anchorView;
    /**
     * Navigation-bar plus status-bar height, reserved at the top when the camera fits the track.
     */
    private int topOffset;
    /**
     * Pixels kept clear at the bottom when fitting the camera. It starts from the constructor
     * estimate and is replaced by the anchor view's position unless manualPosition is set.
     */
    private int bottomPadding;
    /**
     * Reused buffer for getLocationInWindow, so no new array is allocated on each fit.
     */
    private int[] windowLocation = new int[2];
    private boolean manualPosition;

    @Inject
    protected OrderApi orderService;

    private String orderId;
    private String orderType;
    private BatchOrderInfo order;
    private RiderInfo distribution;
    private MapVisibilityListener callback;

    /**
     * Starts true, so poll callbacks are ignored until bindOrder has real rider data.
     */
    private boolean paused = true;
    private boolean touchMoving = false;
    /**
     * Set once per drag so callback.onShow fires only once. It is reset on ACTION_DOWN and in
     * redrawTrack.
     */
    private boolean moveReported = false;
    /**
     * Set by resume and consumed by the next upward slide, which re-fits the camera once.
     */
    private boolean resumed = false;
    /**
     * -1 means no baseline yet. The first slide below half offset records the sheet's top here.
     */
    private int slideStartY = -1;

    /**
     * Ends of the last walk-route query, kept so the async result can bracket the drawn line with
     * them.
     */
    private LatLng startPoint;
    private LatLng endPoint;

    public OrderMapController(Context context, String orderId, String orderType, int collapsedHeight) {
        this.orderId = orderId;
        this.orderType = orderType;

        this.context = context;
        styleManager = new MapStyleManager2();
        gestureListener = new MapGestureHandler(this);

        ObjectWatcherUtils.watchObject(this);

        topOffset = ScreenUtils2.getNavigationBarHeight() + ScreenUtils2.getStatusBarHeight();
        // Estimate before the anchor view is measured, e.g. collapsedHeight 100 gives dp2px(295).
        bottomPadding = ScreenUtils2.dp2px(collapsedHeight + 15 + 180);
    }

    public void setOrderInfo(String orderId, String orderType) {
        this.orderId = orderId;
        this.orderType = orderType;
    }

    public void setupMap(ViewGroup root, Bundle savedInstanceState, String exception) {
        try {
            // Must come before the next two calls, which use the style manager and the marker
            // presenter it creates.
            createMapView(root, savedInstanceState, exception);
            this.styleManager.prepareStyle();
            markerPresenter.setInfoWindowClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Map<String, Object> conditions = new HashMap<>();
            conditions.put("isOnlyRefreshDistribution", "1");
            Map<String, Object> config = JarvisTools.activatedExprimentByCode("order_detail_auto_refresh", conditions);
            TLog.logd("base", TAG, "Javis get config distribution " + config.get("isOnlyRefreshDistribution"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createMapView(ViewGroup root, Bundle savedInstanceState, String exception) {
        try {
            // The exception argument is parsed into the initial camera target handed to
            // MapCameraHelper.setupMap.
            LatLng geohash = MapCameraHelper.parseLatLng(exception);
            TextureMapView mapView = MapViewPool.getInstance().createMapView(context);
            mapView.onCreate(savedInstanceState);
            this.mapView = mapView;

            FixedLocationLayout locationLayout = (FixedLocationLayout) root.findViewById(R.id.map_overlay_layer);
            // The presenter draws markers into the overlay layer found in root rather than on the
            // map itself.
            markerPresenter = new MapMarkerPresenter(locationLayout);

            try {
                AMap aMap = mapView.getMap();
                // The gesture handler receives touch, gesture and camera events and routes them
                // back here through MapCallback (onTouch2, onCameraChange2 and the like).
                aMap.setOnMapTouchListener(gestureListener);
                aMap.setAMapGestureListener(gestureListener);
                aMap.setOnCameraChangeListener(gestureListener);
                aMap.setOnMapLoadedListener(this);

                MapCameraHelper.setupMap(aMap, geohash);
            } catch (NullPointerException e) {
                Crashlytics.log("AMap is null while init map");
                Crashlytics.logException(e);
            }

            // Index 0 puts the map beneath root's other children, such as the overlay layer.
            root.addView(mapView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("ALL")
    public void bindOrder(BatchOrderInfo order) {
        if (order == null) {
            return;
        }

        try {
            // The order is stored even when it has no distribution, but then no track is drawn and
            // no polling starts.
            this.order = order;
            this.distribution = order.getDistribution();
            WeatherInfo weatherInfo = order.getWeather();
            if (distribution == null) {
                return;
            }
            // Clearing paused lets poll callbacks act; stopRefresh sets it again.
            paused = false;
            styleManager.applyStyle(mapView);

            if (weatherInfo != null) {
                markerPresenter.updateRiderText(weatherInfo.getRiderImageUrl());
            }

            if (distribution.getTrack() != null) {
                drawTrack();
            }
            // Starts the 15 s loop. Each poll callback reschedules the next one while not paused.
            scheduleRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawTrack() {
        try {
            AMap aMap = mapView.getMap();
            if (aMap == null) {
                return;
            }
            // Markers are bound before the camera fit, because zoomToBounds reads marker sizes
            // from the presenter.
            markerPresenter.bindOrder(aMap, order);
            fitTrackToMap(aMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fitTrackToMap(@NonNull AMap aMap) {
        LatLng startLatLng = null;
        LatLng endLatLng = null;
        LatLng extraLatLng = null;

        RiderInfo.RiderTrack track = distribution.getTrack();
        int trackType = track.getDisplayType();
        // the display type decides which points the camera has to frame
        switch (trackType) {
            // Types 0 and 1 frame a single point, so start and end are the same object and the
            // camera centers on it.
            case 0:
                startLatLng = MapCameraHelper.parseLatLng(track.getDestGeohash());
                endLatLng = startLatLng;
                break;
            case 1:
                startLatLng = MapCameraHelper.parseLatLng(track.getShopGeohash());
                endLatLng = startLatLng;
                break;
            case 2:
                startLatLng = MapCameraHelper.parseLatLng(track.getRiderGeohash());
                endLatLng = MapCameraHelper.parseLatLng(track.getShopGeohash());
                break;
            case 3:
                startLatLng = MapCameraHelper.parseLatLng(track.getDestGeohash());
                endLatLng = MapCameraHelper.parseLatLng(track.getShopGeohash());
                break;
            case 4:
                startLatLng = MapCameraHelper.parseLatLng(track.getRiderGeohash());
                endLatLng = MapCameraHelper.parseLatLng(track.getDestGeohash());
                break;
            case 5:
                startLatLng = MapCameraHelper.parseLatLng(track.getDestGeohash());
                endLatLng = MapCameraHelper.parseLatLng(track.getShopGeohash());
                extraLatLng = MapCameraHelper.parseLatLng(track.getRiderGeohash());
                break;
            case 6:
                startLatLng = MapCameraHelper.parseLatLng(track.getDestGeohash());
                endLatLng = MapCameraHelper.parseLatLng(track.getShopGeohash());
                // Type 6 also starts an async walk search between destination and shop; the line
                // is drawn later in onWalkRouteSearched.
                searchWalkRoute(startLatLng, endLatLng);
                break;
            // An unknown display type leaves both points null, so the method returns without
            // moving the camera.
            default:
                break;
        }

        if (startLatLng == null && endLatLng == null) {
            return;
        }

        // Stops any running camera animation so it cannot override the new framing.
        aMap.stopAnimation();
        // A flat camera (0) is used only for type 3 when the track asks for a connecting line;
        // every other case tilts to 40.
        float tilt = (trackType == 3 && track.needConnectLine()) ? 0 : 40;

        // e.g. type 2 with the rider at the shop gives equal points, which has no span to fit, so
        // the camera just centers at the default tilt.
        if (startLatLng != null && startLatLng.equals(endLatLng)) {
            // both points at the same place
            if (trackType != 5 || extraLatLng == null) {
                MapCameraHelper.animateToDefaultTilt(aMap, startLatLng);
            } else {
                zoomToBounds(aMap, startLatLng, endLatLng, extraLatLng, tilt);
            }
        } else {
            zoomToBounds(aMap, startLatLng, endLatLng, extraLatLng, tilt);
        }
    }

    private void searchWalkRoute(LatLng start, LatLng end) {
        if (start != null && end != null) {
            startPoint = start;
            endPoint = end;
            // A new RouteSearch is made per query, and its result comes back to
            // onWalkRouteSearched on this object.
            RouteSearch routeSearch = new RouteSearch(context);
            routeSearch.setRouteSearchListener(this);
            LatLonPoint fromLatLonPoint = new LatLonPoint(start.latitude, start.longitude);
            LatLonPoint tooLatLonPoint = new LatLonPoint(end.latitude, end.longitude);
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(fromLatLonPoint, tooLatLonPoint);
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
            routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }
    }

    private void zoomToBounds(@NonNull AMap aMap, LatLng fromLatLng, LatLng toLatLng, LatLng destLatLng, float tilt) {
        try {
            int minPadding = ScreenUtils2.dp2px(10);
            // The anchor is re-measured only while the map is not shifted up by more than
            // minPadding, since a shifted map would give a wrong bottom gap.
            if (anchorView != null && mapView.getTranslationY() > -minPadding) {
                anchorView.getLocationInWindow(windowLocation);
                if (!manualPosition) {
                    // e.g. a screen height of 2000 px, an anchor top of 1400 and a minPadding of
                    // 30 px give bottomPadding 630.
                    bottomPadding = ScreenUtils2.getScreenHeight() - windowLocation[1] + minPadding;
                }
            }

            LatLngBounds bounds = new LatLngBounds.Builder().include(fromLatLng).include(toLatLng).include(destLatLng).build();

            // Half a marker's width plus a margin on each side keeps edge markers fully on screen.
            int leftPadding = markerPresenter.getHalfWidth() + minPadding;
            int rightPadding = leftPadding;
            int topPadding = topOffset;

            if (tilt < 1) {
                // The flat camera reserves marker height at the top so markers above the topmost
                // point are not cut off.
                topPadding += markerPresenter.getMarkerHeight(topOffset);
            } else if (markerPresenter.isMessageVisible()) {
                // Only the left side widens when the message bubble shows; rightPadding was
                // already copied.
                leftPadding += minPadding;
            }

            // The result's first value is the zoom level and its second is the center, passed in
            // that order to animateToTilt.
            Pair<Float, LatLng> cameraInfo = aMap.calculateZoomToSpanLevel(leftPadding, rightPadding, topPadding, bottomPadding, bounds.northeast, bounds.southwest);
            MapCameraHelper.animateToTilt(aMap, cameraInfo.second, cameraInfo.first, tilt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setManualPosition(boolean manualPosition) {
        // When true, bottomPadding keeps its current value and anchor positions no longer change
        // it.
        this.manualPosition = manualPosition;
    }

    private void updateDistribution(@NonNull RiderInfo distribution) {
        EventBusManager.getDefault().post(new EventModelHolder(distribution));
        this.distribution = distribution;
    }

    private void updateOrder(@NonNull OrderStatusInfo2 statusInfo) {
        // The event is posted on every poll, even when the result carries no distribution.
        EventBusManager.getDefault().post(new OrderEventWrapper(statusInfo));

        // A result without distribution keeps the previous one, and no redraw happens.
        if (statusInfo.getDistribution() != null) {
            this.distribution = statusInfo.getDistribution();
            if (distribution.getTrack() != null) {
                drawTrack();
            }
        }
    }

    public void stopRefresh() {
        // paused makes a request already in flight drop its result without rescheduling, and
        // removeCallbacks cancels the queued one, so the loop stops either way.
        paused = true;
        MainHandler.handler.removeCallbacks(refreshTask);
    }

    private void scheduleRefresh() {
        // Removing first keeps at most one pending refresh, so repeated calls do not start
        // parallel loops.
        MainHandler.handler.removeCallbacks(refreshTask);
        MainHandler.handler.postDelayed(refreshTask, refreshIntervalMs);
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshOrder();
        }
    };

    @SuppressWarnings("ALL")
    private void refreshOrder() {
        ErrorToastCallback<OrderStatusInfo2> refreshCallback = new ErrorToastCallback<OrderStatusInfo2>() {
            @Override
            protected void onResult(OrderStatusInfo2 statusInfo) {
                // Returning here also skips scheduleRefresh, which is what ends polling after
                // pause.
                if (paused) {
                    return;
                }
                if (statusInfo != null) {
                    updateOrder(statusInfo);
                    if (statusInfo.getOrderStatus() != null) {
                        if (statusInfo.getDistribution() == null) {
                            // Logged when the status is present but the distribution is missing;
                            // polling still continues.
                            OrderDetailLogger.logError("ElemeNoDistributionEmpty", orderId);
                        }
                    }
                }
                scheduleRefresh();
            }

            @Override
            protected void showErrorToast(boolean toast, OrderBizException exception) {
                if (paused) {
                    return;
                }
                // Errors do not stop polling; the next attempt is again 15 s away.
                scheduleRefresh();
            }

            @Override
            public void onFinish(Call2 call) {
                // onHide runs after every finished call, whether it succeeded or failed.
                super.onFinish(call);
                if (callback != null) {
                    callback.onHide();
                }
            }
        };
        // Binds the callback to the activity that owns the map view.
        refreshCallback.bind(ViewHelper.getActivity(mapView.getContext()));
        orderService.fetchBalance(orderId, refreshCallback);
    }

    public void setAnchorView(final View anchorView) {
        // Posted so the anchor has been laid out before its window position is read.
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                OrderMapController.this.anchorView = anchorView;
                if (anchorView != null) {
                    anchorView.getLocationInWindow(windowLocation);
                    if (!manualPosition) {
                        int minPadding = ScreenUtils2.dp2px(10);
                        // Same formula as in zoomToBounds: distance from the anchor's top to the
                        // screen bottom, plus 10 dp.
                        bottomPadding = ScreenUtils2.getScreenHeight() - windowLocation[1] + minPadding;
                    }
                }
            }
        });
    }

    public void resume() {
        mapView.onResume();
        // Only marks that the next upward slide should re-fit the camera. Polling is not restarted
        // here.
        resumed = true;
    }

    public void pause() {
        mapView.onPause();
        stopRefresh();
    }

    /**
     * The map view is destroyed before it goes back to the pool. If any step throws, the steps
     * after it are skipped and their references stay set.
     */
    public void destroy() {
        try {
            mapView.onDestroy();
            context = null;
            MapViewPool.getInstance().recycle(mapView);
            markerPresenter.release();
            markerPresenter = null;
            MapCameraHelper.clearCache();
            anchorView = null;
            callback = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setVisibility(int visibility) {
        try {
            mapView.setVisibility(visibility);
            markerPresenter.setLayoutVisibility(visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-fits the camera without rebinding markers and resets the drag flags so the next drag
     * reports again.
     */
    public void redrawTrack() {
        touchMoving = false;
        moveReported = false;
        if (distribution != null && distribution.getTrack() != null) {
            AMap aMap = mapView.getMap();
            if (aMap == null) {
                return;
            }
            fitTrackToMap(aMap);
        }
    }

    public void setCallback(MapVisibilityListener callback) {
        this.callback = callback;
    }

    @Override
    public void onTouch2(MotionEvent event) {
        // Each gesture callback hands the current map to the presenter before acting.
        markerPresenter.setMap(mapView.getMap());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moveReported = false;
                break;

            case MotionEvent.ACTION_MOVE:
                touchMoving = true;
                break;

            // UP, CANCEL and any other action end the drag.
            default:
                touchMoving = false;
                break;
        }
    }

    @Override
    public void onCameraChange2(CameraPosition cameraPosition) {
        markerPresenter.setMap(mapView.getMap());
        // The camera moving during a finger move counts as a user drag. If callback is null the
        // flag stays unset, so a later listener can still be told.
        if (!moveReported && touchMoving) {
            if (callback != null) {
                moveReported = true;
                callback.onShow();
            }
        }
    }

    @Override
    public void onCameraChangeFinish2(CameraPosition cameraPosition) {
        markerPresenter.setMap(mapView.getMap());
    }

    @Override
    public void onMapStable3() {
        markerPresenter.setMap(mapView.getMap());
    }

    @Override
    public void onStateChanged(int newState) {
    }

    @Override
    public void onSlide(int top, double slideOffset, boolean isUserDriven) {
        // The first slide below half offset only records the baseline top and does not move the
        // map.
        if (slideStartY == -1 && slideOffset < 0.5) {
            slideStartY = top;
            return;
        }

        // The map moves at half the sheet's speed, e.g. a baseline of 800 and a top of 600 give
        // -100. Integer division makes a top of 799 give 0.
        int offset = (top - slideStartY) / 2;

        // The map only moves up. A sheet at or below its baseline leaves the last translation in
        // place.
        if (offset > -1) {
            return;
        }
        if (resumed) {
            resumed = false;
            // The first upward move after resume re-fits the camera before it shifts the map.
            redrawTrack();
        }
        mapView.setTranslationY(offset);

        if (markerPresenter != null) {
            markerPresenter.setOffsetY(offset);
        }
    }

    @Override
    public void onMapLoaded() {
        // Covers data that arrived before the map finished loading, when drawTrack may have framed
        // an unready map.
        if (distribution != null && distribution.getTrack() != null) {
            drawTrack();
        }
    }

    /**
     * Registered as the marker info-window click listener in setupMap; it logs the click and opens
     * the order timeline.
     */
    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackEvent(v, 3232);

        Map<String, String> params = new HashMap<String, String>(2);
        params.put("order_id", orderId);

        UTTrackerUtil.trackClick("button-checktimeline", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "checktimeline";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

        OrderTimelineDialog dialog = new OrderTimelineDialog(context, orderId, orderType);
        dialog.show();
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        // Any result code other than 1000 leaves the map untouched.
        if (rCode == 1000) {
            List<LatLng> mWalkRouteList = new ArrayList<LatLng>();
            if (startPoint != null) {
                mWalkRouteList.add(startPoint);
            }
            // With no result or no paths the line is just start to end. Otherwise every step's
            // polyline points are added in path and step order between them.
            if (result != null && CollectionUtils2.isNotEmpty(result.getPaths())) {
                for (WalkPath walkPath : result.getPaths()) {
                    List<WalkStep> steps = walkPath.getSteps();
                    for (WalkStep step : steps) {
                        List<LatLonPoint> latLonPoints = step.getPolyline();
                        for (LatLonPoint latLonPoint : latLonPoints) {
                            mWalkRouteList.add(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
                        }
                    }
                }
            }
            if (endPoint != null) {
                mWalkRouteList.add(endPoint);
            }

            if (CollectionUtils2.isNotEmpty(mWalkRouteList)) {
                // Read into a local and checked, because the search finishes asynchronously.
                TextureMapView mapView = this.mapView;
                if (mapView == null) {
                    return;
                }
                AMap aMap = mapView.getMap();
                if (aMap != null) {
                    // Clears all existing overlays on the map before adding the 4 dp blue walking
                    // line.
                    aMap.clear();
                    aMap.addPolyline(new PolylineOptions().addAll(mWalkRouteList).width(ScreenUtils2.dp2px(4)).color(ResourceUtil.getColor(R.color.blue)));
                }
            }
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int code) {

    }
}
