/*
 * Request body for editing an order detail. It pairs a free-form update string with an UpdateType
 * that tells which detail changes.
 */
package me.ele.order.biz.api;

import com.google.gson.annotations.SerializedName;

public interface UpdateApi {

    class UpdateRequest {

        @SerializedName("update_data")
        String updateData;

        @SerializedName("update_type")
        UpdateType updateType;

        public UpdateRequest(String updateData, UpdateType updateType) {
            this.updateData = updateData;
            this.updateType = updateType;
        }
    }


    public enum UpdateType {

        /**
         * Gson writes each constant as its SerializedName value, so PHONENUMBER goes out as the
         * JSON string "6001" rather than its name.
         */
        @SerializedName("6001")
        PHONENUMBER, //修改手机号码

        @SerializedName("6002")
        INVOICE, //修改发票抬头

        @SerializedName("6003")
        REMARK, //补充备注

        @SerializedName("6004")
        ADDRESS; //修改地址
    }
}
