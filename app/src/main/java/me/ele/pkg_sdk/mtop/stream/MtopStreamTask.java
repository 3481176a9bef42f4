/*
 * Runs a streaming mtop request as a schedule task. realExcute resolves the task's parameter,
 * query and header maps against the page URL and an optional Intent on a private copy. It
 * serializes them into front-end params, which ALMtopBridge turns into a request map, then sends
 * that map through LaunchTaskConfig.requestStream. A StreamListener relays the results to the
 * StreamCallback given to the constructor.
 */
package me.ele.pkg_sdk.mtop.stream;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.tschedule.task.MtopScheduleTask;
import com.taobao.android.tschedule.task.ScheduleTask;
import com.taobao.android.tschedule.task.mtop.ALFrontEndParams;
import com.taobao.android.tschedule.task.mtop.ALMtopBridge;
import com.taobao.android.tschedule.taskcontext.MtopTaskContext;
import com.taobao.android.tschedule.utils.TScheduleUtils;

import java.util.Map;

import me.ele.base.http.mtop.stream.LaunchTaskConfig;

public class MtopStreamTask extends MtopScheduleTask {
    private StreamCallback callback;

    public MtopStreamTask(String name, MtopTaskContext taskContext, StreamCallback callback) {
        super(name, taskContext);
        this.callback = callback;
    }

    @Override
    public void realExcute(String pageUrl, Object... objects) {
        // Working on a copy keeps the resolved values from being written back into the shared task
        // context, so each run starts from the same template.
        MtopTaskContext.MtopTaskParams params = MtopTaskContext.MtopTaskParams.copy(taskContext.params);
        Intent intent = null;
        // Only the first extra argument is checked, and only an Intent is used.
        if (objects != null && objects.length > 0 && objects[0] instanceof Intent) {
            intent = (Intent) objects[0];
        }
        // Empty or missing maps are left untouched and not resolved.
        if (params.param != null && !params.param.isEmpty()) {
            params.param = parseTaskParams(pageUrl, params.param, params.queryBlackList, intent);
            if (params.param != null) {
                // nested JSON values are sent as strings
                for (String key : params.param.keySet()) {
                    // A value such as {"b":1} is replaced by its text "{\"b\":1}". Only values are
                    // replaced, so the key set being iterated keeps its structure.
                    if (params.param.get(key) instanceof JSONObject || params.param.get(key) instanceof JSONArray) {
                        params.param.put(key, params.param.get(key).toString());
                    }
                }
            }
        }

        if (params.ext_querys != null && !params.ext_querys.isEmpty()) {
            params.ext_querys = parseTaskParams(pageUrl, params.ext_querys, params.queryBlackList, intent);
        }
        if (params.ext_headers != null && !params.ext_headers.isEmpty()) {
            params.ext_headers = parseTaskParams(pageUrl, params.ext_headers, params.queryBlackList, intent);
        }
        if (TextUtils.isEmpty(params.instanceid)) {
            // Fills in a default instance id when none is configured.
            params.instanceid = "INNER";
        }
        String mtopParam = JSON.toJSONString(params);
        ALFrontEndParams frontEndParams = new ALFrontEndParams(mtopParam);
        frontEndParams.userAgent = TScheduleUtils.speculateUA();
        frontEndParams.pageUrl = pageUrl;
        Map<String, Object> requestParams = ALMtopBridge.parseJSParams(frontEndParams);
        // The listener gets the same request map that was sent, so every callback can report what
        // was asked for.
        LaunchTaskConfig.requestStream(requestParams, new StreamListener(taskContext, requestParams, callback));
    }

    @Override
    public ScheduleTask.THREAD_TYPE workThread() {
        // CURRENT runs the request setup on whatever thread calls the task.
        return ScheduleTask.THREAD_TYPE.CURRENT;
    }


}
