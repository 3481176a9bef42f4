/*
 * Reports a shared URL to LTrafficUtil as a SHARE flow, tagged with a fixed parameter map; any
 * Throwable from building or sending the report is caught and logged at warn level instead of
 * reaching the caller.
 */
package me.ele.share.util;

import androidx.annotation.NonNull;

import com.ralrolia.android.ltraffic.util.LTrafficUtil;
import com.taobao.flowcustoms.afc.utils.AfcUtils;

import java.util.HashMap;
import java.util.Map;

public final class LTrafficHelper {

    private static final String TAG = "LTrafficUtils";

    public static void trackShare(@NonNull String url) {
        logDebug("---[track]-----------------------------------------------------------------------------");
        logDebug("---[track]---url---" + url);

        try {
            // A fresh map on each call holds the single entry mapping SHARE_PARAM_KEY to
            // PASSWORD_VALUE.
            Map<String, String> ut = new HashMap<>();
            ut.put(SHARE_PARAM_KEY, PASSWORD_VALUE);
            LTrafficUtil.track(AfcUtils.FlowType.SHARE, url, ut);
        } catch (Throwable t) {
            logError("---[track]---error---" + t);
        }
    }

    private static void logDebug(@NonNull String msg) {
        LogHelper.logInfo(TAG, msg);
    }

    private static void logError(@NonNull String msg) {
        LogHelper.logWarn(TAG, msg);
    }

    private static final boolean ENABLED = true;

    private static final String SHARE_PARAM_KEY = "_ltraffic_share";
    private static final String PASSWORD_VALUE = "epassword";

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private LTrafficHelper() {
    }
}
