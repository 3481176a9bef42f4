// Stand-in for the launch accelerator's channel (com.taobao.android.launch.turbo.TurboBootChannel): the accelerator
// rewrites the runtime's compiled-code profile, which is not rebuilt here; it keeps the options it was started with.
package com.taobao.android.launch.turbo;

import android.app.Application;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TurboBootChannel {
    private static volatile Map<String, Object> options;

    /** Starts once; later calls are ignored. */
    public static synchronized void init(Application application, HashMap<String, Object> appOptions) {
        if (options != null) {
            return;
        }
        options = appOptions == null ? Collections.<String, Object>emptyMap() : new HashMap<>(appOptions);
    }
}
