/*
 * Chooses an RPC gateway URL. Non-debug builds always get the online gateway. In debug builds, a
 * settings lookup runs first; if it yields the online value, the environment name stored in shared
 * preferences selects the online, pre or dev URL.
 */
package com.alibaba.lriver.rpc;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

@Deprecated
public class ReadSettingServerUrl {

    private static String DEV = "http://gateway-stable.example/mgw.htm";
    private static String ONLINE = "https://mobilegw.alipay.com/mgw.htm";
    private static String PRE = "https://mobilegwpre.alipay.com/mgw.htm";

    public static String getGWUrl(Context context) {
        String gwUrl = ONLINE;
        if (RVKernelUtils.isDebug()) {
            gwUrl = getValue(context, "content://com.alipay.setting/GWFServerUrl", ONLINE);
            // The fallback runs only when the lookup returned the online value. Names match
            // case-insensitively, so "PRE" gives the pre URL, and an unrecognised name keeps the
            // online URL.
            if (ONLINE.equals(gwUrl)) {
                String currentEnv = getCurrentEnv(context);
                if (!TextUtils.isEmpty(currentEnv)) {
                    RVLogger.d("LRiver_", "getCurrentEnv " + currentEnv);
                    if ("production".equalsIgnoreCase(currentEnv)) {
                        gwUrl = ONLINE;
                    } else if ("pre".equalsIgnoreCase(currentEnv)) {
                        gwUrl = PRE;
                    } else if ("daily".equalsIgnoreCase(currentEnv)) {
                        gwUrl = DEV;
                    }
                }
            }
        }
        return gwUrl;
    }

    /**
     * Reads the MTOP key from a private preferences file; an empty value is returned as null, so
     * both count as no environment set.
     */
    private static String getCurrentEnv(Context ctx){
        SharedPreferences sp = ctx.getSharedPreferences("me.ele.assistant",Context.MODE_PRIVATE);
        String result = sp.getString("MTOP",null);
        if(!TextUtils.isEmpty(result)){
            return result;
        }
        return null;
    }

    /**
     * Logs a start message and returns defaultValue without reading serviceUri.
     */
    public static String getValue(Context cxt, String serviceUri, String defaultValue)
    {
        String result = defaultValue;

        RVLogger.d("LRiver_", "getValue start.");

        return result;
    }

}
