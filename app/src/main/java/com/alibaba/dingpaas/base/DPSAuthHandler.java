/*
 * Supplies a registration header map and an auth listener, with a CppProxy that serves both
 * through native methods keyed by a long handle. Each proxy method first asks
 * AndroidInstantRuntime.support whether $ipChange accepts the method's string id. If it does, the
 * call goes to ipc$dispatch; otherwise the native method runs with nativeRef. The handle is
 * released once, through djinniPrivateDestroy or finalize.
 */
package com.alibaba.dingpaas.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DPSAuthHandler {
    public abstract HashMap<String, String> onGetRegHeader();

    public abstract DPSAuthListener onGetAuthListener();

    public static final class CppProxy extends DPSAuthHandler
    {
        private static transient IpChange $ipChange;
        /**
         * Handle passed as the first argument to every native method below; the constructor's
         * check keeps it nonzero, and it stays fixed for the object's life.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void djinniPrivateDestroy()
        {
            if (AndroidInstantRuntime.support($ipChange, "246967")) {
                $ipChange.ipc$dispatch("246967", new Object[]{this});
            } else {
                // getAndSet returns the previous flag, so only the first caller reaches
                // nativeDestroy, whether that is an explicit call, finalize or a racing thread;
                // later calls do nothing.
                if (!this.destroyed.getAndSet(true))
                    nativeDestroy(this.nativeRef);
            }
        }
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            if (AndroidInstantRuntime.support($ipChange, "246978")) {
                $ipChange.ipc$dispatch("246978", new Object[]{this});
            } else {
                djinniPrivateDestroy();
                super.finalize();
            }
        }
        @Override
        public HashMap<String, String> onGetRegHeader()
        {
            if (AndroidInstantRuntime.support($ipChange, "247016")) {
                // The dispatched Object is cast to HashMap, so a result of another type fails here
                // with ClassCastException.
                return (HashMap)$ipChange.ipc$dispatch("247016", new Object[]{this});
            }
            else {
                return onGetRegHeaderNative(this.nativeRef);
            }
        }
        private native HashMap<String, String> onGetRegHeaderNative(long _nativeRef);

        @Override
        public DPSAuthListener onGetAuthListener()
        {
            if (AndroidInstantRuntime.support($ipChange, "246990")) {
                return (DPSAuthListener)$ipChange.ipc$dispatch("246990", new Object[]{this});
            }
            else {
                return onGetAuthListenerNative(this.nativeRef);
            }
        }
        private native DPSAuthListener onGetAuthListenerNative(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
