/*
 * Serializable Gson model holding a gift's giver phone and greeting, with plain getters and
 * setters. cleanGiverPhone rewrites the stored phone in place. Callers that want a compact number
 * should call it after setting or deserialising and before reading the phone.
 */
package me.ele.booking.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GiftInfo implements Serializable {
    /**
     * Patch hook checked by every method here; when it is supported for a method's key,
     * ipc$dispatch handles the call instead of the body.
     */
    private static transient IpChange $ipChange;
    @SerializedName("giver_phone")
    protected String giverPhone;
    @SerializedName("greeting")
    protected String greeting;

    public String getGiverPhone() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31389") ? (String) ipChange.ipc$dispatch("31389", new Object[]{this}) : this.giverPhone;
    }

    public void cleanGiverPhone() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31387")) {
            ipChange.ipc$dispatch("31387", new Object[]{this});
        } else if (this.giverPhone != null) {
            // trim() strips leading and trailing whitespace, then every remaining ASCII space is
            // removed. For example, " 12 34 " becomes "1234", while inner tabs survive.
            this.giverPhone = this.giverPhone.trim().replace(" ", "");
        }
    }

    public void setGiverPhone(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31392")) {
            ipChange.ipc$dispatch("31392", new Object[]{this, str});
            return;
        }
        this.giverPhone = str;
    }

    public String getGreeting() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31390") ? (String) ipChange.ipc$dispatch("31390", new Object[]{this}) : this.greeting;
    }

    public void setGreeting(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31395")) {
            ipChange.ipc$dispatch("31395", new Object[]{this, str});
            return;
        }
        this.greeting = str;
    }
}
