/*
 * A service promise with a name, a description, a detail scheme and an active flag.
 * getServicePromise joins the name and description into one display line.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServicePromise implements Serializable {

    @SerializedName("service_name")
    protected String serviceName;

    @SerializedName("service_description")
    protected String serviceDescription;

    @SerializedName("detail_scheme")
    protected String scheme;

    @SerializedName("is_active")
    protected int isPromiseAvailable;

    /**
     * Any non-zero value counts as active, unlike the 1-only flags in sibling models.
     */
    public boolean isPromiseAvailable() {
        return isPromiseAvailable != 0;
    }

    /**
     * Joins with a full-width colon. Missing fields become the text "null", so name "X" without a
     * description gives "X：null".
     */
    public String getServicePromise() {
        return serviceName + "：" + serviceDescription;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
