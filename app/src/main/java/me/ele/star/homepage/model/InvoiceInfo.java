/*
 * Holds two invoice flags as text. Gson @SerializedName maps the JSON keys is_support_invoice and
 * support_invoice_show onto the m-prefixed fields, and the getters return those fields unless an
 * IncrementalChange is registered.
 */
package me.ele.star.homepage.model;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public final class InvoiceInfo implements Serializable {

    public InvoiceInfo() {
        InstantFixClassMap.get(14556, 73257);
    }

    /**
     * The JSON key is fixed by this annotation, so renaming the Java field does not affect
     * parsing, while changing the annotation value changes which key Gson reads.
     */
    @SerializedName(value = "is_support_invoice")
    public String mIsSupportInvoice;

    @SerializedName(value = "support_invoice_show")
    public String mSupportInvoiceShow;

    public String getIsSupportInvoice() {
        IncrementalChange change = InstantFixClassMap.get(14556, 73258);
        if (change != null) {
            return (String) change._access$dispatch(73258, this);
        }
        return this.mIsSupportInvoice;
    }

    public String getSupportInvoiceShow() {
        IncrementalChange change = InstantFixClassMap.get(14556, 73259);
        if (change != null) {
            return (String) change._access$dispatch(73259, this);
        }
        return this.mSupportInvoiceShow;
    }
}
