/*
 * Holds a point of interest's name, address, coordinates, geohash and city, district and
 * prefecture codes, filled by Gson through the serialized names and exposed to address-only
 * callers through PoiAddress. Each getter and setter reads or writes a single field, and no setter
 * updates any other field. Fallbacks apply only in getAddressName, getPoiName and
 * getEncryptedPhone. Identity, for equals and hashCode, rests on the name alone, so coordinates
 * and ids never take part in comparisons or in hash-based collections.
 */
package me.ele.service.poi;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.annotation.Key;

import java.io.Serializable;
import java.util.Objects;

@Key("poi")
public class Poi2 implements Serializable, PoiAddress {

    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable after class changes, as
     * long as this value stays the same.
     */
    private static final long serialVersionUID = -3612202066171114410L;

    @SerializedName("name")
    private String name;

    @SerializedName("district_adcode")
    private String districtAdcode;

    @SerializedName("address")
    private String address;

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("geohash")
    private String geohash;

    @SerializedName("city_id")
    private String cityId;

    @SerializedName("district_id")
    private String districtId;

    @SerializedName("city")
    private String cityName;

    @SerializedName("prefecture_adcode")
    private String prefectureAdcode;

    @SerializedName("prefecture_id")
    private String prefectureId;

    @SerializedName("poi_id")
    private String poiId;

    @SerializedName("poi_name")
    private String poiName;

    /**
     * Left protected so subclasses can set it directly; isSEB reads it.
     */
    @SerializedName("source")
    protected String source;

    @SerializedName("lorrezo_prefecture_adcode")
    private String KBPrefectureAdcode;

    @SerializedName("lorrezo_district_adcode")
    private String KBDistrictAdcode;

    @SerializedName("distance")
    private String distance;

    public String getDistance() {
        return distance;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
    public String getAddressName() {
        // A null name becomes an empty string, so PoiAddress callers get a non-null value here,
        // while getName still returns null.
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

    @Nullable
    @Override
    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    @Nullable
    @Override
    public String getPoiName() {
        // Falls back to the address when no poi_name was set: with poiName null and address "X" it
        // returns "X". It returns null only when both fields are null.
        return poiName == null ? address : poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    @Override
    public String getEncryptedPhone() {
        // Poi2 carries no phone, so this method always returns an empty string.
        return "";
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
        // The comparison is case-sensitive and null-safe: a null source or "seb" gives false.
        return "SEB".equals(source);
    }

    // Two POIs are considered equal when their names match.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Poi2)) return false;
        final Poi2 poi = (Poi2) o;

        // Objects.equals treats two null names as equal, so two POIs without names are equal
        // whatever their coordinates or ids.
        if (!Objects.equals(name, poi.name)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is taken from the name only, which keeps it consistent with equals; a null name
        // hashes to 0.
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public String toString() {
        // This is a multi-line dump. It leaves out source, distance and the lorrezo adcodes.
        return "name: " + name + "\n"
                + "address: " + address + "\n"
                + "latitude: " + latitude + "\n"
                + "longitude: " + longitude + "\n"
                + "geohash: " + geohash + "\n"
                + "city_id: " + cityId + "\n"
                + "district_id: " + districtId + "\n"
                + "city: " + cityName + "\n"
                + "prefecture_adcode: " + prefectureAdcode + "\n"
                + "district_adcode: " + districtAdcode + "\n"
                + "prefecture_id: " + prefectureId + "\n"
                + "poi_id: " + poiId + "\n"
                + "poi_name: " + poiName;
    }
}
