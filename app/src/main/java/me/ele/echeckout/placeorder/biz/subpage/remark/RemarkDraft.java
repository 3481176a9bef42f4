/*
 * Holds the remark text, hint, suggested remarks and store remark of one draft as fixed
 * references, plus one mutable flag. The flag's getter and setter each first offer the call to the
 * IpChange dispatcher, and touch the field only when the runtime does not claim that id.
 */
package me.ele.echeckout.placeorder.biz.subpage.remark;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class RemarkDraft {
    private transient static IpChange $ipChange;
    public final String content;
    public final String hint;
    public final List<String> recommendedRemarks;
    public final String storeRemark;

    /**
     * Stores the caller's list reference as it is, so later changes to that list show through
     * recommendedRemarks.
     */
    public RemarkDraft(String content, String hint, List<String> recommendedRemarks, String storeRemark) {
        this.content = content;
        this.hint = hint;
        this.recommendedRemarks = recommendedRemarks;
        this.storeRemark = storeRemark;
    }

    public boolean isEnableSetDefault() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31675")) {
            return (Boolean) ipChange.ipc$dispatch("31675", new Object[]{this});
        }
        return this.enableSetDefault;
    }

    public void setEnableSetDefault(boolean enableSetDefault) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31681")) {
            ipChange.ipc$dispatch("31681", new Object[]{this, enableSetDefault});
            return;
        }
        this.enableSetDefault = enableSetDefault;
    }

    private boolean enableSetDefault = false;
}
