/*
 * Serializable model of one item's status: a name, four int flags (is_valid, is_sold_out,
 * is_understock, beyond_time_peroid), a sale mode and a status description. Each field carries
 * matching Gson and fastjson key annotations, so both libraries read and write the same snake_case
 * JSON. getName is the only getter that normalizes its value. The others return what was stored,
 * and setters accept any value without checks.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IllegalFoodItem implements Serializable {

    private transient static IpChange $ipChange;

    /**
     * Both annotations must name the same key. If one is changed without the other, Gson and
     * fastjson read this field from different JSON keys.
     */
    @SerializedName("name")
    @JSONField(name = "name")
    private String name;

    /**
     * The flags are plain ints, and no method here limits their range. A key missing from the JSON
     * leaves the field at 0.
     */
    @SerializedName("is_valid")
    @JSONField(name = "is_valid")
    private int isValid;

    @SerializedName("is_sold_out")
    @JSONField(name = "is_sold_out")
    private int isSoldOut;

    @SerializedName("is_understock")
    @JSONField(name = "is_understock")
    private int isUnderstock;

    /**
     * The JSON key is spelled "beyond_time_peroid", and the field and accessor names follow it.
     * Changing the key breaks the mapping with existing JSON.
     */
    @SerializedName("beyond_time_peroid")
    @JSONField(name = "beyond_time_peroid")
    private int beyondTimePeroid;

    /**
     * saleMode and statusDesc are strings and may be null; their getters return them without any
     * default.
     */
    @SerializedName("sale_mode")
    @JSONField(name = "sale_mode")
    private String saleMode;

    @SerializedName("statusDesc")
    @JSONField(name = "statusDesc")
    private String statusDesc;

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30014")) {
            return (String) ipChange.ipc$dispatch("30014", new Object[]{this});
        }

        // A null name is replaced by "" and stored back, so later reads and serialization see ""
        // instead of null. After setName(null), the next getName call stores "" again.
        if (null == name) {
            name = "";
        }
        return name;
    }

    public void setName(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30069")) {
            ipChange.ipc$dispatch("30069", new Object[]{this, name});
            return;
        }

        this.name = name;
    }

    public int getIsValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30009")) {
            return (int) ipChange.ipc$dispatch("30009", new Object[]{this});
        }

        return isValid;
    }

    /**
     * Any int is stored as is, including negatives; callers decide what each value means.
     */
    public void setIsValid(int isValid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30063")) {
            ipChange.ipc$dispatch("30063", new Object[]{this, isValid});
            return;
        }

        this.isValid = isValid;
    }

    public int getIsSoldOut() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30001")) {
            return (int) ipChange.ipc$dispatch("30001", new Object[]{this});
        }

        return isSoldOut;
    }

    public void setIsSoldOut(int isSoldOut) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30044")) {
            ipChange.ipc$dispatch("30044", new Object[]{this, isSoldOut});
            return;
        }

        this.isSoldOut = isSoldOut;
    }

    public int getIsUnderstock() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30006")) {
            return (int) ipChange.ipc$dispatch("30006", new Object[]{this});
        }

        return isUnderstock;
    }

    public void setIsUnderstock(int isUnderstock) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30057")) {
            ipChange.ipc$dispatch("30057", new Object[]{this, isUnderstock});
            return;
        }

        this.isUnderstock = isUnderstock;
    }

    public int getBeyondTimePeroid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29993")) {
            return (int) ipChange.ipc$dispatch("29993", new Object[]{this});
        }

        return beyondTimePeroid;
    }

    public void setBeyondTimePeroid(int beyondTimePeroid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30035")) {
            ipChange.ipc$dispatch("30035", new Object[]{this, beyondTimePeroid});
            return;
        }

        this.beyondTimePeroid = beyondTimePeroid;
    }

    public String getSaleMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30022")) {
            return (String) ipChange.ipc$dispatch("30022", new Object[]{this});
        }

        return saleMode;
    }

    public void setSaleMode(String saleMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30073")) {
            ipChange.ipc$dispatch("30073", new Object[]{this, saleMode});
            return;
        }

        this.saleMode = saleMode;
    }

    public String getStatusDesc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30030")) {
            return (String) ipChange.ipc$dispatch("30030", new Object[]{this});
        }

        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30081")) {
            ipChange.ipc$dispatch("30081", new Object[]{this, statusDesc});
            return;
        }

        this.statusDesc = statusDesc;
    }
}
