/*
 * Receives a device-info result and stores it in the first slot of a caller-supplied array that
 * the caller still holds a reference to, then passes the shared lock object to the service's
 * notifyLock.
 */
package com.alipay.mobile.transfer.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.transferlogin.IDeviceInfoCallback;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

public class TransferInitDeviceCallback implements IDeviceInfoCallback{

    final TransferInitService service;
    final Bundle[] deviceInfo;
    final Object lock;
    TransferInitDeviceCallback(TransferInitService service,Bundle[] deviceInfo,Object lock) {
        this.service = service;
        this.deviceInfo =deviceInfo;
        this.lock=lock;
    }
    @Override
    public void onDeviceInfoResult(Bundle bundle) {
        // A null result leaves deviceInfo[0] as it was, but notifyLock below is still called.
        if (null != bundle) {
            LoggerFactory.f().b("TransferInitService", "transfer login " +
                    "TransferSsoTokenCreatService getDeviceInfo :" + bundle.toString());
            deviceInfo[0] = bundle;
        }
        // Runs on both branches, after any store into deviceInfo[0].
        service.notifyLock(lock);
    }
}
