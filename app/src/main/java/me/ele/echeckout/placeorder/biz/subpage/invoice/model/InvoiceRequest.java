/*
 * Request body for creating or updating an invoice; each field carries matching fastjson and Gson
 * names, so either serializer writes the same snake_case keys.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvoiceRequest implements Serializable {
    @JSONField(name = "invoice_pay_to")
    @SerializedName("invoice_pay_to")
    private String invoicePayTo;
    @JSONField(name = "invoice_type")
    @SerializedName("invoice_type")
    private int invoiceType;
    @JSONField(name = "tax_number")
    @SerializedName("tax_number")
    private String taxNumber;
    public InvoiceRequest(String invoicePayTo, me.ele.service.booking.model.Invoice.InvoiceType invoiceType, String taxNumber) {
        this.invoicePayTo = invoicePayTo;
        // Only the enum's numeric code is kept; a null invoiceType throws a NullPointerException
        // here.
        this.invoiceType = invoiceType.getType();
        this.taxNumber = taxNumber;
    }
}
