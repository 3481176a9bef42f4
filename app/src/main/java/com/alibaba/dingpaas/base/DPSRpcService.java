/*
 * Defines the remote-call service given to modules: subscribe attaches a push listener to a named
 * service, and request sends a byte body with a header and a request listener. CppProxy implements
 * both by passing its nonzero native handle and the arguments to native methods. A replacement
 * registered on $ipChange for the method key takes the call instead. The native object is freed at
 * most once via djinniPrivateDestroy, which finalize also runs.
 */
package com.alibaba.dingpaas.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 *
 * Remote call service base class.
 *
 */
public abstract class DPSRpcService {
    public abstract void subscribe(String service, DPSPushListener listener);

    public abstract void request(String service, byte[] reqBody, DPSRpcRequestHeader requestHeader, DPSRpcRequestListener requestListener);

    /**
     * Proxy for a native RPC service; its handle is fixed at construction and checked to be
     * nonzero.
     */
    public static final class CppProxy extends DPSRpcService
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
            if(AndroidInstantRuntime.support($ipChange,"246928")) {
                $ipChange.ipc$dispatch("246928", new Object[] {this});
                return;
            }else {
                // The atomic flag makes destruction happen once, even if both an explicit call and
                // finalization arrive.
                if (!this.destroyed.getAndSet(true)) {
                    nativeDestroy(this.nativeRef);
                }
                return;
            }

        }
        protected void finalize() throws Throwable
        {
            if(AndroidInstantRuntime.support($ipChange,"246941")) {
                $ipChange.ipc$dispatch("246941", new Object[] {this});
                return;
            }else {
                djinniPrivateDestroy();
                super.finalize();
                return;
            }

        }
        /**
         * The service name and listener go to native code unchanged; nothing is stored on the Java
         * side.
         */
        public void subscribe(String service, DPSPushListener listener)
        {
            if(AndroidInstantRuntime.support($ipChange,"246975")) {
                $ipChange.ipc$dispatch("246975", new Object[] {this, service, listener});
                return;
            }else {
                subscribeNative(this.nativeRef, service, listener);
                return;
            }

        }
        private native void subscribeNative(long _nativeRef, String service, DPSPushListener listener);

        /**
         * Body, header and listener go to native code as given; this method neither copies nor
         * null-checks them.
         */
        public void request(String service, byte[] reqBody, DPSRpcRequestHeader requestHeader, DPSRpcRequestListener requestListener)
        {
            if(AndroidInstantRuntime.support($ipChange,"246953")) {
                $ipChange.ipc$dispatch("246953", new Object[] {this, service, reqBody, requestHeader, requestListener});
                return;
            }else {
                requestNative(this.nativeRef, service, reqBody, requestHeader, requestListener);
                return;
            }

        }
        private native void requestNative(long _nativeRef, String service, byte[] reqBody, DPSRpcRequestHeader requestHeader, DPSRpcRequestListener requestListener);

    }
}
