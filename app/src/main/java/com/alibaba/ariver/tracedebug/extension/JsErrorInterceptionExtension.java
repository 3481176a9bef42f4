/*
 * Turns JavaScript errors into trace records. Worker errors and JS engine errors take the same
 * path: each callback passes the page and message to one helper, which packs them as JSON and
 * hands them to the reporter given at construction.
 */
package com.alibaba.ariver.tracedebug.extension;

import com.alibaba.ariver.engine.api.point.JsErrorInterceptPoint;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.fastjson.JSONObject;

public class JsErrorInterceptionExtension implements JsErrorInterceptPoint {
    private TraceDataReporter mReporter;

    public JsErrorInterceptionExtension(TraceDataReporter traceDataReporter) {
        this.mReporter = traceDataReporter;
    }

    @Override
    public void onWorkerErrorIntercept(String page, String message) {
        sendError(page, message);
    }

    @Override
    public void onJsEngineErrorIntercept(String page, String message) {
        sendError(page, message);
    }

    /**
     * Builds a JSON object with "message" and "page" keys and sends it stamped with the current
     * wall-clock time. The reporter is used without a null check, so it must be non-null.
     */
    private void sendError(String page, String message) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("message", (Object) message);
        jsonObject.put("page", (Object) page);
        this.mReporter.sendTraceData(TraceDataBean.obtain("", "J", "SCRIPT", System.currentTimeMillis(), jsonObject.toJSONString()));
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }
}
