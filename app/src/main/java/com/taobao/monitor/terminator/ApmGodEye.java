/*
 * Static entry point that forwards stage, exception and error reports to a single StageEye
 * installed through setStageEye. Until one is installed, or after it is set to null, each report
 * is dropped without error. The varargs map arrives as an empty array when the caller passes none,
 * and it is handed on unchanged.
 */
package com.taobao.monitor.terminator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能接口的主入口，对外暴露的入口
 */
public class ApmGodEye {

    private static transient IpChange $ipChange;

    /**
     * 业务方自定义不同阶段来回调数据，交给已设置的 StageEye 处理
     *
     * @param owner stage所属的业务名称
     * @param stage 业务阶段名
     * @param map   附加的性能数据，或一些跟踪字段数据，如耗时、linkid等
     */
    public static void onStage(String owner, String stage, Map<String, Object>... map) {
        IpChange change = $ipChange;
        // A patch that supports this key receives the raw arguments, including the varargs array,
        // instead of the body.
        if (AndroidInstantRuntime.support(change, "101906")) {
            change.ipc$dispatch("101906", new Object[]{owner, stage, map});
            return;
        }
        // The field is read into a local so that a concurrent setStageEye(null) between the check
        // and the call cannot cause a NullPointerException; onException and onError follow the
        // same pattern.
        StageEye stageEye = ApmGodEye.stageEye;
        if (stageEye != null) {
            stageEye.onStage(owner, stage, map);
        }
    }

    public static void onException(String owner, String stage, String message, Map<String, Object>... map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101891")) {
            change.ipc$dispatch("101891", new Object[]{owner, stage, message, map});
            return;
        }
        StageEye stageEye = ApmGodEye.stageEye;
        if (stageEye != null) {
            stageEye.onException(owner, stage, message, map);
        }
    }

    public static void onError(String owner, String stage, String message, Map<String, Object>... map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101874")) {
            change.ipc$dispatch("101874", new Object[]{owner, stage, message, map});
            return;
        }
        StageEye stageEye = ApmGodEye.stageEye;
        if (stageEye != null) {
            stageEye.onError(owner, stage, message, map);
        }
    }

    /**
     * Shared by all three report methods; it is null until setStageEye runs.
     */
    private static StageEye stageEye;

    /**
     * Package-private, so only classes in this package can install the handler; a later call
     * replaces the earlier one.
     */
    static void setStageEye(StageEye stageEye) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101944")) {
            change.ipc$dispatch("101944", new Object[]{stageEye});
            return;
        }
        ApmGodEye.stageEye = stageEye;
    }

    /**
     * Calls onStage with one empty map; with no StageEye installed in a bare run, the call does
     * nothing.
     */
    public static void main(String[] args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101847")) {
            change.ipc$dispatch("101847", new Object[]{args});
            return;
        }
        onStage("H5", "a", new HashMap<>());
    }

}
