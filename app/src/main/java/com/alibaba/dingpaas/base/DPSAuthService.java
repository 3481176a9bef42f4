/*
 * Declares an auth service's login, logout, kickout, listener and network queries, with a CppProxy
 * that hands each call's arguments to a matching native method along with a long handle. Every
 * proxy method has the same two-way shape. When AndroidInstantRuntime.support accepts the method's
 * string id for $ipChange, ipc$dispatch receives this followed by the arguments; otherwise the
 * native method runs. The handle is checked nonzero at construction and released at most once
 * through djinniPrivateDestroy, which finalize also calls. Callers may therefore release early,
 * and the later finalize call then does nothing.
 */
package com.alibaba.dingpaas.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

/**
* 登陆登出控制能力
*/
public abstract class DPSAuthService {
    /**
* 查询本地登陆状态
*/
    public abstract boolean isLocalLogin();

    /**
* 触发登陆
*/
    public abstract void login();

    /**
* 触发登出
*/
    public abstract void logout(DPSLogoutListener listener);

    public abstract void kickout(int reason, String token, DPSKickoutListener listener);

    public abstract boolean addListener(DPSAuthListener listener);

    public abstract boolean removeListener(DPSAuthListener listener);

    public abstract void removeAllListeners();

    public abstract boolean isNetworkAvailable();

    public abstract DPSNetType getNetType();

    public abstract DPSConnectionStatus getConnectionStatus();

    public static final class CppProxy extends DPSAuthService
    {
        private static transient IpChange $ipChange;
        /**
         * Native handle, final and nonzero; each native method in this class takes it as its first
         * argument.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected before assignment, so no proxy is ever built around it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void djinniPrivateDestroy()
        {
            if (AndroidInstantRuntime.support($ipChange, "246940")) {
                $ipChange.ipc$dispatch("246940", new Object[]{this});
            } else {
                // The flag is flipped atomically and only the caller that saw false frees the
                // handle. An explicit destroy followed by finalize, or two threads at once,
                // therefore release it once.
                if (!this.destroyed.getAndSet(true))
                    nativeDestroy(this.nativeRef);
            }
        }
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            if (AndroidInstantRuntime.support($ipChange, "246947")) {
                $ipChange.ipc$dispatch("246947", new Object[]{this});
            } else {
                // Going through djinniPrivateDestroy instead of calling nativeDestroy directly
                // makes finalize after an explicit destroy harmless, because the flag is already
                // set.
                djinniPrivateDestroy();
                super.finalize();
            }
        }
        @Override
        public boolean isLocalLogin()
        {
            if (AndroidInstantRuntime.support($ipChange, "246980")) {
                // The dispatched Object is cast to Boolean and unboxed, so a null result throws
                // NullPointerException and a non-Boolean result throws ClassCastException.
                return (Boolean)$ipChange.ipc$dispatch("246980", new Object[]{this});
            }
            else {
                return isLocalLoginNative(this.nativeRef);
            }
        }
        private native boolean isLocalLoginNative(long _nativeRef);

        @Override
        public void login()
        {
            if (AndroidInstantRuntime.support($ipChange, "247053")) {
                $ipChange.ipc$dispatch("247053", new Object[]{this});
            }
            else {
                loginNative(this.nativeRef);
            }
        }
        private native void loginNative(long _nativeRef);

        @Override
        public void logout(DPSLogoutListener listener)
        {
            if (AndroidInstantRuntime.support($ipChange, "247064")) {
                $ipChange.ipc$dispatch("247064", new Object[]{this, listener});
            }
            else {
                logoutNative(this.nativeRef, listener);
            }
        }
        private native void logoutNative(long _nativeRef, DPSLogoutListener listener);

        @Override
        public void kickout(int reason, String token, DPSKickoutListener listener)
        {
            if (AndroidInstantRuntime.support($ipChange, "247006")) {
                // reason is autoboxed to Integer in the dispatch array. The array order this,
                // reason, token, listener matches the native parameter order after the handle.
                $ipChange.ipc$dispatch("247006", new Object[]{this, reason, token, listener});
            }
            else {
                kickoutNative(this.nativeRef, reason, token, listener);
            }
        }
        private native void kickoutNative(long _nativeRef, int reason, String token, DPSKickoutListener listener);

        @Override
        public boolean addListener(DPSAuthListener listener)
        {
            if (AndroidInstantRuntime.support($ipChange, "246911")) {
                // The same Boolean unboxing rule as in isLocalLogin applies here, and to
                // removeListener and isNetworkAvailable.
                return (Boolean)$ipChange.ipc$dispatch("246911", new Object[]{this, listener});
            }
            else {
                return addListenerNative(this.nativeRef, listener);
            }
        }
        private native boolean addListenerNative(long _nativeRef, DPSAuthListener listener);

        @Override
        public boolean removeListener(DPSAuthListener listener)
        {
            if (AndroidInstantRuntime.support($ipChange, "247080")) {
                return (Boolean)$ipChange.ipc$dispatch("247080", new Object[]{this, listener});
            }
            else {
                return removeListenerNative(this.nativeRef, listener);
            }
        }
        private native boolean removeListenerNative(long _nativeRef, DPSAuthListener listener);

        @Override
        public void removeAllListeners()
        {
            if (AndroidInstantRuntime.support($ipChange, "247070")) {
                $ipChange.ipc$dispatch("247070", new Object[]{this});
            }
            else {
                removeAllListenersNative(this.nativeRef);
            }
        }
        private native void removeAllListenersNative(long _nativeRef);

        @Override
        public boolean isNetworkAvailable()
        {
            if (AndroidInstantRuntime.support($ipChange, "246989")) {
                return (Boolean)$ipChange.ipc$dispatch("246989", new Object[]{this});
            }
            else {
                return isNetworkAvailableNative(this.nativeRef);
            }
        }
        private native boolean isNetworkAvailableNative(long _nativeRef);

        @Override
        public DPSNetType getNetType()
        {
            if (AndroidInstantRuntime.support($ipChange, "246969")) {
                // Enum results are plain casts, so on the dispatch path a null result passes
                // through unchanged, unlike the Boolean methods.
                return (DPSNetType)$ipChange.ipc$dispatch("246969", new Object[]{this});
            }
            else {
                return getNetTypeNative(this.nativeRef);
            }
        }
        private native DPSNetType getNetTypeNative(long _nativeRef);

        @Override
        public DPSConnectionStatus getConnectionStatus()
        {
            if (AndroidInstantRuntime.support($ipChange, "246960")) {
                return (DPSConnectionStatus)$ipChange.ipc$dispatch("246960", new Object[]{this});
            }
            else {
                return getConnectionStatusNative(this.nativeRef);
            }
        }
        private native DPSConnectionStatus getConnectionStatusNative(long _nativeRef);

        /**
         * Frees the native side of nativeRef; within this class it is reached only past
         * djinniPrivateDestroy's flag check.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
