package me.ele.android.emagex.jserror;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.jsi.standard.js.JSException;

import me.ele.android.ljsmanager.LJSContext;
import me.ele.android.ljsmanager.LJSContextInfo;
import me.ele.android.ljsmanager.LJSHost;
import me.ele.android.ljsmanager.LaunchResult;
import me.ele.android.ljsmanager.error.LJSError;
import me.ele.android.ljsmanager.monitor.BaseLJSMonitor;
import me.ele.base.BaseApplication;
import me.ele.jsi.JSIInfo;

/**
 * Every monitor callback defers to BaseLJSMonitor. Only a JS exception adds a report of its own,
 * sent after the base handling.
 */
public class LmagexJsErrorReporter extends BaseLJSMonitor {
    @Override
    public void onLJSInitSuccess(LaunchResult launchResult) {
        super.onLJSInitSuccess(launchResult);
    }

    @Override
    public void onLJSInitError(LaunchResult launchResult, Throwable throwable) {
        super.onLJSInitError(launchResult, throwable);
    }

    @Override
    public void onLJSLoadSoSuccess(JSIInfo jsInfo, long cost) {
        super.onLJSLoadSoSuccess(jsInfo, cost);
    }

    @Override
    public void onLJSLoadSoFail(JSIInfo jsInfo, long cost, LJSError error) {
        super.onLJSLoadSoFail(jsInfo, cost, error);
    }

    @Override
    public void onCreateLJSEngine(LJSHost host) {
        super.onCreateLJSEngine(host);
    }

    @Override
    public void onCreateLJSEngineError(String key, Throwable throwable) {
        super.onCreateLJSEngineError(key, throwable);
    }

    @Override
    public void onDestroyLJSEngine(LJSHost host) {
        super.onDestroyLJSEngine(host);
    }

    @Override
    public void onCreateLJSContext(LJSContext context, long cost) {
        super.onCreateLJSContext(context, cost);
    }

    @Override
    public void onCreateLJSContextError(LJSHost host, LJSContextInfo info, long cost, LJSError error) {
        super.onCreateLJSContextError(host, info, cost, error);
    }

    @Override
    public void onExecuteInitJSSuccess(LJSContext context, long cost) {
        super.onExecuteInitJSSuccess(context, cost);
    }

    @Override
    public void onExecuteInitJSError(LJSContext context, long cost, LJSError error) {
        super.onExecuteInitJSError(context, cost, error);
    }

    @Override
    public void onStartLJSContextSuccess(LJSContext context, long cost) {
        super.onStartLJSContextSuccess(context, cost);
    }

    @Override
    public void onStartLJSContextError(LJSContext context, long cost, LJSError error) {
        super.onStartLJSContextError(context, cost, error);
    }

    @Override
    public void onDestroyLJSContext(LJSContext context) {
        super.onDestroyLJSContext(context);
    }

    @Override
    public void onJSException(LJSContext context, JSException jsException) {
        super.onJSException(context, jsException);
        reportJsError(context, jsException);
    }

    @Override
    public void onExecuteJS(LJSContext context, String name) {
        super.onExecuteJS(context, name);
    }

    @Override
    public void onReload(LJSContext context) {
        super.onReload(context);
    }

    /**
     * Sends one business error per JS exception. The context must be non-null and have a factory,
     * or this throws. The JS name, message and string form are all read through
     * context.getJSContext().
     */
    private void reportJsError(LJSContext context, JSException e) {
        BizErrorModule bizErrorModule = new BizErrorModule();

        // The exception code has the form "name : message", for example "TypeError : x is not a
        // function". The detail holds bizType, contextId, bundleName and bundleVersion as
        // "key:value" lines, followed by the JS exception text.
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
