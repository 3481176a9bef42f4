/*
 * Declares the read and write calls for changing an existing order, both on one modify_order path
 * filled from a user id and an order id. The read call returns an OrderStatus3, while the write
 * posts a ModifyOrderRequest and returns no body.
 */
package me.ele.order.biz.api;

import com.google.gson.annotations.SerializedName;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.Body;
import me.ele.POST;
import me.ele.PathParam;
import me.ele.order.biz.model.OrderStatus3;

@ApiService
public interface ModifyOrderApi {

    /**
     * Gson writes each constant as its quoted SerializedName string rather than its Java name, so
     * renaming a constant leaves the wire value unchanged.
     */
    public enum UpdateType {
        @SerializedName("6001") PHONENUMBER,
        @SerializedName("6002") INVOICE,
        @SerializedName("6003") REMARK
    }

    @ApiPath("/bos/v1/users/{user_id}/orders/{order_id}/modify_order")
    retrofit2.ab<OrderStatus3> getModifyOrder(@PathParam("user_id") String userId, @PathParam("order_id") String orderId);

    @POST("/bos/v1/users/{user_id}/orders/{order_id}/modify_order")
    retrofit2.ab<Void> submitModifyOrder(@PathParam("user_id") String userId, @PathParam("order_id") String orderId, @Body ModifyOrderRequest modifyOrderRequest);

    public static class ModifyOrderRequest {
        @SerializedName("update_data")
        String updateData;
        @SerializedName("update_type")
        UpdateType updateType;

        public ModifyOrderRequest(String udpateData, UpdateType updateType) {
            this.updateData = udpateData;
            this.updateType = updateType;
        }
    }
}
