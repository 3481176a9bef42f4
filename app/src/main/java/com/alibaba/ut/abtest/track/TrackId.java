/*
 * Holds one experiment channel ID string behind a getter and setter. Each accessor first checks
 * the class-wide $ipChange hook, and when the hook supports that accessor's key, the call goes to
 * the hook instead of touching the field.
 */
package com.alibaba.ut.abtest.track;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 实验渠道ID
 */
public class TrackId {

    private static transient IpChange $ipChange;

    /**
     * 实验渠道ID
     */
    private String abTrackId;

    /**
     * 获取实验渠道ID
     *
     * @return 实验渠道ID
     */
    public String getAbTrackId() {
        IpChange change = $ipChange;
        // When the call is forwarded, the field is never read; whatever the hook's dispatch
        // returns is cast to String and returned.
        if (AndroidInstantRuntime.support(change, "132891")) {
            return (String) change.ipc$dispatch("132891", new Object[] { this });
        }
        return abTrackId;
    }

    /**
     * 设置实验渠道ID
     *
     * @param abTrackId 实验渠道ID
     */
    public void setAbTrackId(String abTrackId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132896")) {
            change.ipc$dispatch("132896", new Object[] { this, abTrackId });
            return;
        }
        this.abTrackId = abTrackId;
    }
}
