/*
 * Sets up crash and ANR reporting through MotuCrashReporter, at most once per process. handleStart
 * submits an async launch task that calls onEventV, and a static AtomicInteger ensures that only
 * the first caller of onEventV runs initCrashReport. initCrashReport builds a reporter
 * configuration, enables the reporter with the app key, version and channel, and then attaches
 * listeners that add debug info to crash and watch reports. When the remote flag
 * "boost_send_service_change_host_downgrade" is "1", the report host is not overridden.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.alibaba.motu.crashreporter.Configuration;
import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.Options;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.alibaba.motu.watch.IWatchListener;
import com.alibaba.motu.watch.MotuWatch;
import com.taobao.android.launcher.DAGAsyncExecutors;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.common.LauncherConfig;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.launcher.log.TraceUtil;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackS;
import me.ele.base.ChannelUtils;
import me.ele.base.buildconfig.BuildInfo;
import me.ele.base.launch3.LaunchTask;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.DebugInfoCollector;
import me.ele.router.IntentBuilder;

/**
 * Crash 监控检测初始化。
 */
public class CrashReportTask2 extends TraceStarter implements BridgeCallbackS {
    /**
     * 0 means not started and 1 means initialisation has been claimed; it is never reset and is
     * shared by all instances.
     */
    private final static AtomicInteger initState = new AtomicInteger(0);
    /**
     * Written by initVersion and read by the enable call in initCrashReport, so initVersion must
     * run first.
     */
    private static String versionName;

    private static CrashReportTask2 instance;

    /**
     * Returns the shared instance, creating it from the given context on the first call; later
     * calls ignore their argument.
     */
    public static CrashReportTask2 getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new CrashReportTask2(context);
        }
        return instance;
    }

    /**
     * If the application is not an ApplicationContext, the cast exception is swallowed and the
     * current instance is returned, which may still be null.
     */
    public static CrashReportTask2 getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new CrashReportTask2((ApplicationContext) application);
            }
        } catch (Exception ignore) {
        }
        return instance;
    }

    public CrashReportTask2(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onEventV() {
        // The first call moves 0 to 1 and runs the init; any later call sees 1, fails the swap and
        // returns without doing anything.
        if (initState.compareAndSet(0, 1)) {
            initCrashReport(context);
        }
    }

    @Override
    public void handleStart() {
        DAGAsyncExecutors.execute(new LaunchTask("InitCrashReportAsync", true) {
            @Override
            public void execute() {
                onEventV();
            }
        });
    }

    public static void initCrashReport(@NonNull Application application) {
        LaunchTimeLog.logLaunch("crash report init >>");
        TraceUtil.beginTrace("CrashReport");
        ReporterConfigure reporterConfigure = new ReporterConfigure();
        // The host override is applied in two places, on the configure object before enable and as
        // a Configuration option after it, and both use this same flag check.
        if (!"1".equals(LauncherConfig.getConfig("boost_send_service_change_host_downgrade"))) {
            reporterConfigure.adashxServerHost = "crash-report.example";
        }
        reporterConfigure.setEnableDebug(true);
        reporterConfigure.setEnableDumpSysLog(true);
        reporterConfigure.setEnableDumpRadioLog(true);
        reporterConfigure.setEnableDumpEventsLog(true);
        reporterConfigure.setEnableCatchANRException(true);
        reporterConfigure.setEnableANRMainThreadOnly(true);
        reporterConfigure.setEnableDumpAllThread(true);
        reporterConfigure.enableDeduplication = false;
        String appKey = AppUtils2.getFullAppKey();
        String userNick = AppUtils2.getAppKey();
        // Must precede enable below, because versionName is read there.
        initVersion(application);
        String channel = ChannelUtils.getChannel(application);
        MotuCrashReporter.getInstance().enable(application, appKey, userNick, versionName, channel, "sampleapp", reporterConfigure);
        // Flag value "1" means downgrade: only a log line is written and the default host stays in
        // place.
        if ("1".equals(LauncherConfig.getConfig("boost_send_service_change_host_downgrade"))) {
            LaunchTimeLog.logLaunch("crash report host downgrade");
        } else {
            Configuration.getInstance().add(new Options.Option("Configuration.adashxServerHost", "crash-report.example"));
        }
        // Both listeners call DebugInfoCollector, so crash and watch reports carry the same debug
        // map.
        MotuCrashReporter.getInstance().setCrashCaughtListener(new CrashCaughtListener());
        MotuCrashReporter.getInstance().registerLifeCallbacks(application);
        MotuWatch.getInstance().setMyWatchListenerList(new WatchListener());
        IntentBuilder.addKey("spm");
        // Closes the "CrashReport" trace that was opened at the start of this method.
        TraceUtil.endTrace();
        LaunchTimeLog.logLaunch("crash report init <<");
    }

    private static void initVersion(@NonNull Application context) {
        // For example, a version name of 1.2.3 becomes 1.2.3-debug in debug builds, so debug
        // crashes are reported under a separate version.
        versionName = AppUtils2.getVersionName(context);
        if (BuildInfo.isDebug()) {
            versionName += "-debug";
        }
    }

    /**
     * Only onCatch supplies data; the other two callbacks do nothing. The private constructor
     * limits creation to this class.
     */
    public static class WatchListener implements IWatchListener {

        private WatchListener() {
        }

        @Override
        public Map<String, String> onCatch() {
            return DebugInfoCollector.getInstance().buildDebugInfo();
        }

        @Override
        public Map<String, String> onListener(Map<String, Object> map) {
            return null;
        }

        @Override
        public void onWatch(Map<String, Object> map) {

        }
    }

    public static class CrashCaughtListener implements IUTCrashCaughtListener {

        @Override
        public Map<String, Object> onCrashCaught(Thread t, Throwable e) {
            // Builds a fresh debug map for each crash, and the raw cast fits its String values
            // into the Object-valued return type.
            return (Map) DebugInfoCollector.getInstance().buildDebugInfo();
        }
    }
}
