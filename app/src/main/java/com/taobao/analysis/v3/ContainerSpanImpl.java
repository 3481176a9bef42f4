/*
 * Times a framework container span through the same four stages and call pattern as the business
 * span: preprocess, network request, data parse and view render. Each method checks the
 * instant-run runtime for its own id first and returns after dispatching if the runtime supports
 * it. Otherwise network request, data parse and view render each call finishLastStandardStage with
 * the incoming timestamp before starting their stage. preProcessStart opens without that call, and
 * viewRenderEnd only finishes view render.
 */
package com.taobao.analysis.v3;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.opentracing.impl.OTTracer;
import com.taobao.opentracing.impl.Reference;

import java.util.List;
import java.util.Map;

public class ContainerSpanImpl extends FalcoSpanImpl implements FalcoContainerSpan {
    // Hot-patch hook, set by the instant-run runtime
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1727535879);
        ReportUtil.addClassCallTime(-1211596768);
    }

    /**
     * Mutable static names read at each call; their values are identical to those in the business
     * span.
     */
    public static String DATA_PARSE = "dataParse";
    public static String NETWORK_REQUEST = "netRequest";
    public static String PRE_PROCESS = "preProcess";
    public static String VIEW_RENDER = "viewRender";

    public ContainerSpanImpl(OTTracer tracer, String module, String operationName, long startTime, Map<String, Object> tags, List<Reference> references) {
        // Differs from the business span only in the fixed "frameworkContainer" string handed to
        // the superclass.
        super(tracer, module, operationName, startTime, tags, references, "frameworkContainer");
    }

    @Override
    public void dataParseStart(Long timestamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114212")) {
            ipChange.ipc$dispatch("114212", new Object[]{this, timestamp});
            return;
        }
        finishLastStandardStage(timestamp);
        standardStage(DATA_PARSE).start(timestamp);
    }

    @Override
    public void networkRequestStart(Long timestamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114219")) {
            ipChange.ipc$dispatch("114219", new Object[]{this, timestamp});
            return;
        }
        finishLastStandardStage(timestamp);
        // The timestamp passed to finishLastStandardStage is the same one that starts the network
        // request stage.
        standardStage(NETWORK_REQUEST).start(timestamp);
    }

    @Override
    public void preProcessStart(Long timestamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114231")) {
            ipChange.ipc$dispatch("114231", new Object[]{this, timestamp});
        } else {
            // Preprocess makes no finishLastStandardStage call, so nothing is closed before it
            // opens.
            standardStage(PRE_PROCESS).start(timestamp);
        }
    }

    @Override
    public void viewRenderEnd(Long timestamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114236")) {
            ipChange.ipc$dispatch("114236", new Object[]{this, timestamp});
        } else {
            // Ends view render without starting another stage, so this is the call that closes the
            // final stage.
            standardStage(VIEW_RENDER).finish(timestamp);
        }
    }

    @Override
    public void viewRenderStart(Long timestamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114248")) {
            ipChange.ipc$dispatch("114248", new Object[]{this, timestamp});
            return;
        }
        finishLastStandardStage(timestamp);
        standardStage(VIEW_RENDER).start(timestamp);
    }
}
