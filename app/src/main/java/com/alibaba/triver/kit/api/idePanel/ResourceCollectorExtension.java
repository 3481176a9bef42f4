/*
 * Pairs resource requests with their responses so that each response is reported with the time its
 * request was made. onResourceRequest records the request time in a concurrent map keyed by URL.
 * onResourceResponse removes that entry and passes the URL, status, start time, data size and its
 * own time value to IDEPanelUtils.sendResourceData. onFinalized empties the map.
 */
package com.alibaba.triver.kit.api.idePanel;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceCollectorExtension implements ResourcePerceptionRequestPoint, ResourcePerceptionResponsePoint {

    private static transient IpChange $ipChange;

    private static final String TAG = ResourceCollectorExtension.class.getSimpleName();

    /**
     * Keyed by request URL alone, so overlapping requests for the same URL share one slot. The
     * second put overwrites the first time, and the first response to arrive consumes it.
     */
    private Map<String, Long> mResourceMap = new ConcurrentHashMap<>();

    @Override
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        // If AndroidInstantRuntime reports support for this method's key, the call goes through
        // ipc$dispatch instead of the local body. The same pattern opens each method here.
        if (AndroidInstantRuntime.support(ipChange, "174366")) {
            ipChange.ipc$dispatch("174366", new Object[]{this});
        }
    }

    @Override
    public void onResourceResponse(String reqUrl, int statusCode, String mimeType, Map<String, String> respHeaders,
                                   long dataSize, long requestTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174401")) {
            ipChange.ipc$dispatch("174401", new Object[]{this, reqUrl, Integer.valueOf(statusCode), mimeType, respHeaders, Long.valueOf(dataSize), Long.valueOf(requestTime)});
            return;
        }
        RVLogger.d(TAG, "onResourceResponse: " + reqUrl + " statusCode: " + statusCode);
        if (!TextUtils.isEmpty(reqUrl)) {
            // Because of remove(), each recorded time serves at most one response. A response with
            // no recorded request is reported with a start time of 0.
            Long startTime = mResourceMap.remove(reqUrl);
            if (startTime == null) {
                startTime = Long.valueOf(0);
            }
            IDEPanelUtils.sendResourceData(reqUrl, statusCode, startTime.longValue(), dataSize, requestTime);
        }
    }

    @Override
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174345")) {
            ipChange.ipc$dispatch("174345", new Object[]{this});
        } else {
            // Discards start times for requests that never received a response.
            mResourceMap.clear();
        }
    }

    @Override
    public void onResourceRequest(String reqUrl, String method, Map<String, String> reqHeaders, long requestTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174384")) {
            ipChange.ipc$dispatch("174384", new Object[]{this, reqUrl, method, reqHeaders, Long.valueOf(requestTime)});
            return;
        }
        RVLogger.d(TAG, "onResourceRequest: " + reqUrl);
        // Null or empty URLs are never recorded, just as onResourceResponse never reports them.
        if (!TextUtils.isEmpty(reqUrl)) {
            mResourceMap.put(reqUrl, Long.valueOf(requestTime));
        }
    }
}
