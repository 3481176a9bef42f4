package me.ele.base.log;

/**
 * The base logger under the name the media, columbus and workflow code use; log writes at info
 * level, logError at error level.
 */
public class AppLogger extends BaseLogger {

    public static int w(String tag, String msg) {
        return warn(tag, msg);
    }

    public static int logError(String tag, String msg) {
        return error(tag, msg);
    }
}
