/*
 * Defines the library's logging calls at debug, info, warn and error levels, each in a plain and a
 * format form, with warn and error also taking a Throwable. DEFAULT sends every call to TLog under
 * the module name LWalle and keeps the caller's tag.
 */
package me.ele.android.lwalle;

import com.taobao.tao.log.TLog;

/**
 * 日志规约：DEBUG > INFO > WARN > ERROR
 * INFO: 业务日志
 */
public interface WalleLogger {
	
	/**
	 * No level filtering happens here; each call goes straight to the TLog method of the same
	 * level.
	 */
	WalleLogger DEFAULT = new WalleLogger() {
		@Override public void debug(String tag, String msg) {
            TLog.logd("LWalle", tag, msg);
        }

        @Override public void debugFormat(String tag, String format, Object... args) {
            // String.format runs on every call before TLog receives the text, and a format that
            // does not match args throws an IllegalFormatException here.
            TLog.logd("LWalle", tag, String.format(format, args));
        }

        @Override public void info(String tag, String msg) {
            TLog.logi("LWalle", tag, msg);
        }

        @Override public void infoFormat(String tag, String format, Object... args) {
            TLog.logi("LWalle", tag, String.format(format, args));
        }

        @Override public void warn(String tag, String msg) {
            TLog.logw("LWalle", tag, msg);
        }

        @Override public void warnFormat(String tag, String format, Object... args) {
            TLog.logw("LWalle", tag, String.format(format, args));
        }

        @Override public void warnThrowable(String tag, Throwable throwable, String msg) {
            // The throwable moves to TLog's last argument, after the message, which reverses this
            // interface's parameter order.
            TLog.logw("LWalle", tag, msg, throwable);
        }

        @Override public void warnThrowableFormat(String tag, Throwable throwable, String format, Object... args) {
           TLog.logw("LWalle", tag, String.format(format, args), throwable);
        }

        @Override public void error(String tag, String msg) {
            TLog.loge("LWalle", tag, msg);
        }

        @Override public void errorFormat(String tag, String format, Object... args) {
            TLog.loge("LWalle", tag, String.format(format, args));
        }

        @Override public void errorThrowable(String tag, Throwable throwable, String msg) {
            TLog.loge("LWalle", tag, msg, throwable);
        }

        @Override public void errorThrowableFormat(String tag, Throwable throwable, String format, Object... args) {
            TLog.loge("LWalle", tag, String.format(format, args), throwable);
        }
	};
	
	void debug(String tag, String msg);

	void debugFormat(String tag, String format, Object... args);

	void info(String tag, String msg);

	void infoFormat(String tag, String format, Object... args);

	void warn(String tag, String msg);

	void warnFormat(String tag, String format, Object... args);

	void warnThrowable(String tag, Throwable throwable, String msg);

	void warnThrowableFormat(String tag, Throwable throwable, String format, Object... args);

	void error(String tag, String msg);

	void errorFormat(String tag, String format, Object... args);

	void errorThrowable(String tag, Throwable throwable, String msg);

	void errorThrowableFormat(String tag, Throwable throwable, String format, Object... args);
}
