/*
 * Reads engine switches from the "ariver_common_config" remote config; the forced-V8 flag is read
 * once and then cached.
 */
package me.ele.jsi;

import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

public class JsiConfigUtil {

    private static final String TAG = "ConfigUtil";
    private static volatile Boolean forceV8Cache;

    /**
     * 强制使用 V8
     */
    public static boolean isV8Forced() {
        // The first read is kept for the rest of the process, so later config changes are not
        // seen; concurrent first calls may each read the config.
        if (forceV8Cache != null) {
            return forceV8Cache;
        }
        forceV8Cache = "1".equals(OrangeConfig.getInstance()
            .getConfig("ariver_common_config", "use_remote_jsi", "0"));
        if (forceV8Cache) {
            TLog.logd(JsiEngineLoader.TAG, TAG, "JSI 强制降级使用V8");
        }
        return forceV8Cache;
    }

    /**
     * Read afresh on each call; enabled unless the config says otherwise.
     */
    public static boolean isQjsEnabled() {
        return "1".equals(OrangeConfig.getInstance()
            .getConfig("ariver_common_config", "enable_qjs", "1"));
    }

}
