/*
 * Turns network request statistics into ApmGodEye events. init registers an Observer on the
 * Subject singleton. Each RequestStatistic it receives is turned by transformPojo2Events into a
 * map of URL, message and the statistic's full text. The map is then reported as an error, a stage
 * or an exception depending on the ret value. Objects of any other type are ignored.
 */
package com.taobao.monitor.terminator.network;

import android.text.TextUtils;

import anet.channel.statist.RequestStatistic;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.terminator.ApmGodEye;
import com.taobao.network.lifecycle.Observer;
import com.taobao.network.lifecycle.Subject;

import java.util.HashMap;

/**
 * 监听所有网络请求
 */
public class TBNetworkMonitor {
    private static transient IpChange $ipChange;

    public static void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[0]);
            return;
        }
        Subject.instance().register(new Observer() {
            private static transient IpChange $ipChange;

            @Override
            public void call(Object object) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "")) {
                    change.ipc$dispatch("", new Object[]{this, object});
                    return;
                }
                if (object instanceof RequestStatistic) {
                    transformPojo2Events((RequestStatistic) object);
                    return;
                }
            }
        });
    }

    /**
     * @param requestStatistics 网络链路请求信息
     */
    private static void transformPojo2Events(RequestStatistic requestStatistics) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102346")) {
            change.ipc$dispatch("102346", new Object[]{requestStatistics});
            return;
        }
        // Null statistics and statistics without a URL are dropped before any event is built.
        if (requestStatistics == null) {
            return;
        }
        String url = requestStatistics.url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HashMap stageMap = new HashMap();
        stageMap.put("url", url);
        stageMap.put("msg", requestStatistics.msg);
        // The whole statistic is kept as text so that fields not copied individually still reach
        // the event.
        stageMap.put("content", requestStatistics.toString());
        String bizId = getSafeBiz(requestStatistics.bizId);
        final int ret = requestStatistics.ret;
        // ret 1 becomes a stage, ret 0 an error carrying the status code, and every other value an
        // exception; for example ret 0 with statusCode 404 reports an error with status "404".
        switch (ret) {
            case 0: {
                ApmGodEye.onError("NETWORK", bizId, "" + requestStatistics.statusCode, stageMap);
                break;
            }
            case 1: {
                ApmGodEye.onStage("NETWORK", bizId, stageMap);
                break;
            }
            default: {
                ApmGodEye.onException("NETWORK", bizId, "" + requestStatistics.statusCode, stageMap);
            }
        }

    }

    /**
     * Always returns a name ending in _RESPONSE: "cart" becomes "cart_RESPONSE" and a null or
     * empty id becomes "NoBiz_RESPONSE". This keeps these events apart from the _REQUEST stages.
     */
    private static String getSafeBiz(String bizId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (String) change.ipc$dispatch("", new Object[]{bizId});
        }
        if (TextUtils.isEmpty(bizId)) {
            return "NoBiz_RESPONSE";
        } else {
            return bizId + "_RESPONSE";
        }
    }
}
