/*
 * Listens to JS engine and JS context lifecycle events by overriding the LifecycleLogger hooks.
 * Every override passes its call straight to the superclass, except onJSException, which also
 * turns the exception into a business error report and sends it through BizErrorReporter. The
 * report is built from the LjsContext the exception arrived with, so nothing is kept between
 * calls.
 */
package me.ele.android.emagex.jserror;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.jsi.standard.js.JSException;

import me.ele.android.ljsmanager.LjsContext;
import me.ele.android.ljsmanager.LJSEnvironment;
import me.ele.android.ljsmanager.LJSEngineHost;
import me.ele.android.ljsmanager.InitConfig;
import me.ele.android.ljsmanager.exception.LJSException;
import me.ele.android.ljsmanager.lifecycle.LifecycleLogger;
import me.ele.base.BaseApplication;
import me.ele.jsi.JsEngineInfo;

public class LmagexJsErrorReporter extends LifecycleLogger {
    @Override
    public void onLJSInitSuccess(InitConfig launchResult) {
        super.onLJSInitSuccess(launchResult);
    }

    @Override
    public void onLJSInitError(InitConfig launchResult, Throwable throwable) {
        super.onLJSInitError(launchResult, throwable);
    }

    @Override
    public void onLJSLoadSoSuccess(JsEngineInfo jsInfo, long cost) {
        super.onLJSLoadSoSuccess(jsInfo, cost);
    }

    @Override
    public void onLJSLoadSoFail(JsEngineInfo jsInfo, long cost, LJSException error) {
        super.onLJSLoadSoFail(jsInfo, cost, error);
    }

    @Override
    public void onCreateLJSEngine(LJSEngineHost host) {
        super.onCreateLJSEngine(host);
    }

    @Override
    public void onCreateLJSEngineError(String key, Throwable throwable) {
        super.onCreateLJSEngineError(key, throwable);
    }

    @Override
    public void onDestroyLJSEngine(LJSEngineHost host) {
        super.onDestroyLJSEngine(host);
    }

    @Override
    public void onCreateLJSContext(LjsContext context, long cost) {
        super.onCreateLJSContext(context, cost);
    }

    @Override
    public void onCreateLJSContextError(LJSEngineHost host, LJSEnvironment info, long cost, LJSException error) {
        super.onCreateLJSContextError(host, info, cost, error);
    }

    @Override
    public void onExecuteInitJSSuccess(LjsContext context, long cost) {
        super.onExecuteInitJSSuccess(context, cost);
    }

    @Override
    public void onExecuteInitJSError(LjsContext context, long cost, LJSException error) {
        super.onExecuteInitJSError(context, cost, error);
    }

    @Override
    public void onStartLJSContextSuccess(LjsContext context, long cost) {
        super.onStartLJSContextSuccess(context, cost);
    }

    @Override
    public void onStartLJSContextError(LjsContext context, long cost, LJSException error) {
        super.onStartLJSContextError(context, cost, error);
    }

    @Override
    public void onDestroyLJSContext(LjsContext context) {
        super.onDestroyLJSContext(context);
    }

    @Override
    public void onJSException(LjsContext context, JSException jsException) {
        super.onJSException(context, jsException);
        // The report is sent after the superclass handler has run, so the base logging happens
        // first.
        reportJsError(context, jsException);
    }

    @Override
    public void onExecuteJS(LjsContext context, String name) {
        super.onExecuteJS(context, name);
    }

    @Override
    public void onReload(LjsContext context) {
        super.onReload(context);
    }

    /**
     * Builds one report per exception. The exception name and message are read through the
     * context's JS context and joined with " : ", giving a code such as "TypeError : x is
     * undefined". The detail holds bizType, contextId, bundleName and bundleVersion, one
     * "key:value" pair per line, followed by the exception's string form. Both context and its
     * factory are dereferenced without checks, so neither may be null.
     */
    private void reportJsError(LjsContext context, JSException e) {
        // A new module is created on each call and is not reused.
        BizErrorModule bizErrorModule = new BizErrorModule();

        // No throwable is attached further down, so the report carries its information only in
        // these text fields, under a fixed business type and version.
        bizErrorModule.aggregationType = AggregationType.CONTENT;
        // 业务类型
        bizErrorModule.businessType = "LMageX_JS_ERROR";
        // 错误码
        bizErrorModule.exceptionCode = e.getName(context.getJSContext())
                + " : "
                + e.getMessage(context.getJSContext());
        // 错误详细信息
        bizErrorModule.exceptionDetail = "bizType:"
                + context.getFactory().getBizType()
                + "\n"
                + "contextId:"
                + context.getContextId()
                + "\n"
                + "bundleName:"
                + context.getBundleName()
                + "\n"
                + "bundleVersion:"
                + context.getBundleVersion()
                + "\n"
                + e.toString(context.getJSContext());
        // 参数1
        bizErrorModule.exceptionArg1 = null;
        // 版本
        bizErrorModule.exceptionVersion = "1.0.0.0";
        // 当前捕获到异常的 Thread
        bizErrorModule.thread = Thread.currentThread();
        // 异常对象
        bizErrorModule.throwable = null;

        // 发送异常
        BizErrorReporter.getInstance().send(BaseApplication.get(), bizErrorModule);

    }
}
