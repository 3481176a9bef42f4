/*
 * Exposes an SDK engine whose work is done by a native object reached through JNI. Static entry
 * points create, fetch or release the engine, set a log handler or reset a user's data, and each
 * one forwards to a static native on the nested CppProxy. CppProxy implements the abstract
 * instance methods by passing its native handle as the first argument of a matching private native
 * method. Each non-native method, other than the CppProxy constructor, first asks a static
 * IpChange hook whether it claims that method's key, and if so the hook handles the call instead.
 * The outer class and CppProxy each keep their own hook field.
 */
package com.alibaba.dingpaas.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * DP SDK 引擎
 */
public abstract class DPSEngine {
    /**
     * Hook read only by the static methods of this outer class; CppProxy's instance methods read
     * their own field. While support() returns false for a key, the call goes on to native code.
     */
    private static transient IpChange $ipChange;

    /** 创建引擎实例 */
    public static com.alibaba.dingpaas.base.DPSEngine createDPSEngine() {
        IpChange ipChange = $ipChange;
        // If the hook claims this method's key, it handles the call and its result is cast to
        // DPSEngine, so a result of any other type throws ClassCastException. The method takes no
        // arguments, so an empty array is passed.
        if (AndroidInstantRuntime.support(ipChange, "247257")) {
            return (com.alibaba.dingpaas.base.DPSEngine) ipChange.ipc$dispatch("247257", new Object[0]);
        }
        // Returns whatever object the static native returns, with no null check on the Java side.
        return CppProxy.createDPSEngine();
    }

    /** 获取已存在的引擎实例 */
    public static com.alibaba.dingpaas.base.DPSEngine getDPSEngine() {
        IpChange ipChange = $ipChange;
        // Differs from createDPSEngine only in which static native it reaches; the hook path and
        // the cast are the same.
        if (AndroidInstantRuntime.support(ipChange, "247279")) {
            return (com.alibaba.dingpaas.base.DPSEngine) ipChange.ipc$dispatch("247279", new Object[0]);
        }
        return CppProxy.getDPSEngine();
    }

    /** 释放引擎实例 */
    public static void releaseDPSEngine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247304")) {
            ipChange.ipc$dispatch("247304", new Object[0]);
            // This return keeps the native release from also running after the hook has handled
            // the call; without it the release would go through both paths.
            return;
        }
        CppProxy.releaseDPSEngine();
    }

    /** 设置 Log 处理回调
     * @param logLevel 日志级别
     * @param handler 日志回调*/
    public static void setLogHandler(com.alibaba.dingpaas.base.DPSLogLevel logLevel, com.alibaba.dingpaas.base.DPSLogHandler handler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247331")) {
            // Arguments reach the hook in declaration order, logLevel at index 0 and handler at
            // index 1, so a hook must read them by those indexes.
            ipChange.ipc$dispatch("247331", new Object[]{logLevel, handler});
            return;
        }
        // Both values are passed to native code as given; nothing here checks for null.
        CppProxy.setLogHandler(logLevel, handler);
    }

    /**
     * reset user's data.
     * <br>
     *重置用户数据
     *
     * @param appKey     应用的 appKey
     * @param userId     租户id + 用户id <br> 租户 id + 用户 id
     * @param resetDataListener callback for resetUserData result <br> 异步回调
     */
    public static void resetUserData(String appKey, com.alibaba.dingpaas.base.DPSUserId userId, com.alibaba.dingpaas.base.DPSResetUserDataListener resetDataListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247309")) {
            // The hook receives appKey, userId and the listener at indexes 0 to 2.
            ipChange.ipc$dispatch("247309", new Object[]{appKey, userId, resetDataListener});
            return;
        }
        // The method returns void, so the outcome of the reset can come back only through
        // resetDataListener.
        CppProxy.resetUserData(appKey, userId, resetDataListener);
    }

    /** register module config.
     * 注册模块配置.
     *
     * @param moduleInfo register module info <br> 注册模块信息.
     * @return register error <br> 注册结果.
     */
    public abstract com.alibaba.dingpaas.base.DPSError registerModule(com.alibaba.dingpaas.base.DPSModuleInfo moduleInfo);

    /** hint sdk app did enter background. <br> 通知应用进入后台 */
    public abstract void onAppDidEnterBackground();

    /** hint sdk app will enter foreground. <br> 通知应用进入前台 */
    public abstract void onAppWillEnterForeground();

    /** get {@link DPSSettingService} instance. <br> 获取设置服务 */
    public abstract com.alibaba.dingpaas.base.DPSSettingService getSettingService();

    /** get sdk engine start status. <br> 获取SDK启动状态 */
    public abstract boolean isStarted();

    /** start sdk engine. <br> 启动SDK引擎 */
    public abstract void start(com.alibaba.dingpaas.base.DPSEngineStartListener startListener);

    /** set DPSEngine listener. <br> 设置引擎监听器 */
    public abstract void setListener(com.alibaba.dingpaas.base.DPSEngineListener listener);

    /** get userId list. <br> 获取 userId 列表 */
    public abstract java.util.ArrayList<com.alibaba.dingpaas.base.DPSUserId> getUserIds();

    /**
     * create DPSManager instance for one userId.
     * <br>
     * 创建 DPSManager 实例, DPSManager 管理一个具体的租户用户
     *
     * @param userId       租户id + 用户id.
     * @param options      属性列表, 用于初始化SDK. map key/value 都是 string 类型.
     * @param createListener create DPSManager callback
     */
    public abstract void createDPSManager(com.alibaba.dingpaas.base.DPSUserId userId, java.util.HashMap<String, String> options, com.alibaba.dingpaas.base.DPSManagerCreateListener createListener);

    /**
     * create DPSManager instance for one userId, with an app key.
     * <br>
     * 创建 DPSManager 实例, 使用 app key
     *
     * @param userId       租户id + 用户id.
     * @param appKey       应用的 appKey
     * @param options      属性列表, 用于初始化SDK. map key/value 都是 string 类型.
     * @param createListener create DPSManager callback
     */
    public abstract void createDPSManagerWithAppKey(com.alibaba.dingpaas.base.DPSUserId userId, String appKey, java.util.HashMap<String, String> options, com.alibaba.dingpaas.base.DPSManagerCreateListener createListener);

    /** get {@link DPSManager} instance which has been created. <br> 获取已创建的 DPSManager 实例 */
    public abstract com.alibaba.dingpaas.base.DPSManager getDPSManager(com.alibaba.dingpaas.base.DPSUserId userId);

    /** release {@link DPSManager} instance which has been created. <br> 释放 DPSManager 实例 */
    public abstract void releaseDPSManager(com.alibaba.dingpaas.base.DPSUserId userId, com.alibaba.dingpaas.base.DPSReleaseManagerListener releaseListener);

    /** get server time clock. <br>
     * 获取服务器时钟.*/
    public abstract long getServerTimeClock();

    /**
     * Compile-time constant 10. Java inlines such constants into the classes that read them, so
     * those classes must be recompiled if this value changes.
     */
    public static final int MAX_MANAGER_NUM = 10;

    /**
     * Concrete engine backed by one native object. Its constructor is private, so Java code
     * outside this class can get instances only from native methods such as the static factories
     * below.
     */
    public static final class CppProxy extends com.alibaba.dingpaas.base.DPSEngine
    {
        /**
         * Hook for CppProxy's own methods, kept separate from the outer class's field, so setting
         * one does not reroute the other's calls.
         */
        private static transient IpChange $ipChange;

        /**
         * Opaque handle to the native engine. It is fixed at construction, is never zero, and is
         * passed as the first argument of every private native call.
         */
        private final long nativeRef;
        /**
         * Guards nativeDestroy so the handle is released at most once, whether the release comes
         * from an explicit call, from finalize, or from two threads at the same time.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused with RuntimeException, so every constructed proxy holds a
            // non-zero reference; a native method that yields 0 fails here instead of at a later
            // call.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Frees the native object behind the given handle; in this class it is called only behind
         * djinniPrivateDestroy's once-only guard.
         */
        private native void nativeDestroy(long nativeRef);
        /**
         * Can be called explicitly to free the native object before garbage collection.
         * getAndSet(true) returns the previous flag: the first call sees false and destroys, and
         * every later call sees true and does nothing.
         */
        public void djinniPrivateDestroy()
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "247036")) {
                ipChange.ipc$dispatch("247036", new Object[]{this});
            } else if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Runs when the proxy is finalized, so the native object is freed even if
         * djinniPrivateDestroy was never called; if it was, the flag turns this step into a no-op.
         * When the hook claims this key it replaces the whole body, including the destroy and
         * super.finalize steps.
         */
        @Override
        protected void finalize() throws Throwable
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "247066")) {
                ipChange.ipc$dispatch("247066", new Object[]{this});
            } else {
                djinniPrivateDestroy();
                super.finalize();
            }
        }

        /**
         * Static natives behind the outer class's static methods. They take no handle because they
         * are static and not tied to one proxy.
         */
        public static native com.alibaba.dingpaas.base.DPSEngine createDPSEngine();

        public static native com.alibaba.dingpaas.base.DPSEngine getDPSEngine();

        public static native void releaseDPSEngine();

        public static native void setLogHandler(com.alibaba.dingpaas.base.DPSLogLevel logLevel, com.alibaba.dingpaas.base.DPSLogHandler handler);

        public static native void resetUserData(String appKey, com.alibaba.dingpaas.base.DPSUserId userId, com.alibaba.dingpaas.base.DPSResetUserDataListener resetDataListener);

        @Override
        public com.alibaba.dingpaas.base.DPSError registerModule(com.alibaba.dingpaas.base.DPSModuleInfo moduleInfo)
        {
            IpChange ipChange = $ipChange;
            // Instance methods pass this at index 0 of the hook array, ahead of the arguments, so
            // a hook can tell which engine was called.
            if (AndroidInstantRuntime.support(ipChange, "247152")) {
                return (com.alibaba.dingpaas.base.DPSError) ipChange.ipc$dispatch("247152", new Object[]{this, moduleInfo});
            }
            // The DPSError comes straight from native code and is returned unchanged.
            return registerModuleNative(this.nativeRef, moduleInfo);
        }
        private native com.alibaba.dingpaas.base.DPSError registerModuleNative(long _nativeRef, com.alibaba.dingpaas.base.DPSModuleInfo moduleInfo);

        @Override
        public void onAppDidEnterBackground()
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "247124")) {
                ipChange.ipc$dispatch("247124", new Object[]{this});
                return;
            }
            // Pairs with onAppWillEnterForeground; both only forward the lifecycle event together
            // with the handle and return nothing.
            onAppDidEnterBackgroundNative(this.nativeRef);
        }
        private native void onAppDidEnterBackgroundNative(long _nativeRef);

        @Override
        public void onAppWillEnterForeground()
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "247135")) {
                ipChange.ipc$dispatch("247135", new Object[]{this});
                return;
            }
            onAppWillEnterForegroundNative(this.nativeRef);
        }
        private native void onAppWillEnterForegroundNative(long _nativeRef);

        @Override
        public com.alibaba.dingpaas.base.DPSSettingService getSettingService()
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "247101")) {
                return (com.alibaba.dingpaas.base.DPSSettingService) ipChange.ipc$dispatch("247101", new Object[]{this});
            }
            // Returns the settings service object from native code without wrapping it or checking
            // it for null.
            return getSettingServiceNative(this.nativeRef);
        }
        private native com.alibaba.dingpaas.base.DPSSettingService getSettingServiceNative(long _nativeRef);

        @Override
        public boolean isStarted()
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "247114")) {
                // The hook's result is cast to boolean, which unboxes a Boolean, so a null result
                // throws NullPointerException and a result of another type throws
                // ClassCastException.
                return (boolean) ipChange.ipc$dispatch("247114", new Object[]{this});
            }
            return isStartedNative(this.nativeRef);
        }
        private native boolean isStartedNative(long _nativeRef);

        @Override
        public void start(com.alibaba.dingpaas.base.DPSEngineStartListener startListener)
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "247237")) {
                ipChange.ipc$dispatch("247237", new Object[]{this, startListener});
                return;
            }
            // start returns void. The engine's state can be learned through startListener or by
            // calling isStarted.
            startNative(this.nativeRef, startListener);
        }
        private native void startNative(long _nativeRef, com.alibaba.dingpaas.base.DPSEngineStartListener startListener);

        @Override
        public void setListener(com.alibaba.dingpaas.base.DPSEngineListener listener)
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "247202")) {
                ipChange.ipc$dispatch("247202", new Object[]{this, listener});
                return;
            }
            // The listener is passed to native code together with the handle; the Java side keeps
            // no reference to it.
            setListenerNative(this.nativeRef, listener);
        }
        private native void setListenerNative(long _nativeRef, com.alibaba.dingpaas.base.DPSEngineListener listener);

        @Override
        public java.util.ArrayList<com.alibaba.dingpaas.base.DPSUserId> getUserIds()
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "247106")) {
                // Unchecked cast: the hook's result is assumed to be an ArrayList of DPSUserId,
                // and wrong element types would fail only later, when an element is read as a
                // DPSUserId.
                return (java.util.ArrayList<com.alibaba.dingpaas.base.DPSUserId>) ipChange.ipc$dispatch("247106", new Object[]{this});
            }
            // Returns the list built by native code; nothing here filters or copies it.
            return getUserIdsNative(this.nativeRef);
        }
        private native java.util.ArrayList<com.alibaba.dingpaas.base.DPSUserId> getUserIdsNative(long _nativeRef);

        @Override
        public void createDPSManager(com.alibaba.dingpaas.base.DPSUserId userId, java.util.HashMap<String, String> options, com.alibaba.dingpaas.base.DPSManagerCreateListener createListener)
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "246998")) {
                // The hook receives this, userId, options and the listener at indexes 0 to 3.
                ipChange.ipc$dispatch("246998", new Object[]{this, userId, options, createListener});
                return;
            }
            // The options map is passed with its String keys and values as given. The method
            // returns void, so the new manager is reported through createListener.
            createDPSManagerNative(this.nativeRef, userId, options, createListener);
        }
        private native void createDPSManagerNative(long _nativeRef, com.alibaba.dingpaas.base.DPSUserId userId, java.util.HashMap<String, String> options, com.alibaba.dingpaas.base.DPSManagerCreateListener createListener);

        @Override
        public void createDPSManagerWithAppKey(com.alibaba.dingpaas.base.DPSUserId userId, String appKey, java.util.HashMap<String, String> options, com.alibaba.dingpaas.base.DPSManagerCreateListener createListener)
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "247018")) {
                // Same layout as createDPSManager, except that appKey sits at index 2 of the hook
                // array, which shifts options to index 3 and the listener to index 4.
                ipChange.ipc$dispatch("247018", new Object[]{this, userId, appKey, options, createListener});
                return;
            }
            createDPSManagerWithAppKeyNative(this.nativeRef, userId, appKey, options, createListener);
        }
        private native void createDPSManagerWithAppKeyNative(long _nativeRef, com.alibaba.dingpaas.base.DPSUserId userId, String appKey, java.util.HashMap<String, String> options, com.alibaba.dingpaas.base.DPSManagerCreateListener createListener);

        @Override
        public com.alibaba.dingpaas.base.DPSManager getDPSManager(com.alibaba.dingpaas.base.DPSUserId userId)
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "247077")) {
                return (com.alibaba.dingpaas.base.DPSManager) ipChange.ipc$dispatch("247077", new Object[]{this, userId});
            }
            // The lookup by userId happens in native code; this proxy adds no cache, so each call
            // crosses into native code.
            return getDPSManagerNative(this.nativeRef, userId);
        }
        private native com.alibaba.dingpaas.base.DPSManager getDPSManagerNative(long _nativeRef, com.alibaba.dingpaas.base.DPSUserId userId);

        @Override
        public void releaseDPSManager(com.alibaba.dingpaas.base.DPSUserId userId, com.alibaba.dingpaas.base.DPSReleaseManagerListener releaseListener)
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "247167")) {
                ipChange.ipc$dispatch("247167", new Object[]{this, userId, releaseListener});
                return;
            }
            // Returns void, so the outcome of the release can come back only through
            // releaseListener.
            releaseDPSManagerNative(this.nativeRef, userId, releaseListener);
        }
        private native void releaseDPSManagerNative(long _nativeRef, com.alibaba.dingpaas.base.DPSUserId userId, com.alibaba.dingpaas.base.DPSReleaseManagerListener releaseListener);

        @Override
        public long getServerTimeClock()
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "247087")) {
                // The cast unboxes a Long from the hook, so a null result would throw
                // NullPointerException.
                return (long) ipChange.ipc$dispatch("247087", new Object[]{this});
            }
            // Returns the native clock value as a long; its unit and epoch are decided by native
            // code.
            return getServerTimeClockNative(this.nativeRef);
        }
        private native long getServerTimeClockNative(long _nativeRef);
    }
}
