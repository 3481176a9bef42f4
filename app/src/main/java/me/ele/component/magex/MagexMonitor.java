/*
 * Reports module errors and render times to AppMonitor under the name "MagexMonitor".
 * registerMonitor declares, once per process, the six dimensions and the "fail" measure for the
 * exception module. Each instance holds a page name, scene name and page id set through
 * setPageInfo and attaches them to every record that onError and onRender commit. Records sent
 * before setPageInfo carry null page fields, and String.valueOf turns a null pageId into the
 * string "null".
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

import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.android.agent.core.error.ErrorListener;
import me.ele.log.LogUtil2;

public class MagexMonitor implements ErrorListener {
    private static transient IpChange $ipChange;
    public static final String EXCEPTION_MODULE = "ModuleException";
    private static final String LOG_TAG = "a";
    public static final String MONITOR_NAME = "MagexMonitor";
    public static final String PERFORMANCE_MODULE = "ModulePerformance";
    /**
     * A process-wide flag set before registering, so every later call only writes a log line.
     */
    private static boolean registered;
    private String pageId;
    private String pageName;
    private String sceneName;

    public static void registerMonitor() {
        if (AndroidInstantRuntime.support($ipChange, "54533")) {
            $ipChange.ipc$dispatch("54533", new Object[0]);
        } else if (registered) {
            LogUtil2.log(MONITOR_NAME, LOG_TAG, 4, "AppMonitor has registered");
        } else {
            registered = true;
            LogUtil2.log(MONITOR_NAME, LOG_TAG, 4, "AppMonitor register");
            DimensionSet dimension = DimensionSet.create();
            dimension.addDimension("pageName");
            dimension.addDimension("sceneName");
            dimension.addDimension("pageId");
            dimension.addDimension("moduleName");
            dimension.addDimension("errorCode");
            dimension.addDimension("errorMsg");
            AppMonitor.register(MONITOR_NAME, EXCEPTION_MODULE, MeasureSet.create().addMeasure("fail"), dimension);
        }
    }

    /**
     * A null map leaves the earlier values in place. A map missing one of the keys sets that field
     * to null, since get returns null for an absent key.
     */
    public void setPageInfo(Map<String, String> pageInfo) {
        if (AndroidInstantRuntime.support($ipChange, "54542")) {
            $ipChange.ipc$dispatch("54542", new Object[]{this, pageInfo});
        } else if (pageInfo != null) {
            this.sceneName = pageInfo.get("sceneName");
            this.pageName = pageInfo.get("pageName");
            this.pageId = pageInfo.get("pageId");
        }
    }

    @Override
    public void onError(int errorCode, String moduleName, BaseAgent agent, Throwable throwable) {
        String stack;
        if (AndroidInstantRuntime.support($ipChange, "54479")) {
            $ipChange.ipc$dispatch("54479", new Object[]{this, Integer.valueOf(errorCode), moduleName, agent, throwable});
            return;
        }
        // With an agent, the trace is formatted together with the agent's class name; without one,
        // only the throwable's stack is turned into text.
        if (agent != null) {
            stack = LogUtil2.formatThrowable(agent.getClass().getName(), throwable);
        } else {
            stack = LogUtil2.stackToString(throwable);
        }
        // Each error becomes one record with fail set to 1.0, so summing that measure gives the
        // error count per combination of dimensions.
        AppMonitor.Stat.commit(MONITOR_NAME, EXCEPTION_MODULE, DimensionValueSet.create().setValue("pageName", this.pageName).setValue("sceneName", this.sceneName).setValue("pageId", String.valueOf(this.pageId)).setValue("moduleName", moduleName).setValue("errorCode", String.valueOf(errorCode)).setValue("errorMsg", stack), MeasureValueSet.create().setValue("fail", 1.0d));
    }

    @Override
    public void onRender(String mistName, String mistVersion, double renderTime) {
        if (AndroidInstantRuntime.support($ipChange, "54508")) {
            $ipChange.ipc$dispatch("54508", new Object[]{this, mistName, mistVersion, Double.valueOf(renderTime)});
            return;
        }
        // Committed under the same module name as errors, with mistName and mistVersion as
        // dimensions and the render time as the measure value.
        AppMonitor.Stat.commit(MONITOR_NAME, EXCEPTION_MODULE, DimensionValueSet.create().setValue("pageName", this.pageName).setValue("sceneName", this.sceneName).setValue("pageId", String.valueOf(this.pageId)).setValue("mistName", mistName).setValue("mistVersion", mistVersion), MeasureValueSet.create().setValue("renderTime", renderTime));
    }
}
