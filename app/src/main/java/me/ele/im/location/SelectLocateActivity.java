/*
 * Lets the user pick a place by panning an AMap map under a fixed center marker, then returns a
 * screenshot result and the chosen place to the caller. onCreate wires the views and map, then
 * starts a single high-accuracy location request; a successful fix moves the camera there at zoom
 * 18 and draws a self marker. Touch events and camera callbacks feed CameraStateTracker, which
 * asks suggestionView for addresses at the map center only once the finger is up and the camera
 * has stopped; the first address, or a tapped suggestion, becomes selectedPoi. Confirm asks the
 * map for a screenshot, saves it through MapUtils2 and, on success, puts a PoiInfo in the result
 * intent and finishes.
 */
package me.ele.im.location;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.foundation.Application;
import me.ele.im.ResultCallback;
import me.ele.im.base.log.LogMsg;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.BizUtils;
import me.ele.im.base.utils.UI;
import me.ele.im.location.widget.permission.PermissionChecker2;

import p.r.o.x.y.PrivacyLocation;

/**
 * The activity is itself the listener for back and confirm clicks, location fixes, camera changes,
 * map load and touch, screenshots (passed to getMapScreenShot) and PoiItem taps from
 * suggestionView.
 */
public class SelectLocateActivity extends AppCompatActivity implements View.OnClickListener, AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMapScreenShotListener, AMap.OnMapTouchListener, OnTipSelectListener<PoiItem> {
    /**
     * Most methods read this first; when AndroidInstantRuntime.support accepts it for the method's
     * id string, the call and its arguments go to ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Extra key under which the PoiInfo is put in the result intent.
     */
    public static final String LOCATION_KEY = "location";

    private View backButton;
    protected TextView markerInfoView;
    protected ImageView locateButton;
    protected ImageView markerShadowView;
    protected View centerMarkerView;
    protected SuggestionAddressView suggestionView;
    protected SearchAddressView searchAddressView;
    private View confirmButton;

    private AMap aMap;
    private MapView mapView;

    private MapCenterLayout mapCenterLayout;
    private SpringFloatAnimator locationController;

    private AMapLocationClient locationClient;

    /**
     * When false, the next onCameraChangeFinish skips the address request and sets it back to
     * true; onTipSelected(PoiItem) clears it so moving to a tapped suggestion does not replace
     * that suggestion with a fresh lookup.
     */
    private boolean ready = false;
    private boolean locationReceived = false;
    /**
     * Last successful fix, null until one arrives; the search view reads it through the
     * LocationProvider2 set in setupMapAndListeners.
     */
    private AMapLocation lastLocation;
    private LatLng currentLatLng;

    private Marker locationMarker;

    /**
     * Set from the first address result or a tapped suggestion; the screenshot callback returns a
     * result only while it is non-null.
     */
    private PoiItem selectedPoi;
    /**
     * Camera target at the last finished move; these coordinates, not the POI's own point, go into
     * the returned PoiInfo.
     */
    private LatLng centerLatLng;

    private CameraStateTracker cameraState = new CameraStateTracker();

    @Override
    protected void onCreate(Bundle bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21294")) {
            change.ipc$dispatch("21294", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        setupStatusBar();
        setContentView(R.layout.im_act_select_locate);

        mapView = findViewById(R.id.map_view);
        // MapView needs the activity lifecycle forwarded; this call and the ones in onResume,
        // onPause and onDestroy keep it in step.
        mapView.onCreate(bundle);
        mapCenterLayout = findViewById(R.id.layout_map_container);

        backButton = findViewById(R.id.v_back);
        confirmButton = findViewById(R.id.tv_confirm);
        markerInfoView = findViewById(R.id.marker_info);
        centerMarkerView = findViewById(R.id.center_marker);
        locateButton = findViewById(R.id.map_request_location);
        markerShadowView = findViewById(R.id.marker_shadow);
        suggestionView = findViewById(R.id.suggestion_address);
        searchAddressView = findViewById(R.id.search_address_view);

        // The locate button reruns startLocating, which is also the only way to retry after the
        // settings dialog.
        findViewById(R.id.map_request_location).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21420")) {
                    change.ipc$dispatch("21420", new Object[]{this, view});
                    return;
                }
                onClickLocate(view);
            }
        });
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMapTouchListener(this);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Order matters: setupMapAndListeners needs aMap and the views found above, and builds
        // locationController; initLocationClient must run before startLocating, which uses
        // locationClient.
        setupMapAndListeners();
        initLocationClient();
        startLocating();
        LogMsg.buildMsg("SelectLocateActivity onCreate complete").i().submit();
    }


    /**
     * 构造定位客户端
     */
    private void initLocationClient() {
        // Wrapped so any throwable from the client constructor, checked ones included, escapes
        // through sneakyThrow without a throws clause.
        try {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21185")) {
                change.ipc$dispatch("21185", new Object[]{this});
                return;
            }
            locationClient = new AMapLocationClient(getApplicationContext());
            // Fixes and failures both arrive in onLocationChanged.
            locationClient.setLocationListener(this);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Starts one location request, or, when PermissionChecker2 reports the check failed, shows a
     * dialog offering the system location settings and returns without requesting.
     */
    private void startLocating() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21360")) {
            change.ipc$dispatch("21360", new Object[]{this});
            return;
        }
        boolean isGranted = PermissionChecker2.isGranted(this);
        if (!isGranted) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick(DialogInterface dialogInterface,
                                            int i) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "21384")) {
                                change.ipc$dispatch("21384", new Object[]{this, dialogInterface, i});
                                return;
                            }
                            try {
                                dialogInterface.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    });
            final SelectLocateActivity activity = this;
            // The positive button opens the location source settings screen; if no activity
            // handles that intent a toast is shown instead, and the dialog is dismissed either
            // way.
            dialog.setPositiveButton("去设置",
                    new DialogInterface.OnClickListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick(DialogInterface dialogInterface,
                                            int i) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "21391")) {
                                change.ipc$dispatch("21391", new Object[]{this, dialogInterface, i});
                                return;
                            }
                            try {
                                Intent intent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                UI.showToast(activity, "无法开启定位设置页面");
                            }
                            try {
                                dialogInterface.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    });
            dialog.setTitle("需要开启定位服务开关");
            dialog.create().show();
            // Nothing in onResume restarts locating, so after returning from settings the user
            // must tap the locate button.
            return;
        }
        try {
            if (PermissionUtils2.hasLocationPermission(this)) {
                locationClient.setLocationOption(buildLocationOption());
                // Options are set before starting so the once-only, uncached, address-returning
                // settings from buildLocationOption apply to this request; exceptions are only
                // printed.
                PrivacyLocation.startLocation(locationClient);
            } else {
                locationClient.setLocationOption(buildLocationOption());
                PrivacyLocation.startLocation(locationClient);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置定位参数
     *
     * @return 定位参数类
     */
    private AMapLocationClientOption buildLocationOption() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21176")) {
            return (AMapLocationClientOption) change.ipc$dispatch("21176", new Object[]{this});
        }
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置网络请求超时时间
        mLocationOption.setHttpTimeOut(30000L);
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //关闭缓存机制
        mLocationOption.setLocationCacheEnable(false);
        //只定位一次
        mLocationOption.setOnceLocation(true);
        return mLocationOption;
    }

    /**
     * Gives the status bar white color with dark icons; both the light-bar flag and getColor(int)
     * need API 23, so older versions keep the default bar.
     */
    private void setupStatusBar() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21195")) {
            change.ipc$dispatch("21195", new Object[]{this});
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option =
                    decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(getColor(R.color.im_message_white));
        }
    }

    @Override
    public void onAttachedToWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21229")) {
            change.ipc$dispatch("21229", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Relies on onCreate having built locationController in setupMapAndListeners, since this
        // runs after onCreate.
        locationController.startSpring();
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21307")) {
            change.ipc$dispatch("21307", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        locationController.release();
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21346")) {
            change.ipc$dispatch("21346", new Object[]{this});
            return;
        }
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21336")) {
            change.ipc$dispatch("21336", new Object[]{this});
            return;
        }
        super.onPause();
        mapView.onPause();
        // Collapsing the marker and clearing touching means camera moves after returning are not
        // treated as a drag until a new ACTION_MOVE arrives.
        locationController.collapse();
        cameraState.setTouching(false);
    }

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21303")) {
            change.ipc$dispatch("21303", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Stops any pending search before the map is destroyed so late results do not reach this
        // activity.
        searchAddressView.unsubscribeSearchSubscription();
        mapView.onDestroy();
    }

    @Override
    public void finish() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21162")) {
            change.ipc$dispatch("21162", new Object[]{this});
            return;
        }
        super.finish();
        if (locationClient != null) {
            // Detaches this activity so fixes arriving after finish are not delivered to it.
            locationClient.unRegisterLocationListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21235")) {
            change.ipc$dispatch("21235", new Object[]{this});
            return;
        }
        // While the search field has focus, back only clears the search instead of leaving the
        // screen.
        if (searchAddressView.searchView.hasFocus()) {
            clearSearch();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Configures map gestures and controls, creates the marker animator and connects the
     * suggestion and search views to this activity.
     */
    private void setupMapAndListeners() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21364")) {
            change.ipc$dispatch("21364", new Object[]{this});
            return;
        }
        final UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setLogoPosition(0);
        // The map logo is lifted by 262 dp converted to pixels with DisplayUtil.
        uiSettings.setLogoBottomMargin(DisplayUtil.dipToPx(262.0F));

        // Animates the center marker, info label and shadow together; onCameraChange expands it
        // during a drag and requestAddressIfIdle collapses it when a lookup starts.
        locationController =
                SpringFloatAnimator.create(centerMarkerView, markerInfoView, markerShadowView);

        // Set before any camera callback so the first finished move, such as the one to the first
        // fix, requests an address.
        ready = true;

        suggestionView.setRequestAddressListener(new SuggestionAddressView.AddressListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAddressResult(List<PoiItem> poiItems) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21080")) {
                    change.ipc$dispatch("21080", new Object[]{this, poiItems});
                    return;
                }
                // The first POI becomes the selection; a null or empty list clears it and hides
                // the marker label.
                if (MapUtils2.isCollectionNotEmpty(poiItems)) {
                    setSelectedPoi(poiItems.get(0));
                } else {
                    setSelectedPoi(null);
                }
            }
        });

        suggestionView.setSuggestionSelectListener(this);

        searchAddressView.setClickCancelListener(new SearchAddressView.ClickCancelListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onCancel() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21374")) {
                    change.ipc$dispatch("21374", new Object[]{this});
                    return;
                }
                clearSearch();
            }
        });

        searchAddressView.setLocationProvider(new LocationProvider2() {
            private static transient IpChange $ipChange;

            @Override
            public AMapLocation getLocation() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21414")) {
                    return (AMapLocation) change.ipc$dispatch("21414", new Object[]{this});
                }
                // Read on each call, so the search view sees the newest fix rather than a copy
                // taken here.
                return lastLocation;
            }
        });

        searchAddressView.setSelectListener(new OnTipSelectListener<Tip>() {
            private static transient IpChange $ipChange;

            @Override
            public void onTipSelected(Tip tip) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21443")) {
                    change.ipc$dispatch("21443", new Object[]{this, tip});
                    return;
                }
                // Search tips leave ready true, so the camera move below ends in
                // onCameraChangeFinish calling setCenter and an address lookup at the tip's point.
                clearSearch();
                ready = true;
                if (suggestionView != null) {
                    suggestionView.setFirstItem(tip);
                }
                moveMapTo(new LatLng(tip.getPoint().getLatitude(),
                        tip.getPoint().getLongitude()), false);
            }
        });
    }

    private void clearSearch() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21143")) {
            change.ipc$dispatch("21143", new Object[]{this});
            return;
        }
        // Drops focus, empties the query without submitting it and hides the result list,
        // restoring the plain map view.
        searchAddressView.searchView.clearSearchEditFocus();
        searchAddressView.searchView.setQuery("", false);
        searchAddressView.searchAddressListView.setVisibility(View.GONE);
    }

    /**
     * Always zooms to level 18; animated moves are used for location fixes, instant ones for tips
     * and suggestions.
     */
    private void moveMapTo(LatLng target, boolean animated) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21210")) {
            change.ipc$dispatch("21210", new Object[]{this, target, animated});
            return;
        }
        if (animated) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(target, 18.0F),
                    null);
        } else {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, 18.0F));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21155")) {
            return (Boolean) change.ipc$dispatch("21155", new Object[]{this, motionEvent});
        }
        // Drag trace: ACTION_MOVE sets touching and blocks requests; the camera finishes and
        // stores the center but cannot request; ACTION_UP unblocks and setAllowRequest fires the
        // pending lookup. After a fling, UP comes first and the lookup fires when the camera
        // finishes.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
            cameraState.setTouching(true);
            cameraState.setAllowRequest(false);
        } else if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            cameraState.setAllowRequest(true);
        }

        return super.dispatchTouchEvent(motionEvent);
    }

    public void onClickLocate(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21288")) {
            change.ipc$dispatch("21288", new Object[]{this, view});
            return;
        }
        startLocating();
    }

    /**
     * A null POI hides the info label; a non-null one only replaces the selection.
     */
    private void setSelectedPoi(PoiItem selectedPoi) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21366")) {
            change.ipc$dispatch("21366", new Object[]{this, selectedPoi});
            return;
        }
        this.selectedPoi = selectedPoi;
        if (selectedPoi != null) {
            this.selectedPoi = selectedPoi;
        } else {
            markerInfoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21313")) {
            change.ipc$dispatch("21313", new Object[]{this, aMapLocation});
            return;
        }
        // Error code 0 means success; any other code or a null location is only logged, with no
        // message to the user.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            lastLocation = aMapLocation;
            currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            // When this animation ends, onCameraChangeFinish sees ready and requests addresses for
            // the fix.
            moveMapTo(currentLatLng, true);
            locationReceived = true;

            MarkerOptions options = new MarkerOptions().title("")
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(MapUtils2.loadBitmapResource(this,
                                    R.drawable.im_map_pin_location_self)))
                    .position(currentLatLng).period(1);
            // The old self marker is removed first so only one is ever on the map.
            if (locationMarker != null) {
                locationMarker.remove();
            }

            locationMarker = aMap.addMarker(options);

            locationMarker.hideInfoWindow();
        } else {
            String errText = aMapLocation == null ? "定位失败"
                    : "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
            LogMsg.buildMsg("location error errText" + errText).e().submit();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21244")) {
            change.ipc$dispatch("21244", new Object[]{this, cameraPosition});
            return;
        }
        // The marker lifts and the label hides only for user drags once ready; programmatic moves
        // before any drag leave them alone.
        if (ready && cameraState.isTouching()) {
            markerInfoView.setVisibility(View.INVISIBLE);
            locationController.expand();
        }
        cameraState.setMoving(true);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21262")) {
            change.ipc$dispatch("21262", new Object[]{this, cameraPosition});
            return;
        }
        // moving is cleared before setCenter, because requestAddressIfIdle refuses to request
        // while moving is true.
        cameraState.setMoving(false);
        centerLatLng = cameraPosition.target;
        // With ready false, as after a suggestion tap, this one finish skips the lookup and
        // re-enables it for later moves.
        if (ready) {
            cameraState.setCenter(cameraPosition.target);
        } else {
            ready = true;
        }

        if (locationReceived) {
            locationReceived = false;
        }
    }

    @Override
    public void onTipSelected(PoiItem poiItem) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21355")) {
            change.ipc$dispatch("21355", new Object[]{this, poiItem});
            return;
        }
        setSelectedPoi(poiItem);
        // Clearing ready keeps the camera move below from triggering a lookup that would overwrite
        // the POI just chosen.
        ready = false;
        moveMapTo(new LatLng(poiItem.getLatLonPoint().getLatitude(),
                poiItem.getLatLonPoint().getLongitude()), false);
    }

    @Override
    public void onMapScreenShot(final Bitmap bitmap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21324")) {
            change.ipc$dispatch("21324", new Object[]{this, bitmap});
            return;
        }
        // getMapScreenShot can deliver null; the user is told to retry and nothing is returned.
        if (bitmap == null) {
            LogMsg.buildMsg("location bitmap is null").e().submit();
            UI.showToast(Application.getApplicationContext(), "获取定位截图异常，请稍后重试");
            return;
        }

        // MapUtils2 saves the bitmap using the container, map and center marker views and reports
        // a string result or an error through this callback.
        MapUtils2.saveScreenshot(bitmap, mapCenterLayout, mapView, new ResultCallback<String>() {
            private static transient IpChange $ipChange;

            @Override
            public void onResult(String result) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21407")) {
                    change.ipc$dispatch("21407", new Object[]{this, result});
                    return;
                }
                // Both a saved result and a selected POI are needed; either missing goes to
                // onError with code "-1".
                if (result != null && selectedPoi != null) {
                    Intent intent = new Intent();
                    String title = selectedPoi.getTitle();
                    // Parts are joined with no separator, so city "A", district "B" and snippet
                    // "C" give "ABC".
                    String snippet =
                            selectedPoi.getCityName() + selectedPoi.getAdName() + selectedPoi.getSnippet();
                    PoiInfo poiInfo = new PoiInfo(result, title, snippet, centerLatLng.latitude,
                            centerLatLng.longitude);
                    intent.putExtra(LOCATION_KEY, poiInfo);
                    setResult(Activity.RESULT_OK, intent);
                    // The result is set before finish so the caller receives it; the click is
                    // tracked after.
                    finish();

                    EIMUTManager.getInstance()
                            .trackClickEvent(SelectLocateActivity.this.confirmButton, "Page_elemeIM", "DiTUKaPianFaSong-button-click",
                                    String.format("%s.%s.%s", "13908179", "c1594115529141", "d1594115529141"),
                                    new HashMap<String, String>() {
                                        {
                                            put("id", BizUtils.getImPaaSUserId());
                                        }
                                    });
                } else {
                    onError("-1", "result : " + result + ", poi: " + selectedPoi);
                }
            }

            @Override
            public void onError(String code, String msg) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21406")) {
                    change.ipc$dispatch("21406", new Object[]{this, code, msg});
                    return;
                }
                LogMsg.buildMsg("saveScreenShot onfail, code" + code + ", msg: " + msg).e().submit();
                UI.showToast(Application.getApplicationContext(), "获取定位截图异常，请稍后重试");
            }
        }, centerMarkerView, new View[0]);
    }

    @Override
    public void onClick(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21279")) {
            change.ipc$dispatch("21279", new Object[]{this, view});
            return;
        }
        int viewId = view.getId();

        if (viewId == R.id.v_back) {
            onBackPressed();
        } else if (viewId == R.id.tv_confirm) {
            // The screenshot is asynchronous; the bitmap arrives in onMapScreenShot(Bitmap), which
            // builds the result.
            aMap.getMapScreenShot(this);
        }
    }

    @Override
    public void onMapLoaded() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21320")) {
            change.ipc$dispatch("21320", new Object[]{this});
        }
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21329")) {
            change.ipc$dispatch("21329", new Object[]{this, bitmap, i});
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21339")) {
            change.ipc$dispatch("21339", new Object[]{this, b});
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21351")) {
            change.ipc$dispatch("21351", new Object[]{this, motionEvent});
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at run time and the original throwable
        // propagates unchanged; the return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * Holds touch and camera flags plus the latest settled center, and turns them into at most one
     * address request per settled center.
     */
    public class CameraStateTracker {
        private static transient IpChange $ipChange;
        /**
         * Center waiting for a lookup; null once requested or before any finished camera move.
         */
        private LatLng pendingCenter;
        private boolean requestAllowed = true;
        private boolean moving = false;
        private boolean touching = false;

        private CameraStateTracker() {
        }

        public void setCenter(LatLng latLng) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21427")) {
                change.ipc$dispatch("21427", new Object[]{this, latLng});
                return;
            }
            this.pendingCenter = latLng;
            // Requests at once if the finger is up and the camera has stopped; otherwise the
            // center waits for setAllowRequest(true).
            requestAddressIfIdle();
        }

        public void setAllowRequest(boolean allowed) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21428")) {
                change.ipc$dispatch("21428", new Object[]{this, allowed});
                return;
            }
            this.requestAllowed = allowed;
            // Called with true on ACTION_UP, which is what releases a center stored while the
            // finger was still down.
            requestAddressIfIdle();
        }

        public void setMoving(boolean moving) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21425")) {
                change.ipc$dispatch("21425", new Object[]{this, moving});
                return;
            }
            this.moving = moving;
        }

        public void setTouching(boolean touching) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21424")) {
                change.ipc$dispatch("21424", new Object[]{this, touching});
                return;
            }
            this.touching = touching;
        }

        public boolean isTouching() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21423")) {
                return (Boolean) change.ipc$dispatch("21423", new Object[]{this});
            }
            return touching;
        }

        public void requestAddressIfIdle() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21429")) {
                change.ipc$dispatch("21429", new Object[]{this});
                return;
            }
            // All three conditions must hold: finger lifted, a center waiting and the camera not
            // moving.
            if (requestAllowed && pendingCenter != null && !moving) {
                locationController.collapse();
                suggestionView.requestAddress(
                        new LatLonPoint(pendingCenter.latitude, pendingCenter.longitude));
                // Clearing the center means repeated ACTION_UP events do not repeat the lookup for
                // the same position.
                pendingCenter = null;
            }
        }
    }
}
