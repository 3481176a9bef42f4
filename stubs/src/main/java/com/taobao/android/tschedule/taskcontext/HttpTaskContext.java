// Stand-in for the prefetch scheduler SDK's HTTP task description (com.taobao.android.tschedule.taskcontext.HttpTaskContext).
package com.taobao.android.tschedule.taskcontext;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.tscheduleprotocol.ScheduleProtocolCallback;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** A document request that the scheduler sends ahead of the page that will load it. */
public class HttpTaskContext extends TaskContext {
    public HttpParams params;

    public static class HttpParams implements Serializable {
        public String url;
        public JSONObject apiParams;
        public List<String> queryBlackList;
        public Map<String, String> header;
        public String requestType = "GET";
        public String charset = "UTF-8";
        public boolean followRedirects = true;
        public int retryTime;
        public transient ScheduleProtocolCallback callback;
    }
}
