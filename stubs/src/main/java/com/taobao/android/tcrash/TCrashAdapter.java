// Stand-in for the crash reporter's set-up entry (com.taobao.android.tcrash.TCrashAdapter).
// Nothing is collected or uploaded: the adapter hands back the SDK's manager, which stays unset.
package com.taobao.android.tcrash;

import com.taobao.android.tcrash.config.TCrashEnv;

import java.util.Map;

/** Binds the crash reporter to an environment and its options. */
public class TCrashAdapter {
    private final TCrashEnv env;
    private final Map<String, Object> config;

    private TCrashAdapter(TCrashEnv env, Map<String, Object> config) {
        this.env = env;
        this.config = config;
    }

    public static TCrashAdapter create(TCrashEnv env, Map<String, Object> config) {
        return new TCrashAdapter(env, config);
    }

    public UncaughtCrashManager getManager() {
        return TCrashSDK.instance().getManager();
    }
}
