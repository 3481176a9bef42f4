/*
 * Sets up the Walle engine and connects this app's hooks to it. The static initialize builds Walle
 * once, with a config provider and an account provider. The lazily created singleton from get()
 * also calls it, then registers a web plugin, lifecycle and tracker listeners, two local broadcast
 * receivers and the global trigger. initBehaviR and initWalle are separate later steps. Each loads
 * the native module first, then starts its part of the engine, and moves off the main thread when
 * called there. loadSo and downloadSo send load and download results to the trackers.
 */
package me.ele.warlock.walle;

import android.content.IntentFilter;
import android.taobao.windvane.jsbridge.WVPluginManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralrolia.android.ltracker.listener.LTrackerListenerMgr;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lwalle.Walle;
import me.ele.android.lwalle.util.LegacyHelper;
import me.ele.android.lwalle.util.UtTracker;
import me.ele.android.lwalle.util.Tracker;
import me.ele.android.visualix.Visualix;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.RemoteSoManager;
import me.ele.base.log.LogUtil2;
import me.ele.warlock.walle.biz.ApplicationLifecycle;
import me.ele.warlock.walle.biz.BHRNotify;
import me.ele.warlock.walle.biz.TrackerListener;
import me.ele.warlock.walle.biz.embing.BizEmbedding;
import me.ele.warlock.walle.biz.embing.Embedding;
import me.ele.warlock.walle.biz.trigger.GlobalTrigger;
import me.ele.warlock.walle.biz.trigger.InOutReport;
import me.ele.warlock.walle.biz.trigger.JGSMessenger;
import me.ele.warlock.walle.jsapi.GlobalTriggerPlugin;

/**
 * ELMWalle is the major entrance which responses for some initialization operations.
 */
public class ELMWalle {

    public static final String MODULE = "ELMWalle";
    private static final String LOG_TAG = "ELMWalle";

    private static final AtomicBoolean initialized = new AtomicBoolean();

    public static void initialize() {
        // compareAndSet changes false to true for exactly one thread. Every later or concurrent
        // call sees true, logs, and returns without building Walle a second time.
        if (!initialized.compareAndSet(false, true)) {
            AppLogger.logInfo(LOG_TAG, MODULE, "initialize, already initialized.");
            return;
        }
        LogUtil2.setTag(LOG_TAG + "#initialize");
        BaseApplication application = BaseApplication.get();
        ELMAdapter adapter = new ELMAdapter();
        Walle.addJarvisInitListener(false, adapter);
        Walle.createBuilder(application).setConfigProvider(adapter).setAccountProvider(new ELMLogin()).build();
        Visualix.init();
        LogUtil2.init();
    }

    public static ELMWalle get() {
        return Holder.INSTANCE;
    }

    /**
     * Runs once, when get() first loads Holder. It calls initialize first, which returns early if
     * it already ran, so get() works whether or not initialize was called before.
     */
    private ELMWalle() {
        LogUtil2.setTag(LOG_TAG + "#<init>");
        AppLogger.logInfo(LOG_TAG, MODULE, "<init> start.");

        initialize();
        BaseApplication application = BaseApplication.get();
        WVPluginManager.registerPlugin("GlobalTrigger", GlobalTriggerPlugin.class);

        application.registerApplicationLifecycleCallbacksForApp(new ApplicationLifecycle());
        LTrackerListenerMgr.instance.registerLTrackerListener(new TrackerListener());
        ELMComputer.addCallback(ELMComputer.Scheme.GLOBAL_TRIGGER, GlobalTrigger.get());
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(application);
        // Each receiver registration swallows its own Throwable. If one fails, the other still
        // registers and the trigger registration and launch report below still run.
        try {
            instance.registerReceiver(new BHRNotify(), new IntentFilter("com.taobao.android.behavir.notify"));
        } catch (Throwable ignored) {
        }
        try {
            instance.registerReceiver(new JGSMessenger(), new IntentFilter("NOTIFICATION_JGS_MODULE_ACTION"));
        } catch (Throwable ignored) {
        }

        GlobalTrigger.get().register(application);
        InOutReport.ensureLaunch();

        AppLogger.logInfo(LOG_TAG, MODULE, "<init> end.");
        LogUtil2.init();
    }

    /**
     * Called on the main thread, this hands the work to Walle's work executor; on any other thread
     * it runs inline. Nothing starts if the native module fails to load. An error from
     * Walle.initBehaviR is logged, not rethrown.
     */
    public void initBehaviR() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!loadSo()) {
                    AppLogger.logWarn(LOG_TAG, MODULE, true, "initBehaviR, so has not loaded.");
                    return;
                }
                AppLogger.logInfo(LOG_TAG, MODULE, true, "initBehaviR, so has loaded.");
                try {
                    Walle.initBehaviR();
                } catch (Throwable e) {
                    AppLogger.logErrorThrowable(LOG_TAG, MODULE, e, "initBehaviR occurred error");
                }
            }
        };
        if (LegacyHelper.isMainThread()) {
            Walle.getWorkExecutor().execute(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Follows the same threading and load rules as initBehaviR. The two embedding calls still run
     * when Walle.initWalle throws, because that error is only logged. They are skipped only when
     * the native module did not load.
     */
    public void initWalle() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!loadSo()) {
                    AppLogger.logWarn(LOG_TAG, MODULE, true, "initWalle, so has not loaded.");
                    return;
                }
                AppLogger.logInfo(LOG_TAG, MODULE, true, "initWalle, so has loaded.");
                try {
                    Walle.initWalle();
                } catch (Throwable e) {
                    AppLogger.logErrorThrowable(LOG_TAG, MODULE, e, "initWalle occurred error");
                }
                Embedding.get().walleInitialized();
                BizEmbedding.get().start(true);
            }
        };
        if (LegacyHelper.isMainThread()) {
            Walle.getWorkExecutor().execute(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Works in two stages. If loadModule fails, only a failed field is recorded and no timing is
     * tracked. Otherwise loadModuleByHost decides success, and its outcome and the milliseconds
     * elapsed since start are tracked.
     */
    private boolean loadSo() {
        long start = System.currentTimeMillis();
        if (!RemoteSoManager.loadModule("walle")) {
            UtTracker.getInstance().fields("loadSo", null, false);
            return false;
        }
        boolean success = RemoteSoManager.loadModuleByHost(BaseApplication.get(), "walle");
        Tracker.getInstance().trackSoLoad("walle", success, LegacyHelper.consume(start));
        UtTracker.getInstance().fields("loadSo", null, success);
        return success;
    }

    /**
     * fileName is ignored, and soName is passed on as the sub-business name.
     */
    @Deprecated
    public static void downloadSo(final String soName, final String fileName, final boolean success, final long consume) {
        downloadSo(soName, success, consume);
    }

    public static void downloadSo(String subBiz, boolean success, long consume) {
        Tracker.getInstance().trackSoDownload(subBiz, success, consume);
        HashMap<String, Number> values = new HashMap<>();
        values.put("consume", consume);
        HashMap<String, String> params = new HashMap<>();
        params.put("subBiz", subBiz);
        UtTracker.getInstance().fields("downloadSo", subBiz, success, values, params);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on first access to Holder, once and thread-safely, so
     * the heavy constructor runs only on the first get().
     */
    private static class Holder {
        private static final ELMWalle INSTANCE = new ELMWalle();
    }
}
