/*
 * Places marker views for the customer, the shop and the rider over an AMap map by projecting
 * geohash coordinates to screen pixels and anchoring views inside a FixedLocationLayout, instead
 * of adding markers to the map. bindOrder picks which markers show from the track's display type,
 * then calls updateMarkerPositions and updateInfoWindows; updateMap re-projects the same track
 * after the map moves. Shared state covers the bound delivery, the last bound OrderStatus that
 * decides whether a countdown restarts, the single running countdown timer and the rider's last
 * location used to pick its facing frame. bindOrder must run before updateMap, which reads the
 * stored delivery.
 */
package me.ele.order.ui.detail.map;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;

import javax.inject.Inject;

import me.ele.UserService;
import me.ele.StringUtils2;
import me.ele.TimeUnit2;
import me.ele.base.ViewInjector;
import me.ele.order.R;
import me.ele.order.biz.model.OrderStatus;
import me.ele.order.biz.model.RiderDelivery;

/**
 * 封装高德地图的Marker的信息窗体,不直接加入地图,而是附加到指定的{@link FixedLocationLayout}上.
 */
public class MapOverlayController {

    @Inject
    protected UserService apiService;

    private MarkerView userMarker;
    private MarkerView merchantMarker;
    private MarkerView riderMarker;

    private LinkLineView linkLine;
    private MarkerView connectMarker;

    /**
     * Compared by reference in updateInfoWindows; a new countdown starts only when a different
     * OrderStatus object is bound.
     */
    private OrderStatus lastOrder;
    /**
     * At most one timer is held; it is cancelled before a replacement starts.
     */
    private MarkerCountdownTimer countDownTimer;

    private FixedLocationLayout layout;
    private AMap map;

    /**
     * Delivery from the latest bindOrder call, read again by updateMap.
     */
    private RiderDelivery order;
    /**
     * Kept so the lazily created connect marker gets the same listener as the other three markers.
     */
    private View.OnClickListener infoClickListener;

    /**
     * The layout must hold three MarkerView children with these ids; a missing id makes setType
     * throw NullPointerException, and another view type fails the cast.
     */
    public MapOverlayController(FixedLocationLayout tag) {
        layout = tag;
        ViewInjector.inject(this);
        userMarker = (MarkerView) tag.findViewById(R.id.user_marker);
        merchantMarker = (MarkerView) tag.findViewById(R.id.merchant_marker);
        riderMarker = (MarkerView) tag.findViewById(R.id.rider_marker);

        userMarker.setType(3);
        merchantMarker.setType(1);
        riderMarker.setType(0);
    }

    /**
     * Re-projects the bound track after a camera change without touching visibility or info
     * windows; order is null until bindOrder has run.
     */
    public void updateMap(AMap map) {
        this.map = map;
        if (map != null) {
            RiderDelivery.RiderTrack track = order.getTrack();
            if (order.getTrack() != null) {
                updateMarkerPositions(track);
            }
        }
    }

    /**
     * @param text rider 图片地址
     */
    public void setRiderText(String text) {
        riderMarker.setImageUrl(text);
    }

    /**
     * Map and delivery are stored even when it returns early, so a later updateMap can place
     * markers. Visibility is set first because updateMarkerPositions only places visible markers;
     * lastOrder is assigned last so updateInfoWindows still compares against the previous order.
     */
    public void bindOrder(AMap map, OrderStatus order, RiderDelivery rd) {
        this.map = map;
        this.order = rd;
        if (map == null) {
            return;
        }
        RiderDelivery.RiderTrack track = rd.getTrack();
        if (track == null) {
            return;
        }
        String address = order.getAddressInfo().getAddress();
        MarkerView focusView = null;
        // An unknown display type leaves visibility as it was and focusView null, so every info
        // window ends up hidden.
        switch (track.getDisplayType()) {
            case 0:
                //地址距离标记和地址
                userMarker.setVisibility(View.VISIBLE);
                merchantMarker.setVisibility(View.GONE);
                riderMarker.setVisibility(View.GONE);
                focusView = userMarker;
                break;
            case 1:
                //商家距离标记和LOGO
                userMarker.setVisibility(View.GONE);
                merchantMarker.setVisibility(View.VISIBLE);
                riderMarker.setVisibility(View.GONE);
                focusView = merchantMarker;
                break;
            case 2:
                //商家距离标记LOGO和文本，以及骑手GIF
                userMarker.setVisibility(View.GONE);
                merchantMarker.setVisibility(View.VISIBLE);
                riderMarker.setVisibility(View.VISIBLE);
                focusView = riderMarker;

                break;
            case 3:
                //商家和地址的标记和LOGO信息，连接显示
                userMarker.setVisibility(View.VISIBLE);
                merchantMarker.setVisibility(View.VISIBLE);
                riderMarker.setVisibility(View.GONE);
                if (track.needConnectLine()) {
                    //需要显示连接线
                    if (linkLine == null || connectMarker == null) {
                        //初始化连接层View
                        createConnectLine();
                    }
                    // The connect views are created just above, so the connect marker can take
                    // focus before drawConnectLine has run.
                    focusView = connectMarker;
                } else {
                    focusView = merchantMarker;
                }
                break;
            case 4://显示用户和骑手
                userMarker.setVisibility(View.VISIBLE);
                merchantMarker.setVisibility(View.GONE);
                riderMarker.setVisibility(View.VISIBLE);
                focusView = riderMarker;
                break;
            case 5:
                //商家，骑手和用户全部显示
                userMarker.setVisibility(View.VISIBLE);
                merchantMarker.setVisibility(View.VISIBLE);
                riderMarker.setVisibility(View.VISIBLE);
                focusView = riderMarker;
                break;
            default:
                break;
        }

        updateMarkerPositions(track);

        //将之前的所有信息窗体隐藏
        updateInfoWindows(focusView, order, track, address);
        lastOrder = order;
    }

    /**
     * Hides every info window, then shows the focused one with either a countdown or the address
     * plus an optional distance line.
     */
    private void updateInfoWindows(MarkerView focusView, OrderStatus order, RiderDelivery.RiderTrack track, String address) {
        userMarker.setInfoWindowVisibility(View.GONE);
        merchantMarker.setInfoWindowVisibility(View.GONE);
        riderMarker.setInfoWindowVisibility(View.GONE);
        if(connectMarker != null){
            connectMarker.setInfoWindowVisibility(View.GONE);
        }
        if (focusView != null) {
            //展示出现在的信息窗体
            focusView.setInfoWindowVisibility(View.VISIBLE);
            if ((focusView == merchantMarker && order.getRstProcessSeconds() > 0) ||
                    (focusView == userMarker && order.isOperationPay() && order.getPayRemainSeconds() > 0)) {
                //商家显示接单倒计时，或者用户显示支付剩余时间
                if (lastOrder != order) {
                    // millis starts from the pay time and is switched to the shop acceptance time
                    // when the merchant has focus, so the merchant case wins. Example:
                    // getRstProcessSeconds 90 gives 90000 ms, ticking every 1000 ms with "预计 %s
                    // 后接单".
                    long millis = TimeUnit2.SECONDS.toMillis(order.getPayRemainSeconds());
                    String textFormat = "剩余 %s";
                    if (focusView == merchantMarker && order.getRstProcessSeconds() > 0) {
                        millis = TimeUnit2.SECONDS.toMillis(order.getRstProcessSeconds());
                        textFormat = "预计 %s 后接单";
                    }
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new MarkerCountdownTimer(focusView, address, textFormat, millis, 1000L);
                    countDownTimer.start();
                }
            } else {
                // No countdown applies, so a timer left from an earlier bind is stopped before the
                // static message is written.
                if (countDownTimer != null) {
                    countDownTimer.cancel();}
                //信息窗体显示距离
                if (focusView == riderMarker && track.getDistance() > 0) {
                    // Only a rider focus with positive distance gets a second line: "距离你 " while
                    // delivering goods, otherwise "距离商家 ", followed by the track description.
                    String desc = track.getDesc();
                    String prefix = track.isDeliveringGoods() ? "距离你 " : "距离商家 ";
                    focusView.setMessage(address, prefix + desc, desc);
                } else
                    focusView.setMessage(address, null, null);
            }
        }
    }

    /**
     * <p>固定三个点的地图像素</p>
     */
    private void updateMarkerPositions(RiderDelivery.RiderTrack track) {
        // Nothing is placed while the map has no projection. Each LatLng stays null when its
        // marker is hidden or its geohash is empty, and a null user or shop point also keeps the
        // connect line from being drawn.
        String userGeohash = track.getDestGeohash();
        Projection projection = map.getProjection();
        if (projection != null) {
            LatLng userLatLng = null;
            LatLng shopLatLng = null;
            LatLng riderLatLng = null;
            if (userMarker.getVisibility() == View.VISIBLE && StringUtils2.isNotEmpty(userGeohash)) {
                userLatLng = GeohashUtils.toLatLng(userGeohash);
                Point point = projection.toScreenLocation(userLatLng);
                userMarker.setAnchorPoint(point);
                userMarker.setImageUrl(apiService.getAvatarUrl());
            }
            String shopGeohash = track.getShopGeohash();
            if (merchantMarker.getVisibility() == View.VISIBLE && StringUtils2.isNotEmpty(shopGeohash)) {
                // Set on every pass, so the merchant reverts to type 1 once the rider leaves the
                // shop.
                if (track.isInShop()) {
                    merchantMarker.setType(2);
                } else
                    merchantMarker.setType(1);

                shopLatLng = GeohashUtils.toLatLng(shopGeohash);
                Point point = projection.toScreenLocation(shopLatLng);
                merchantMarker.setAnchorPoint(point);
                merchantMarker.setImageUrl(track.getShopLogoUrl());
            }
            String riderGeohash = track.getRiderGeohash();
            if (riderMarker.getVisibility() == View.VISIBLE) {
                // A geohash that yields no LatLng hides the rider as INVISIBLE, which keeps its
                // layout space, not GONE.
                riderLatLng = GeohashUtils.toLatLng(riderGeohash);
                if (riderLatLng == null) {
                    riderMarker.setVisibility(View.INVISIBLE);
                } else {
                    Point point = projection.toScreenLocation(riderLatLng);
                    riderMarker.setAnchorPoint(point);
                }
            }
            // Called even with a null riderLatLng; with the rider hidden it only records null as
            // the last point.
            updateRiderPosition(riderLatLng);
            if (track.needConnectLine() && userLatLng != null && shopLatLng != null) {
                //绘制连接线
                drawConnectLine(projection, shopLatLng, userLatLng);
            } else if (linkLine != null) {
                linkLine.setVisibility(View.GONE);
                connectMarker.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绘制直角和三角形的显示
     */
    private void drawConnectLine(Projection projection, LatLng sender, LatLng receiver) {
        // The midpoint uses integer division, e.g. sender x 100 and receiver x 301 give 200.
        // position stays 0 when the longitude gap is at least the latitude gap; otherwise it is 2
        // when the two differences have opposite signs and 1 when not. Example: latitude
        // difference 0.2 with longitude -0.1 gives 2.
        Point senderPoint = projection.toScreenLocation(sender);
        Point receiverPoint = projection.toScreenLocation(receiver);
        int centerX = (senderPoint.x + receiverPoint.x) / 2;
        int centerY = (senderPoint.y + receiverPoint.y) / 2;

        double latDistance = sender.latitude - receiver.latitude;
        double lonDistance = sender.longitude - receiver.longitude;
        int position = 0;
        if (Math.abs(lonDistance) < Math.abs(latDistance)) {
            if ((latDistance > 0 && lonDistance < 0) || (latDistance < 0 && lonDistance > 0)) {
                position = 2;
            } else {
                position = 1;
            }
        }
        // Also reached from updateMap, where bindOrder may not have created these views.
        if (linkLine == null || connectMarker == null) {
            //初始化连接层View
            createConnectLine();
        }
        // LinkLineView returns the point the connect marker is anchored at.
        Point connectPoint = linkLine.updateLink(senderPoint, centerX, centerY, receiverPoint, position);
        connectMarker.setAnchorPoint(connectPoint);
        linkLine.setVisibility(View.VISIBLE);
        connectMarker.setVisibility(View.VISIBLE);
    }

    /**
     * linkLine is inserted at index 0, filling the layout and drawing beneath the existing
     * markers; connectMarker is appended last, so it draws above them, and takes whatever listener
     * setInfoClickListener last stored.
     */
    private void createConnectLine() {
        Context context = layout.getContext();
        linkLine = new LinkLineView(context);
        FrameLayout.LayoutParams linkLineLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        linkLine.setLayoutParams(linkLineLP);
        layout.addView(linkLine, 0);

        connectMarker = new MarkerView(layout.getContext());
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        connectMarker.setLayoutParams(flp);
        connectMarker.setType(4);
        layout.addView(connectMarker);
        connectMarker.setInfoWindowClickListener(infoClickListener);
    }

    /**
     * 根据骑手的历史位置，计算骑手图标的朝向帧
     */
    private void updateRiderPosition(LatLng newLatLng) {
        // lastLatLng is replaced only when the facing frame changes, so the heading is measured
        // from the point of the last turn and small moves accumulate until the angle shifts a
        // frame. A hidden rider or missing previous point just records the new location.
        if (riderMarker.getVisibility() != View.VISIBLE) {
            lastLatLng = newLatLng;
        } else if (lastLatLng == null) {
            lastLatLng = newLatLng;
        } else if (!lastLatLng.equals(newLatLng)) {
            int rotation = computeRotation(lastLatLng, newLatLng);
            if (rotation != riderMarker.getDestFrame()) {
                lastLatLng = newLatLng;
                riderMarker.animateToFrame(rotation);
            }
        }
    }

    private LatLng lastLatLng;

    /**
     * Screen y grows downward, so pA.y - pB.y makes upward travel positive and atan2(dy, -dx)
     * gives the travel angle counter-clockwise from screen east. After normalizing to 0..360 and
     * dividing by 10 it rounds to a frame 0..36; moving from (100,100) to (100,90) gives 90
     * degrees and frame 9, while 355 degrees rounds to 36.
     */
    private int computeRotation(LatLng latLngSrc, LatLng latLngDest) {
        Projection projection = map.getProjection();
        Point pA = projection.toScreenLocation(latLngSrc);
        Point pB = projection.toScreenLocation(latLngDest);
        float dy = pA.y - pB.y;
        float dx = pA.x - pB.x;
        float xpsilon = (float) Math.toDegrees(Math.atan2(dy, -dx));
        xpsilon = (xpsilon + 360.0f) % 360.0f;
        return Math.round(xpsilon / 10);
    }

    public void setInfoClickListener(View.OnClickListener listener) {
        infoClickListener = listener;
        userMarker.setInfoWindowClickListener(listener);
        riderMarker.setInfoWindowClickListener(listener);
        merchantMarker.setInfoWindowClickListener(listener);
    }

    /**
     * Shifts the whole layer, so every marker moves together without re-projecting.
     */
    public void setVerticalOffset(int offset) {
        layout.setTranslationY(offset);
    }

    /**
     * Half the widest marker content plus one; widths 60, 80 and 50 give 41.
     */
    protected int getMarkerHeight() {
        return Math.max(Math.max(userMarker.getContentWidth(), riderMarker.getContentWidth()), merchantMarker.getContentWidth())/2 + 1;
    }

    /**
     * Walks the visible markers in user, merchant, rider order, switching only to one with both a
     * smaller X and a larger Y than the current pick; with none visible the user marker is used.
     * Returns whether that marker's message view is showing.
     */
    protected boolean isNearestMarkerVisible(){
        MarkerView near = userMarker;
        float top = Integer.MAX_VALUE, y = Integer.MIN_VALUE;
        if(userMarker.getVisibility() == View.VISIBLE && userMarker.getX() < top && userMarker.getY() > y){
            top = userMarker.getX();
            y = userMarker.getY();
            near = userMarker;
        }
        if(merchantMarker.getVisibility() == View.VISIBLE && merchantMarker.getX() < top && merchantMarker.getY() > y){
            near = merchantMarker;
            top = merchantMarker.getX();
            y = merchantMarker.getY();
        }
        if(riderMarker.getVisibility() == View.VISIBLE && riderMarker.getX() < top && riderMarker.getY() > y){
            near = riderMarker;
        }
        return near.messageView.getVisibility() == View.VISIBLE;
    }
    /**
     * The user marker is taken when its Y is below Integer.MAX_VALUE, its icon height plus its
     * message height when shown, e.g. 40 + 30 = 70; the merchant replaces that value when its Y is
     * smaller. A result of 0 falls back to defHeight.
     */
    protected int getOccupiedHeight(int defHeight) {
        int height = 0;
        float top = Integer.MAX_VALUE;
        if (userMarker.getY() < top) {
            top = userMarker.getY();
            height = userMarker.iconView.getMeasuredHeight();
            if(userMarker.messageView.getVisibility() == View.VISIBLE){
                height += userMarker.messageView.getMeasuredHeight();
            }
        }
        if (merchantMarker.getY() < top) {
            height = merchantMarker.iconView.getMeasuredHeight();
            if(merchantMarker.messageView.getVisibility() == View.VISIBLE){
                height += merchantMarker.messageView.getMeasuredHeight();
            }
        }
        return height == 0 ? defHeight : height;
    }

    /**
     * 设置整个图层的显示隐藏
     */
    protected void setLayoutVisibility(int visibility) {
        layout.setVisibility(visibility);
    }

    /**
     * Also drops the reference; afterwards bindOrder starts a new countdown only for an
     * OrderStatus object different from the last one bound.
     */
    protected void clearCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
