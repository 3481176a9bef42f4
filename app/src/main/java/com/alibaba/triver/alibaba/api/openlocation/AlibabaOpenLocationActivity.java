/*
 * Shows one place on an AMap map and offers directions to it in an external map app. onCreate
 * reads the Intent extras into fields first, and initViews then builds the map from them. The map
 * is built only when both coordinates parse; otherwise a bare map view is created so the lifecycle
 * callbacks still have a target. Tapping the marker's info window opens a chooser listing the
 * installed map apps. The chosen package name decides which builder makes the route URI, from the
 * optional current position to the place.
 */
package com.alibaba.triver.alibaba.api.openlocation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class AlibabaOpenLocationActivity extends AppCompatActivity {
    public static final String TAG = AlibabaOpenLocationActivity.class.getSimpleName();
    private TextureMapView mMapView;
    /**
     * Used for both the initial camera and move2MyLocation. The "scale" extra replaces it when it
     * parses as a float.
     */
    private float currentZoomLevel = 15;//地图等比例尺
    /**
     * -1 means "not supplied", and initViews checks both values for it. If latitude parses but
     * longitude does not, mLat is set while mLng stays -1, so no map is built.
     */
    private double mLat = -1, mLng = -1;
    private Bundle args;
    private FrameLayout mMapContainer;
    private View myLocationBtn;
    private String mName, mAddress;
    /**
     * App label, sent as the source name in both route URIs. It stays null if the label lookup in
     * parseArgs throws.
     */
    private String mAppName;
    /**
     * Kept as the raw extra strings and parsed only where used, so a bad value fails at move time,
     * not at startup.
     */
    private String mOriginLat;
    private String mOriginLng;

    /**
     * openMap switches on the two package constants, so each Item.id must be one of these exact
     * strings.
     */
    private static final String AMAP_SCHEME = "amapuri://route/plan/?";
    private static final String BAIDU_SCHEME = "baidumap://map/direction?";
    private static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";
    private static final String AMAP_MAP_PACKAGE = "com.autonavi.minimap";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.triver_open_location_map_layout);
        // Must run before initViews, which reads args, mLat, mLng, currentZoomLevel and the name
        // fields.
        parseArgs();
        initViews();
    }

    private void initViews() {
        mMapContainer = (FrameLayout) findViewById(R.id.open_location_map_layout);
        myLocationBtn = findViewById(R.id.triver_open_location_mylocation);

        initActionBar();

        // Needs non-empty extras and both coordinates changed from -1. The zoom controls are
        // turned off, and the camera starts centred on the place.
        if (args != null && !args.isEmpty() && mLat != -1 && mLng != -1) {
            AMapOptions options = new AMapOptions();
            options.zoomControlsEnabled(false);
            LatLng location = new LatLng(mLat, mLng);
            options.camera(new CameraPosition.Builder().target(location).zoom(currentZoomLevel).build());
            mMapView = new TextureMapView(this, options);
            // Passing null means no saved map state is restored, even on recreation.
            mMapView.onCreate(null);
            mMapView.getMap().setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {

                @Override
                public void onInfoWindowClick(Marker marker) {
                    showNaviDlg();
                }
            });
            // Returning true reports the tap as handled, so the marker's default click handling
            // does not run. The info window opened in addCenterMarker stays as it is.
            mMapView.getMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker marker) {
                    return true;
                }
            });

            mMapContainer.addView(mMapView);
            // 将定位按钮浮动到地图之上
            myLocationBtn.bringToFront();
            // Only wired when the real map exists; in the fallback branch the button has no
            // listener.
            myLocationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    move2MyLocation();
                }
            });
            // Adds the marker and its info window before the location layer is enabled.
            addCenterMarker(location);
            showLocation();
        } else {
            // This view is never added to the container. It exists so onResume, onPause, onDestroy
            // and onSaveInstanceState can call mMapView without a null check.
            mMapView = new TextureMapView(this);
        }
    }

    public void initActionBar() {
        ActionBar ab = getSupportActionBar();
        ab.setTitle("位置");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Moves to the position passed in the extras, not to a live device fix. For example, "30.1"
     * and "120.2" animate to (30.1, 120.2) at currentZoomLevel. A value that doesn't parse is
     * logged, and the camera does not move.
     */
    private void move2MyLocation() {
        if (!TextUtils.isEmpty(mOriginLat) && !TextUtils.isEmpty(mOriginLng)) {
            LatLng location = null;
            try {
                location = new LatLng(Double.valueOf(mOriginLat), Double.valueOf(mOriginLng));
            } catch (Exception exception) {
                RVLogger.w(Log.getStackTraceString(exception));
            }
            if (location != null) {
                CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(location).zoom(currentZoomLevel).build());
                mMapView.getMap().animateCamera(update);
            }
        }
    }

    /**
     * Turns on the map's my-location layer with a custom icon and a 1000 ms update interval. It
     * only runs on the branch where the real map was built.
     */
    private void showLocation() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.triver_open_location_current_location));
        myLocationStyle.interval(1000);
        myLocationStyle.myLocationType(5);
        AMap map = mMapView.getMap();
        map.setMyLocationStyle(myLocationStyle);
        map.setMyLocationEnabled(true);//显示定位层，并进入定位模式
    }

    /**
     * 导航弹窗
     */
    private void showNaviDlg() {
        // Names are taken from the list in the same order, so the dialog's index "which" selects
        // the matching Item.
        final List<Item> mapApplist = getMapAppList();
        String[] appNames = getAppNameList(mapApplist);
        // No installed map app means only a toast is shown and no dialog appears.
        if (appNames.length < 1) {
            TriverToastUtils.showToast(this, "没有找到地图应用");
            return;
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        dialogBuilder.setItems(appNames, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openMap(mapApplist.get(which).id);
            }
        });
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Builds a parallel array of titles, one per Item, in list order.
     */
    private String[] getAppNameList(List<Item> targetApps) {
        String[] appNames = new String[targetApps.size()];
        for (int appPos = 0; appPos < targetApps.size(); appPos++) {
            appNames[appPos] = targetApps.get(appPos).title;
        }
        return appNames;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume (),实现地图生命周期管理
        mMapView.onResume();
    }

    /**
     * 在地图中心添加一个Marker
     *
     * @param location
     */
    private void addCenterMarker(LatLng location) {
        // The adapter is set before the marker is added and showInfoWindow is called, so the first
        // window shown already uses the custom layout.
        mMapView.getMap().setInfoWindowAdapter(new MapInfoWindowAdapter(this, mName, mAddress));
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(location);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.triver_open_location_marker)));
        Marker marker = mMapView.getMap().addMarker(markerOption);
        // The null check guards against addMarker returning no marker.
        if (marker != null) marker.showInfoWindow();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause (),实现地图生命周期管理
        mMapView.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

    private void parseArgs() {
        // After this line args is never null. With no extras it is an empty Bundle, which makes
        // initViews take the fallback branch.
        args = getIntent() != null && getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();

        // Both keys must exist. Each value is read with getString and parsed, and a parse failure
        // is logged and leaves the field at -1.
        if (args.containsKey("longitude") && args.containsKey("latitude")) {
            try {
                mLat = Double.parseDouble(args.getString("latitude"));
                mLng = Double.parseDouble(args.getString("longitude"));
            } catch (Exception exception) {
                RVLogger.w(Log.getStackTraceString(exception));
            }
        }

        if (args.containsKey("scale")) {
            try {
                // For example, "17" gives zoom 17. A bad value keeps the default of 15.
                currentZoomLevel = Float.parseFloat(args.getString("scale"));
            } catch (Exception exception) {
                RVLogger.w(Log.getStackTraceString(exception));
            }
        }
        if (args.containsKey("name")) {
            mName = args.getString("name");
        }
        if (args.containsKey("address")) {
            mAddress = args.getString("address");
        }
        // Both keys must exist. The strings are stored without checks; move2MyLocation and
        // openAMap deal with empty or bad values later.
        if (args.containsKey("currentLatitude") && args.containsKey("currentLongitude")) {
            mOriginLat = args.getString("currentLatitude");
            mOriginLng = args.getString("currentLongitude");
        }
        try {
            // Reads this app's label resource. Any failure, such as a missing resource, is caught
            // and leaves mAppName null.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            int labelRes = info.applicationInfo.labelRes;
            mAppName = getResources().getString(labelRes);
        } catch (Throwable throwable) {
            RVLogger.w(TAG, Log.getStackTraceString(throwable));
        }
    }

    /**
     * Checks the AMap package first and the other package second, adding an Item only when
     * getPackageInfo finds it installed. That order is the order of the dialog rows.
     */
    private List<Item> getMapAppList() {
        List<Item> mapApplist = new ArrayList<>();
        PackageInfo packageInfo = getPackageInfo(this, AMAP_MAP_PACKAGE);
        if (packageInfo != null) {
            Item item = new Item();
            item.id = AMAP_MAP_PACKAGE;
            item.title = "高德地图";
            mapApplist.add(item);
        }
        packageInfo = getPackageInfo(this, BAIDU_MAP_PACKAGE);
        if (packageInfo != null) {
            Item item = new Item();
            item.id = BAIDU_MAP_PACKAGE;
            item.title = "百度地图";
            mapApplist.add(item);
        }
        return mapApplist;
    }

    /**
     * Returns null when the package is not installed, which callers treat as "absent".
     */
    private PackageInfo getPackageInfo(Context ctx, String package_name) {
        PackageInfo pi = null;
        try {
            pi = ctx.getPackageManager().getPackageInfo(package_name, 0);
        } catch (PackageManager.NameNotFoundException e1) {
            pi = null;
        }
        return pi;
    }

    /**
     * 按包名打开对应的地图应用
     */
    private void openMap(String id) {
        // An empty or unknown id does nothing.
        if (!TextUtils.isEmpty(id)) {
            switch (id) {
                case BAIDU_MAP_PACKAGE:
                    openBaiduMap();
                    break;
                case AMAP_MAP_PACKAGE:
                    openAMap();
                    break;
            }
        }
    }

    private void openBaiduMap() {
        Intent intent = new Intent();
        // The origin always has the name "我的位置", so isValid is true even without current
        // coordinates. The origin form of the URI is therefore always chosen. The destination
        // coordinates come from doubles and are never empty.
        intent.setData(baiduDirectionUri(new LocationWithName(mOriginLat, mOriginLng, "我的位置"), new LocationWithName(String.valueOf(mLat), String.valueOf(mLng), mName)));
        startActivity(intent);
    }

    /**
     * Returns null only for a missing or invalid destination. For example, origin (30.1, 120.2)
     * and destination "Shop" at (31.2, 121.4) give
     * origin=name:我的位置|latlng:30.1,120.2&destination=name:Shop|latlng:31.2,121.4&coord_type=gcj02&src=<app
     * label>.
     */
    private Uri baiduDirectionUri(LocationWithName origin, LocationWithName destination) {
        if (destination == null || !destination.isValid()) {
            return null;
        } else if (origin.isValid()) {
            return Uri.parse(BAIDU_SCHEME + "origin=" + origin.formatBaidu() +
                    "&destination=" + destination.formatBaidu() + "&coord_type=gcj02&src=" + mAppName);
        } else {
            return Uri.parse(BAIDU_SCHEME + "destination=" + destination.formatBaidu() +
                    "&coord_type=gcj02&src=" + mAppName);
        }
    }

    private void openAMap() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Pins the intent to the AMap package so the view action goes straight to that app.
        intent.setPackage(AMAP_MAP_PACKAGE);
        LocationWithName destination = new LocationWithName(String.valueOf(mLat), String.valueOf(mLng), mName);
        LocationWithName origin = null;
        // The origin is added only when both current coordinates are non-empty; otherwise the URI
        // names a destination only.
        if (!TextUtils.isEmpty(mOriginLat) && !TextUtils.isEmpty(mOriginLng)) {
            origin = new LocationWithName(mOriginLat, mOriginLng, "我的位置");
        }
        intent.setData(amapDirectionUri(origin, destination));
        startActivity(intent);
    }

    private Uri amapDirectionUri(LocationWithName origin, LocationWithName destination) {
        if (destination == null) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(AMAP_SCHEME);
            sb.append("sourceApplication=");
            sb.append(mAppName);
            if (origin != null) {
                sb.append("&");
                sb.append(origin.formatAMap(true));
            }
            sb.append("&");
            sb.append(destination.formatAMap(false));
            sb.append("&t=");
            sb.append(0);
            return Uri.parse(sb.toString());
        }
    }

    /**
     * Holds an endpoint as raw strings; each builder reads it in its own format.
     */
    public static class LocationWithName {
        private String latitude;
        private String longitude;
        private String name;

        public LocationWithName(String latitude, String longitude, String name) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.name = name;
        }

        // 是否有效
        private boolean isValid() {
            // Coordinates count only when both are non-empty. Either full coordinates or a name is
            // enough to be valid.
            boolean validCoord = !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude);
            boolean validName = !TextUtils.isEmpty(name);
            return validCoord || validName;
        }

        /**
         * With a name and coordinates the result is "name:Shop|latlng:31.2,121.4". An invalid
         * endpoint gives an empty string.
         */
        private String formatBaidu() {
            if (isValid()) {
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(name)) {
                    sb.append("name:");
                    sb.append(name);
                }
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    sb.append("|");
                    sb.append("latlng:");
                    sb.append(latitude);
                    sb.append(",");
                    sb.append(longitude);
                }
                return sb.toString();
            } else {
                return "";
            }
        }

        /**
         * The prefix letter is "s" for the origin and "d" for the destination, so the same fields
         * become sname/slat/slon or dname/dlat/dlon.
         */
        private String formatAMap(boolean isSource) {
            StringBuilder sb = new StringBuilder();
            String kind;
            if (!isSource) {
                kind = "d";
            } else {
                kind = "s";
            }
            if (!TextUtils.isEmpty(name)) {
                sb.append(kind);
                sb.append("name=");
                sb.append(name);
            }
            // The coordinate part always starts with "&" and ends with dev=0, after any name part.
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                sb.append("&");
                sb.append(kind);
                sb.append("lat=");
                sb.append(latitude);
                sb.append("&");
                sb.append(kind);
                sb.append("lon=");
                sb.append(longitude);
                sb.append("&dev=0");
            }
            return sb.toString();
        }
    }

    /**
     * id carries the package name that openMap switches on, and title is the text shown in the
     * dialog row.
     */
    class Item implements Serializable {
        public String id;
        public String title;
    }

    /**
     * Draws the whole info window from a custom layout that shows the name and address passed in
     * at construction.
     */
    public class MapInfoWindowAdapter implements AMap.InfoWindowAdapter {
        private Context context;
        private String name;
        private String address;

        public MapInfoWindowAdapter(Context context, String name, String address) {
            this.context = context;
            this.name = name;
            this.address = address;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Inflated again on every call with no parent, so each shown window gets a fresh view.
            View infoWindowView = LayoutInflater.from(context).inflate(R.layout.triver_open_location_info_window_layout, null);
            TextView nameTv = (TextView) infoWindowView.findViewById(R.id.open_location_name);
            nameTv.setText(name);
            TextView addressTv = (TextView) infoWindowView.findViewById(R.id.open_location_address);
            addressTv.setText(address);
            return infoWindowView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    }
}
