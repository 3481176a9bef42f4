/*
 * Request body for updating one part of an order, sending the new data as a string together with
 * an update type.
 */
package me.ele.order.biz.api;

import com.google.gson.annotations.SerializedName;

public interface OrderUpdateApi {

    class OrderUpdateParams {
        @SerializedName("update_data")
        String updateData;
        @SerializedName("update_type")
        UpdateType updateType;

        public OrderUpdateParams(String updateData, UpdateType updateType) {
            this.updateData = updateData;
            this.updateType = updateType;
        }
    }

    /**
     * Gson writes each constant as its annotated string code instead of its name, so REMARK is
     * sent as update_type "6003".
     */
    enum UpdateType {
        @SerializedName("6001") PHONENUMBER,
        @SerializedName("6002") INVOICE,
        @SerializedName("6003") REMARK,
        @SerializedName("6004") ADDRESS
    }

}
