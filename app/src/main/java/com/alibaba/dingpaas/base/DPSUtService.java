/*
 * Declares a listener registry for Ut events: callers add or remove single listeners, each call
 * reporting success as a boolean, or drop all of them at once. CppProxy implements it by passing
 * its native handle and the argument to a matching native method. The handle is freed once at
 * most, through djinniPrivateDestroy, which finalize also calls when the proxy is collected. The
 * static $ipChange hook can take over any method whose key it supports.
 */
package com.alibaba.dingpaas.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Ut服务接口。
 */
abstract public class DPSUtService {

    /**
     * 增加监听
     *
     * @param listener 需要增加的listener
     * @return true 成功 false 失败
     */
    abstract public boolean addListener(DPSUtListener listener);

    /**
     * 移除监听
     *
     * @param listener 需要移除的listener
     * @return true 成功 false 失败
     */
    abstract public boolean removeListener(DPSUtListener listener);

    /**
     * 删除Ut Service所有的监听者
     **/
    abstract public void removeAllListeners();

    /**
     * Wraps one native object whose handle is fixed at construction and used by every call.
     */
    public static final class CppProxy extends DPSUtService {
        private static transient IpChange $ipChange;
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Zero handles are refused, so a live proxy always carries a non-zero one.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void djinniPrivateDestroy() {
            IpChange ipc = $ipChange;
            if (AndroidInstantRuntime.support(ipc, "247023")) {
                ipc.ipc$dispatch("247023", new Object[]{this});
            } else {
                // The atomic getAndSet lets the explicit call and the one from finalize come in
                // any order, or at once, with nativeDestroy still running a single time.
                if (!this.destroyed.getAndSet(true))
                    nativeDestroy(this.nativeRef);
            }
        }

        @Override
        protected void finalize() throws java.lang.Throwable {
            IpChange ipc = $ipChange;
            if (AndroidInstantRuntime.support(ipc, "247028")) {
                ipc.ipc$dispatch("247028", new Object[]{this});
            } else {
                // Releases the native object unless it was destroyed explicitly, then runs the
                // inherited finalize.
                djinniPrivateDestroy();
                super.finalize();
            }
        }

        @Override
        public boolean addListener(DPSUtListener listener) {
            IpChange ipc = $ipChange;
            if (AndroidInstantRuntime.support(ipc, "247011")) {
                return (boolean) ipc.ipc$dispatch("247011", new Object[]{this, listener});
            } else {
                // The native method gets the handle and listener, and its boolean is returned
                // unchanged.
                return addListenerNative(this.nativeRef, listener);
            }
        }

        private native boolean addListenerNative(long _nativeRef, DPSUtListener listener);

        @Override
        public boolean removeListener(DPSUtListener listener) {
            IpChange ipc = $ipChange;
            if (AndroidInstantRuntime.support(ipc, "247062")) {
                return (boolean) ipc.ipc$dispatch("247062", new Object[]{this, listener});
            } else {
                return removeListenerNative(this.nativeRef, listener);
            }
        }

        private native boolean removeListenerNative(long _nativeRef, DPSUtListener listener);

        @Override
        public void removeAllListeners() {
            IpChange ipc = $ipChange;
            if (AndroidInstantRuntime.support(ipc, "247047")) {
                ipc.ipc$dispatch("247047", new Object[]{this});
            } else {
                // Reports nothing back, so the caller cannot tell whether any listeners were
                // registered.
                removeAllListenersNative(this.nativeRef);
            }
        }

        private native void removeAllListenersNative(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
