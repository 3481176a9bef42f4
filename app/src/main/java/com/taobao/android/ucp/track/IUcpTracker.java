/*
 * Declares a tracker interface: traces are added through overloads taking a code, group, step and
 * info, plus optional JSON content, debug data or an event. Each add method returns the tracker,
 * so calls can be chained before commit.
 */
package com.taobao.android.ucp.track;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.event.BHREvent;

public interface IUcpTracker {

    IUcpTracker addTrace(TrackerCode code, String group, String step, String info);

    IUcpTracker addTrace(TrackerCode code, String group, String step, String info, JSONObject content);

    IUcpTracker addTrace(TrackerCode code, String group, String step, String info, JSONObject content, JSONObject debug);

    /**
     * The only overload that also takes a BHREvent alongside the content and debug objects.
     */
    IUcpTracker addTrace(TrackerCode code, String group, String step, String info, BHREvent event, JSONObject content, JSONObject debug);

    IUcpTracker addTrace(LogEntity entity);

    IUcpTracker addGeneralContent(String key, Object value);

    JSONObject getGeneralContent();

    /**
     * Callers may use the result without a null check.
     */
    @NonNull
    IUcpTracker fork();

    void commit();

    String getTraceId();
}
