/*
 * Holds the process-wide unify UI on/off switch and keeps it in step with a locally persisted
 * value and a remote Orange config. init loads the last stored value from Hawk, defaulting to on,
 * and the registered listener later applies remote changes. Remote changes notify UnifyUiManager
 * only when the switch actually flips, then persist the raw value so the next init starts from it.
 */
package me.ele.unifyui.config;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.base.log.Logger2;
import me.ele.unifyui.UnifyUiManager;

public class UnifyConfig {

    /**
     * Starts true until init runs; afterwards written only by init and applyEnabled.
     */
    public static boolean enabled = true;
    private static final String TAG = "a";
    private static final String KEY_UNIFY_ENABLE = "unify_enable";

    public static void init() {
        Logger2.error(TAG, "-start get unifyUi local config->");
        enabled = getLocalFlag(KEY_UNIFY_ENABLE, true);
        Logger2.error(TAG, "-get unifyUi local config success?->" + enabled);
    }

    public static void registerOnlineConfigListener() {
        OrangeConfig.getInstance().registerListener(new String[]{"unify_skin_android"}, (nameSpace, configs) -> onOnlineConfigChanged(nameSpace, configs), true);
    }

    private static void onOnlineConfigChanged(String namespace, Map<String, String> configs) {
        // Re-reads the whole namespace rather than using the callback's configs map.
        Map<String, String> configMap = OrangeConfig.getInstance().getConfigs("unify_skin_android");
        if (configMap == null) {
            return;
        }
        if (configMap.containsKey(KEY_UNIFY_ENABLE)) {
            // Any value other than "1", including a null value under the key, switches the feature
            // off.
            applyEnabled("1".equals(configMap.get(KEY_UNIFY_ENABLE)));
            Hawk.put("elmUnifyUi" + KEY_UNIFY_ENABLE, configMap.get(KEY_UNIFY_ENABLE));
        }
        Logger2.error(TAG, "-get unifyUi online config success->" + enabled);
    }

    private static boolean getLocalFlag(String key, boolean defaultFlag) {
        String value = Hawk.get("elmUnifyUi" + key);
        // For example, a stored "1" gives true, "0" gives false, and a missing or empty entry
        // falls back to defaultFlag.
        return !TextUtils.isEmpty(value) ? "1".equals(value) : defaultFlag;
    }

    private static void applyEnabled(boolean updated) {
        // Only real transitions call onSwitchChanged, so repeated identical remote values cause no
        // extra notifications.
        if (enabled && !updated) {
            enabled = false;
            UnifyUiManager.getInstance().onSwitchChanged(false);
        } else if (!enabled && updated) {
            enabled = true;
            UnifyUiManager.getInstance().onSwitchChanged(true);
        }
    }

}
