// Stand-in for the network SDK's bean holder (com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoManagerFactory).
package com.alipay.mobile.common.netsdkextdependapi.deviceinfo;

/** Holds the DeviceInfoManagerAdapter that the app installs. */
public class DeviceInfoManagerFactory {
    private static final DeviceInfoManagerFactory INSTANCE = new DeviceInfoManagerFactory();
    private volatile DeviceInfoManagerAdapter defaultBean;

    public static DeviceInfoManagerFactory getInstance() {
        return INSTANCE;
    }

    public void setDefaultBean(DeviceInfoManagerAdapter bean) {
        defaultBean = bean;
    }

    public DeviceInfoManagerAdapter getDefaultBean() {
        return defaultBean;
    }
}
