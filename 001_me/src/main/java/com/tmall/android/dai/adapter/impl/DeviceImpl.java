/*
 * Supplies device details through DeviceAdapter: a ProtoDB log object and a device tier derived
 * from the app preferences exposed by ApmManager. Every method first passes the call to
 * ipc$dispatch when $ipChange holds an IpChange.
 */
package com.tmall.android.dai.adapter.impl;

import com.ali.edgecomputing.ProtoDB;
import com.ali.edgecomputing.ProtoDBLog;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.application.common.ApmManager;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.adapter.DeviceAdapter;
import com.tmall.android.dai.internal.util.DeviceLevel;

public class DeviceImpl implements DeviceAdapter {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1240325107);
        ReportUtil.addClassCallTime(-1920969471);
    }

    /**
     * A new ProtoDBLog is built on every call, and nothing is cached.
     */
    @Override
    public ProtoDB.ILog getProtoDbLog() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ProtoDB.ILog) ipChange.ipc$dispatch("getProtoDbLog.()Lcom/ali/edgecomputing/ProtoDB$ILog;", new Object[]{this});
        }
        return new ProtoDBLog();
    }

    /**
     * Maps the stored "deviceLevel" integer to a tier: 0 gives LEVEL_HIGH, 1 gives LEVEL_MED, and
     * any other value gives LEVEL_LOW. A missing key reads as the default -1, so a device with no
     * stored level is treated as low, and so is an unexpected value such as 2.
     */
    @Override
    public String getDeviceLevel() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getDeviceLevel.()Ljava/lang/String;", new Object[]{this});
        }

        int level = ApmManager.getAppPreferences().getInt("deviceLevel", -1);
        String deviceLevel;
        if (level == 0) {
            deviceLevel = DeviceLevel.LEVEL_HIGH;
        } else if (level == 1) {
            deviceLevel = DeviceLevel.LEVEL_MED;
        } else {
            deviceLevel = DeviceLevel.LEVEL_LOW;
        }
        return deviceLevel;
    }

    // Walle 初始化成功回调，此处无需处理
    @Override
    public void walleInitSuccess() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("walleInitSuccess.()V", new Object[]{this});
        }
    }
}
