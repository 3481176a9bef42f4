/*
 * Builds the WebView on the thread that runs it, which is the main thread when WebViewCreateTask
 * posts it. It calls the stored constructor with the task's arguments and reports to the task's
 * callback as a Pair: (webView, null) on success or (null, throwable) on failure.
 */
package com.uc.webview.export;

import android.util.Pair;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Constructor;

/**
 * the runnable of  the thread calls WebView constructor.
 */
public final class WebViewCreateRunnable implements Runnable {
    private static transient IpChange $ipChange;

    final WebViewCreateTask task;
    final Constructor constructor;

    static {
        ReportUtil.addClassCallTime(-1423737356);
        ReportUtil.addClassCallTime(-1390502639);
    }

    /**
     * Instantiates a new Web view create runnable.
     *
     * @param tasks       the tasks.
     * @param constructor the constructor.
     */
    WebViewCreateRunnable(WebViewCreateTask tasks, Constructor constructor) {
        this.task = tasks;
        this.constructor = constructor;
    }

    /**
     * Run.
     */
    @Override
    public final void run() {
        IpChange change = $ipChange;
        // When the runtime reports support for this key, the whole run is handed to ipc$dispatch
        // and the local creation below is skipped.
        if (AndroidInstantRuntime.support(change, "151875")) {
            change.ipc$dispatch("151875", new Object[]{this});
            return;
        }
        try {
            // The constructor must match the types of task.args; a wrong count or type throws and
            // reaches the catch below.
            WebView webView = (WebView) constructor.newInstance(task.args);
            task.callback.onReceiveValue(new Pair(webView, null));
        } catch (Throwable throwable) {
            // A constructor failure, or a failed cast to WebView, still gives the callback a
            // result: the pair's first slot is null and the second holds the error.
            task.callback.onReceiveValue(new Pair(null, throwable));
        }
    }
}
