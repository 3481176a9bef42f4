/*
 * Receives TaoBaseService callbacks and forwards the relevant ones to a single static
 * OverAccsConnection registered through setConnection. Incoming data and failed sends are passed
 * on with a tag that ConnectionUtils reads from the callback's ExtraInfo. Connect and disconnect
 * events are passed on without arguments. Until setConnection has been called, data and send
 * callbacks only log a warning, and connection events are logged but not forwarded, so the
 * connection should be registered before traffic is expected. Bind, unbind and response callbacks
 * do nothing here beyond the $ipChange redirect.
 */
package com.alibaba.dingtalk.accs.connection;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.accs.base.TaoBaseService;

/**
 * acts as a bridge to OverAccsConnection
 */
@Keep
public class AccsBridgeService extends TaoBaseService {
    /**
     * Every method first asks AndroidInstantRuntime whether $ipChange handles the given id string.
     * If it does, the call and its arguments go to ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "[gaea]AccsConnection";
    /**
     * Shared by every instance of this service and by whichever thread calls setConnection; it
     * stays null until it is registered.
     */
    private static OverAccsConnection sConnection;

    @Override
    public void onCreate() {
        if (AndroidInstantRuntime.support($ipChange, "247955")) {
            $ipChange.ipc$dispatch("247955", new Object[]{this});
        } else {
            super.onCreate();
        }
    }

    @Override
    public void onBind(String userId, int errorCode, ExtraInfo extraInfo) {
        if (AndroidInstantRuntime.support($ipChange, "247931")) {
            $ipChange.ipc$dispatch("247931", new Object[]{this, userId, errorCode, extraInfo});
        }
    }

    /**
     * Passing null sends every later data callback back to the not-ready warning path.
     */
    public static void setConnection(OverAccsConnection connection) {
        if (AndroidInstantRuntime.support($ipChange, "248088")) {
            $ipChange.ipc$dispatch("248088", new Object[]{connection});
        } else {
            sConnection = connection;
        }
    }

    @Override
    public void onSendData(String inst, String dataId, int errCode, ExtraInfo extraInfo) {
        if (AndroidInstantRuntime.support($ipChange, "248054")) {
            $ipChange.ipc$dispatch("248054", new Object[]{this, inst, dataId, errCode, extraInfo});
        } else if (sConnection == null) {
            BridgeLogger.w(TAG, "onSendData AccsService in not ready %s %d", dataId, errCode);
        } else {
            String tag = ConnectionUtils.getTagFromExtraInfo(extraInfo);
            // Only negative codes reach the connection; a code of zero or above produces neither a
            // forward nor a log line.
            if (errCode < 0) {
                sConnection.onSendDataError(tag, dataId, errCode);
                BridgeLogger.i(TAG, "onSendData %s %d tag %s", dataId, errCode, tag);
            }
        }
    }

    @Override
    public void onData(String s, String s1, String s2, byte[] bytes, ExtraInfo extraInfo) {
        if (AndroidInstantRuntime.support($ipChange, "247969")) {
            $ipChange.ipc$dispatch("247969", new Object[]{this, s, s1, s2, bytes, extraInfo});
        } else if (sConnection == null) {
            BridgeLogger.w(TAG, "onData AccsService in not ready %s", s2);
        } else {
            String tag = ConnectionUtils.getTagFromExtraInfo(extraInfo);
            // Logs the payload length rather than its content, using 0 when bytes is null; a null
            // array is still handed to onReceived.
            BridgeLogger.d(TAG, "onData %s tag %s data %d", s2, tag, bytes != null ? bytes.length : 0);
            sConnection.onReceived(tag, bytes);
        }
    }

    @Override
    public void onResponse(String s, String s1, int i, byte[] bytes, ExtraInfo extraInfo) {
        if (AndroidInstantRuntime.support($ipChange, "248029")) {
            $ipChange.ipc$dispatch("248029", new Object[]{this, s, s1, i, bytes, extraInfo});
        }
    }

    @Override
    public void onConnected(ConnectInfo connectInfo) {
        if (AndroidInstantRuntime.support($ipChange, "247939")) {
            $ipChange.ipc$dispatch("247939", new Object[]{this, connectInfo});
        } else {
            BridgeLogger.i(TAG, "onConnected");
            // Reads the static field once into a local, so a concurrent setConnection(null) cannot
            // clear it between the null check and the call.
            OverAccsConnection connection = sConnection;
            if (connection != null) {
                connection.onConnected();
            }
        }
    }

    @Override
    public void onDisconnected(ConnectInfo connectInfo) {
        if (AndroidInstantRuntime.support($ipChange, "248022")) {
            $ipChange.ipc$dispatch("248022", new Object[]{this, connectInfo});
        } else {
            BridgeLogger.i(TAG, "onDisconnected");
            OverAccsConnection connection = sConnection;
            if (connection != null) {
                connection.onDisconnected();
            }
        }
    }

    @Override
    public void onUnbind(String s, int i, ExtraInfo extraInfo) {
        if (AndroidInstantRuntime.support($ipChange, "248069")) {
            $ipChange.ipc$dispatch("248069", new Object[]{this, s, i, extraInfo});
        }
    }

    @Override
    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "247991")) {
            $ipChange.ipc$dispatch("247991", new Object[]{this});
        } else {
            super.onDestroy();
        }
    }
}
