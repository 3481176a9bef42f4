/*
 * Holds an invoice's numeric id, read by Gson from the JSON key "id", with a fixed serialization
 * version.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvoiceRef implements Serializable {

    private static final long serialVersionUID = -7354847628078269795L;

    @SerializedName("id")
    private long invoiceId;

    public long getInvoiceId() {
        return invoiceId;
    }

}
