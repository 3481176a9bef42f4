/*
 * Tells web pages which backend environment the app targets, through two WindVane actions.
 * getELMEnv maps DebugConfig's environment name to a numeric code. getAliEnv maps an MTOP setting
 * stored in the me.ele.assistant shared preferences. Both read these sources only in debug builds
 * and report 0 otherwise; each answers with a single result field and returns true, while other
 * actions return false.
 */
package me.ele.component.webcontainer.plugin;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;

public class ELMEnvironment extends WVApiPlugin {
    private static transient IpChange $ipChange;
    private static final String ACTION_GET_ELM_ENV = "getELMEnv";
    private static final String ACTION_GET_ALI_ENV = "getAliEnv";

    /**
     * Preference key under which the MTOP environment name is read.
     */
    private static final String SHARE_PREF_KEY_ALI_CLOUD_ENV = "MTOP";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        IpChange $ipChange = ELMEnvironment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "66178")) {
            return (Boolean) $ipChange.ipc$dispatch("66178", new Object[]{this, action, params, callback});
        }
        if (TextUtils.equals(ACTION_GET_ELM_ENV, action)) {
            // 0 is the value for non-debug builds and for any name not listed; for example env
            // "alta" gives 3 and "custom" gives 8.
            int result = 0;
            if (DebugConfig.isDebug) {
                switch (DebugConfig.env) {
                    case "ppe":
                        result = 1;
                        break;
                    case "alpha":
                        result = 2;
                        break;
                    case "alta":
                        result = 3;
                        break;
                    case "altb":
                        result = 4;
                        break;
                    case "ar":
                        result = 5;
                        break;
                    case "altc":
                        result = 6;
                        break;
                    case "daily":
                        result = 7;
                        break;
                    case "custom":
                        result = 8;
                    default:
                        break;
                }
            }
            WVResult r = new WVResult();
            r.addData("result", result);
            callback.success(r);
            return true;
        } else if (TextUtils.equals(ACTION_GET_ALI_ENV, action)) {
            // 0 代表线上环境;1 代表预发线上;2 代表daily
            int env = 0;
            if (DebugConfig.isDebug) {
                Application application = BaseApplication.get();
                // A missing key yields null, which matches none of the names below and so leaves
                // env at 0.
                SharedPreferences sharedPreferences = application.getSharedPreferences("me.ele.assistant", Context.MODE_PRIVATE);
                String mtopEnv = sharedPreferences.getString(SHARE_PREF_KEY_ALI_CLOUD_ENV, null);
                // Comparisons ignore case, so "PRE" gives 1; any unrecognised value keeps 0.
                if ("production".equalsIgnoreCase(mtopEnv)) {
                    env = 0;
                } else if ("pre".equalsIgnoreCase(mtopEnv)) {
                    env = 1;
                } else if ("daily".equalsIgnoreCase(mtopEnv)) {
                    env = 2;
                }
            }

            WVResult r = new WVResult();
            r.addData("result", env);
            callback.success(r);
            return true;
        }
        // Returning false marks any other action as not handled by this plugin.
        return false;
    }
}
