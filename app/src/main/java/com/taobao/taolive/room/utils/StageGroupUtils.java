/*
 * Decides whether a live item is a stage item. Its group info must exist, the current time must
 * fall inside the group's activity window, and the group status must be 1 or 3.
 */
package com.taobao.taolive.room.utils;

import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.model.common.LiveItem;

public class StageGroupUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(245906418);
    }

    public static boolean isStageItem(LiveItem.Ext itemExt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93835")) {
            return (Boolean) ipChange.ipc$dispatch("93835", new Object[]{itemExt});
        }

        if (itemExt == null || itemExt.getGroupInfoObj() == null) {
            return false;
        }
        // prefer the synchronized server time when available
        long timestamp = System.currentTimeMillis();
        // Without a synchronizer the device clock is used, so a wrong phone clock shifts the
        // window check.
        if (GardeLixAdapters.getTimestampSynchronizer() != null) {
            timestamp = GardeLixAdapters.getTimestampSynchronizer().getServerTime();
        }
        // Both ends of the window are inclusive: a time equal to activityBegin or activityEnd
        // still qualifies.
        if (timestamp >= itemExt.getGroupInfoObj().activityBegin && timestamp <= itemExt.getGroupInfoObj().activityEnd
                && (itemExt.getGroupInfoObj().status == 1
                || itemExt.getGroupInfoObj().status == 3)) {
            return true;
        }
        return false;
    }
}
