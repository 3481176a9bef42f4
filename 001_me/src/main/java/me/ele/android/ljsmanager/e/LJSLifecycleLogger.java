/*
 * Implements EngineMonitor by writing each engine and context lifecycle callback to LJSLog under a
 * single tag. The so-loading, context-creation, init-JS and context-start callbacks also send a
 * report to LJSReporter with the duration and an error code. That code is "0" with a null error on
 * success, or the LJSException's own code on failure. Callbacks that receive a context read the
 * bizType from its runtime config's engine name, along with the context id, bundle name and bundle
 * version.
 */
package me.ele.android.ljsmanager.e;

import com.alibaba.jsi.standard.js.JSException;

import me.ele.android.ljsmanager.EngineEnvironment;
import me.ele.android.ljsmanager.InitConfig;
import me.ele.android.ljsmanager.LjsContext;
import me.ele.android.ljsmanager.LJSEngineHost;
import me.ele.android.ljsmanager.d.LJSException;
import me.ele.android.ljsmanager.bridge.LJSLog;
import me.ele.android.ljsmanager.bridge.LJSReporter;
import me.ele.jsi.JSIEngineType;

/**
 * LJS默认日志打印
 */
public class LJSLifecycleLogger implements EngineMonitor {

    /**
     * Shared by every log line here, so all lifecycle output can be filtered by this one tag.
     */
    private static final String TAG = "LJSLifecycle";

    @Override
    public void onLJSInitSuccess(InitConfig initConfig) {
        LJSLog.info(TAG, "onLJSInitSuccess " + initConfig.toString());
    }

    @Override
    public void onLJSInitError(InitConfig initConfig, Throwable error) {
        LJSLog.error(TAG, "onLJSInitError " + initConfig.toString(), error);
    }

    @Override
    public void onLJSLoadSoSuccess(JSIEngineType engineType, long duration) {
        // Logs the engine type and both native library paths, so the exact libraries that were
        // loaded can be identified.
        LJSLog.info(TAG, "onLJSLoadSoSuccess " + "engineType = " + engineType.engineType + ", jsiSoPath = " + engineType.jsiSoPath + ", jsEngineSoPath = " + engineType.jsEngineSoPath);

        // "0" is the success code used by every success report in this class, always paired with a
        // null error.
        LJSReporter.reportLoadSo(engineType, duration, "0", null);
    }

    @Override
    public void onLJSLoadSoFail(JSIEngineType engineType, long duration, LJSException error) {
        // engineType can be null on failure; the log then uses a generic message, and the report
        // below still receives the null engineType.
        if (engineType != null) {
            LJSLog.error(TAG, "onLJSLoadSoFail " + "engineType = " + engineType.engineType + ", jsiSoPath = " + engineType.jsiSoPath + ", jsEngineSoPath = " + engineType.jsEngineSoPath, error);
        } else {
            LJSLog.error(TAG, "AlscJSEngine get error", error);
        }

        // error must be non-null here; its code is "unknown" unless the LJSException was built
        // with an explicit code.
        LJSReporter.reportLoadSo(engineType, duration, error.getErrorCode(), error);
    }

    @Override
    public void onCreateLJSEngine(LJSEngineHost jsiEngineHost) {
        // The value labelled bizType is the engine name of the host.
        LJSLog.info(TAG, "onCreateLJSEngine bizType = " + jsiEngineHost.getEngineName());
    }

    @Override
    public void onCreateLJSEngineError(String bizType, Throwable error) {
        LJSLog.error(TAG, "onCreateLJSEngineError bizType = " + bizType, error);
    }

    @Override
    public void onDestroyLJSEngine(LJSEngineHost jsiEngineHost) {
        LJSLog.info(TAG, "onDestroyLJSEngine bizType = " + jsiEngineHost.getEngineName());
    }

    @Override
    public void onCreateLJSContext(LjsContext alscJSContext, long duration) {
        LJSLog.info(TAG, "onCreateLJSContext " +
                "bizType = " + alscJSContext.getRuntimeConfig().getEngineName()
                + ", contextId = " + alscJSContext.getContextId()
                + ", bundleName = " + alscJSContext.getBundleName()
                + ", bundleVersion = " + alscJSContext.getBundleVersion());

        LJSReporter.reportCreateContext(alscJSContext.getRuntimeConfig().getEngineName(), alscJSContext.getBundleName(), alscJSContext.getBundleVersion(), duration, "0", null);
    }

    @Override
    public void onCreateLJSContextError(LJSEngineHost jsiEngineHost, EngineEnvironment environment, long duration, LJSException error) {
        String bundleName;
        String bundleVersion;
        // If the environment or its bundle info is missing, both the log line and the report use
        // the placeholder "UNKNOW" for bundle name and version.
        if (environment == null || environment.bundleInfo == null) {
            bundleName = "UNKNOW";
            bundleVersion = "UNKNOW";
        } else {
            bundleName = environment.bundleInfo.bundleName;
            bundleVersion = environment.bundleInfo.bundleVersion;
        }

        LJSLog.error(TAG, "onCreateLJSContextError " +
                "bizType = " + jsiEngineHost.getEngineName()
                + ", bundleName = " + bundleName
                + ", bundleVersion = " + bundleVersion, error);

        // The bundle values come from the environment rather than a context, because a failed
        // creation produces no LjsContext to read them from.
        LJSReporter.reportCreateContext(jsiEngineHost.getEngineName(), bundleName, bundleVersion, duration, error.getErrorCode(), error);
    }

    @Override
    public void onExecuteInitJSSuccess(LjsContext alscJSContext, long duration) {
        LJSLog.info(TAG, "onExecuteInitJSSuccess " +
                "bizType = " + alscJSContext.getRuntimeConfig().getEngineName()
                + ", contextId = " + alscJSContext.getContextId()
                + ", bundleName = " + alscJSContext.getBundleName()
                + ", bundleVersion = " + alscJSContext.getBundleVersion());

        // Reports init-JS execution with the same bizType, bundle and duration fields that the
        // creation report uses.
        LJSReporter.reportExecuteInitJS(alscJSContext.getRuntimeConfig().getEngineName(), alscJSContext.getBundleName(), alscJSContext.getBundleVersion(), duration, "0", null);
    }

    @Override
    public void onExecuteInitJSError(LjsContext alscJSContext, long duration, LJSException error) {
        LJSLog.error(TAG, "onExecuteInitJSError " +
                "bizType = " + alscJSContext.getRuntimeConfig().getEngineName()
                + ", contextId = " + alscJSContext.getContextId()
                + ", bundleName = " + alscJSContext.getBundleName()
                + ", bundleVersion = " + alscJSContext.getBundleVersion(), error);

        // Same report as the success path, but carrying the exception's code and the exception
        // itself.
        LJSReporter.reportExecuteInitJS(alscJSContext.getRuntimeConfig().getEngineName(), alscJSContext.getBundleName(), alscJSContext.getBundleVersion(), duration, error.getErrorCode(), error);
    }

    @Override
    public void onStartLJSContextSuccess(LjsContext alscJSContext, long duration) {
        LJSLog.info(TAG, "onStartLJSContextSuccess " +
                "bizType = " + alscJSContext.getRuntimeConfig().getEngineName()
                + ", contextId = " + alscJSContext.getContextId()
                + ", bundleName = " + alscJSContext.getBundleName()
                + ", bundleVersion = " + alscJSContext.getBundleVersion());

        // Reports a successful context start with the elapsed duration.
        LJSReporter.reportStartContext(alscJSContext.getRuntimeConfig().getEngineName(), alscJSContext.getBundleName(), alscJSContext.getBundleVersion(), duration, "0", null);
    }

    @Override
    public void onStartLJSContextError(LjsContext alscJSContext, long duration, LJSException error) {
        LJSLog.error(TAG, "onStartLJSContextError " +
                "bizType = " + alscJSContext.getRuntimeConfig().getEngineName()
                + ", contextId = " + alscJSContext.getContextId()
                + ", bundleName = " + alscJSContext.getBundleName()
                + ", bundleVersion = " + alscJSContext.getBundleVersion(), error);

        // Failed starts are reported through the same call, with the error code taken from the
        // exception.
        LJSReporter.reportStartContext(alscJSContext.getRuntimeConfig().getEngineName(), alscJSContext.getBundleName(), alscJSContext.getBundleVersion(), duration, error.getErrorCode(), error);
    }

    @Override
    public void onDestroyLJSContext(LjsContext alscJSContext) {
        // Context destruction is only logged; it is not reported.
        LJSLog.info(TAG, "onDestroyLJSContext " +
                "bizType = " + alscJSContext.getRuntimeConfig().getEngineName()
                + ", contextId = " + alscJSContext.getContextId()
                + ", bundleName = " + alscJSContext.getBundleName()
                + ", bundleVersion = " + alscJSContext.getBundleVersion());
    }

    @Override
    public void onJSException(LjsContext alscJSContext, JSException jsException) {
        // Logged at warn level rather than error, and not reported; the exception is rendered with
        // the context's JS context appended after a newline.
        LJSLog.warn((TAG), "onJSException " +
                "bizType = " + alscJSContext.getRuntimeConfig().getEngineName()
                + ", contextId = " + alscJSContext.getContextId()
                + ", bundleName = " + alscJSContext.getBundleName()
                + ", bundleVersion = " + alscJSContext.getBundleVersion()
                + "\n" + jsException.toString(alscJSContext.getJSContext()));
    }

    @Override
    public void onExecuteJS(LjsContext alscJSContext, String jsName) {
        // Logged for each script the context executes; jsName identifies the script.
        LJSLog.info(TAG, "onExecuteJS " +
                "bizType = " + alscJSContext.getRuntimeConfig().getEngineName() +
                ", contextId = " + alscJSContext.getContextId() +
                ", bundleName = " + alscJSContext.getBundleName() +
                ", bundleVersion = " + alscJSContext.getBundleVersion() +
                ", jsName = " + jsName);
    }

    @Override
    public void onReload(LjsContext alscJSContext) {
        // Reloads are only logged, with the same context fields as the other callbacks.
        LJSLog.info(TAG, "onReload " +
                "bizType = " + alscJSContext.getRuntimeConfig().getEngineName() +
                ", contextId = " + alscJSContext.getContextId() +
                ", bundleName = " + alscJSContext.getBundleName() +
                ", bundleVersion = " + alscJSContext.getBundleVersion());
    }
}
