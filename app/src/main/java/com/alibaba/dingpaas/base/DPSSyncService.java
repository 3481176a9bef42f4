/*
 * Declares the sync event API: callers register topic listeners, business-type listeners and
 * package-data handlers, each with a paired add and remove call that returns true on success.
 * CppProxy is the concrete implementation: it holds a native handle and forwards every call, along
 * with that handle, to a matching native method. The native object is released through
 * djinniPrivateDestroy, called either explicitly or from finalize when the proxy is collected, and
 * an atomic flag keeps that release to one time. Each method first lets the static $ipChange hook
 * take the call if it supports that method's key.
 */
package com.alibaba.dingpaas.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sync事件服务。
 */
abstract public class DPSSyncService {

    /**
     * 增加订阅事件
     *
     * @param topic    事件topic
     * @param listener callback 详见 DPSSyncPlusTopicEventListener 定义
     * @return true 成功 false 失败
     */
    abstract public boolean addSyncTopicEventListener(String topic, DPSSyncPlusTopicEventListener listener);

    /**
     * 删除订阅事件
     *
     * @param topic    事件topic
     * @param listener callback
     * @return true 成功 false 失败
     */
    abstract public boolean removeSyncTopicEventListener(String topic, DPSSyncPlusTopicEventListener listener);

    /**
     * 增加订阅业务事件
     *
     * @param bizType  业务类型
     * @param listener 业务数据回调
     * @return true 成功 false 失败
     */
    abstract public boolean addSyncBizEventListener(int bizType, DPSSyncPlusBizEventListener listener);

    /**
     * Counterpart of addSyncBizEventListener for the same bizType and listener; the boolean comes
     * from the implementation.
     */
    abstract public boolean removeSyncBizEventListener(int bizType, DPSSyncPlusBizEventListener listener);

    /**
     * Registers a handler for package data of one business type; removeSyncDataHandler undoes it
     * for the same pair.
     */
    abstract public boolean addSyncDataHandler(int bizType, DPSSyncPlusPackageDataHandler dataHandler);

    abstract public boolean removeSyncDataHandler(int bizType, DPSSyncPlusPackageDataHandler dataHandler);

    /**
     * Java side of a native object: keeps its handle and delegates every API call to a native
     * method taking that handle first.
     */
    public static final class CppProxy extends DPSSyncService {
        private static transient IpChange $ipChange;
        /**
         * Handle passed as the first argument of every native call; never zero, because the
         * constructor rejects zero.
         */
        private final long nativeRef;
        /**
         * Turns true on the first destroy so the native object is freed once at most.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle fails construction with a RuntimeException, so every proxy that exists
            // holds a non-zero one.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void djinniPrivateDestroy() {
            IpChange ipc = $ipChange;
            if (AndroidInstantRuntime.support(ipc, "246992")) {
                ipc.ipc$dispatch("246992", new Object[]{this});
                return;
            }
            // getAndSet checks and marks in one atomic step, so repeated or concurrent calls,
            // including the later one from finalize, run nativeDestroy only once.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws java.lang.Throwable {
            IpChange ipc = $ipChange;
            if (AndroidInstantRuntime.support(ipc, "247002")) {
                ipc.ipc$dispatch("247002", new Object[]{this});
                return;
            }
            // Frees the native object unless it was already destroyed; when the hook takes the
            // call, this and super.finalize are both skipped.
            djinniPrivateDestroy();
            super.finalize();
        }

        @Override
        public boolean addSyncTopicEventListener(String topic, DPSSyncPlusTopicEventListener listener) {
            IpChange ipc = $ipChange;
            if (AndroidInstantRuntime.support(ipc, "246976")) {
                return (Boolean) ipc.ipc$dispatch("246976", new Object[]{this, topic, listener});
            }
            // The native side gets the handle plus the arguments, and its boolean is returned
            // unchanged; the other overrides follow the same pattern.
            return addSyncTopicEventListenerNative(this.nativeRef, topic, listener);
        }
        private native boolean addSyncTopicEventListenerNative(long _nativeRef, String topic, DPSSyncPlusTopicEventListener listener);

        @Override
        public boolean removeSyncTopicEventListener(String topic, DPSSyncPlusTopicEventListener listener) {
            IpChange ipc = $ipChange;
            if (AndroidInstantRuntime.support(ipc, "247060")) {
                return (Boolean) ipc.ipc$dispatch("247060", new Object[]{this, topic, listener});
            }
            return removeSyncTopicEventListenerNative(this.nativeRef, topic, listener);
        }
        private native boolean removeSyncTopicEventListenerNative(long _nativeRef, String topic, DPSSyncPlusTopicEventListener listener);

        @Override
        public boolean addSyncBizEventListener(int bizType, DPSSyncPlusBizEventListener listener) {
            IpChange ipc = $ipChange;
            if (AndroidInstantRuntime.support(ipc, "246910")) {
                return (Boolean) ipc.ipc$dispatch("246910", new Object[]{this, bizType, listener});
            }
            return addSyncBizEventListenerNative(this.nativeRef, bizType, listener);
        }
        private native boolean addSyncBizEventListenerNative(long _nativeRef, int bizType, DPSSyncPlusBizEventListener listener);

        @Override
        public boolean removeSyncBizEventListener(int bizType, DPSSyncPlusBizEventListener listener) {
            IpChange ipc = $ipChange;
            if (AndroidInstantRuntime.support(ipc, "247010")) {
                return (Boolean) ipc.ipc$dispatch("247010", new Object[]{this, bizType, listener});
            }
            return removeSyncBizEventListenerNative(this.nativeRef, bizType, listener);
        }
        private native boolean removeSyncBizEventListenerNative(long _nativeRef, int bizType, DPSSyncPlusBizEventListener listener);

        @Override
        public boolean addSyncDataHandler(int bizType, DPSSyncPlusPackageDataHandler dataHandler) {
            IpChange ipc = $ipChange;
            if (AndroidInstantRuntime.support(ipc, "246934")) {
                return (Boolean) ipc.ipc$dispatch("246934", new Object[]{this, bizType, dataHandler});
            }
            return addSyncDataHandlerNative(this.nativeRef, bizType, dataHandler);
        }
        private native boolean addSyncDataHandlerNative(long _nativeRef, int bizType, DPSSyncPlusPackageDataHandler dataHandler);

        @Override
        public boolean removeSyncDataHandler(int bizType, DPSSyncPlusPackageDataHandler dataHandler) {
            IpChange ipc = $ipChange;
            if (AndroidInstantRuntime.support(ipc, "247035")) {
                return (Boolean) ipc.ipc$dispatch("247035", new Object[]{this, bizType, dataHandler});
            }
            return removeSyncDataHandlerNative(this.nativeRef, bizType, dataHandler);
        }
        private native boolean removeSyncDataHandlerNative(long _nativeRef, int bizType, DPSSyncPlusPackageDataHandler dataHandler);

        /**
         * Releases the native object behind nativeRef; called only from djinniPrivateDestroy
         * behind the destroyed flag.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
