/*
 * Places user, merchant and rider marker views over an AMap map by turning geohash coordinates
 * into screen points, and fills one chosen marker's info window with notice, navigation data, a
 * countdown or distance text. bindOrder is the main entry. It stores the order, picks which
 * markers show from the track's display type, then calls updateTrack to position markers, draw an
 * optional shop-to-customer link line and turn the rider logo, and then renderMarkerInfo to fill
 * the message. State shared between calls includes the last rendered detail, the last rider
 * position, a single countdown timer and the lazily created link-line views. release cancels the
 * timer and drops the container.
 */
package me.ele.order.ui.detail.map;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.EventBusManager;
import me.ele.base.ObjectWatcherUtils;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;
import java.util.concurrent.TimeUnit;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.order.biz.model.BatchOrderInfo;
import me.ele.order.biz.model.OrderDetail2;
import me.ele.order.biz.model.RiderInfo;
import me.ele.order.biz.model.StyledText2;
import me.ele.order.event.EventBounds;
import me.ele.order.ui.detail.CacheFileChecker;
import me.ele.service.account.AccountFacade;

public class MapMarkerPresenter {

    /**
     * Each method first asks AndroidInstantRuntime.support whether this dispatcher handles its
     * key; if so, the arguments go to ipc$dispatch and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG;
    @Inject
    protected AccountFacade accountService;
    /**
     * Created together with lineEndMarker in createLinkLine, so once the container is set both are
     * null or both exist.
     */
    private LinkLineView linkLine;
    private MarkerView lineEndMarker;
    /**
     * Holds the RiderInfo taken from the bound BatchOrderInfo; setMap re-renders only when an
     * earlier bindOrder has set it.
     */
    private RiderInfo order;
    /**
     * Previous rider coordinate, used by updateRiderPosition as the start point for the heading
     * sector.
     */
    private LatLng lastRiderPosition;
    /**
     * Compared by reference in renderMarkerInfo; bindOrder assigns it after rendering, so during
     * rendering it still holds the previous call's detail.
     */
    private OrderDetail2 lastOrderDetail;
    private AMap map;
    private BatchOrderInfo currentOrder;
    /**
     * Stored so that a lineEndMarker created later receives the same listener as the three fixed
     * markers.
     */
    private View.OnClickListener infoWindowClickListener;
    /**
     * At most one countdown is kept; every branch that starts a new timer cancels the old one
     * first.
     */
    private MarkerCountDownTimer countdownTimer;
    /**
     * Starts true and is cleared the first time the rider marker is shown, so the rider's bounds
     * event is posted at most once per presenter.
     */
    private boolean exposureReported = true;
    private FixedLocationLayout container;
    private MarkerView userMarker;
    private MarkerView merchantMarker;
    private MarkerView riderMarker;

    static {
        ReportUtil.addClassCallTime(1780871887);
        TAG = MapMarkerPresenter.class.getSimpleName();
    }

    /**
     * The container must hold views with the three marker ids, because they are cast and
     * configured here without null checks.
     */
    public MapMarkerPresenter(FixedLocationLayout container) {
        this.container = container;
        ObjectWatcherUtils.watchObject(this);
        userMarker = (MarkerView) container.findViewById(R.id.user_marker);
        merchantMarker = (MarkerView) container.findViewById(R.id.merchant_marker);
        riderMarker = (MarkerView) container.findViewById(R.id.rider_marker);
        userMarker.configMarkerWithType(3);
        merchantMarker.configMarkerWithType(1);
        riderMarker.configMarkerWithType(0);
    }

    /**
     * Lets a map supplied after bindOrder still position the markers for the already stored rider
     * track.
     */
    public void setMap(AMap aMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41011")) {
            change.ipc$dispatch("41011", new Object[]{this, aMap});
            return;
        }
        this.map = aMap;
        if (map != null && order != null) {
            RiderInfo.RiderTrack track = order.getTrack();
            if (order.getTrack() == null) return;
            updateTrack(track);
        }
    }

    public void updateRiderText(String riderTitle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40949")) {
            change.ipc$dispatch("40949", new Object[]{this, riderTitle});
            return;
        }
        if (riderMarker == null) return;
        riderMarker.render(riderTitle);
    }

    /**
     * A null order leaves all state unchanged. A null detail returns after storing the map and
     * rider info, so a later setMap can still run updateTrack.
     */
    public void bindOrder(AMap aMap, BatchOrderInfo order) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40917")) {
            change.ipc$dispatch("40917", new Object[]{this, aMap, order});
            return;
        }
        if (order == null)
            return;
        currentOrder = order;
        this.map = aMap;
        this.order = order.getRiderInfo();
        OrderDetail2 orderDetail = order.getOrderDetail();
        if (orderDetail == null)
            return;
        if (aMap != null && this.order != null) {
            RiderInfo.RiderTrack track = this.order.getTrack();
            if (track == null) return;
            OrderDetail2.TimelineNode node = orderDetail.getTimelineNode();
            // A missing timeline node gives an empty title rather than null for the marker text.
            String riderTitle = node == null ? "" : node.getTitle();
            MarkerView messageTarget = null;
            // Display type 0 targets the user marker, types 1, 3 and 6 target the merchant, and 2,
            // 4 and 5 target the rider. Any other value leaves visibilities as they were and
            // messageTarget null, so renderMarkerInfo only hides every info window.
            switch (track.getDisplayType()) {
                case 0: {
                    userMarker.setVisibility(View.VISIBLE);
                    merchantMarker.setVisibility(View.GONE);
                    riderMarker.setVisibility(View.GONE);
                    messageTarget = userMarker;
                }
                break;
                case 1: {
                    userMarker.setVisibility(View.GONE);
                    merchantMarker.setVisibility(View.VISIBLE);
                    riderMarker.setVisibility(View.GONE);
                    messageTarget = merchantMarker;
                }
                break;
                case 2: {
                    userMarker.setVisibility(View.GONE);
                    merchantMarker.setVisibility(View.VISIBLE);
                    riderMarker.setVisibility(View.VISIBLE);
                    messageTarget = riderMarker;
                }
                break;
                case 3: {
                    userMarker.setVisibility(View.VISIBLE);
                    merchantMarker.setVisibility(View.VISIBLE);
                    riderMarker.setVisibility(View.GONE);
                    messageTarget = merchantMarker;
                    // The link views are created here so that lineEndMarker can already be the
                    // message target; updateTrack hides them again when the shop or customer point
                    // cannot be resolved.
                    if (track.needConnectLine()) {
                        if (linkLine == null
                                || lineEndMarker == null)
                            createLinkLine();
                        messageTarget = lineEndMarker;
                    }
                }
                break;
                case 4: {
                    userMarker.setVisibility(View.VISIBLE);
                    merchantMarker.setVisibility(View.GONE);
                    riderMarker.setVisibility(View.VISIBLE);
                    messageTarget = riderMarker;
                }
                break;
                case 5: {
                    userMarker.setVisibility(View.VISIBLE);
                    merchantMarker.setVisibility(View.VISIBLE);
                    riderMarker.setVisibility(View.VISIBLE);
                    messageTarget = riderMarker;
                }
                break;
                case 6: {
                    userMarker.setVisibility(View.VISIBLE);
                    merchantMarker.setVisibility(View.VISIBLE);
                    riderMarker.setVisibility(View.GONE);
                    messageTarget = merchantMarker;
                }
                break;
            }
            // Tags the rider marker for exposure tracking whether or not the chosen display type
            // shows it.
            trackExposure(riderMarker);
            // Markers are positioned before the message is rendered, and updateTrack may hide a
            // rider marker that has no coordinate.
            updateTrack(track);
            renderMarkerInfo(messageTarget, orderDetail, this.order, riderTitle);
            lastOrderDetail = orderDetail;
        }

    }

    /**
     * Fills the info window of view alone. Every other info window, including the link-line end
     * marker's, is hidden first, so only one message shows at a time.
     */
    private void renderMarkerInfo(MarkerView view, OrderDetail2 orderDetail, RiderInfo order, String riderTitle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40973")) {
            change.ipc$dispatch("40973", new Object[]{this, view, orderDetail, order, riderTitle});
            return;
        }
        RiderInfo.RiderTrack track = order.getTrack();
        StyledText2 text = order.getNoticeText();
        userMarker.setInfoWindowVisibility(View.GONE);
        merchantMarker.setInfoWindowVisibility(View.GONE);
        riderMarker.setInfoWindowVisibility(View.GONE);
        if (lineEndMarker != null) {
            lineEndMarker.setInfoWindowVisibility(View.GONE);
        }
        if (view == null)
            return;
        // currentOrder and its rider contact are read without null checks; bindOrder sets
        // currentOrder before calling here.
        String riderPhone = currentOrder.getRiderContact().getPhone();
        String riderPhoneSecret = currentOrder.getRiderContact().getPhoneSecret();
        view.renderNotice(text);
        view.renderConfirm(riderPhone, order.getComplainRider(), order.getComplainRiderUrl());
        // Navigation gets customer and shop coordinates only when detail and track exist and the
        // order cannot be paid; otherwise it gets false and null points, but still the phone
        // values.
        if (orderDetail != null && track != null && !orderDetail.isCanPay()) {
            LatLng customer = null, shop = null;
            customer = MapCameraHelper.parseLatLng(track.getDestGeohash());
            shop = MapCameraHelper.parseLatLng(track.getShopGeohash());
            view.setNavigationButton(orderDetail.isCustomerPick(), customer, shop, riderPhone, riderPhoneSecret);
        } else {
            view.setNavigationButton(false, null, null, riderPhone, riderPhoneSecret);
        }
        view.setInfoWindowVisibility(View.VISIBLE);
        if (orderDetail != null && ((view == merchantMarker && (orderDetail.getRstProcessSeconds() > 0 || CollectionUtils2.isNotEmpty(orderDetail.getMerchantMessages()))) //我们需要商家说话
                || (view == userMarker && orderDetail.isCanPay() && orderDetail.getPayRemainSeconds() > 0))) { //需要展示支付倒数
            // The same detail object as the previous bind keeps the running timer as it is, so
            // repeated binds of one object do not restart the countdown.
            if (lastOrderDetail == orderDetail) {
                return;
            }
            // Default countdown is the pay time left, for example 90 seconds becomes 90000 ms,
            // shown with the remaining-time format.
            long initialMS = TimeUnit.SECONDS.toMillis(orderDetail.getPayRemainSeconds());
            String countdownFormat = "剩余 %s";
            if (view == merchantMarker) {
                // Merchant messages with positive processing seconds start a timer that carries
                // the messages and an empty format. Messages without seconds are drawn once as
                // rich text and no new timer is started.
                if (CollectionUtils2.isNotEmpty(orderDetail.getMerchantMessages())) {
                    if (orderDetail.getRstProcessSeconds() > 0) {
                        long durationMS = TimeUnit.SECONDS.toMillis(orderDetail.getRstProcessSeconds());
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                        }
                        countdownTimer = new MarkerCountDownTimer(view, riderTitle, "", orderDetail.getMerchantMessages(), durationMS, 1000);
                        countdownTimer.start();
                        return;
                    } else {
                        view.renderRichText(riderTitle, orderDetail.getMerchantMessages());
                    }
                    return;
                } else {
                    // Reached only for a merchant target with positive processing seconds and no
                    // messages, because of the branch condition; for example 120 seconds counts
                    // down from 120000 ms with the order-taking format.
                    if (orderDetail.getRstProcessSeconds() > 0) {
                        countdownFormat = "预计 %s 后接单";
                        initialMS = TimeUnit.SECONDS.toMillis(orderDetail.getRstProcessSeconds());
                    }
                }
            }
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            // Ticks every 1000 ms; the timer is given the target view and title and runs until
            // cancelled or finished.
            countdownTimer = new MarkerCountDownTimer(view, riderTitle, countdownFormat, null, initialMS, 1000);
            countdownTimer.start();
            return;
        }
        // Leaving the countdown branch cancels any running timer, so an old countdown does not
        // keep updating this marker.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Distance text is shown only for rider or merchant targets with a distance of zero or
        // more; track is dereferenced here, so the caller must pass a rider with a track.
        if ((view == riderMarker || view == merchantMarker)
                && (track.getDistance() >= 0)) {
            String messageText = track.getDesc();
            String prefixMessage = track.getPrefixDesc();
            String messageColor = track.getPrefixColor();
            // Rider distance texts, when present, replace the description text entirely.
            if (CollectionUtils2.isNotEmpty(order.getRiderDistanceTexts())) {
                view.renderTips(riderTitle, order.getRiderDistanceTexts());
                return;
            }
            if (StringUtils2.isEmpty(messageColor)) {
                // The shown text is prefix plus description when the description is non-empty,
                // else the prefix alone; for prefix "P" and description "D" it is "PD". A colour
                // is applied only when the prefix colour string is non-empty.
                view.render(riderTitle, !StringUtils2.isEmpty(messageText) ? prefixMessage + messageText : prefixMessage, messageText);
            } else {
                view.render(riderTitle, !StringUtils2.isEmpty(messageText) ? prefixMessage + messageText : prefixMessage, messageText, ColorUtils2.parseColor(messageColor));
            }
        } else {
            view.render(riderTitle, null, null);
        }
    }

    /**
     * Called from bindOrder and setMap, both of which check map first. Skin rendering runs before
     * the projection check, so skins update even when no marker can be positioned.
     */
    private void updateTrack(RiderInfo.RiderTrack track) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40929")) {
            change.ipc$dispatch("40929", new Object[]{this, track});
            return;
        }
        renderSkin(order);
        String customerGeohash = track.getDestGeohash();
        Projection projection = map.getProjection();
        if (projection == null)
            return;
        int customerMarkerVisibility = userMarker.getVisibility();
        LatLng customer = null;
        // The customer point is resolved only for a visible user marker with a geohash; otherwise
        // it stays null, which later blocks the link line.
        if (customerMarkerVisibility == View.VISIBLE && StringUtils2.isNotEmpty(customerGeohash)) {
            customer = MapCameraHelper.parseLatLng(customerGeohash);
            Point p = projection.toScreenLocation(customer);
            userMarker.setAnchorPoint(p);
            userMarker.render(accountService.getAvatarUrl());
        }
        String shopGeohash = track.getShopGeohash();
        LatLng shop = null;
        if (merchantMarker.getVisibility() == View.VISIBLE && StringUtils2.isNotEmpty(shopGeohash)) {
            // The merchant marker type is set again on every update from isInShop, switching
            // between 2 and 1.
            if (track.isInShop()) {
                merchantMarker.configMarkerWithType(2);
            } else {
                merchantMarker.configMarkerWithType(1);
            }
            shop = MapCameraHelper.parseLatLng(shopGeohash);
            Point p = projection.toScreenLocation(shop);
            merchantMarker.setAnchorPoint(p);
            merchantMarker.render(track.getShopLogoUrl());
        }
        String riderGeohash = track.getRiderGeohash();
        LatLng rider = null;
        // A visible rider marker whose geohash does not parse becomes INVISIBLE. The next
        // bindOrder sets its visibility again from the display type.
        if (riderMarker.getVisibility() == View.VISIBLE) {
            rider = MapCameraHelper.parseLatLng(riderGeohash);
            if (rider == null) {
                riderMarker.setVisibility(View.INVISIBLE);
            } else {
                Point p = projection.toScreenLocation(rider);
                riderMarker.setAnchorPoint(p);
            }
        }

        // isShown is true only when the marker and all its ancestors are visible. The post defers
        // measuring until after layout, so the screen location and size reflect the new anchor.
        if (riderMarker.isShown() && exposureReported) {
            exposureReported = false;
            riderMarker.post(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(2020900764);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "40780")) {
                        change.ipc$dispatch("40780", new Object[]{this});
                        return;
                    }
                    // For a marker at screen position (100, 200) sized 80 by 60, the posted rect
                    // is left 100, top 200, right 180, bottom 260.
                    final int[] location = new int[2];
                    riderMarker.getLocationOnScreen(location);
                    Rect rect = new Rect();
                    rect.left = location[0];
                    rect.top = location[1];
                    rect.right = location[0] + riderMarker.getWidth();
                    rect.bottom = location[1] + riderMarker.getHeight();
                    EventBusManager.getDefault().post(new EventBounds(rect));
                }
            });
        }
        // Called even when rider is null; updateRiderPosition then only records the null because
        // the marker is no longer VISIBLE.
        updateRiderPosition(rider);
        // The line is drawn only when the track asks for it and both end points were resolved
        // above; otherwise existing link views are hidden but kept for reuse.
        if (track.needConnectLine() && customer != null && shop != null) {
            drawConnectLine(projection, shop, customer);
        } else {
            if (linkLine != null) {
                linkLine.setVisibility(View.GONE);
                lineEndMarker.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Skins are applied only once the cache for the rider marker MD5 is complete. Any exception,
     * including a null track or skin field, is logged and swallowed, so a skin failure does not
     * stop marker positioning.
     */
    private void renderSkin(RiderInfo order) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40966")) {
            change.ipc$dispatch("40966", new Object[]{this, order});
            return;
        }
        try {
            if (!CacheFileChecker.isCacheComplete(order.getRiderMarkerMD5())) return;
            RiderInfo.RiderTrack track = order.getTrack();
            RiderInfo.RiderTrack.MapSkin skin = track.getSkin();
            if (skin != null) {
                if (StringUtils2.isNotEmpty(skin.getUserSkin()) && userMarker != null) {
                    userMarker.renderSkin(skin.getUserSkin());
                }
                // The merchant gets its normal or in-shop skin depending on isInShop, so at most
                // one of these two branches applies.
                if (StringUtils2.isNotEmpty(skin.getMerchantSkin()) && merchantMarker != null && !track.isInShop()) {
                    merchantMarker.renderSkin(skin.getMerchantSkin());
                }
                if (StringUtils2.isNotEmpty(skin.getMerchantInShopSkin()) && merchantMarker != null && track.isInShop()) {
                    merchantMarker.renderSkin(skin.getMerchantInShopSkin());
                }

            }
            if (riderMarker != null && StringUtils2.isNotEmpty(order.getRiderMarkerMD5())) {
                riderMarker.renderOnlineRiderMarker(order.getRiderMarkerMD5());
            }
        } catch (Throwable e) {
            Log.e(TAG, "Render skin failed ,exception is " + e);
        }
    }

    /**
     * The midpoint is in screen pixels, but the direction comes from the geographic degree gaps.
     * Direction is 0 when the longitude gap is at least as large as the latitude gap; otherwise it
     * is 2 when the gaps have opposite signs and 1 when they do not.
     */
    private void drawConnectLine(Projection projection, LatLng shop, LatLng customer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40944")) {
            change.ipc$dispatch("40944", new Object[]{this, projection, shop, customer});
            return;
        }
        Point p1 = projection.toScreenLocation(shop);
        Point p2 = projection.toScreenLocation(customer);
        int centerX = (p1.x + p2.x) / 2;
        int centerY = (p1.y + p2.y) / 2;
        double latGap = shop.latitude - customer.latitude;
        double lngGap = shop.longitude - customer.longitude;
        int direction = 0;
        // Example: shop (31.0, 121.0) and customer (30.0, 121.5) give latGap 1.0 and lngGap -0.5.
        // The longitude gap is smaller and the signs differ, so direction is 2.
        if (Math.abs(lngGap) < Math.abs(latGap)) {
            //上下
            if ((latGap > 0 && lngGap < 0) || (latGap < 0 && lngGap > 0)) {
                direction = 2;
            } else {
                direction = 1;
            }
        }
        if (linkLine == null || lineEndMarker == null)
            createLinkLine();
        // The line view returns the point where the end marker is anchored.
        Point anchorPoint = linkLine.render(p1, centerX, centerY, p2, direction);
        lineEndMarker.setAnchorPoint(anchorPoint);
        linkLine.setVisibility(View.VISIBLE);
        lineEndMarker.setVisibility(View.VISIBLE);
    }

    /**
     * The line fills the container and is inserted at index 0, so it draws beneath the marker
     * views. The end marker is appended last, so it draws on top. Nothing is created once release
     * has cleared the container.
     */
    private void createLinkLine() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40901")) {
            change.ipc$dispatch("40901", new Object[]{this});
            return;
        }
        if (container == null) return;
        Context context = container.getContext();
        linkLine = new LinkLineView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linkLine.setLayoutParams(lp);
        container.addView(linkLine, 0);
        lineEndMarker = new MarkerView(container.getContext());
        lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lineEndMarker.setLayoutParams(lp);
        lineEndMarker.configMarkerWithType(4);
        container.addView(lineEndMarker);
        // The end marker takes the listener stored at creation time; a later
        // setInfoWindowClickListener does not reach an end marker that already exists.
        lineEndMarker.setInfoWindowClickListener(infoWindowClickListener);
    }

    /**
     * Only a visible rider marker with a known previous position can animate. An unchanged
     * position, or a sector equal to the marker's current destination frame, returns without
     * updating lastRiderPosition, so the next heading is measured from the older point.
     */
    private void updateRiderPosition(LatLng pos) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40957")) {
            change.ipc$dispatch("40957", new Object[]{this, pos});
            return;
        }
        if (riderMarker.getVisibility() == View.VISIBLE) {
            if (lastRiderPosition != null) {
                if (lastRiderPosition.equals(pos))
                    return;
                int sector = calcAngleSector(lastRiderPosition, pos);
                if (sector == riderMarker.getDestFrame())
                    return;
                lastRiderPosition = pos;
                riderMarker.animateLogo(sector);
                return;
            }
        }
        lastRiderPosition = pos;
    }

    /**
     * Gives the screen-space heading from prevPos to pos as one of 36 ten-degree sectors, counted
     * counter-clockwise from screen right. dy is positive when moving up, because screen y grows
     * downward.
     */
    private int calcAngleSector(LatLng prevPos, LatLng pos) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40875"))
            return ((Integer) change.ipc$dispatch("40875", new Object[]{this, prevPos, pos})).intValue();
        Projection prj = map.getProjection();
        Point p1 = prj.toScreenLocation(prevPos);
        Point p2 = prj.toScreenLocation(pos);
        float dx = p1.x - p2.x;
        float dy = p1.y - p2.y;
        // Moving straight up by 10 px gives atan2(10, 0) = 90 degrees, which is sector 9. Moving
        // left gives 180 degrees, which is sector 18. Two different coordinates that project to
        // the same pixel give atan2(0, -0.0) = 180 degrees, which is also sector 18.
        double rad = Math.atan2(dy, -dx);
        float angle = (float) Math.toDegrees(rad);
        // Folds the (-180, 180] atan2 range into [0, 360); for example -90 becomes 270, which is
        // sector 27.
        angle = (angle + 360) % 360;
        int sector = (int) angle / 10;
        return sector;
    }

    /**
     * The link-line end marker is not updated here; it picks up the stored listener only when
     * createLinkLine builds it.
     */
    public void setInfoWindowClickListener(View.OnClickListener infoWindowClickListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40983")) {
            change.ipc$dispatch("40983", new Object[]{this, infoWindowClickListener});
            return;
        }
        this.infoWindowClickListener = infoWindowClickListener;
        userMarker.setInfoWindowClickListener(infoWindowClickListener);
        riderMarker.setInfoWindowClickListener(infoWindowClickListener);
        merchantMarker.setInfoWindowClickListener(infoWindowClickListener);
    }

    /**
     * Moves the whole overlay by translation, leaving layout and the projected anchor points
     * unchanged.
     */
    public void setOffsetY(int offsetY) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40912")) {
            change.ipc$dispatch("40912", new Object[]{this, offsetY});
            return;
        }
        if (container != null) {
            container.setTranslationY(offsetY);
        }
    }

    protected int getHalfWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40869"))
            return ((Integer) change.ipc$dispatch("40869", new Object[]{this})).intValue();
        // Half of the widest marker's calWidth, plus one. For widths 120, 90 and 101 the result is
        // 120 / 2 + 1 = 61.
        return Math.max(Math.max(userMarker.calWidth(), riderMarker.calWidth()), merchantMarker.calWidth()) / 2 + 1;
    }

    /**
     * Chooses among visible markers by a running comparison: a marker replaces the current pick
     * only if it is both further left and lower. The result falls back to userMarker even when it
     * is hidden, and the method returns whether that marker's message view is visible.
     */
    protected boolean isMessageVisible() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41003"))
            return ((Boolean) change.ipc$dispatch("41003", new Object[]{this})).booleanValue();
        MarkerView topMarker = userMarker;
        float minX = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
        if (userMarker.getVisibility() == View.VISIBLE && userMarker.getX() < Integer.MAX_VALUE && userMarker.getY() > Integer.MIN_VALUE) {
            topMarker = userMarker;
            minX = userMarker.getX();
            maxY = userMarker.getY();
        }
        // Example: user at (50, 300) and merchant at (40, 320) selects the merchant. A rider at
        // (30, 310) is not lower than 320, so the merchant stays selected.
        if (merchantMarker.getVisibility() == View.VISIBLE && merchantMarker.getX() < minX && merchantMarker.getY() > maxY) {
            topMarker = merchantMarker;
            minX = merchantMarker.getX();
            maxY = merchantMarker.getY();
        }
        if (riderMarker.getVisibility() == View.VISIBLE && riderMarker.getX() < minX && riderMarker.getY() > maxY) {
            topMarker = riderMarker;
            minX = riderMarker.getX();
            maxY = riderMarker.getY();
        }
        return topMarker.messageView.getVisibility() == View.VISIBLE;
    }

    /**
     * Takes the user marker's icon height, adding its message height when that message is visible.
     * Then, if the merchant's Y is smaller than the user's, the merchant's heights replace these.
     * Visibility of the markers themselves and the rider are not considered, and a total of 0
     * falls back to defaultValue.
     */
    protected int getMarkerHeight(int defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40887")) {
            return ((Integer) change.ipc$dispatch("40887", new Object[]{this, Integer.valueOf(defaultValue)})).intValue();
        } else {
            int headHeight = 0;
            float minHeight = Integer.MAX_VALUE;
            // Example: user at Y 400 with icon 48 and visible message 30 gives 78. A merchant at Y
            // 350 with icon 50 and hidden message then gives 50.
            if (userMarker.getY() < Integer.MAX_VALUE) {
                minHeight = userMarker.getY();
                headHeight = userMarker.markerIconView.getMeasuredHeight();
                if (userMarker.messageView.getVisibility() == View.VISIBLE)
                    headHeight = headHeight + userMarker.messageView.getMeasuredHeight();
            }
            if (merchantMarker.getY() < minHeight) {
                headHeight = merchantMarker.markerIconView.getMeasuredHeight();
                if (merchantMarker.messageView.getVisibility() == View.VISIBLE)
                    headHeight = headHeight + merchantMarker.messageView.getMeasuredHeight();
            }
            if (headHeight == 0)
                headHeight = defaultValue;
            return headHeight;
        }
    }

    protected void setLayoutVisibility(int visibility) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40995")) {
            change.ipc$dispatch("40995", new Object[]{this, Integer.valueOf(visibility)});
            return;
        }
        if (container != null) {
            container.setVisibility(visibility);
        }
    }

    /**
     * Cancelling the timer stops further ticks. Clearing the container turns createLinkLine,
     * setOffsetY and setLayoutVisibility into no-ops; the marker fields stay referenced.
     */
    protected void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40907")) {
            change.ipc$dispatch("40907", new Object[]{this});
            return;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        container = null;
    }

    /**
     * Registers the rider marker under the exposure tag with spm parts "ridericon" and "1"; the
     * tag is set again on each bindOrder.
     */
    private void trackExposure(View riderMarker) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40882")) {
            change.ipc$dispatch("40882", new Object[]{this, riderMarker});
            return;
        }
        UTTrackerUtil.setExpoTag(riderMarker, "Exposure_ridericon", null, new UTTrackerUtil.SpmProvider() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(2020900765);
                ReportUtil.addClassCallTime(974942724);
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40741"))
                    return (String) change.ipc$dispatch("40741", new Object[]{this});
                return "ridericon";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40761"))
                    return (String) change.ipc$dispatch("40761", new Object[]{this});
                return "1";
            }
        });
    }
}
