/*
 * Supplies boolean switches to PHA from the "pha_econfig" EConfig group. Loading the class
 * registers one listener on that group, and each update replaces a shared snapshot with a copy of
 * the whole group, or with an empty map if none comes back. Lookups read that snapshot first and
 * otherwise ask EConfig directly, passing the default as a string.
 */
package me.ele.pha.shell.abtest;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.econfig.EConfigListener;
import com.taobao.pha.core.alsc.ab.IAlscABHandler;

import java.util.HashMap;
import java.util.Map;

import me.ele.log.LogFacade;

public class ElemeABHandler implements IAlscABHandler {

    private static final String LOG_TAG = "ElemeABHandler";
    private static final String CONFIG_GROUP = "pha_econfig";
    private static final String TRUE_VALUE = String.valueOf(true);
    /**
     * Null until the first update arrives; it is swapped whole rather than edited, and volatile so
     * lookups on other threads see the newest copy.
     */
    private static volatile Map<String, String> remoteConfigs = null;


    static {
        // 统一对 pha_econfig group 进行监听
        EConfig.instance().registerListener(new String[]{"pha_econfig"}, new EConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                LogFacade.log("pha", LOG_TAG, 4, "EConfig onConfigUpdate s=" + s);
                Map<String,String> configGroup = EConfig.instance().getConfigs("pha_econfig");
                remoteConfigs = configGroup != null? new HashMap<>(configGroup) : new HashMap<>();
            }
        }, false);
    }

    @Override
    public boolean getBooleanConfig(String configKey, boolean defaultValue) {
        long start = SystemClock.elapsedRealtime();

        // 优先取监听到的数据
        String config = null;
        // Read once so the containsKey check and the get use the same snapshot even if an update
        // swaps it in between.
        Map<String, String> configs = remoteConfigs;
        if (configs == null || !configs.containsKey(configKey)) {
            config = EConfig.instance().getConfig("pha_econfig", configKey, String.valueOf(defaultValue));
        } else {
            config = configs.get(configKey);
        }
        LogFacade.log("pha", LOG_TAG, 4, "getBooleanConfig configKey=" + configKey + " config=" + config + " defaultValue=" + defaultValue + " duration=" + (SystemClock.elapsedRealtime() - start));
        // Only the exact string "true" counts, so "TRUE" or "1" give false; the fallback query
        // passes the default as "true" or "false".
        return TextUtils.equals(config, TRUE_VALUE);
    }
}
