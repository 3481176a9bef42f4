// Stand-in for the network SDK's bean holder (com.alipay.mobile.common.netsdkextdependapi.security.SecurityManagerFactory).
package com.alipay.mobile.common.netsdkextdependapi.security;

/** Holds the SecurityManagerAdapter that the app installs. */
public class SecurityManagerFactory {
    private static final SecurityManagerFactory INSTANCE = new SecurityManagerFactory();
    private volatile SecurityManagerAdapter defaultBean;

    public static SecurityManagerFactory getInstance() {
        return INSTANCE;
    }

    public void setDefaultBean(SecurityManagerAdapter bean) {
        defaultBean = bean;
    }

    public SecurityManagerAdapter getDefaultBean() {
        return defaultBean;
    }
}
