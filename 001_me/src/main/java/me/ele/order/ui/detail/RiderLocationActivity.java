/*
 * Tracks a delivery on a map with markers for the rider, merchant and user, a status line with the
 * rider's name and tappable phone number, and order text in the rider marker's info window.
 * loadRiderInfo requests RiderInfo for the order; showRiderInfo replaces the three markers, zooms
 * to fit them and schedules refreshTask ten seconds later on the main handler. onResume loads
 * again on every resume and onPause cancels a pending refresh. Markers use bundled drawables until
 * the matching icon field is set.
 */
package me.ele.order.ui.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.tencent.mapsdk.raster.model.BitmapDescriptor;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.LatLngBounds;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import me.ele.Callback;
import me.ele.ExtraKey;
import me.ele.GeoUtils;
import me.ele.ImageLoader;
import me.ele.InfoWindowInfo;
import me.ele.LocationProvider;
import me.ele.MainHandler;
import me.ele.order.biz.OrderService;
import me.ele.R;
import me.ele.order.biz.model.RiderInfo;
import me.ele.UserSession;
import me.ele.base.ui.BaseActivity2;

public class RiderLocationActivity extends BaseActivity2 implements TencentMap.InfoWindowAdapter, TencentMap.OnMarkerClickListener {

    /**
     * 10 * 1000 = 10000 ms from one display of rider info to the scheduled refresh.
     */
    private static final long REFRESH_INTERVAL_MS = 10 * 1000l;
    /**
     * Fraction of the positions' span added on each side by zoomToFit; 0.5 makes the shown area
     * twice as tall and wide.
     */
    private static final double PADDING_RATIO = 0.5;

    @Inject
    protected OrderService apiService;
    @Inject
    protected UserSession session;

    @Inject
    @ExtraKey("order_id")
    protected String orderId;
    @Inject
    @ExtraKey("restaurant_id")
    protected String restaurantId;

    @InjectView(R.id.map_view)
    protected MapView mapView;
    @InjectView(R.id.rider_state_text)
    protected TextView riderStateText;
    @InjectView(R.id.rider_phone_text)
    protected TextView riderPhoneText;

    /**
     * Markers now on the map, kept so the next showRiderInfo can remove them; null before the
     * first display.
     */
    Marker riderMarker;
    Marker merchantMarker;
    Marker userMarker;

    /**
     * When not null, the marker methods use these icons and start no image fetch.
     */
    BitmapDescriptor riderIcon;
    BitmapDescriptor merchantIcon;
    BitmapDescriptor userIcon;

    private View placeholderView;
    /**
     * Order text for the rider info window; while it is null, getInfoWindow returns an empty
     * bubble.
     */
    private InfoWindowInfo orderInfo;

    /**
     * Posted by showRiderInfo and removed in onPause, so no refresh is pending while paused.
     */
    private Runnable refreshTask = new RiderRefreshRunnable(this);
    /**
     * True only until the first onResume, which loads with the loading display; later resumes
     * reload without it.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rider_location);
        setTitle("配送跟踪");

        // The map view must receive onCreate before getMap is used; its other lifecycle calls are
        // forwarded in onResume, onPause, onStop and onDestroy.
        mapView.onCreate(savedInstanceState);

        mapView.getMap().setInfoWindowAdapter(this);
        mapView.getMap().setOnMarkerClickListener(this);

        centerOnUser();
    }

    /**
     * showLoading is handed to RiderInfoCallback; the request carries the session token and order
     * id.
     */
    private void loadRiderInfo(boolean showLoading) {
        Callback<RiderInfo> callback = new RiderInfoCallback(this, showLoading);
        callback.attach(this);
        apiService.getRiderInfo(session.getToken(), orderId, callback);
    }

    @Override
    public void onRefresh() {
        loadRiderInfo(true);
    }

    private void showRiderInfo(RiderInfo info) {
        riderStateText.setText(String.format("骑手%s配送中", info.getRiderName()));
        String riderPhone = info.getRiderPhone();
        riderPhoneText.setText(formatPhone(riderPhone));
        riderPhoneText.setOnClickListener(new RiderPhoneClickListener(this, riderPhone));

        // On the first display all three markers are null, and removeMarkers skips nulls.
        removeMarkers(Arrays.asList(riderMarker, merchantMarker, userMarker));

        LatLng riderLatLng = parseLatLng(info.getRiderLatLng());
        LatLng merchantLatLng = parseLatLng(info.getMerchantLatLng());
        LatLng userLatLng = parseLatLng(info.getUserLatLng());

        // Set before the markers are added because the rider marker shows its info window at once,
        // and getInfoWindow reads orderInfo.
        orderInfo = info.getInfoWindowInfo();

        showRiderMarker(info.getRiderImageUrl(), riderLatLng);
        showMerchantMarker(info.getMerchantImageUrl(), merchantLatLng);
        showUserMarker(info.getUserImageUrl(), userLatLng);
        // Three positions are always passed here, so zoomToFit's two-point minimum is met.
        zoomToFit(Arrays.asList(merchantLatLng, userLatLng, riderLatLng));

        MainHandler.handler.postDelayed(refreshTask, REFRESH_INTERVAL_MS);
    }

    /**
     * While riderIcon is null the marker uses the bundled drawable and, if imageUrl is non-empty,
     * a fetch at size 50 starts with a listener holding position. The rider marker is the only one
     * added with its info window shown.
     */
    private void showRiderMarker(String imageUrl, final LatLng position) {
        if (riderIcon == null) {
            riderMarker = addMarkerShowingInfo(BitmapDescriptorFactory.fromResource(R.drawable.order_icon_rider_anchor), position, true);
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.getInstance().load(imageUrl).size(50).listener(new RiderIconLoadListener(this, position)).fetch();
            }
        } else {
            riderMarker = addMarkerShowingInfo(riderIcon, position, true);
        }
    }

    /**
     * Same pattern as the rider marker, at image size 24 and without an info window.
     */
    private void showMerchantMarker(String imageUrl, final LatLng position) {
        if (merchantIcon == null) {
            merchantMarker = addMarker2(BitmapDescriptorFactory.fromResource(R.drawable.order_icon_map_anchor_merchant), position);
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.getInstance().load(imageUrl).size(24).listener(new MerchantIconLoadListener(this, position)).fetch();
            }
        } else {
            merchantMarker = addMarker2(merchantIcon, position);
        }
    }

    private void showUserMarker(String imageUrl, final LatLng position) {
        if (userIcon == null) {
            userMarker = addMarker2(BitmapDescriptorFactory.fromResource(R.drawable.order_icon_map_anchor_user), position);
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.getInstance().load(imageUrl).size(24).listener(new UserIconLoadListener(this, position)).fetch();
            }
        } else {
            userMarker = addMarker2(userIcon, position);
        }
    }

    /**
     * A null list and null entries are skipped, so markers not yet created cause no error.
     */
    private void removeMarkers(List<Marker> markers) {
        if (markers != null) {
            for (Marker marker : markers) {
                if (marker != null) {
                    marker.remove();
                }
            }
        }
    }

    private Marker addMarker2(BitmapDescriptor icon, LatLng position) {
        return addMarkerShowingInfo(icon, position, false);
    }

    /**
     * center only decides whether the info window is shown right away; no camera move happens
     * here.
     */
    final Marker addMarkerShowingInfo(BitmapDescriptor icon, LatLng position, boolean center) {
        Marker marker = mapView.getMap().addMarker(new MarkerOptions().icon(icon).position(position));
        if (center) {
            marker.showInfoWindow();
        }
        return marker;
    }

    /**
     * Inserts at 7 before 3 so the first dash does not shift the second position. Example:
     * 12345678901 becomes 1234567-8901, then 123-4567-8901. phone must be non-null with at least 7
     * characters, or the builder throws.
     */
    private String formatPhone(String phone) {
        StringBuilder builder = new StringBuilder(phone);
        builder.insert(7, '-');
        builder.insert(3, '-');
        return builder.toString();
    }

    /**
     * Index 0 of the parsed array is taken as latitude and index 1 as longitude.
     */
    private LatLng parseLatLng(String latlng) {
        double[] values = GeoUtils.parseLatLng(latlng);
        return new LatLng(values[0], values[1]);
    }

    private void centerOnUser() {
        String latLng = LocationProvider.getInstance().getLatLngString();
        if (!TextUtils.isEmpty(latLng)) {
            mapView.getMap().setCenter(parseLatLng(latLng));
        }
    }

    /**
     * Builds bounds around every position, then widens them by PADDING_RATIO of the span on each
     * side; null or fewer than two positions do nothing.
     */
    private void zoomToFit(List<LatLng> positions) {
        if (positions != null) {
            int size = positions.size();
            if (size >= 2) {
                LatLngBounds bounds = new LatLngBounds(positions.get(0), positions.get(1));
                for (int i = 2; i < size; i++) {
                    bounds = bounds.including(positions.get(i));
                }
                double neLat = bounds.getNortheast().getLatitude();
                double neLng = bounds.getNortheast().getLongitude();
                double swLat = bounds.getSouthwest().getLatitude();
                double swLng = bounds.getSouthwest().getLongitude();
                // sw minus ne is negative, so both corners move outward. Example: neLat 31.0 and
                // swLat 30.0 give rateLat -0.5, so latitudes span 29.5 to 31.5.
                double rateLat = (swLat - neLat) * PADDING_RATIO;
                double rateLng = (swLng - neLng) * PADDING_RATIO;
                mapView.getMap().zoomToSpan(
                        new LatLng(neLat - rateLat, neLng - rateLng),
                        new LatLng(swLat + rateLat, swLng + rateLng)
                );
            }
        }
    }

    /**
     * Returning true marks every marker click as handled, so the map's default click handling does
     * not run.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return true;
    }

    /**
     * Builds a new bubble each call: label, a space, primary in orange at 16dp, secondary in
     * orange at 14dp, on 14sp base text. Example: label A, primary B, secondary C reads A BC.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        TextView infoView = new TextView(getContext());
        infoView.setBackgroundResource(R.drawable.order_map_info_window_bg);
        infoView.setTextColor(getResources().getColor(R.color.color_3));
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        if (orderInfo != null) {
            int orangeColor = Color.parseColor("#FF7B01");
            SpannableString primary = new SpannableString(orderInfo.getPrimaryText());
            primary.setSpan(new ForegroundColorSpan(orangeColor), 0, primary.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            primary.setSpan(new AbsoluteSizeSpan(16, true), 0, primary.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString secondary = new SpannableString(orderInfo.getSecondaryText());
            secondary.setSpan(new ForegroundColorSpan(orangeColor), 0, secondary.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            secondary.setSpan(new AbsoluteSizeSpan(14, true), 0, secondary.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            infoView.setText(new SpannableStringBuilder(orderInfo.getLabel()).append(" ").append(primary).append(secondary));
        }
        return infoView;
    }

    @Override
    public void onInfoWindowDettached(Marker marker, View infoWindow) {
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();

        if (firstLoad) {
            firstLoad = false;
            loadRiderInfo(true);
        } else {
            loadRiderInfo(false);
        }
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();

        // Cancels the scheduled refresh so no update runs while paused; onResume loads again.
        MainHandler.handler.removeCallbacks(refreshTask);
    }

    @Override
    protected void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

}
