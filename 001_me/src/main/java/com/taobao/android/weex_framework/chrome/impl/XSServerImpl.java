/*
 * Gives one plugin its XSServer view of the debug connection and attaches that plugin's info to
 * every message it sends. Each send method wraps its call to the shared XSConnectManager in a
 * RunnableEx handed to XSDebugImpl.runInBg. The caller therefore returns before the message is
 * built or sent. The plugin's info is read inside the task when it runs, not when the caller
 * sends. isConnected reads the manager's state directly.
 */
package com.taobao.android.weex_framework.chrome.impl;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.chrome.AbsXSPlugin;
import com.taobao.android.weex_framework.chrome.XSMsgCallback;
import com.taobao.android.weex_framework.chrome.XSServer;
import com.taobao.android.weex_framework.util.RunnableEx;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class XSServerImpl implements XSServer {
  private static transient IpChange $ipChange;
  private final XSDebugImpl mXsDebug;
  private final AbsXSPlugin mPlugin;
  private final XSConnectManager mConnectManager;
  private final int mCacheSize;

  static {
    ReportUtil.addClassCallTime(-1670458796);
    ReportUtil.addClassCallTime(760874199);
  }

  XSServerImpl(XSDebugImpl debug, AbsXSPlugin plugin, XSConnectManager connectManager) {
    mXsDebug = debug;
    mPlugin = plugin;
    mConnectManager = connectManager;
    // Read once at construction, so later changes to the plugin's value are not seen here.
    mCacheSize = plugin.getStickyMsgCacheSize();
  }

  @Override
  public boolean isConnected() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "98798")) {
      return ((Boolean) ipChange.ipc$dispatch("98798", new Object[] { this })).booleanValue();
    }
    // This reads the manager's volatile flag, so the answer can change before an already
    // handed-off send actually runs.
    return mConnectManager.isConnect();
  }

  @Override
  public void sendMsg(final String method, final JSONObject params) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "98803")) {
      ipChange.ipc$dispatch("98803", new Object[] { this, method, params });
      return;
    }
    // A non-sticky message is dropped if the connection is down when this task runs, whatever the
    // state was when this method was called.
    mXsDebug.runInBg(new RunnableEx() {
      private static transient IpChange $ipChange;

      static {
        ReportUtil.addClassCallTime(1006866913);
      }

      @Override
      public void safeRun() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98838")) {
          ipChange.ipc$dispatch("98838", new Object[] { this });
          return;
        }
        mConnectManager.sendMsg(mPlugin.getInfo(), method, params);
      }
    });
  }

  @Override
  public void sendMsgSticky(final String method, final JSONObject params) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "98810")) {
      ipChange.ipc$dispatch("98810", new Object[] { this, method, params });
      return;
    }
    // If the connection is down when the task runs, the manager queues the message and sends it
    // once the connection opens.
    mXsDebug.runInBg(new RunnableEx() {
      private static transient IpChange $ipChange;

      static {
        ReportUtil.addClassCallTime(1006866914);
      }

      @Override
      public void safeRun() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98853")) {
          ipChange.ipc$dispatch("98853", new Object[] { this });
          return;
        }
        mConnectManager.sendMsgSticky(mPlugin.getInfo(), method, params);
      }
    });
  }

  @Override
  public void sendMsgWithCallback(final String method, final JSONObject params, final XSMsgCallback callback) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "98817")) {
      ipChange.ipc$dispatch("98817", new Object[] { this, method, params, callback });
      return;
    }
    // The callback is registered only if the manager is connected when this task runs; otherwise
    // the message isn't sent and the callback is never stored.
    mXsDebug.runInBg(new RunnableEx() {
      private static transient IpChange $ipChange;

      static {
        ReportUtil.addClassCallTime(1006866915);
      }

      @Override
      public void safeRun() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98857")) {
          ipChange.ipc$dispatch("98857", new Object[] { this });
          return;
        }
        mConnectManager.sendMsgWithCallback(mPlugin.getInfo(), method, params, callback);
      }
    });
  }
}
