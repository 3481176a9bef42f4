/*
 * Provides an analyzer that records nothing and adds no reasons: analysisResult returns null and
 * the other three methods do nothing. The one exception is when AndroidInstantRuntime reports a
 * replacement for a method id; that call is then forwarded to $ipChange.ipc$dispatch.
 */
package com.taobao.monitor.terminator.analysis;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

public class EmptyAnalyzer implements IntelligentAnalyzer {

    private transient static IpChange $ipChange;

    @Override
    public void analysis(StageElement stage) {
        if (AndroidInstantRuntime.support($ipChange,
            "102201")) {
            $ipChange.ipc$dispatch(
                "102201",
                new Object[]{this, stage});
        }
    }

    @Override
    public Reasons analysisResult() {
        if (AndroidInstantRuntime.support($ipChange,
            "102209")) {
            return (Reasons) $ipChange
                .ipc$dispatch("102209", new Object[]{this});
        } else {
            // Null tells the caller that this analyzer contributes no reasons at all.
            return null;
        }
    }

    @Override
    public void postAnalysis() {
        if (AndroidInstantRuntime.support($ipChange,
            "102217")) {
            $ipChange.ipc$dispatch(
                "102217",
                new Object[]{this});
        }
    }

    @Override
    public void preAnalysis() {
        if (AndroidInstantRuntime.support($ipChange,
            "102233")) {
            $ipChange.ipc$dispatch(
                "102233",
                new Object[]{this});
        }
    }
}
