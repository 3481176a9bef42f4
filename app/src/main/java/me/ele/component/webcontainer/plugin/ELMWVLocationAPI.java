/*
 * Serves location requests from web pages through the WindVane bridge. The getLocationInfo action
 * answers at once from AddressService. The getFullLocation action returns the cached home address
 * when one exists; otherwise it checks location permissions and starts a fresh fix. A fresh fix
 * comes from either LocatorFacade or a shared AMap client, chosen by LocationConfig2 and the
 * requested requestType. Both providers feed dealLocationData, which builds the WVResult, can add
 * address fields and a nearby POI search, and can fall back to the system location. The static
 * fields sClient and locateStopper are shared by all calls.
 */
package me.ele.component.webcontainer.plugin;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.HandlerThread;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.basic.utils.SystemLocationUtils;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.ralrolia.android.econfig.EConfig;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.base.utils.ReflectHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.location.ELMLocation;
import me.ele.location.ELMLocationError;
import me.ele.location.LocatorFacade;
import me.ele.location.request.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.location.api.Refresher;
import me.ele.location.cache.LocationConfig2;
import me.ele.log.LogUtil2;
import me.ele.runtimepermission.PermissionParams;
import me.ele.runtimepermission.PermissionUtil2;
import me.ele.runtimepermission.callback.PermissionResultListener;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.address2.AddressInfo;
import me.ele.service.address2.Poi2;
import me.ele.service.booking.model.DeliverAddress;

import org.json.JSONException;

import p.r.o.x.y.PrivacyLocation;

/**
 * The instance method only dispatches; all location work is static, so callbacks receive the
 * bridge context, the Android context and the parameters as explicit arguments.
 */
public class ELMWVLocationAPI extends WVApiPlugin {
    /**
     * Action routed to the full location flow; any action other than this and getLocationInfo
     * makes execute return false, meaning it was not handled.
     */
    public final static String ACTION_V2 = "getFullLocation";
    /**
     * Value put under the "error" key for every location failure reported by this class.
     */
    private static int ERROR_CODE_LOCATION_ERROR = 13;
    /**
     * Value put under the "error" key when location permission is missing or refused.
     */
    private static int ERROR_CODE_PERMISSION_NOT_ALLOWED = 11;

    /**
     * Handle returned by LocatorFacade.getLocation on the most recent startCWiFiLocate call; each
     * call overwrites it.
     */
    private static Refresher locateStopper = null;
    /**
     * Single AMap client created lazily in getAMAPClient and reused by every later AMap request.
     */
    private static AMapLocationClient sClient = null;

    @Override
    public boolean execute(String action, String params, final WVCallBackContext context) {
        // nullToEmpty lets a null action reach the default branch, because a switch on a null
        // String would throw.
        switch (StringUtils2.nullToEmpty(action)) {
            case ACTION_V2:
                try {
                    // Params are parsed with fastjson. A parse error or any exception thrown
                    // before the flow goes asynchronous is reported below as error 13 with its
                    // stack trace; exceptions raised later inside callbacks do not reach this
                    // catch.
                    getLocationInfoV2(JSON.parseObject(params), context, mContext);
                } catch (Throwable e) {
                    WVResult result = new WVResult();
                    result.addData("errorMessage", "定位失败：" + Log.getStackTraceString(e));
                    result.addData("error", ERROR_CODE_LOCATION_ERROR);
                    context.error(result);
                }
                return true;
            case "getLocationInfo":
                // Answers synchronously by copying AddressService getters into keys exactly as
                // mapped here; getLatLng must return at least two values, latitude at index 0 and
                // longitude at index 1.
                AddressService service = BaseApplication.getInstance(AddressService.class);
                WVResult result = new WVResult();
                result.addData("geohash", service.getCityId());
                result.addData("city", service.getContactName());
                result.addData("cityId", service.getAreaName());
                double[] latLngs = service.getLatLng();
                result.addData("latitude", latLngs[0]);
                result.addData("longitude", latLngs[1]);
                result.addData("city_adcode", service.getStreetName());
                result.addData("district_adcode", service.getPhone());
                result.addData("kb_district_adcode", service.getSource());
                result.addData("kb_city_adcode", service.getTag());
                context.success(result);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * The checks run in order: cached answer, configuration switch against prompting, then a
     * permission request. The request uses one of two mechanisms chosen by OrangeConfig, and a
     * grant leads to getCurrentLocation.
     */
    private static void getLocationInfoV2(JSONObject mParams, final WVCallBackContext context, final Context mContext) throws JSONException {
        // getIntValue yields 0 when the key is missing, so a caller must pass a non-zero
        // forceLocation to skip the cached answer.
        int forceLocation = mParams.getIntValue("forceLocation");
        final WVResult result = new WVResult();

        AddressService service = BaseApplication.getInstance(AddressService.class);
        // Example: the service has city id "abc" and forceLocation is absent, so the cached object
        // is returned; with forceLocation 1 the code goes on to request a fresh fix.
        if (service != null && !TextUtils.isEmpty(service.getCityId()) && forceLocation == 0) {
            result.setData(getLocationInfoV2Sync());
            context.success(result);
            return;
        }

        // Both coarse and fine location are checked and requested, and both must be granted.
        final String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};

        // Only when this value is exactly "true" does a missing permission fail at once with error
        // 11 instead of prompting; the default "false" keeps the prompt.
        String disableAutoRequest = EConfig.instance().getConfig("eleme_mega_android",
                "dropLocationPermissionAutoRequest", "false");
        if (TextUtils.equals(disableAutoRequest, "true")
                && (ActivityCompat.checkSelfPermission(mContext, permissions[0]) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mContext, permissions[1]) != PackageManager.PERMISSION_GRANTED)) {
            result.addData("msg", "没有定位权限");
            result.addData("error", ERROR_CODE_PERMISSION_NOT_ALLOWED);
            context.error(result);
            return;
        }

        // The default "true" selects PermissionUtil2; any other value, or a null return, falls
        // through to PermissionProposer.
        String enableRuntimePermission = OrangeConfig.getInstance().getConfig("WindVane", "enableRuntimePermission", "true");
        if (enableRuntimePermission != null && enableRuntimePermission.equals("true")) {
            // Copied into a final local so the anonymous listener can capture it.
            final JSONObject finalMParams = mParams;
            PermissionUtil2.createRequestTask(mContext, permissions)
                    .setListener(new PermissionResultListener() {
                        @Override
                        public void onPermissionResult(@NonNull PermissionParams params) {
                            try {
                                // Counts as granted only when every returned status is 0; see
                                // isPermissionGranted.
                                if (isPermissionGranted(params)) {
                                    getCurrentLocation(finalMParams,context, mContext);
                                } else {
                                    result.addData("msg", "没有定位权限");
                                    result.addData("error", ERROR_CODE_PERMISSION_NOT_ALLOWED);
                                    context.error(result);
                                }
                            } catch (JSONException e) {
                                result.addData("msg", "failed: occur exception " + e);
                                context.error(result);
                            }
                        }
                    }).execute();
        } else {
            final JSONObject finalMParams = mParams;
            // Alternative permission flow: the granted task starts the fix and the denied task
            // reports error 11 on the shared result object.
            PermissionProposer
                    .buildPermissionTask(mContext, permissions)
                    .setTaskOnPermissionGranted(() -> getCurrentLocation(finalMParams,context, mContext))
                    .setTaskOnPermissionDenied(() -> {
                        result.addData("msg", "没有定位权限");
                        result.addData("error", ERROR_CODE_PERMISSION_NOT_ALLOWED);
                        context.error(result);
                    })
                    .execute();
        }
    }

    /**
     * Returns false for null params, missing arrays or arrays of different length; otherwise true
     * only if every status is 0, which equals PackageManager.PERMISSION_GRANTED. Example: statuses
     * {0, -1} gives false, and two empty arrays give true.
     */
    private static boolean isPermissionGranted(@Nullable PermissionParams params) throws JSONException {
        if (params == null || params.names == null || params.statuses == null || params.names.length !=
                params.statuses.length) {
            return false;
        }

        for (int i = 0; i < params.statuses.length; i++) {
            if (params.statuses[i] != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the cached answer from AddressService. It returns an empty object when the service is
     * missing or has no city id, so callers must allow for no keys at all.
     */
    public static org.json.JSONObject getLocationInfoV2Sync() throws JSONException {
        final org.json.JSONObject result = new org.json.JSONObject();

        AddressService service = BaseApplication.getInstance(AddressService.class);
        if (service != null && !TextUtils.isEmpty(service.getCityId())) {
            double[] latlng = service.getLatLng();
            result.put("geohash", service.getCityId());
            result.put("kbDistrictAdcode", service.getSource());
            result.put("kbCityAdcode", service.getTag());
            result.put("city", service.getContactName());
            result.put("cityAdcode", service.getStreetName());
            result.put("districtAdcode", service.getPhone());
            result.put("latitude", latlng[0]);
            result.put("longitude", latlng[1]);
            result.put("cityId", service.getAreaName());
            result.put("prefectureId", service.getDetailAddress());
            // Starts as "homePOI" and becomes "homeDeliver" below when the reflected home address
            // resolves to a DeliverAddress.
            result.put("source", "homePOI");

            // Coordinates from getLatLngLegacy are reported next to the home coordinates under the
            // physical* keys.
            double[] physicalLatlng = service.getLatLngLegacy();
            result.put("physicalLatitude", physicalLatlng[0]);
            result.put("physicalLongitude", physicalLatlng[1]);

            AddressType type = service.getAddressType();
            if (type != null) {
                result.put("addressType", type.value);
            }
            // businessInfo is used without a null check. locationName always carries the address
            // name, while displayName prefers a non-empty POI display name.
            AddressInfo businessInfo = service.getBusinessInfo();
            result.put("locationName", businessInfo.getAddressName());
            String address = businessInfo.getAddressName();
            Poi2 poi = businessInfo.getPoi();
            if (poi != null && !TextUtils.isEmpty(poi.getDisplayName())) {
                address = poi.getDisplayName();
            }
            result.put("displayName", address);

            // The aoiIds key is present only when the value is non-empty.
            String aoiIds = service.getDistrictName();
            if(!TextUtils.isEmpty(aoiIds)){
                result.put("aoiIds", aoiIds);
            }

            // Any reflection failure is logged at WARN level and swallowed, so the object built so
            // far is still returned. addressId and uicAddressId both come from getAddressId, and
            // eucAddressId comes from getId.
            try {
                //反射取出HomeAddress，把addressId, eucAddressId, uicAddressId传出去。
                Object homeAddress = ReflectHelper.invokeMethod("me.ele.address.address.HomeAddress", businessInfo, "getCachedAddress", new Object[0]);
                if (homeAddress != null && (homeAddress instanceof DeliverAddress)) {
                    result.put("addressId", ((DeliverAddress) homeAddress).getAddressId());
                    result.put("uicAddressId", ((DeliverAddress) homeAddress).getAddressId());
                    result.put("eucAddressId", ((DeliverAddress) homeAddress).getId());
                    result.put("source", "homeDeliver");
                }
            } catch (Exception e) {
               LogUtil2.log("component", "ELMWVLocationAPI", Log.WARN, "反射调用HomeAddress e:" + Log.getStackTraceString(e));
            }
        }

        return result;
    }

    private static void getCurrentLocation(JSONObject mParams, final WVCallBackContext context, Context mContext) {
        try {
            LogUtil2.log("component", "ELMWVLocationAPI", Log.INFO, "getCurrentLocation now");
            // Missing or unreadable requestType counts as 0, meaning coordinates only.
            int requestType = getRequestType(mParams);
            // LocatorFacade is used only when the other-scene strategy is on and requestType is 0
            // or less; address fields need AMap. Example: requestType 2 always goes to AMap.
            if(LocationConfig2.getInstance().isOtherSceneStrategyEnabled() && requestType <= 0) {
                startCWiFiLocate(mParams, context, mContext);
            } else {
                startAMapLocate(mParams, context, mContext);
            }
        }catch(Exception e) {
            LogUtil2.log("component", "ELMWVLocationAPI", Log.WARN, "getCurrentLocation error:" + Log.getStackTraceString(e));
            WVResult result = new WVResult();
            result.addData("errorMessage", "定位失败：" + Log.getStackTraceString(e));
            result.addData("error", ERROR_CODE_LOCATION_ERROR);
            context.error(result);
        }
    }

    /**
     * Converts LocatorFacade results into AMapLocation objects so dealLocationData handles both
     * providers the same way.
     */
    private static void startCWiFiLocate(final JSONObject mParams, final WVCallBackContext context, final Context mContext) {
        // Fixed log tags passed to LocatorFacade along with the request.
        HashMap<String, String> logMap = new HashMap<>();
        logMap.put("x-thread", "child");
        logMap.put("scene_code", "7");
        locateStopper = LocatorFacade.getLocation(new LocationCallback() {
            @Override
            public void onSuccess(ELMLocation location) {
                if (location != null) {
                    // The locator name becomes the provider. Error code 0 marks success for
                    // dealLocationData.
                    AMapLocation aMapLocation = new AMapLocation(location.getLocatorName());
                    aMapLocation.setLatitude(location.getLatitude());
                    aMapLocation.setLongitude(location.getLongitude());
                    aMapLocation.setAccuracy((float) location.getAccuracy());
                    aMapLocation.setErrorCode(0);
                    dealLocationData(aMapLocation, mContext, mParams, context);
                } else {
                    // A null result is forwarded, which produces the "location == null" error.
                    dealLocationData(null, mContext, mParams, context);
                }
            }

            @Override
            public void onFailure(ELMLocationError error) {
                if (error != null) {
                    // Only the error code is copied. A failure carrying code 0 leaves coordinates
                    // at zero, so dealLocationData reports the zero-coordinate error.
                    AMapLocation aMapLocation = new AMapLocation(error.getProvider());
                    aMapLocation.setErrorCode(error.getErrorCode());
                    dealLocationData(aMapLocation, mContext, mParams, context);
                } else {
                    dealLocationData(null, mContext, mParams, context);
                }
            }

            private void stopLocator() {
                if (locateStopper != null) {
                    locateStopper.refresh();
                    locateStopper = null;
                }
            }
        }, LocationMode.Hight_Accuracy, false, logMap);
    }

    /**
     * Configures the shared client for this request and sets its listener, replacing any listener
     * set by an earlier call.
     */
    private static void startAMapLocate(final JSONObject mParams, final WVCallBackContext context, final Context mContext) {
        // May return null if creating the client failed; the resulting exception is reported by
        // getCurrentLocation.
        AMapLocationClient client = getAMAPClient(mContext);

        client.setLocationOption(getOption(mParams));
        client.setLocationListener(location -> {
            // The finally block stops the client after each delivered fix, even if
            // dealLocationData throws.
            try {
                dealLocationData(location, mContext, mParams, context);
            } finally {
                client.stopLocation();
            }
        });

        // The fix is started through PrivacyLocation instead of calling startLocation on the
        // client directly.
        PrivacyLocation.startLocation(client);
    }

    /**
     * `私有`获取阿里高德定位sdk的client
     **/
    private synchronized static AMapLocationClient getAMAPClient(Context context) {
        // The method is synchronized, so concurrent callers create at most one client. If the
        // constructor throws, sClient stays null and the next call retries, starting a new
        // HandlerThread.
        if (sClient == null) {
            HandlerThread safeThread = new HandlerThread("AMapLocationClient Thread");
            safeThread.setPriority(Thread.MAX_PRIORITY);
            // The thread must be started before getLooper, or no looper exists to hand to the
            // client.
            safeThread.start();
            try {
                sClient = new AMapLocationClient(safeThread.getLooper(), context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sClient;
    }

    /**
     * 获取请求类型（是获取区县行政编码还是详细地址，默认只获取经纬度）
     */
    private static int getRequestType(JSONObject params) {
        // getInteger returns null for a missing key, and unboxing then throws; that exception and
        // any conversion error both give 0.
        try {
            return params.getInteger("requestType");
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Common sink for both providers. A usable fix needs a non-null location, error code 0 and
     * non-zero coordinates. requestType levels add up: 1 or more adds region fields, 2 or more
     * adds street, and 3 or more runs a POI search whose callback sends the success.
     */
    private static void dealLocationData(AMapLocation location, final Context mContext, final JSONObject mParams, final WVCallBackContext context) {
        int requestType = getRequestType(mParams);
        final WVResult response = new WVResult();

        if (location != null && location.getErrorCode() == 0) {
            final double longitude = Double.valueOf(location.getLongitude());
            final double latitude = Double.valueOf(location.getLatitude());
            // Both coordinates within 0.000001 of zero count as no fix. Example: longitude
            // 0.0000005 with latitude 0 reports error 13.
            if (longitude > -0.000001 && longitude < 0.000001
                    && latitude > -0.000001 && latitude < 0.000001) {
                response.addData("errorMessage", "getLocation: longitude and latitude is zero.");
                response.addData("error", ERROR_CODE_LOCATION_ERROR);
                context.error(response);
            } else {
                response.addData("longitude", location.getLongitude());
                response.addData("latitude", location.getLatitude());
                // Accuracy is sent as a string, for example 25.0f becomes "25.0".
                response.addData("accuracy", Float.toString(location.getAccuracy()));
                // Marks the answer as a fresh fix, unlike the cached "homePOI" or "homeDeliver"
                // sources.
                response.addData("source", "syncLocation");
                if (requestType > 0) { // 获取行政区划编码
                    if (requestType >= 1) {
                        response.addData("country", location.getCountry());
                        response.addData("province", location.getProvince());
                        response.addData("city", location.getCity());
                        response.addData("district", location.getDistrict());
                        response.addData("districtAdcode", location.getAdCode());
                        response.addData("countryCode", location.getCountry());
                    }
                    // 获取详细地址
                    if (requestType >= 2) {
                        // Example: street "Main" with number "5" gives "{Main,5}".
                        response.addData("streetNumber", "{" + location.getStreet() + "," + location.getStreetNum() + "}");
                    }
                    // 获取poi信息
                    if (requestType >= 3) {
                        // 搜索实例
                        PoiSearch.Query query = new PoiSearch.Query("", "", location.getCityCode());
                        query.setPageSize(20);// 设置每页最多返回多少条poiItem
                        PoiSearch poiSearch = new PoiSearch(mContext, query);
                        // 设置搜索区域为以定位点为圆心，其周围10000米范围
                        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 10000));
                        poiSearch.setQuery(query);
                        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                                                             @Override
                                                             public void onPoiItemSearched(PoiItem arg0, int arg1) {

                                                             }

                                                             @Override
                                                             public void onPoiSearched(PoiResult arg0, int arg1) {
                                                                 // pois is added only when the result code is 1000
                                                                 // and a result exists; success is sent either way,
                                                                 // so a failed search still returns coordinates and
                                                                 // address fields.
                                                                 if (arg1 == 1000 && arg0 != null) {
                                                                     ArrayList<PoiItem> items = arg0.getPois();
                                                                     JSONArray array = new JSONArray();
                                                                     if (items != null && items.size() != 0) {
                                                                         for (PoiItem item : items) {
                                                                             JSONObject object = new JSONObject();
                                                                             // Each POI becomes a one-entry object keyed by its
                                                                             // title, with the snippet as value.
                                                                             object.put(item.getTitle(), item.getSnippet());
                                                                             array.add(object);
                                                                         }
                                                                     }
                                                                     response.addData("pois", array);
                                                                 }

                                                                 context.success(response);
                                                             }
                                                         }
                        );
                        poiSearch.searchPOIAsyn();
                    }
                }
                // For requestType 3 or more, success is left to the POI callback; this guard stops
                // success from being sent here as well.
                if (requestType < 3) {
                    context.success(response);
                }
            }
        } else {
            // Failure path: message and error 13 are set first, then the optional system fallback
            // may still answer.
            if (location == null) {
                response.addData("errorMessage", "location == null");
            } else {
                response.addData("errorMessage", "fail to location, errCode=[" + location.getErrorCode() + "]");
            }
            response.addData("error", ERROR_CODE_LOCATION_ERROR);
            // When enabled, a system fix turns the failure into a success; each system failure
            // adds its reason under systemLocation to the same error response.
            if (TROrangeController.enableUseSystemLocation()) {
                SystemLocationUtils.getSystemLocation(mContext, new SystemLocationUtils.SystemLocationListener() {
                    @Override
                    public void onLocation(Location location, boolean fromLastLocation) {
                        if (location == null) {
                            response.addData("systemLocation", "failed");
                            context.error(response);
                        } else {
                            // A new result is used so the earlier errorMessage and error keys are
                            // not sent with the success.
                            WVResult result = new WVResult();
                            result.addData("longitude", location.getLongitude());
                            result.addData("latitude", location.getLatitude());
                            result.addData("systemLocation", "ok");
                            result.addData("systemLocationProvider", location.getProvider());
                            result.addData("fromLastLocation", fromLastLocation);
                            result.addData("accuracy", Float.toString(location.getAccuracy()));
                            context.success(result);
                        }
                    }

                    @Override
                    public void onFailedCauseOfPermission() {
                        // Overwrites error 13 with 11, because the fallback failed on permission.
                        response.addData("msg", "没有定位权限");
                        response.addData("error", ERROR_CODE_PERMISSION_NOT_ALLOWED);
                        response.addData("systemLocation", "permission check failed");
                        context.error(response);
                    }

                    @Override
                    public void onFailedCauseOfLocationSwitchDisable() {
                        response.addData("systemLocation", "user disable location switch in system settings");
                        context.error(response);
                    }

                    @Override
                    public void onError(String err) {
                        response.addData("systemLocation", err);
                        context.error(response);
                    }
                });
            } else {
                context.error(response);
            }

        }

    }

    /**
     * Writes defaults into the caller's params object: cacheTimeout 30, timeout 10, requestType 0.
     * Later getRequestType calls then read 0 instead of hitting a missing key.
     */
    private static AMapLocationClientOption getOption(JSONObject mParams) {
        if (!mParams.containsKey("cacheTimeout")) {
            mParams.put("cacheTimeout", 30);
        }
        if (!mParams.containsKey("timeout")) {
            mParams.put("timeout", 10);
        }
        if (!mParams.containsKey("requestType")) {
            mParams.put("requestType", 0);
        }
        int cacheTimeout = mParams.getInteger("cacheTimeout");
        int timeout = mParams.getInteger("timeout");
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Any positive cacheTimeout only turns the cache on; its value is not passed on. Catching
        // NoSuchMethodError lets the option build continue if the loaded SDK lacks the method.
        if (cacheTimeout > 0) {
            try {
                option.setLocationCacheEnable(true);
            } catch (NoSuchMethodError error) {

            }
        }
        // The timeout is floored at 10000. Example: the default 10 becomes 10000, while 15000 is
        // kept.
        if (timeout < 10000) {
            timeout = 10000;
        }

        try {
            option.setHttpTimeOut(timeout);
        } catch (NoSuchMethodError error) {

        }
        // A single high-accuracy fix, not GPS-first, with address data needed for requestType 1
        // and above.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(false);
        option.setNeedAddress(true);// 设置是否返回地址信息
        option.setOnceLocation(true);// 设置是否只定位一次

        // A static setter, so HTTPS applies to every AMap client in the process, not just this
        // option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        return option;
    }
}
