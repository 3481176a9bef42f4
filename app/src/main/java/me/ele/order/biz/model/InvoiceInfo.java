/*
 * Carries invoice state from JSON: the invoice itself, availability, a modified flag, status and
 * alert texts, and whether changing the invoice is allowed. It is Serializable, so the nested
 * invoice type has to be serializable too when this object is written out.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvoiceInfo implements Serializable {

    @SerializedName("invoice")
    me.ele.service.booking.model.Invoice invoice;

    @SerializedName("is_available")
    boolean isAvailable;

    @SerializedName("modified")
    boolean modified;

    @SerializedName("status_text")
    String invoiceStatusText;

    @SerializedName("alert_text")
    String alterText;

    @SerializedName("is_support_modify")
    int supportModify;

    public boolean isModified() {
        return true == modified;
    }

    public me.ele.service.booking.model.Invoice getInvoice() {
        return invoice;
    }

    /**
     * The server sends this as an int, and only 1 means changes are allowed.
     */
    public boolean supportModify() {
        return supportModify == 1;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public String getInvoiceStatusText() {
        return invoiceStatusText;
    }

    public String getAlterText() {
        return alterText;
    }
    /**
     * Both getters here give "" rather than null when no invoice was sent, so callers can show the
     * result directly.
     */
    public String getInvoiceHeader () {
        return invoice!= null? invoice.getInvoicePayTo():"";
    }

    public String getTaxNumber () {
        return invoice!= null? invoice.getTaxNumber():"";
    }
}
