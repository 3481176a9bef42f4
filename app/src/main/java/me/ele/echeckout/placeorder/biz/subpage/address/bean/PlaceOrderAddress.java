/*
 * Holds one delivery address as read from or written to JSON, and converts it into the booking
 * module's DeliverAddress. Each field carries both a fastjson and a Gson annotation with the same
 * key, so either library maps the same payload. generateDeliverAddress copies a subset of the
 * fields and turns the integer poiType and tagType codes and the sex string into DeliverAddress
 * enums. The area, country, lat, lng, postCode, province, town, townDivisionCode, userId and
 * addressTag fields are stored and serialized but not carried into that conversion.
 */
package me.ele.echeckout.placeorder.biz.subpage.address.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.base.utils.StringUtils2;
import me.ele.service.booking.model.DeliverAddress;

/**
 * A plain mutable bean with no validation in its setters, so each field holds whatever the payload
 * or a caller last put there; Serializable lets it be passed whole wherever Java serialization is
 * used.
 */
public class PlaceOrderAddress implements Serializable {

    /**
     * Each JSON key repeats the field name; if a field is renamed, keep both annotation values
     * unchanged or the payload key changes for that library only.
     */
    @JSONField(name = "address")
    @SerializedName(value = "address")
    private String address;

    @JSONField(name = "addressDetail")
    @SerializedName(value = "addressDetail")
    private String addressDetail;

    @JSONField(name = "addressTag")
    @SerializedName(value = "addressTag")
    private String addressTag;

    @JSONField(name = "area")
    @SerializedName(value = "area")
    private String area;

    @JSONField(name = "city")
    @SerializedName(value = "city")
    private String city;

    @JSONField(name = "country")
    @SerializedName(value = "country")
    private String country;

    @JSONField(name = "deliverable")
    @SerializedName(value = "deliverable")
    private boolean deliverable;

    /**
     * Starts at -1 rather than 0 whenever the object is built through its implicit no-argument
     * constructor, and is copied unchanged as the DeliverAddress id.
     */
    @JSONField(name = "eleAddressId")
    @SerializedName(value = "eleAddressId")
    private long eleAddressId = -1;

    @JSONField(name = "geohash")
    @SerializedName(value = "geohash")
    private String geohash;

    @JSONField(name = "lat")
    @SerializedName(value = "lat")
    private String lat;

    @JSONField(name = "lng")
    @SerializedName(value = "lng")
    private String lng;

    @JSONField(name = "mobile")
    @SerializedName(value = "mobile")
    private String mobile;

    @JSONField(name = "name")
    @SerializedName(value = "name")
    private String name;

    @JSONField(name = "poiType")
    @SerializedName(value = "poiType")
    private int poiType;

    @JSONField(name = "postCode")
    @SerializedName(value = "postCode")
    private String postCode;

    @JSONField(name = "province")
    @SerializedName(value = "province")
    private String province;

    @JSONField(name = "sex")
    @SerializedName(value = "sex")
    private String sex;

    @JSONField(name = "tagType")
    @SerializedName(value = "tagType")
    private int tagType;

    @JSONField(name = "town")
    @SerializedName(value = "town")
    private String town;

    @JSONField(name = "townDivisionCode")
    @SerializedName(value = "townDivisionCode")
    private String townDivisionCode;

    /**
     * Unlike eleAddressId this defaults to 0; it becomes the DeliverAddress addressId, which is a
     * separate value from its id.
     */
    @JSONField(name = "uicAddressId")
    @SerializedName(value = "uicAddressId")
    private long uicAddressId;

    @JSONField(name = "userId")
    @SerializedName(value = "userId")
    private long userId;

    /**
     * Stored as "valid" here but sent to DeliverAddress inverted, so a payload with no valid key
     * leaves false and yields an address marked invalid.
     */
    @JSONField(name = "valid")
    @SerializedName(value = "valid")
    private boolean valid;

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getAddressDetail() {
        return this.addressDetail;
    }

    public void setAddressTag(String addressTag) {
        this.addressTag = addressTag;
    }

    public String getAddressTag() {
        return this.addressTag;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea() {
        return this.area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return this.city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return this.country;
    }

    public void setDeliverable(boolean deliverable) {
        this.deliverable = deliverable;
    }

    public boolean getDeliverable() {
        return this.deliverable;
    }

    public void setEleAddressId(long eleAddressId) {
        this.eleAddressId = eleAddressId;
    }

    public long getEleAddressId() {
        return this.eleAddressId;
    }

    public void setGeohash(String geohash) {
        this.geohash = geohash;
    }

    public String getGeohash() {
        return this.geohash;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLat() {
        return this.lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLng() {
        return this.lng;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setPoiType(int poiType) {
        this.poiType = poiType;
    }

    public int getPoiType() {
        return this.poiType;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getPostCode() {
        return this.postCode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince() {
        return this.province;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return this.sex;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public int getTagType() {
        return this.tagType;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getTown() {
        return this.town;
    }

    public void setTownDivisionCode(String townDivisionCode) {
        this.townDivisionCode = townDivisionCode;
    }

    public String getTownDivisionCode() {
        return this.townDivisionCode;
    }

    public void setUicAddressId(long uicAddressId) {
        this.uicAddressId = uicAddressId;
    }

    public long getUicAddressId() {
        return this.uicAddressId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean getValid() {
        return this.valid;
    }

    /**
     * Builds a new DeliverAddress on every call, so changes made to the result never flow back
     * into this bean. For example, with valid=true, poiType equal to ACCURATE's code and tagType
     * matching no tag, the result has inValid=false, PoiType.ACCURATE and AddressTag.UNKNOWN.
     */
    public DeliverAddress generateDeliverAddress() {
        DeliverAddress deliverAddress = new DeliverAddress();
        deliverAddress.setId(eleAddressId);
        deliverAddress.setAddressId(uicAddressId);
        deliverAddress.setAddress(address);
        // The inversion is needed because DeliverAddress stores the opposite flag, so valid=true
        // becomes inValid=false.
        deliverAddress.setInValid(!valid);
        deliverAddress.setName(name);
        deliverAddress.setPhone(mobile);
        deliverAddress.setAddressDetail(addressDetail);
        deliverAddress.setGeoHash(geohash);
        deliverAddress.setPoiType(resolvePoiType());
        deliverAddress.setGender(resolveGender());
        deliverAddress.setTag(resolveTagType());
        deliverAddress.setDeliverable(deliverable);
        // Only the city name is carried over; province, area and town are dropped at this point.
        deliverAddress.setCityName(city);
        return deliverAddress;
    }

    private DeliverAddress.PoiType resolvePoiType() {
        // Two-way choice: any value other than ACCURATE's code becomes CUSTOM. An unset poiType of
        // 0 therefore maps to CUSTOM unless ACCURATE's code is itself 0.
        return (poiType == DeliverAddress.PoiType.ACCURATE.getCode()) ? DeliverAddress.PoiType.ACCURATE : DeliverAddress.PoiType.CUSTOM;
    }

    // sex holds the numeric gender value as a string; anything else maps to no gender
    private DeliverAddress.Gender resolveGender() {
        // Compares sex with the decimal text of each gender value, so only an exact match counts;
        // for a value of 1, "1" matches but "01" and " 1" do not. A null sex matches neither
        // branch because the comparison is null-safe.
        if (StringUtils2.equalsNullSafe(sex, Integer.toString(DeliverAddress.Gender.FEMALE.getValue()))) {
            return DeliverAddress.Gender.FEMALE;
        } else if (StringUtils2.equalsNullSafe(sex, Integer.toString(DeliverAddress.Gender.MALE.getValue()))) {
            return DeliverAddress.Gender.MALE;
        } else {
            // A null result is passed straight to setGender, so the DeliverAddress gets no gender
            // rather than a default one.
            return null;
        }
    }

    private DeliverAddress.AddressTag resolveTagType() {
        // Starts as UNKNOWN so that any code matching none of HOME, SCHOOL or COMPANY, including
        // an unset 0 unless one of those codes is 0, still yields a non-null tag.
        DeliverAddress.AddressTag addressTag = DeliverAddress.AddressTag.UNKNOWN;
        // The checks run in order and the first match wins, which matters only if two tags share a
        // code.
        if (tagType == DeliverAddress.AddressTag.HOME.getCode()) {
            addressTag = DeliverAddress.AddressTag.HOME;
        } else if (tagType == DeliverAddress.AddressTag.SCHOOL.getCode()) {
            addressTag = DeliverAddress.AddressTag.SCHOOL;
        } else if (tagType == DeliverAddress.AddressTag.COMPANY.getCode()) {
            addressTag = DeliverAddress.AddressTag.COMPANY;
        }
        return addressTag;
    }
}
