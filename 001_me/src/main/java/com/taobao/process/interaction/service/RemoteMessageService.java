/*
 * Exposes one IIpcChannel stub to every client that binds and passes each incoming IpcMessage to
 * ServerMsgReceiver after recording how long it took to arrive. The stub is built in onCreate and
 * returned from onBind, so it relies on the service lifecycle running onCreate before any bind.
 */
package com.taobao.process.interaction.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.process.interaction.ServerMsgReceiver;
import com.taobao.process.interaction.api.MonitorService;
import com.taobao.process.interaction.common.PRProxy;
import com.taobao.process.interaction.data.IpcMessage;
import com.taobao.process.interaction.ipc.uniform.IIpcChannel;
import com.taobao.process.interaction.utils.log.PLogger;

public class RemoteMessageService extends Service {

    private static transient IpChange $ipChange;

    private static final String TAG = "IpcMsgServerService";

    private IIpcChannel mIpcChannel;

    public RemoteMessageService() {
    }

    private static boolean sInit = false;

    @Override
    public void onCreate() {
        if (AndroidInstantRuntime.support($ipChange, "234131")) {
            $ipChange.ipc$dispatch("234131", new Object[]{this});
            return;
        }
        super.onCreate();
        PLogger.d(TAG, "onCreate");
        mIpcChannel = new IIpcChannel.Stub() {
            private static transient IpChange $ipChange;

            @Override
            public void sendMessage(IpcMessage message) throws RemoteException {
                if (AndroidInstantRuntime.support($ipChange, "234093")) {
                    $ipChange.ipc$dispatch("234093", new Object[]{this, message});
                    return;
                }
                PLogger.e(TAG, "receive message: ");
                // startTime is read from the message's bizMsg data and compared with
                // SystemClock.elapsedRealtime, which counts from boot and is the same clock in
                // every process; a sender stamp of 1000 with receipt at 1250 reports 250 ms. A
                // missing key reads as 0, so the reported value becomes the whole uptime.
                long startTime = message.bizMsg.getData().getLong("startTime");
                PRProxy.get(MonitorService.class).monitorMessageFinishPerformance(SystemClock.elapsedRealtime() - startTime);
                ServerMsgReceiver.getInstance().handleMessage(message);
            }

            @Override
            public boolean isFinishing() throws RemoteException {
                if (AndroidInstantRuntime.support($ipChange, "234088")) {
                    return (boolean) $ipChange.ipc$dispatch("234088", new Object[]{this});
                }
                // This side always reports that it is not finishing.
                return false;
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "234120")) {
            return (IBinder) $ipChange.ipc$dispatch("234120", new Object[]{this, intent});
        }
        PLogger.d(TAG, "onBind " + intent);
        // The same stub instance is returned for every bind.
        return mIpcChannel.asBinder();
    }

}
