/*
 * Resolves an experiment config for an id and scheme pair from AbTestConfig, chosen by the running
 * app's version name. loadGrootConfig fetches the experiment stored under the joined key and reads
 * its "groot" list of [version, experimentKey] pairs. It returns the experiment of the first pair
 * whose version passes isVersionAtLeast against the app version. Missing data, no matching pair or
 * any thrown exception yields null.
 */
package me.ele.flutter.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.jvsabtest.config.AbTestConfig;

/**
 * groot 读取本地配置表
 */
public class GrootConfigReader {
    /**
     * Each method below first asks AndroidInstantRuntime whether its key is supported; if so, it
     * returns the result of $ipChange.ipc$dispatch with the boxed arguments and skips its own
     * body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1328745728);
    }

    /**
     * 读取本地配置,这些配置由Jarvis管理
     *
     * @param id     id
     * @param scheme scheme
     * @return map
     */
    public static Map<String, Object> loadGrootConfig(String id, String scheme) {
        if (AndroidInstantRuntime.support($ipChange, "36601")) {
            return (Map<String, Object>) $ipChange.ipc$dispatch("36601", new Object[]{id,scheme});
        } else {
            try {
                String appVersion = AppUtils2.getVersionName(AppUtils2.getApplication());
                // Plain concatenation with no separator, e.g. id "home" and scheme "v2" look up
                // "homev2"; a null part becomes the text "null".
                String uniqKey = id + scheme;
                Map<String, Object> abcInfo = AbTestConfig.getExperiment(uniqKey);
                if (!CollectionUtils2.isNotEmpty(abcInfo)) {
                    return null;
                }

                Object groot = abcInfo.get("groot");
                if (!(groot instanceof List)) {
                    return null;
                }

                List list = (List) groot;
                for (Object o : list) {
                    // Entries that aren't lists of at least two items are skipped, and items past
                    // the second are ignored.
                    if (o instanceof List && ((List) o).size() >= 2) {
                        List sublist = (List) o;
                        // String.valueOf turns a null element into "null", which fails to parse
                        // later, so that pair never matches.
                        String v = String.valueOf(sublist.get(0));
                        String k = String.valueOf(sublist.get(1));
                        // The first qualifying pair wins, so pairs after it are never read; list
                        // order in the config decides the result.
                        if (isVersionAtLeast(v, appVersion)) {
                            return AbTestConfig.getExperiment(k);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

    }

    /**
     * 判断是否大于等于该版本
     */
    private static boolean isVersionAtLeast(String v, String appV) {
        if (AndroidInstantRuntime.support($ipChange, "36623")) {
            return (Boolean) $ipChange.ipc$dispatch("36623", new Object[]{v,appV});
        } else {
            if (!TextUtils.isEmpty(v) && !TextUtils.isEmpty(appV)) {
                String[] vlist = v.split("\\.");
                String[] appVList = appV.split("\\.");
                // Walks the longer of the two component lists and treats a missing component as 0.
                // It returns true only if every component of v is at least the app's matching one.
                // For example, v "9.10" against app "9.9" passes (9>=9, 10>=9), but v "10.0"
                // against "9.9" fails at 0<9.
                int min = Math.max(vlist.length, appVList.length);
                for (int i = 0; i < min; i++) {
                    int vInt = -1;
                    int appInt = -1;
                    try {
                        // vInt is parsed from the app version and appInt from v; a component that
                        // won't parse, such as "1-beta", leaves -1, and the check below then
                        // returns false.
                        vInt = Integer.parseInt(i < appVList.length ? appVList[i] : "0");
                        appInt = Integer.parseInt(i < vlist.length ? vlist[i] : "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (vInt < 0 || appInt < 0 || appInt < vInt) {
                        return false;
                    }
                }

                return true;
            } else {
                // A null or empty version on either side never matches.
                return false;
            }
        }

    }

}
