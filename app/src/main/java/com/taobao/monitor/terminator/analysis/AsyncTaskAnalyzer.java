/*
 * Checks, when results are requested, whether the shared AsyncTask thread pool has a backlog, and
 * reports this as the "AsyncTaskBlocked" reason. The class keeps no state. analysis, preAnalysis
 * and postAnalysis do nothing unless a replacement is dispatched through $ipChange.
 */
package com.taobao.monitor.terminator.analysis;

import android.os.AsyncTask;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

public class AsyncTaskAnalyzer implements IntelligentAnalyzer {

    private transient static IpChange $ipChange;

    @Override
    public Reasons analysisResult() {
        if (AndroidInstantRuntime.support($ipChange,
            "102206")) {
            return (Reasons) $ipChange
                .ipc$dispatch("102206", new Object[]{this});
        } else {
            Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
            if (executor instanceof ThreadPoolExecutor) {
                ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
                // More than one queued task counts as blocked, and the same map then serves as
                // both the simple and the complex reasons. If the executor is not a
                // ThreadPoolExecutor, or its queue holds zero or one task, the result is "false"
                // with no complex reasons. For example, two waiting tasks give "true".
                if (pool.getQueue().size() > 1) {
                    Map<String, Object> simpleReasons = new HashMap<>();
                    simpleReasons.put("AsyncTaskBlocked", "true");
                    return new Reasons(simpleReasons, simpleReasons);
                }
            }
            Map<String, Object> simpleReasons = new HashMap<>();
            simpleReasons.put("AsyncTaskBlocked", "false");
            return new Reasons(simpleReasons, null);
        }
    }

    @Override
    public void analysis(StageElement stage) {
        if (AndroidInstantRuntime.support($ipChange,
            "102189")) {
            $ipChange.ipc$dispatch(
                "102189",
                new Object[]{this, stage});
        }
    }

    @Override
    public void postAnalysis() {
        if (AndroidInstantRuntime.support($ipChange,
            "102213")) {
            $ipChange.ipc$dispatch(
                "102213",
                new Object[]{this});
        }
    }

    @Override
    public void preAnalysis() {
        if (AndroidInstantRuntime.support($ipChange,
            "102229")) {
            $ipChange.ipc$dispatch(
                "102229",
                new Object[]{this});
        }
    }
}
