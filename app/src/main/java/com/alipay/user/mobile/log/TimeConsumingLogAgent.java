/*
 * Times one operation and logs it as a Behavior. logStart records SystemClock.elapsedRealtime, and
 * logEnd computes the elapsed milliseconds. logEnd stores that figure both as param2 and as the
 * "timespan" extra parameter. commit hands the Behavior to LoggerFactory's behaviour logger. Most
 * setters return this so calls chain, e.g. logStart(), work, logEnd().addParam3(...).commit().
 * logEnd relies on logStart having run first, and every method defers to $ipChange when a runtime
 * patch handles its id.
 */
package com.alipay.user.mobile.log;

import android.os.SystemClock;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.user.mobile.info.AppInfo;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TimeConsumingLogAgent {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Created once per agent; every setter writes into it and commit logs it.
     */
    private final Behavior behavior;
    /**
     * Zero until logEnd runs.
     */
    private long duration;
    /**
     * Zero until logStart runs.
     */
    private long startTime;

    static {
        ReportUtil.addClassCallTime(-642192542);
    }

    /**
     * Pre-fills appId and appVersion from the SDK id and version in AppInfo; setAppId adds appId
     * again later.
     */
    public TimeConsumingLogAgent(String behaviorId, String seedID) {
        super();
        this.behavior = new Behavior();
        this.behavior.behaviorId = behaviorId;
        this.behavior.seedId = seedID;
        this.behavior.addExtParam("appId", AppInfo.getInstance().getSdkId());
        this.behavior.addExtParam("appVersion", AppInfo.getInstance().getSdkVersion());
    }

    /**
     * Same as the two-argument constructor, but first writes logDegger to the debug log under the
     * tag "aliuser".
     */
    public TimeConsumingLogAgent(String logDegger, String behaviorId, String seedID) {
        super();
        AliUserLog.d("aliuser", "TimeConsumingLogAgent > " + logDegger);
        this.behavior = new Behavior();
        this.behavior.behaviorId = behaviorId;
        this.behavior.seedId = seedID;
        this.behavior.addExtParam("appId", AppInfo.getInstance().getSdkId());
        this.behavior.addExtParam("appVersion", AppInfo.getInstance().getSdkVersion());
    }

    public long getDuration() {
        IpChange change = TimeConsumingLogAgent.$ipChange;
        if(AndroidInstantRuntime.support(change, "162484")) {
            return ((Long)change.ipc$dispatch("162484", new Object[]{this})).longValue();
        }

        return this.duration;
    }

    /**
     * Tags the record as a network failure with the exception's code and message; timeAgent and e
     * must be non-null, and the caller still has to call commit.
     */
    public static void logRpcException(TimeConsumingLogAgent timeAgent, RpcException e) {
        IpChange change = TimeConsumingLogAgent.$ipChange;
        if(AndroidInstantRuntime.support(change, "162534")) {
            change.ipc$dispatch("162534", new Object[]{timeAgent, e});
            return;
        }

        timeAgent.addParam3("netException").addExtParam("code", String.valueOf(e.getCode())).addExtParam("msg", e.getMsg());
    }

    public TimeConsumingLogAgent logStart() {
        IpChange change = TimeConsumingLogAgent.$ipChange;
        if(AndroidInstantRuntime.support(change, "162545")) {
            return ((TimeConsumingLogAgent)change.ipc$dispatch("162545", new Object[]{this}));
        }

        // elapsedRealtime is monotonic, so changes to the wall clock do not distort the duration.
        this.startTime = SystemClock.elapsedRealtime();
        return this;
    }

    public TimeConsumingLogAgent logEnd() {
        IpChange change = TimeConsumingLogAgent.$ipChange;
        if(AndroidInstantRuntime.support(change, "162511")) {
            return ((TimeConsumingLogAgent)change.ipc$dispatch("162511", new Object[]{this}));
        }

        // With start 10000 and end 10350, the duration is 350 and both param2 and timespan become
        // "350"; without logStart the start is 0 and the result is the whole time since boot.
        this.duration = SystemClock.elapsedRealtime() - this.startTime;
        this.behavior.param2 = String.valueOf(this.duration);
        this.behavior.addExtParam("timespan", String.valueOf(this.duration));
        return this;
    }

    public TimeConsumingLogAgent setAppId(String id) {
        IpChange change = TimeConsumingLogAgent.$ipChange;
        if(AndroidInstantRuntime.support(change, "162551")) {
            return ((TimeConsumingLogAgent)change.ipc$dispatch("162551", new Object[]{this, id}));
        }

        this.behavior.addExtParam("appId", id);
        return this;
    }

    public TimeConsumingLogAgent logSeedID(String seedID) {
        IpChange change = TimeConsumingLogAgent.$ipChange;
        if(AndroidInstantRuntime.support(change, "162541")) {
            return ((TimeConsumingLogAgent)change.ipc$dispatch("162541", new Object[]{this, seedID}));
        }

        // Replaces the seed given to the constructor.
        this.behavior.seedId = seedID;
        return this;
    }

    public TimeConsumingLogAgent logFacade(String facade) {
        IpChange change = TimeConsumingLogAgent.$ipChange;
        if(AndroidInstantRuntime.support(change, "162524")) {
            return ((TimeConsumingLogAgent)change.ipc$dispatch("162524", new Object[]{this, facade}));
        }

        this.behavior.addExtParam("facade", facade);
        return this;
    }

    public TimeConsumingLogAgent logToken(String token) {
        IpChange change = TimeConsumingLogAgent.$ipChange;
        if(AndroidInstantRuntime.support(change, "162548")) {
            return ((TimeConsumingLogAgent)change.ipc$dispatch("162548", new Object[]{this, token}));
        }

        this.behavior.addExtParam("token", token);
        return this;
    }

    public TimeConsumingLogAgent addParam1(String param) {
        IpChange change = TimeConsumingLogAgent.$ipChange;
        if(AndroidInstantRuntime.support(change, "162459")) {
            return ((TimeConsumingLogAgent)change.ipc$dispatch("162459", new Object[]{this, param}));
        }

        this.behavior.param1 = param;
        return this;
    }

    public TimeConsumingLogAgent addParam2(String param) {
        IpChange change = TimeConsumingLogAgent.$ipChange;
        if(AndroidInstantRuntime.support(change, "162469")) {
            return ((TimeConsumingLogAgent)change.ipc$dispatch("162469", new Object[]{this, param}));
        }

        // Calling this after logEnd replaces the duration stored in param2; timespan keeps it.
        this.behavior.param2 = param;
        return this;
    }

    public TimeConsumingLogAgent addParam3(String param) {
        IpChange change = TimeConsumingLogAgent.$ipChange;
        if(AndroidInstantRuntime.support(change, "162475")) {
            return ((TimeConsumingLogAgent)change.ipc$dispatch("162475", new Object[]{this, param}));
        }

        this.behavior.param3 = param;
        return this;
    }

    public TimeConsumingLogAgent addExtParam(String key, String value) {
        IpChange change = TimeConsumingLogAgent.$ipChange;
        if(AndroidInstantRuntime.support(change, "162451")) {
            return ((TimeConsumingLogAgent)change.ipc$dispatch("162451", new Object[]{this, key, value}));
        }

        this.behavior.addExtParam(key, value);
        return this;
    }

    public void commit() {
        IpChange change = TimeConsumingLogAgent.$ipChange;
        if(AndroidInstantRuntime.support(change, "162480")) {
            change.ipc$dispatch("162480", new Object[]{this});
            return;
        }

        // State is not reset, so a second commit passes the same Behavior to the logger again.
        LoggerFactory.getBehaviorLogger().log(this.behavior);
    }
}
