/*
 * Converts tracing spans and network request statistics into forms suited to logging. span2Json
 * flattens an LTSpan into JSON and calls getParentSpanContext, which reads the span's references
 * by reflection, to add the parent span id. finishSpan closes a span at a time the caller
 * supplies, getMtopStatistics renders an MtopStatistics record as one key=value string, and
 * countCharacters is a small counting helper. The methods share no state.
 */
package com.ralrolia.android.fulltracing;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.utils.ReflectUtils;
import com.taobao.opentracing.impl.LTSpan;
import com.taobao.opentracing.impl.OTSpanContext;
import com.taobao.opentracing.impl.Reference;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.MtopStatistics;
import mtopsdk.network.domain.NetworkStats;

public class LTSpanUtils {

    /**
     * Times are written as the span returns them, under microsecond-named keys, and isFinished is
     * the string 1 or 0 rather than a boolean. parentSpanId appears only for non-root spans that
     * have a child_of reference. Baggage entries with a blank key or value are dropped, and the
     * baggages object is omitted when none remain.
     */
    public static JSONObject span2Json(LTSpan span) {
        if (span == null) {
            return null;
        }
        JSONObject spanJson = new JSONObject();
        spanJson.put("spanName",span.operationName());
        spanJson.put("spanId",span.context().toSpanId());
        spanJson.put("traceId",span.context().toTraceId());
        spanJson.put("startTimeMicroseconds",span.startTime() );
        spanJson.put("finishTimeMicroseconds",span.finishTime() );
        spanJson.put("isFinished", span.isFinished() ? "1" : "0");
        spanJson.put("durationMicroseconds", span.getDurationMicroseconds());//duration microseconds
        if (!span.isRootSpan()) {
            OTSpanContext parentSpan = getParentSpanContext(span);
            if (parentSpan != null) {
                spanJson.put("parentSpanId", parentSpan.toSpanId());
            }
        }

        JSONObject baggages = new JSONObject();
        Iterable<Map.Entry<String, String>> baggageItems = span.context().baggageItems();
        for (Map.Entry<String, String> item : baggageItems) {
            if (StringUtils.isNotBlank(item.getKey()) && StringUtils.isNotBlank(item.getValue())) {
                baggages.put(item.getKey(), item.getValue());
            }
        }

        if (!baggages.isEmpty()) {
            spanJson.put("baggages", baggages);
        }
        return spanJson;
    }

    /**
     * Reads the span's private references field by reflection and returns the context of the first
     * reference whose type is child_of. Items that are not Reference, and other reference types,
     * are skipped. A null span, a field that is not a List, or no match gives null.
     */
    public static OTSpanContext getParentSpanContext(LTSpan span) {
        if (span == null) {
            return null;
        }
        Object refObj = ReflectUtils.getDeclaredValue(span,"references");
        if (refObj instanceof List) {
            for (Object ref : (List)refObj) {
                if (ref instanceof Reference) {
                    if ("child_of".equals(((Reference)ref).getReferenceType())) {
                        return ((Reference)ref).getSpanContext();
                    }
                }
            }
        }
        return null;
    }

    /**
     * The span is reopened before it is finished at endTime; the reverse order would leave it
     * reopened. A null span is ignored.
     */
    public static void finishSpan(LTSpan pageSpan, long endTime) {
        if (pageSpan == null) {
            return;
        }
        pageSpan.reopen();
        pageSpan.finish(endTime);
    }
    /**
     * mtopStatistics must be non-null, as it is dereferenced without a check. The output is
     * comma-separated key=value pairs, and several keys differ from field names:
     * httpResponseStatus comes from statusCode, isCbMain from isMain, networkTotalTime from
     * netTotalTime and recvSize from rcvDataSize. The 128-character starting capacity only sizes
     * the buffer, which grows as needed.
     */
    public static String getMtopStatistics(MtopStatistics mtopStatistics) {
        StringBuilder sb = new StringBuilder(128);
        sb.append("apiKey=").append(mtopStatistics.apiKey)
                .append(",httpResponseStatus=").append(mtopStatistics.statusCode)
                .append(",retCode=").append(mtopStatistics.retCode)
                .append(",retType=").append(mtopStatistics.retType)
                .append(",reqSource=").append(mtopStatistics.reqSource)
                .append(",eagleEyeTraceId=").append(mtopStatistics.eagleEyeTraceId)
                .append(",isCbMain=").append(mtopStatistics.isMain)
                .append(",isReqMain=").append(mtopStatistics.isReqMain)
                .append(",isReqSync=").append(mtopStatistics.isReqSync)
                .append(",mtopTotalTime=").append(mtopStatistics.totalTime)
                .append(",requestPocTime=").append(mtopStatistics.requestPocTime)
                .append(",waitExecuteTime=").append(mtopStatistics.waitExecuteTime)
                .append(",waitExecute2BuildParamTime=").append(mtopStatistics.waitExecute2BuildParamTime)
                .append(",buildParamsTime=").append(mtopStatistics.buildParamsTime)
                .append(",buildParams2NetworkTime=").append(mtopStatistics.buildParams2NetworkTime)
                .append(",networkTotalTime=").append(mtopStatistics.netTotalTime)
                .append(",waitCallbackTime=").append(mtopStatistics.waitCallbackTime)
                .append(",startCallBack2EndTime=").append(mtopStatistics.startCallBack2EndTime)
                .append(",computeSignTime=").append(mtopStatistics.computeSignTime)
                .append(",computeMiniWuaTime=").append(mtopStatistics.computeMiniWuaTime)
                .append(",computeWuaTime=").append(mtopStatistics.computeWuaTime)
                .append(",cacheSwitch=").append(mtopStatistics.cacheSwitch)
                .append(",cacheHitType=").append(mtopStatistics.cacheHitType)
                .append(",cacheCostTime=").append(mtopStatistics.cacheCostTime)
                .append(",cacheResponseParseTime=").append(mtopStatistics.cacheResponseParseTime)
                .append(",isPrefetch=").append(mtopStatistics.isPrefetch)
                .append(",pTraceId=").append(mtopStatistics.pTraceId)
                .append(",isSignDegraded=").append(mtopStatistics.isSignDegraded)
                .append(",isJsTimeoutEnable=").append(mtopStatistics.isJsTimeoutEnable)
                .append(",streamRequest=").append(mtopStatistics.streamRequest)
                .append(",streamResponse=").append(mtopStatistics.streamResponse)
                .append(",streamFirstResponseSize=").append(mtopStatistics.streamFirstResponseSize)
                .append(",responseCount=").append(mtopStatistics.responseCount)
                .append(",responseValidCount=").append(mtopStatistics.responseValidCount)
                .append(",startTime=").append(mtopStatistics.startTime)
                .append(",callbackPocTime=").append(mtopStatistics.callbackPocTime)
                .append(",netSendStartTime=").append(mtopStatistics.netSendStartTime)
                .append(",netSendEndTime=").append(mtopStatistics.netSendEndTime)
                .append(",startTime=").append(mtopStatistics.startTime)
                .append(",buildParamsStartTime=").append(mtopStatistics.buildParamsStartTime)
                .append(",buildParamsEndTime=").append(mtopStatistics.buildParamsEndTime)
                .append(",startExecuteTime=").append(mtopStatistics.startExecuteTime)
                .append(",startCallbackTime=").append(mtopStatistics.startCallbackTime);
        // Network and response-parse timings are appended only when their objects exist, so their
        // keys are absent rather than printed as null.
        NetworkStats networkStats = mtopStatistics.netStats;
        if (networkStats != null) {
            sb.append(",sendSize=").append(networkStats.sendSize)
                    .append(",recvSize=").append(networkStats.rcvDataSize)
                    .append(",recDataTime=").append(networkStats.recDataTime)
                    .append(",firstDataTime=").append(networkStats.firstDataTime)
                    .append(",serverRT=").append(networkStats.serverRT)
                    .append(",sendDataTime=").append(networkStats.sendDataTime)
                    .append(",sendWaitTime=").append(networkStats.sendWaitTime)
                    .append(",connWaitTime=").append(networkStats.connWaitTime)
                    .append(",sendStart=").append(networkStats.sendStart)
                    .append(",sendEnd=").append(networkStats.sendEnd)
                    .append(",rspStart=").append(networkStats.rspStart)
                    .append(",rspEnd=").append(networkStats.rspEnd);
        }

        MtopStatistics.RbStatisticData rbStatData = mtopStatistics.getRbStatData();
        if(rbStatData!=null) {
            sb.append(",toMainThTime=").append(rbStatData.toMainThTime)
                    .append(",jsonParseTime=").append(rbStatData.jsonParseTime);
        }
        return sb.toString();
    }
    /**
     * Counts the characters of s that occur anywhere in specialCharacters; for s = a,b;c and
     * specialCharacters = ,; the result is 2. Repeating a character in specialCharacters does not
     * count it twice, and an empty s gives 0. A null s throws, as does a null specialCharacters
     * when s is non-empty.
     */
    public static int countCharacters(String s, String specialCharacters) {
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            if (specialCharacters.indexOf(s.charAt(i)) != -1) {
                count++;
            }
        }
        return count;
    }

}
