/*
 * Shows a single target location, passed in the launching Intent, on an AMap map, and lets the
 * user locate their own device and pick an external navigation app. onCreate reads the extras,
 * wires the views and map listeners, configures the map, creates the location client and asks for
 * location permission, then animates the camera to the target. The permission result starts a
 * one-shot location whose callback, onLocationChanged, draws a self marker. onMapLoaded pins the
 * camera centre with an info window built by getInfoWindow, whose button opens the navigation
 * bottom sheet. Touch and camera callbacks share the CameraState instance, and every method first
 * offers its call to $ipChange before running its own body.
 */
package me.ele.im.location;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import me.ele.R;
import me.ele.foundation.Application;
import me.ele.im.base.log.LogMsg;
import me.ele.im.base.utils.UI;
import me.ele.im.location.widget.permission.PermissionChecker2;

import p.r.o.x.y.PrivacyLocation;

public class ShowLocateActivity extends AppCompatActivity implements View.OnClickListener, AMapLocationListener,
        AMap.InfoWindowAdapter, AMap.OnCameraChangeListener,
        AMap.OnMapLoadedListener,
        AMap.OnMapScreenShotListener,
        AMap.OnMapTouchListener {

    /**
     * Static hook shared by all instances; when AndroidInstantRuntime.support reports a method's
     * key as supported, the method passes itself and its arguments to ipc$dispatch and returns
     * that result instead of running its body.
     */
    private static transient IpChange $ipChange;

    /**
     * Tracks the drag and camera-animation state as the map is touched and moved;
     * dispatchTouchEvent, onCameraChange, onCameraChangeFinish and onPause write it, and
     * onCameraChange reads it.
     */
    public class CameraState {
        private static transient IpChange $ipChange;

        /**
         * While true, clearPosition may discard lastPosition; dispatchTouchEvent turns it off
         * during a move gesture and back on at finger-up.
         */
        private boolean autoResetEnabled = true;
        private boolean cameraMoving = false;
        /**
         * Camera target stored by onCameraChangeFinish; it is only kept while auto-reset is off or
         * the camera is still moving.
         */
        private LatLng lastPosition;
        private boolean touching = false;

        /**
         * Only the enclosing activity can construct it, which it does once in its constructor.
         */
        private CameraState() {
        }

        /**
         * Stores the position, then immediately runs clearPosition. Example: onCameraChangeFinish
         * sets cameraMoving to false first, so with autoResetEnabled true the value stored here is
         * dropped at once; during a drag (autoResetEnabled false) it is kept.
         */
        public void setPosition(LatLng latLng) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21394")) {
                ipChange.ipc$dispatch("21394", new Object[]{this, latLng});
                return;
            }
            this.lastPosition = latLng;
            clearPosition();
        }

        /**
         * Re-running clearPosition here means a stored position is dropped as soon as auto-reset
         * is turned back on at finger-up, provided the camera has stopped moving.
         */
        public void setAutoReset(boolean z11) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21396")) {
                ipChange.ipc$dispatch("21396", new Object[]{this, Boolean.valueOf(z11)});
                return;
            }
            this.autoResetEnabled = z11;
            clearPosition();
        }

        /**
         * Set true by onCameraChange and false by onCameraChangeFinish, so clearPosition never
         * discards the position mid-animation.
         */
        public void setCameraMoving(boolean z11) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21390")) {
                ipChange.ipc$dispatch("21390", new Object[]{this, Boolean.valueOf(z11)});
                return;
            }
            this.cameraMoving = z11;
        }

        /**
         * Set true on a move event and false in onPause; no other code here resets it to false.
         */
        public void setTouching(boolean z11) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21388")) {
                ipChange.ipc$dispatch("21388", new Object[]{this, Boolean.valueOf(z11)});
                return;
            }
            this.touching = z11;
        }

        public boolean isTouching() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21385")) {
                return ((Boolean) ipChange.ipc$dispatch("21385", new Object[]{this})).booleanValue();
            }
            return this.touching;
        }

        /**
         * Clears lastPosition only when all three hold: auto-reset enabled, a position stored,
         * camera not moving; otherwise it does nothing.
         */
        public void clearPosition() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21402")) {
                ipChange.ipc$dispatch("21402", new Object[]{this});
            } else if (this.autoResetEnabled && this.lastPosition != null && !this.cameraMoving) {
                this.lastPosition = null;
            }
        }
    }

    /**
     * Created once in the constructor, so it is never null for the activity's life.
     */
    private CameraState cameraState;
    /**
     * Latest device position from a successful location fix; stays null until one arrives.
     */
    private LatLng currentLatLng;
    private View backView;
    /**
     * Set when a fix arrives and cleared at the next camera-change finish; nothing else in this
     * class reads it.
     */
    private boolean locationReceived;
    private AMapLocationClient locationClient;
    protected ImageView locateButton;
    /**
     * Set only by the locate button; once true, every later successful fix moves the camera to the
     * device position.
     */
    boolean locateRequested;
    /**
     * Holds the device-position marker so the previous one can be removed before a new one is
     * added.
     */
    private Marker locationMarker;
    private AMap map;
    private MapView mapView;
    protected ImageView markerShadow;
    private String address;
    private String title;
    /**
     * Set by setupMap during onCreate; while true, touches that move the camera hide the title
     * view.
     */
    private boolean titleShown;
    protected TextView titleView;
    /**
     * Read from the "location" extra; onCreate finishes the activity when it is missing.
     */
    private LatLng targetLocation;

    /**
     * Builds CameraState here because it is an inner class needing this instance.
     */
    public ShowLocateActivity() {
        this.titleShown = false;
        this.locationReceived = false;
        this.cameraState = new CameraState();
    }

    /**
     * Builds the options used each time the location client is started: high-accuracy mode,
     * address lookup, no cached result, and a single fix rather than continuous updates.
     */
    private AMapLocationClientOption createLocationOption() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21164")) {
            return (AMapLocationClientOption) ipChange.ipc$dispatch("21164", new Object[]{this});
        }
        AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The timeout is in milliseconds, so 30000 allows 30 seconds per network request.
        aMapLocationClientOption.setHttpTimeOut(30000);
        aMapLocationClientOption.setNeedAddress(true);
        aMapLocationClientOption.setLocationCacheEnable(false);
        // One-shot mode means each start yields at most one onLocationChanged call; pressing the
        // locate button starts another.
        aMapLocationClientOption.setOnceLocation(true);
        return aMapLocationClientOption;
    }

    /**
     * Creates the location client with the application context and registers this activity as its
     * listener; it must run before requestLocationPermission, whose callbacks dereference
     * locationClient.
     */
    private void initLocation() {
        try {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21171")) {
                ipChange.ipc$dispatch("21171", new Object[]{this});
                return;
            }
            this.locationClient = new AMapLocationClient(getApplicationContext());
            this.locationClient.setLocationListener(this);
        } catch (Throwable thrown) {
            // Anything thrown while constructing the client is rethrown unchanged, including
            // checked exceptions, without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Centres the camera on the point at zoom level 18; the flag picks an animated move (no
     * completion callback) over an instant jump.
     */
    private void moveToPosition(LatLng latLng, boolean z11) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "21192")) {
            if (z11) {
                this.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18.0f), (AMap.CancelableCallback) null);
            } else {
                this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18.0f));
            }
        } else {
            ipChange.ipc$dispatch("21192", new Object[]{this, latLng, Boolean.valueOf(z11)});
        }
    }

    /**
     * If the device's location service is off, shows a dialog offering the system location
     * settings and does not request permission; otherwise requests the location permissions. Both
     * the granted and denied branches start a one-shot fix, the denied one also warning by toast.
     */
    private void requestLocationPermission() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21345")) {
            ipChange.ipc$dispatch("21345", new Object[]{this});
        } else if (!PermissionChecker2.isLocationServiceEnabled(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                private static transient IpChange $ipChange;

                @Override
                public void onClick(DialogInterface dialogInterface, int i11) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "21376")) {
                        ipChange.ipc$dispatch("21376", new Object[]{this, dialogInterface, Integer.valueOf(i11)});
                        return;
                    }
                    dialogInterface.dismiss();
                }
            });
            // Captured as a final local so the anonymous listener below can start the settings
            // screen from this activity.
            final Activity activity = this;
            builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(DialogInterface dialogInterface, int i11) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "21363")) {
                        ipChange.ipc$dispatch("21363", new Object[]{this, dialogInterface, Integer.valueOf(i11)});
                        return;
                    }
                    try {
                        // Opens the system location-source settings by action string; if no app
                        // handles it, the catch below shows a toast instead of crashing.
                        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e11) {
                        e11.printStackTrace();
                        UI.showToast(activity, "无法开启定位设置页面");
                    }
                    // Dismisses the dialog whether or not the settings screen opened.
                    dialogInterface.dismiss();
                }
            });
            builder.setTitle("需要开启定位服务开关");
            builder.create().show();
        } else {
            try {
                // The builder runs onGranted or onDenied after the permission request that start()
                // triggers.
                PermissionChecker2.request(this, PermissionUtils2.LOCATION_PERMISSIONS).onGranted(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "21426")) {
                            ipChange.ipc$dispatch("21426", new Object[]{this});
                            return;
                        }
                        // Options are reapplied before every start, so each request is again a
                        // fresh single high-accuracy fix.
                        ShowLocateActivity.this.locationClient.setLocationOption(ShowLocateActivity.this.createLocationOption());
                        PrivacyLocation.startLocation(ShowLocateActivity.this.locationClient);
                    }
                }).onDenied(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "21409")) {
                            ipChange.ipc$dispatch("21409", new Object[]{this});
                            return;
                        }
                        // Location is still attempted after denial, so the toast warns that it may
                        // not work.
                        ShowLocateActivity.this.locationClient.setLocationOption(ShowLocateActivity.this.createLocationOption());
                        PrivacyLocation.startLocation(ShowLocateActivity.this.locationClient);
                        UI.showToast(Application.getApplicationContext(), "您拒绝了定位相关权限，定位可能无法正常进行");
                    }
                }).start();
            } catch (Exception e11) {
                // A failure while building or starting the permission request is only printed; no
                // location is started in that case.
                e11.printStackTrace();
            }
        }
    }

    /**
     * Turns off the compass, my-location button, scale bar and zoom controls, keeps scroll and
     * zoom gestures, and sets the logo position.
     */
    private void setupMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21353")) {
            ipChange.ipc$dispatch("21353", new Object[]{this});
            return;
        }
        UiSettings uiSettings = this.map.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setLogoPosition(2);
        // Shows the title from the Intent and marks it shown, which enables onCameraChange to hide
        // it during a touch-driven move.
        this.titleView.setText(this.title);
        this.titleShown = true;
    }

    /**
     * On API 23 and above, ORs flag bit 8192 into the decor view's current system UI flags,
     * keeping the existing ones, and sets the status-bar colour; older versions are left
     * unchanged.
     */
    private void setupStatusBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21175")) {
            ipChange.ipc$dispatch("21175", new Object[]{this});
        } else if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | 8192);
            getWindow().setStatusBarColor(getColor(R.color.im_message_white));
        }
    }

    /**
     * Builds a bottom sheet with two navigation choices and a cancel row. Each choice checks that
     * its navigator's app is installed; if so it starts walking navigation to targetLocation with
     * title as the destination name and closes the sheet, otherwise it shows a toast and leaves
     * the sheet open.
     */
    private void showNaviOptions() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21338")) {
            ipChange.ipc$dispatch("21338", new Object[]{this});
            return;
        }
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View inflate = getLayoutInflater().inflate(R.layout.im_layout_navi_options, null);
        View findViewById = inflate.findViewById(R.id.tv_gd);
        // The final aliases let the anonymous listeners read the inflated view and the dialog.
        final View view = inflate;
        final BottomSheetDialog bottomSheetDialog2 = bottomSheetDialog;
        findViewById.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "21039")) {
                    ipChange.ipc$dispatch("21039", new Object[]{this, v});
                    return;
                }
                Context context = view.getContext();
                AmapNavigator amapNavigator = new AmapNavigator();
                if (amapNavigator.isInstalled(context)) {
                    // The origin is given as 0.0, 0.0 with a fixed name rather than currentLatLng,
                    // so the origin passed does not depend on any device fix.
                    amapNavigator.navigate(context, "walk", 0.0d, 0.0d, "当前位置", ShowLocateActivity.this.targetLocation.latitude, ShowLocateActivity.this.targetLocation.longitude, ShowLocateActivity.this.title, "AMAP");
                    bottomSheetDialog2.dismiss();
                    return;
                }
                UI.showToast(context, "地图未安装，请选择其他地图");
            }
        });
        View findViewById2 = inflate.findViewById(R.id.tv_bd);
        final View view2 = inflate;
        final BottomSheetDialog bottomSheetDialog3 = bottomSheetDialog;
        findViewById2.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "21419")) {
                    ipChange.ipc$dispatch("21419", new Object[]{this, v});
                    return;
                }
                Context context = view2.getContext();
                // Same flow as the choice above, using BaiduNavigator through the MapNavigator
                // type.
                MapNavigator baiduNavigator = new BaiduNavigator();
                if (baiduNavigator.isInstalled(context)) {
                    baiduNavigator.navigate(context, "walk", 0.0d, 0.0d, "当前位置", ShowLocateActivity.this.targetLocation.latitude, ShowLocateActivity.this.targetLocation.longitude, ShowLocateActivity.this.title, "AMAP");
                    bottomSheetDialog3.dismiss();
                    return;
                }
                UI.showToast(context, "地图未安装，请选择其他地图");
            }
        });
        View findViewById3 = inflate.findViewById(R.id.tv_cancel);
        final BottomSheetDialog bottomSheetDialog4 = bottomSheetDialog;
        // Cancel only dismisses the sheet.
        findViewById3.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "21076")) {
                    ipChange.ipc$dispatch("21076", new Object[]{this, v});
                    return;
                }
                bottomSheetDialog4.dismiss();
            }
        });
        // The content view is set after all three listeners are attached, then the sheet is shown.
        bottomSheetDialog.setContentView(inflate);
        bottomSheetDialog.show();
    }

    /**
     * Sees every touch before the map does. A move event (action 2) marks touching and disables
     * auto-reset; finger-up (action 1) re-enables auto-reset, which may clear the stored position.
     * Every event is then passed on unchanged to the default dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21127")) {
            return ((Boolean) ipChange.ipc$dispatch("21127", new Object[]{this, motionEvent})).booleanValue();
        } else if (motionEvent.getActionMasked() == 2) {
            this.cameraState.setTouching(true);
            this.cameraState.setAutoReset(false);
            return super.dispatchTouchEvent(motionEvent);
        } else {
            if (motionEvent.getActionMasked() == 1) {
                this.cameraState.setAutoReset(true);
            }
            return super.dispatchTouchEvent(motionEvent);
        }
    }

    /**
     * Unregisters the location listener after finishing; the null check covers finish being called
     * before initLocation has created the client.
     */
    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21137")) {
            ipChange.ipc$dispatch("21137", new Object[]{this});
            return;
        }
        super.finish();
        AMapLocationClient aMapLocationClient = this.locationClient;
        if (aMapLocationClient != null) {
            aMapLocationClient.unRegisterLocationListener(this);
        }
    }

    /**
     * Returns null, so the whole window comes from getInfoWindow.
     */
    @Override
    public View getInfoContents(Marker marker) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "21142") ? (View) ipChange.ipc$dispatch("21142", new Object[]{this, marker}) : null;
    }

    /**
     * Builds the marker's info window each time the map asks for it, showing the title and address
     * extras; either may be null if the Intent lacked it. Its navigate button opens the bottom
     * sheet.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21154")) {
            return (View) ipChange.ipc$dispatch("21154", new Object[]{this, marker});
        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.im_layout_navi_window_2, null);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_title);
        TextView textView2 = (TextView) inflate.findViewById(R.id.tv_subtitle);
        textView.setText(this.title);
        textView2.setText(this.address);
        inflate.findViewById(R.id.bt_navi).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "21422")) {
                    ipChange.ipc$dispatch("21422", new Object[]{this, view});
                    return;
                }
                ShowLocateActivity.this.showNaviOptions();
            }
        });
        return inflate;
    }

    @Override
    public void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21214")) {
            ipChange.ipc$dispatch("21214", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21227")) {
            ipChange.ipc$dispatch("21227", new Object[]{this});
            return;
        }
        super.onBackPressed();
    }

    /**
     * Called repeatedly while the camera moves; it hides the title view (visibility 4,
     * View.INVISIBLE) only after setupMap has shown it and only if a move gesture has been seen.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21234")) {
            ipChange.ipc$dispatch("21234", new Object[]{this, cameraPosition});
            return;
        }
        if (this.titleShown && this.cameraState.isTouching()) {
            this.titleView.setVisibility(4);
        }
        // Marks the camera as moving so CameraState keeps any stored position until the move
        // finishes.
        this.cameraState.setCameraMoving(true);
    }

    /**
     * Clears the moving flag before storing the final target, so setPosition can discard it
     * immediately when auto-reset is on.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21247")) {
            ipChange.ipc$dispatch("21247", new Object[]{this, cameraPosition});
            return;
        }
        this.cameraState.setCameraMoving(false);
        // The else branch only applies while setupMap has not yet set titleShown.
        if (this.titleShown) {
            this.cameraState.setPosition(cameraPosition.target);
        } else {
            this.titleShown = true;
        }
        // Clears the flag set by onLocationChanged once the camera settles.
        if (this.locationReceived) {
            this.locationReceived = false;
        }
    }

    /**
     * Dispatches by view id: the back view goes through onBackPressed, and the confirm id asks the
     * map for a screenshot delivered to onMapScreenShot.
     */
    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21258")) {
            ipChange.ipc$dispatch("21258", new Object[]{this, view});
            return;
        }
        int id2 = view.getId();
        if (id2 == R.id.v_back) {
            onBackPressed();
        } else if (id2 == R.id.tv_confirm) {
            this.map.getMapScreenShot(this);
        }
    }

    /**
     * Sets locateRequested before requesting permission so the fix that follows also recentres the
     * camera on the device.
     */
    public void onClickLocate(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21269")) {
            ipChange.ipc$dispatch("21269", new Object[]{this, view});
            return;
        }
        this.locateRequested = true;
        requestLocationPermission();
    }

    /**
     * Reads the target, title and address extras, then wires views and map listeners. If the
     * target is missing it calls finish and shows a toast, but the rest of this method still runs.
     * setupMap needs titleView and initLocation must precede requestLocationPermission.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21280")) {
            ipChange.ipc$dispatch("21280", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        setupStatusBar();
        setContentView(R.layout.im_act_show_locate);
        Intent intent = getIntent();
        if (intent != null) {
            this.targetLocation = (LatLng) intent.getParcelableExtra("location");
            this.title = intent.getStringExtra("suggest_title");
            this.address = intent.getStringExtra("suggest_address");
        }
        if (this.targetLocation == null) {
            finish();
            UI.showToast(this, "位置不能为空");
        }
        this.mapView = (MapView) findViewById(R.id.map_view);
        // MapView must receive the lifecycle calls; the same bundle is forwarded here, and
        // onResume, onPause and onDestroy forward theirs.
        this.mapView.onCreate(bundle);
        this.backView = findViewById(R.id.v_back);
        this.titleView = (TextView) findViewById(R.id.marker_info);
        this.locateButton = (ImageView) findViewById(R.id.map_request_location);
        this.markerShadow = (ImageView) findViewById(R.id.marker_shadow);
        // The locate button's listener calls onClickLocate.
        findViewById(R.id.map_request_location).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "21416")) {
                    ipChange.ipc$dispatch("21416", new Object[]{this, v});
                    return;
                }
                ShowLocateActivity.this.onClickLocate(v);
            }
        });
        // The map is only fetched once from the MapView.
        if (this.map == null) {
            this.map = this.mapView.getMap();
        }
        this.map.getUiSettings().setZoomControlsEnabled(false);
        this.map.setOnCameraChangeListener(this);
        this.map.setOnMapLoadedListener(this);
        this.map.setOnMapTouchListener(this);
        this.backView.setOnClickListener(this);
        setupMap();
        initLocation();
        requestLocationPermission();
        // Animated, so onCameraChange and onCameraChangeFinish fire as the camera travels to the
        // target.
        moveToPosition(this.targetLocation, true);
        LogMsg.buildMsg("ShowLocateActivity onCreate complete").i().submit();
    }

    /**
     * Destroys the MapView after the activity's own teardown.
     */
    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21286")) {
            ipChange.ipc$dispatch("21286", new Object[]{this});
            return;
        }
        super.onDestroy();
        this.mapView.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21290")) {
            ipChange.ipc$dispatch("21290", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Handles each fix from the one-shot client. A null result or a non-zero error code is only
     * logged. On success it stores the position, recentres the camera if the user pressed the
     * locate button, and replaces the self marker so at most one device marker exists.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21295")) {
            ipChange.ipc$dispatch("21295", new Object[]{this, aMapLocation});
            return;
        }
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            // The log text includes the error code and message, or "null" when no location object
            // was delivered.
            LogMsg.buildMsg("location error errText" + ("定位失败," + (aMapLocation != null ? aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo() : "null"))).e().submit();
        } else {
            this.currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            if (this.locateRequested) {
                moveToPosition(this.currentLatLng, true);
            }
            this.locationReceived = true;
            MarkerOptions position = new MarkerOptions().title("").icon(BitmapDescriptorFactory.fromBitmap(MapUtils2.loadBitmapResource(this, R.drawable.im_map_pin_location_self))).position(this.currentLatLng);
            position.period(1);
            // Removes the previous device marker before adding the new one, since each locate
            // press produces another fix.
            Marker marker = this.locationMarker;
            if (marker != null) {
                marker.remove();
            }
            Marker addMarker = this.map.addMarker(position);
            this.locationMarker = addMarker;
            // The self marker keeps its info window hidden; the one in onMapLoaded is the marker
            // that shows the title card.
            addMarker.hideInfoWindow();
        }
    }

    /**
     * Adds the target pin at whatever point the camera is centred on when loading finishes,
     * installs this activity as the info-window adapter, and opens that marker's window, which
     * getInfoWindow builds.
     */
    @Override
    public void onMapLoaded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21297")) {
            ipChange.ipc$dispatch("21297", new Object[]{this});
            return;
        }
        LatLng latLng = this.map.getCameraPosition().target;
        this.map.getProjection().toScreenLocation(latLng);
        MarkerOptions position = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.im_map_pin_location_address)).position(latLng);
        position.period(1);
        Marker addMarker = this.map.addMarker(position);
        // The adapter is set before showInfoWindow so the first window shown already uses
        // getInfoWindow.
        this.map.setInfoWindowAdapter(this);
        addMarker.showInfoWindow();
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21306")) {
            ipChange.ipc$dispatch("21306", new Object[]{this, bitmap});
        }
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i11) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21310")) {
            ipChange.ipc$dispatch("21310", new Object[]{this, bitmap, Integer.valueOf(i11)});
        }
    }

    /**
     * Forwards pause to the MapView and clears touching, so a gesture interrupted by leaving the
     * screen does not keep hiding the title on later camera moves.
     */
    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21314")) {
            ipChange.ipc$dispatch("21314", new Object[]{this});
            return;
        }
        super.onPause();
        this.mapView.onPause();
        this.cameraState.setTouching(false);
    }

    @Override
    public void onPointerCaptureChanged(boolean z11) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21318")) {
            ipChange.ipc$dispatch("21318", new Object[]{this, Boolean.valueOf(z11)});
        }
    }

    /**
     * Forwards resume to the MapView so its rendering restarts with the activity.
     */
    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21322")) {
            ipChange.ipc$dispatch("21322", new Object[]{this});
            return;
        }
        super.onResume();
        this.mapView.onResume();
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21328")) {
            ipChange.ipc$dispatch("21328", new Object[]{this, motionEvent});
        }
    }

    // Rethrows any throwable without declaring it, so checked exceptions pass through unchanged
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no cast check runs; at the call site T is
        // inferred as RuntimeException, and writing throw before the call lets the compiler treat
        // it as ending the method.
        throw (T) thrown;
    }
}
