/*
 * Wraps one WebSocket session from RVWebSocketManager as a trace-debug channel and forwards its
 * events to a TraceDebugWSChannelCallback. connect creates the session under a fixed socket id and
 * starts it, putting the status at CONNECTING. onSocketOpen moves the status to CONNECTED, which
 * sendMessage requires; close and onSocketClose both move it back to DISCONNECT. Text messages,
 * byte messages and errors go straight to the callback, tagged with the same socket id. The status
 * is volatile, so getStatus and isConnected see writes made by the socket callbacks.
 */
package com.alibaba.ariver.tracedebug.ws;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.websocket.core.RVWebSocketCallback;
import com.alibaba.ariver.websocket.core.RVWebSocketManager;
import com.alibaba.ariver.websocket.core.WebSocketSession;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.Map;

public class TraceDebugWSChannel implements RVWebSocketCallback {
    /**
     * When AndroidInstantRuntime.support reports a dispatch for a method's key, that method passes
     * its receiver and arguments to ipc$dispatch, returns that result and skips its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "AriverTraceDebug:" + TraceDebugWSChannel.class.getSimpleName();
    private final TraceDebugWSChannelCallback mCallback;
    private String mSocketId;
    private WebSocketSession mSession;
    /**
     * Starts as DISCONNECT, so sendMessage refuses until onSocketOpen has run.
     */
    protected volatile TraceDebugWSChannelStatus mStatus = TraceDebugWSChannelStatus.DISCONNECT;

    public TraceDebugWSChannel(String socketIdSuffix, TraceDebugWSChannelCallback callback) {
        // A suffix of "42" gives "ws-trace-debug-42". This one id is used to create, connect, send
        // on and close the session, and it is passed back in every callback.
        this.mSocketId = "ws-trace-debug-" + socketIdSuffix;
        this.mCallback = callback;
    }

    public TraceDebugWSChannelStatus getStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "239896")) {
            return (TraceDebugWSChannelStatus) ipChange.ipc$dispatch("239896", new Object[]{this});
        }
        return this.mStatus;
    }

    public boolean isConnected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "239900")) {
            return ((Boolean) ipChange.ipc$dispatch("239900", new Object[]{this})).booleanValue();
        }
        return this.mStatus == TraceDebugWSChannelStatus.CONNECTED;
    }

    public void connect(String wsUrl, Map<String, String> headers) throws IOException, InvalidParameterException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "239887")) {
            ipChange.ipc$dispatch("239887", new Object[]{this, wsUrl, headers});
            return;
        }
        // Each call creates a new session and replaces the reference held in mSession.
        this.mSession = RVWebSocketManager.getInstance().createSocketSession(this.mSocketId);
        this.mSession.startSocketConnect(wsUrl, this.mSocketId, headers, this);
        // Set only after startSocketConnect returns, so an exception from the connect leaves the
        // status unchanged.
        this.mStatus = TraceDebugWSChannelStatus.CONNECTING;
    }

    /**
     * Synchronized so that concurrent senders pass the checks one at a time. It returns false when
     * the status is not CONNECTED or no session exists. It returns true once the text has been
     * handed to the session, which does not confirm delivery.
     */
    public synchronized boolean sendMessage(String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "239932")) {
            return ((Boolean) ipChange.ipc$dispatch("239932", new Object[]{this, msg})).booleanValue();
        } else if (this.mStatus != TraceDebugWSChannelStatus.CONNECTED) {
            RVLogger.e(TAG, "send... not connecting!");
            return false;
        } else if (this.mSession != null) {
            RVLogger.d(TAG, "message: " + msg);
            this.mSession.sendMessage(this.mSocketId, msg);
            return true;
        } else {
            RVLogger.e(TAG, "Oops!! Something wrong to send... msg:" + msg);
            return false;
        }
    }

    public void close() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "239880")) {
            ipChange.ipc$dispatch("239880", new Object[]{this});
            return;
        }
        // The status is set before the session is closed, so a sendMessage arriving during the
        // close fails the status check.
        this.mStatus = TraceDebugWSChannelStatus.DISCONNECT;
        WebSocketSession webSocketSession = this.mSession;
        if (webSocketSession != null) {
            // Without a session, calling close before connect only resets the status.
            webSocketSession.closeSocketConnect(this.mSocketId);
        }
    }

    @Override // com.alibaba.ariver.websocket.core.RVWebSocketCallback
    public void onSocketOpen() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "239927")) {
            ipChange.ipc$dispatch("239927", new Object[]{this});
            return;
        }
        // Any callback is told only after the status is CONNECTED, so it can send from
        // onChannelConnected.
        this.mStatus = TraceDebugWSChannelStatus.CONNECTED;
        TraceDebugWSChannelCallback traceDebugWSChannelCallback = this.mCallback;
        if (traceDebugWSChannelCallback != null) {
            traceDebugWSChannelCallback.onChannelConnected(this.mSocketId);
        }
    }

    @Override // com.alibaba.ariver.websocket.core.RVWebSocketCallback
    public void onSocketClose() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "239905")) {
            ipChange.ipc$dispatch("239905", new Object[]{this});
            return;
        }
        // A close from the remote side or from close() ends in the same DISCONNECT state and the
        // same callback.
        this.mStatus = TraceDebugWSChannelStatus.DISCONNECT;
        TraceDebugWSChannelCallback traceDebugWSChannelCallback = this.mCallback;
        if (traceDebugWSChannelCallback != null) {
            traceDebugWSChannelCallback.onConnectClosed(this.mSocketId);
        }
    }

    @Override // com.alibaba.ariver.websocket.core.RVWebSocketCallback
    public void onSocketMessage(byte[] bytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "239918")) {
            ipChange.ipc$dispatch("239918", new Object[]{this, bytes});
            return;
        }
        TraceDebugWSChannelCallback traceDebugWSChannelCallback = this.mCallback;
        if (traceDebugWSChannelCallback != null) {
            // Byte frames and text frames go to separate onMessage overloads, with no status
            // check.
            traceDebugWSChannelCallback.onMessage(bytes);
        }
    }

    @Override // com.alibaba.ariver.websocket.core.RVWebSocketCallback
    public void onSocketMessage(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "239923")) {
            ipChange.ipc$dispatch("239923", new Object[]{this, message});
            return;
        }
        TraceDebugWSChannelCallback traceDebugWSChannelCallback = this.mCallback;
        if (traceDebugWSChannelCallback != null) {
            traceDebugWSChannelCallback.onMessage(message);
        }
    }

    /**
     * An error leaves mStatus as it was; only onSocketClose or close resets it.
     */
    @Override // com.alibaba.ariver.websocket.core.RVWebSocketCallback
    public void onSocketError(int code, String reason) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "239909")) {
            ipChange.ipc$dispatch("239909", new Object[]{this, Integer.valueOf(code), reason});
            return;
        }
        TraceDebugWSChannelCallback traceDebugWSChannelCallback = this.mCallback;
        if (traceDebugWSChannelCallback != null) {
            traceDebugWSChannelCallback.onConnectError(this.mSocketId, code, reason);
        }
    }
}
