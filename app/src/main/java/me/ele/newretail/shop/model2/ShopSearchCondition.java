/*
 * Serializable set of shop search-page values that fastjson fills from the JSON keys named in its
 * annotations, exposed through plain getters and setters. shopId is the one field without a key
 * annotation.
 */
package me.ele.newretail.shop.model2;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class ShopSearchCondition implements Serializable {
    private static transient IpChange $ipChange;
    @JSONField(name = "couponStatus")
    private int couponStatus;
    @JSONField(name = "isFavor")
    private boolean isFavor;
    @JSONField(name = "searchText")
    private String searchText;
    /**
     * With no JSONField key, its value comes from setShopId or from fastjson's default property
     * naming.
     */
    private String shopId;
    @JSONField(name = "supportIm")
    private boolean supportIm;
    @JSONField(name = "imMsgAmount")
    private int imMsgAmount;

    public String getShopId() {
        IpChange change = $ipChange;
        // When the runtime supports this key, the patch object answers instead of the field. Every
        // accessor here repeats this check with its own key.
        if (AndroidInstantRuntime.support(change, "8370")) {
            return (String) change.ipc$dispatch("8370", new Object[]{this});
        }
        return this.shopId;
    }

    public void setShopId(String shopId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8409")) {
            change.ipc$dispatch("8409", new Object[]{this, shopId});
            return;
        }
        this.shopId = shopId;
    }

    /**
     * The getter and setter use bean names for a property called favor, while the field's
     * annotation names the JSON key isFavor.
     */
    public boolean isFavor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8375")) {
            // The patched result is cast to Boolean and unboxed, so a null from the patch throws a
            // NullPointerException here.
            return (Boolean) change.ipc$dispatch("8375", new Object[]{this});
        }
        return this.isFavor;
    }

    public void setCouponStatus(int couponStatus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8380")) {
            change.ipc$dispatch("8380", new Object[]{this, couponStatus});
            return;
        }
        this.couponStatus = couponStatus;
    }

    public int getCouponStatus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8340")) {
            // The Integer cast unboxes the patched result, so a null from the patch throws here
            // instead of returning 0.
            return (Integer) change.ipc$dispatch("8340", new Object[]{this});
        }
        return this.couponStatus;
    }

    public String getSearchText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8364")) {
            return (String) change.ipc$dispatch("8364", new Object[]{this});
        }
        return this.searchText;
    }

    public void setSearchText(String searchText) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8404")) {
            change.ipc$dispatch("8404", new Object[]{this, searchText});
            return;
        }
        this.searchText = searchText;
    }

    public void setFavor(boolean isFavor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8390")) {
            change.ipc$dispatch("8390", new Object[]{this, isFavor});
            return;
        }
        this.isFavor = isFavor;
    }

    public boolean isSupportIm() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8379")) {
            return (Boolean) change.ipc$dispatch("8379", new Object[]{this});
        }
        // Defaults to false when the JSON omits supportIm.
        return this.supportIm;
    }

    public void setSupportIm(boolean supportIm) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8412")) {
            change.ipc$dispatch("8412", new Object[]{this, supportIm});
            return;
        }
        this.supportIm = supportIm;
    }

    public int getImMsgAmount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8354")) {
            return (Integer) change.ipc$dispatch("8354", new Object[]{this});
        }
        return this.imMsgAmount;
    }

    public void setImMsgAmount(int imMsgAmount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8397")) {
            change.ipc$dispatch("8397", new Object[]{this, imMsgAmount});
            return;
        }
        // No range check, so a negative count is stored as given.
        this.imMsgAmount = imMsgAmount;
    }
}
