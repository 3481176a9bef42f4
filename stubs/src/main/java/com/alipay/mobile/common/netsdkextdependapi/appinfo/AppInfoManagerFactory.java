// Stand-in for the network SDK's bean holder (com.alipay.mobile.common.netsdkextdependapi.appinfo.AppInfoManagerFactory).
package com.alipay.mobile.common.netsdkextdependapi.appinfo;

/** Holds the AppInfoManagerAdapter that the app installs. */
public class AppInfoManagerFactory {
    private static final AppInfoManagerFactory INSTANCE = new AppInfoManagerFactory();
    private volatile AppInfoManagerAdapter defaultBean;

    public static AppInfoManagerFactory getInstance() {
        return INSTANCE;
    }

    public void setDefaultBean(AppInfoManagerAdapter bean) {
        defaultBean = bean;
    }

    public AppInfoManagerAdapter getDefaultBean() {
        return defaultBean;
    }
}
