/*
 * Serializable Gson model that exposes only an invoice's numeric id, read from the JSON "id" key.
 */
package me.ele.booking.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Invoice implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Fixed serialVersionUID keeps Java-serialized instances readable across builds while the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = -7354847628078269795L;
    /**
     * Defaults to 0 when the key is absent.
     */
    @SerializedName("id")
    private long invoiceId;

    public long getInvoiceId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31358") ? ((Long) ipChange.ipc$dispatch("31358", new Object[]{this})).longValue() : this.invoiceId;
    }
}
