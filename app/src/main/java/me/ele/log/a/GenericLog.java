/*
 * Wraps an arbitrary field map as a log record whose log type, tag and record flag are all fixed
 * by the constructor. The record is itself the HashMap returned by getInfoMap.
 */
package me.ele.log.a;

import me.ele.log.sls.LogRecord;

import me.ele.log.tracking.SlsType;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class GenericLog extends HashMap<String, Object> implements LogRecord {

    // Hot-patch hook: when it supports a method id, the call is dispatched to it instead
    private static transient IpChange $ipChange;
    private SlsType slsType;

    private String tag;

    private boolean isRecord = true;

    @Override
    public SlsType getSlsType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68188")) {
            return (SlsType) ipChange.ipc$dispatch("68188", new Object[]{this});
        }
        return slsType;
    }

    @Override
    public String getTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68194")) {
            return (String) ipChange.ipc$dispatch("68194", new Object[]{this});
        }
        return tag;
    }

    @Override
    public boolean isRecord() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68201")) {
            return ((Boolean) ipChange.ipc$dispatch("68201", new Object[]{this})).booleanValue();
        }
        return isRecord;
    }

    public GenericLog(SlsType slsType, String tag, HashMap<String, Object> information, boolean isRecord) {
        // A null type becomes SlsType.NONE, so getSlsType never returns null; the tag is kept as
        // given, null included.
        this.slsType = slsType == null ? SlsType.NONE : slsType;
        this.tag = tag;
        // Copies the entries, not the map, so later changes to information do not reach this
        // record. A null map leaves the record empty.
        if (information != null) {
            putAll(information);
        }
        this.isRecord = isRecord;
    }

    @Override
    public HashMap<String, Object> getInfoMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68183")) {
            return (HashMap) ipChange.ipc$dispatch("68183", new Object[]{this});
        }
        return this;
    }

}
