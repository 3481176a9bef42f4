/*
 * Reports two exposure events under the module Module_System, one for a MotionEvent's pointer
 * count and one for a RecyclerView adapter position, through the shared instance TRACKER. Each
 * method builds an exposure hit with onExposure, adds one property and passes it to
 * ModuleTracker's send.
 */
package com.taobao.taopai.business.ut;

import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SystemModuleTracker extends ModuleTracker {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-282362762);
    }

    public static final SystemModuleTracker TRACKER = new SystemModuleTracker();

    public SystemModuleTracker() {
        super("Module_System", "a211st.12036412");
    }

    public void onPointerDownInvalidPointerCount(MotionEvent e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175386")) {
            ipChange.ipc$dispatch("175386", new Object[]{this, e});
            return;
        }
        // The count is turned into a string with "" + int, so a count of 3 is sent as "3".
        super.send(onExposure("MotionEvent_PointerDown_PointerCount").setProperty("pointerCount", "" + e.getPointerCount()));
    }

    public void onRecyclerViewFindViewHolderForAdapterPositionNull(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175403")) {
            ipChange.ipc$dispatch("175403", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        // The position that was looked up is sent as a string property.
        super.send(onExposure("RecyclerView_findViewHolderForAdapterPosition_Null")
                .setProperty("position", "" + position));
    }
}
