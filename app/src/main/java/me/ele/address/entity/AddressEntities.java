/*
 * Builds the request body for adding or updating a delivery address. The five-argument constructor
 * copies fields out of a DeliverAddress, turning enums into their codes and the POI extra into
 * JSON, and Gson then writes each field under its @SerializedName key. The four-argument
 * constructor only forwards to it with a null bizType, while the empty constructor and the setters
 * let a caller fill an instance field by field. OperationType2 tells the server whether the call
 * is an add or an update.
 */
package me.ele.address.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.base.GsonProvider;
import me.ele.service.booking.model.DeliverAddress;

public class AddressEntities implements Serializable {

    public static class AddressRequest implements Serializable {
        /**
         * Delegates with bizType set to null, so the request carries no business type.
         */
        public AddressRequest(DeliverAddress deliverAddress, String userId,
                              OperationType2 operationType, boolean needCheck) {
            this(deliverAddress, userId, operationType, needCheck, null);
        }

        /**
         * deliverAddress must not be null, because its first getter call would throw
         * NullPointerException. Optional values are copied only when present, so a missing one
         * leaves the field at its Java default (null for strings, 0 for ints) instead of a
         * placeholder.
         */
        public AddressRequest(DeliverAddress deliverAddress, String userId,
                              OperationType2 operationType, boolean needCheck, String bizType) {
            // An id of 0 means none, so uicAddressId stays null instead of becoming the text "0",
            // and the same holds for addressId below. The sources cross: getAddressId feeds
            // uicAddressId, and getId feeds addressId.
            if (deliverAddress.getAddressId() != 0) {
                this.uicAddressId = deliverAddress.getAddressIdString();
            }
            if (deliverAddress.getId() != 0) {
                this.addressId = deliverAddress.getIdString();
            }
            this.stGeohash = deliverAddress.getGeoHash();
            // With no POI type here, or no gender below, poiType or sex stays 0.
            if (deliverAddress.getPoiType() != null) {
                this.poiType = deliverAddress.getPoiType().getCode();
            }
            this.phone = deliverAddress.getPhone();
            this.poiId = deliverAddress.getPoiId();
            if (deliverAddress.getGender() != null) {
                this.sex = deliverAddress.getGender().getValue();
            }
            if (deliverAddress.getPoiExtra() != null) {
                // poiExtra is sent as a JSON string inside the request, not as a nested object.
                this.poiExtra = GsonProvider.getGson().toJson(deliverAddress.getPoiExtra());
            }
            this.tagType = deliverAddress.getTagCode();
            this.address = deliverAddress.getAddress();
            this.addressDetail = deliverAddress.getAddressDetail();
            this.name = deliverAddress.getName();
            // An empty userId is treated like null, so the field stays null.
            if (userId != null && !userId.isEmpty()) {
                this.userId = userId;
            }
            this.latitude = deliverAddress.getLatitude();
            this.longitude = deliverAddress.getLongitude();
            this.fullAddress = deliverAddress.getAddressFullAddress();
            this.aoiId = deliverAddress.getAoiId();
            this.needCheck = needCheck;
            this.operation = operationType;
            this.bizType = bizType;
        }

        @SerializedName("uicAddressId")
        private String uicAddressId;

        @SerializedName("addressId")
        private String addressId;

        @SerializedName("stGeohash")
        private String stGeohash;

        @SerializedName("poiType")
        private int poiType;

        @SerializedName("phone")
        private String phone;

        @SerializedName("poiId")
        private String poiId;

        @SerializedName("sex")
        private int sex;

        @SerializedName("poiExtra")
        private String poiExtra;

        @SerializedName("tagType")
        private int tagType;

        @SerializedName("address")
        private String address;

        @SerializedName("addressDetail")
        private String addressDetail;

        @SerializedName("name")
        private String name;

        @SerializedName("userId")
        private String userId;

        @SerializedName("latitude")
        private double latitude;

        @SerializedName("longitude")
        private double longitude;

        /**
         * Set at initialization, so every instance, including one made by the empty constructor,
         * carries this source value unless setSourceFrom replaces it.
         */
        @SerializedName("sourceFrom")
        private String sourceFrom = "ELEME";

        @SerializedName("fullAddress")
        private String fullAddress;

        @SerializedName("aoiId")
        private String aoiId;

        @SerializedName("needCheck")
        private boolean needCheck;

        @SerializedName("operation")
        private OperationType2 operation;

        @SerializedName("bizType")
        private String bizType;

        /**
         * Leaves every field at its default except sourceFrom, for callers that fill the request
         * through setters.
         */
        public AddressRequest() {

        }

        public String getAoiId() {
            return aoiId;
        }

        public void setAoiId(String aoiId) {
            this.aoiId = aoiId;
        }

        public String getFullAddress() {
            return fullAddress;
        }

        public void setFullAddress(String fullAddress) {
            this.fullAddress = fullAddress;
        }

        /**
         * getId and setId read and write uicAddressId, the value the constructor takes from
         * DeliverAddress.getAddressId, not the addressId field.
         */
        public String getId() {
            return uicAddressId;
        }

        public void setId(String addressId) {
            this.uicAddressId = addressId;
        }

        /**
         * Returns addressId, which the constructor takes from DeliverAddress.getId.
         */
        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public String getStGeohash() {
            return stGeohash;
        }

        public void setStGeohash(String stGeohash) {
            this.stGeohash = stGeohash;
        }

        public int getPoiType() {
            return poiType;
        }

        public void setPoiType(int poiType) {
            this.poiType = poiType;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPoiId() {
            return poiId;
        }

        public void setPoiId(String poiId) {
            this.poiId = poiId;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getPoiExtra() {
            return poiExtra;
        }

        public void setPoiExtra(String poiExtra) {
            this.poiExtra = poiExtra;
        }

        public int getTagType() {
            return tagType;
        }

        public void setTagType(int tagType) {
            this.tagType = tagType;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public void setAddressDetail(String addressDetail) {
            this.addressDetail = addressDetail;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isNeedCheck() {
            return needCheck;
        }

        public void setNeedCheck(boolean needCheck) {
            this.needCheck = needCheck;
        }

        public OperationType2 getOperation() {
            return operation;
        }

        public void setOperation(OperationType2 operation) {
            this.operation = operation;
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

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getSourceFrom() {
            return sourceFrom;
        }

        public void setSourceFrom(String sourceFrom) {
            this.sourceFrom = sourceFrom;
        }

        public String getBizType() {
            return bizType;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

    }

    public static enum OperationType2 implements Serializable {

        @SerializedName("add")
        ADD,

        @SerializedName("update")
        UPDATE
    }
}
