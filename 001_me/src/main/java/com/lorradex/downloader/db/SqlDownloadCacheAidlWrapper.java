/*
 * Client-side proxy for a download-record cache held by a bound service. It binds on construction,
 * stores the AIDL interface when the connection arrives, and forwards most query and update
 * operations to it, returning null or false while no interface is held. A load request registers a
 * callback that is either sent straight to the service or parked in pendingCallback until
 * onServiceConnected hands it over on the CPU executor, after which connectLatch opens. loadCache
 * waits up to five seconds on that latch and completes the caller itself on timeout. When the
 * service binder dies, bindMainProcess may schedule a throttled rebind; otherwise rebindRunnable
 * reports the failure to cacheListener.
 */
package com.lorradex.downloader.db;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.download11.CacheBinder;
import com.lorradex.download.DownloadRuntime;
import com.lorradex.download11.SqlDownloadCacheService;
import com.lorradex.downloader.DownloaderLogger;
import com.lorradex.download4.DownloadChunk;
import com.lorradex.download4.DownloadInfo;
import com.lorradex.segment.DownloadSegment;
import com.lorradex.utils.SparseArrayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own ServiceConnection, so the binding started in the constructor reports back to
 * this instance, and serves the CacheBinder methods by remote calls on the held interface.
 */
@VersionInfo(value = {0, 1, 125, 67})
public class SqlDownloadCacheAidlWrapper implements ServiceConnection, CacheBinder {
    // Dispatch hook consulted at the top of every method: when AndroidInstantRuntime.support
    // accepts it for that method's key, the receiver and arguments go to ipc$dispatch and the
    // local body is skipped.
    private static transient IpChange $ipChange;
    // Future of the task submitted by onServiceConnected, replaced on each connection; loadCache
    // cancels it with interruption when its latch wait times out.
    public Future<?> serviceTask;
    // Bound to the main looper, so delayed rebinds and rebindRunnable run on the main thread, and
    // removeCallbacks on it can drop a queued failure report once a connection arrives.
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    // May be null; then failures are only logged, and binderDied does not post rebindRunnable at
    // all.
    public DownloadRuntime.ServiceCreator.ReadyCallback cacheListener;
    @Nullable
    public ISqlDownloadCache aidlService = null;
    // Holds a callback that setPendingCallback could not send because no interface was held;
    // onServiceConnected forwards it and does not clear this field.
    public SqlCacheLoadCallback pendingCallback = null;
    // Posted 2000 ms after a binder death that bindMainProcess declined. It reports
    // onConnectionFailed only if no connection has arrived meanwhile; onServiceConnected both sets
    // connected and removes this runnable from the handler.
    public Runnable rebindRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "199256")) {
                if (!connected) {
                    if (cacheListener != null) {
                        cacheListener.onConnectionFailed();
                    }
                }
            } else {
                ipChange.ipc$dispatch("199256", new Object[]{this});
            }
        }
    };
    // Opened by the first connection task whether forwarding the pending callback succeeded or
    // failed. A CountDownLatch cannot be re-armed, so once open, later loadCache waits return
    // immediately.
    public CountDownLatch connectLatch = new CountDownLatch(1);
    // Static, so shared by every instance: set on connection, cleared on disconnect and on binder
    // death, and read by rebindRunnable and bindMainProcess.
    public static boolean connected = false;
    // Count of rebinds scheduled by bindMainProcess; only incremented here, so the limit applies
    // to the whole process lifetime.
    public static int bindAttempts = 0;
    // Wall-clock time of the last scheduled rebind; starting at 0 lets the first 15000 ms gap
    // check pass.
    public static long lastBindTime = 0;

    // Binding starts immediately, so connection callbacks can arrive before setCacheListener or
    // loadCache is called.
    public SqlDownloadCacheAidlWrapper() {
        SqlDownloadCacheService.startAndBind(DownloadRuntime.getAppContext(), this);
    }

    // Failures that happen before this is set find no listener and are only logged.
    public void setCacheListener(DownloadRuntime.ServiceCreator.ReadyCallback readyCallback) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199565")) {
            this.cacheListener = readyCallback;
        } else {
            ipChange.ipc$dispatch("199565", new Object[]{this, readyCallback});
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "199498")) {
            ipChange.ipc$dispatch("199498", new Object[]{this, componentName, iBinder});
            return;
        }
        connected = true;
        mainHandler.removeCallbacks(rebindRunnable);
        try {
            this.aidlService = ISqlDownloadCache.Stub.asInterface(iBinder);
        } catch (Throwable th) {
        }
        // The task holds the steps whose order matters: forward the parked callback, then open
        // connectLatch in finally so waiting loaders wake even on failure, then register the death
        // handler.
        this.serviceTask = DownloadRuntime.getCpuExecutor().submit(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "199187")) {
                    synchronized (this) {
                        try {
                            // Sends only when a callback is parked and the interface exists;
                            // otherwise nothing is forwarded and the latch still opens.
                            if (!(pendingCallback == null || aidlService == null)) {
                                aidlService.setPendingCallback(pendingCallback);
                            }
                        } catch (Throwable th2) {
                            // A failed forward is logged and reported, but the latch is opened in
                            // finally regardless, so loadCache does not wait out its timeout.
                            DownloaderLogger.logWarnThrowable("SqlDownloadCacheAidlWra", "onServiceConnected fail", th2);
                            if (cacheListener != null) {
                                cacheListener.onConnectionFailed();
                            }
                        } finally {
                            connectLatch.countDown();
                            try {
                                // rebind when the cache process dies
                                iBinder.linkToDeath(new IBinder.DeathRecipient() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void binderDied() {
                                        IpChange ipChange = $ipChange;
                                        if (!AndroidInstantRuntime.support(ipChange, "199170")) {
                                            // Cleared first because bindMainProcess declines to
                                            // rebind while connected is set.
                                            connected = false;
                                            // Short-circuit order: a rebind attempt is made first,
                                            // and only when it is declined and a listener exists
                                            // is the 2000 ms failure report posted.
                                            if (!bindMainProcess() && cacheListener != null) {
                                                mainHandler.postDelayed(rebindRunnable, 2000);
                                            }
                                        } else {
                                            ipChange.ipc$dispatch("199170", new Object[]{this});
                                        }
                                    }
                                }, 0);
                            } catch (Throwable th) {
                            }
                        }
                    }
                } else {
                    ipChange.ipc$dispatch("199187", new Object[]{this});
                }
            }
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199502")) {
            this.aidlService = null;
            connected = false;
        } else {
            ipChange.ipc$dispatch("199502", new Object[]{this, componentName});
        }
    }

    // Schedules a rebind and returns true only when every gate passes, else false. Example: a
    // death at time T passes (lastBindTime 0) and sets bindAttempts 1 and lastBindTime T; a death
    // at T+10000 fails the 15000 ms gap; one at T+20000 passes. Because the count test is greater
    // than 5, up to six rebinds can be scheduled.
    private boolean bindMainProcess() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199504")) {
            // On API 26 and above no rebind is tried here, so binderDied falls through to posting
            // the failure report.
            if (Build.VERSION.SDK_INT >= 26) {
                return false;
            }
            if (connected) {
                return false;
            }
            if (bindAttempts > 5) {
                DownloaderLogger.logInfo("SqlDownloadCacheAidlWra", "bindMainProcess: bind too many times!!! ");
                return false;
            }
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastBindTime < 15000) {
                DownloaderLogger.logInfo("SqlDownloadCacheAidlWra", "bindMainProcess: time too short since last bind!!! ");
                return false;
            }
            bindAttempts++;
            lastBindTime = currentTimeMillis;
            // The bind runs 1000 ms later on the main thread, but the counters are updated now, so
            // a second death within that delay is rejected by the gap check.
            this.mainHandler.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "199330")) {
                        SqlDownloadCacheService.startAndBind(DownloadRuntime.getAppContext(), SqlDownloadCacheAidlWrapper.this);
                    } else {
                        ipChange.ipc$dispatch("199330", new Object[]{this});
                    }
                }
            }, 1000);
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("199504", new Object[]{this})).booleanValue();
    }

    @Override
    public void loadCache(final SparseArray<DownloadInfo> sparseArray, final SparseArray<List<DownloadChunk>> sparseArray2, final DownloadCallback downloadCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "199571")) {
            ipChange.ipc$dispatch("199571", new Object[]{this, sparseArray, sparseArray2, downloadCallback});
            return;
        }
        DownloadRuntime.getCpuExecutor().submit(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "199283")) {
                    boolean z;
                    // Goes through setPendingCallback, so with no interface yet the callback is
                    // parked for onServiceConnected to forward.
                    setPendingCallback(new SqlCacheLoadCallback.Stub() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onLoadComplete(Map map, Map map2) {
                            IpChange ipChange = $ipChange;
                            if (!AndroidInstantRuntime.support(ipChange, "199147")) {
                                SparseArrayUtils.putAll(sparseArray, map);
                                SparseArrayUtils.putAll(sparseArray2, map2);
                                // The arrays are filled before onComplete, so the caller sees the
                                // loaded entries when notified.
                                downloadCallback.onComplete();
                                setPendingCallback(null);
                            } else {
                                ipChange.ipc$dispatch("199147", new Object[]{this, map, map2});
                            }
                        }
                    });
                    try {
                        // z is true only on timeout: await returns false when the 5000 ms pass and
                        // true once the latch opened. If the wait throws, for example on
                        // interrupt, z stays false and no early completion happens.
                        z = true ^ connectLatch.await(5000, TimeUnit.MILLISECONDS);
                    } catch (Throwable th) {
                        z = false;
                    }
                    if (z && serviceTask != null) {
                        // cancel(true) interrupts the connection task if it is running; if it has
                        // not started it never runs, so it neither opens the latch nor registers
                        // the death handler.
                        serviceTask.cancel(true);
                    }
                    // Runs on both paths right after the wait; it calls clear on the service only
                    // when an interface is held.
                    release();
                    // On timeout the caller is completed with whatever the arrays already hold,
                    // which is their prior content unless onLoadComplete has run.
                    if (z && downloadCallback != null) {
                        downloadCallback.onComplete();
                    }
                } else {
                    ipChange.ipc$dispatch("199283", new Object[]{this});
                }
            }
        });
    }

    // Synchronized on the wrapper so reading aidlService and choosing between sending and parking
    // happen as one step. When connected the callback is sent at once; a RemoteException is
    // swallowed and the callback is then neither delivered nor parked.
    public void setPendingCallback(SqlCacheLoadCallback sqlCacheLoadCallback) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199578")) {
            synchronized (this) {
                if (this.aidlService != null) {
                    try {
                        this.aidlService.setPendingCallback(sqlCacheLoadCallback);
                    } catch (RemoteException e) {
                    }
                } else {
                    this.pendingCallback = sqlCacheLoadCallback;
                }
            }
        } else {
            ipChange.ipc$dispatch("199578", new Object[]{this, sqlCacheLoadCallback});
        }
    }

    // No-op without an interface; a remote failure is ignored and nothing is reported to the
    // caller.
    public void release() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199583")) {
            try {
                if (this.aidlService != null) {
                    this.aidlService.clear();
                }
            } catch (RemoteException e) {
            }
        } else {
            ipChange.ipc$dispatch("199583", new Object[]{this});
        }
    }

    @Override
    public DownloadInfo getInfoById(int i) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199468")) {
            try {
                if (this.aidlService != null) {
                    return this.aidlService.getInfoById(i);
                }
            } catch (RemoteException e) {
            }
            return null;
        }
        return (DownloadInfo) ipChange.ipc$dispatch("199468", new Object[]{this, Integer.valueOf(i)});
    }

    @Override
    public List<DownloadInfo> queryInfosByPath(String str) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199589")) {
            try {
                if (this.aidlService != null) {
                    return this.aidlService.queryInfosByPath(str);
                }
            } catch (RemoteException e) {
            }
            return null;
        }
        return (List) ipChange.ipc$dispatch("199589", new Object[]{this, str});
    }

    @Override
    public List<DownloadInfo> queryInfosByUrl(String str) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199473")) {
            try {
                if (this.aidlService != null) {
                    return this.aidlService.queryInfosByUrl(str);
                }
            } catch (RemoteException e) {
            }
            return null;
        }
        return (List) ipChange.ipc$dispatch("199473", new Object[]{this, str});
    }

    @Override
    public List<DownloadInfo> queryInfosByTag(String str) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199547")) {
            try {
                if (this.aidlService != null) {
                    return this.aidlService.queryInfosByTag(str);
                }
            } catch (RemoteException e) {
            }
            return null;
        }
        return (List) ipChange.ipc$dispatch("199547", new Object[]{this, str});
    }

    @Override
    public List<DownloadInfo> queryInfosByName(String str) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199421")) {
            try {
                if (this.aidlService != null) {
                    return this.aidlService.queryInfosByName(str);
                }
            } catch (RemoteException e) {
            }
            return null;
        }
        return (List) ipChange.ipc$dispatch("199421", new Object[]{this, str});
    }

    @Override
    public List<DownloadInfo> getAllInfos() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199477")) {
            try {
                if (this.aidlService != null) {
                    return this.aidlService.getAllInfos();
                }
            } catch (RemoteException e) {
            }
            return null;
        }
        return (List) ipChange.ipc$dispatch("199477", new Object[]{this});
    }

    @Override
    public List<DownloadChunk> getChunks(int i) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199551")) {
            try {
                if (this.aidlService != null) {
                    return this.aidlService.getChunks(i);
                }
            } catch (RemoteException e) {
            }
            return null;
        }
        return (List) ipChange.ipc$dispatch("199551", new Object[]{this, Integer.valueOf(i)});
    }

    @Override
    public void deleteInfo(int i) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199429")) {
            try {
                if (this.aidlService != null) {
                    this.aidlService.deleteInfo(i);
                }
            } catch (RemoteException e) {
            }
        } else {
            ipChange.ipc$dispatch("199429", new Object[]{this, Integer.valueOf(i)});
        }
    }

    @Override
    public void insertChunk(DownloadChunk downloadChunk) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199593")) {
            try {
                if (this.aidlService != null) {
                    this.aidlService.insertChunk(downloadChunk);
                }
            } catch (RemoteException e) {
            }
        } else {
            ipChange.ipc$dispatch("199593", new Object[]{this, downloadChunk});
        }
    }

    @Override
    public void updateChunk(DownloadChunk downloadChunk) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199481")) {
            try {
                if (this.aidlService != null) {
                    this.aidlService.updateChunk(downloadChunk);
                }
            } catch (RemoteException e) {
            }
        } else {
            ipChange.ipc$dispatch("199481", new Object[]{this, downloadChunk});
        }
    }

    @Override
    public void updateProgress(int i, int i2, long j) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199597")) {
            try {
                if (this.aidlService != null) {
                    this.aidlService.updateProgress(i, i2, j);
                }
            } catch (RemoteException e) {
            }
        } else {
            ipChange.ipc$dispatch("199597", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), Long.valueOf(j)});
        }
    }

    @Override
    public void updateTimes(int i, int i2, int i3, long j) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199604")) {
            try {
                if (this.aidlService != null) {
                    this.aidlService.updateTimes(i, i2, i3, j);
                }
            } catch (RemoteException e) {
            }
        } else {
            ipChange.ipc$dispatch("199604", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Long.valueOf(j)});
        }
    }

    @Override
    public void updateFlags(int i, int i2, int i3, int i4) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199611")) {
            try {
                if (this.aidlService != null) {
                    this.aidlService.updateFlags(i, i2, i3, i4);
                }
            } catch (RemoteException e) {
            }
        } else {
            ipChange.ipc$dispatch("199611", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)});
        }
    }

    @Override
    public DownloadInfo getInfoByPair(int i, int i2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199617")) {
            try {
                if (this.aidlService != null) {
                    return this.aidlService.getInfoByPair(i, i2);
                }
            } catch (RemoteException e) {
            }
            return null;
        }
        return (DownloadInfo) ipChange.ipc$dispatch("199617", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2)});
    }

    @Override
    public boolean insertInfo(DownloadInfo downloadInfo) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199620")) {
            try {
                if (this.aidlService != null) {
                    return this.aidlService.insertInfo(downloadInfo);
                }
            } catch (RemoteException e) {
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("199620", new Object[]{this, downloadInfo})).booleanValue();
    }

    @Override
    public boolean isValid(int i) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199524")) {
            try {
                if (this.aidlService != null) {
                    return this.aidlService.isValid(i);
                }
            } catch (RemoteException e) {
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("199524", new Object[]{this, Integer.valueOf(i)})).booleanValue();
    }

    @Override
    public boolean isCompleted(int i) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199462")) {
            try {
                if (this.aidlService != null) {
                    return this.aidlService.isCompleted(i);
                }
            } catch (RemoteException e) {
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("199462", new Object[]{this, Integer.valueOf(i)})).booleanValue();
    }

    @Override
    public void close() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199556")) {
            try {
                if (this.aidlService != null) {
                    this.aidlService.close();
                }
            } catch (RemoteException e) {
            }
        } else {
            ipChange.ipc$dispatch("199556", new Object[]{this});
        }
    }

    @Override
    public DownloadInfo getInfoByPid(int i) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199507")) {
            try {
                if (this.aidlService != null) {
                    return this.aidlService.getInfoByPid(i);
                }
            } catch (RemoteException e) {
            }
            return null;
        }
        return (DownloadInfo) ipChange.ipc$dispatch("199507", new Object[]{this, Integer.valueOf(i)});
    }

    @Override
    public DownloadInfo getInfoByKeys(int i, long j, String str, String str2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199623")) {
            try {
                if (this.aidlService != null) {
                    return this.aidlService.getInfoByKeys(i, j, str, str2);
                }
            } catch (RemoteException e) {
            }
            return null;
        }
        return (DownloadInfo) ipChange.ipc$dispatch("199623", new Object[]{this, Integer.valueOf(i), Long.valueOf(j), str, str2});
    }

    @Override
    public DownloadInfo getInfoByIdAndBytes(int i, long j) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199626")) {
            try {
                if (this.aidlService != null) {
                    return this.aidlService.getInfoByIdAndBytes(i, j);
                }
            } catch (RemoteException e) {
            }
            return null;
        }
        return (DownloadInfo) ipChange.ipc$dispatch("199626", new Object[]{this, Integer.valueOf(i), Long.valueOf(j)});
    }

    @Override
    public DownloadInfo getInfoByIdAndSize(int i, long j) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199485")) {
            try {
                if (this.aidlService != null) {
                    return this.aidlService.getInfoByIdAndSize(i, j);
                }
            } catch (RemoteException e) {
            }
            return null;
        }
        return (DownloadInfo) ipChange.ipc$dispatch("199485", new Object[]{this, Integer.valueOf(i), Long.valueOf(j)});
    }

    @Override
    public DownloadInfo getInfoByTask(int i) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199534")) {
            try {
                if (this.aidlService != null) {
                    return this.aidlService.getInfoByTask(i);
                }
            } catch (RemoteException e) {
            }
            return null;
        }
        return (DownloadInfo) ipChange.ipc$dispatch("199534", new Object[]{this, Integer.valueOf(i)});
    }

    @Override
    public DownloadInfo getInfoByIdAndVersion(int i, long j) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199558")) {
            try {
                if (this.aidlService != null) {
                    return this.aidlService.getInfoByIdAndVersion(i, j);
                }
            } catch (RemoteException e) {
            }
            return null;
        }
        return (DownloadInfo) ipChange.ipc$dispatch("199558", new Object[]{this, Integer.valueOf(i), Long.valueOf(j)});
    }

    @Override
    public DownloadInfo getInfoByIdAndTime(int i, long j) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199439")) {
            try {
                if (this.aidlService != null) {
                    return this.aidlService.getInfoByIdAndTime(i, j);
                }
            } catch (RemoteException e) {
            }
            return null;
        }
        return (DownloadInfo) ipChange.ipc$dispatch("199439", new Object[]{this, Integer.valueOf(i), Long.valueOf(j)});
    }

    @Override
    public DownloadInfo getInfoByPosition(int i) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199411")) {
            try {
                if (this.aidlService != null) {
                    return this.aidlService.getInfoByPosition(i);
                }
            } catch (RemoteException e) {
            }
            return null;
        }
        return (DownloadInfo) ipChange.ipc$dispatch("199411", new Object[]{this, Integer.valueOf(i)});
    }

    @Override
    public DownloadInfo getInfoByGroup(int i) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199541")) {
            try {
                if (this.aidlService != null) {
                    return this.aidlService.getInfoByGroup(i);
                }
            } catch (RemoteException e) {
            }
            return null;
        }
        return (DownloadInfo) ipChange.ipc$dispatch("199541", new Object[]{this, Integer.valueOf(i)});
    }

    @Override
    public boolean hasInfos() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199447")) {
            try {
                if (this.aidlService != null) {
                    return this.aidlService.hasInfos();
                }
            } catch (RemoteException e) {
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("199447", new Object[]{this})).booleanValue();
    }

    @Override
    public boolean isTableEmpty() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199530")) {
            try {
                if (this.aidlService != null) {
                    return this.aidlService.isTableEmpty();
                }
            } catch (RemoteException e) {
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("199530", new Object[]{this})).booleanValue();
    }

    @Override
    public void updateInfo(DownloadInfo downloadInfo) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199490")) {
            try {
                if (this.aidlService != null) {
                    this.aidlService.updateInfo(downloadInfo);
                }
            } catch (RemoteException e) {
            }
        } else {
            ipChange.ipc$dispatch("199490", new Object[]{this, downloadInfo});
        }
    }

    @Override
    public void insertChunks(int i, List<DownloadChunk> list) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199631")) {
            try {
                if (this.aidlService != null) {
                    this.aidlService.insertChunks(i, list);
                }
            } catch (RemoteException e) {
            }
        } else {
            ipChange.ipc$dispatch("199631", new Object[]{this, Integer.valueOf(i), list});
        }
    }

    @Override
    public void updateChunks(int i, List<DownloadChunk> list) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199494")) {
            try {
                if (this.aidlService != null) {
                    this.aidlService.updateChunks(i, list);
                }
            } catch (RemoteException e) {
            }
        } else {
            ipChange.ipc$dispatch("199494", new Object[]{this, Integer.valueOf(i), list});
        }
    }

    @Override
    public void deleteChunks(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "199455")) {
            ipChange.ipc$dispatch("199455", new Object[]{this, Integer.valueOf(i)});
        }
    }

    @Override
    public boolean saveSegmentMap(int i, Map<Long, DownloadSegment> map) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199634")) {
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("199634", new Object[]{this, Integer.valueOf(i), map})).booleanValue();
    }

    @Override
    public Map<Long, DownloadSegment> getSegmentMap(int i) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199514")) {
            return null;
        }
        return (Map) ipChange.ipc$dispatch("199514", new Object[]{this, Integer.valueOf(i)});
    }

    @Override
    public List getSegmentList(int i) {
        return getSegments(i);
    }

    public ArrayList<DownloadSegment> getSegments(int i) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "199632")) {
            return null;
        }
        return (ArrayList) ipChange.ipc$dispatch("199632", new Object[]{this, Integer.valueOf(i)});
    }
}
