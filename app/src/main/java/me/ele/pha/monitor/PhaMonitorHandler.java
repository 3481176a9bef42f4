/*
 * Routes PHA monitoring calls to AppMonitor and to the page procedure API. Alarms, counters and
 * stat measures go to AppMonitor's Alarm, Counter and Stat APIs. Stage times and properties are
 * attached to the procedure of a given fragment or of the current activity. The constructor
 * registers the "PHA" stat points before any report method can run on the instance. Failed alarms
 * are also logged through the SDK log handler and passed to an optional delegate set by
 * setDelegate, the only mutable instance state.
 */
package me.ele.pha.monitor;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureManagerProxy;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.monitor.IMonitorHandler;

import java.util.Map;

public class PhaMonitorHandler implements IMonitorHandler {
    /**
     * Shared by all instances and checked first in every method: when
     * AndroidInstantRuntime.support accepts it for that method's key, the receiver and arguments
     * go to ipc$dispatch and the method returns without running its own body.
     */
    private static transient IpChange $ipChange;

    public PhaMonitorHandler() {
        // Any Exception thrown while registering metrics is printed and not rethrown, so
        // construction still completes and the report methods stay usable even if registration
        // failed.
        try {
            registerMetrics();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String LOG_TAG = "a";

    public static final String ERROR_PREFIX = "ERROR_";
    public static final String ERROR_PHA_NATIVE = "ERROR_pha_native";
    public static final String FAIL = "fail";
    public static final String DEFAULT_VALUE = "0";
    public static final String MANUAL_DESTROYED_STATUS = "MANUAL_DESTROYED";

    public static final String PRELOAD = "preload";
    public static final String ALARM_PRELOAD = "alarm_preload";
    public static final String SINGLE_WEBVIEW_PERFORMANCE = "single_webview_performance";

    public static final String IS_PREHOT_HIT = "isPrehotHit";
    public static final String PRE_RENDER_WEBVIEW_STATUS = "preRenderWebviewStatus";

    public static final String MANIFEST_LOAD_COST = "manifestLoadCost";
    public static final String WORKER_JS_LOAD_COST = "workerJSLoadCost";
    public static final String WORKER_CREATE_COST = "workerCreateCost";
    public static final String PHA_COST = "phaCost";

    public static final String HOME_PAGE_WEBVIEW_CREATE_COST = "homePageWebviewCreateCost";
    public static final String HOME_PAGE_REQUEST_COST = "homePageRequestCost";
    public static final String PHA_WEBVIEW_LOAD_COST = "phaWebviewLoadCost";
    public static final String PHA_COST_FROM_ROUTER = "phaCostFromRouter";

    public static final String FIRST_PAGE_ATTACHED_TO_WINDOW = "firstPageAttachedToWindow";

    public static final String IS_MANIFEST_PREFETCH_HIT = "isManifestPrefetchHit";
    public static final String IS_MANIFEST_PREFETCH_HIT_EXPIRED = "isManifestPrefetchHitExpired";

    public static final String START_EXECUTE = "START_EXECUTE";

    public static final String TYPE_HIT = "TYPE_HIT";
    public static final String TYPE_NOT_READY = "TYPE_NOT_READY";
    public static final String TYPE_EXPIRE = "TYPE_EXPIRE";
    public static final String TYPE_MISS = "TYPE_MISS";

    /**
     * Null until setDelegate is called; only reportAlarmFail reads it, and only after the
     * AppMonitor commit and the log call.
     */
    private AbstractMonitorHandler delegate;

    @Override
    public void reportAlarmSuccess(String domain, String monitorPoint, String arg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149260")) {
            change.ipc$dispatch("149260", new Object[] { this, domain, monitorPoint, arg });
            return;
        }
        AppMonitor.Alarm.commitSuccess(domain, monitorPoint, arg);
    }

    @Override
    public void reportAlarmFail(String domain, String monitorPoint, String arg, String errorCode, String errorMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149248")) {
            change.ipc$dispatch(
                "149248", new Object[] { this, domain, monitorPoint, arg, errorCode, errorMsg });
            return;
        }
        // TextUtils.isEmpty treats both null and "" as empty, so arg == null or arg == "" selects
        // the four-argument commitFail overload without an arg, while any other value is passed
        // through.
        if (TextUtils.isEmpty(arg)) {
            AppMonitor.Alarm.commitFail(domain, monitorPoint, errorCode, errorMsg);
        } else {
            AppMonitor.Alarm.commitFail(domain, monitorPoint, arg, errorCode, errorMsg);
        }
        // Only the log and delegate steps are guarded; an exception from the commitFail call above
        // is not caught here and reaches the caller.
        try {
            // Built with string concatenation, so null parts show as "null", e.g.
            // module=PHA,pointer=p,args=null,errorCode=1,errorMsg=x.
            String logMsg = "module=" + domain + ",pointer=" + monitorPoint + ",args=" + arg + ",errorCode="
                + errorCode
                + ",errorMsg=" + errorMsg;
            PHASDK.adapter().getLogHandler().loge("reportAlarmFail", logMsg);
            if (delegate != null) {
                // The delegate sees the same arguments as AppMonitor, including an empty arg,
                // because the overload choice above applies only to AppMonitor.
                delegate.commitAlarmFail(domain, monitorPoint, arg, errorCode, errorMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportCount(String module, String pointer, String arg1, double value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149266")) {
            change.ipc$dispatch("149266", new Object[] { this, module, pointer, arg1, value });
            return;
        }
        AppMonitor.Counter.commit(module, pointer, arg1, value);
    }

    @Override
    public void reportMeasure(String moduleName, String commitName, Map<String, String> dimensionValueMap,
        Map<String, Double> measureValueMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149272")) {
            change.ipc$dispatch(
                "149272", new Object[] { this, moduleName, commitName, dimensionValueMap, measureValueMap });
            return;
        }
        // Without both maps there is nothing to convert into dimension and measure value sets, so
        // the call is dropped silently and nothing is committed.
        if (dimensionValueMap == null || measureValueMap == null) {
            return;
        }
        try {
            // The maps are converted with DimensionValueSet.fromStringMap and
            // MeasureValueSet.create. Any Throwable from conversion or commit is ignored, so a bad
            // measure never reaches the caller.
            AppMonitor.Stat.commit(
                moduleName, commitName, DimensionValueSet.fromStringMap(dimensionValueMap),
                MeasureValueSet.create(measureValueMap));
        } catch (Throwable throwable) {
            // do nothing
        }
    }

    @Override
    public void reportStage(String stageName, Map<String, Object> propertyMap, long stageTime, Fragment fragment) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149277")) {
            change.ipc$dispatch(
                "149277", new Object[] { this, stageName, propertyMap, stageTime, fragment });
            return;
        }
        try {
            IProcedure iProcedure;
            // A non-null fragment gets its own procedure, while a null fragment falls back to
            // whichever activity procedure is current at call time.
            if (fragment != null) {
                iProcedure = ProcedureManagerProxy.PROXY.getFragmentProcedure(fragment);
            } else {
                iProcedure = ProcedureManagerProxy.PROXY.getCurrentActivityProcedure();
            }

            // Properties and stages are recorded only on a live procedure; if none is found or it
            // has ended, the whole call is a no-op.
            if (iProcedure == null || !iProcedure.isAlive()) {
                return;
            }
            if (propertyMap != null) {
                for (Map.Entry<String, Object> entry : propertyMap.entrySet()) {
                    String key = entry.getKey();
                    // Entries with a null or empty key are skipped, and so are entries with a null
                    // value, so each remaining pair is added and logged once.
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    Object value = entry.getValue();
                    if (value != null) {
                        iProcedure.addProperty(key, value);
                        PHASDK.adapter().getLogHandler().logi(LOG_TAG,
                            "report stage: addProperty key=" + key
                                + " value: " + value);
                    }
                }
            }
            // The stage is independent of the property step: with stageTime 0 or a negative value,
            // properties are still added but no stage is recorded; with "x" and 1500 the stage is
            // recorded at 1500.
            if (!TextUtils.isEmpty(stageName) && stageTime > 0) {
                iProcedure.stage(stageName, stageTime);
                PHASDK.adapter().getLogHandler().logi(LOG_TAG,
                    "report stage: " + stageName + " time: " + stageTime);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Each call replaces the previous delegate, and passing null turns off forwarding of failed
     * alarms.
     */
    public void setDelegate(AbstractMonitorHandler delegate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149373")) {
            change.ipc$dispatch("149373", new Object[] { this, delegate });
            return;
        }
        this.delegate = delegate;
    }

    private void registerMetrics() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149241")) {
            change.ipc$dispatch("149241", new Object[] { this });
            return;
        }
        // performance
        DimensionSet dimensionSet = DimensionSet.create();
        // These thirteen names form the dimension set of the "performance" point, which
        // reportMeasure callers can fill through their dimension map.
        dimensionSet.addDimension("manifestUrl");
        dimensionSet.addDimension("preloadUrl");
        dimensionSet.addDimension("currentPageUrl");
        dimensionSet.addDimension("isPreloadHit");
        dimensionSet.addDimension(IS_PREHOT_HIT);
        dimensionSet.addDimension(PRE_RENDER_WEBVIEW_STATUS);
        dimensionSet.addDimension("errorCode");
        dimensionSet.addDimension("errorMsg");
        dimensionSet.addDimension("isManifest");
        dimensionSet.addDimension("isFragment");
        dimensionSet.addDimension("values");
        dimensionSet.addDimension(IS_MANIFEST_PREFETCH_HIT);
        dimensionSet.addDimension(IS_MANIFEST_PREFETCH_HIT_EXPIRED);
        // Measures of the "performance" point: a status plus the load and creation cost timings.
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure("status");
        measureSet.addMeasure(MANIFEST_LOAD_COST);
        measureSet.addMeasure(WORKER_JS_LOAD_COST);
        measureSet.addMeasure(WORKER_CREATE_COST);
        measureSet.addMeasure(PHA_COST);
        measureSet.addMeasure(PHA_COST_FROM_ROUTER);
        measureSet.addMeasure(HOME_PAGE_REQUEST_COST);
        measureSet.addMeasure(HOME_PAGE_WEBVIEW_CREATE_COST);
        measureSet.addMeasure(PHA_WEBVIEW_LOAD_COST);
        // Registered under module "PHA" with point name "performance" before any later commit.
        AppMonitor.register("PHA", "performance", measureSet, dimensionSet);

        // The preload point has four dimensions and an empty measure set, so it carries only
        // dimension values such as isPreloadHit and status.
        DimensionSet preloadDimensionSet = DimensionSet.create();
        preloadDimensionSet.addDimension("preloadUrl");
        preloadDimensionSet.addDimension("isPreloadHit");
        preloadDimensionSet.addDimension(IS_PREHOT_HIT);
        preloadDimensionSet.addDimension("status");
        MeasureSet preloadMeasureSet = MeasureSet.create();
        // Registered under module "PHA" with the point name held in PRELOAD.
        AppMonitor.register("PHA", PRELOAD, preloadMeasureSet, preloadDimensionSet);

        DimensionSet webviewPerformanceDimensionSet = DimensionSet.create();
        webviewPerformanceDimensionSet.addDimension(IS_PREHOT_HIT);
        webviewPerformanceDimensionSet.addDimension("currentPageUrl");
        webviewPerformanceDimensionSet.addDimension("preloadUrl");
        MeasureSet webviewPerformanceMeasureSet = MeasureSet.create();
        webviewPerformanceMeasureSet.addMeasure(PHA_WEBVIEW_LOAD_COST);
        AppMonitor.register("PHA", SINGLE_WEBVIEW_PERFORMANCE, measureSet, dimensionSet);
    }

}
