/*
 * Picks an A/B experiment configuration by comparing version thresholds stored in experiments
 * against the app's own version name. findGrootConfig follows an ordered list of threshold-and-key
 * pairs inside one experiment to a second experiment, while findLatestGrootConfig scans every
 * experiment under a scene prefix and keeps the one with the highest numeric suffix whose
 * threshold the app meets. Both rely on isVersionMatch and return null, or the best result found
 * so far, when nothing qualifies or an exception is caught.
 */
package me.ele.flutter.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.jvsabtest.config.ABTestConfig;

public class GrootConfigFinder {
    private static transient IpChange $ipChange;

    private static final String KEY_GROOT = "groot";

    public static Map<String, Object> findGrootConfig(String sceneName, String templateName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28703")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("28703", new Object[]{sceneName, templateName});
        }

        try {
            String appVersion = AppUtils2.getVersionName(AppUtils2.getApplication());
            // The experiment key is the two names joined with no separator, so scene "a" with
            // template "bc" reads the same key as scene "ab" with template "c".
            Map<String, Object> experiment = ABTestConfig.getExperiment(sceneName + "" + templateName);
            if (CollectionUtils2.isNotEmpty(experiment) && experiment.get(KEY_GROOT) instanceof List) {
                List configList = (List) experiment.get(KEY_GROOT);
                // Entries are tried in list order and the first one whose minimum version the app
                // meets is returned, so earlier entries take priority. Non-list entries and lists
                // shorter than two are skipped, and any extra elements are ignored.
                for (Object configObj : configList) {
                    if (configObj instanceof List) {
                        List configEntry = (List) configObj;
                        if (configEntry.size() >= 2) {
                            String minVersion = String.valueOf(configEntry.get(0));
                            String abKey = String.valueOf(configEntry.get(1));
                            if (isVersionMatch(appVersion, minVersion)) {
                                return ABTestConfig.getExperiment(abKey);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the experiment is empty, has no list under "groot", no entry matches, or an
        // exception is caught.
        return null;
    }

    public static Map<String, Object> findLatestGrootConfig(String sceneName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28750")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("28750", new Object[]{sceneName});
        }

        Map<String, Object> latestExp = null;
        try {
            String appVersion = AppUtils2.getVersionName(AppUtils2.getApplication());
            // For example, scene "home" matches keys such as "home_1" and "home_3", and the text
            // after the underscore is read as the suffix.
            String abPrefix = sceneName + "_";
            Map<String, Map<String, Object>> allMatchedExperiment = ABTestConfig.getExperimentsByPrefix(abPrefix);
            if (CollectionUtils2.isNotEmpty(allMatchedExperiment)) {
                // Starting at -1 lets a suffix of 0 win, while a negative suffix can never be
                // chosen.
                int maxSuffix = -1;
                for (Map.Entry<String, Map<String, Object>> curExp : allMatchedExperiment.entrySet()) {
                    // A suffix that is not an integer throws NumberFormatException, which is
                    // caught below. That ends the scan and returns whatever experiment had been
                    // picked before that key was reached.
                    int curSuffix = Integer.parseInt(curExp.getKey().substring(abPrefix.length()));
                    if (curSuffix > maxSuffix) {
                        Map<String, Object> curExpInfo = curExp.getValue();
                        if (CollectionUtils2.isNotEmpty(curExpInfo)) {
                            Object minVersion = curExpInfo.get("app_version");
                            // An experiment without a String app_version is never chosen. For
                            // example, with the app at 10.5, if home_3 requires 12.0 and home_1
                            // requires 9.0, then home_1 is returned.
                            if (minVersion instanceof String && isVersionMatch(appVersion, (String) minVersion)) {
                                maxSuffix = curSuffix;
                                latestExp = curExpInfo;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latestExp;
    }

    /**
     * Returns true when appVersion is at least minVersion, comparing the dot-separated parts
     * numerically from left to right and treating missing parts as 0; an empty or null version on
     * either side gives false.
     */
    private static boolean isVersionMatch(String appVersion, String minVersion) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28766")) {
            return (boolean) ipChange.ipc$dispatch("28766", new Object[]{appVersion, minVersion});
        }

        if (android.text.TextUtils.isEmpty(minVersion) || android.text.TextUtils.isEmpty(appVersion)) {
            return false;
        }
        String[] minVerStr = minVersion.split("\\.");
        String[] appVerStr = appVersion.split("\\.");
        // For example, app "10.2" against minimum "10.1.5": 10 ties with 10, then 2 beats 1, so
        // the result is true. Against "10.2.0" every part ties and the loop ends with true.
        // Against "10.3" the second part gives false.
        for (int i = 0, maxLen = Math.max(minVerStr.length, appVerStr.length); i < maxLen; i++) {
            int minVerInt = -1;
            int appVerInt = -1;
            try {
                appVerInt = Integer.parseInt(i < appVerStr.length ? appVerStr[i] : "0");
                minVerInt = Integer.parseInt(i < minVerStr.length ? minVerStr[i] : "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A part that fails to parse leaves its value at -1, and a part such as "-1" parses as
            // negative, so either case makes the result false. If the app part fails to parse, the
            // minimum part is never parsed.
            if (appVerInt < 0 || minVerInt < 0 || minVerInt > appVerInt) {
                return false;
            }
            if (minVerInt < appVerInt) {
                return true;
            }
        }
        return true;
    }
}
