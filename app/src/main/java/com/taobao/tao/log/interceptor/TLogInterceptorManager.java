package com.taobao.tao.log.interceptor;

import android.content.Context;

import com.taobao.tao.log.LogCategory;
import com.taobao.tao.log.LogLevel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the callbacks told of each written log line, and tells them.
 */
public class TLogInterceptorManager {

    private static final List<ITLogWriteCallback> sWriteCallbacks = new CopyOnWriteArrayList<>();

    public static void addWriteCallback(Context context, ITLogWriteCallback callback) {
        if (callback != null && !sWriteCallbacks.contains(callback)) {
            sWriteCallbacks.add(callback);
        }
    }

    public static void removeWriteCallback(ITLogWriteCallback callback) {
        sWriteCallbacks.remove(callback);
    }

    /** Tells every callback of a line just written. */
    public static void onLogWrite(long timestamp, long pid, long tid, LogLevel level, LogCategory category,
                                  String module, String tag, String msg) {
        for (ITLogWriteCallback callback : sWriteCallbacks) {
            callback.onLogWrite(timestamp, pid, tid, level, category, module, tag, msg);
        }
    }
}
