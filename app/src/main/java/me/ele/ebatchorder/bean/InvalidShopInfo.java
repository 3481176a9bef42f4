/*
 * Names one store whose items can't be checked out and gives the reason as text;
 * CheckoutInvalidInfo holds a list of these. Both keys map alike in fastjson and Gson. Each
 * accessor routes through $ipChange when AndroidInstantRuntime.support accepts its key and
 * otherwise uses the field.
 */
package me.ele.ebatchorder.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class InvalidShopInfo implements Serializable {
    private static transient IpChange $ipChange;

    @JSONField(name = "storeName")
    @SerializedName("storeName")
    private String storeName;

    /**
     * Unlike InvalidItemInfo, this class has no fallback text: a reply without invalidReason
     * leaves it null, and getInvalidReason returns that null.
     */
    @JSONField(name = "invalidReason")
    @SerializedName("invalidReason")
    private String invalidReason;

    static {
        ReportUtil.addClassCallTime(-1982813542);
        ReportUtil.addClassCallTime(1028243835);
    }

    public String getStoreName() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "12901") ?
                (String) change.ipc$dispatch("12901", new Object[]{this}) : this.storeName;
    }

    public void setStoreName(String storeName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12921")) {
            change.ipc$dispatch("12921", new Object[]{this, storeName});
        } else {
            this.storeName = storeName;
        }
    }


    public String getInvalidReason() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "12886") ?
                (String) change.ipc$dispatch("12886", new Object[]{this}) : this.invalidReason;
    }

    public void setInvalidReason(String invalidReason) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12912")) {
            change.ipc$dispatch("12912", new Object[]{this, invalidReason});
        } else {
            this.invalidReason = invalidReason;
        }
    }
}
