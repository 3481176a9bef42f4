/*
 * Handles a status-check action: after binding parameters and checking app info and context, it
 * settles a status value, records it in the data map, and runs a StatusCheckTask that wraps a
 * ClickChainHandler around a StatusTask. The status falls back to a configured default when params
 * hold the unset marker, and that default is written back into params and the resolved app info so
 * later reads agree. The result is reported and the request finished within this call.
 */
package com.lorradex.order;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.app.pi.ClickChainHandler;
import com.app.pi.StatusCheckTask;
import com.app.pi.StatusTask;
import com.lorradex.bu.AppConfig2;
import com.lorradex.router3.EventReporter;
import com.lorradex.params.StatusParams;
import com.lorradex.action.ActionHandler;
import com.lorradex.router.Request2;
import com.lorradex.model3.StatusCodes;
import com.lorradex.annotation.VersionInfo;

import java.util.HashMap;
import java.util.Map;

@VersionInfo(codes = {
        0, 1, 1120, 23
})
public class StatusCheckHandler implements ActionHandler
{
    private static transient IpChange $ipChange;

    public final StatusParams params = new StatusParams();

    @Override
    public boolean handle(Map<String, Object> action, Map<String, Object> dataMap, Request2 request)
    {
        if (AndroidInstantRuntime.support($ipChange, "220906")) {
            return (boolean) $ipChange.ipc$dispatch("220906", new Object[]{this, action, dataMap, request});
        }
        EventReporter.bindParams(params, request.getParams(), action, dataMap);
        if (!hasRequiredData(dataMap)) {
            request.notifyFinishedReverseWith(dataMap, null);
            return true;
        }

        // 获取 saasStatus，未设置（-1001）时取默认值
        int saasStatus;
        if(params.getSaasStatus() != -1001){
            saasStatus = params.getSaasStatus();
        }else {
            saasStatus = AppConfig2.getInstance().getDefaultStatus();
            params.setSaasStatus(saasStatus);
            EventReporter.resolveAppInfo(params, dataMap).setStatusCode(saasStatus);
        }
        // Stored under a fixed key so the tasks built below, which all receive dataMap, can read
        // the chosen status.
        dataMap.put("saas_status_while_click", saasStatus);

        StatusTask statusTask = new StatusTask(params, params.getContext(),
                params.getAppId(), params.getOrderId(), dataMap);
        
        // A timeout of -1 means none was given, so the task's timeout is left unset.
        if (params.getTimeout() != -1) {
            statusTask.setTimeout(params.getTimeout());
        }
        statusTask.setCallback(params.getCallback());
        statusTask.setRetryInterval(params.getRetryInterval());
        
        ClickChainHandler clickChainHandler = new ClickChainHandler(statusTask,
                EventReporter.resolveAppInfo(params, dataMap),
                request, dataMap, params.getAppId());
        
        // The check task runs the click chain, which holds the status task; execution starts from
        // a fresh empty map.
        StatusCheckTask checkTask = new StatusCheckTask(clickChainHandler, params.getContext(),
                EventReporter.resolveAppInfo(params, dataMap),
                params.getAppId(), dataMap, request);
        boolean result = checkTask.execute(new HashMap<>());
        if (result) {
            EventReporter.report(dataMap, StatusCodes.SUCCESS);
            request.notifyFinishedReverse(dataMap);
        } else {
            request.notifyFinishedReverseWith(dataMap, null);
        }

        // This path returns false after notifying the request, while the early exit returns true.
        return false;
    }

    /**
     * 检查必要数据是否完整
     */
    private boolean hasRequiredData(Map<String, Object> dataMap)
    {
        if (AndroidInstantRuntime.support($ipChange, "220911")) {
            return (boolean) $ipChange.ipc$dispatch("220911", new Object[]{this, dataMap});
        }
        if (EventReporter.resolveAppInfo(params, dataMap) == null) {
            return false;
        }
        if (params.getContext() == null) {
            return false;
        }
        return true;
    }

}
