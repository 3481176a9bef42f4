/*
 * Holds the address identifiers sent as JSON under addressId, uicAddressId and userId, dropping
 * values that carry no identifier.
 */
package me.ele.booking.biz.api;

import com.google.gson.annotations.SerializedName;

public class AddressRequests {
    public static class AddressIds {
        @SerializedName("addressId")
        private String addressId;
        @SerializedName("uicAddressId")
        private String uicAddressId;
        @SerializedName("userId")
        private String userId;

        public AddressIds(String addressId, String uicAddressId, String userId) {
            // Null, empty and "0" leave the field null. For example, AddressIds("0", "12", "")
            // keeps only uicAddressId, and Gson by default omits the null fields.
            if (addressId != null && !addressId.isEmpty() && !addressId.equals("0")) {
                this.addressId = addressId;
            }
            if (uicAddressId != null && !uicAddressId.isEmpty() && !uicAddressId.equals("0")) {
                this.uicAddressId = uicAddressId;
            }
            // userId has no "0" check, so a userId of "0" is kept.
            if (userId != null && !userId.isEmpty()) {
                this.userId = userId;
            }
        }

        public String getUicAddressId() {
            return this.uicAddressId;
        }

        public String getAddressId() {
            return this.addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }
    }
}
