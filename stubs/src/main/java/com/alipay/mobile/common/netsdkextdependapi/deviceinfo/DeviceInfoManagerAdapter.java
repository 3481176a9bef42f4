// Stand-in for the network SDK's device facts hook (com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoManagerAdapter).
package com.alipay.mobile.common.netsdkextdependapi.deviceinfo;

public class DeviceInfoManagerAdapter {
    public String getDeviceId() {
        return null;
    }

    public String getClientId() {
        return null;
    }
}
