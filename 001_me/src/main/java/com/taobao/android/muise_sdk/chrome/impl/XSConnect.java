/*
 * Wraps one WebSocket client that uses the RFC 6455 protocol with per-message deflate, and passes
 * its lifecycle to the owning XSConnectManager: a successful open calls onConnect, each text frame
 * goes to onServerMsg, and a close calls onDisconnect, while errors are only logged.
 */
package com.taobao.android.muise_sdk.chrome.impl;

import android.util.Log;

import com.taobao.android.muise_sdk.jws.client.WebSocketClient;
import com.taobao.android.muise_sdk.jws.drafts.Draft_6455;
import com.taobao.android.muise_sdk.jws.extensions.permessage_deflate.PerMessageDeflateExtension;
import com.taobao.android.muise_sdk.jws.handshake.ServerHandshake;
import com.taobao.android.muise_sdk.util.MUSLog;

import java.net.URI;

/**
 * 单个WebSocket连接
 */
public class XSConnect extends WebSocketClient {

    private static final boolean VERBOSE = false;
    private final XSConnectManager mConnectManager;

    public XSConnect(String url, XSConnectManager connectManager) {
        // URI.create throws on a malformed url, and XSConnectManager.run catches that and reports
        // the failure as a toast and a log entry.
        super(URI.create(url), new Draft_6455(new PerMessageDeflateExtension()));
        Log.i("XSDebugger", "debug server Connecting: " + url);
        mConnectManager = connectManager;
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.i("XSDebugger", "debug server connected: " + getRemoteSocketAddress());
        MUSLog.makeToast("Debug Link Succ");
        mConnectManager.onConnect();
    }

    @Override
    public void onMessage(String message) {
        mConnectManager.onServerMsg(message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.i("XSDebugger", "debug server close: " + getRemoteSocketAddress()
                + ", reason: " + reason + ", close by: " + (remote ? "remote" : "local"));
        MUSLog.makeToast("Debug Link Closed, reason: " + reason);
        // Called for both local and remote closes, so the manager clears its connection either
        // way.
        mConnectManager.onDisconnect();
    }

    @Override
    public void onError(Exception ex) {
        Log.e("XSDebugger", "debug server error: ", ex);
    }
}
