/*
 * Reads two remote switches from the ariver_common_config namespace through OrangeConfig; only the
 * downgrade flag is cached.
 */
package me.ele.jsi;

import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

public class ConfigUtil2 {

    private static final String TAG = "ConfigUtil";

    /**
     * Null means not yet read; once set, later config changes go unseen for the process.
     */
    private static volatile Boolean forceV8Downgrade = null;

    public static boolean isForceV8Downgrade() {
        if (forceV8Downgrade != null) {
            return forceV8Downgrade;
        }
        forceV8Downgrade = "1".equals(OrangeConfig.getInstance().getConfig("ariver_common_config", "use_remote_jsi", "0"));
        if (forceV8Downgrade) {
            TLog.logd(EngineLoader.LOG_TAG, TAG, "JSI 强制降级使用V8");
        }
        return forceV8Downgrade;
    }

    public static boolean isQjsEnabled() {
        // Defaults to "1", so QuickJS counts as enabled when the key is absent, and it is re-read
        // on every call.
        return "1".equals(OrangeConfig.getInstance().getConfig("ariver_common_config", "enable_qjs", "1"));
    }

}
