/*
 * Keeps the download subsystem's shared, process-wide state in static fields: the app context,
 * pluggable components, network services, listener lists and worker pools. initialize applies a
 * DownloaderBuilder once, fills still-null components with defaults, registers a connectivity
 * receiver and sets up process handling; configure only reapplies a builder, and can run at any
 * time. Getters create missing defaults on first use with double-checked locking, and the pool
 * getters fall back from io to cpu and from frequent and apk to mix. download and head walk an
 * ordered list of network libraries from getNetLibOrder, returning the first non-null result or
 * rethrowing the last failure. The execute helpers either run a task inline on a worker thread or
 * queue it on the matching pool.
 */
package com.lorradex.download11;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.aidl.AppDownloadListener2;
import com.lorradex.aidl.CompleteHandler;
import com.lorradex.aidl.DownloadExtra;
import com.lorradex.aidl.JsonConfigProvider;
import com.lorradex.aidl.ProgressObserver;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.cache.CacheConfig;
import com.lorradex.cache.SyncStatus;
import com.lorradex.cache4.ProcessUtils2;
import com.lorradex.download.error.BaseException;
import com.lorradex.download12.BinderProvider;
import com.lorradex.download12.DefaultAdjustCalculator;
import com.lorradex.download12.DefaultHeadService;
import com.lorradex.download12.DefaultHttpService;
import com.lorradex.download12.DefaultIdGenerator;
import com.lorradex.download12.DefaultLaunchHandler;
import com.lorradex.download12.DefaultNotifier;
import com.lorradex.download12.DefaultTaskManager;
import com.lorradex.download12.DefaultTaskStore;
import com.lorradex.download12.DownloadHandleService;
import com.lorradex.download12.DownloadHandlerFactory;
import com.lorradex.download12.IdGenerator;
import com.lorradex.download4.DownloadInfo;
import com.lorradex.download4.DownloadTask;
import com.lorradex.download4.HttpHeader;
import com.lorradex.downloader.DownloaderLogger;
import com.lorradex.foreground.ForegroundMonitor;
import com.lorradex.monitor.DownloadEventListener;
import com.lorradex.monitor.DownloadMonitor;
import com.lorradex.monitor.DownloadMonitorListener;
import com.lorradex.network.DownloadDns;
import com.lorradex.network.DownloadInfo2;
import com.lorradex.network.DownloadResult;
import com.lorradex.network.HeadResult;
import com.lorradex.network.IDownloadHttpService;
import com.lorradex.settings4.DownloadSettings;
import com.lorradex.threads.SafeScheduledExecutor;
import com.lorradex.threads.SafeThreadPoolExecutor;
import com.lorradex.thread2.NamedThreadFactory2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.json.JSONObject;

/**
 * All fields and methods are static and the private constructor below blocks construction, so
 * every caller in the process shares one copy of this state.
 */
@VersionInfo(value = {0, 1, 108, 23})
public class DownloadManager3 {
    // Read at the start of each method; whenever AndroidInstantRuntime.support accepts it for that
    // method's key, the call is handed to ipc$dispatch with the arguments boxed into an array, the
    // body that follows is skipped, and any returned value is cast to the method's return type.
    private static transient /* synthetic */ IpChange $ipChange;

    // Executor slots. Each may be supplied through the builder; a null slot makes the matching
    // getter either build its own fixed pool or fall back to another pool (io to cpu, frequent and
    // apk to mix). volatile lets the double-checked creation in the getters publish a fully built
    // pool to other threads.
    public static volatile ExecutorService apkExecutor;
    public static volatile ExecutorService cpuExecutor;
    public static volatile ExecutorService dbExecutor;
    // Set to true only as the last step of initialize, so if any earlier step throws it stays
    // false and the next initialize call runs the whole setup again.
    public static volatile boolean initialized = false;
    public static volatile ExecutorService chunkExecutor;
    public static volatile ExecutorService frequentExecutor;
    public static volatile ExecutorService ioExecutor;
    public static volatile ExecutorService mixExecutor;
    public static volatile ExecutorService okHttpDispatcherExecutor;

    // Sizes are computed from the core count when the class loads: with 8 processors cpuPoolSize
    // is 9, chunkPoolSize is 8 * 2 + 1 = 17, and the mix and db pools both copy 9.
    public static final int cpuPoolSize = Runtime.getRuntime().availableProcessors() + 1;
    public static final int chunkPoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
    public static final int mixPoolSize = cpuPoolSize;
    public static final int dbPoolSize = mixPoolSize;

    // Set once by setAppContext. initialize needs it for registering the connectivity receiver and
    // for ProcessUtils2.init; if it is still null at that point, registration fails silently and
    // the init step is skipped.
    public static volatile Context appContext;
    public static volatile DownloadCache downloadCache;
    public static volatile IdGenerator idGenerator;
    public static volatile CacheBinderSource chunkCntCalculator;
    public static volatile DownloadDns downloadDns; // 下载的时候设置的dns解析
    public static volatile DownloadDns defaultDns; // 默认使用系统的dns解析
    public static volatile IDownloadHttpService httpService; // 实际下载功能的service
    public static volatile DownloadInfo2 headService; // head请求的httpService
    // Lazily built fallbacks: defaultHttpService serves downloads whenever the library id is not
    // 1, and downloadService serves head requests in the same case; both are created by their
    // getters, never by the builder.
    public static volatile IDownloadHttpService defaultHttpService;
    public static volatile DownloadInfo2 downloadService;
    public static volatile TaskManager taskManager;
    public static volatile DownloadStatusRecord notifier;
    public static volatile DownloadMonitorListener downloadMonitorListener;

    // Stored only when a non-null value is passed to setDownloadHandler; otherwise
    // getDownloadHandler returns null, since no default is created for it.
    public static volatile DownloadExtra downloadHandler;

    public static volatile ChunkStrategy taskStore;
    public static volatile DownloadConfig independentService;
    public static volatile DownloadConfig launchHandler;
    public static volatile DownloadSupport ttNetHandler;
    public static volatile MonitorConfig monitorConfig; // 监控配置
    public static volatile ChunkAdjustCalculator chunkAdjustCalculator; // 分块调整算法
    public static volatile ScheduledExecutorService scheduleExecutor;
    public static DownloadEventListener eventListener;
    public static DownloadSetting downloadSetting;
    public static volatile JsonConfigProvider jsonConfigProvider;

    public static volatile ServiceCreator serviceCreator;

    // Upper bound for download concurrency. initialize clamps it into 1..cpuPoolSize, so on 8
    // cores an unset 0 or a builder value of 20 both become 9, while 4 stays 4.
    public static int maxDownloadPoolSize;
    // Copied from the builder only when non-zero, so a later configure whose builder holds 0 keeps
    // the earlier value.
    public static int downloadExpSwitch;

    // Size of the write buffer in bytes. applyBuilder replaces the 8192 default only with values
    // above 1024, so 512 or 1024 are ignored and 4096 is taken.
    public static int writeBufferSize = 8192;

    // Sync listeners guarded by locking the list itself; addListener keeps each listener at most
    // once and dispatchSyncStatus empties the list after a success.
    public static final List<AppDownloadListener2> downloadListeners = new ArrayList<>();


    // Guarded the same way as downloadListeners: the two task dispatch methods hold the list's
    // lock while walking it.
    public static final List<Object> taskListeners = new ArrayList<>();

    /**
     * 是否自动刷新未成功的任务
     */
    public static boolean autoRefreshUnSuccess = true;

    /**
     * 是否禁止自动启动服务，可被下载设置中的开关覆盖
     */
    public static boolean notAutoBoot = false;

    // Raised by applyBuilder or startMultiProcess; the only place that lowers it again is
    // startMultiProcess, when starting the service throws.
    public static volatile boolean multiProcess = false;
    // Built once by getOkHttpClient from createOkHttpBuilder. The dispatcher executor is read only
    // at that moment, so setting okHttpDispatcherExecutor later affects new builders but not this
    // cached client.
    public static volatile OkHttpClient okHttpClient = null;

    // Completion handlers from the builder. addDownloadInfos fills the list only while it is
    // empty, so the first non-empty builder list is kept and later configure calls do not append
    // to it.
    public static final List<CompleteHandler> pendingInfos = new ArrayList<>();

    // Tracks whether downloadReceiver is currently registered, so a repeated register call is
    // skipped and unregister runs only after a successful registration.
    public static boolean receiverRegistered = false;
    public static volatile DownloadReceiver downloadReceiver;
    // Progress observers added through addHandler; like the listener lists it is locked on itself
    // while being changed.
    public static volatile List<ProgressObserver> handlers = new ArrayList<>();

    private DownloadManager3() {
        // avoid instantiation.
    }

    /**
     * 初始化
     */
    public static synchronized void initialize(DownloaderBuilder builder) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213647")) {
            ipChange1.ipc$dispatch("213647", new Object[]{builder});
        } else if (initialized) {
            DownloaderLogger.logWarn("DownloadComponentManager", "component has init");
        } else {
            // Captured before applyBuilder so the code below can tell whether this builder is what
            // switched multi-process on; if the flag was already true, the handler service is not
            // started again here.
            boolean oldMultiProcess = multiProcess;
            // Builder values are applied first and the defaults below fill only slots that are
            // still null, so a component supplied by this builder or an earlier configure is never
            // replaced.
            applyBuilder(builder);
            if (chunkCntCalculator == null) {
                chunkCntCalculator = new BinderProvider();
            }
            if (launchHandler == null) {
                launchHandler = new DefaultLaunchHandler();
            }
            // Created here only when a ServiceCreator was registered beforehand with
            // setServiceCreator; otherwise the slot stays null and getIndependentService creates
            // it on first use.
            if (independentService == null && serviceCreator != null) {
                independentService = serviceCreator.createIndependentService();
            }
            if (taskManager == null) {
                taskManager = new DefaultTaskManager();
            }
            if (idGenerator == null) {
                idGenerator = new DefaultIdGenerator();
            }
            if (taskStore == null) {
                taskStore = new DefaultTaskStore();
            }
            if (notifier == null) {
                notifier = new DefaultNotifier();
            }
            if (chunkAdjustCalculator == null) {
                chunkAdjustCalculator = new DefaultAdjustCalculator();
            }
            // Negative, zero or too-large values are all replaced: with 8 cores, -3, 0 and 12 each
            // become 9.
            if (maxDownloadPoolSize <= 0 || maxDownloadPoolSize > cpuPoolSize) {
                maxDownloadPoolSize = cpuPoolSize;
            }

            // Runs after applyBuilder because registration needs appContext; a missing context
            // makes registration fail quietly and leaves receiverRegistered false, so nothing
            // retries it until registration is called again.
            registerConnectivityReceiver();

            // 新开进程启动多进程
            if (multiProcess && !oldMultiProcess && !ProcessUtils2.isDownloadProcess()) {
                // Taken only when this builder newly enabled multi-process and the current process
                // is not the download process; in this branch ProcessUtils2.init is not called at
                // all.
                DownloadHandlerFactory.getHandler(true).startService();
            } else if (ProcessUtils2.isMainThread()) {
                ExecutorService ioExecutor = getIoExecutor();
                if (ioExecutor != null) {
                    ioExecutor.execute(new Runnable() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void run() {

                            IpChange ipChange1 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange1, "213192")) {
                                ipChange1.ipc$dispatch("213192", new Object[]{this});
                                return;
                            }
                            // 在主线程时放到独立的线程中去初始化，避免阻塞
                            Context appContext = getAppContext();
                            if (appContext != null) {
                                ProcessUtils2.init(appContext);
                            }
                        }
                    });
                }
            } else {
                Context appContext = getAppContext();
                if (appContext != null) {
                    ProcessUtils2.init(appContext);
                }
            }

            // initChannel fills the channel only when it is still empty. initialized is set last,
            // so isInitialized turns true only after every step above has completed.
            initChannel();
            initialized = true;
        }
    }

    /**
     * 初始化和配置是分开的
     */
    public static synchronized void configure(DownloaderBuilder builder) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213382")) {
            ipChange1.ipc$dispatch("213382", new Object[]{builder});
        } else {
            // Unlike initialize, applies the builder on every call with no defaults, no receiver
            // registration and no process setup; values missing from the builder keep their
            // current settings.
            applyBuilder(builder);
        }
    }

    private static void applyBuilder(DownloaderBuilder builder) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213635")) {
            ipChange1.ipc$dispatch("213635", new Object[]{builder});
            return;
        }
        // A null builder changes nothing. Each non-null or non-zero builder value overwrites the
        // current one and absent values leave existing settings alone, except
        // autoRefreshUnSuccess, which is always overwritten.
        if (builder != null) {
            if (builder.getContext() != null) {
                // setAppContext keeps only the first context it ever receives, so a context in a
                // later builder is ignored.
                setAppContext(builder.getContext());
            }
            if (builder.getDownloadCache() != null) {
                setDownloadCache(builder.getDownloadCache());
            }
            if (builder.getIdGenerator() != null) {
                setTaskManager(builder.getIdGenerator());
            }
            if (builder.getChunkCntCalculator() != null) {
                setChunkCntCalculator(builder.getChunkCntCalculator());
            }
            if (builder.getNotificationClickCallback() != null) {
                setDownloadHandler(builder.getNotificationClickCallback());
            }
            // setMaxDownloadPoolSize also drops negative values. The clamp to cpuPoolSize happens
            // only in initialize, so a configure call after initialize can leave a value above
            // cpuPoolSize.
            if (builder.getMaxDownloadPoolSize() != 0) {
                setMaxDownloadPoolSize(builder.getMaxDownloadPoolSize());
            }
            if (builder.getHttpService() != null) {
                setHttpService(builder.getHttpService());
            }
            if (builder.getHeadHttpService() != null) {
                setHeadService(builder.getHeadHttpService());
            }
            if (builder.getDownloadLaunchHandler() != null) {
                setNotifier(builder.getDownloadLaunchHandler());
            }
            if (builder.getCPUThreadExecutor() != null) {
                setCpuExecutor(builder.getCPUThreadExecutor());
            }
            if (builder.getIOThreadExecutor() != null) {
                setIoExecutor(builder.getIOThreadExecutor());
            }
            if (builder.getMixDefaultDownloadExecutor() != null) {
                setMixExecutor(builder.getMixDefaultDownloadExecutor());
            }
            if (builder.getMixFrequentDownloadExecutor() != null) {
                setFrequentExecutor(builder.getMixFrequentDownloadExecutor());
            }
            if (builder.getMixApkDownloadExecutor() != null) {
                setApkExecutor(builder.getMixApkDownloadExecutor());
            }
            if (builder.getDBThreadExecutor() != null) {
                setDbExecutor(builder.getDBThreadExecutor());
            }
            if (builder.getChunkThreadExecutor() != null) {
                setChunkExecutor(builder.getChunkThreadExecutor());
            }
            if (builder.getOkHttpDispatcherExecutor() != null) {
                setOkHttpDispatcherExecutor(builder.getOkHttpDispatcherExecutor());
            }
            if (!builder.getDownloadCompleteHandlers().isEmpty()) {
                addDownloadInfos(builder.getDownloadCompleteHandlers());
            }
            if (builder.getMonitorConfig() != null) {
                monitorConfig = builder.getMonitorConfig();
            }
            // Values of 1024 or less are skipped, keeping the current buffer size.
            if (builder.getWriteBufferSize() > 1024) {
                writeBufferSize = builder.getWriteBufferSize();
            }
            if (builder.getChunkAdjustCalculator() != null) {
                setTaskStore(builder.getChunkAdjustCalculator());
            }
            // Only switches multi-process on; a builder with the flag false leaves an earlier true
            // in place.
            if (builder.isDownloadInMultiProcess()) {
                multiProcess = true;
            }
            if (builder.getDownloadExpSwitch() != 0) {
                downloadExpSwitch = builder.getDownloadExpSwitch();
            }
            if (builder.getDownloadSetting() != null) {
                setDownloadSetting(builder.getDownloadSetting());
            }
            if (builder.getDownloadDns() != null) {
                downloadDns = builder.getDownloadDns();
            }
            // Placed after the plain http and head settings, so when ttNetHandler is supplied its
            // choice wins: its own services when isAvailable, otherwise the lazily built defaults,
            // replacing any services set earlier by the same builder.
            if (builder.getTTNetHandler() != null) {
                ttNetHandler = builder.getTTNetHandler();
                if (ttNetHandler.isAvailable()) {
                    setHttpService(ttNetHandler.getHttpService());
                    setHeadService(ttNetHandler.getDownloadInfo());
                } else {
                    setHttpService(getDefaultHttpService());
                    setHeadService(getDownloadService());
                }
            }
            // Not guarded by a check, so every builder, including one passed to configure, resets
            // this flag to its own value.
            setAutoRefreshUnSuccess(builder.needAutoRefreshUnSuccessTask());

            if (builder.getDownloadMonitorListener() != null) {
                setDownloadMonitorListener(builder.getDownloadMonitorListener());
            }
        }
    }

    private static void registerConnectivityReceiver() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213821")) {
            ipChange1.ipc$dispatch("213821", new Object[0]);
            return;
        }
        // The receiver object is created once and reused, so unregister and a later register act
        // on the same instance.
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadReceiver();
        }

        // Keeps a second call from registering the same receiver twice.
        if (receiverRegistered) {
            return;
        }

        // Any failure, including a null appContext, is swallowed and leaves receiverRegistered
        // false; the flag turns true only after registerReceiver returns.
        try {
            IntentFilter filter = new IntentFilter();
            // Listens for the platform's connectivity-change broadcast.
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            appContext.registerReceiver(downloadReceiver, filter);
            receiverRegistered = true;
        } catch (Throwable ignored) {
        }
    }

    public static synchronized void unregisterConnectivityReceiver() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213650")) {
            ipChange1.ipc$dispatch("213650", new Object[0]);
            return;
        }
        try {
            // Does nothing unless a registration succeeded and the context is known. On success
            // the flag is reset so registerConnectivityReceiver can register again; an exception
            // from unregisterReceiver is swallowed and leaves the flag true.
            if (receiverRegistered && downloadReceiver != null && appContext != null) {
                appContext.unregisterReceiver(downloadReceiver);
                receiverRegistered = false;
            }
        } catch (Exception ignored) {
        }
    }

    public static synchronized void startMultiProcess() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213387")) {
            ipChange1.ipc$dispatch("213387", new Object[0]);
            return;
        }
        // Once multi-process is on, further calls return at once.
        if (multiProcess) {
            return;
        }
        // The flag is raised before the service starts; if any step below throws, the catch lowers
        // it again so a later call can retry.
        multiProcess = true;
        try {
            // Sends an explicit intent to DownloadHandleService with a fixed action; outside the
            // download process it also starts the handler service from DownloadHandlerFactory.
            Intent intent = new Intent(getAppContext(), DownloadHandleService.class);
            intent.setAction("com.ss.android.downloader.action.MULTI_PROCESS_NOTIFY");
            getAppContext().startService(intent);
            if (!ProcessUtils2.isDownloadProcess()) {
                DownloadHandlerFactory.getHandler(true).startService();
            }
        } catch (Throwable ignored) {
            multiProcess = false;
        }
    }

    public synchronized static boolean isMultiProcess() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213638")) {
            return (Boolean) ipChange1.ipc$dispatch("213638", new Object[0]);
        } else {
            return multiProcess;
        }
    }

    /**
     * 实际下载使用的 httpService
     */
    public static IDownloadHttpService getHttpService() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213301")) {
            return (IDownloadHttpService) ipChange1.ipc$dispatch("213301", new Object[0]);
        } else {
            return httpService;
        }
    }

    public static void addHandler(ProgressObserver handler) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213653")) {
            ipChange1.ipc$dispatch("213653", new Object[]{handler});
        } else {
            // Null is dropped; duplicates are not checked, so adding the same observer twice
            // stores it twice.
            if (handler == null) {
                return;
            }
            synchronized (handlers) {
                handlers.add(handler);
            }
        }
    }

    public static List<ProgressObserver> getHandlers() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213625")) {
            return (List) ipChange1.ipc$dispatch("213625", new Object[0]);
        } else {
            // Returns the list itself rather than a copy; the lock covers only the return, not any
            // iteration the caller does afterwards.
            synchronized (handlers) {
                return handlers;
            }
        }
    }

    public static void addListener(AppDownloadListener2 downloadListener) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213688")) {
            ipChange1.ipc$dispatch("213688", new Object[]{downloadListener});
            return;
        }
        synchronized (downloadListeners) {
            // Null is ignored and the contains check keeps each listener at most once.
            if (downloadListener != null && !downloadListeners.contains(downloadListener)) {
                downloadListeners.add(downloadListener);
            }
        }
    }

    public static void removeListener(AppDownloadListener2 downloadListener) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213393")) {
            ipChange1.ipc$dispatch("213393", new Object[]{downloadListener});
            return;
        }
        synchronized (downloadListeners) {
            // Removing a null or absent listener is a no-op.
            if (downloadListener != null && downloadListeners.contains(downloadListener)) {
                downloadListeners.remove(downloadListener);
            }
        }
    }

    public static void dispatchSyncStatus(SyncStatus status) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213689")) {
            ipChange1.ipc$dispatch("213689", new Object[]{status});
            return;
        }
        // Callbacks run under the list lock, so addListener and removeListener from other threads
        // wait until dispatch ends. Statuses other than SYNC_SUCCESS neither notify nor clear.
        synchronized (downloadListeners) {
            for (AppDownloadListener2 downloadListener : downloadListeners) {
                if (downloadListener == null) {
                    continue;
                }
                if (status == SyncStatus.SYNC_SUCCESS) {
                    downloadListener.onSyncSuccess();
                }
            }
            // 同步成功后监听只通知一次
            if (status == SyncStatus.SYNC_SUCCESS) {
                // A listener registered after a success has to be added again to hear about the
                // next one.
                downloadListeners.clear();
            }
        }
    }

    public static void dispatchTaskStart(DownloadTask task, int taskType) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213739")) {
            ipChange1.ipc$dispatch("213739", new Object[]{task, taskType});
            return;
        }
        synchronized (taskListeners) {
            for (Object taskListener : taskListeners) {

            }
        }
    }

    public static void dispatchTaskEnd(DownloadTask task, int result) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213547")) {
            ipChange1.ipc$dispatch("213547", new Object[]{task, result});
            return;
        }
        synchronized (taskListeners) {
            for (Object taskListener : taskListeners) {

            }
        }
    }

    /**
     * 获取 Head 请求的Service
     */
    public static DownloadInfo2 getHeadService() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213358")) {
            return (DownloadInfo2) ipChange1.ipc$dispatch("213358", new Object[0]);
        } else {
            return headService;
        }
    }

    public static DownloadMonitorListener getDownloadMonitorListener() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213614")) {
            return (DownloadMonitorListener) ipChange1.ipc$dispatch("213614", new Object[0]);
        } else {
            return downloadMonitorListener;
        }
    }

    public static DownloadResult download(boolean needMonitor, int netType, String url, List<HttpHeader> headers) throws Exception {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213743")) {
            return (DownloadResult) ipChange1.ipc$dispatch("213743", new Object[]{Boolean.valueOf(needMonitor), Integer.valueOf(netType), url, headers});
        } else {
            // Passes strategy 0, no ip, no timing and no DownloadInfo. With needMonitor true
            // strategy 0 gives the order {1, 0}, the configured service then the default; with
            // needMonitor false only the configured service is tried.
            return downloadWithRetry(needMonitor, netType, url, null, headers, 0, false, null);
        }
    }

    /**
     * 按网络库顺序依次尝试下载，全部失败时抛出最后一次的异常
     */
    public static DownloadResult downloadWithRetry(boolean needMonitor, int netType, String url, String ip, List<HttpHeader> headers, int param1, boolean param2, DownloadInfo param3) throws Exception {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213745")) {
            return (DownloadResult) ipChange1.ipc$dispatch("213745", new Object[]{Boolean.valueOf(needMonitor), Integer.valueOf(netType), url, ip, headers, Integer.valueOf(param1), Boolean.valueOf(param2), param3});
        } else {
            int[] downloadLibs;
            // Three cases choose the order: a non-empty ip forces strategy 1, which tries only the
            // default service (0) and adds a header carrying the ip; otherwise needMonitor selects
            // strategy param1, and without it strategy 2 tries only the configured service (1).
            if (!TextUtils.isEmpty(ip)) {
                downloadLibs = getNetLibOrder(1);
                // A null list is replaced with a new one; a caller-supplied list is changed in
                // place, so the caller sees the extra header after the call.
                if (headers == null) {
                    headers = new ArrayList<>();
                }
                headers.add(new HttpHeader("ss_d_request_host_ip_114", ip));
            } else if (needMonitor) {
                downloadLibs = getNetLibOrder(param1);
            } else {
                downloadLibs = getNetLibOrder(2);
            }
            Exception ex = null;
            // Example with order {1, 0}: if the configured service returns null, the default is
            // tried; if the configured one throws an IOException and the default then returns a
            // result, that result is returned and the exception discarded.
            for (int netLib : downloadLibs) {
                try {
                    DownloadResult result = downloadOnce(netType, url, ip, headers, netLib, param2, param3);
                    if (result != null) {
                        return result;
                    }
                } catch (Exception e) {
                    ex = e;
                    // A 304 is rethrown at once, skipping the remaining libraries, only when the
                    // DownloadInfo marks an expired redownload and the headers already carry a
                    // conditional header; any other failure is remembered and the loop moves on.
                    if (param3 != null && param3.isExpiredRedownload() && ProcessUtils2.isHttp304Exception(ex)) {
                        if (ProcessUtils2.hasConditionalHeader(headers)) {
                            DownloaderLogger.logDefault("dcach::http exception 304, throw excepiton, not retry " + ex);
                            throw ex;
                        }
                    }
                }
            }
            // The last exception wins: if library 1 throws and library 0 returns null, library 1's
            // exception is thrown; with no exception and only null results, null is returned.
            if (ex != null) {
                throw ex;
            }
            return null;
        }
    }

    /**
     * 用指定的网络库发起一次下载请求，需要时上报监控
     */
    private static DownloadResult downloadOnce(int param1, String param2, String url, List<HttpHeader> headers, int netLib, boolean param5, DownloadInfo param6) throws BaseException, IOException {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213777")) {
            return (DownloadResult) ipChange1.ipc$dispatch("213777", new Object[]{Integer.valueOf(param1), param2, url, headers, Integer.valueOf(netLib), Boolean.valueOf(param5), param6});
        } else {
            // The caller passes the network type as param1, the request URL as param2 and the ip
            // as url, and param5 switches timing and monitoring on. netLib 1 selects the
            // configured service; any other value selects the lazily built default.
            IDownloadHttpService httpService;
            if (netLib == 1) {
                httpService = getHttpService();
            } else {
                httpService = getDefaultHttpService();
            }
            // Reached when netLib is 1 and no service was configured; the BaseException is an
            // Exception, so downloadWithRetry records it and tries the next library.
            if (httpService == null) {
                throw new BaseException(1022, new IOException("httpService not exist, netLib = " + netLib));
            }
            long startTime = 0;
            IOException exception = null;
            DownloadResult result = null;
            try {
                // startTime stays 0 when monitoring is off, which does no harm because the elapsed
                // time is reported only when param5 is true.
                if (param5) {
                    startTime = System.currentTimeMillis();
                }
                result = httpService.downloadWithConnection(param1, param2, headers);
            } catch (IOException e) {
                exception = e;
                throw e;
            } finally {
                if (param5) {
                    DownloadMonitor.monitorRequest(result, param2, url, System.currentTimeMillis() - startTime, "get", netLib, exception, param6);
                }
            }
            return result;
        }
    }

    public static HeadResult head(String url, List<HttpHeader> httpHeaders) throws Exception {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213782")) {
            return (HeadResult) ipChange1.ipc$dispatch("213782", new Object[]{url, httpHeaders});
        } else {
            // Uses strategy 0, trying the configured head service first and the default head
            // service second, without monitoring.
            return headWithRetry(url, httpHeaders, 0, false, null);
        }
    }

    public static HeadResult headWithRetry(String url, List<HttpHeader> headers, int param2, boolean param3, DownloadInfo param4) throws Exception {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213783")) {
            return (HeadResult) ipChange1.ipc$dispatch("213783", new Object[]{url, headers, Integer.valueOf(param2), Boolean.valueOf(param3), param4});
        } else {
            int[] downloadLibs;
            // Unlike downloadWithRetry there is no ip handling and no early exit on 304: every
            // failure is stored and the next library tried. With strategy 3 the order is {0, 1};
            // the last stored exception is thrown only when no library returned a result.
            downloadLibs = getNetLibOrder(param2);
            Exception ex = null;
            for (int netLib : downloadLibs) {
                try {
                    HeadResult result = headOnce(url, headers, netLib, param3, param4);
                    if (result != null) {
                        return result;
                    }
                } catch (Exception e) {
                    ex = e;
                }
            }
            if (ex != null) {
                throw ex;
            }
            return null;
        }
    }

    /**
     * 用指定的网络库发起一次 head 请求，需要时上报监控
     */
    private static HeadResult headOnce(String url, List<HttpHeader> headers, int netLib, boolean param4, DownloadInfo param5) throws BaseException, IOException {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213553")) {
            return (HeadResult) ipChange1.ipc$dispatch("213553", new Object[]{url, headers, Integer.valueOf(netLib), Boolean.valueOf(param4), param5});
        } else {
            DownloadInfo2 downloadInfo2;
            // netLib 1 selects the configured head service; any other value selects the default
            // head service from getDownloadService, which is created on demand.
            if (netLib == 1) {
                downloadInfo2 = getHeadService();
            } else {
                downloadInfo2 = getDownloadService();
            }
            if (downloadInfo2 == null) {
                throw new BaseException(1022, new IOException("httpService not exist, netLib = " + netLib));
            }
            long startTime = 0;
            IOException exception = null;
            HeadResult result = null;
            try {
                if (param4) {
                    startTime = System.currentTimeMillis();
                }
                result = downloadInfo2.head(url, headers);
            } catch (IOException e) {
                exception = e;
                throw e;
            } finally {
                // Same reporting rule as downloadOnce, but with method head and no ip.
                if (param4) {
                    DownloadMonitor.monitorRequest(result, url, null, System.currentTimeMillis() - startTime, "head", netLib, exception, param5);
                }
            }
            return result;
        }
    }

    // 根据策略返回依次尝试的网络库
    private static int[] getNetLibOrder(int netLib) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213784")) {
            return (int[]) ipChange1.ipc$dispatch("213784", new Object[]{Integer.valueOf(netLib)});
        } else {
            int[] liberties;
            // The returned ids feed the Once methods, where 1 means the configured service and 0
            // the default. Strategy 1 gives {0}, 2 gives {1}, 3 gives {0, 1}, and any other value,
            // including 0, gives {1, 0}. A new array is built on each call.
            if (netLib != 1) {
                if (netLib != 2) {
                    if (netLib != 3) {
                        liberties = new int[]{1, 0};
                    } else {
                        liberties = new int[]{0, 1};
                    }
                } else {
                    liberties = new int[]{1};
                }
            } else {
                liberties = new int[]{0};
            }
            return liberties;
        }
    }

    public static IDownloadHttpService getDefaultHttpService() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213629")) {
            return (IDownloadHttpService) ipChange1.ipc$dispatch("213629", new Object[0]);
        } else {
            // Double-checked locking on the class: the volatile field lets the unlocked first read
            // see a fully built service, and the second check inside the lock stops two threads
            // from each building one. The other lazy getters below follow the same pattern.
            if (defaultHttpService == null) {
                synchronized (DownloadManager3.class) {
                    if (defaultHttpService == null) {
                        defaultHttpService = new DefaultHttpService();
                    }
                }
            }
            return defaultHttpService;
        }
    }

    public static DownloadInfo2 getDownloadService() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213287")) {
            return (DownloadInfo2) ipChange1.ipc$dispatch("213287", new Object[0]);
        } else {
            if (downloadService == null) {
                synchronized (DownloadManager3.class) {
                    if (downloadService == null) {
                        downloadService = new DefaultHeadService();
                    }
                }
            }
            return downloadService;
        }
    }

    public synchronized static void setDownloadCache(DownloadCache param) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213785")) {
            ipChange1.ipc$dispatch("213785", new Object[]{param});
        } else {
            // A null cache is ignored. A BinderProvider calculator is told about the new cache; in
            // applyBuilder the cache is set before the calculator, and initialize creates the
            // default BinderProvider only after that, so on a first initialize the notice reaches
            // only a calculator that already existed.
            if (param != null) {
                downloadCache = param;
                if (chunkCntCalculator instanceof BinderProvider) {
                    ((BinderProvider) chunkCntCalculator).onDownloadCacheSet();
                }
            }
        }
    }

    private static void setCpuExecutor(ExecutorService cpuExecutor) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213640")) {
            ipChange1.ipc$dispatch("213640", new Object[]{cpuExecutor});
        } else if (cpuExecutor != null) {
            DownloadManager3.cpuExecutor = cpuExecutor;
        }
    }

    private static void setIoExecutor(ExecutorService ioExecutor) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213309")) {
            ipChange1.ipc$dispatch("213309", new Object[]{ioExecutor});
        } else if (ioExecutor != null) {
            DownloadManager3.ioExecutor = ioExecutor;
        }
    }

    private static void setMixExecutor(ExecutorService mixExecutor) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213627")) {
            ipChange1.ipc$dispatch("213627", new Object[]{mixExecutor});
        } else if (mixExecutor != null) {
            DownloadManager3.mixExecutor = mixExecutor;
        }
    }

    private static void setFrequentExecutor(ExecutorService frequentExecutor) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213361")) {
            ipChange1.ipc$dispatch("213361", new Object[]{frequentExecutor});
        } else if (frequentExecutor != null) {
            DownloadManager3.frequentExecutor = frequentExecutor;
        }
    }

    private static void setApkExecutor(ExecutorService apkExecutor) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213615")) {
            ipChange1.ipc$dispatch("213615", new Object[]{apkExecutor});
        } else if (apkExecutor != null) {
            DownloadManager3.apkExecutor = apkExecutor;
        }
    }

    private static void setDbExecutor(ExecutorService dbExecutor) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213631")) {
            ipChange1.ipc$dispatch("213631", new Object[]{dbExecutor});
        } else if (dbExecutor != null) {
            DownloadManager3.dbExecutor = dbExecutor;
        }
    }

    // Public, unlike the other executor setters, so it can be replaced outside the builder; null
    // is ignored.
    public static void setChunkExecutor(ExecutorService chunkExecutor) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213786")) {
            ipChange1.ipc$dispatch("213786", new Object[]{chunkExecutor});
        } else if (chunkExecutor != null) {
            DownloadManager3.chunkExecutor = chunkExecutor;
        }
    }

    public static void setOkHttpDispatcherExecutor(ExecutorService okHttpDispatcherExecutor) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213584")) {
            ipChange1.ipc$dispatch("213584", new Object[]{okHttpDispatcherExecutor});
        } else if (okHttpDispatcherExecutor != null) {
            // Read only when createOkHttpBuilder runs, so a client already cached by
            // getOkHttpClient keeps its earlier dispatcher.
            DownloadManager3.okHttpDispatcherExecutor = okHttpDispatcherExecutor;
        }
    }

    private static void addDownloadInfos(List<CompleteHandler> downloadCompleteHandlers) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213787")) {
            ipChange1.ipc$dispatch("213787", new Object[]{downloadCompleteHandlers});
        } else if (pendingInfos.isEmpty()) {
            synchronized (pendingInfos) {
                pendingInfos.addAll(downloadCompleteHandlers);
            }
        }
    }

    public static void setNotAutoBootService(boolean param) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213788")) {
            ipChange1.ipc$dispatch("213788", new Object[]{Boolean.valueOf(param)});
        } else {
            // The stored value is only a fallback: isNotAutoBoot lets the settings switch override
            // it.
            notAutoBoot = param;
        }
    }

    public static boolean isNotAutoBoot() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213634")) {
            return (Boolean) ipChange1.ipc$dispatch("213634", new Object[0]);
        } else {
            // Reads switch_not_auto_boot_service with the local flag as fallback (1 when true, 0
            // when false); any positive setting means auto boot is off, so a setting of 0
            // overrides a local true.
            return DownloadSettings.getDefault().getIntWithDefault("switch_not_auto_boot_service", notAutoBoot ? 1 : 0) > 0;
        }
    }

    public synchronized static MonitorConfig getMonitorConfig() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213247")) {
            return (MonitorConfig) ipChange1.ipc$dispatch("213247", new Object[0]);
        } else {
            return monitorConfig;
        }
    }

    public static void execute2(Runnable runnable) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213789")) {
            ipChange1.ipc$dispatch("213789", new Object[]{runnable});
        } else {
            // Always queues on the cpu pool, even from a worker thread, because ioFirst is false.
            executeOnCpu(runnable, false);
        }
    }

    public static void executeInDownloadPool(Runnable param) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213585")) {
            ipChange1.ipc$dispatch("213585", new Object[]{param});
        } else {
            // Submits to getIoExecutor, which is the cpu pool when no io executor was configured,
            // because cacheFirst is false.
            executeOnIo(param, false);
        }
    }

    public static void executeOnCpu(Runnable runnable, boolean ioFirst) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213790")) {
            ipChange1.ipc$dispatch("213790", new Object[]{runnable, Boolean.valueOf(ioFirst)});
            return;
        }
        // Null tasks are dropped silently.
        if (runnable == null) {
            return;
        }

        // ioFirst 且当前不在主线程中，就直接运行在当前线程中
        if (ioFirst && !ProcessUtils2.isMainThread()) {
            // Running inline means the task finishes before this method returns and any exception
            // it throws reaches the caller, unlike the pooled path.
            runnable.run();
        } else {
            getCpuExecutor().execute(runnable);
        }
    }

    public static void executeOnIo(Runnable runnable, boolean cacheFirst) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213588")) {
            ipChange1.ipc$dispatch("213588", new Object[]{runnable, Boolean.valueOf(cacheFirst)});
            return;
        }
        if (runnable == null) {
            return;
        }
        // Same rule as executeOnCpu: with cacheFirst on a worker thread the task runs inline,
        // otherwise it is queued on the io pool, or on the cpu pool when no io pool is set.
        if (cacheFirst && !ProcessUtils2.isMainThread()) {
            runnable.run();
        } else {
            getIoExecutor().execute(runnable);
        }
    }

    public static void executeOnDb(Runnable runnable) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213642")) {
            ipChange1.ipc$dispatch("213642", new Object[]{runnable});
            return;
        }
        if (runnable == null) {
            return;
        }
        // Database work is never queued from a worker thread; there it always runs inline, and
        // only main-thread calls hand it to the db pool.
        if (!ProcessUtils2.isMainThread()) {
            runnable.run();
        } else {
            getDbExecutor().execute(runnable);
        }
    }

    public static Future schedule2(Runnable runnable, long delayed, TimeUnit timeUnit) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213791")) {
            return (Future) ipChange1.ipc$dispatch("213791", new Object[]{runnable, Long.valueOf(delayed), timeUnit});
        } else if (runnable == null) {
            return null;
        } else {
            return getScheduleExecutor().schedule(runnable, delayed, timeUnit);
        }
    }

    public static ExecutorService getCpuExecutor() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213619")) {
            return (ExecutorService) ipChange1.ipc$dispatch("213619", new Object[0]);
        } else {
            if (cpuExecutor == null) {
                synchronized (DownloadManager3.class) {
                    if (cpuExecutor == null) {
                        // Arguments follow ThreadPoolExecutor's order: core and maximum are both
                        // cpuPoolSize and the queue is an unbounded LinkedBlockingQueue, so the
                        // pool never grows past that size and extra tasks wait in the queue.
                        // Threads idle for 15 seconds may exit because core timeout is allowed
                        // below.
                        ThreadPoolExecutor fixedExecutor = new SafeThreadPoolExecutor(
                                cpuPoolSize, cpuPoolSize, 15L,
                                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                                new NamedThreadFactory2("DownloadThreadPool-cpu-fixed", true));
                        // A failure to enable core timeout is ignored; the pool is still used,
                        // with its threads kept alive.
                        try {
                            fixedExecutor.allowCoreThreadTimeOut(true);
                        } catch (Throwable t) {
                        }
                        cpuExecutor = fixedExecutor;
                    }
                }
            }
            return cpuExecutor;
        }
    }

    public static ExecutorService getIoExecutor() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213334")) {
            return (ExecutorService) ipChange1.ipc$dispatch("213334", new Object[0]);
        } else if (ioExecutor != null) {
            return ioExecutor;
        } else {
            return getCpuExecutor();
        }
    }

    public static ExecutorService getFrequentExecutor() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213353")) {
            return (ExecutorService) ipChange1.ipc$dispatch("213353", new Object[0]);
        } else if (frequentExecutor != null) {
            return frequentExecutor;
        } else {
            return getMixExecutor();
        }
    }

    public static ExecutorService getApkExecutor() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213594")) {
            return (ExecutorService) ipChange1.ipc$dispatch("213594", new Object[0]);
        } else if (apkExecutor != null) {
            return apkExecutor;
        } else {
            return getMixExecutor();
        }
    }

    public static ExecutorService getMixExecutor() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213599")) {
            return (ExecutorService) ipChange1.ipc$dispatch("213599", new Object[0]);
        } else {
            if (mixExecutor == null) {
                synchronized (DownloadManager3.class) {
                    if (mixExecutor == null) {
                        // Same shape as the cpu pool, with mixPoolSize threads, which equals
                        // cpuPoolSize.
                        ThreadPoolExecutor fixedExecutor = new SafeThreadPoolExecutor(
                                mixPoolSize, mixPoolSize, 15L,
                                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                                new NamedThreadFactory2("DownloadThreadPool-mix-fixed", true));
                        try {
                            fixedExecutor.allowCoreThreadTimeOut(true);
                        } catch (Throwable t) {
                        }
                        mixExecutor = fixedExecutor;
                    }
                }
            }
            return mixExecutor;
        }
    }

    public static ExecutorService getChunkExecutor() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213255")) {
            return (ExecutorService) ipChange1.ipc$dispatch("213255", new Object[0]);
        } else {
            if (chunkExecutor == null) {
                synchronized (DownloadManager3.class) {
                    if (chunkExecutor == null) {
                        // Larger than the other pools at 2 × cores + 1, for example 17 threads on
                        // 8 cores, with the same queue and timeout rules.
                        ThreadPoolExecutor fixedExecutor = new SafeThreadPoolExecutor(
                                chunkPoolSize, chunkPoolSize, 15L,
                                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                                new NamedThreadFactory2("DownloadThreadPool-chunk-fixed", true));
                        try {
                            fixedExecutor.allowCoreThreadTimeOut(true);
                        } catch (Throwable t) {
                        }
                        chunkExecutor = fixedExecutor;
                    }
                }
            }
            return chunkExecutor;
        }
    }

    public static ExecutorService getDbExecutor() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213346")) {
            return (ExecutorService) ipChange1.ipc$dispatch("213346", new Object[0]);
        } else {
            if (dbExecutor == null) {
                synchronized (DownloadManager3.class) {
                    if (dbExecutor == null) {
                        // Same shape as the cpu pool, sized by dbPoolSize, which equals
                        // cpuPoolSize.
                        ThreadPoolExecutor fixedExecutor = new SafeThreadPoolExecutor(
                                dbPoolSize, dbPoolSize, 15L,
                                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                                new NamedThreadFactory2("DownloadThreadPool-db-fixed", true));
                        try {
                            fixedExecutor.allowCoreThreadTimeOut(true);
                        } catch (Throwable t) {
                        }
                        dbExecutor = fixedExecutor;
                    }
                }
            }
            return dbExecutor;
        }
    }

    public static OkHttpClient getOkHttpClient() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213604")) {
            return (OkHttpClient) ipChange1.ipc$dispatch("213604", new Object[0]);
        } else {
            if (okHttpClient == null) {
                synchronized (DownloadManager3.class) {
                    if (okHttpClient == null) {
                        // Built once and then shared by every caller; later changes to the
                        // dispatcher executor do not rebuild it.
                        okHttpClient = createOkHttpBuilder().build();
                    }
                }
            }
            return okHttpClient;
        }
    }

    public static ScheduledExecutorService getScheduleExecutor() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213830")) {
            return (ScheduledExecutorService) ipChange1.ipc$dispatch("213830", new Object[0]);
        } else {
            if (scheduleExecutor == null) {
                synchronized (DownloadManager3.class) {
                    if (scheduleExecutor == null) {
                        scheduleExecutor = new SafeScheduledExecutor(1, new NamedThreadFactory2("DownloadThreadPool-Schedule", true));
                    }
                }
            }
            return scheduleExecutor;
        }
    }

    public static OkHttpClient.Builder createOkHttpBuilder() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213645")) {
            return (OkHttpClient.Builder) ipChange1.ipc$dispatch("213645", new Object[0]);
        } else {
            // A new builder on each call, so callers can adjust it without touching the shared
            // client: 30-second connect, read and write timeouts, retry on connection failure,
            // redirects followed, and HTTP/1.1 as the only protocol.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(30000L, TimeUnit.MILLISECONDS)
                    .readTimeout(30000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true).followRedirects(true)
                    .protocols(Collections.singletonList(Protocol.HTTP_1_1));
            // Without a dispatcher executor, OkHttp keeps its own default dispatcher.
            if (okHttpDispatcherExecutor != null) {
                builder.dispatcher(new Dispatcher(okHttpDispatcherExecutor));
            }
            return builder;
        }
    }

    public static DownloadDns getDownloadDns() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213596")) {
            return (DownloadDns) ipChange1.ipc$dispatch("213596", new Object[0]);
        } else {
            // May be null: only the builder sets it and no fallback is created here; getDefaultDns
            // is the separate system-resolver fallback.
            return downloadDns;
        }
    }

    public static DownloadDns getDefaultDns() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213608")) {
            return (DownloadDns) ipChange1.ipc$dispatch("213608", new Object[0]);
        } else {
            if (defaultDns == null) {
                synchronized (DownloadManager3.class) {
                    if (defaultDns == null) {
                        // Lazily wraps OkHttp's system resolver, so a failed lookup throws
                        // UnknownHostException as Dns.SYSTEM does.
                        defaultDns = new DownloadDns() {
                            private static transient /* synthetic */ IpChange $ipChange;

                            @Override
                            public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                                IpChange ipChange1 = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange1, "213146")) {
                                    return (List) ipChange1.ipc$dispatch("213146", new Object[]{this, hostname});
                                } else {
                                    return Dns.SYSTEM.lookup(hostname);
                                }
                            }
                        };
                    }
                }
            }
            return defaultDns;
        }
    }

    public synchronized static DownloadCache getDownloadCache() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213644")) {
            return (DownloadCache) ipChange1.ipc$dispatch("213644", new Object[0]);
        } else {
            return downloadCache;
        }
    }

    public static void setHttpService(IDownloadHttpService httpService) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213793")) {
            ipChange1.ipc$dispatch("213793", new Object[]{httpService});
        } else {
            // Null keeps the current service, but the ready flag is recomputed either way, so it
            // is true once any non-null service has been stored.
            if (httpService != null) {
                DownloadManager3.httpService = httpService;
            }
            httpServiceReady = DownloadManager3.httpService != null;
        }
    }

    public static void setHeadService(DownloadInfo2 headService) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213795")) {
            ipChange1.ipc$dispatch("213795", new Object[]{headService});
        } else if (headService != null) {
            DownloadManager3.headService = headService;
        }
    }

    public static CacheBinderSource getChunkCntCalculator() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213236")) {
            return (CacheBinderSource) ipChange1.ipc$dispatch("213236", new Object[0]);
        } else {
            // Creates the same default that initialize installs, for callers that arrive before
            // initialize.
            if (chunkCntCalculator == null) {
                synchronized (DownloadManager3.class) {
                    if (chunkCntCalculator == null) {
                        chunkCntCalculator = new BinderProvider();
                    }
                }
            }
            return chunkCntCalculator;
        }
    }

    private static void setChunkCntCalculator(CacheBinderSource chunkCntCalculator) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213796")) {
            ipChange1.ipc$dispatch("213796", new Object[]{chunkCntCalculator});
        } else if (chunkCntCalculator != null) {
            DownloadManager3.chunkCntCalculator = chunkCntCalculator;
        }
    }

    public static ChunkAdjustCalculator getChunkAdjustCalculator() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213273")) {
            return (ChunkAdjustCalculator) ipChange1.ipc$dispatch("213273", new Object[0]);
        } else {
            if (chunkAdjustCalculator == null) {
                synchronized (DownloadManager3.class) {
                    if (chunkAdjustCalculator == null) {
                        chunkAdjustCalculator = new DefaultAdjustCalculator();
                    }
                }
            }
            return chunkAdjustCalculator;
        }
    }

    public static DownloadConfig getLaunchHandler() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213611")) {
            return (DownloadConfig) ipChange1.ipc$dispatch("213611", new Object[0]);
        } else {
            if (launchHandler == null) {
                synchronized (DownloadManager3.class) {
                    if (launchHandler == null) {
                        launchHandler = new DefaultLaunchHandler();
                    }
                }
            }
            return launchHandler;
        }
    }

    public static DownloadConfig getIndependentService() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213605")) {
            return (DownloadConfig) ipChange1.ipc$dispatch("213605", new Object[0]);
        } else {
            if (independentService == null) {
                synchronized (DownloadManager3.class) {
                    // Relies on serviceCreator having been set through setServiceCreator before
                    // the first call; initialize fills this slot earlier only if the creator
                    // already existed then.
                    if (independentService == null) {
                        independentService = serviceCreator.createIndependentService();
                    }
                }
            }
            return independentService;
        }
    }

    public static List<CompleteHandler> getPendingInfos() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213370")) {
            return (List) ipChange1.ipc$dispatch("213370", new Object[0]);
        } else {
            // Returns the list itself, not a copy.
            return pendingInfos;
        }
    }

    public static TaskManager getTaskManager() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213326")) {
            return (TaskManager) ipChange1.ipc$dispatch("213326", new Object[0]);
        } else {
            if (taskManager == null) {
                synchronized (DownloadManager3.class) {
                    if (taskManager == null) {
                        // Also guarantees getDownloadIdOf a task manager when none was configured.
                        taskManager = new DefaultTaskManager();
                    }
                }
            }
            return taskManager;
        }
    }

    public static IdGenerator getIdGenerator() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213296")) {
            return (IdGenerator) ipChange1.ipc$dispatch("213296", new Object[0]);
        } else {
            if (idGenerator == null) {
                synchronized (DownloadManager3.class) {
                    if (idGenerator == null) {
                        idGenerator = new DefaultIdGenerator();
                    }
                }
            }
            return idGenerator;
        }
    }

    private static void setTaskManager(TaskManager taskManager) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213798")) {
            ipChange1.ipc$dispatch("213798", new Object[]{taskManager});
        } else if (taskManager != null) {
            DownloadManager3.taskManager = taskManager;
        }
    }

    private static void setMaxDownloadPoolSize(int maxDownloadPoolSize) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213590")) {
            ipChange1.ipc$dispatch("213590", new Object[]{Integer.valueOf(maxDownloadPoolSize)});
        } else if (maxDownloadPoolSize > 0) {
            DownloadManager3.maxDownloadPoolSize = maxDownloadPoolSize;
        }
    }

    private static void setDownloadMonitorListener(DownloadMonitorListener mDownloadMonitorListener) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213800")) {
            ipChange1.ipc$dispatch("213800", new Object[]{mDownloadMonitorListener});
        } else if (mDownloadMonitorListener != null) {
            DownloadManager3.downloadMonitorListener = mDownloadMonitorListener;
        }
    }

    public static int getDownloadExpSwitch() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213376")) {
            return (Integer) ipChange1.ipc$dispatch("213376", new Object[0]);
        } else {
            return downloadExpSwitch;
        }
    }

    @NonNull
    public static JSONObject getJsonConfig() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213618")) {
            return (JSONObject) ipChange1.ipc$dispatch("213618", new Object[0]);
        } else if (jsonConfigProvider != null && jsonConfigProvider.getConfig() != null) {
            return jsonConfigProvider.getConfig();
        } else {
            return CacheConfig.extras;
        }
    }

    /**
     * 渠道名为空时默认设置为 oppo
     */
    public static void initChannel() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213623")) {
            ipChange1.ipc$dispatch("213623", new Object[0]);
        } else if (TextUtils.isEmpty(CacheConfig.currentPath)) {
            CacheConfig.currentPath = "oppo";
            CacheConfig.currentTag = "oppo".toUpperCase();
        }
    }

    public static void setJsonConfigProvider(JsonConfigProvider jsonObject) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213802")) {
            ipChange1.ipc$dispatch("213802", new Object[]{jsonObject});
        } else {
            // Null is accepted and makes getJsonConfig fall back to CacheConfig.extras;
            // DownloadSettings.refresh runs right after the swap.
            jsonConfigProvider = jsonObject;
            DownloadSettings.refresh();
        }
    }

    private static void setAutoRefreshUnSuccess(boolean param) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213592")) {
            ipChange1.ipc$dispatch("213592", new Object[]{Boolean.valueOf(param)});
        } else {
            DownloadManager3.autoRefreshUnSuccess = param;
        }
    }

    public static boolean isAutoRefreshUnSuccess() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213598")) {
            return (Boolean) ipChange1.ipc$dispatch("213598", new Object[0]);
        } else {
            return autoRefreshUnSuccess;
        }
    }

    public synchronized static int getWriteBufferSize() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213244")) {
            return (Integer) ipChange1.ipc$dispatch("213244", new Object[0]);
        } else {
            return writeBufferSize;
        }
    }

    public static ChunkStrategy getTaskStore() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213601")) {
            return (ChunkStrategy) ipChange1.ipc$dispatch("213601", new Object[0]);
        } else {
            // Same lazy default as initialize creates, for callers arriving before it.
            if (taskStore == null) {
                synchronized (DownloadManager3.class) {
                    if (taskStore == null) {
                        taskStore = new DefaultTaskStore();
                    }
                }
            }
            return taskStore;
        }
    }

    private static void setTaskStore(ChunkStrategy taskStore) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213804")) {
            ipChange1.ipc$dispatch("213804", new Object[]{taskStore});
        } else if (taskStore != null) {
            DownloadManager3.taskStore = taskStore;
        }
    }


    public static void setDownloadHandler(DownloadExtra paramIDownloadInfoHandler) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213805")) {
            ipChange1.ipc$dispatch("213805", new Object[]{paramIDownloadInfoHandler});
        } else if (paramIDownloadInfoHandler != null) {
            DownloadManager3.downloadHandler = paramIDownloadInfoHandler;
        }
    }


    public static DownloadExtra getDownloadHandler() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213264")) {
            return (DownloadExtra) ipChange1.ipc$dispatch("213264", new Object[0]);
        } else {
            return downloadHandler;
        }
    }

    public static DownloadStatusRecord getNotifier() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213609")) {
            return (DownloadStatusRecord) ipChange1.ipc$dispatch("213609", new Object[0]);
        } else {
            // Same lazy default as initialize creates, for callers arriving before it.
            if (notifier == null) {
                synchronized (DownloadManager3.class) {
                    if (notifier == null) {
                        notifier = new DefaultNotifier();
                    }
                }
            }
            return notifier;
        }
    }

    private static void setNotifier(DownloadStatusRecord notifier) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213807")) {
            ipChange1.ipc$dispatch("213807", new Object[]{notifier});
        } else if (notifier != null) {
            DownloadManager3.notifier = notifier;
        }
    }

    public static DownloadSupport getTTNetHandler() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213252")) {
            return (DownloadSupport) ipChange1.ipc$dispatch("213252", new Object[0]);
        }
        // Never returns null: falls back to DownloadSupport.DefaultDownloadSupport, built on first
        // call. Unlike the builder path, creating this default does not change httpService or
        // headService.
        if (ttNetHandler == null) {
            synchronized (DownloadManager3.class) {
                if (ttNetHandler == null) {
                    ttNetHandler = new DownloadSupport.DefaultDownloadSupport();
                }
            }
        }
        return ttNetHandler;
    }

    public static synchronized Context getAppContext() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213336")) {
            return (Context) ipChange1.ipc$dispatch("213336", new Object[0]);
        } else {
            return appContext;
        }
    }

    public static synchronized void setAppContext(Context context) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213809")) {
            ipChange1.ipc$dispatch("213809", new Object[]{context});
        } else {
            // Only the first non-null context is kept, reduced to its application context, and
            // ForegroundMonitor is initialized once at that same moment.
            if (context != null && appContext == null) {
                appContext = context.getApplicationContext();
                ForegroundMonitor.getInstance().init(appContext);
            }
        }
    }

    /**
     * 正向获取下载id
     *
     * @param downloadInfo DownloadInfo
     * @return 根据DownloadInfo信息获取的下载id, downloadInfo 为空时返回 0
     */
    public static int getDownloadId(DownloadInfo downloadInfo) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213811")) {
            return ((Integer) ipChange1.ipc$dispatch("213811", new Object[]{downloadInfo})).intValue();
        } else if (downloadInfo == null) {
            return 0;
        } else {
            // The task key takes precedence; an info with an empty key falls back to its URL.
            // Either string is then paired with the save path and passed to getDownloadIdOf.
            String url = downloadInfo.getTaskKey();
            if (TextUtils.isEmpty(url))
                url = downloadInfo.getUrl();
            return getDownloadIdOf(url, downloadInfo.getSavePath());
        }
    }

    /**
     * 正向获取下载id
     *
     * @return 根据url+savePath获取的下载id
     */
    public static int getDownloadIdOf(String url, String savePath) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213813")) {
            return ((Integer) ipChange1.ipc$dispatch("213813", new Object[]{url, savePath})).intValue();
        } else {
            TaskManager taskManager1 = getTaskManager();
            // getTaskManager builds a default when none is set, so this 0 return is a guard rather
            // than a normal path.
            if (taskManager1 == null) {
                return 0;
            }
            return taskManager1.getDownloadId(url, savePath);
        }
    }

    // Written only by setHttpService, true once any non-null download service has been stored.
    public static boolean httpServiceReady;

    public synchronized static boolean isHttpServiceReady() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213367")) {
            return ((Boolean) ipChange1.ipc$dispatch("213367", new Object[0])).booleanValue();
        } else {
            return httpServiceReady;
        }
    }

    @NonNull
    public static DownloadEventListener getEventListener() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213321")) {
            return (DownloadEventListener) ipChange1.ipc$dispatch("213321", new Object[0]);
        }
        // Never returns null: without a listener a default is created whose callbacks do nothing
        // apart from the dispatch check; setEventListener(null) makes the next call create a fresh
        // default.
        if (eventListener == null) {
            eventListener = new DownloadEventListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onMonitorEvent(int event, String str, JSONObject jSONObject) {
                    IpChange ipChange1 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange1, "213999")) {
                        ipChange1.ipc$dispatch("213999", new Object[]{this, Integer.valueOf(event), str, jSONObject});
                    }
                }

                @Override
                public void onEvent(int event, String str, JSONObject jSONObject) {
                    IpChange ipChange1 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange1, "214000")) {
                        ipChange1.ipc$dispatch("214000", new Object[]{this, Integer.valueOf(event), str, jSONObject});
                    }
                }
            };
        }
        return eventListener;
    }

    public static DownloadSetting getDownloadSetting() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213281")) {
            return (DownloadSetting) ipChange1.ipc$dispatch("213281", new Object[0]);
        } else {
            // setDownloadSetting does not write this field, so the value is whatever was last
            // assigned to downloadSetting directly.
            return downloadSetting;
        }
    }

    public static void setEventListener(DownloadEventListener mEventListener) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213815")) {
            ipChange1.ipc$dispatch("213815", new Object[]{mEventListener});
        } else {
            eventListener = mEventListener;
        }
    }

    public static boolean isInitialized() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213259")) {
            return (Boolean) ipChange1.ipc$dispatch("213259", new Object[0]);
        } else {
            return initialized;
        }
    }

    public static void setServiceCreator(ServiceCreator serviceCreator1) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213819")) {
            ipChange1.ipc$dispatch("213819", new Object[]{serviceCreator1});
            return;
        }
        // Logs the creator, then stores it; null is allowed and turns supportMultiProcess false.
        // It affects independentService only when set before initialize or before the first
        // getIndependentService call.
        DownloaderLogger.logTagged("dev", "setIndependentServiceCreator::creator=" + serviceCreator1);
        serviceCreator = serviceCreator1;
    }

    public static boolean supportMultiProcess() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213621")) {
            return ((Boolean) ipChange1.ipc$dispatch("213621", new Object[0])).booleanValue();
        }
        DownloaderLogger.logTagged("dev", "supportMultiProc::=" + (serviceCreator != null));
        // Reports only whether a creator is registered; it does not look at the multiProcess flag.
        return serviceCreator != null;
    }

    public static ServiceCreator getServiceCreator() {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213827")) {
            return (ServiceCreator) ipChange1.ipc$dispatch("213827", new Object[0]);
        } else {
            return serviceCreator;
        }
    }

    // 只做补丁分发，不保存传入的设置
    public static void setDownloadSetting(DownloadSetting mDownloadSetting) {
        IpChange ipChange1 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange1, "213817")) {
            ipChange1.ipc$dispatch("213817", new Object[]{mDownloadSetting});
        }
    }

    // Factory registered through setServiceCreator; within this class only
    // createIndependentService is called, from initialize and from getIndependentService.
    public interface ServiceCreator {

        CacheBinder createService(ReadyCallback param);

        DownloadConfig createIndependentService();

        DownloadServiceApi createDownloadService();


        /**
         * Parameter type of createService, with a single callback.
         */
        interface ReadyCallback {

            void onReady();
        }
    }
}
