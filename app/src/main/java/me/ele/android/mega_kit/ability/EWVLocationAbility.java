/*
 * Answers location requests from a web-view ability layer, either from the saved home address in
 * AddressService or from a live fix. getFullLocation uses the saved address when a city id exists
 * and no refresh is forced. Otherwise it runs a permission task and then getCurrentLocation, which
 * picks LocatorFacade or a shared AMapLocationClient. Both feed dealLocationData, which validates
 * the fix, adds address and POI detail on request, and falls back to the system location.
 * getGPSLocation checks a business permission, reuses the static lastResult while
 * matchLocationData accepts its age, and otherwise starts a LocatorFacade request that
 * dealGPSLocationData validates and caches.
 */
package me.ele.android.mega_kit.ability;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.HandlerThread;
import android.os.Process;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.alibaba.ability.InterfaceInjection;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.inject.PermissionCheckResult;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.ralrolia.android.econfig.EConfig;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;

import me.ele.android.abilityidl.ability.AbsEWVLocationAbility;
import me.ele.android.abilityidl.ability.EWVLocationGPSLocationParams;
import me.ele.android.abilityidl.ability.EWVLocationGetFullLocationFailedResult;
import me.ele.android.abilityidl.ability.EWVLocationGetFullLocationParam;
import me.ele.android.abilityidl.ability.EWVLocationGetFullLocationResult;
import me.ele.android.abilityidl.ability.EWVLocationGetGPSLocationFailedResult;
import me.ele.android.abilityidl.ability.EWVLocationGetGPSLocationResult;
import me.ele.android.abilityidl.ability.EWVLocationGetSyncLocationResult;
import me.ele.android.abilityidl.ability.IEWVLocationGetFullLocationEvents;
import me.ele.android.abilityidl.ability.IEWVLocationGetLocationEvents;
import me.ele.android.mega_kit.ability.inject.ELMLoggingImpl;
import me.ele.android.mega_kit.ability.utils.LocationUtils;
import me.ele.base.BaseApplication;
import me.ele.base.utils.ReflectHelper;
import me.ele.location.ELMLocation;
import me.ele.location.ELMLocationError;
import me.ele.location.LocatorFacade;
import me.ele.location.request.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.location.api.Refresher;
import me.ele.location.cache.LocationConfig2;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.address2.AddressInfo;
import me.ele.service.address2.Poi2;
import me.ele.service.booking.model.DeliverAddress;

import org.json.JSONException;
import org.json.JSONObject;

import p.r.o.x.y.PrivacyLocation;

public class EWVLocationAbility extends AbsEWVLocationAbility {

    /**
     * Hook read at the top of each method; when AndroidInstantRuntime reports support for a
     * method's key, that method's work is handed to this object instead of running the body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "EWVLocationAbility";
    /**
     * Context of the latest getFullLocation or getGPSLocation call. It is overwritten on every
     * call and read by the permission callbacks when they fire.
     */
    private Context mContext;
    /**
     * Refresher returned by the most recent LocatorFacade.getLocation call. Each new request
     * overwrites it, and the callbacks' stop() methods call refresh() on it and then clear it.
     */
    private static Refresher locateStopper;
    /**
     * Last GPS fix that passed dealGPSLocationData; getGPSLocation hands it back while
     * matchLocationData judges it fresh enough. Being static, it is shared by all instances and
     * lives until a newer valid fix replaces it.
     */
    static AMapLocation lastResult;
    /**
     * Single AMap client, built lazily by getAMAPClient under its lock; it stays null if the
     * constructor throws.
     */
    private static AMapLocationClient sClient;

    /**
     * @param iAbilityContext 能力调用上下文
     * @param param           能力入参
     * @param callback        能力执行回调
     */
    @Override
    public void getFullLocation(@NonNull IAbilityContext iAbilityContext, @NonNull EWVLocationGetFullLocationParam param, @NonNull IEWVLocationGetFullLocationEvents callback) {
        // Every method here opens with this guard: when AndroidInstantRuntime reports support for
        // the key, the arguments go to ipc$dispatch and the body below is skipped.
        final IpChange ipChange = EWVLocationAbility.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72651")) {
            ipChange.ipc$dispatch("72651", new Object[]{this, iAbilityContext, param, callback});
            return;
        }
        // A forceLocation of 0 allows the saved-address answer; any other value always goes to a
        // live fix after the permission flow.
        int forceLocation = param.forceLocation;
        mContext = iAbilityContext.getEnv().getContext() != null ? iAbilityContext.getEnv().getContext() : null;
        final AddressService addressService = BaseApplication.getInstance(AddressService.class);
        // Saved-address path, taken only when AddressService exists and has a non-empty city id.
        // It answers synchronously on the calling thread, with no permission check and no location
        // hardware involved.
        if (addressService != null && !TextUtils.isEmpty(addressService.getCityId()) && forceLocation == 0) {
            try {
                EWVLocationGetFullLocationResult res = new EWVLocationGetFullLocationResult();
                JSONObject jsonObject = getLocationInfoV2Sync();
                // isNull is true both for absent keys and for JSON null, so each field below is
                // copied only when getLocationInfoV2Sync wrote it; all other fields keep the
                // result's defaults.
                if (!jsonObject.isNull("accuracy")) {
                    res.accuracy = jsonObject.getString("accuracy");
                }
                if (!jsonObject.isNull("addressType")) {
                    res.addressType = jsonObject.getInt("addressType");
                }
                if (!jsonObject.isNull("addressId")) {
                    res.addressId = jsonObject.getInt("addressId");
                }
                if (!jsonObject.isNull("city")) {
                    res.city = jsonObject.getString("city");
                }
                if (!jsonObject.isNull("displayName")) {
                    res.displayName = jsonObject.getString("displayName");
                }
                if (!jsonObject.isNull("cityAdcode")) {
                    res.cityAdcode = jsonObject.getString("cityAdcode");
                }
                if (!jsonObject.isNull("cityId")) {
                    res.cityId = jsonObject.getString("cityId");
                }
                if (!jsonObject.isNull("country")) {
                    res.country = jsonObject.getString("country");
                }
                if (!jsonObject.isNull("countryCode")) {
                    res.countryCode = jsonObject.getString("countryCode");
                }
                if (!jsonObject.isNull("district")) {
                    res.district = jsonObject.getString("district");
                }
                if (!jsonObject.isNull("districtAdcode")) {
                    res.districtAdcode = jsonObject.getString("districtAdcode");
                }
                if (!jsonObject.isNull("eucAddressId")) {
                    res.eucAddressId = jsonObject.getInt("eucAddressId");
                }
                if (!jsonObject.isNull("geohash")) {
                    res.geohash = jsonObject.getString("geohash");
                }
                if (!jsonObject.isNull("horizontalAccuracy")) {
                    res.horizontalAccuracy = jsonObject.getString("horizontalAccuracy");
                }
                if (!jsonObject.isNull("horizontalAccuracy")) {
                    res.horizontalAccuracy = jsonObject.getString("horizontalAccuracy");
                }
                if (!jsonObject.isNull("kbCityAdcode")) {
                    res.kbCityAdcode = jsonObject.getString("kbCityAdcode");
                }
                if (!jsonObject.isNull("kbDistrictAdcode")) {
                    res.kbDistrictAdcode = jsonObject.getString("kbDistrictAdcode");
                }
                if (!jsonObject.isNull("latitude")) {
                    res.latitude = jsonObject.getDouble("latitude");
                }
                if (!jsonObject.isNull("longitude")) {
                    res.longitude = jsonObject.getDouble("longitude");
                }
                if (!jsonObject.isNull("locationName")) {
                    res.locationName = jsonObject.getString("locationName");
                }
                if (!jsonObject.isNull("pois")) {
                    // The POI array is passed on as its JSON text, not as structured data.
                    res.pois = jsonObject.getJSONArray("pois").toString();
                }
                if (!jsonObject.isNull("province")) {
                    res.province = jsonObject.getString("province");
                }
                if (!jsonObject.isNull("source")) {
                    res.source = jsonObject.getString("source");
                }
                if (!jsonObject.isNull("streetNumber")) {
                    res.streetNumber = jsonObject.getString("streetNumber");
                }
                if (!jsonObject.isNull("uicAddressId")) {
                    res.uicAddressId = jsonObject.getInt("uicAddressId");
                }

                callback.onSuccess(res);
            } catch (JSONException e) {
                ELMLoggingImpl.getInstance().tLogE(TAG, "getLocationInfoV2Sync", e.toString());
            }
        } else {
            // Coarse and fine location are asked for together; the early check below fails if
            // either one is not granted.
            final String[] permission = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };

            // When the remote flag dropLocationPermissionAutoRequest is "true" and a permission is
            // missing, the call fails at once with permission_not_allowed instead of prompting.
            // Any other value, including the "false" default, lets PermissionProposer ask the
            // user.
            if (TextUtils.equals(EConfig.instance().getConfig("eleme_mega_android",
                    "dropLocationPermissionAutoRequest", "false"), "true")
                    && (ActivityCompat.checkSelfPermission(mContext, permission[0]) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, permission[1]) != PackageManager.PERMISSION_GRANTED)) {
                EWVLocationGetFullLocationFailedResult failedResults = new EWVLocationGetFullLocationFailedResult();
                failedResults.msg = "没有定位权限";
                failedResults.error = "permission_not_allowed";
                callback.onFailure(failedResults);
                return;
            }

            // getCurrentLocation runs only after the grant. The lambda reads mContext when it
            // fires, so it uses whatever context the field holds at that moment.
            PermissionProposer.buildPermissionTask(mContext, permission)
                    .setTaskOnPermissionGranted(() -> {
                        final IpChange ipChange2 = EWVLocationAbility.$ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "72743")) {
                            ipChange2.ipc$dispatch("72743", new Object[]{this, param, callback});
                            return;
                        }
                        getCurrentLocation(param, callback, mContext);
                    })
                    .setTaskOnPermissionDenied(() -> {
                        final IpChange ipChange2 = EWVLocationAbility.$ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "72765")) {
                            ipChange2.ipc$dispatch("72765", new Object[]{callback});
                            return;
                        }
                        // Denial reports the same msg and error as the config-driven early
                        // failure, so callers cannot tell the two cases apart.
                        EWVLocationGetFullLocationFailedResult failedResults = new EWVLocationGetFullLocationFailedResult();
                        failedResults.msg = "没有定位权限";
                        failedResults.error = "permission_not_allowed";
                        callback.onFailure(failedResults);
                    })
                    .execute();
        }
    }

    /**
     * @param iAbilityContext 能力调用上下文
     * @return 能力执行结果
     */
    @Override
    @NonNull
    public Result<EWVLocationGetSyncLocationResult, ErrorResult> getSyncLocation(@NonNull IAbilityContext iAbilityContext) {
        final IpChange ipChange = EWVLocationAbility.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72735")) {
            return (Result) ipChange.ipc$dispatch("72735", new Object[]{this, iAbilityContext});
        }
        // Reads the saved address from AddressService with no live location at all; returns null
        // when the service is missing or its city id is empty.
        final AddressService addressService = BaseApplication.getInstance(AddressService.class);
        if (addressService != null && !TextUtils.isEmpty(addressService.getCityId())) {
            EWVLocationGetSyncLocationResult res = new EWVLocationGetSyncLocationResult();
            res.geohash = addressService.getCityId();
            res.address = addressService.getCityCode();
            res.cityId = addressService.getAreaName();
            // getLatLng feeds lat/lng and getLatLngLegacy feeds locLat/locLng, index 0 being
            // latitude and index 1 longitude, each turned into text by String.valueOf, e.g. 31.23
            // becomes "31.23".
            res.lat = String.valueOf(addressService.getLatLng()[0]);
            res.lng = String.valueOf(addressService.getLatLng()[1]);
            res.locLat = String.valueOf(addressService.getLatLngLegacy()[0]);
            res.locLng = String.valueOf(addressService.getLatLngLegacy()[1]);
            return new Result<EWVLocationGetSyncLocationResult, ErrorResult>(res, null);
        }
        return null;
    }

    /*
     * 同步读取AddressService的位置信息。
     */
    public JSONObject getLocationInfoV2Sync() throws JSONException {
        final IpChange ipChange = EWVLocationAbility.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72704")) {
            return (JSONObject) ipChange.ipc$dispatch("72704", new Object[]{this});
        }
        // Starts empty and is returned empty when AddressService is missing or has no city id, so
        // a caller must tolerate any key being absent.
        JSONObject jsonObject = new JSONObject();
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        if (addressService != null && !TextUtils.isEmpty(addressService.getCityId())) {
            double[] coordinate = addressService.getLatLng();
            // Each value is copied straight from the AddressService getter named on the same line;
            // latitude and longitude come from index 0 and 1 of getLatLng.
            jsonObject.put("geohash", addressService.getCityId());
            jsonObject.put("kbDistrictAdcode", addressService.getSource());
            jsonObject.put("kbCityAdcode", addressService.getTag());
            jsonObject.put("city", addressService.getContactName());
            jsonObject.put("cityAdcode", addressService.getStreetName());
            jsonObject.put("districtAdcode", addressService.getPhone());
            jsonObject.put("latitude", coordinate[0]);
            jsonObject.put("longitude", coordinate[1]);
            jsonObject.put("cityId", addressService.getAreaName());
            jsonObject.put("prefectureId", addressService.getDetailAddress());
            // Default source; it is replaced by "homeDeliver" below when a cached delivery address
            // is found.
            jsonObject.put("source", "homePOI");

            // addressType is written only when non-null, so the key can be missing.
            AddressType addressType = addressService.getAddressType();
            if (addressType != null) {
                jsonObject.put("addressType", addressType.value);
            }
            AddressInfo addressInfo = addressService.getBusinessInfo();

            jsonObject.put("locationName", addressInfo.getAddressName());
            // displayName prefers the POI's display name when it is non-empty; otherwise it falls
            // back to the address name also stored as locationName.
            String displayName = addressInfo.getAddressName();
            Poi2 poi2 = addressInfo.getPoi();
            if (poi2 != null && !TextUtils.isEmpty(poi2.getDisplayName())) {
                displayName = poi2.getDisplayName();
            }
            jsonObject.put("displayName", displayName);
            // aoiIds is written only when the district name is non-empty.
            String aoiIds = addressService.getDistrictName();
            if (!TextUtils.isEmpty(aoiIds)) {
                jsonObject.put("aoiIds", aoiIds);
            }
            try {
                // Calls getCachedAddress by reflection on the named class with addressInfo as the
                // target. Any exception is logged and the keys already written stay in the object.
                Object uicAddress = ReflectHelper.invokeMethod("me.ele.address.address.HomeAddress", addressInfo, "getCachedAddress", new Object[0]);
                if (uicAddress != null && uicAddress instanceof DeliverAddress) {
                    // addressId and uicAddressId both take getAddressId, while eucAddressId takes
                    // getId. The source then becomes homeDeliver, so callers can tell a delivery
                    // address from the plain home POI.
                    jsonObject.put("addressId", ((DeliverAddress) uicAddress).getAddressId());
                    jsonObject.put("uicAddressId", ((DeliverAddress) uicAddress).getAddressId());
                    jsonObject.put("eucAddressId", ((DeliverAddress) uicAddress).getId());
                    jsonObject.put("source", "homeDeliver");
                }
            } catch (Exception e) {
                ELMLoggingImpl.getInstance().tLogE(TAG, "getLocationInfoV2Sync", e.toString());
            }
        }
        return jsonObject;
    }

    /**
     * Chooses which locator serves a live full-location request. Any exception thrown while
     * starting either locator is caught here and reported as location_error, with the exception
     * text appended to the msg.
     */
    public static void getCurrentLocation(final EWVLocationGetFullLocationParam params, final IEWVLocationGetFullLocationEvents callback, Context context) {
        final IpChange ipChange = EWVLocationAbility.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72633")) {
            ipChange.ipc$dispatch("72633", new Object[]{params, callback, context});
            return;
        }
        try {
            // Example: with the other-scene strategy on, requestType 0 goes to LocatorFacade and
            // requestType 1 to the AMap client; with the strategy off, every requestType goes to
            // the AMap client.
            final int requestType = params.requestType;
            // requestType > 0 时需要高德返回的地址/POI信息
            if (LocationConfig2.getInstance().isOtherSceneStrategyEnabled() && requestType <= 0) {
                startCWiFiLocate(params, callback, context);
            } else {
                startAMapLocate(params, callback, context);
            }
        } catch (Exception e) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "getCurrentLocation", e.toString());

            EWVLocationGetFullLocationFailedResult failedResults = new EWVLocationGetFullLocationFailedResult();
            failedResults.msg = "定位失败: " + e.toString();
            failedResults.error = "location_error";
            callback.onFailure(failedResults);
        }
    }

    /**
     * Starts one high-accuracy LocatorFacade request for getGPSLocation, tagged scene_code "9" and
     * x-thread "child". Both results and errors are turned into an AMapLocation so
     * dealGPSLocationData handles them the same way.
     */
    private static void startSingleAMapLocate(final EWVLocationGPSLocationParams params, final IEWVLocationGetLocationEvents callback) {
        final IpChange ipChange = EWVLocationAbility.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72872")) {
            ipChange.ipc$dispatch("72872", new Object[]{params, callback});
            return;
        }
        HashMap<String, String> extra = new HashMap<>();
        extra.put("x-thread", "child");
        extra.put("scene_code", "9");
        // The returned Refresher is kept in the static locateStopper, replacing any earlier one.
        locateStopper = LocatorFacade.getLocation(new LocationCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(ELMLocation location) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "72981")) {
                    ipChange.ipc$dispatch("72981", new Object[]{this, location});
                    return;
                }
                if (location != null) {
                    // The locator name becomes the AMapLocation provider, and error code 0 marks
                    // success for dealGPSLocationData. The time is copied because
                    // dealGPSLocationData reports it as timeStamp and matchLocationData later
                    // compares it with the clock.
                    AMapLocation amaplocation = new AMapLocation(location.getLocatorName());
                    amaplocation.setLatitude(location.getLatitude());
                    amaplocation.setLongitude(location.getLongitude());
                    amaplocation.setAccuracy((float) location.getAccuracy());
                    amaplocation.setTime(location.getTime());
                    amaplocation.setErrorCode(0);
                    dealGPSLocationData(amaplocation, callback);
                } else {
                    // location为空处理结果
                    dealGPSLocationData(null, callback);
                }
            }

            @Override
            public void onFailure(ELMLocationError error) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "72974")) {
                    ipChange.ipc$dispatch("72974", new Object[]{this, error});
                    return;
                }
                if (error != null) {
                    // Provider, code and message are copied so dealGPSLocationData can put the
                    // code into msg and the message into error.
                    AMapLocation amaplocation = new AMapLocation(error.getProvider());
                    amaplocation.setErrorCode(error.getErrorCode());
                    amaplocation.setErrorInfo(error.getErrorMessage());
                    dealGPSLocationData(amaplocation, callback);
                } else {
                    // error为空处理结果
                    dealGPSLocationData(null, callback);
                }
            }

            // Stops the pending request through the shared Refresher and clears the field, so a
            // second call does nothing.
            private void stop() {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "72994")) {
                    ipChange.ipc$dispatch("72994", new Object[]{this});
                    return;
                }
                if (locateStopper != null) {
                    locateStopper.refresh();
                    locateStopper = null;
                }
            }
        }, LocationMode.Hight_Accuracy, false, extra);
    }

    /**
     * Same LocatorFacade flow as startSingleAMapLocate, but tagged scene_code "7" and routed to
     * dealLocationData. It is reached only for requestType 0 or below, so no address data is
     * needed.
     */
    private static void startCWiFiLocate(final EWVLocationGetFullLocationParam params, final IEWVLocationGetFullLocationEvents callback, final Context context) {
        final IpChange ipChange = EWVLocationAbility.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72854")) {
            ipChange.ipc$dispatch("72854", new Object[]{params, callback, context});
            return;
        }
        HashMap<String, String> extra = new HashMap<>();
        extra.put("x-thread", "child");
        extra.put("scene_code", "7");
        locateStopper = LocatorFacade.getLocation(new LocationCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(ELMLocation location) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "72938")) {
                    ipChange.ipc$dispatch("72938", new Object[]{this, location});
                    return;
                }
                if (location != null) {
                    // No time is copied here; dealLocationData reads only the coordinates, the
                    // accuracy and the address fields.
                    AMapLocation amaplocation = new AMapLocation(location.getLocatorName());
                    amaplocation.setLatitude(location.getLatitude());
                    amaplocation.setLongitude(location.getLongitude());
                    amaplocation.setAccuracy((float) location.getAccuracy());
                    amaplocation.setErrorCode(0);
                    dealLocationData(amaplocation, context, params, callback);
                } else {
                    // location为空处理结果
                    dealLocationData(null, context, params, callback);
                }
            }

            @Override
            public void onFailure(ELMLocationError error) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "72922")) {
                    ipChange.ipc$dispatch("72922", new Object[]{this, error});
                    return;
                }
                if (error != null) {
                    // Only the error code is copied; dealLocationData puts it into msg and then
                    // tries the system location.
                    AMapLocation aMapLocation = new AMapLocation(error.getProvider());
                    aMapLocation.setErrorCode(error.getErrorCode());
                    dealLocationData(aMapLocation, context, params, callback);
                } else {
                    // error为空处理结果
                    dealLocationData(null, context, params, callback);
                }
            }

            private void stop() {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "72958")) {
                    ipChange.ipc$dispatch("72958", new Object[]{this});
                    return;
                }
                if (locateStopper != null) {
                    locateStopper.refresh();
                    locateStopper = null;
                }
            }
        }, LocationMode.Hight_Accuracy, false, extra);
    }

    /**
     * Sets a fresh one-shot option on the shared client, installs a listener for this request and
     * starts it through PrivacyLocation.startLocation.
     */
    private static void startAMapLocate(final EWVLocationGetFullLocationParam params, final IEWVLocationGetFullLocationEvents callback, final Context context) {
        final IpChange ipChange = EWVLocationAbility.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72847")) {
            ipChange.ipc$dispatch("72847", new Object[]{params, callback, context});
            return;
        }
        // The client is shared, so the option set on the next line replaces the option of any
        // earlier request.
        AMapLocationClient client = getAMAPClient(context);
        client.setLocationOption(getOption());
        client.setLocationListener(location -> {
            final IpChange ipChange2 = EWVLocationAbility.$ipChange;
            if (AndroidInstantRuntime.support(ipChange2, "72770")) {
                ipChange2.ipc$dispatch("72770", new Object[]{context, params, callback, client, location});
                return;
            }
            try {
                // stopLocation runs in finally so the client is stopped even when dealLocationData
                // throws.
                dealLocationData(location, context, params, callback);
            } finally {
                client.stopLocation();
            }
        });
        PrivacyLocation.startLocation(client);
    }

    /**
     * synchronized so concurrent callers cannot create two clients or two threads. The client runs
     * on its own HandlerThread looper at background priority. If the constructor throws, the error
     * is logged and null is returned, which makes startAMapLocate throw and getCurrentLocation
     * report location_error; the next call tries again with a new thread.
     */
    private static synchronized AMapLocationClient getAMAPClient(Context context) {
        final IpChange ipChange = EWVLocationAbility.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72620")) {
            return (AMapLocationClient) ipChange.ipc$dispatch("72620", new Object[]{context});
        }
        if (sClient == null) {
            HandlerThread handlerThread = new HandlerThread("AMapLocationClient Thread");
            handlerThread.setPriority(Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();
            try {
                sClient = new AMapLocationClient(handlerThread.getLooper(), context);
            } catch (Exception e) {
                ELMLoggingImpl.getInstance().tLogE(TAG, "getAMAPClient", e.toString());
            }
        }
        return sClient;
    }

    /**
     * Turns a fix into the full-location result. A null fix or a non-zero error code triggers the
     * system-location fallback, and coordinates near zero fail. Otherwise requestType decides how
     * much detail is added and whether the callback fires at once or after an async POI search.
     */
    private static void dealLocationData(@Nullable AMapLocation location, final Context context, EWVLocationGetFullLocationParam params, final IEWVLocationGetFullLocationEvents callback) {
        final IpChange ipChange = EWVLocationAbility.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72603")) {
            ipChange.ipc$dispatch("72603", new Object[]{location, context, params, callback});
            return;
        }
        final int requestType = params.requestType;
        // failedResults is shared by all the fallback listener methods. Each one sets its own msg
        // before reporting, while error stays location_error.
        if (location == null || location.getErrorCode() != 0) {
            final EWVLocationGetFullLocationFailedResult failedResults = new EWVLocationGetFullLocationFailedResult();
            if (location == null) {
                failedResults.msg = "location == null";
            } else {
                failedResults.msg = "fail to location, errCode=[" + location.getErrorCode() + "]";
            }
            failedResults.error = "location_error";
            // Fallback through LocationUtils. On success the result carries only latitude,
            // longitude, accuracy and source "systemLocation", whatever requestType asked for.
            LocationUtils.getSystemLocation(context, new LocationUtils.SystemLocationListener() {
                private static transient IpChange $ipChange;

                @Override // me.ele.android.mega_kit.ability.utils.LocationUtils.SystemLocationListener
                public void onLocation(Location location, boolean cacheLoc) {
                    final IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "73129")) {
                        ipChange.ipc$dispatch("73129", new Object[]{this, location, Boolean.valueOf(cacheLoc)});
                        return;
                    }
                    // A null Location from the system counts as failure, with msg "systemLocation
                    // failed".
                    if (location == null) {
                        ELMLoggingImpl.getInstance().tLogE(TAG, "onLocation", "systemLocation failed");
                        failedResults.msg = "systemLocation failed";
                        callback.onFailure(failedResults);
                        return;
                    }

                    final EWVLocationGetFullLocationResult fallbackRes = new EWVLocationGetFullLocationResult();
                    fallbackRes.latitude = location.getLatitude();
                    fallbackRes.longitude = location.getLongitude();
                    fallbackRes.accuracy = Float.toString(location.getAccuracy());
                    fallbackRes.source = "systemLocation";
                    callback.onSuccess(fallbackRes);
                }

                @Override // me.ele.android.mega_kit.ability.utils.LocationUtils.SystemLocationListener
                public void onFailedCauseOfPermission() {
                    final IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "73123")) {
                        ipChange.ipc$dispatch("73123", new Object[]{this});
                        return;
                    }
                    ELMLoggingImpl.getInstance().tLogE(TAG, "onLocation", "systemLocation permission check failed");
                    failedResults.msg = "systemLocation permission check failed";
                    callback.onFailure(failedResults);
                }

                @Override // me.ele.android.mega_kit.ability.utils.LocationUtils.SystemLocationListener
                public void onFailedCauseOfLocationSwitchDisable() {
                    final IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "73115")) {
                        ipChange.ipc$dispatch("73115", new Object[]{this});
                        return;
                    }
                    ELMLoggingImpl.getInstance().tLogE(TAG, "onLocation", "user disable location switch in system settings");
                    failedResults.msg = "user disable location switch in system settings";
                    callback.onFailure(failedResults);
                }

                @Override // me.ele.android.mega_kit.ability.utils.LocationUtils.SystemLocationListener
                public void onError(String msg) {
                    final IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "73108")) {
                        ipChange.ipc$dispatch("73108", new Object[]{this, msg});
                        return;
                    }
                    // The message from LocationUtils is logged and passed on unchanged as msg.
                    ELMLoggingImpl.getInstance().tLogE(TAG, "onLocation", msg);
                    failedResults.msg = msg;
                    callback.onFailure(failedResults);
                }
            });
            return;
        }
        // Double.valueOf boxes the value and it is unboxed again, so these hold the same numbers
        // as the plain getters.
        final double longitude = Double.valueOf(location.getLongitude());
        final double latitude = Double.valueOf(location.getLatitude());
        // A fix fails only when both coordinates lie within 1e-6 of zero: lat 0.0000005 with lng
        // -0.0000003 fails, while lat 0.00001 with lng 0 passes because the latitude is outside
        // the band.
        if (longitude > -1.0E-6d && longitude < 1.0E-6d && latitude > -1.0E-6d && latitude < 1.0E-6d) {
            EWVLocationGetFullLocationFailedResult failedResults = new EWVLocationGetFullLocationFailedResult();
            failedResults.msg = "getLocation: longitude and latitude is zero.";
            failedResults.error = "location_error";
            callback.onFailure(failedResults);
        } else {
            final EWVLocationGetFullLocationResult res = new EWVLocationGetFullLocationResult();
            res.latitude = location.getLatitude();
            res.longitude = location.getLongitude();
            res.accuracy = Float.toString(location.getAccuracy());
            // source "syncLocation" marks a live fix, unlike the homePOI and homeDeliver values
            // from getLocationInfoV2Sync.
            res.source = "syncLocation";

            // requestType levels add up: 1 adds country, province, city, district and adcodes, 2
            // also adds streetNumber, and 3 or more also runs a POI search. For example,
            // requestType 2 fills both groups and then reaches the immediate onSuccess below.
            if (requestType > 0) {
                if (requestType >= 1) {
                    res.country = location.getCountry();
                    res.province = location.getProvince();
                    res.city = location.getCity();
                    res.district = location.getDistrict();
                    res.districtAdcode = location.getAdCode();
                    res.countryCode = location.getCountry();
                }

                if (requestType >= 2) {
                    // Street and number are joined inside braces, e.g. street "Main Rd" and number
                    // "12" give "{Main Rd,12}"; a null part prints as "null".
                    res.streetNumber = "{" + location.getStreet() + "," + location.getStreetNum() + "}";
                }

                if (requestType >= 3) {
                    try {
                        // The query has an empty keyword and type and is limited to the fix's city
                        // code, with 20 results per page, inside a circle of radius 10000 around
                        // the fix.
                        final PoiSearch.Query query = new PoiSearch.Query("", "", location.getCityCode());
                        query.setPageSize(20);
                        PoiSearch poiSearch = new PoiSearch(context, query);
                        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 10000));
                        poiSearch.setQuery(query);
                        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                            private static transient IpChange $ipChange;

                            @Override // com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener
                            public void onPoiSearched(PoiResult poiResult, int rCode) {
                                final IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "73078")) {
                                    ipChange.ipc$dispatch("73078", new Object[]{this, poiResult, Integer.valueOf(rCode)});
                                    return;
                                }
                                // Only rCode 1000 with a non-null result fills pois. onSuccess
                                // follows in every case, so a failed search still returns the
                                // result, only without pois.
                                if (rCode == 1000 && poiResult != null) {
                                    ArrayList<PoiItem> alPoiItem = poiResult.getPois();
                                    // The fastjson array serialises to JSON text, so a null or
                                    // empty POI list gives "[]".
                                    com.alibaba.fastjson.JSONArray poisJsonArray = new com.alibaba.fastjson.JSONArray();
                                    if (alPoiItem != null && alPoiItem.size() != 0) {
                                        for (PoiItem poi : alPoiItem) {
                                            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                                            jsonObject.put(poi.getTitle(), poi.getSnippet());
                                            poisJsonArray.add(jsonObject);
                                        }
                                    }
                                    res.pois = poisJsonArray.toString();
                                }
                                callback.onSuccess(res);
                            }

                            @Override // com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener
                            public void onPoiItemSearched(PoiItem poiItem, int rCode) {
                                final IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "73071")) {
                                    ipChange.ipc$dispatch("73071", new Object[]{this, poiItem, Integer.valueOf(rCode)});
                                }
                            }
                        });
                        // The search is async, so for requestType 3 or more the callback comes
                        // from onPoiSearched rather than from this method.
                        poiSearch.searchPOIAsyn();
                    } catch (Exception e) {
                        ELMLoggingImpl.getInstance().tLogE(TAG, "dealLocationData", e.toString());
                    }
                }
            }

            // Lower requestTypes answer at once; higher ones wait for the POI listener.
            if (requestType < 3) {
                callback.onSuccess(res);
            }
        }
    }


    /**
     * Builds a one-shot, high-accuracy option that asks for address data, which dealLocationData
     * reads for requestType 1 and above.
     */
    private static AMapLocationClientOption getOption() {
        final IpChange ipChange = EWVLocationAbility.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72722")) {
            return (AMapLocationClientOption) ipChange.ipc$dispatch("72722", new Object[0]);
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        // NoSuchMethodError is swallowed so an AMap build without these setters still yields a
        // usable option. The HTTP timeout is 10000 milliseconds.
        try {
            option.setLocationCacheEnable(true);
        } catch (NoSuchMethodError no) {
        }
        try {
            option.setHttpTimeOut(10000L);
        } catch (NoSuchMethodError no) {
        }
        // GPS is not preferred, and the once-location setting gives a single answer, after which
        // the listener in startAMapLocate also calls stopLocation.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(false);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        // setLocationProtocol is static, so it sets the protocol for every AMap client in the
        // process, not only for this option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        return option;
    }

    @Override
    public void getGPSLocation(@NonNull IAbilityContext iAbilityContext, @NonNull EWVLocationGPSLocationParams param, @NonNull IEWVLocationGetLocationEvents callback) {
        final IpChange ipChange = EWVLocationAbility.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72686")) {
            ipChange.ipc$dispatch("72686", new Object[]{this, iAbilityContext, param, callback});
            return;
        }
        mContext = iAbilityContext.getEnv().getContext() != null ? iAbilityContext.getEnv().getContext() : null;
        final String[] permission = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        // 校验ACCESS_FINE_LOCATION权限
        if (InterfaceInjection.INSTANCE.getPermission() != null) {
            // The check runs per business name. Only an explicit FALSE for ACCESS_FINE_LOCATION
            // blocks the request; TRUE, a missing entry or a denied coarse permission let it
            // continue.
            PermissionCheckResult result = InterfaceInjection.INSTANCE.getPermission().checkBizPermissions(param.bizName, permission);
            if (Boolean.FALSE.equals(result.getGrantResults().get(Manifest.permission.ACCESS_FINE_LOCATION))) {
                EWVLocationGetGPSLocationFailedResult failedResults = new EWVLocationGetGPSLocationFailedResult();
                failedResults.msg = "permission ACCESS_FINE_LOCATION required";
                failedResults.error = "NO_PERMISSION";
                callback.onFailure(failedResults);
                ELMLoggingImpl.getInstance().tLogE(TAG, "onLocation", "getGPSLocation no ACCESS_FINE_LOCATION");
                return;
            }
        } else {
            // Without the injected permission checker, the request is only logged and goes on to
            // the cache check and the locator.
            ELMLoggingImpl.getInstance().tLogE(TAG, "onLocation", "getGPSLocation InterfaceInjection null");
        }
        // 检查是否GPS最新数据满足约束
        if (matchLocationData(lastResult, param)) {
            // 满足约束返回缓存数据
            EWVLocationGetGPSLocationResult res = new EWVLocationGetGPSLocationResult();
            // The cached fix is returned in the same shape as a fresh one, with its original time
            // as timeStamp, so the caller can judge its age.
            res.latitude = Double.toString(lastResult.getLatitude());
            res.longitude = Double.toString(lastResult.getLongitude());
            res.accuracy = Float.toString(lastResult.getAccuracy());
            res.timeStamp = Long.toString(lastResult.getTime());
            res.crs = "GCJ02";
            callback.onSuccess(res);
            ELMLoggingImpl.getInstance().tLogE(TAG, "onLocation", "getGPSLocation return cache");
            return;
        }

        // 启动定位
        startSingleAMapLocate(param, callback);
    }

    /**
     * 检查获取的定位数据是否满足约束
     */
    public static boolean matchLocationData(AMapLocation data, EWVLocationGPSLocationParams expires) {
        final IpChange ipChange = EWVLocationAbility.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72810")) {
            return (boolean) ipChange.ipc$dispatch("72810", new Object[]{data, expires});
        }
        // A null fix, e.g. before any GPS request has succeeded, or null params never match.
        if (data == null || expires == null) {
            return false;
        }
        // 判断是否满足条件
        LocationAbility.TimeLimit selected;
        // expires must name a TimeLimit constant exactly. valueOf throws for an unknown name or
        // null, and both fall back to TWO_HOUR.
        try {
            selected = LocationAbility.TimeLimit.valueOf(expires.expires);
        } catch (IllegalArgumentException | NullPointerException e) {
            selected = LocationAbility.TimeLimit.TWO_HOUR;
        }

        // The fix time comes from the ELMLocation time copied in startSingleAMapLocate and is
        // compared with the current wall clock.
        long lastTs = data.getTime();
        long currTs = System.currentTimeMillis();

        boolean matched;
        try {
            // Any exception from matchTimeLimit counts as no match, which sends getGPSLocation to
            // a fresh request.
            matched = selected.matchTimeLimit(lastTs, currTs);
        } catch (Exception e) {
            matched = false;
        }

        return matched;

    }

    /**
     * Validates a GPS fix and reports it with crs "GCJ02". A null fix puts "location == null" into
     * both msg and error; a non-zero code goes into msg, with the error info as error.
     */
    private static void dealGPSLocationData(@Nullable AMapLocation location, IEWVLocationGetLocationEvents callback) {
        final IpChange ipChange = EWVLocationAbility.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72591")) {
            ipChange.ipc$dispatch("72591", new Object[]{location, callback});
            return;
        }
        // Nothing is cached on failure, so lastResult keeps any older fix.
        if (location == null || location.getErrorCode() != 0) {
            EWVLocationGetGPSLocationFailedResult failedResults = new EWVLocationGetGPSLocationFailedResult();
            if (location == null) {
                failedResults.msg = "location == null";
                failedResults.error = "location == null";
            } else {
                failedResults.msg = "fail to location, errCode=[" + location.getErrorCode() + "]";
                failedResults.error = location.getErrorInfo();
            }
            ELMLoggingImpl.getInstance().tLogE(TAG, "onLocation", "dealGPSLocationData location msg:" + failedResults.msg + ",error:" + failedResults.error);
            callback.onFailure(failedResults);
        } else {
            double longitude = Double.valueOf(location.getLongitude());
            double latitude = Double.valueOf(location.getLatitude());
            // Same near-zero band as in dealLocationData: both coordinates inside ±1e-6 fail with
            // location_error.
            if (longitude > -1.0E-6d && longitude < 1.0E-6d && latitude > -1.0E-6d && latitude < 1.0E-6d) {
                EWVLocationGetGPSLocationFailedResult failedResults = new EWVLocationGetGPSLocationFailedResult();
                failedResults.msg = "getLocation: longitude and latitude is zero.";
                failedResults.error = "location_error";
                callback.onFailure(failedResults);
                ELMLoggingImpl.getInstance().tLogE(TAG, "onLocation", "dealGPSLocationData location error:" + failedResults.msg);
            } else {
                EWVLocationGetGPSLocationResult res = new EWVLocationGetGPSLocationResult();
                // Coordinates become text through string concatenation, e.g. 31.2304 becomes
                // "31.2304".
                res.latitude = location.getLatitude() + "";
                res.longitude = location.getLongitude() + "";
                res.accuracy = Float.toString(location.getAccuracy());
                res.timeStamp = Long.toString(location.getTime());
                res.crs = "GCJ02";
                // Stored before onSuccess, so a getGPSLocation call made from inside the callback
                // already sees this fix as the cache. Only fixes that pass both checks are cached.
                lastResult = location;
                ELMLoggingImpl.getInstance().tLogE(TAG, "onLocation", "dealGPSLocationData location success：" + location.toStr() + ",time:" + res.timeStamp);
                callback.onSuccess(res);
            }
        }
    }
}
