/*
 * Installs logging error handlers for both RxJava 1 and RxJava 2, each chained to the handler that
 * was there before. For RxJava 1 it reads the current handler from RxJavaPlugins and registers a
 * subclass that runs the base handling, logs under TAG and then forwards to the previous handler.
 * For RxJava 2 it sets a Consumer that logs and forwards to the previous consumer. Failures in the
 * RxJava 1 step are caught, so the RxJava 2 step still runs.
 */
package me.ele.altriax.startup;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.functions.Consumer;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public class RxJavaErrorInit extends LaunchTask {
    private static transient IpChange $ipChange;
    private static final String TAG = "RxJavaErrorMonitorX";

    public static RxJavaErrorInit getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101010")) {
            return (RxJavaErrorInit) change.ipc$dispatch("101010", new Object[]{application});
        }
        if (instance == null) {
            instance = new RxJavaErrorInit(application, "InitRxJavaPluginsErrorHandler");
        }
        return instance;
    }

    private static RxJavaErrorInit instance;

    private RxJavaErrorInit(@NonNull Application appl, @NonNull String name) {
        super(appl, name);
    }

    @Override
    public void doRun() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101019")) {
            change.ipc$dispatch("101019", new Object[]{this});
            return;
        }

        RxJavaPlugins instance = RxJavaPlugins.getInstance();
        if (instance != null) {
            try {
                // Captured before registering so the new handler can forward to it. It is final so
                // the anonymous class can read it.
                final RxJavaErrorHandler previousHandler = instance.getErrorHandler();
                instance.registerErrorHandler(new RxJavaErrorHandler() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void handleError(Throwable e) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "101095")) {
                            change.ipc$dispatch("101095", new Object[]{this, e});
                            return;
                        }
                        super.handleError(e);
                        Log.e(TAG, e.getMessage(), e);

                        // Forwarding keeps the earlier handler's behaviour in addition to the
                        // logging. A null previous handler means errors are only passed to the
                        // base handling and logged.
                        if (previousHandler != null) {
                            previousHandler.handleError(e);
                        }
                    }

                    @Override
                    protected String render(Object v) throws InterruptedException {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "101107")) {
                            return (String) change.ipc$dispatch("101107", new Object[]{this, v});
                        }
                        return super.render(v);
                    }
                });
            } catch (Exception e) {
            }
        }
        // Read before setErrorHandler replaces it. A null result means errors are only logged.
        final io.reactivex.functions.Consumer previousConsumer = io.reactivex.plugins.RxJavaPlugins.getErrorHandler();
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            private static transient IpChange $ipChange;

            @Override
            public void accept(Throwable throwable) throws Exception {
                // accept goes through handleError, so the RxJava 2 path matches the RxJava 1 one:
                // log, then forward.
                handleError(throwable);
            }

            public void handleError(Throwable e) throws Exception {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "101147")) {
                    change.ipc$dispatch("101147", new Object[]{this, e});
                    return;
                }
                Log.e(TAG, e.getMessage(), e);

                if (previousConsumer != null) {
                    // If the previous consumer throws, the exception leaves accept and goes to
                    // RxJava's caller.
                    previousConsumer.accept(e);
                }
            }
        });
    }
}
