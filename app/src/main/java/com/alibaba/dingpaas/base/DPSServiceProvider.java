/*
 * Gives a module access to the RPC and sync services. CppProxy answers both getters by asking
 * native code through its nonzero handle. A replacement registered on $ipChange for the getter's
 * key can supply the result instead, which is then cast to the declared return type. The handle is
 * freed at most once through djinniPrivateDestroy, which finalize also calls.
 */
package com.alibaba.dingpaas.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 *
 * Service provider base class, used to provide system service interface.
 *
 */
public abstract class DPSServiceProvider {

    public abstract DPSRpcService getRpcService();

    public abstract DPSSyncService getSyncService();

    public static final class CppProxy extends DPSServiceProvider
    {
        private static transient IpChange $ipChange;
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0L) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void djinniPrivateDestroy()
        {
            if(AndroidInstantRuntime.support($ipChange,"246893")) {
                $ipChange.ipc$dispatch("246893", new Object[] {this});
                return;
            }else {
                // Only the first call sees the flag unset and frees the native provider.
                if (!this.destroyed.getAndSet(true)) {
                    nativeDestroy(this.nativeRef);
                }
                return;
            }

        }
        protected void finalize() throws Throwable
        {
            if(AndroidInstantRuntime.support($ipChange,"246913")) {
                $ipChange.ipc$dispatch("246913", new Object[] {this});
                return;
            }else {
                djinniPrivateDestroy();
                super.finalize();
                return;
            }

        }
        /**
         * The proxy keeps no cached copy, so every call crosses into native code for the service.
         */
        public DPSRpcService getRpcService()
        {
            if(AndroidInstantRuntime.support($ipChange,"246929")) {
                return ( com.alibaba.dingpaas.base.DPSRpcService ) $ipChange.ipc$dispatch("246929", new Object[] {this});
            }else {
                return getRpcServiceNative(this.nativeRef);
            }

        }
        private native DPSRpcService getRpcServiceNative(long _nativeRef);

        /**
         * Works like getRpcService: each call asks native code for the service again.
         */
        public DPSSyncService getSyncService()
        {
            if(AndroidInstantRuntime.support($ipChange,"246954")) {
                return ( com.alibaba.dingpaas.base.DPSSyncService ) $ipChange.ipc$dispatch("246954", new Object[] {this});
            }else {
                return getSyncServiceNative(this.nativeRef);
            }

        }
        private native DPSSyncService getSyncServiceNative(long _nativeRef);

    }
}
