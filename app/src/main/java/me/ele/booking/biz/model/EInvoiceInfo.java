/*
 * Holds e-invoice display state read by Gson: hidden and available flags, a status text, an
 * integer flag, a url, and a pre-chosen Invoice taken from the auto_selected key.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.service.booking.model.Invoice;

public class EInvoiceInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = -6597400711632081456L;

    @SerializedName("is_hidden")
    private boolean isHidden;

    @SerializedName("is_available")
    private boolean isAvailable;

    @SerializedName("status_text")
    private String statusText;

    @SerializedName("auto_selected")
    private Invoice invoice;

    @SerializedName("einvoice_flag")
    private int einvoice_flag;

    @SerializedName("url")
    private String url;

    public boolean isHidden() {
        return isHidden;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    /**
     * Substitutes an empty string when status_text is absent.
     */
    public String getStatusText() {
        return statusText == null ? "" : statusText;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public int getEinvoiceFlag() {
        return einvoice_flag;
    }

    public String getUrl() {
        return url;
    }

}
