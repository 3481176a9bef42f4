// Stand-in for the network SDK's logger (com.alipay.mobile.common.transport.utils.LogCatUtil).
// It writes through the logger bean the app installed, or the Android log.
package com.alipay.mobile.common.transport.utils;

import com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManagerAdapter;
import com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManagerFactory;

public class LogCatUtil {
    private static LoggerManagerAdapter logger() {
        LoggerManagerAdapter bean = LoggerManagerFactory.getInstance().getDefaultBean();
        return bean != null ? bean : new LoggerManagerAdapter();
    }

    public static void debug(String tag, String msg) {
        logger().debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        logger().info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        logger().warn(tag, msg);
    }

    public static void warn(String tag, Throwable throwable) {
        logger().warn(tag, throwable);
    }

    public static void error(String tag, String msg) {
        logger().error(tag, msg);
    }

    public static void error(String tag, Throwable throwable) {
        logger().error(tag, throwable);
    }

    public static void warn(String tag, String msg, Throwable throwable) {
        logger().warn(tag, msg);
        logger().warn(tag, throwable);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        logger().error(tag, msg);
        logger().error(tag, throwable);
    }
}
