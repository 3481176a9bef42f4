/*
 * Records an ability span as a chain of named stages: preprocess, invoke and post-process. Each
 * method first lets the instant-run runtime take the call if it supports that method's id.
 * Otherwise the method works on the stage objects returned by the inherited standardStage.
 * Starting invoke or post-process first calls finishLastStandardStage with the same timestamp, so
 * the calls run in the order preProcessStart, invokeStart, postProcessStart, postProcessEnd.
 */
package com.taobao.analysis.v3;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.opentracing.impl.OTTracer;
import com.taobao.opentracing.impl.Reference;

import java.util.List;
import java.util.Map;

public class AbilitySpanImpl extends FalcoSpanImpl implements FalcoAbilitySpan {
    // Hot-patch hook, set by the instant-run runtime
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2057408478);
        ReportUtil.addClassCallTime(-607054455);
    }

    /**
     * Stage names; the methods below use string literals equal to these values instead of the
     * constants.
     */
    public static final String INVOKE = "invoke";
    public static final String POST_PROCESS = "postProcess";
    public static final String PRE_PROCESS = "preProcess";

    public AbilitySpanImpl(OTTracer tracer, String module, String operationName, long startTime, Map<String, Object> tags, List<Reference> references) {
        // Passes every argument through unchanged and adds the fixed string "ability" as the
        // superclass's last constructor argument.
        super(tracer, module, operationName, startTime, tags, references, "ability");
    }

    @Override
    public void invokeStart(Long timestamp) {
        IpChange ipChange = $ipChange;
        // When the runtime supports this id, the call and its arguments are handed off, and none
        // of the stage bookkeeping below runs.
        if (AndroidInstantRuntime.support(ipChange, "114215")) {
            ipChange.ipc$dispatch("114215", new Object[]{this, timestamp});
            return;
        }
        finishLastStandardStage(timestamp);
        standardStage("invoke").start(timestamp);
    }

    @Override
    public void postProcessEnd(Long timestamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114234")) {
            ipChange.ipc$dispatch("114234", new Object[]{this, timestamp});
        } else {
            // Only postProcess is finished here and nothing new is started, so this call closes
            // the chain.
            standardStage("postProcess").finish(timestamp);
        }
    }

    @Override
    public void postProcessStart(Long timestamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114243")) {
            ipChange.ipc$dispatch("114243", new Object[]{this, timestamp});
            return;
        }
        finishLastStandardStage(timestamp);
        standardStage("postProcess").start(timestamp);
    }

    @Override
    public void preProcessStart(Long timestamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114256")) {
            ipChange.ipc$dispatch("114256", new Object[]{this, timestamp});
        } else {
            // Preprocess opens the chain: unlike invoke and postProcess, it does not call
            // finishLastStandardStage first.
            standardStage("preProcess").start(timestamp);
        }
    }
}
