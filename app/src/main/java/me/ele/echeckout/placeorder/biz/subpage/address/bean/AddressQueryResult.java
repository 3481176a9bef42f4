/*
 * A serializable holder for an address query reply: a fail flag, a list of CheckoutAddress entries
 * and an integer status, each bound to a JSON key of the same name for both fastjson and Gson.
 * Every accessor first asks AndroidInstantRuntime whether the static $ipChange hook supports its
 * key; if so, the call goes to ipc$dispatch and the field is neither read nor written here.
 */
package me.ele.echeckout.placeorder.biz.subpage.address.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class AddressQueryResult implements Serializable {

    /**
     * Checked by every accessor; when support returns false, the method falls through to plain
     * field access.
     */
    private static transient IpChange $ipChange;
    @JSONField(name = "fail")
    @SerializedName("fail")
    private boolean fail;
    /**
     * Stays null when the JSON lacks this key, so getResultData can return null.
     */
    @JSONField(name = "resultData")
    @SerializedName("resultData")
    private List<CheckoutAddress> resultData;
    /**
     * Defaults to 0 when the key is absent.
     */
    @JSONField(name = "resultStatus")
    @SerializedName("resultStatus")
    private int resultStatus;

    static {
        // Runs once, at class load.
        ReportUtil.addClassCallTime(-1793611734);
        ReportUtil.addClassCallTime(1028243835);
    }

    public void setFail(boolean fail) {
        IpChange ipChange = $ipChange;
        // The early return means the field is left untouched whenever the call is dispatched.
        if (AndroidInstantRuntime.support(ipChange, "23549")) {
            ipChange.ipc$dispatch("23549", new Object[]{this, Boolean.valueOf(fail)});
            return;
        }
        this.fail = fail;
    }

    public boolean getFail() {
        IpChange ipChange = $ipChange;
        // The dispatched result is unboxed, so a null return there would throw
        // NullPointerException.
        return AndroidInstantRuntime.support(ipChange, "23526") ? ((Boolean) ipChange.ipc$dispatch("23526", new Object[]{this})).booleanValue() : this.fail;
    }

    public void setResultData(List<CheckoutAddress> resultData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23558")) {
            ipChange.ipc$dispatch("23558", new Object[]{this, resultData});
            return;
        }
        this.resultData = resultData;
    }

    public List<CheckoutAddress> getResultData() {
        IpChange ipChange = $ipChange;
        // On the plain path the stored list itself is returned, so changes a caller makes to it
        // alter this object.
        return AndroidInstantRuntime.support(ipChange, "23535") ? (List) ipChange.ipc$dispatch("23535", new Object[]{this}) : this.resultData;
    }

    public void setResultStatus(int resultStatus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23564")) {
            ipChange.ipc$dispatch("23564", new Object[]{this, Integer.valueOf(resultStatus)});
            return;
        }
        this.resultStatus = resultStatus;
    }

    public int getResultStatus() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "23542") ? ((Integer) ipChange.ipc$dispatch("23542", new Object[]{this})).intValue() : this.resultStatus;
    }
}
