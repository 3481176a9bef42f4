/*
 * Implements each LifecycleListener callback by writing one line tagged LJSLifecycle through
 * JsLogger: info for successes, error for failures, warning for JS exceptions. The load-so,
 * create-context, execute-init-JS and start-context stages also report to LJSMonitor. On success
 * they pass SUCCESS_CODE and a null error. On failure they pass the exception's own error code and
 * the exception. The class keeps no state of its own, so callbacks may arrive in any order. Every
 * method first checks $ipChange for a forwarded implementation.
 */
package me.ele.android.ljsmanager.lifecycle;

import com.alibaba.jsi.standard.js.JSException;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.ljsmanager.InitConfig;
import me.ele.android.ljsmanager.LJSEngineHost;
import me.ele.android.ljsmanager.LJSEnvironment;
import me.ele.android.ljsmanager.LjsContext;
import me.ele.android.ljsmanager.errorcodes.ErrorCodes;
import me.ele.android.ljsmanager.utils.JsLogger;
import me.ele.android.ljsmanager.utils.LJSMonitor;
import me.ele.jsi.JsEngineInfo;

public class LifecycleLogger implements LifecycleListener {
    /**
     * When set and supporting a method's id, each callback hands its arguments, including this, to
     * it and returns early.
     */
    private static transient IpChange $ipChange;
    /**
     * Shared tag for every log line written by this class.
     */
    private static final String LOG_TAG = "LJSLifecycle";

    /**
     * Logs config.toString() only, with no monitor event, so config must be non-null.
     */
    @Override
    public void onLJSInitSuccess(InitConfig config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140017")) {
            change.ipc$dispatch("140017", new Object[]{this, config});
            return;
        }
        JsLogger.logInfo(LOG_TAG, "onLJSInitSuccess " + config.toString());
    }

    /**
     * The throwable goes to logError as its own argument, so the cause is kept alongside the
     * config text.
     */
    @Override
    public void onLJSInitError(InitConfig config, Throwable error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140008")) {
            change.ipc$dispatch("140008", new Object[]{this, config, error});
            return;
        }
        JsLogger.logError(LOG_TAG, "onLJSInitError " + config.toString(), error);
    }

    /**
     * Logs engine type and both library paths, then reports the same load-so metric as the failure
     * path, with SUCCESS_CODE and a null error.
     */
    @Override
    public void onLJSLoadSoSuccess(JsEngineInfo jsEngineInfo, long duration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140034")) {
            change.ipc$dispatch("140034", new Object[]{this, jsEngineInfo, duration});
            return;
        }
        JsLogger.logInfo(LOG_TAG, "onLJSLoadSoSuccess engineType = " + jsEngineInfo.engineType
                + ", jsiSoPath = " + jsEngineInfo.jsiSoPath
                + ", jsEngineSoPath = " + jsEngineInfo.jsEngineSoPath);
        LJSMonitor.trackLoadSo(jsEngineInfo, duration, ErrorCodes.SUCCESS_CODE, null);

    }

    @Override
    public void onLJSLoadSoFail(JsEngineInfo jsEngineInfo, long duration, me.ele.android.ljsmanager.exception.LJSException error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140024")) {
            change.ipc$dispatch("140024", new Object[]{this, jsEngineInfo, duration, error});
            return;
        }
        // Engine info may be null on failure; a generic message is logged instead, and trackLoadSo
        // still receives the null info.
        if (jsEngineInfo != null) {
            JsLogger.logError(LOG_TAG, "onLJSLoadSoFail engineType = " + jsEngineInfo.engineType
                    + ", jsiSoPath = " + jsEngineInfo.jsiSoPath
                    + ", jsEngineSoPath = " + jsEngineInfo.jsEngineSoPath, error);
        } else {
            JsLogger.logError(LOG_TAG, "AlscJSEngine get error", error);
        }

        // The monitor code comes from the exception, so one metric covers both outcomes,
        // distinguished by code.
        LJSMonitor.trackLoadSo(jsEngineInfo, duration, error.getErrorCode(), error);
    }

    /**
     * Log only; engine creation is not reported to LJSMonitor.
     */
    @Override
    public void onCreateLJSEngine(LJSEngineHost host) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "139932")) {
            change.ipc$dispatch("139932", new Object[]{this, host});
            return;
        }
        JsLogger.logInfo(LOG_TAG, "onCreateLJSEngine bizType = " + host.getBizType());
    }

    /**
     * Only the biz type string is available here, so the log line has no host details.
     */
    @Override
    public void onCreateLJSEngineError(String bizType, Throwable error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "139940")) {
            change.ipc$dispatch("139940", new Object[]{this, bizType, error});
            return;
        }
        JsLogger.logError(LOG_TAG, "onCreateLJSEngineError bizType = " + bizType, error);
    }

    @Override
    public void onDestroyLJSEngine(LJSEngineHost host) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "139956")) {
            change.ipc$dispatch("139956", new Object[]{this, host});
            return;
        }
        JsLogger.logInfo(LOG_TAG, "onDestroyLJSEngine bizType = " + host.getBizType());
    }

    /**
     * Logs biz type (from the bundle's factory), context id, bundle name and version; the monitor
     * call receives the same fields except the context id.
     */
    @Override
    public void onCreateLJSContext(LjsContext bundle, long duration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "139916")) {
            change.ipc$dispatch("139916", new Object[]{this, bundle, duration});
            return;
        }
        JsLogger.logInfo(LOG_TAG, "onCreateLJSContext bizType = " + bundle.getFactory().getBizType()
                + ", contextId = " + bundle.getContextId()
                + ", bundleName = " + bundle.getBundleName()
                + ", bundleVersion = " + bundle.getBundleVersion()
        );
        LJSMonitor.trackCreateContext(bundle.getFactory().getBizType(), bundle.getBundleName(), bundle.getBundleVersion(), duration, ErrorCodes.SUCCESS_CODE, null);
    }

    @Override
    public void onCreateLJSContextError(LJSEngineHost host, LJSEnvironment environment, long duration, me.ele.android.ljsmanager.exception.LJSException error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "139925")) {
            change.ipc$dispatch("139925", new Object[]{this, host, environment, duration, error});
            return;
        }
        // Bundle name and version are taken from the environment's bundle info when both exist.
        // Otherwise both become "UNKNOW" so the log and monitor still get values. Example:
        // environment non-null but bundleInfo null gives "UNKNOW" for each.
        String bundleName;
        String bundleVersion;
        if (environment != null && environment.bundleInfo != null) {
            bundleName = environment.bundleInfo.bundleName;
            bundleVersion = environment.bundleInfo.bundleVersion;
        } else {
            bundleName = "UNKNOW";
            bundleVersion = "UNKNOW";
        }
        JsLogger.logError(LOG_TAG, "onCreateLJSContextError bizType = " + host.getBizType()
                + ", bundleName = " + bundleName
                + ", bundleVersion = " + bundleVersion, error);
        // Uses the host's biz type because no LjsContext exists for a failed creation.
        LJSMonitor.trackCreateContext(host.getBizType(), bundleName, bundleVersion, duration, error.getErrorCode(), error);
    }

    /**
     * Success and error for init JS share one monitor call, differing only in code and error.
     */
    @Override
    public void onExecuteInitJSSuccess(LjsContext bundle, long duration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "139972")) {
            change.ipc$dispatch("139972", new Object[]{this, bundle, duration});
            return;
        }
        JsLogger.logInfo(LOG_TAG, "onExecuteInitJSSuccess bizType = " + bundle.getFactory().getBizType()
                + ", contextId = " + bundle.getContextId()
                + ", bundleName = " + bundle.getBundleName()
                + ", bundleVersion = " + bundle.getBundleVersion());
        LJSMonitor.trackExecuteInitJS(bundle.getFactory().getBizType(), bundle.getBundleName(), bundle.getBundleVersion(), duration, ErrorCodes.SUCCESS_CODE, null);
    }

    /**
     * Mirrors onExecuteInitJSSuccess, but logs at error level with the exception attached and
     * reports the exception's code.
     */
    @Override
    public void onExecuteInitJSError(LjsContext bundle, long duration, me.ele.android.ljsmanager.exception.LJSException error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "139963")) {
            change.ipc$dispatch("139963", new Object[]{this, bundle, duration, error});
            return;
        }
        JsLogger.logError(LOG_TAG, "onExecuteInitJSError bizType = " + bundle.getFactory().getBizType()
                + ", contextId = " + bundle.getContextId()
                + ", bundleName = " + bundle.getBundleName()
                + ", bundleVersion = " + bundle.getBundleVersion(), error);
        LJSMonitor.trackExecuteInitJS(bundle.getFactory().getBizType(), bundle.getBundleName(), bundle.getBundleVersion(), duration, error.getErrorCode(), error);
    }

    /**
     * Same logging and monitor pattern as init JS, but reported as the start-context metric.
     */
    @Override
    public void onStartLJSContextSuccess(LjsContext bundle, long duration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140049")) {
            change.ipc$dispatch("140049", new Object[]{this, bundle, duration});
            return;
        }
        JsLogger.logInfo(LOG_TAG, "onStartLJSContextSuccess bizType = " + bundle.getFactory().getBizType()
                + ", contextId = " + bundle.getContextId()
                + ", bundleName = " + bundle.getBundleName()
                + ", bundleVersion = " + bundle.getBundleVersion());
        LJSMonitor.trackStartContext(bundle.getFactory().getBizType(), bundle.getBundleName(), bundle.getBundleVersion(), duration, ErrorCodes.SUCCESS_CODE, null);
    }

    /**
     * Mirrors onStartLJSContextSuccess with the exception's code and the exception.
     */
    @Override
    public void onStartLJSContextError(LjsContext bundle, long duration, me.ele.android.ljsmanager.exception.LJSException error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140044")) {
            change.ipc$dispatch("140044", new Object[]{this, bundle, duration, error});
            return;
        }
        JsLogger.logError(LOG_TAG, "onStartLJSContextError bizType = " + bundle.getFactory().getBizType()
                + ", contextId = " + bundle.getContextId()
                + ", bundleName = " + bundle.getBundleName()
                + ", bundleVersion = " + bundle.getBundleVersion(), error);
        LJSMonitor.trackStartContext(bundle.getFactory().getBizType(), bundle.getBundleName(), bundle.getBundleVersion(), duration, error.getErrorCode(), error);
    }

    /**
     * Context destruction is logged only, with no monitor event.
     */
    @Override
    public void onDestroyLJSContext(LjsContext bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "139947")) {
            change.ipc$dispatch("139947", new Object[]{this, bundle});
            return;
        }
        JsLogger.logInfo(LOG_TAG, "onDestroyLJSContext bizType = " + bundle.getFactory().getBizType()
                + ", contextId = " + bundle.getContextId()
                + ", bundleName = " + bundle.getBundleName()
                + ", bundleVersion = " + bundle.getBundleVersion());
    }

    /**
     * Logged as a warning, not an error, and not sent to LJSMonitor. The exception is rendered
     * with the bundle's own JS context via e.toString(bundle.getJSContext()).
     */
    @Override
    public void onJSException(LjsContext bundle, JSException e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "139992")) {
            change.ipc$dispatch("139992", new Object[]{this, bundle, e});
            return;
        }
        JsLogger.logWarning(LOG_TAG, "onJSException bizType = " + bundle.getFactory().getBizType()
                + ", contextId = " + bundle.getContextId()
                + ", bundleName = " + bundle.getBundleName()
                + ", bundleVersion = " + bundle.getBundleVersion()
                + "\n" + e.toString(bundle.getJSContext()));
    }

    /**
     * The second argument is appended as jsName; the interface calls the same parameter action.
     */
    @Override
    public void onExecuteJS(LjsContext bundle, String jsName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "139982")) {
            change.ipc$dispatch("139982", new Object[]{this, bundle, jsName});
            return;
        }
        JsLogger.logInfo(LOG_TAG, "onExecuteJS bizType = " + bundle.getFactory().getBizType()
                + ", contextId = " + bundle.getContextId()
                + ", bundleName = " + bundle.getBundleName()
                + ", bundleVersion = " + bundle.getBundleVersion()
                + ", jsName = " + jsName);
    }

    /**
     * Logs the identifying fields of the context passed in, which the interface names oldBundle.
     */
    @Override
    public void onReload(LjsContext bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140041")) {
            change.ipc$dispatch("140041", new Object[]{this, bundle});
            return;
        }
        JsLogger.logInfo(LOG_TAG, "onReload bizType = " + bundle.getFactory().getBizType()
                + ", contextId = " + bundle.getContextId()
                + ", bundleName = " + bundle.getBundleName()
                + ", bundleVersion = " + bundle.getBundleVersion());
    }
}
