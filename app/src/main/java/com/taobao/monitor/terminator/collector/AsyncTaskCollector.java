/*
 * Records the string forms of AsyncTask's two shared executors, running inline on the caller's
 * thread because threadOn returns null.
 */
package com.taobao.monitor.terminator.collector;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class AsyncTaskCollector extends AbsCollectorChain {

    public AsyncTaskCollector() {
        super("AsyncTaskCollector");
    }

    @Override
    public Map<String, Object> onAction(Activity activity) {
        HashMap<String, Object> object = new HashMap<>();
        object.put("SERIAL_EXECUTOR", AsyncTask.SERIAL_EXECUTOR.toString());
        object.put("THREAD_POOL_EXECUTOR", AsyncTask.THREAD_POOL_EXECUTOR.toString());
        return object;
    }

    @Override
    protected Executor threadOn() {
        return null;
    }


}
