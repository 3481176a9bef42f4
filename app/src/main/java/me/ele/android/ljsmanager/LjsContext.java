/*
 * Runs one JavaScript engine context, identified by contextId, and posts its lifecycle steps and
 * script calls to the given executor. start runs initContext and then the bundle source:
 * initContext resets or creates the engine context, exposes the bridge to JS as "ljs", runs the
 * init script and binds the context's modules. Timing and outcome go to the LJSManager logger and
 * the optional callback. reload re-initializes the context and runs new source. destroy disposes
 * the context, its bundles and its modules. The destroyed flag is checked when a task is posted
 * and again when it runs, because destroy only takes effect once its own posted task has run.
 */
package me.ele.android.ljsmanager;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.EngineScope;
import com.alibaba.jsi.standard.js.JSException;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSValue;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.ljsmanager.exception.LJSException;
import me.ele.android.ljsmanager.utils.JsLogger;
import me.ele.android.ljsmanager.module.JSFunctionHelper;
import me.ele.android.ljsmanager.module.JSModule;
import me.ele.android.ljsmanager.module.JsModuleManager;

public class LjsContext {
    private static final String TAG = "LJSContext";
    public static final String NAMESPACE = "ljs";
    /**
     * Atomic because public methods read it on the caller's thread while the posted destroy task
     * sets it. It becomes true only as the last step of that task.
     */
    private AtomicBoolean destroyed = new AtomicBoolean(false);
    private TaskExecutor2 executor;
    private LJSEngineHost factory;
    private String contextId;
    /**
     * Replaced by doReload when a non-empty new source is given.
     */
    private String source;
    private String sourceName;
    /**
     * Built in the constructor from env and added to each JS context as the global "ljs". It also
     * supplies the init script and the bundle name and version. It is nulled on destroy, so
     * getBundleName and getBundleVersion need it to be read before then.
     */
    private LJSEnvSnapshot bridge;
    /**
     * Created lazily by ensureContext. It is null before the first start or call and after
     * destroy.
     */
    private JSContext jsContext;

    public LjsContext(TaskExecutor2 executor, LJSEngineHost factory, String contextId, String source, String sourceName, LJSEnvironment env) {
        this.executor = executor;
        this.factory = factory;
        this.contextId = contextId;
        this.source = source;
        this.sourceName = sourceName;
        this.bridge = new LJSEnvSnapshot(this, env);
    }

    /**
     * Throws an unchecked exception. doStart's catch wraps it into an LJSException for the logger
     * and the callback.
     */
    private void checkNotDestroyed() {
        if (this.destroyed.get()) {
            throw new RuntimeException("LJS contextId = " + this.contextId + " is destroyed");
        }
    }

    /**
     * If the context is already destroyed, onError runs at once on the caller's thread. Otherwise
     * the work and both callbacks run on the executor.
     */
    public void start(final LjsContext.ContextCallback callback) {
        if (this.destroyed.get()) {
            if (callback != null) {
                callback.onError(this, new LJSException("JSContext has destroyed..."));
            }

        } else {
            this.executor.post(new Runnable() {
                public void run() {
                    LjsContext.this.doStart(callback);
                }
            });
        }
    }

    /**
     * The measured cost covers context initialization and the source run together. Any Throwable
     * is passed on as an LJSException, unchanged if it already is one. A failing init script does
     * not fail start, because initContext only logs it. An empty source fails with
     * LJS_EXECUTE_SOURCE_EMPTY.
     */
    private void doStart(ContextCallback callback) {
        long startTimestamp = SystemClock.uptimeMillis();

        try {
            // Catches a destroy that ran between posting and running. The resulting exception is
            // reported through onError.
            checkNotDestroyed();
            JsLogger.logTrace("LJSContext", "onStartLJSContext bizType = " + this.getFactory().getBizType() + ", contextId = " + this.getContextId() + ", bundleName = " + this.getBundleName() + ", bundleVersion = " + this.getBundleVersion());
            initContext();
            executeScript(this.source, this.sourceName);
            long costTime = SystemClock.uptimeMillis() - startTimestamp;
            LJSManager.getLogger().onStartLJSContextSuccess(this, costTime);
            if (callback != null) {
                callback.onSuccess(this);
            }
        } catch (Throwable throwable) {
            long costTime = SystemClock.uptimeMillis() - startTimestamp;
            LJSException exception = null;
            if (throwable instanceof LJSException) {
                exception = (LJSException) throwable;
            } else {
                exception = new LJSException(throwable);
            }

            LJSManager.getLogger().onStartLJSContextError(this, costTime, exception);
            if (callback != null) {
                callback.onError(this, exception);
            }
        }

    }

    public void start() {
        this.start((ContextCallback) null);
    }

    public void reload(final String newSource) {
        if (!this.destroyed.get()) {
            this.executor.post(new Runnable() {
                public void run() {
                    LjsContext.this.doReload(newSource);
                }
            });
        }

    }

    /**
     * The context is reset before the source runs. The script run here is newSource, not the
     * stored source. An empty newSource is therefore rejected by executeScript and only logged,
     * while the old stored source is kept.
     */
    private void doReload(String newSource) {
        if (!this.destroyed.get()) {
            this.initContext();
            if (!TextUtils.isEmpty(newSource)) {
                this.source = newSource;
            }

            try {
                this.executeScript(newSource, this.sourceName);
            } catch (LJSException exception) {
                JsLogger.logError("LJSContext", "reload error", exception);
            }

        }
    }

    /**
     * Only the check before posting guards against repeat calls. If two destroys are queued, the
     * second task's checkNotDestroyed throws on the executor thread.
     */
    public void destroy() {
        if (!this.destroyed.get()) {
            this.executor.post(new Runnable() {
                public void run() {
                    LjsContext.this.checkNotDestroyed();
                    LJSManager.getLogger().onDestroyLJSContext(LjsContext.this);
                    // Bundles are torn down and the logger notified while jsContext is still live.
                    // Disposal and module cleanup follow, and the flag is set last.
                    LJSManager.getInstance().destroyBundles(LjsContext.this.contextId);
                    LjsContext.this.jsContext.dispose();
                    JsModuleManager.destroyContextModules(LjsContext.this.contextId);
                    LjsContext.this.jsContext = null;
                    LjsContext.this.bridge = null;
                    destroyed.set(true);
                }
            });
        }

    }

    /**
     * Resetting an existing engine context keeps the same object, so ensureContext does not create
     * a new one. Because of this, the bridge must be added again after every reset.
     */
    private void initContext() {
        if (this.jsContext != null) {
            this.jsContext.reset();
        }

        if (this.ensureContext()) {
            this.jsContext.getJavaSupport().addObject("ljs", this.bridge);
            long startTimestamp = SystemClock.uptimeMillis();

            try {
                this.executeScript(this.bridge.getInitJS(), "InitJS");
                long costTime = SystemClock.uptimeMillis() - startTimestamp;
                LJSManager.getLogger().onExecuteInitJSSuccess(this, costTime);
            } catch (LJSException e) {
                long costTime = SystemClock.uptimeMillis() - startTimestamp;
                LJSManager.getLogger().onExecuteInitJSError(this, costTime, e);
            }

            reportPendingException();
        }
    }

    /**
     * Returns false only when destroyed. On first use it creates the engine context from the
     * host's engine and attaches LjsEvents, so uncaught JS exceptions reach the logger.
     */
    private boolean ensureContext() {
        if (this.destroyed.get()) {
            return false;
        }

        if (this.jsContext == null) {
            this.jsContext = this.factory.getEngine().createContext(this.contextId);
            this.jsContext.setEventListener(new LjsEvents(this));
        }
        return true;
    }

    /**
     * Runs inside a scope on the context's own engine, exited in finally. It binds this id's
     * modules, then logs any pending JS exception and deletes its handle.
     */
    private void reportPendingException() {
        EngineScope engineScope = new EngineScope(this.jsContext.getJSEngine());
        try {
            if (this.ensureContext()) {
                JsModuleManager.bindContextModules(this.contextId);
                if (this.jsContext.hasException()) {
                    JSException jsException = this.jsContext.getException();
                    if (jsException != null) {
                        JsLogger.logWarning("LJSContext", jsException.toString(this.jsContext));
                        jsException.delete();
                    }
                }
            }
        } finally {
            engineScope.exit();
        }
    }

    /**
     * Registers clazz under name for this context id. It returns the registration result from
     * JsModuleManager.
     */
    public boolean hasModule(String name, Class<? extends JSModule> clazz) {
        return JsModuleManager.registerContextModule(this.contextId, name, clazz);
    }

    /**
     * Once destroyed, it returns silently instead of throwing. The result value handle is deleted
     * right away. A pending JS exception after the run is turned into LJS_EXECUTE_JS_EXCEPTION
     * carrying its text. The outer catch of Throwable also wraps those inner LJSExceptions, so
     * callers always receive an LJSException wrapping the actual cause.
     */
    private void executeScript(final String script, final String file) throws LJSException {
        if (this.destroyed.get()) {
            return;
        }

        if (TextUtils.isEmpty(script)) {
            throw new LJSException("LJS_EXECUTE_SOURCE_EMPTY", "source is empty, file = " + file);
        } else {
            LJSManager.getLogger().onExecuteJS(this, file);
            // Enters the host engine's scope for the whole run. finally exits it on every path,
            // including a thrown exception.
            EngineScope engineScope = new EngineScope(this.factory.getEngine());
            try {
                if (this.ensureContext()) {
                    JSValue jsValue = this.jsContext.executeJS(script, file);
                    if (jsValue != null) {
                        jsValue.delete();
                    }

                    JSException jsException = this.jsContext.getException();
                    if (jsException != null) {
                        String caughtException = jsException.toString(this.jsContext);
                        throw new LJSException("LJS_EXECUTE_JS_EXCEPTION", caughtException);
                    }
                } else {
                    throw new LJSException("LJS_EXECUTE_JS_EXCEPTION", "Context not enable, isDestroyed : " + this.destroyed.get());
                }
            } catch (Throwable throwable) {
                throw new LJSException(throwable);
            } finally {
                engineScope.exit();
            }
        }
    }

    /**
     * Posts without checking the destroyed flag. executeScript then returns silently if destroy
     * has already run, and other failures are only logged.
     */
    public void execute(final String script, final String file) {
        this.executor.post(new Runnable() {
            public void run() {
                LjsContext.this.executeSafely(script, file);
            }
        });
    }

    private void executeSafely(String script, String file) {
        try {
            this.executeScript(script, file);
        } catch (LJSException e) {
            JsLogger.logError("LJSContext", "executeJSInExecutor error", e);
        }
    }

    /**
     * The callback runs on the executor thread. A null return from the JS function is reported as
     * onError with "result is null". Calls made after destroy are dropped without any callback.
     */
    public void callFunction(final String functionName, final LjsContext.ResultCallback callback, final Object... args) {
        if (!this.destroyed.get()) {
            this.executor.post(new Runnable() {
                public void run() {
                    LjsContext.this.invokeFunction(functionName, args, callback);
                }
            });
        }
    }

    private void invokeFunction(String functionName, Object[] args, ResultCallback callback) {
        if (this.destroyed.get()) {
            return;
        }
        // The return value is ignored; the null and disposed check below decides. Called before
        // start, this creates a bare context that has no bridge or init script.
        this.ensureContext();
        if (this.jsContext != null && !this.jsContext.isDisposed()) {
            LJSManager.getLogger().onExecuteJS(this, "executeLJSFunction functionName = " + functionName);
            Object result = null;

            try {
                result = JSFunctionHelper.callGlobal(functionName, this.jsContext, this.getFactory().getBizType(), this.getBundleName(), this.getBundleVersion(), args);
                if (callback != null) {
                    if (result != null) {
                        callback.onResult(result);
                    } else {
                        callback.onError(new LJSException("result is null"));
                    }
                }
            } catch (LJSException e) {
                JsLogger.logError("LJSContext", "executeLJSFuction error", e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

        }
    }

    public void callObjectFunction(final String objectName, final String functionName, final LjsContext.ResultCallback callback, final Object... args) {
        if (!this.destroyed.get()) {
            this.executor.post(new Runnable() {
                public void run() {
                    LjsContext.this.invokeObjectFunction(objectName, functionName, args, callback);
                }
            });
        }
    }

    /**
     * Unlike invokeFunction, this needs a context that already exists. A null result calls neither
     * onResult nor onError.
     */
    private void invokeObjectFunction(String objectName, String functionName, Object[] args, ResultCallback callback) {
        if (this.destroyed.get()) {
            return;
        }
        if (this.jsContext != null && !this.jsContext.isDisposed()) {
            try {
                if (this.ensureContext()) {
                    JSValue result = JSFunctionHelper.callObjectMethod(objectName, functionName, this.jsContext, this.getFactory().getBizType(), this.getBundleName(), this.getBundleVersion(), args);
                    if (result != null && callback != null) {
                        callback.onResult(result);
                    }
                } else {
                    throw new LJSException("LJS_EXECUTE_JS_EXCEPTION", "Context not enable, isDestroyed : " + this.destroyed.get());
                }
            } catch (LJSException e) {
                JsLogger.logError("LJSContext", "executeLJSFuction objectjs error", e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

        }
    }

    /**
     * Hands internalObj to the JS function through JSFunctionHelper on the executor. It reports no
     * result or error back to the caller.
     */
    public void registerCallback(final Object internalObj, final JSFunction callback) {
        if (!this.destroyed.get()) {
            this.executor.post(new Runnable() {
                public void run() {
                    LjsContext.this.doRegisterCallback(internalObj, callback);
                }
            });
        }

    }

    private void doRegisterCallback(Object internalObj, JSFunction callback) {
        if (!this.destroyed.get()) {
            if (this.jsContext != null && !this.jsContext.isDisposed()) {
                JSFunctionHelper.callWithValue(internalObj, callback, this.jsContext, this.getFactory().getBizType(), this.getBundleName(), this.getBundleVersion());
            }

        }
    }

    /**
     * Fire-and-forget call of a JS function object with args. Nothing is reported back, and it is
     * skipped if the context is missing or disposed.
     */
    public void callJSFunction(final JSFunction callback, final Object... args) {
        if (!this.destroyed.get()) {
            this.executor.post(new Runnable() {
                public void run() {
                    LjsContext.this.doCallJSFunction(callback, args);
                }
            });
        }
    }

    private void doCallJSFunction(JSFunction callback, Object[] args) {
        if (!this.destroyed.get()) {
            if (this.jsContext != null && !this.jsContext.isDisposed()) {
                JSFunctionHelper.callFunction(callback, this.jsContext, this.getFactory().getBizType(), this.getBundleName(), this.getBundleVersion(), args);
            }

        }
    }

    /**
     * Reads through bridge.env.bundleInfo, so it throws once destroy has nulled bridge.
     */
    public String getBundleName() {
        return this.bridge.env.bundleInfo.bundleName;
    }

    public String getBundleVersion() {
        return this.bridge.env.bundleInfo.bundleVersion;
    }

    public String getContextId() {
        return this.contextId;
    }

    public LJSEngineHost getFactory() {
        return this.factory;
    }

    public JSContext getJSContext() {
        return this.jsContext;
    }

    public LJSEnvSnapshot getBridge() {
        return this.bridge;
    }

    /**
     * onError can run on the caller's thread, when start finds the context already destroyed, or
     * on the executor thread. onSuccess runs only on the executor thread.
     */
    public interface ContextCallback {
        void onSuccess(LjsContext context);

        void onError(LjsContext context, LJSException exception);
    }

    /**
     * Both methods are called on the executor thread from the posted call tasks.
     */
    public interface ResultCallback {
        void onResult(Object result);

        void onError(LJSException exception);
    }
}
