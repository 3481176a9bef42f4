/*
 * Sends module failures and template render timings to AppMonitor under the MagexMonitor name,
 * tagging each record with the page name, scene name and page id last given to setPageInfo.
 * registerMonitor declares the exception point with its six dimensions and its fail measure. The
 * two listener callbacks then copy the stored page fields and their own arguments into dimension
 * and measure value sets and commit them. If setPageInfo has not run, the page fields are still
 * null when a callback reports.
 */
package me.ele.component.magex;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.agent.core.manager.Agent;
import me.ele.android.agent.core.error.AgentErrorListener;
import me.ele.log.LogFacade;

public class MagexMonitorReporter implements AgentErrorListener {
    public static final String EXCEPTION_MODULE = "ModuleException";
    public static final String MONITOR_NAME = "MagexMonitor";
    public static final String PERFORMANCE_MODULE = "ModulePerformance";
    private static final String LOG_TAG = "a";
    /**
     * Static, so it is shared by every instance; once set it is never cleared, so only the first
     * registerMonitor call in the class's lifetime registers anything.
     */
    private static boolean registered = false;
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * These three fields are written only by setPageInfo and read by both callbacks.
     */
    private String pageId;
    private String pageName;
    private String sceneName;

    public static void registerMonitor() {
        IpChange ipChange = $ipChange;
        boolean z = true;
        // When the runtime has a replacement for this method id, the call is forwarded to it and
        // the body below is skipped; the other methods follow the same pattern.
        if (AndroidInstantRuntime.support(ipChange, "48271")) {
            ipChange.ipc$dispatch("48271", new Object[0]);
            return;
        }
        // z stays true only on the first call; on a later call it becomes false, so that call just
        // logs and returns.
        if (registered) {
            z = false;
        }
        if (!z) {
            LogFacade.logMessage(MONITOR_NAME, LOG_TAG, 4, "AppMonitor has registered");
            return;
        }
        registered = true;
        LogFacade.logMessage(MONITOR_NAME, LOG_TAG, 4, "AppMonitor register");
        DimensionSet exceptionDimension = DimensionSet.create();
        exceptionDimension.addDimension("pageName");
        exceptionDimension.addDimension("sceneName");
        exceptionDimension.addDimension("pageId");
        exceptionDimension.addDimension("moduleName");
        exceptionDimension.addDimension("errorCode");
        exceptionDimension.addDimension("errorMsg");
        // Each failure committed by onModuleError sets this measure to 1.0, so a record counts one
        // failure.
        MeasureSet exceptionMeasure = MeasureSet.create().addMeasure("fail");
        AppMonitor.register(MONITOR_NAME, EXCEPTION_MODULE, exceptionMeasure, exceptionDimension);
    }

    public void setPageInfo(Map<String, String> pageInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48273")) {
            ipChange.ipc$dispatch("48273", new Object[]{this, pageInfo});
        } else if (pageInfo != null) {
            this.sceneName = pageInfo.get("sceneName");
            this.pageName = pageInfo.get("pageName");
            this.pageId = pageInfo.get("pageId");
        }
    }

    @Override
    public void onModuleError(int errorCode, String moduleName, Agent agent, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48251")) {
            ipChange.ipc$dispatch("48251", new Object[]{this, Integer.valueOf(errorCode), moduleName, agent, throwable});
            return;
        }
        // With an agent, the message is built from its class name and the throwable; without one,
        // only the throwable's stack trace is used.
        String errMsg = agent != null ? LogFacade.formatErrorMessage(agent.getClass().getName(), throwable) : LogFacade.stackTraceOf(throwable);
        DimensionValueSet exceptionDimensionValueSet = DimensionValueSet.create();
        exceptionDimensionValueSet.setValue("pageName", this.pageName);
        exceptionDimensionValueSet.setValue("sceneName", this.sceneName);
        // String.valueOf turns a null pageId into the text "null", while pageName and sceneName
        // are passed through unchanged, even when null.
        exceptionDimensionValueSet.setValue("pageId", String.valueOf(this.pageId));
        exceptionDimensionValueSet.setValue("moduleName", moduleName);
        exceptionDimensionValueSet.setValue("errorCode", String.valueOf(errorCode));
        exceptionDimensionValueSet.setValue("errorMsg", errMsg);
        MeasureValueSet exceptionMeasureValueSet = MeasureValueSet.create();
        exceptionMeasureValueSet.setValue("fail", 1.0d);
        AppMonitor.Stat.commit(MONITOR_NAME, EXCEPTION_MODULE, exceptionDimensionValueSet, exceptionMeasureValueSet);
    }

    @Override
    public void onMistRender(String mistName, String mistVersion, double cost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48257")) {
            ipChange.ipc$dispatch("48257", new Object[]{this, mistName, mistVersion, Double.valueOf(cost)});
            return;
        }
        DimensionValueSet exceptionDimensionValueSet = DimensionValueSet.create();
        exceptionDimensionValueSet.setValue("pageName", this.pageName);
        exceptionDimensionValueSet.setValue("sceneName", this.sceneName);
        exceptionDimensionValueSet.setValue("pageId", String.valueOf(this.pageId));
        exceptionDimensionValueSet.setValue("mistName", mistName);
        exceptionDimensionValueSet.setValue("mistVersion", mistVersion);
        MeasureValueSet exceptionMeasureValueSet = MeasureValueSet.create();
        // The cost is stored as given, with no unit conversion, so a cost of 12.5 is recorded as
        // 12.5.
        exceptionMeasureValueSet.setValue("renderTime", cost);
        AppMonitor.Stat.commit(MONITOR_NAME, EXCEPTION_MODULE, exceptionDimensionValueSet, exceptionMeasureValueSet);
    }
}
