/*
 * Mutable tracking parameters handed to AccountTracker by the login views, with a preset business
 * code.
 */
package me.ele.havana.fragment.ui.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SpmParams {

    private static transient IpChange $ipChange;

    public String spmBizCode = "a2ogi";
    public String spmPageId;
    public String spmEntry;
    public String spmType;
    public String spmExtra;

    public SpmParams() {
    }

    /**
     * Leaves spmBizCode at its preset value.
     */
    public SpmParams(String spmPageId, String spmEntry, String spmType, String spmExtra) {
        this.spmPageId = spmPageId;
        this.spmEntry = spmEntry;
        this.spmType = spmType;
        this.spmExtra = spmExtra;
    }

    public boolean isValid() {
        if (AndroidInstantRuntime.support($ipChange, "68562")) {
            return ((Boolean) $ipChange.ipc$dispatch("68562", new Object[]{this})).booleanValue();
        }

        // Only the business code, entry and type are required; the page id and extra may be empty.
        return !TextUtils.isEmpty(spmBizCode) && !TextUtils.isEmpty(spmEntry) && !TextUtils.isEmpty(spmType);
    }
}
