/*
 * Gathers the initial info for a transfer-login flow, synchronously, through startForResult. It
 * resets the shared TransferInfo and logs the url, then asks the transfer login service for sign,
 * tdid and uuid, blocking up to 120 s for its callback. Local values are added before the bundle
 * is returned. The two start methods are empty, and hasNotify is shared between startForResult and
 * notifyLock.
 */
package com.alipay.mobile.transfer.service;

import android.os.Build;
import android.os.Bundle;

import com.alipay.android.phone.inside.api.transferlogin.IDeviceInfoCallback;
import com.alipay.android.phone.inside.api.transferlogin.ITransferLoginService;
import com.alipay.android.phone.inside.api.transferlogin.TransferLoginServiceManager;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.mobile.transfer.Util.TransferBehaviorLog;
import com.alipay.mobile.transfer.Util.TransferCommonUtil;
import com.alipay.mobile.transfer.model.TransferInfo;

import java.util.HashMap;
import java.util.Map;

public class TransferInitService implements IInsideService<Bundle, Bundle> {

    private static final String TAG = "TransferInitService";
    /**
     * Reset on each startForResult call and set by notifyLock. Overlapping calls on one instance
     * share it.
     */
    private boolean hasNotify = false;

    @Override
    public void start(Bundle bundle) throws Exception {
    }

    @Override
    public void start(IInsideServiceCallback<Bundle> iInsideServiceCallback, Bundle bundle)
            throws Exception {
    }

    @Override
    public Bundle startForResult(Bundle params) throws Exception {
        String url = params.getString("url");
        // Runs first, so the uuid read for the log and for the result comes from the state after
        // the reset.
        TransferInfo.getInstance().resetInfo();
        Map<String, String> reportMap = new HashMap<String, String>();
        reportMap.put("url", url);
        TransferBehaviorLog.logBehavor("action", "H5_Get_InitInfo", TransferCommonUtil.getBizFrom(),
                TransferInfo.getInstance().getUuid(), "", reportMap, BehaviorType.EVENT);
        // Held in a final one-element array so the anonymous callback can fill the same bundle
        // that is returned.
        final Bundle[] result = new Bundle[] { new Bundle() };
        final Object lock = new Object();
        hasNotify = false;
        ITransferLoginService transferLoginService = TransferLoginServiceManager.getInstance().getTransferLoginService();
        if (transferLoginService != null) {
            transferLoginService.getDeviceInfo(new IDeviceInfoCallback() {
                @Override
                public void onSuccess(Bundle bundle) {
                    if (bundle != null) {
                        // Copies only keys that are present and non-null. A missing service or a
                        // failure leaves the bundle without them.
                        if (bundle.containsKey("sign") && bundle.getString("sign") != null) {
                            LoggerFactory.f().b("TransferInitService",
                                    "transfer login getDeviceInfo sign:" + bundle.getString("sign"));
                            result[0].putString("sign", bundle.getString("sign"));
                        }

                        if (bundle.containsKey("tdid") && bundle.getString("tdid") != null) {
                            LoggerFactory.f().b("TransferInitService",
                                    "transfer login getDeviceInfo tdid:" + bundle.getString("tdid"));
                            result[0].putString("tdid", bundle.getString("tdid"));
                        }
                        if (bundle.containsKey("uuid") && bundle.getString("uuid") != null) {
                            LoggerFactory.f().b("TransferInitService",
                                    "transfer login getDeviceInfo uuid:" + bundle.getString("uuid"));
                            result[0].putString("uuid", bundle.getString("uuid"));
                        }
                    }
                    notifyLock(lock);
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    LoggerFactory.f().b("TransferInitService",
                            "transfer login getDeviceInfo errorCode:" + errorCode);
                    notifyLock(lock);
                }
            });
            // Checking hasNotify under the lock avoids waiting for a callback that already ran.
            // Otherwise the wait is capped at 120000 ms.
            synchronized (lock) {
                if (!hasNotify) {
                    lock.wait(120000);
                }
            }
        }
        // Replaces any uuid the service supplied, so the returned uuid always comes from
        // TransferInfo.
        result[0].putString("uuid", TransferInfo.getInstance().getUuid());
        result[0].putString("productId", TransferCommonUtil.getProductId());
        result[0].putString("machineType", Build.MODEL);
        result[0].putString("ssoScene", TransferCommonUtil.getBizFrom());
        result[0].putString("sdkVersion", "2.0");
        // Sent as the strings "YES" or "NO", not as a boolean.
        result[0].putString("isWiFi",
                TransferCommonUtil.isWifi(LauncherApplication.a().getApplicationContext()) ? "YES"
                        : "NO");
        return result[0];
    }

    /**
     * Same handshake as in the token service: the flag and notifyAll are set under the monitor
     * that startForResult waits on.
     */
    final void notifyLock(Object object) {
        // notify the lock
        if (object != null) {
            synchronized (object) {
                hasNotify = true;
                object.notifyAll();
            }
        }
    }

}
