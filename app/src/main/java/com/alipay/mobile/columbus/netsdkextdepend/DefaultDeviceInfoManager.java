/*
 * Answers the network SDK's device-info queries. The device id is the utdid from the Columbus app
 * data provider, and any failure is logged and turned into an empty string. The client id is
 * passed straight through from DeviceInfo without a try block.
 */
package com.alipay.mobile.columbus.netsdkextdepend;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.DeviceInfo;
import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoManagerAdapter;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DefaultDeviceInfoManager extends DeviceInfoManagerAdapter {
    private static final String TAG = "[Questionnaire]DeviceInfoManager";

    static {
        ReportUtil.addClassCallTime(-1853458632);
    }

    @Override
    public String getDeviceId() {
        String deviceId = "";
        try {
            deviceId = ColumbusService.getInstance().getAppDataProvider().getUtdid();
        } catch (Throwable e) {
            LogCatUtil.warn(TAG, "[getDeviceId] Exception: " + e.toString());
        }
        return deviceId;
    }

    @Override
    public String getClientId() {
        return DeviceInfo.getInstance().getClientId();
    }
}
