/*
 * Keeps user, shop, rider and an optional midpoint MarkerView laid over an AMap, pinned to screen
 * points projected from geohashes in a RiderDelivery track. updateOrder chooses which markers are
 * visible from the track's display type, then calls updateMarkers to position them and
 * showInfoWindow to fill one info window. The info window shows either a countdown or a status
 * message. updateMarkers reads the visibilities that the switch has just set, so the two calls
 * must run in that order. A link line with its midpoint marker is created lazily on first need and
 * added to the shared layout. The rider marker's animation frame follows its on-screen heading
 * between position updates.
 */
package me.ele.order.ui.detail.map;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;

import javax.inject.Inject;

import me.ele.DensityUtils;
import me.ele.FilterKeyUtils;
import me.ele.ServiceLocator;
import me.ele.TimeUnits;
import me.ele.base.ViewInjector;
import me.ele.order.R;
import me.ele.order.biz.model.RiderDelivery;
import me.ele.order.biz.model.OrderStatus;

public class OverLayerManager {
    private FixedLocationLayout layout;
    private AMap map;

    @BindView(R.id.action_button)
    protected MarkerView riderMarker;

    @BindView(R.id.navigation_title)
    protected MarkerView userMarker;

    @BindView(R.id.navigation_subtitle)
    protected MarkerView shopMarker;

    private MarkerView midMarker;

    @Inject
    protected ServiceLocator helper;

    /**
     * Previous status object. It is compared by reference so that a countdown restarts only when a
     * new status instance arrives.
     */
    private OrderStatus lastStatus;
    private MarkerCountdownTimer countDownTimer;
    private RiderDelivery orderDetail;
    private View.OnClickListener infoWindowClickListener;

    /**
     * Location from which the rider's heading is measured. It changes only when the heading frame
     * changes or when rotation is not being tracked.
     */
    private LatLng lastRiderLocation;

    private LinkLineView linkLine;

    public OverLayerManager(FixedLocationLayout layout) {
        this.layout = layout;
        ViewInjector.inject(this);
        // Binds the marker fields from the layout; the setType calls below need them
        // filled.
        ViewInjector.inject(this, layout);

        // Fixed marker type codes. The shop marker's type is switched again between 1 and 2 in
        // updateMarkers, and the midpoint marker gets 4 in createLinkLine.
        userMarker.setType(3);
        shopMarker.setType(1);
        riderMarker.setType(0);
    }

    /**
     * Re-projects the markers of the current track onto the new map, because their screen anchors
     * depend on that map's projection.
     */
    public void setMap(AMap map) {
        this.map = map;
        if (map != null) {
            RiderDelivery.RiderTrack orderTrack = orderDetail.getTrack();
            if (orderDetail.getTrack() != null) {
                updateMarkers(orderTrack);
            }
        }
    }

    public void setRiderText(String riderText) {
        // The string goes to the rider marker's setImageUrl, the same method the other markers are
        // given avatar and logo URLs through.
        riderMarker.setImageUrl(riderText);
    }

    public void updateOrder(AMap map, OrderStatus status, RiderDelivery orderDetail) {
        this.map = map;
        this.orderDetail = orderDetail;
        if (map != null) {
            RiderDelivery.RiderTrack orderTrack = orderDetail.getTrack();
            if (orderTrack != null) {
                String statusText = status.getPrompt().getText();
                MarkerView showInfoView = null;
                // A display type outside 0 to 4 leaves the visibilities unchanged and showInfoView
                // null, so showInfoWindow only hides every info window.
                switch (orderTrack.getDisplayType()) {
                    case 0:
                        userMarker.setVisibility(View.VISIBLE);
                        shopMarker.setVisibility(View.GONE);
                        riderMarker.setVisibility(View.GONE);

                        showInfoView = userMarker;
                        break;
                    case 1:
                        userMarker.setVisibility(View.GONE);
                        shopMarker.setVisibility(View.VISIBLE);
                        riderMarker.setVisibility(View.GONE);

                        showInfoView = shopMarker;
                        break;
                    case 2:
                        userMarker.setVisibility(View.GONE);
                        shopMarker.setVisibility(View.VISIBLE);
                        riderMarker.setVisibility(View.VISIBLE);

                        showInfoView = riderMarker;
                        break;
                    case 3:
                        userMarker.setVisibility(View.VISIBLE);
                        shopMarker.setVisibility(View.VISIBLE);
                        riderMarker.setVisibility(View.GONE);

                        if (orderTrack.needConnectLine()) {
                            // The line and its midpoint marker are always created together, so a
                            // missing one rebuilds both.
                            if (linkLine == null || midMarker == null) {
                                createLinkLine();
                            }
                            showInfoView = midMarker;
                        } else {
                            showInfoView = shopMarker;
                        }
                        break;
                    case 4:
                        userMarker.setVisibility(View.VISIBLE);
                        shopMarker.setVisibility(View.GONE);
                        riderMarker.setVisibility(View.VISIBLE);

                        showInfoView = riderMarker;
                        break;
                }

                updateMarkers(orderTrack);
                showInfoWindow(showInfoView, status, orderTrack, statusText);
                // Saved after showInfoWindow, so the countdown check inside it compares the new
                // status with the previous one.
                lastStatus = status;
            }
        }
    }

    private void showInfoWindow(MarkerView showInfoView, OrderStatus status, RiderDelivery.RiderTrack orderTrack, String statusText) {
        //清除之前的infoWindows
        userMarker.setInfoWindowVisibility(View.INVISIBLE);
        shopMarker.setInfoWindowVisibility(View.INVISIBLE);
        riderMarker.setInfoWindowVisibility(View.INVISIBLE);
        if (midMarker != null) {
            midMarker.setInfoWindowVisibility(View.INVISIBLE);
        }

        if (showInfoView != null) {
            showInfoView.setInfoWindowVisibility(View.VISIBLE);
            // All info windows are hidden first, so at most the chosen marker shows one
            // afterwards.
            long remainTime = -1;
            String countDownDesc = "剩余 %s";
            // Only the shop marker with shop time left, or the user marker with a user countdown
            // and time left, gets a timer. Any other marker cancels the running timer and shows a
            // plain message.
            if ((showInfoView == shopMarker && status.getShopRemainTime() > 0) || (showInfoView == userMarker && status.isUserCountDown() && status.getUserRemainTime() > 0)) { //倒计时
                if (lastStatus != status) {
                    // Seconds are converted to milliseconds; a shop time of 90 s becomes 90000 ms
                    // on a timer that ticks every 1000 ms.
                    remainTime = TimeUnits.SECONDS.toMillis(status.getUserRemainTime());
                    // For the shop marker, the shop time replaces the user time and the "expected
                    // to accept" wording replaces the "remaining" wording.
                    if (showInfoView == shopMarker && status.getShopRemainTime() > 0) {
                        remainTime = TimeUnits.SECONDS.toMillis(status.getShopRemainTime());
                        countDownDesc = "预计 %s 后接单";
                    }

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new MarkerCountdownTimer(showInfoView, statusText, countDownDesc, remainTime, 1000L);
                    countDownTimer.start();
                }
            } else {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                // Only the rider marker with a positive distance gets a second line: the track
                // description, prefixed "to you" while delivering goods and "to the shop"
                // otherwise.
                if (showInfoView == riderMarker && orderTrack.getDistance() > 0) {
                    String minute = orderTrack.getDesc();
                    showInfoView.setMessage(statusText, (orderTrack.isDeliveringGoods() ? "距离你 " : "距离商家 ") + minute, minute);
                } else {
                    showInfoView.setMessage(statusText, null, null);
                }
            }
        }
    }

    private void updateMarkers(RiderDelivery.RiderTrack orderTrack) {
        String userGeoHash = orderTrack.getDestGeohash();
        LatLng userLocation = null, shopLocation = null, riderLocation = null;
        Point location;
        Projection projection = map.getProjection();
        // Without a projection nothing is moved, including the link line and the rider heading.
        if (projection != null) {
            // Only markers made visible by updateOrder's switch are positioned, and the user and
            // shop markers also need a geohash that passes FilterKeyUtils.isValid.
            if (userMarker.getVisibility() == View.VISIBLE && FilterKeyUtils.isValid(userGeoHash)) {
                userLocation = GeohashUtils.parse(userGeoHash);
                location = projection.toScreenLocation(userLocation);
                userMarker.setAnchorPoint(location);
                userMarker.setImageUrl(helper.getUserAvatarUrl());
            }
            String merchantGeoHash = orderTrack.getShopGeohash();
            if (shopMarker.getVisibility() == View.VISIBLE && FilterKeyUtils.isValid(merchantGeoHash)) {
                // The shop marker switches type depending on whether the rider is in the shop, on
                // every update.
                if (orderTrack.isInShop()) {
                    shopMarker.setType(2);
                } else {
                    shopMarker.setType(1);
                }
                shopLocation = GeohashUtils.parse(merchantGeoHash);
                location = projection.toScreenLocation(shopLocation);
                shopMarker.setAnchorPoint(location);
                shopMarker.setImageUrl(orderTrack.getShopLogoUrl());
            }

            String riderGeoHash = orderTrack.getRiderGeohash();
            if (riderMarker.getVisibility() == View.VISIBLE) {
                riderLocation = GeohashUtils.parse(riderGeoHash);

                if (riderLocation == null) {//由于某些原因，取不到骑手位置就直接隐藏吧。
                    // An unparseable rider geohash hides the rider, which also stops
                    // updateRiderRotation from turning it on this call.
                    riderMarker.setVisibility(View.INVISIBLE);
                } else {
                    location = projection.toScreenLocation(riderLocation);
                    riderMarker.setAnchorPoint(location);
                }
            }
            updateRiderRotation(riderLocation);

            // The curve needs both endpoints. If either is missing, or no line is wanted, an
            // existing line and its midpoint marker are hidden together.
            if (orderTrack.needConnectLine() && userLocation != null && shopLocation != null) {
                drawLinkLine(projection, shopLocation, userLocation);
            } else {
                if (linkLine != null) {
                    linkLine.setVisibility(View.GONE);
                    midMarker.setVisibility(View.GONE);
                }
            }
        }
    }

    private void drawLinkLine(Projection projection, LatLng shopLatLng, LatLng userLatLng) {
        Point shopPoint = projection.toScreenLocation(shopLatLng);
        Point userPoint = projection.toScreenLocation(userLatLng);

        int midX = (shopPoint.x + userPoint.x) / 2;
        int midY = (shopPoint.y + userPoint.y) / 2;

        // When the latitude gap exceeds the longitude gap, the points are more north-south than
        // east-west, and the curve bows the other way.
        boolean rightConvex = true;
        if (Math.abs(shopLatLng.longitude - userLatLng.longitude) < Math.abs(shopLatLng.latitude - userLatLng.latitude)) {
            rightConvex = false;
        }
        if (linkLine == null || midMarker == null) {
            createLinkLine();
        }
        Point controlPoint = linkLine.computeControlPoint(shopPoint, midX, midY, userPoint, rightConvex);
        // measure(0, 0) passes unspecified specs so the marker has a size before its first layout
        // pass; otherwise the offsets below would use zero.
        if (midMarker.getMeasuredWidth() < 1) {
            midMarker.measure(0, 0);
        }

        // Sits the midpoint marker centred above the curve's control point, raised by its own
        // height plus 20 dp. A control point of (400, 300), a 120×60 marker and 40 px for 20 dp
        // give x = 340 and y = 200.
        int topHeight = DensityUtils.dpToPx(20.0F);
        int y = controlPoint.y - midMarker.getMeasuredHeight() - topHeight;
        int x = controlPoint.x - midMarker.getMeasuredWidth() / 2;

        midMarker.setTranslationY(y);
        midMarker.setTranslationX(x);

        linkLine.setVisibility(View.VISIBLE);
        midMarker.setVisibility(View.VISIBLE);
    }

    private void createLinkLine() {
        Context context = layout.getContext();
        linkLine = new LinkLineView(context);
        // -1 is MATCH_PARENT, so the line spans the layout. It is inserted at index 0 so it is
        // drawn beneath the markers, while the midpoint marker is appended on top with
        // WRAP_CONTENT (-2).
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        linkLine.setLayoutParams(params);
        layout.addView(linkLine, 0);

        midMarker = new MarkerView(layout.getContext());
        params = new FrameLayout.LayoutParams(-2, -2);
        midMarker.setLayoutParams(params);
        midMarker.setType(4);
        layout.addView(midMarker);
        // The midpoint marker takes the listener held at creation time; setInfoWindowClickListener
        // sets only the three bound markers.
        midMarker.setInfoWindowClickListener(infoWindowClickListener);
    }

    /**
     * 更新骑手旋转角度
     */
    private void updateRiderRotation(LatLng riderLocation) {
        // The heading is only updated while the rider is visible and a previous location exists.
        // Otherwise the current location, possibly null, just becomes the new reference.
        if (riderMarker.getVisibility() == View.VISIBLE && lastRiderLocation != null) {
            if (!lastRiderLocation.equals(riderLocation)) {
                int bearingIndex = computeBearingIndex(lastRiderLocation, riderLocation);
                if (bearingIndex != riderMarker.getDestFrame()) {
                    // The reference moves only when the frame changes, so small moves add up
                    // against the old location until the heading crosses to another frame.
                    lastRiderLocation = riderLocation;
                    riderMarker.animateToFrame(bearingIndex);
                }
            }
        } else {
            lastRiderLocation = riderLocation;
        }
    }

    private int computeBearingIndex(LatLng p1, LatLng p2) {
        Projection projection = map.getProjection();
        Point point1 = projection.toScreenLocation(p1);
        Point point2 = projection.toScreenLocation(p2);

        // Screen y grows downward, and atan2(dy, -dx) gives 0° for moving right and 90° for moving
        // up the screen. Moving straight down gives atan2(negative, 0) = -90°, normalised to 270°
        // and frame 27.
        float dx = point1.x - point2.x;
        float dy = point1.y - point2.y;
        float deg = (float) Math.toDegrees(Math.atan2(dy, -dx));
        deg = (deg + 360.0F) % 360.0F;

        // One frame per 10°. Rounding maps degrees in [0, 360) to frames 0 through 36, so a
        // heading just under 360° gives 36.
        return Math.round(deg / 10);
    }

    public void setInfoWindowClickListener(View.OnClickListener infoWindowClickListener) {
        // Stored so that a midpoint marker created later receives the same listener.
        this.infoWindowClickListener = infoWindowClickListener;
        userMarker.setInfoWindowClickListener(infoWindowClickListener);
        riderMarker.setInfoWindowClickListener(infoWindowClickListener);
        shopMarker.setInfoWindowClickListener(infoWindowClickListener);
    }

    public void setTranslationY(int translationY) {
        layout.setTranslationY(translationY);
    }

    protected int getContentWidth(int markerWidth) {
        int maxWidth = Math.max(Math.max(userMarker.getMeasuredWidth(), riderMarker.getMeasuredWidth()), shopMarker.getMeasuredWidth());

        // Half the widest marker plus one, or markerWidth if that is larger, plus 30. A widest
        // marker of 200 and markerWidth 80 give max(101, 80) + 30 = 131.
        return Math.max(maxWidth / 2 + 1, markerWidth) + 30;
    }

    protected int getBottomMarkerHeight(int defaultHeight) {
        // The user marker is picked if its y is below Integer.MAX_VALUE. The shop marker replaces
        // it when its y is smaller still, so user at 500 and shop at 300 return the shop marker's
        // height.
        float topY = Integer.MAX_VALUE;
        MarkerView bottomMarker = null;
        if (userMarker.getY() < topY) {
            topY = userMarker.getY();
            bottomMarker = userMarker;
        }

        if (shopMarker.getY() < topY) {
            bottomMarker = shopMarker;
        }

        return bottomMarker != null ? bottomMarker.getHeight() : defaultHeight;
    }

    protected void setLayoutVisibility(int visibility) {
        layout.setVisibility(visibility);
    }

    protected void cancelCountDown() {
        if (countDownTimer != null) {
            // Cleared after cancelling, so a later showInfoWindow starts a new timer instead of
            // cancelling this one again.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
