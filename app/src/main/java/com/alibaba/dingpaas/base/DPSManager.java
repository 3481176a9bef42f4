/*
 * Represents one tenant user and hands out that user's auth, sync, rpc and statistics services.
 * The nested CppProxy implements the abstract methods: each getter gives the static IpChange hook
 * the first chance to answer, then passes the native handle to a private native method. The proxy
 * frees its native object at most once, either when djinniPrivateDestroy is called or when the
 * proxy is finalized.
 */
package com.alibaba.dingpaas.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * DPSManager 管理一个具体的租户用户, 由 com.alibaba.dingpaas.base.DPSEngine::createDPSManager 创建,
 * 由 com.alibaba.dingpaas.base.DPSEngine::releaseDPSManager 释放
 */
public abstract class DPSManager {
    /** 获取租户用户 id */
    public abstract com.alibaba.dingpaas.base.DPSUserId getUserId();

    /** 获取授权服务 */
    public abstract com.alibaba.dingpaas.base.DPSAuthService getAuthService();

    /** 获取同步服务 */
    public abstract com.alibaba.dingpaas.base.DPSSyncService getSyncService();

    /** 获取 rpc 服务 */
    public abstract com.alibaba.dingpaas.base.DPSRpcService getRpcService();

    /** 获取统计服务 */
    public abstract com.alibaba.dingpaas.base.DPSUtService getUtService();

    public static final class CppProxy extends com.alibaba.dingpaas.base.DPSManager
    {
        /**
         * Static, so one hook serves every DPSManager proxy instance.
         */
        private static transient IpChange $ipChange;

        /**
         * Non-zero handle to the native manager; every getter passes it unchanged.
         */
        private final long nativeRef;
        /**
         * Starts false and is set true by the first destroy, so nativeDestroy runs only once per
         * proxy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Zero is refused with RuntimeException, so a zero handle can never reach the native
            // getters.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        /**
         * Can be called repeatedly: getAndSet returns the old value, so only the first call
         * reaches nativeDestroy.
         */
        public void djinniPrivateDestroy()
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "246867")) {
                ipChange.ipc$dispatch("246867", new Object[]{this});
            } else if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws Throwable
        {
            // Once finalized, the proxy frees its native manager unless that was already done,
            // then calls Object.finalize; if the hook claims this key, neither step runs.
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "246874")) {
                ipChange.ipc$dispatch("246874", new Object[]{this});
            } else {
                djinniPrivateDestroy();
                super.finalize();
            }
        }

        @Override
        public com.alibaba.dingpaas.base.DPSUserId getUserId()
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "246926")) {
                // The hook receives this at index 0 and must return a DPSUserId, or the cast
                // throws ClassCastException.
                return (com.alibaba.dingpaas.base.DPSUserId) ipChange.ipc$dispatch("246926", new Object[]{this});
            }
            // Returns the user id as native code reports it.
            return getUserIdNative(this.nativeRef);
        }
        private native com.alibaba.dingpaas.base.DPSUserId getUserIdNative(long _nativeRef);

        @Override
        public com.alibaba.dingpaas.base.DPSAuthService getAuthService()
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "246882")) {
                return (com.alibaba.dingpaas.base.DPSAuthService) ipChange.ipc$dispatch("246882", new Object[]{this});
            }
            // Every service getter crosses into native code on each call; the Java proxy caches
            // none of the services.
            return getAuthServiceNative(this.nativeRef);
        }
        private native com.alibaba.dingpaas.base.DPSAuthService getAuthServiceNative(long _nativeRef);

        @Override
        public com.alibaba.dingpaas.base.DPSSyncService getSyncService()
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "246917")) {
                return (com.alibaba.dingpaas.base.DPSSyncService) ipChange.ipc$dispatch("246917", new Object[]{this});
            }
            return getSyncServiceNative(this.nativeRef);
        }
        private native com.alibaba.dingpaas.base.DPSSyncService getSyncServiceNative(long _nativeRef);

        @Override
        public com.alibaba.dingpaas.base.DPSRpcService getRpcService()
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "246894")) {
                return (com.alibaba.dingpaas.base.DPSRpcService) ipChange.ipc$dispatch("246894", new Object[]{this});
            }
            // The hook must return a DPSRpcService, or the cast throws ClassCastException.
            return getRpcServiceNative(this.nativeRef);
        }
        private native com.alibaba.dingpaas.base.DPSRpcService getRpcServiceNative(long _nativeRef);

        @Override
        public com.alibaba.dingpaas.base.DPSUtService getUtService()
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "246935")) {
                return (com.alibaba.dingpaas.base.DPSUtService) ipChange.ipc$dispatch("246935", new Object[]{this});
            }
            // Like the other service getters, this returns the native result with no null check.
            return getUtServiceNative(this.nativeRef);
        }
        private native com.alibaba.dingpaas.base.DPSUtService getUtServiceNative(long _nativeRef);
    }
}
