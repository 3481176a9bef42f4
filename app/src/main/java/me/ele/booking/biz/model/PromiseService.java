/*
 * A promise service entry with an int active flag, a name, a description and a detail scheme.
 * getServicePromise joins the name and description into one line for display.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromiseService implements Serializable {
    @SerializedName("is_active")
    protected int isPromiseAvailable;
    @SerializedName("service_name")
    protected String serviceName;
    @SerializedName("service_description")
    protected String serviceDescription;
    @SerializedName("detail_scheme")
    protected String scheme;

    public boolean isPromiseAvailable() {
        // Any nonzero is_active counts as available.
        return isPromiseAvailable != 0;
    }

    public String getServicePromise() {
        // Joins with a full-width colon, e.g. name "A" and description "B" give "A：B"; a null part
        // appears as the text "null".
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
