/*
 * Sends a page's T2 startup time to the debugging platform as a T2 operation message.
 * RVToolsPerformanceHelper calls onReceiveUcPerformanceData, which does nothing outside network
 * mode. When the tools' own init cost can be read from the start bundle, it is subtracted from t2.
 * The resulting {"t2", "pageUrl"} body is written straight to the WebSocket on the calling thread,
 * or handed to RVToolsManager's dispatcher, depending on a flag set beforehand with
 * setSendMsgInCurrentThread.
 */
package com.alibaba.ariver.tools.biz.performance;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

/**
 * 将性能数据上报给调试平台打印
 */
@Keep
public class RVToolsPerformance implements RVToolsPerformanceHelper.PagePerformanceCallback {
    private static transient IpChange $ipChange;

    private static final String LOG_TAG = "RVTools_RVToolsPerformance";

    /**
     * False by default, so messages go through dispatchOperationMessage unless the setter was
     * called first.
     */
    private boolean mSendMsgInCurrentThread = false;

    /**
     * Package-private, and returns this so it can be chained onto construction.
     */
    RVToolsPerformance setSendMsgInCurrentThread(boolean sendMsgInCurrentThread) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "240342")) {
            return (RVToolsPerformance)change.ipc$dispatch("240342",
                new Object[]{this, sendMsgInCurrentThread});
        }
        this.mSendMsgInCurrentThread = sendMsgInCurrentThread;
        return this;
    }

    @Override
    public void onReceiveUcPerformanceData(Page page, long t2, Map<String, String> ucData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "240336")) {
            change.ipc$dispatch("240336", new Object[]{this, page, t2, ucData});
            return;
        }
        RVToolsManager manager = RVProxy.get(RVToolsManager.class);
        if (!manager.getContext().isNetWorkMode()) {
            RVLogger.d(LOG_TAG, "offline mode, not upload");
            return;
        }
        String pageUrl = RVToolsCommonUtil.getPageUrl(page);
        // -1 means the init cost is unknown.
        long toolsInitCostTime = getToolsInitCostTime(manager, -1L);
        JSONObject body = new JSONObject();
        //t2Time = t2-(ToolsInitTime),如果toolsInitCostTime获取不到，t2TimeValue=t2
        long t2TimeValue = toolsInitCostTime > 0 ? t2 - toolsInitCostTime : t2;
        body.put("t2", t2TimeValue);
        body.put("pageUrl", pageUrl);
        // ucData is not included; the message carries only the adjusted t2 and the page URL.
        OperationRequest request = OperationRequest.obtain(MessageType.T2, body);
        if (mSendMsgInCurrentThread) {
            WebSocketWrapper webSocketWrapper = manager.getWebSocketWrapper();
            // Errors from a direct send are logged and swallowed, so the caller never sees them
            // and nothing is retried.
            try {
                RVLogger.d(LOG_TAG, "send msg in current thread");
                webSocketWrapper.sendMessage(request.toJSONString());
            } catch (Throwable throwable) {
                RVLogger.e(LOG_TAG, "send msg in current thread, but found error", throwable);
            }
        } else {
            manager.dispatchOperationMessage(request);
        }
    }

    private long getToolsInitCostTime(RVToolsManager manager, long defaultVale) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "240320")) {
            return (Long)change.ipc$dispatch("240320", new Object[]{this, manager, defaultVale});
        }
        try {
            // Any Throwable while reading through this chain of calls ends in the catch and
            // returns the default.
            return manager.getContext().getStartClientBundle().startParams.getLong("RVToolsInitCostTime", defaultVale);
        } catch (Throwable throwable) {
            RVLogger.e(LOG_TAG, "getToolsInitCostTime found exception", throwable);
            return defaultVale;
        }
    }

    @Override
    public void onError(Throwable error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "240332")) {
            change.ipc$dispatch("240332", new Object[]{this, error});
        }
    }
}
