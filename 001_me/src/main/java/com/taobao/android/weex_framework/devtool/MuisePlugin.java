/*
 * Connects the engine to a generic debugging channel. On connect it becomes the output listener,
 * turns on logging and the debug hint, and skips template md5 checks. On disconnect it restores
 * the saved log state and tears the agent link down. Server messages for the methods named in
 * registerMethod arrive at onMessage, where "Base.toast" is shown directly and everything else
 * goes to MUSDevtoolAgent.onMessage. Outgoing messages come back through handleDebugMessage, which
 * parses the JSON payload and sends it over the server connection.
 */
package com.taobao.android.weex_framework.devtool;

import androidx.annotation.AnyThread;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.weex_framework.chrome.AbsXSPlugin;
import com.taobao.android.weex_framework.chrome.XSMessage;
import com.taobao.android.weex_framework.chrome.XSPluginInfo;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class MuisePlugin extends AbsXSPlugin implements MUSDevtoolHandler {

    private static transient IpChange $ipChange;
    /**
     * Log state saved at connect so disconnect can restore it; meaningful only after onConnect has
     * run.
     */
    private boolean mLogOpen;

    static {
        ReportUtil.addClassCallTime(-2059187288);
        ReportUtil.addClassCallTime(-875561142);
    }

    @Override // com.taobao.android.weex_framework.chrome.AbsXSPlugin
    public XSPluginInfo onCreate(Object context, Map<String, Object> param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98607")) {
            return (XSPluginInfo) ipChange.ipc$dispatch("98607", new Object[]{this, context, param});
        }
        // Registers under the name "Muise"; the context and param arguments are not used.
        return new XSPluginInfo("Muise", null, null);
    }

    @Override // com.taobao.android.weex_framework.chrome.AbsXSPlugin
    public void onConnect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98601")) {
            ipChange.ipc$dispatch("98601", new Object[]{this});
            return;
        }
        // Must be saved before setOpen(true) below overwrites it.
        this.mLogOpen = MUSLog.isOpen();
        MUSLog.setOpen(true);
        MUSLog.sPerfLog = true;
        // From here on, output sent through MUSDevtoolAgent.executeSendMessage reaches this
        // plugin's server by way of MUSDevtoolPlugin.
        MUSDevtoolPlugin.LISTENER = this;
        MUSDevtoolPlugin.DEBUG_HINT = true;
        MUSDevtoolAgent.connect();
        MUSTemplateManager.getInstance().setSkipCheckMd5(true);
        // Shows a toast announcing the debug mode.
        MUSLog.makeToast("Muise Debug模式关闭缓存和md5校验");
        XSNetworkDevTool.onConnected(this);
    }

    @Override // com.taobao.android.weex_framework.chrome.AbsXSPlugin
    public void onMessage(XSMessage message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98633")) {
            ipChange.ipc$dispatch("98633", new Object[]{this, message});
            return;
        }
        String method = message.getMethod();
        if ("Base.toast".equals(method)) {
            // The toast text comes from the "msg" param, and this method is not passed on to the
            // agent.
            MUSLog.makeToast(message.getParams().getString("msg"));
        } else {
            MUSDevtoolAgent.onMessage(method, message.getParams());
        }
    }

    @Override // com.taobao.android.weex_framework.chrome.AbsXSPlugin
    public void onDisconnect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98629")) {
            ipChange.ipc$dispatch("98629", new Object[]{this});
            return;
        }
        // Restores the log state saved in onConnect before the agent disconnects.
        MUSLog.setOpen(this.mLogOpen);
        MUSDevtoolAgent.disconnect();
        // With the listener cleared, MUSDevtoolPlugin drops later outgoing messages and reports
        // not connected.
        MUSDevtoolPlugin.LISTENER = null;
        XSNetworkDevTool.onDisconnect();
    }

    @Override // com.taobao.android.weex_framework.chrome.AbsXSPlugin
    public String[] registerMethod() {
        IpChange ipChange = $ipChange;
        // "Muise.debug.*" covers every prefixed method that MUSDevtoolAgent.onMessage forwards to
        // native. "Muise.dumpCallback" and "Muise.setupGlobalConfig" have no case there, so
        // without an instanceId they reach the native default branch.
        return AndroidInstantRuntime.support(ipChange, "98655") ? (String[]) ipChange.ipc$dispatch("98655", new Object[]{this}) : new String[]{"Muise.debug.*", "Muise.dumpAllInstance", "Muise.dumpCallback", "Base.toast", "Muise.setupGlobalConfig", "Muise.setTemplateReplace", "Muise.showAllTemplateReplace", "Muise.clearAllTemplateReplace"};
    }

    @Override // com.taobao.android.weex_framework.chrome.AbsXSPlugin
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98628")) {
            ipChange.ipc$dispatch("98628", new Object[]{this});
        }
    }

    @Override // com.taobao.android.weex_framework.chrome.AbsXSPlugin
    public void onNotified(String method, String from, Map<String, Object> param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98646")) {
            ipChange.ipc$dispatch("98646", new Object[]{this, method, from, param});
        }
    }

    @Override // com.taobao.android.weex_framework.devtool.MUSDevtoolHandler
    @AnyThread
    public void handleDebugMessage(String method, String jsonPayload) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98577")) {
            ipChange.ipc$dispatch("98577", new Object[]{this, method, jsonPayload});
        } else {
            // The payload must be a JSON object string, which parseObject turns back into an
            // object for sendMsg; a malformed string throws, and
            // MUSDevtoolAgent.executeSendMessage catches it and prints it.
            getServer().sendMsg(method, JSONObject.parseObject(jsonPayload));
        }
    }

    @Override // com.taobao.android.weex_framework.devtool.MUSDevtoolHandler
    public boolean isConnected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98584")) {
            return ((Boolean) ipChange.ipc$dispatch("98584", new Object[]{this})).booleanValue();
        }
        return getServer().isConnected();
    }

    @Override // com.taobao.android.weex_framework.devtool.MUSDevtoolHandler
    public int getStickyMsgCacheSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98563")) {
            return ((Integer) ipChange.ipc$dispatch("98563", new Object[]{this})).intValue();
        }
        // Reports a sticky message cache size of zero.
        return 0;
    }

    @Override // com.taobao.android.weex_framework.devtool.MUSDevtoolHandler
    public boolean isMainThread() {
        IpChange ipChange = $ipChange;
        // Returns false unless the patch runtime supplies a value.
        return AndroidInstantRuntime.support(ipChange, "98591") ? ((Boolean) ipChange.ipc$dispatch("98591", new Object[]{this})).booleanValue() : false;
    }

    @Override // com.taobao.android.weex_framework.devtool.MUSDevtoolHandler
    public boolean isShowDebugHint() {
        IpChange ipChange = $ipChange;
        // Returns true unless patched, unlike MUSDevtoolPlugin, which reads DEBUG_HINT.
        return AndroidInstantRuntime.support(ipChange, "98597") ? ((Boolean) ipChange.ipc$dispatch("98597", new Object[]{this})).booleanValue() : true;
    }
}
