/*
 * Gathers an order's alert text together with its invoice, phone and remark states, as mapped from
 * JSON by Gson. Most accessors reach into one of these sub-objects and return an empty string or
 * false when it is absent, so callers can read a field without checking for null first. The
 * sub-object getters return the raw value, which may be null. Java serialization of this class
 * needs PhoneAlert and TablewareOptions to be serializable as well, because those fields are not
 * transient.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderStatus3 implements Serializable {
    @SerializedName("alert_text")
    String alertText;

    @SerializedName("invoice_status")
    InvoiceStatus invoiceStatus;

    @SerializedName("phone_status")
    PhoneAlert phoneStatus;

    /**
     * Filled from the "remark_status" key and holds the remarks together with the green-plan and
     * tableware flags.
     */
    @SerializedName("remark_status")
    TablewareOptions remarkStatus;

    public String getAlertText() {
        return alertText;
    }

    public PhoneAlert getPhoneStatus() {
        return phoneStatus;
    }

    public String getPhoneNumber() {
        return phoneStatus != null ? phoneStatus.getPhoneNumber() : "";
    }

    public boolean isPhoneNumberModified() {
        return phoneStatus != null && phoneStatus.isModified();
    }

    public String getPhoneNumberAlterText() {
        return phoneStatus != null ? phoneStatus.getAlterText() : "";
    }


    public TablewareOptions getRemarkStatus() {
        return remarkStatus;
    }

    /**
     * Returns an empty string when no remark status was sent.
     */
    public String getRemarks() {
        return remarkStatus != null ? remarkStatus.getRemarks() : "";
    }

    public String getRemarkAlterText() {
        return remarkStatus != null ? remarkStatus.getAlertText() : "";
    }

    public boolean isRemarksModified() {
        return remarkStatus != null && remarkStatus.isModified();
    }

    /**
     * False when no remark status was sent, as for the tableware flag below.
     */
    public boolean isSupportGreenPlan() {
        return remarkStatus != null && remarkStatus.isSupportGreenPlan();
    }

    public boolean isSupportTableware() {
        return remarkStatus != null && remarkStatus.isSupportTableware();
    }

    /**
     * Both invoice flags are false when no invoice status was sent.
     */
    public boolean isInvoiceModified() {
        return invoiceStatus != null && invoiceStatus.isModified();
    }

    public boolean isInvoiceAvailable() {
        return invoiceStatus != null && invoiceStatus.isAvailable();
    }

    public InvoiceStatus getInvoiceStatus() {
        return invoiceStatus;
    }

    public String getInvoiceStatusText() {
        return invoiceStatus != null ? invoiceStatus.getInvoiceStatusText() : "";
    }

    public String getInvoiceAlterText() {
        return invoiceStatus != null ? invoiceStatus.getAlterText() : "";
    }

    public String getInvoiceHeader() {
        return invoiceStatus != null ? invoiceStatus.getInvoiceHeader() : "";
    }

    public String getTaxNumber() {
        return invoiceStatus != null ? invoiceStatus.getTaxNumber() : "";
    }
}
