/*
 * Callback contract covering the engine's life in stages: init, loading the native libraries,
 * engine create and destroy, context create, running init script, starting the context, context
 * destroy, JS exceptions, executed scripts and reload. Most stages come as a success and an error
 * method. The error method gets the same subject plus the cause. Several methods also carry a long
 * cost value.
 */
package me.ele.android.ljsmanager.lifecycle;

import com.alibaba.jsi.standard.js.JSException;

import me.ele.android.ljsmanager.InitConfig;
import me.ele.android.ljsmanager.LJSEngineHost;
import me.ele.android.ljsmanager.LJSEnvironment;
import me.ele.android.ljsmanager.LjsContext;
import me.ele.android.ljsmanager.exception.LJSException;
import me.ele.jsi.JsEngineInfo;

public interface LifecycleListener {
    //初始化过程监听
    void onLJSInitSuccess(InitConfig config);

    void onLJSInitError(InitConfig config, Throwable e);

    //加载引擎及环境监听
    void onLJSLoadSoSuccess(JsEngineInfo jsEngineInfo, long cost);

    /**
     * Gets the engine info together with the duration and an LJSException; LifecycleLogger accepts
     * a null engine info here.
     */
    void onLJSLoadSoFail(JsEngineInfo jsEngineInfo, long duration, me.ele.android.ljsmanager.exception.LJSException error);

    //引擎创建监听
    void onCreateLJSEngine(LJSEngineHost host);

    /**
     * Only the biz type string is passed here, not a host.
     */
    void onCreateLJSEngineError(String bizType, Throwable e);

    void onDestroyLJSEngine(LJSEngineHost host);

    //Context创建监听
    void onCreateLJSContext(LjsContext bundle, long cost);

    /**
     * Takes the host and environment instead of a LjsContext; LifecycleLogger handles a null
     * environment or bundle info.
     */
    void onCreateLJSContextError(LJSEngineHost host, LJSEnvironment environment, long cost, LJSException error);

    //业务初始化代码执行监听
    void onExecuteInitJSSuccess(LjsContext bundle, long cost);

    void onExecuteInitJSError(LjsContext bundle, long cost, LJSException error);

    //业务代码运行监听
    void onStartLJSContextSuccess(LjsContext bundle, long cost);

    void onStartLJSContextError(LjsContext bundle, long cost, LJSException error);

    //资源销毁监听
    void onDestroyLJSContext(LjsContext bundle);

    //JSException 监听

    void onJSException(LjsContext bundle, JSException e);

    //执行业务代码的回调
    void onExecuteJS(LjsContext bundle, String action);

    //热加载
    void onReload(LjsContext oldBundle);
}
