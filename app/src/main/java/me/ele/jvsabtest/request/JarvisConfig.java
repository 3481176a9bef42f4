/*
 * Keeps global boolean feature switches for the Jarvis experiment code, seeded from Hawk local
 * storage and then overridden by remote Orange config pushes for the "jarvis_fixed_config"
 * namespace. loadLocalConfig reads each switch from Hawk through getLocalSwitch.
 * registerOnlineListener hooks applyOnlineConfig to Orange updates, and each update sets the
 * switches it carries and writes the raw values back to Hawk. A later loadLocalConfig therefore
 * reproduces the last online values even before any new push arrives.
 */
package me.ele.jvsabtest.request;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.jvsabtest.utils.JarvisLog;

public class JarvisConfig {
    /**
     * Public mutable statics read directly by other code; their values change whenever
     * loadLocalConfig or an online update runs.
     */
    public static boolean cacheEnabled = true;
    public static boolean expiredExperimentsEnabled = true;
    public static boolean expiredUrlExperimentsEnabled = true;
    /**
     * Starts false, unlike the others, but loadLocalConfig falls back to true when Hawk holds no
     * value, so after loading it defaults to true.
     */
    public static boolean monitorEnabled = false;
    public static boolean supportCallback = true;
    public static boolean supportVictoria = true;
    public static boolean useUploadV2 = true;
    public static boolean useUploadV3 = true;
    public static boolean newFixedExpRule = true;
    public static boolean newUrlMergeRule = true;
    /**
     * Tag passed to JarvisLog for every message in this class.
     */
    private static final String tag = "e";
    /**
     * Each key names an entry in the Orange namespace and, prefixed with "jarvis", the Hawk entry;
     * for example "cacheEnable" is stored as "jarviscacheEnable".
     */
    private static final String cacheEnableKey = "cacheEnable";
    private static final String expiredExperimentsKey = "expiredExperimentsEnable";
    private static final String expiredUrlExperimentsKey = "expiredUrlExperimentsEnable";
    private static final String monitorEnableKey = "monitorEnable";
    private static final String supportCallbackKey = "supportCallback";
    private static final String supportVictoriaKey = "supportVictoria";
    private static final String useUploadV2Key = "useUploadV2";
    private static final String useUploadV3Key = "useUploadV3";
    private static final String newFixedExpRuleKey = "newFixedExpRule";
    private static final String newUrlMergeRuleKey = "newUrlMergeRule";

    /**
     * Reads every switch independently, so a missing entry only affects its own switch.
     */
    public static void loadLocalConfig() {
        JarvisLog.logTagged(tag, "-start get Jarvis local config->");
        supportCallback = getLocalSwitch(supportCallbackKey, true);
        cacheEnabled = getLocalSwitch(cacheEnableKey, true);
        expiredExperimentsEnabled = getLocalSwitch(expiredExperimentsKey, true);
        expiredUrlExperimentsEnabled = getLocalSwitch(expiredUrlExperimentsKey, true);
        monitorEnabled = getLocalSwitch(monitorEnableKey, true);
        supportVictoria = getLocalSwitch(supportVictoriaKey, true);
        useUploadV2 = getLocalSwitch(useUploadV2Key, true);
        useUploadV3 = getLocalSwitch(useUploadV3Key, true);
        newFixedExpRule = getLocalSwitch(newFixedExpRuleKey, true);
        newUrlMergeRule = getLocalSwitch(newUrlMergeRuleKey, true);

        // Logs only five of the ten switches.
        JarvisLog.logTagged(tag, "-get Jarvis local config success->" + cacheEnabled + "..."
                + expiredExperimentsEnabled + "..." + expiredUrlExperimentsEnabled + "..." + useUploadV2 + "..."+ useUploadV3);
    }

    public static void registerOnlineListener() {
        // The single namespace whose updates trigger applyOnlineConfig.
        String[] configStrings = {"jarvis_fixed_config"};
        OrangeConfig.getInstance().registerListener(configStrings,
                (s, map) -> applyOnlineConfig(s, map), true);
    }

    /**
     * Ignores the callback's arguments and re-reads the whole namespace; a null result leaves
     * every switch and Hawk entry unchanged.
     */
    private static void applyOnlineConfig(final String s, final Map map) {
        final Map configsMap = OrangeConfig.getInstance().getConfigs("jarvis_fixed_config");
        if (configsMap != null) {
            JarvisLog.logTagged(tag, "--jarvis_fixed_config get online Switch success--->");
            // Only keys present in the pushed config are touched, so an omitted key keeps its
            // current value.
            if(configsMap.containsKey(cacheEnableKey)){
                // Only the value "1" enables; "0", "true" or anything else disables. For example
                // "1" sets cacheEnabled to true, and storing the same raw value lets
                // getLocalSwitch give the same answer on the next start.
                cacheEnabled = "1".equals(configsMap.get(cacheEnableKey));
                Hawk.put("jarvis" + cacheEnableKey, configsMap.get(cacheEnableKey));
            }
            if(configsMap.containsKey(expiredExperimentsKey)){
                expiredExperimentsEnabled = "1".equals(configsMap.get(expiredExperimentsKey));
                Hawk.put("jarvis" + expiredExperimentsKey, configsMap.get(expiredExperimentsKey));
            }
            if(configsMap.containsKey(expiredUrlExperimentsKey)){
                expiredUrlExperimentsEnabled = "1".equals(configsMap.get(expiredUrlExperimentsKey));
                Hawk.put("jarvis" + expiredUrlExperimentsKey, configsMap.get(expiredUrlExperimentsKey));
            }
            if(configsMap.containsKey(monitorEnableKey)){
                monitorEnabled = "1".equals(configsMap.get(monitorEnableKey));
                Hawk.put("jarvis" + monitorEnableKey, configsMap.get(monitorEnableKey));
            }
            if(configsMap.containsKey(supportCallbackKey)){
                supportCallback = "1".equals(configsMap.get(supportCallbackKey));
                Hawk.put("jarvis" + supportCallbackKey, configsMap.get(supportCallbackKey));
            }
            if(configsMap.containsKey(useUploadV2Key)){
                useUploadV2 = "1".equals(configsMap.get(useUploadV2Key));
                Hawk.put("jarvis" + useUploadV2Key, configsMap.get(useUploadV2Key));
            }
            if(configsMap.containsKey(useUploadV3Key)){
                useUploadV3 = "1".equals(configsMap.get(useUploadV3Key));
                Hawk.put("jarvis" + useUploadV3Key, configsMap.get(useUploadV3Key));
            }
            if(configsMap.containsKey(supportVictoriaKey)){
                supportVictoria = "1".equals(configsMap.get(supportVictoriaKey));
                Hawk.put("jarvis" + supportVictoriaKey, configsMap.get(supportVictoriaKey));
            }
            if(configsMap.containsKey(newFixedExpRuleKey)){
                newFixedExpRule = "1".equals(configsMap.get(newFixedExpRuleKey));
                Hawk.put("jarvis" + newFixedExpRuleKey, configsMap.get(newFixedExpRuleKey));
            }
            if(configsMap.containsKey(newUrlMergeRuleKey)){
                newUrlMergeRule = "1".equals(configsMap.get(newUrlMergeRuleKey));
                Hawk.put("jarvis" + newUrlMergeRuleKey, configsMap.get(newUrlMergeRuleKey));
            }
            // Logs six switches; the upload and rule switches are not printed.
            JarvisLog.logTagged(tag, "-get Jarvis online config success->" + cacheEnabled + "..."
                    + expiredExperimentsEnabled + "..." + expiredUrlExperimentsEnabled + "..." + monitorEnabled +
                    "..." + supportCallback +"..." + supportVictoria);
        }
    }

    /**
     * Returns defaultValue only when nothing is stored under "jarvis" plus key; a stored value
     * counts as true only if it equals "1". For example, a stored "0" gives false even though the
     * default is true.
     */
    private static boolean getLocalSwitch(String key, boolean defaultValue) {
        String localSwitch = Hawk.get("jarvis" + key);
        if (localSwitch != null) {
            return "1".equals(localSwitch);
        }
        return defaultValue;
    }
}
