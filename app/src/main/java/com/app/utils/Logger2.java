/*
 * Provides logging entry points that discard their input, so calls elsewhere compile and run
 * without producing output.
 */
package com.app.utils;

import com.lorradex.annotation.VersionInfo;

/**
 * 日志方法不输出任何内容
 */
@VersionInfo(value = {0, 1, 135, 218})
public class Logger2 {
	public static boolean enabled;

	// Only touches the throwable, so a null tr throws NullPointerException even though nothing is
	// logged.
	public static void logError(String source, String message, Throwable tr) {
		tr.getMessage();
	}

	// Routes to the three-argument form with a fixed source tag.
	public static void logError(String message, Throwable tr) {
		logError("csj_log_error", message, tr);
	}

	public static void logDebug(String message) {
	}

	public static void logDebug(String src, String message) {
	}

	public static void logInfo(String message) {
	}

	public static void logInfo(String src, String message) {
	}

	public static void logWarn(String message) {
	}

	public static void logVerbose(String message) {
	}

	public static void logVerbose(String src, String message) {
	}

	public static void logEvent(String message) {
	}

	public static void logEvent(String src, String message) {
	}

}
