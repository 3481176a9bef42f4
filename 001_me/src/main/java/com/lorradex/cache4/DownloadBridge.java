/*
 * Converts a download task and each callback object attached to it between local interfaces and
 * binder (AIDL) interfaces, so a task can be handed to another process and rebuilt there. Each
 * toRemote method wraps a local object in a Stub that forwards incoming calls. Each toLocal method
 * wraps a received binder interface in a local object that forwards calls outward and turns a
 * RemoteException into a default result. toRemoteTask exposes a task's parts through getters, and
 * toLocalTask reads them back, rebuilding listener lists and complete handlers by count and index.
 * Listener wrappers can re-post callbacks to the main thread through the shared static
 * mainHandler.
 */
package com.lorradex.cache4;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.aidl.AbsIntArrayProvider;
import com.lorradex.aidl.AidlFileProvider;
import com.lorradex.aidl.ChunkCntAidlCalculator;
import com.lorradex.aidl.CompleteAidlHandler;
import com.lorradex.aidl.CompleteHandler;
import com.lorradex.aidl.Depend;
import com.lorradex.aidl.DiskSpaceAidlCallback;
import com.lorradex.aidl.DiskSpaceAidlHandler;
import com.lorradex.aidl.DiskSpaceCallback;
import com.lorradex.aidl.DiskSpaceHandler;
import com.lorradex.aidl.DownloadAidlDepend;
import com.lorradex.aidl.DownloadAidlListener;
import com.lorradex.aidl.DownloadExtra;
import com.lorradex.aidl.DownloadListenerExtension;
import com.lorradex.aidl.DownloadMonitor;
import com.lorradex.aidl.DownloadNotificationListener;
import com.lorradex.aidl.ForbiddenCallback;
import com.lorradex.aidl.ForbiddenHandler;
import com.lorradex.aidl.IDownloadAidlInterceptor;
import com.lorradex.aidl.IDownloadAidlMonitorDepend;
import com.lorradex.aidl.IDownloadFileUriProvider;
import com.lorradex.aidl.IDownloadForbiddenAidlCallback;
import com.lorradex.aidl.IDownloadForbiddenAidlHandler;
import com.lorradex.aidl.IDownloadInterceptor;
import com.lorradex.aidl.IDownloadListener;
import com.lorradex.aidl.MonitorDepend;
import com.lorradex.aidl.NotificationClickCallback;
import com.lorradex.aidl.ProgressAidlObserver;
import com.lorradex.aidl.ProgressObserver;
import com.lorradex.aidl.RetryDelayAidlCalculator;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.cache.DownloadDelegate;
import com.lorradex.download.error.BaseException;
import com.lorradex.download11.ChunkStrategy;
import com.lorradex.download11.RetryDelayTimeCalculator;
import com.lorradex.download4.DownloadAidlTask;
import com.lorradex.download4.DownloadInfo;
import com.lorradex.download4.DownloadTask;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跨进程转换
 */
@VersionInfo(value = {0, 1, 49, 218})
public class DownloadBridge {
    // Hook read at the start of every method body here, and each anonymous class declares its own
    // copy. When AndroidInstantRuntime.support accepts it for that method's key string, the call
    // goes to ipc$dispatch with the same arguments, and that result is returned in place of
    // running the body below. The cast on the dispatched result must match the method's return
    // type, or the call fails with a ClassCastException.
    private static transient IpChange $ipChange;

    // Created once when the class loads and bound to the main looper. Every listener wrapper built
    // by toRemoteListener with toMainThread true posts through it, so those callbacks run later on
    // the main thread in post order, not on the thread that delivered the binder call.
    // getMainHandler reads this field on every call, so reassigning the public field affects only
    // posts made after the change.
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    static public Handler getMainHandler() {
        // Only the listener wrappers in toRemoteListener use this accessor, each time a callback
        // has to be moved to the main thread.
        return mainHandler;
    }

    /**
     * 跨进程task
     */
    public static DownloadAidlTask toRemoteTask(DownloadTask task) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214099")) {
            return (DownloadAidlTask) change.ipc$dispatch("214099", new Object[]{task});
        }

        // A null task yields null rather than an empty Stub. toLocalTask on the receiving side
        // then sees null and also returns null, so a missing task stays missing across the process
        // boundary.
        if (task == null) {
            return null;
        }

        // The Stub captures the task and reads it again on each call, so the other process sees
        // the task's listeners and handlers as they are at call time. Every getter converts what
        // it returns through the matching toRemote method, which turns a missing part into null.
        // Getter names differ from the parts they return, and toLocalTask depends on the same
        // pairing. For example, getWriter carries the chunk strategy and getMonitor carries the
        // interceptor.
        return new DownloadAidlTask.Stub() {
            private static transient IpChange $ipChange;

            @Override
            public int getProgress(int flag) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214587")) {
                    return (Integer) change.ipc$dispatch("214587", new Object[]{this, flag});
                }

                // Returns how many listeners the task holds for one delegate type. flag is a
                // DownloadDelegate ordinal, which ProcessUtils2.fromOrdinal turns back into the
                // type. addLocalListeners uses this count as its loop bound and fetches each entry
                // with getChunk.
                return task.getDownloadListenerSize(ProcessUtils2.fromOrdinal(flag));
            }

            @Override
            public DownloadAidlListener getChunk(int flag, int index) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214588")) {
                    return (DownloadAidlListener) change.ipc$dispatch("214588", new Object[]{this, flag, index});
                }

                // SUB 类型的监听器不切到主线程
                boolean needMainThread = flag == DownloadDelegate.SUB.ordinal() ? false : true;
                // Every call builds a fresh wrapper, so asking twice for the same index gives two
                // distinct binder objects around the same listener. A null listener at that index
                // comes back as null from toRemoteListener. The flag is compared only with SUB's
                // ordinal, so MAIN, NOTIFICATION and any other value get main-thread posting.
                // Example: flag MAIN.ordinal() with index 2 wraps the third MAIN listener, and its
                // callbacks are posted to mainHandler.
                return toRemoteListener(task.getDownloadListenerByIndex(ProcessUtils2.fromOrdinal(flag), index), needMainThread);
            }

            @Override
            public DiskSpaceAidlHandler getCallback() throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214572")) {
                    return (DiskSpaceAidlHandler) change.ipc$dispatch("214572", new Object[]{this});
                }

                // Carries the disk space handler. toLocalTask converts it back with
                // toLocalDiskSpaceHandler and passes it to diskSpaceHandler on the rebuilt task.
                return toRemoteDiskSpaceHandler(task.getDiskSpaceHandler());
            }

            @Override
            public AidlFileProvider getConfig() throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214570")) {
                    return (AidlFileProvider) change.ipc$dispatch("214570", new Object[]{this});
                }

                // Carries the file URI provider. toLocalTask turns it back into an
                // IDownloadFileUriProvider with toLocalFileUriProvider.
                return toRemoteFileUriProvider(task.getFileUriProvider());
            }

            @Override
            public CompleteAidlHandler getRecord(int index) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214585")) {
                    return (CompleteAidlHandler) change.ipc$dispatch("214585", new Object[]{this, index});
                }

                // Wraps the complete handler at position index. addLocalCompleteHandlers calls
                // this for each index from 0 up to one less than getStatus.
                return toRemoteCompleteHandler(task.getDownloadCompleteHandlerByIndex(index));
            }

            @Override
            public int getStatus() throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214580")) {
                    return (Integer) change.ipc$dispatch("214580", new Object[]{this});
                }
                // Answers the number of complete handlers, not a state code.
                // addLocalCompleteHandlers loops while its index is below this value. Example:
                // with two handlers it returns 2, and getRecord is then asked for indexes 0 and 1.
                return task.getDownloadCompleteHandlers().size();
            }

            @Override
            public DownloadInfo getDownloadInfo() throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214586")) {
                    return (DownloadInfo) change.ipc$dispatch("214586", new Object[]{this});
                }
                // The one part returned without a wrapper. toLocalTask reads it before anything
                // else, because the rebuilt DownloadTask is constructed from it.
                return task.getDownloadInfo();
            }

            @Override
            public IDownloadForbiddenAidlHandler getRepository() throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214579")) {
                    return (IDownloadForbiddenAidlHandler) change.ipc$dispatch("214579", new Object[]{this});
                }

                // Carries the forbidden handler. toLocalTask restores it with
                // toLocalForbiddenHandler.
                return toRemoteForbiddenHandler(task.getForbiddenHandler());
            }

            @Override
            public IDownloadAidlMonitorDepend getInterceptor() throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214583")) {
                    return (IDownloadAidlMonitorDepend) change.ipc$dispatch("214583", new Object[]{this});
                }

                // Despite the method name, this carries the monitor depend. toLocalTask passes it
                // to toLocalMonitorDepend and then to monitorDepend.
                return toRemoteMonitorDepend(task.getMonitorDepend());
            }

            @Override
            public DownloadMonitor getStore() throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214584")) {
                    return (DownloadMonitor) change.ipc$dispatch("214584", new Object[]{this});
                }

                // Carries the notification event listener. toLocalTask restores it with
                // toLocalNotificationEventListener.
                return toRemoteNotificationEventListener(task.getNotificationEventListener());
            }

            @Override
            public DownloadAidlDepend getNotifier() throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214575")) {
                    return (DownloadAidlDepend) change.ipc$dispatch("214575", new Object[]{this});
                }
                // Carries the plain Depend. Its events reach the task side through toLocalDepend.
                return toRemoteDepend(task.getDepend());
            }

            @Override
            public IDownloadAidlInterceptor getMonitor() throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214581")) {
                    return (IDownloadAidlInterceptor) change.ipc$dispatch("214581", new Object[]{this});
                }
                // Despite the method name, this carries the interceptor. toLocalTask passes it to
                // toLocalInterceptor and then to interceptor.
                return toRemoteInterceptor(task.getInterceptor());
            }

            @Override
            public NotificationClickCallback getHandler() throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214573")) {
                    return (NotificationClickCallback) change.ipc$dispatch("214573", new Object[]{this});
                }

                // Carries the DownloadExtra click callback as a NotificationClickCallback.
                // toLocalTask turns it back into a DownloadExtra with
                // toLocalNotificationClickCallback.
                return toRemoteNotificationClickCallback(task.getNotificationClickCallback());
            }

            @Override
            public RetryDelayAidlCalculator getExecutor() throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214582")) {
                    return (RetryDelayAidlCalculator) change.ipc$dispatch("214582", new Object[]{this});
                }

                // Carries the retry delay calculator. On the receiving side
                // toLocalRetryDelayTimeCalculator answers 0 when the call fails.
                return toRemoteRetryDelayTimeCalculator(task.getRetryDelayTimeCalculator());
            }

            @Override
            public ChunkCntAidlCalculator getWriter() throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214576")) {
                    return (ChunkCntAidlCalculator) change.ipc$dispatch("214576", new Object[]{this});
                }
                // Carries the chunk strategy. toLocalTask reads it first in its builder chain and
                // restores it with toLocalChunkStrategy.
                return toRemoteChunkStrategy(task.getChunkStrategy());
            }

            @Override
            public DownloadAidlListener getChunkAt(int index) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214578")) {
                    return (DownloadAidlListener) change.ipc$dispatch("214578", new Object[]{this, index});
                }
                // SUB 类型的监听器不切到主线程
                boolean needMainThread = index == DownloadDelegate.SUB.ordinal() ? false : true;
                // Here the argument is a DownloadDelegate ordinal, not a list position. It selects
                // the task's single listener of that type, and a missing listener comes back as
                // null. toLocalTask calls this once each for MAIN, SUB and NOTIFICATION, and only
                // the SUB ordinal turns off main-thread posting.
                return toRemoteListener(task.getSingleDownloadListener(ProcessUtils2.fromOrdinal(index)), needMainThread);
            }
        };
    }

    /**
     * 跨进程listener
     *
     * @param toMainThread 是否主线程
     */
    public static DownloadAidlListener toRemoteListener(IDownloadListener listener, boolean toMainThread) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214101")) {
            return (DownloadAidlListener) change.ipc$dispatch("214101", new Object[]{listener, toMainThread});
        }

        // A null listener gives a null wrapper. toLocalTask and addLocalListeners check for null
        // and skip such entries.
        if (listener == null) {
            return null;
        }
        // The Stub holds the listener and toMainThread. Each incoming callback either runs at once
        // on the thread that delivered the binder call, or, when toMainThread is true, is posted
        // to mainHandler; in that case the remote caller returns before the listener runs. Remote
        // callback names map onto differently named local methods. toLocalListener applies the
        // reverse mapping, so a listener wrapped here and then unwrapped over there receives each
        // event under the name it was sent with.
        return new DownloadAidlListener.Stub() {
            private static transient IpChange $ipChange;

            @Override
            public void onWaiting(DownloadInfo info) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214018")) {
                    change.ipc$dispatch("214018", new Object[]{this, info});
                    return;
                }
                // The remote onWaiting reaches listener.onProgress. toLocalListener's onProgress
                // sends onWaiting, which completes the pair.
                if (toMainThread) {
                    // The Runnable captures the listener and info, so the listener sees the same
                    // info object whenever the main thread gets to it. Callbacks from one wrapper
                    // keep their arrival order, because all of them go through the same looper.
                    getMainHandler().post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            final IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "214268")) {
                                change.ipc$dispatch("214268", new Object[]{this});
                                return;
                            }
                            listener.onProgress(info);
                        }
                    });
                } else {
                    listener.onProgress(info);
                }
            }

            @Override
            public void onStarted(DownloadInfo info) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214013")) {
                    change.ipc$dispatch("214013", new Object[]{this, info});
                    return;
                }
                if (toMainThread) {
                    getMainHandler().post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            final IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "213258")) {
                                change.ipc$dispatch("213258", new Object[]{this});
                                return;
                            }
                            // The remote onStarted reaches listener.onStart, the pair of
                            // toLocalListener's onStart.
                            listener.onStart(info);
                        }
                    });
                } else {
                    listener.onStart(info);
                }
            }

            @Override
            public void onPaused(DownloadInfo info) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214011")) {
                    change.ipc$dispatch("214011", new Object[]{this, info});
                    return;
                }
                if (toMainThread) {
                    getMainHandler().post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            final IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "213573")) {
                                change.ipc$dispatch("213573", new Object[]{this});
                                return;
                            }
                            // The remote onPaused reaches listener.onPause, with the info object
                            // unchanged.
                            listener.onPause(info);
                        }
                    });
                } else {
                    listener.onPause(info);
                }
            }

            @Override
            public void onAddFailed(DownloadInfo info, BaseException e) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214022")) {
                    change.ipc$dispatch("214022", new Object[]{this, info, e});
                    return;
                }
                if (toMainThread) {
                    getMainHandler().post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            final IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "213329")) {
                                change.ipc$dispatch("213329", new Object[]{this});
                                return;
                            }
                            // The remote onAddFailed reaches listener.onFailed with the same
                            // exception object. toLocalListener sends its onFailed as onAddFailed,
                            // so the two stay paired.
                            listener.onFailed(info, e);
                        }
                    });
                } else {
                    listener.onFailed(info, e);
                }
            }

            @Override
            public void onAdded(DownloadInfo info) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214021")) {
                    change.ipc$dispatch("214021", new Object[]{this, info});
                    return;
                }
                if (toMainThread) {
                    getMainHandler().post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            final IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "214028")) {
                                change.ipc$dispatch("214028", new Object[]{this});
                                return;
                            }
                            // The remote onAdded reaches listener.onPrepare. toLocalListener's
                            // onPrepare sends onAdded.
                            listener.onPrepare(info);
                        }
                    });
                } else {
                    listener.onPrepare(info);
                }
            }

            @Override
            public void onFirstStart(DownloadInfo info) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214015")) {
                    change.ipc$dispatch("214015", new Object[]{this, info});
                    return;
                }
                if (toMainThread) {
                    getMainHandler().post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            final IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "214593")) {
                                change.ipc$dispatch("214593", new Object[]{this});
                                return;
                            }
                            // onFirstStart keeps the same name on both sides of the bridge.
                            listener.onFirstStart(info);
                        }
                    });
                } else {
                    listener.onFirstStart(info);
                }
            }

            @Override
            public void onFailed(DownloadInfo info, BaseException baseException) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214014")) {
                    change.ipc$dispatch("214014", new Object[]{this, info, baseException});
                    return;
                }
                if (toMainThread) {
                    getMainHandler().post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            final IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "213542")) {
                                change.ipc$dispatch("213542", new Object[]{this});
                                return;
                            }
                            // The remote onFailed reaches listener.onRetry with the exception
                            // passed through. toLocalListener's onRetry sends onFailed.
                            listener.onRetry(info, baseException);
                        }
                    });
                } else {
                    listener.onRetry(info, baseException);
                }
            }

            @Override
            public void onProgress(DownloadInfo info) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214017")) {
                    change.ipc$dispatch("214017", new Object[]{this, info});
                    return;
                }
                if (toMainThread) {
                    getMainHandler().post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            final IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "213850")) {
                                change.ipc$dispatch("213850", new Object[]{this});
                                return;
                            }
                            // The remote onProgress reaches listener.onFirstSuccess.
                            // toLocalListener's onFirstSuccess sends onProgress.
                            listener.onFirstSuccess(info);
                        }
                    });
                } else {
                    listener.onFirstSuccess(info);
                }
            }

            @Override
            public void onRetryDelay(DownloadInfo info, BaseException relatedException) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214019")) {
                    change.ipc$dispatch("214019", new Object[]{this, info, relatedException});
                    return;
                }
                if (toMainThread) {
                    getMainHandler().post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            final IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "214461")) {
                                change.ipc$dispatch("214461", new Object[]{this});
                                return;
                            }
                            listener.onRetryDelay(info, relatedException);
                        }
                    });
                    // This return replaces the else branch used by the other callbacks, so a
                    // posted callback is not also delivered directly.
                    return;
                }
                listener.onRetryDelay(info, relatedException);
            }

            @Override
            public void onCanceled(DownloadInfo info) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214016")) {
                    change.ipc$dispatch("214016", new Object[]{this, info});
                    return;
                }
                if (toMainThread) {
                    getMainHandler().post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            final IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "214032")) {
                                change.ipc$dispatch("214032", new Object[]{this});
                                return;
                            }
                            // The remote onCanceled reaches listener.onSuccessed.
                            // toLocalListener's onSuccessed sends onCanceled.
                            listener.onSuccessed(info);
                        }
                    });
                } else {
                    listener.onSuccessed(info);
                }
            }

            @Override
            public void onCompleted(DownloadInfo info) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214010")) {
                    change.ipc$dispatch("214010", new Object[]{this, info});
                    return;
                }

                // Only a DownloadListenerExtension has onCompleted, so for a plain
                // IDownloadListener this callback does nothing at all, whether or not toMainThread
                // is set. toLocalListener always builds an extension, so a listener rebuilt on the
                // other side can still be wrapped here and receive onCompleted.
                if (listener instanceof DownloadListenerExtension) {
                    if (toMainThread) {
                        getMainHandler().post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                final IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "214008")) {
                                    change.ipc$dispatch("214008", new Object[]{this});
                                    return;
                                }
                                ((DownloadListenerExtension) listener).onCompleted(info);
                            }
                        });
                    } else {
                        ((DownloadListenerExtension) listener).onCompleted(info);
                    }
                }
            }

            @Override
            public int getActiveCount() throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214020")) {
                    return (Integer) change.ipc$dispatch("214020", new Object[]{this});
                }

                // Reports the wrapped listener's hashCode, not an activity count.
                // addLocalListeners uses it as the SparseArray key, so a listener is keyed by its
                // own hash after crossing the boundary, not by the hash of the binder object.
                // Example: a listener whose hashCode is 42 is stored under key 42 on the receiving
                // side.
                return listener.hashCode();
            }

            @Override
            public void onCancel(DownloadInfo info) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214012")) {
                    change.ipc$dispatch("214012", new Object[]{this, info});
                    return;
                }
                if (toMainThread) {
                    getMainHandler().post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            final IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "213970")) {
                                change.ipc$dispatch("213970", new Object[]{this});
                                return;
                            }
                            // The remote onCancel reaches listener.onCanceled. toLocalListener's
                            // onCanceled sends onCancel.
                            listener.onCanceled(info);
                        }
                    });
                } else {
                    listener.onCanceled(info);
                }
            }
        };
    }

    /**
     * 跨进程NotificationEventListener
     */
    public static DownloadMonitor toRemoteNotificationEventListener(DownloadNotificationListener listener) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214104")) {
            return (DownloadMonitor) change.ipc$dispatch("214104", new Object[]{listener});
        }

        if (listener == null) {
            return null;
        }
        // Every call passes straight to the listener on the thread that delivered the binder call.
        // Unlike the listener wrappers, nothing is posted to mainHandler here. type, channel and
        // group reach onNotify unchanged.
        return new DownloadMonitor.Stub() {
            private static transient IpChange $ipChange;

            @Override
            public void onNotify(int type, DownloadInfo info, String channel, String group) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214600")) {
                    change.ipc$dispatch("214600", new Object[]{this, type, info, channel, group});
                    return;
                }

                listener.onNotify(type, info, channel, group);
            }

            @Override
            public boolean shouldNotify(boolean b) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214601")) {
                    return (Boolean) change.ipc$dispatch("214601", new Object[]{this, b});
                }

                return listener.shouldNotify(b);
            }

            @Override
            public String getTag() throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214602")) {
                    return (String) change.ipc$dispatch("214602", new Object[]{this});
                }

                return listener.getTag();
            }
        };
    }

    /**
     * 跨进程NotificationClickCallback
     */
    public static NotificationClickCallback toRemoteNotificationClickCallback(DownloadExtra extra) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214106")) {
            return (NotificationClickCallback) change.ipc$dispatch("214106", new Object[]{extra});
        }

        if (extra == null) {
            return null;
        }
        // A pass-through. Each boolean the DownloadExtra returns from onCancel, onDelete and
        // onClick goes back to the caller unchanged.
        return new NotificationClickCallback.Stub() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onCancel(DownloadInfo info) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214182")) {
                    return (Boolean) change.ipc$dispatch("214182", new Object[]{this, info});
                }

                return extra.onCancel(info);
            }

            @Override
            public boolean onDelete(DownloadInfo info) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214185")) {
                    return (Boolean) change.ipc$dispatch("214185", new Object[]{this, info});
                }

                return extra.onDelete(info);
            }

            @Override
            public boolean onClick(DownloadInfo info) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214187")) {
                    return (Boolean) change.ipc$dispatch("214187", new Object[]{this, info});
                }

                return extra.onClick(info);
            }
        };
    }

    public static RetryDelayAidlCalculator toRemoteRetryDelayTimeCalculator(RetryDelayTimeCalculator calculator) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214108")) {
            return (RetryDelayAidlCalculator) change.ipc$dispatch("214108", new Object[]{calculator});
        }

        if (calculator == null) {
            return null;
        }
        // calculateDelay receives both ints unchanged, and the calculator's long result is
        // returned as is. The local counterpart, toLocalRetryDelayTimeCalculator, answers 0 when
        // the remote call fails.
        return new RetryDelayAidlCalculator.Stub() {
            private static transient IpChange $ipChange;

            @Override
            public long calculateDelay(int i, int i1) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214006")) {
                    return (Long) change.ipc$dispatch("214006", new Object[]{this, i, i1});
                }

                return calculator.calculateDelay(i, i1);
            }
        };
    }

    public static IDownloadForbiddenAidlHandler toRemoteForbiddenHandler(ForbiddenHandler handler) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214110")) {
            return (IDownloadForbiddenAidlHandler) change.ipc$dispatch("214110", new Object[]{handler});
        }

        if (handler == null) {
            return null;
        }
        return new IDownloadForbiddenAidlHandler.Stub() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onForbidden(IDownloadForbiddenAidlCallback callback) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214004")) {
                    return (Boolean) change.ipc$dispatch("214004", new Object[]{this, callback});
                }

                // The incoming binder callback is wrapped with toLocalForbiddenCallback, so the
                // handler can answer later through onResult. A null callback reaches the handler
                // as null.
                return handler.onForbidden(toLocalForbiddenCallback(callback));
            }
        };
    }

    public static AidlFileProvider toRemoteFileUriProvider(IDownloadFileUriProvider provider) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214112")) {
            return (AidlFileProvider) change.ipc$dispatch("214112", new Object[]{provider});
        }

        if (provider == null) {
            return null;
        }
        return new AidlFileProvider.Stub() {
            private static transient IpChange $ipChange;

            @Override
            public Uri getUriForFile(String s, String s1) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214474")) {
                    return (Uri) change.ipc$dispatch("214474", new Object[]{this, s, s1});
                }

                return provider.getUriForFile(s, s1);
            }
        };
    }

    public static ForbiddenCallback toLocalForbiddenCallback(IDownloadForbiddenAidlCallback callback) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214113")) {
            return (ForbiddenCallback) change.ipc$dispatch("214113", new Object[]{callback});
        }

        if (callback == null) {
            return null;
        }
        return new ForbiddenCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onResult(List<String> list) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214236")) {
                    change.ipc$dispatch("214236", new Object[]{this, list});
                    return;
                }

                // A RemoteException from onResult is dropped, so the result list is lost without
                // any signal to the handler.
                try {
                    callback.onResult(list);
                } catch (RemoteException e) {
                }
            }

            @Override
            public boolean isValid() {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214237")) {
                    return (Boolean) change.ipc$dispatch("214237", new Object[]{this});
                }

                // When the remote call fails, isValid answers false, so a dead remote callback
                // looks invalid rather than throwing.
                try {
                    return callback.isValid();
                } catch (RemoteException e) {
                    return false;
                }
            }
        };
    }

    public static DiskSpaceAidlHandler toRemoteDiskSpaceHandler(DiskSpaceHandler handler) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214115")) {
            return (DiskSpaceAidlHandler) change.ipc$dispatch("214115", new Object[]{handler});
        }

        if (handler == null) {
            return null;
        }
        return new DiskSpaceAidlHandler.Stub() {
            private static transient IpChange $ipChange;

            @Override
            public boolean handleDiskSpace(long l1, long l2, DiskSpaceAidlCallback callback) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214009")) {
                    return (Boolean) change.ipc$dispatch("214009", new Object[]{this, l1, l2, callback});
                }

                // The two longs pass through unchanged, and the AIDL callback is wrapped with
                // toLocalDiskSpaceCallback, so the handler can signal completion later through
                // onFinished.
                return handler.handleDiskSpace(l1, l2, toLocalDiskSpaceCallback(callback));
            }
        };
    }

    public static DiskSpaceCallback toLocalDiskSpaceCallback(DiskSpaceAidlCallback callback) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214117")) {
            return (DiskSpaceCallback) change.ipc$dispatch("214117", new Object[]{callback});
        }

        if (callback == null) {
            return null;
        }
        return new DiskSpaceCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinished() {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214381")) {
                    change.ipc$dispatch("214381", new Object[]{this});
                    return;
                }

                // A failed onFinished is dropped, so the remote side may never hear that the disk
                // space work ended.
                try {
                    callback.onFinished();
                } catch (RemoteException e) {
                }
            }
        };
    }

    public static DownloadAidlDepend toRemoteDepend(Depend depend) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214119")) {
            return (DownloadAidlDepend) change.ipc$dispatch("214119", new Object[]{depend});
        }

        if (depend == null) {
            return null;
        }
        return new DownloadAidlDepend.Stub() {
            private static transient IpChange $ipChange;

            @Override
            public void onEvent(DownloadInfo info, BaseException e, int i) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214542")) {
                    change.ipc$dispatch("214542", new Object[]{this, info, e, i});
                    return;
                }

                // The event passes through as is, including a null info. Events with null info are
                // dropped only on the sending side, by toLocalDepend.
                depend.onEvent(info, e, i);
            }
        };
    }

    public static IDownloadAidlMonitorDepend toRemoteMonitorDepend(MonitorDepend depend) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214121")) {
            return (IDownloadAidlMonitorDepend) change.ipc$dispatch("214121", new Object[]{depend});
        }

        if (depend == null) {
            return null;
        }
        return new IDownloadAidlMonitorDepend.Stub() {
            private static transient IpChange $ipChange;

            @Override
            public void sendLog(String s) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214293")) {
                    change.ipc$dispatch("214293", new Object[]{this, s});
                    return;
                }

                // Log entries cross the boundary as JSON text. toLocalMonitorDepend sends
                // object.toString(), and this side parses it back with org.json. Null or empty
                // text is ignored.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // Text that fails to parse is dropped silently, so depend.sendLog only ever
                // receives a successfully parsed object. Example: the text {"a":1} arrives as a
                // JSONObject holding key a with value 1.
                try {
                    JSONObject object = new JSONObject(s);
                    depend.sendLog(object);
                } catch (JSONException e) {
                }
            }

            @Override
            public String getKey() throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214296")) {
                    return (String) change.ipc$dispatch("214296", new Object[]{this});
                }

                return depend.getKey();
            }

            @Override
            public int[] getCodes() throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214290")) {
                    return (int[]) change.ipc$dispatch("214290", new Object[]{this});
                }

                // Codes are forwarded only when depend is an AbsIntArrayProvider; any other
                // MonitorDepend answers null. toLocalMonitorDepend builds an AbsIntArrayProvider,
                // so codes survive a round trip through both converters.
                if (depend instanceof AbsIntArrayProvider) {
                    return ((AbsIntArrayProvider) depend).getCodes();
                }
                return null;
            }
        };
    }

    public static ChunkCntAidlCalculator toRemoteChunkStrategy(ChunkStrategy strategy) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214123")) {
            return (ChunkCntAidlCalculator) change.ipc$dispatch("214123", new Object[]{strategy});
        }

        if (strategy == null) {
            return null;
        }
        return new ChunkCntAidlCalculator.Stub() {
            private static transient IpChange $ipChange;

            @Override
            public int calculateChunkCount(long l1) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "213908")) {
                    return (Integer) change.ipc$dispatch("213908", new Object[]{this, l1});
                }

                // The file length l1 passes through unchanged, and the strategy's count is
                // returned as is. The local counterpart, toLocalChunkStrategy, answers 0 when the
                // remote call fails.
                return strategy.calculateChunkCount(l1);
            }
        };
    }

    public static IDownloadAidlInterceptor toRemoteInterceptor(IDownloadInterceptor interceptor) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214125")) {
            return (IDownloadAidlInterceptor) change.ipc$dispatch("214125", new Object[]{interceptor});
        }

        if (interceptor == null) {
            return null;
        }
        return new IDownloadAidlInterceptor.Stub() {
            private static transient IpChange $ipChange;

            @Override
            public boolean intercept() throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214315")) {
                    return (Boolean) change.ipc$dispatch("214315", new Object[]{this});
                }

                // The remote intercept maps to the local intercepte. toLocalInterceptor maps the
                // other way, so the two names stay paired across the boundary.
                return interceptor.intercepte();
            }
        };
    }

    /**
     * 将跨进程task还原为本地task
     */
    public static DownloadTask toLocalTask(DownloadAidlTask aidlTask) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214127")) {
            return (DownloadTask) change.ipc$dispatch("214127", new Object[]{aidlTask});
        }

        if (aidlTask == null) {
            return null;
        }
        try {
            // The task is built from getDownloadInfo before any other part is read. If that first
            // binder call fails, nothing else is fetched.
            DownloadTask task = new DownloadTask(aidlTask.getDownloadInfo());
            // Each remote getter feeds one setter. getWriter gives the chunk strategy, getStore
            // the notification event listener, getMonitor the interceptor, getNotifier the depend,
            // getInterceptor the monitor depend, getRepository the forbidden handler, getCallback
            // the disk space handler, getConfig the file URI provider, getHandler the click
            // callback and getExecutor the retry delay calculator. These pairs must match
            // toRemoteTask, or parts end up in the wrong setter. A null part reaches its setter as
            // null.
            task.chunkStategy(toLocalChunkStrategy(aidlTask.getWriter()))
                    .notificationEventListener(toLocalNotificationEventListener(aidlTask.getStore()))
                    .interceptor(toLocalInterceptor(aidlTask.getMonitor()))
                    .depend(toLocalDepend(aidlTask.getNotifier()))
                    .monitorDepend(toLocalMonitorDepend(aidlTask.getInterceptor()))
                    .forbiddenHandler(toLocalForbiddenHandler(aidlTask.getRepository()))
                    .diskSpaceHandler(toLocalDiskSpaceHandler(aidlTask.getCallback()))
                    .fileUriProvider(toLocalFileUriProvider(aidlTask.getConfig()))
                    .notificationClickCallback(toLocalNotificationClickCallback(aidlTask.getHandler()))
                    .retryDelayTimeCalculator(toLocalRetryDelayTimeCalculator(aidlTask.getExecutor()));
            // Each single listener is fetched by its type ordinal and, when present, registered
            // under mainListener.hashCode(). That is the received interface object's own hash,
            // whereas addLocalListeners keys its lists by getActiveCount.
            DownloadAidlListener mainListener = aidlTask.getChunkAt(DownloadDelegate.MAIN.ordinal());
            if (mainListener != null) {
                task.mainThreadListenerWithHashCode(mainListener.hashCode(), toLocalListener(mainListener));
            }
            DownloadAidlListener subListener = aidlTask.getChunkAt(DownloadDelegate.SUB.ordinal());
            if (subListener != null) {
                task.subThreadListenerWithHashCode(subListener.hashCode(), toLocalListener(subListener));
            }
            DownloadAidlListener notificationListener = aidlTask.getChunkAt(DownloadDelegate.NOTIFICATION.ordinal());
            if (notificationListener != null) {
                task.notificationListenerWithHashCode(notificationListener.hashCode(), toLocalListener(notificationListener));
            }
            // Listener lists are rebuilt per type in the order MAIN, SUB, NOTIFICATION, and
            // complete handlers come last. Both helpers declare RemoteException, so a failure in
            // any of them is caught below.
            addLocalListeners(task, aidlTask, DownloadDelegate.MAIN);
            addLocalListeners(task, aidlTask, DownloadDelegate.SUB);
            addLocalListeners(task, aidlTask, DownloadDelegate.NOTIFICATION);
            addLocalCompleteHandlers(task, aidlTask);
            return task;
        } catch (RemoteException e) {
            // Any binder failure discards the partly built task and yields null. A caller
            // therefore gets the same null for a failed transfer as for a null input.
            return null;
        }
    }

    private static void addLocalListeners(DownloadTask task, DownloadAidlTask aidlTask, DownloadDelegate type) throws RemoteException {
        final IpChange change = $ipChange;
        boolean support = AndroidInstantRuntime.support(change, "214131");
        int i = 0;
        if (support) {
            change.ipc$dispatch("214131", new Object[]{task, aidlTask, type});
            return;
        }

        SparseArray<IDownloadListener> array = new SparseArray<>();
        // The bound is a binder call re-read on every iteration. If the remote list changes size
        // during the copy, the loop follows the new count, and an index that is no longer present
        // depends on what getChunk returns for it.
        for (; i < aidlTask.getProgress(type.ordinal()); i++) {
            DownloadAidlListener listener = aidlTask.getChunk(type.ordinal(), i);
            if (listener != null) {
                // Null entries are skipped. Listeners are keyed by getActiveCount, which a
                // toRemoteListener wrapper answers with the original listener's hashCode.
                // SparseArray.put replaces an existing entry with an equal key. Example: three
                // MAIN listeners with hashes 7, 9 and 7 give two entries, keyed 7 and 9, where key
                // 7 holds the third listener.
                array.put(listener.getActiveCount(), toLocalListener(listener));
            }
        }
        // The rebuilt array is handed over for this type even when it is empty, for example when
        // the remote count is 0.
        task.setDownloadListeners(array, type);
    }

    private static void addLocalCompleteHandlers(DownloadTask task, DownloadAidlTask aidlTask) throws RemoteException {
        final IpChange change = $ipChange;
        boolean support = AndroidInstantRuntime.support(change, "214133");
        int i = 0;
        if (support) {
            change.ipc$dispatch("214133", new Object[]{task, aidlTask});
            return;
        }

        // The count comes from getStatus and is re-read on every iteration. Handlers are added in
        // index order and nulls are skipped. Example: a count of 3 with a null at index 1 adds the
        // handlers from indexes 0 and 2, in that order.
        for (; i < aidlTask.getStatus(); i++) {
            CompleteAidlHandler handler = aidlTask.getRecord(i);
            if (handler != null) {
                task.addDownloadCompleteHandler(toLocalCompleteHandler(handler));
            }
        }
    }

    public static DownloadNotificationListener toLocalNotificationEventListener(DownloadMonitor monitor) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214135")) {
            return (DownloadNotificationListener) change.ipc$dispatch("214135", new Object[]{monitor});
        }

        if (monitor == null) {
            return null;
        }
        return new DownloadNotificationListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onNotify(int type, DownloadInfo info, String channel, String group) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "213996")) {
                    change.ipc$dispatch("213996", new Object[]{this, type, info, channel, group});
                    return;
                }

                // A failed onNotify is dropped. The other two methods fall back as well:
                // shouldNotify answers false and getTag answers null when the remote call fails.
                try {
                    monitor.onNotify(type, info, channel, group);
                } catch (RemoteException e) {
                }
            }

            @Override
            public boolean shouldNotify(boolean b) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "213997")) {
                    return (Boolean) change.ipc$dispatch("213997", new Object[]{this, b});
                }

                try {
                    return monitor.shouldNotify(b);
                } catch (RemoteException e) {
                    return false;
                }
            }

            @Override
            public String getTag() {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "213998")) {
                    return (String) change.ipc$dispatch("213998", new Object[]{this});
                }

                try {
                    return monitor.getTag();
                } catch (RemoteException e) {
                    return null;
                }
            }
        };
    }

    public static CompleteHandler toLocalCompleteHandler(CompleteAidlHandler handler) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214137")) {
            return (CompleteHandler) change.ipc$dispatch("214137", new Object[]{handler});
        }

        if (handler == null) {
            return null;
        }
        return new CompleteHandler() {
            private static transient IpChange $ipChange;

            @Override
            public void handle(DownloadInfo info) throws BaseException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214003")) {
                    change.ipc$dispatch("214003", new Object[]{this, info});
                    return;
                }

                // A remote failure becomes a BaseException carrying code 1008 with the
                // RemoteException as its cause. The local caller therefore sees it as a download
                // error, not a silent skip.
                try {
                    handler.handle(info);
                    return;
                } catch (RemoteException e) {
                    throw new BaseException(1008, e);
                }
            }

            @Override
            public boolean shouldHandle(DownloadInfo info) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214002")) {
                    return (Boolean) change.ipc$dispatch("214002", new Object[]{this, info});
                }

                // When the remote call fails, shouldHandle answers false, so a dead remote handler
                // is simply not chosen.
                try {
                    return handler.shouldHandle(info);
                } catch (RemoteException e) {
                    return false;
                }
            }
        };
    }

    public static CompleteAidlHandler toRemoteCompleteHandler(CompleteHandler handler) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214138")) {
            return (CompleteAidlHandler) change.ipc$dispatch("214138", new Object[]{handler});
        }

        if (handler == null) {
            return null;
        }
        return new CompleteAidlHandler.Stub() {
            private static transient IpChange $ipChange;

            @Override
            public void handle(DownloadInfo info) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214555")) {
                    change.ipc$dispatch("214555", new Object[]{this, info});
                    return;
                }

                // The AIDL handle method declares only RemoteException, so the checked
                // BaseException is rethrown unchecked as an IllegalArgumentException, with the
                // original exception as its cause.
                try {
                    handler.handle(info);
                    return;
                } catch (BaseException e) {
                    throw new IllegalArgumentException(e);
                }
            }

            @Override
            public boolean shouldHandle(DownloadInfo info) throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214552")) {
                    return (Boolean) change.ipc$dispatch("214552", new Object[]{this, info});
                }

                // shouldHandle is forwarded unchanged, and its boolean goes back to the caller as
                // is.
                return handler.shouldHandle(info);
            }
        };
    }

    public static DownloadExtra toLocalNotificationClickCallback(NotificationClickCallback callback) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214139")) {
            return (DownloadExtra) change.ipc$dispatch("214139", new Object[]{callback});
        }

        if (callback == null) {
            return null;
        }
        return new DownloadExtra() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onClick(DownloadInfo info) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214430")) {
                    return (Boolean) change.ipc$dispatch("214430", new Object[]{this, info});
                }

                // onClick, onCancel and onDelete each answer false when their remote call fails,
                // so a lost remote callback reads as not handled.
                try {
                    return callback.onClick(info);
                } catch (RemoteException e) {
                    return false;
                }
            }

            @Override
            public boolean onCancel(DownloadInfo info) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214428")) {
                    return (Boolean) change.ipc$dispatch("214428", new Object[]{this, info});
                }

                try {
                    return callback.onCancel(info);
                } catch (RemoteException e) {
                    return false;
                }
            }

            @Override
            public boolean onDelete(DownloadInfo info) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214429")) {
                    return (Boolean) change.ipc$dispatch("214429", new Object[]{this, info});
                }

                try {
                    return callback.onDelete(info);
                } catch (RemoteException e) {
                    return false;
                }
            }
        };
    }

    public static ChunkStrategy toLocalChunkStrategy(ChunkCntAidlCalculator calculator) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214140")) {
            return (ChunkStrategy) change.ipc$dispatch("214140", new Object[]{calculator});
        }

        if (calculator == null) {
            return null;
        }
        return new ChunkStrategy() {
            private static transient IpChange $ipChange;

            @Override
            public int calculateChunkCount(long l1) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214653")) {
                    return (Integer) change.ipc$dispatch("214653", new Object[]{this, l1});
                }

                // A failed remote call answers 0 chunks. Otherwise the remote count is returned
                // unchanged; for example, calculateChunkCount(1048576) returns whatever the remote
                // strategy computes for that length.
                try {
                    return calculator.calculateChunkCount(l1);
                } catch (RemoteException e) {
                    return 0;
                }
            }
        };
    }

    public static Depend toLocalDepend(DownloadAidlDepend depend) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214142")) {
            return (Depend) change.ipc$dispatch("214142", new Object[]{depend});
        }

        if (depend == null) {
            return null;
        }
        return new Depend() {
            private static transient IpChange $ipChange;

            @Override
            public void onEvent(DownloadInfo info, BaseException e, int i) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214540")) {
                    change.ipc$dispatch("214540", new Object[]{this, info, e, i});
                    return;
                }

                // Events with null info are dropped here, before any binder call is made. Remote
                // failures are dropped as well, so the event source is never told that delivery
                // failed.
                if (info == null) {
                    return;
                }
                try {
                    depend.onEvent(info, e, i);
                } catch (RemoteException e1) {
                }
            }
        };
    }

    public static MonitorDepend toLocalMonitorDepend(IDownloadAidlMonitorDepend depend) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214143")) {
            return (MonitorDepend) change.ipc$dispatch("214143", new Object[]{depend});
        }

        if (depend == null) {
            return null;
        }
        // Built as an AbsIntArrayProvider, so toRemoteMonitorDepend's instanceof check passes and
        // getCodes is still forwarded after a round trip.
        return new AbsIntArrayProvider() {
            private static transient IpChange $ipChange;

            @Override
            public void sendLog(JSONObject object) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "213691")) {
                    change.ipc$dispatch("213691", new Object[]{this, object});
                    return;
                }

                // A null object is ignored. Otherwise the object is sent as its toString() text,
                // toRemoteMonitorDepend parses it back, and a failed send is dropped.
                if (object == null) {
                    return;
                }
                try {
                    depend.sendLog(object.toString());
                } catch (RemoteException e) {
                }
            }

            @Override
            public String getKey() {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "213690")) {
                    return (String) change.ipc$dispatch("213690", new Object[]{this});
                }

                // When the remote call fails, getKey answers an empty string rather than null.
                // getCodes below answers null in the same situation.
                try {
                    return depend.getKey();
                } catch (RemoteException e) {
                    return "";
                }
            }

            @Override
            public int[] getCodes() {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "213692")) {
                    return (int[]) change.ipc$dispatch("213692", new Object[]{this});
                }

                try {
                    return depend.getCodes();
                } catch (RemoteException e) {
                    return null;
                }
            }
        };
    }

    public static ForbiddenHandler toLocalForbiddenHandler(IDownloadForbiddenAidlHandler handler) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214145")) {
            return (ForbiddenHandler) change.ipc$dispatch("214145", new Object[]{handler});
        }

        if (handler == null) {
            return null;
        }
        return new ForbiddenHandler() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onForbidden(ForbiddenCallback callback) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214258")) {
                    return (Boolean) change.ipc$dispatch("214258", new Object[]{this, callback});
                }

                // The local callback is wrapped as a Stub with toRemoteForbiddenCallback, so the
                // remote handler can answer back across the boundary. The method answers false
                // when the remote call fails.
                try {
                    return handler.onForbidden(toRemoteForbiddenCallback(callback));
                } catch (RemoteException e) {
                    return false;
                }
            }
        };
    }

    public static IDownloadForbiddenAidlCallback toRemoteForbiddenCallback(ForbiddenCallback callback) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214147")) {
            return (IDownloadForbiddenAidlCallback) change.ipc$dispatch("214147", new Object[]{callback});
        }

        if (callback == null) {
            return null;
        }
        return new IDownloadForbiddenAidlCallback.Stub() {
            private static transient IpChange $ipChange;

            @Override
            public void onResult(List<String> list) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214395")) {
                    change.ipc$dispatch("214395", new Object[]{this, list});
                    return;
                }

                // Both methods of this Stub run the local callback directly. Because no outgoing
                // binder call is made, there is no RemoteException to handle.
                callback.onResult(list);
            }

            @Override
            public boolean isValid() {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214399")) {
                    return (Boolean) change.ipc$dispatch("214399", new Object[]{this});
                }

                return callback.isValid();
            }
        };
    }

    public static ProgressAidlObserver toRemoteProgressObserver(ProgressObserver observer) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214148")) {
            return (ProgressAidlObserver) change.ipc$dispatch("214148", new Object[]{observer});
        }

        if (observer == null) {
            return null;
        }
        // A pass-through. onUpdate forwards both ints unchanged to the observer on the thread that
        // delivered the binder call.
        return new ProgressAidlObserver.Stub() {
            private static transient IpChange $ipChange;

            @Override
            public void onUpdate(int i, int i1) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214005")) {
                    change.ipc$dispatch("214005", new Object[]{this, i, i1});
                    return;
                }

                observer.onUpdate(i, i1);
            }
        };
    }

    public static ProgressObserver toLocalProgressObserver(ProgressAidlObserver observer) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214150")) {
            return (ProgressObserver) change.ipc$dispatch("214150", new Object[]{observer});
        }

        if (observer == null) {
            return null;
        }
        return new ProgressObserver() {
            private static transient IpChange $ipChange;

            @Override
            public void onUpdate(int i, int i1) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214322")) {
                    change.ipc$dispatch("214322", new Object[]{this, i, i1});
                    return;
                }

                // A failed update is dropped, so the observer's caller gets no sign that the
                // progress never arrived.
                try {
                    observer.onUpdate(i, i1);
                } catch (RemoteException e) {
                }
            }
        };
    }

    public static DiskSpaceHandler toLocalDiskSpaceHandler(DiskSpaceAidlHandler handler) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214152")) {
            return (DiskSpaceHandler) change.ipc$dispatch("214152", new Object[]{handler});
        }

        if (handler == null) {
            return null;
        }
        return new DiskSpaceHandler() {
            private static transient IpChange $ipChange;

            @Override
            public boolean handleDiskSpace(long l1, long l2, DiskSpaceCallback callback) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214492")) {
                    return (Boolean) change.ipc$dispatch("214492", new Object[]{this, l1, l2, callback});
                }

                // The local callback is wrapped with toRemoteDiskSpaceCallback, so the remote
                // handler can call onFinished back. The method answers false when the remote call
                // fails.
                try {
                    return handler.handleDiskSpace(l1, l2, toRemoteDiskSpaceCallback(callback));
                } catch (RemoteException e) {
                    return false;
                }
            }
        };
    }

    public static DiskSpaceAidlCallback toRemoteDiskSpaceCallback(DiskSpaceCallback callback) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214154")) {
            return (DiskSpaceAidlCallback) change.ipc$dispatch("214154", new Object[]{callback});
        }

        if (callback == null) {
            return null;
        }
        return new DiskSpaceAidlCallback.Stub() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinished() throws RemoteException {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "213763")) {
                    change.ipc$dispatch("213763", new Object[]{this});
                    return;
                }

                // onFinished is forwarded to the local callback on the thread that delivered the
                // binder call.
                callback.onFinished();
            }
        };
    }

    public static RetryDelayTimeCalculator toLocalRetryDelayTimeCalculator(RetryDelayAidlCalculator calculator) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214156")) {
            return (RetryDelayTimeCalculator) change.ipc$dispatch("214156", new Object[]{calculator});
        }

        if (calculator == null) {
            return null;
        }
        return new RetryDelayTimeCalculator() {
            private static transient IpChange $ipChange;

            @Override
            public long calculateDelay(int i, int i1) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214001")) {
                    return (Long) change.ipc$dispatch("214001", new Object[]{this, i, i1});
                }

                // A failed remote call answers a delay of 0. Otherwise the remote result is
                // returned unchanged; for example, calculateDelay(3, 5) returns whatever the
                // remote calculator computes for those two ints.
                try {
                    return calculator.calculateDelay(i, i1);
                } catch (RemoteException e) {
                    return 0L;
                }
            }
        };
    }

    public static IDownloadInterceptor toLocalInterceptor(IDownloadAidlInterceptor interceptor) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214157")) {
            return (IDownloadInterceptor) change.ipc$dispatch("214157", new Object[]{interceptor});
        }

        if (interceptor == null) {
            return null;
        }
        return new IDownloadInterceptor() {
            private static transient IpChange $ipChange;

            @Override
            public boolean intercepte() {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214456")) {
                    return (Boolean) change.ipc$dispatch("214456", new Object[]{this});
                }

                // The local intercepte is answered by the remote intercept and falls back to false
                // when the call fails.
                try {
                    return interceptor.intercept();
                } catch (RemoteException e) {
                    return false;
                }
            }
        };
    }

    public static IDownloadFileUriProvider toLocalFileUriProvider(AidlFileProvider provider) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214159")) {
            return (IDownloadFileUriProvider) change.ipc$dispatch("214159", new Object[]{provider});
        }

        if (provider == null) {
            return null;
        }
        return new IDownloadFileUriProvider() {
            private static transient IpChange $ipChange;

            @Override
            public Uri getUriForFile(String s, String s1) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214515")) {
                    return (Uri) change.ipc$dispatch("214515", new Object[]{this, s, s1});
                }

                // When the remote call fails, the method answers a null Uri, so callers need to
                // handle null in that case.
                try {
                    return provider.getUriForFile(s, s1);
                } catch (RemoteException e) {
                    return null;
                }
            }
        };
    }

    /**
     * 将跨进程listener还原为本地listener
     */
    public static IDownloadListener toLocalListener(DownloadAidlListener listener) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214161")) {
            return (IDownloadListener) change.ipc$dispatch("214161", new Object[]{listener});
        }

        if (listener == null) {
            return null;
        }
        // Returned as a DownloadListenerExtension so that onCompleted is always present;
        // toRemoteListener forwards onCompleted only to extension listeners. Each callback calls
        // the remote method paired with it in toRemoteListener and drops any RemoteException, so a
        // dead remote listener stops receiving events without any error being reported here.
        return new DownloadListenerExtension() {
            private static transient IpChange $ipChange;

            @Override
            public void onCompleted(DownloadInfo info) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214089")) {
                    change.ipc$dispatch("214089", new Object[]{this, info});
                    return;
                }

                // onCompleted keeps its name across the boundary. On the far side it reaches the
                // listener only if that listener is an extension.
                try {
                    listener.onCompleted(info);
                } catch (RemoteException e) {
                }
            }

            @Override
            public void onPrepare(DownloadInfo info) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214081")) {
                    change.ipc$dispatch("214081", new Object[]{this, info});
                    return;
                }

                // The local onPrepare is sent as the remote onAdded.
                try {
                    listener.onAdded(info);
                } catch (RemoteException e) {
                }
            }

            @Override
            public void onStart(DownloadInfo info) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214087")) {
                    change.ipc$dispatch("214087", new Object[]{this, info});
                    return;
                }

                // The local onStart is sent as the remote onStarted.
                try {
                    listener.onStarted(info);
                } catch (RemoteException e) {
                }
            }

            @Override
            public void onProgress(DownloadInfo info) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214083")) {
                    change.ipc$dispatch("214083", new Object[]{this, info});
                    return;
                }

                // The local onProgress is sent as the remote onWaiting, which the far side turns
                // back into onProgress.
                try {
                    listener.onWaiting(info);
                } catch (RemoteException e) {
                }
            }

            @Override
            public void onPause(DownloadInfo info) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214079")) {
                    change.ipc$dispatch("214079", new Object[]{this, info});
                    return;
                }

                // The local onPause is sent as the remote onPaused.
                try {
                    listener.onPaused(info);
                } catch (RemoteException e) {
                }
            }

            @Override
            public void onSuccessed(DownloadInfo info) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214088")) {
                    change.ipc$dispatch("214088", new Object[]{this, info});
                    return;
                }

                // The local onSuccessed is sent as the remote onCanceled, which the far side
                // delivers as onSuccessed.
                try {
                    listener.onCanceled(info);
                } catch (RemoteException e) {
                }
            }

            @Override
            public void onFailed(DownloadInfo info, BaseException e) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214073")) {
                    change.ipc$dispatch("214073", new Object[]{this, info, e});
                    return;
                }

                // The local onFailed is sent as the remote onAddFailed, with the same exception
                // object.
                try {
                    listener.onAddFailed(info, e);
                } catch (RemoteException e1) {
                }
            }

            @Override
            public void onCanceled(DownloadInfo info) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214071")) {
                    change.ipc$dispatch("214071", new Object[]{this, info});
                    return;
                }

                // The local onCanceled is sent as the remote onCancel.
                try {
                    listener.onCancel(info);
                } catch (RemoteException e) {
                }
            }

            @Override
            public void onFirstStart(DownloadInfo info) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214075")) {
                    change.ipc$dispatch("214075", new Object[]{this, info});
                    return;
                }

                // onFirstStart keeps the same name in both directions.
                try {
                    listener.onFirstStart(info);
                } catch (RemoteException e) {
                }
            }

            @Override
            public void onFirstSuccess(DownloadInfo info) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214077")) {
                    change.ipc$dispatch("214077", new Object[]{this, info});
                    return;
                }

                // The local onFirstSuccess is sent as the remote onProgress, which the far side
                // delivers as onFirstSuccess.
                try {
                    listener.onProgress(info);
                } catch (RemoteException e) {
                }
            }

            @Override
            public void onRetry(DownloadInfo info, BaseException e) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214084")) {
                    change.ipc$dispatch("214084", new Object[]{this, info, e});
                    return;
                }

                // The local onRetry is sent as the remote onFailed, with the exception passed
                // through.
                try {
                    listener.onFailed(info, e);
                } catch (RemoteException e1) {
                }
            }

            @Override
            public void onRetryDelay(DownloadInfo info, BaseException e) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "214086")) {
                    change.ipc$dispatch("214086", new Object[]{this, info, e});
                    return;
                }

                // onRetryDelay keeps its name and passes its exception through. A failed call is
                // dropped like all the other callbacks in this wrapper.
                try {
                    listener.onRetryDelay(info, e);
                } catch (RemoteException e1) {
                }
            }
        };
    }
}
