/*
 * Handles a refund action by binding request, query and cookie values into RefundParams, wrapping
 * app info, context and params in a TaskContext, and running a RefundTask built from them. A
 * switch read on every call selects synchronous handling, where handle reports the task result, or
 * asynchronous handling, where a callback attached in buildTask reports it. No required-data check
 * runs before the task is built.
 */
package com.lorradex.order;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.app.pi.RefundTask;
import com.app.pi.TaskContext;
import com.lorradex.autotest.AppInfo2;
import com.lorradex.router3.EventReporter;
import com.lorradex.params.RefundParams;
import com.lorradex.action.ActionHandler;
import com.lorradex.router.Request2;
import com.lorradex.model3.RefundStatusCodes;
import com.lorradex.toggle.AdSwitch;
import com.lorradex.annotation.VersionInfo;

import java.util.Map;

@VersionInfo(codes = {
        0, 1, 1120, 21
})
public class RefundOrderHandler implements ActionHandler
{
    private static transient IpChange $ipChange;

    public final RefundParams params = new RefundParams();

    /**
     * 异步开关是否开启
     */
    public boolean asyncEnabled;

    @Override
    public boolean handle(Map<String, Object> dataMap, Map<String, Object> cookieParams, Request2 request)
    {
        if (AndroidInstantRuntime.support($ipChange, "220915")) {
            return (boolean) $ipChange.ipc$dispatch("220915", new Object[]{this, dataMap, cookieParams, request});
        }
        // 检查异步开关是否开启
        asyncEnabled = AdSwitch.isEnabled();
        
        EventReporter.bindParams(params, request.getParams(), request.getQueryParams(), cookieParams);

        AppInfo2 appInfo = params.getAppInfo();
        // 构建 TaskContext
        TaskContext context = new TaskContext(appInfo, params.getContext(), params, cookieParams);
        // The refund URL is given both to the context here and to the task constructor in
        // buildTask.
        context.setRequestUrl(params.getRefundUrl());

        RefundTask refundTask = buildTask(context, cookieParams, request);
        // The cookie map itself is passed to execute, so whatever the task writes into it is part
        // of the map reported below.
        boolean result = refundTask.execute(cookieParams);

        // In asynchronous mode result is ignored and the request is finished only from the
        // callback.
        if (!asyncEnabled) {
            // 同步模式，根据返回结果直接处理
            if (result) {
                EventReporter.report(cookieParams, RefundStatusCodes.SUCCESS);
                request.notifyFinishedReverse(cookieParams);
            } else {
                request.notifyFinishedReverseWith(cookieParams, null);
            }
        }
        return true;
    }

    private RefundTask buildTask(TaskContext context, Map<String, Object> cookieParams, Request2 request)
    {
        if (AndroidInstantRuntime.support($ipChange, "220918")) {
            return (RefundTask) $ipChange.ipc$dispatch("220918", new Object[]{this, context, cookieParams, request});
        }
        // 构建 RefundTask
        RefundTask refundTask = new RefundTask(context, params,
                params.getRefundUrl(), params.getAppKey(),
                params.getContext(), cookieParams,
                true,
                asyncEnabled);
        
        refundTask.setNotifyUrl(params.getNotifyUrl());

        refundTask.setSuccessCallback(params.getSuccessCallback());
        refundTask.setFailCallback(params.getFailCallback());
        refundTask.setProgressCallback(params.getProgressCallback());

        // The timeout is set as given, with no sentinel check.
        refundTask.setTimeout(params.getTimeout());

        // 如果是异步模式，设置回调
        if (asyncEnabled) {
            // Captures cookieParams and request, so the callback reports SUCCESS and finishes the
            // same request the task was built for.
            refundTask.setCallback(new Callback2() {
                private static transient IpChange $ipChange;

                @Override
                public void onResult(boolean result)
                {
                    if (AndroidInstantRuntime.support($ipChange, "220939")) {
                        $ipChange.ipc$dispatch("220939", new Object[]{this, result});
                        return;
                    }
                    if (result) {
                        EventReporter.report(cookieParams, RefundStatusCodes.SUCCESS);
                        request.notifyFinishedReverse(cookieParams);
                    } else {
                        request.notifyFinishedReverseWith(cookieParams, null);
                    }
                }
            });
        }
        
        return refundTask;
    }


    public interface Callback2
    {

        void onResult(boolean result);
    }

}
