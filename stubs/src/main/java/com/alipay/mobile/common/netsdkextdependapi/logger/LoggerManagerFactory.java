// Stand-in for the network SDK's bean holder (com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManagerFactory).
package com.alipay.mobile.common.netsdkextdependapi.logger;

/** Holds the LoggerManagerAdapter that the app installs. */
public class LoggerManagerFactory {
    private static final LoggerManagerFactory INSTANCE = new LoggerManagerFactory();
    private volatile LoggerManagerAdapter defaultBean;

    public static LoggerManagerFactory getInstance() {
        return INSTANCE;
    }

    public void setDefaultBean(LoggerManagerAdapter bean) {
        defaultBean = bean;
    }

    public LoggerManagerAdapter getDefaultBean() {
        return defaultBean;
    }
}
