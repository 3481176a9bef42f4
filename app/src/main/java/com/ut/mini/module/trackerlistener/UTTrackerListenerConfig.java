/*
 * Serializable holder for three settings: two string lists named open and close, and one string
 * named other, each read and written through its own getter and setter. Every accessor first asks
 * AndroidInstantRuntime whether the static $ipChange hook supports its id; if it does, the result
 * or effect comes from ipc$dispatch and the field is not touched.
 */
package com.ut.mini.module.trackerlistener;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class UTTrackerListenerConfig implements Serializable {
    /**
     * Static, so it is shared by every instance and is not written out when an instance is
     * serialized.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private List<String> close;
    private List<String> open;
    private String other;

    static {
        ReportUtil.addClassCallTime(-582558497);
        ReportUtil.addClassCallTime(1028243835);
    }

    public List<String> getOpen() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "95730") ? (List) ipChange.ipc$dispatch("95730", new Object[]{this}) : open;
    }

    /**
     * The list is stored as given, without a copy, so later changes to the caller's list show
     * through getOpen; null is accepted too.
     */
    public void setOpen(List<String> open) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95755")) {
            ipChange.ipc$dispatch("95755", new Object[]{this, open});
            return;
        }
        this.open = open;
    }

    public List<String> getClose() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "95718") ? (List) ipChange.ipc$dispatch("95718", new Object[]{this}) : close;
    }

    public void setClose(List<String> close) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95744")) {
            ipChange.ipc$dispatch("95744", new Object[]{this, close});
            return;
        }
        this.close = close;
    }

    public String getOther() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "95736") ? (String) ipChange.ipc$dispatch("95736", new Object[]{this}) : other;
    }

    public void setOther(String other) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95759")) {
            ipChange.ipc$dispatch("95759", new Object[]{this, other});
            return;
        }
        this.other = other;
    }
}
