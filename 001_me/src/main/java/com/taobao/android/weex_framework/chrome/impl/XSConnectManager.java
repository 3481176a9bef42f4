/*
 * Owns the single debug-server connection and routes traffic between plugins and the server.
 * Outgoing calls build a JSON envelope with type, msgId, pluginId and optional method and params.
 * The envelope is sent on the current XSConnect or, for sticky sends, queued until onConnect
 * flushes the queue. Incoming frames arrive through onServerMsg and are routed by type: plain
 * messages go to XSDebugImpl.onServerMessage, and replies are matched by msgId to stored
 * callbacks. State is guarded by this object's monitor, and mConnected is volatile so isConnect
 * can be read without the lock.
 */
package com.taobao.android.weex_framework.chrome.impl;

import android.app.Application;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.chrome.XSMsgCallback;
import com.taobao.android.weex_framework.chrome.XSPluginInfo;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.LinkedList;

import me.ele.base.j.a_2;

public class XSConnectManager {
  private static transient IpChange $ipChange;
  private static final boolean VERBOSE = false;
  private final XSDebugImpl mXSDebug;
  private final Application mContext;
  /**
   * Set true only by onConnect and false only by onDisconnect; volatile so that the unlocked
   * checks in the send methods see the latest value.
   */
  private volatile boolean mConnected;
  /**
   * Non-null from run() until onDisconnect or disconnectAll; during the handshake it is already
   * non-null while mConnected is still false.
   */
  private XSConnect mCurrentConnect;
  /**
   * Serialized envelopes waiting for a connection, kept in the order they were sent; onConnect
   * drains it.
   */
  private LinkedList<String> mStickyMsgPool = new LinkedList<>();
  /**
   * Maps an outgoing msgId to the pair (plugin id, callback), so that a reply from the server can
   * find the plugin that asked.
   */
  private SparseArray<Pair<Integer, XSMsgCallback>> mCallbacks = new SparseArray<>();
  /**
   * Next id handed out by makeMsgId; it starts at 0 and grows by one per call.
   */
  private int mMsgId = 0;

  static {
    ReportUtil.addClassCallTime(-1016805068);
  }

  public XSConnectManager(XSDebugImpl xsDebug, Application context) {
    mXSDebug = xsDebug;
    mContext = context;
  }

  public void run(String url) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "98891")) {
      ipChange.ipc$dispatch("98891", new Object[] { this, url });
      return;
    }
    synchronized (this) {
      // A pending connection also counts as a duplicate, so a second run() during the handshake is
      // ignored.
      if (isConnect() || mCurrentConnect != null) {
        a_2.e("XSDebugger", "Duplicated connection");
        return;
      }
      try {
        // This only constructs the client; a bad url throws here and leaves mCurrentConnect null,
        // so a later run() can retry.
        mCurrentConnect = new XSConnect(url, this);
      } catch (Exception e) {
        MUSLog.makeToast("Debugger连接失败, server可能不可用");
        Log.e("XSDebugger", "Create debug connection error", e);
        return;
      }
    }
    // Called after leaving the synchronized block, so this call doesn't hold the manager's lock
    // while the client runs, and synchronized callbacks such as onConnect can still take it.
    mCurrentConnect.run();
  }

  public boolean isConnect() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "98844")) {
      return ((Boolean) ipChange.ipc$dispatch("98844", new Object[] { this })).booleanValue();
    }
    return mConnected;
  }

  /**
   * Reply msg to remote endpoint
   * @param msgId msgId
   * @param result result
   */
  public void replyMsg(int msgId, JSONObject result) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "98872")) {
      ipChange.ipc$dispatch("98872", new Object[] { this, Integer.valueOf(msgId), result });
      return;
    }
    // Cheap early exit before the JSON is built. The check is repeated under the lock because a
    // disconnect in between clears mCurrentConnect.
    if (!isConnect()) {
      a_2.b("XSDebugger", "Can't replyMsg, not connected");
      return;
    }
    // The reply envelope carries type reply, the msgId the server sent, and the result.
    final JSONObject root = new JSONObject();
    root.put("type", "reply");
    root.put("msgId", msgId);
    root.put("result", result);
    final String msg = root.toJSONString();
    synchronized (this) {
      if (!isConnect()) {
        a_2.b("XSDebugger", "Can't replyMsg, not connected");
        return;
      }
      mCurrentConnect.send(msg);
    }
  }

  /**
   * Send msg to remote endpoint
   * @param info plugin info
   * @param method method
   * @param params params
   */
  @AnyThread
  public void sendMsg(XSPluginInfo info, String method, JSONObject params) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "98898")) {
      ipChange.ipc$dispatch("98898", new Object[] { this, info, method, params });
      return;
    }
    if (!isConnect()) {
      a_2.b("XSDebugger", "Can't sendMsg, not connected");
      return;
    }
    // sendMsgInternal returns the new msgId; it is ignored here because no callback is kept.
    sendMsgInternal(info.getId(), method, params);
  }

  /**
   * Send msg to remote endpoint
   * Msg will be stored to cache if connection is not established yet
   * @param info plugin info
   * @param method method
   * @param params params
   */
  @AnyThread
  public void sendMsgSticky(XSPluginInfo info, String method, JSONObject params) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "98924")) {
      ipChange.ipc$dispatch("98924", new Object[] { this, info, method, params });
      return;
    }
    // Unlike sendMsg there is no connection check here, because sendRawInternal queues the message
    // when not connected.
    sendMsgInternal(info.getId(), method, params, true);
  }

  /**
   * @param info plugin binded info
   * @param method method
   * @param params params
   * @param callback callback
   */
  @AnyThread
  public synchronized void sendMsgWithCallback(XSPluginInfo info, String method, JSONObject params, XSMsgCallback callback) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "98932")) {
      ipChange.ipc$dispatch("98932", new Object[] { this, info, method, params, callback });
      return;
    }
    if (!isConnect()) {
      a_2.b("XSDebugger", "Can't sendMsgWithCallback, not connected");
      return;
    }
    // The callback is stored after the send, but both steps run under this method's lock.
    // onServerMsg takes the same lock, so a reply can't be handled before its entry exists.
    final int msgId = sendMsgInternal(info.getId(), method, params);
    mCallbacks.put(msgId, Pair.create(info.getId(), callback));
  }

  private int sendMsgInternal(int pluginId, String method, JSONObject params) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "98910")) {
      return ((Integer) ipChange.ipc$dispatch("98910", new Object[] { this, Integer.valueOf(pluginId), method, params })).intValue();
    }
    return sendMsgInternal(pluginId, method, params, false);
  }

  private int sendMsgInternal(int pluginId, String method, JSONObject params, boolean sticky) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "98915")) {
      return ((Integer) ipChange.ipc$dispatch("98915", new Object[] { this, Integer.valueOf(pluginId), method, params, Boolean.valueOf(sticky) })).intValue();
    }
    return sendRawInternal(pluginId, "message", method, params, sticky);
  }

  @AnyThread
  private int sendRawInternal(int pluginId, String type, @Nullable String method, @Nullable JSONObject params, boolean sticky) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "98937")) {
      return ((Integer) ipChange.ipc$dispatch("98937", new Object[] { this, Integer.valueOf(pluginId), type, method, params, Boolean.valueOf(sticky) })).intValue();
    }
    // A non-sticky send while disconnected builds and sends nothing but still consumes an id, so
    // ids seen by the server can have gaps.
    if (!isConnect() && !sticky) {
      a_2.d("XSDebugger", "Can't send msg not sticky while not connected:" + method);
      return makeMsgId();
    }
    // Example: the first call gets msgId 0 and the next gets 1. With pluginId 3 and method ping,
    // the envelope has type message, msgId 0, pluginId 3 and method ping, and params is omitted
    // when null.
    final int msgId = makeMsgId();
    final JSONObject root = new JSONObject();
    root.put("type", type);
    root.put("msgId", msgId);
    root.put("pluginId", pluginId);

    if (method != null) {
      root.put("method", method);
    }

    if (params != null) {
      root.put("params", params);
    }
    final String msg = root.toJSONString();

    // The connection state is checked again under the lock. If the connection dropped after the
    // first check, a non-sticky message is discarded and a sticky one is queued.
    synchronized (this) {
      if (isConnect()) {
        mCurrentConnect.send(msg);
      } else if (sticky) {
        mStickyMsgPool.offer(msg);
      }
    }

    return msgId;
  }

  @AnyThread
  private synchronized int makeMsgId() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "98846")) {
      return ((Integer) ipChange.ipc$dispatch("98846", new Object[] { this })).intValue();
    }
    return mMsgId++;
  }

  synchronized void onConnect() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "98847")) {
      ipChange.ipc$dispatch("98847", new Object[] { this });
      return;
    }
    // Set before the flush, so anything sent during mXSDebug.onConnect goes straight to the
    // socket, ahead of the queued messages.
    mConnected = true;
    mXSDebug.onConnect();

    // Queued messages go out in the order they were queued; holding the lock stops other threads
    // from adding sticky sends mid-flush.
    for (String sticky : mStickyMsgPool) {
      mCurrentConnect.send(sticky);
    }
    mStickyMsgPool.clear();
  }

  synchronized void onDisconnect() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "98849")) {
      ipChange.ipc$dispatch("98849", new Object[] { this });
      return;
    }
    mConnected = false;
    mXSDebug.onDisconnect();
    // Clearing the reference lets run() open a fresh connection; queued sticky messages and stored
    // callbacks are kept.
    mCurrentConnect = null;
  }

  /**
   * Parse msg and dispatch to dest plugin
   * @param msg msg json string
   */
  synchronized void onServerMsg(@NonNull String msg) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "98850")) {
      ipChange.ipc$dispatch("98850", new Object[] { this, msg });
      return;
    }
    try {
      JSONObject root = JSON.parseObject(msg);

      // A missing type makes this switch throw a NullPointerException, which the catch below logs
      // like any parse error.
      switch (root.getString("type")) {
        case "message":
          String method = root.getString("method");
          JSONObject params = root.getJSONObject("params");
          if (params == null) {
            params = new JSONObject();
          }
          // For server-initiated messages the id is read from params, not from the envelope; if it
          // is absent, 0 is used.
          Integer msgIdNullable = params.getInteger("msgId");
          int msgID = msgIdNullable != null ? msgIdNullable : 0;
          mXSDebug.onServerMessage(msgID, method, params);
          break;
        case "reply":
          // Unboxing a missing msgId throws, and the catch below handles it.
          int msgId = root.getInteger("msgId");
          JSONObject result = root.getJSONObject("result");
          // Looked up by the id that sendMsgWithCallback stored; a reply to an id sent without a
          // callback lands in the branch below.
          Pair<Integer, XSMsgCallback> callbackPair = mCallbacks.get(msgId);
          if (callbackPair == null) {
            a_2.e("XSDebugger", "Server msg replied, no callback found: " + msg);
            break;
          }

          mXSDebug.onReply(callbackPair.first, callbackPair.second, result);
          break;
        default:
          a_2.e("XSDebugger", "Server msg type not supported:" + msg);
      }
    } catch (Exception e) {
      Log.e("XSDebugger", "Parse msg error", e);
    }
  }

  public synchronized void disconnectAll() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "98842")) {
      ipChange.ipc$dispatch("98842", new Object[] { this });
      return;
    }
    // This only closes and forgets the connection; mConnected is left as is here and is reset by
    // onDisconnect.
    if (mCurrentConnect != null) {
      mCurrentConnect.close();
      mCurrentConnect = null;
    }
  }

  @AnyThread
  public void registerPlugin(XSPluginInfo info) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "98867")) {
      ipChange.ipc$dispatch("98867", new Object[] { this, info });
      return;
    }
  }

  @AnyThread
  public void unregisterPlugin(int pluginId) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "98951")) {
      ipChange.ipc$dispatch("98951", new Object[] { this, Integer.valueOf(pluginId) });
      return;
    }
  }
}
