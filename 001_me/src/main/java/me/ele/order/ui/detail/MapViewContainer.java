/*
 * Shows the rider's live position on a map inside an order detail page. bindOrder decides from the
 * order state whether the map is wanted; the first time it is, it creates the MapView, centers it
 * on the user's location and posts refreshTask on the shared main handler. fetchRider asks
 * OrderService for rider info, and each rider update recenters the map, redraws a single marker
 * whose info window comes from getInfoWindow, and re-posts refreshTask ten seconds later. Hiding
 * the map, cancelRefresh and detaching from the window all remove the pending task.
 */
package me.ele.order.ui.detail;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.mapsdk.raster.model.BitmapDescriptor;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import javax.inject.Inject;

import me.ele.Callback;
import me.ele.GeoUtils;
import me.ele.ImageLoader;
import me.ele.InfoWindowInfo;
import me.ele.LocationProvider;
import me.ele.MainHandler;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.OrderService;
import me.ele.OrderState;
import me.ele.R;
import me.ele.order.biz.model.RiderInfo;
import me.ele.UserSession;
import me.ele.omniknight.Injector;

public class MapViewContainer extends FrameLayout implements TencentMap.InfoWindowAdapter {
    /**
     * Delay between a rider update and the next scheduled refresh: 10000 ms, that is 10 s.
     */
    private static final long refreshIntervalMs = 10000L;
    @Inject
    protected OrderService apiService;
    /**
     * While null, each update shows the built-in anchor drawable and starts loading the custom
     * icon again if a URL is given.
     */
    BitmapDescriptor riderIcon;
    String orderId;
    @Inject
    protected UserSession userProvider;
    private MapView mapView;
    private Marker marker;
    private InfoWindowInfo infoWindowData;
    private Paint dividerPaint;
    /**
     * One shared Runnable instance, so removeCallbacks with it cancels any pending posted or
     * delayed refresh.
     */
    private Runnable refreshTask = new RefreshTask(this);

    public MapViewContainer(Context context) {
        super(context);
        this.initView();
    }

    public MapViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public MapViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }

    @TargetApi(value = 21)
    public MapViewContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initView();
    }

    /**
     * The divider paint uses alpha 51 of 255, about 20 percent opaque black.
     */
    private void initView() {
        Injector.inject(this, this);
        this.dividerPaint = new Paint();
        this.dividerPaint.setAntiAlias(true);
        this.dividerPaint.setDither(true);
        this.dividerPaint.setColor(Color.argb(51, 0, 0, 0));
    }

    // The map is not interactive; every touch goes to this container.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * Shows the map only when the state both allows it and has a rider location; otherwise it
     * hides the container, drops the MapView and cancels refreshes. The MapView is created once
     * and reused across rebinds, so the first refresh is posted only on creation, while orderId
     * and the click listener are updated on every call.
     */
    public void bindOrder(OrderDetail orderDetail) {
        OrderState state = orderDetail.getState();
        this.orderId = orderDetail.getOrder().getOrderId();
        String restaurantId = orderDetail.getOrder().getRestaurantId();
        if (state.isMapShown() && state.hasRiderLocation()) {
            this.setVisibility(VISIBLE);
            if (this.mapView == null) {
                this.mapView = new MapView(this.getContext());
                final TencentMap tencentMap = this.mapView.getMap();
                tencentMap.setOnMapLoadedListener(new MapLoadedListener(this, tencentMap));
                tencentMap.setInfoWindowAdapter(this);
                // Centers on the user's location so the map has a view before the first rider
                // position arrives; parseLatLng's result is read as latitude at index 0 and
                // longitude at index 1.
                String location = LocationProvider.getInstance().getCurrentLocation();
                if (location != null) {
                    double[] latLng = GeoUtils.parseLatLng(location);
                    tencentMap.setCenter(new LatLng(latLng[0], latLng[1]));
                }
                this.mapView.getUiSettings().setScaleControlsEnabled(false);
                this.addView(this.mapView);
                MainHandler.handler.post(this.refreshTask);
            }
            this.setOnClickListener(new OrderClickListener(this, restaurantId));
        } else {
            this.setVisibility(GONE);
            // Nulling the field makes a later bind build a fresh map and lets updateRiderLocation
            // see null and stop rescheduling.
            this.removeView(this.mapView);
            this.mapView = null;
            MainHandler.handler.removeCallbacks(this.refreshTask);
            this.setOnClickListener(null);
        }
    }

    /**
     * The callback is bound to the hosting context cast to Activity, so this view must live in an
     * Activity context or the cast throws.
     */
    final void fetchRider() {
        Callback<RiderInfo> callback = new RiderCallback(this);
        callback.bindTo((Activity) this.getContext());
        this.apiService.fetchRiderInfo(this.userProvider.getUserId(), this.orderId, callback);
    }

    /**
     * Reads mapView into a local once; if the map was removed meanwhile the update is dropped and
     * nothing is rescheduled, which ends the polling loop.
     */
    private void updateRiderLocation(RiderInfo riderInfo) {
        MapView mapView = this.mapView;
        if (mapView != null) {
            double[] latLng = GeoUtils.parseLatLng(riderInfo.getLocation());
            final LatLng position = new LatLng(latLng[0], latLng[1]);
            TencentMap map = mapView.getMap();
            map.setCenter(position);
            // Stored before showRiderMarker because showing the info window calls getInfoWindow,
            // which reads this field.
            this.infoWindowData = riderInfo.getInfoWindowInfo();
            if (this.riderIcon == null) {
                this.showRiderMarker(BitmapDescriptorFactory.fromResource(R.drawable.order_icon_rider_anchor), position);
                final String url = riderInfo.getIconUrl();
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.getInstance().load(url).size(50).listener(new IconLoadCallback(this, position)).start();
                }
            } else {
                this.showRiderMarker(this.riderIcon, position);
            }

            MainHandler.handler.postDelayed(this.refreshTask, refreshIntervalMs);
        }
    }

    /**
     * Keeps at most one marker by removing the previous one first. Anchor (0.5, 0.1) puts the
     * rider position at the icon's horizontal middle, a tenth of its height down from the top.
     */
    final void showRiderMarker(BitmapDescriptor icon, LatLng position) {
        if (this.marker != null) {
            this.marker.remove();
            this.marker = null;
        }
        this.marker = this.mapView.getMap().addMarker(new MarkerOptions().icon(icon).position(position).anchor(0.5F, 0.1F));
        this.marker.showInfoWindow();
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MainHandler.handler.removeCallbacks(this.refreshTask);
    }

    public void cancelRefresh() {
        MainHandler.handler.removeCallbacks(this.refreshTask);
    }

    /**
     * Builds the info window as a TextView reading label, a space, then number and unit in orange;
     * label "Rider", number "2.5" and unit "km" give "Rider 2.5km", with the number at 16dp and
     * the unit at 14dp over a 14sp base. Returns null until rider info has been stored.
     */
    public View getInfoWindow(Marker marker) {
        if (this.infoWindowData == null) {
            return null;
        } else {
            TextView textView = new TextView(this.getContext());
            textView.setBackgroundResource(R.drawable.order_map_info_window_bg);
            textView.setTextColor(this.getResources().getColor(R.color.color_3));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
            int orangeColor = Color.parseColor("#FF7B01");
            CharSequence infoNumber = this.infoWindowData.getNumber();
            SpannableString numberSpan = new SpannableString(infoNumber);
            int numberLength = numberSpan.length();
            numberSpan.setSpan(new ForegroundColorSpan(orangeColor), 0, numberLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            numberSpan.setSpan(new AbsoluteSizeSpan(16, true), 0, numberLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            CharSequence infoUnit = this.infoWindowData.getUnit();
            SpannableString unitSpan = new SpannableString(infoUnit);
            int unitLength = unitSpan.length();
            unitSpan.setSpan(new ForegroundColorSpan(orangeColor), 0, unitLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            unitSpan.setSpan(new AbsoluteSizeSpan(14, true), 0, unitLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder infoSpan = new SpannableStringBuilder(this.infoWindowData.getLabel())
                    .append(" ").append(numberSpan).append(unitSpan);
            textView.setText(infoSpan);
            return textView;
        }
    }

    public void onInfoWindowDettached(Marker marker, View view) {
    }

    // Draws a thin line along the top and bottom edges once the map is added.
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the lines over the map; y values of 1 and height - 1 keep both
        // lines inside the view bounds.
        super.dispatchDraw(canvas);
        if (this.getChildCount() > 0) {
            int width = this.getMeasuredWidth();
            int height = this.getMeasuredHeight();
            canvas.drawLine(0.0F, 1.0F, (float) width, 1.0F, this.dividerPaint);
            canvas.drawLine(0.0F, (float) (height - 1), (float) width, (float) (height - 1), this.dividerPaint);
        }
    }
}
