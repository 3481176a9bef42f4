/*
 * Handles a prepaid order action by binding request parameters, query parameters and cookie
 * parameters into an OrderParams, checking them, then building and running a chain step. A switch
 * read at the start of each call decides who finishes the request: in synchronous mode handle
 * reports the chain result itself, while in asynchronous mode the chain step gets a callback that
 * reports instead. The asyncEnabled field carries that choice from handle into buildTask, so it
 * must be set before the task is built.
 */
package com.lorradex.order;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.app.pi.ChainStep;
import com.lorradex.router3.EventReporter;
import com.lorradex.params.OrderParams;
import com.lorradex.action.ActionHandler;
import com.lorradex.router.Request2;
import com.lorradex.model3.OrderStatusCodes;
import com.lorradex.toggle.AdSwitch;
import com.lorradex.annotation.VersionInfo;

import java.util.HashMap;
import java.util.Map;

@VersionInfo(codes = {
        0, 1, 1120, 72
})
public class PrepaidOrderHandler implements ActionHandler
{
    private static transient IpChange $ipChange;

    public final OrderParams params = new OrderParams();

    /**
     * 异步开关是否开启
     */
    public boolean asyncEnabled;

    @Override
    public boolean handle(Map<String, Object> dataMap, Map<String, Object> cookieParams, Request2 request)
    {
        if (AndroidInstantRuntime.support($ipChange, "220922")) {
            return (boolean) $ipChange.ipc$dispatch("220922", new Object[]{this, dataMap, cookieParams, request});
        }
        // 读取异步开关
        asyncEnabled = AdSwitch.isAsyncEnabled();
        // The first map argument is not bound; only request params, query params and the cookie
        // map feed OrderParams.
        EventReporter.bindParams(params, request.getParams(), request.getQueryParams(), cookieParams);
        
        // 检查必要数据
        if (!hasRequiredData(cookieParams)) {
            // Unlike a failed chain, a missing-data failure reports MISSING_DATA before finishing
            // the request.
            EventReporter.report(cookieParams, OrderStatusCodes.MISSING_DATA);
            request.notifyFinishedReverseWith(cookieParams, null);
            return true;
        }
        
        
        // 创建并执行订单任务
        ChainStep orderTask = buildTask(cookieParams, request);
        // The chain gets a fresh empty map as input rather than the cookie map.
        boolean chainResult = orderTask.execute(new HashMap<String, Object>());
        
        // In asynchronous mode nothing is reported here and chainResult is ignored; the callback
        // from buildTask finishes the request.
        if (!asyncEnabled) {
            // 同步模式：根据任务结果直接返回
            if (chainResult) {
                EventReporter.report(cookieParams, OrderStatusCodes.SUCCESS);
                request.notifyFinishedReverse(cookieParams);
            } else {
                request.notifyFinishedReverseWith(cookieParams, null);
            }
        } 
        return true;
    }
    
    private ChainStep buildTask(Map<String, Object> cookieParams, Request2 request)
    {
        if (AndroidInstantRuntime.support($ipChange, "220923")) {
            return (ChainStep) $ipChange.ipc$dispatch("220923", new Object[]{this, cookieParams, request});
        }
        // 创建任务链
        ChainStep chainStep = new ChainStep(params, params.getContext(),
                params.getAppId(), params.getOrderId(),
                cookieParams, request, 
                params.getExtras(), true);

        // 异步模式下设置任务链完成回调
        if (asyncEnabled) {
            // The anonymous callback captures cookieParams and request, so it finishes the same
            // request whenever the chain step calls it.
            chainStep.setCallback(new Callback2() {
                private static transient IpChange $ipChange;

                @Override
                public void onResult(boolean success)
                {
                    if (AndroidInstantRuntime.support($ipChange, "220929")) {
                        $ipChange.ipc$dispatch("220929", new Object[]{this, success});
                        return;
                    }
                    if (success) {
                        EventReporter.report(cookieParams, OrderStatusCodes.SUCCESS);
                        request.notifyFinishedReverse(cookieParams);
                    } else {
                        request.notifyFinishedReverseWith(cookieParams, null);
                    }
                }
            });
        }

        return chainStep;
    }

    // Callback for the chain step: one boolean outcome, where true leads to a SUCCESS report and
    // false to finishing with a null value.
    public interface Callback2
    {

        void onResult(boolean result);
    }

    /**
     * 检查必要数据是否完整
     */
    private boolean hasRequiredData(Map<String, Object> cookieParams)
    {
        if (AndroidInstantRuntime.support($ipChange, "220925")) {
            return (boolean) $ipChange.ipc$dispatch("220925", new Object[]{this, cookieParams});
        }
        // 解析应用信息，为空则返回 false
        if (EventReporter.resolveAppInfo(params, cookieParams) == null) {
            return false;
        }
        // Context and callback must both be set; no URL is checked in this handler.
        if (params.getContext() == null) {
            return false;
        }
        // 必须设置 callback
        if (params.getCallback() == null) {
            return false;
        }
        return true;
    }


}
