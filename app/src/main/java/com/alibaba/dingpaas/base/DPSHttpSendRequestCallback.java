/*
 * Defines the two outcomes of sending an HTTP request: onSuccess receives the request and its
 * response, and onFailure receives a DPSGaeaHttpErrorResult. Java code may subclass this class and
 * implement both methods. The nested CppProxy instead wraps a native callback object and forwards
 * each call, with its handle, to a private native method. It frees that native object only once,
 * guarded by an atomic flag.
 */
package com.alibaba.dingpaas.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

/** The callback you pass when sending http request to gaea. */
public abstract class DPSHttpSendRequestCallback {
    /**
     * Receives the request paired with the response that answered it.
     */
    public abstract void onSuccess(com.alibaba.dingpaas.base.DPSGaeaHttpRequest request, com.alibaba.dingpaas.base.DPSGaeaHttpResponse response);

    /**
     * Its single argument carries the scope, status, code, messages and whether the error was
     * local.
     */
    public abstract void onFailure(com.alibaba.dingpaas.base.DPSGaeaHttpErrorResult errorResult);

    public static final class CppProxy extends com.alibaba.dingpaas.base.DPSHttpSendRequestCallback
    {
        private static transient IpChange $ipChange;

        private final long nativeRef;
        /**
         * Starts false and is set true by the first destroy, so the native callback is freed only
         * once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused, so every proxy refers to a non-zero native handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        /**
         * The first call flips the flag and frees the native object; later calls, including the
         * one from finalize, do nothing.
         */
        public void djinniPrivateDestroy()
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "246857")) {
                ipChange.ipc$dispatch("246857", new Object[]{this});
            } else if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws Throwable
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "246871")) {
                ipChange.ipc$dispatch("246871", new Object[]{this});
            } else {
                // Frees the native callback unless an explicit destroy already did, then runs
                // Object's finalizer.
                djinniPrivateDestroy();
                super.finalize();
            }
        }

        @Override
        public void onSuccess(com.alibaba.dingpaas.base.DPSGaeaHttpRequest request, com.alibaba.dingpaas.base.DPSGaeaHttpResponse response)
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "246898")) {
                ipChange.ipc$dispatch("246898", new Object[]{this, request, response});
                return;
            }
            // Passes the Java request and response objects to native code as they are, together
            // with the handle.
            onSuccessNative(this.nativeRef, request, response);
        }
        private native void onSuccessNative(long _nativeRef, com.alibaba.dingpaas.base.DPSGaeaHttpRequest request, com.alibaba.dingpaas.base.DPSGaeaHttpResponse response);

        @Override
        public void onFailure(com.alibaba.dingpaas.base.DPSGaeaHttpErrorResult errorResult)
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "246879")) {
                ipChange.ipc$dispatch("246879", new Object[]{this, errorResult});
                return;
            }
            // The error object goes to native code unchanged; onFailure itself returns nothing.
            onFailureNative(this.nativeRef, errorResult);
        }
        private native void onFailureNative(long _nativeRef, com.alibaba.dingpaas.base.DPSGaeaHttpErrorResult errorResult);
    }
}
