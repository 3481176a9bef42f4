/*
 * Provides a per-user entry point to a set of messaging services that are backed by native code.
 * Callers get a module through the static getModuleInstance with a DPSUserId. They then ask it for
 * the message, group, conversation, media, search or trace service, or install a message-service
 * hook. Each public method first passes the static $ipChange and a fixed key to
 * AndroidInstantRuntime.support. When that returns true, the call and its arguments go to
 * ipc$dispatch and the result is cast back; otherwise the normal body runs. The CppProxy subclass
 * holds a native handle and forwards each call to a native method that takes that handle.
 */
package com.alibaba.dingpaas.aim;

import com.alibaba.dingpaas.base.DPSModuleInfo;
import com.alibaba.dingpaas.base.DPSUserId;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AIMModule {
    /**
     * Static redirect hook read at the start of each static method here; whenever support returns
     * false for a key, the method runs its own body instead.
     */
    private static transient IpChange $ipChange;

    /**
     * 获取AIMModule实例
     */
    public static AIMModule getModuleInstance(DPSUserId user) {
        IpChange change = $ipChange;
        // Without redirection the instance comes from the native CppProxy.getModuleInstance, so
        // the concrete object returned is whatever the native side builds for this user.
        return AndroidInstantRuntime.support(change, "247105") ? (AIMModule) change.ipc$dispatch("247105", new Object[]{user}) : CppProxy.getModuleInstance(user);
    }

    /**
     * 获取模块信息
     */
    public static DPSModuleInfo getModuleInfo() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "247095") ? (DPSModuleInfo) change.ipc$dispatch("247095", new Object[0]) : CppProxy.getModuleInfo();
    }

    /** 获取消息发送或接收相关服务 */
    public abstract AIMMsgService getMsgService();

    /** 获取群相关服务 */
    public abstract AIMGroupService getGroupService();

    /** 获取会话相关服务 */
    public abstract AIMConvService getConvService();

    /**
     * 获取媒体消息相关服务
     */
    public abstract AIMMediaService getMediaService();

    /** 获取消息内容搜索相关服务 */
    public abstract AIMSearchService getSearchService();

    /**
     * 获取消息追踪相关服务
     */
    public abstract AIMTraceService getTraceService();

    /**
     * 设置消息处理hook
     */
    public abstract void setMsgServiceHook(AIMMsgServiceHook hook);

    /**
     * Java face of a native module object: it keeps the handle in nativeRef and passes it to a
     * matching native method for each service getter and for setting the hook.
     */
    public static final class CppProxy extends AIMModule {
        private static transient IpChange $ipChange;
        /**
         * Flipped to true the first time the native object is released, and never reset, so later
         * destroy requests do nothing.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        /**
         * The constructor is private, so no Java code outside AIMModule can create instances; a
         * zero handle is rejected so each instance carries a nonzero nativeRef.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public static native AIMModule getModuleInstance(DPSUserId user);

        public static native DPSModuleInfo getModuleInfo();

        /**
         * getAndSet flips destroyed and returns its old value, so nativeDestroy runs at most once.
         * This holds when this is called explicitly and again from finalize, or from two threads
         * at once.
         */
        public void djinniPrivateDestroy() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247314")) {
                change.ipc$dispatch("247314", new Object[]{this});
            } else {
                if (!this.destroyed.getAndSet(true)) {
                    this.nativeDestroy(this.nativeRef);
                }

            }
        }

        /**
         * Releases the native object for an instance that was never destroyed explicitly, then
         * continues with the inherited finalize.
         */
        protected void finalize() throws Throwable {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247330")) {
                change.ipc$dispatch("247330", new Object[]{this});
            } else {
                this.djinniPrivateDestroy();
                super.finalize();
            }
        }

        private native void nativeDestroy(long nativeRef);

        public AIMConvService getConvService() {
            IpChange change = $ipChange;
            // Each service getter follows the same pattern: a redirect check, then the native
            // getter called with nativeRef, returning the object built on the native side.
            return AndroidInstantRuntime.support(change, "247353") ? (AIMConvService)change.ipc$dispatch("247353", new Object[]{this}) : this.getConvServiceNative(this.nativeRef);
        }

        private native AIMConvService getConvServiceNative(long nativeRef);

        public AIMMsgService getMsgService() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "247395") ? (AIMMsgService)change.ipc$dispatch("247395", new Object[]{this}) : this.getMsgServiceNative(this.nativeRef);
        }

        private native AIMMsgService getMsgServiceNative(long nativeRef);

        public AIMGroupService getGroupService() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "247362") ? (AIMGroupService)change.ipc$dispatch("247362", new Object[]{this}) : this.getGroupServiceNative(this.nativeRef);
        }

        private native AIMGroupService getGroupServiceNative(long nativeRef);

        public AIMMediaService getMediaService() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "247369") ? (AIMMediaService)change.ipc$dispatch("247369", new Object[]{this}) : this.getMediaServiceNative(this.nativeRef);
        }

        private native AIMMediaService getMediaServiceNative(long nativeRef);

        public AIMSearchService getSearchService() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "247417") ? (AIMSearchService)change.ipc$dispatch("247417", new Object[]{this}) : this.getSearchServiceNative(this.nativeRef);
        }

        private native AIMSearchService getSearchServiceNative(long nativeRef);

        public AIMTraceService getTraceService() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "247449") ? (AIMTraceService)change.ipc$dispatch("247449", new Object[]{this}) : this.getTraceServiceNative(this.nativeRef);
        }

        private native AIMTraceService getTraceServiceNative(long nativeRef);

        public void setMsgServiceHook(AIMMsgServiceHook msgServiceHook) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247471")) {
                change.ipc$dispatch("247471", new Object[]{this, msgServiceHook});
            } else {
                // The hook is handed to native code together with the handle exactly as given,
                // including a null reference.
                this.setMsgServiceHookNative(this.nativeRef, msgServiceHook);
            }
        }

        private native void setMsgServiceHookNative(long nativeRef, AIMMsgServiceHook msgServiceHook);
    }
}
