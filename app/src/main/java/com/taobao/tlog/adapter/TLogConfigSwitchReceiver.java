/*
 * Applies the remote config's level to AdapterForTLog once at init and again on each update of the
 * namespace. Values that are not a single level letter are ignored.
 */
package com.taobao.tlog.adapter;

import android.content.Context;

import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

/**
 * Takes TLog's log level from remote config (namespace {@value #NAMESPACE}, key "tlog_level")
 * when started and on each update.
 */
public class TLogConfigSwitchReceiver {
    static final String NAMESPACE = "remote_debuger_android";
    private static final String KEY_LEVEL = "tlog_level";
    private static volatile boolean initialized;

    public static synchronized void init(Context context) {
        // Later calls return at once, so only one listener is ever registered.
        if (initialized) {
            return;
        }
        initialized = true;
        applyLevel();
        OrangeConfig.getInstance().registerListener(new String[] {NAMESPACE}, new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String namespace, boolean fromCache) {
                applyLevel();
            }
        });
    }

    private static void applyLevel() {
        String level = OrangeConfig.getInstance().getConfig(NAMESPACE, KEY_LEVEL, null);
        // The value is trimmed and upper-cased, so " w " sets "W". An empty, longer or unknown
        // value leaves the current level unchanged.
        if (level != null && level.trim().length() == 1 && "VDIWE".contains(level.trim().toUpperCase())) {
            AdapterForTLog.setLogLevel(level.trim().toUpperCase());
        }
    }
}
