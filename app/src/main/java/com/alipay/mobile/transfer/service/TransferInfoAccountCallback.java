/*
 * Copies the phoneToken and ip strings from an account-info result into a caller-supplied Bundle,
 * then hands the shared lock object to the service's notifyLock.
 */
package com.alipay.mobile.transfer.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.transferlogin.IMcAccountCallback;

/**
 * 处理getMCAccountInfo 结果
 */
public class TransferInfoAccountCallback implements IMcAccountCallback {
    final TransferInfoService service;
    final Bundle accountInfo;
    final Object lock;
    TransferInfoAccountCallback(TransferInfoService service, Bundle bundle, Object lock) {
        this.service = service;
        this.accountInfo = bundle;
        this.lock=lock;
    }

    @Override
    public void onMcAccountInfoResult(Bundle bundle) {
        // Writes into the Bundle given at construction, so the caller reads results from that same
        // object.
        accountInfo.putString("phoneToken", bundle.getString("phoneToken"));
        accountInfo.putString("ip", bundle.getString("ip"));
        // Runs only after both values are stored.
        service.notifyLock(lock);
    }
}
