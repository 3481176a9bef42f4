/*
 * Message model for a spotlight event. getSubType maps its operation string to a
 * SpotlightMsgSubType, and the other fields carry the activity id, live id and an int delay
 * interval.
 */
package com.taobao.taolive.sdk.model.message;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class TBLiveSpotlightMsg implements INetDataObject {
    public static transient volatile IpChange $ipChange;
    public long activityId;
    public int delayInterval;
    public String liveId;
    public String operation;

    public enum SpotlightMsgSubType {
        UNKNOWN,
        TRIGGER,
        NEW_ACTIVITY;
        
        public static transient volatile IpChange $ipChange;
    }

    /**
     * Both constants are compared case-insensitively, so operation values such as trigger or
     * New_Activity still match.
     */
    private static final String NEW_ACTIVITY_ACTION = "NEW_ACTIVITY";
    private static final String TRIGGER_ACTION = "TRIGGER";

    static {
        ReportUtil.addClassCallTime(501164958);
        ReportUtil.addClassCallTime(-540945145);
    }

    public SpotlightMsgSubType getSubType() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (SpotlightMsgSubType) ipChange.ipc$dispatch("getSubType.()Lcom/taobao/taolive/sdk/model/message/TBLiveSpotlightMsg$SpotlightMsgSubType;", new Object[]{this});
        }
        // Falls back to UNKNOWN for a null or empty operation and for any string that matches
        // neither constant. For example, "Trigger" gives TRIGGER, "new_activity" gives
        // NEW_ACTIVITY and "start" gives UNKNOWN.
        SpotlightMsgSubType spotlightMsgSubType = SpotlightMsgSubType.UNKNOWN;
        if (TextUtils.isEmpty(this.operation)) {
            return spotlightMsgSubType;
        }
        if (TRIGGER_ACTION.equalsIgnoreCase(this.operation)) {
            return SpotlightMsgSubType.TRIGGER;
        }
        return NEW_ACTIVITY_ACTION.equalsIgnoreCase(this.operation) ? SpotlightMsgSubType.NEW_ACTIVITY : spotlightMsgSubType;
    }
}
