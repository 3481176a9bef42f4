/*
 * Holds one delivery address. It is read from JSON by Gson, turned into a Parcelable by the
 * generated DeliverAddress$$Parcelable and marked with a Hawk @Key. Many fields accept two JSON
 * spellings through alternate names, and several getters turn null into an empty string or a
 * default so callers need not check. equals and hashCode use id alone, while contentEquals
 * compares the user-visible fields. toPoi projects the address onto a Poi2, and validate checks
 * the editable fields in a fixed order, reporting the first failure to an optional listener.
 */
package me.ele.service.booking.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.annotation.Key;

import java.io.Serializable;
import java.util.Objects;

import me.ele.address.entity.AddressCheckInfo;
import me.ele.address.entity.CorrectPopup;
import me.ele.address.entity.TitledLink;
import me.ele.router.RouteModelAlias;
import me.ele.service.CommonUtils2;
import me.ele.service.address2.AddressInfo;
import me.ele.service.address2.Poi2;

import org.parceler.Parcel;

@Parcel
@RouteModelAlias(value = "deliverAddress")
@Key("deliver_address")
public class DeliverAddress implements Serializable, AddressInfo {
    /**
     * The first two constants are values for coordinatesSource; the next two are values for
     * userSpecifiedCoorsReason.
     */
    public static final String COORDINATES_SOURCE_TYPE_DEFAULT = "0";
    public static final String COORDINATES_SOURCE_TYPE_USER = "1";
    public static final String USER_SPECIFIED_COORS_BIG = "0";
    public static final String USER_SPECIFIED_COORS_LACK = "1";
    /**
     * Fixed so that Java-serialized copies stay readable while field types remain compatible;
     * changing it makes instances serialized earlier fail to load.
     */
    private static final long serialVersionUID = -8719732608369862880L;

    /**
     * Record id and the only field that equals and hashCode look at; addressId is a separate value
     * read from address_id or addressId.
     */
    @SerializedName("id")
    protected long id;

    @SerializedName(value = "address_id", alternate = "addressId")
    protected long addressId;

    @SerializedName("name")
    protected String name;

    /**
     * The JSON key sex carries "1" or "2", which Gson maps to Gender through the constants'
     * SerializedName values.
     */
    @SerializedName("sex")
    protected Gender gender;

    @SerializedName("address")
    protected String address;

    @SerializedName("orig_lat")
    protected double originalLat;

    @SerializedName("orig_lon")
    protected double originalLng;

    @SerializedName("full_address")
    protected String fullAddress;

    @SerializedName(value = "address_detail", alternate = "addressDetail")
    protected String addressDetail;

    @SerializedName(value = "addressDetailShadingDesc", alternate = "address_detail_shading_desc")
    protected String addressDetailShadingDesc;

    @SerializedName("phone")
    protected String phone;

    @SerializedName("phone_bk")
    protected String phoneBak;

    @SerializedName("en_phone")
    protected String encryptedPhone;

    @SerializedName("show_phone")
    protected String showPhone;

    /**
     * Gson accepts either the numeric code or the Chinese label, under tag_type or tag, through
     * AddressTag's SerializedName values and alternates.
     */
    @SerializedName(value = "tag_type", alternate = "tag")
    protected AddressTag tag;

    @SerializedName("latitude")
    protected double latitude;

    @SerializedName("longitude")
    protected double longitude;

    @SerializedName(value = "poi_type", alternate = "poiType")
    protected PoiType poiType;

    @SerializedName(value = "poi_id", alternate = "poiId")
    protected String poiId;

    @SerializedName(value = "poi_name", alternate = "poiName")
    protected String poiName;

    @SerializedName(value = "poi_extra", alternate = "poiExtra")
    protected SecurityInfo poiExtra;

    @SerializedName("is_deliverable")
    protected boolean isDeliverable;

    @SerializedName("deliver_amount")
    protected double deliveryAmount;

    @SerializedName("agent_fee")
    protected double agentFee;

    /**
     * The raw value may be null, empty or the text "null"; getGeoHash returns it normalized.
     */
    @SerializedName(value = "st_geohash", alternate = "stGeohash")
    protected String geoHash;

    @SerializedName("missing_self_take_address")
    protected String missingSelfTake;

    @SerializedName(value = "province_id", alternate = "provinceId")
    protected String provinceId;

    @SerializedName(value = "city_id", alternate = "cityId")
    protected String cityId;

    @SerializedName(value = "district_id", alternate = "districtId")
    protected String districtId;

    @SerializedName(value = "district_adcode", alternate = "districtAdcode")
    protected String districtAdcode;

    @SerializedName(value = "prefecture_adcode", alternate = "prefectureAdcode")
    protected String prefectureAdcode;

    @SerializedName(value = "prefecture_city_name", alternate = "prefectureCityName")
    protected String prefectureCityName;

    @SerializedName(value = "area_code", alternate = "areaCode")
    protected String areaCode;

    @SerializedName(value = "lorrezo_district_adcode", alternate = "lorrezoDistrictAdcode")
    protected String lorrezoDistrictAdcode;

    @SerializedName(value = "lorrezo_prefecture_adcode", alternate = "lorrezoPrefectureAdcode")
    protected String lorrezoPrefectureAdcode;

    @SerializedName("pre_tag")
    protected TagInfo preTag;

    @SerializedName("province_full_name")
    protected String provinceFullName;

    @SerializedName("city_full_name")
    protected String cityFullName;

    @SerializedName("district_full_name")
    protected String districtFullName;

    @SerializedName("city_name")
    protected String cityName;

    @SerializedName("address_check_detail_info")
    protected AddressCheckInfo mCheckInfo;

    @SerializedName("delivery_info")
    protected DeliveryFeeInfo deliverInfo;

    @SerializedName("address_correct_popup")
    protected CorrectPopup correct;

    @SerializedName("address_status")
    protected ToastStatus status;

    /**
     * Integer status where 0 means valid, as getIsValid shows; the parcel writes it as a plain
     * int.
     */
    @SerializedName("is_valid")
    protected int isValid;

    @SerializedName("is_brand_member")
    protected boolean isBrandMember;

    @SerializedName("address_tips")
    public AddressTips addressTips;

    @SerializedName("poi_check_invalid")
    protected boolean isInValid;

    @SerializedName("globalContext")
    protected GlobalContext globalContext;

    @Expose
    @SerializedName("is_selected")
    protected boolean selected;

    @SerializedName(value = "address_check_notice", alternate = "address_sub_notice") protected String addressCheckNotice;

    @SerializedName("user_id")
    protected String userId;

    @SerializedName("is_access_interface_for_popup") protected boolean isAccessInterfaceForPopup;
    /**
     * transient keeps this flag out of Java serialization and out of default Gson, and the parcel
     * layout skips it too, so it resets to false whenever the address is rebuilt.
     */
    protected transient boolean isWebLocation;
    @SerializedName(value = "aoi_ids", alternate = "aoiIds") protected String aoiIds;
    /**
     * These fields have no SerializedName, so Gson matches them by their field names.
     */
    protected String aoiId;
    protected boolean inaccurate;
    /**
     * Starts as true whenever the no-argument constructor runs; Gson and the parcel reader
     * overwrite it only when their input supplies a value.
     */
    protected boolean isReliable = true;
    @SerializedName("user_specified_poi_action_point") protected TitledLink userSpecifiedPoiActionPoint;
    public String mDisplayRegionFullName;

    /**
     * 经纬度数据来源，目前有 默认数据源(0)/用户选择(1)
     */
    @SerializedName("coordinates_source") protected String coordinatesSource;

    /**
     * 经纬度用户指定 缺少/偏大
     */
    @SerializedName("user_specified_coors_reason") protected String userSpecifiedCoorsReason;

    public String mtopTraceId;

    public String getProvinceFullName() {
        return provinceFullName;
    }

    public void setProvinceFullName(String provinceFullName) {
        this.provinceFullName = provinceFullName;
    }

    public String getDistrictFullName() {
        return districtFullName;
    }

    public void setDistrictFullName(String districtFullName) {
        this.districtFullName = districtFullName;
    }

    public String getCityFullName() {
        return cityFullName;
    }

    public void setCityFullName(String cityFullName) {
        this.cityFullName = cityFullName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAddressId() {
        return addressId;
    }

    public String getIdString() {
        return String.valueOf(id);
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public String getAddressIdString() {
        return String.valueOf(addressId);
    }

    @Override public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    @Override public String getPoiName() {
        return poiName;
    }

    /**
     * Builds a new Poi2 on every call, so changes to the returned object do not flow back into
     * this address.
     */
    @Nullable @Override public Poi2 getPoi() {
        return toPoi();
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public PoiType getPoiType() {
        return poiType;
    }

    public void setPoiType(PoiType poiType) {
        this.poiType = poiType;
    }

    @Override public String getAoiIds() {
        return aoiIds;
    }

    public void setAoiIds(String aoiIds) {
        this.aoiIds = aoiIds;
    }

    public void setWebLocation(boolean webLocation) {
        isWebLocation = webLocation;
    }

    public boolean isWebLocation() {
        return isWebLocation;
    }

    public boolean isCustomPoi() {
        return PoiType.CUSTOM == poiType;
    }

    /**
     * A null poiType counts as accurate, since only CUSTOM is treated as custom.
     */
    public boolean isAccuratePoi() {
        return !isCustomPoi();
    }

    /**
     * false stores ACCURATE, never null.
     */
    public void setIsCustomPoi(boolean isCustomPoi) {
        poiType = isCustomPoi ? PoiType.CUSTOM : PoiType.ACCURATE;
    }

    @Override public String getGeoHash() {
        // Returns "" when the field is null, empty or the literal text "null"; otherwise returns
        // the stored value.
        return !TextUtils.isEmpty(geoHash) && !geoHash.equals("null") ? geoHash : "";
    }

    public void setGeoHash(String geoHash) {
        this.geoHash = geoHash;
    }

    public boolean hasGeohash() {
        // Tests the raw field through CommonUtils2.isNotBlank, not the normalized value from
        // getGeoHash.
        return CommonUtils2.isNotBlank(geoHash);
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

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    @Override public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override public String getAddressName() {
        // Falls back from address to name to "": address null and name "A" gives "A". An empty but
        // non-null address is returned as is.
        return address == null ? name == null ? "" : name : address;
    }

    public String getAddressDetail() {
        return addressDetail == null ? "" : addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getFullAddress() {
        // Joins the two parts with no separator, e.g. "X Road" and "Room 3" give "X RoadRoom 3";
        // unlike getAddressFullAddress, it ignores the fullAddress field.
        return getAddress() + getAddressDetail();
    }

    public String getAddressFullAddress() {
        return fullAddress;
    }

    public void setAddressFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneBak() {
        return phoneBak;
    }

    public void setPhoneBak(String phoneBak) {
        this.phoneBak = phoneBak;
    }

    public String getMissingSelfTake() {
        return missingSelfTake == null ? "" : missingSelfTake;
    }

    public void setMissingSelfTake(String missingSelfTake) {
        this.missingSelfTake = missingSelfTake;
    }

    public String getShowPhone() {
        return showPhone;
    }

    public void setShowPhone(String showPhone) {
        this.showPhone = showPhone;
    }

    @Override
    public String getEncryptedPhone() {
        return encryptedPhone;
    }

    public void setEncryptedPhone(String encryptedPhone) {
        this.encryptedPhone = encryptedPhone;
    }

    public AddressTag getTag() {
        return tag;
    }

    public void setTag(AddressTag tag) {
        this.tag = tag;
    }

    public int getTagCode() {
        // 0 for a missing tag equals UNKNOWN's own code, so callers get the same code for null and
        // for UNKNOWN.
        if (tag == null) {
            return 0;
        } else {
            return tag.getCode();
        }
    }

    public String getTagName() {
        if (tag == null) {
            return "";
        } else {
            return tag.getName();
        }
    }

    /**
     * Matches against each constant's display name, not its enum name. A null or unmatched name
     * ends as UNKNOWN, "" matches UNKNOWN itself, and "家" yields HOME.
     */
    public void setTagName(String tagName) {
        if (tagName == null) {
            tag = AddressTag.UNKNOWN;
        }
        for (AddressTag tag : AddressTag.values()) {
            if (tag.getName().equals(tagName)) {
                this.tag = tag;
                return;
            }
        }

        tag = AddressTag.UNKNOWN;
    }

    public TagInfo getPreTag() {
        return preTag;
    }

    public void setPreTag(TagInfo tag) {
        this.preTag = tag;
    }

    public ToastStatus getStatus() {
        return status;
    }

    public void setStatus(ToastStatus status) {
        this.status = status;
    }

    @Override
    public String getCityId() {
        return cityId;
    }

    @Override public String getGlobalContextCityID() {
        // Reads the nested context's cityId, or "" when no context was sent; getCityId instead
        // returns the top-level field, which may be null.
        return globalContext == null ? "" : globalContext.cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public String getDistrictId() {
        return districtId;
    }

    @Override public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getDistrictAdcode() {
        return districtAdcode;
    }

    public void setDistrictAdcode(String districtAdcode) {
        this.districtAdcode = districtAdcode;
    }

    public String getPrefectureAdcode() {
        return prefectureAdcode;
    }

    public void setPrefectureAdcode(String prefectureAdcode) {
        this.prefectureAdcode = prefectureAdcode;
    }

    public String getPrefectureCityName() {
        return prefectureCityName;
    }

    public void setPrefectureCityName(String prefectureCityName) {
        this.prefectureCityName = prefectureCityName;
    }

    public String getLorrezoDistrictAdcode() {
        return lorrezoDistrictAdcode;
    }

    public void setLorrezoDistrictAdcode(String lorrezoDistrictAdcode) {
        this.lorrezoDistrictAdcode = lorrezoDistrictAdcode;
    }

    public String getLorrezoPrefectureAdcode() {
        return lorrezoPrefectureAdcode;
    }

    public void setLorrezoPrefectureAdcode(String lorrezoPrefectureAdcode) {
        this.lorrezoPrefectureAdcode = lorrezoPrefectureAdcode;
    }

    public boolean isBrandMember() {
        return isBrandMember;
    }

    public void setBrandMember(boolean brandMember) {
        isBrandMember = brandMember;
    }

    public void setDeliverable(boolean deliverable) {
        isDeliverable = deliverable;
    }

    public boolean isDeliverable() {
        return isDeliverable;
    }

    public double getAgentFee() {
        return agentFee;
    }

    public void setAgentFee(double agentFee) {
        this.agentFee = agentFee;
    }

    public double getDeliveryAmount() {
        return deliveryAmount;
    }

    public void setDeliveryAmount(double deliveryAmount) {
        this.deliveryAmount = deliveryAmount;
    }

    public SecurityInfo getPoiExtra() {
        return poiExtra;
    }

    public void setPoiExtra(SecurityInfo poiExtra) {
        this.poiExtra = poiExtra;
    }

    public DeliveryFeeInfo getDeliverInfo() {
        return deliverInfo;
    }

    public void setDeliverInfo(DeliveryFeeInfo deliverInfo) {
        this.deliverInfo = deliverInfo;
    }

    public AddressCheckInfo getCheckInfo() {
        return mCheckInfo;
    }

    public void setCheckInfo(AddressCheckInfo info) {
        this.mCheckInfo = info;
    }

    public CorrectPopup getCorrect() {
        return correct;
    }

    public void setCorrect(CorrectPopup correct) {
        this.correct = correct;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public boolean getIsValid() {
        // True when the stored code is 0; e.g. isValid 1 returns false.
        return isValid == 0;
    }

    public void setInValid(boolean isInValid) {
        this.isInValid = isInValid;
    }

    public boolean isInValid() {
        return isInValid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAddressCheckNotice() {
        return addressCheckNotice;
    }

    public void setAddressCheckNotice(String addressCheckNotice) {
        this.addressCheckNotice = addressCheckNotice;
    }

    public String getAddressDetailShadingDesc() {
        return addressDetailShadingDesc;
    }

    public String getAoiId() {
        return aoiId;
    }

    public void setAoiId(String aoiId) {
        this.aoiId = aoiId;
    }

    public boolean isInaccurate() {
        return inaccurate;
    }

    public void setInaccurate(boolean inaccurate) {
        this.inaccurate = inaccurate;
    }

    public boolean isReliable() {
        return isReliable;
    }

    public void setReliable(boolean reliable) {
        isReliable = reliable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isAccessInterfaceForPopup() {
        return isAccessInterfaceForPopup;
    }

    public double getOriginalLat() {
        return originalLat;
    }

    public void setOriginalLat(double originalLat) {
        this.originalLat = originalLat;
    }

    public double getOriginalLng() {
        return originalLng;
    }

    public void setOriginalLng(double originalLng) {
        this.originalLng = originalLng;
    }

    public String getCoordinatesSource() {
        return coordinatesSource;
    }

    public void setCoordinatesSource(String coordinatesSource) {
        this.coordinatesSource = coordinatesSource;
    }

    public String getUserSpecifiedCoorsReason() {
        return userSpecifiedCoorsReason;
    }

    public void setUserSpecifiedCoorsReason(String userSpecifiedCoorsReason) {
        this.userSpecifiedCoorsReason = userSpecifiedCoorsReason;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaCode() {
        // Defaults to "+86" only when the field is null; an empty string is returned as is.
        return areaCode == null ? "+86" : areaCode;
    }

    public TitledLink getUserSpecifiedPoiActionPoint() {
        return userSpecifiedPoiActionPoint;
    }

    /**
     * Joins preTag's name and the tag's display name with "、", skipping empty ones. E.g. a preTag
     * named "X" with tag HOME gives "X、家"; a tag of UNKNOWN or null adds nothing.
     */
    public String getAllTagsForUT() {
        StringBuilder builder = new StringBuilder();
        if (preTag != null && !TextUtils.isEmpty(preTag.getName())) {
            builder.append(preTag.getName());
        }
        if (!TextUtils.isEmpty(getTagName())) {
            if (builder.length() > 0) {
                builder.append("、");
            }
            builder.append(getTagName());
        }

        return builder.toString();
    }

    @Override
    public int hashCode() {
        // Derived from id alone to stay consistent with equals; id 5 gives 36, and the sum is cast
        // to int, so ids beyond the int range wrap around.
        final int prime = 31;
        int result = (int) (prime + id);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // getClass rather than instanceof means a subclass instance never equals a plain
        // DeliverAddress, even with the same id.
        if (getClass() != obj.getClass()) {
            return false;
        }
        DeliverAddress other = (DeliverAddress) obj;
        if (id != other.id) {
            return false;
        }
        return true;
    }

    /**
     * Compares poiType, geoHash, name, address, addressDetail, phone, tag and gender, but not id
     * or coordinates, so two records with different ids can match. It compares raw fields, so a
     * null name and an empty name differ.
     */
    public boolean contentEquals(DeliverAddress other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (this.poiType != other.poiType) {
            return false;
        }
        if (!Objects.equals(geoHash, other.geoHash)) {
            return false;
        }
        if (!Objects.equals(name, other.name)) {
            return false;
        }
        if (!Objects.equals(address, other.address)) {
            return false;
        }
        if (!Objects.equals(addressDetail, other.addressDetail)) {
            return false;
        }
        if (!Objects.equals(phone, other.phone)) {
            return false;
        }
        if (!Objects.equals(tag, other.tag)) {
            return false;
        }
        return gender == other.getGender();
    }

    /**
     * Copies name, location and region codes into a fresh Poi2. cityId feeds both the city id and
     * the prefecture id, prefectureCityName becomes the Poi2 city name, and setName is called
     * first with name and then with poiName. The source is "SEB" only for the SEB tag and empty
     * otherwise.
     */
    public Poi2 toPoi() {
        Poi2 poi = new Poi2();
        poi.setAddress(address);
        poi.setGeohash(geoHash);
        poi.setName(name);
        poi.setCityId(cityId);
        poi.setPrefectureId(cityId);
        poi.setDistrictId(districtId);
        poi.setDistrictAdcode(districtAdcode);
        poi.setPrefectureAdcode(prefectureAdcode);
        poi.setCityName(prefectureCityName);
        poi.setKBDistrictAdcode(lorrezoDistrictAdcode);
        poi.setKBPrefectureAdcode(lorrezoPrefectureAdcode);
        poi.setPoiId(getPoiId());
        poi.setName(getPoiName());
        poi.setSource(AddressTag.SEB == getTag() ? "SEB" : "");
        poi.setAddressDetailShadingDesc(addressDetailShadingDesc);
        return poi;
    }

    /**
     * Checks in this order and stops at the first failure: name blank, name longer than 12
     * characters, phone blank, phone rejected by CommonUtils2.isPhoneNumber, address blank,
     * addressDetail blank. One listener callback fires per failed call and none on success; with a
     * null listener only the boolean is returned. Example: a 13-character name with no phone
     * reports only onNameTooLong.
     */
    public boolean validate(AddressValidationListener listener) {
        if (CommonUtils2.isBlank(getName())) {
            if (listener != null) {
                listener.onNameMissing();
            }
            return false;
        }

        // length counts UTF-16 units, so 12 Chinese characters pass and 13 fail.
        if (getName().length() > 12) {
            if (listener != null) {
                listener.onNameTooLong();
            }
            return false;
        }

        if (CommonUtils2.isBlank(phone)) {
            if (listener != null) {
                listener.onPhoneMissing();
            }
            return false;
        }

        if (!CommonUtils2.isPhoneNumber(phone)) {
            if (listener != null) {
                listener.onPhoneInvalid();
            }
            return false;
        }

        if (CommonUtils2.isBlank(address)) {
            if (listener != null) {
                listener.onAddressMissing();
            }
            return false;
        }

        if (CommonUtils2.isBlank(addressDetail)) {
            if (listener != null) {
                listener.onAddressDetailMissing();
            }
            return false;
        }
        return true;
    }

    /**
     * Receives at most one callback per validate call, naming the first check that failed.
     */
    public interface AddressValidationListener {
        void onNameMissing();

        void onNameTooLong();

        void onPhoneMissing();

        void onPhoneInvalid();

        void onAddressMissing();

        void onAddressDetailMissing();
    }

    /**
     * JSON "1" and "2" map to MALE and FEMALE; value repeats that number, and des holds a Chinese
     * form of address.
     */
    public enum Gender {
        @SerializedName("1")MALE("先生",1),
        @SerializedName("2")FEMALE("女士",2);

        private String des;
        private int value;
        Gender(String description, int value){
            this.des = description;
            this.value = value;
        }

        public String getDes() {
            return des;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Each constant accepts its numeric code or its Chinese label in JSON. getName backs
     * setTagName and getAllTagsForUT and getCode backs getTagCode, while the parcel stores name()
     * instead. UNKNOWN's empty alternate maps an empty JSON string to UNKNOWN.
     */
    public enum AddressTag {
        @SerializedName(value = "0", alternate = "")UNKNOWN("", 0),
        @SerializedName(value = "1", alternate = "家")HOME("家", 1),
        @SerializedName(value = "2", alternate = "学校")SCHOOL("学校", 2),
        @SerializedName(value = "3", alternate = "公司")COMPANY("公司", 3),
        @SerializedName(value = "4", alternate = "智能柜")SEB("智能柜", 4);

        private String name;
        private int code;

        AddressTag(String tagName, int tagCode) {
            name = tagName;
            code = tagCode;
        }

        public String getName() {
            return name;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * JSON "0" maps to ACCURATE and "1" to CUSTOM; code repeats that number.
     */
    public enum PoiType {
        @SerializedName("0")ACCURATE(0),
        @SerializedName("1")CUSTOM(1);

        private int code;

        PoiType(int tagCode) {
            this.code = tagCode;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Nested context read from the JSON key globalContext; it implements Serializable because the
     * parcel writer stores it with writeSerializable, and its cityId backs getGlobalContextCityID.
     */
    public static class GlobalContext implements Serializable {
        @SerializedName("cityId")
        public String cityId;

        @SerializedName("districtId")
        public String districtId;

        @SerializedName("aoiIds")
        public String aoiIds;

        @SerializedName("provinceId")
        public String provinceId;
    }

    /**
     * Title text and colour string from address_tips; Serializable because the parcel writer
     * stores it with writeSerializable.
     */
    public static class AddressTips implements Serializable {
        @SerializedName("title")
        public String title;

        @SerializedName("titleColor")
        public String titleColor;
    }
}
