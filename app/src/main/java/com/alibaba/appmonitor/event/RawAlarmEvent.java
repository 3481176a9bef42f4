/*
 * Models a raw alarm event whose success and failure recording, counters, error fields and
 * conversion to a UTEvent are all routed through the static $ipChange hook. When no hook is
 * installed, the setters do nothing, dumpToUTEvent returns null, the counts return 0, the error
 * fields return an empty string, and clean defers to the Event superclass. ipc$super and
 * super$clean let a hook reach the superclass clean by its signature.
 */
package com.alibaba.appmonitor.event;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 用于Alarm事件原始数据的存储类
 */
@Deprecated
public class RawAlarmEvent extends Event implements IRawEvent {
    /**
     * Shared by all instances. While it is null, every method takes its fallback path; once set,
     * each call is passed to ipc$dispatch keyed by the method signature.
     */
    public static transient volatile IpChange $ipChange;

    static {
        // Runs once at class load and registers two class identifiers with ReportUtil.
        ReportUtil.addClassCallTime(1739523239);
        ReportUtil.addClassCallTime(261912945);
    }

    public void setSuccess() {
        IpChange ipChange$ = RawAlarmEvent.$ipChange;
        if (ipChange$ == null || !(ipChange$ instanceof IpChange)) {
            return;
        }
        ipChange$.ipc$dispatch("setSuccess.()V", new Object[]{this});
    }

    /**
     * Without a hook, errorCode and errorMsg are dropped, so getErrorCode and getErrorMsg still
     * return an empty string afterward.
     */
    public void setFail(String errorCode, String errorMsg) {
        IpChange ipChange$ = RawAlarmEvent.$ipChange;
        if (ipChange$ == null || !(ipChange$ instanceof IpChange)) {
            return;
        }
        ipChange$.ipc$dispatch("setFail.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, errorCode, errorMsg});
    }

    @Override // com.alibaba.appmonitor.event.IRawEvent
    public UTEvent dumpToUTEvent() {
        IpChange ipChange$ = RawAlarmEvent.$ipChange;
        // Callers must handle null here, since null is the result whenever no hook is installed.
        return (ipChange$ == null || !(ipChange$ instanceof IpChange)) ? null : (UTEvent) ipChange$.ipc$dispatch("dumpToUTEvent.()Lcom/alibaba/appmonitor/event/UTEvent;", new Object[]{this});
    }

    public int getSuccessCount() {
        IpChange ipChange$ = RawAlarmEvent.$ipChange;
        return (ipChange$ == null || !(ipChange$ instanceof IpChange)) ? 0 : ((Number) ipChange$.ipc$dispatch("getSuccessCount.()I", new Object[]{this})).intValue();
    }

    public int getFailCount() {
        IpChange ipChange$ = RawAlarmEvent.$ipChange;
        return (ipChange$ == null || !(ipChange$ instanceof IpChange)) ? 0 : ((Number) ipChange$.ipc$dispatch("getFailCount.()I", new Object[]{this})).intValue();
    }

    public String getErrorCode() {
        IpChange ipChange$ = RawAlarmEvent.$ipChange;
        return (ipChange$ == null || !(ipChange$ instanceof IpChange)) ? "" : (String) ipChange$.ipc$dispatch("getErrorCode.()Ljava/lang/String;", new Object[]{this});
    }

    public String getErrorMsg() {
        IpChange ipChange$ = RawAlarmEvent.$ipChange;
        return (ipChange$ == null || !(ipChange$ instanceof IpChange)) ? "" : (String) ipChange$.ipc$dispatch("getErrorMsg.()Ljava/lang/String;", new Object[]{this});
    }

    @Override // com.alibaba.appmonitor.event.Event
    public void clean() {
        IpChange ipChange$ = RawAlarmEvent.$ipChange;
        if (ipChange$ == null || !(ipChange$ instanceof IpChange)) {
            // Falling back to Event.clean keeps the base reset working when no hook is installed.
            super.clean();
        } else {
            ipChange$.ipc$dispatch("clean.()V", new Object[]{this});
        }
    }

    // Instant-reload hook for invoking superclass methods by signature
    public static Object ipc$super(RawAlarmEvent event, String signature, Object... args) throws InstantReloadException {
        // Matches on the signature's hash code. An unmatched signature raises
        // InstantReloadException naming the signature, its hash and this class.
        switch (signature.hashCode()) {
            case -1275793840:
                event.super$clean();
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        signature, Integer.valueOf(signature.hashCode()), "com/alibaba/appmonitor/event/RawAlarmEvent"));
        }
    }

    /**
     * Gives ipc$super a way to call Event.clean, which a static method cannot reach through super.
     */
    private void super$clean() {
        super.clean();
    }
}
