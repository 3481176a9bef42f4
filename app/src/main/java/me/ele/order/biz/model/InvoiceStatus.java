/*
 * Carries an order's invoice state from JSON: whether it was modified or is available, a status
 * text, an alert text and the invoice itself. The header and tax-number accessors read through to
 * the invoice and give an empty string when no invoice was sent, so callers need no null check.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.service.booking.model.Invoice;

/**
 * Java serialization of this class also needs Invoice to be serializable, because the invoice
 * field is not transient.
 */
public class InvoiceStatus implements Serializable {
    @SerializedName("modified")
    boolean isModified;

    @SerializedName("is_available")
    boolean isAvailable;

    @SerializedName("status_text")
    String invoiceStatusText;

    /**
     * Filled from the "alert_text" key; the field and getter keep the spelling "alter".
     */
    @SerializedName("alert_text")
    String alterText;

    @SerializedName("invoice")
    Invoice invoice;

    public Invoice getInvoice() {
        return invoice;
    }

    public boolean isModified() {
        return isModified;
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

    public String getInvoiceHeader() {
        return invoice != null ? invoice.getInvoicePayTo() : "";
    }

    public String getTaxNumber() {
        return invoice != null ? invoice.getTaxNumber() : "";
    }
}
