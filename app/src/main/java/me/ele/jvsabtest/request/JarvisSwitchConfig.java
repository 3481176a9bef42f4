/*
 * Holds the process-wide experiment switches in public static fields that other request code reads
 * directly, such as the upload choice in BaseExperimentRequest. loadLocalConfig fills them from
 * Hawk keys named "jarvis" plus the switch name. registerOnlineListener hooks the Orange namespace
 * jarvis_fixed_config so each update rewrites the switches it contains and saves the raw values
 * back to Hawk. A switch is on only when its stored or online value is exactly "1".
 */
package me.ele.jvsabtest.request;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.jvsabtest.utils.JarvisLogger;

/*
 Jarvis 开关配置: 本地 Hawk 缓存值, 由 Orange 在线配置更新
 **/
public class JarvisSwitchConfig {

    private final static String logTag="e";

    private static final String CACHE_ENABLE_KEY ="cacheEnable";
    private static final String EXPIRED_EXPERIMENTS_ENABLE_KEY ="expiredExperimentsEnable";
    private static final String EXPIRED_URL_EXPERIMENTS_ENABLE_KEY ="expiredUrlExperimentsEnable";
    private static final String MONITOR_ENABLE_KEY ="monitorEnable";
    private static final String SUPPORT_CALLBACK_KEY ="supportCallback";
    private static final String SUPPORT_VICTORIA_KEY ="supportVictoria";
    private static final String USE_UPLOAD_V2_KEY ="useUploadV2";
    private static final String USE_UPLOAD_V3_KEY ="useUploadV3";
    private static final String NEW_FIXED_EXP_RULE_KEY ="newFixedExpRule";
    private static final String NEW_URL_MERGE_RULE_KEY ="newUrlMergeRule";

    /**
     * Initial values apply until loadLocalConfig runs. monitorEnable starts false here, but
     * loadLocalConfig sets it to true when Hawk has no value for it.
     */
    public static boolean cacheEnable = true;                   // 是否允许缓存实验
    public static boolean expiredExperimentsEnable = true;      // 是否允许缓存的过期实验
    public static boolean expiredUrlExperimentsEnable = true;   // 是否允许缓存的过期 url 实验
    public static boolean monitorEnable = false;                // 是否开启监控
    public static boolean supportCallback = true;               // 是否支持 callback 的方式获取实验
    public static boolean supportVictoria = true;               // 是否支持 victoria 实验
    public static boolean useUploadV2 = true;                  // 是否使用 v2 版本上报
    public static boolean useUploadV3 = true;                  // 是否使用 v3 版本上报
    public static boolean newFixedExpRule = true;               // 是否使用新的固定实验规则
    public static boolean newUrlMergeRule = true;               // 是否使用新的 url 实验合并规则


    /**
     * Overwrites every switch, so call it before relying on the fields; keys missing from Hawk
     * fall back to true.
     */
    public static void loadLocalConfig(){
        JarvisLogger.logError(logTag,"-start get Jarvis local config->");

        supportCallback= readSwitch(SUPPORT_CALLBACK_KEY,true);
        cacheEnable= readSwitch(CACHE_ENABLE_KEY,true);
        expiredExperimentsEnable= readSwitch(EXPIRED_EXPERIMENTS_ENABLE_KEY,true);
        expiredUrlExperimentsEnable= readSwitch(EXPIRED_URL_EXPERIMENTS_ENABLE_KEY,true);
        monitorEnable= readSwitch(MONITOR_ENABLE_KEY,true);
        supportVictoria = readSwitch(SUPPORT_VICTORIA_KEY,true);
        useUploadV2 = readSwitch(USE_UPLOAD_V2_KEY,true);
        useUploadV3 = readSwitch(USE_UPLOAD_V3_KEY,true);
        newFixedExpRule = readSwitch(NEW_FIXED_EXP_RULE_KEY,true);
        newUrlMergeRule = readSwitch(NEW_URL_MERGE_RULE_KEY,true);

        JarvisLogger.logError(logTag,"-get Jarvis local config success->"+cacheEnable+"..."+expiredExperimentsEnable+"..."+expiredUrlExperimentsEnable+"..."+useUploadV2+"..."+useUploadV3);

    }

    /**
     * The listener ignores the arguments it is given; applyOnlineConfig rereads the whole
     * namespace.
     */
    public static void registerOnlineListener(){
        OrangeConfig.getInstance().registerListener(new String[]{"jarvis_fixed_config"},
                (s, map) -> applyOnlineConfig(s,map), true);
    }

    private static void applyOnlineConfig(String s, Map map) {

        // The full current namespace is read, so switches left out of it keep their earlier values
        // instead of being reset.
        Map<String, String> config = OrangeConfig.getInstance().getConfigs("jarvis_fixed_config");

        if(config != null){

            JarvisLogger.logError(logTag,"--jarvis_fixed_config get online Switch success--->");

            if(config.containsKey(CACHE_ENABLE_KEY)){
                // For example, the online value "0" or "true" turns cacheEnable off, and the raw
                // string is saved to Hawk as jarviscacheEnable so the next loadLocalConfig reads
                // the same result.
                cacheEnable ="1".equals(config.get(CACHE_ENABLE_KEY));
                Hawk.put("jarvis"+CACHE_ENABLE_KEY,config.get(CACHE_ENABLE_KEY));
            }

            if(config.containsKey(EXPIRED_EXPERIMENTS_ENABLE_KEY)){
                expiredExperimentsEnable ="1".equals(config.get(EXPIRED_EXPERIMENTS_ENABLE_KEY));
                Hawk.put("jarvis"+EXPIRED_EXPERIMENTS_ENABLE_KEY,config.get(EXPIRED_EXPERIMENTS_ENABLE_KEY));
            }

            if(config.containsKey(EXPIRED_URL_EXPERIMENTS_ENABLE_KEY)){
                expiredUrlExperimentsEnable ="1".equals(config.get(EXPIRED_URL_EXPERIMENTS_ENABLE_KEY));
                Hawk.put("jarvis"+EXPIRED_URL_EXPERIMENTS_ENABLE_KEY,config.get(EXPIRED_URL_EXPERIMENTS_ENABLE_KEY));
            }

            if(config.containsKey(MONITOR_ENABLE_KEY)){
                monitorEnable ="1".equals(config.get(MONITOR_ENABLE_KEY));
                Hawk.put("jarvis"+MONITOR_ENABLE_KEY,config.get(MONITOR_ENABLE_KEY));
            }

            if(config.containsKey(SUPPORT_CALLBACK_KEY)){
                supportCallback ="1".equals(config.get(SUPPORT_CALLBACK_KEY));
                Hawk.put("jarvis"+SUPPORT_CALLBACK_KEY,config.get(SUPPORT_CALLBACK_KEY));
            }
            if(config.containsKey(USE_UPLOAD_V2_KEY)){
                useUploadV2 ="1".equals(config.get(USE_UPLOAD_V2_KEY));
                Hawk.put("jarvis"+USE_UPLOAD_V2_KEY,config.get(USE_UPLOAD_V2_KEY));
            }

            if(config.containsKey(USE_UPLOAD_V3_KEY)){
                useUploadV3 ="1".equals(config.get(USE_UPLOAD_V3_KEY));
                Hawk.put("jarvis"+USE_UPLOAD_V3_KEY,config.get(USE_UPLOAD_V3_KEY));
            }

            if(config.containsKey(SUPPORT_VICTORIA_KEY)){
                supportVictoria ="1".equals(config.get(SUPPORT_VICTORIA_KEY));
                Hawk.put("jarvis"+SUPPORT_VICTORIA_KEY,config.get(SUPPORT_VICTORIA_KEY));
            }

            if(config.containsKey(NEW_FIXED_EXP_RULE_KEY)){
                newFixedExpRule ="1".equals(config.get(NEW_FIXED_EXP_RULE_KEY));
                Hawk.put("jarvis"+NEW_FIXED_EXP_RULE_KEY,config.get(NEW_FIXED_EXP_RULE_KEY));
            }

            if(config.containsKey(NEW_URL_MERGE_RULE_KEY)){
                newUrlMergeRule ="1".equals(config.get(NEW_URL_MERGE_RULE_KEY));
                Hawk.put("jarvis"+NEW_URL_MERGE_RULE_KEY,config.get(NEW_URL_MERGE_RULE_KEY));
            }

            JarvisLogger.logError(logTag,"-get Jarvis online config success->"+cacheEnable+"..."+expiredExperimentsEnable+"..."+expiredUrlExperimentsEnable+"..."
                    +monitorEnable+"..."+supportCallback+"..."+supportVictoria);
        }
    }

    private static boolean readSwitch(String key,boolean defaultValue) {
        String status= Hawk.get("jarvis"+key);
        // A present value other than "1" reads as false; only an absent key uses defaultValue.
        return status != null ? "1".equals(status):defaultValue;
    }

}
