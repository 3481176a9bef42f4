/*
 * Positions the shop, user, rider and link-line marker views on an overlay layout above an AMap
 * view by projecting order coordinates to screen points, then moves the camera to frame them.
 * render runs setMV (visibility and bubbles), renderMV (screen anchors, rider click handler, link
 * line) and updateBounds (zoom and center with padding taken from the markers' sizes and
 * positions), in that order. renderRiderIcon only turns the rider icon between full renders,
 * comparing against a static last rider position. The map reference is cached in a field that
 * render and renderRiderIcon set and renderBridgeLine reads.
 */
package me.ele.newretail.emagex.map.delivery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.newretail.emagex.map.base.MapHelper;
import me.ele.newretail.emagex.map.overlayer.LinkLineView;
import me.ele.newretail.order.model.MapInfo;
import me.ele.newretail.order.model.OrderInfo;
import me.ele.newretail.order.ui.detail.tracking.OrderTrackUtil;
import me.ele.newretail.submit.checkout.MapUtils2;
import me.ele.newretail.submit.checkout.SubmitTracker;
import me.ele.newretail.common.log2.NrLog;
import me.ele.service.account.AccountFacade;

public class DeliveryOverLayerManager {

    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "DeliveryOverLayerManager";
    /**
     * The three fixed markers come from the overlay layout at construction and are never replaced,
     * so later code calls them without null checks in several places.
     */
    private final DeliveryMarkerView riderMarker;
    private final DeliveryMarkerView shopMarker;
    private final DeliveryMarkerView userMarker;
    /**
     * Cached map set by render and renderRiderIcon; renderBridgeLine reads it, so the bridge line
     * can only be drawn after one of those has run.
     */
    private AMap aMap;
    /**
     * Created lazily by initBridgeLine on the first connect line and reused after that.
     */
    private LinkLineView linkLineView;
    private DeliveryMarkerView linkLineMarker;
    private DeliveryOverLayerLayout mapOverlayLayer;
    private View.OnClickListener markerClickListener;

    protected AccountFacade userService;
    /**
     * Top padding for camera framing, fixed at construction as action bar height plus status bar
     * height; animateBounds may add more to it.
     */
    private int paddingTop;
    private int paddingBottom;
    /**
     * Static, so it is shared by every instance and outlives onDestroy; a new manager starts from
     * the last rider position recorded by an earlier one.
     */
    public static LatLng lastRiderLatlng;

    /**
     * The context must be an Activity because of the cast below. Each marker gets its own type
     * code and starts hidden; setMV decides later which ones are shown.
     */
    public DeliveryOverLayerManager(DeliveryOverLayerLayout mapOverlayLayout, Context context) {
        this.mapOverlayLayer = mapOverlayLayout;
        userService = BaseApplication.getInstance(AccountFacade.class);

        userMarker = mapOverlayLayout.getUserMarker();
        shopMarker = mapOverlayLayout.getShopMarker();
        riderMarker = mapOverlayLayout.getRiderMarker();

        userMarker.configMarkerWithType(3);
        shopMarker.configMarkerWithType(1);
        riderMarker.configMarkerWithType(0);

        riderMarker.setVisibility(View.GONE);
        shopMarker.setVisibility(View.GONE);
        userMarker.setVisibility(View.GONE);

        paddingTop = ScreenUtil2.getActionBarHeight((Activity) context) + ScreenUtil2.getStatusBarHeight();
        // Bottom padding is computed once here and passed to every zoom calculation in
        // animateBounds.
        paddingBottom = ScreenUtil2.dpToPx((float) ((ScreenUtil2.dpToPx(56.f)) + 195));
    }

    /**
     * The order matters: setMV first hides everything and shows only markers whose data exists,
     * renderMV then anchors them, and updateBounds reads those marker positions and sizes for
     * padding. Nothing happens when the map or delivery map data is null.
     */
    public void render(@NonNull OrderInfo orderInfo, TextureMapView mapView) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this method key, the receiver and arguments are
        // handed to ipc$dispatch and the body is skipped. Every method except the constructor
        // starts with this guard, and value-returning ones return the dispatched result.
        if (AndroidInstantRuntime.support(ipChange, "7950")) {
            ipChange.ipc$dispatch("7950", new Object[]{this, orderInfo, mapView});
            return;
        }
        aMap = mapView.getMap();
        if (aMap != null) {
            if (orderInfo.getDeliveryMapDTO() != null) {
                setMV(orderInfo.getDeliveryMapDTO(), orderInfo);
                renderMV(orderInfo.getDeliveryMapDTO(), aMap);
                updateBounds(aMap, orderInfo);
            }
        }
    }

    /**
     * Updates the tag text only for a non-empty number; an empty or null number leaves the
     * previous text in place.
     */
    public void renderMapNumber(String number, boolean isShowServeView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7960")) {
            ipChange.ipc$dispatch("7960", new Object[]{this, number, isShowServeView});
            return;
        }
        try {
            if (mapOverlayLayer.getTvTag() != null && !TextUtils.isEmpty(number)) {
                TextView tvTag = mapOverlayLayer.getTvTag();
                if (tvTag != null) {
                    tvTag.setText(number);
                    tvTag.setTextColor(ColorUtils2.parseColor("#9C9A9C"));
                    tvTag.setTextSize(1, 12f);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tvTag.getLayoutParams();
                    // The top margin depends on whether the serve view is shown: 510 dp with it,
                    // 550 dp without.
                    params.topMargin = isShowServeView ? ScreenUtil2.dpToPx(510f) : ScreenUtil2.dpToPx(550f);
                    tvTag.setLayoutParams(params);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lighter update for rider movement: it does not reposition any marker, it only picks a
     * rotation frame for the rider icon. It stops early when the rider marker is hidden, so it
     * depends on an earlier render having shown it.
     */
    public void renderRiderIcon(@NonNull OrderInfo orderInfo, TextureMapView mapView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7964")) {
            ipChange.ipc$dispatch("7964", new Object[]{this, orderInfo, mapView});
            return;
        }

        aMap = mapView.getMap();
        if (aMap != null && orderInfo.getDeliveryMapDTO() != null) {
            if (riderMarker != null && riderMarker.getVisibility() != View.VISIBLE) {
                return;
            }
            //change delivery rider icon rotate
            renderRiderDestination(orderInfo.getDeliveryMapDTO(), aMap);
            if (orderInfo.getDeliveryMapDTO().getRiderMapDTO() != null) {
                OrderInfo.Position riderPosition = orderInfo.getDeliveryMapDTO().getRiderMapDTO().getPosition();
                if (riderPosition != null) {
                    LatLng distLatLng = OrderInfo.position2LatLng(riderPosition);
                    updateRiderIcon(distLatLng, aMap);
                }
            }
        }
    }

    private void setMV(@NonNull MapInfo mapInfo, @NonNull OrderInfo orderInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7970")) {
            ipChange.ipc$dispatch("7970", new Object[]{this, mapInfo, orderInfo});
            return;
        }

        // Resets the link line marker along with the three fixed ones, so a link line from a
        // previous render stays hidden unless renderMV draws it again.
        if (mapInfo == null) {
            return;
        }
        try {
            if (riderMarker != null) {
                riderMarker.setVisibility(View.GONE);
            }
            if (shopMarker != null) {
                shopMarker.setVisibility(View.GONE);
            }
            if (userMarker != null) {
                userMarker.setVisibility(View.GONE);
            }
            if (linkLineMarker != null) {
                linkLineMarker.setVisibility(View.GONE);
            }
            if (mapInfo.getRiderMapDTO() != null && riderMarker != null) {
                riderMarker.setVisibility(View.VISIBLE);
                riderMarker.renderBubble(orderInfo);
                // The exposure tag is bound each time the rider marker is shown, so repeated
                // renders rebind it.
                reportRiderExpose(mapInfo, orderInfo);
            }

            if (mapInfo.getMerchantMapDTO() != null && shopMarker != null) {
                if (!TextUtils.isEmpty(mapInfo.getMerchantMapDTO().getRiderArriveShopIcon())) {
                    // A merchant with a non-empty rider-arrived icon switches the shop marker to a
                    // different type code. No branch here sets it back to its first type.
                    shopMarker.configMarkerWithType(2);
                }
                shopMarker.setVisibility(View.VISIBLE);
                shopMarker.renderBubble(orderInfo);
            }
            if (mapInfo.getUserMapDTO() != null && userMarker != null) {
                userMarker.setVisibility(View.VISIBLE);
                userMarker.renderBubble(orderInfo);
            }
        } catch (Exception ex) {
            // Any failure while showing markers is reported remotely and leaves the markers in
            // whatever state they had reached.
            NrLog.remoteError("retail-setMV", ex.getMessage());
        }
    }

    private void reportRiderExpose(@NonNull MapInfo mapInfo, @NonNull OrderInfo orderInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7967")) {
            ipChange.ipc$dispatch("7967", new Object[]{this, mapInfo, orderInfo});
            return;
        }
        try {
            Map<String, Object> data = new HashMap<>();
            if (orderInfo != null) {
                // Order tracking parameters are merged first, so keys from the rider icon tracking
                // info overwrite them when both have the same key. A null order id throws here and
                // is caught below.
                data.putAll(OrderTrackUtil.buildTrackParams(orderInfo.getOrderId().longValue(), orderInfo));
                if (mapInfo.getRiderMapDTO().getIconTrackingInfo() != null) {
                    data.putAll(MapUtils2.toMap(mapInfo.getRiderMapDTO().getIconTrackingInfo()));
                }
            }
            SubmitTracker.bindExposureTag(riderMarker, "/eleme-nr-tb-trade.order-detail.rider-icon---expose", MapUtils2.toStringMap(data), "rider-icon", "1");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Anchors each marker at the screen point of its coordinate using the map's current
     * projection. The shop marker's visibility is left as setMV set it, while user and rider are
     * shown again whenever their data exists.
     */
    public void renderMV(@NonNull MapInfo deliveryMapMo, @NonNull AMap aMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7957")) {
            ipChange.ipc$dispatch("7957", new Object[]{this, deliveryMapMo, aMap});
            return;
        }

        if (deliveryMapMo == null) {
            return;
        }
        if (deliveryMapMo.getMerchantMapDTO() != null) {
            renderPosition(deliveryMapMo.getMerchantMapDTO().getPosition(), aMap, shopMarker);
        }
        if (deliveryMapMo.getUserMapDTO() != null) {
            OrderInfo.Position userPosition = deliveryMapMo.getUserMapDTO().getPosition();
            if (userMarker != null) {
                userMarker.setVisibility(View.VISIBLE);
            }
            renderPosition(userPosition, aMap, userMarker);
        }
        if (deliveryMapMo.getRiderMapDTO() != null) {
            OrderInfo.Position riderPosition = deliveryMapMo.getRiderMapDTO().getPosition();
            // marker 骑士
            if (riderMarker != null) {
                riderMarker.setVisibility(View.VISIBLE);
            }
            renderPosition(riderPosition, aMap, riderMarker);

            try {
                final String rideHomeUrl = deliveryMapMo.getRiderMapDTO().getRiderHomePage();
                if (!TextUtils.isEmpty(rideHomeUrl)) {
                    // A listener is set only when the home page URL is non-empty; otherwise any
                    // listener set by an earlier render stays on the rider marker.
                    riderMarker.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchemeDispatcher.dispatchUrl(mapOverlayLayer.getContext(), rideHomeUrl);
                            // The click is reported after the URL dispatch, with the map data
                            // captured at the render that created this listener.
                            reportRiderClick(deliveryMapMo);
                        }
                    });
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        if (deliveryMapMo.getConnectLineMapDTO() != null) {
            renderBridgeLine(deliveryMapMo.getConnectLineMapDTO());
        }
    }

    private void reportRiderClick(@NonNull MapInfo deliveryMapMo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7965")) {
            ipChange.ipc$dispatch("7965", new Object[]{this, deliveryMapMo});
            return;
        }
        try {
            Map<String, Object> data = new HashMap<>();
            if (deliveryMapMo.getRiderMapDTO().getIconTrackingInfo() != null) {
                data.putAll(MapUtils2.toMap(deliveryMapMo.getRiderMapDTO().getIconTrackingInfo()));
            }
            SubmitTracker.trackClick("/eleme-nr-tb-trade.order-detail.rider-icon--click", MapUtils2.toStringMap(data), "rider-icon");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null position or marker is skipped silently and the marker keeps its previous anchor.
     */
    private void renderPosition(OrderInfo.Position position, AMap aMap, DeliveryMarkerView deliveryMarker) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7962")) {
            ipChange.ipc$dispatch("7962", new Object[]{this, position, aMap, deliveryMarker});
            return;
        }

        if (position != null && deliveryMarker != null) {
            LatLng latLng = OrderInfo.position2LatLng(position);
            deliveryMarker.setAnchorPoint(aMap.getProjection().toScreenLocation(latLng));
        }
    }

    private void renderBridgeLine(MapInfo.MapDetail mapDetail) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7951")) {
            ipChange.ipc$dispatch("7951", new Object[]{this, mapDetail});
            return;
        }
        try {
            if (mapDetail == null || aMap == null) {
                return;
            }
            Projection projection = aMap.getProjection();
            if (projection == null) {
                return;
            }

            // The line is drawn only when the data asks for it and both ends exist; otherwise the
            // link line views keep the visibility setMV gave them.
            if (mapDetail != null && mapDetail.isNeedConnectLine()) {
                OrderInfo.Position startPositon = mapDetail.getStartPosition();
                OrderInfo.Position endPositon = mapDetail.getEndPosition();
                if (startPositon != null && endPositon != null) {
                    LatLng startLatlng = OrderInfo.position2LatLng(startPositon);
                    LatLng endLatlng = OrderInfo.position2LatLng(endPositon);

                    Point from = projection.toScreenLocation(startLatlng);
                    Point to = projection.toScreenLocation(endLatlng);

                    // The curve's control point is the midpoint of the two screen points, e.g.
                    // from (100, 400) to (300, 200) it is (200, 300).
                    int ccurveX = (from.x + to.x) / 2;
                    int curveY = (from.y + to.y) / 2;

                    //递增 -- z 1
                    //递减 -- z 2
                    double latResult = startLatlng.latitude - endLatlng.latitude;
                    double lonResult = startLatlng.longitude - endLatlng.longitude;
                    int lineType = 0;
                    // Type 0 is used when the ends are at least as far apart in longitude as in
                    // latitude. Otherwise opposite signs give 2 and matching signs give 1, e.g.
                    // start (30.0, 120.0) and end (30.2, 120.1) give -0.2 and -0.1, so 1. A zero
                    // longitude difference also falls to 1.
                    if (Math.abs(lonResult) < Math.abs(latResult)) {
                        if ((latResult > 0 && lonResult < 0) || (latResult < 0 && lonResult > 0)) {
                            lineType = 2;
                        } else {
                            lineType = 1;
                        }
                    }
                    if (linkLineView == null || linkLineMarker == null) {
                        initBridgeLine();
                    }
                    // The line view returns the point where the link marker's bubble is anchored,
                    // so the marker follows the curve that was drawn.
                    Point markerPoint = linkLineView.render(from, ccurveX, curveY, to, lineType);
                    linkLineMarker.setAnchorPoint(markerPoint);
                    linkLineView.setVisibility(View.VISIBLE);
                    linkLineMarker.setVisibility(View.VISIBLE);
                    linkLineMarker.renderConnectBubble(mapDetail);
                }
            }
        } catch (Exception ex) {
            // Failures here are logged remotely at info level and do not stop the rest of
            // renderMV.
            NrLog.remoteInfo("retail-renderBridgeLine", ex.getMessage());
        }
    }

    private void initBridgeLine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7944")) {
            ipChange.ipc$dispatch("7944", new Object[]{this});
            return;
        }
        if (mapOverlayLayer == null) {
            return;
        }
        Context ctx = mapOverlayLayer.getContext();

        linkLineView = new LinkLineView(ctx);
        FrameLayout.LayoutParams lineParmas = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        linkLineView.setLayoutParams(lineParmas);
        // Inserting at index 0 makes the line the first child, so in the default drawing order it
        // is painted beneath the markers. The link marker is appended and painted on top.
        mapOverlayLayer.addView(linkLineView, 0);

        linkLineMarker = new DeliveryMarkerView(mapOverlayLayer.getContext());
        FrameLayout.LayoutParams markLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linkLineMarker.setLayoutParams(markLayoutParams);
        linkLineMarker.configMarkerWithType(5);
        mapOverlayLayer.addView(linkLineMarker);
        // The link marker takes the click listener as it is at creation; setMarkerClickListener
        // only updates the three fixed markers, so the listener should be set before the first
        // connect line.
        linkLineMarker.setInfoWindowClickListener(markerClickListener);
    }

    public void updateBounds(@NonNull AMap aMap, @NonNull OrderInfo orderInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7979")) {
            ipChange.ipc$dispatch("7979", new Object[]{this, aMap, orderInfo});
            return;
        }

        if (orderInfo != null && orderInfo.getDeliveryMapDTO() != null) {
            MapInfo mapInfo = orderInfo.getDeliveryMapDTO();
            OrderInfo.Position userPositionDTO = null;
            OrderInfo.Position merchantPositionDTO = null;
            OrderInfo.Position riderPositionDTO = null;
            if (mapInfo.getUserMapDTO() != null) {
                userPositionDTO = mapInfo.getUserMapDTO().getPosition();
            }
            if (mapInfo.getMerchantMapDTO() != null) {
                merchantPositionDTO = mapInfo.getMerchantMapDTO().getPosition();
            }
            if (mapInfo.getRiderMapDTO() != null) {
                riderPositionDTO = mapInfo.getRiderMapDTO().getPosition();
            }

            // Points are added in the fixed order user, merchant, rider, so point1 and point2 are
            // the first two present and point3 is set only when all three exist.
            List<LatLng> zoomPoint = new ArrayList<>(3);
            if (mapInfo.getUserMapDTO() != null && mapInfo.getUserMapDTO().getPosition() != null) {
                zoomPoint.add(OrderInfo.position2LatLng(mapInfo.getUserMapDTO().getPosition()));
            }
            if (mapInfo.getMerchantMapDTO() != null && mapInfo.getMerchantMapDTO().getPosition() != null) {
                zoomPoint.add(OrderInfo.position2LatLng(mapInfo.getMerchantMapDTO().getPosition()));
            }
            if (mapInfo.getRiderMapDTO() != null && mapInfo.getRiderMapDTO().getPosition() != null) {
                zoomPoint.add(OrderInfo.position2LatLng(mapInfo.getRiderMapDTO().getPosition()));
            }
            LatLng point1 = null;
            LatLng point2 = null;
            LatLng point3 = null;
            if (zoomPoint.size() == 1) {
                // With one point, point1 and point2 are the same, which sends the single point to
                // the center-only camera move below.
                point2 = zoomPoint.get(0);
                point1 = point2;
            } else if (zoomPoint.size() == 2) {
                point1 = zoomPoint.get(0);
                point2 = zoomPoint.get(1);
            } else if (zoomPoint.size() == 3) {
                point1 = zoomPoint.get(0);
                point2 = zoomPoint.get(1);
                point3 = zoomPoint.get(2);
            } else {
                return;
            }

            if (point1 == null && point2 == null) {
                return;
            }

            // Stops any running camera animation so the new target is not mixed with a previous
            // one.
            aMap.stopAnimation();

            float duration = 40;

            //若骑手未到 做link line动画
            if (userPositionDTO != null && merchantPositionDTO != null && riderPositionDTO == null && orderInfo.isNeedConnectLine()) {
                // Duration 0 marks the case with user and merchant but no rider while a connect
                // line is needed; animateBounds uses it to add extra top padding instead of extra
                // left padding.
                duration = 0;
            }

            // Equal first points mean either one point or user and merchant at the same spot. With
            // all three positions the bounds still cover the rider; otherwise the camera just
            // centers on that point.
            if (point1 != null && point1.equals(point2)) {
                if (userPositionDTO != null && merchantPositionDTO != null && riderPositionDTO != null && point3 != null) {
                    animateBounds(aMap, point1, point2, point3, duration);
                } else {
                    MapHelper.animateCamera(aMap, point1);
                }
            } else {
                animateBounds(aMap, point1, point2, point3, duration);
            }
        }
    }

    /**
     * Builds bounds from up to three points and lets the map compute the zoom and center that fit
     * them inside the padded screen area. Any exception, including one from building the bounds,
     * is swallowed and the camera stays where it was.
     */
    private void animateBounds(@NonNull AMap aMap, LatLng point1, LatLng point2, LatLng point3, float duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7928")) {
            ipChange.ipc$dispatch("7928", new Object[]{this, aMap, point1, point2, point3, duration});
            return;
        }
        try {
            int padding = ScreenUtil2.dpToPx(10f);
            LatLngBounds bounds = new LatLngBounds.Builder().include(point1).include(point2).include(point3).build();
            // 按最宽marker的一半留出左右padding
            int mPaddingLeft = padding + adjustPaddingWithMarker();
            // Left and right start equal, e.g. 10 dp = 30 px at density 3 and a widest marker of
            // 200 px give 30 + 101 = 131 px on both sides.
            int mPaddingRight = mPaddingLeft;
            int mPaddingTop = paddingTop;
            int fixTopDelta = 0;
            if (duration < 1) {
                // In the zero-duration case the top padding becomes paddingTop plus the height of
                // the topmost of the user and shop markers, or paddingTop twice when that height
                // is 0.
                fixTopDelta = getExtraTopPadding(paddingTop);
                mPaddingTop = mPaddingTop + fixTopDelta;
            } else {
                if (shouldIncreaseLeft()) {
                    // Only the left side grows, by another 10 dp, e.g. from 131 to 161 px in the
                    // example above.
                    mPaddingLeft = padding + mPaddingLeft;
                }
            }
            Pair<Float, LatLng> boundInfo = aMap.calculateZoomToSpanLevel(
                    mPaddingLeft,
                    mPaddingRight,
                    mPaddingTop,
                    paddingBottom,
                    bounds.northeast, bounds.southwest);
            // The pair holds the zoom level first and the center second, and both are passed on
            // with the chosen duration.
            MapHelper.animateCamera(aMap, boundInfo.second, boundInfo.first, duration);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Turns the rider icon toward its destination when both positions exist, and resets it to
     * frame 0 when there is no destination and the icon is shown.
     */
    private void renderRiderDestination(MapInfo mapInfo, AMap aMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7963")) {
            ipChange.ipc$dispatch("7963", new Object[]{this, mapInfo, aMap});
            return;
        }
        if (mapInfo == null || aMap == null) {
            return;
        }
        if (mapInfo.getRiderMapDTO() == null) {
            return;
        }
        OrderInfo.Position riderPosition = mapInfo.getRiderMapDTO().getPosition();
        OrderInfo.Position riderDestinationPosition = mapInfo.getRiderMapDTO().getRiderDestinationPosition();
        // do rotate
        if (riderDestinationPosition != null && riderPosition != null) {
            LatLng riderLatlng = OrderInfo.position2LatLng(riderPosition);
            LatLng riderDestinationLatLng = OrderInfo.position2LatLng(riderDestinationPosition);
            int destination = calculateRiderRotate(riderLatlng, riderDestinationLatLng, aMap);
            riderMarker.jumpToFrame(destination);
        }

        if (riderDestinationPosition == null && riderMarker.getVisibility() == View.VISIBLE) {
            riderMarker.jumpToFrame(0);
        }
    }

    /**
     * The first call and any call while the rider is hidden only record the position. Later calls
     * turn the icon only when the position has changed, along the direction from the last recorded
     * point to the new one.
     */
    private void updateRiderIcon(LatLng distLatLng, AMap aMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7981")) {
            ipChange.ipc$dispatch("7981", new Object[]{this, distLatLng, aMap});
            return;
        }
        if (riderMarker.getVisibility() == View.VISIBLE) {
            if (lastRiderLatlng != null) {
                if (!lastRiderLatlng.equals(distLatLng)) {
                    int destination = calculateRiderRotate(lastRiderLatlng, distLatLng, aMap);
                    riderMarker.jumpToFrame(destination);
                    lastRiderLatlng = distLatLng;
                }
            } else {
                lastRiderLatlng = distLatLng;
            }
        } else {
            lastRiderLatlng = distLatLng;
        }
    }

    /**
     * Works in screen pixels, so the frame follows the map's current projection. Y is flipped by
     * the atan2 arguments, so 0 degrees points right and angles grow counterclockwise on screen.
     */
    private int calculateRiderRotate(LatLng startLatLng, LatLng endLatLng, AMap aMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7935")) {
            return (int) ipChange.ipc$dispatch("7935", new Object[]{this, startLatLng, endLatLng, aMap});
        }
        int ret = 0;
        Projection projection = aMap.getProjection();
        Point startPoint = projection.toScreenLocation(startLatLng);
        Point endPoint = projection.toScreenLocation(endLatLng);
        float deltaX = startPoint.x - endPoint.x;
        float deltaY = startPoint.y - endPoint.y;
        double radian = Math.atan2(deltaY, -deltaX);
        float angle = (float) Math.toDegrees(radian);
        // Normalizes to 0 up to below 360, so 36 frames of 10 degrees each, numbered 0 to 35. For
        // example start (0, 0) and end (100, 100) give -45 degrees, then 315, then frame 31;
        // moving straight up gives 90 and frame 9.
        angle = (360 + angle) % 360;

        ret = ((int) angle) / 10;
        return ret;
    }

    public void setMarkerClickListener(View.OnClickListener markerClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7973")) {
            ipChange.ipc$dispatch("7973", new Object[]{this, markerClickListener});
            return;
        }
        // Kept in a field so a link marker created later by initBridgeLine gets the same listener.
        this.markerClickListener = markerClickListener;
        userMarker.setInfoWindowClickListener(markerClickListener);
        riderMarker.setInfoWindowClickListener(markerClickListener);
        shopMarker.setInfoWindowClickListener(markerClickListener);
    }

    /**
     * Moves the whole overlay vertically, so the markers shift on screen while their anchors stay
     * the same.
     */
    public void relayout(int offsetY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7949")) {
            ipChange.ipc$dispatch("7949", new Object[]{this, offsetY});
            return;
        }
        if (mapOverlayLayer != null) {
            mapOverlayLayer.setTranslationY(offsetY);
        }
    }

    /**
     * 自适应 -- 动态计算 padding 值（最宽marker的一半）
     */
    public int adjustPaddingWithMarker() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7923")) {
            return (int) ipChange.ipc$dispatch("7923", new Object[]{this});
        }
        // The half width is rounded down and 1 is added, e.g. widths 180, 240 and 200 give 240 / 2
        // + 1 = 121.
        return (Math.max(Math.max(userMarker.calWidth(), riderMarker.calWidth()), shopMarker.calWidth()) / 2) + 1;
    }

    /**
     * 自适应 -- 最左下方可见marker的状态view展示时，Left需增加padding
     */
    public boolean shouldIncreaseLeft() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7977")) {
            return (boolean) ipChange.ipc$dispatch("7977", new Object[]{this});
        }
        // maxX holds the smallest X seen so far and maxY the largest Y. A marker replaces the
        // current pick only if it is visible, further left and lower at the same time, checked in
        // the order user, shop, rider. For example user at (50, 300) then shop at (20, 200) keeps
        // the user, because the shop is not lower.
        float maxX = (float) Integer.MAX_VALUE;
        float maxY = (float) Integer.MIN_VALUE;
        DeliveryMarkerView maxXMarker = userMarker;
        if (userMarker.getVisibility() == View.VISIBLE && userMarker.getX() < maxX && userMarker.getY() > maxY) {
            maxX = userMarker.getX();
            maxY = userMarker.getY();
            maxXMarker = userMarker;
        }
        if (shopMarker.getVisibility() == View.VISIBLE && shopMarker.getX() < maxX && shopMarker.getY() > maxY) {
            maxX = shopMarker.getX();
            maxY = shopMarker.getY();
            maxXMarker = shopMarker;
        }
        if (riderMarker.getVisibility() == View.VISIBLE && riderMarker.getX() < maxX && riderMarker.getY() > maxY) {
            maxX = riderMarker.getX();
            maxY = riderMarker.getY();
            maxXMarker = riderMarker;
        }
        // When no marker qualifies the user marker is used, so its status view decides the result.
        return maxXMarker.ll_delivery_root.getVisibility() == View.VISIBLE;
    }

    /**
     * 取最上方marker（含状态view）的高度作为top padding，为0时返回defaultTop
     */
    public int getExtraTopPadding(int defaultTop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7940")) {
            return (int) ipChange.ipc$dispatch("7940", new Object[]{this, defaultTop});
        }

        // Only the user and shop markers are compared, whether or not they are visible, and the
        // one with the smaller Y wins. For example user at Y 400 with height 60 and status view 40
        // gives 100, then shop at Y 250 with height 80 and no status view replaces it with 80.
        int padding = 0;
        float minY = (float) Integer.MAX_VALUE;

        if (userMarker.getY() < minY) {
            minY = userMarker.getY();
            padding = userMarker.getMeasuredHeight();
            if (userMarker.ll_delivery_root.getVisibility() == View.VISIBLE) {
                padding += userMarker.ll_delivery_root.getMeasuredHeight();
            }
        }
        if (shopMarker.getY() < minY) {
            minY = shopMarker.getY();
            padding = shopMarker.getMeasuredHeight();
            if (shopMarker.ll_delivery_root.getVisibility() == View.VISIBLE) {
                padding += shopMarker.ll_delivery_root.getMeasuredHeight();
            }
        }
        return padding == 0 ? defaultTop : padding;
    }

    /**
     * Hides or shows the whole overlay, including the link line views, without changing each
     * marker's own visibility.
     */
    public void setVisibility(int visibility) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7975")) {
            ipChange.ipc$dispatch("7975", new Object[]{this, visibility});
            return;
        }
        if (mapOverlayLayer != null) {
            mapOverlayLayer.setVisibility(visibility);
        }
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7948")) {
            ipChange.ipc$dispatch("7948", new Object[]{this});
            return;
        }
        // After this, relayout and setVisibility do nothing, initBridgeLine returns early, and the
        // static last rider position is kept.
        mapOverlayLayer = null;
        if (userMarker != null) {
            userMarker.onDestroy();
        }
        if (shopMarker != null) {
            shopMarker.onDestroy();
        }
        if (riderMarker != null) {
            riderMarker.onDestroy();
        }
    }
}
