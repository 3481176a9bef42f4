/*
 * Resolves configuration values for the android_ele_person namespace from EConfig, falling back to
 * values mirrored in Hawk and then to a caller default. Every non-empty EConfig hit is written
 * back to Hawk under "namespace_key", and a registered listener copies the whole namespace into
 * Hawk on each update, so a read can still be answered from Hawk when EConfig has nothing. A
 * lazily created single worker thread reads the usePreSign flag in the background and logs it.
 * parseIntSafe turns strings into ints, giving 0 for input it cannot parse.
 */
package me.ele.account.utils;

import android.text.TextUtils;

import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.econfig.EConfigListener;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.ele.base.log.LogUtil2;

public class PersonalCenterUtil {
    /**
     * Created on the first cachePreSignAsync call and then reused; with one thread, queued tasks
     * run one at a time in submission order.
     */
    private static ExecutorService executor;
    public static final String NAMESPACE = "android_ele_person";
    private static final String TAG = "PersonalCenterUtil";

    private PersonalCenterUtil() {
    }

    public static PersonalCenterUtil getInstance() {
        // The holder class is loaded on first use, so JVM class initialization creates the single
        // instance once.
        return SingletonHolder.INSTANCE;
    }

    public void cachePreSignAsync(final String source) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(r -> newThread(r));
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    // Defaults to "1" when neither EConfig nor Hawk has a non-empty value.
                    String usePreSign = PersonalCenterUtil.getPersonCenterConfig(NAMESPACE, "usePreSign", "1");
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("isPersonPreSign", usePreSign);
                    PersonalCenterLog.logInfo(source, "cacheUsePreSignValue:" + usePreSign);
                    if (usePreSign.equals("1")) ;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private static Thread newThread(Runnable r) {
        return new Thread(r, "PersonCenterUtilTask");
    }

    /**
     * 从层层配置源中获取配置
     */
    public static String getPersonCenterConfig(String namespace, String key, String defaultValue) {
        Map<String, String> configs = EConfig.instance().getConfigs(namespace);
        // For key usePreSign this gives "android_ele_person_usePreSign", the same form
        // syncConfigsToHawk writes.
        String hawkKey = namespace + "_" + key;
        if (configs != null) {
            String configValue = configs.get(key);
            // An empty EConfig value counts as absent and falls through to Hawk.
            if (!TextUtils.isEmpty(configValue)) {
                Hawk.put(hawkKey, configValue);
                LogUtil2.verbose(TAG, "getPersonCenterConfig key=" + key + " from EConfig: " + configValue);
                return configValue;
            }
        }

        String hawkValue = Hawk.get(hawkKey);
        if (!TextUtils.isEmpty(hawkValue)) {
            LogUtil2.verbose(TAG, "getPersonCenterConfig key=" + key + " fallback Hawk: " + hawkValue);
            return hawkValue;
        }

        LogUtil2.verbose(TAG, "getPersonCenterConfig key=" + key + " use default: " + defaultValue);
        return defaultValue;
    }

    public static void registerConfigListener() {
        final String[] group = new String[]{NAMESPACE};
        EConfig.instance().registerListener(group, new EConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configMap) {
                LogUtil2.verbose(TAG, "onConfigUpdate, ns=" + namespace + ", map=" + configMap);
                PersonalCenterUtil.reloadConfigs();
            }
        }, true);
    }

    static void reloadConfigs() {
        syncConfigsToHawk();
    }

    private static void syncConfigsToHawk() {
        Map<String, String> easyconfig_map = EConfig.instance().getConfigs(NAMESPACE);
        PersonalCenterLog.logInfo("PersonalCenterUtil", "easyconfig_map:" + easyconfig_map);
        // Keys missing from the new map are not removed from Hawk; a null or empty map only writes
        // usePreSign as "1".
        if (easyconfig_map != null && !easyconfig_map.isEmpty()) {
            for (String key : easyconfig_map.keySet()) {
                Hawk.put(NAMESPACE + "_" + key, easyconfig_map.get(key));
            }
        } else {
            Hawk.put(NAMESPACE + "_usePreSign", "1");
        }
    }

    private static class SingletonHolder {
        private static final PersonalCenterUtil INSTANCE = new PersonalCenterUtil();
    }


    /*-------------------------public工具方法----------------------------*/

    public static int parseIntSafe(String str) {
        // Null or empty input is only logged here; Integer.parseInt then throws
        // NumberFormatException for it, so it still returns 0.
        if (str == null || str.isEmpty()) {
            PersonalCenterLog.logInfo("PersonalCenterUtil", "Input string is null or empty");
        }

        try {

            // Non-numeric text such as "12a" and values outside the int range also throw
            // NumberFormatException and give 0.
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            PersonalCenterLog.logInfo("PersonalCenterUtil", "Invalid input:" + str);
            e.printStackTrace();
            return 0;
        }
    }


}
