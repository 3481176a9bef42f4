/*
 * Opens a map page for a destination given by a mini-app call, after finding the device's current
 * location. openLocation puts the destination into an intent. If location access is not yet known
 * to be allowed, it first checks permissions, and may ask for them and wait for the result through
 * a local broadcast handled by LocalPermissionReceiver. getLocation then runs a single AMap
 * location request. A usable fix adds the current coordinates to the saved intent and starts the
 * activity. The instance fields mContext and mIntent are written by openLocation and read later by
 * these callbacks, while sPermissionChecked is static and shared by every instance.
 */
package com.alibaba.triver.alibaba.api.openlocation;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.basic.api.AMapLocationClientManager;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

import p.r.o.x.y.PrivacyApi;
import p.r.o.x.y.PrivacyLocation;

/**
 * 此插件实现，根据经纬度和poi名称打开地图
 */
public class AlibabaOpenLocationBridgeExtension implements BridgeExtension {

    private static final String TAG = "AlibabaOpenLocationBridgeExtension";

    /**
     * The same code is passed to requestPermissions and compared in
     * LocalPermissionReceiver.onReceive, so the two must stay equal.
     */
    private static final int REQUEST_COMMON_LOCATION_PERMISSION_CODE = 19;

    /**
     * Set to true once both permissions are granted or runtime permissions do not apply; nothing
     * shown resets it, so later calls in the process skip straight to getLocation.
     */
    private static boolean sPermissionChecked;

    /**
     * Each of these that checkSelfPermission reports as not granted is collected and requested in
     * one batch.
     */
    protected static String sRequirePermissions[] = {
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"
    };

    /**
     * Written by each openLocation call and read in the asynchronous callbacks, so a second call
     * before the first fix arrives replaces both the context and the intent used to open the map.
     */
    private Context mContext;
    private Intent mIntent;

    public interface LocationListener {

        void onGetLocation(double latitude, double longitude);
    }

    /**
     * Cached lazily, and only on API 28 and above, where it is used to test whether location
     * services are on.
     */
    private static LocationManager sLocationManager;

    /**
     * Coordinates and scale stay strings and are handed to the activity unparsed; only the current
     * position added later is produced here.
     */
    @ActionFilter
    @AutoCallback
    public void openLocation(@BindingParam(value = {"name"}) String name,
                             @BindingParam(value = {"longitude"}) String longitude,
                             @BindingParam(value = {"latitude"}) String latitude,
                             @BindingParam(value = {"address"}) String address,
                             @BindingParam(value = {"scale"}) String scale,
                             @BindingNode(App.class) App app) {
        this.mContext = app.getAppContext().getContext();
        this.mIntent = new Intent(this.mContext, AlibabaOpenLocationActivity.class);
        mIntent.putExtra("longitude", longitude);
        mIntent.putExtra("latitude", latitude);
        mIntent.putExtra("scale", scale);
        mIntent.putExtra("name", name);
        mIntent.putExtra("address", address);
        // An Application context has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (mContext instanceof Application) {
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (sPermissionChecked) {
            getLocation(mContext, new LocationListener() {
                @Override
                public void onGetLocation(double latitude, double longitude) {
                    jumpToMap(mContext, latitude, longitude);
                }
            });
        } else {
            checkPermission(mContext, new LocationListener() {
                @Override
                public void onGetLocation(double latitude, double longitude) {
                    jumpToMap(mContext, latitude, longitude);
                }
            });
        }
    }

    /**
     * mIntent is null only if openLocation never ran on this instance. The doubles become strings,
     * e.g. 30.25 becomes "30.25", matching the string form of the destination extras.
     */
    private void jumpToMap(Context context, double latitude, double longitude) {
        if (mIntent != null) {
            mIntent.putExtra("currentLatitude", String.valueOf(latitude));
            mIntent.putExtra("currentLongitude", String.valueOf(longitude));
            context.startActivity(this.mIntent);
        }
    }

    private void checkPermission(Context context, LocationListener listener) {
        try {
            // Before Marshmallow, or when the app targets an older SDK, permissions are granted at
            // install, so the flag is set without asking.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                sPermissionChecked = true;
                getLocation(context, listener);
            } else if (!sPermissionChecked) {
                // When location services are off, a toast is shown and no permission request is
                // made.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (sLocationManager == null) {
                        sLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    }
                    Boolean isLocationEnabled = (Boolean) PrivacyApi
                            .invoke(sLocationManager.getClass().getDeclaredMethod("isLocationEnabled"),
                                    sLocationManager);
                    if (!isLocationEnabled) {
                        onLocationFail("定位服务未打开");
                        return;
                    }
                }
                List<String> requestList = new ArrayList<>();
                for (String permission : sRequirePermissions) {
                    int check = (Integer) PrivacyApi
                            .invoke(context.getClass().getMethod("checkSelfPermission", String.class), context,
                                    permission);
                    if (check != PackageManager.PERMISSION_GRANTED) {
                        requestList.add(permission);
                    }
                }

                // The receiver is registered before the request is sent so that the result
                // broadcast cannot arrive before anyone is listening.
                if (requestList.size() > 0) {
                    // 使用广播接受权限请求回调
                    LocalBroadcastManager.getInstance(context)
                            .registerReceiver(new LocalPermissionReceiver(context, listener),
                                    new IntentFilter("actionRequestPermissionsResult"));

                    String[] sPerms = requestList.toArray(new String[requestList.size()]);
                    // 发起权限请求
                    PrivacyApi
                            .invoke(context.getClass().getMethod("requestPermissions", String[].class, int.class),
                                    context, sPerms, REQUEST_COMMON_LOCATION_PERMISSION_CODE);

                } else {
                    sPermissionChecked = true;
                    // 已获取到权限
                    getLocation(context, listener);
                }
            }

        } catch (Exception e) {
            // Any reflection or runtime failure is only logged; the listener is never called and
            // no map opens.
            RVLogger.e(TAG, "checkPermission e:", e);
        }
    }

    private void getLocation(final Context context, final LocationListener locationListener) {
        sendStartMsg(context);
        // The client comes from a shared manager, so the listener and option set here apply to
        // that shared instance until they are removed.
        final AMapLocationClient client = AMapLocationClientManager.getInstance().getClient(context);
        client.setLocationOption(getOption());
        client.setLocationListener(new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation loc) {
                try {
                    // A null location or a non-zero error code just removes the listener with no
                    // toast, though the end broadcast and stop still run.
                    if (null != loc
                            && loc.getErrorCode() == 0) {
                        double lonDouble = Double.valueOf(loc.getLongitude());
                        double latDouble = Double.valueOf(loc.getLatitude());
                        // A fix is rejected only when both values lie within ±0.000001 of zero.
                        // For example, (0.0, 0.0) gives the failure toast, while latitude 0.0 with
                        // longitude 120.1 is accepted.
                        if (lonDouble > -0.000001 && lonDouble < 0.000001 && latDouble > -0.000001
                                && latDouble < 0.000001) {
                            onLocationFail("定位失败");
                            client.unRegisterLocationListener(this);
                        } else {
                            locationListener.onGetLocation(latDouble, lonDouble);
                            client.unRegisterLocationListener(this);
                        }
                    } else {
                        client.unRegisterLocationListener(this);
                    }
                    sendEndMsg(context);
                } finally {
                    // Runs even when the listener throws, so the one-shot request is always
                    // stopped.
                    AMapLocationClientManager.getInstance().stopLocation();
                }
            }
        });

        PrivacyLocation.startLocation(client);
    }

    private void onLocationFail(String message) {
        // Uses the context saved by the latest openLocation call, not the one passed to
        // getLocation.
        TriverToastUtils.showToast(mContext, message);
    }

    /**
     * The HTTP timeout comes from TROrangeController. NoSuchMethodError is caught so that an AMap
     * library without these setters still builds an option.
     */
    private static AMapLocationClientOption getOption() {
        int locationTime = TROrangeController.getLocationTimeout();
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        try {
            mOption.setLocationCacheEnable(true);
        } catch (NoSuchMethodError e) {
            //忽略
        }
        //超时时间
        try {
            mOption.setHttpTimeOut(locationTime);
        } catch (NoSuchMethodError e) {
            //忽略
        }
        //优先精度定位模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // GPS is not waited for first; combined with one-shot mode, the first available fix ends
        // the request.
        mOption.setGpsFirst(false);
        mOption.setNeedAddress(true);
        //是否单次定位
        mOption.setOnceLocation(true);
        //使用HTTP协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        return mOption;
    }

    /**
     * Kept as an inner class so it can reach the outer getLocation and onLocationFail and update
     * the static flag.
     */
    public class LocalPermissionReceiver extends BroadcastReceiver {
        private static final String TAG = "LocalPermissionReceiver";
        final Context mContext;
        private LocationListener locationListener;

        LocalPermissionReceiver(Context context, LocationListener locationListener) {
            this.mContext = context;
            this.locationListener = locationListener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing request code defaults to 0, which never matches, so such a broadcast
                // is ignored apart from the unregister below.
                int requestCode = intent.getIntExtra("requestCode", 0);
                int[] results = intent.getIntArrayExtra("grantResults");
                // 比较请求码
                if (requestCode == REQUEST_COMMON_LOCATION_PERMISSION_CODE
                ) {
                    // Location continues only if every result is granted; one denial, or an empty
                    // array, shows the failure toast.
                    if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED) {
                        noPermission();
                    } else {
                        for (int i : results) {
                            if (i != PackageManager.PERMISSION_GRANTED) {
                                noPermission();
                                return;
                            }
                        }
                        sPermissionChecked = true;
                        getLocation(mContext, locationListener);
                    }
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "onReceive e:", e);
            } finally {
                // Runs on every broadcast received, whatever its request code, so each registered
                // receiver handles at most one result.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }

        private void noPermission() {
            onLocationFail("定位服务未打开");
        }
    }

    /**
     * Announces to local receivers that a location request is starting; the end message follows
     * once the callback completes.
     */
    private static void sendStartMsg(Context context){
        Intent intent = new Intent();
        intent.setAction("location_broadcast_start");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static void sendEndMsg(Context context){
        Intent intent = new Intent();
        intent.setAction("location_broadcast_end");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public Permission permit() {
        // Returns null, so no extra permission object is supplied for these actions.
        return null;
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
        // Destroys the shared location client manager when this extension is finalized.
        AMapLocationClientManager.getInstance().destroy();
    }
}
