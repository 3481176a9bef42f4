/*
 * Hooks the app lifecycle to start and stop the tools session and to forward events to its
 * listeners. On exit, the tools are uninstalled and marked not running only if the exiting app is
 * the one they are attached to. After that, a process-wide exit flag is set and exit listeners
 * run. Pause and resume reach the APM task manager only for that current app, though hide
 * listeners run for any app. The back-key intercept on a first page flushes pending resource and
 * performance reports and never consumes the key.
 */
package com.alibaba.ariver.tools.extension;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.app.AppPausePoint;
import com.alibaba.ariver.app.api.point.app.AppResumePoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.app.api.point.app.BackKeyDownPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.biz.apm.task.IApmTaskManager;
import com.alibaba.ariver.tools.biz.performance.RVToolsPerformanceManager;
import com.alibaba.ariver.tools.core.RVToolsAppLifeCycleManager;
import com.alibaba.ariver.tools.core.RVToolsAppLifeCycleManagerImpl;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.manager.RVToolResourceManager;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class RVToolsAppLifeCycleExtension implements
		AppExitPoint,
		AppPausePoint,
		AppResumePoint,
		AppStartPoint,
		BackKeyDownPoint {

    private static final String TAG = "RVTools_RVToolsAppLifeCycle";

	/**
	 * Set to true by onAppExit whenever the tools are running at exit, even for a non-current app;
	 * cleared only through resetAppExitStatus.
	 */
	private static final AtomicBoolean sAppExit = new AtomicBoolean(false);

	public static boolean isAppExit(){
	    return sAppExit.get();
    }

    public static void resetAppExitStatus(boolean status){
	    sAppExit.set(status);
    }

	@Override
	public void onAppExit(App app) {
	    if (app == null){
	        return;
        }
	    RVLogger.d(TAG, "onAppExit: " + app.getAppId());
        RVToolsManager manager = RVProxy.get(RVToolsManager.class);
        // Without a manager or a running session there is nothing to tear down, so the exit flag
        // is left unchanged.
        if (manager == null || !RVTools.hasRun()) {
            return;
        }
        // Uninstalling before markRunStatus(false) means later hooks see hasRun() as false and
        // return early.
        if (manager.getCurrentAppId() != null && manager.getCurrentAppId().equals(app.getAppId())) {
            manager.uninstall();
            RVTools.markRunStatus(false);
        }
        RVToolsAppLifeCycleExtension.resetAppExitStatus(true);
        // The outer catch covers failures in getAppLifeCycleManager itself, while the inner one
        // isolates listener errors.
        try {
            RVToolsAppLifeCycleManager appLifeCycleManager = manager.getAppLifeCycleManager();
            // Exit listeners are run only through the Impl type; any other implementation is
            // skipped silently.
            if (appLifeCycleManager instanceof RVToolsAppLifeCycleManagerImpl) {
                try {
                    RVLogger.d(TAG, "runListenersOnAppExit");
                    ((RVToolsAppLifeCycleManagerImpl) appLifeCycleManager).runListenersOnAppExit(app);
                } catch (Throwable t) {
                    RVLogger.e(TAG, "runListenersOnAppExit found error: ", t);
                }
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, "uninstall found error: ", t);
        }
    }

	@Override
	public void onAppPause(App app) {
        RVLogger.d(TAG, "onAppPause: " + app.getAppId());
        RVToolsManager manager = RVProxy.get(RVToolsManager.class);
	    if (manager == null || !RVTools.hasRun()) {
	        return;
        }
	    RVToolsAppLifeCycleManager appLifeCycleManager = manager.getAppLifeCycleManager();
        // Hide listeners run for every paused app, but the APM pause below is limited to the app
        // the tools are attached to.
        if (appLifeCycleManager instanceof RVToolsAppLifeCycleManagerImpl) {
            try {
                RVLogger.d(TAG, "runListenersOnAppHide");
                ((RVToolsAppLifeCycleManagerImpl) appLifeCycleManager).runListenersOnAppHide(app);
            } catch (Throwable t) {
                RVLogger.e(TAG, "runListenersOnAppHide found error: ", t);
            }
        }
	    if (manager.getCurrentAppId() != null && manager.getCurrentAppId().equals(app.getAppId())) {
            IApmTaskManager apmTaskManager = manager.getApmMonitorTaskManager();
            if (apmTaskManager != null) {
                apmTaskManager.onAppPause();
            }
        }
	}

    @Override
    public Boolean intercept(App app) {
        if (!RVTools.hasRun()) {
            RVLogger.d(TAG, "tools not run");
            return false;
        }
        // Reports are flushed only when back is pressed on the app's first page.
        if(app != null && app.isFirstPage()) {
            // Asks the current page's render side to fetch resource data; the event carries no
            // payload.
            RVToolsCommonUtil.sendToRender(
                    RVProxy.get(RVToolsManager.class).getCurrentPage(),
                    "rvToolsFetchResourceEvent",
                    null
            );
            // Queues every page's collected resources for upload and empties the collection.
            RVToolResourceManager.getInstance().flushAllTasks();
            RVToolsPerformanceManager.getInstance().reportT2IfNeeded();
        }
        return false;
    }

	@Override
	public void onAppStart(App app) {
		RVLogger.d(TAG, "onAppStart: " + app.getAppId());
	}

	@Override
	public void onAppResume(App app) {
		RVLogger.d(TAG, "onAppResume: " + app.getAppId());
        RVToolsManager manager = RVProxy.get(RVToolsManager.class);
        if (manager == null || !RVTools.hasRun()) {
            return;
        }
        // APM resume mirrors onAppPause and applies only to the current app.
        if (manager.getCurrentAppId() != null && manager.getCurrentAppId().equals(app.getAppId())) {
            IApmTaskManager apmTaskManager = manager.getApmMonitorTaskManager();
            if (apmTaskManager != null) {
                apmTaskManager.onAppResume();
            }
		}
	}

	@Override
	public void onFinalized() {

	}

	@Override
	public void onInitialized() {
	}

}
