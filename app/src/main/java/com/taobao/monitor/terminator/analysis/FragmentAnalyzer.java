/*
 * Captures the values of the fragment-information stage and reports them as simple reasons.
 * analysis keeps the values of the latest element that is APP_INFO, SYSTEM and named
 * FragmentInfoCollector. analysisResult wraps those values in a Reasons with no complex part, or
 * returns null if no such element arrived.
 */
package com.taobao.monitor.terminator.analysis;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

import java.util.Map;

public class FragmentAnalyzer implements IntelligentAnalyzer {

    private transient static IpChange $ipChange;
    /**
     * Values of the last matching element; a later match replaces an earlier one, and nothing
     * resets the field.
     */
    Map<String, Object> error;

    @Override
    public void analysis(StageElement stage) {
        if (AndroidInstantRuntime.support($ipChange,
            "102204")) {
            $ipChange.ipc$dispatch(
                "102204",
                new Object[]{this, stage});
        } else {
            if ("APP_INFO".equals(stage.getBizType())
                && "SYSTEM".equals(stage.getStageType())
                && "FragmentInfoCollector".equals(stage.getStageName())) {
                error = stage.getValues();
            }
        }
    }

    @Override
    public Reasons analysisResult() {
        if (AndroidInstantRuntime.support($ipChange,
            "102212")) {
            return (Reasons) $ipChange
                .ipc$dispatch("102212", new Object[]{this});
        } else {
            // Read into a local once so that the null check and the returned Reasons use the same
            // map.
            Map<String, Object> error = this.error;
            if (error != null) {
                return new Reasons(error, null);
            }
            return null;
        }
    }

    @Override
    public void postAnalysis() {
        if (AndroidInstantRuntime.support($ipChange,
            "102223")) {
            $ipChange.ipc$dispatch(
                "102223",
                new Object[]{this});
        }
    }

    @Override
    public void preAnalysis() {
        if (AndroidInstantRuntime.support($ipChange,
            "102237")) {
            $ipChange.ipc$dispatch(
                "102237",
                new Object[]{this});
        }
    }
}
