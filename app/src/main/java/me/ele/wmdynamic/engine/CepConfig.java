/*
 * Reads the android_wm_cep_muise group from OrangeConfig: load() takes a snapshot of the enable
 * flag and the data string, then registers an update listener that refreshes only the data string,
 * so isEnabled keeps the value read at load time.
 */
package me.ele.wmdynamic.engine;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.jvsabtest.JarvisTools;

public class CepConfig {

    public static final String configGroup = "android_wm_cep_muise";
    private static final String enableKey = "enable";
    private static final String dataKey = "data";
    private static final String defaultEnable = "true";
    private static final String uniUtListenerKey = "isUniUTAndLTrackerListener";
    /**
     * Static, so shared by every instance; load skips registration once it is true, and it becomes
     * true only inside the update callback.
     */
    private static boolean listenerRegistered = false;

    private boolean enabled;
    private String configData;

    public void load() {
        enabled = isMuiseEnabled();
        configData = OrangeConfig.getInstance().getConfig(configGroup, dataKey, "");
        if (!listenerRegistered) {
            OrangeConfig.getInstance().registerListener(new String[]{configGroup}, new OConfigListener() {
                @Override
                public void onConfigUpdate(String groupName, Map<String, String> content) {
                    configData = OrangeConfig.getInstance().getConfig(configGroup, dataKey, "");
                    listenerRegistered = true;
                }
            }, true);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getConfigData() {
        return configData;
    }

    public static boolean isMuiseEnabled() {
        // True when the key is missing (default "true") or holds exactly "true"; the comparison is
        // case-sensitive, so "TRUE" or "false" yields false.
        return defaultEnable.equals(OrangeConfig.getInstance().getConfig(configGroup, enableKey, defaultEnable));
    }

    public static boolean isUniUtListenerEnabled() {
        return JarvisTools.isTargetValueNew("android_wm_uni_ut_ltracker_listener", "enable", "0", "0");
    }
}
