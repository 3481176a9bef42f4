// Stand-in for the network SDK's app facts hook (com.alipay.mobile.common.netsdkextdependapi.appinfo.AppInfoManagerAdapter).
package com.alipay.mobile.common.netsdkextdependapi.appinfo;

public class AppInfoManagerAdapter {
    public String getAppIdForMPaaS() {
        return null;
    }

    public String getAppKeyForMPaaS() {
        return null;
    }

    public String getTrackerID() {
        return null;
    }

    public String getProductVersion() {
        return null;
    }

    public String getProductId() {
        return null;
    }

    public boolean isDebuggable() {
        return false;
    }
}
