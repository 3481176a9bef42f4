/*
 * Holds a response of delivery addresses split into two lists, usable and undeliverable, plus a
 * list of tip entries. Gson fills the fields by their serialized key names. The getters and
 * setters read and write those fields directly, so a key absent from the JSON leaves its list
 * null.
 */
package me.ele.address.entity;

import android.support.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.service.booking.model.DeliverAddress;

@Keep
public class AddressWrapper {
    private static transient IpChange $ipChange;
    /**
     * Filled from the "addressList" key.
     */
    @SerializedName("addressList")
    private List<DeliverAddress> mAddressList;
    /**
     * The "tipsInfo" key is parsed into FoldPopupViewManager elements and exposed through the text
     * list accessors.
     */
    @SerializedName("tipsInfo")
    private List<FoldPopupViewManager> mTextList;
    /**
     * Filled from the "undeliverableAddressList" key and exposed through the unable list
     * accessors.
     */
    @SerializedName("undeliverableAddressList")
    private List<DeliverAddress> mUnableAddressList;

    static {
        ReportUtil.addClassCallTime(1313253768);
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<DeliverAddress> getAddressList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1183110022")) {
            return (List) ipChange.ipc$dispatch("1183110022", new Object[]{this});
        }
        return this.mAddressList;
    }

    public void setAddressList(List<DeliverAddress> mAddressList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1257014174")) {
            ipChange.ipc$dispatch("1257014174", new Object[]{this, mAddressList});
        } else {
            this.mAddressList = mAddressList;
        }
    }

    public List<DeliverAddress> getUnableAddressList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-374887597")) {
            return (List) ipChange.ipc$dispatch("-374887597", new Object[]{this});
        }
        return this.mUnableAddressList;
    }

    public void setUnableAddressList(List<DeliverAddress> mUnableAddressList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-1844220815")) {
            ipChange.ipc$dispatch("-1844220815", new Object[]{this, mUnableAddressList});
        } else {
            this.mUnableAddressList = mUnableAddressList;
        }
    }

    public List<FoldPopupViewManager> getTextList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-119992069")) {
            return (List) ipChange.ipc$dispatch("-119992069", new Object[]{this});
        }
        return this.mTextList;
    }

    public void setTextList(List<FoldPopupViewManager> mTextList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85667889")) {
            ipChange.ipc$dispatch("85667889", new Object[]{this, mTextList});
        } else {
            this.mTextList = mTextList;
        }
    }
}
