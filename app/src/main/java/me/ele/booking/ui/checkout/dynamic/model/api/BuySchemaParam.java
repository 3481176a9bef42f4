/*
 * Holds a buy parameter string plus an extra-info JSON string and an ExtraInfo object parsed from
 * it. Setting the string reparses it with fastjson. The object getter creates an empty ExtraInfo
 * on demand, and the rank id and sub-channel shortcuts read through that getter.
 */
package me.ele.booking.ui.checkout.dynamic.model.api;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.StringUtils;

public class BuySchemaParam {

    /**
     * When this shared hook is set and supports a method's key, that method hands the call to it
     * and skips its own body.
     */
    private transient static IpChange $ipChange;

    private String buyParam;

    private String extraInfo;

    private ExtraInfo extraInfoOBJ;

    public String getExtraInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30618")) {
            return (String) ipChange.ipc$dispatch("30618", new Object[]{this});
        }
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30722")) {
            ipChange.ipc$dispatch("30722", new Object[]{this, extraInfo});
            return;
        }
        this.extraInfo = extraInfo;
        // The object is cleared first, so a string that fails the isNotEmpty check leaves no
        // object from an earlier value behind. If the parse throws, the raw string is already
        // stored and the object stays null.
        this.extraInfoOBJ = null;
        if (StringUtils.isNotEmpty(extraInfo)) {
            extraInfoOBJ = JSON.parseObject(extraInfo, ExtraInfo.class);
        }
    }

    public String getBuyParam() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30610")) {
            return (String) ipChange.ipc$dispatch("30610", new Object[]{this});
        }
        return buyParam;
    }

    public void setBuyParam(String buyParam) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30709")) {
            ipChange.ipc$dispatch("30709", new Object[]{this, buyParam});
            return;
        }
        this.buyParam = buyParam;
    }

    public ExtraInfo getExtraInfoOBJ() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30648")) {
            return (ExtraInfo) ipChange.ipc$dispatch("30648", new Object[]{this});
        }
        // This is a lazy default. With no extra info ever set, it builds an empty ExtraInfo, so
        // getRankId() and getSubChannel() return null instead of throwing.
        if (extraInfoOBJ == null) {
            extraInfoOBJ = new ExtraInfo();
        }
        return extraInfoOBJ;
    }

    /**
     * Replaces only the object and leaves the extraInfo string as it was, so the two can then
     * disagree.
     */
    public void setExtraInfoOBJ(ExtraInfo extraInfoOBJ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30732")) {
            ipChange.ipc$dispatch("30732", new Object[]{this, extraInfoOBJ});
            return;
        }
        this.extraInfoOBJ = extraInfoOBJ;
    }

    public String getRankId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30681")) {
            return (String) ipChange.ipc$dispatch("30681", new Object[]{this});
        }
        return getExtraInfoOBJ().getRankId();
    }

    public String getSubChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30693")) {
            return (String) ipChange.ipc$dispatch("30693", new Object[]{this});
        }
        return getExtraInfoOBJ().getSubChannel();
    }
}
