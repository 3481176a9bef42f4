/*
 * Supplies PHA with JSI-backed JS engine instances, reads from Orange config whether a target
 * process may host the engine, and reports page JS errors as business errors. createInstance
 * checks isJSEngineReady before building a DefaultJSIEngineInstance from the host context and init
 * callback. reportJSError forwards to sendJsError, which fills a BizErrorModule and sends it
 * through BizErrorReporter.
 */
package com.taobao.pha.tb.jsengine;

import android.text.TextUtils;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IJSEngineHandler;
import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.tb.jsengine.jsi.DefaultJSIEngineInstance;

public class DefaultJSEngineHandler implements IJSEngineHandler {
    private static final String TAG = "DefaultJSEngineHandler";

    @Override
    public IJSEngineInstance createInstance(String url, AppContext hostContext, IJSEngineInstance.IInitCallback callback) {
        // always initialize
        if (isJSEngineReady()) {
            IJSEngineInstance jsEngineInstance = null;
            LogUtils.logd("JSEngine init with JSI!");
            jsEngineInstance = new DefaultJSIEngineInstance(hostContext, callback);
            return jsEngineInstance;
        } else {
            // On this path the callback, when given, is told why, and the caller receives null
            // instead of an instance.
            if (null != callback) {
                callback.onFail("js engine is not ready");
            }
            return null;
        }
    }

    @Override
    public void reportJSError(final String url, final String e) {
        sendJsError(url, e);
    }

    @Override
    public boolean isJSEngineReady() {
        return true;
    }

    @Override
    public boolean supportMultiProcess(String targetProcess) {
        // The process name is the key in the pha_jsengine_config group; only the exact string true
        // enables it, and an absent key defaults to false.
        String config = getConfig("pha_jsengine_config", targetProcess, "false");
        return "true".equals(config);
    }

    private String getConfig(String group, String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(group, key, defaultValue);
    }

    private void sendJsError(String url, String e) {
        // Errors with an empty URL or an empty message are dropped, as are all errors while the
        // global PHA context is null.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(e)) {
            BizErrorModule module = new BizErrorModule();
            // Content aggregation is used with an exception code derived from url by
            // CommonUtils.getUrlKey and the fixed id -2013; the thread is the caller's, and no
            // throwable is attached.
            module.aggregationType = AggregationType.CONTENT;
            // 固定的业务类型
            module.businessType = "PHA_JS_ERROR";
            // 异常代码
            module.exceptionCode = CommonUtils.getUrlKey(url);
            // 异常ID
            module.exceptionId = "-2013";
            // 异常明细
            module.exceptionDetail = e;
            // app version号
            module.exceptionVersion = "1.7.0.1";
            module.thread = Thread.currentThread();
            module.throwable = null;
            module.exceptionArg1 = null;
            if (PHAGlobal.instance().context() != null) {
                BizErrorReporter.getInstance().send(PHAGlobal.instance().context(), module);
            }
        }
    }
}
