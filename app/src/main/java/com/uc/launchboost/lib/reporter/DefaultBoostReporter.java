/*
 * Logs each profile write and compile result as a warning line with only the result code or
 * success flag and the error text; the cost time, skip count and profile size it receives are left
 * out of the log.
 */
package com.uc.launchboost.lib.reporter;

import com.uc.launchboost.util.BoostLog;

/**
 * 默认的实现
 */

public class DefaultBoostReporter implements BoostReporter {
    private final static String TAG = "Boost.DefaultBoostReporter";

    @Override
    public void onWriteProfileResult(int resultCode, String throwable, long costTime, long noneSkipCount) {
        BoostLog.w(TAG, "onWriteProfileResult: code:%d, throwable:%s", resultCode, throwable);
    }

    @Override
    public void onCompileProfileResult(boolean succ, String throwable, long costTime, long profileSize) {
        BoostLog.w(TAG, "onCompileProfileResult: sucss:%b, throwable:%s", succ, throwable);
    }
}
