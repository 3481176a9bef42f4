/*
 * Forwards search-framework log output to a connected debugging client as JSON messages. onCreate
 * stores the core and registers a SearchLog listener that routes every level callback through
 * sendLog or sendFormatLog, which push sticky "Base.log" or "Base.formatLog" messages through
 * getServer(). Connecting, or a later "Base.ready" message, enables the log switcher or simply
 * resends a base info record of device, app, SDK and login fields. mCore is set only in onCreate,
 * so that call must come before any base info is sent.
 */
package com.taobao.android.xsearchplugin;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.weex_framework.BuildConfig;
import com.taobao.android.weex_framework.chrome.AbsXSPlugin;
import com.taobao.android.weex_framework.chrome.XSMessage;
import com.taobao.android.weex_framework.chrome.XSPluginInfo;
import com.taobao.tao.remotebusiness.login.LoginContext;
import com.taobao.tao.remotebusiness.login.RemoteLogin;

import java.util.Map;

public class XSearchCorePlugin extends AbsXSPlugin {

    private SCore mCore;

    @Override
    public XSPluginInfo onCreate(Object t, Map<String, Object> props) {
        // A core of any other type fails here with ClassCastException, and sendBaseInfoLog later
        // reads its constants.
        mCore = (SCore) t;
        // Each level callback maps to a fixed word passed as the second argument of sendLog: logD
        // gives debug, logI info, logW warning and logE error. Formatted logs go to sendFormatLog
        // with their arguments in the order received.
        SearchLog.setDebuggerLogListener(new SearchLog.DebugLogListener() {
            @Override
            public void logD(String level, String tag, String msg, Throwable throwable) {
                sendLog(level, "debug", tag, msg, throwable);
            }

            @Override
            public void logI(String level, String tag, String msg, Throwable throwable) {
                sendLog(level, "info", tag, msg, throwable);
            }

            @Override
            public void logW(String level, String tag, String msg, Throwable throwable) {
                sendLog(level, "warning", tag, msg, throwable);
            }

            @Override
            public void logE(String level, String tag, String msg, Throwable throwable) {
                sendLog(level, "error", tag, msg, throwable);
            }

            @Override
            public void formatLog(String level, String tag, String format, String param1, JSON param2) {
                sendFormatLog(level, tag, format, param1, param2);
            }
        });
        return new XSPluginInfo("" , "" , null);
    }

    @Override
    public void onConnect() {
        // Turns log output on when a client connects, then sends the base info right away.
        SearchLog.getInstance().setLogSwitcher(true);
        sendBaseInfoLog();
    }

    /**
     * Builds a record of device model, OS release, app and server versions and the bundled SDK
     * versions, then adds login data when available.
     */
    protected void sendBaseInfoLog(){
        JSONObject baseInfo = new JSONObject();
        baseInfo.put("utdid" , mCore.constant().getUtdid());
        baseInfo.put("deviceModel" , Build.MODEL);
        baseInfo.put("osVersion" , Build.VERSION.RELEASE);
        baseInfo.put("appVersion" , mCore.constant().getTtid());
        baseInfo.put("sversion" , mCore.constant().getServerVersion());
        baseInfo.put("muise_sdk" , BuildConfig.VERSION_NAME_VALUE);
        baseInfo.put("muise_sdk_git" , BuildConfig.GIT_HASH_NAME);
        baseInfo.put("ali_muise_sdk" , com.taobao.android.weex_ability.BuildConfig.VERSION_NAME_VALUE);
        baseInfo.put("ali_muise_sdk_git" , com.taobao.android.weex_ability.BuildConfig.GIT_HASH_NAME);
        baseInfo.put("xsearch_sdk" , "4.1.0.23-ele");
        baseInfo.put("xsearch_sdk_git" , "d7b44f1");
        // If the login lookup throws, the trace is printed and the record is still sent, without
        // userId and userNick; a null login context has the same result.
        try {
            LoginContext loginInfo = RemoteLogin.getLoginContext();
            if (loginInfo != null) {
                String userId = loginInfo.userId;
                String userName = loginInfo.nickname;
                baseInfo.put("userId", userId);
                baseInfo.put("userNick", userName);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // The true flag makes fastjson pretty-print the record before it is logged under the
        // "[BaseInfo]" tag.
        SearchLog.bizLogI("[BaseInfo]", JSON.toJSONString(baseInfo , true));
    }

    @Override
    public void onMessage(XSMessage xsMessage) {
        // A "Base.ready" message from the client resends the same record that onConnect sends.
        if ("Base.ready".equals(xsMessage.getMethod())){
            sendBaseInfoLog();
        }
    }

    /**
     * Stores the first argument under "type" and the level word under "level". The throwable and
     * the message are combined by exceptionToMsg, and the result goes out with a millisecond
     * timestamp.
     */
    public void sendLog(String level , String type , String tag , String message , Throwable throwable){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type" , level);
        jsonObject.put("level" , type);
        jsonObject.put("tag" , tag);
        jsonObject.put("message" ,SearchLog.exceptionToMsg(throwable , message));
        jsonObject.put("timestamp" , System.currentTimeMillis());
        getServer().sendMsgSticky("Base.log" , jsonObject);
    }

    /**
     * Wraps the message and param as two typed entries in "args". For example, message "q=%s" and
     * param {"k":1} give args
     * [{"type":"string","value":"q=%s"},{"type":"object","value":{"k":1}}].
     */
    public void sendFormatLog(String level , String type , String tag , String message , JSON param){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type" , level);
        jsonObject.put("level" , type);
        jsonObject.put("tag" , tag);
        JSONArray args = new JSONArray();
        jsonObject.put("args" , args);
        JSONObject msgObj = new JSONObject();
        msgObj.put("type" , "string");
        msgObj.put("value" , message);
        args.add(msgObj);
        JSONObject paramObj = new JSONObject();
        paramObj.put("type" , "object");
        paramObj.put("value" , param);
        args.add(paramObj);
        jsonObject.put("timestamp" , System.currentTimeMillis());
        getServer().sendMsgSticky("Base.formatLog" , jsonObject);
    }

    @Override
    public String[] registerMethod() {
        // Base.ready is the only method this plugin registers.
        return new String[] { "Base.ready" };
    }

    @Override
    public int getStickyMsgCacheSize() {
        return 0;
    }

    @Override
    public void onNotified(String action, String category, Map<String, Object> params) {

    }

    @Override
    public boolean isMainThread() {
        return true;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onDisconnect() {

    }

}
