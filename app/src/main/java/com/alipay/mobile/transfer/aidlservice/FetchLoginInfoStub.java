/*
 * Answers a cross-process request for pending login info. If the caller fails the service's
 * SHA-256 check, it returns null. Otherwise it removes the sticky broadcast and takes the SSO
 * token held in the TransferInfo singleton. It then clears that token, so a later call gets null
 * unless a new token is stored, and marks login as dispatched. It returns the token's scheme URL
 * with device info appended, or null, and logs each outcome as a behavior event.
 */
package com.alipay.mobile.transfer.aidlservice;

import android.os.RemoteException;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.transfer.IFetchLoginInfo;
import com.alipay.mobile.transfer.Util.TransferBehaviorLog;
import com.alipay.mobile.transfer.Util.TransferCommonUtil;
import com.alipay.mobile.transfer.model.SsoTokenInfo;
import com.alipay.mobile.transfer.model.TransferInfo;

public class FetchLoginInfoStub extends IFetchLoginInfo.Stub {

    /**
     * Owning service, asked on every call whether the caller passes checkSha256.
     */
    final FetchLoginInfoService service;

    FetchLoginInfoStub(FetchLoginInfoService service) {
        this.service = service;
    }

    @Override
    public String getTokenLoginInfo() throws RemoteException {
        if (!service.checkSha256()) {
            LoggerFactory.f().b("FetchLoginInfoService", "transfer login getTokenLoginInfo checkSha256 false");
            TransferBehaviorLog.logBehavor("action", "Get_LoginInfo_AIDL_Check_Failed", TransferCommonUtil.getBizFrom(),
                    TransferInfo.getInstance().getUuid(), "", null, BehaviorType.EVENT);
            return null;
        }
        // 删除粘性广播
        TransferCommonUtil.removeStickyCast();
        SsoTokenInfo tokenInfo = TransferInfo.getInstance().getSsoTokenInfo();
        LoggerFactory.f().b("FetchLoginInfoService", "transfer login getTokenLoginInfo tokenInfo:" + tokenInfo);
        // The token is cleared before it is examined, so a token that ends in a null result is
        // consumed as well.
        TransferInfo.getInstance().setSsoTokenInfo(null);
        //设置已经登陆中说明是分发成功
        TransferInfo.getInstance().setHasLogin(true);
        // Only a non-null token whose isInvalid() returns true yields a result: its scheme URL
        // followed by "&aidlDeviceInfo=" and the device info string.
        if (tokenInfo != null && tokenInfo.isInvalid()) {
            TransferBehaviorLog.logBehavor("action", "Get_LoginInfo_AIDL_Check_Failed", TransferCommonUtil.getBizFrom(),
                    TransferInfo.getInstance().getUuid(), "Success", null, BehaviorType.EVENT);
            return tokenInfo.getSchemeUrl() + "&aidlDeviceInfo=" + TransferCommonUtil.getDeviceInfo();
        }
        // The result field records "Invalid" or "Null" so the two null-returning cases can be told
        // apart in the logs.
        TransferBehaviorLog.logBehavor("action", "Get_LoginInfo_AIDL_Check_Failed", TransferCommonUtil.getBizFrom(),
                TransferInfo.getInstance().getUuid(), tokenInfo != null ? "Invalid" : "Null", null, BehaviorType.EVENT);
        return null;
    }
}
