/*
 * Devtool plugin for the "Muise" domain that bridges a debug server connection to the Muise
 * runtime. On connect it registers itself as MUSDevtoolPlugin.LISTENER, so outgoing messages reach
 * getServer(). It then turns on the agent and forces template downloads with the MD5 check
 * skipped, and on disconnect it undoes the agent and listener state. It handles "Base.toast"
 * itself and passes every other incoming method to MUSDevtoolAgent.onMessage.
 */
package com.taobao.android.muise_sdk.devtool;

import android.support.annotation.AnyThread;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.muise_sdk.chrome.AbsXSPlugin;
import com.taobao.android.muise_sdk.chrome.XSMessage;
import com.taobao.android.muise_sdk.chrome.XSPluginInfo;
import com.taobao.android.muise_sdk.util.MUSLog;

import java.util.Map;

public class MuisePlugin extends AbsXSPlugin implements MUSDevtoolHandler {

    @Override
    public boolean isMainThread() {
        return false;
    }

    @Override
    public int getStickyMsgCacheSize() {
        return 0;
    }

    /**
     * The method names this plugin receives. Names starting with "Muise.debug." are the ones the
     * agent forwards to native debug handling.
     */
    @Override
    public String[] registerMethod() {
        return new String[]{
                "Muise.debug.*",
                "Muise.dumpAllInstance",
                "Muise.dumpCallback",
                "Base.toast",
                "Muise.setupGlobalConfig",
                "Muise.setTemplateReplace",
                "Muise.showAllTemplateReplace",
                "Muise.clearAllTemplateReplace"
        };
    }

    @Override
    public XSPluginInfo onCreate(Object o, Map<String, Object> map) {
        return new XSPluginInfo("Muise",null,null);
    }

    @Override
    public void onNotified(String s, String s1, Map<String, Object> map) {

    }

    @Override
    public void onConnect() {
        MUSLog.setOpen(true);
        // Set before the agent connects, so messages sent through
        // MUSDevtoolAgent.executeSendMessage during and after connect reach this plugin's server.
        MUSDevtoolPlugin.LISTENER=this;
        MUSDevtoolAgent.connect();
        MUSTemplateManager.getInstance().setForceDownload(true);
        MUSTemplateManager.getInstance().setSkipCheckMd5(true);
        MUSLog.makeToast("Muise Debug模式关闭缓存和md5校验");
        XSNetworkDevTool.onConnected(this);
    }

    @Override
    public void onMessage(XSMessage xsMessage) {
        String method = xsMessage.getMethod();
        if("Base.toast".equals(method)){
            MUSLog.makeToast(xsMessage.getParams().getString("msg"));
        } else {
            MUSDevtoolAgent.onMessage(method,xsMessage.getParams());
        }
    }

    @Override
    public void onDisconnect() {
        MUSDevtoolAgent.disconnect();
        // Cleared after the agent disconnects. From then on, outgoing messages are dropped and
        // MUSDevtoolPlugin.isConnected reports false.
        MUSDevtoolPlugin.LISTENER=null;
        XSNetworkDevTool.onDisconnect();
    }

    @Override
    public void onDestroy() {

    }

    @AnyThread
    @Override
    public void handleDebugMessage(String key, String msgJson) {
        // The JSON text is parsed back into an object before sending, so msgJson must be a JSON
        // object string.
        getServer().sendMsg(key,JSONObject.parseObject(msgJson));
    }

    @Override
    public boolean isConnected() {
        return getServer().isConnected();
    }
}
