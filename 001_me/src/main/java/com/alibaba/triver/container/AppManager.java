/*
 * Manages a fixed pool of five sub-process slots (":wml1" to ":wml5") that the main process uses
 * to host mini-app launches, warm processes ahead of time and reclaim them. preLaunchActivity asks
 * getNextLaunchActivityInfo for a slot by status priority, then bindIPC starts and binds that
 * slot's service, registers an IPC channel and marks the slot RUNNING. removeFromStack,
 * moveToBackground/moveToForeground, memory-trim callbacks and binder death move slots between
 * states, mostly to WAIT_RELEASE. CleanWorker, running on a dedicated worker thread, checks slot
 * states against the live process list and kills the processes waiting release. All of this shares
 * the static slot list and the limits derived from device level and remote config, and most
 * changes run under the sInstance monitor.
 */
package com.alibaba.triver.container;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.ipc.IpcServerUtils;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.api.IIpcChannel;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcChannelManager;
import com.alibaba.ariver.kernel.ipc.IpcClientKernelUtils;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.triver.Triver;
import com.alibaba.triver.ipc.client.IpcMsgClientService;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IDeviceInfoProxy;
import com.alibaba.triver.point.OnPreloadPoint;
import com.alibaba.triver.utils.CommonUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import p.r.o.x.y.PrivacyApi;

/**
 * Built only through getInstance; the constructor appends the five slots to the static list, so
 * the singleton is what keeps that list at exactly five entries.
 */
public class AppManager {

    /**
     * Every method first asks AndroidInstantRuntime.support whether this hook handles its key; if
     * it does, the arguments are boxed into an Object array, forwarded through ipc$dispatch, and
     * the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "AriverTriver:AppStarter";

    /**
     * Returned by getProcessFullName when the name cannot be built; it matches no running process
     * name, so CleanWorker treats such a slot as not running.
     */
    public final static String UNKNOWN_PROCESS = "unknown process";

    private static final String ORANGE_KEY_ENABLE_AR = "enableAr";
    private static final String ORANGE_KEY_AR_APPIDS = "arAppList";
    /**
     * Keys read from the "triver_common_config" group by the constructor's config listener; each
     * non-empty value replaces the matching static tier limit below.
     */
    private static final String ORANGE_KEY_TOP_MAX_PROCESS_NUM = "topMaxProcessNum";
    private static final String ORANGE_KEY_MEDIUM_MAX_PROCESS_NUM = "mediumMaxProcessNum";
    private static final String ORANGE_KEY_BOTTOM_MAX_PROCESS_NUM = "bottomMaxProcessNum";
    private static final String ORANGE_KEY_TOP_MAX_IDLE_PROCESS_NUM = "topMaxIdleProcessNum";
    private static final String ORANGE_KEY_MEDIUM_MAX_IDLE_PROCESS_NUM = "mediumMaxIdleProcessNum";
    private static final String ORANGE_KEY_BOTTOM_MAX_IDLE_PROCESS_NUM = "bottomMaxIdleProcessNum";
    //APM
    private static final String KEY_MODULE = "Triver_Process";
    /**
     * Module and point pair registered once in initMonitor and reused by every AppMonitor commit
     * in this class.
     */
    private static final String KEY_POINT = "LaunchProcess";
    /**
     * Boolean intent extra set by preLaunchService to mark a warm-up start of a slot's client
     * service, as opposed to the plain start issued by bindIPC.
     */
    public static final String KEY_PRE_LAUNCH = "preLaunch";

    /**
     * Key under which sendPrelaunchMsgToNextProcess stores the caller's bundle, both in the
     * service intent and in the IPC bundle relayed to the server.
     */
    public static final String KEY_PROCESS_MESSAGE = "processMessage";

    /**
     * Dimension and measure names registered in initMonitor; the DimensionValueSet and
     * MeasureValueSet commits must use exactly these names.
     */
    private static final String KEY_APM_IS_HIT_HOT_START = "IsHitHotStart";
    private static final String KEY_APM_APP_ID = "AppID";
    private static final String KEY_APM_PHONE_SCORE = "phoneScore";
    public static final String KEY_APM_PRELAUNCH_PROCESS = "PreLaunchProcess";
    public static final String KEY_APM_PRELAUNCH_PROCESS_PHASE = "PreLaunchProcessPhase";

    /**
     * Event names passed as the first argument of RVMonitor.flowLog after a slot is chosen,
     * released or pre-launched.
     */
    private static final String MONITOR_CHOOSE_LAUNCH_ACTIVITY_FINISH = "CHOOSE_LAUNCH_ACTIVITY_FINISH";
    private static final String MONITOR_RELEASE_PROCESS_FINISH = "RELEASE_PROCESS_FINISH";
    private static final String MONITOR_PRELAUNCH_PROCESS_FINISH = "PRELAUNCH_PROCESS_FINISH";
    private static final String MONITOR_PROCESS_REBOOT_FINISH = "PROCESS_REBOOT_FINISH";

    /**
     * Describes one slot: which sub-activity and which client service belong to it and which
     * process suffix they use, plus the live binder and death callback that bindIPC attaches once
     * the service connects.
     */
    public static class ActivityInfo {

        private static transient IpChange $ipChange;

        public Class<? extends TriverSubActivity> activityClazz;

        public Class<? extends IpcMsgClientService> serviceClazz;

        public String mProcessName;

        /**
         * Written in onServiceConnected and read by preLaunchService and CleanWorker on the worker
         * thread, hence volatile; afterProcessDead and the ":wml1" branch of CleanWorker set it
         * back to null.
         */
        public volatile IBinder mConnection;

        /**
         * Replaced by rebindDeathCallback on every connection; CleanWorker reads its connection
         * and app record to unbind and notify the client before killing the process.
         */
        public volatile DeathCallback mDeathCallback;

        /**
         * Compares by activity class, service class and process name rather than identity;
         * removeFromStack relies on this, while getProcessInfoByActivityInfo compares by identity
         * instead.
         */
        @Override
        public boolean equals(Object o) {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "171736")) {
                return (Boolean) ipChange$.ipc$dispatch("171736", new Object[] { this, o });
            }

            if (o == null) {
                return false;
            }
            // The fields of this instance are dereferenced directly, so both sides are expected to
            // have all three fields filled, as every slot built in the constructor does.
            if (o instanceof ActivityInfo) {
                return activityClazz.equals(((ActivityInfo) o).activityClazz)
                       && serviceClazz.equals(((ActivityInfo) o).serviceClazz)
                       && mProcessName.equals(((ActivityInfo) o).mProcessName);
            }
            return false;
        }
    }

    /**
     * Mutable state of one slot: its status, the app it hosts (id and start token) and the task id
     * recorded for it; the ActivityInfo it points to never changes after construction.
     */
    public static class ProcessInfo {

        private static transient IpChange $ipChange;

        /**
         * 这个进程没有跑过线上代码，也就是目前没有使用这个进程跑过线上代码
         */
        public static int STATUS_PROCESS_DEAD = 0;
        /**
         * 这个进程空闲闲置，可以被重用承载线上代码
         */
        public static int STATUS_PROCESS_IDLE = 1;
        /**
         * 这个进程正在运行，当前运行的小程序就在此进程中，仓位被占用
         */
        public static int STATUS_PROCESS_RUNNING = 2;
        /**
         * 当前小程序已进入后台，但是其pid仍然存在，仓位未被释放
         */
        public static int STATUS_PROCESS_BACKGROUND = 3;
        /**
         * 该进程等待释放，由CleanWorker处理
         */
        public static int STATUS_PROCESS_WAIT_RELEASE = 4;
        /**
         * 该进程处于待使用状态
         */
        public static int STATUS_PROCESS_LAST_USED = 5;

        /**
         * A new slot starts DEAD, so right after construction every slot counts towards
         * getCurrentDeadProcessNum and is a candidate for pre-launch.
         */
        public int mStatus = STATUS_PROCESS_DEAD;

        /**
         * Set by updateTaskIdByAppId and matched by isTriverTask; resetProcessInfoToStatus leaves
         * it unchanged, so it keeps its last value when the slot is freed.
         */
        public int taskId;

        public ActivityInfo mActivityInfo;

        /**
         * Set together with mAppToken by addStack and cleared to null by resetProcessInfoToStatus;
         * getProcessInfoByAppId, getStartToken and updateTaskIdByAppId find slots through it.
         */
        public String mAppId;

        /**
         * Start token of the hosted app record; cleared to 0 on reset, and matched by
         * preLaunchActivityInCurrentProcess to reuse the slot of a record being replaced.
         */
        public long mAppToken;

        public ProcessInfo(ActivityInfo info) {
            mActivityInfo = info;
        }

        /**
         * One line per slot for printStatus, for example
         * "ProcessInfo::wml2,status:2,appId:X,apptoken:Y" for a RUNNING slot.
         */
        @Override
        public String toString() {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "171936")) {
                return (String) ipChange$.ipc$dispatch("171936", new Object[] { this });
            }

            return "ProcessInfo:" + mActivityInfo.mProcessName
                   + ",status:" + mStatus
                   + ",appId:" + mAppId
                   + ",apptoken:" + mAppToken;
        }
    }

    /**
     * Inner class, so each instance also reaches the owning AppManager; rebindDeathCallback links
     * it to the slot's binder, and it keeps the ServiceConnection and app record needed to tear
     * that binding down.
     */
    public class DeathCallback implements IBinder.DeathRecipient {

        private static transient IpChange $ipChange;

        private Context mContext;

        private ServiceConnection mConnection;

        private ActivityInfo mActivityInfo;

        private RVAppRecord mAppRecord;

        public DeathCallback(Context context, ActivityInfo activityInfo, RVAppRecord appRecord, ServiceConnection connection) {
            // Only the application context is kept, so a callback held by a long-lived binder does
            // not retain the caller's activity.
            this.mContext = context.getApplicationContext();
            this.mConnection = connection;
            this.mActivityInfo = activityInfo;
            this.mAppRecord = appRecord;
        }

        /**
         * Delivered on a binder thread when the slot's service process dies; it locks sInstance
         * like every other status change so it cannot interleave with launch or cleanup.
         */
        @Override
        public void binderDied() {
            IpChange iSurgeon = $ipChange;
            if (AndroidInstantRuntime.support(iSurgeon, "171855")) {
                iSurgeon.ipc$dispatch("171855", new Object[] { this });
                return;
            }

            synchronized (sInstance) {
                try {
                    RVLogger.d(TAG, "binderDied in: " + mActivityInfo.serviceClazz);
                    //进程仍然存活时，不做移除处理
                    if (Triver.isProcessAlive(mContext, getProcessFullName(mActivityInfo))) {
                        return;
                    }
                    if (mContext != null && mConnection != null) {
                        // Order matters: the proxy activity is finished and the IPC channel
                        // unregistered by start token before removeFromStack(…, true) resets the
                        // slot to DEAD; the finally then moves it to WAIT_RELEASE, and
                        // CleanWorker, finding no process, turns it back to DEAD through
                        // afterProcessDead.
                        if (mAppRecord != null) {
                            removeProxyAndFinish(mAppRecord.getAppId());
                            IpcChannelManager.getInstance().unRegisterClientChannel(mAppRecord.getStartToken());
                            AppManager.getInstance().removeFromStack(mAppRecord.getAppId(), true);
                        }
                        // Unbinding is wrapped on its own because unbindService throws when the
                        // connection is no longer registered, and that failure must not skip the
                        // preload below.
                        try {
                            if (mConnection != null) {
                                mContext.unbindService(mConnection);
                            }
                        } catch (Throwable throwable) {
                            //ignore
                        }
                        // The preload extension is invoked on the UI executor, outside the
                        // sInstance lock, so it can start a replacement process without running on
                        // the binder thread.
                        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(
                            new Runnable() {

                                private static transient IpChange $ipChange;
                                @Override
                                public void run() {
                                    IpChange iSurgeon = $ipChange;
                                    if (AndroidInstantRuntime.support(iSurgeon, "171802")) {
                                        iSurgeon.ipc$dispatch("171802", new Object[] { this });
                                        return;
                                    }
                                    //当服务端进程被杀，进行预加载容灾
                                    ((OnPreloadPoint) ExtensionPoint.as(OnPreloadPoint.class).create()).processDiedPreload();
                                }
                            });
                    }
                } catch (Exception exception) {
                    RVLogger.e(TAG, "binderDied exception:", exception);
                } finally {
                    // Runs on every path out of the try, including the early return and any
                    // exception, so the slot found for this ActivityInfo always ends in
                    // WAIT_RELEASE.
                    releaseProcess(getProcessInfoByActivityInfo(mActivityInfo));
                }
            }
        }
    }

    /**
     * Per-tier defaults for how many slots may be RUNNING and how many may sit IDLE or LAST_USED;
     * the config listener can overwrite them, and updateConfig copies one tier into sMaxProcessNum
     * and sMaxIdleProcessNum.
     */
    public static int BOTTOM_MAX_PROCESS_NUM = 1;

    public static int MEDIUM_MAX_PROCESS_NUM = 3;

    public static int TOP_MAX_PROCESS_NUM = 4;

    public static int BOTTOM_MAX_IDLE_PROCESS_NUM = 1;

    public static int MEDIUM_MAX_IDLE_PROCESS_NUM = 1;

    public static int TOP_MAX_IDLE_PROCESS_NUM = 2;

    /**
     * Cap on RUNNING slots when choosing a DEAD slot to launch or pre-launch; 0 makes
     * getNextLaunchActivityInfo and predictNextProcess return null, and preLaunchActivity sets it
     * to 0 or 1 from config flags until the next updateConfig.
     */
    private static int sMaxProcessNum;

    /**
     * Cap on the combined number of IDLE and LAST_USED slots; removeFromStack, clearIdleProcess
     * and CleanWorker release slots above it.
     */
    private static int sMaxIdleProcessNum;

    /**
     * The five slots in fixed order ":wml1" to ":wml5"; every getFirst* scan prefers the
     * lowest-numbered match, and getArProcessInfo returns the last entry.
     */
    private static final List<ProcessInfo> sProcessInfos = new ArrayList<ProcessInfo>();

    /**
     * Maps an appId to a weak reference of its proxy activity so that the activity can be finished
     * when its app is replaced, its binder dies or its process is released.
     */
    private static Map<String, WeakReference<Activity>> sProxyMap = new ConcurrentHashMap<String, WeakReference<Activity>>();

    /**
     * Besides being the singleton, this object is the monitor guarding slot status changes;
     * releaseProcess is a synchronized instance method and so uses the same monitor.
     */
    private static AppManager sInstance = null;

    private Object mLock = new Object();

    /**
     * Created only by startCleanWorker in the main process, so it stays null in sub processes;
     * preLaunchProcess checks for that before posting.
     */
    private Handler mWorkHandler;

    private HandlerThread mWorkerThread;

    /**
     * The periodic worker; it re-posts itself every 15 s while any slot is RUNNING or
     * WAIT_RELEASE, and resumeClean restarts it, whereas one-shot CleanWorker(true) instances are
     * posted separately and never reschedule.
     */
    private CleanWorker mCleanWorker = new CleanWorker();

    private String[] mArAppList;

    /**
     * Order matters: monitors are registered before any commit, slots exist before config or
     * cleanup reads them, and startCleanWorker runs before registerMemoryWatch because the latter
     * uses mWorkHandler for its single retry.
     */
    private AppManager() {
        initMonitor();
        // Slot N pairs sub-activity N, client service N and process suffix ":wmlN"; the order of
        // these additions is the preference order of every slot scan.
        ActivityInfo activity1 = new ActivityInfo();
        activity1.activityClazz = TriverSubActivity.TriverSubActivity1.class;
        activity1.serviceClazz = IpcMsgClientService.IpcMsgClientService1.class;
        activity1.mProcessName = ":wml1";
        ProcessInfo process1 = new ProcessInfo(activity1);
        sProcessInfos.add(process1);

        ActivityInfo activity2 = new ActivityInfo();
        activity2.activityClazz = TriverSubActivity.TriverSubActivity2.class;
        activity2.serviceClazz = IpcMsgClientService.IpcMsgClientService2.class;
        activity2.mProcessName = ":wml2";
        ProcessInfo process2 = new ProcessInfo(activity2);
        sProcessInfos.add(process2);

        ActivityInfo activity3 = new ActivityInfo();
        activity3.activityClazz = TriverSubActivity.TriverSubActivity3.class;
        activity3.serviceClazz = IpcMsgClientService.IpcMsgClientService3.class;
        activity3.mProcessName = ":wml3";
        ProcessInfo process3 = new ProcessInfo(activity3);
        sProcessInfos.add(process3);

        ActivityInfo activity4 = new ActivityInfo();
        activity4.activityClazz = TriverSubActivity.TriverSubActivity4.class;
        activity4.serviceClazz = IpcMsgClientService.IpcMsgClientService4.class;
        activity4.mProcessName = ":wml4";
        ProcessInfo process4 = new ProcessInfo(activity4);
        sProcessInfos.add(process4);

        ActivityInfo activity5 = new ActivityInfo();
        activity5.activityClazz = TriverSubActivity.TriverSubActivity5.class;
        activity5.serviceClazz = IpcMsgClientService.IpcMsgClientService5.class;
        activity5.mProcessName = ":wml5";
        ProcessInfo process5 = new ProcessInfo(activity5);
        sProcessInfos.add(process5);
        // If listener registration throws, the failure is only logged and the limits keep their
        // defaults or whatever updateConfig derives from them.
        try {
            RVProxy.get(IConfigProxy.class).registerListener("triver_common_config", new IConfigProxy.ConfigListener() {

                private static transient IpChange $ipChange;

                @Override
                public void onConfigUpdate(Map<String, String> configs) {
                    IpChange iSurgeon = $ipChange;
                    if (AndroidInstantRuntime.support(iSurgeon, "171810")) {
                        iSurgeon.ipc$dispatch("171810", new Object[] { this,configs });
                        return;
                    }
                    try {
                        Map<String, String> configs2 = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
                        // If the group is still null after both reads, every lookup below yields
                        // "" and no limit changes, though updateConfig still runs.
                        if (configs2 == null) {
                            configs2 = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
                        }

                        // Integer.valueOf throws NumberFormatException on a non-numeric value; the
                        // catch below then leaves limits parsed earlier in this method updated,
                        // later ones untouched, and updateConfig skipped.
                        String mMax = configs2 != null ? configs2.get(ORANGE_KEY_TOP_MAX_PROCESS_NUM) : "";
                        RVLogger.d(TAG, "update max:" + mMax);
                        if (!TextUtils.isEmpty(mMax)) {
                            TOP_MAX_PROCESS_NUM = Integer.valueOf(mMax);
                        }
                        String mMedium = configs2 != null ? configs2.get(ORANGE_KEY_MEDIUM_MAX_PROCESS_NUM) : "";
                        RVLogger.d(TAG, "update medium:" + mMedium);
                        if (!TextUtils.isEmpty(mMedium)) {
                            MEDIUM_MAX_PROCESS_NUM = Integer.valueOf(mMedium);
                        }
                        String mBottom = configs2 != null ? configs2.get(ORANGE_KEY_BOTTOM_MAX_PROCESS_NUM) : "";
                        RVLogger.d(TAG, "update bottom:" + mBottom);
                        if (!TextUtils.isEmpty(mBottom)) {
                            BOTTOM_MAX_PROCESS_NUM = Integer.valueOf(mBottom);
                        }
                        String mIdleMax = configs2 != null ? configs2.get(ORANGE_KEY_TOP_MAX_IDLE_PROCESS_NUM) : "";
                        RVLogger.d(TAG, "update max idle:" + mIdleMax);
                        if (!TextUtils.isEmpty(mIdleMax)) {
                            TOP_MAX_IDLE_PROCESS_NUM = Integer.valueOf(mIdleMax);
                        }
                        String mIdleMedium = configs2 != null ? configs2.get(ORANGE_KEY_MEDIUM_MAX_IDLE_PROCESS_NUM) : "";
                        RVLogger.d(TAG, "update medium idle:" + mIdleMedium);
                        if (!TextUtils.isEmpty(mIdleMedium)) {
                            MEDIUM_MAX_IDLE_PROCESS_NUM = Integer.valueOf(mIdleMedium);
                        }
                        String mIdleBottom = configs2 != null ? configs2.get(ORANGE_KEY_BOTTOM_MAX_IDLE_PROCESS_NUM) : "";
                        RVLogger.d(TAG, "update bottom idle:" + mIdleBottom);
                        if (!TextUtils.isEmpty(mIdleBottom)) {
                            BOTTOM_MAX_IDLE_PROCESS_NUM = Integer.valueOf(mIdleBottom);
                        }
                        RVLogger.d(TAG, "update ar config");
                        // Recomputes the active caps from the possibly changed tier values; for
                        // example, on a high-level device a new "topMaxProcessNum" of "3" gives
                        // sMaxProcessNum 3 right away.
                        mArAppList = null;
                        updateConfig();
                    } catch (Exception e) {
                        RVLogger.e(TAG, "onConfigUpdate exception:", e);
                    }
                }
            });
        } catch (Throwable throwable) {
            RVLogger.d(TAG, throwable.getMessage());
        }
        updateConfig();
        startCleanWorker();
        registerMemoryWatch(true);
    }

    public static AppManager getInstance() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171636")) {
            return (AppManager) iSurgeon.ipc$dispatch("171636", new Object[] {  });
        }
        if (sInstance == null) {
            synchronized (AppManager.class) {
                if (sInstance == null) {
                    sInstance = new AppManager();
                }
            }

        }
        return sInstance;
    }

    /**
     * Picks the tier by comparing the device level with NewDeviceLevel ordinals: High gives 4
     * running and 2 idle with the defaults, Medium gives 3 and 1, and any other value gives 1 and
     * 1. If the proxy call throws, the Medium tier is used.
     */
    private static void updateConfig() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171729")) {
            iSurgeon.ipc$dispatch("171729", new Object[] {  });
            return;
        }

        try {
            int mDeviceLevel = RVProxy.get(IDeviceInfoProxy.class).getDeviceLevel();

            if (mDeviceLevel == CommonUtils.NewDeviceLevel.High.ordinal()) {
                sMaxProcessNum = TOP_MAX_PROCESS_NUM;
                sMaxIdleProcessNum = TOP_MAX_IDLE_PROCESS_NUM;
            } else {
                if (mDeviceLevel == CommonUtils.NewDeviceLevel.Medium.ordinal()) {
                    sMaxProcessNum = MEDIUM_MAX_PROCESS_NUM;
                    sMaxIdleProcessNum = MEDIUM_MAX_IDLE_PROCESS_NUM;
                } else {
                    sMaxProcessNum = BOTTOM_MAX_PROCESS_NUM;
                    sMaxIdleProcessNum = BOTTOM_MAX_IDLE_PROCESS_NUM;
                }
            }
        } catch (Throwable e) {
            sMaxProcessNum = MEDIUM_MAX_PROCESS_NUM;
            sMaxIdleProcessNum = MEDIUM_MAX_IDLE_PROCESS_NUM;
        }
    }

    /**
     * The worker thread and handler are created only when an application context exists and this
     * is the main process; the first clean runs 10 s later.
     */
    private void startCleanWorker() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171727")) {
            iSurgeon.ipc$dispatch("171727", new Object[] { this });
            return;
        }

        Application application = (RVProxy.get(RVEnvironmentService.class) == null ? null : RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        if (application != null && ProcessUtils.isMainProcess()) {
            mWorkerThread = new HandlerThread("AppManagerThread");
            mWorkerThread.start();
            mWorkHandler = new Handler(mWorkerThread.getLooper());
            // Removing first keeps mCleanWorker from being queued twice on the handler.
            mWorkHandler.removeCallbacks(mCleanWorker);
            mWorkHandler.postDelayed(mCleanWorker, 10000);
        } else {
            // When either condition fails, the check is retried on the main looper after 5 s, and
            // the retry re-posts itself each time until both conditions hold.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                private static transient IpChange $ipChange;
                @Override
                public void run() {
                    IpChange iSurgeon = $ipChange;
                    if (AndroidInstantRuntime.support(iSurgeon, "171892")) {
                        iSurgeon.ipc$dispatch("171892", new Object[] { this });
                        return;
                    }

                    startCleanWorker();

                }
            }, 5000);
        }
    }

    /**
     * Registers the trim-memory callback in the main process only; otherwise, on the first call
     * and only if the worker handler exists, it retries once after 5 s with firstTime false, so
     * there is at most one retry.
     */
    private void registerMemoryWatch(final boolean firstTime) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171706")) {
            iSurgeon.ipc$dispatch("171706", new Object[] { this, Boolean.valueOf(firstTime) });
            return;
        }

        Application application = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        if (application != null && ProcessUtils.isMainProcess()) {
            RVLogger.d(TAG, "registerMemoryWatch in");
            application.registerComponentCallbacks(new ComponentCallbacks2() {

                private static transient IpChange $ipChange;
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    IpChange iSurgeon = $ipChange;
                    if (AndroidInstantRuntime.support(iSurgeon, "171510")) {
                        iSurgeon.ipc$dispatch("171510", new Object[] { this,newConfig });
                        return;
                    }

                    // ignore
                }

                @Override
                public void onLowMemory() {
                    IpChange iSurgeon = $ipChange;
                    if (AndroidInstantRuntime.support(iSurgeon, "171515")) {
                        iSurgeon.ipc$dispatch("171515", new Object[] { this });
                        return;
                    }

                    // ignore
                }

                @Override
                public void onTrimMemory(int level) {
                    IpChange iSurgeon = $ipChange;
                    if (AndroidInstantRuntime.support(iSurgeon, "171518")) {
                        iSurgeon.ipc$dispatch("171518", new Object[] { this,level });
                        return;
                    }

                    RVLogger.e(TAG, "onTrimMemory:" + level);
                    // The callback can outlive construction steps; without the singleton there is
                    // no sInstance monitor for the clear methods to lock on.
                    if (sInstance == null) {
                        return;
                    }
                    if (level == TRIM_MEMORY_BACKGROUND) {
                        clearIdleProcess(false);
                    } else if (level == TRIM_MEMORY_MODERATE) {
                        clearIdleProcess(true);
                    } else if (level == TRIM_MEMORY_RUNNING_MODERATE) {
                        clearIdleProcess(false);
                    } else if (level == TRIM_MEMORY_COMPLETE) {
                        clearIdleProcess(true);
                    } else if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
                        clearIdleProcess(true);
                    } else if (level == TRIM_MEMORY_RUNNING_LOW) {
                        clearIdleProcess(true);
                    }
                    // At the two most severe levels BACKGROUND slots are released too, and
                    // clearBackgroundListProcess posts a one-shot CleanWorker so the kills happen
                    // now rather than at the next periodic run.
                    if (level == TRIM_MEMORY_RUNNING_CRITICAL || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
                        clearBackgroundListProcess();
                    }
                }
            });
        } else {
            if (firstTime && mWorkHandler != null) {
                mWorkHandler.postDelayed(new Runnable() {

                    private static transient IpChange $ipChange;
                    @Override
                    public void run() {
                        IpChange iSurgeon = $ipChange;
                        if (AndroidInstantRuntime.support(iSurgeon, "171791")) {
                            iSurgeon.ipc$dispatch("171791", new Object[] { this });
                            return;
                        }

                        registerMemoryWatch(false);

                    }
                }, 5000);
            }
        }
    }

    /**
     * Names the process a launch would most likely use, without locking or changing any slot:
     * LAST_USED, then IDLE, then DEAD if RUNNING is below the cap, then BACKGROUND, then RUNNING.
     * For example, slots [RUNNING, IDLE, DEAD, DEAD, DEAD] give "<package>:wml2"; unlike
     * getNextLaunchActivityInfo it also considers BACKGROUND slots.
     */
    public String predictNextProcess() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171699")) {
            return (String) iSurgeon.ipc$dispatch("171699", new Object[] { this });
        }

        if (sMaxProcessNum == 0) {
            return null;
        }
        ProcessInfo info = getFirstLastUsedProcess();
        if (info != null) {
            return getProcessFullName(info);
        }
        info = getFirstIdleProcess();
        if (info != null) {
            return getProcessFullName(info);
        }
        if (getCurrentRunningProcessNum() < getMaxProcessNum()) {
            info = getFirstDeadProcess();
            if (info != null) {
                return getProcessFullName(info);
            }
        }
        info = getFirstBackgroundProcess();
        if (info != null) {
            return getProcessFullName(info);
        }
        info = getFirstRunningProcess();
        if (info != null) {
            return getProcessFullName(info);
        }
        return null;
    }

    /**
     * Counts the "start" phase of a pre-launch with dimensions only and no measures;
     * preLaunchService calls it after each service start it issues.
     */
    public void commitPreLaunchProcessStart() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171594")) {
            iSurgeon.ipc$dispatch("171594", new Object[] { this });
            return;
        }

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue(KEY_APM_PRELAUNCH_PROCESS, "1");
        dimensionValueSet.setValue(KEY_APM_PRELAUNCH_PROCESS_PHASE, "start");
        AppMonitor.Stat.commit(KEY_MODULE, KEY_POINT, dimensionValueSet, null);
    }

    public void commitPreLaunchProcessSucc() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171598")) {
            iSurgeon.ipc$dispatch("171598", new Object[] { this });
            return;
        }

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue(KEY_APM_PRELAUNCH_PROCESS, "1");
        dimensionValueSet.setValue(KEY_APM_PRELAUNCH_PROCESS_PHASE, "succ");
        AppMonitor.Stat.commit(KEY_MODULE, KEY_POINT, dimensionValueSet, null);
    }

    /**
     * Records whether the chosen slot's process was already alive (a hot start) at the time this
     * runs on the worker thread, along with the appId and the device score as a measure; failures
     * are logged and never reach the launch.
     */
    private void commitStartActivityInfo(ActivityInfo activityInfo, String appId) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171600")) {
            iSurgeon.ipc$dispatch("171600", new Object[] { this,activityInfo,appId });
            return;
        }

        try {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            if (activityInfo != null) {
                boolean isHotPageStart = Triver.isProcessAlive(RVProxy.get(RVEnvironmentService.class).getApplicationContext(),
                    getProcessFullName(activityInfo));
                if (isHotPageStart) {
                    dimensionValueSet.setValue(KEY_APM_IS_HIT_HOT_START, String.valueOf(true));
                } else {
                    dimensionValueSet.setValue(KEY_APM_IS_HIT_HOT_START, String.valueOf(false));
                }
            }
            dimensionValueSet.setValue(KEY_APM_PRELAUNCH_PROCESS, "1");
            dimensionValueSet.setValue(KEY_APM_APP_ID, appId);

            MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue(KEY_APM_PHONE_SCORE, RVProxy.get(IDeviceInfoProxy.class).getDeviceScore());
            AppMonitor.Stat.commit(KEY_MODULE, KEY_POINT, dimensionValueSet, measureValueSet);

        } catch (Exception exception) {
            RVLogger.e(TAG, "commitStartActivityInfo exception:", exception);
        }
    }

    /**
     * Dimension and measure names must be registered before any commit under this module and
     * point; a failure here is only logged, so later commits still run.
     */
    private void initMonitor() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171652")) {
            iSurgeon.ipc$dispatch("171652", new Object[] { this });
            return;
        }

        try {
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(KEY_APM_IS_HIT_HOT_START);
            dimensionSet.addDimension(KEY_APM_APP_ID);
            dimensionSet.addDimension(KEY_APM_PRELAUNCH_PROCESS);
            dimensionSet.addDimension(KEY_APM_PRELAUNCH_PROCESS_PHASE);

            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure(new Measure(KEY_APM_PHONE_SCORE));
            AppMonitor.register(KEY_MODULE, KEY_POINT, measureSet, dimensionSet);
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "initMonitor exception:", throwable);
        }

    }

    /**
     * 第一个处于运行状态的进程
     */
    private ProcessInfo getFirstRunningProcess() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171631")) {
            return (ProcessInfo) iSurgeon.ipc$dispatch("171631", new Object[] { this });
        }

        return getFirstProcessByStatus(ProcessInfo.STATUS_PROCESS_RUNNING);
    }

    /**
     * 第一个进入后台状态的进程
     */
    private ProcessInfo getFirstBackgroundProcess() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171620")) {
            return (ProcessInfo) iSurgeon.ipc$dispatch("171620", new Object[] { this });
        }

        return getFirstProcessByStatus(ProcessInfo.STATUS_PROCESS_BACKGROUND);
    }

    /**
     * 第一个闲置进程（没有跑过线上代码）
     */
    private ProcessInfo getFirstDeadProcess() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171623")) {
            return (ProcessInfo) iSurgeon.ipc$dispatch("171623", new Object[] { this });
        }

        return getFirstProcessByStatus(ProcessInfo.STATUS_PROCESS_DEAD);
    }

    /**
     * 第一个闲置进程（跑过线上代码）
     */
    public ProcessInfo getFirstIdleProcess() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171625")) {
            return (ProcessInfo) iSurgeon.ipc$dispatch("171625", new Object[] { this });
        }

        return getFirstProcessByStatus(ProcessInfo.STATUS_PROCESS_IDLE);
    }

    /**
     * 第一个处于最后使用状态的进程
     */
    public ProcessInfo getFirstLastUsedProcess() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171627")) {
            return (ProcessInfo) iSurgeon.ipc$dispatch("171627", new Object[] { this });
        }

        return getFirstProcessByStatus(ProcessInfo.STATUS_PROCESS_LAST_USED);
    }

    /**
     * 第一个等待释放状态的进程
     */
    private ProcessInfo getFirstWaitReleaseProcess() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171634")) {
            return (ProcessInfo) iSurgeon.ipc$dispatch("171634", new Object[] { this });
        }

        return getFirstProcessByStatus(ProcessInfo.STATUS_PROCESS_WAIT_RELEASE);
    }

    /**
     * Linear scan in slot order that returns the lowest-numbered slot with the given status, or
     * null; it takes no lock, so callers that need a stable answer hold sInstance.
     */
    private ProcessInfo getFirstProcessByStatus(int status) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171629")) {
            return (ProcessInfo) iSurgeon.ipc$dispatch("171629", new Object[] { this,status });
        }

        for (ProcessInfo processInfo : sProcessInfos) {
            if (processInfo.mStatus == status) {
                return processInfo;
            }
        }
        return null;
    }

    /**
     * 获取当前dead状态的进程数
     */
    private static int getCurrentDeadProcessNum() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171611")) {
            return (Integer) iSurgeon.ipc$dispatch("171611", new Object[] {  });
        }

        return getCurrentProcessNumByStatus(ProcessInfo.STATUS_PROCESS_DEAD);
    }

    /**
     * 获取当前闲置的进程数（包括最后使用状态的进程）
     */
    private static int getCurrentIdleProcessNum() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171614")) {
            return (Integer) iSurgeon.ipc$dispatch("171614", new Object[] {  });
        }

        return getCurrentProcessNumByStatus(ProcessInfo.STATUS_PROCESS_IDLE) + getCurrentProcessNumByStatus(ProcessInfo.STATUS_PROCESS_LAST_USED);
    }

    /**
     * 获取当前激活的进程数
     */
    private static int getCurrentRunningProcessNum() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171618")) {
            return (Integer) iSurgeon.ipc$dispatch("171618", new Object[] {  });
        }

        return getCurrentProcessNumByStatus(ProcessInfo.STATUS_PROCESS_RUNNING);
    }

    /**
     * 获取当前特定状态的进程数
     */
    private static int getCurrentProcessNumByStatus(int status) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171615")) {
            return (Integer) iSurgeon.ipc$dispatch("171615", new Object[] { status });
        }

        int currentNum = 0;
        for (ProcessInfo processInfo : sProcessInfos) {
            if (processInfo.mStatus == status) {
                currentNum++;
            }
        }
        return currentNum;
    }

    /**
     * Always the last slot, ":wml5"; the list is never empty once the constructor has added its
     * five slots.
     */
    public static ProcessInfo getArProcessInfo() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171607")) {
            return (ProcessInfo) iSurgeon.ipc$dispatch("171607", new Object[] {  });
        }

        return sProcessInfos.get(sProcessInfos.size() - 1);
    }

    /**
     * In the main process the bundle is delivered by starting the next launch slot's service with
     * it under KEY_PROCESS_MESSAGE; choosing that slot can itself post a one-shot clean. In a sub
     * process the bundle is wrapped and relayed to the server over IPC on "AriverMsg_App" with
     * code 105. A null bundle does nothing.
     */
    public void sendPrelaunchMsgToNextProcess(Context context, Bundle params) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171716")) {
            iSurgeon.ipc$dispatch("171716", new Object[] { this,context,params });
            return;
        }

        if (params == null) {
            return;
        }
        if (ProcessUtils.isMainProcess()) {
            ActivityInfo info = getNextLaunchActivityInfo();
            if (info != null) {
                if (info.serviceClazz != null) {
                    Intent intent = new Intent(context, info.serviceClazz);
                    intent.putExtra(KEY_PROCESS_MESSAGE, params);
                    context.startService(intent);
                }
            } else {
                RVLogger.e(TAG, "Next Activity is null?");
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putBundle(KEY_PROCESS_MESSAGE, params);
            IpcClientKernelUtils.sendMsgToServer("AriverMsg_App", 105, bundle);
        }
    }

    /**
     * Posts a warm-up of one DEAD slot to the worker thread after delay milliseconds, so nothing
     * runs until the worker thread exists; the caller gets no result.
     */
    public void preLaunchProcess(final Context context, long delay) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171686")) {
            iSurgeon.ipc$dispatch("171686", new Object[] { this,context,delay });
            return;
        }

        if (mWorkHandler == null) {
            RVLogger.e(TAG, "workerHandler is null");
            return;
        }

        mWorkHandler.postDelayed(new Runnable() {

            private static transient IpChange $ipChange;
            @Override
            public void run() {
                IpChange iSurgeon = $ipChange;
                if (AndroidInstantRuntime.support(iSurgeon, "171963")) {
                    iSurgeon.ipc$dispatch("171963", new Object[] { this });
                    return;
                }

                try {
                    RVLogger.d(TAG, "preLaunchProcess in");
                    if (!ProcessUtils.isMainProcess()) {
                        RVLogger.e(TAG, "preLaunchProcess can't be invoked in sub process!");
                        return;
                    }
                    // The three guards skip warming when a warm slot already exists or RUNNING has
                    // reached the cap. For example, with cap 3 and slots [RUNNING, RUNNING, DEAD,
                    // DEAD, DEAD], ":wml3" is started and marked IDLE; with cap 2 nothing happens.
                    synchronized (sInstance) {
                        // 如果有最后使用进程，说明其还未使用，不需要预启动
                        if (getFirstLastUsedProcess() != null) {
                            RVLogger.e(TAG, "There is already a last used process waiting");
                            return;
                        }
                        // 如果有闲置进程，说明其还未使用，不需要预启动
                        if (getFirstIdleProcess() != null) {
                            RVLogger.e(TAG, "There is already a process ready for pre-start");
                            return;
                        }
                        // 如果当前运行进程数达到最大，不需要预启动
                        if (getCurrentRunningProcessNum() >= sMaxProcessNum) {
                            RVLogger.e(TAG, "Reach the max process num :" + sMaxProcessNum);
                            return;
                        }
                        // A positive dead count guarantees getFirstDeadProcess returns a slot,
                        // since both are read under the same lock.
                        if (getCurrentDeadProcessNum() > 0) {
                            ProcessInfo processInfo = getFirstDeadProcess();
                            ActivityInfo next = processInfo.mActivityInfo;
                            if (preLaunchService(context, next)) {
                                RVLogger.d(TAG, "Pre launch process:" + getProcessFullName(processInfo));

                                try {
                                    Map<String, Object> extra = new HashMap<>();
                                    extra.put("targetProcess", getProcessFullName(processInfo));
                                    RVProxy.get(RVMonitor.class).flowLog(MONITOR_PRELAUNCH_PROCESS_FINISH, "preLaunch process finish", "process", "", "",
                                        extra);
                                } catch (Exception e) {}
                                // The slot becomes IDLE as soon as the start request is issued,
                                // not when the service connects, so the next launch can pick it
                                // while its process is still starting.
                                resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_IDLE);
                            }
                        } else {
                            RVLogger.w(TAG, "There is no process can be pre launch");
                        }
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, "preLaunchProcess exception:", e);
                } finally {
                    RVLogger.d(TAG, "preLaunchProcess finish");
                    printStatus();
                }
            }
        }, delay);

    }

    /**
     * Same checks and effects as the posted body of preLaunchProcess, but run synchronously on the
     * calling thread and holding sInstance for the whole decision.
     */
    @WorkerThread
    public void preLaunchProcessImmediate(Context context) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171691")) {
            iSurgeon.ipc$dispatch("171691", new Object[] { this,context });
            return;
        }

        try {
            RVLogger.d(TAG, "preLaunchProcess in");
            if (!ProcessUtils.isMainProcess()) {
                RVLogger.e(TAG, "preLaunchProcess can't be invoked in sub process!");
                return;
            }
            synchronized (sInstance) {
                // 如果有最后使用进程，说明其还未使用，不需要预启动
                if (getFirstLastUsedProcess() != null) {
                    RVLogger.e(TAG, "There is already a last used process waiting");
                    return;
                }
                // 如果有闲置进程，说明其还未使用，不需要预启动
                if (getFirstIdleProcess() != null) {
                    RVLogger.e(TAG, "There is already a process ready for pre-start");
                    return;
                }
                // 如果当前运行进程数达到最大，不需要预启动
                if (getCurrentRunningProcessNum() >= sMaxProcessNum) {
                    RVLogger.e(TAG, "Reach the max process num :" + sMaxProcessNum);
                    return;
                }
                if (getCurrentDeadProcessNum() > 0) {
                    ProcessInfo processInfo = getFirstDeadProcess();

                    if (preLaunchService(context, processInfo.mActivityInfo)) {
                        RVLogger.d(TAG, "Pre launch process:" + getProcessFullName(processInfo));
                        try {
                            Map<String, Object> extra = new HashMap<>();
                            extra.put("targetProcess", getProcessFullName(processInfo));
                            RVProxy.get(RVMonitor.class).flowLog(MONITOR_PRELAUNCH_PROCESS_FINISH, "preLaunch process finish", "process", "", "",
                                extra);
                        } catch (Exception e) {}
                        resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_IDLE);
                    }
                } else {
                    RVLogger.w(TAG, "There is no process can be pre launch");
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "preLaunchProcess exception:", e);
        } finally {
            RVLogger.d(TAG, "preLaunchProcess finish");
            printStatus();
        }
    }

    private String getProcessFullName(ProcessInfo processInfo) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171644")) {
            return (String) iSurgeon.ipc$dispatch("171644", new Object[] { this,processInfo });
        }

        return getProcessFullName(processInfo.mActivityInfo);
    }

    /**
     * Builds the full process name as the application package plus the slot suffix, for example
     * "<package>:wml3"; any exception, such as a missing environment service, yields
     * UNKNOWN_PROCESS.
     */
    private String getProcessFullName(ActivityInfo activityInfo) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171645")) {
            return (String) iSurgeon.ipc$dispatch("171645", new Object[] { this,activityInfo });
        }

        try {
            return RVProxy.get(RVEnvironmentService.class).getApplicationContext().getPackageName() + activityInfo.mProcessName;
        } catch (Exception exception) {
            return UNKNOWN_PROCESS;
        }
    }

    /**
     * Returns false only for a null slot or when starting the service throws; when the slot's
     * binder is still alive nothing is started and it still returns true, so callers mark the slot
     * IDLE either way.
     */
    private boolean preLaunchService(Context context, ActivityInfo next) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171695")) {
            return (Boolean) iSurgeon.ipc$dispatch("171695", new Object[] { this,context,next });
        }

        if (next == null) {
            RVLogger.d(TAG, "preLaunchService finish");
            printStatus();
            return false;
        }
        try {
            // 如果process中connection已失效或为空，重新构建
            if (next.mConnection == null || !next.mConnection.isBinderAlive()) {
                Intent intent = new Intent();
                // The KEY_PRE_LAUNCH extra tells the service that this start is a warm-up; the
                // launch path in bindIPC starts the same service without it.
                intent.putExtra(KEY_PRE_LAUNCH, true);
                intent.setClass(context, next.serviceClazz);
                context.startService(intent);
                commitPreLaunchProcessStart();
            }
        } catch (Exception exception) {
            RVLogger.e(TAG, "preLaunchService exception:", exception);
            return false;
        } finally {
            RVLogger.d(TAG, "preLaunchService finish");
            printStatus();
        }
        return true;
    }

    /**
     * Only marks the slot WAIT_RELEASE and keeps its appId and token, so appId lookups still find
     * it; the unbind, stop and kill happen later in CleanWorker.
     */
    private synchronized void releaseProcess(ProcessInfo processInfo) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171709")) {
            iSurgeon.ipc$dispatch("171709", new Object[] { this,processInfo });
            return;
        }

        processInfo.mStatus = ProcessInfo.STATUS_PROCESS_WAIT_RELEASE;
    }

    /**
     * Chooses the slot for the next launch in this order: LAST_USED, IDLE, first DEAD while
     * RUNNING is below the cap, then reuse of the first RUNNING slot. For example, with cap 2 and
     * slots [RUNNING, RUNNING, DEAD, DEAD, DEAD], ":wml1" is reused. The monitor is reentrant, so
     * callers already holding sInstance can call it.
     */
    private ActivityInfo getNextLaunchActivityInfo() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171640")) {
            return (ActivityInfo) iSurgeon.ipc$dispatch("171640", new Object[] { this });
        }

        synchronized (sInstance) {
            try {
                if (sMaxProcessNum == 0) {
                    return null;
                }
                // 如果最后使用进程仍然存在，直接启动其activity
                ProcessInfo info = getFirstLastUsedProcess();
                if (info != null) {
                    ActivityInfo next = info.mActivityInfo;
                    RVLogger.d(TAG, "Use last process: " + getProcessFullName(info));
                    return next;
                }
                // 如果空闲进程仍然存在，直接启动其activity
                info = getFirstIdleProcess();
                if (info != null) {
                    RVLogger.d(TAG, "Use idle process: " + getProcessFullName(info));
                    return info.mActivityInfo;
                }
                // 如果当前运行进程数未达到最大进程数，使用第一个dead进程的activity启动
                info = getFirstDeadProcess();
                if (getCurrentRunningProcessNum() < sMaxProcessNum && info != null) {
                    RVLogger.d(TAG, "Use new process: " + getProcessFullName(info));
                    // The DEAD slot's token is looked up to tag that record's scene params with
                    // processModel "subProcessPreloadMiss", and only when both the record and its
                    // params exist.
                    RVAppRecord rvAppRecord = RVMain.getAppRecord(info.mAppToken);
                    if (rvAppRecord != null && null != rvAppRecord.getSceneParams()) {
                        rvAppRecord.getSceneParams().putString("processModel", "subProcessPreloadMiss");
                    }
                    return info.mActivityInfo;
                }
                //如果既无闲置进程，也无法分配新进程，找到一个运行中的进程进行复用
                info = getFirstRunningProcess();
                if (info != null && info.mActivityInfo != null) {
                    RVLogger.d(TAG, "Reuse background info: " + getProcessFullName(info));
                    return info.mActivityInfo;
                } else {
                    RVAppRecord rvAppRecord = info != null ? RVMain.getAppRecord(info.mAppToken) : null;
                    info = getFirstRunningProcess();
                    // 使用第一个运行中进程的Activity启动
                    if (info != null) {
                        if (rvAppRecord != null) {
                            rvAppRecord.finishClient();
                        }
                        RVLogger.d(TAG, "Fallback: Reuse info:" + getProcessFullName(info));
                        return info.mActivityInfo;
                    }
                }
                // 异常情况，找不到可用的进程，触发一次清理
                mWorkHandler.post(new CleanWorker(true));
                RVLogger.e(TAG, "Error, Can't find container to launch, please Check");
                return null;
            } finally {
                RVLogger.d(TAG, "getNextLaunchActivityInfo finish");
                printStatus();
            }
        }
    }

    public int getMaxProcessNum() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171638")) {
            return (Integer) iSurgeon.ipc$dispatch("171638", new Object[] { this });
        }

        return sMaxProcessNum;
    }

    /**
     * Matches by identity, not equals, so only the ActivityInfo objects created in the constructor
     * resolve to a slot; an equal but separate instance gives null.
     */
    private ProcessInfo getProcessInfoByActivityInfo(ActivityInfo activityInfo) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171646")) {
            return (ProcessInfo) iSurgeon.ipc$dispatch("171646", new Object[] { this,activityInfo });
        }

        for (ProcessInfo processInfo : sProcessInfos) {
            if (processInfo.mActivityInfo == activityInfo) {
                return processInfo;
            }
        }
        return null;
    }

    /**
     * Returns the first slot whose mAppId equals appId; a null or empty appId matches nothing, and
     * slots reset by resetProcessInfoToStatus are never found because their appId is null.
     */
    private ProcessInfo getProcessInfoByAppId(String appId) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171647")) {
            return (ProcessInfo) iSurgeon.ipc$dispatch("171647", new Object[] { this,appId });
        }

        for (ProcessInfo processInfo : sProcessInfos) {
            if (!TextUtils.isEmpty(appId) && appId.equals(processInfo.mAppId)) {
                return processInfo;
            }
        }
        return null;
    }

    /**
     * Undoes a launch that was abandoned midway: the slot becomes DEAD if its process is gone,
     * otherwise IDLE so it can be reused; both paths clear its appId and token, and
     * TriverMainActivity entries are left alone.
     */
    public void revertLaunchSetting(ActivityInfo activityInfo) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171715")) {
            iSurgeon.ipc$dispatch("171715", new Object[] { this,activityInfo });
            return;
        }

        synchronized (sInstance) {

            try {
                // launch中途放弃，将该process释放
                if (activityInfo != null && !activityInfo.activityClazz.equals(TriverMainActivity.class)) {
                    Application application = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                    ProcessInfo processInfo = getProcessInfoByActivityInfo(activityInfo);
                    boolean isProcessAlive = Triver.isProcessAlive(application, getProcessFullName(processInfo));
                    if (!isProcessAlive) {
                        resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_DEAD);
                    } else {
                        resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_IDLE);
                    }
                }
            } catch (Exception exception) {
                RVLogger.e(TAG, "revertLaunchSetting exception:", exception);
            } finally {
                RVLogger.d(TAG, "revertLaunchSetting finish");
                printStatus();
            }
        }
    }

    /**
     * The previous callback is unlinked from the new binder and its connection unbound before the
     * new callback is linked, so only the latest ServiceConnection stays bound; both steps swallow
     * failures, for example when the old callback was linked to an earlier binder.
     */
    private void rebindDeathCallback(Context context, RVAppRecord appRecord, ActivityInfo activityInfo, IBinder service, ServiceConnection connection) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171703")) {
            iSurgeon.ipc$dispatch("171703", new Object[] { this,context,appRecord,activityInfo,service,connection });
            return;
        }

        try {
            if (activityInfo.mDeathCallback != null) {
                service.unlinkToDeath(activityInfo.mDeathCallback, 0);
                if (activityInfo.mDeathCallback.mConnection != null) {
                    context.unbindService(activityInfo.mDeathCallback.mConnection);
                }
            }
        } catch (Exception e) {}
        try {
            activityInfo.mDeathCallback = new DeathCallback(context, activityInfo, appRecord, connection);
            service.linkToDeath(activityInfo.mDeathCallback, 0);
        } catch (Exception e) {}
    }

    //预发射此removeActRecord相同pid的进程
    public ActivityInfo preLaunchActivityInCurrentProcess(Context context, RVAppRecord appRecord, RVAppRecord removeActRecord) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171677")) {
            return (ActivityInfo) iSurgeon.ipc$dispatch("171677", new Object[] { this,context,appRecord,removeActRecord });
        }

        if (removeActRecord == null) {
            return preLaunchActivity(context, appRecord);
        }
        long removeActRecordToken = removeActRecord.getStartToken();
        ProcessInfo infoToLaunch = null;
        // This block locks sProcessInfos rather than sInstance, so it is not serialized with the
        // sInstance-guarded status changes.
        synchronized (sProcessInfos) {
            for (ProcessInfo info : sProcessInfos) {
                if (info != null && info.mActivityInfo != null && info.mAppToken == removeActRecordToken) {
                    infoToLaunch = info;
                    break;
                }
            }
            if (null == infoToLaunch) {
                return preLaunchActivity(context, appRecord);
            }

            try {
                bindIPC(context, appRecord, infoToLaunch.mActivityInfo);
            } catch (Exception exception) {
                RVLogger.e(TAG, "preLaunchActivity exception:", exception);
            } finally {
                RVLogger.d(TAG, "preLaunchActivity finish");
                printStatus();
            }

            // The slot's ActivityInfo is returned even when bindIPC threw, because the exception
            // is only logged above.
            return infoToLaunch.mActivityInfo;
        }
    }

    /**
     * Applies config overrides, picks a slot, reports the choice, then binds and marks it.
     * "triverStopAllMultiProcess" (any case of "true") sets the cap to 0 and returns null; an
     * appId listed in "triverStopMultiProcessAppId" returns null; "triverSingleMultiProcessMode"
     * set to exactly "true" forces a cap of 1 and the ":wml1" service. On failure the slot is
     * reverted and null is returned.
     */
    public ActivityInfo preLaunchActivity(final Context context, final RVAppRecord appRecord) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171674")) {
            return (ActivityInfo) iSurgeon.ipc$dispatch("171674", new Object[] { this,context,appRecord });
        }

        boolean startAtProcess1 = false;

        Map<String, String> triverConfigs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        try {
            if (triverConfigs != null) {
                String appId = appRecord.getAppId();
                boolean isThisAppStopMulti = false;
                if ("true".equalsIgnoreCase(triverConfigs.get("triverStopAllMultiProcess"))) {
                    sMaxProcessNum = 0;
                    return null;
                }
                // 停止预发射worker进程的应用appId列表
                String stopMultiProcessAppIds = triverConfigs.get("triverStopMultiProcessAppId");
                if (!TextUtils.isEmpty(stopMultiProcessAppIds)) {
                    // Entries are compared exactly, without trimming, so the list "a, b" blocks
                    // "a" but not "b", because the second entry is " b".
                    for (String stopAppId : stopMultiProcessAppIds.split(",")) {
                        if (appId.equals(stopAppId)) {
                            isThisAppStopMulti = true;
                            break;
                        }
                    }

                    if (isThisAppStopMulti) {
                        return null;
                    }
                }
                if ("true".equals(triverConfigs.get("triverSingleMultiProcessMode"))) {
                    sMaxProcessNum = 1;
                    startAtProcess1 = true;
                }
            }
        } catch (Exception throwable) {
            RVLogger.e(TAG, "getNextLaunchActivityInfo error", throwable);
        }

        ActivityInfo activityInfo = null;
        boolean launchFailed = false;
        try {
            synchronized (sInstance) {
                final String appId = appRecord.getAppId();
                if (startAtProcess1) {
                    // A separate ActivityInfo using the TriverSubActivity base class and the first
                    // slot's service; it is not one of the slot objects, so identity lookups such
                    // as the one in addStack find no slot for it.
                    activityInfo = new ActivityInfo();
                    activityInfo.activityClazz = TriverSubActivity.class;
                    activityInfo.serviceClazz = IpcMsgClientService.IpcMsgClientService1.class;
                    activityInfo.mProcessName = ":wml1";
                } else {
                    activityInfo = getNextLaunchActivityInfo();
                }
                if (activityInfo != null) {
                    final ActivityInfo inside = activityInfo;
                    // The report goes to the front of the worker queue, ahead of any pending
                    // clean, but still runs asynchronously and cannot delay or fail the launch.
                    mWorkHandler.postAtFrontOfQueue(new Runnable() {

                        private static transient IpChange $ipChange;
                        @Override
                        public void run() {
                            IpChange iSurgeon = $ipChange;
                            if (AndroidInstantRuntime.support(iSurgeon, "171762")) {
                                iSurgeon.ipc$dispatch("171762", new Object[] { this });
                                return;
                            }

                            try {
                                commitStartActivityInfo(inside, appId);
                            } catch (Exception e) {}
                        }
                    });
                }
                if (activityInfo == null) {
                    return null;
                }
                final ActivityInfo insideInfo = activityInfo;
                bindIPC(context, appRecord, insideInfo);
                // A launch makes a RUNNING slot, so the periodic clean, which stops itself when
                // nothing is RUNNING or waiting release, is scheduled again.
                resumeClean();
            }
        } catch (Exception exception) {
            RVLogger.e(TAG, "preLaunchActivity exception:", exception);
            launchFailed = true;
        } finally {
            RVLogger.d(TAG, "preLaunchActivity finish");
            printStatus();
        }
        // Reverting happens after the sInstance block is left; revertLaunchSetting takes the lock
        // again itself.
        if (launchFailed) {
            if (activityInfo != null) {
                revertLaunchSetting(activityInfo);
            }
            return null;
        }
        return activityInfo;
    }

    /**
     * Starts the slot's service before binding so the service keeps running after an unbind until
     * CleanWorker stops it, then binds with BIND_AUTO_CREATE. addStack marks the slot RUNNING
     * right away, before the connection callback arrives.
     */
    private void bindIPC(final Context context, final RVAppRecord appRecord, final ActivityInfo insideInfo) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171576")) {
            iSurgeon.ipc$dispatch("171576", new Object[] { this,context,appRecord,insideInfo });
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, insideInfo.serviceClazz);
        context.startService(intent);

        PrivacyApi.bindService(context, intent, new ServiceConnection() {

            private static transient IpChange $ipChange;
            @Override
            public void onServiceConnected(ComponentName name, final IBinder service) {
                IpChange iSurgeon = $ipChange;
                if (AndroidInstantRuntime.support(iSurgeon, "171917")) {
                    iSurgeon.ipc$dispatch("171917", new Object[] { this,name,service });
                    return;
                }

                RVLogger.d(TAG, "onServiceConnected " + name);
                // The binder is wrapped as an IIpcChannel and registered under the app's start
                // token; binderDied later unregisters it with the same token.
                IIpcChannel channel = IIpcChannel.Stub.asInterface(service);
                IpcChannelManager.getInstance().registerClientChannel(appRecord.getStartToken(), channel);
                insideInfo.mConnection = service;
                // Passing this connection lets the death callback, and CleanWorker through it,
                // unbind exactly this binding later.
                rebindDeathCallback(context, appRecord, insideInfo, insideInfo.mConnection, this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                IpChange iSurgeon = $ipChange;
                if (AndroidInstantRuntime.support(iSurgeon, "171920")) {
                    iSurgeon.ipc$dispatch("171920", new Object[] { this,name });
                    return;
                }

                RVLogger.d(TAG, "onServiceDisconnected " + name);
            }
        }, Context.BIND_AUTO_CREATE);

        addStack(appRecord.getAppId(), appRecord.getStartToken(), insideInfo);
        RVLogger.d(TAG, "preLaunchActivity: " + insideInfo.activityClazz);
        try {
            Map<String, Object> extra = new HashMap<>();
            extra.put("targetProcess", getProcessFullName(insideInfo));
            // The main URL is added only when both the app model and its info model exist,
            // otherwise an empty string; a logging failure does not undo the binding.
            RVProxy.get(RVMonitor.class).flowLog(MONITOR_CHOOSE_LAUNCH_ACTIVITY_FINISH, "choose launch activity finish", "process", appRecord.getAppId(),
                (appRecord.getAppModel() != null && appRecord.getAppModel().getAppInfoModel() != null) ? appRecord.getAppModel().getAppInfoModel().getMainUrl() : "", extra);
        } catch (Exception e) {
            RVLogger.e(TAG, "bindIPC ", e);
        }
    }

    /**
     * Marks the slot that owns this ActivityInfo as RUNNING for the given app; it takes no lock of
     * its own, so the caller's lock is what guards it. If no slot owns the object, the lookup
     * returns null, the assignment fails, and the error is caught and logged.
     */
    private void addStack(String appId, long appToken, ActivityInfo activityInfo) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171559")) {
            iSurgeon.ipc$dispatch("171559", new Object[] { this,appId,appToken,activityInfo });
            return;
        }

        if (activityInfo == null) {
            RVLogger.d(TAG, "addStack finish");
            printStatus();
            return;
        }
        try {
            RVLogger.d(TAG, "addStack:" + activityInfo.activityClazz + " " + appId);
            ProcessInfo inStackProcess = getProcessInfoByActivityInfo(activityInfo);
            {
                inStackProcess.mStatus = ProcessInfo.STATUS_PROCESS_RUNNING;
                inStackProcess.mAppId = appId;
                inStackProcess.mAppToken = appToken;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "addStack exception:", e);
        } finally {
            RVLogger.d(TAG, "addStack finish");
            printStatus();
        }
    }

    /**
     * Frees the slot of a closing app. With killProcess the slot becomes DEAD at once; if its
     * process is still running, the next CleanWorker pass marks it WAIT_RELEASE and kills it.
     * Otherwise the slot is kept warm or released according to the idle cap.
     */
    public void removeFromStack(String appId, boolean killProcess) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171711")) {
            iSurgeon.ipc$dispatch("171711", new Object[] { this,appId,killProcess });
            return;
        }

        synchronized (sInstance) {
            try {
                RVLogger.d(TAG, "removeFromStack:" + appId);
                ProcessInfo judgeInfo = getProcessInfoByAppId(appId);
                if (judgeInfo == null) {
                    return;
                }
                String processFullName = getProcessFullName(judgeInfo);
                ActivityInfo activityInfo = judgeInfo.mActivityInfo;
                if (TextUtils.isEmpty(processFullName) || activityInfo == null) {
                    RVLogger.e(TAG, "removeFromStack:Can't find target in sActivityStack?");
                    return;
                }
                RVLogger.d(TAG, "removeFromStack:" + processFullName);
                //从进程历史列表中移除
                removeFromRecentTasksList(activityInfo.activityClazz);
                if (killProcess) {
                    resetProcessInfoToStatus(judgeInfo, ProcessInfo.STATUS_PROCESS_DEAD);
                } else {
                    ProcessInfo lastUsedProcess = getFirstLastUsedProcess();
                    //如果有最后使用进程且不是当前进程
                    if (lastUsedProcess != null && !lastUsedProcess.mActivityInfo.equals(activityInfo)) {
                        //如果空闲进程数已达上限，将其加入释放队列
                        if (getCurrentIdleProcessNum() >= sMaxIdleProcessNum) {
                            releaseProcess(judgeInfo);
                        } else {
                            //否则设置为空闲状态
                            resetProcessInfoToStatus(judgeInfo, ProcessInfo.STATUS_PROCESS_IDLE);
                        }
                    } else if ((lastUsedProcess != null && lastUsedProcess.mActivityInfo.equals(activityInfo)) || lastUsedProcess == null) {
                        //如果最后使用的是当前进程，保持原样；没有最后使用进程时，将当前进程设为最后使用
                        if (lastUsedProcess == null) {
                            resetProcessInfoToStatus(judgeInfo, ProcessInfo.STATUS_PROCESS_LAST_USED);
                        }
                    }
                    // Runs on every non-kill path to release any idle slots still above the cap
                    // after the change.
                    clearIdleProcess(false);
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "removeFromStack exception:", e);
            } finally {
                RVLogger.d(TAG, "removeFromStack finish");
                printStatus();
            }
        }
    }

    /**
     * IDLE slots are scanned before LAST_USED ones, so LAST_USED slots are the last released; the
     * count is read again before each release. For example, with a cap of 1 and slots [IDLE, IDLE,
     * LAST_USED] the count goes 3 to 2 to 1, releasing both IDLE slots and keeping LAST_USED. With
     * clearAll every IDLE and LAST_USED slot is released.
     */
    private void clearIdleProcess(boolean clearAll) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171590")) {
            iSurgeon.ipc$dispatch("171590", new Object[] { this,clearAll });
            return;
        }

        synchronized (sInstance) {
            for (ProcessInfo processInfo : sProcessInfos) {
                if (ProcessInfo.STATUS_PROCESS_IDLE == processInfo.mStatus) {
                    if (clearAll || (getCurrentIdleProcessNum() > sMaxIdleProcessNum)) {
                        releaseProcess(processInfo);
                    }
                }
            }
            for (ProcessInfo processInfo : sProcessInfos) {
                if (ProcessInfo.STATUS_PROCESS_LAST_USED == processInfo.mStatus) {
                    if (clearAll || (getCurrentIdleProcessNum() > sMaxIdleProcessNum)) {
                        releaseProcess(processInfo);
                    }
                }
            }
        }
    }

    /**
     * Marks every BACKGROUND slot WAIT_RELEASE, then posts a one-shot CleanWorker so they are
     * killed now instead of at the next periodic run.
     */
    private void clearBackgroundListProcess() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171582")) {
            iSurgeon.ipc$dispatch("171582", new Object[] { this });
            return;
        }

        synchronized (sInstance) {
            for (ProcessInfo processInfo : sProcessInfos) {
                if (ProcessInfo.STATUS_PROCESS_BACKGROUND == processInfo.mStatus) {
                    releaseProcess(processInfo);
                }
            }
            mWorkHandler.post(new CleanWorker(true));
        }
    }

    /**
     * Clears the app binding along with the status, so appId and token lookups no longer find the
     * slot; taskId, the binder and the death callback are left as they were.
     */
    private static void resetProcessInfoToStatus(ProcessInfo processInfo, int status) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171713")) {
            iSurgeon.ipc$dispatch("171713", new Object[] { processInfo,status });
            return;
        }

        processInfo.mAppId = null;
        processInfo.mAppToken = 0;
        processInfo.mStatus = status;
    }

    /**
     * Does nothing when the worker thread was never started or has stopped, which is the case in
     * sub processes.
     */
    private void resumeClean() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171714")) {
            iSurgeon.ipc$dispatch("171714", new Object[] { this });
            return;
        }

        if (mWorkerThread == null || !mWorkerThread.isAlive()) {
            return;
        }
        RVLogger.d(TAG, "resume clean");
        mWorkHandler.postDelayed(mCleanWorker, 15000);
    }

    /**
     * Only the status changes; the app binding stays, so moveToForeground can restore RUNNING
     * later. If no slot holds appId, the lookup returns null, the access throws, the catch logs it
     * and no slot changes.
     */
    public void moveToBackground(String appId) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171660")) {
            iSurgeon.ipc$dispatch("171660", new Object[] { this,appId });
            return;
        }

        synchronized (sInstance) {
            try {
                RVLogger.d(TAG, "moveToBackground:" + appId);
                ProcessInfo processInfo = getProcessInfoByAppId(appId);
                if (processInfo.mActivityInfo != null) {
                    processInfo.mStatus = ProcessInfo.STATUS_PROCESS_BACKGROUND;
                } else {
                    RVLogger.e(TAG, "moveToBackground:Can't find target in sActivityStack?");
                }
            } catch (Exception exception) {
                RVLogger.e(TAG, "moveToBackground exception:", exception);
            } finally {
                RVLogger.d(TAG, "moveToBackground finish");
                printStatus();
            }
        }
    }

    /**
     * Only a slot found by appId is touched; because reset slots have no appId, this cannot revive
     * a slot already freed.
     */
    public void moveToForeground(String appId) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171670")) {
            iSurgeon.ipc$dispatch("171670", new Object[] { this,appId });
            return;
        }

        synchronized (sInstance) {
            try {
                RVLogger.d(TAG, "moveToForeground:" + appId);
                ProcessInfo processInfo = getProcessInfoByAppId(appId);
                if (processInfo.mActivityInfo != null) {
                    processInfo.mStatus = ProcessInfo.STATUS_PROCESS_RUNNING;
                } else {
                    RVLogger.e(TAG, "moveToForeground:Can't find target in sActivityStack?");
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "moveToForeground exception:", e);
            } finally {
                RVLogger.d(TAG, "moveToForeground finish");
                printStatus();
            }
        }
    }

    /**
     * On Android 5.0 and later, finds the first app task whose base activity class name equals the
     * given class's canonical name, ignoring case, and finishes and removes it; it returns true
     * only in that case, and false below API 21, when no task matches or on error.
     */
    private boolean removeFromRecentTasksList(Class activityClass) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171710")) {
            return (Boolean) iSurgeon.ipc$dispatch("171710", new Object[] { this,activityClass });
        }

        if (activityClass == null) {
            return false;
        }
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityManager.AppTask appTask = null;
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

                List<ActivityManager.AppTask> tasks = am.getAppTasks();
                for (ActivityManager.AppTask task : tasks) {
                    ActivityManager.RecentTaskInfo taskInfo = task.getTaskInfo();
                    if (taskInfo != null && taskInfo.baseIntent != null &&
                        taskInfo.baseIntent.getComponent() != null &&
                        activityClass.getCanonicalName().equalsIgnoreCase(taskInfo.baseIntent.getComponent().getClassName())) {
                        appTask = task;
                        break;
                    }
                }

                if (appTask != null) {
                    appTask.finishAndRemoveTask();
                    return true;
                }
            }
        } catch (Throwable thr) {
            RVLogger.e(TAG, "removeFromRecentTasksList exception", thr);
        }

        return false;
    }

    /**
     * Dumps one line per slot between start and end markers; called from the finally blocks so
     * every state change leaves a full snapshot in the log.
     */
    private void printStatus() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171701")) {
            iSurgeon.ipc$dispatch("171701", new Object[] { this });
            return;
        }

        try {
            RVLogger.d(TAG, "=========printStatus start==========");
            for (ProcessInfo info : sProcessInfos) {
                RVLogger.d(TAG, info.toString());
            }
            RVLogger.d(TAG, "=========printStatus end==========");
        } catch (Exception e) {
            RVLogger.e(TAG, "printStatus exception:", e);
        }

    }

    /**
     * Start token of the first slot hosting appId, or -1 when no slot holds it or appId is empty.
     */
    public long getStartToken(String appId) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171649")) {
            return (Long) iSurgeon.ipc$dispatch("171649", new Object[] { this,appId });
        }

        RVLogger.d(TAG, "getStartToken:" + appId);
        for (ProcessInfo processInfo : sProcessInfos) {
            if (!TextUtils.isEmpty(appId) && appId.equals(processInfo.mAppId)) {
                return processInfo.mAppToken;
            }
        }
        return -1;
    }

    /**
     * Sets the task id on every slot holding appId, not only the first, and takes no lock.
     */
    public static void updateTaskIdByAppId(String appId, int taskId) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171731")) {
            iSurgeon.ipc$dispatch("171731", new Object[] { appId,taskId });
            return;
        }

        for (ProcessInfo processInfo : sProcessInfos) {
            if (!TextUtils.isEmpty(appId) && appId.equals(processInfo.mAppId)) {
                processInfo.taskId = taskId;
            }
        }
    }

    /**
     * -1 is rejected first, then any slot whose recorded taskId equals the argument counts as a
     * match.
     */
    public static boolean isTriverTask(int taskId) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171655")) {
            return (Boolean) iSurgeon.ipc$dispatch("171655", new Object[] { taskId });
        }

        if (taskId == -1) {
            return false;
        }
        try {
            for (ProcessInfo processInfo : sProcessInfos) {
                if (processInfo.taskId == taskId) {
                    return true;
                }
            }
        } catch (Exception exception) {
            RVLogger.e(TAG, "isTriverTask error", exception);
        }
        return false;
    }

    /**
     * Counts RUNNING slots only; BACKGROUND, IDLE and LAST_USED slots are not included.
     */
    public static int getBackStackCount() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171610")) {
            return (Integer) iSurgeon.ipc$dispatch("171610", new Object[] {  });
        }

        return getCurrentRunningProcessNum();
    }

    /**
     * Replacing an entry finishes the earlier activity for the same appId if it is still
     * reachable, so one proxy activity per app remains.
     */
    static void addProxy(String appId, Activity activity) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171549")) {
            iSurgeon.ipc$dispatch("171549", new Object[] { appId,activity });
            return;
        }

        try {
            WeakReference<Activity> lastActivityRef = sProxyMap.remove(appId);
            if (lastActivityRef != null && lastActivityRef.get() != null) {
                Activity sameIdAct = lastActivityRef.get();
                sameIdAct.finish();
            }
            WeakReference<Activity> newActivityRef = new WeakReference<Activity>(activity);
            sProxyMap.put(appId, newActivityRef);
        } catch (Exception e) {
            RVLogger.e(TAG, "addProxy error", e);
        }

    }

    /**
     * Removes the entry before finishing the activity, so a second call for the same appId finds
     * nothing and does nothing.
     */
    public static void removeProxyAndFinish(String appId) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171712")) {
            iSurgeon.ipc$dispatch("171712", new Object[] { appId });
            return;
        }

        try {
            WeakReference<Activity> activityRef = sProxyMap.remove(appId);
            if (activityRef != null) {
                Activity activity = activityRef.get();
                activity.finish();
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "removeProxyAndFinish error", e);
        }
    }

    /**
     * Start tokens of RUNNING slots in slot order; returns null, not an empty list, when none is
     * running.
     */
    public List<Long> getAllOpenedAppRecord() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171604")) {
            return (List<Long>) iSurgeon.ipc$dispatch("171604", new Object[] { this });
        }

        List<Long> appTokens = new ArrayList<Long>();
        for (ProcessInfo processInfo : sProcessInfos) {
            if (processInfo.mStatus == ProcessInfo.STATUS_PROCESS_RUNNING) {
                appTokens.add(processInfo.mAppToken);
            }
        }
        if (appTokens.size() != 0) {
            return appTokens;
        }
        return null;
    }

    /**
     * The ":wml1" slot; CleanWorker never kills it, because H5 content may run in that process,
     * and resets it to IDLE instead.
     */
    private static boolean isH5Process(ProcessInfo info) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "171654")) {
            return (Boolean) iSurgeon.ipc$dispatch("171654", new Object[] { info });
        }

        return info.mActivityInfo.mProcessName.equals(":wml1");
    }

    /**
     * Brings slot states in line with the running processes, then unbinds, stops and kills the
     * processes of WAIT_RELEASE slots. The instance held in mCleanWorker reschedules itself, while
     * CleanWorker(true) instances run once.
     */
    public class CleanWorker implements Runnable {

        private static transient IpChange $ipChange;
        boolean mUseOnce = false;

        public CleanWorker() {
            mUseOnce = false;
        }

        public CleanWorker(boolean useOnce) {
            mUseOnce = useOnce;
        }

        @Override
        public void run() {
            IpChange iSurgeon = $ipChange;
            if (AndroidInstantRuntime.support(iSurgeon, "171744")) {
                iSurgeon.ipc$dispatch("171744", new Object[] { this });
                return;
            }

            try {
                RVLogger.d(TAG, "CleanWorker in");
                //1.如果idle进程数大于最大idle进程数，优先释放idle进程
                if (getCurrentIdleProcessNum() > sMaxIdleProcessNum) {
                    RVLogger.d(TAG, "ready clear idle");
                    clearIdleProcess(false);
                }
                //2.释放WAIT_RELEASE状态的进程
                Context application = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                if (application == null) {
                    return;
                }
                List<ActivityManager.RunningAppProcessInfo> mRunningAppProcesses = null;
                // With enableMultiProcessCodeOpt the running-process list is fetched once and
                // reused by both passes; otherwise each slot is checked with
                // Triver.isProcessAlive, and the list is fetched separately for the release pass.
                boolean multiProcessCodeOpt = TROrangeController.enableMultiProcessCodeOpt();
                ActivityManager am = (ActivityManager)application.getSystemService(Context.ACTIVITY_SERVICE);
                if (multiProcessCodeOpt) {
                    RVLogger.e(TAG, "use multiProcessCodeOpt to run cleanWorker");
                    mRunningAppProcesses = PrivacyApi.getRunningAppProcesses(am);
                }

                //更新dead进程列表
                if (multiProcessCodeOpt) {
                    for (ProcessInfo processInfo : sProcessInfos) {
                        String name = getProcessFullName(processInfo);
                        if (processInfo.mStatus == ProcessInfo.STATUS_PROCESS_DEAD && Triver.isProcessAliveInRunningProcessList(mRunningAppProcesses, name)) {
                            //说明虽然此进程已经被定义为dead进程,但却还在运行，标记为待释放
                            processInfo.mStatus = ProcessInfo.STATUS_PROCESS_WAIT_RELEASE;
                        } else if (!Triver.isProcessAliveInRunningProcessList(mRunningAppProcesses, name) &&
                            processInfo.mStatus != ProcessInfo.STATUS_PROCESS_DEAD) {
                            //说明进程已经死掉了，但是没释放资源
                            resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_DEAD);
                        }
                    }
                } else {
                    for (ProcessInfo processInfo : sProcessInfos) {
                        String name = getProcessFullName(processInfo);
                        if (processInfo.mStatus == ProcessInfo.STATUS_PROCESS_DEAD && Triver.isProcessAlive(application, name)) {
                            //说明虽然此进程已经被定义为dead进程,但却还在运行，标记为待释放
                            processInfo.mStatus = ProcessInfo.STATUS_PROCESS_WAIT_RELEASE;
                        } else if (!Triver.isProcessAlive(application, name) && processInfo.mStatus != ProcessInfo.STATUS_PROCESS_DEAD) {
                            //说明进程已经死掉了，但是没释放资源
                            resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_DEAD);
                        }
                    }
                }

                //进行待释放进程的处理
                {
                    Map<String, ProcessInfo> pidMap = new HashMap<>();
                    List<ProcessInfo> dieList = new ArrayList<>();
                    // The WAIT_RELEASE slots are collected before any kill starts, so status
                    // changes during the loop do not change which slots are processed.
                    for (ProcessInfo processInfo : sProcessInfos) {
                        if (processInfo.mStatus == ProcessInfo.STATUS_PROCESS_WAIT_RELEASE) {
                            pidMap.put(getProcessFullName(processInfo), processInfo);
                            dieList.add(processInfo);
                        }
                    }
                    List<ActivityManager.RunningAppProcessInfo> runningApps = mRunningAppProcesses;
                    if (!multiProcessCodeOpt) {
                        runningApps = PrivacyApi.getRunningAppProcesses(am);
                    }
                    // Indexes running processes by name so each slot's presence and pid can be
                    // looked up directly; entries with an empty name are skipped.
                    Map<String, ActivityManager.RunningAppProcessInfo> runningAppMap = new HashMap<>();
                    for (ActivityManager.RunningAppProcessInfo runningApp : runningApps) {
                        if (!TextUtils.isEmpty(runningApp.processName)) {
                            runningAppMap.put(runningApp.processName, runningApp);
                        }
                    }
                    final Context context = application;
                    for (ProcessInfo processInfo : dieList) {
                        //进程已不存在时，直接标记为dead
                        if (!runningAppMap.containsKey(getProcessFullName(processInfo))) {
                            RVLogger.d(TAG, "remove dead process: " + processInfo.mActivityInfo.mProcessName);
                            afterProcessDead(processInfo);
                            continue;
                        }
                        //进程存在，先解绑服务、结束页面，再kill进程
                        try {
                            RVLogger.d(TAG, "release process: " + processInfo.mActivityInfo.mProcessName);
                            // Unlinking first stops the kill below from triggering binderDied,
                            // which would otherwise run its own teardown and preload for this
                            // slot.
                            try {
                                RVLogger.d(TAG, "Try to unlinkToDeath");
                                if (processInfo != null && processInfo.mActivityInfo.mDeathCallback != null &&
                                    processInfo.mActivityInfo.mConnection != null) {
                                    processInfo.mActivityInfo.mConnection.unlinkToDeath(processInfo.mActivityInfo.mDeathCallback, 0);
                                }
                            } catch (Throwable th) {
                            }

                            try {
                                RVLogger.d(TAG, "Try to release resource");
                                // Tells the client, addressed by its start token, to release
                                // resources before the process goes away; if the slot has no death
                                // callback this throws and is ignored.
                                IpcServerUtils.sendMsgToClient("", processInfo.mActivityInfo.mDeathCallback.mAppRecord.getStartToken(), 201, "triver_process",
                                    null);
                            } catch (Throwable th) {
                            }
                            try {
                                // Both unbinding and stopService are needed: a service that was
                                // started and bound stays alive until both are undone.
                                if (processInfo.mActivityInfo.mDeathCallback != null && processInfo.mActivityInfo.mDeathCallback.mConnection != null) {
                                    context.unbindService(processInfo.mActivityInfo.mDeathCallback.mConnection);
                                }
                                Intent intent = new Intent();
                                intent.setClass(context, processInfo.mActivityInfo.serviceClazz);
                                context.stopService(intent);
                            } catch (Exception exception) {
                            }

                            try {
                                removeFromRecentTasksList(processInfo.mActivityInfo.activityClazz);
                                AppManager.removeProxyAndFinish(processInfo.mActivityInfo.mDeathCallback.mAppRecord.getAppId());
                            } catch (Exception ee) {
                            }

                            try {
                                // The ":wml1" process is kept: its binder fields are cleared and
                                // it becomes IDLE. The break ends this pass, so later slots in the
                                // list wait for the next run, though the finally below still runs
                                // for this slot.
                                if (isH5Process(processInfo)) {
                                    RVLogger.d(TAG, "Skip wml1 release, because H5 may run in this process");
                                    processInfo.mActivityInfo.mConnection = null;
                                    processInfo.mActivityInfo.mDeathCallback = null;
                                    //设置为idle状态，并结束本轮释放
                                    resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_IDLE);
                                    break;
                                }
                                // The pid comes from the running-process snapshot taken above, so
                                // a process that exited and restarted since then is not the one
                                // targeted.
                                int pid = runningAppMap.get(getProcessFullName(processInfo)).pid;
                                RVLogger.d(TAG, "kill process: " + processInfo.mActivityInfo.mProcessName + " " + pid);
                                android.os.Process.killProcess(pid);
                            } catch (Exception exception) {
                                RVLogger.w(Log.getStackTraceString(exception));
                            }
                            try {
                                Map<String, Object> extra = new HashMap<>();
                                extra.put("targetProcess", getProcessFullName(processInfo));
                                RVProxy.get(RVMonitor.class).flowLog(MONITOR_RELEASE_PROCESS_FINISH, "releaseProcess finish", "process", "", "", extra);
                            } catch (Exception e) {}
                        } finally {
                            // 为什么再睡一秒？虽然杀进程逻辑处理了死亡通知，但是必须保证线程一定退干净这里才会是对的，所以再等一秒
                            Thread.sleep(1000);
                            synchronized (sInstance) {
                                // A slot is reset to DEAD when its process is gone, and also
                                // whenever sMaxProcessNum is 1, even if the process is still
                                // alive. Otherwise the failure is logged, except for ":wml1", and
                                // the slot stays WAIT_RELEASE for the next run.
                                if (Triver.isProcessAlive(context, getProcessFullName(processInfo)) && sMaxProcessNum != 1) {
                                    if (!isH5Process(processInfo)) {
                                        RVLogger.e(TAG, "Try to kill " + processInfo.mActivityInfo.mProcessName + " but we fail");
                                    }
                                } else {
                                    afterProcessDead(processInfo);
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                RVLogger.e(TAG, "CleanWorker exception:", e);
            } finally {
                // One-shot workers never reschedule. The periodic worker stops when no slot is
                // RUNNING or WAIT_RELEASE, and otherwise runs again in 15 s.
                if (mUseOnce) {
                    RVLogger.d(TAG, "use once");
                } else {
                    if (getFirstRunningProcess() == null && getFirstWaitReleaseProcess() == null) {
                        RVLogger.d(TAG, "pause clean");
                        mWorkHandler.removeCallbacks(mCleanWorker);
                    } else {
                        // for running activity accompany
                        mWorkHandler.postDelayed(mCleanWorker, 15000);
                    }
                }
            }
        }

        /**
         * The binder and death callback are cleared before the reset so that a later
         * preLaunchService sees no connection and starts the service again.
         */
        private void afterProcessDead(ProcessInfo processInfo) {
            IpChange iSurgeon = $ipChange;
            if (AndroidInstantRuntime.support(iSurgeon, "171741")) {
                iSurgeon.ipc$dispatch("171741", new Object[] { this,processInfo });
                return;
            }

            processInfo.mActivityInfo.mConnection = null;
            processInfo.mActivityInfo.mDeathCallback = null;
            //设置为dead状态
            resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_DEAD);
        }
    }
}
