/*
 * Declares the lifecycle callbacks a module receives: engine start and release, per-user manager
 * creation and release, and the app moving to background or foreground. It also declares two
 * queries, one for an auth handler and one for sync protocol info. CppProxy is the Java side of a
 * handler that lives in native code: it holds a native handle and forwards each callback, handle
 * first, to a matching private native method. Every proxy method first checks whether a
 * replacement is registered on $ipChange for its key and, if so, hands the call and its arguments
 * to that replacement instead. Through djinniPrivateDestroy, whether called directly or from
 * finalize, the native handle is released at most once.
 */
package com.alibaba.dingpaas.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Module event callbacks.
 */
public abstract class DPSModuleEventHandler {
    /**
     * Called when the engine is about to start.
     */
    public abstract void onBeforeEngineStart(String engineId);

    /**
     * Will be called after the engine has started.
     */
    public abstract void onEngineStarted();

    /**
     * Called before a manager instance is created.
     */
    public abstract void onBeforeManagerCreate(DPSUserId dpsUserId);

    /**
     * Module should initialize for user in this callback.
     */
    public abstract void onInitModuleForUser(DPSUserId dpsUserId, DPSModuleEventHandlerCallback callback, DPSServiceProvider dpsServiceProvider);

    /**
     * Called when the manager creation is finished.
     */
    public abstract void onManagerCreateFinished(DPSUserId dpsUserId, DPSError error);

    /**
     * Called when the manager is about to release.
     */
    public abstract void onReleaseManager(DPSUserId dpsUserId);

    /**
     * Called when the App enters background.
     */
    public abstract void onAppDidEnterBackground();

    /**
     * Called when the App will enter foreground.
     */
    public abstract void onAppWillEnterForeground();

    /**
     * Will be called after the engine has released.
     */
    public abstract void onEngineReleased();

    /**
     * Gives the auth handler to use for the given user; the proxy obtains it from native code.
     */
    public abstract DPSAuthHandler onGetAuthHandler(DPSUserId dpsUserId);

    /**
     * Gives the list of sync protocols the module declares; the proxy builds the list in native
     * code.
     */
    public abstract ArrayList<DPSSyncProtocolInfo> onGetSyncProtocolInfo();

    /**
     * Wraps a native handler object; the constructor is private, so no other Java class can create
     * one.
     */
    public static final class CppProxy extends DPSModuleEventHandler
    {
        /**
         * Static hook checked at the top of every proxy method; when it reports support for that
         * method's key, the method's own body is skipped.
         */
        private static transient IpChange $ipChange;
        /**
         * Opaque handle to the native handler, never zero, passed as the first argument of every
         * native call.
         */
        private final long nativeRef;
        /**
         * Becomes true once the native side has been told to destroy the handle, so later destroy
         * requests do nothing.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private CppProxy(long nativeRef)
        {
            // Rejects a zero handle up front, so later native calls never receive zero.
            if (nativeRef == 0L) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        /**
         * getAndSet returns the old flag and sets it in one atomic step, so only the first caller
         * sees false and reaches nativeDestroy. For example, an explicit call followed by finalize
         * runs nativeDestroy once.
         */
        public void djinniPrivateDestroy()
        {
            if(AndroidInstantRuntime.support($ipChange,"246875")) {
                $ipChange.ipc$dispatch("246875", new Object[] {this});
                return;
            }else {
                if (!this.destroyed.getAndSet(true)) {
                    nativeDestroy(this.nativeRef);
                }
                return;
            }

        }
        /**
         * Covers the case where no one destroyed the proxy explicitly: finalization releases the
         * handle, then the superclass finalizer runs.
         */
        protected void finalize() throws Throwable
        {
            if(AndroidInstantRuntime.support($ipChange,"246903")) {
                $ipChange.ipc$dispatch("246903", new Object[] {this});
                return;
            }else {
                djinniPrivateDestroy();
                super.finalize();
                return;
            }

        }
        /**
         * The string goes to native code unchanged, together with the handle.
         */
        public void onBeforeEngineStart(String dpsConfig)
        {
            if(AndroidInstantRuntime.support($ipChange,"246952")) {
                $ipChange.ipc$dispatch("246952", new Object[] {this, dpsConfig});
                return;
            }else {
                onBeforeEngineStartNative(this.nativeRef, dpsConfig);
                return;
            }

        }
        private native void onBeforeEngineStartNative(long _nativeRef, String dpsConfig);

        public void onEngineStarted()
        {
            if(AndroidInstantRuntime.support($ipChange,"246985")) {
                $ipChange.ipc$dispatch("246985", new Object[] {this});
                return;
            }else {
                onEngineStartedNative(this.nativeRef);
                return;
            }

        }
        private native void onEngineStartedNative(long _nativeRef);

        public void onBeforeManagerCreate(DPSUserId dpsUserId)
        {
            if(AndroidInstantRuntime.support($ipChange,"246964")) {
                $ipChange.ipc$dispatch("246964", new Object[] {this, dpsUserId});
                return;
            }else {
                onBeforeManagerCreateNative(this.nativeRef, dpsUserId);
                return;
            }

        }
        private native void onBeforeManagerCreateNative(long _nativeRef, DPSUserId dpsUserId);

        /**
         * All three arguments go to native code as given; this proxy never calls the callback
         * itself.
         */
        public void onInitModuleForUser(DPSUserId dpsUserId, DPSModuleEventHandlerCallback callback, DPSServiceProvider dpsServiceProvider)
        {
            if(AndroidInstantRuntime.support($ipChange,"247048")) {
                $ipChange.ipc$dispatch("247048", new Object[] {this, dpsUserId, callback, dpsServiceProvider});
                return;
            }else {
                onInitModuleForUserNative(this.nativeRef, dpsUserId, callback, dpsServiceProvider);
                return;
            }

        }
        private native void onInitModuleForUserNative(long _nativeRef, DPSUserId dpsUserId, DPSModuleEventHandlerCallback callback, DPSServiceProvider dpsServiceProvider);

        public void onManagerCreateFinished(DPSUserId dpsUserId, DPSError error)
        {
            if(AndroidInstantRuntime.support($ipChange,"247072")) {
                $ipChange.ipc$dispatch("247072", new Object[] {this, dpsUserId, error});
                return;
            }else {
                onManagerCreateFinishedNative(this.nativeRef, dpsUserId, error);
                return;
            }

        }
        private native void onManagerCreateFinishedNative(long _nativeRef, DPSUserId dpsUserId, DPSError error);

        public void onReleaseManager(DPSUserId dpsUserId)
        {
            if(AndroidInstantRuntime.support($ipChange,"247089")) {
                $ipChange.ipc$dispatch("247089", new Object[] {this, dpsUserId});
                return;
            }else {
                onReleaseManagerNative(this.nativeRef, dpsUserId);
                return;
            }

        }
        private native void onReleaseManagerNative(long _nativeRef, DPSUserId dpsUserId);

        /**
         * Background and foreground notices carry no arguments, so only the handle is passed.
         */
        public void onAppDidEnterBackground()
        {
            if(AndroidInstantRuntime.support($ipChange,"246931")) {
                $ipChange.ipc$dispatch("246931", new Object[] {this});
                return;
            }else {
                onAppDidEnterBackgroundNative(this.nativeRef);
                return;
            }

        }
        private native void onAppDidEnterBackgroundNative(long _nativeRef);

        public void onAppWillEnterForeground()
        {
            if(AndroidInstantRuntime.support($ipChange,"246943")) {
                $ipChange.ipc$dispatch("246943", new Object[] {this});
                return;
            }else {
                onAppWillEnterForegroundNative(this.nativeRef);
                return;
            }

        }
        private native void onAppWillEnterForegroundNative(long _nativeRef);

        public void onEngineReleased()
        {
            if(AndroidInstantRuntime.support($ipChange,"246972")) {
                $ipChange.ipc$dispatch("246972", new Object[] {this});
                return;
            }else {
                onEngineReleasedNative(this.nativeRef);
                return;
            }

        }
        private native void onEngineReleasedNative(long _nativeRef);

        /**
         * Unlike the void callbacks, the replacement path returns the replacement's result cast to
         * DPSAuthHandler, so that result must be of that type or null.
         */
        public DPSAuthHandler onGetAuthHandler(DPSUserId dpsUserId)
        {
            if(AndroidInstantRuntime.support($ipChange,"247008")) {
                return ( com.alibaba.dingpaas.base.DPSAuthHandler ) $ipChange.ipc$dispatch("247008", new Object[] {this, dpsUserId});
            }else {
                return onGetAuthHandlerNative(this.nativeRef, dpsUserId);
            }

        }
        private native DPSAuthHandler onGetAuthHandlerNative(long _nativeRef, DPSUserId dpsUserId);

        /**
         * The replacement's result is cast to ArrayList without checking element types; otherwise
         * the list comes straight from native code.
         */
        public ArrayList<DPSSyncProtocolInfo> onGetSyncProtocolInfo()
        {
            if(AndroidInstantRuntime.support($ipChange,"247034")) {
                return ( java.util.ArrayList<com.alibaba.dingpaas.base.DPSSyncProtocolInfo> ) $ipChange.ipc$dispatch("247034", new Object[] {this});
            }else {
                return onGetSyncProtocolInfoNative(this.nativeRef);
            }

        }
        private native ArrayList<DPSSyncProtocolInfo> onGetSyncProtocolInfoNative(long _nativeRef);

    }
}
