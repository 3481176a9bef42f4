/*
 * Owns the single debug WebSocket connection and turns plugin calls into JSON frames with type,
 * msgId, pluginId, method and params fields. run creates the XSConnect, whose callbacks drive
 * onConnect, onServerMsg and onDisconnect. Outgoing frames get sequential ids from makeMsgId, and
 * an id sent with a callback is remembered so a later reply frame can be routed back through
 * XSDebugImpl.onReply. The connected flag is volatile for quick unlocked checks, while sends,
 * callback registration and connection changes synchronize on this instance.
 */
package com.taobao.android.muise_sdk.chrome.impl;

import android.app.Application;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.chrome.XSMsgCallback;
import com.taobao.android.muise_sdk.chrome.XSPluginInfo;
import com.taobao.android.muise_sdk.util.MUSLog;

import java.util.LinkedList;

public class XSConnectManager {

    private static final boolean VERBOSE = false;
    private final XSDebugImpl mXSDebug;
    private final Application mContext;

    private LinkedList<String> mStickyMsgPool = new LinkedList<>();
    private XSConnect mCurrentConnect;
    /**
     * Maps a sent msgId to the plugin id and the callback waiting for its reply.
     */
    private SparseArray<Pair<Integer, XSMsgCallback>> mCallbacks = new SparseArray<>();
    private volatile boolean mConnected;
    private int mMsgId = 0;

    public XSConnectManager(XSDebugImpl xsDebugImpl, Application application) {
        mXSDebug = xsDebugImpl;
        mContext = application;
    }

    public void run(String host) {
        synchronized (this) {
            // mCurrentConnect stays non-null from creation until onDisconnect, so this also
            // rejects a second run while the first is still handshaking.
            if (isConnect() || mCurrentConnect != null) {
                Log.e("XSDebugger", "Duplicated connection");
                return;
            }
            try {
                mCurrentConnect = new XSConnect(host, this);
            } catch (Exception e) {
                MUSLog.makeToast("Debugger连接失败, server可能不可用");
                Log.e("XSDebugger", "Create debug connection error", e);
                return;
            }
        }
        // Started after the lock is released, so other synchronized methods are not held back
        // while the client runs.
        mCurrentConnect.run();
    }

    public boolean isConnect() {
        return mConnected;
    }

    public void replyMsg(int id, JSONObject result) {
        if (!isConnect()) {
            Log.w("XSDebugger", "Can't replyMsg, not connected");
            return;
        }
        JSONObject msg = new JSONObject();
        msg.put("type", "reply");
        msg.put("msgId", id);
        msg.put("result", result);
        final String content = msg.toJSONString();
        // Checked again under the lock because onDisconnect may have cleared mCurrentConnect since
        // the first unlocked check.
        synchronized (this) {
            if (!isConnect()) {
                Log.w("XSDebugger", "Can't replyMsg, not connected");
                return;
            }
            mCurrentConnect.send(content);
        }
    }

    @AnyThread
    public void sendMsg(XSPluginInfo info, String method, JSONObject data) {
        if (!isConnect()) {
            Log.w("XSDebugger", "Can't sendMsg, not connected");
            return;
        }
        sendMsgInternal(info.getId(), method, data);
    }

    @AnyThread
    public void sendMsgSticky(XSPluginInfo info, String method, JSONObject data) {
        sendMsgInternal(info.getId(), method, data, true);
    }

    /**
     * The whole method is synchronized, as onServerMsg is, so a reply cannot be handled before its
     * callback is stored under the returned id.
     */
    @AnyThread
    public synchronized void sendMsgWithCallback(XSPluginInfo info, String method, JSONObject data, XSMsgCallback callback) {
        if (!isConnect()) {
            Log.w("XSDebugger", "Can't sendMsgWithCallback, not connected");
            return;
        }
        int id = sendMsgInternal(info.getId(), method, data);
        mCallbacks.put(id, Pair.create(info.getId(), callback));
    }

    @AnyThread
    public void registerPlugin(XSPluginInfo info) {
    }

    @AnyThread
    public void unregisterPlugin(int id) {
    }

    private int sendMsgInternal(int pluginId, String method, JSONObject data) {
        return sendMsgInternal(pluginId, method, data, false);
    }

    private int sendMsgInternal(int pluginId, String method, JSONObject data, boolean sticky) {
        return sendRawInternal(pluginId, "message", method, data, sticky);
    }

    /**
     * 发送msg
     *
     * @param pluginId 插件id
     * @return 发送的msgId
     */
    @AnyThread
    private int sendRawInternal(int pluginId, String type, @Nullable String method, @Nullable JSONObject data, boolean sticky) {
        // A non-sticky message sent while disconnected is dropped but still uses up an id, so
        // every path returns a number.
        if (!isConnect() && !sticky) {
            Log.d("XSDebugger", "Can't send msg not sticky while not connected:" + method);
            return makeMsgId();
        }

        int msgId = makeMsgId();

        JSONObject msg = new JSONObject();
        msg.put("type", type);
        msg.put("msgId", msgId);
        msg.put("pluginId", pluginId);
        if (method != null) {
            msg.put("method", method);
        }
        if (data != null) {
            msg.put("params", data);
        }
        String content = msg.toJSONString();
        // The connection can drop between the unlocked check and here, so the frame is sent only
        // if the link is still up under the lock; otherwise nothing is sent, but the id is still
        // returned.
        synchronized (this) {
            if (isConnect()) {
                mCurrentConnect.send(content);
            }
        }
        return msgId;
    }

    /**
     * Ids start at 0 and rise by one per call, so the first three messages get 0, 1 and 2; the
     * lock stops concurrent senders from getting the same id.
     */
    @AnyThread
    private synchronized int makeMsgId() {
        return mMsgId++;
    }

    public synchronized void onConnect() {
        mConnected = true;
        mXSDebug.onConnect();
        // Queued sticky messages are sent in insertion order once the link is open, then the pool
        // is emptied so none is sent twice.
        for (String content : mStickyMsgPool) {
            mCurrentConnect.send(content);
        }
        mStickyMsgPool.clear();
    }

    public synchronized void onDisconnect() {
        mConnected = false;
        mXSDebug.onDisconnect();
        // Clearing the connection lets a later run create a new one.
        mCurrentConnect = null;
    }

    public synchronized void onServerMsg(@NonNull String msg) {
        try {
            JSONObject jsonObject = JSON.parseObject(msg);
            String type = jsonObject.getString("type");
            // A missing type becomes an empty string, so the switch falls to the default branch
            // instead of throwing.
            switch (type != null ? type : "") {
                case "message": {
                    String method = jsonObject.getString("method");
                    JSONObject params = jsonObject.getJSONObject("params");
                    if (params == null) {
                        params = new JSONObject();
                    }
                    // For incoming messages the id is read from inside params, not the top level,
                    // and defaults to 0 when absent.
                    Integer msgId = params.getInteger("msgId");
                    mXSDebug.onServerMessage(msgId != null ? msgId : 0, method, params);
                    break;
                }
                case "reply": {
                    // A reply without a msgId unboxes null and throws, and the catch below logs
                    // this as a parse error.
                    int msgId = jsonObject.getInteger("msgId");
                    JSONObject result = jsonObject.getJSONObject("result");
                    Pair<Integer, XSMsgCallback> callbackInfo = mCallbacks.get(msgId);
                    if (callbackInfo != null) {
                        mXSDebug.onReply(callbackInfo.first, callbackInfo.second, result);
                    } else {
                        Log.e("XSDebugger", "Server msg replied, no callback found: " + msg);
                    }
                    break;
                }
                default:
                    Log.e("XSDebugger", "Server msg type not supported:" + msg);
                    break;
            }
        } catch (Exception e) {
            // Any exception from parsing or from the XSDebugImpl handlers ends here and is only
            // logged.
            Log.e("XSDebugger", "Parse msg error", e);
        }
    }

    public synchronized void disconnectAll() {
        if (mCurrentConnect != null) {
            // The reference is dropped right after asking the client to close, so a new run can
            // start without waiting for onDisconnect.
            mCurrentConnect.close();
            mCurrentConnect = null;
        }
    }

}
