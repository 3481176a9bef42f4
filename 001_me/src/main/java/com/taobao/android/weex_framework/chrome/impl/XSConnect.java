/*
 * Wraps one WebSocket client connection to a debug server and turns its lifecycle events into
 * calls on the owning XSConnectManager. The constructor only builds the client for the given url,
 * and the socket starts when the manager calls run(). Opening marks the manager connected. Each
 * incoming text frame goes to the manager unparsed, and closing tells the manager to drop this
 * connection. Errors are only written to the Android log.
 */
package com.taobao.android.weex_framework.chrome.impl;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.jws.client.WebSocketClient;
import com.taobao.android.weex_framework.jws.drafts.Draft_6455;
import com.taobao.android.weex_framework.jws.extensions.permessage_deflate.PerMessageDeflateExtension;
import com.taobao.android.weex_framework.jws.handshake.ServerHandshake;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URI;

import me.ele.base.j.a_2;

public class XSConnect extends WebSocketClient {
  private static transient IpChange $ipChange;
  private static final boolean VERBOSE = false;

  /**
   * Receives every lifecycle callback from this connection; it is set once in the constructor.
   */
  private final XSConnectManager mConnectManager;

  static {
    ReportUtil.addClassCallTime(-488612807);
  }

  public XSConnect(String url, XSConnectManager connectManager) {
    // URI.create throws IllegalArgumentException for a malformed url, and XSConnectManager.run
    // catches it. The handshake uses the RFC 6455 draft and offers the per-message deflate
    // extension.
    super(URI.create(url), new Draft_6455(new PerMessageDeflateExtension()));
    a_2.a("XSDebugger", "debug server Connecting: " + url);

    mConnectManager = connectManager;
  }

  @Override
  public void onOpen(ServerHandshake handshakedata) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "98878")) {
      ipChange.ipc$dispatch("98878", new Object[] { this, handshakedata });
      return;
    }
    a_2.a("XSDebugger", "debug server connected: " + getRemoteSocketAddress());
    MUSLog.makeToast("Debug Link Succ");
    // This must come after the handshake, because onConnect flushes queued sticky messages through
    // this same connection.
    mConnectManager.onConnect();
  }

  @Override
  public void onMessage(String message) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "98874")) {
      ipChange.ipc$dispatch("98874", new Object[] { this, message });
      return;
    }
    mConnectManager.onServerMsg(message);
  }

  @Override
  public void onClose(int code, String reason, boolean remote) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "98859")) {
      ipChange.ipc$dispatch("98859", new Object[] { this, Integer.valueOf(code), reason, Boolean.valueOf(remote) });
      return;
    }
    a_2.a("XSDebugger", "debug server close: " + getRemoteSocketAddress() + ", reason: " + reason + ", close by: " + (remote ? "remote" : "local"));
    MUSLog.makeToast("Debug Link Closed, reason: " + reason);
    // Called for both local and remote closes; the manager clears its reference so that a later
    // run() can open a new connection.
    mConnectManager.onDisconnect();
  }

  @Override
  public void onError(Exception ex) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "98869")) {
      ipChange.ipc$dispatch("98869", new Object[] { this, ex });
      return;
    }
    // Errors don't notify the manager; only onClose resets its connected state.
    Log.e("XSDebugger", "debug server error: ", ex);
  }
}
