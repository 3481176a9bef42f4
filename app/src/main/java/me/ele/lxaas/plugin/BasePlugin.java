/*
 * Base for flow steps. A caller sets an XaasContext and an RxJava emitter, and after onStart and
 * execute the subclass reports once through onSuccess, onError or fail. Each report emits, logs,
 * then completes the emitter, tracks time since onStart and calls onFinish, where subclasses
 * release listeners.
 */
package me.ele.lxaas.plugin;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.ObservableEmitter;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.lxaas.engine.XaasContext;
import me.ele.lxaas.flow.FlowContext;
import me.ele.lxaas.log.XaasLogger;

/**
 * function: 插件执行器
 *
 * <p>执行调用的动作
 */
public abstract class BasePlugin implements Plugin2 {
    /**
     * Must be set through setEmitter before any result is reported; onSuccess, onError and
     * complete use it without a null check.
     */
    private ObservableEmitter<FlowContext> emitter;
    protected XaasContext context;
    protected final Map<String, Long> timestamps = new HashMap<>();

    public final void setContext(XaasContext context) {
        this.context = context;
    }

    /**
     * 设置发射器
     *
     * @param emitter emitter
     */
    public final void setEmitter(ObservableEmitter<FlowContext> emitter) {
        this.emitter = emitter;
    }

    /**
     * 获取上下文
     */
    protected Context getContext() {
        // Requires setContext to have been called, unlike getTraceId, which checks for null.
        return context.getContext();
    }

    protected Context getAppContext() {
        // Returns the activity currently tracked as foreground, not the Application.
        return ActivityTracker.getInstance2().getCurrentActivity();
    }

    /**
     * 回传成功结果
     *
     * @param resultVo resultVo
     */
    public final void onSuccess(FlowContext resultVo) {
        // A null result is ignored entirely: nothing is emitted and the emitter is not completed.
        if (resultVo == null) {
            return;
        }
        String actionName = getName();
        resultVo.setFlowName(actionName);
        resultVo.setHandled(true);
        emitter.onNext(resultVo);
        XaasLogger.trackAction(true, actionName, context.getScene());
        complete();
    }

    /**
     * 回传失败结果, 会结束flow
     *
     * @param resultVo      resultVo
     * @param defaultErrMsg 写入日志的错误信息
     */
    public final void onError(FlowContext resultVo, String defaultErrMsg) {
        if (resultVo == null) {
            return;
        }
        String actionName = getName();
        resultVo.setFlowName(actionName);
        resultVo.setHandled(false);
        XaasLogger.trackAction(true, actionName, context.getScene());
        // Only code -10000 becomes an RxJava error wrapped in ResultException2; any other code,
        // such as -9996 or -9999, is emitted as a normal item with handled false.
        if (-10000 == resultVo.getCode()) {
            // 按异常回调
            emitter.onError(new ResultException2(resultVo));
        } else {
            emitter.onNext(resultVo);
        }
        XaasLogger.logError(actionName, "onError: " + (TextUtils.isEmpty(defaultErrMsg) ? "unknown" : defaultErrMsg));
        complete();
    }

    /**
     * 回传错误结果, 会结束flow
     *
     * @param resultVO resultVO
     */
    public final void fail(FlowContext resultVO) {
        onError(resultVO, null);
    }

    private void complete() {
        // The emitter completes first, then cost and finish are tracked, then onFinish runs; cost
        // is logged only when onStart recorded a start.
        emitter.onComplete();
        String actionName = getName();
        long cost = 0;
        long start = getStartTime();
        if (start > 0) {
            // Example: a start at 1000 ms elapsed realtime and completion at 1250 ms give a cost
            // of 250.
            cost = SystemClock.elapsedRealtime() - start;
            XaasLogger.trackCost(context.getGroup() + "/" + context.getName(), actionName, context.getScene(), cost);
        }
        XaasLogger.trackFinish(context.getGroup() + "/" + context.getName(), actionName, context.getScene());
        onFinish();
    }

    @CallSuper
    @Override
    public void onStart() {
        // Only the first onStart records the time, so a repeated start keeps the original value.
        if (!timestamps.containsKey("startTime")) {
            timestamps.put("startTime", SystemClock.elapsedRealtime());
        }
    }

    public long getStartTime() {
        Long start = timestamps.get("startTime");
        // -1 marks that no start was recorded, which complete treats as no cost.
        return start != null ? start : -1;
    }

    @Nullable
    public String getTraceId() {
        if (context == null) {
            return null;
        }
        return context.getScene();
    }

    protected boolean validateParams(JSONObject params) {
        if (params == null) {
            return false;
        }
        String[] required = getRequiredParams();
        if (required == null) {
            return false;
        }
        boolean hasMissing = true;
        for (String name : required) {
            if (!TextUtils.isEmpty(name)) {
                if (!params.containsKey(name)) {
                    hasMissing = false;
                    XaasLogger.trackPlugin(false, this, name);
                }
            }
        }
        return !hasMissing;
    }

    @CallSuper
    @Override
    public void onFinish() {
    }

    /**
     * 子类实现, 用于参数校验。
     *
     * @return 必须校验的参数名.
     */
    @Nullable
    protected String[] getRequiredParams() {
        return null;
    }
}
