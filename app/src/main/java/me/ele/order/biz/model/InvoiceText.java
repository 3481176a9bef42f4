package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

/**
 * One styled piece of the invoice line of an order (OrderDetail.InvoiceV3): its text and colour.
 */
public class InvoiceText {

    @SerializedName("text")
    private String text;

    @SerializedName("color")
    private String color;
}
