/*
 * Sets up the Qigsaw split-loading runtime at startup and pre-installs queued dynamic feature
 * modules one at a time. initQigsaw installs Qigsaw with a custom update reporter and queues a
 * module name. onApplicationCreated runs its setup once: it registers a remote-config update
 * listener, gets or creates the SplitInstallManager shared with QigsawManager, and starts the
 * first pre-install. Later pre-installs are started by an INSTALLED session state, a finishing
 * remote update or a failed split update, and each of these calls preInstallNextModule, which
 * takes the head of the shared static queue. The queue holds a module only if initQigsaw ran
 * before onApplicationCreated.
 */
package me.ele.altriax.tasks;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import com.iqiyi.android.qigsaw.core.Qigsaw;
import com.iqiyi.android.qigsaw.core.SplitConfiguration;
import com.iqiyi.android.qigsaw.core.common.SplitBaseInfoProvider;
import com.iqiyi.android.qigsaw.core.splitreport.DefaultSplitUpdateReporter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.ApplicationContext;
import me.ele.altriax.config.AppBuildInfo;
import me.ele.altriax.delegate.AltriaxDelegate;
import me.ele.altriax.launcher.biz.bridge.listener.BridgeListener;
import me.ele.altriax.launcher.log.AltriaxLog;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.base.BaseApplication;
import me.ele.base.BaseTaskRunner;
import me.ele.base.log.BaseLogger;
import me.ele.qigsaw.Qigsaw2;
import me.ele.qigsaw.QigsawManager;
import me.ele.qigsaw.QigsawPreloadTask;
import me.ele.qigsaw.QigsawSplitLoader;
import me.ele.qigsaw.stats.QigsawStats;
import me.ele.qigsaw.update.OrangeUpdater;

public class QigsawDelegateX extends AltriaxDelegate implements BridgeListener {
    /**
     * Checked at the top of each method: when the runtime reports support for that method's id,
     * the call is forwarded through this hook and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2101788392);
        ReportUtil.addClassCallTime(-317134866);
    }

    private static final String TAG = "QigsawDelegateX";

    /**
     * Claimed by the first onApplicationCreated call even when Qigsaw mode is off, so later calls
     * never repeat the registration.
     */
    private static final AtomicBoolean qigsawInitStarted = new AtomicBoolean(false);

    /**
     * Created lazily by either getInstance overload. The first caller's context is kept, and
     * arguments from later calls are ignored.
     */
    private static QigsawDelegateX instance;
    private static final AtomicBoolean installFlag = new AtomicBoolean(false);
    /**
     * Module names waiting for pre-install. initQigsaw fills it, and each preInstallNextModule
     * call removes one head. Being static, it is shared by all callers.
     */
    private static final LinkedList<String> pendingModules = new LinkedList<>();
    private static final AtomicReference<String> latestVersion = new AtomicReference<>();
    /**
     * The listeners read this at callback time, so it stays null until onApplicationCreated has
     * run in Qigsaw mode.
     */
    private SplitInstallManager splitInstallManager;

    private QigsawDelegateX(@NonNull ApplicationContext applicationContext) {
        super(applicationContext);
    }

    public static QigsawDelegateX getInstance(@NonNull ApplicationContext applicationContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116036")) {
            return (QigsawDelegateX) change.ipc$dispatch("116036", new Object[]{applicationContext});
        }
        if (instance == null) {
            instance = new QigsawDelegateX(applicationContext);
        }
        return instance;
    }

    public static QigsawDelegateX getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116040")) {
            return (QigsawDelegateX) change.ipc$dispatch("116040", new Object[]{application});
        }
        // The cast throws ClassCastException when the Application is not an ApplicationContext.
        // That exception is caught, so null is returned if no instance existed yet.
        try {
            if (instance == null) {
                instance = new QigsawDelegateX((ApplicationContext) application);
            }
        } catch (Exception e) {
            // a failed construction leaves the instance unset
        }
        return instance;
    }

    /**
     * Built during construction, after the superclass constructor, using the inherited context.
     * Its install manager is attached later, in onApplicationCreated.
     */
    private final SplitUpdateReporter updateReporter = new SplitUpdateReporter(context);

    @SuppressLint("RestrictedApi")
    public void initQigsaw() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116051")) {
            change.ipc$dispatch("116051", new Object[]{this});
            return;
        }
        // Set before the mode check, so the package name is recorded even when Qigsaw mode is off.
        SplitBaseInfoProvider.setPackageName(AppBuildInfo.getInstance().packageName);
        if (Qigsaw.isQigsawMode()) {
            AltriaxLog.log("initQigsawAttach >>");
            long start = System.currentTimeMillis();
            SplitConfiguration configuration = SplitConfiguration.newBuilder()
                    .splitLoadMode(2)
                    .updateReporter(updateReporter)
                    .build();
            // Qigsaw.install runs between QigsawManager's before and after hooks. The measured
            // time covers all three calls and is logged, reported in real time and tracked under
            // the same key.
            QigsawManager.getInstance().beforeInstall();
            Qigsaw.install(context, new QigsawSplitLoader(), configuration,
                    AppBuildInfo.getInstance().packageName, AppBuildInfo.getInstance().versionName);
            QigsawManager.getInstance().afterInstall();
            long cost = System.currentTimeMillis() - start;
            AltriaxLog.log("initQigsawAttach <<");
            AltriaxLog.log("initQigsawAttach", String.valueOf(cost));
            RealTimeReporter.getInstance().record("InitQigsawAttach", cost);
            launchTracker.track("InitQigsawAttach", cost);

            // The module is only queued here; its install starts once onApplicationCreated has a
            // manager. Calling initQigsaw twice queues it twice, and each copy gets its own
            // install request.
            pendingModules.add("ebatchorder");
        } else {
            BaseLogger.debug("qigsaw", "is not qigsaw mode");
        }
    }

    public void schedulePreload() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116058")) {
            change.ipc$dispatch("116058", new Object[]{this});
            return;
        }
        if (Qigsaw.isQigsawMode()) {
            BaseTaskRunner.post(0, new QigsawPreloadTask());
        }
    }

    @Override
    public void onApplicationCreated() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116045")) {
            change.ipc$dispatch("116045", new Object[]{this});
            return;
        }
        // Guards the whole setup so it runs at most once per process.
        if (qigsawInitStarted.compareAndSet(false, true) && Qigsaw.isQigsawMode()) {
            Qigsaw2.getInstance().register(context, new Qigsaw2.QigsawUpdateListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1184014427);
                    ReportUtil.addClassCallTime(-1405827697);
                }

                @Override
                public void onUpdate(String md5) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "116443")) {
                        change.ipc$dispatch("116443", new Object[]{this, md5});
                        return;
                    }
                    // If the md5 matches the one stored for the app, the config is already current
                    // and no update starts. TextUtils.equals treats two nulls as equal.
                    if (TextUtils.equals(md5, Qigsaw2.getInstance().getMd5(BaseApplication.get()))) {
                        BaseLogger.error("qigsaw", "md5 is same return");
                        return;
                    }
                    BaseLogger.error("qigsaw", "orange update success, start to update, thread: " + Thread.currentThread().getName());
                    startOrangeUpdate(md5);
                }
            });
            TLog.logi("qigsaw", TAG, "QigsawDelegateX init qigsaw");
            Qigsaw.initActivityResource();
            QigsawManager qigsawManager = QigsawManager.getInstance();
            // Builds the split list only when it is missing or empty, so a list prepared earlier
            // is kept.
            if (qigsawManager.getSplitList() == null || qigsawManager.getSplitList().size() == 0) {
                qigsawManager.initSplitList();
            }

            // Reuses a manager that QigsawManager already holds. Otherwise it creates one,
            // attaches QigsawManager's install listener and stores it, so both sides use one
            // instance.
            if (qigsawManager.getSplitInstallManager() == null) {
                splitInstallManager = SplitInstallManagerFactory.create(BaseApplication.get());
                splitInstallManager.registerListener(qigsawManager.getInstallListener());
                qigsawManager.setSplitInstallManager(splitInstallManager);
            } else {
                splitInstallManager = qigsawManager.getSplitInstallManager();
            }
            splitInstallManager.registerListener(new SplitInstallStateUpdatedListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1184014426);
                    ReportUtil.addClassCallTime(-1650800432);
                }

                @Override
                public void onStateUpdate(@NonNull SplitInstallSessionState it) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "116118")) {
                        change.ipc$dispatch("116118", new Object[]{this, it});
                        return;
                    }
                    // Only a finished install moves the queue on. Other statuses are ignored here
                    // and leave later modules to the other triggers.
                    if (it.status() == SplitInstallSessionStatus.INSTALLED) {
                        preInstallNextModule(splitInstallManager);
                    }
                }
            });
            Qigsaw.onApplicationCreated();
            // Until this call, the reporter has no manager, so an update failure cannot start a
            // pre-install.
            updateReporter.setInstallManager(splitInstallManager);

            // Starts the first queued module. For example, with the queue [ebatchorder], this call
            // installs ebatchorder and empties the queue, so the later triggers return at once.
            preInstallNextModule(splitInstallManager);
        }
    }

    private void startOrangeUpdate(String md5) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116091")) {
            change.ipc$dispatch("116091", new Object[]{this, md5});
            return;
        }
        // When the update is about to finish, the next queued module is pre-installed with
        // whatever the manager field holds at that moment.
        OrangeUpdater.getInstance().update(md5, new OrangeUpdater.OrangeUpdateListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1184014425);
                ReportUtil.addClassCallTime(-1599918165);
            }

            @Override
            public void onBeforeUpdateFinish() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "116282")) {
                    change.ipc$dispatch("116282", new Object[]{this});
                    return;
                }
                BaseLogger.error("qigsaw", "beforeUpdateFinish");
                preInstallNextModule(splitInstallManager);
            }
        });
    }

    private static void preInstallNextModule(SplitInstallManager splitInstallManager) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116070")) {
            change.ipc$dispatch("116070", new Object[]{splitInstallManager});
            return;
        }
        // Returns early when there is no manager or no queued module, so triggers that arrive
        // after the queue is empty do nothing.
        if (splitInstallManager == null || pendingModules.size() <= 0) {
            return;
        }
        BaseLogger.error("qigsaw", "start pre install: " + pendingModules.get(0));
        splitInstallManager.startInstall(SplitInstallRequest.newBuilder().addModule(pendingModules.get(0)).build());
        // Only the two module names below have a stats map to flag. Any other module is still
        // installed and timed but not flagged.
        Map qigsawStats = null;
        //统计预安装
        if (TextUtils.equals(pendingModules.get(0), "ebatchorder")) {
            qigsawStats = QigsawStats.ebatchorderStats;
        } else if (TextUtils.equals(pendingModules.get(0), "elive")) {
            qigsawStats = QigsawStats.eliveStats;
        }
        if (qigsawStats != null) {
            qigsawStats.put("qigsaw_preinstall", "1");
        }
        QigsawStats.preInstallStartTimes.put(pendingModules.get(0), System.currentTimeMillis());
        // The head is removed only after the install request and the stats steps, so if
        // startInstall throws, the module stays queued.
        pendingModules.remove(0);
    }

    /**
     * Update reporter given to Qigsaw. It keeps the default reporting, adds stats, and uses its
     * install manager to continue pre-installs after a failed update.
     */
    public static class SplitUpdateReporter extends DefaultSplitUpdateReporter {
        private static transient IpChange $ipChange;
        private SplitInstallManager installManager;

        static {
            ReportUtil.addClassCallTime(1414712536);
        }

        public SplitUpdateReporter(Context context) {
            super(context);
        }

        public void setInstallManager(SplitInstallManager installManager) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "116434")) {
                change.ipc$dispatch("116434", new Object[]{this, installManager});
                return;
            }
            this.installManager = installManager;
        }

        @Override
        public void onUpdateOK(String splitName, String oldVersion, List<String> newSplits) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "116421")) {
                change.ipc$dispatch("116421", new Object[]{this, splitName, oldVersion, newSplits});
                return;
            }
            super.onUpdateOK(splitName, oldVersion, newSplits);
            BaseLogger.error("qigsaw", "onUpdateOK" + splitName + " " + oldVersion + " thread: " + Thread.currentThread().getName());
            // Reports one success stat per new split name. A null list reports none.
            if (newSplits != null) {
                for (String newSplit : newSplits) {
                    QigsawStats.reportUpdateOk(splitName, oldVersion, newSplit);
                }
            }
        }

        @Override
        public void onUpdateFailed(String splitName, String oldVersion, int errorCode) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "116406")) {
                change.ipc$dispatch("116406", new Object[]{this, splitName, oldVersion, errorCode});
                return;
            }
            super.onUpdateFailed(splitName, oldVersion, errorCode);
            // Moves the queue on so a failed update does not stall pre-installation. If no manager
            // is attached yet, the call returns without taking a module.
            preInstallNextModule(installManager);
            BaseLogger.error("qigsaw", "onUpdateFailed" + splitName + " " + oldVersion);
            QigsawStats.reportUpdateFailed(splitName, oldVersion, "", String.valueOf(errorCode));
        }

        @Override
        public void onNewSplitInfoVersionLoaded(String newVersion) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "116400")) {
                change.ipc$dispatch("116400", new Object[]{this, newVersion});
                return;
            }
            super.onNewSplitInfoVersionLoaded(newVersion);
            BaseLogger.error("qigsaw", "onNewSplitInfoVersionLoaded" + newVersion);
        }
    }
}
