/*
 * Debug logging entry point whose method discards its arguments.
 */
package me.ele.shopping.utils;

public class LogHelper {

    // 空实现，不输出任何日志
    public static void logDebug(String tag, String message) {
    }
}
