/*
 * Serializable point of interest read from JSON through Gson and stored under the Hawk key "poi".
 * It also implements AddressInfo, so a POI can be passed wherever an address is expected. Most
 * members are plain field accessors, but several AddressInfo getters derive their values:
 * getAddressName and getPoiName fall back when a field is null, getPoi returns the object itself,
 * and the phone and global city id are always empty. Equality and the hash code depend on the name
 * alone.
 */
package me.ele.service.address2;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.annotation.Key;

import java.io.Serializable;
import java.util.Objects;

@Key(value = "poi")
public class Poi2 implements Serializable, AddressInfo {

    /**
     * Changing this value makes objects that were already Java-serialized fail to deserialize.
     */
    private static final long serialVersionUID = -3612202066171114410L;

    @SerializedName("name")
    private String name;

    @SerializedName("address")
    private String address;

    /**
     * Distance stays as the raw string from the JSON and is never parsed.
     */
    @SerializedName("distance")
    private String distance;

    /**
     * Longitude and latitude default to 0.0 when missing from the JSON, which looks the same as a
     * real zero coordinate.
     */
    @SerializedName("longitude")
    private double longitude;

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("geohash")
    private String geohash;

    @SerializedName("city_id")
    private String cityId;

    @SerializedName("city")
    private String cityName;

    @SerializedName("prefecture_adcode")
    private String prefectureAdcode;

    @SerializedName("district_adcode")
    private String districtAdcode;

    @SerializedName("prefecture_id")
    private String prefectureId;

    @SerializedName("district_id")
    private String districtId;

    @SerializedName("poi_id")
    private String poiId;

    @SerializedName("poi_name")
    private String poiName;

    @SerializedName("display_name")
    private String displayName;

    /**
     * Kept apart from prefectureAdcode and districtAdcode and read from the lorrezo-prefixed keys.
     */
    @SerializedName("lorrezo_prefecture_adcode")
    private String KBPrefectureAdcode;

    @SerializedName("lorrezo_district_adcode")
    private String KBDistrictAdcode;

    /**
     * Protected, unlike the other fields; isSEB compares it with "SEB".
     */
    @SerializedName("source")
    protected String source;

    /**
     * Gson reads either aoi_ids or aoiIds and writes aoi_ids.
     */
    @SerializedName(value = "aoi_ids", alternate = "aoiIds")
    private String aoiIds;

    /**
     * Read from province_id or provinceId and written as province_id.
     */
    @SerializedName(value = "province_id", alternate = "provinceId")
    private String provinceId;

    @SerializedName("poiTypeCodes")
    private String poiTypeCodes;

    @SerializedName("addressDetailShadingDesc")
    private String addressDetailShadingDesc;

    public String getDistance() {
        return distance;
    }

    /**
     * Unlike getAddressName, this returns null when no name is set.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getAoiIds() {
        return aoiIds;
    }

    public void setAoiIds(String aoiIds) {
        this.aoiIds = aoiIds;
    }

    @Override
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String getGeoHash() {
        return geohash;
    }

    public void setGeohash(String geohash) {
        this.geohash = geohash;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    @Override
    public String getCityId() {
        return cityId;
    }

    @Override
    public String getDistrictId() {
        return districtId;
    }

    @Override
    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    @Override
    public String getAddressName() {
        // Never returns null: a missing name becomes the empty string.
        return name == null ? "" : name;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPrefectureAdcode() {
        return prefectureAdcode;
    }

    public void setPrefectureAdcode(String prefectureAdcode) {
        this.prefectureAdcode = prefectureAdcode;
    }

    public String getPrefectureId() {
        return prefectureId;
    }

    public void setPrefectureId(String prefectureId) {
        this.prefectureId = prefectureId;
    }

    public String getDistrictAdcode() {
        return districtAdcode;
    }

    public void setDistrictAdcode(String districtAdcode) {
        this.districtAdcode = districtAdcode;
    }

    @Override
    @Nullable
    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    @Nullable
    @Override
    public String getPoiName() {
        // Falls back to address when poiName is null, so it returns null only when both are null;
        // an empty poiName is returned as is.
        return poiName == null ? address : poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getEncryptedPhone() {
        // A POI holds no phone, so this is always the empty string.
        return "";
    }

    @Override
    public String getGlobalContextCityID() {
        // No global context city is held here; this is always the empty string.
        return "";
    }

    @Override
    @Nullable
    public Poi2 getPoi() {
        // Returns this object, so callers that handle any AddressInfo the same way get the POI
        // itself; here it is never null.
        return this;
    }

    public String getKBPrefectureAdcode() {
        return KBPrefectureAdcode;
    }

    public void setKBPrefectureAdcode(String KBPrefectureAdcode) {
        this.KBPrefectureAdcode = KBPrefectureAdcode;
    }

    public String getKBDistrictAdcode() {
        return KBDistrictAdcode;
    }

    public void setKBDistrictAdcode(String KBDistrictAdcode) {
        this.KBDistrictAdcode = KBDistrictAdcode;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isSEB() {
        // A null source gives false, and the match is case-sensitive, so "seb" does not count.
        return "SEB".equals(source);
    }

    public String getPoiTypeCodes() {
        return poiTypeCodes;
    }

    public void setPoiTypeCodes(String poiTypeCodes) {
        this.poiTypeCodes = poiTypeCodes;
    }

    public String getAddressDetailShadingDesc() {
        return addressDetailShadingDesc;
    }

    public void setAddressDetailShadingDesc(String addressDetailShadingDesc) {
        this.addressDetailShadingDesc = addressDetailShadingDesc;
    }

    // Two POIs are considered equal when their names match.
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof, not a class check, so a subclass instance can equal a Poi2 that has the same
        // name.
        if (!(o instanceof Poi2)) {
            return false;
        }
        Poi2 poi2 = (Poi2) o;
        // Objects.equals treats two null names as equal, so two unnamed POIs at different
        // coordinates compare equal, and so do two places named "Cafe" at different addresses.
        return Objects.equals(name, poi2.name);
    }

    @Override
    public int hashCode() {
        // Uses only the name so it stays consistent with equals; a null name hashes to 0.
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Multi-line dump for logging; distance, source, aoiIds, provinceId, the lorrezo adcodes
        // and the type and shading fields are not included.
        return "name: " + name + "\n" +
                "address: " + address + "\n" +
                "latitude: " + latitude + "\n" +
                "longitude: " + longitude + "\n" +
                "geohash: " + geohash + "\n" +
                "city_id: " + cityId + "\n" +
                "district_id: " + districtId + "\n" +
                "city: " + cityName + "\n" +
                "globalContextCityID" + "\n" +
                "prefecture_adcode: " + prefectureAdcode + "\n" +
                "district_adcode: " + districtAdcode + "\n" +
                "prefecture_adcode: " + prefectureId + "\n" +
                "poi_id: " + poiId + "\n" +
                "poi_name: " + poiName +
                "display_name: " + displayName;
    }

}
