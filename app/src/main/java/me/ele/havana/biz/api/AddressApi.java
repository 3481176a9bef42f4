/*
 * Wraps one address id so Gson writes and reads it under the JSON key address_id.
 */
package me.ele.havana.biz.api;

import com.google.gson.annotations.SerializedName;

public interface AddressApi {

    class AddressIdParam {
        @SerializedName("address_id")
        public long addressId;

        public AddressIdParam(long addressId) {
            this.addressId = addressId;
        }
    }
}
