/*
 * Sends a prefetch HTTP request for a configured URL in the background and turns the preload
 * outcome into stability reports. Both constructors prepare the API params through the inherited
 * prepareTaskParams. valid gates execution on a non-empty URL and a remote switch. realExcute runs
 * asyncReq on the AsyncTask thread pool. asyncReq stores a new callback on the shared
 * taskContext.params, builds an anetwork Request from the params and the global and task headers,
 * and hands it to TScheduleHttpManager.
 */
package com.taobao.android.tschedule.task;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import anetwork.channel.Param;
import anetwork.channel.Request;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.entity.StringParam;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.tschedule.TScheduleInitialize;
import com.taobao.android.tschedule.parser.ExprParser;
import com.taobao.android.tschedule.protocol.TScheduleProtocol;
import com.taobao.android.tschedule.task.http.TScheduleHttpManager;
import com.taobao.android.tschedule.taskcontext.HttpTaskContext;
import com.taobao.android.tschedule.utils.TSUmbrellaUtils;
import com.taobao.android.tschedule.utils.TScheduleSwitchCenter;
import com.taobao.android.tscheduleprotocol.ScheduleProtocolCallback;
import com.taobao.android.tscheduleprotocol.TScheduleHTTPProtocol;
import com.taobao.location.client.TBLocationClient;
import com.taobao.location.common.TBLocationDTO;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpScheduleTask extends ScheduleTask<HttpTaskContext> {
    private static final String TAG = "TS.http";

    public HttpScheduleTask(String type, HttpTaskContext taskContext) {
        super(type, taskContext);
        init();
    }

    public HttpScheduleTask(String type, HttpTaskContext taskContext, ScheduleProtocolCallback protocolCallback) {
        super(type, taskContext, protocolCallback);
        init();
    }

    /**
     * Both constructors call this, so API params are prepared once at construction. The step is
     * skipped when the context, its params or apiParams is null.
     */
    private void init() {
        if (taskContext != null && taskContext.params != null && taskContext.params.apiParams != null) {
            prepareTaskParams(taskContext.params.apiParams);
        }
    }

    @Override
    public void realExcute(final String targetUrl, final Object... taskPrams) {
        // The request is built and sent on AsyncTask.THREAD_POOL_EXECUTOR, not on the caller's
        // thread. Any Throwable from asyncReq is caught here and logged. It is then reported as a
        // TS_HTTP_EXCEPTION failure with the version fixed at "1.0" instead of
        // taskContext.version.
        new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... params) {
                // The URL is read before the try so the failure report can name it.
                String url = taskContext.params.url;
                try {
                    asyncReq(targetUrl, taskPrams);
                } catch (Throwable e) {
                    TLog.loge(TAG, "execute ScheduleTask error, type=" + taskContext.type, e);
                    TSUmbrellaUtils.commitFailureStability("downgrade", url, "1.0", "TSchedule", taskContext.type, null, "TS_HTTP_EXCEPTION", e.getMessage());
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public THREAD_TYPE workThread() {
        return THREAD_TYPE.BACKGROUND;
    }

    /**
     * 判断是否可用
     *
     * @return true可用 false不可用
     */
    @Override
    protected boolean valid(String targetUrl, Object... taskParams) {
        // The task needs a context, params and a non-empty URL. The remote switch
        // "http_task_enable" defaults to false, so the task stays invalid until that config turns
        // it on.
        return taskContext != null && taskContext.params != null && taskContext.params.url != null && !taskContext.params.url.isEmpty() && TScheduleSwitchCenter.getBooleanConfig("http_task_enable", false);
    }

    private void asyncReq(String targetUrl, Object... taskPrams) {
        TLog.loge(TAG, "start http request");
        //callback转换为TSchedule层的Callback
        HttpTaskContext.HttpParams params = taskContext.params;
        // Each execution replaces params.callback on the shared params object. Whatever callback
        // was stored there before is dropped.
        params.callback = new ScheduleProtocolCallback() {
            @Override
            public void onPreload(ScheduleProtocolCallbackType type, HashMap<String, String> params) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("hit_type", type.name());
                map.put("task_type", taskContext.type);
                String url = "";
                String msg = "";
                // url and msg stay "" when no map arrives. When a map arrives but lacks those
                // keys, they become null.
                if (params != null) {
                    url = params.get("url");
                    msg = params.get("msg");
                    map.put("url", url);
                    map.put("msg", msg);
                }
                // TYPE_HIT is recorded as a success. MISS, EXPIRE, FULL and CLEAR are recorded as
                // failures with a code from getUCode, for example TYPE_EXPIRE gives
                // TS_HTTP_EXPIRE. Any other value records nothing but is still forwarded to
                // taskCallback.
                switch (type) {
                    case TYPE_HIT:
                        TSUmbrellaUtils.commitSuccessStability("downgrade", url, taskContext.version, "TSchedule", taskContext.type, map);
                        break;
                    case TYPE_MISS:
                    case TYPE_EXPIRE:
                    case TYPE_FULL:
                    case TYPE_CLEAR:
                        TSUmbrellaUtils.commitFailureStability("downgrade", url, taskContext.version, "TSchedule", taskContext.type, map, getUCode(type.name()), msg);
                        break;
                }
                if (taskCallback != null) {
                    taskCallback.onPreload(type, params);
                }
            }
        };

        // For the "miniApp" business code, the method returns before building a request in three
        // cases: the HTTP protocol is not registered, it yields no headers, or reading the cached
        // location throws.
        if (TextUtils.equals(taskContext.bizCode, "miniApp")) {
            TScheduleHTTPProtocol httpProtocol = TScheduleProtocol.getInstance().getHttpProtocol();
            if (httpProtocol == null) {
                return;
            }
            Map<String, String> tbHeader = httpProtocol.getHeaders(TScheduleInitialize.getContext(), TScheduleInitialize.getTtid(), TScheduleInitialize.getUtdid());
            if (tbHeader == null || tbHeader.isEmpty()) {
                TLog.loge(TAG, "get miniApp header error");
                return;
            }

            try {
                TBLocationDTO location = TBLocationClient.getCacheLocation();
                tbHeader.put("X-Shard", "loc="+location.longitude + "," + location.latitude);
            } catch (Throwable e){
                TLog.loge(TAG, "get cahce location error", e);
                return;
            }
        }
        Intent intent = null;
        // Only an Intent in the first task parameter is passed to parseTaskParams; any other value
        // there is ignored.
        if (taskPrams != null && taskPrams.length > 0 && taskPrams[0] instanceof Intent) {
            intent = (Intent) taskPrams[0];
        }
        JSONObject apiParams = parseTaskParams(targetUrl, params.apiParams, params.queryBlackList, intent);
        String uri = null;
        if (getExprParser() != null) {
            ExprParser exprParser = getExprParser();
            StringBuilder sb = new StringBuilder();
            Uri paramUri = Uri.parse(params.url);
            List<String> paths = paramUri.getPathSegments();
            if (paths != null && paths.size() > 0) {
                sb.append(paramUri.getScheme());
                sb.append("://");
                sb.append(paramUri.getHost());
                sb.append("/");
                for (int i = 0; i < paths.size(); i++) {
                    sb.append(exprParser.parse(paths.get(i)));
                    if (i != paths.size() - 1) {
                        sb.append("/");
                    }
                }
            }
            TLog.loge(TAG,"parse path: [" + params.url + " ], " +
                    "target: [ " + sb.toString() +" }");
            uri = sb.toString();
        }
        Request request;
        if (uri != null) {
            request = new RequestImpl(uri);
        } else {
            request = new RequestImpl(params.url);
        }
        // Method, redirect following and retry count are overwritten below by params.requestType,
        // params.followRedirects and params.retryTime. Only the biz id and the two 10000 ms
        // timeouts stay fixed.
        request.setFollowRedirects(false);
        request.setBizId("windvane");
        request.setRetryTime(1);
        request.setConnectTimeout(10000);
        request.setReadTimeout(10000);
        request.setMethod("GET");

        // Each API param becomes a StringParam. fastjson's getString turns non-string values into
        // their string form.
        if (apiParams != null) {
            List<Param> paramList = new ArrayList<>();
            for (String key : apiParams.keySet()) {
                paramList.add(new StringParam(key, apiParams.getString(key)));
            }
            request.setParams(paramList);
        }

        // Global headers from TScheduleInitialize are added before the task's own headers.
        if (TScheduleInitialize.getHttpHeaders() != null) {
            for (String key : TScheduleInitialize.getHttpHeaders().keySet()) {
                request.addHeader(key, TScheduleInitialize.getHttpHeaders().get(key));
            }
        }

        // A configured Referer keeps only its name; its value is replaced by targetUrl. The
        // f-refer marker is added only when the task has at least one header of its own.
        if (params.header != null && !params.header.isEmpty()) {
            Set<Map.Entry<String, String>> headers = params.header.entrySet();
            for (Map.Entry<String, String> header : headers) {
                if (TextUtils.equals(header.getKey(), "Referer")) {
                    request.addHeader("Referer", targetUrl);
                } else {
                    request.addHeader(header.getKey(), header.getValue());
                }
            }
            request.addHeader("f-refer", "wv_h5");
        }

        // x-prefetch is added to every request, whatever the business code or headers.
        request.addHeader("x-prefetch", "1");
        request.setMethod(params.requestType);
        request.setCharset(params.charset);
        request.setFollowRedirects(params.followRedirects);
        request.setRetryTime(params.retryTime);

        // params.url is passed even when the expression parser rewrote the request URL. The params
        // passed here carry the callback set above.
        TScheduleHttpManager.instance(TScheduleInitialize.getContext()).
                connectionRequest(params.url, request, params);
    }

    /**
     * Maps a callback type name to its failure code; unknown names fall back to TS_HTTP_OTHER.
     * onPreload never uses the TS_HTTP_HIT code, since hits go through the success report.
     */
    private String getUCode(String type) {
        switch (type) {
            case "TYPE_HIT":
                return "TS_HTTP_HIT";
            case "TYPE_MISS":
                return "TS_HTTP_MISS";
            case "TYPE_CLEAR":
                return "TS_HTTP_CLEAR";
            case "TYPE_EXPIRE":
                return "TS_HTTP_EXPIRE";
            case "TYPE_FULL":
                return "TS_HTTP_FULL";
        }
        return "TS_HTTP_OTHER";
    }

    @Override
    public boolean cancel() {
        return true;
    }

    @Override
    public boolean isFinished() {
        return false;
    }

}
