/*
 * Picks an A/B experiment config that the running app version satisfies. getGrootTemplateConfig
 * reads a "groot" list of pairs from the experiment keyed groot+instance. The first pair whose
 * minimum version (element 0) is satisfied gives the key (element 1) of the experiment to return.
 * getLatestVersionConfig scans experiments prefixed groot+"_" and returns the one with the highest
 * numeric suffix whose "app_version" is satisfied. Both methods return null when nothing matches
 * or an exception is caught. isVersionAtLeast does the dotted-version comparison for both.
 */
package me.ele.flutter.utils;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.jvsabtest.config.AbTestConfig;

public class GrootConfig {

    public static Map<String, Object> getGrootTemplateConfig(String groot, String instance) {
        try {

            String app_version = AppUtils2.getVersionName(AppUtils2.getApplication());
            String groot_instance = groot + instance;
            Map<String, Object> instanceMap = AbTestConfig.getExperiment(groot_instance);

            // Requires a non-empty experiment whose "groot" value is a List; otherwise the result
            // is null.
            if (CollectionUtils2.isMapNotEmpty(instanceMap) && instanceMap.get("groot") instanceof List) {
                List list = (List) instanceMap.get("groot");
                // List order decides priority, since the first satisfied pair returns. Example:
                // app 10.5.0 with [["10.6","b"],["10.0","a"]] skips the first pair and returns
                // getExperiment("a").
                for (Object object : list) {
                    // Entries that are not lists, or have fewer than two elements, are skipped;
                    // extra elements are ignored. Elements are stringified with String.valueOf, so
                    // numeric versions also work.
                    if (object instanceof List && ((List) object).size() >= 2) {
                        List pair = (List) object;
                        String newInstance = String.valueOf(pair.get(0));
                        String newGroot = String.valueOf(pair.get(1));
                        if (isVersionAtLeast(app_version, newInstance)) {
                            return AbTestConfig.getExperiment(newGroot);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Map<String, Object> getLatestVersionConfig(String groot) {
        Map<String, Object> latest = null;
        try {
            String app_version = AppUtils2.getVersionName(AppUtils2.getApplication());
            String groot_instance = groot + "_";
            Map<String, Map<String, Object>> experiments = AbTestConfig.getPrefixedExperiments(groot_instance);

            if (CollectionUtils2.isMapNotEmpty(experiments)) {
                int latest_version = -1;
                for (Map.Entry<String, Map<String, Object>> entry : experiments.entrySet()) {
                    // The key suffix after the prefix must parse as an int. A non-numeric suffix
                    // throws, the catch below ends the scan, and the best match found so far is
                    // returned.
                    int k = Integer.parseInt(entry.getKey().substring(groot_instance.length()));

                    // Only suffixes above the best accepted one are checked, and latest_version
                    // changes only when one is accepted. The result is therefore the highest
                    // satisfied suffix, whatever the map's iteration order.
                    if (k > latest_version) {
                        Map<String, Object> instanceMap = entry.getValue();

                        if (CollectionUtils2.isMapNotEmpty(instanceMap)) {
                            Object version = instanceMap.get("app_version");
                            // "app_version" must be a String; other types leave that entry unused.
                            if (version instanceof String
                                    && isVersionAtLeast(app_version, (String) version)) {
                                latest = instanceMap;
                                latest_version = k;
                            }
                        }

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return latest;
    }

    /**
     * Returns true when current >= required, comparing dot-separated segments numerically from the
     * left. Missing segments count as 0. An empty input, a non-numeric segment, or a negative
     * segment gives false. Example: "10.5" vs "10.5.0" is equal on every segment, so true.
     * "10.4.9" vs "10.5" has 5 > 4 in the second segment, so false.
     */
    private static boolean isVersionAtLeast(String current, String required) {
        if (TextUtils.isEmpty(required) || TextUtils.isEmpty(current)) {
            return false;
        }
        String[] clientSegs = required.split("\\.");
        String[] currentSegs = current.split("\\.");
        int max = Math.max(clientSegs.length, currentSegs.length);
        int currentCode;
        int clientCode;
        for (int i = 0; i < max; i++) {
            // Resetting to -1 each round means a parse failure leaves a negative marker, which the
            // checks below turn into false.
            currentCode = -1;
            clientCode = -1;
            try {
                currentCode = Integer.parseInt(i < currentSegs.length ? currentSegs[i] : "0");
                clientCode = Integer.parseInt(i < clientSegs.length ? clientSegs[i] : "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (currentCode < 0) {
                return false;
            }
            if (clientCode < 0) {
                return false;
            }
            // The first differing segment decides the result; later segments are not examined.
            if (clientCode > currentCode) {
                return false;
            } else if (clientCode < currentCode) {
                return true;
            }
        }
        // All segments are equal, so the versions match and the requirement is met.
        return true;
    }

}
