/*
 * Holds one checkout delivery address as read from or written to JSON, and converts it into the
 * booking module's DeliverAddress. The class is a plain bean: each field has one getter and one
 * setter, and both fastjson and Gson annotations give it the same key name. generateDeliverAddress
 * copies a subset of the fields and calls three private resolvers. Those resolvers turn the raw
 * int and string codes into DeliverAddress enums. Nothing is validated when a field is set, so the
 * resolvers are the only place where codes are interpreted.
 */
package me.ele.echeckout.placeorder.biz.subpage.address.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.base.utils.StringUtils2;
import me.ele.service.booking.model.DeliverAddress;

public class CheckoutAddress implements Serializable {
    /**
     * Each field carries a fastjson and a Gson annotation with the same key, so either library
     * reads and writes identical JSON keys. Renaming a key means changing both annotations
     * together.
     */
    @JSONField(name = "address")
    @SerializedName("address")
    private String address;              //收货地址
    @JSONField(name = "addressDetail")
    @SerializedName("addressDetail")
    private String addressDetail;        //详细收货地址
    @JSONField(name = "addressTag")
    @SerializedName("addressTag")
    private String addressTag;           //地址标签
    @JSONField(name = "area")
    @SerializedName("area")
    private String area;                 //区
    @JSONField(name = "city")
    @SerializedName("city")
    private String city;                 //市
    @JSONField(name = "country")
    @SerializedName("country")
    private String country;              //国
    @JSONField(name = "deliverable")
    @SerializedName("deliverable")
    private boolean deliverable;         //是否可送
    /**
     * Starts at -1, so an address whose payload never supplies this key, or which is never set,
     * passes -1 on as the DeliverAddress id.
     */
    @JSONField(name = "eleAddressId")
    @SerializedName("eleAddressId")
    private long eleAddressId = -1;      //eleAddressId
    @JSONField(name = "geohash")
    @SerializedName("geohash")
    private String geohash;              //geohash
    @JSONField(name = "lat")
    @SerializedName("lat")
    private String lat;                  //纬度
    @JSONField(name = "lng")
    @SerializedName("lng")
    private String lng;                  //经度
    @JSONField(name = "mobile")
    @SerializedName("mobile")
    private String mobile;               //联系方式
    @JSONField(name = "name")
    @SerializedName("name")
    private String name;                 //联系人姓名
    /**
     * Only compared against the ACCURATE code in resolvePoiType. The raw number itself is not
     * copied out.
     */
    @JSONField(name = "poiType")
    @SerializedName("poiType")
    private int poiType;
    @JSONField(name = "postCode")
    @SerializedName("postCode")
    private String postCode;             //地址邮编号
    @JSONField(name = "province")
    @SerializedName("province")
    private String province;             //地址省份
    /**
     * Kept as a string, although resolveGender matches it against the decimal text of the Gender
     * enum values.
     */
    @JSONField(name = "sex")
    @SerializedName("sex")
    private String sex;                  //性别
    /**
     * This int, not the addressTag string, decides the tag that generateDeliverAddress sets.
     */
    @JSONField(name = "tagType")
    @SerializedName("tagType")
    private int tagType;                 //标签
    @JSONField(name = "town")
    @SerializedName("town")
    private String town;
    @JSONField(name = "townDivisionCode")
    @SerializedName("townDivisionCode")
    private String townDivisionCode;     //townDivisionCode
    @JSONField(name = "uicAddressId")
    @SerializedName("uicAddressId")
    private int uicAddressId;            //uicAddressId
    @JSONField(name = "userId")
    @SerializedName("userId")
    private long userId;                 //user id
    /**
     * Stored as "valid" but handed to DeliverAddress inverted, through setInValid.
     */
    @JSONField(name = "valid")
    @SerializedName("valid")
    private boolean valid;               //isValid

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressTag(String addressTag) {
        this.addressTag = addressTag;
    }

    public String getAddressTag() {
        return addressTag;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea() {
        return area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public void setDeliverable(boolean deliverable) {
        this.deliverable = deliverable;
    }

    public boolean getDeliverable() {
        return deliverable;
    }

    public void setEleAddressId(long eleAddressId) {
        this.eleAddressId = eleAddressId;
    }

    public long getEleAddressId() {
        return eleAddressId;
    }

    public void setGeohash(String geohash) {
        this.geohash = geohash;
    }

    public String getGeohash() {
        return geohash;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLat() {
        return lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLng() {
        return lng;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPoiType(int poiType) {
        this.poiType = poiType;
    }

    public int getPoiType() {
        return poiType;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince() {
        return province;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getTown() {
        return town;
    }

    public void setTownDivisionCode(String townDivisionCode) {
        this.townDivisionCode = townDivisionCode;
    }

    public String getTownDivisionCode() {
        return townDivisionCode;
    }

    public void setUicAddressId(int uicAddressId) {
        this.uicAddressId = uicAddressId;
    }

    public int getUicAddressId() {
        return uicAddressId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean getValid() {
        return valid;
    }


    /**
     * Builds a new DeliverAddress on each call from the current field values. Only id, address,
     * validity, name, phone, detail, geohash, POI type, gender, tag, deliverable and city name are
     * copied. Area, country, coordinates, post code, province, town, division code, the uic id,
     * the user id and the addressTag string stay behind.
     */
    public DeliverAddress generateDeliverAddress() {
        DeliverAddress address = new DeliverAddress();
        address.setId(eleAddressId);
        address.setAddress(this.address);
        // Negation is needed because the target stores the opposite flag: valid true becomes
        // inValid false.
        address.setInValid(!valid);
        address.setName(name);
        address.setPhone(mobile);
        address.setAddressDetail(addressDetail);
        address.setGeoHash(geohash);
        // The three resolver calls map raw codes to enums here. A field that matches no known code
        // still yields a value for POI type and tag, but gender can end up null.
        address.setPoiType(resolvePoiType());
        address.setGender(resolveGender());
        address.setTag(resolveTag());
        address.setDeliverable(deliverable);
        address.setCityName(city);
        return address;
    }

    /**
     * Two-way mapping with only ACCURATE tested. Any other number, including the int default when
     * the key is absent, becomes CUSTOM.
     */
    private DeliverAddress.PoiType resolvePoiType() {
        return poiType == DeliverAddress.PoiType.ACCURATE.getCode() ? DeliverAddress.PoiType.ACCURATE : DeliverAddress.PoiType.CUSTOM;
    }

    /**
     * Compares the string with Integer.toString of each enum value, so the match must be exact
     * text. Padding or spaces around the digits will not match. FEMALE is tested before MALE.
     */
    private DeliverAddress.Gender resolveGender() {
        if (StringUtils2.isEqual(sex, Integer.toString(DeliverAddress.Gender.FEMALE.getValue()))) {
            return DeliverAddress.Gender.FEMALE;
        } else if (StringUtils2.isEqual(sex, Integer.toString(DeliverAddress.Gender.MALE.getValue()))) {
            return DeliverAddress.Gender.MALE;
        }
        // No match leaves the gender unresolved. The caller passes this null straight into
        // setGender.
        return null;
    }

    /**
     * Starts from UNKNOWN and overwrites it only on an exact code match against HOME, SCHOOL or
     * COMPANY, tested in that order.
     */
    private DeliverAddress.AddressTag resolveTag() {
        DeliverAddress.AddressTag tag = DeliverAddress.AddressTag.UNKNOWN;
        if (tagType == DeliverAddress.AddressTag.HOME.getCode()) {
            tag = DeliverAddress.AddressTag.HOME;
        } else if (tagType == DeliverAddress.AddressTag.SCHOOL.getCode()) {
            tag = DeliverAddress.AddressTag.SCHOOL;
        } else if (tagType == DeliverAddress.AddressTag.COMPANY.getCode()) {
            tag = DeliverAddress.AddressTag.COMPANY;
        }

        // Any tagType equal to none of the three codes, such as an unset field, returns UNKNOWN
        // rather than null.
        return tag;
    }
}
