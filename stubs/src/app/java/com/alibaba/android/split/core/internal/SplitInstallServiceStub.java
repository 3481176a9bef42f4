/* Stand-in for the dynamic-feature (split install) SDK: the base of an install service that runs in the
   app's own process. A service in another process is not reached (no marshalling), so asInterface gives null. */
package com.alibaba.android.split.core.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.alibaba.android.split.api.ISplitInstallService;

public abstract class SplitInstallServiceStub extends Binder implements ISplitInstallService {
    private static final String DESCRIPTOR = "com.alibaba.android.split.api.ISplitInstallService";

    protected SplitInstallServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public static ISplitInstallService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof ISplitInstallService ? (ISplitInstallService) local : null;
    }
}
