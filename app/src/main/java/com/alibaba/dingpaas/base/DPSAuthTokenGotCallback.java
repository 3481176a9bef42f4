/*
 * Declares the success and failure callbacks for obtaining a DPSAuthToken, with a CppProxy that
 * forwards each one to a native method along with its long handle. Each method first checks
 * AndroidInstantRuntime.support for its string id. When that check accepts it, the method passes
 * this and the arguments to $ipChange.ipc$dispatch instead. The handle is released at most once
 * via the atomic destroyed flag, from djinniPrivateDestroy or finalize.
 */
package com.alibaba.dingpaas.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DPSAuthTokenGotCallback {
    /**
     * token获取成功回调
     */
    public abstract void onSuccess(DPSAuthToken token);

    /**
     * token获取失败回调
     */
    public abstract void onFailure(int errorCode, String msg);

    public static final class CppProxy extends DPSAuthTokenGotCallback
    {
        private static transient IpChange $ipChange;
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Zero is refused up front, since every native call below would otherwise receive it
            // as the handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void djinniPrivateDestroy()
        {
            if (AndroidInstantRuntime.support($ipChange, "246859")) {
                $ipChange.ipc$dispatch("246859", new Object[]{this});
            } else {
                // Only the first caller to set the flag frees the handle; a finalize after an
                // explicit destroy does nothing more.
                if (!this.destroyed.getAndSet(true))
                    nativeDestroy(this.nativeRef);
            }
        }
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            if (AndroidInstantRuntime.support($ipChange, "246869")) {
                $ipChange.ipc$dispatch("246869", new Object[]{this});
            } else {
                djinniPrivateDestroy();
                super.finalize();
            }
        }
        @Override
        public void onSuccess(DPSAuthToken token)
        {
            if (AndroidInstantRuntime.support($ipChange, "246930")) {
                $ipChange.ipc$dispatch("246930", new Object[]{this, token});
            }
            else {
                onSuccessNative(this.nativeRef, token);
            }
        }
        private native void onSuccessNative(long _nativeRef, DPSAuthToken token);

        @Override
        public void onFailure(int errorCode, String msg)
        {
            if (AndroidInstantRuntime.support($ipChange, "246883")) {
                // errorCode is boxed to Integer in the dispatch array; on the native path it is
                // passed as an int alongside msg.
                $ipChange.ipc$dispatch("246883", new Object[]{this, errorCode, msg});
            }
            else {
                onFailureNative(this.nativeRef, errorCode, msg);
            }
        }
        private native void onFailureNative(long _nativeRef, int errorCode, String msg);

        private native void nativeDestroy(long nativeRef);
    }
}
