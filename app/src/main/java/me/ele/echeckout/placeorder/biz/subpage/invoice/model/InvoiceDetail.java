/*
 * Request body for creating and updating an invoice, holding the payee, a numeric invoice type
 * code and a tax number. Each field carries the same snake_case name for both fastjson and Gson,
 * so both libraries produce and read identical JSON keys.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.service.booking.model.Invoice;

public class InvoiceDetail implements Serializable {

    @JSONField(name = "invoice_pay_to")
    @SerializedName(value = "invoice_pay_to")
    private String invoicePayTo;

    /** @see Invoice.InvoiceType */
    @JSONField(name = "invoice_type")
    @SerializedName(value = "invoice_type")
    private int invoiceType;

    @JSONField(name = "tax_number")
    @SerializedName(value = "tax_number")
    private String taxNumber;

    public InvoiceDetail(String invoicePayTo, Invoice.InvoiceType invoiceType, String taxNumber) {
        this.invoicePayTo = invoicePayTo;
        // Only the enum's numeric code is stored. A null invoiceType throws NullPointerException.
        this.invoiceType = invoiceType.getType();
        this.taxNumber = taxNumber;
    }
}
