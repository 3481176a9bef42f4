/*
 * Hosts the order-detail map. It builds an AMap TextureMapView with two marker overlay layers and
 * an optional weather animation inside a parent view. render() then takes one of two paths, chosen
 * by isDeliveryMapRender: the legacy OverLayerManager path, which fits the camera to pushpins, or
 * the DeliveryOverLayerManager path. For one status code it also requests a walking route from
 * receiver to shop and draws the result as a polyline. Map touch and camera events keep the
 * overlays aligned and notify a CameraChangedListener once per drag, and page scrolling moves the
 * map and hides the overlays when fully scrolled. The host calls onCreateView before render and
 * forwards onResume, onPause and onDestroy.
 */
package me.ele.newretail.emagex.map;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ali.alihadeviceevaluator.AliHardware;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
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
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.emagex.map.base.CameraChangedListener;
import me.ele.newretail.emagex.map.base.MapEventDetector;
import me.ele.newretail.emagex.map.base.MapHelper;
import me.ele.newretail.emagex.map.base.MapStyleManager;
import me.ele.newretail.emagex.map.base.MapViewProvider;
import me.ele.newretail.emagex.map.delivery.DeliveryMarkerView;
import me.ele.newretail.emagex.map.delivery.DeliveryOverLayerLayout;
import me.ele.newretail.emagex.map.delivery.DeliveryOverLayerManager;
import me.ele.newretail.emagex.map.overlayer.MarkerView;
import me.ele.newretail.emagex.map.overlayer.OverLayerLayout;
import me.ele.newretail.emagex.map.overlayer.OverLayerManager;
import me.ele.newretail.emagex.map.widget.BlueGradientView;
import me.ele.newretail.order.model.MapInfo;
import me.ele.newretail.order.model.OrderInfo;
import me.ele.newretail.order.ui.detail.tracking.OrderTrackUtil;
import me.ele.newretail.order.ui.detail.tracking.WeatherTrackerImpl;
import me.ele.newretail.order.ui.detail.widget.OrderTimeLineDialog;
import me.ele.newretail.submit.checkout.SubmitTracker;
import me.ele.service.address.AddressService;
import me.ele.weather.WeatherAnimation;

/**
 * Receives map touch and camera events through MapEventDetector, marker clicks through onClick,
 * walking-route results through onWalkRouteSearched, and page scroll through onScrollChanged.
 */
public class MapPresenter implements View.OnClickListener, AMap.OnMapLoadedListener, RouteSearch.OnRouteSearchListener, MapEventDetector.EventReceiver, BlueGradientView.OnScrollChangedListener {
    private static final String TAG = "MapPresenter";
    /**
     * Child index of the map view in the parent, so every view added later draws above it.
     */
    private static final int LAYER_0 = 0;
    private static final int LAYER_1 = 1;
    private final AddressService addressService;
    private TextureMapView mapView;
    /**
     * Top inset, in pixels, for fitting bounds: action bar height plus status bar height.
     */
    private int paddingTop;
    /**
     * Bottom inset, in pixels, for fitting bounds. adaptPaddingBottom and animateBounds recompute
     * it from the anchor view's on-screen position unless shouldNotChangePaddingBottom is set.
     */
    private int paddingBottom;
    /**
     * Reused buffer for getLocationInWindow; index 1 holds the anchor's window y coordinate.
     */
    private int[] anchorLocation = new int[2];
    private int originPointY = -1;
    private View anchorView;
    private OverLayerManager overLayerManager;
    private DeliveryOverLayerLayout deliveryOverLayerLayout;
    private DeliveryOverLayerManager deliveryOverLayerManager;
    private OverLayerLayout overLayerLayout;
    private OrderInfo order;
    private long orderId;
    private MapEventDetector mapEventDetector;
    /**
     * The next two flags together make cameraChangedListener fire at most once per user drag;
     * onTouch sets them and onCameraChange reads them.
     */
    private boolean manualChanged = false;
    private boolean hasNotified = false;
    private CameraChangedListener cameraChangedListener;
    private boolean needUpdateMapState = false;
    private Context context;
    /**
     * When true, the anchor-based recomputation of paddingBottom is skipped, and the constructor's
     * value or the last computed value is kept.
     */
    private boolean shouldNotChangePaddingBottom;
    /**
     * The endpoints of the last requested route, kept so that the async onWalkRouteSearched
     * callback can add them to both ends of the polyline.
     */
    private LatLng routeStart;
    private LatLng routeEnd;

    private WeatherAnimation weatherAnimation;
    /**
     * Records whether resumeAnimation was the last call, so that repeated resume or pause requests
     * never reach WeatherAnimation twice in a row.
     */
    private boolean isWeatherAnimating = false;
    private PageContext2 lMagexContext;

    /**
     * The context must be an Activity, because it is cast to read the action bar height.
     */
    public MapPresenter(Context context) {
        this.context = context;
        // This may be null; onCreateView then passes a null city id.
        this.addressService = BaseApplication.getInstance(AddressService.class);
        this.mapEventDetector = new MapEventDetector(this);
        this.paddingTop = ScreenUtil2.getActionBarHeight(((Activity) context)) + ScreenUtil2.getStatusBarHeight();
        this.paddingBottom = ScreenUtil2.dpToPx((float) (ScreenUtil2.dpToPx(56.0F) + 195));
    }

    /**
     * Exceptions are swallowed here, so after a failure mapView and the managers may stay null,
     * and later calls such as render fail or log.
     */
    public void onCreateView(ViewGroup parent, PageContext2 lMagexContext) {
        try {
            this.lMagexContext = lMagexContext;
            // With no address service the city id is null. MapHelper.newLatLng turns the id into
            // the default camera center.
            String cityId = addressService != null ? addressService.getCityId() : null;
            createMapLayout(parent, Bundle.EMPTY, cityId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createMapLayout(ViewGroup parent, Bundle bundle, String cityId) {
        try {
            LatLng defaultLatlon = MapHelper.newLatLng(cityId);
            TextureMapView textureMapView = MapViewProvider.getInstance().generateMapView(context);
            // Bundle.EMPTY means the map view never restores saved instance state.
            textureMapView.onCreate(bundle);
            mapView = textureMapView;

            // This inner try catches only a NullPointerException from map setup. It logs the error
            // and tracks a 0-valued render event. Execution then continues, so the success event
            // below is still tracked and the view is still attached.
            try {
                AMap aMap = this.mapView.getMap();
                // The detector was built with this presenter as its EventReceiver, so touch,
                // gesture and camera events come back as onTouch, onCameraChange,
                // onCameraChangeFinish and onMapStable.
                aMap.setOnMapTouchListener(this.mapEventDetector);
                aMap.setAMapGestureListener(this.mapEventDetector);
                aMap.setOnCameraChangeListener(this.mapEventDetector);
                // onMapLoaded draws markers if render has already stored an order by the time the
                // map finishes loading.
                aMap.setOnMapLoadedListener(this);

                MapHelper.initSettings(aMap, defaultLatlon);
                MapStyleManager.getInstance().renderStyle(mapView);
            } catch (NullPointerException e) {
                Crashlytics.log("AMap is null while init map");
                Crashlytics.logException(e);
                Tracking.newTimingEvent("nr_map_render", 0L).putParam("msg", (Object) e.getMessage()).track();
            }

            Tracking.newTimingEvent("nr_map_render", 1L).track();

            parent.addView(mapView, LAYER_0, defaultLayoutParams());

            // The legacy marker layer. Clicks on its markers go to onClick.
            overLayerLayout = new OverLayerLayout(parent.getContext());
            parent.addView(overLayerLayout, defaultLayoutParams());
            overLayerManager = new OverLayerManager(overLayerLayout);
            overLayerManager.setMarkerClickListener(this);

            // The delivery marker layer, added above the legacy one. Its clicks also go to
            // onClick.
            deliveryOverLayerLayout = new DeliveryOverLayerLayout(parent.getContext());
            parent.addView(deliveryOverLayerLayout, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            deliveryOverLayerManager = new DeliveryOverLayerManager(deliveryOverLayerLayout, context);
            deliveryOverLayerManager.setMarkerClickListener(this);

            // On a device level of 2 no weather view is created, and every weather method below
            // becomes a no-op through its null check.
            if (AliHardware.getDeviceLevel() != 2) {
                weatherAnimation = new WeatherAnimation(context);
                // Index 1 places the animation directly above the map at index 0, and below the
                // two overlay layers added earlier.
                parent.addView(weatherAnimation, 1, defaultLayoutParams());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ViewGroup.LayoutParams defaultLayoutParams() {
        return new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Copies icon URLs from the delivery DTO into static fields of DeliveryMarkerView, so every
     * delivery marker view shares them. An empty or missing URL leaves the earlier value in place.
     */
    private void renderNew(@NonNull OrderInfo orderInfo) {
        if (orderInfo.getDeliveryMapDTO() == null) {
            return;
        }
        if (null != orderInfo.getDeliveryMapDTO().getRiderMapDTO() && !TextUtils.isEmpty(orderInfo.getDeliveryMapDTO().getRiderMapDTO().getIcon())) {
            DeliveryMarkerView.rideIcon = orderInfo.getDeliveryMapDTO().getRiderMapDTO().getIcon();
        }
        if (null != orderInfo.getDeliveryMapDTO().getMerchantMapDTO() && !TextUtils.isEmpty(orderInfo.getDeliveryMapDTO().getMerchantMapDTO().getRiderArriveShopIcon())) {
            DeliveryMarkerView.rideShopIcon = orderInfo.getDeliveryMapDTO().getMerchantMapDTO().getRiderArriveShopIcon();
        }
    }

    /**
     * This is the entry point for each order update. order and orderId are stored first because
     * the camera callbacks, onMapLoaded and onClick all read them. Any exception is tracked
     * together with the order's status code rather than rethrown.
     */
    public void render(@NonNull OrderInfo orderInfo, String bothNumber) {
        try {
            this.order = orderInfo;
            this.orderId = orderInfo.getOrderId();
            MapStyleManager.getInstance().renderStyle(mapView);

            // The delivery path draws its markers in onMapLoaded and onCameraChange. The legacy
            // path draws them right away in renderInternal.
            if (orderInfo.isDeliveryMapRender()) {
                renderNew(orderInfo);
                renderWeather(orderInfo);
                renderRouterSearchNew(orderInfo);

                renderMapNumber(bothNumber);


            } else {
                // The legacy icons are assigned to MarkerView's static fields before
                // renderInternal creates markers that use them.
                if (orderInfo.getDeliveryInfo() != null) {
                    MarkerView.rideIcon = orderInfo.getDeliveryInfo().getRideIcon();
                    MarkerView.rideShopIcon = orderInfo.getDeliveryInfo().getElectricBicycleIcon();
                }
                renderInternal();
                renderWeather(orderInfo);
                renderRouterSearch(orderInfo);
            }
        } catch (Exception e) {
            Tracking.newCountEvent("nr_order_detail_map_render_error").putStringParam("error", e.getMessage()).putStringParam("orderStatus", String.valueOf(orderInfo.getStatusCode())).track();
            NrLog.remoteInfo(TAG, "render map error for %s", e.getMessage());
        }
    }

    /**
     * hasServicesList is true only when the page data source holds the named service-bar card and
     * its fields contain a "serviceList" key. The delivery manager uses that flag when it renders
     * bothNumber.
     */
    private void renderMapNumber(String bothNumber) {
        try {
            if (deliveryOverLayerManager != null) {
                boolean hasServicesList = false;
                if (lMagexContext != null && lMagexContext.getDataSource() != null) {
                    CardModel serviceBar = lMagexContext.getDataSource().getCardModelByName("retail_t3_order_detail_service_bar");
                    if (serviceBar != null && serviceBar.getFields() != null) {
                        hasServicesList = serviceBar.getFields().containsKey("serviceList");
                    }
                }
                deliveryOverLayerManager.renderMapNumber(bothNumber, hasServicesList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A route is requested only for status code 100016 and only when both the user and merchant
     * positions exist. The receiver is the start point and the shop is the end point.
     */
    private void renderRouterSearchNew(OrderInfo orderInfo) {
        if (orderInfo != null) {
            if (100016 == orderInfo.getStatusCode()) {
                if (orderInfo.getDeliveryMapDTO() == null) {
                    return;
                }


                MapInfo.MapDetail user = orderInfo.getDeliveryMapDTO().getUserMapDTO();
                OrderInfo.Position receiverPosition = null;
                OrderInfo.Position shopPosition = null;
                if (null != user) {
                    receiverPosition = orderInfo.getDeliveryMapDTO().getUserMapDTO().getPosition();
                    shopPosition = orderInfo.getDeliveryMapDTO().getMerchantMapDTO().getPosition();
                }
                if (receiverPosition != null && shopPosition != null) {
                    drawRouteSearch(OrderInfo.position2LatLng(receiverPosition), OrderInfo.position2LatLng(shopPosition));
                }
            }
        }
    }

    /**
     * Same as renderRouterSearchNew, but it reads the positions from the legacy position info.
     */
    private void renderRouterSearch(OrderInfo orderInfo) {
        if (orderInfo != null) {
            if (100016 == orderInfo.getStatusCode()) {
                if (orderInfo.getPositionInfo() == null) {
                    return;
                }
                OrderInfo.Position receiverPosition = orderInfo.getPositionInfo().getReceiverPosition();
                OrderInfo.Position shopPosition = orderInfo.getPositionInfo().getShopPosition();
                if (receiverPosition != null && shopPosition != null) {
                    drawRouteSearch(OrderInfo.position2LatLng(receiverPosition), OrderInfo.position2LatLng(shopPosition));
                }
            }
        }
    }

    /**
     * Returns quietly while the map is not yet available; onMapLoaded calls this again once it is.
     */
    private void renderInternal() {
        try {
            AMap aMap = mapView.getMap();
            if (aMap == null) {
                return;
            }
            overLayerManager.render(aMap, order);
            updateBounds(aMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The animation shows only when both the animation URL and the particle URL are non-empty;
     * otherwise the view is hidden.
     */
    private void renderWeather(OrderInfo orderInfo) {
        if (weatherAnimation == null) {
            return;
        }

        if (orderInfo != null && orderInfo.getWeatherInfo() != null
            && StringUtils2.isNotEmpty(orderInfo.getWeatherInfo().getAnimationUrl())
            && StringUtils2.isNotEmpty(orderInfo.getWeatherInfo().getParticleUrl())) {

            weatherAnimation.setVisibility(View.VISIBLE);
            weatherAnimation.setTrackProvider(new WeatherTrackerImpl(String.valueOf(orderInfo.getOrderId()), orderInfo.getWeatherInfo().getDesc()));
            weatherAnimation.render(orderInfo.getWeatherInfo().getAnimationUrl(), orderInfo.getWeatherInfo().getParticleUrl());
        } else {
            weatherAnimation.setVisibility(View.GONE);
        }
    }

    /**
     * Fits the camera to the enabled pushpins. Each pushpin of type "U", "M" or "R" maps to the
     * receiver, shop or rider position. Pushpins with an empty type, disabled pushpins, other
     * types and missing positions are skipped. With an empty list or more than three pushpins the
     * camera is left unchanged.
     */
    private void updateBounds(@NonNull AMap aMap) {
        OrderInfo orderInfo = order;
        if (orderInfo == null) {
            return;
        }
        if (orderInfo.getPositionInfo() == null || orderInfo.getPushpinList() == null) {
            return;
        }

        OrderInfo.Position receiverPosition = orderInfo.getPositionInfo().getReceiverPosition();
        OrderInfo.Position shopPosition = orderInfo.getPositionInfo().getShopPosition();
        OrderInfo.Position riderPosition = orderInfo.getPositionInfo().getRiderPosition();

        List<OrderInfo.Pushpin> pushpinList = orderInfo.getPushpinList();
        if (pushpinList.isEmpty()) {
            return;
        }
        if (pushpinList.size() > 3) {
            return;
        }

        // At most three points can result, because at most three pushpins pass the size check.
        List<LatLng> latLngList = new ArrayList<>(3);
        for (OrderInfo.Pushpin pushpin : pushpinList) {
            if (TextUtils.isEmpty(pushpin.getType())) {
                continue;
            }
            if (pushpin.isDisable()) {
                continue;
            }
            OrderInfo.Position pos = null;
            switch (pushpin.getType()) {
                case "U":
                    pos = receiverPosition;
                    break;
                case "M":
                    pos = shopPosition;
                    break;
                case "R":
                    pos = riderPosition;
                    break;
            }

            if (pos == null) {
                continue;
            }

            latLngList.add(OrderInfo.position2LatLng(pos));
        }

        // A single point is duplicated so that the bounds have two corners. An empty list returns
        // in the final else branch.
        LatLng processOneLatlon, processTwoLatLon, processThreeLatLng;
        if (latLngList.size() == 1) {
            processOneLatlon = latLngList.get(0);
            processTwoLatLon = processOneLatlon;
            processThreeLatLng = null;
        } else if (latLngList.size() == 2) {
            processOneLatlon = latLngList.get(0);
            processTwoLatLon = latLngList.get(1);
            processThreeLatLng = null;
        } else if (latLngList.size() == 3) {
            processOneLatlon = latLngList.get(0);
            processTwoLatLon = latLngList.get(1);
            processThreeLatLng = latLngList.get(2);
        } else {
            return;
        }

        if (processOneLatlon == null && processTwoLatLon == null) {
            return;
        }

        // Stops any running camera animation so that it does not override the new target.
        aMap.stopAnimation();
        // Padding is 40 by default and 0 when only receiver and shop are known and a connecting
        // line is needed. In animateBounds a value below 1 adds extra top inset instead of the
        // wider left inset.
        float processPadding = 40.0F;
        if (receiverPosition != null && shopPosition != null && riderPosition == null && orderInfo.isNeedConnectLine()) {
            processPadding = 0.0F;
        }
        // 前两个点重合时，除非三方位置齐全，否则仅移动地图中心点
        if (processOneLatlon != null && processOneLatlon.equals(processTwoLatLon)) {
            if (receiverPosition != null && shopPosition != null && riderPosition != null && processThreeLatLng != null) {
                animateBounds(aMap, processOneLatlon, processTwoLatLon, processThreeLatLng, processPadding);
            } else {
                MapHelper.animateCamera(aMap, processOneLatlon);
            }
        } else {
            // For example, "U" and "M" pushpins with distinct positions give two points and null
            // as the third, and the bounds are fitted around those two.
            animateBounds(aMap, processOneLatlon, processTwoLatLon, processThreeLatLng, processPadding);
        }
    }

    /**
     * Stores the endpoints and starts an async walking-route query. The result arrives in
     * onWalkRouteSearched. If the RouteSearch cannot be built, nothing is drawn.
     */
    private void drawRouteSearch(LatLng start, LatLng end) {
        if (start == null || end == null) {
            return;
        }
        this.routeStart = start;
        this.routeEnd = end;

        RouteSearch routeSearch = null;
        try {
            routeSearch = new RouteSearch(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (routeSearch == null) {
            return;
        }
        routeSearch.setRouteSearchListener(this);

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
            new LatLonPoint(start.latitude, start.longitude),
            new LatLonPoint(end.latitude, end.longitude));
        RouteSearch.WalkRouteQuery walkRouteQuery = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
        routeSearch.calculateWalkRouteAsyn(walkRouteQuery);
    }

    /**
     * Fits the bounds of up to three points inside screen insets and animates the camera to the
     * zoom and center it computes. Failures are printed and the camera is left as it was.
     */
    private void animateBounds(@NonNull AMap aMap, LatLng one, LatLng two, LatLng three, float padding) {
        try {
            int basePadding = ScreenUtil2.dpToPx(10.0F);

            // paddingBottom is refreshed from the anchor only while the map is translated up by
            // less than basePadding, that is, while the page has scrolled under 10dp. For example,
            // an anchor at window y 1500 on a 2000px screen with basePadding 30 gives 2000 - 1500
            // + 30 = 530.
            if (this.anchorView != null) {
                if (this.mapView.getTranslationY() > -basePadding) {
                    this.anchorView.getLocationInWindow(this.anchorLocation);
                    if (!shouldNotChangePaddingBottom) {
                        this.paddingBottom = ScreenUtil2.getScreenHeight() - this.anchorLocation[1] + basePadding;
                    }
                }
            }

            LatLngBounds latLngBounds = new LatLngBounds
                .Builder()
                .include(one)
                .include(two)
                .include(three)
                .build();

            // The horizontal inset is the margin reported for the markers plus basePadding, on
            // both sides.
            int adjustPaddingWithMarker = overLayerManager.adjustPaddingWithMarker();
            int bounds = adjustPaddingWithMarker + basePadding;
            int left = bounds;
            int right = bounds;
            int top = this.paddingTop;
            int bottom = this.paddingBottom;

            // With zero padding the top inset grows by the manager's extra amount for the current
            // top. Otherwise the left inset may grow by another basePadding.
            if (padding < 1) {
                int extra = this.overLayerManager.getExtraTopPadding(this.paddingTop);
                top = this.paddingTop + extra;
            } else if (overLayerManager.shouldIncreaseLeft()) {
                left = bounds + basePadding;
            }

            // Returns the zoom level (first) and the center (second) that fit the north-east and
            // south-west corners within the given pixel insets.
            Pair<Float, LatLng> zoomAndCenter = aMap.calculateZoomToSpanLevel(left, right, top,
                bottom, latLngBounds.northeast, latLngBounds.southwest);

            MapHelper.animateCamera(aMap, zoomAndCenter.second, zoomAndCenter.first, padding);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This must be set before adaptPaddingBottom's posted task or animateBounds runs for it to
     * affect them.
     */
    public void setShouldNotChangePaddingBottom(boolean shouldNotChangePaddingBottom) {
        this.shouldNotChangePaddingBottom = shouldNotChangePaddingBottom;
    }

    /**
     * Posts the work so that it runs after layout, when the anchor's window position is valid. It
     * also keeps the anchor so that animateBounds can recompute the inset later.
     */
    public void adaptPaddingBottom(final View anchorView) {
        if (anchorView != null) {
            anchorView.post(new Runnable() {
                @Override
                public void run() {
                    MapPresenter.this.anchorView = anchorView;
                    MapPresenter.this.anchorView.getLocationInWindow(MapPresenter.this.anchorLocation);
                    if (!shouldNotChangePaddingBottom) {
                        int basePadding = ScreenUtil2.dpToPx(10.0F);
                        MapPresenter.this.paddingBottom = ScreenUtil2.getScreenHeight() - MapPresenter.this.anchorLocation[1] + basePadding;
                    }
                }
            });
        }
    }

    /**
     * mapView must already exist; if onCreateView failed, this throws.
     */
    public void onResume() {
        mapView.onResume();
        needUpdateMapState = true;
        resumeWeatherAnimation();
    }

    public void onPause() {
        mapView.onPause();
        stopWeatherAnimation();

    }

    /**
     * Destroys the map view and hands it back to MapViewProvider for reuse, then releases both
     * overlay managers, the map helper cache, the anchor, the listener and the weather view.
     */
    public void onDestroy() {
        try {
            mapView.onDestroy();
            context = null;

            MapViewProvider.getInstance().recycle(mapView);
            if (overLayerManager != null) {
                overLayerManager.onDestroy();
            }
            if (deliveryOverLayerManager != null) {
                deliveryOverLayerManager.onDestroy();
            }
            overLayerManager = null;

            MapHelper.clearCache();

            this.anchorView = null;
            this.cameraChangedListener = null;

            if (null != weatherAnimation) {
                weatherAnimation.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call runs in order, so a null manager throws and the calls after it are skipped.
     */
    public void setVisibility(int visibility) {
        try {
            mapView.setVisibility(visibility);
            overLayerManager.setVisibility(visibility);
            deliveryOverLayerManager.setVisibility(visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both drag flags so that the next user drag notifies the listener again, then refits
     * the camera to the pushpins.
     */
    public void moveCameraImmediate() {
        manualChanged = false;
        hasNotified = false;

        AMap aMap = mapView.getMap();
        if (aMap == null) {
            return;
        }

        updateBounds(aMap);
    }

    public void setCameraChangedListener(CameraChangedListener cameraChangedListener) {
        this.cameraChangedListener = cameraChangedListener;
    }

    /**
     * DOWN starts a gesture and allows a new notification, MOVE marks the camera change as manual,
     * and any other action ends it. The legacy overlay is repositioned on every touch.
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        overLayerManager.updateLocation(mapView.getMap());
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hasNotified = false;
                break;
            case MotionEvent.ACTION_MOVE:
                manualChanged = true;
                break;
            default:
                manualChanged = false;
                break;
        }
    }

    /**
     * On the legacy path marker views follow the camera; on the delivery path the markers are
     * re-rendered from the delivery DTO on each change.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (!order.isDeliveryMapRender()) {
            overLayerManager.updateLocation(mapView.getMap());
        } else {
            if (deliveryOverLayerManager != null) {
                deliveryOverLayerManager.renderMV(order.getDeliveryMapDTO(), mapView.getMap());
            }
        }

        // The listener fires on the first camera change during a drag and is not called again
        // until the next ACTION_DOWN or moveCameraImmediate.
        if (!hasNotified && manualChanged && cameraChangedListener != null) {
            hasNotified = true;
            cameraChangedListener.onCameraChanged();
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (!order.isDeliveryMapRender()) {
            overLayerManager.updateLocation(mapView.getMap());
        }
    }

    @Override
    public void onMapStable() {
        if (!order.isDeliveryMapRender()) {
            overLayerManager.updateLocation(mapView.getMap());
        }
    }

    /**
     * Draws markers only if render has already stored an order. The delivery path's full marker
     * render and rider icon happen only here; later camera changes call renderMV.
     */
    @Override
    public void onMapLoaded() {
        if (order != null) {
            if (!order.isDeliveryMapRender()) {
                renderInternal();
            } else {
                if (deliveryOverLayerManager != null) {
                    deliveryOverLayerManager.render(order, mapView);
                    deliveryOverLayerManager.renderRiderIcon(order, mapView);
                }
            }

        }
    }

    /**
     * Opens the order timeline and tracks the click. Trace data is merged into the tracking params
     * only when the order has both delivery info and trace data.
     */
    @Override
    public void onClick(View v) {
        OrderTimeLineDialog.showOrderTimeline(orderId, order.getEleShopHash(), this.context);
        Map<String, String> params = OrderTrackUtil.buildTrackParams(orderId, order);
        if(order!=null&&order.getDeliveryInfo()!=null&&order.getTraceData()!=null){
            params.putAll(order.getTraceData());
        }
        SubmitTracker.trackClick("/eleme-nr-tb-trade.order-detail.map-bubble-section--click", params, "map-bubble-section");

    }

    /**
     * Builds the line from routeStart, then every point of every step of every path, then
     * routeEnd. For example, one path with two steps of three points each gives 8 points. A
     * non-success code draws nothing.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {
        if (rCode != AMapException.CODE_AMAP_SUCCESS) {
            return;
        }
        List<LatLng> polylineData = new ArrayList<>();

        if (this.routeStart != null) {
            polylineData.add(this.routeStart);
        }

        if (walkRouteResult != null && CollectionUtils2.isCollectionNotEmpty(walkRouteResult.getPaths())) {
            for (WalkPath walkPath : walkRouteResult.getPaths()) {
                for (WalkStep walkStep : walkPath.getSteps()) {
                    for (LatLonPoint point : walkStep.getPolyline()) {
                        polylineData.add(new LatLng(point.getLatitude(), point.getLongitude()));
                    }
                }
            }
        }

        if (this.routeEnd != null) {
            polylineData.add(this.routeEnd);
        }

        // The list can be empty only when both endpoints are null and the result has no paths.
        if (!CollectionUtils2.isCollectionNotEmpty(polylineData)) {
            return;
        }

        if (this.mapView == null) {
            return;
        }
        AMap aMap = this.mapView.getMap();
        if (aMap == null) {
            return;
        }
        // clear removes all earlier overlays from the map, including any previous route line,
        // before the new line is added.
        aMap.clear();

        aMap.addPolyline(new PolylineOptions()
            .addAll(polylineData)
            .width(ScreenUtil2.dpToPx(4.0F))
            .color(ResourceHelper.getColor(R.color.blue)));

    }

    /**
     * These callbacks are required by OnRouteSearchListener; drawRouteSearch issues only walking
     * queries.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult walkRouteResult, int rCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult walkRouteResult, int rCode) {

    }

    /**
     * Moves the map up by the content scroll. For example, a scroll of 120px gives translationY
     * -120. Both overlays are shifted by the same offset. At a scrollFactor of exactly 1 the
     * overlays are hidden and the weather animation pauses; at any other value they show and it
     * resumes.
     */
    @Override
    public void onScrollChanged(BlueGradientView gradientView, int contentScrollY, float scrollFactor) {
        if (mapView != null) {
            mapView.setTranslationY(-contentScrollY);
        }

        if (overLayerManager != null) {
            overLayerManager.relayout(-contentScrollY);
            if (scrollFactor == 1.0f) {
                overLayerManager.setVisibility(View.INVISIBLE);
            } else {
                overLayerManager.setVisibility(View.VISIBLE);
            }
        }

        if (deliveryOverLayerManager != null) {
            deliveryOverLayerManager.relayout(-contentScrollY);
            deliveryOverLayerManager.setVisibility(scrollFactor == 1 ? View.INVISIBLE : View.VISIBLE);
        }
        resumeOrStopWeatherAnimation(scrollFactor);
    }

    private void resumeOrStopWeatherAnimation(float scrollFactor) {
        if (scrollFactor == 1.0f) {
            stopWeatherAnimation();
        } else {
            resumeWeatherAnimation();
        }
    }

    /**
     * Because the flag starts false, the first onResume or scroll event resumes the animation, and
     * later calls do nothing until a pause.
     */
    private void resumeWeatherAnimation() {
        if (weatherAnimation != null) {
            if (!isWeatherAnimating) {
                weatherAnimation.resumeAnimation();
                isWeatherAnimating = true;
            }
        }
    }

    /**
     * Pauses only if the animation is running, so onPause after a full scroll makes no second
     * pause call.
     */
    private void stopWeatherAnimation() {
        if (weatherAnimation != null) {
            if (isWeatherAnimating) {
                weatherAnimation.pauseAnimation();
                isWeatherAnimating = false;
            }
        }
    }
}
