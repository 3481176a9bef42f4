/*
 * Holds the app's current home address as an AddressInfo and answers most getters from whichever
 * address was last set: a saved DeliverAddress, a located Poi2, or an empty placeholder. A
 * separate poi field supplies city name, POI and AOI ids. The constructor restores the last
 * DeliverAddress and city id from Hawk storage. setDeliverAddress and setCurrentAddress replace
 * the address, persist it in the background, update poi and then refresh an in-memory map keyed by
 * geohash. That refresh also writes a JSON snapshot to MegaKVStorage unless the caller skips it,
 * config turns it off or the address is a web location.
 */
package me.ele.address.address;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;
import com.taobao.android.abilityidl.abilitynative.MegaKVStorage;
import com.taobao.orange.OrangeConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.address.util.AddressConfig;
import me.ele.android.mega_kit.ability.init.EleMegaAbilityManager;
import me.ele.base.BaseApplication;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.LocationUtils2;
import me.ele.log.LogUtil2;
import me.ele.service.address.AddressType;
import me.ele.service.address2.AddressInfo;
import me.ele.service.address2.Poi2;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.wp.apfanswers.APFAnswers;

public class HomeAddress implements AddressInfo {

    /**
     * Kept separate from currentAddress. getPoiId and getAoiIds try it first, getPoiName uses it
     * only as a fallback, and getPoi and getCityName read only this field.
     */
    private Poi2 poi;
    /**
     * Placeholder used before any address is set and after reset, so the delegating getters return
     * empty strings (null for the Poi and AOI ids) instead of failing.
     */
    private static final AddressInfo EMPTY_ADDRESS = new AddressInfo() {
        @Override
        public String getAddress() {
            return "";
        }

        @Override
        public String getAddressName() {
            return "";
        }

        @Nullable
        @Override
        public String getAoiIds() {
            return null;
        }

        @Override
        public String getCityId() {
            return "";
        }

        @Override
        public String getDistrictId() {
            return "";
        }

        @Override
        public String getEncryptedPhone() {
            return "";
        }

        @Override
        public String getGeoHash() {
            return "";
        }

        @Override
        public String getGlobalContextCityID() {
            return "";
        }

        @Override
        public Poi2 getPoi() {
            return null;
        }

        @Override
        public String getPoiId() {
            return "";
        }

        @Override
        public String getPoiName() {
            return "";
        }

        @Override
        public String getProvinceId() {
            return "";
        }
    };
    /**
     * Starts as EMPTY_ADDRESS, so the getters that delegate to it work before any address is set.
     */
    private AddressInfo currentAddress = EMPTY_ADDRESS;
    /**
     * Concurrent map from geohash to the address that had it. This class only ever adds to it.
     */
    private Map<String, Object> cache = new ConcurrentHashMap<>();
    /**
     * Holds the config value last read in saveToKv; "0" turns the KV write off.
     */
    String setKvEnable = "0";
    /**
     * Last DeliverAddress set or restored. hasDeliverAddress and getEncryptedPhone read it.
     * clearCache and setCurrentAddress set it to null.
     */
    private DeliverAddress deliverAddress;
    /**
     * Read from Hawk only at construction. setPoi compares against it but writes new ids only to
     * storage, so this field keeps the startup value.
     */
    private String cityIdCache;

    /**
     * Drops only the in-memory address; deliverAddress, poi and the stored copy stay, so
     * hasDeliverAddress can still return true.
     */
    public void reset() {
        currentAddress = EMPTY_ADDRESS;
    }

    HomeAddress() {
        // The stored address is restored only when this flag is "1" (the default). The
        // web-location flag is reapplied because it is stored under its own key.
        if ("1".equals(OrangeConfig.getInstance().getConfig("android_location_sdk",
                "enableHomeAddressCache", "1"))) {
            deliverAddress = Hawk.get("deliver_address_cache", null);
        }
        if (deliverAddress != null) {
            currentAddress = deliverAddress;
            deliverAddress.setWebLocation(Hawk.get("is_web_location_cache", false));
        }
        // Loaded regardless of the flag above.
        cityIdCache = Hawk.get("city_id_cache", null);

        // With nothing restored, EMPTY_ADDRESS has an empty geohash and this call does nothing.
        updateCache();
    }

    private void updateCache() {
        // Addresses without a geohash are neither written to KV nor mapped, since the geohash is
        // the map key.
        if (currentAddress != null && !TextUtils.isEmpty(currentAddress.getGeoHash())) {
            saveToKv();
            cache.put(currentAddress.getGeoHash(), currentAddress);
        }
    }

    /**
     * Same as updateCache, but logs progress and lets the caller skip the KV write while still
     * updating the map.
     */
    private void updateCacheWithLog(boolean skipSave) {

        if (currentAddress != null && !TextUtils.isEmpty(currentAddress.getGeoHash())) {
            LogUtil2.log("LocationLog", "onReceive--6", Log.INFO, "xx");
            if (!skipSave) {
                LogUtil2.log("LocationLog", "onReceive--7", Log.INFO, "xx");
                saveToKv();
            }
            cache.put(currentAddress.getGeoHash(), currentAddress);
        }
    }

    /**
     * Builds a JSON snapshot of currentAddress and stores it under a fixed business id and key.
     * Any Throwable is logged and swallowed, so a failed write does not interrupt the address
     * update that called it.
     */
    private void saveToKv() {
        LogUtil2.log("LocationLog", "onReceive--8", Log.INFO, "xx");

        try {
            LogUtil2.log("LocationLog", "setKVStroke", Log.INFO, "setKVStroke start");
            // Read on every call with "1" as default, so the write can be switched off at runtime.
            setKvEnable = OrangeConfig.getInstance().getConfig("et_address_setkv", "enable_et_address_setkv", "1");
            if ("0".equals(setKvEnable)) {
                LogUtil2.log("LocationLog", "setKVStroke", Log.INFO, "setKvEnable false");
                return;
            }
            if (currentAddress instanceof DeliverAddress && ((DeliverAddress) currentAddress).isWebLocation()) {
                LogUtil2.log("LocationLog", "setKVStroke", Log.INFO, "isWebLocation, skip setKV");
                return;
            }
            EleMegaAbilityManager.getInstance().init(BaseApplication.get());
            MegaKVStorage megaAbility = MegaKVStorage.createInstance();
            JSONObject item = new JSONObject();
            item.put("cityId", currentAddress.getCityId());
            item.put("districtId", currentAddress.getDistrictId());
            String geoHash = currentAddress.getGeoHash();
            item.put("geohash", geoHash);
            // POI fields are added only when a Poi exists. For a DeliverAddress the detail text is
            // set as locationName first, and a non-empty POI address then overwrites it.
            if (currentAddress.getPoi() != null) {
                item.put("latitude", currentAddress.getPoi().getLatitude());
                item.put("longitude", currentAddress.getPoi().getLongitude());
                item.put("name", currentAddress.getPoiName());
                item.put("global_context", buildGlobalContext(currentAddress.getPoi()));
                item.put("district_adcode", currentAddress.getPoi().getDistrictAdcode());
                item.put("lorrezoDistrictAdcode", currentAddress.getPoi().getKBDistrictAdcode());
                item.put("poi_id", currentAddress.getPoi().getPoiId());
                item.put("poi_name", currentAddress.getPoi().getPoiName());
                if (currentAddress instanceof DeliverAddress) {
                    if (!TextUtils.isEmpty(((DeliverAddress) currentAddress).getAddressDetail())) {
                        item.put("locationName", ((DeliverAddress) currentAddress).getAddressDetail());
                    }
                    item.put("address_detail", ((DeliverAddress) currentAddress).getAddressDetail());
                    item.put("addressId", ((DeliverAddress) currentAddress).getId());
                    item.put("uicAddressId", ((DeliverAddress) currentAddress).getAddressId());
                }
                if (!TextUtils.isEmpty(currentAddress.getPoi().getAddress())) {
                    item.put("locationName", currentAddress.getPoi().getAddress());
                }
            }
            // When the geohash decodes to a pair, these coordinates replace the POI ones written
            // above, so the stored point follows the geohash.
            if (!TextUtils.isEmpty(geoHash)) {
                double[] latLng = LocationUtils2.decodeGeoHash(geoHash);
                if (latLng != null && latLng.length == 2) {
                    double latitude = latLng[0];
                    double longitude = latLng[1];
                    item.put("latitude", latitude);
                    item.put("longitude", longitude);
                }
            }

            // Written for every address; the snapshot is always tagged as a user-selected home
            // page address, whatever its source.
            item.put("address", currentAddress.getAddress());
            item.put("city_id", currentAddress.getCityId());
            item.put("district_id", currentAddress.getDistrictId());
            item.put("handSelect", true);
            item.put("address_select_by", "user");
            item.put("addressType", AddressType.USER_ADDRESS.value);
            item.put("addressLogType", AddressType.USER_ADDRESS.value);
            item.put("actionType", 0);
            item.put("miniBizType", "HOME_PAGE");
            megaAbility.setItem("biz_id_eleme_storage", "key_eleme_location", item.toJSONString());
            LogUtil2.log("LocationLog", "setKVStroke", Log.INFO, item.toJSONString());
        } catch (Throwable t) {
            LogUtil2.log("LocationLog", "setKVStroke", Log.ERROR, t.getMessage());
        }
        LogUtil2.log("LocationLog", "onReceive--9", Log.INFO, "xx");
    }

    public void setDeliverAddress(DeliverAddress deliverAddress) {
        // The address must not be null, because toPoiWithCoordinates calls toPoi on it.
        // currentAddress is set first because updateCache reads it.
        this.currentAddress = deliverAddress;
        cacheDeliverAddress(deliverAddress);

        setPoi(toPoiWithCoordinates(deliverAddress));

        updateCache();
    }

    /**
     * Variant of setDeliverAddress that logs; with skipSave true it updates the geohash map
     * without the KV write.
     */
    public void setDeliverAddressWithLog(DeliverAddress deliverAddress, boolean skipSave) {
        this.currentAddress = deliverAddress;
        cacheDeliverAddress(deliverAddress);

        setPoi(toPoiWithCoordinates(deliverAddress));

        LogUtil2.log("LocationLog", "onReceive--5", Log.INFO, "xx");
        updateCacheWithLog(skipSave);
    }

    @NonNull
    private static JSONObject buildGlobalContext(Poi2 poi) {
        JSONObject globalContext = new JSONObject();
        globalContext.put("cityName", poi.getCityName());
        globalContext.put("cityId", poi.getGlobalContextCityID());
        globalContext.put("provinceId", poi.getProvinceId());
        globalContext.put("provinceId", poi.getProvinceId());
        globalContext.put("divisionCode", poi.getDistrictAdcode());
        globalContext.put("aoiIds", poi.getAoiIds());
        globalContext.put("districtId", poi.getDistrictId());
        return globalContext;
    }

    /**
     * Keeps the address in memory and persists it in the background.
     */
    private void cacheDeliverAddress(final DeliverAddress address) {
        // The field changes at once so getters see the new address; only the Hawk writes wait for
        // the background task.
        deliverAddress = address;

        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                Hawk.put("deliver_address_cache", address);
                Hawk.put("is_web_location_cache", address.isWebLocation());
            }
        });
    }

    @Override
    public String getEncryptedPhone() {
        // Read from deliverAddress rather than currentAddress, so it is empty after
        // setCurrentAddress clears that field.
        if (deliverAddress != null) {
            return deliverAddress.getEncryptedPhone();
        }
        return "";
    }

    public void clearCache() {
        // Leaves currentAddress, poi, the stored city id and the KV snapshot as they are.
        Hawk.remove("deliver_address_cache");
        Hawk.remove("is_web_location_cache");
        deliverAddress = null;
    }

    public void setCurrentAddress(Poi2 currentAddress) {
        // Switching to a plain Poi2 first drops the saved delivery address, so hasDeliverAddress
        // turns false and the constructor has nothing to restore.
        clearCache();
        this.currentAddress = currentAddress;
        setPoi(currentAddress);
        updateCache();
    }

    public boolean hasDeliverAddress() {
        return deliverAddress != null;
    }

    public String getDeliverAddressIdString() {
        return hasDeliverAddress() ? deliverAddress.getIdString() : "";
    }

    public boolean hasGeoHash() {
        return !TextUtils.isEmpty(getGeoHash());
    }

    public DeliverAddress getCachedAddress() {
        return deliverAddress;
    }

    /**
     * These getters delegate directly to currentAddress, so they return the placeholder's empty
     * strings until an address is set.
     */
    @Override
    public String getGeoHash() {
        return currentAddress.getGeoHash();
    }

    @Override
    public String getAddress() {
        return currentAddress.getAddress();
    }

    @Override
    public String getCityId() {
        return currentAddress.getCityId();
    }

    @Override
    public String getGlobalContextCityID() {
        return currentAddress.getGlobalContextCityID();
    }

    /**
     * Falls back to the cached city id when the current one is empty.
     */
    public String getCityIdOrCached() {
        // If getCityId() returns "" and cityIdCache is "42", this returns "42". It returns null
        // when neither is set.
        return TextUtils.isEmpty(getCityId()) ? cityIdCache : getCityId();
    }

    @Override
    public String getDistrictId() {
        return currentAddress.getDistrictId();
    }

    @Override
    public String getProvinceId() {
        return currentAddress.getProvinceId();
    }

    @Override
    public String getAddressName() {
        return currentAddress.getAddressName();
    }

    /**
     * Volatile so a flag set on one thread is visible to isLocated on another; nothing in this
     * class clears it.
     */
    private volatile boolean located;

    /** Records that a location has been applied to this address. */
    public void markLocated() {
        located = true;
    }

    public boolean isLocated() {
        return located;
    }

    public void setPoi(@Nullable Poi2 poi) {
        // Null clears poi and skips every side effect below. A non-null poi whose city id differs
        // from the startup cityIdCache is written to Hawk in the background.
        this.poi = poi;
        if (poi != null && !TextUtils.equals(poi.getCityId(), cityIdCache)) {
            TaskCoordinator.execute(new Runnable() {
                @Override
                public void run() {
                    Hawk.put("city_id_cache", poi.getCityId());
                }
            });
        }

        if (poi != null) {
            APFAnswers.logInfo(poi.getCityName());
            // The prefecture id, not the city id, is passed on as the last city id.
            AddressConfig.getInstance().setLastCityId(poi.getPrefectureId());
        }
    }

    @Nullable
    @Override
    public String getPoiName() {
        // Falls back in three steps: the current address's POI name, then poi's, then the current
        // address's full address text. For example, an empty POI name with poi null yields the
        // address.
        String poiName = currentAddress.getPoiName();
        if (poi != null && TextUtils.isEmpty(poiName)) {
            poiName = poi.getPoiName();
        }
        if (TextUtils.isEmpty(poiName)) {
            poiName = currentAddress.getAddress();
        }
        return poiName;
    }

    @Nullable
    @Override
    public String getPoiId() {
        // Unlike getPoiName, this prefers poi and falls back to the current address when poi's id
        // is null or empty. getAoiIds follows the same order.
        String poiId = poi != null ? poi.getPoiId() : null;
        if (TextUtils.isEmpty(poiId)) {
            poiId = currentAddress.getPoiId();
        }
        return poiId;
    }

    @Nullable
    @Override
    public String getAoiIds() {
        String aoiIds = poi != null ? poi.getAoiIds() : null;
        if (TextUtils.isEmpty(aoiIds)) {
            aoiIds = currentAddress.getAoiIds();
        }
        return aoiIds;
    }

    @Nullable
    @Override
    public Poi2 getPoi() {
        return poi;
    }

    private Poi2 toPoiWithCoordinates(DeliverAddress address) {
        // Coordinates from the decoded geohash overwrite those from toPoi only when decoding
        // yields exactly two values.
        Poi2 poi = address.toPoi();
        double[] latLng = LocationUtils2.decodeGeoHash(poi.getGeoHash());
        if (latLng != null && latLng.length == 2) {
            poi.setLatitude(latLng[0]);
            poi.setLongitude(latLng[1]);
        }

        return poi;
    }

    public Map<String, Object> getCache() {
        // Returns the live map, so callers see later entries and can change it.
        return cache;
    }

    public AddressInfo getCurrentAddress() {
        return currentAddress;
    }

    public String getCityName() {
        // Comes from poi, not currentAddress, so it stays empty until setPoi receives a non-null
        // value.
        return poi != null ? poi.getCityName() : "";
    }
}
