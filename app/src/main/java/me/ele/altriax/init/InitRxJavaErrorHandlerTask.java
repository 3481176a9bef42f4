/*
 * Installs logging error handlers for both RxJava 1 and RxJava 2. Each one writes every error to
 * the log under TAG, then passes it on to whatever handler was installed before. doTask reads the
 * current handler first and registers a wrapper that closes over it, so the earlier behaviour
 * still runs after the logging step. The class itself is a lazily created single instance, like
 * the other launch tasks.
 */
package me.ele.altriax.init;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.functions.Consumer;

import me.ele.altriax.launcher.real.time.data.TimedTask;

public class InitRxJavaErrorHandlerTask extends TimedTask {

    /**
     * Log tag shared by both wrappers, so RxJava 1 and RxJava 2 errors appear under one tag.
     */
    private static final String TAG = "RxJavaErrorMonitorX";
    private static transient IpChange $ipChange;
    private static InitRxJavaErrorHandlerTask instance;

    static {
        ReportUtil.addClassCallTime(-1318387508);
    }

    public static InitRxJavaErrorHandlerTask getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108489")) {
            return (InitRxJavaErrorHandlerTask) ipChange.ipc$dispatch("108489", new Object[]{application});
        }
        if (instance == null) {
            instance = new InitRxJavaErrorHandlerTask(application, "InitRxJavaPluginsErrorHandler");
        }
        return instance;
    }

    private InitRxJavaErrorHandlerTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108495")) {
            ipChange.ipc$dispatch("108495", new Object[]{this});
            return;
        }
        // RxJava 1: log the error, then hand it on to the previously registered handler
        rx.plugins.RxJavaPlugins rxJavaPlugins = rx.plugins.RxJavaPlugins.getInstance();
        if (rxJavaPlugins != null) {
            try {
                // Captured before registering, so the new wrapper can forward to the handler that
                // was in place. A null result just means nothing is forwarded.
                final rx.plugins.RxJavaErrorHandler errorHandler = rxJavaPlugins.getErrorHandler();
                // Any Exception from reading or registering the RxJava 1 handler is caught below
                // and ignored, so the RxJava 2 setup still runs.
                rxJavaPlugins.registerErrorHandler(new rx.plugins.RxJavaErrorHandler() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(44958297);
                    }

                    @Override
                    protected String render(Object item) throws InterruptedException {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "108468")) {
                            return (String) ipChange.ipc$dispatch("108468", new Object[]{this, item});
                        }
                        return super.render(item);
                    }

                    @Override
                    public void handleError(Throwable e) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "108466")) {
                            ipChange.ipc$dispatch("108466", new Object[]{this, e});
                            return;
                        }
                        // Order for each error: the base-class handler runs first, then the log
                        // line, then the previous handler if one was captured.
                        super.handleError(e);
                        Log.e(InitRxJavaErrorHandlerTask.TAG, e.getMessage(), e);
                        if (errorHandler != null) {
                            errorHandler.handleError(e);
                        }
                    }
                });
            } catch (Exception e2) {
            }
        }
        // RxJava 2: same chaining for the global error consumer
        final Consumer<? super Throwable> previousHandler = io.reactivex.plugins.RxJavaPlugins.getErrorHandler();
        // Each run captures the consumer currently installed. Running doTask twice therefore nests
        // a second wrapper, and every error is logged twice before it reaches the original
        // consumer.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(44958298);
                ReportUtil.addClassCallTime(1068250051);
            }

            public void handleThrowable(Throwable e) throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108478")) {
                    ipChange.ipc$dispatch("108478", new Object[]{this, e});
                    return;
                }
                Log.e(InitRxJavaErrorHandlerTask.TAG, e.getMessage(), e);
                // With no earlier consumer, the error is only logged. Because a consumer is now
                // set, RxJava 2 sends undeliverable errors here instead of to the thread's
                // uncaught-exception handler.
                if (previousHandler != null) {
                    previousHandler.accept(e);
                }
            }

            @Override // io.reactivex.functions.Consumer
            public void accept(Throwable obj) throws Exception {
                // accept is the Consumer entry point that RxJava 2 calls. It delegates here, so
                // the dispatch check in handleThrowable also covers this path.
                handleThrowable(obj);
            }
        });
    }

}
