/*
 * Serves the bridge call getCurrentLocation: it collects the call's options into a JSON object,
 * makes sure location permissions are granted, runs a single location fix through a shared
 * location client and sends one JSON result or error back through the bridge callback. Control
 * runs from getCurrentLocation to checkPermission, or straight to getLocation once the static
 * sPermissionChecked flag is set; getLocation starts the client, and its listener passes the fix
 * to dealLocationData. When a permission request is needed, LocalPermissionReceiver waits for the
 * result broadcast and then resumes getLocation itself. Every method first checks the static
 * $ipChange field and, if it is set, forwards the call and its arguments to ipc$dispatch instead
 * of running its own body.
 */
package com.alibaba.lriver.extensions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.basic.api.AMapLocationClientManager;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class LocationBridgeExtension implements BridgeExtension {
    public static transient volatile IpChange $ipChange;
    /**
     * Request code for the permission request; the literal 19 used in checkPermission and in
     * LocalPermissionReceiver.onReceive must stay equal to it, or results will be ignored.
     */
    private static final int REQUEST_COMMON_LOCATION_PERMISSION_CODE = 19;
    private static final String TAG = "LocationBridge";
    /**
     * Cached lazily in checkPermission and shared by all instances, so the system service is
     * looked up at most once per process.
     */
    private static LocationManager sLocationManager = null;
    /**
     * Numeric codes put in the "error" field of failure responses; permission problems and a
     * disabled location service both report 11, and failed or empty fixes report 13.
     */
    private static int ERROR_CODE_PERMISSION_NOT_ALLOWED = 11;
    private static int ERROR_CODE_NETWORK_ERROR = 12;
    private static int ERROR_CODE_LOCATION_ERROR = 13;
    private static int ERROR_CODE_LOCATION_TIME_OUT = 14;
    /**
     * Each permission in this list that is not yet granted is requested in a single batch by
     * checkPermission.
     */
    public static String[] sRequirePermissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE"};

    /**
     * Static and never reset here, so once a check passes, later calls in the same process skip
     * both the service check and the permission check.
     */
    private static boolean sPermissionChecked = false;

    static {
        ReportUtil.addClassCallTime(628288628);
        ReportUtil.addClassCallTime(1806634212);
    }

    /**
     * The parameters are copied into a JSON object because the later steps, including the
     * permission receiver that may resume the work asynchronously, all read them from that one
     * object. Defaults are cacheTimeout 30, requestType 0 and timeout 10.
     */
    @ActionFilter
    public void getCurrentLocation(@BindingParam(intDefault = 30, value = "cacheTimeout") int cacheTimeout, @BindingParam(intDefault = 0, value = "requestType") int requestType, @BindingParam(intDefault = 10, value = "timeout") int timeout, @BindingParam("bizType") String bizType, @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                RVLogger.d(TAG, "getCurrentLocation new");
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("cacheTimeout", (Object) Integer.valueOf(cacheTimeout));
                jSONObject.put("requestType", (Object) Integer.valueOf(requestType));
                jSONObject.put("timeout", (Object) Integer.valueOf(timeout));
                jSONObject.put("bizType", (Object) bizType);
                // Prefers the page's own activity, falls back to the environment's top activity,
                // and, if that reference is empty, falls back to the application context on the
                // next lines.
                Context context = (page.getPageContext() == null || page.getPageContext().getActivity() == null) ? (Context) RVProxy.get(RVEnvironmentService.class).getTopActivity().get() : page.getPageContext().getActivity();
                if (context == null) {
                    context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                }
                // Once permissions are known to be granted, the check is skipped and locating
                // starts at once.
                if (sPermissionChecked) {
                    getLocation(context, jSONObject, callback);
                } else {
                    checkPermission(context, jSONObject, callback);
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "getCurrentLocation exception:", e);
            }
        } else {
            ipChange.ipc$dispatch("getCurrentLocation.(IIILjava/lang/String;Lcom/alibaba/ariver/app/api/Page;Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;)V", new Object[]{this, Integer.valueOf(cacheTimeout), Integer.valueOf(requestType), Integer.valueOf(timeout), bizType, page, callback});
        }
    }

    /**
     * One-shot receiver that carries the original context, parameters and callback across the
     * asynchronous permission request, so it can continue the location request once the user
     * answers.
     */
    public static class LocalPermissionReceiver extends BroadcastReceiver {
        public static transient volatile IpChange $ipChange;
        private static final String TAG = "LocalPermissionReceiver";

        public final Context mContext;

        public final JSONObject mParam;

        public final BridgeCallback mBridgeCallback;

        static {
            ReportUtil.addClassCallTime(-924169383);
        }

        public LocalPermissionReceiver(Context context, JSONObject jSONObject, BridgeCallback bridgeCallback) {
            this.mContext = context;
            this.mBridgeCallback = bridgeCallback;
            this.mParam = jSONObject;
        }

        /**
         * Expects the extras "requestCode" and "grantResults"; a grant value of 0 is
         * PackageManager.PERMISSION_GRANTED. Broadcasts with another request code or with no
         * results are ignored and leave the receiver registered for the next broadcast.
         */
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            int i = 0;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                try {
                    int intExtra = intent.getIntExtra("requestCode", 0);
                    int[] intArrayExtra = intent.getIntArrayExtra("grantResults");
                    if (intExtra == 19 && intArrayExtra.length > 0) {
                        int length = intArrayExtra.length;
                        // Every requested permission has to be granted before locating
                        while (i < length) {
                            if (intArrayExtra[i] != 0) {
                                noPermission();
                                // The receiver unregisters itself on both the denied and the
                                // granted path, so each request is answered at most once.
                                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                                return;
                            }
                            i++;
                        }
                        // Setting the shared flag here lets later calls go straight to getLocation
                        // without asking again.
                        LocationBridgeExtension.sPermissionChecked = true;
                        LocationBridgeExtension.getLocation(this.mContext, this.mParam, this.mBridgeCallback);
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, "onReceive e:", e);
                }
            } else {
                ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
            }
        }

        /**
         * Sends the "permission not allowed" error (code 11) through the stored callback.
         */
        private void noPermission() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("error", (Object) Integer.valueOf(LocationBridgeExtension.ERROR_CODE_PERMISSION_NOT_ALLOWED));
                jSONObject.put("errorMessage", (Object) "没有定位权限");
                this.mBridgeCallback.sendJSONResponse(jSONObject);
                return;
            }
            ipChange.ipc$dispatch("noPermission.()V", new Object[]{this});
        }
    }

    /**
     * Decides how to reach getLocation depending on the platform level, whether the location
     * service is enabled and which permissions are already granted; each branch either starts
     * locating, sends an error, or hands off to LocalPermissionReceiver.
     */
    private void checkPermission(Context context, JSONObject jSONObject, BridgeCallback bridgeCallback) {
        try {
            // Below API 23, or when the app targets an older level, runtime permissions are not
            // required, so the request is treated as already permitted.
            if (Build.VERSION.SDK_INT < 23 || context.getApplicationInfo().targetSdkVersion < 23) {
                sPermissionChecked = true;
                getLocation(context, jSONObject, bridgeCallback);
            } else if (!sPermissionChecked) {
                if (Build.VERSION.SDK_INT >= 28) {
                    if (sLocationManager == null) {
                        sLocationManager = (LocationManager) context.getSystemService("location");
                    }
                    // LocationManager.isLocationEnabled exists from API 28, hence the version
                    // guard; it is called by reflection, and a disabled service is reported as
                    // error 11 without asking for permissions.
                    if (!((Boolean) sLocationManager.getClass().getDeclaredMethod("isLocationEnabled", new Class[0]).invoke(sLocationManager, new Object[0])).booleanValue()) {
                        JSONObject errorResult = new JSONObject();
                        errorResult.put("error", (Object) Integer.valueOf(ERROR_CODE_PERMISSION_NOT_ALLOWED));
                        errorResult.put("errorMessage", (Object) "定位服务未打开");
                        bridgeCallback.sendJSONResponse(errorResult);
                        return;
                    }
                }
                ArrayList arrayList = new ArrayList();
                for (String str : sRequirePermissions) {
                    // checkSelfPermission is looked up on the context's runtime class; any result
                    // other than 0 (granted) adds that permission to the batch to request.
                    if (((Integer) context.getClass().getMethod("checkSelfPermission", String.class).invoke(context, str)).intValue() != 0) {
                        arrayList.add(str);
                    }
                }
                if (arrayList.size() > 0) {
                    // The receiver is registered before the request is made, so it is already
                    // listening when a broadcast with the action "actionRequestPermissionsResult"
                    // arrives.
                    LocalBroadcastManager.getInstance(context).registerReceiver(new LocalPermissionReceiver(context, jSONObject, bridgeCallback), new IntentFilter("actionRequestPermissionsResult"));
                    // requestPermissions is resolved by reflection on the context's class, so it
                    // is found only when that class declares such a public method, as an Activity
                    // does.
                    context.getClass().getMethod("requestPermissions", String[].class, Integer.TYPE).invoke(context, (String[]) arrayList.toArray(new String[arrayList.size()]), 19);
                    return;
                }
                // Every permission in the list is already granted, so the flag is set and locating
                // starts directly.
                sPermissionChecked = true;
                getLocation(context, jSONObject, bridgeCallback);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "checkPermission e:", e);
        }
    }

    /**
     * Sends a local broadcast marking the start of a location attempt; getLocation sends it before
     * starting the client.
     */
    private static void sendStartMsg(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Intent intent = new Intent();
            intent.setAction("location_broadcast_start");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            return;
        }
        ipChange.ipc$dispatch("sendStartMsg.(Landroid/content/Context;)V", new Object[]{context});
    }

    /**
     * Sends the local broadcast marking the end of the attempt; every branch of dealLocationData
     * calls it before building its response.
     */
    private static void sendEndMsg(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Intent intent = new Intent();
            intent.setAction("location_broadcast_end");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            return;
        }
        ipChange.ipc$dispatch("sendEndMsg.(Landroid/content/Context;)V", new Object[]{context});
    }

    /**
     * Builds the client option from the request parameters. cacheTimeout only works as a switch
     * (any positive value turns the location cache on), while timeout becomes the HTTP timeout in
     * milliseconds.
     */
    private static AMapLocationClientOption getOption(JSONObject jSONObject) {
        AMapLocationClientOption aMapLocationClientOption;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int cacheTimeout = jSONObject.getInteger("cacheTimeout");
            int timeout = jSONObject.getInteger("timeout");
            AMapLocationClientOption option = new AMapLocationClientOption();
            if (cacheTimeout > 0) {
                try {
                    option.setLocationCacheEnable(true);
                } catch (NoSuchMethodError unused) {
                }
            }
            long j = (long) timeout;
            // The timeout is raised to at least 10000 ms: the default 10 becomes 10000, while
            // 15000 stays 15000.
            if (j < 10000) {
                j = 10000;
            }
            try {
                option.setHttpTimeOut(j);
            } catch (NoSuchMethodError unused) {
            }
            // High-accuracy mode without GPS priority, address lookup on, and a single fix per
            // start, which matches the one-response-per-request flow.
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setGpsFirst(false);
            option.setNeedAddress(true);
            option.setOnceLocation(true);
            // The protocol setter is static, so it applies to every option of the location
            // library, not only this one.
            AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
            aMapLocationClientOption = option;
        } else {
            aMapLocationClientOption = (AMapLocationClientOption) ipChange.ipc$dispatch("getOption.(Lcom/alibaba/fastjson/JSONObject;)Lcom/amap/api/location/AMapLocationClientOption;", new Object[]{jSONObject});
        }
        return aMapLocationClientOption;
    }

    /**
     * Turns a fix into exactly one response: an error, an immediate result, or, for requestType 3
     * and above, a result sent later from the POI search listener.
     */
    private static void dealLocationData(AMapLocation aMapLocation, final Context context, JSONObject jSONObject, final BridgeCallback bridgeCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int i = 0;
            try {
                // If requestType cannot be read, it stays at 0 and only coordinates and accuracy
                // are returned.
                i = jSONObject.getInteger("requestType");
            } catch (Exception unused) {
            }
            final JSONObject result = new JSONObject();
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                final Double longitude = Double.valueOf(aMapLocation.getLongitude());
                final Double latitude = Double.valueOf(aMapLocation.getLatitude());
                // Both coordinates at zero means the fix is unusable
                if (longitude.doubleValue() < 1.0E-6d && longitude.doubleValue() > -1.0E-6d && latitude.doubleValue() < 1.0E-6d && latitude.doubleValue() > -1.0E-6d) {
                    sendEndMsg(context);
                    result.put("errorMessage", (Object) "getLocation: longitude and latitude is zero.");
                    result.put("error", (Object) Integer.valueOf(ERROR_CODE_LOCATION_ERROR));
                    bridgeCallback.sendJSONResponse(result);
                    return;
                }
                sendEndMsg(context);
                result.put("longitude", (Object) Double.valueOf(aMapLocation.getLongitude()));
                result.put("latitude", (Object) Double.valueOf(aMapLocation.getLatitude()));
                // Accuracy is sent as a string, for example 25.0f becomes "25.0".
                result.put("accuracy", (Object) Float.toString(aMapLocation.getAccuracy()));
                // The levels add up: 1 adds administrative region fields, 2 also adds the street,
                // and 3 also adds nearby points of interest.
                if (i > 0) {
                    if (i >= 1) {
                        result.put("country", (Object) aMapLocation.getCountry());
                        result.put("province", (Object) aMapLocation.getProvince());
                        result.put("city", (Object) aMapLocation.getCity());
                        result.put("district", (Object) aMapLocation.getDistrict());
                        result.put("districtAdcode", (Object) aMapLocation.getAdCode());
                        result.put("countryCode", (Object) aMapLocation.getCountry());
                    }
                    if (i >= 2) {
                        // Street and number are joined into one brace-wrapped string, for example
                        // street "Main Rd" and number "12" give "{Main Rd,12}".
                        result.put("streetNumber", (Object) "{" + aMapLocation.getStreet() + "," + aMapLocation.getStreetNum() + "}");
                    }
                    if (i >= 3) {
                        // The query has an empty keyword and type and is limited to the fix's city
                        // code, with at most 20 items per page.
                        PoiSearch.Query query = new PoiSearch.Query("", "", aMapLocation.getCityCode());
                        query.setPageSize(20);
                        PoiSearch poiSearch = new PoiSearch(context, query);
                        // The search is bound to a 10000 m radius around the fix; LatLonPoint
                        // takes latitude first.
                        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude.doubleValue(), longitude.doubleValue()), 10000));
                        poiSearch.setQuery(query);
                        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                            public static transient volatile IpChange $ipChange;

                            // Single-item results are not used; only onPoiSearched produces the
                            // response.
                            public void onPoiItemSearched(PoiItem poiItem, int i) {
                                IpChange ipChange = $ipChange;
                                if (ipChange == null || !(ipChange instanceof IpChange)) {
                                    return;
                                }
                                ipChange.ipc$dispatch("onPoiItemSearched.(Lcom/amap/api/services/core/PoiItem;I)V", new Object[]{this, poiItem, Integer.valueOf(i)});
                            }

                            public void onPoiSearched(PoiResult poiResult, int i) {
                                IpChange ipChange = $ipChange;
                                if (ipChange == null || !(ipChange instanceof IpChange)) {
                                    // For the map search services, 1000 is the success code; on
                                    // any other code, or with no result, the response is sent
                                    // without a "pois" field.
                                    if (i == 1000 && poiResult != null) {
                                        ArrayList<PoiItem> pois = poiResult.getPois();
                                        JSONArray jSONArray = new JSONArray();
                                        if (!(pois == null || pois.size() == 0)) {
                                            Iterator<PoiItem> it = pois.iterator();
                                            while (it.hasNext()) {
                                                PoiItem next = it.next();
                                                JSONObject jSONObject = new JSONObject();
                                                // Each entry is a one-key object mapping the POI
                                                // title to its snippet, so two POIs with the same
                                                // title still stay separate entries in the array.
                                                jSONObject.put(next.getTitle(), (Object) next.getSnippet());
                                                jSONArray.add(jSONObject);
                                            }
                                        }
                                        result.put("pois", (Object) jSONArray);
                                    }
                                    bridgeCallback.sendJSONResponse(result);
                                    return;
                                }
                                ipChange.ipc$dispatch("onPoiSearched.(Lcom/amap/api/services/poisearch/PoiResult;I)V", new Object[]{this, poiResult, Integer.valueOf(i)});
                            }
                        });
                        poiSearch.searchPOIAsyn();
                    }
                }
                // Levels below 3 respond at once; level 3 and above leave the response to the POI
                // listener, so the callback is called only once.
                if (i < 3) {
                    bridgeCallback.sendJSONResponse(result);
                }
            } else {
                // A missing fix and a nonzero error code both end as error 13; the message
                // includes the error code when there is one.
                sendEndMsg(context);
                if (aMapLocation == null) {
                    result.put("errorMessage", (Object) "location == null");
                } else {
                    result.put("errorMessage", (Object) ("fail to location, errCode=[" + aMapLocation.getErrorCode() + "]"));
                }
                result.put("error", (Object) Integer.valueOf(ERROR_CODE_LOCATION_ERROR));
                bridgeCallback.sendJSONResponse(result);
            }
        } else {
            ipChange.ipc$dispatch("dealLocationData.(Lcom/amap/api/location/AMapLocation;Landroid/content/Context;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;)V", new Object[]{aMapLocation, context, jSONObject, bridgeCallback});
        }
    }

    /**
     * Uses the client shared through AMapLocationClientManager; each call replaces that client's
     * option and listener, so the newest request decides where the next fix is delivered.
     */
    private static void getLocation(final Context context, final JSONObject jSONObject, final BridgeCallback bridgeCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            sendStartMsg(context);
            final AMapLocationClient client = AMapLocationClientManager.getInstance().getClient(context);
            client.setLocationOption(getOption(jSONObject));
            client.setLocationListener(new AMapLocationListener() {
                public static transient volatile IpChange $ipChange;

                public void onLocationChanged(AMapLocation aMapLocation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        try {
                            LocationBridgeExtension.dealLocationData(aMapLocation, context, jSONObject, bridgeCallback);
                        } finally {
                            // Stopping in finally keeps the shared client from running on when
                            // building the response throws.
                            client.stopLocation();
                        }
                    } else {
                        ipChange.ipc$dispatch("onLocationChanged.(Lcom/amap/api/location/AMapLocation;)V", new Object[]{this, aMapLocation});
                    }
                }
            });
            // Locating is asynchronous; the result only arrives through the listener set above.
            client.startLocation();
            return;
        }
        ipChange.ipc$dispatch("getLocation.(Landroid/content/Context;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;)V", new Object[]{context, jSONObject, bridgeCallback});
    }

    /**
     * The local body does nothing; it only forwards when a delegate is present.
     */
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onInitialized.()V", new Object[]{this});
    }

    /**
     * Destroys the shared location client manager when the extension is torn down; any request
     * still in progress loses its client.
     */
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AMapLocationClientManager.getInstance().destroy();
        } else {
            ipChange.ipc$dispatch("onFinalized.()V", new Object[]{this});
        }
    }

    /**
     * Returns null unless the call is forwarded to the delegate.
     */
    public Permission permit() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? null : (Permission) ipChange.ipc$dispatch("permit.()Lcom/alibaba/ariver/kernel/api/security/Permission;", new Object[]{this});
    }
}
