/*
 * Wraps a JS API native callback so that, when a result arrives, interceptors can rewrite or delay
 * it before the wrapped callback sees it, and the call is then reported to the tools server. The
 * constructor records the start mode, page URL, app id and two start times when the call begins.
 * onCallback stamps the callback time, runs the interceptors, and then either runs the
 * callback-and-report pair at once or schedules it after the runner's delay. In offline mode
 * nothing is sent to the server; instead, user JS API calls produce a performance model for the
 * local monitor. Every method first checks whether $ipChange takes over the call, and if so skips
 * its own body.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.fetchjserror.RVToolsJsErrorInterceptor;
import com.alibaba.ariver.tools.biz.userlog.RVToolsUserLogInterceptor;
import com.alibaba.ariver.tools.core.HandlerManager;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.core.jsapimonitor.JsApiPerformanceModel;
import com.alibaba.ariver.tools.core.jsapimonitor.RVToolsJsApiMonitor;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 装饰者模式
 */
@Keep
public class SendToNativeCallbackWrapper implements SendToNativeCallback{

    /**
     * When AndroidInstantRuntime.support returns true for a method's id, that method passes itself
     * and its arguments to this object instead of running its own code. Each anonymous Runnable
     * below declares its own field of this kind.
     */
    private static transient IpChange $ipChange;


    /**
     * The wrapped callback, which receives the result after interception. It is called exactly
     * once per onCallback, possibly after a delay.
     */
    private SendToNativeCallback mDelegateCallback;
    private NativeCallContext mNativeCallContext;

    //是否离线模式
    private boolean mIsOfflineMode;
    //当前页面
    private String mPagePath;
    //当前app id
    private String mAppId;
    //当前时间戳
    private long mStartCallTimestamp;
    //调用jsApi开始时间
    private long mStartCallTime;
    //jsApi执行回调回调开始时间
    private long mCallbackTime;

    private static final String LOG_TAG = "RVTools_CallbackWrapper";

    /**
     * All state is captured when the call starts, so mPagePath and mAppId describe the page that
     * made the call even if the page has changed by the time the result returns.
     */
    SendToNativeCallbackWrapper(NativeCallContext context, SendToNativeCallback callback) {
        this.mNativeCallContext = context;
        this.mDelegateCallback = callback;
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        this.mIsOfflineMode = toolsManager.getStartMode() == RVToolsStartMode.OFFLINE;
        this.mPagePath = toolsManager.getCurrentPageUrl();
        this.mAppId = toolsManager.getCurrentAppId();
        // Wall-clock time is kept for reporting. Elapsed realtime is kept separately for measuring
        // duration, because it does not jump when the system clock is changed.
        this.mStartCallTimestamp = System.currentTimeMillis();
        this.mStartCallTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onCallback(final JSONObject result, final boolean keepCallback) {
        if (AndroidInstantRuntime.support($ipChange,"240651")) {
            $ipChange.ipc$dispatch("240651", new Object[]{this,result,keepCallback});
        }else {
            //jsapi 执行开始回调时间
            mCallbackTime = SystemClock.elapsedRealtime();
            // mCallbackTime is stamped before the interceptors run, so the reported costTime
            // leaves out interceptor and delay time. For example, a start at 1000 ms elapsed and a
            // callback at 1250 ms give costTime 250, even if a 3000 ms delay follows.
            final InterceptorRunner runner = InterceptorRunner.create();
            final JSONObject interceptedResult = runner.runInterceptors(mNativeCallContext, result);
            // The runnable captures the final interceptedResult and keepCallback, so the delayed
            // path delivers exactly what the interceptors produced.
            if (runner.needCallbackDelay()) {
                proceedJsApiCallbackDelay(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange,"240697")) {
                            $ipChange.ipc$dispatch("240697", new Object[]{this});
                        }else {
                            RVLogger.d(LOG_TAG, "start execute delay for jsapi: " + mNativeCallContext.getName());
                            // The delegate is called before the server is notified, in both
                            // branches, so reporting cannot hold up or block delivery of the
                            // result.
                            proceedJsApiCallback(mNativeCallContext, interceptedResult, keepCallback);
                            notifyServerJsApiCallIfNeeded(mNativeCallContext, interceptedResult, runner);
                        }
                    }
                }, runner.getCallbackDelayTimeInMills());
            } else {
                proceedJsApiCallback(mNativeCallContext, interceptedResult, keepCallback);
                notifyServerJsApiCallIfNeeded(mNativeCallContext, interceptedResult, runner);
            }
        }
    }

    /**
     * The delay runs on the same kind of thread as the caller: a main-thread caller is posted back
     * to the UI thread, and any other caller goes to a worker thread, each after delay
     * milliseconds.
     */
    private void proceedJsApiCallbackDelay(final Runnable task, final long delay) {

        if (AndroidInstantRuntime.support($ipChange,"240665")) {
            $ipChange.ipc$dispatch("240665", new Object[]{this,task,Long.valueOf(delay)});
        }else {
            if (ExecutorUtils.isMainThread()) {
                HandlerManager.getInstance().runOnUiThread(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange,"240747")) {
                            $ipChange.ipc$dispatch("240747", new Object[]{this});
                        }else {
                            RVLogger.d(LOG_TAG, "enable weak net test for on main thread");
                            task.run();
                        }
                    }
                }, delay);
            } else {
                HandlerManager.getInstance().runOnWorkerThread(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange,"240719")) {
                            $ipChange.ipc$dispatch("240719", new Object[]{this});
                        }else {
                            RVLogger.d(LOG_TAG, "enable weak net test for on worker thread");
                            task.run();
                        }
                    }
                }, delay);
            }
        }
    }

    /**
     * 通知server端
     *  1、js error
     *  2、user log
     *  3、jsApi calll
     */
    private void notifyServerJsApiCallIfNeeded(NativeCallContext context, JSONObject result, InterceptorRunner runner) {
        // The checks run in a fixed order. Offline mode returns first. A user log is reported, and
        // processing continues. A JS error is reported and then returns, so an error call never
        // produces a JSAPI_CALL message. Calls rejected by canNotifyIde are dropped last.
        if (AndroidInstantRuntime.support($ipChange,"240612")) {
            $ipChange.ipc$dispatch("240612", new Object[]{this,context,result,runner});
        }else {
            //离线模式无需推送
            if(mIsOfflineMode) {
                return;
            }
            //1、日志推送
            if (runner.containsUserLog()) {
                notifyServerUserLogIfNeeded(context);
            }
            //2、错误上报
            if (runner.containsJsError()) {
                notifyServerWorkerError(context);
                return;
            }
            //判断是否是用户jsApi
            if (!RVToolsJsApiSecurityManager.getInstance().canNotifyIde(context)) {
                return;
            }
            //3、调用信息上报
            String jsApiName = context.getName();
            RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
            // The page URL is read again here instead of using mPagePath, so after a delay it can
            // name a different page than the one that made the call.
            String pageUrl = toolsManager.getCurrentPageUrl();
            // Both the params and the result go through removePrivateHeadersIfNeeded before they
            // are placed in the outgoing message.
            JSONObject callParams = RVToolsJsApiSecurityManager.getInstance().removePrivateHeadersIfNeeded(jsApiName, context.getParams());
            JSONObject callResult = RVToolsJsApiSecurityManager.getInstance().removePrivateHeadersIfNeeded(jsApiName, result);
            JSONObject paramsToIde = new JSONObject();
            paramsToIde.put("pageUrl", pageUrl);
            paramsToIde.put("jsApiName", jsApiName);
            paramsToIde.put("callParams", callParams);
            paramsToIde.put("callResult", callResult);
            //调用类型
            paramsToIde.put("callMode", context.getCallMode());
            //调用耗时
            paramsToIde.put("costTime", mCallbackTime - mStartCallTime);
            //开始时间
            paramsToIde.put("startCallTimestamp", mStartCallTimestamp);
            //判断是否mock
            if (runner.needMockResult()) {
                // These flags are added only when true. A message for a call that was neither
                // mocked nor delayed leaves the keys out rather than sending false.
                paramsToIde.put("hitJsApiMock", true);
            }
            //判断是否需要延迟
            if (runner.needCallbackDelay()) {
                paramsToIde.put("isDelayExecute", true);
            }
            toolsManager.dispatchOperationMessage(OperationRequest.obtain(MessageType.JSAPI_CALL, paramsToIde));
        }

    }

    /**
     * 真正执行callback的地方
     */
    private void proceedJsApiCallback(NativeCallContext context, JSONObject interceptedResult, boolean keepCallback) {
        if (AndroidInstantRuntime.support($ipChange,"240659")) {
            $ipChange.ipc$dispatch("240659", new Object[]{this,context,interceptedResult,keepCallback});
        }else {
            //如果是离线模式，jsApi性能监控
            createPerformanceModelIfNeeded(context, interceptedResult);
            mDelegateCallback.onCallback(interceptedResult, keepCallback);
        }
    }

    /**
     * 收集离线模式性能数据
     */
    private void createPerformanceModelIfNeeded(NativeCallContext context, JSONObject interceptedResult) {
        if (AndroidInstantRuntime.support($ipChange,"240601")) {
            $ipChange.ipc$dispatch("240601", new Object[]{this,context,interceptedResult});
        }else {
            // Both conditions must hold: the tool must be offline and the call must be a user JS
            // API call. callbackTime is taken from the wall clock at this moment, so for a delayed
            // callback it includes the delay, unlike costTime.
            if (mIsOfflineMode && RVToolsJsApiSecurityManager.getInstance().isUserJsApiCall(context)) {
                JsApiPerformanceModel model = new JsApiPerformanceModel.Builder()
                        .appId(mAppId)
                        .callId(context.getId())
                        .jsApiName(context.getName())
                        .page(mPagePath)
                        .startCallTime(mStartCallTimestamp)
                        .callMode(context.getCallMode())
                        .callbackTime(System.currentTimeMillis())
                        .callParam(context.getParams())
                        .callResult(interceptedResult)
                        .build();
                RVToolsJsApiMonitor.getInstance().monitorJsApiPerformance(mPagePath, model);
                RVLogger.d(LOG_TAG, model.toString());
            }
        }

    }

    /**
     * 通知server端 js error
     */
    private void notifyServerWorkerError(NativeCallContext context) {
        if (AndroidInstantRuntime.support($ipChange,"240640")) {
            $ipChange.ipc$dispatch("240640", new Object[]{this,context});
        }else {
            // The page URL comes from the call's own node when that node is a Page. When it is
            // not, or its URL is empty, the manager's current page is used instead.
            JSONObject ideJsErrorInfo = RVToolsJsErrorInterceptor.formatJsError(context);
            RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
            Node node = context.getNode();
            String pageUrl = "";
            if (node instanceof Page) {
                pageUrl = RVToolsCommonUtil.getPageUrl((Page) node);
            }
            if (TextUtils.isEmpty(pageUrl)) {
                pageUrl = RVToolsCommonUtil.getPageUrl(toolsManager.getCurrentPage());
            }
            JSONObject ideJsError = new JSONObject();
            ideJsError.put("page", pageUrl);
            ideJsError.put("jsErrorDetail", ideJsErrorInfo);
            // The error goes out as a WORKER_ERROR message that carries the page URL and the
            // formatted error detail.
            OperationRequest request = OperationRequest.obtain(MessageType.WORKER_ERROR, ideJsError);
            RVLogger.d(LOG_TAG, "js error info: " + request.toJSONString());
            toolsManager.dispatchOperationMessage(request);
        }

    }

    /**
     * 通知server端 user log
     */
    private void notifyServerUserLogIfNeeded(NativeCallContext context) {
        if (AndroidInstantRuntime.support($ipChange,"240627")) {
            $ipChange.ipc$dispatch("240627", new Object[]{this,context});
        }else {
            // Uses the same page-URL fallback as notifyServerWorkerError, preferring the calling
            // node's page over the manager's current page.
            JSONObject ideLogInfo = RVToolsUserLogInterceptor.formatUserLog(context);
            RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
            Node node = context.getNode();
            String pageUrl = "";
            if (node instanceof Page) {
                pageUrl = RVToolsCommonUtil.getPageUrl((Page) node);
            }
            if (TextUtils.isEmpty(pageUrl)) {
                pageUrl = RVToolsCommonUtil.getPageUrl(toolsManager.getCurrentPage());
            }
            // Timestamp and page are put on the clone, not directly on ideLogInfo, the object that
            // formatUserLog returned.
            JSONObject logInfo = (JSONObject) ideLogInfo.clone();
            logInfo.put("timestamp",System.currentTimeMillis());
            logInfo.put("page",pageUrl);
            OperationRequest request = OperationRequest.obtain(MessageType.USER_LOG, logInfo);
            RVLogger.d(LOG_TAG, "user-log-info: " + request.toJSONString());
            toolsManager.dispatchOperationMessage(request);
        }

    }
}
