package me.ele.service.address;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.address.util.SecondLocator;
import me.ele.o.registry.TypeMarker;
import me.ele.location.ELMLocation;
import me.ele.service.address2.AddressInfo;
import me.ele.service.address2.AddressResolveException;
import me.ele.service.address2.AddressSuggestion;
import me.ele.service.address2.LocationCorrection;
import me.ele.service.address2.Poi2;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.location.model.LocateResult;

/**
 * Contract for the current address and location. Listener and auto-refresh methods take a
 * caller-supplied source tag object alongside the listener or setting.
 */
@TypeMarker
public interface AddressService {
    double[] getCoordinates(String address);

    void handleResultWithTag(Poi2 poi, String sourceTag);

    void removeResultListener(Poi2 poi);

    void removeResultListenerWithTag(Poi2 poi, String listenerTag);

    AddressType getAddressType();

    /** The address type under the name the request builders use (see getAddressType). */
    default AddressType getBookingInfo() {
        return getAddressType();
    }

    void setAddressCallback(AddressType addressType);

    default void setAddressType(AddressType addressType) {
        setAddressCallback(addressType);
    }

    void register(Object sourceTag);

    void registerForActivity(Object sourceTag, Activity activity);

    void reportAddress(String source, String phone, String address, HashMap<String, Object> extra);

    void unregister(Object listenerTag);

    void collectSecondLocation(SecondLocator.LocationRecord locationRecord);

    void resolveAddressWithTag(double locatedLatitude, double locatedLongitude, Poi2 poi, String errorType);

    void handleResult(Poi2 poi);

    /** Stores the poi the user picked on an address page (see removeResultListener). */
    default void setPoi(Poi2 poi) {
        removeResultListener(poi);
    }

    /** Stores a searched or located poi the user picked (see removeResultListenerWithTag). */
    default void setCurrentPoi(Poi2 poi) {
        removeResultListenerWithTag(poi, "innerPageSelect");
    }

    void addGeoHashListener(Object sourceTag, GeoHashListener listener);

    void addLocationListener(Object sourceTag, LocationListener2 listener);

    void onLocationResult(ELMLocation location, double realLatitude, double realLongitude, Poi2 poi,
                          String geoHash, long locationTime);

    long getCacheTime();

    void saveAddressCache(String source, long time);

    void addAddressChangeListener(Object sourceTag, AddressChangeListener listener);

    boolean isLocationEnabled();

    String getCityShortName();

    String getCityId();

    String getAreaName();

    String getPoiName();

    String getPoiId();

    String getShopId();

    String getDistrictName();

    String getStreetName();

    String getPhone();

    String getContactName();

    String getDetailAddress();

    String getCityCode();

    String getGeoHash();

    /**
     * The name the booking code uses for getGeoHash.
     */
    default String getGeohash() {
        return getGeoHash();
    }

    String getTag();

    String getSource();

    String getAddressId();

    String getUserId();

    Poi2 getCurrentLocation();

    void resolveAddress(double locatedLatitude, double locatedLongitude, Poi2 poi);

    void setAutoRefresh(Object sourceTag, boolean autoRefresh);

    void setAutoRefreshOptions(Object sourceTag, boolean useCache, boolean autoRefresh);

    void setAutoRefreshWithListener(Object sourceTag, boolean useCache, boolean autoRefresh, GeoHashListener listener);

    Map<String, Object> getExtras();

    Map<String, String> getTrackParams();

    @Nullable
    DeliverAddress getDeliverAddress();

    void saveDeliverAddress(DeliverAddress address, boolean notify);

    /** The name the booking code uses for saveDeliverAddress. */
    default void setDeliverAddress(DeliverAddress address, boolean notify) {
        saveDeliverAddress(address, notify);
    }

    void saveDeliverAddressWithTag(DeliverAddress address, boolean notify, String tag);

    void saveDeliverAddressFull(DeliverAddress address, boolean notify, String tag, boolean flag);

    void saveDeliverAddressFlags(DeliverAddress address, boolean notify, boolean flag);

    void updateLocationWithType(double latitude, double longitude, String tag, String guideLatitude,
                                String guideLongitude, String guideLatLngType, double accuracy, double timeStamp,
                                AddressListener listener);

    void updateLocation(double latitude, double longitude, String cityCode, String source,
                        String type);

    boolean isDeliverable();

    AddressInfo getBusinessInfo();

    /** The current address under the name the prefetch code uses (see getBusinessInfo). */
    default AddressInfo getAddressInfo() {
        return getBusinessInfo();
    }

    long getUpdateTime();

    double[] getLatLng();

    /**
     * The name the booking code uses for getLatLng.
     */
    default double[] getLocation() {
        return getLatLng();
    }

    /** The user's coordinates as the tracking code names them (see getLatLng). */
    default double[] getUserLocation() {
        return getLatLng();
    }

    /** The current address's district (see getCurrentLocation). */
    default String getDistrictId() {
        return getCurrentLocation().getDistrictId();
    }

    /** The current address's aoi ids (see getCurrentLocation). */
    default String getAoiIds() {
        return getCurrentLocation().getAoiIds();
    }

    /** The current address's city (prefecture) adcode, null without an address (see getCurrentLocation). */
    default String getCityAdcode() {
        Poi2 poi = getCurrentLocation();
        return poi == null ? null : poi.getPrefectureAdcode();
    }

    /** The current address's district adcode, null without an address (see getCurrentLocation). */
    default String getDistrictAdcode() {
        Poi2 poi = getCurrentLocation();
        return poi == null ? null : poi.getDistrictAdcode();
    }

    /** The current address's lorrezo city (prefecture) adcode, null without an address. */
    default String getKbCityAdcode() {
        Poi2 poi = getCurrentLocation();
        return poi == null ? null : poi.getKBPrefectureAdcode();
    }

    /** The current address's lorrezo district adcode, null without an address. */
    default String getKbDistrictAdcode() {
        Poi2 poi = getCurrentLocation();
        return poi == null ? null : poi.getKBDistrictAdcode();
    }

    /** The current address's province (see getCurrentLocation). */
    default String getProvinceId() {
        return getCurrentLocation().getProvinceId();
    }

    /** The coordinates used when the geohash decodes to a zero coordinate (see getLatLng). */
    default double[] getFallbackLocation() {
        return getLatLng();
    }

    /** The city id under the name the tracking code uses (see getCityId). */
    default String getAlscCityId() {
        return getCityId();
    }

    double[] getLatLngGcj();

    /** The device's own located coordinates, as against the address's (see getLatLngGcj). */
    default double[] getPhysicalLatLng() {
        return getLatLngGcj();
    }

    /** The last located coordinates as the request builders name them (see getLatLngGcj). */
    default double[] getRawLatLng() {
        return getLatLngGcj();
    }

    /**
     * Deprecated; new callers should use getLatLng or getLatLngGcj.
     */
    @Deprecated
    double[] getLatLngLegacy();

    /** The name the request builders use for getLatLngLegacy. */
    @Deprecated
    default double[] getLegacyLatLng() {
        return getLatLngLegacy();
    }

    int getLevel();

    float getAccuracy();

    String getCityName();

    boolean isUserSelectedAddress();

    void loadAddress(String addressId);

    /** Locates again and updates the current address; the listeners hear the new one. */
    void refresh();

    long getLastUpdateTime(String lastAddressId);

    boolean isOverseas();

    /**
     * Both callbacks must be implemented; LocationListenerAdapter gives empty defaults for each.
     */
    interface LocationListener2 {
        void onLocation(ELMLocation location);

        void onResolveError(AddressResolveException e);
    }

    interface ModelCallback {
        void onResult(LocateResult locateResult);
    }

    /**
     * Adds an abstract resolve-error callback to GeoHashListener. Subclasses must implement both
     * onGeoHashChange and onResolveError.
     */
    abstract class GeoHashListenerBase implements GeoHashListener {
        public abstract void onResolveError(AddressResolveException e);
    }

    /**
     * Default no-op implementation. Unless $ipChange takes the call, both callbacks do nothing, so
     * subclasses override only the one they need.
     */
    class LocationListenerAdapter implements LocationListener2 {
        private static transient IpChange $ipChange;

        @Override
        public void onLocation(ELMLocation location) {
            // The same id goes to support and to ipc$dispatch. When dispatched, nothing else runs
            // in this method.
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "91436")) {
                change.ipc$dispatch("91436", new Object[]{this, location});
            }
        }

        @Override
        public void onResolveError(AddressResolveException e) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "91427")) {
                change.ipc$dispatch("91427", new Object[]{this, e});
            }
        }
    }

    /**
     * Implementers must provide both onResult and onError.
     */
    interface AddressListener {
        void onResult(LocationCorrection locationCorrection);

        void onError();
    }

    interface GeoHashListener {
        void onGeoHashChange(String geoHash);
    }

    interface AddressChangeListener {
        void onAddressChange(AddressSuggestion addressSuggestion);
    }
}
