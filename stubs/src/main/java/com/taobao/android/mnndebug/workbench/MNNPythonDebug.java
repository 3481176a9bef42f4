// Stand-in for the model workbench's script debugger (com.taobao.android.mnndebug.workbench.MNNPythonDebug).
// The desktop debugger is not here: setting it up attaches nothing.
package com.taobao.android.mnndebug.workbench;

import android.app.Application;

/** Lets the desktop debugger step through the app's model scripts. */
public class MNNPythonDebug {
    private static volatile Application application;
    private static volatile boolean pluginRegistered;

    public static void registerDebugWVPlugin() {
        pluginRegistered = true;
    }

    public static void debugInit(Application app) {
        application = app;
    }
}
