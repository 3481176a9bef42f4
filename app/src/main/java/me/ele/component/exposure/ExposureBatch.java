/*
 * Pairs two lists of exposure items, one for items already reported and one for items still
 * pending. Only the two setters and getUnexposedItems read or write the fields. updateRange and
 * refresh do work only when a patch is installed for their ids, and hasPending returns false
 * unless a patch answers.
 */
package me.ele.component.exposure;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ExposureBatch {
    private static transient IpChange $ipChange;
    /**
     * The setters keep the caller's lists by reference and do not copy them.
     */
    private List<ExposureItem> exposedItems;
    private List<ExposureItem> unexposedItems;

    static {
        ReportUtil.addClassCallTime(922733579);
    }

    public void setExposedItems(List<ExposureItem> exposedItems) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50847")) {
            change.ipc$dispatch("50847", new Object[]{this, exposedItems});
            return;
        }
        this.exposedItems = exposedItems;
    }

    public void setUnexposedItems(List<ExposureItem> unexposedItems) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50849")) {
            change.ipc$dispatch("50849", new Object[]{this, unexposedItems});
            return;
        }
        this.unexposedItems = unexposedItems;
    }

    public List<ExposureItem> getUnexposedItems() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50829")) {
            return (List) change.ipc$dispatch("50829", new Object[]{this});
        }
        return unexposedItems;
    }

    public void updateRange(int startPosition, int endPosition) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50840")) {
            // Unlike the setters, this dispatch branch has no return, but no code follows it, so
            // the outcome is the same.
            change.ipc$dispatch("50840", new Object[]{this, startPosition, endPosition});
        }
    }

    public void refresh(ExposureList holder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50835")) {
            change.ipc$dispatch("50835", new Object[]{this, holder});
        }
    }

    public boolean hasPending(ExposureList holder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50824")) {
            return (Boolean) change.ipc$dispatch("50824", new Object[]{this, holder});
        }
        // Without a patch, callers always see no pending items, whatever holder they pass.
        return false;
    }

}
