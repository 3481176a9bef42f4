/*
 * Routes each package SDK log call to LogUtil2 under the fixed tag "ElemeMuise". The caller's tag
 * is kept as a second tag, and each method passes its own fixed priority.
 */
package me.ele.muise.init;

import me.ele.log.LogUtil2;
import me.ele.pkg_sdk.adapter.PkgLogger;

public class LogAdapter2 implements PkgLogger {
    private static final String TAG = "ElemeMuise";

    @Override
    public void logDebug(String customTag, String logString) {
        // The priorities 3 to 6 equal Android's Log.DEBUG through Log.ERROR values. ApmReporter's
        // thresholds use the same scale.
        LogUtil2.log(TAG, customTag, 3, logString);
    }

    @Override
    public void logInfo(String customTag, String logString) {
        LogUtil2.log(TAG, customTag, 4, logString);
    }

    @Override
    public void logWarn(String customTag, String logString) {
        LogUtil2.log(TAG, customTag, 5, logString);
    }

    @Override
    public void logError(String customTag, String logString) {
        LogUtil2.log(TAG, customTag, 6, logString);
    }
}
