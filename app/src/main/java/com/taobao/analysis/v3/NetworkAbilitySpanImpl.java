package com.taobao.analysis.v3;

import com.taobao.opentracing.impl.OTTracer;
import com.taobao.opentracing.impl.Reference;

import java.util.List;
import java.util.Map;

/**
 * An ability span for a network request; its stages are those of any ability span.
 */
public class NetworkAbilitySpanImpl extends AbilitySpanImpl implements FalcoNetworkAbilitySpan {

    public NetworkAbilitySpanImpl(OTTracer tracer, String module, String operationName, long startTime,
                                  Map<String, Object> tags, List<Reference> references) {
        super(tracer, module, operationName, startTime, tags, references);
    }
}
