/*
 * Holds one outgoing request as mutable public fields. Each instance gets a unique trace id from a
 * process-wide counter. The optional RequestContext supplies the instance id and resource type
 * that NetworkTracker logs.
 */
package com.taobao.android.weex_framework.common;

import com.taobao.android.weex_framework.devtool.NetworkResourceType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MUSRequest {
    /**
     * Shared by all threads; incrementAndGet makes the first request "WX_Req_1".
     */
    private static final AtomicInteger globalTraceId = new AtomicInteger(0);
    public static final int DEFAULT_TIMEOUT_MS = 3000;

    public static class RequestContext {
        public int instanceId;
        public NetworkResourceType resourceType;

        public RequestContext(NetworkResourceType resourceType,int instanceId){
            this.instanceId = instanceId;
            this.resourceType = resourceType;
        }
    }

    public RequestContext requestContext;
    public final String traceId;
    public String url;
    public String method;
    public String body;
    public byte[] byteBody;
    /**
     * ConcurrentHashMap rejects null keys and values, so callers cannot store a null header.
     */
    public final Map<String, String> params = new ConcurrentHashMap<>();
    public int timeOutMs = DEFAULT_TIMEOUT_MS;
    public boolean disableZCache = false;
    public double zcacheEndTime;
    public double startTime;

    public MUSRequest() {
        this.traceId = "WX_Req_" + globalTraceId.incrementAndGet();
    }
}
