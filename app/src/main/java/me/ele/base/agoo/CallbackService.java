/*
 * Receives ACCS channel events as a TaoBaseService subclass and turns each one into a debug log
 * line. onCreate, onConnected, onDisconnected and onAntiBrush call the superclass before logging.
 * The data, bind, unbind, send and response callbacks only log. Nothing in the class keeps state
 * between callbacks, and none of the received payloads are passed anywhere else.
 */
package me.ele.base.agoo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.accs.utl.ALog;

import me.ele.base.log.LogUtil2;

public class CallbackService extends TaoBaseService {
    private static transient IpChange $ipChange;
    private static final String TAG = "CallbackService";

    @Override
    public void onCreate() {
        IpChange change = $ipChange;
        // When AndroidInstantRuntime.support accepts $ipChange for this id, the call is forwarded
        // through ipc$dispatch, and super.onCreate and the log are skipped.
        if (AndroidInstantRuntime.support(change, "70334")) {
            change.ipc$dispatch("70334", new Object[]{this});
            return;
        }
        super.onCreate();
        LogUtil2.debug(TAG, "onCreate");
    }

    @Override
    public void onData(String service, String userId, String dataId, byte[] data, TaoBaseService.ExtraInfo extraInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70337")) {
            change.ipc$dispatch("70337", new Object[]{this, service, userId, dataId, data, extraInfo});
            return;
        }
        // The payload bytes are turned into text with the platform default charset. Unlike
        // onResponse, there is no null check on data.
        LogUtil2.debug(TAG, "Service " + service + " userId:" + userId + " onMessage:" + new String(data));
    }

    @Override
    public void onBind(String service, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70318")) {
            change.ipc$dispatch("70318", new Object[]{this, service, Integer.valueOf(errorCode), extraInfo});
            return;
        }
        // The error code is only logged here. No retry or state change follows from its value.
        LogUtil2.debug(TAG, "Service " + service + " onBind, errcode:" + errorCode);
    }

    @Override
    public void onUnbind(String service, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70365")) {
            change.ipc$dispatch("70365", new Object[]{this, service, Integer.valueOf(errorCode), extraInfo});
            return;
        }
        // Unlike the other callbacks, this log omits the service name and error code.
        LogUtil2.debug(TAG, "onUnbind");
    }

    @Override
    public void onSendData(String service, String id, int code, TaoBaseService.ExtraInfo extraInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70360")) {
            change.ipc$dispatch("70360", new Object[]{this, service, id, Integer.valueOf(code), extraInfo});
            return;
        }
        LogUtil2.debug(TAG, "Service " + service + " onSendData:" + code + " dataId:" + id);
    }

    @Override
    public void onResponse(String service, String dataId, int code, byte[] data, TaoBaseService.ExtraInfo extraInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70352")) {
            change.ipc$dispatch("70352", new Object[]{this, service, dataId, Integer.valueOf(code), data, extraInfo});
            return;
        }
        // A null payload is logged as the literal "null" instead of being decoded. No separator is
        // added before "errorCode:".
        LogUtil2.debug(TAG, "Service " + service + " onResponse:" + (data == null ? "null" : new String(data)) + "errorCode:" + code);
    }

    @Override
    public void onConnected(TaoBaseService.ConnectInfo connectInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70328")) {
            change.ipc$dispatch("70328", new Object[]{this, connectInfo});
            return;
        }
        // The superclass handles the connection before the host and its flags are logged through
        // ALog.
        super.onConnected(connectInfo);
        ALog.d(TAG, connectInfo.host + " isInapp:" + connectInfo.isInapp + " isCenterHost:" + connectInfo.isCenterHost);
    }

    @Override
    public void onDisconnected(TaoBaseService.ConnectInfo connectInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70346")) {
            change.ipc$dispatch("70346", new Object[]{this, connectInfo});
            return;
        }
        super.onDisconnected(connectInfo);
        // Besides the host flags, this also logs the disconnect error code and detail text from
        // connectInfo.
        ALog.d(TAG, connectInfo.host + " isInapp:" + connectInfo.isInapp + " isCenterHost:" + connectInfo.isCenterHost + " errorCode:" + connectInfo.errorCode + " detail:" + connectInfo.errordetail);
    }

    @Override
    public void onAntiBrush(boolean result, TaoBaseService.ExtraInfo extraInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70309")) {
            change.ipc$dispatch("70309", new Object[]{this, Boolean.valueOf(result), extraInfo});
            return;
        }
        // The superclass receives the anti-brush result first. The boolean is then only logged.
        super.onAntiBrush(result, extraInfo);
        ALog.d(TAG, "anti brush result:" + result);
    }
}
