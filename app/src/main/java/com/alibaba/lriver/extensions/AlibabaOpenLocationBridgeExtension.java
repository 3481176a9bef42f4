/*
 * Opens a native map screen for a mini-app's openLocation call, passing it the requested place
 * plus the device's current position. openLocation builds the launch intent and stores it in an
 * instance field. It then either locates at once or first runs a runtime permission check. When
 * permissions are missing, the answer comes back later through a local broadcast to
 * LocalPermissionReceiver, which resumes the same flow. A one-shot AMap fix then feeds jumpToMap,
 * which finishes and starts the stored intent.
 */
package com.alibaba.lriver.extensions;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.alibaba.api.openlocation.AlibabaOpenLocationActivity;
import com.alibaba.triver.basic.api.AMapLocationClientManager;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AlibabaOpenLocationBridgeExtension implements BridgeExtension {
    private static final int REQUEST_COMMON_LOCATION_PERMISSION_CODE = 19;
    /**
     * Static, so it is shared by every instance. Once set, later openLocation calls skip
     * checkPermission and go straight to getLocation.
     */
    private static boolean sPermissionChecked = false;
    /**
     * Fetched lazily, and only on API 28 and above, where it is used to ask whether location is
     * enabled.
     */
    private static LocationManager sLocationManager = null;
    private static final String TAG = AlibabaOpenLocationBridgeExtension.class.getSimpleName();
    /**
     * Each entry is checked on its own. Every one not yet granted is requested in a single
     * requestPermissions call.
     */
    public static String[] sRequirePermissions = {
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.READ_PHONE_STATE"
    };
    /**
     * Holds the launch intent from openLocation until the asynchronous location callback reaches
     * jumpToMap. A newer openLocation call replaces it.
     */
    private Intent mIntent;
    private Context mContext;

    @ActionFilter
    @AutoCallback
    public void openLocation(@BindingParam(value = {"name"})String name,
                                @BindingParam(value = {"longitude"})String longitude,
                                @BindingParam(value = {"latitude"})String latitude,
                                @BindingParam(value = {"address"})String address,
                             @BindingParam(value = {"scale"})String scale,
                                      @BindingNode(App.class) App app){

        RVLogger.d(TAG, "openLocation new");
        // This context is reused by the listeners, the toasts and jumpToMap for the rest of this
        // call.
        mContext = app.getAppContext().getContext();

        mIntent = new Intent(mContext, AlibabaOpenLocationActivity.class);
        mIntent.putExtra("longitude", longitude);
        mIntent.putExtra("latitude", latitude);
        mIntent.putExtra("scale", scale);
        mIntent.putExtra("name", name);
        mIntent.putExtra("address", address);

        // Starting an activity from an Application context, rather than an Activity, requires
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
     * Coordinates are added as strings, the same type as the requested longitude and latitude
     * extras. For example, 30.25 becomes "30.25".
     */
    private void jumpToMap(Context context, double latitude, double longitude) {
        if (mIntent != null) {
            mIntent.putExtra("currentLatitude", String.valueOf(latitude));
            mIntent.putExtra("currentLongitude", String.valueOf(longitude));
            context.startActivity(mIntent);
        }
    }

    /**
     * Registered by checkPermission just before it requests permissions. It handles one broadcast
     * and then unregisters itself.
     */
    public class LocalPermissionReceiver extends BroadcastReceiver {
        private final static String TAG = "LocalPermissionReceiver";
        public final Context mContext;
        private LocationListener locationListener;

        public LocalPermissionReceiver(Context context, LocationListener locationListener) {
            this.mContext = context;
            this.locationListener = locationListener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing extra defaults to 0. That never equals 19, so the broadcast is
                // ignored, though the finally block still unregisters the receiver.
                final int requestCode = intent.getIntExtra("requestCode", 0);
                int[] grantResults = intent.getIntArrayExtra("grantResults");
                if (AlibabaOpenLocationBridgeExtension.REQUEST_COMMON_LOCATION_PERMISSION_CODE != requestCode) {
                    return;
                }
                // Every entry must be granted, not just the first. For example, {GRANTED, GRANTED,
                // DENIED} ends in noPermission, and an empty array goes straight to the else
                // branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            noPermission();
                            return;
                        }
                    }
                    // Recording success here lets later openLocation calls bypass the whole
                    // permission path.
                    sPermissionChecked = true;
                    getLocation(mContext, locationListener);
                } else {
                    noPermission();
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "onReceive e:", e);
            } finally {
                // Runs on every path, including a mismatched request code or a thrown exception,
                // so a receiver never lingers for a second result.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }

        private void noPermission() {
            onLocationFail("定位服务未打开");
        }
    }

    private void checkPermission(final Context context, final LocationListener locationListener) {
        try {
            // Runtime permissions apply only from API 23 on. If either the device or the app's
            // target is older, permissions were granted at install time.
            if (Build.VERSION.SDK_INT < 23 || context.getApplicationInfo().targetSdkVersion < 23) {
                sPermissionChecked = true;
                getLocation(context, locationListener);
                return;
            }
            if (sPermissionChecked) {
                return;
            }
            if (Build.VERSION.SDK_INT >= 28) {
                if (sLocationManager == null) {
                    sLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                }

                // Called through reflection on the LocationManager's class. If location services
                // are off, the user sees a toast and no permission request is made.
                Object invoke = sLocationManager.getClass().getDeclaredMethod("isLocationEnabled").invoke(sLocationManager);
                if (!(Boolean) invoke) {
                    onLocationFail("定位服务未打开");
                    return;
                }
            }
            List<String> deniedList = new ArrayList<>();
            String permission;
            for (String requirePermission : sRequirePermissions) {
                permission = requirePermission;
                // checkSelfPermission is looked up by reflection on the context's runtime class. A
                // result other than PERMISSION_GRANTED marks that permission as denied.
                Method checkSelfPermission = context.getClass().getMethod("checkSelfPermission", String.class);
                Object result = checkSelfPermission.invoke(context, permission);
                if ((Integer) result != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(permission);
                }
            }

            if (deniedList.size() > 0) {
                // The outcome of the request is delivered to LocalPermissionReceiver
                LocalBroadcastManager.getInstance(context).registerReceiver(new LocalPermissionReceiver(context, locationListener), new IntentFilter("actionRequestPermissionsResult"));
                // The request code set here is what LocalPermissionReceiver compares against
                // before acting on the result.
                String[] permissionsArray = deniedList.toArray(new String[deniedList.size()]);
                Method requestPermissionsMethod = context.getClass().getMethod("requestPermissions", new Class[]{String[].class, int.class});
                requestPermissionsMethod.invoke(context, permissionsArray, REQUEST_COMMON_LOCATION_PERMISSION_CODE);
            } else {
                // Everything is already granted, so the flag is set and locating starts without
                // any prompt.
                sPermissionChecked = true;
                getLocation(context, locationListener);
            }
        } catch (Exception e) {
            // Any reflection or lookup failure lands here. It is only logged, so the caller gets
            // no callback and no toast.
            RVLogger.e(TAG, "checkPermission e:", e);
        }
    }

    /**
     * A location_broadcast_start broadcast goes out before locating begins. Each callback then
     * sends location_broadcast_end and stops the shared client.
     */
    private void getLocation(Context mContext, final LocationListener locationListener) {
        sendStartMsg(mContext);
        final AMapLocationClient client = AMapLocationClientManager.getInstance().getClient(mContext);
        client.setLocationOption(getOption());
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                try {
                    if (aMapLocation != null) {
                        // Only error code 0 counts as a fix. Other error codes and a null location
                        // produce no toast, just the end broadcast.
                        if (aMapLocation.getErrorCode() == 0) {
                            double finalLongitude = Double.valueOf(aMapLocation.getLongitude());
                            double finalLatitude = Double.valueOf(aMapLocation.getLatitude());
                            // A position within 0.000001 of (0, 0) on both axes is treated as a
                            // failed fix. For example, latitude 0.0000004 with longitude
                            // -0.0000002 shows a toast instead of opening the map.
                            if (finalLongitude > -0.000001 && finalLongitude < 0.000001 &&
                                    finalLatitude > -0.000001 && finalLatitude < 0.000001) {
                                onLocationFail("定位失败");
                            } else {
                                locationListener.onGetLocation(finalLatitude, finalLongitude);
                                // The listener is removed only after a successful fix.
                                client.unRegisterLocationListener(this);
                            }
                        }
                    }
                    sendEndMsg(mContext);
                } finally {
                    // In finally, so locating stops even if the listener or jumpToMap throws.
                    AMapLocationClientManager.getInstance().stopLocation();
                }
            }
        });
        client.startLocation();
    }


    /**
     * Shows a toast on the context saved by openLocation. That context is null if no openLocation
     * call has run on this instance.
     */
    private void onLocationFail(String msg) {
        TriverToastUtils.showToast(mContext, msg);
    }

    private static AMapLocationClientOption getOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        try {
            // Wrapped so that a location SDK lacking this setter, which throws NoSuchMethodError,
            // still yields a usable option.
            option.setLocationCacheEnable(true);
        } catch (NoSuchMethodError e) {
        }
        try {
            option.setHttpTimeOut(20);
        } catch (NoSuchMethodError e) {
        }
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(false);
        option.setNeedAddress(true);
        // Requests a single fix, which matches the one-time callback the flow expects.
        option.setOnceLocation(true);
        // This is a static setter, so it changes the protocol for the whole SDK, not just this
        // option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        return option;
    }

    private static void sendStartMsg(Context mContext) {
        Intent intent = new Intent();
        intent.setAction("location_broadcast_start");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    private static void sendEndMsg(Context mContext) {
        Intent intent = new Intent();
        intent.setAction("location_broadcast_end");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }


    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {
        // Releases the shared location client when the extension is torn down.
        AMapLocationClientManager.getInstance().destroy();
    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Receives the final coordinates in latitude-then-longitude order. Every use in this class
     * forwards them to jumpToMap.
     */
    public interface LocationListener {
        void onGetLocation(double latitude, double longitude);
    }

}
