package com.taobao.android.tschedule.task;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.tschedule.TScheduleInitialize;
import com.taobao.android.tschedule.parser.ExprParser;
import com.taobao.android.tschedule.parser.ExprParserParams;
import com.taobao.android.tschedule.taskcontext.TaskContext;
import com.taobao.android.tscheduleprotocol.ScheduleProtocolCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A prefetch task of the scheduler, described by its context: execute checks that the task may
 * run and then runs it on the thread the task asks for.
 */
public abstract class ScheduleTask<T extends TaskContext> {
    /** The thread a scheduled task runs on. */
    public enum THREAD_TYPE {
        CURRENT,
        MAIN,
        BACKGROUND
    }

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String type;
    protected T taskContext;
    protected ScheduleProtocolCallback taskCallback;
    /** The API parameters of the task as prepared when it was made. */
    protected JSONObject taskParams;
    /** The parser of the page that the last parseTaskParams resolved for. */
    private ExprParser exprParser;

    public ScheduleTask(String type, T taskContext) {
        this(type, taskContext, null);
    }

    public ScheduleTask(String type, T taskContext, ScheduleProtocolCallback taskCallback) {
        this.type = type;
        this.taskContext = taskContext;
        this.taskCallback = taskCallback;
    }

    /** Keeps a copy of the API parameters, so that later runs don't change the configured ones. */
    protected void prepareTaskParams(JSONObject apiParams) {
        taskParams = apiParams == null ? null : (JSONObject) apiParams.clone();
    }

    /**
     * A copy of the configured parameters with each "@source.name" value resolved for the page
     * (its URL, less the black-listed query keys, and its intent); null for null parameters.
     */
    protected JSONObject parseTaskParams(String targetUrl, JSONObject params, List<String> queryBlackList, Intent intent) {
        if (params == null) {
            return null;
        }
        exprParser = new ExprParser(new ExprParserParams(targetUrl, queryBlackList, intent), TScheduleInitialize.getExprParserProvider());
        return (JSONObject) resolve(params);
    }

    protected ExprParser getExprParser() {
        return exprParser;
    }

    private Object resolve(Object value) {
        if (value instanceof JSONObject) {
            JSONObject result = new JSONObject();
            for (Map.Entry<String, Object> entry : ((JSONObject) value).entrySet()) {
                result.put(entry.getKey(), resolve(entry.getValue()));
            }
            return result;
        }
        if (value instanceof JSONArray) {
            JSONArray result = new JSONArray();
            for (Object item : (JSONArray) value) {
                result.add(resolve(item));
            }
            return result;
        }
        if (value instanceof String) {
            Object expr = ExprParser.getExpr((String) value);
            return expr == null ? value : exprParser.parse(expr);
        }
        return value;
    }

    public T getTaskContext() {
        return taskContext;
    }

    /** Runs the task for the URL when it is valid; false when it is not. */
    public boolean excute(final String targetUrl, final Object... params) {
        if (!valid(targetUrl, params)) {
            return false;
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                realExcute(targetUrl, params);
            }
        };
        THREAD_TYPE thread = workThread();
        if (thread == THREAD_TYPE.BACKGROUND) {
            BACKGROUND.execute(run);
        } else if (thread == THREAD_TYPE.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(run);
        } else {
            run.run();
        }
        return true;
    }

    public abstract void realExcute(String targetUrl, Object... taskParams);

    public abstract THREAD_TYPE workThread();

    protected abstract boolean valid(String targetUrl, Object... taskParams);

    public abstract boolean cancel();

    public abstract boolean isFinished();
}
