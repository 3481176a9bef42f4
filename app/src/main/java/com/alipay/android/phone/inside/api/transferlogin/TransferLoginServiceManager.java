/*
 * Holds one process-wide ITransferLoginService reference behind a lazily created singleton.
 * Callers obtain the instance with getInstance, one party registers an implementation with
 * setTransferLoginService, and others read it with getTransferLoginService, which returns null
 * until something is set.
 */
package com.alipay.android.phone.inside.api.transferlogin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TransferLoginServiceManager {
    private static transient IpChange $ipChange;
    /**
     * Created on the first getInstance call, not when the class loads.
     */
    private static TransferLoginServiceManager instance;
    private ITransferLoginService mService;

    static {
        ReportUtil.addClassCallTime(578842293);
    }

    private TransferLoginServiceManager() {
    }

    public static TransferLoginServiceManager getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159862")) {
            return (TransferLoginServiceManager) change.ipc$dispatch("159862", new Object[0]);
        }
        if (instance == null) {
            synchronized (TransferLoginServiceManager.class) {
                // The second null check inside the lock keeps two threads that both saw null
                // outside it from each creating an instance.
                if (instance == null) {
                    instance = new TransferLoginServiceManager();
                }
            }
        }

        return instance;
    }

    public ITransferLoginService getTransferLoginService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159877")) {
            return (ITransferLoginService) change.ipc$dispatch("159877", new Object[]{this});
        }
        // Null until setTransferLoginService has been called, so callers must check before use.
        return mService;
    }

    public void setTransferLoginService(ITransferLoginService service) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159891")) {
            change.ipc$dispatch("159891", new Object[]{this, service});
            return;
        }
        // Each call replaces the previous service, and passing null clears it.
        mService = service;
    }
}
