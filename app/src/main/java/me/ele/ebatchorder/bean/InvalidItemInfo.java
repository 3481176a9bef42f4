/*
 * Describes one checkout item that can't be bought: its name, an optional tag, a free-text reason
 * and four status flags. The fields share keys between fastjson and Gson. Accessors route through
 * $ipChange when AndroidInstantRuntime.support accepts their key and use the field otherwise.
 * getDisplayDesc turns the state into one label: a non-empty reason wins, then the flags are
 * checked in a fixed order, each giving its own Chinese text, with a general fallback.
 */
package me.ele.ebatchorder.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class InvalidItemInfo implements Serializable {
    private static transient IpChange $ipChange;

    @JSONField(name = "itemName")
    @SerializedName("itemName")
    private String itemName;
    /**
     * The primitive default is false, so an item parsed without isValid counts as not valid.
     * getDisplayDesc then reports it as removed (已下架) before looking at the other flags.
     */
    @JSONField(name = "isValid")
    @SerializedName("isValid")
    private boolean isValid;
    /**
     * getDisplayDesc reads this flag and the two below only when isValid is true, in the order out
     * of stock, sold out, beyond sale time; the first true one picks the label.
     */
    @JSONField(name = "isOutOfStock")
    @SerializedName("isOutOfStock")
    private boolean isOutOfStock;
    @JSONField(name = "isSoldOut")
    @SerializedName("isSoldOut")
    private boolean isSoldOut;
    @JSONField(name = "isBeyondSoldTime")
    @SerializedName("isBeyondSoldTime")
    private boolean isBeyondSoldTime;
    /**
     * Any non-empty value here overrides every flag in getDisplayDesc.
     */
    @JSONField(name = "invalidReason")
    @SerializedName("invalidReason")
    private String invalidReason;
    /**
     * Only stored and returned; no method in this class reads it.
     */
    @JSONField(name = "tag")
    @SerializedName("tag")
    private String tag;

    static {
        ReportUtil.addClassCallTime(-376293399);
        ReportUtil.addClassCallTime(1028243835);
    }


    public String getItemName() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "12896") ?
                (String) change.ipc$dispatch("12896", new Object[]{this}) : this.itemName;
    }

    public void setItemName(String itemName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12986")) {
            change.ipc$dispatch("12986", new Object[]{this, itemName});
        } else {
            this.itemName = itemName;
        }
    }


    /**
     * Returns the raw flag without folding in the stock, sold-out or sale-time flags, so an item
     * can read as valid and still be sold out.
     */
    public boolean isValid() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "12966") ?
                ((Boolean) change.ipc$dispatch("12966", new Object[]{this})).booleanValue()
                : this.isValid;
    }

    public void setValid(boolean valid) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13023")) {
            change.ipc$dispatch("13023", new Object[]{this, Boolean.valueOf(valid)});
        } else {
            this.isValid = valid;
        }
    }


    public boolean isOutOfStock() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "12936") ?
                ((Boolean) change.ipc$dispatch("12936", new Object[]{this})).booleanValue()
                : this.isOutOfStock;
    }

    public void setOutOfStock(boolean outOfStock) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12990")) {
            change.ipc$dispatch("12990", new Object[]{this, Boolean.valueOf(outOfStock)});
        } else {
            this.isOutOfStock = outOfStock;
        }
    }


    public boolean isSoldOut() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "12961") ?
                ((Boolean) change.ipc$dispatch("12961", new Object[]{this})).booleanValue()
                : this.isSoldOut;
    }

    public void setSoldOut(boolean soldOut) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13007")) {
            change.ipc$dispatch("13007", new Object[]{this, Boolean.valueOf(soldOut)});
        } else {
            this.isSoldOut = soldOut;
        }
    }


    public boolean isBeyondSoldTime() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "12932") ?
                ((Boolean) change.ipc$dispatch("12932", new Object[]{this})).booleanValue()
                : this.isBeyondSoldTime;
    }

    public void setBeyondSoldTime(boolean beyondSoldTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12973")) {
            change.ipc$dispatch("12973", new Object[]{this, Boolean.valueOf(beyondSoldTime)});
        } else {
            this.isBeyondSoldTime = beyondSoldTime;
        }
    }


    public String getInvalidReason() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "12877") ?
                (String) change.ipc$dispatch("12877", new Object[]{this}) : this.invalidReason;
    }

    public void setInvalidReason(String invalidReason) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12980")) {
            change.ipc$dispatch("12980", new Object[]{this, invalidReason});
        } else {
            this.invalidReason = invalidReason;
        }
    }


    public String getTag() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "12909") ?
                (String) change.ipc$dispatch("12909", new Object[]{this}) : this.tag;
    }

    public void setTag(String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13017")) {
            change.ipc$dispatch("13017", new Object[]{this, tag});
        } else {
            this.tag = tag;
        }
    }


    // Prefers the given invalid reason, otherwise describes the first failing status flag
    public String getDisplayDesc() {
        // TextUtils.isEmpty treats null and "" alike, so both fall through to the flags. Example:
        // reason null, isValid true, isOutOfStock false, isSoldOut true gives 已售完 (sold out), even
        // if isBeyondSoldTime is also true. With isValid true and all three later flags false, the
        // result is the fallback 已下架或库存不足 (removed or low stock).
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "12862") ?
                (String) change.ipc$dispatch("12862", new Object[]{this}) :
                (!TextUtils.isEmpty(this.invalidReason) ? this.invalidReason :
                        (!this.isValid ? "已下架" :
                                (this.isOutOfStock ? "库存不足" :
                                        (this.isSoldOut ? "已售完" :
                                                (this.isBeyondSoldTime ? "不在售卖时间范围" : "已下架或库存不足")))));
    }
}
