// Stand-in for the network SDK's bean holder (com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoManagerFactory).
package com.alipay.mobile.common.netsdkextdependapi.monitorinfo;

/** Holds the MonitorInfoManager that the app installs. */
public class MonitorInfoManagerFactory {
    private static final MonitorInfoManagerFactory INSTANCE = new MonitorInfoManagerFactory();
    private volatile MonitorInfoManager defaultBean;

    public static MonitorInfoManagerFactory getInstance() {
        return INSTANCE;
    }

    public void setDefaultBean(MonitorInfoManager bean) {
        defaultBean = bean;
    }

    public MonitorInfoManager getDefaultBean() {
        return defaultBean;
    }
}
