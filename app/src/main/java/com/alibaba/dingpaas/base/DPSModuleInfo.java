/*
 * Describes a module by its name and its event handler. CppProxy implements both getters by
 * passing its stored nativeRef to native methods. djinniPrivateDestroy frees the native object
 * once, and finalize calls it as well.
 */
package com.alibaba.dingpaas.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DPSModuleInfo {

    public abstract String getModuleName();

    public abstract DPSModuleEventHandler getModuleEventHandler();

    public static final class CppProxy extends DPSModuleInfo
    {
        private static transient IpChange $ipChange;
        private final long nativeRef;
        /**
         * Set on the first destroy call, so nativeDestroy runs at most once, whether the call
         * comes explicitly, from finalize, or from several threads.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero reference would leave every native call without an object, so construction
            // fails at once instead.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void djinniPrivateDestroy()
        {
            // When AndroidInstantRuntime.support accepts this id, the call goes to $ipChange with
            // this as its argument and the body below is skipped. Every method here opens with the
            // same check.
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177228")) {
                change.ipc$dispatch("177228", new Object[]{this});
                return;
            }
            // getAndSet returns the previous flag, so only the first caller sees false and frees
            // the native object.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws java.lang.Throwable
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177236")) {
                change.ipc$dispatch("177236", new Object[]{this});
                return;
            }
            // Covers proxies that were never destroyed explicitly; the flag makes a second call
            // harmless.
            djinniPrivateDestroy();
            super.finalize();
        }

        @Override
        public String getModuleName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177260")) {
                return (String) change.ipc$dispatch("177260", new Object[]{this});
            }
            // The stored reference tells the native side which object to ask for its name.
            return getModuleNameNative(this.nativeRef);
        }
        private native String getModuleNameNative(long _nativeRef);

        @Override
        public DPSModuleEventHandler getModuleEventHandler() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177252")) {
                return (DPSModuleEventHandler) change.ipc$dispatch("177252", new Object[]{this});
            }
            return getModuleEventHandlerNative(this.nativeRef);
        }
        private native DPSModuleEventHandler getModuleEventHandlerNative(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
