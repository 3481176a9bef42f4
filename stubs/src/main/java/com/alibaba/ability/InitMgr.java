// Stand-in for the ability framework's type of the same name (com.alibaba.ability): the framework is not had here.
package com.alibaba.ability;

import android.app.Application;

import java.util.HashMap;

/** Runs the set-up that the app registered, the first time the framework is used. */
public final class InitMgr {
    private static IInitExecutor executor;
    private static Application application;
    private static HashMap<String, Object> params;
    private static boolean done;

    private InitMgr() {
    }

    public static synchronized void setupExecutor(IInitExecutor exec, Application app, HashMap<String, Object> args) {
        executor = exec;
        application = app;
        params = args;
    }

    public static synchronized void init() {
        if (done || executor == null) return;
        done = true;
        executor.init(application, params);
    }
}
