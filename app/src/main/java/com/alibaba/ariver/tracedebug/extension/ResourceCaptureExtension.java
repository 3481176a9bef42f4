/*
 * Records each network resource loaded by a page and reports it as one trace record once enough of
 * its life cycle has been seen. A request callback creates a ResourceBean in a shared map keyed by
 * page URI and URL. Three later callbacks find that bean by the same key. The response callback
 * adds the status code, headers and MIME type. The header callback merges raw headers. The finish
 * callback adds size and end time. A report goes out when both response and finish flags are set,
 * or at once for a status above 400, unless the trace-debug point filters the URL.
 */
package com.alibaba.ariver.tracedebug.extension;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ReceivedHeaderPoint;
import com.alibaba.ariver.resource.api.extension.ResourceFinishLoadPoint;
import com.alibaba.ariver.resource.api.extension.ResourceInterceptRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourceReceivedResponsePoint;
import com.alibaba.ariver.tracedebug.bean.ResourceBean;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceCaptureExtension implements ReceivedHeaderPoint, ResourceFinishLoadPoint, ResourceInterceptRequestPoint, ResourceReceivedResponsePoint {
    private static final String TAG = "AriverTraceDebug:" + ResourceCaptureExtension.class.getSimpleName();
    private App mApp;
    private TraceDataReporter mReporter;
    /**
     * Holds in-flight resources keyed "pageURI|url"; for example, page "pages/index" and url
     * "a.png" give "pages/index|a.png". It is a ConcurrentHashMap because the callbacks may arrive
     * on different threads.
     */
    private Map<String, ResourceBean> mRequestMap;
    private TraceDebugPoint mTraceDebugPoint;

    public ResourceCaptureExtension(App app, TraceDataReporter traceDataReporter) {
        this.mApp = app;
        this.mReporter = traceDataReporter;
        this.mRequestMap = new ConcurrentHashMap();
        // The filter point is resolved once, for this app, and reused by every report.
        this.mTraceDebugPoint = (TraceDebugPoint) ExtensionPoint.as(TraceDebugPoint.class).node(this.mApp).create();
    }

    @Override
    public void shouldInterceptRequest(Page page, String url, String method, Map<String, String> headers, long timeStamp) {
        // The request is recorded only with a reporter, a map and a page, because the key needs
        // the page URI.
        if (this.mReporter != null && this.mRequestMap != null && page != null) {
            RVLogger.d(TAG, "shouldInterceptRequest: page: " + page + ", url: " + url + ", method: " + method + ", headers: " + headers + ", timeStamp: " + timeStamp);
            ResourceBean resourceBean = new ResourceBean();
            resourceBean.url = url;
            resourceBean.startTime = timeStamp;
            resourceBean.pageUrl = page.getPageURI();
            // A second request for the same page and URL replaces the earlier bean, so later
            // callbacks update only the newest one.
            this.mRequestMap.put(resourceBean.pageUrl + "|" + resourceBean.url, resourceBean);
        }
    }

    @Override
    public void onResourceResponse(Page page, String url, int statusCode, Map<String, String> headers, long timeStamp) {
        if (this.mReporter != null && this.mRequestMap != null && page != null) {
            RVLogger.d(TAG, "onResourceResponse: page: " + page + ", url: " + url + ", statusCode: " + statusCode + ", headers: " + headers + ", timeStamp: " + timeStamp);
            // A response whose page and URL were never recorded as a request finds no bean and is
            // ignored.
            ResourceBean resourceBean = this.mRequestMap.get(page.getPageURI() + "|" + url);
            if (resourceBean != null) {
                resourceBean.code = statusCode;
                if (resourceBean != null) {
                    // Headers from onReceivedResponseHeader may already be on the bean, so these
                    // are merged into them rather than replacing them.
                    if (resourceBean.header != null) {
                        resourceBean.header.putAll(headers);
                    } else {
                        resourceBean.header = headers;
                    }
                }
                // The type comes from "mimetype" first and falls back to "content-type" only when
                // the first key is absent.
                if (headers != null) {
                    resourceBean.type = headers.get("mimetype");
                    if (resourceBean.type == null) {
                        resourceBean.type = headers.get("content-type");
                    }
                }
                resourceBean.responseFlag = true;
                // For a status above 400, the response time is used as the end time and the size
                // is set to 0. The record is sent without waiting for the finish callback; for
                // example, 404 is sent here, while 400 waits like a success.
                if (resourceBean.code > 400) {
                    resourceBean.endTime = timeStamp;
                    resourceBean.size = 0L;
                    sendTrace(resourceBean);
                } else if (resourceBean.responseFlag && resourceBean.finishFlag) {
                    sendTrace(resourceBean);
                }
            }
        }
    }

    @Override
    public void onReceivedResponseHeader(Page page, String url, Map<String, List<String>> responseHeaders) {
        if (this.mReporter != null && this.mRequestMap != null) {
            RVLogger.d(TAG, "onReceivedResponseHeader: url: " + url + ", responseHeaders: " + responseHeaders);
            // Multi-valued headers are flattened to one string each, joined with "|"; for example,
            // ["a","b"] becomes "a|b".
            HashMap headerMap = new HashMap();
            for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
                headerMap.put(entry.getKey(), TextUtils.join("|", entry.getValue()));
            }
            // The lookup uses the same "pageURI|url" key as the request callback. The page is
            // dereferenced here without the null check the other callbacks make.
            ResourceBean resourceBean = this.mRequestMap.get(page.getPageURI() + "|" + url);
            if (resourceBean != null) {
                if (resourceBean.header != null) {
                    resourceBean.header.putAll(headerMap);
                } else {
                    resourceBean.header = headerMap;
                }
            }
        }
    }

    @Override
    public void onResourceFinishLoad(Page page, String url, long size, long timeStamp) {
        if (this.mReporter != null && this.mRequestMap != null && page != null) {
            RVLogger.d(TAG, "onResourceFinishLoad: page: " + page + ", url: " + url + ", size: " + size + ", timeStamp: " + timeStamp);
            ResourceBean resourceBean = this.mRequestMap.get(page.getPageURI() + "|" + url);
            if (resourceBean != null) {
                // Size and end time come from the finish event, so for successful loads the
                // duration runs from request start to load finish.
                resourceBean.size = size;
                resourceBean.endTime = timeStamp;
                resourceBean.finishFlag = true;
                // The report is sent only if the response has also arrived. If it arrives later,
                // onResourceResponse sends it instead.
                if (resourceBean.responseFlag && resourceBean.finishFlag) {
                    sendTrace(resourceBean);
                }
            }
        }
    }

    @Override
    public void onInitialized() {
        // Clearing drops any beans left over from earlier use when the extension starts.
        this.mRequestMap.clear();
    }

    @Override
    public void onFinalized() {
    }

    private void sendTrace(ResourceBean resourceBean) {
        TraceDebugPoint traceDebugPoint = this.mTraceDebugPoint;
        // URLs the trace-debug point chooses to filter are dropped before any JSON is built.
        if (traceDebugPoint != null && traceDebugPoint.filterWebViewResource(resourceBean.url)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("httpCode", (Object) Integer.valueOf(resourceBean.code));
        jsonObject.put("page", (Object) resourceBean.pageUrl);
        jsonObject.put("url", (Object) resourceBean.url);
        jsonObject.put("type", (Object) resourceBean.type);
        jsonObject.put("size", (Object) Long.valueOf(resourceBean.size));
        jsonObject.put("header", (Object) resourceBean.header);
        // Uses the overload that takes both start and end times, so the record covers the span of
        // the request.
        TraceDataBean traceData = TraceDataBean.obtain("", "N", "NET", resourceBean.startTime, resourceBean.endTime, jsonObject.toJSONString());
        RVLogger.d(TAG, "sendTrace: " + jsonObject.toJSONString());
        TraceDataReporter traceDataReporter = this.mReporter;
        if (traceDataReporter != null) {
            traceDataReporter.sendTraceData(traceData);
        }
    }
}
