// Stand-in for the model runtime's entry point (com.taobao.mrt.MRT). The native model engine is not rebuilt:
// the runtime reads its switch and reports available when it is on.
package com.taobao.mrt;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/** Starts the model runtime and says whether it can run tasks. */
public class MRT {
    public static volatile String mTtid;
    private static volatile Application application;
    private static volatile boolean available;

    public static synchronized void init(Application app) {
        application = app;
        available = MRTConfiguration.load().isEnable;
    }

    public static boolean isAvailable() {
        return available;
    }

    /** True in debuggable builds of the host app. */
    public static boolean isDebugMode() {
        Application app = application;
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
