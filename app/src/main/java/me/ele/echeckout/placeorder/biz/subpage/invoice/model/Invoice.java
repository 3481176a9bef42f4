/*
 * Invoice response model holding only the server id, read from the JSON "id" field.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Invoice implements Serializable{
    @SerializedName("id")
    private long invoiceId;

    public void setInvoiceId(long invoiceId) {
        this.invoiceId = invoiceId;
    }

    public long getInvoiceId() {
        return invoiceId;
    }
}
