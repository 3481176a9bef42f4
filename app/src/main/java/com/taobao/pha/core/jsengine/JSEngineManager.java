/*
 * Process-wide registry that creates JS engine instances through a handler supplied by setup,
 * keeping at most one instance per scope string. getInstance builds the singleton lazily with
 * double-checked locking. Until setup has run, createJSEngine reports failure through the
 * callback. Otherwise createJSEngineInstance asks the handler for a new instance when the scope
 * has none and the engine is ready, or else hands back the cached one. removeJSEngine drops every
 * entry holding a given instance, so its scope can be created again.
 */
package com.taobao.pha.core.jsengine;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JSEngineManager {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * volatile so a thread passing the first, unlocked null check sees a fully constructed
     * instance.
     */
    private volatile static JSEngineManager sInstance = null;
    /**
     * Maps scope to instance. Entries are added only in createJSEngineInstance and removed only in
     * removeJSEngineInternal, and the HashMap has no locking of its own.
     */
    private Map<String, IJSEngineInstance> mJSEngineInstanceLocal = new HashMap<>();
    /**
     * Null until setup is called; createJSEngine checks it before any creation.
     */
    private IJSEngineHandler mJSEngineHandler;

    static {
        ReportUtil.addClassCallTime(-411942539);
    }

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private JSEngineManager() {}

    public static JSEngineManager getInstance () {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107810")) {
            return (JSEngineManager) ipChange.ipc$dispatch("107810", new Object[0]);
        }

        if (null == sInstance) {
            synchronized (JSEngineManager.class) {
                if (null == sInstance) {
                    sInstance = new JSEngineManager();
                }
            }
        }
        return sInstance;
    }

    public void setup(IJSEngineHandler handler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107820")) {
            ipChange.ipc$dispatch("107820", new Object[]{this, handler});
            return;
        }

        // Replaces any earlier handler; instances already cached under the old handler stay in the
        // map.
        mJSEngineHandler = handler;
    }

    public IJSEngineInstance createJSEngine(String engineScope, AppContext appContext, IJSEngineInstance.IInitCallback initCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107800")) {
            return (IJSEngineInstance) ipChange.ipc$dispatch("107800", new Object[]{this, engineScope, appContext, initCallback});
        }

        IJSEngineInstance jsEngineInstance = null;
        // Without a handler, null is returned and the callback, if any, gets "JS Engine setup
        // error".
        if (null != mJSEngineHandler) {
            jsEngineInstance = createJSEngineInstance(engineScope, appContext, initCallback);
        } else {
            if (null != initCallback) {
                initCallback.onFail("JS Engine setup error");
            }
        }
        return jsEngineInstance;
    }

    public void removeJSEngine(IJSEngineInstance jsEngine) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107813")) {
            ipChange.ipc$dispatch("107813", new Object[]{this, jsEngine});
            return;
        }

        removeJSEngineInternal(mJSEngineInstanceLocal, jsEngine);
    }

    private void removeJSEngineInternal(Map<String, IJSEngineInstance> jsEngines, IJSEngineInstance jsEngine) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107815")) {
            ipChange.ipc$dispatch("107815", new Object[]{this, jsEngines, jsEngine});
            return;
        }

        // A null argument leaves the map unchanged.
        if (null != jsEngine) {
            // The explicit Iterator lets it.remove delete during the loop without a
            // ConcurrentModificationException. Every entry holding this instance is removed, not
            // only the first.
            for (Iterator<Map.Entry<String, IJSEngineInstance>> it = jsEngines.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, IJSEngineInstance> item = it.next();
                if (jsEngine.equals(item.getValue())) {
                    LogUtils.logd("js engine removed");
                    it.remove();
                }
            }
        }
    }

    private IJSEngineInstance createJSEngineInstance(String engineScope, AppContext appContext, IJSEngineInstance.IInitCallback initCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107804")) {
            return (IJSEngineInstance) ipChange.ipc$dispatch("107804", new Object[]{this, engineScope, appContext, initCallback});
        }

        IJSEngineInstance jsEngineInstance;
        LogUtils.logd("get(scope)=" + mJSEngineInstanceLocal.get(engineScope));
        if (null != mJSEngineHandler) {
            LogUtils.logd("isEngineReady=" + mJSEngineHandler.isJSEngineReady());
        }
        // A new instance is made only when the scope has no entry (or a null one) and the handler
        // reports ready. The handler is used directly here because this method is reached only
        // from createJSEngine after its null check.
        if (null == mJSEngineInstanceLocal.get(engineScope) && (mJSEngineHandler.isJSEngineReady())) {
            // In this branch initCallback goes to the handler and is not called here. Whatever the
            // handler returns, even null, is stored under the scope.
            jsEngineInstance = mJSEngineHandler.createInstance(engineScope, appContext, initCallback);
            mJSEngineInstanceLocal.put(engineScope, jsEngineInstance);
        } else {
            // Covers reuse and the not-ready case. For example, a second create for scope "a"
            // returns the cached instance and calls onSuccess at once. If the engine is not ready
            // and nothing is cached, the result is null and onFail is called.
            jsEngineInstance = mJSEngineInstanceLocal.get(engineScope);
            if (null != initCallback) {
                if (null != jsEngineInstance) {
                    initCallback.onSuccess(jsEngineInstance);
                } else {
                    initCallback.onFail("not found js engine instance instance");
                }
            }
        }
        return jsEngineInstance;
    }
}
