/*
 * Models one delivery address that Gson fills from JSON keys and that Android can pass between
 * components as a Parcelable. It keeps the location fields (text, detail, geohash, city, district,
 * POI), a numeric id, an extra delivery fee and a notice text together. writeToParcel and the
 * Parcel constructor move them as one ordered record, and CREATOR is the entry point Android uses
 * to rebuild instances.
 */
package me.ele.order.biz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DeliveryAddress implements Parcelable {

    /**
     * 地址
     */
    @SerializedName("address")
    private String address;
    /**
     * 详细地址
     */
    @SerializedName("address_detail")
    private String addressDetail;
    /**
     * 地址geohash
     */
    @SerializedName("st_geohash")
    private String geohash;
    /**
     * 城市id
     */
    @SerializedName("city_id")
    private String cityId;
    /**
     * 区域id
     */
    @SerializedName("district_id")
    private String districtId;
    /**
     * POI id
     */
    @SerializedName("poi_id")
    private String poiId;
    /**
     * 地址id
     */
    @SerializedName("id")
    private long addressId;
    /**
     * 额外配送费
     */
    @SerializedName("extra_delivery_fee")
    private double extraDeliveryFee;

    /**
     * The notice text has no key comment of its own and is the ninth and last value in the parcel
     * order.
     */
    @SerializedName("notice_text")
    private String noticeText;

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getGeohash() {
        return geohash;
    }

    public String getCityId() {
        return cityId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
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

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public long getAddressId() {
        return addressId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public double getExtraDeliveryFee() {
        return extraDeliveryFee;
    }

    public void setExtraDeliveryFee(double extraDeliveryFee) {
        this.extraDeliveryFee = extraDeliveryFee;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }

    @Override
    public int describeContents() {
        // Zero declares that no parcelled field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format. The Parcel constructor must read the same nine
        // values in the same sequence, so adding, removing or reordering a field here needs the
        // same change there, or every later value is read from the wrong slot.
        dest.writeString(this.address);
        dest.writeString(this.addressDetail);
        dest.writeString(this.geohash);
        dest.writeString(this.cityId);
        dest.writeString(this.districtId);
        dest.writeString(this.poiId);
        dest.writeLong(this.addressId);
        dest.writeDouble(this.extraDeliveryFee);
        dest.writeString(this.noticeText);
    }

    /**
     * The no-argument constructor leaves the strings null, the id at 0 and the fee at 0.0 until
     * setters or Gson fill them.
     */
    public DeliveryAddress() {
    }

    /**
     * Restores the fields in exactly the order writeToParcel wrote them; a string written as null
     * is read back as null.
     */
    protected DeliveryAddress(Parcel in) {
        this.address = in.readString();
        this.addressDetail = in.readString();
        this.geohash = in.readString();
        this.cityId = in.readString();
        this.districtId = in.readString();
        this.poiId = in.readString();
        this.addressId = in.readLong();
        this.extraDeliveryFee = in.readDouble();
        this.noticeText = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an address from a parcel and newArray to size
     * arrays of addresses.
     */
    public static final Parcelable.Creator<DeliveryAddress> CREATOR = new Parcelable.Creator<DeliveryAddress>() {
        @Override
        public DeliveryAddress createFromParcel(Parcel source) {
            return new DeliveryAddress(source);
        }

        @Override
        public DeliveryAddress[] newArray(int size) {
            return new DeliveryAddress[size];
        }
    };
}
