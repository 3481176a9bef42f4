/*
 * Routes the library's log calls to TLog, with the module name from
 * WalleInitializer.getWalleConfig() in front of each tag. Callers hold a Logger2 and may use
 * DEFAULT or their own implementation. Every DEFAULT method reads the config again on each call
 * instead of keeping the module name. Unlike LwalleLog, DEFAULT does not check whether Walle is
 * initialized, so getWalleConfig() must already return a usable config.
 */
package me.ele.android.lwalle;

import com.taobao.tao.log.TLog;

public interface Logger2 {

    void logInfo(String tag, String message);

    /**
     * Format variants build the text with String.format first: logInfoFormat("T", "%d ms", 12)
     * logs "12 ms", and a format that does not match its arguments throws before anything is
     * logged.
     */
    void logInfoFormat(String tag, String format, Object... args);

    /**
     * The throwable comes before the message here, while TLog takes it last; the DEFAULT methods
     * below reorder it.
     */
    void logWarnThrowable(String tag, Throwable e, String message);

    void logWarnThrowableFormat(String tag, Throwable e, String format, Object... args);

    void logDebug(String tag, String message);

    void logDebugFormat(String tag, String format, Object... args);

    void logErrorThrowable(String tag, Throwable e, String message);

    void logErrorThrowableFormat(String tag, Throwable e, String format, Object... args);

    void logWarn(String tag, String message);

    void logWarnFormat(String tag, String format, Object... args);

    void logError(String tag, String message);

    void logErrorFormat(String tag, String format, Object... args);

    /**
     * Each method maps to the TLog call of the same level: info to logi, debug to logd, warn to
     * logw and error to loge.
     */
    Logger2 DEFAULT = new Logger2() {
        @Override
        public void logInfo(String tag, String message) {
            TLog.logi(WalleInitializer.getWalleConfig().getModule(), tag, message);
        }

        @Override
        public void logInfoFormat(String tag, String format, Object... args) {
            TLog.logi(WalleInitializer.getWalleConfig().getModule(), tag, String.format(format, args));
        }

        @Override
        public void logDebug(String tag, String message) {
            TLog.logd(WalleInitializer.getWalleConfig().getModule(), tag, message);
        }

        @Override
        public void logDebugFormat(String tag, String format, Object... args) {
            TLog.logd(WalleInitializer.getWalleConfig().getModule(), tag, String.format(format, args));
        }

        @Override
        public void logWarn(String tag, String message) {
            TLog.logw(WalleInitializer.getWalleConfig().getModule(), tag, message);
        }

        @Override
        public void logWarnFormat(String tag, String format, Object... args) {
            TLog.logw(WalleInitializer.getWalleConfig().getModule(), tag, String.format(format, args));
        }

        @Override
        public void logWarnThrowable(String tag, Throwable e, String message) {
            // TLog receives (module, tag, message, throwable), so the throwable passed second by
            // the caller moves to the end.
            TLog.logw(WalleInitializer.getWalleConfig().getModule(), tag, message, e);
        }

        @Override
        public void logWarnThrowableFormat(String tag, Throwable e, String format, Object... args) {
            TLog.logw(WalleInitializer.getWalleConfig().getModule(), tag, String.format(format, args), e);
        }

        @Override
        public void logError(String tag, String message) {
            TLog.loge(WalleInitializer.getWalleConfig().getModule(), tag, message);
        }

        @Override
        public void logErrorFormat(String tag, String format, Object... args) {
            TLog.loge(WalleInitializer.getWalleConfig().getModule(), tag, String.format(format, args));
        }

        @Override
        public void logErrorThrowable(String tag, Throwable e, String message) {
            TLog.loge(WalleInitializer.getWalleConfig().getModule(), tag, message, e);
        }

        @Override
        public void logErrorThrowableFormat(String tag, Throwable e, String format, Object... args) {
            TLog.loge(WalleInitializer.getWalleConfig().getModule(), tag, String.format(format, args), e);
        }

    };
}
