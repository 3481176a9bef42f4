/*
 * Holds one place record with its name, address, coordinates and region codes. Gson or fastjson
 * fill it from JSON, and it converts to and from Poi2. Most fields carry annotations for both
 * libraries, and the Gson alternates let one class read several key spellings. A Poi2 can seed a
 * result through the copying constructor, improve overwrites coordinates, name and short address
 * in place, and toPoi copies most fields back into a new Poi2. Equality and hashing use id when it
 * is present and fall back to address otherwise.
 */
package me.ele.service.address2;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.annotation.Key;

import java.io.Serializable;

@Key("PoiSearchResult")
public class PoiSearchResult implements Serializable {

    /**
     * Pinning the serialization id keeps Java serialization of stored instances compatible across
     * class changes; changing it makes previously serialized forms unreadable.
     */
    private static final long serialVersionUID = -3191104445895178507L;

    @SerializedName("poiType")
    private String poiType;

    /**
     * Gson writes the value name but accepts alternate names only when reading, so a field parses
     * both spellings; JSONField names govern fastjson separately.
     */
    @SerializedName(alternate = "poiId", value = "id")
    @JSONField(name = "id")
    public String id;

    @SerializedName(alternate = "poiName", value = "name")
    @JSONField(name = "name")
    public String name;

    @SerializedName(alternate = "poiAddress", value = "address")
    @JSONField(name = "address")
    public String address;

    /**
     * No JSONField here, so fastjson sees this only through its getter and setter, under the name
     * shortAddress.
     */
    @SerializedName(alternate = "shortAddress", value = "short_address")
    private String shortAddress;

    @SerializedName("latitude")
    @JSONField(name = "latitude")
    public double latitude;

    @SerializedName("longitude")
    @JSONField(name = "longitude")
    public double longitude;

    @SerializedName(alternate = "poiSource", value = "source")
    @JSONField(name = "source")
    public String source;

    @SerializedName("useRate")
    private String useRate;

    @SerializedName("useRateDesc")
    private String useRateDesc;

    /**
     * Both libraries accept logTraceId on input, and both write request_id.
     */
    @SerializedName(alternate = "logTraceId", value = "request_id")
    @JSONField(name = "request_id", alternateNames = "logTraceId")
    public String requestId;

    @SerializedName("cityCode")
    @JSONField(name = "cityCode")
    public String cityCode;

    @SerializedName("city")
    @JSONField(name = "city")
    public String city;

    @SerializedName("provinceCode")
    @JSONField(name = "provinceCode")
    public String provinceCode;

    @SerializedName("province")
    @JSONField(name = "province")
    public String province;

    @SerializedName("district")
    @JSONField(name = "district")
    public String district;


    @SerializedName(alternate = "cityId", value = "city_id")
    @JSONField(name = "city_id", alternateNames = "cityId")
    public String cityId;

    @SerializedName(alternate = "districtId", value = "district_id")
    @JSONField(name = "district_id", alternateNames = "districtId")
    public String districtId;

    @SerializedName(alternate = "provinceId", value = "province_id")
    @JSONField(name = "province_id", alternateNames = "provinceId")
    public String provinceId;

    @SerializedName(alternate = "geoHash", value = "geohash")
    @JSONField(name = "geohash", alternateNames = "geoHash")
    public String geohash;

    /**
     * Gson's primary key here is aoi_ids while fastjson's is aoiIds, so the two libraries write
     * this field under different keys.
     */
    @SerializedName(alternate = {"aoiIds"}, value = "aoi_ids")
    @JSONField(name = "aoiIds")
    public String aoiIds;

    @SerializedName("distance")
    @JSONField(name = "distance")
    public String distance;

    @SerializedName("distanceNumber")
    @JSONField(name = "distanceNumber")
    public String distanceNumber;

    /**
     * Gson accepts districtAdCode or districtCode on input, while fastjson accepts only
     * districtCode as an alternate.
     */
    @SerializedName( alternate = {"districtAdCode", "districtCode"},value = "district_adcode")
    @JSONField(name = "district_adcode", alternateNames = "districtCode")
    public String districtAdcode;

    @SerializedName(alternate = {"prefectureAdCode", "prefectureCode"},  value = "prefecture_adcode")
    @JSONField(name = "prefecture_adcode")
    public String prefectureAdcode;

    @SerializedName(alternate = "prefectureId",  value = "prefecture_id")
    @JSONField(name = "prefecture_id")
    public String prefectureId;

    /**
     * Only Gson maps this field; toPoi prefers it over city when it is non-empty.
     */
    @SerializedName(alternate = {"prefectureCityName"}, value = "prefecture_city_name")
    protected String prefectureCityName;

    @SerializedName(alternate = {"lorrezoDistrictAdcode", "lorrezoDistrictCode"}, value = "lorrezo_district_adcode")
    @JSONField(name = "lorrezo_district_adcode", alternateNames = "lorrezoDistrictCode")
    public String lorrezoDistrictAdcode;

    @SerializedName(alternate = {"lorrezoPrefectureAdcode", "lorrezoPrefectureCode"},  value = "lorrezo_prefecture_adcode")
    @JSONField(name = "lorrezo_prefecture_adcode")
    public String lorrezoPrefectureAdcode;

    @SerializedName("poiTypeCodes")
    private String poiTypeCodes;

    @SerializedName("addressDetailShadingDesc")
    @JSONField(name = "addressDetailShadingDesc")
    public String addressDetailShadingDesc;

    @SerializedName("selectFrom")
    private String selectFrom;

    /**
     * This field has no annotations, so Gson uses the field name itself as the key.
     */
    public String mtopTraceId;

    /**
     * The no-arg constructor lets JSON libraries create an empty instance before filling its
     * fields.
     */
    public PoiSearchResult() {
    }

    /**
     * 由 Poi2 的基础字段构造搜索结果
     */
    public PoiSearchResult(Poi2 poi) {
        // Only these seven fields are copied; region ids, adcodes, city names and poiTypeCodes
        // stay null, so calling toPoi on this result yields a Poi2 without them.
        this.id = poi.getPoiId();
        this.name = poi.getPoiName();
        this.address = poi.getAddress();
        this.latitude = poi.getLatitude();
        this.longitude = poi.getLongitude();
        this.geohash = poi.getGeoHash();
        this.source = poi.getSource();
    }

    public String getPoiType() {
        return poiType;
    }

    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShortAddress() {
        return shortAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getGeoHash() {
        return geohash;
    }

    public String getName() {
        return name;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCity() {
        return city;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getDistance() {
        return distance;
    }

    public void setShortAddress(String shortAddress) {
        this.shortAddress = shortAddress;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Excluded from fastjson output so this derived boolean is not written as a property. The
     * match is case-sensitive, and a null source gives false.
     */
    @JSONField(serialize = false)
    public boolean isSEB() {
        return "SEB".equals(source);
    }

    public String getSelectFrom() {
        return selectFrom;
    }

    public void setSelectFrom(String selectFrom) {
        this.selectFrom = selectFrom;
    }

    /**
     * 用给定的坐标、名称和短地址覆盖当前字段，并返回自身
     */
    public PoiSearchResult improve(double latitude, double longitude, String name, String shortAddress) {
        // This changes the current instance instead of copying it, so every holder of this
        // reference sees the new values; id and address are left as they were.
        this.latitude = latitude;
        this.longitude = longitude;
        this.shortAddress = shortAddress;
        this.name = name;
        return this;
    }

    public String getAoiIds() {
        return aoiIds;
    }

    public void setAoiIds(String aoiIds) {
        this.aoiIds = aoiIds;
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

    public String getUseRateDesc() {
        return useRateDesc;
    }

    public String getUseRate() {
        return useRate;
    }

    @Override
    public boolean equals(Object o) {
        // The test depends on this object's id. If it is non-null, only the ids are compared and
        // address and name are ignored. If it is null, both address and name must match. For
        // example, two results with null ids, address A, and names x and y are not equal.
        if (this == o) return true;
        if (!(o instanceof PoiSearchResult)) return false;
        PoiSearchResult poiSearchResult = (PoiSearchResult) o;
        return id != null ? id.equals(poiSearchResult.id)
                : (address.equals(poiSearchResult.address) && name.equals(poiSearchResult.name));
    }

    @Override
    public int hashCode() {
        // This mirrors equals: it uses id when present and address otherwise. Leaving name out
        // still gives equal objects equal hashes, because equality without an id requires equal
        // addresses.
        return id != null ? id.hashCode() : address.hashCode();
    }

    public Poi2 toPoi() {
        // A new Poi2 is built on each call, and name fills both name and poiName. poiType,
        // shortAddress, useRate, requestId, distances, province and city codes, and selectFrom are
        // not carried over.
        Poi2 poi2 = new Poi2();
        poi2.setAddress(this.address);
        poi2.setGeohash(this.geohash);
        poi2.setLatitude(this.latitude);
        poi2.setLongitude(this.longitude);
        poi2.setName(this.name);
        poi2.setCityId(this.cityId);
        poi2.setDistrictId(this.districtId);
        poi2.setProvinceId(this.provinceId);
        poi2.setPoiName(this.name);
        poi2.setAoiIds(this.aoiIds);
        poi2.setPoiId(this.id);
        poi2.setDistrictAdcode(this.districtAdcode);
        poi2.setPrefectureAdcode(this.prefectureAdcode);
        poi2.setPrefectureId(this.prefectureId);
        // TextUtils.isEmpty treats null and "" alike, so a prefectureCityName of "" with city X
        // gives the city name X.
        if (!TextUtils.isEmpty(this.prefectureCityName)) {
            poi2.setCityName(this.prefectureCityName);
        } else {
            poi2.setCityName(this.city);
        }
        // The lorrezo adcodes go to Poi2's KB adcode setters.
        poi2.setKBDistrictAdcode(this.lorrezoDistrictAdcode);
        poi2.setKBPrefectureAdcode(this.lorrezoPrefectureAdcode);
        poi2.setSource(this.source);
        poi2.setPoiTypeCodes(poiTypeCodes);
        poi2.setAddressDetailShadingDesc(this.addressDetailShadingDesc);
        return poi2;
    }


}
