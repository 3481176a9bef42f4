/*
 * Implements the address service by forwarding most queries and updates to a lazily fetched
 * AddressManager and to the cached location from LocatorFacade, while keeping PoiTrackInfo
 * snapshots of recent home, second, POI, manual and CWifi locations for analytics.
 * onLocationResult, updateLocation and collectSecondLocation fill those snapshots, and
 * reportAddress later reads them through putTrackingParams when an order is reported.
 * onLocationResult and reportAddress also record sampling events, but only when location
 * permission is granted and fingerprint collection is enabled, and both first start the sampling
 * SDK once per process through a static flag. A static application lifecycle callback, registered
 * from the constructor, can dispatch the home scheme after the app returns from a long stay in the
 * background.
 */
package me.ele.address.address;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import me.ele.address.LbsPermissionUtils;
import me.ele.address.LocationMonitor;
import me.ele.address.app.MistPageReceiver;
import me.ele.address.entity.OrderAddressCache;
import me.ele.address.location.LocationManager2;
import me.ele.address.location.LocationStatusUtil;
import me.ele.address.location.WarLockAddressReceiver;
import me.ele.address.location.approximate.ApproxPermissionUtil;
import me.ele.address.ui.AddressSelectPopup;
import me.ele.address.util.AddressApiClient;
import me.ele.address.util.AddressConfig;
import me.ele.address.util.AddressDeliveryUtil;
import me.ele.address.util.SecondLocator;
import me.ele.address.util.WifiHelper;
import me.ele.address.util.track.PoiTrackInfo;
import me.ele.android.lwalle.JarvisTrigger;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.android.network.util.NetworkUtil2;
import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.base.network.EmptyCallback;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.homepage.utils.LocateMonitor;
import me.ele.location.ELMLocation;
import me.ele.location.ELMLocationError;
import me.ele.location.LocatorFacade;
import me.ele.location.request.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.location.api.Refresher;
import me.ele.log.LogUtil2;
import me.ele.o.registry.ModuleRegistration;
import me.ele.normandie_lite.sampling.SamplingSdk;
import me.ele.normandie_lite.sampling.config2.ClientType;
import me.ele.normandie_lite.sampling.config2.SceneLimit;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.address2.AddressInfo;
import me.ele.service.address2.LocationCorrection;
import me.ele.service.address2.Poi2;
import me.ele.service.booking.BookingSession;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.location.model.LocateResult;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

@ModuleRegistration(type = AddressService.class)
public class HomeAddressServiceImpl implements AddressService {

    /**
     * Handle returned by the extra high-accuracy request that onLocationResult starts for CWifi
     * results. Each of that request's callbacks calls refresh() on it once the request finishes.
     * It is overwritten by every new CWifi result that starts a request.
     */
    private Refresher locationTask = null;
    /**
     * Home coordinates taken from the last non-CWifi result, or from the AMap location embedded in
     * a CWifi result. getExtras reports a CWifi location source only while this is null.
     */
    private PoiTrackInfo homeLocation;
    /**
     * Snapshot set only by collectSecondLocation; putTrackingParams writes it under the second*
     * keys.
     */
    private PoiTrackInfo secondLocation;
    /**
     * POI passed to the last onLocationResult, together with the address type and trace id that
     * were current at that moment.
     */
    private PoiTrackInfo poiLocation;
    /**
     * Set only by updateLocation; putTrackingParams writes it under the homeCWifi* keys.
     */
    private PoiTrackInfo manualLocation;
    /**
     * Coordinates and extras of the last result whose locator name starts with "CWifi_".
     */
    private PoiTrackInfo cwifiLocation;
    /**
     * Copy of the previous cwifiLocation, kept only when the newest CWifi result is flagged as
     * fixed and null otherwise; putTrackingParams derives isFixedLocation from it.
     */
    private PoiTrackInfo preReviseLocation;
    /**
     * Recomputed on every onLocationResult call; putTrackingParams reports it as "1" or "0".
     */
    private boolean wifiConnected;
    protected AddressManager addressManager;
    protected AccountFacade accountService;
    protected LocationManager2 locationService;
    /**
     * Maps a POI id to the time passed to saveAddressCache. The map is created on first save, so
     * getLastUpdateTime must handle a null map.
     */
    private Map<String, Long> locationIdMap;

    /**
     * The three getters fetch their singleton from BaseApplication on first use and cache it in
     * the field; a field that is already set is returned without another lookup.
     */
    private AddressManager getAddressManager() {
        if (this.addressManager == null) {
            this.addressManager = BaseApplication.getInstance(AddressManager.class);
        }

        return this.addressManager;
    }

    private AccountFacade getAccountService() {
        if (this.accountService == null) {
            this.accountService = BaseApplication.getInstance(AccountFacade.class);
        }

        return this.accountService;
    }

    private LocationManager2 getLocationService() {
        if (this.locationService == null) {
            this.locationService = BaseApplication.getInstance(LocationManager2.class);
        }

        return this.locationService;
    }

    /**
     * Can return null. Most methods here check for that before using the result.
     */
    public HomeAddress getHomeAddress() {
        return this.getAddressManager().getHomeAddress();
    }

    @Override
    public String getCityId() {
        return this.getAddressManager().getGeoHash();
    }

    @Override
    public String getCityCode() {
        return this.getAddressManager().getAddress2();
    }

    /**
     * Returns the first non-empty value in order: the POI display name, then the home address
     * name, then the home address text, else "". Example: an empty display name with an address
     * name "A" gives "A". With no home address at all, the result stays "".
     */
    @Override
    public String getAddressId() {
        Poi2 poi = this.getCurrentLocation();
        String result = "";
        if (null != poi) {
            result = poi.getDisplayName();
            LogUtil2.log("LocationLog", "getHomeDisplayName", 4, "poi.getDisplayName()=" + result);
        }

        HomeAddress address = this.getHomeAddress();
        if (TextUtils.isEmpty(result) && null != address) {
            result = address.getAddressName();
            LogUtil2.log("LocationLog", "getHomeDisplayName", 4, "address.getAddressName()=" + result);
        }

        if (TextUtils.isEmpty(result) && null != address) {
            result = address.getAddress();
            LogUtil2.log("LocationLog", "getHomeDisplayName", 4, "address.getAddress()=" + result);
        }

        return result;
    }

    /**
     * This getter and the next four pass one AddressManager accessor straight through, with no
     * conversion and no null handling.
     */
    @Override
    public String getAreaName() {
        return this.getAddressManager().getCityId();
    }

    @Override
    public String getPoiName() {
        return this.getAddressManager().getGlobalCityId();
    }

    @Override
    public String getPoiId() {
        return this.getAddressManager().getDistrictId();
    }

    @Override
    public String getShopId() {
        return this.getAddressManager().getProvinceId();
    }

    @Override
    public boolean isDeliverable() {
        return this.getAddressManager().isAddressValid();
    }

    @Override
    public Poi2 getCurrentLocation() {
        HomeAddress address = this.getHomeAddress();
        return null != address ? address.getPoi() : null;
    }

    @Override
    public String getUserId() {
        return this.getAddressManager().getPoiName();
    }

    /**
     * Unlike the getters above, this and isLocationEnabled read static fields of LocateMonitor,
     * not the manager.
     */
    @Override
    public float getAccuracy() {
        return LocateMonitor.lastOffset;
    }

    @Override
    public boolean isLocationEnabled() {
        return LocateMonitor.enabled;
    }

    @Override
    public String getCityShortName() {
        return this.getAddressManager().getPoiId();
    }

    @Override
    public String getDistrictName() {
        return this.getAddressManager().getAoiIds();
    }

    /**
     * Writes the POI directly into the manager's HomeAddress object, so it relies on the manager
     * already holding one.
     */
    @Override
    public void handleResult(Poi2 poi) {
        HomeAddress address = this.getAddressManager().getHomeAddress();
        address.setPoi(poi);
    }

    @Override
    @Deprecated
    public void loadAddress(String addressName) {
        AddressManager addressManager = this.getAddressManager();
        addressManager.setCustomAddressName(addressName);
    }

    /**
     * Uses this service as the subscriber and forces a refresh (needRefresh true), unlike
     * register, which passes false.
     */
    @Override
    public void refresh() {
        this.getAddressManager().requestAddress(this, true);
    }

    /**
     * This getter and the ones after it read fields of the manager's current POI and return null
     * when there is no POI.
     */
    @Override
    @Nullable
    public String getStreetName() {
        Poi2 poi = this.getAddressManager().getPoi();
        return null == poi ? null : poi.getPrefectureAdcode();
    }

    @Override
    @Nullable
    public String getPhone() {
        Poi2 poi = this.getAddressManager().getPoi();
        return null == poi ? null : poi.getDistrictAdcode();
    }

    @Override
    @Nullable
    public String getContactName() {
        Poi2 poi = this.getAddressManager().getPoi();
        return null == poi ? null : poi.getCityName();
    }

    @Override
    @Nullable
    public String getCityName() {
        Poi2 poi = this.getAddressManager().getPoi();
        return null == poi ? null : poi.getCityName();
    }

    @Override
    public String getDetailAddress() {
        Poi2 poi = this.getAddressManager().getPoi();
        return null == poi ? null : poi.getPrefectureId();
    }

    @Override
    public String getTag() {
        Poi2 poi = this.getAddressManager().getPoi();
        return null == poi ? null : poi.getKBPrefectureAdcode();
    }

    @Override
    public String getSource() {
        Poi2 poi = this.getAddressManager().getPoi();
        return null == poi ? null : poi.getKBDistrictAdcode();
    }

    /**
     * Decodes the stored geohash instead of reading a live fix. getExtras treats index 0 as
     * latitude and index 1 as longitude.
     */
    @Override
    public double[] getLatLng() {
        return LocationUtils2.decodeGeoHash(this.getAddressManager().getGeoHash());
    }

    /**
     * Returns {0, 0} when there is no cached fix. reportAddress uses both values being zero as its
     * test for having no location.
     */
    @Override
    public double[] getLatLngGcj() {
        ELMLocation location = LocatorFacade.getCachedLocation();
        return location != null ? new double[]{location.getLatitude(), location.getLongitude()} : new double[]{0.0D, 0.0D};
    }

    @Override
    @Deprecated
    public double[] getLatLngLegacy() {
        ELMLocation location = this.getAddressManager().getCurrentLocation();
        return location != null ? new double[]{location.getLatitude(), location.getLongitude()} : new double[]{0.0D, 0.0D};
    }

    /**
     * Looks up a location stored under the key and uses the same {0, 0} fallback when no location
     * is found.
     */
    @Override
    public double[] getCoordinates(String key) {
        ELMLocation location = this.getAddressManager().getLocationForKey(key);
        return location != null ? new double[]{location.getLatitude(), location.getLongitude()} : new double[]{0.0D, 0.0D};
    }

    /**
     * needChangeRestaurant decides between applying the address, which goes through
     * applyDeliverAddress with no listener, and only updating the stored copy. Either way the tag
     * is reported as a successful business locate, and the order-page cache is cleared so
     * getTrackParams falls back to the home delivery address.
     */
    @Override
    public void saveDeliverAddressWithTag(DeliverAddress deliverAddress, boolean needChangeRestaurant, String strTag) {
        if (needChangeRestaurant) {
            this.getAddressManager().applyDeliverAddress(deliverAddress, (AddressService.GeoHashListener) null);
        } else {
            this.getAddressManager().updateDeliverAddress(deliverAddress);
        }

        LocationMonitor.reportBizLocateSuccess(strTag);
        OrderAddressCache.getInstance().clearAddress();
    }

    /**
     * Same flow as saveDeliverAddressWithTag. isFullSearch only reaches the manager on the apply
     * branch; the update branch ignores it.
     */
    @Override
    public void saveDeliverAddressFull(DeliverAddress deliverAddress, boolean needChangeRestaurant, String strTag, boolean isFullSearch) {
        if (needChangeRestaurant) {
            LogUtil2.log("LocationLog", "onReceive--2", 4, "xx");
            this.getAddressManager().applyDeliverAddressWithFlag(deliverAddress, null, isFullSearch);
        } else {
            LogUtil2.log("LocationLog", "onReceive--3", 4, "xx");
            this.getAddressManager().updateDeliverAddress(deliverAddress);
        }

        LocationMonitor.reportBizLocateSuccess(strTag);
        OrderAddressCache.getInstance().clearAddress();
    }

    /**
     * Fixes the tag to "innerPageSelect" and delegates.
     */
    @Override
    public void saveDeliverAddress(DeliverAddress deliverAddress, boolean needChangeRestaurant) {
        this.saveDeliverAddressWithTag(deliverAddress, needChangeRestaurant, "innerPageSelect");
        OrderAddressCache.getInstance().clearAddress();
    }

    /**
     * Fixes the tag to "innerPageSelect" and delegates to the full variant, passing isFullSearch
     * along.
     */
    @Override
    public void saveDeliverAddressFlags(DeliverAddress deliverAddress, boolean needChangeRestaurant, boolean isFullSearch) {
        this.saveDeliverAddressFull(deliverAddress, needChangeRestaurant, "innerPageSelect", isFullSearch);
        OrderAddressCache.getInstance().clearAddress();
    }

    /**
     * Sends the current user's id and the given coordinates and ids to the address API for a
     * check. Both outcomes are posted to the UI handler, so the listener always runs on the main
     * thread; the listener must not be null.
     */
    @Override
    public void updateLocationWithType(double lng, double lat, final String addressId, String eleAddressId, String typeCode, String poiId, double lng2, double lat2, final AddressService.AddressListener listener) {
        AddressApiClient.getInstance().checkAddressByIds(this.getAccountService().getUserId(), lng, lat, addressId, eleAddressId, typeCode, poiId, lng2, lat2, new EmptyCallback() {
            @Override
            public void onSuccess(Call2 call, int code, Object result) {
                // The callback delivers an Object, which is cast to LocationCorrection here before
                // being handed on.
                handleSuccess(call, code, (LocationCorrection) result);
            }

            public void handleSuccess(Call2 call, int code, LocationCorrection result) {
                MainHandler2.UiHandler.post(() -> {
                    listener.onResult(result);
                });
            }

            @Override
            public void onFailure(GatewayException exception) {
                MainHandler2.UiHandler.post(() -> {
                    listener.onError();
                });
            }
        });
    }

    /**
     * Stores only a manualLocation snapshot for the next putTrackingParams. No address state in
     * the manager changes.
     */
    @Override
    public void updateLocation(double lng, double lat, String addressId, String orderAddressId, String orderId) {
        this.manualLocation = new PoiTrackInfo(lng, lat, addressId);
    }

    @Override
    public void resolveAddress(double lng, double lat, Poi2 poi) {
        this.resolveAddressWithTag(lng, lat, poi, (String) null);
    }

    /**
     * Lets a resolved POI go down the same path as a live locate: it pairs the POI with whatever
     * fix is cached and uses a locationId of 0.
     */
    @Override
    public void resolveAddressWithTag(double lng, double lat, Poi2 poi, String strTag) {
        ELMLocation location = LocatorFacade.getCachedLocation();
        long locationId = 0L;
        this.onLocationResult(location, lng, lat, poi, strTag, locationId);
    }

    /**
     * Updates the tracking snapshots from a locate result and, when permission and the collection
     * switch allow it, records a HOME_LOCATE or HOME_LOCATE_MODIFY sampling event. CWifi results
     * update cwifiLocation and preReviseLocation and can start an extra request, while other
     * results update homeLocation from the lng and lat passed in.
     */
    @Override
    public void onLocationResult(ELMLocation location, double lng, double lat, Poi2 poi, String traceId, long locationId) {
        // True only when location permission is granted and WifiHelper returns connection info.
        this.wifiConnected = LbsPermissionUtils.isLocationPermissionGranted() && WifiHelper.getWifiInfo() != null;
        if (location != null && location.getLocatorName() != null && location.getLocatorName().startsWith("CWifi_")) {
            // the previous CWifi result is kept when the SDK reports a corrected (fixed) location
            Object fixedLocation = location.getExtra("cwifiIsFixedLocation");
            if (fixedLocation instanceof Boolean && (Boolean) fixedLocation) {
                this.preReviseLocation = this.cwifiLocation;
            } else {
                this.preReviseLocation = null;
            }

            // The old cwifiLocation has to be copied into preReviseLocation above before this line
            // replaces it.
            this.cwifiLocation = new PoiTrackInfo(location.getLongitude(), location.getLatitude(), null);
            // substring(6) drops the six-character "CWifi_" prefix, so a locator named "CWifi_X"
            // is stored as "X".
            this.cwifiLocation.label2 = location.getLocatorName().substring(6);
            // String.valueOf turns a missing extra into the text "null" instead of leaving the
            // label empty.
            this.cwifiLocation.label3 = String.valueOf(location.getExtra("cwifiAccuracyRate"));
            this.cwifiLocation.label4 = String.valueOf(location.getExtra("timeCost"));
            // When the downgrade switch is on and permission is granted, a high-accuracy request
            // is also started with the "x-thread" option set to "child". Its result is not stored;
            // both callbacks only call refresh on the stored task.
            if (AddressConfig.getInstance().isHomeCWifiDowngradeEnabled() && LbsPermissionUtils.isLocationPermissionGranted()) {
                this.locationTask = LocatorFacade.getLocation(new LocationCallback() {
                    @Override
                    public void onSuccess(ELMLocation result) {
                        stopLocationTask();
                    }

                    @Override
                    public void onFailure(ELMLocationError error) {
                        stopLocationTask();
                    }

                    private void stopLocationTask() {
                        if (HomeAddressServiceImpl.this.locationTask != null) {
                            HomeAddressServiceImpl.this.locationTask.refresh();
                        }
                    }
                }, LocationMode.Hight_Accuracy, false, Collections.singletonMap("x-thread", "child"));
            }

            // homeLocation is replaced only when the CWifi result carries an embedded AMap
            // location; otherwise the earlier home snapshot is left in place.
            AMapLocation aMapLocation = (AMapLocation) location.getExtra("innerAmapLocation");
            if (aMapLocation != null) {
                this.homeLocation = new PoiTrackInfo(aMapLocation.getLongitude(), aMapLocation.getLatitude(), null);
            }
        } else {
            // Takes the lng and lat arguments rather than the fix's own coordinates. Only the time
            // cost comes from the location object.
            this.homeLocation = new PoiTrackInfo(lng, lat, null);
            if (location != null) {
                this.homeLocation.label4 = String.valueOf(location.getExtra("timeCost"));
            }
        }

        // The trace id also becomes the manager's tag, which getGeoHash returns.
        if (poi != null) {
            this.poiLocation = new PoiTrackInfo(poi.getLongitude(), poi.getLatitude(), poi.getPoiId());
            this.poiLocation.serviceHandle = this.getAddressType();
            this.poiLocation.label1 = traceId;
            this.getAddressManager().setTag(traceId);
        }

        // Without permission or with the collection switch off, no event is sent and only the
        // "switcher off" line is logged.
        if (LbsPermissionUtils.isLocationPermissionGranted() && AddressConfig.getInstance().isFingerprintCollectEnabled()) {
            this.reportFingerprint();
            HashMap<String, Object> params = new HashMap<>();
            if (poi != null) {
                params.put("homePoiId", poi.getPoiId());
                params.put("homePoiName", poi.getPoiName());
                params.put("homePoiLongitude", poi.getLongitude());
                params.put("homePoiLatitude", poi.getLatitude());
                params.put("homePoiGeohash", poi.getGeoHash());
                params.put("homeTraceId", traceId);
            }

            int addressType = this.getAddressType().value;
            // Address type values 5 and 6 select HOME_LOCATE_MODIFY and every other value selects
            // HOME_LOCATE. Example: value 5 gives HOME_LOCATE_MODIFY, value 1 gives HOME_LOCATE.
            String eventCode = addressType != 5 && addressType != 6 ? "HOME_LOCATE" : "HOME_LOCATE_MODIFY";
            params.put("homeAddressType", addressType);
            HomeAddress address = this.getHomeAddress();
            if (null != address) {
                AddressInfo info = address.getCurrentAddress();
                if (info instanceof DeliverAddress) {
                    params.put("homeAddressId", ((DeliverAddress) info).getId());
                }
            }

            // A CWifi fix adds only its locator type. A different fix adds type, provider,
            // accuracy and time, but only when its provider is non-empty.
            if (location != null && location.getLocatorName() != null && location.getLocatorName().startsWith("CWifi_")) {
                params.put("cWifiLocationType", location.getLocatorName().substring(6));
            } else if (location != null && !TextUtils.isEmpty(location.getProvider())) {
                Map<String, Object> nativeLocation = new HashMap<>();
                nativeLocation.put("LocationType", location.getLocationType());
                nativeLocation.put("LocationSource", location.getProvider());
                nativeLocation.put("Accuracy", location.getAccuracy());
                nativeLocation.put("LocationTime", location.getTime());
                params.put("nativeLocation", nativeLocation);
            }

            int cityId = this.getCityIdInt();
            params.put("preciseLocation", ApproxPermissionUtil.getPermissionType());
            params.put("locationId", locationId);
            // The map is turned into text before the SDK call, so the log line shows the
            // parameters as they were built here.
            String paramsText = params.toString();
            SamplingSdk.recordEventWithCode(eventCode, cityId, lng, lat, params);
            LogUtil2.log("LocationLog", "collect", 4, String.format(Locale.getDefault(), "HOME_LOCATE: cityId=%d, lng=%f, lat=%f, params=%s", cityId, lng, lat, paramsText));
            // Returning here keeps the "switcher off" line out of the log once an event has been
            // sent.
            return;
        }

        LogUtil2.log("LocationLog", "collect", 4, "switcher off");
    }

    /**
     * Applies the POI through handleResultWithTag with the "innerPageSelect" tag.
     */
    @Override
    public void removeResultListener(Poi2 poi) {
        this.handleResultWithTag(poi, "innerPageSelect");
        OrderAddressCache.getInstance().clearAddress();
    }

    @Override
    public void handleResultWithTag(Poi2 poi, String strTag) {
        // A manager location service reporting status 3 makes the POI go through updatePoi; any
        // other status, or no service, goes through updateAddress.
        if (this.getAddressManager().locationService != null && this.getAddressManager().locationService.getStatus() == 3) {
            this.getAddressManager().updatePoi(poi);
        } else {
            this.getAddressManager().updateAddress(poi);
        }

        LocationMonitor.reportBizLocateSuccess(strTag);
        OrderAddressCache.getInstance().clearAddress();
    }

    /**
     * Unlike handleResultWithTag, this always calls updateAddress, whatever the location service
     * status is.
     */
    @Override
    public void removeResultListenerWithTag(Poi2 poi, String strTag) {
        this.getAddressManager().updateAddress(poi);
        LocationMonitor.reportBizLocateSuccess(strTag);
        OrderAddressCache.getInstance().clearAddress();
    }

    /**
     * This method and the two after it forward to the matching requestAddress overload. isLaunch
     * and the listener are passed through unchanged.
     */
    @Override
    public void setAutoRefresh(Object subscriber, boolean needRefresh) {
        this.getAddressManager().requestAddress(subscriber, needRefresh);
    }

    @Override
    public void setAutoRefreshOptions(Object subscriber, boolean needRefresh, boolean isLaunch) {
        this.getAddressManager().requestAddress(subscriber, needRefresh, isLaunch);
    }

    @Override
    public void setAutoRefreshWithListener(Object subscriber, boolean needRefresh, boolean isLaunch, AddressService.GeoHashListener listener) {
        this.getAddressManager().requestAddress(subscriber, needRefresh, isLaunch, listener);
    }

    /**
     * Subscribes without forcing a refresh; refresh passes true instead.
     */
    @Override
    public void register(Object subscriber) {
        this.getAddressManager().requestAddress(subscriber, false);
    }

    @Override
    public void addAddressChangeListener(Object subscriber, AddressService.AddressChangeListener listener) {
        this.getAddressManager().observeAddressChange(subscriber, listener);
    }

    @Override
    public void addGeoHashListener(Object subscriber, AddressService.GeoHashListener listener) {
        this.getAddressManager().observeGeoHash(subscriber, listener);
    }

    @Override
    public void addLocationListener(Object subscriber, AddressService.LocationListener2 listener) {
        this.getAddressManager().observeLocation(subscriber, listener);
    }

    /**
     * Every selection result delivered for this subscriber opens AddressSelectPopup on the given
     * activity, so the activity must still be usable when a result arrives.
     */
    @Override
    public void registerForActivity(Object subscriber, final Activity activity) {
        this.getAddressManager().observeSelectAddress(subscriber, new AddressService.ModelCallback() {
            @Override
            public void onResult(LocateResult locateResult) {
                AddressSelectPopup.show(activity, locateResult);
            }
        });
    }

    /**
     * Releases whatever the manager holds for this subscriber, which is the same object passed to
     * the request and observe methods above.
     */
    @Override
    public void unregister(Object subscriber) {
        this.getAddressManager().releaseSubscriptions(subscriber);
    }

    /**
     * Reads status from the lazily fetched LocationManager2. handleResultWithTag reads the
     * manager's own locationService instead.
     */
    @Override
    public int getLevel() {
        return this.getLocationService().getStatus();
    }

    @Override
    public boolean isOverseas() {
        return this.getAddressManager().isRequesting();
    }

    /**
     * The stored type feeds the event code in onLocationResult, the tracking maps, getExtras and
     * isUserSelectedAddress.
     */
    @Override
    public void setAddressCallback(AddressType addressType) {
        this.getAddressManager().setAddressType(addressType);
    }

    @Override
    public AddressType getAddressType() {
        return this.getAddressManager().getAddressType();
    }

    @Override
    public long getCacheTime() {
        return this.getAddressManager().getAddressTimestamp();
    }

    @Override
    public AddressInfo getBusinessInfo() {
        return this.getHomeAddress();
    }

    /**
     * Returns null when there is no home address or when its current address is some other
     * AddressInfo type.
     */
    @Override
    @Nullable
    public DeliverAddress getDeliverAddress() {
        HomeAddress address = this.getHomeAddress();
        if (null != address) {
            AddressInfo delivery = address.getCurrentAddress();
            if (delivery instanceof DeliverAddress) {
                return (DeliverAddress) delivery;
            }
        }

        return null;
    }

    /**
     * Returns the manager tag, which onLocationResult sets to the trace id whenever it receives a
     * POI.
     */
    @Override
    public String getGeoHash() {
        return this.getAddressManager().getTag();
    }

    /**
     * The static flag makes SamplingSdk.init run at most once per process, using the city id
     * current at the first call, however many instances or events follow.
     */
    private void reportFingerprint() {
        if (!fingerprintReported) {
            SceneLimit sceneLimit = new SceneLimit("fingerprint", this.getCityIdInt(), ClientType.ELEME.getName());
            SamplingSdk.init(BaseApplication.get(), sceneLimit);
            fingerprintReported = true;
        }
    }

    /**
     * Parses the area name as an int and falls back to 0 when it is empty or not a number.
     * Example: "310" gives 310, and "abc" is caught and gives 0.
     */
    private int getCityIdInt() {
        String cityId = this.getAreaName();
        int n = 0;
        if (!TextUtils.isEmpty(cityId)) {
            try {
                n = Integer.parseInt(cityId);
            } catch (Throwable ex) {
                ;
            }
        }

        return n;
    }

    /**
     * Builds the homeLocationAccuracy event from the stored snapshots. It runs only when the
     * accuracy switch is on and at least one of homeLocation, poiLocation, manualLocation or
     * cwifiLocation is set; secondLocation or preReviseLocation alone does not trigger it. Every
     * value is turned into a String, so a missing id becomes the text "null".
     */
    private void putTrackingParams(String orderAddressId, String orderAddressName, String orderId, HashMap<String, Object> trackingParams) {
        if (AddressConfig.getInstance().isHomeLocationAccuracyEnabled()) {
            if (this.homeLocation != null || this.poiLocation != null || this.manualLocation != null || this.cwifiLocation != null) {
                Map<String, String> params = new HashMap();
                params.put("isWifiConnected", this.wifiConnected ? "1" : "0");
                params.put("orderAddressId", String.valueOf(orderAddressId));
                params.put("orderAddressName", String.valueOf(orderAddressName));
                params.put("orderId", orderId);
                params.put("orderTimeStamp", String.valueOf(PoiTrackInfo.elapsedRealtime()));
                // addressFrom is copied only when the caller's map actually holds that key. A null
                // map is allowed.
                if (null != trackingParams && trackingParams.containsKey("addressFrom")) {
                    params.put("addressFrom", String.valueOf(trackingParams.get("addressFrom")));
                }

                BookingSession session = ServiceLocator.getService(BookingSession.class);
                if (null != session) {
                    DeliverAddress address = session.getDeliverAddress();
                    // The booking address coordinates are added only when its id, as text, equals
                    // orderAddressId. Example: "123" matches id 123, and a different id adds none
                    // of the three keys.
                    if (null != address && TextUtils.equals(orderAddressId, String.valueOf(address.getId()))) {
                        params.put("orderAddressLat", String.valueOf(address.getLatitude()));
                        params.put("orderAddressLng", String.valueOf(address.getLongitude()));
                        params.put("orderAddressPoiId", String.valueOf(address.getPoiId()));
                    }
                }

                if (null != this.homeLocation) {
                    params.put("homeAMapLat", String.valueOf(this.homeLocation.latitude));
                    params.put("homeAMapLng", String.valueOf(this.homeLocation.longitude));
                    params.put("homeAMapTimeStamp", String.valueOf(this.homeLocation.startTime));
                    params.put("homeAMapCostTime", this.homeLocation.label4);
                }

                if (null != this.secondLocation) {
                    params.put("secondLat", String.valueOf(this.secondLocation.latitude));
                    params.put("secondLng", String.valueOf(this.secondLocation.longitude));
                    params.put("secondPoiId", String.valueOf(this.secondLocation.addressText));
                    params.put("secondLocateType", String.valueOf(this.secondLocation.label2));
                    params.put("secondTrustedLevel", String.valueOf(this.secondLocation.label3));
                    params.put("secondScene", String.valueOf(this.secondLocation.label5));
                    params.put("secondTimeStamp", String.valueOf(this.secondLocation.startTime));
                }

                if (null != this.poiLocation) {
                    params.put("homePoiLat", String.valueOf(this.poiLocation.latitude));
                    params.put("homePoiLng", String.valueOf(this.poiLocation.longitude));
                    params.put("homePoiPoiId", this.poiLocation.addressText);
                    // A poiLocation with no address type is reported with the UNKNOWN value
                    // instead of failing.
                    if (null != this.poiLocation.serviceHandle) {
                        params.put("homeAddressType", String.valueOf(this.poiLocation.serviceHandle.value));
                    } else {
                        params.put("homeAddressType", String.valueOf(AddressType.UNKNOWN.value));
                    }

                    params.put("homeTraceId", this.poiLocation.label1);
                    params.put("homePoiTimeStamp", String.valueOf(this.poiLocation.startTime));
                }

                if (null != this.manualLocation) {
                    params.put("homeCWifiLat", String.valueOf(this.manualLocation.latitude));
                    params.put("homeCWifiLng", String.valueOf(this.manualLocation.longitude));
                    params.put("homeCWifiPoiId", this.manualLocation.addressText);
                    params.put("homeCWifiTimeStamp", String.valueOf(this.manualLocation.startTime));
                }

                if (null != this.cwifiLocation) {
                    params.put("homeCWifiSDKLat", String.valueOf(this.cwifiLocation.latitude));
                    params.put("homeCWifiSDKLng", String.valueOf(this.cwifiLocation.longitude));
                    params.put("homeCWifiSDKPoiId", this.cwifiLocation.addressText);
                    params.put("homeCWifiSDKTimeStamp", String.valueOf(this.cwifiLocation.startTime));
                    params.put("homeCWifiSDKLocateType", String.valueOf(this.cwifiLocation.label2));
                    params.put("homeCWifiSDKTrustedLevel", this.cwifiLocation.label3);
                    params.put("homeCWifiSDKCostTime", this.cwifiLocation.label4);
                }

                // isFixedLocation is always written, "1" when a pre-revision CWifi snapshot exists
                // and "0" otherwise.
                if (null != this.preReviseLocation) {
                    params.put("preReviseCWifiSDKLat", String.valueOf(this.preReviseLocation.latitude));
                    params.put("preReviseCWifiSDKLng", String.valueOf(this.preReviseLocation.longitude));
                    params.put("preReviseCWifiSDKPoiId", this.preReviseLocation.addressText);
                    params.put("preReviseCWifiSDKTimeStamp", String.valueOf(this.preReviseLocation.startTime));
                    params.put("preReviseCWifiSDKLocateType", String.valueOf(this.preReviseLocation.label2));
                    params.put("preReviseCWifiSDKTrustedLevel", this.preReviseLocation.label3);
                    params.put("preReviseCWifiSDKCostTime", this.preReviseLocation.label4);
                    params.put("isFixedLocation", "1");
                } else {
                    params.put("isFixedLocation", "0");
                }

                AddressType addressType = this.getAddressType();
                // A missing address type is sent as the literal text "null".
                String addressTypeString = null == addressType ? "null" : String.valueOf(addressType.value);
                params.put("homeAddressTypeWhenOrder", addressTypeString);
                UTTrackerUtil.trackCustomEvent("homeLocationAccuracy", params);
            }
        }
    }

    /**
     * Ignores a null record. The locate type prefers subType and uses type only when subType is
     * empty.
     */
    @Override
    public void collectSecondLocation(SecondLocator.LocationRecord location) {
        if (location != null) {
            LogUtil2.log("LocationLog", "SecondLocate", 4, String.format(Locale.getDefault(), "collectSecondLocation, lnglat=%f,%f", location.lng, location.lat));
            this.secondLocation = new PoiTrackInfo(location.lng, location.lat, location.poiId);
            this.secondLocation.label5 = location.scene;
            this.secondLocation.label2 = !TextUtils.isEmpty(location.subType) ? location.subType : location.type;
            this.secondLocation.label3 = String.valueOf(location.accuracyRate);
        }

    }

    /**
     * Sends the accuracy tracking event first, which has its own switch, and then, if permission
     * and fingerprint collection allow, records an ORDER_CREATE sampling event. getAddressType()
     * must not return null here because its value is read directly.
     */
    @Override
    public void reportAddress(String orderAddressId, String orderAddressName, String orderId, HashMap<String, Object> trackingParams) {
        this.putTrackingParams(orderAddressId, orderAddressName, orderId, trackingParams);
        if (LbsPermissionUtils.isLocationPermissionGranted() && AddressConfig.getInstance().isFingerprintCollectEnabled()) {
            this.reportFingerprint();
            HashMap<String, Object> params = new HashMap();
            params.put("orderAddressId", orderAddressId);
            params.put("orderAddressName", orderAddressName);
            params.put("orderId", orderId);
            int addressType = this.getAddressType().value;
            params.put("homeAddressType", addressType);
            HomeAddress address = this.getHomeAddress();
            if (null != address) {
                Poi2 poi = address.getPoi();
                if (null != poi) {
                    params.put("homePoiId", poi.getPoiId());
                    params.put("homePoiName", poi.getPoiName());
                    params.put("homePoiLongitude", poi.getLongitude());
                    params.put("homePoiLatitude", poi.getLatitude());
                    params.put("homePoiGeohash", poi.getGeoHash());
                }

                AddressInfo info = address.getCurrentAddress();
                if (info instanceof DeliverAddress) {
                    DeliverAddress deliverAddress = (DeliverAddress) info;
                    params.put("homeAddressId", deliverAddress.getId());
                }
            }

            params.put("preciseLocation", ApproxPermissionUtil.getPermissionType());
            int cityId = this.getCityIdInt();
            // getLatLngGcj returns latitude at index 0 and longitude at index 1, so the two are
            // swapped into lng and lat below.
            double[] latLng = this.getLatLngGcj();
            double lng;
            double lat;
            // A fix exactly at {0, 0} cannot be told apart from having no fix, so it goes to the
            // fallback branch.
            if (latLng[0] != 0.0D || latLng[1] != 0.0D) {
                lng = latLng[1];
                lat = latLng[0];
                ELMLocation location = LocatorFacade.getCachedLocation();
                // Same choice of location details as in onLocationResult, taken here from the
                // cached fix rather than from a passed-in result.
                if (location != null && location.getLocatorName() != null && location.getLocatorName().startsWith("CWifi_")) {
                    params.put("cWifiLocationType", location.getLocatorName().substring(6));
                } else if (location != null && !TextUtils.isEmpty(location.getProvider())) {
                    Map<String, Object> nativeLocation = new HashMap();
                    nativeLocation.put("LocationType", location.getLocationType());
                    nativeLocation.put("LocationSource", location.getProvider());
                    nativeLocation.put("Accuracy", location.getAccuracy());
                    nativeLocation.put("LocationTime", location.getTime());
                    params.put("nativeLocation", nativeLocation);
                }

                SamplingSdk.recordEventWithCode("ORDER_CREATE", cityId, lng, lat, params);
                LogUtil2.log("LocationLog", "collect", 4, String.format(Locale.getDefault(), "ORDER_CREATE: cityId=%d, lng=%f, lat=%f, params=%s", cityId, lng, lat, params.toString()));
            } else {
                // no cached location: report an out-of-range coordinate
                lng = -360.0D;
                lat = -360.0D;
                SamplingSdk.recordEventWithCode("ORDER_CREATE", cityId, lng, lat, params);
                LogUtil2.log("LocationLog", "collect", 4, String.format(Locale.getDefault(), "ORDER_CREATE: cityId=%d, lng=%f, lat=%f, params=%s", cityId, lng, lat, params.toString()));
            }
        } else {
            LogUtil2.log("LocationLog", "collect", 4, "switcher off");
        }

    }

    /**
     * Empty POI ids are skipped. A repeated id overwrites its earlier time.
     */
    @Override
    public void saveAddressCache(String poiId, long time) {
        if (null == this.locationIdMap) {
            this.locationIdMap = new HashMap();
        }

        if (!TextUtils.isEmpty(poiId)) {
            this.locationIdMap.put(poiId, time);
        }

    }

    /**
     * Returns -1 when nothing was saved for the id or nothing has been saved at all.
     */
    @Override
    public long getLastUpdateTime(String poiId) {
        if (null != this.locationIdMap) {
            Long time = this.locationIdMap.get(poiId);
            if (null != time) {
                return time;
            }
        }

        return -1L;
    }

    /**
     * Returns the cached fix's time, or -1 when there is no cached fix.
     */
    @Override
    public long getUpdateTime() {
        ELMLocation location = LocatorFacade.getCachedLocation();
        return location != null ? location.getTime() : -1L;
    }

    /**
     * Collects home and GPS location fields into one map. Coordinates and ids are stored as text,
     * while accuracy, the recommendation flag and the cache time are stored as their own types.
     */
    @Override
    public Map<String, Object> getExtras() {
        Map<String, Object> extras = new HashMap();
        DeliverAddress deliverAddress = this.getDeliverAddress();
        extras.put("homeLatitude", String.valueOf(this.getLatLng()[0]));
        extras.put("homeLongitude", String.valueOf(this.getLatLng()[1]));
        extras.put("homeAddressId", null != deliverAddress ? deliverAddress.getAddressIdString() : "");
        extras.put("homeEleAddressId", null != deliverAddress ? deliverAddress.getIdString() : "");
        extras.put("homeAddressType", String.valueOf(this.getAddressType().value));
        extras.put("homeCityId", this.getAreaName());
        extras.put("homeAoiIds", this.getDistrictName());
        extras.put("homeLocationAccuracy", this.getAccuracy());
        extras.put("homeLocationRecommended", this.isLocationEnabled());
        extras.put("homePoiId", this.getCityShortName());
        extras.put("homeProvinceId", this.getShopId());
        // A CWifi location source is reported only when no homeLocation exists. Once homeLocation
        // is set, the value is always "".
        if (null == this.homeLocation) {
            extras.put("homeLocationSource", null != this.cwifiLocation ? this.cwifiLocation.label2 : "");
        } else {
            extras.put("homeLocationSource", "");
        }

        extras.put("gpsLatitude", String.valueOf(this.getLatLngGcj()[0]));
        extras.put("gpsLongitude", String.valueOf(this.getLatLngGcj()[1]));
        extras.put("homeLocationTime", this.getCacheTime());
        extras.put("realtimeLocations", SecondLocator.getInstance().getHistory());
        return extras;
    }

    /**
     * Picks the source of the selected-address fields in order: the order-page cache when its
     * addressId is non-empty, which is always reported as a user selection of USER_ADDRESS type;
     * then the home delivery address; otherwise empty strings. In the last two cases
     * addressSelectBy is "user" only for USER_ADDRESS or USER_POI and "system" for anything else.
     */
    @Override
    public Map<String, String> getTrackParams() {
        HashMap<String, String> params = new HashMap<>();
        boolean empty = TextUtils.isEmpty(OrderAddressCache.getInstance().addressId);
        String selectBy = "user";
        if (!empty) {
            params.put("selectedUicAddressId", OrderAddressCache.getInstance().addressId);
            params.put("addressType", String.valueOf(AddressType.USER_ADDRESS.value));
            params.put("geohash", OrderAddressCache.getInstance().geohash);
            params.put("selectedEleAddressId", OrderAddressCache.getInstance().eleAddressId);
            params.put("addressSelectBy", "user");
            params.put("cacheTime", String.valueOf(OrderAddressCache.getInstance().lastUpdateTime));
            // useTime is taken now and cacheTime comes from the cache, so the gap between the two
            // shows how old the cached selection is.
            params.put("useTime", String.valueOf(System.currentTimeMillis()));
            LogUtil2.log("Address", "OrderCacheAddress", 4, "getOrderCacheAddress, params=" + params);
        } else if (this.getDeliverAddress() != null) {
            DeliverAddress address = this.getDeliverAddress();
            params.put("selectedUicAddressId", address.getAddressIdString());
            params.put("addressType", String.valueOf(this.getAddressType().value));
            params.put("geohash", address.getGeoHash());
            params.put("selectedEleAddressId", address.getIdString());
            params.put("addressSelectBy", !this.isUserSelectedAddress() ? "system" : selectBy);
        } else {
            params.put("selectedUicAddressId", "");
            params.put("addressType", String.valueOf(this.getAddressType().value));
            params.put("geohash", "");
            params.put("selectedEleAddressId", "");
            params.put("addressSelectBy", !this.isUserSelectedAddress() ? "system" : selectBy);
        }

        return params;
    }

    /**
     * True only for USER_ADDRESS or USER_POI; every other type counts as system-selected in
     * getTrackParams.
     */
    @Override
    public boolean isUserSelectedAddress() {
        return this.getAddressType() == AddressType.USER_ADDRESS || this.getAddressType() == AddressType.USER_POI;
    }

    /**
     * Shared by all instances and set only by reportFingerprint.
     */
    private static boolean fingerprintReported = false;
    /**
     * One static callback object shared by every instance. The constructor registers it when
     * background refresh is enabled.
     */
    private static BaseApplication.ApplicationLifecycleCallbacks appLifecycleCallbacks = new BaseApplication.ApplicationLifecycleCallbacks() {
        // Converts the background duration from milliseconds to whole minutes, so 5400000 ms
        // becomes 90, then dispatches the home scheme and tracks the event. A monitor count is
        // also logged when LocationMonitor monitoring is enabled.
        private void refreshToHome(long duration) {
            String currentPage = UTTrackerUtil.getPageName();
            long backgroundTime = TimeUnit.MILLISECONDS.toMinutes(duration);
            SchemeDispatcher.dispatchUrl(BaseApplication.get(), "eleme://home");
            Map<String, String> params = new HashMap();
            params.put("currentPage", currentPage);
            params.put("backgroundTime", String.valueOf(backgroundTime));
            UTTrackerUtil.trackCustomEvent("backgroundRefreshToHome", params);
            if (LocationMonitor.isMonitorEnabled()) {
                HashMap<String, String> extra = new HashMap();
                extra.put("phase", "backgroundRefreshToHome");
                HashMap<String, Object> extras = new HashMap();
                extras.put("currentPage", currentPage);
                extras.put("backgroundTime", String.valueOf(backgroundTime));
                APFAnswers.getInstance().logCount("monitor_locate_count", extras, extra, "Locate", LogLevel2.Warning);
            }

            LogUtil2.log("LocationLog", "backgroundRefreshToHome", 4, String.format(Locale.getDefault(), "currentPage=%s, backgroundTime=%d", currentPage, backgroundTime));
        }

        // Returns "" when no AccountFacade is available.
        private String getUserId() {
            AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
            return accountFacade == null ? "" : accountFacade.getUserId();
        }

        // With the "pre_address_jarvis" strategy set to "1" and a background stay of 1 to 2 hours
        // inclusive (3600000 to 7200000 ms), the decision goes to the Jarvis trigger; a failure
        // there falls back to the timeout rule. In all other cases the timeout rule applies
        // directly, and only that direct path also clears the order address cache.
        @Override
        public void onApplicationBroughtToForeground(Activity activity, final long duration) {
            String strategy = (String) AbTestHelper.getActivatedValueNew("pre_address_jarvis", "strategy", "0");
            long timeout = AddressConfig.getInstance().getBackgroundRefreshIntervalMillis();
            if ("1".equals(strategy) && duration >= 3600000L && duration <= 7200000L) {
                HashMap<String, Object> params = new HashMap();
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
                params.put("addressType", BaseApplication.getInstance(AddressManager.class).getAddressType().value);
                params.put("currentTime", formatter.format(System.currentTimeMillis()));
                params.put("userid", Long.valueOf(this.getUserId()));
                // deltaT is the background duration in whole seconds.
                params.put("deltaT", duration / 1000L);
                params.put("networkState", NetworkUtil2.getNetworkType());
                // Distance from the cached GCJ fix to the location held by AddressDeliveryUtil.
                params.put("distance", LocationStatusUtil.distanceBetween(BaseApplication.getInstance(AddressService.class).getLatLngGcj(), AddressDeliveryUtil.getLocation()));
                // 1 when the order page holds a cached address selection, 0 otherwise.
                params.put("orderAddressChange", !TextUtils.isEmpty(OrderAddressCache.getInstance().addressId) ? 1 : 0);
                JarvisTrigger.getInstance().trigger2("Page_Home_Address", "appStart_time", params, new JarvisTrigger.TriggerCallback() {
                    @Override
                    public void onSuccess(Map data) {
                        boolean isTrigger = false;
                        // A missing result is passed to onFailure, so the timeout fallback still
                        // applies. Example: after 90 minutes in the background with a 60-minute
                        // timeout, the home scheme is dispatched.
                        JSONObject resultJson = (JSONObject) data.get("result");
                        if (resultJson == null) {
                            onFailure("resultJsonError", "The resultJson is null");
                        } else {
                            // Only a real Boolean true triggers the refresh; any other value, such
                            // as the text "true", does not.
                            isTrigger = Objects.equals(resultJson.get("trigger"), Boolean.TRUE);
                        }

                        if (isTrigger) {
                            refreshToHome(duration);
                        }

                    }

                    @Override
                    public void onFailure(String code, String reason) {
                        LogUtil2.log("LocationLog", "LWalleOnFailure", 4, code + reason);
                        // Same timeout rule as the direct branch, but the order address cache is
                        // not cleared here.
                        if (duration >= timeout) {
                            refreshToHome(duration);
                        }

                    }
                });
            } else if (duration >= timeout) {
                this.refreshToHome(duration);
                OrderAddressCache.getInstance().clearAddress();
            }

        }

        @Override
        public void onApplicationBroughtToBackground(Activity activity) {
        }

        @Override
        public void onApplicationEnter(Activity activity, Bundle data) {
        }

        @Override
        public void onApplicationExit() {
        }
    };

    /**
     * Unregistering the shared static callback before registering it again keeps repeated
     * construction from stacking duplicate registrations. The constructor also hooks up the second
     * locator lifecycle and registers this instance with both address receivers.
     */
    public HomeAddressServiceImpl() {
        if (AddressConfig.getInstance().isBackgroundRefreshEnabled() && appLifecycleCallbacks != null) {
            BaseApplication.get().unregisterApplicationLifecycleCallbacksForApp(appLifecycleCallbacks);
            BaseApplication.get().registerApplicationLifecycleCallbacksForApp(appLifecycleCallbacks);
        }

        SecondLocator.getInstance().registerLifecycleCallbacks();
        WarLockAddressReceiver.getInstance().registerListener(this);
        MistPageReceiver.getInstance().reregister(this);
    }
}
