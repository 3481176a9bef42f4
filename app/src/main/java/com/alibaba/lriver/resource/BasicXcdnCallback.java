/*
 * Base for XCDN download callbacks that times one download and reports its outcome through a
 * DP2Reporter. The constructor stamps a start time, and onEvent restamps it on the start event. On
 * the finish event, onEvent records the end time, calls the subclass's onDownloadSuccess or
 * onDownloadFail, fills in the reporter and sends it. onCancel marks that reporter deprecated, so
 * a later finish event still runs the subclass hook but its report is dropped, and a separate
 * timeout report is sent instead.
 */
package com.alibaba.lriver.resource;

import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.phone.xcdnengine.XcdnEngine;

public abstract class BasicXcdnCallback implements XcdnEngine.Callback{

    private static transient IpChange $ipChange;
    final DP2Reporter dp2Reporter;
    /**
     * Set only by the finish event in onEvent; volatile so a read from any thread sees that write.
     */
    private volatile boolean hasFinished = false;

    public BasicXcdnCallback(String appId, String url, boolean isPreload){
        dp2Reporter = new DP2Reporter(appId);
        dp2Reporter.url = url;
        dp2Reporter.isPreload = isPreload;
        // Fallback start time if the start event never arrives, so rt then spans from construction
        // to the finish event.
        dp2Reporter.startTime = SystemClock.elapsedRealtime();
    }

    public BasicXcdnCallback(String appId, String url){
        this(appId, url, false);
    }

    @Override
    public void onEvent(long taskId, int cbKey, int errCode, String msg) {
        // When a replacement is registered for this key, the call is handed to it and the body
        // below is skipped; getErrorMsg, isHasFinished and onCancel use the same guard.
        if (AndroidInstantRuntime.support($ipChange, "58761")) {
            $ipChange.ipc$dispatch("58761",new Object[]{this, taskId, cbKey, errCode, msg});
            return;
        }
        if(cbKey == 7){//开始下载
            dp2Reporter.startTime = SystemClock.elapsedRealtime();
        }else if (cbKey == 8){//完成下载
            hasFinished = true;
            dp2Reporter.endTime = SystemClock.elapsedRealtime();
            if(errCode == 32){//download succeed
                // The subclass hook runs before isSuccess is set and before the report is sent.
                onDownloadSuccess(taskId, cbKey, errCode, msg);
                dp2Reporter.isSuccess = true;
            }else{
                onDownloadFail(taskId, cbKey, errCode, msg);
                dp2Reporter.errorMsg = getErrorMsg(taskId, cbKey, errCode, msg);
                dp2Reporter.errorCode = taskId;
            }
            dp2Reporter.report();
        }
    }

    String getErrorMsg(long taskId, int cbKey, int errCode, String msg){
        if (AndroidInstantRuntime.support($ipChange, "58735")) {
            return (String) $ipChange.ipc$dispatch("58735",new Object[]{this, taskId, cbKey, errCode, msg});
        }
        // For taskId 5, cbKey 8, errCode 1 and a null msg this gives "on event 5 type:8 code:1
        // extra:null".
        return "on event "+taskId+" type:"+cbKey+" code:"+errCode+" extra:"+msg;
    }

    public boolean isHasFinished() {
        if (AndroidInstantRuntime.support($ipChange, "58749")) {
            return (Boolean) $ipChange.ipc$dispatch("58749",new Object[]{this});
        }
        return hasFinished;
    }

    abstract void onDownloadFail(long taskId, int cbKey, int errCode, String msg);

    abstract void onDownloadSuccess(long taskId, int cbKey, int errCode, String msg);

    public void onCancel() {
        if (AndroidInstantRuntime.support($ipChange, "58755")) {
            $ipChange.ipc$dispatch("58755",new Object[]{this});
            return;
        }
        // Suppresses the report that a later finish event would send for this task; the subclass
        // hooks still run.
        dp2Reporter.deprecated = true;
        // The new reporter carries only appId, so url is null, rt is 0 - 0 = 0, and isSuccess
        // false sends it down the failure branch.
        DP2Reporter reporter = new DP2Reporter(dp2Reporter.appId);
        reporter.errorMsg = "timeout";
        reporter.errorCode = -10002;
        reporter.report();
    }

}
