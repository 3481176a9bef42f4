/*
 * Answers boolean switches for the PHA container from the pha_econfig namespace of EConfig. A
 * static listener swaps in a copy of the whole namespace on each update, and getBooleanConfig
 * reads that snapshot first, asking EConfig directly while no snapshot exists yet or the key is
 * absent.
 */
package me.ele.pha.shell.abtest;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.econfig.EConfigListener;
import com.taobao.pha.core.alsc.ab.IAlscABHandler;

import java.util.HashMap;
import java.util.Map;

import me.ele.log.LogUtil2;

public class EleAbHandler implements IAlscABHandler {
    private static final String TAG = "ElemeABHandler";
    private static final String CONFIG_NAME = "pha_econfig";
    private static final String TRUE_VALUE = String.valueOf(true);
    /**
     * Stays null until the first update arrives; each update installs a new map instead of
     * changing the old one.
     */
    private static volatile Map<String, String> configCache = null;

    static {
        EConfig.instance().registerListener(new String[] { CONFIG_NAME }, new EConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> nameField) {
                LogUtil2.log("pha", TAG, 4, "EConfig onConfigUpdate s=" + namespace);
                Map<String, String> configMap = EConfig.instance().getConfigs(CONFIG_NAME);
                configCache = configMap != null ? new HashMap<>(configMap) : new HashMap<>();
            }
        }, false);
    }

    @Override
    public boolean getBooleanConfig(String configKey, boolean defaultValue) {
        long startTime = SystemClock.elapsedRealtime();
        String config = null;
        // Read once so that containsKey and get see the same map even if an update lands between
        // them.
        Map<String, String> cache = configCache;
        if (cache != null && cache.containsKey(configKey)) {
            config = cache.get(configKey);
        } else {
            config = EConfig.instance().getConfig(CONFIG_NAME, configKey, String.valueOf(defaultValue));
        }
        LogUtil2.log("pha", TAG, 4, "getBooleanConfig configKey=" + configKey + " config=" + config
                + " defaultValue=" + defaultValue + " duration=" + (SystemClock.elapsedRealtime() - startTime));
        // Case-sensitive match: "TRUE" or a null value yields false, even when defaultValue is
        // true.
        return TextUtils.equals(config, TRUE_VALUE);
    }
}
