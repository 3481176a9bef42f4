// Stand-in for the model workbench's debug link (com.taobao.android.mnndebug.workbench.MNNWB). The desktop
// workbench is not here: the link is set up and finds nothing to connect to.
package com.taobao.android.mnndebug.workbench;

import android.app.Application;

/** Connects a debug build to the model workbench on the developer's desktop. */
public class MNNWB {
    private static volatile Application application;
    private static volatile boolean pluginRegistered;

    public static void registerDebugWVPlugin() {
        pluginRegistered = true;
    }

    public static void setup(Application app) {
        application = app;
    }

    /** Tries the last workbench again; with none reachable this does nothing. */
    public static void tryToReconnect() {
    }
}
