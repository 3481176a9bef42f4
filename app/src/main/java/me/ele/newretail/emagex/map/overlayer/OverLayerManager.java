/*
 * Positions and updates the user, shop and rider marker views that float over an AMap map, based
 * on an OrderInfo. render() decides from the order's pushpin list which markers are visible and
 * from the bubble position which one carries the info window. renderBasic() then projects each
 * visible marker's lat/lng to screen pixels and anchors it there, rotates the rider icon, and
 * draws or hides a connecting line between shop and user. The order and map from the last render()
 * are kept, so updateLocation() can re-project the same order against a new map state. The overlay
 * views come from the OverLayerLayout passed to the constructor, and onDestroy() releases that
 * layout and stops any running countdown.
 */
package me.ele.newretail.emagex.map.overlayer;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;

import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.utils.TimeUnits;
import me.ele.newretail.order.model.OrderInfo;
import me.ele.service.account.AccountFacade;

public class OverLayerManager {

    private static final String TAG = "OverLayerManager";
    /**
     * Account service looked up once in the constructor; renderBasic reads the user's avatar URL
     * from it.
     */
    protected AccountFacade userService;

    private AMap aMap;

    /**
     * Last order passed to render(), reused by updateLocation(); null until the first render()
     * with a non-null order.
     */
    private OrderInfo order;
    private OverLayerLayout mapOverlayLayer;

    private final MarkerView userMarker;
    private final MarkerView shopMarker;
    private final MarkerView riderMarker;
    /**
     * The link line view and its marker are created lazily by initBridgeLine(), so both stay null
     * until a connect line or an "M_U" bubble is first needed.
     */
    private LinkLineView linkLineView;
    private MarkerView linkLineMarker;

    /**
     * Guards the posted rider-bounds read in renderBasic so it runs only the first time the rider
     * marker is shown.
     */
    private boolean isFirstTime = true;

    /**
     * At most one countdown exists; it is cancelled before a new one is created or when a static
     * info window replaces it.
     */
    private CountDownMarkerRender countDownMarkerRender;

    public OverLayerManager(OverLayerLayout mapOverlayLayer) {
        this.mapOverlayLayer = mapOverlayLayer;

        userService = BaseApplication.getInstance(AccountFacade.class);

        userMarker = mapOverlayLayer.getUserMarker();
        shopMarker = mapOverlayLayer.getShopMarker();
        riderMarker = mapOverlayLayer.getRiderMarker();

        // Each marker gets a fixed display type and starts hidden until render() decides
        // visibility from the pushpins.
        userMarker.configMarkerWithType(3);
        shopMarker.configMarkerWithType(1);
        riderMarker.configMarkerWithType(0);

        userMarker.setVisibility(View.GONE);
        shopMarker.setVisibility(View.GONE);
        riderMarker.setVisibility(View.GONE);
    }

    public void updateLocation(AMap aMap) {
        // The map is stored even when null, but nothing is redrawn without it.
        this.aMap = aMap;
        if (aMap == null) {
            return;
        }
        renderBasic(order);
    }

    public void render(AMap aMap, OrderInfo order) {
        if (order == null) {
            return;
        }

        // Order and map are saved before the map null check, so a later updateLocation() can
        // render this order once a map is available.
        this.order = order;
        this.aMap = aMap;
        if (aMap == null) {
            return;
        }

        String statusDesc = order.getStatusDesc();

        // This return happens before the markers are hidden, so they keep whatever state the
        // previous render left.
        if (order.getPositionInfo() == null || order.getPushpinList() == null) {
            return;
        }

        OrderInfo.Position userP = order.getPositionInfo().getReceiverPosition();
        OrderInfo.Position shopP = order.getPositionInfo().getShopPosition();
        OrderInfo.Position riderP = order.getPositionInfo().getRiderPosition();

        // All three markers are hidden first; only pushpin types present in the list are turned
        // back on, and only if the matching position exists.
        userMarker.setVisibility(View.GONE);
        shopMarker.setVisibility(View.GONE);
        riderMarker.setVisibility(View.GONE);
        List<OrderInfo.Pushpin> pushpinList = order.getPushpinList();
        // An empty list or one with more than three pins leaves every marker hidden and skips info
        // window and position rendering.
        if (pushpinList.isEmpty() || pushpinList.size() > 3) {
            return;
        }

        for (OrderInfo.Pushpin pushpin : pushpinList) {
            if (TextUtils.isEmpty(pushpin.getType())) {
                continue;
            }
            switch (pushpin.getType()) {
                case "U":
                    userMarker.setVisibility(userP == null ? View.GONE : View.VISIBLE);
                    shopMarker.setDeliveryInfoVisiable();
                    break;
                case "M":
                    shopMarker.setVisibility(shopP == null ? View.GONE : View.VISIBLE);
                    shopMarker.setDeliveryInfoVisiable();
                    break;
                case "R":
                    riderMarker.setVisibility(riderP == null ? View.GONE : View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        // The bubble position picks which marker carries the info window; "M_U" uses the link line
        // marker, creating it on demand. An unknown or empty value leaves infoWindow null, which
        // hides all info windows.
        String infoStatus = order.getBubblePosition();
        MarkerView infoWindow = null;
        if (!TextUtils.isEmpty(infoStatus)) {
            switch (infoStatus) {
                case "U":
                    infoWindow = userMarker;
                    break;
                case "M":
                    infoWindow = shopMarker;
                    break;
                case "R":
                    infoWindow = riderMarker;
                    break;
                case "M_U":
                    if (linkLineView == null || linkLineMarker == null) {
                        initBridgeLine();
                    }
                    infoWindow = linkLineMarker;
                    break;
                default:
                    break;
            }
        }

        // renderBasic runs before renderStatusInfo so markers are anchored at their screen points
        // before the info window content is drawn.
        renderBasic(order);
        renderStatusInfo(infoWindow, order, statusDesc);
    }

    private void renderStatusInfo(MarkerView markerInfoWindow, OrderInfo order, String statusDesc) {
        // Every info window is hidden first, so at most one is visible after this method.
        userMarker.setInfoWindowVisibility(View.GONE);
        shopMarker.setInfoWindowVisibility(View.GONE);
        riderMarker.setInfoWindowVisibility(View.GONE);
        if (null != linkLineMarker) {
            linkLineMarker.setInfoWindowVisibility(View.GONE);
        }

        if (markerInfoWindow == null) {
            return;
        }

        // Navigation data is passed only when both shop and receiver positions exist; otherwise
        // the button gets false, null positions and order id 0.
        if (order != null && order.getPositionInfo().getShopPosition() != null && order.getPositionInfo().getReceiverPosition() != null) {
            markerInfoWindow.setNavigationButton(order.isSelfPickUp(),
                    OrderInfo.position2LatLng(order.getPositionInfo().getReceiverPosition()),
                    OrderInfo.position2LatLng(order.getPositionInfo().getShopPosition()),
                    order.getOrderId(),
                    order.getEleShopHash());
        } else {
            markerInfoWindow.setNavigationButton(false, null, null, 0L, null);
        }

        markerInfoWindow.setInfoWindowVisibility(View.VISIBLE);

        // A countdown is used only for the shop or user marker when the order asks for it and has
        // a subtitle. The remaining time is in seconds and is converted to milliseconds with a
        // 1000 ms tick, e.g. 90 seconds gives a 90000 ms countdown.
        if (order != null && (markerInfoWindow == shopMarker && order.isShowCountDown() || markerInfoWindow == userMarker && order.isShowCountDown())) {
            if (countDownMarkerRender != null) {
                countDownMarkerRender.cancel();
            }
            if (order.getSubTitle() != null) {
                long millisInFuture = TimeUnits.SECONDS.toMillis(order.getTimeRemaining());
                countDownMarkerRender = new CountDownMarkerRender(markerInfoWindow, statusDesc, order.getSubTitle(), millisInFuture, 1000L, order);
                countDownMarkerRender.start();
                return;
            }
        }
        // Falling through here means a static info window, so any earlier countdown is stopped
        // before it could overwrite the content.
        if (countDownMarkerRender != null) {
            countDownMarkerRender.cancel();
        }
        if (markerInfoWindow == riderMarker) {
            markerInfoWindow.renderRiderTips(order);
        } else if (markerInfoWindow == shopMarker) {
            markerInfoWindow.renderTips(order);
        } else {
            markerInfoWindow.render(statusDesc, null, null, order);
            markerInfoWindow.renderTempSwipe(order);
        }
    }

    private void renderBasic(OrderInfo order) {

        LatLng shopP = null;
        LatLng userP = null;
        LatLng riderP = null;
        // Orders flagged for delivery map rendering skip this overlay positioning entirely.
        if (order == null || order.isDeliveryMapRender()) {
            return;
        }
        Projection projection = aMap.getProjection();
        if (projection == null) {
            return;
        }

        OrderInfo.PositionInfo positionInfo = order.getPositionInfo();
        if (positionInfo != null) {
            OrderInfo.Position rawUserP = order.getPositionInfo().getReceiverPosition();
            // Only markers made visible by render() are projected, so the visibility state set
            // there decides what is anchored here.
            if (userMarker.getVisibility() == View.VISIBLE && rawUserP != null) {
                userP = OrderInfo.position2LatLng(rawUserP);
                Point screenPoint = projection.toScreenLocation(userP);
                userMarker.setAnchorPoint(screenPoint);
                userMarker.render(userService.getAvatarUrl());
            }

            OrderInfo.Position rawShopP = order.getPositionInfo().getShopPosition();
            if (shopMarker.getVisibility() == View.VISIBLE && rawShopP != null) {
                int type;
                // The shop marker switches to type 2 when the status code is 100005 and back to
                // type 1 for any other code, on every pass.
                if (order.getStatusCode() == 100005) {
                    type = 2;
                    shopMarker.configMarkerWithType(type);
                } else {
                    type = 1;
                    shopMarker.configMarkerWithType(type);
                }

                shopP = OrderInfo.position2LatLng(rawShopP);
                Point screenPoint = projection.toScreenLocation(shopP);
                shopMarker.setAnchorPoint(screenPoint);
                shopMarker.render(order.getMerchantIcon());
            }

            OrderInfo.Position rawRiderP = order.getPositionInfo().getRiderPosition();
            // riderP stays null when the rider marker is hidden or positionInfo is null;
            // renderMarkerLogo receives that null.
            if (riderMarker.getVisibility() == View.VISIBLE) {
                riderP = OrderInfo.position2LatLng(rawRiderP);
                Point screenPoint = projection.toScreenLocation(riderP);
                riderMarker.setAnchorPoint(screenPoint);
            }

        }

        if (riderMarker.isShown() && isFirstTime) {
            isFirstTime = false;
            // Posting defers the read until after layout, when the marker's screen location and
            // measured size are set.
            riderMarker.post(new Runnable() {
                @Override
                public void run() {
                    int[] loc = new int[2];
                    riderMarker.getLocationOnScreen(loc);
                    Rect frame = new Rect();
                    frame.left = loc[0];
                    frame.top = loc[1];
                    frame.right = loc[0] + riderMarker.getWidth();
                    frame.bottom = loc[1] + riderMarker.getHeight();
                }
            });
        }
        renderMarkerLogo(riderP);
        //渲染连接线
        if (order.isNeedConnectLine() && userP != null && shopP != null) {
            renderBridgeLine(projection, shopP, userP);
        } else {
            if (linkLineView != null) {
                linkLineView.setVisibility(View.GONE);
                linkLineMarker.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Draws the line between the shop and user screen points through their midpoint and anchors
     * the link marker where LinkLineView.render returns.
     */
    private void renderBridgeLine(Projection projection, LatLng shopLL, LatLng userLL) {
        Point shopP = projection.toScreenLocation(shopLL);
        Point userP = projection.toScreenLocation(userLL);

        // Midpoint in pixels, e.g. shop (100, 400) and user (300, 200) gives (200, 300).
        int centerX = (shopP.x + userP.x) / 2;
        int centerY = (shopP.y + userP.y) / 2;

        int type;
        double sub1 = shopLL.latitude - userLL.latitude;
        double sub2 = shopLL.longitude - userLL.longitude;
        // Type 0 when the longitude gap is at least the latitude gap. Otherwise it is type 2 when
        // the differences have opposite signs and type 1 when they share a sign or the longitude
        // gap is zero. For example, a latitude difference of 0.1 and a longitude difference of
        // -0.05 gives type 2.
        if (Math.abs(sub2) < Math.abs(sub1)) {
            if ((sub1 > 0 && sub2 < 0) || (sub1 < 0 && sub2 > 0)) {
                type = 2;

            } else {
                type = 1;
            }
        } else {
            type = 0;
        }

        if (linkLineView == null || linkLineMarker == null) {
            initBridgeLine();
        }
        Point markerP = this.linkLineView.render(shopP, centerX, centerY, userP, type);
        this.linkLineMarker.setAnchorPoint(markerP);

        linkLineView.setVisibility(View.VISIBLE);
        linkLineMarker.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing once onDestroy() has cleared the layout.
     */
    private void initBridgeLine() {
        if (mapOverlayLayer == null) {
            return;
        }

        Context context = mapOverlayLayer.getContext();
        linkLineView = new LinkLineView(context);
        FrameLayout.LayoutParams linkLineViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        linkLineView.setLayoutParams(linkLineViewParams);
        // Index 0 places the full-size line view beneath the existing marker views; the link
        // marker is appended on top.
        mapOverlayLayer.addView(linkLineView, 0);

        linkLineMarker = new MarkerView(mapOverlayLayer.getContext());
        FrameLayout.LayoutParams linkLineMarkerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        linkLineMarker.setLayoutParams(linkLineMarkerParams);
        linkLineMarker.configMarkerWithType(4);
        mapOverlayLayer.addView(linkLineMarker);
        // The link marker takes whatever click listener is set at creation time;
        // setMarkerClickListener later updates only the three fixed markers.
        linkLineMarker.setInfoWindowClickListener(markerClickListener);
    }

    /**
     * Static, so the last rider position and angle are shared by all instances and kept across
     * managers.
     */
    public static LatLng lastRiderLatlng;
    public static int lastAngle;

    private void renderMarkerLogo(LatLng riderP) {

        // The first call, or any call with the rider hidden, only records the position, because an
        // angle needs a previous point.
        if (riderMarker.getVisibility() != View.VISIBLE || lastRiderLatlng == null) {
            lastRiderLatlng = riderP;
            return;
        }

        int angle;

        // An unchanged position reuses the last angle instead of computing atan2 on a zero vector.
        if (lastRiderLatlng.equals(riderP)) {
            angle = lastAngle;
        } else {
            angle = calculateRiderRotate(lastRiderLatlng, riderP);
        }
        lastAngle = angle;
        // If the icon already targets this angle, it returns early without updating
        // lastRiderLatlng, so the next move is measured from the older point.
        if (angle == riderMarker.getDestFrame()) {
            return;
        }
        lastRiderLatlng = riderP;

        riderMarker.animateLogo(angle);
    }

    /**
     * Returns the heading on screen in tens of degrees (0 to 35), counter-clockwise from the right
     * with up positive, because screen y grows downward. Moving 10 px right gives 0, up gives 9,
     * left gives 18, and down gives atan2(-10, 0) = -90, so (270) / 10 = 27.
     */
    private int calculateRiderRotate(LatLng fromPosition, LatLng toPosition) {

        Projection projection = aMap.getProjection();
        Point origin = projection.toScreenLocation(fromPosition);
        Point dest = projection.toScreenLocation(toPosition);

        float deltaX = origin.x - dest.x;
        float deltaY = origin.y - dest.y;


        float degrees = (float) Math.toDegrees(Math.atan2(deltaY, -deltaX));
        int ang = (int) ((degrees + 360) % 360);
        return ang / 10;
    }

    private View.OnClickListener markerClickListener;

    public void setMarkerClickListener(View.OnClickListener markerClickListener) {
        this.markerClickListener = markerClickListener;
        userMarker.setInfoWindowClickListener(markerClickListener);
        riderMarker.setInfoWindowClickListener(markerClickListener);
        shopMarker.setInfoWindowClickListener(markerClickListener);
    }

    public void relayout(int offsetTop) {
        if (mapOverlayLayer != null) {
            mapOverlayLayer.setTranslationY(offsetTop);
        }
    }


    /**
     * Half of the widest marker plus one pixel. With widths 120, 80 and 100 it returns 61.
     */
    public int adjustPaddingWithMarker() {
        int maxWidth = Math.max(userMarker.calWidth(), riderMarker.calWidth());
        maxWidth = Math.max(maxWidth, shopMarker.calWidth());
        return maxWidth / 2 + 1;
    }

    //判断左下角的点的消息展示控件是否展示
    public boolean shouldIncreaseLeft() {
        // Starting at the extremes, a marker replaces the current pick only if it is both further
        // left and lower than the previous pick. If none qualifies, the user marker is checked by
        // default.
        float x = Integer.MAX_VALUE;
        float y = Integer.MIN_VALUE;
        MarkerView picMk = userMarker;
        if (userMarker.getVisibility() == View.VISIBLE && userMarker.getX() < x && userMarker.getY() > y) {
            x = userMarker.getX();
            y = userMarker.getY();
            picMk = userMarker;
        }
        if (shopMarker.getVisibility() == View.VISIBLE && shopMarker.getX() < x && shopMarker.getY() > y) {
            x = shopMarker.getX();
            y = shopMarker.getY();
            picMk = shopMarker;
        }

        if (riderMarker.getVisibility() == View.VISIBLE && riderMarker.getX() < x && riderMarker.getY() > y) {
            x = riderMarker.getX();
            y = riderMarker.getY();
            picMk = riderMarker;
        }
        return picMk.messageView.getVisibility() == View.VISIBLE;
    }

    //屏幕顶端留出空间
    public int getExtraTopPadding(int frameTopPadding) {
        // Only the user and shop markers are compared; the higher one (smaller Y) supplies its
        // icon height plus its message height when the message is visible. With user Y 300 and
        // shop Y 200, the shop is used.
        float top = Integer.MAX_VALUE;
        int extraTopPadding = 0;
        if (userMarker.getY() < top) {
            top = userMarker.getY();

            extraTopPadding = userMarker.markerIconView.getMeasuredHeight();
            if (userMarker.messageView.getVisibility() == View.VISIBLE) {
                extraTopPadding += userMarker.messageView.getMeasuredHeight();
            }
        }

        if (shopMarker.getY() < top) {
            top = shopMarker.getY();
            extraTopPadding = shopMarker.markerIconView.getMeasuredHeight();
            if (shopMarker.messageView.getVisibility() == View.VISIBLE) {
                extraTopPadding += shopMarker.messageView.getMeasuredHeight();
            }
        }



        // A zero result, e.g. from unmeasured views, falls back to the caller's frame padding.
        extraTopPadding = extraTopPadding != 0 ? extraTopPadding : frameTopPadding;
        return extraTopPadding;
    }

    public void setVisibility(int visibility) {
        if (mapOverlayLayer != null) {
            mapOverlayLayer.setVisibility(visibility);
        }
    }

    /**
     * The countdown is cancelled so it stops touching the marker view; after the layout is
     * cleared, initBridgeLine, relayout and setVisibility do nothing.
     */
    public void onDestroy() {
        if (countDownMarkerRender != null) {
            countDownMarkerRender.cancel();
            countDownMarkerRender = null;
        }
        mapOverlayLayer = null;
    }

}
