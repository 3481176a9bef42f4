/*
 * Decides whether the running app matches an experiment's condition list, where each entry gives a
 * variable, a value and an operator. matchesConditions reads the app version name once. It sends
 * "sysPlatform" entries to matchesSysPlatform and "appVersion" entries to matchesAppVersion.
 * matchesAppVersion pads both versions to three segments and builds its five operators from
 * equalsVersion and isVersionGreater. The JarvisConfig.newFixedExpRule flag chooses how the
 * results of the entries combine.
 */
package me.ele.jvsabtest.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;

public class ExperimentConditionMatcher {

    /**
     * Entries with any other variable are ignored, so a null or empty list yields true.
     */
    public static boolean matchesConditions(JSONArray conditions) {
        String appVer = AppUtils2.getVersionName(BaseApplication.get());

        boolean pfFlag = true;
        boolean verFlag = true;
        // Stays null until a platform entry is seen under the new rule, so a list with no platform
        // entries counts as matching.
        Boolean sysFlag = null;
        if (conditions != null) {
            for (int i = 0; i < conditions.size(); i++) {
                JSONObject condition = conditions.getJSONObject(i);
                String variable = condition.getString("variable");
                String value = condition.getString("value");
                String operator = condition.getString("operator");

                // Under this rule every version entry must hold, but only one platform entry needs
                // to match; for example, "== ios" plus "== android" passes on this device.
                if (JarvisConfig.newFixedExpRule) {
                    if ("appVersion".equalsIgnoreCase(variable)) {
                        verFlag = verFlag && matchesAppVersion(appVer, value, operator);
                    }

                    // 版本不满足时不再继续判断
                    if (!verFlag) {
                        break;
                    }

                    if ("sysPlatform".equalsIgnoreCase(variable)) {
                        if (sysFlag == null) {
                            sysFlag = matchesSysPlatform(value, operator);
                        } else {
                            sysFlag = sysFlag || matchesSysPlatform(value, operator);
                        }
                    }
                } else {
                    // Under the old rule every platform and version entry must hold, and the loop
                    // stops at the first failure.
                    if ("sysPlatform".equalsIgnoreCase(variable)) {
                        pfFlag = pfFlag && matchesSysPlatform(value, operator);
                    } else if ("appVersion".equalsIgnoreCase(variable)) {
                        pfFlag = pfFlag && matchesAppVersion(appVer, value, operator);
                    }

                    if (!pfFlag) {
                        break;
                    }

                }
            }
        }

        // pfFlag changes only under the old rule, and verFlag and sysFlag only under the new one,
        // so the flags of the unused rule stay neutral.
        return (pfFlag && verFlag) && (sysFlag != null ? sysFlag : true);
    }

    private static boolean matchesSysPlatform(String value, String operator) {
        // An empty value imposes no restriction on the platform.
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        if ("==".equals(operator)) {
            return "android".equalsIgnoreCase(value);
        } else {
            return !"android".equalsIgnoreCase(value);
        }
    }

    private static boolean matchesAppVersion(String appVer, String value, String operator) {
        // A missing app version, value or operator makes the condition pass.
        if (TextUtils.isEmpty(appVer) || TextUtils.isEmpty(value) || TextUtils.isEmpty(operator)) {
            return true;
        }

        String[] vers = appVer.split("\\.");
        String[] cons = value.split("\\.");
        // Missing segments default to "0". For example, "10.2" becomes 10.2.0 against "10.1.5":
        // the ">" check finds 10 equal, then 2 greater than 1, and returns true.
        String[] allVers = new String[]{"0", "0", "0"};
        String[] allCons = new String[]{"0", "0", "0"};
        for (int index = 0; index < vers.length; index++) {
            allVers[index] = vers[index];
        }

        for (int index = 0; index < cons.length; index++) {
            allCons[index] = cons[index];
        }

        switch (operator) {
            case "==":
                return equalsVersion(allVers, allCons);
            case ">":
                return isVersionGreater(allVers, allCons);
            // Less-than is derived as neither equal nor greater.
            case "<": {
                return !equalsVersion(allVers, allCons) && !isVersionGreater(allVers, allCons);
            }
            case ">=": {
                return equalsVersion(allVers, allCons) || isVersionGreater(allVers, allCons);
            }
            case "<=": {
                return !isVersionGreater(allVers, allCons);
            }
            // An unrecognized operator falls through to the false result below.
            default:
                break;
        }

        return false;
    }

    /**
     * 判断两个版本号是否相等
     *
     * @param vers 本地的版本号
     * @param cons 实验输入的版本号
     * @return true等于, false不等于
     */
    private static boolean equalsVersion(String[] vers, String[] cons) {
        // Compares the text of each segment, not its numeric value.
        return vers[0].equals(cons[0]) && vers[1].equals(cons[1]) && vers[2].equals(cons[2]);
    }

    /**
     * 比较两个版本号大小
     *
     * @param vers 本地的版本号
     * @param cons 实验输入的版本号
     * @return true大于, false小于或等于
     */
    private static boolean isVersionGreater(String[] vers, String[] cons) {
        // A segment that is not an integer makes parseInt throw; the exception is caught below and
        // the result is false.
        try {
            // 比较第一位数字
            if (Integer.parseInt(vers[0]) > Integer.parseInt(cons[0])) {
                return true;
            }
            if (Integer.parseInt(vers[0]) < Integer.parseInt(cons[0])) {
                return false;
            }

            // 比较第二位数字
            if (Integer.parseInt(vers[1]) > Integer.parseInt(cons[1])) {
                return true;
            }
            if (Integer.parseInt(vers[1]) < Integer.parseInt(cons[1])) {
                return false;
            }

            // 比较第三位数字
            if (Integer.parseInt(vers[2]) > Integer.parseInt(cons[2])) {
                return true;
            }
        } catch (Exception ignored) {
        }


        // Also reached when all three segments are equal, so equality counts as not greater.
        return false;
    }
}
