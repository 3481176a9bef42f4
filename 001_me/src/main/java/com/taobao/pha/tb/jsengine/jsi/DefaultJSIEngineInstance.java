/*
 * Wraps one JavaScript context of a shared JSI engine so PHA code can run scripts, expose Java
 * callbacks and values as JS globals, and call JS functions. Every public entry point checks
 * whether it is on the looper of PHAGlobal's handler and either runs the work inline or posts it
 * there, so all engine access happens on that one thread. The native libraries, runtime and engine
 * scope are static and are created once by whichever instance initializes first; each instance
 * then adds its own context, global object, timer and list of installed functions. Conversions
 * between Java objects and JS values go through the static cast helpers. Release tears down the
 * per-instance objects and disposes the shared runtime once no contexts remain.
 */
package com.taobao.pha.tb.jsengine.jsi;

import android.os.Bundle;
import android.os.Looper;
import android.taobao.windvane.extra.core.WVCore;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.JSEngine;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.Deletable;
import com.alibaba.jsi.standard.js.EngineScope;
import com.alibaba.jsi.standard.js.JSArray;
import com.alibaba.jsi.standard.js.JSBoolean;
import com.alibaba.jsi.standard.js.JSCallback;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSNumber;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSString;
import com.alibaba.jsi.standard.js.JSValue;
import com.alibaba.jsi.standard.js.JSVoid;
import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.ILogHandler;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAEnvironment;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IBindingCallback;
import com.taobao.pha.core.jsengine.IFunction;
import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.jsengine.IParams;
import com.taobao.pha.core.jsengine.JSEngineManager;
import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.DebugFlags;

/**
 * Both constructors start initialization at once. Work posted from other threads is queued behind
 * the posted init, so it runs after it. A call made on the handler thread before a posted init has
 * run is dropped by the mInitSuccess guard.
 */
public class DefaultJSIEngineInstance implements IJSEngineInstance {

    private static final String TAG = "DefaultJSEngineHandler";
    
    /**
     * One native runtime shared by all instances; it is created on the first successful init and
     * disposed by the release that leaves it with zero contexts.
     */
    private static JSEngine mJSRuntime;
    /**
     * Set after JSEngine.loadSo returns and never reset, so the libraries load at most once per
     * process even if the runtime is later disposed and recreated.
     */
    private static boolean mHasLoadSO = false;
    /**
     * Entered right after the runtime is created and exited only just before that runtime is
     * disposed.
     */
    private static EngineScope mEngineScope;

    /**
     * This instance's own context; null or disposed means the instance is unusable, which
     * isReleased and every guard check.
     */
    private JSContext mJSContext;
    /**
     * Global object of the context; bindings, values and "self" are set on it, and it is the
     * receiver for JS functions wrapped as FunctionImpl.
     */
    private JSObject mGlobal;
    private JSITimer mJsTimer;
    /**
     * Every JSFunction this instance installs on the global, kept so releaseJSObjects can detach
     * and delete them.
     */
    private List<JSFunction> functionList = new ArrayList<>();
    /**
     * Set once the shared runtime exists and before the context is created; the internal methods
     * drop their work while it is false.
     */
    private boolean mInitSuccess = false;
    /**
     * Names scripts run without a URL: the first is "VM0.js", the next "VM1.js", and so on.
     */
    private int anonymousVMExcutionCount = 0;
    
    private IInitCallback mInitCallback;
    private OnJSErrorListener mErrorListener;
    
    private AppContext mAppContext;

    public DefaultJSIEngineInstance() {
        initJSEngine();
    }

    public DefaultJSIEngineInstance(AppContext appContext, IInitCallback callback) {
        mInitCallback = callback;
        mAppContext = appContext;
        initJSEngine();
    }

    @Override
    public void setJSErrorListener(OnJSErrorListener listener) {
        mErrorListener = listener;
    }

    @Override
    public void executeJavaScript(final String js) {
        // The script runs with no URL, so it gets the next anonymous VM name; errors go to the
        // error listener, not to the caller.
        if (Looper.myLooper() == PHAGlobal.instance().handler().getLooper()) {
            doExecuteVoidScript(js, null, 0);
        } else {
            PHAGlobal.instance().handler().post(new Runnable() {
                @Override
                public void run() {
                    doExecuteVoidScript(js, null, 0);
                }
            });
        }
    }

    @Override
    public void registerBinding(final String name, final IBindingCallback callback) {
        LogUtils.loge("js engine instance registerBinding " + name);
        // If the context is not ready when the internal step runs, the binding is skipped without
        // notice.
        if (Looper.myLooper() == PHAGlobal.instance().handler().getLooper()) {
            registerBindingInternal(name, callback);
        } else {
            PHAGlobal.instance().handler().post(new Runnable() {
                @Override
                public void run() {
                    registerBindingInternal(name, callback);
                }
            });
        }
    }

    @Override
    public void registerValue(final HashMap<String, Object> value) {
        // Each map entry becomes a global property; values go through castObjectToJSValue, so
        // maps, lists and null become JSVoid.
        if (Looper.myLooper() == PHAGlobal.instance().handler().getLooper()) {
            registerValueInternal(value);
        } else {
            PHAGlobal.instance().handler().post(new Runnable() {
                @Override
                public void run() {
                    registerValueInternal(value);
                }
            });
        }

    }

    @Override
    public void callGlobalFunction(final String funcName, final ArrayList<Object> params) {
        // funcName must contain exactly one dot, as in "bridge.dispatch"; the function's return
        // value is discarded.
        if (Looper.myLooper() == PHAGlobal.instance().handler().getLooper()) {
            callGlobalFunctionInternal(funcName, params);
        } else {
            PHAGlobal.instance().handler().post(new Runnable() {
                @Override
                public void run() {
                    callGlobalFunctionInternal(funcName, params);
                }
            });
        }
    }

    @Override
    public void release() {
        LogUtils.loge("js engine instance release ");
        // Quick check on the caller's thread; the posted task checks again because another release
        // may have finished in between.
        if (isReleased()) {
            return;
        }

        // 必须在自己的线程里执行
        PHAGlobal.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                if (isReleased()) {
                    return;
                }

                // Callbacks are cleared first so nothing reports back into a host that is being
                // released.
                mInitCallback = null;
                mErrorListener = null;

                // Functions, timer and global are released while the context they belong to is
                // still alive, then the context is disposed.
                releaseJSObjects();

                if (mJSContext != null) {
                    mJSContext.dispose();
                }

                if (mJSRuntime.getContextCount() == 0) {
                    // 只有在没有任何 Worker 时才 Destroy EngineScope 和 mJSRuntime

                    if (mEngineScope != null) {
                        mEngineScope.exit();
                    }

                    mEngineScope = null;

                    // Clearing the static field lets the next instance's init build a fresh
                    // runtime; mHasLoadSO stays true, so the libraries are not loaded again.
                    mJSRuntime.dispose();
                    mJSRuntime = null;
                }
                
                mAppContext = null;
            }
        });

        // Runs at once on the calling thread, so the manager drops this instance while the actual
        // teardown still waits in the handler queue.
        JSEngineManager.getInstance().removeJSEngine(this);
    }

    @Override
    public boolean isInitialized() {
        return mInitSuccess;
    }

    /**
     * Both constructors call this; results are reported through IInitCallback rather than
     * returned.
     */
    private void initJSEngine() {
        initJSEngineAsync();
    }
    
    private void initJSEngineAsync() {
        if (Looper.myLooper() == PHAGlobal.instance().handler().getLooper()) {
            initJSEngineInternal();
        } else {
            PHAGlobal.instance().handler().post(new Runnable() {
                @Override
                public void run() {
                    initJSEngineInternal();
                }
            });
        }
    }

    /**
     * Steps in order: load the native libraries once, create the shared runtime and enter its
     * scope once, then create this instance's context, define "self" and PHAEnvironment, start the
     * timer and install __nativeLog__. Any Throwable reports onFail, unregisters the instance from
     * JSEngineManager and, if a logger handler is set, raises an alarm.
     */
    private void initJSEngineInternal() {
        try {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            // Only logs a warning; initialization still continues on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                LogUtils.loge("*** ANR WARNING *** DO NOT instantiate JSEngine on main thread");
            }

            long startTime = System.currentTimeMillis();

            if (mJSRuntime == null) {
                if (!mHasLoadSO) {
                    // 1. check so and check time
                    String ret = checkJSEngineSoExist();
                    // checkJSEngineSoExist returns the string "true" only when the V8 library file
                    // exists; any other result is an error text passed on to onFail.
                    if (!Boolean.TRUE.toString().equals(ret)) {
                        // so not exists or so path error
                        if (mInitCallback != null) {
                            mInitCallback.onFail("initJSI so path error " + ret);
                        }
                        JSEngineManager.getInstance().removeJSEngine(this);
                        return;
                    }

                    Bundle bundle = new Bundle();
                    String v8SoPath = WVCore.getInstance().getV8SoPath();
                    if (v8SoPath == null) {
                        if (mInitCallback != null) {
                            mInitCallback.onFail("initJSI so path is null!");
                        }
                        JSEngineManager.getInstance().removeJSEngine(this);
                        return;
                    }
                    // The bundled libjsi.so in the app's native library directory is used unless
                    // the Orange key use_remote_jsi is "1" or that file is missing. In that case
                    // the path comes from the V8 path by swapping the file name:
                    // "/x/libwebviewuc.so" becomes "/x/libjsi.so". A V8 path without
                    // "libwebviewuc.so" is left unchanged.
                    String config = OrangeConfig.getInstance().getConfig("ariver_common_config", "use_remote_jsi", "0");
                    String libPath = PHAGlobal.instance().context().getApplicationInfo().nativeLibraryDir + File.separator + "libjsi.so";
                    if("1".equals(config) || !new File(libPath).exists()) {
                        libPath = v8SoPath.replace("libwebviewuc.so", "libjsi.so");
                    }
                    LogUtils.logi("libjsi path is " + libPath);
                    bundle.putString("jsiSoPath", libPath);
                    bundle.putString("jsEngineSoPath", v8SoPath);
                    JSEngine.loadSo(PHAGlobal.instance().context(), bundle);
                    // Set only when loadSo returns without throwing; a throw leaves it false, so a
                    // later instance tries again.
                    mHasLoadSO = true;
                }

                // 3. create JSRuntime&JSContext
                Bundle bundle = new Bundle();
                bundle.putString("name", "PHAWorker");
                bundle.putString("version", "1.0");
                bundle.putString("flags", "--disable-trap-java-exception");
                // Runs only when no shared runtime exists, so the name, version and flags in this
                // bundle apply to the runtime every instance shares.
                mJSRuntime = JSEngine.createInstance(PHAGlobal.instance().context(), bundle);

                mEngineScope = new EngineScope(mJSRuntime);
                {
                    // The scope stays entered for the whole life of the runtime; release exits it
                    // just before disposing the runtime.
                    mEngineScope.enter();
                }
            }

            long endTime = System.currentTimeMillis();
            mInitSuccess = true;
            LogUtils.loge("Initialize JSEngine cost = " + (endTime - startTime));

            // Each instance gets its own context in the shared runtime; release uses
            // getContextCount to decide whether the runtime can go.
            mJSContext = mJSRuntime.createContext("context");
            mGlobal = mJSContext.globalObject();
            // Lets script code that refers to self reach the global object.
            mGlobal.set(mJSContext, "self", mGlobal);
            // 提前加载Environment文件
            String environment = getPHAEnvironmentJS();
            // Runs before the timer, the bindings and any caller script, so PHAEnvironment is
            // already defined when those scripts start.
            mJSContext.executeJS(environment, "");

            // register timer
            mJsTimer = new JSITimer(mGlobal, mJSContext, PHAGlobal.instance().handler());

            // default
            registerDefaultBinding();


            // Fires only after the context, timer and default binding are ready, so the callback
            // can use this instance at once.
            if (mInitCallback != null) {
                mInitCallback.onSuccess(this);
            }

        } catch (Throwable e) {
            // Any failure, including one after mInitSuccess was set, ends here.
            if (mInitCallback != null) {
                mInitCallback.onFail("initJSI exception:" + e);
            }
            JSEngineManager.getInstance().removeJSEngine(this);

            LogUtils.loge("initJSI exception:" + e.getMessage());

            IPHALoggerHandler handler = PHAGlobal.instance().loggerHandler();
            if (handler != null) {
                handler.reportAlarmFail("PHA", "fail", "", "0", TAG + ":initJSI exception:" + e
                        .getMessage());
            }
        }
    }

    /**
     * 检查V8 so是否存在
     *
     * @return so存在时返回 "true"，否则返回错误信息
     */
    private String checkJSEngineSoExist() {
        // The V8 library path comes from WVCore; a null path or a missing file yields an error
        // text, not an exception.
        String soPath = WVCore.getInstance().getV8SoPath();
        if (soPath == null) {
            return "getV8SoPath is null";
        }
        File file = new File(soPath);
        if (file.exists()) {
            return Boolean.TRUE.toString();
        }

        long startTime = System.currentTimeMillis();

        long extractCost = System.currentTimeMillis() - startTime;
        LogUtils.logd("extract success,but has timeout: " + extractCost);

        return "extractWebCoreLibrary fail";
    }

    private void registerBindingInternal(final String name, final IBindingCallback callback) {
        try {
            // Silently ignored until init has succeeded or after the context is disposed.
            if (!mInitSuccess || mJSContext == null || mJSContext.isDisposed()) {
                return;
            }

            // The native callback converts each JS argument before calling the Java callback:
            // functions become FunctionImpl with mGlobal as receiver, and other values go through
            // castJSValueToObject. The Java result is converted back with castObjectToJSValue;
            // with a null callback, null is returned.
            JSFunction func = new JSFunction(mJSContext, new JSCallback() {
                @Override
                public JSValue onCallFunction(Arguments arguments) {
                    if (callback != null) {
                        ArrayList<Object> params = new ArrayList<>();
                        // 处理参数
                        int cnt = arguments.count();
                        for (int i = 0; i < cnt; i++) {
                            JSValue value = arguments.get(i);
                            if (value instanceof JSFunction) {
                                // js function -> java function
                                params.add(new FunctionImpl(mJSContext, (JSFunction) value, mGlobal));
                            } else {
                                params.add(castJSValueToObject(value, mJSContext));
                            }
                        }
                        ParamsWrapperImpl wa = new ParamsWrapperImpl(params);
                        return castObjectToJSValue(callback.onCallback(wa));
                    }
                    return null;
                }
            }, name);

            // Any existing global of the same name is replaced; the function is remembered so
            // release can detach it.
            mGlobal.set(mJSContext, name, func);
            functionList.add(func);
        } catch (Throwable e) {
            // Failures are only logged; the error listener is not called and the caller is not
            // told.
            LogUtils.loge("register java method exception:" + e.getMessage());
        }

    }

    private void registerValueInternal(HashMap<String, Object> value) {
        if (!mInitSuccess || mJSContext == null || mJSContext.isDisposed()) {
            return;
        }

        Set<Map.Entry<String, Object>> entries = value.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            // Keys are set in the map's iteration order, and a later duplicate of a JS name wins.
            mGlobal.set(mJSContext, entry.getKey(), castObjectToJSValue(entry.getValue()));
        }
    }

    private void callGlobalFunctionInternal(final String funcName, final ArrayList<Object> params) {
        if (!mInitSuccess || mJSContext == null || mJSContext.isDisposed()) {
            return;
        }

        if (TextUtils.isEmpty(funcName)) {
            return;
        }

        // "bridge.dispatch" splits into two parts and is called; "dispatch" or "a.b.c" give one or
        // three parts and are ignored.
        String[] objs = funcName.split("\\.");
        if (objs.length != 2) {
            return;
        }

        String globalStr = objs[0];
        String funcStr = objs[1];
        // If the name is missing or not an object, nothing is called, but any returned handle is
        // still deleted at the end.
        JSValue jsObj = mGlobal.get(mJSContext, globalStr);

        if (jsObj instanceof JSObject) {
            JSObject obj = (JSObject) jsObj;
            JSValue func = obj.get(mJSContext, funcStr);

            JSValue[] jsValues = null;
            try {
                // A property that is not a function is skipped without error.
                if (func instanceof JSFunction) {
                    jsValues = castObjectListToJSValueArray(params);
                    // The object is passed as this, so the call works like obj.method(...) in JS.
                    Object ret = ((JSFunction) func).call(mJSContext, jsObj, jsValues);
                    // The result is not used; its native handle is freed right away.
                    if (ret instanceof Deletable) {
                        ((Deletable) ret).delete();
                    }
                }
            } catch (Throwable e) {
                if (mErrorListener != null) {
                    mErrorListener.onJSError(CommonUtils.getErrorMsg(e));
                }
                e.printStackTrace();
                LogUtils.loge("execute function exception:" + e.getMessage());
            } finally {
                // Argument handles and the function handle are freed whether the call succeeded or
                // threw.
                if (jsValues != null) {
                    for (JSValue jsValue : jsValues) {
                        if (jsValue != null) {
                            jsValue.delete();
                        }
                    }
                }

                if (func != null) {
                    func.delete();
                }
            }
        }

        if (jsObj != null) {
            jsObj.delete();
        }
    }

    private String getPHAEnvironmentJS() {
        // Builds "PHAEnvironment=<json>;". Without an app context (default constructor) both
        // arguments passed to getPHAEnvironment are null.
        String value = "PHAEnvironment=" + PHAEnvironment.getPHAEnvironment(mAppContext != null ? mAppContext.getContext() : null, mAppContext).toJSONString() + ";";
        return value;
    }


    private void doExecuteVoidScript(String js, String url, int line) {
        if (!mInitSuccess || mJSContext == null || mJSContext.isDisposed()) {
            return;
        }

        try {
            // The counter advances only for calls without a URL.
            mJSContext.executeJS(js, url == null ? "VM" + (anonymousVMExcutionCount++) + ".js" : url);
        } catch (Throwable e) {
            if (mErrorListener != null) {
                mErrorListener.onJSError(CommonUtils.getErrorMsg(e));
            }

            LogUtils.loge("Caught exception when executeScript " + url + "\n" + e.getMessage());
        }
    }

    /**
     * Like doExecuteVoidScript, but returns what executeJS returns and passes the URL unchanged;
     * returns null when not ready or when the script throws.
     */
    private Object doExecuteScript(String js, String url, int line) {
        if (!mInitSuccess || mJSContext == null || mJSContext.isDisposed()) {
            return null;
        }

        try {
            Log.e("Browser", "doExecuteScript: ");
            return mJSContext.executeJS(js, url);
        } catch (Throwable e) {
            if (mErrorListener != null) {
                mErrorListener.onJSError(CommonUtils.getErrorMsg(e));
            }
            LogUtils.loge("Caught exception when executeScript " + url + "\n" + e.getMessage());
            return null;
        }
    }

    /**
     * Installs __nativeLog__, which joins the toString forms of its arguments with single spaces
     * and logs them with a "WorkerConsole " prefix. The text also goes to the external log handler
     * when one is set and SHOW_LOG_EXTERNAL is on.
     */
    private void registerDefaultBinding() {

        {
            JSFunction func = new JSFunction(mJSContext, new JSCallback() {
                @Override
                public JSValue onCallFunction(Arguments arguments) {
                    StringBuilder sb = new StringBuilder();

                    if (arguments != null) {
                        for (int i = 0; i < arguments.count(); i++) {
                            JSValue arg = arguments.get(i);
                            if (i > 0) {
                                sb.append(" ");
                            }
                            sb.append(arg); // toString

                            // Each argument is freed right after its text is taken.
                            if (arg instanceof Deletable) {
                                ((Deletable) arg).delete();
                            }
                        }

                        LogUtils.loge("WorkerConsole " + sb.toString());
                        ILogHandler logHandler = PHAGlobal.instance().logHandler();
                        if (logHandler != null && LogUtils.SHOW_LOG_EXTERNAL) {
                            logHandler.loge("pha_jsengine_console", sb.toString());
                        }
                    }
                    // JS sees no value returned from the log call.
                    return null;
                }
            }, "__nativeLog__");

            functionList.add(func);
            mGlobal.set(mJSContext, "__nativeLog__", func);
        }
    }

    /**
     * The timer is stopped first, then every installed function is cut from its Java callback,
     * detached and deleted, and the global object is freed last.
     */
    private void releaseJSObjects() {
        if (mJsTimer != null) {
            mJsTimer.terminate();
        }

        if (functionList != null) {
            for (JSFunction func : functionList) {
                if (func != null) {
                    // make sure callback will not be executed
                    func.detachJSCallback(mJSContext);

                    // Detach means the original js function will not change
                    // to a NativeFunction
                    func.detach(mJSContext);

                    // delete the function
                    func.delete();
                }
            }
        }

        if (mGlobal != null) {
            mGlobal.delete();
        }
    }

    /**
     * Also true before init has created a context, so a release() made that early returns without
     * doing anything.
     */
    private boolean isReleased() {
        return mJSContext == null || mJSContext.isDisposed();
    }

    /**
     * Returns null, not an empty array, for a null or empty list, and callers pass that straight
     * into the call. Example: ["x", 2] becomes a JSString and a JSNumber.
     */
    public static JSValue[] castObjectListToJSValueArray(ArrayList<Object> params) {
        JSValue[] paramsCopy = null;
        if (params != null && params.size() > 0) {
            paramsCopy = new JSValue[params.size()];
            for (int i = 0; i < params.size(); i++) {
                paramsCopy[i] = castObjectToJSValue(params.get(i));
            }
        }
        return paramsCopy;
    }

    /**
     * Long is narrowed with intValue before wrapping. A JSValue is returned as the same handle, so
     * callers that delete the converted arguments also delete it. Null and any other type become a
     * new JSVoid.
     */
    public static JSValue castObjectToJSValue(Object obj) {
        if (obj instanceof String) {
            return new JSString((String) obj);
        } else if (obj instanceof Boolean) {
            return new JSBoolean((Boolean) obj);
        } else if (obj instanceof Integer) {
            return new JSNumber((Integer) obj);
        } else if (obj instanceof Double) {
            return new JSNumber((Double) obj);
        } else if (obj instanceof Long) {
            return new JSNumber(((Long) obj).intValue());
        } else if (obj instanceof JSValue) {
            return (JSValue) obj;
        }
        return new JSVoid();
    }

    /**
     * Turns a JS value into plain Java: strings, booleans, Integer for integral numbers (3 gives
     * 3) and the number's valueOf otherwise (3.5), fastjson JSONArray for arrays and JSONObject
     * for objects, recursing into elements. Other values give null.
     */
    public static Object castJSValueToObject(JSValue value, JSContext jsContext) {
        Object result = null;
        if (value instanceof JSString) {
            result = ((JSString) value).valueOf();
            value.delete();
        } else if (value instanceof JSBoolean) {
            result = ((JSBoolean) value).valueOf();
            value.delete();
        } else if (value instanceof JSNumber) {
            JSNumber jsNumber = ((JSNumber) value);
            if (jsNumber.isInteger()) {
                result = jsNumber.asInteger();
            } else {
                result = jsNumber.valueOf();
            }
            value.delete();
        } else if (value instanceof JSArray) {
            JSArray jsArrayObj = ((JSArray) value);
            int length = jsArrayObj.length(jsContext);
            // An empty array gives null, and its handle is not deleted here.
            if (length > 0) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < length; i++) {
                    jsonArray.add(castJSValueToObject(jsArrayObj.get(jsContext, i), jsContext));
                }
                result = jsonArray;
            }
        } else if (value instanceof JSObject) {
            JSObject jsObject = (JSObject) value;
            // If the names cannot be read, the result stays null.
            JSArray keys = jsObject.getOwnPropertyNames(jsContext);
            if (keys != null) {
                result = new JSONObject();
                for (int i = 0; i < keys.length(jsContext); i++) {
                    JSValue tmpKey = keys.get(jsContext, i);
                    JSValue tmpValue = jsObject.get(jsContext, tmpKey);
                    // Only string keys are copied; other keys are dropped, but their handles are
                    // still freed.
                    if (tmpKey instanceof JSString) {
                        ((JSONObject) result).put(((JSString) tmpKey).valueOf(), castJSValueToObject(tmpValue, jsContext));
                    }
                    tmpKey.delete();
                    tmpValue.delete();
                }
                keys.delete();
                value.delete();
            }
        }
        return result;
    }

    /**
     * A JS function passed into a binding, kept so Java can call it later with the given receiver
     * (mGlobal when created by registerBindingInternal).
     */
    public class FunctionImpl implements IFunction {
        JSContext jsContext;
        JSFunction func;
        JSValue jsCurrent;

        FunctionImpl(JSContext jsContext, JSFunction func, JSValue current) {
            this.jsContext = jsContext;
            this.func = func;
            this.jsCurrent = current;
        }

        // java -> js
        @Override
        public void call(final ArrayList<Object> params) {
            // Always posted, even from the handler thread, so a call made inside a binding
            // callback runs only after that callback has returned.
            PHAGlobal.instance().handler().post(new Runnable() {
                @Override
                public void run() {
                    // Skips the call if the instance was released while this task waited in the
                    // queue.
                    if (jsContext == null || jsContext.isDisposed()) {
                        return;
                    }
                    JSValue[] paramsCopy = castObjectListToJSValueArray(params);
                    try {
                        if (func != null) {
                            if(DebugFlags.debugEnabled) {
                                LogUtils.logd("DefaultJSIEngineInstance.FunctionImpl.call:" + jsCurrent + "," + paramsCopy);
                            }
                            Object ret = func.call(jsContext, jsCurrent, paramsCopy);
                        }
                    } catch (Throwable e) {
                        LogUtils.logd("DefaultJSIEngineInstance.FunctionImpl.call Exception:" + CommonUtils.getErrorMsg(e));
                        if (mErrorListener != null) {
                            mErrorListener.onJSError(CommonUtils.getErrorMsg(e));
                        }
                        e.printStackTrace();
                    } finally {
                        // The converted argument handles are freed after the call, whether it
                        // succeeded or threw.
                        if (paramsCopy != null) {
                            for (JSValue p : paramsCopy) {
                                p.delete();
                            }
                        }

                        if(func != null) {
                            func.delete();
                        }
                    }
                }
            });
        }

        @Override
        public void release() {
            // Deletion runs on the handler thread with the other JS work; func is set to null, so
            // a call still queued behind it finds null and skips.
            PHAGlobal.instance().handler().post(new Runnable() {
                @Override
                public void run() {
                    if (func != null) {
                        func.delete();
                        func = null;
                    }
                }
            });
        }
    }


    /**
     * Holds the converted arguments of one binding call; the typed getters return null for an
     * index at or past getCount() or for a value of the wrong type.
     */
    public class ParamsWrapperImpl implements IParams {

        ArrayList<Object> params;

        ParamsWrapperImpl(ArrayList<Object> params) {
            this.params = params;
        }

        @Override
        public int getCount() {
            return params.size();
        }

        @Override
        public Object getObject(int index) {
            if (getCount() > index) {
                return params.get(index);
            }
            return null;
        }

        @Override
        public ArrayList<Object> getParams() {
            return params;
        }

        @Override
        public IFunction getFunction(int index) {
            Object obj;
            if (getCount() > index) {
                obj = params.get(index);
                // A non-function value at this index that holds a native handle is freed here,
                // since this getter cannot return it.
                if (obj instanceof IFunction) {
                    return (IFunction) obj;
                }
                // 释放未返回的 JS 对象
                if (obj instanceof Deletable) {
                    ((Deletable) obj).delete();
                }

            }
            return null;
        }

        @Override
        public String getString(int index) {
            Object obj;
            if (getCount() > index) {
                obj = params.get(index);
                // Other non-null values are turned into text with toString: Integer 5 gives "5"
                // and a JSONObject gives its JSON text.
                if (obj instanceof String) {
                    return (String) obj;
                }
                if (obj != null) {
                    return obj.toString();
                }

                if (obj instanceof Deletable) {
                    ((Deletable) obj).delete();
                }

            }
            return null;
        }

        @Override
        public Integer getInteger(int index) {
            Object obj;
            if (getCount() > index) {
                obj = params.get(index);
                // Only Integer is returned, so a JS 2.5 (not integral) gives null; integral JS
                // numbers arrive as Integer from castJSValueToObject.
                if (obj instanceof Integer) {
                    return (Integer) obj;
                }
                // 释放未返回的 JS 对象
                if (obj instanceof Deletable) {
                    ((Deletable) obj).delete();
                }
            }
            return null;
        }
    }
}
