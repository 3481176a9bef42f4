/*
 * Gson model holding one item identifier read from the JSON key "id", with a plain setter and
 * getter.
 */
package me.ele.shopdetailv2.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

public class ItemIdHolder {
    private static transient IpChange $ipChange;
    /**
     * The Java name differs from the payload key: itemId in code, id in JSON.
     */
    @SerializedName("id")
    private String itemId;

    public void setItemId(String itemId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24697")) {
            ipChange.ipc$dispatch("24697", new Object[]{this, itemId});
        } else {
            this.itemId = itemId;
        }
    }

    public String getItemId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "24688") ? (String) ipChange.ipc$dispatch("24688", new Object[]{this}) : this.itemId;
    }
}
