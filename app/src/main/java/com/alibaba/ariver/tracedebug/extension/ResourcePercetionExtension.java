/*
 * Reports network resources seen through resource-perception callbacks as trace records. A request
 * callback stores a ResourceBean keyed by URL alone and tags it with the app's active page at that
 * moment. The matching response callback fills in code, headers, end time and size, then sends the
 * record at once, unless the trace-debug point filters the URL.
 */
package com.alibaba.ariver.tracedebug.extension;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint;
import com.alibaba.ariver.tracedebug.bean.ResourceBean;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourcePercetionExtension implements ResourcePerceptionRequestPoint, ResourcePerceptionResponsePoint {
    private static final String TAG = "AriverTraceDebug:";
    private App mApp;
    private TraceDataReporter mReporter;
    /**
     * Keyed by URL only, so two pages requesting the same URL share one entry, and the later
     * request overwrites the earlier one.
     */
    private Map<String, ResourceBean> mRequestMap;

    public ResourcePercetionExtension(App app, TraceDataReporter traceDataReporter) {
        this.mApp = app;
        this.mReporter = traceDataReporter;
        this.mRequestMap = new ConcurrentHashMap();
    }

    @Override
    public void onInitialized() {
        this.mRequestMap.clear();
    }

    @Override
    public void onResourceRequest(String url, String type, Map<String, String> headers, long startTime) {
        ResourceBean resourceBean = new ResourceBean();
        resourceBean.url = url;
        resourceBean.type = type;
        resourceBean.startTime = startTime;
        // The page is taken from whichever page is active when the request starts. With no active
        // page, an empty page URL is used.
        Page activePage = this.mApp.getActivePage();
        if (activePage != null) {
            resourceBean.pageUrl = activePage.getPageURI();
        } else {
            resourceBean.pageUrl = "";
        }
        // Entries stay in the map after their response is reported; only onInitialized clears
        // them.
        this.mRequestMap.put(url, resourceBean);
    }

    @Override
    public void onResourceResponse(String url, int code, String statusMessage, Map<String, String> headers, long endTime, long size) {
        ResourceBean resourceBean = this.mRequestMap.get(url);
        // A response without a recorded request is logged and dropped, so no record is sent for
        // it.
        if (resourceBean == null) {
            RVLogger.d(TAG, "request may not be fetch.");
            return;
        }
        resourceBean.url = url;
        resourceBean.code = code;
        resourceBean.endTime = endTime;
        resourceBean.size = size;
        // The response headers replace any headers on the bean; they are not merged.
        resourceBean.header = headers;
        sendTrace(resourceBean);
    }

    private void sendTrace(ResourceBean resourceBean) {
        // Unlike the capture extension, the filter point is looked up anew for each report.
        TraceDebugPoint traceDebugPoint = (TraceDebugPoint) ExtensionPoint.as(TraceDebugPoint.class).node(this.mApp).create();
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
        // The reporter is used without a null check, so one must be supplied at construction.
        this.mReporter.sendTraceData(TraceDataBean.obtain("", "N", "NET", resourceBean.startTime, resourceBean.endTime, jsonObject.toJSONString()));
    }

    @Override
    public void onFinalized() {
    }
}
