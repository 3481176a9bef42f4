/*
 * Groups a ButtonInfo cell, a TextBlock entry and a Long status that Gson binds from the cell,
 * entry and status keys; UserHomeData holds one as superVipProfileInfo. As in the other models,
 * each accessor routes through $ipChange.ipc$dispatch when AndroidInstantRuntime.support accepts
 * its id, and otherwise reads or writes the field.
 */
package me.ele.account.biz.model.user;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SuperVipProfileInfo {
    private static transient IpChange $ipChange = null;

    @SerializedName("cell")
    private ButtonInfo cell;

    @SerializedName("entry")
    private TextBlock entry;

    /**
     * Boxed, so a response without status leaves this null. Unboxing the result of getStatus()
     * directly would then throw NullPointerException.
     */
    @SerializedName("status")
    private Long status;

    static {
        ReportUtil.addClassCallTime(-862838595);
    }

    public ButtonInfo getCell() {
        IpChange ipChange = $ipChange;
        return (ButtonInfo) (AndroidInstantRuntime.support(ipChange, "25167") ? ipChange.ipc$dispatch("25167", new Object[]{this}) : this.cell);
    }

    /**
     * Stores the caller's reference without copying it.
     */
    public void setCell(ButtonInfo buttonInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25210")) {
            ipChange.ipc$dispatch("25210", new Object[]{this, buttonInfo});
        } else {
            this.cell = buttonInfo;
        }
    }

    public TextBlock getEntry() {
        IpChange ipChange = $ipChange;
        return (TextBlock) (AndroidInstantRuntime.support(ipChange, "25185") ? ipChange.ipc$dispatch("25185", new Object[]{this}) : this.entry);
    }

    public void setEntry(TextBlock textBlock) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25221")) {
            ipChange.ipc$dispatch("25221", new Object[]{this, textBlock});
        } else {
            this.entry = textBlock;
        }
    }

    public Long getStatus() {
        IpChange ipChange = $ipChange;
        return (Long) (AndroidInstantRuntime.support(ipChange, "25194") ? ipChange.ipc$dispatch("25194", new Object[]{this}) : this.status);
    }

    public void setStatus(Long status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25229")) {
            ipChange.ipc$dispatch("25229", new Object[]{this, status});
        } else {
            this.status = status;
        }
    }
}
