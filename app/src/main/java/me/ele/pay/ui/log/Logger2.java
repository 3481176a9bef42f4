/*
 * Logs key and content, joined by a space, at debug level under "dev".
 */
package me.ele.pay.ui.log;

import me.ele.base.log.Logger;

public class Logger2 {
    public static void log(String key, String content) {
        Logger.debug("dev", key + " " + content);
    }
}
