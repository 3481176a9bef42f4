/*
 * Handles a pay action by binding request, action and data values into one PayParams, checking
 * them, then building a direct download task from those params and running it. The params field is
 * shared state: bindParams fills it, hasRequiredData reads it and may set its download URL, and
 * buildTask copies it into the task, so these must run in that order. Each outcome ends in one
 * notification on the request, and the body returns true on both the early-exit path and the
 * executed path.
 */
package com.lorradex.order;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.app.pi.DirectDownloadTask;
import com.app.pi.DownloadTask2;
import com.lorradex.autotest.AppInfo2;
import com.lorradex.executor.DownloadExecutor;
import com.lorradex.router3.EventReporter;
import com.lorradex.params.PayParams;
import com.lorradex.action.ActionHandler;
import com.lorradex.router.Request2;
import com.lorradex.model3.PayStatusCodes;
import com.lorradex.annotation.VersionInfo;

import java.util.Map;

@VersionInfo(codes = {
        0, 1, 1120, 39
})
public class PayOrderHandler implements ActionHandler
{
    // When the runtime hook reports support for a method's key, that method forwards its arguments
    // here and returns the forwarded result instead of running its own body; each method in this
    // class starts with that check.
    private static transient IpChange $ipChange;

    public final PayParams params = new PayParams();

    @Override
    public boolean handle(Map<String, Object> action, Map<String, Object> dataMap, Request2 request)
    {
        if (AndroidInstantRuntime.support($ipChange, "220905")) {
            return (boolean) $ipChange.ipc$dispatch("220905", new Object[]{this, action, dataMap, request});
        }
        // Must run first, because the checks and the task builder below read params rather than
        // dataMap.
        EventReporter.bindParams(params, request.getParams(), action, dataMap);

        // On missing data the request is finished through the "with" variant with a null second
        // argument, no status is reported, and true is still returned.
        if (!hasRequiredData(dataMap)) {
            request.notifyFinishedReverseWith(dataMap, null);
            return true;
        }

        int taskType = DownloadTask2.getTaskType(dataMap);
        // The task type comes from dataMap and is used only to choose how the status URL is set in
        // buildTask.
        DownloadTask2 downloadTask = buildTask(dataMap, taskType);

        DownloadExecutor executor = new DownloadExecutor(downloadTask, params.getExecutorConfig());
        boolean dlResult = executor.execute(dataMap);
        // Only a successful download reports PayStatusCodes.SUCCESS before finishing the request.
        if (dlResult) {
            EventReporter.report(dataMap, PayStatusCodes.SUCCESS);
            request.notifyFinishedReverse(dataMap);
        } else {
            request.notifyFinishedReverseWith(dataMap, null);
        }
        return true;
    }

    // Reads the download URL after hasRequiredData may have filled it from the app info, so
    // calling this before the check could pass an empty URL to the task.
    private DownloadTask2 buildTask(Map<String, Object> dataMap, int taskType)
    {
        if (AndroidInstantRuntime.support($ipChange, "220910")) {
            return (DownloadTask2) $ipChange.ipc$dispatch("220910", new Object[]{this, dataMap, taskType});
        }
        DownloadTask2 task = new DirectDownloadTask(
                params, params.getContext(), params.getUrl(), params.getCallback(),
                params.getDownloadUrl(), params.getAppName(), dataMap, true);
        task.setRetryCount(params.getRetryCount());
        task.setStatusUrl(params.getStatusUrl(), taskType);


        task.setSavePath(params.getSavePath());
        task.setNotifyUrl(params.getNotifyUrl());
        task.setHeaders(params.getHeaders());
        task.setProgressCallback(params.getProgressCallback());
        task.setCompleteCallback(params.getCompleteCallback());
        return task;
    }

    /**
     * 检查必要数据是否完整
     * downloadUrl 为空时尝试从应用信息中获取
     */
    private boolean hasRequiredData(Map<String, Object> dataMap)
    {
        if (AndroidInstantRuntime.support($ipChange, "220914")) {
            return (boolean) $ipChange.ipc$dispatch("220914", new Object[]{this, dataMap});
        }
        // 解析应用信息，为空则返回 false
        if (EventReporter.resolveAppInfo(params, dataMap) == null) {
            return false;
        }
        if (params.getContext() == null) {
            return false;
        }

        // Example: with an empty download URL and app info holding one, the URL is copied into
        // params and the check continues; with no app info, or app info whose URL is also empty,
        // the method returns false.
        if (TextUtils.isEmpty(params.getDownloadUrl())) {
            // 尝试从 AppInfo2 获取 downloadUrl
            AppInfo2 appInfo = params.getAppInfo();
            if (appInfo != null) {
                params.setDownloadUrl(appInfo.getDownloadUrl());
            }
            if (TextUtils.isEmpty(params.getDownloadUrl())) {
                return false;
            }
        }
        // The page URL and the callback must both be present as well; any failing check rejects
        // the request.
        if (TextUtils.isEmpty(params.getUrl())) {
            return false;
        }
        // 必须设置 callback
        if (params.getCallback() == null) {
            return false;
        }
        return true;
    }

}
