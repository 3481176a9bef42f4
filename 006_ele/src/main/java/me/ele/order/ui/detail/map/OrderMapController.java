/*
 * Drives the order detail map: builds a TextureMapView in a container, draws the rider's delivery
 * track through an overlay controller, fits the camera to the relevant points, and polls delivery
 * info every 15 seconds while not paused. Data from bindOrder or a refresh reply lands in
 * orderTrack; moveToTrack hands it to the overlay and fitTrack frames it. The touching and
 * cameraChanging flags decide when a user drag triggers MapCallback.onShow. Required order:
 * construct, initMap, then bindOrder, with lifecycle calls forwarded afterwards.
 */
package me.ele.order.ui.detail.map;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.crashlytics.android.Crashlytics;

import javax.inject.Inject;

import me.ele.ActivityUtils;
import me.ele.ApiError2;
import me.ele.DisplayUtils;
import me.ele.MainHandler;
import me.ele.TrackUtils;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.order.R;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.OrderBizErrorCallback;
import me.ele.order.biz.model.OrderStatus;
import me.ele.order.biz.model.RiderDelivery;
import me.ele.order.biz.model.Weather;
import me.ele.order.event.OrderDetailEvent;
import me.ele.order.ui.detail.behavior.TwoStagesBottomSheetBehavior;
import me.ele.order.ui.detail.dialog.OrderTimelineDialog;

public class OrderMapController implements View.OnClickListener, AMap.OnMapLoadedListener, TwoStagesBottomSheetBehavior.BottomSheetCallback, MapGestureHandler.Callback2 {

    private static final long REFRESH_INTERVAL_MS = 15 * 1000;

    @Inject
    protected OrderBizApi bizService;

    private MapCallback callback;
    private MapStyleLoader mapStyleLoader;
    private MapOverlayController overLayerManager;
    private TextureMapView mapView;
    private OrderStatus order;
    private RiderDelivery orderTrack;
    /**
     * Starts true so no poll runs before bindOrder; reply handlers check it, so a late reply after
     * pauseRefresh neither moves the map nor reschedules.
     */
    private boolean paused = true;

    private String orderId;
    private String orderSource;
    /**
     * Pixels hidden at the bottom by the sheet: 195 dp at first, then taken from the track view.
     */
    private int bottomPadding;

    private MapGestureHandler gestureHandler;

    private View trackView;
    /**
     * Sheet top recorded by the first onSlide with slideOffset under 0.5; -1 means not yet
     * recorded.
     */
    private int anchorOffset = -1;

    private int topOffset;

    /**
     * touching is true while a finger moves on the map; cameraChanging marks that onShow was
     * already sent for the current gesture.
     */
    private boolean touching = false;
    private boolean cameraChanging = false;

    /**
     * mapView and overLayerManager stay null until initMap, so methods that use them need initMap
     * first.
     */
    public OrderMapController(Context context, String orderId, String orderSource) {
        this.orderId = orderId;
        this.orderSource = orderSource;
        mapStyleLoader = new MapStyleLoader(context);
        gestureHandler = new MapGestureHandler(this);
        ViewInjector.inject(this);
        topOffset = DisplayUtils.getToolbarHeight() + DisplayUtils.getStatusBarHeight();
        bottomPadding = DisplayUtils.dp2px(195F);
    }

    public void setIds(String orderId, String orderSource) {
        this.orderId = orderId;
        this.orderSource = orderSource;
    }

    /**
     * createMapView must run first because it creates overLayerManager, which the last line uses.
     */
    public void initMap(ViewGroup container, Bundle savedInstanceState, String shopHashCode) {
        createMapView(container, savedInstanceState, shopHashCode);
        mapStyleLoader.loadStyles(container.getContext());
        overLayerManager.setInfoClickListener(this);
    }

    /**
     * Centres the camera on the shop geohash and registers the gesture handler and this object as
     * map listeners. A null AMap shows up as a NullPointerException that is logged, not thrown,
     * and the view is still added at index 0, behind the container's other children.
     */
    private void createMapView(ViewGroup container, Bundle savedInstanceState, String shopHashCode) {
        LatLng coordinate = MapHelper.geohashToLatLng(shopHashCode);
        AMapOptions options = createMapOptions(coordinate);
        TextureMapView mapView = new TextureMapView(container.getContext(), options);
        mapView.onCreate(savedInstanceState);
        this.mapView = mapView;
        FixedLocationLayout overview = (FixedLocationLayout) container.findViewById(R.id.map_overlay_layer);
        overLayerManager = new MapOverlayController(overview);
        try {
            AMap map = mapView.getMap();
            map.setOnMapTouchListener(gestureHandler);
            map.setAMapGestureListener(gestureHandler);
            map.setOnCameraChangeListener(gestureHandler);
            map.setOnMapLoadedListener(this);
            MapHelper.setupMap(map, coordinate);
        } catch (NullPointerException e) {
            Crashlytics.log("AMap is null while init map");
            Crashlytics.logException(e);
        }
        container.addView(mapView, 0);
    }

    private AMapOptions createMapOptions(LatLng coordinate) {
        AMapOptions options = new AMapOptions();
        options.tiltGesturesEnabled(false);
        options
                .camera(CameraPosition.builder()
                        .target(coordinate)
                        .tilt(45F)
                        .build());
        return options;
    }

    /**
     * A null delivery is ignored and leaves paused unchanged. Otherwise the style request may be
     * deferred until styles finish installing, the track is framed if present, and the 15-second
     * poll starts.
     */
    public void bindOrder(OrderStatus order, RiderDelivery delivery, Weather weather) {
        if (delivery == null) {
            return;
        }
        this.order = order;
        this.orderTrack = delivery;
        paused = false;
        mapStyleLoader.applyStyle(mapView, weather);
        if (weather != null) {
            overLayerManager.setRiderText(weather.getRiderImageUrl());
        }
        if (delivery.getTrack() != null) {
            moveToTrack();
        }
        scheduleRefresh();
    }

    private void moveToTrack() {
        AMap map = mapView.getMap();
        if (map != null) {
            overLayerManager.bindOrder(map, order, orderTrack);
            fitTrack(map);
        }
    }

    /**
     * Display type picks the points: 0 the destination alone and 1 the shop alone, 2 rider and
     * shop, 3 destination and shop, 4 rider and destination, 5 all three; other types frame
     * nothing. Example: type 1 sets dest equal to shop, so the single-point zoom-17 animation
     * runs.
     */
    private void fitTrack(@NonNull AMap map) {
        RiderDelivery.RiderTrack trackInfo = orderTrack.getTrack();
        int type = trackInfo.getDisplayType();
        LatLng destLatLng = null;
        LatLng riderLatLng = null;
        LatLng shopLatLng = null;
        switch (type) {
            case 0: {
                shopLatLng = MapHelper.geohashToLatLng(trackInfo.getDestGeohash());
                destLatLng = shopLatLng;
                break;
            }
            case 1: {
                shopLatLng = MapHelper.geohashToLatLng(trackInfo.getShopGeohash());
                destLatLng = shopLatLng;
                break;
            }
            case 2: {
                destLatLng = MapHelper.geohashToLatLng(trackInfo.getRiderGeohash());
                shopLatLng = MapHelper.geohashToLatLng(trackInfo.getShopGeohash());
                break;
            }
            case 3: {
                destLatLng = MapHelper.geohashToLatLng(trackInfo.getDestGeohash());
                shopLatLng = MapHelper.geohashToLatLng(trackInfo.getShopGeohash());
                break;
            }
            case 4: {
                destLatLng = MapHelper.geohashToLatLng(trackInfo.getRiderGeohash());
                shopLatLng = MapHelper.geohashToLatLng(trackInfo.getDestGeohash());
                break;
            }
            case 5: {
                destLatLng = MapHelper.geohashToLatLng(trackInfo.getDestGeohash());
                shopLatLng = MapHelper.geohashToLatLng(trackInfo.getShopGeohash());
                riderLatLng = MapHelper.geohashToLatLng(trackInfo.getRiderGeohash());
                break;
            }
            default:
                break;
        }
        if (destLatLng != null || shopLatLng != null) {
            map.stopAnimation();
            float tilt = 40F;
            // special handling with display type 3
            if (type == 3 && trackInfo.needConnectLine()) {
                tilt = 0F;
            }
            // Only equal non-null points take the single-point path; one null point or two
            // different points go to fitBounds.
            if (destLatLng != null && destLatLng.equals(shopLatLng)) {
                // single point template
                MapHelper.animateCameraTilted(map, destLatLng);
            } else {
                // multiple points template
                fitBounds(map, destLatLng, shopLatLng, riderLatLng, tilt);
            }
        }
    }

    /**
     * Fits the bounds inside the uncovered area: left and right padding is marker height plus 10
     * dp, top is the toolbar area. Example: screen 2000, track view top 1400, topOffset 200,
     * padding 30 gives bottomPadding 2000 - 1400 - 200 + 30 = 430.
     */
    private void fitBounds(@NonNull AMap map, LatLng dest, LatLng shop, LatLng rider, float finalTilt) {
        int padding = DisplayUtils.dp2px(10F);
        if (trackView != null) {
            // recompute the bottom padding from the track view's current position
            bottomPadding = (DisplayUtils.getScreenHeight() - trackView.getTop()) - topOffset + padding;
        }
        LatLngBounds latLngBounds = new LatLngBounds.Builder()
                .include(dest)
                .include(shop)
                .include(rider)
                .build();
        // overlay padding
        int overlayPadding = overLayerManager.getMarkerHeight();
        int paddingLeft = overlayPadding + padding;
        int paddingRight = paddingLeft;
        int paddingTop = topOffset; // top cover
        // Flat camera adds the height from getOccupiedHeight(topOffset); tilted with the nearest
        // marker visible widens only the left side by 10 dp.
        if (finalTilt < 1) {
            paddingTop += overLayerManager.getOccupiedHeight(topOffset);
        } else if (overLayerManager.isNearestMarkerVisible()) {
            paddingLeft += padding;
        }
        Pair<Float, LatLng> pair = map.calculateZoomToSpanLevel(paddingLeft, paddingRight,
                paddingTop, bottomPadding, latLngBounds.northeast, latLngBounds.southwest);
        MapHelper.animateCamera(map, pair.second, pair.first, finalTilt);
    }

    /**
     * Posts on the event bus before storing, so subscribers get the update even when the map is
     * not ready.
     */
    private void publishTrack(@NonNull RiderDelivery delivery) {
        EventBus2.getInstance().post(new OrderDetailEvent(delivery));
        orderTrack = delivery;
    }

    /**
     * A request already in flight still completes, but its handlers see paused and stop the loop.
     */
    public void pauseRefresh() {
        paused = true;
        MainHandler.HANDLER.removeCallbacks(refreshTask);
    }

    /**
     * Removing first keeps at most one pending refreshTask, so repeated bindOrder calls do not
     * stack polls.
     */
    private void scheduleRefresh() {
        MainHandler.HANDLER.removeCallbacks(refreshTask);
        MainHandler.HANDLER.postDelayed(refreshTask, REFRESH_INTERVAL_MS);
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshOrder();
        }
    };

    /**
     * A non-null reply is published and, with a track, reframes the map; success and error both
     * reschedule only while not paused.
     */
    private void refreshOrder() {
        OrderBizErrorCallback<RiderDelivery> callback = new OrderBizErrorCallback<RiderDelivery>() {
            @Override
            protected void onSuccess(RiderDelivery riderDelivery) {
                if (!paused) {
                    if (riderDelivery != null) {
                        publishTrack(riderDelivery);
                        if (riderDelivery.getTrack() != null) {
                            moveToTrack();
                        }
                    }
                    scheduleRefresh();
                }
            }

            @Override
            protected void showErrorMessage(boolean isSelf, ApiError2 apiErrorV1) {
                if (!paused) {
                    scheduleRefresh();
                }
            }

            // After each request, the listener's onHide runs if a listener is set.
            @Override
            protected void onFinish() {
                super.onFinish();
                if (OrderMapController.this.callback != null) {
                    OrderMapController.this.callback.onHide();
                }
            }
        };
        callback.bind(ActivityUtils.getActivity(mapView.getContext()));
        bizService.loadDeliveryInfo(orderId, callback);
    }

    /**
     * Reading getTop() inside post takes it after layout; afterwards fitBounds recomputes the
     * padding from this view on every fit.
     */
    public void measureTrackView(final View view) {
        // bind bottom padding with the status view
        view.post(new Runnable() {
            @Override
            public void run() {
                trackView = view;
                bottomPadding = (DisplayUtils.getScreenHeight() - view.getTop()) - topOffset;
            }
        });
    }

    public void onResume() {
        mapView.onResume();
    }

    /**
     * Also stops polling; only the next bindOrder restarts it, not onResume.
     */
    public void onPause() {
        mapView.onPause();
        pauseRefresh();
    }

    /**
     * Releases the map, clears overlay countdowns and drops MapHelper's shared geohash cache.
     */
    public void onDestroy() {
        mapView.onDestroy();
        overLayerManager.clearCountDown();
        MapHelper.clearCache();
    }

    public void setMapVisibility(int visibility) {
        mapView.setVisibility(visibility);
        overLayerManager.setLayoutVisibility(visibility);
    }

    /**
     * Clearing the flags lets the next drag call onShow again; the camera then refits to the last
     * known track.
     */
    public void resetTrackState() {
        touching = false;
        cameraChanging = false;
        if (orderTrack != null && orderTrack.getTrack() != null) {
            AMap map = mapView.getMap();
            if (map != null) {
                fitTrack(map);
            }
        }
    }

    public void setListener(MapCallback listener) {
        this.callback = listener;
    }

    /**
     * DOWN clears cameraChanging, MOVE sets touching, and any other action such as UP or CANCEL
     * clears touching.
     */
    @Override
    public void onTouch2(MotionEvent event) {
        overLayerManager.updateMap(mapView.getMap());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                cameraChanging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                touching = true;
                break;
            }
            default: {
                touching = false;
                break;
            }
        }
    }

    @Override
    public void onCameraChange2(CameraPosition newPosition) {
        overLayerManager.updateMap(mapView.getMap());
        if (!cameraChanging && touching && callback != null) {
            cameraChanging = true;
            callback.onShow();
        }
    }

    @Override
    public void onCameraChangeFinish2(CameraPosition newPosition) {
        overLayerManager.updateMap(mapView.getMap());
    }

    @Override
    public void onMapStable2() {
        overLayerManager.updateMap(mapView.getMap());
    }

    @Override
    public void onClick(View v) {
        TrackUtils.trackClick(v, 3232);
        new OrderTimelineDialog(mapView.getContext(), orderId, orderSource).show();
    }

    @Override
    public void onStateChanged(int newState) {
        // noop
    }

    /**
     * Later slides move map and overlay by half the rise above the anchor. Example: anchor 1200,
     * top 1000 gives -100; a top of 1199 gives 0 under integer division, so nothing moves.
     */
    @Override
    public void onSlide(int top, double slideOffset, boolean isFullExpand) {
        if (anchorOffset == -1 && slideOffset < 0.5) {
            anchorOffset = top;
        } else {
            int offset = (top - anchorOffset) / 2;
            if (offset <= -1) {
                mapView.setTranslationY(offset);
                overLayerManager.setVerticalOffset(offset);
            }
        }
    }

    /**
     * Frames a track that bindOrder may have received before the map finished loading.
     */
    public void onMapLoaded() {
        if (orderTrack != null && orderTrack.getTrack() != null) {
            moveToTrack();
        }
    }

}
