/*
 * Answers the network SDK's last-user query with the current user id, read fresh from the Columbus
 * app data provider on each call. If the service, the provider or the call throws, the Throwable
 * is logged as a warning and an empty string is returned.
 */
package com.alipay.mobile.columbus.netsdkextdepend;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.common.netsdkextdependapi.userinfo.UserInfoManagerAdapter;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DefaultUserInfoManager extends UserInfoManagerAdapter {
    private static final String TAG = "[Questionnaire]UserInfoManager";

    static {
        ReportUtil.addClassCallTime(1330767459);
    }

    @Override
    public String getLastUserId() {
        String lastUserId = "";
        try {
            lastUserId = ColumbusService.getInstance().getAppDataProvider().getCurrentUserId();
        } catch (Throwable e) {
            LogCatUtil.warn(TAG, e);
        }
        return lastUserId;
    }
}
