/*
 * Times a business span through four named stages: preprocess, network request, data parse and
 * view render. Every method first offers the call to the instant-run runtime under its own id and,
 * if the runtime takes it, returns without touching any stage. The network request, data parse and
 * view render starts call finishLastStandardStage with the new stage's timestamp before starting
 * it. preProcessStart starts without that call, and viewRenderEnd only finishes view render. The
 * stage names are read from the static fields at each call.
 */
package com.taobao.analysis.v3;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.opentracing.impl.OTTracer;
import com.taobao.opentracing.impl.Reference;

import java.util.List;
import java.util.Map;

public class BusinessSpanImpl extends FalcoSpanImpl implements FalcoBusinessSpan {
    // Hot-patch hook, set by the instant-run runtime
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(924286428);
        ReportUtil.addClassCallTime(1718546389);
    }

    /**
     * These fields are not final and the methods look the names up on every call, so a
     * reassignment changes which stage later calls open or finish.
     */
    public static String DATA_PARSE = "dataParse";
    public static String NETWORK_REQUEST = "netRequest";
    public static String PRE_PROCESS = "preProcess";
    public static String VIEW_RENDER = "viewRender";

    public BusinessSpanImpl(OTTracer tracer, String module, String operationName, long startTime, Map<String, Object> tags, List<Reference> references) {
        // The fixed "business" string is the only thing this class adds to the superclass
        // constructor call.
        super(tracer, module, operationName, startTime, tags, references, "business");
    }

    @Override
    public void dataParseStart(Long timestamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114211")) {
            ipChange.ipc$dispatch("114211", new Object[]{this, timestamp});
            return;
        }
        // For a dataParseStart at 500 after a networkRequestStart at 200, finishLastStandardStage
        // receives 500, the same instant at which the data-parse stage starts.
        finishLastStandardStage(timestamp);
        standardStage(DATA_PARSE).start(timestamp);
    }

    @Override
    public void networkRequestStart(Long timestamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114221")) {
            ipChange.ipc$dispatch("114221", new Object[]{this, timestamp});
            return;
        }
        finishLastStandardStage(timestamp);
        standardStage(NETWORK_REQUEST).start(timestamp);
    }

    @Override
    public void preProcessStart(Long timestamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114242")) {
            ipChange.ipc$dispatch("114242", new Object[]{this, timestamp});
        } else {
            // Nothing is finished before preprocess opens, because it is the first stage in the
            // chain.
            standardStage(PRE_PROCESS).start(timestamp);
        }
    }

    @Override
    public void viewRenderEnd(Long timestamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114257")) {
            ipChange.ipc$dispatch("114257", new Object[]{this, timestamp});
        } else {
            standardStage(VIEW_RENDER).finish(timestamp);
        }
    }

    @Override
    public void viewRenderStart(Long timestamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114266")) {
            ipChange.ipc$dispatch("114266", new Object[]{this, timestamp});
            return;
        }
        finishLastStandardStage(timestamp);
        standardStage(VIEW_RENDER).start(timestamp);
    }
}
