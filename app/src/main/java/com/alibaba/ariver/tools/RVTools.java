/*
 * Decides once per process whether to start the debugging tools for a launch, and if so installs
 * them. runIfNeeded reads the launch channel from the start bundle and checks that channel's
 * enable rule. It then builds a start parameter from a copy of the bundle, through the offline or
 * the online initializer, and hands it to the manager bound to the app and activity. A static
 * volatile run flag blocks repeat starts, and it is cleared again when no start parameter results
 * or any step throws. A single static listener, guarded by the class lock, is told of success or
 * failure.
 */
package com.alibaba.ariver.tools;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.tools.biz.performance.RVToolsPerformanceManager;
import com.alibaba.ariver.tools.core.RVToolsChannelParser;
import com.alibaba.ariver.tools.core.RVToolsConfig;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartParam;
import com.alibaba.ariver.tools.core.permission.RVToolsChannel;
import com.alibaba.ariver.tools.extension.RVToolsAppLifeCycleExtension;
import com.alibaba.ariver.tools.extension.RVToolsBlankScreenExtension;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;

/**
 * Main entrance to the entire RVTools tool
 * <p/>
 * init debug permission
 * <list>
 * 1.assistant scan
 * 2.alipay home page scan
 * <list/>
 * <br/>
 * <b>Initialize timing:</b> in all the startup scenarios where appropriate.
 */
@Keep
public class RVTools {

    /**
     * Callback for the outcome of runIfNeeded; at most one instance is held at a time, see
     * registerRVToolsInitListener.
     */
    public interface RVToolsInitListener {

        /**
         * When RVToolsService initialization success, will execute this callback method.
         */
        void onRVToolsInitFinished();

        /**
         * When RVToolsService initialization failed, will execute this callback method.
         */
        void onRVToolsInitFailed(Throwable throwable);
    }

    private static final String TAG = "RVTools_RVTools";
    /**
     * Single listener shared by all callers; it is read and written only under the RVTools class
     * lock.
     */
    private static RVToolsInitListener sRVToolsListener;
    /**
     * Volatile so a value set on one thread is seen by hasRun on another; it is true from the
     * moment a channel passes its enable check until a null start parameter or a thrown error
     * clears it.
     */
    private volatile static boolean sRunFlag;

    public RVTools() {
    }

    /**
     * Registers the listener; only the first registered listener is kept.
     */
    public static void registerRVToolsInitListener(RVToolsInitListener listener) {
        synchronized (RVTools.class) {
            // A later registration while one is set is ignored, and nothing in this class clears
            // the field.
            if (sRVToolsListener == null) {
                sRVToolsListener = listener;
            }
        }
    }

    /**
     * <b>Specify your initialization method:</b> there must and must be only one place to specify this method in the same process
     */
    public static void runIfNeeded(App app, final Activity startActivity, final StartClientBundle startClientBundle) {
        try {
            // A call after a successful or in-progress start returns at once; after a failed start
            // the flag was reset, so a later call tries again.
            if (hasRun()) {
                RVLogger.d(TAG, "duplicate init tools");
                return;
            }
            long startT = SystemClock.elapsedRealtime();
            RVToolsChannel channel = RVToolsChannelParser.parseChannel(startClientBundle);
            // An UNKNOWN channel returns without logging or touching the run flag.
            if (channel == RVToolsChannel.UNKNOWN) {
                return;
            }
            if (!needEnableTools(channel, startClientBundle)) {
                RVLogger.d(TAG, "not enable rvtools, channel=" + channel.getChannel());
                return;
            }
            RVLogger.d(TAG, "enable rvtools, channel=" + channel.getChannel());
            //Set the RVTools has run, in order to avoid repetition
            markRunStatus(true);
            //Marks the initialization result, turns on the URL remote debugging method to get the ID
            enableRVToolsAssociateUrlForResponseHeader(startClientBundle);
            // If any later step throws, the catch block turns this detection off again.
            RVToolsBlankScreenExtension.enableBlankScreenDetect(app);
            // The marker set just above goes on the caller's startParams before cloning, so the
            // copy carries it too.
            StartClientBundle featuredStartClientBundle = deepCopy(app, startClientBundle);
            RVLogger.d(TAG, featuredStartClientBundle.toString());
            RVToolsStartParam rvToolsStartParam;
            // START_BY_OTHER_TOOLS takes the offline path; the other enabled channels, assistant
            // and home scan, go online.
            boolean offlineMode = channel == RVToolsChannel.START_BY_OTHER_TOOLS;
            if (offlineMode) {
                rvToolsStartParam = RVToolsOfflineModeInitializer.parseStartParam(app, featuredStartClientBundle);
            } else {
                rvToolsStartParam = RVToolsOnlineModeInitializer.parseStartParam(app, channel, featuredStartClientBundle);
            }
            if (rvToolsStartParam == null) {
                RVLogger.d(TAG, "startParam=null, channel=" + channel.getDescription());
                // Clearing the flag lets a later launch try again; no listener is told in this
                // case.
                markRunStatus(false);
                return;
            }
            // The start parameter was built from the copy, so keys added during parsing stay out
            // of the caller's bundle.
            RVProxy.get(RVToolsManager.class).bindApp(app).bindActivity(startActivity).install(rvToolsStartParam);
            runInitSuccessListeners();
            RVToolsCommonUtil.disableKeepAlive(app);
            // The time is measured from before channel parsing, so it covers parsing, copying and
            // install.
            setToolsInitCostTime(rvToolsStartParam, startT);
            /**
             * Reset the report of T2 because the debugger started successfully
             */
            RVToolsPerformanceManager.getInstance().resetReportT2Status();
            /**
             * The debugger started successfully to reset the exit of the App
             */
            RVToolsAppLifeCycleExtension.resetAppExitStatus(false);
        } catch (Throwable e) {
            // Any throwable ends here, including one thrown by a listener's onRVToolsInitFinished.
            // The flag is cleared so a later call can retry, blank-screen detection is turned off,
            // and the listener gets onRVToolsInitFailed.
            RVLogger.e(TAG, "init failed: ", e);
            markRunStatus(false);
            RVToolsBlankScreenExtension.disableBlankScreenDetect(app);
            runInitFailedListeners(e);
        }
    }

    /**
     * Records how long the tools initialization took
     */
    private static void setToolsInitCostTime(RVToolsStartParam rvToolsStartParam, long startT) {
        long costTime = SystemClock.elapsedRealtime() - startT;
        // Stored under RVToolsInitCostTime in the bundle held by the start parameter; e.g. a start
        // at 1000 ms and now 1250 ms stores 250.
        rvToolsStartParam.getTinyAppStartClientBundle().startParams.putLong("RVToolsInitCostTime", costTime);
        RVLogger.d(TAG, "tools init cost time= " + costTime + "ms");
    }

    private static void runInitSuccessListeners() {
        synchronized (RVTools.class) {
            // The callback runs while holding the class lock, so a concurrent registration waits
            // until it returns.
            if (sRVToolsListener != null) {
                sRVToolsListener.onRVToolsInitFinished();
            }
        }
    }

    private static void runInitFailedListeners(Throwable throwable) {
        synchronized (RVTools.class) {
            if (sRVToolsListener != null) {
                sRVToolsListener.onRVToolsInitFailed(throwable);
            }
        }
    }


    /**
     * Public, so code outside runIfNeeded can also set or clear the repeat-start guard.
     */
    public static void markRunStatus(boolean flag) {
        sRunFlag = flag;
    }

    public static boolean hasRun() {
        return sRunFlag;
    }

    /**
     * Assistant scan is enabled only in a debug build, home scan when RVToolsConfig accepts the
     * start params, and a start by other tools when the offline-mode config switch is on; any
     * other channel gives false.
     */
    private static boolean needEnableTools(RVToolsChannel channel, StartClientBundle startClientBundle) {
        boolean enableTools = false;
        if (channel == RVToolsChannel.ASSISTANT_SCAN) {
            enableTools = RVKernelUtils.isDebug();
        } else if (channel == RVToolsChannel.ALIPAY_HOME_SCAN) {
            enableTools = RVProxy.get(RVToolsConfig.class).isEnable(startClientBundle.startParams);
        } else if (channel == RVToolsChannel.START_BY_OTHER_TOOLS) {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            boolean enable = configService.getConfigBoolean("ta_rvtools_offline_mode", false);
            if (!enable) {
                // Fallback for a switch stored as text: "true" in any letter case counts, anything
                // else, including the empty default, stays false.
                enable = "true".equalsIgnoreCase(configService.getConfig("ta_rvtools_offline_mode", ""));
            }
            enableTools = enable;
        }
        return enableTools;
    }

    /**
     * Deep copy
     */
    private static StartClientBundle deepCopy(App app, StartClientBundle startClientBundle) {
        StartClientBundle clientBundle = new StartClientBundle();
        clientBundle.appId = startClientBundle.appId;
        clientBundle.appType = startClientBundle.appType;
        clientBundle.startToken = startClientBundle.startToken;
        clientBundle.needWaitIpc = startClientBundle.needWaitIpc;
        clientBundle.startAction = startClientBundle.startAction;
        // Bundle.clone copies the key mapping, so keys put on the copy, such as firstScreen, leave
        // the caller's bundles unchanged.
        clientBundle.startParams = (Bundle) startClientBundle.startParams.clone();
        clientBundle.sceneParams = ((Bundle) startClientBundle.sceneParams).clone();
        try {
            // The hash part of the start URL is saved as firstScreen; any failure here is
            // swallowed so the copy is still returned.
            String first = UrlUtils.getHash(app.getStartUrl());
            if (!TextUtils.isEmpty(first)) {
                clientBundle.startParams.putString("firstScreen", first);
            }
        } catch (Throwable throwable) {
            /**
             * ignore
             */
        }
        return clientBundle;
    }

    /**
     * By turning on markers allow URL to get ID
     */
    private static void enableRVToolsAssociateUrlForResponseHeader(StartClientBundle startClientBundle) {
        // Written on the caller's original bundle, not the copy, so it stays set even when
        // initialization later fails.
        startClientBundle.startParams.putBoolean("RVToolsAssociateUrlForResponseHeader", true);
    }
}
