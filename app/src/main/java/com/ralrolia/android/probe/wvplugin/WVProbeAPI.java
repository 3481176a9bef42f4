/*
 * Lets WindVane H5 pages trigger a probe update. execute matches the action name. notifyUpdate
 * then parses the JSON params on LTracker's thread service, builds a ProbeInfo from the
 * "probeInfo" object and passes it to Probe.inst.notifyUpdate when it is valid. Failures reach the
 * page through the WVCallBackContext with status FAIL and result HY_PARAM_ERR.
 */
package com.ralrolia.android.probe.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.probe.Probe;
import com.ralrolia.android.probe.ProbeInfo;
import com.ralrolia.android.probe.util.ProbeUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * h5容器调用Probe能力
 */
public class WVProbeAPI extends WVApiPlugin {
    private static transient IpChange $ipChange;

    @Override
    protected boolean execute(String s, final String params, final WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "94589")) {
            return (Boolean) change.ipc$dispatch("94589", new Object[]{this, s, params, callback});
        } else {

            final WVResult wvResult = new WVResult();
            // Only "notifyUpdate" returns true; any other action returns false. The catch covers
            // only exceptions raised while scheduling the work, because parsing happens later on
            // another thread. After the error callback, execution still falls through to return
            // false.
            try {
                if ("notifyUpdate".equals(s)) {
                    notifyUpdate(wvResult, params, callback);
                    return true;
                }
            } catch (Throwable throwable) {
                wvResult.addData("message", "params error");
                wvResult.addData("status", "FAIL");
                wvResult.setResult("HY_PARAM_ERR");
                callback.error(wvResult);
            }
            return false;
        }

    }

    /**
     * 外部通知有更新
     */
    private void notifyUpdate(final WVResult wvResult, final String params, final WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "94604")) {
            change.ipc$dispatch("94604", new Object[]{this, wvResult, params, callback});
        } else {
            // The work runs asynchronously, so execute returns before params are parsed. A
            // malformed params string throws inside run and is not reported back from here. A
            // missing probeInfo object becomes an empty ProbeInfo, which then goes through the
            // isValid check.
            LTracker.getThreadService().execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange runChange = $ipChange;
                    if (AndroidInstantRuntime.support(runChange, "94563")) {
                        runChange.ipc$dispatch("94563", new Object[]{this});
                    } else {
                        SpmLogCator.debug("WVProbeAPI", "notifyUpdate params:" + params);
                        ProbeInfo probeInfo = ProbeUtils.json2ProbeInfo(JSON.parseObject(params).getJSONObject("probeInfo"));
                        if (probeInfo.isValid()) {
                            // No success callback is sent from this branch, so the page hears back
                            // only on failure.
                            Probe.inst.notifyUpdate(probeInfo, true);
                        } else {
                            wvResult.addData("message", "no valid probeInfo found");
                            wvResult.addData("status", "FAIL");
                            wvResult.setResult("HY_PARAM_ERR");
                            callback.error(wvResult);
                        }
                    }
                }
            });
        }
    }
}
