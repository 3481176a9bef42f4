/*
 * Pairs a merchant id with that merchant's order number, read from merchant_id and
 * merchant_order_no; OrderQuery holds a list of these under order_info.
 */
package me.ele.service.booking.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.router.RouteModelAlias;

@RouteModelAlias("OrderBrief")
public class OrderBrief implements Serializable {
    @SerializedName("merchant_id")
    private String merchantId;

    @SerializedName("merchant_order_no")
    private String merchantOrderNo;

    public String getMerchantOrderNo() {
        return merchantOrderNo;
    }

    public String getMerchantId() {
        return merchantId;
    }
}
