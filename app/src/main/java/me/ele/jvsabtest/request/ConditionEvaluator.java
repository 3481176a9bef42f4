/*
 * Decides whether a list of experiment conditions holds for this app, checking "appVersion"
 * entries against the installed version name and "sysPlatform" entries against the fixed platform
 * "android". JarvisSwitchConfig.newFixedExpRule picks the rule set. Under the new rule every
 * version condition must hold while platform conditions are combined with OR. Under the old rule
 * every version and every platform condition must hold. Versions are padded to three dot-separated
 * parts, compared as text for equality and as integers for ordering. Other variables are ignored,
 * and a null list matches.
 */
package me.ele.jvsabtest.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;

public class ConditionEvaluator {

    /**
     * Example on Android with app version 2.0: for [appVersion >= 1.0, sysPlatform == ios,
     * sysPlatform == android], the new rule gives version true and platform false OR true, so the
     * result is true. The old rule fails at the ios entry and returns false. Under the new rule, a
     * list with no platform condition leaves targetPlatformMatched null, which counts as a match.
     */
    public static boolean matchConditions(JSONArray conditions) {
        String version = AppUtils2.getVersionName(BaseApplication.get());
        // Null means no platform condition has been seen yet, which is different from having seen
        // one that failed.
        Boolean targetPlatformMatched = null;
        boolean matched = true;
        boolean versionMatched = true;

        if (conditions != null) {
            for (int i = 0; i < conditions.size(); i++) {
                JSONObject condition = conditions.getJSONObject(i);
                // A condition without a variable matches neither name, because equalsIgnoreCase
                // returns false for null, so it is skipped.
                String variable = condition.getString("variable");
                String targetValue = condition.getString("value");
                String operator = condition.getString("operator");

                if (JarvisSwitchConfig.newFixedExpRule) {
                    // all app version conditions must match, any platform condition may match
                    if ("appVersion".equalsIgnoreCase(variable)) {
                        versionMatched = versionMatched && matchVersion(version, targetValue, operator);
                    }
                    // Stops at the first failing version condition, so later entries, including
                    // platform ones, are never evaluated.
                    if (!versionMatched) {
                        break;
                    }
                    if ("sysPlatform".equalsIgnoreCase(variable)) {
                        if (targetPlatformMatched == null) {
                            targetPlatformMatched = matchPlatform(targetValue, operator);
                        } else {
                            targetPlatformMatched = targetPlatformMatched || matchPlatform(targetValue, operator);
                        }
                    }
                } else {
                    if ("sysPlatform".equalsIgnoreCase(variable)) {
                        matched = matched && matchPlatform(targetValue, operator);
                    } else if ("appVersion".equalsIgnoreCase(variable)) {
                        matched = matched && matchVersion(version, targetValue, operator);
                    }

                    if (!matched) {
                        break;
                    }
                }

            }
        }

        // matched changes only under the old rule, and versionMatched and targetPlatformMatched
        // change only under the new one, so this expression reduces to whichever rule ran.
        return matched && versionMatched && (targetPlatformMatched == null || targetPlatformMatched);
    }

    /**
     * Any operator other than "==" is treated as not-equal, so "!=" and unknown operators both
     * invert the platform match.
     */
    private static boolean matchPlatform(String targetValue, String operator) {
        if (TextUtils.isEmpty(targetValue)) {//targetValue为空则表示通配所有平台
            return true;
        }
        String platform = "android";
        if ("==".equals(operator)) {
            return platform.equalsIgnoreCase(targetValue);
        } else {
            return !platform.equalsIgnoreCase(targetValue);
        }
    }

    /**
     * A missing app version, target or operator counts as a match, while an unrecognized operator
     * returns false.
     */
    private static boolean matchVersion(String version, String targetValue, String operator) {
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(targetValue) || TextUtils.isEmpty(operator)) {
            return true;
        }
        String[] versions = version.split("\\.");
        String[] targetValues = targetValue.split("\\.");
        String[] appVersions = new String[]{"0", "0", "0"};
        String[] targetVersions = new String[]{"0", "0", "0"};
        // Copying into three-slot arrays pads shorter versions with "0", so "2.1" is compared as
        // 2.1.0.
        for (int i = 0; i < versions.length; i++) {
            appVersions[i] = versions[i];
        }
        for (int i = 0; i < targetValues.length; i++) {
            targetVersions[i] = targetValues[i];
        }

        switch (operator) {
            case "==":
                return equalsVersion(appVersions, targetVersions);
            case ">":
                return isVersionGreater(appVersions, targetVersions);
            case "<":
                // "<" is derived as neither equal nor greater, and "<=" as not greater. For
                // example, app 2.1.0 against target "2.3" (2.3.0) is not equal, and its minor part
                // 1 is below 3 so it is not greater, which makes "<" true.
                return !equalsVersion(appVersions, targetVersions) && !isVersionGreater(appVersions, targetVersions);
            case ">=":
                return equalsVersion(appVersions, targetVersions) || isVersionGreater(appVersions, targetVersions);
            case "<=":
                return !isVersionGreater(appVersions, targetVersions);
            default:
                return false;
        }
    }

    /**
     * Parts are compared as strings here, so "01" and "1" are unequal even though isVersionGreater
     * parses them to the same number.
     */
    private static boolean equalsVersion(String[] appVersions, String[] targetVersions) {
        return appVersions[0].equals(targetVersions[0]) && appVersions[1].equals(targetVersions[1]) && appVersions[2].equals(targetVersions[2]);
    }

    /**
     * Compares major, then minor, then patch as integers, and returns false for equal versions. A
     * part that is not an integer makes parseInt throw, and the method then returns false.
     */
    private static boolean isVersionGreater(String[] appVersions, String[] targetVersions) {
        try {
            if (Integer.parseInt(appVersions[0]) != Integer.parseInt(targetVersions[0])) {
                return Integer.parseInt(appVersions[0]) > Integer.parseInt(targetVersions[0]);
            }
            if (Integer.parseInt(appVersions[1]) != Integer.parseInt(targetVersions[1])) {
                return Integer.parseInt(appVersions[1]) > Integer.parseInt(targetVersions[1]);
            }
            if (Integer.parseInt(appVersions[2]) > Integer.parseInt(targetVersions[2])) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
