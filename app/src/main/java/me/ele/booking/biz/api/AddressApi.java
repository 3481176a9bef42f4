/*
 * Defines a Gson-mapped address parameter object whose constructor drops blank or zero ids.
 */
package me.ele.booking.biz.api;

import com.google.gson.annotations.SerializedName;

public class AddressApi {
    public static class AddressParams {

        @SerializedName("addressId")
        private String addressId;

        @SerializedName("uicAddressId")
        private String uicAddressId;

        @SerializedName("userId")
        private String userId;

        /**
         * Null, empty and "0" ids leave their field null, and a null or empty userId does the
         * same. For example, ("0", "12", "") keeps only uicAddressId = "12". Gson omits null
         * fields by default, so dropped values are absent from the JSON.
         */
        public AddressParams(String addressId, String uicAddressId, String userId) {

            if (addressId != null && !addressId.isEmpty() && !addressId.equals("0")) {
                this.addressId = addressId;
            }
            if (uicAddressId != null && !uicAddressId.isEmpty() && !uicAddressId.equals("0")) {
                this.uicAddressId = uicAddressId;
            }
            if (userId != null && !userId.isEmpty()) {
                this.userId = userId;
            }
        }

        public String getUicAddressId() {
            return uicAddressId;
        }

        public String getAddressId() {
            return addressId;
        }

        /**
         * The setter bypasses the constructor's filtering, so a "0" or empty value set here is
         * kept.
         */
        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }
    }
}
